package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SearchHistoryDao {
    @Query("SELECT * FROM SearchHistory")
    List<SearchHistory> getAll();

    /**
     * Returns at most one entry, or null when no name matches.
     */
    @Query("SELECT * FROM SearchHistory WHERE name = :name limit 1")
    SearchHistory findByName(String name);

    @Insert
    void insertAll(SearchHistory... users);

    @Query("DELETE FROM SearchHistory")
    void deleteAll();
}

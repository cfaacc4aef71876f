package app.db;

import c.b0.e1;
import c.b0.j2;
import c.b0.z1;

import java.util.List;

@e1
public interface SearchHistoryDao {
    @j2("SELECT * FROM SearchHistory")
    List<SearchHistory> getAll();

    /**
     * Returns at most one entry, or null when no name matches.
     */
    @j2("SELECT * FROM SearchHistory WHERE name = :name limit 1")
    SearchHistory findByName(String name);

    @z1
    void insertAll(SearchHistory... histories);

    @j2("DELETE FROM SearchHistory")
    void deleteAll();
}

/*
 * Room entity for one search history row; an id left at zero is assigned by the database on
 * insert.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class SearchHistory implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int sortnum;
    public int recycleType;
    public int number;
    public String name;
    public boolean hotSearch;
}

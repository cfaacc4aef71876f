package app.db;

import c.b0.g2;
import c.b0.n1;

import java.io.Serializable;

@n1
public class SearchHistory implements Serializable {
    /**
     * Generated id. The insert adapter turns an id of 0 into NULL.
     */
    @g2(autoGenerate = true)
    public int id;
    public int sortnum;
    public int recycleType;
    public int number;
    public String name;
    public boolean hotSearch;
}

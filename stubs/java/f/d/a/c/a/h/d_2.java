// Stand-in for BaseRecyclerViewAdapterHelper 2.x's entity.SectionEntity (mangled f.d.a.c.a.h.d_2):
// a list entry that is either a section header or an item t.
package f.d.a.c.a.h;

public abstract class d_2<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public d_2(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public d_2(T t) {
        this.t = t;
    }
}

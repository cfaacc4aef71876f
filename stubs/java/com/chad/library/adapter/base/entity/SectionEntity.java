// Stand-in for BaseRecyclerViewAdapterHelper 2.x's entity.SectionEntity (only 3.x/4.x, with another
// API, are on Maven Central): a list entry that is either a section header or an item t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}

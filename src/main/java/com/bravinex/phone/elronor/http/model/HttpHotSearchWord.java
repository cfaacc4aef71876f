/*
 * Hot-search response whose list items reuse the SearchHistory type from app.db, so each hot word
 * has the same shape as a stored history entry.
 */
package com.bravinex.phone.elronor.http.model;

import app.db.SearchHistory;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 热搜词
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HttpHotSearchWord extends HttpData implements Serializable {

    private List<SearchHistory> searchList;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpHotSearchWord;
    }
}

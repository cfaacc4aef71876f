/*
 * Exercises CacheDatabase's two DAOs under Robolectric, in the way the search screen uses them.
 * The history tests cover ordered inserts, lookup by name, rollback of a batch with a clashing id
 * and clearing. The cache tests cover replacement by key, update and delete counts, and
 * clearAllTables emptying both tables. CacheDatabase is a shared singleton, so setUp clears every
 * table first and each test starts empty.
 */
package com.bravinex.phone.elronor.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.CacheDao;
import app.db.CacheEntity;
import app.db.SearchHistory;
import app.db.SearchHistoryDao;

/** The rules of the app's local database, used the way the search screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    private SearchHistoryDao history;

    @Before
    public void setUp() {
        CacheDatabase.getInstance().clearAllTables();
        history = CacheDatabase.getInstance().searchHistoryDao();
    }

    @Test
    public void historyAddsInOrderFindsByNameAndClears() {
        history.insertAll(entry("公积金"), entry("地铁"));
        history.insertAll(entry("医保"));
        // Rows come back in insertion order across separate insertAll calls.
        assertEquals(Arrays.asList("公积金", "地铁", "医保"), names(history.getAll()));
        SearchHistory found = history.findByName("地铁");
        assertEquals(1, found.recycleType);
        // The id is assigned on insert, so a stored row always has one above 0.
        assertTrue(found.id > 0);
        assertNull(history.findByName("没有"));
        // Both an unknown name and a null name find no row.
        assertNull(history.findByName(null));

        // a stored id is not taken twice: the whole call is rolled back
        SearchHistory clash = entry("重复");
        clash.id = found.id;
        // Inserting "新" with a clash on a stored id throws, and the count staying at 3 shows "新"
        // was not kept either.
        assertThrows(SQLiteConstraintException.class, () -> history.insertAll(entry("新"), clash));
        assertEquals(3, history.getAll().size());

        history.deleteAll();
        assertTrue(history.getAll().isEmpty());
        history.insertAll(entry("再来"));
        assertEquals(Arrays.asList("再来"), names(history.getAll()));
    }

    @Test
    public void cacheReplacesByKeyAndClearAllTablesEmptiesBoth() {
        CacheDao cache = CacheDatabase.getInstance().cacheDao();
        cache.insert(cacheEntry("home", 1));
        // A second insert with the same key replaces the row, so the data reads {2}, not {1}.
        cache.insert(cacheEntry("home", 2));
        assertArrayEquals(new byte[]{2}, cache.findByKey("home").data);
        // update reports the number of rows changed, here the one "home" row.
        assertEquals(1, cache.update(cacheEntry("home", 3)));
        assertArrayEquals(new byte[]{3}, cache.findByKey("home").data);
        // Deleting a key that is not stored changes no rows and returns 0.
        assertEquals(0, cache.delete(cacheEntry("other", 0)));
        assertEquals(1, cache.delete(cacheEntry("home", 0)));
        assertNull(cache.findByKey("home"));

        cache.insert(cacheEntry("news", 4));
        history.insertAll(entry("公积金"));
        CacheDatabase.getInstance().clearAllTables();
        assertNull(cache.findByKey("news"));
        assertTrue(history.getAll().isEmpty());
    }

    private static SearchHistory entry(String name) {
        SearchHistory h = new SearchHistory();
        // Every history entry gets recycleType 1, which the lookup test reads back.
        h.recycleType = 1;
        h.name = name;
        return h;
    }

    private static CacheEntity cacheEntry(String key, int value) {
        CacheEntity e = new CacheEntity();
        e.key = key;
        // The value is stored as a single byte; the tests use only 0 to 4.
        e.data = new byte[]{(byte) value};
        return e;
    }

    private static List<String> names(List<SearchHistory> list) {
        List<String> out = new ArrayList<>();
        for (SearchHistory h : list) {
            out.add(h.name);
        }
        return out;
    }
}

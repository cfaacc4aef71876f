package app.db;

import android.database.Cursor;

import c.b0.e3;
import c.b0.p1;
import c.b0.w2;
import c.b0.z2;
import c.b0.n3.b_2;
import c.b0.n3.c_2;
import c.d0.a.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final w2 __db;

  private final p1<SearchHistory> __insertionAdapterOfSearchHistory;

  private final e3 __preparedStmtOfDeleteAll;

  public SearchHistoryDaoImpl(w2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new p1<SearchHistory>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) sends an id of 0 as NULL so the database assigns one. Any other id is
        // inserted as given, and a clash aborts the insert.
        return "INSERT OR ABORT INTO `SearchHistory` (`id`,`sortnum`,`recycleType`,`number`,`name`,`hotSearch`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(j_2 stmt, SearchHistory value) {
        stmt.S(1, value.id);
        stmt.S(2, value.sortnum);
        stmt.S(3, value.recycleType);
        stmt.S(4, value.number);
        // A null name is bound as SQL NULL rather than as a string.
        if (value.name == null) {
          stmt.y0(5);
        } else {
          stmt.a(5, value.name);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. Reads treat any nonzero value as true.
        _tmp = value.hotSearch ? 1 : 0;
        stmt.S(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new e3(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(SearchHistory... histories) {
    __db.b();
    __db.c();
    try {
      // All given rows are inserted in this one call, inside the try block.
      __insertionAdapterOfSearchHistory.j(histories);
      __db.K();
    } finally {
      // Runs even when an insert throws, because it sits in finally.
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    // This statement is handed back in the finally block, also when execution throws.
    final j_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.w();
      __db.K();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<SearchHistory> getAll() {
    final String _sql = "SELECT * FROM SearchHistory";
    // The query has no placeholders, so the argument count is 0.
    final z2 _statement = z2.N(_sql, 0);
    __db.b();
    final Cursor _cursor = c_2.f(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so reading does not depend on column order.
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfSortnum = b_2.e(_cursor, "sortnum");
      final int _cursorIndexOfRecycleType = b_2.e(_cursor, "recycleType");
      final int _cursorIndexOfNumber = b_2.e(_cursor, "number");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfHotSearch = b_2.e(_cursor, "hotSearch");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistory _item;
        _item = new SearchHistory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.sortnum = _cursor.getInt(_cursorIndexOfSortnum);
        _item.recycleType = _cursor.getInt(_cursorIndexOfRecycleType);
        _item.number = _cursor.getInt(_cursorIndexOfNumber);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHotSearch);
        _item.hotSearch = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are released even if reading a row throws.
      _cursor.close();
      _statement.h1();
    }
  }

  @Override
  public SearchHistory findByName(String name) {
    final String _sql = "SELECT * FROM SearchHistory WHERE name = ? limit 1";
    final z2 _statement = z2.N(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL. Since name = NULL never matches in SQL, the method then
    // returns null.
    if (name == null) {
      _statement.y0(_argIndex);
    } else {
      _statement.a(_argIndex, name);
    }
    __db.b();
    final Cursor _cursor = c_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfSortnum = b_2.e(_cursor, "sortnum");
      final int _cursorIndexOfRecycleType = b_2.e(_cursor, "recycleType");
      final int _cursorIndexOfNumber = b_2.e(_cursor, "number");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfHotSearch = b_2.e(_cursor, "hotSearch");
      final SearchHistory _result;
      // Only the first row is read. With no match, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new SearchHistory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.sortnum = _cursor.getInt(_cursorIndexOfSortnum);
        _result.recycleType = _cursor.getInt(_cursorIndexOfRecycleType);
        _result.number = _cursor.getInt(_cursorIndexOfNumber);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHotSearch);
        _result.hotSearch = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h1();
    }
  }
}

/*
 * Reads and writes HistoryData rows in one SQLite table through a RoomDatabase. Writes go through
 * adapters built once in the constructor, each holding its SQL and a bind method that maps
 * HistoryData fields to numbered parameters, and each write runs inside its own transaction. Reads
 * acquire a pooled query, bind arguments, turn each cursor row into a HistoryData with columns in
 * constructor order, then close the cursor and release the query. Each public method first asserts
 * it is not inside a suspending transaction, so callers must not invoke it from one.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rensania.aiportrait.room.HistoryData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDataDaoImpl implements HistoryDao {
  // Database shared by all adapters and queries; every transaction and cursor here comes from it.
  public final RoomDatabase __db;

  // Insert adapter; its createQuery and bind together fix the parameter order used for every
  // insert.
  public final EntityInsertionAdapter<HistoryData> __insertionAdapterOfHistoryData;

  // Delete adapter; its handle returns how many rows the DELETE removed, which deleteHistory
  // passes back.
  public final EntityDeletionOrUpdateAdapter<HistoryData> __deletionAdapterOfHistoryData;

  // Update adapter; unlike deletion it binds all nine columns and then the id again for the WHERE
  // clause.
  public final EntityDeletionOrUpdateAdapter<HistoryData> __updateAdapterOfHistoryData;

  // Delete-by-id statement; SharedSQLiteStatement lets the compiled statement be reused across
  // calls instead of being compiled each time.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public HistoryDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Each adapter is built once per DAO and reused on every call; the anonymous class supplies
    // only the SQL and the binding.
    this.__insertionAdapterOfHistoryData = new EntityInsertionAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new row with id 0 leaves the key for the
        // database to fill; OR REPLACE means a row whose id already exists is overwritten instead
        // of failing.
        return "INSERT OR REPLACE INTO `HistoryData` (`id`,`imageUrl`,`oldImage`,`updatedAt`,`state`,`jobId`,`detail`,`redPoint`,`typeId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @Nullable final HistoryData value) {
        // Parameters 1 to 9 follow the column list in the INSERT; reordering one without the other
        // puts values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Nullable text fields bind SQL NULL explicitly; numeric fields always bind a value.
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getOldImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldImage());
        }
        stmt.bindLong(4, value.getUpdatedAt());
        stmt.bindLong(5, value.getState());
        if (value.getJobId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJobId());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        stmt.bindLong(8, value.getRedPoint());
        stmt.bindLong(9, value.getTypeId());
      }
    };
    this.__deletionAdapterOfHistoryData = new EntityDeletionOrUpdateAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on id alone, so only the key of the passed object matters; its other fields may
        // differ from the stored row.
        return "DELETE FROM `HistoryData` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @Nullable final HistoryData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHistoryData = new EntityDeletionOrUpdateAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception; the last
        // parameter is the row's current id.
        return "UPDATE OR ABORT `HistoryData` SET `id` = ?,`imageUrl` = ?,`oldImage` = ?,`updatedAt` = ?,`state` = ?,`jobId` = ?,`detail` = ?,`redPoint` = ?,`typeId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @Nullable final HistoryData value) {
        // This binding for parameters 1 to 9 repeats the insert adapter's, so a column added to
        // one must be added to the other.
        stmt.bindLong(1, value.getId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getOldImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldImage());
        }
        stmt.bindLong(4, value.getUpdatedAt());
        stmt.bindLong(5, value.getState());
        if (value.getJobId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJobId());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        stmt.bindLong(8, value.getRedPoint());
        stmt.bindLong(9, value.getTypeId());
        // Parameter 10 feeds WHERE id = ? and parameter 1 sets id to the same value, so an update
        // never moves a row to a new key; an object with id 7 rewrites row 7 only.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM HistoryData WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertHistory(final HistoryData history) {
    // The assertion runs before beginTransaction, so a misuse throws before any transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert binds the history through the adapter's bind and executes the statement once.
      __insertionAdapterOfHistoryData.insert(history);
      // Reached only if insert did not throw; otherwise endTransaction in finally rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteHistory(final HistoryData history) {
    __db.assertNotSuspendingTransaction();
    // Holds the count of deleted rows returned by handle, for example 0 when no row has that id; a
    // missing row raises no exception.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfHistoryData.handle(history);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so the transaction is marked successful
      // and then ended before the count reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHistory(final HistoryData history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so updating an id that has no row changes
      // nothing and reports nothing.
      __updateAdapterOfHistoryData.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HistoryData getHistoryByJobId(final String jobId) {
    final String _sql = "SELECT * FROM HistoryData WHERE jobId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null jobId binds NULL, and jobId = NULL is never true in SQL, so a null argument always
    // yields a null result.
    if (jobId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, jobId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfOldImage = CursorUtil.getColumnIndexOrThrow(_cursor, "oldImage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "redPoint");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final HistoryData _result;
      // Only the first row is read; with no match the method returns null, and when several rows
      // share a jobId, which comes first is unspecified because the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        // Text columns check isNull so a stored NULL becomes a Java null; int and long columns are
        // read directly with no null check.
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpOldImage;
        if (_cursor.isNull(_cursorIndexOfOldImage)) {
          _tmpOldImage = null;
        } else {
          _tmpOldImage = _cursor.getString(_cursorIndexOfOldImage);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpJobId;
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _tmpJobId = null;
        } else {
          _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        }
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        final int _tmpRedPoint;
        _tmpRedPoint = _cursor.getInt(_cursorIndexOfRedPoint);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        // Constructor arguments follow the column order id, imageUrl, oldImage, updatedAt, state,
        // jobId, detail, redPoint, typeId.
        _result = new HistoryData(_tmpId,_tmpImageUrl,_tmpOldImage,_tmpUpdatedAt,_tmpState,_tmpJobId,_tmpDetail,_tmpRedPoint,_tmpTypeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when reading throws; the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * 根据 state 查询 HistoryData 表中的数据
   */
  @Override
  public List<HistoryData> getHistoryByState(final int state) {
    // Returns every row whose state equals the argument; state 2 returns all rows stored with
    // state 2, in no guaranteed order.
    final String _sql = "SELECT * FROM HistoryData WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfOldImage = CursorUtil.getColumnIndexOrThrow(_cursor, "oldImage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "redPoint");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      // Sized from the cursor's row count; with no matching rows the result is an empty list,
      // never null.
      final List<HistoryData> _result = new ArrayList<HistoryData>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        final HistoryData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpOldImage;
        if (_cursor.isNull(_cursorIndexOfOldImage)) {
          _tmpOldImage = null;
        } else {
          _tmpOldImage = _cursor.getString(_cursorIndexOfOldImage);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpJobId;
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _tmpJobId = null;
        } else {
          _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        }
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        final int _tmpRedPoint;
        _tmpRedPoint = _cursor.getInt(_cursorIndexOfRedPoint);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item = new HistoryData(_tmpId,_tmpImageUrl,_tmpOldImage,_tmpUpdatedAt,_tmpState,_tmpJobId,_tmpDetail,_tmpRedPoint,_tmpTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps run whether the loop finished or a read threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * 根据 pointNum 查询 HistoryData 表中的数据
   */
  @Override
  public List<HistoryData> getHistoryByRedPoint(final int pointNum) {
    // Same row mapping as getHistoryByState, filtered on redPoint instead; pointNum 0 returns the
    // rows whose redPoint is 0.
    final String _sql = "SELECT * FROM HistoryData WHERE redPoint = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pointNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfOldImage = CursorUtil.getColumnIndexOrThrow(_cursor, "oldImage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "redPoint");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      // An empty list, not null, when no row has that redPoint.
      final List<HistoryData> _result = new ArrayList<HistoryData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpOldImage;
        if (_cursor.isNull(_cursorIndexOfOldImage)) {
          _tmpOldImage = null;
        } else {
          _tmpOldImage = _cursor.getString(_cursorIndexOfOldImage);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpJobId;
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _tmpJobId = null;
        } else {
          _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        }
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        final int _tmpRedPoint;
        _tmpRedPoint = _cursor.getInt(_cursorIndexOfRedPoint);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        // Each row builds a new HistoryData; no object is shared between list entries.
        _item = new HistoryData(_tmpId,_tmpImageUrl,_tmpOldImage,_tmpUpdatedAt,_tmpState,_tmpJobId,_tmpDetail,_tmpRedPoint,_tmpTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so the pooled query goes back to the pool on both normal and
      // exceptional exit.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryData> getAllHistory() {
    // Newest updatedAt first: rows at 300, 100 and 200 come back as 300, 200, 100; rows with equal
    // updatedAt have no set order.
    final String _sql = "SELECT * FROM HistoryData ORDER BY updatedAt DESC";
    // Zero arguments to bind, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfOldImage = CursorUtil.getColumnIndexOrThrow(_cursor, "oldImage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "redPoint");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      // Holds every row of the table, so memory grows with table size; an empty table gives an
      // empty list.
      final List<HistoryData> _result = new ArrayList<HistoryData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpOldImage;
        if (_cursor.isNull(_cursorIndexOfOldImage)) {
          _tmpOldImage = null;
        } else {
          _tmpOldImage = _cursor.getString(_cursorIndexOfOldImage);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpJobId;
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _tmpJobId = null;
        } else {
          _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        }
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        final int _tmpRedPoint;
        _tmpRedPoint = _cursor.getInt(_cursorIndexOfRedPoint);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item = new HistoryData(_tmpId,_tmpImageUrl,_tmpOldImage,_tmpUpdatedAt,_tmpState,_tmpJobId,_tmpDetail,_tmpRedPoint,_tmpTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Same cleanup as the other reads, run after the full list is built.
      _statement.release();
    }
  }

  // Empty because every column maps to int, long or String, which need no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

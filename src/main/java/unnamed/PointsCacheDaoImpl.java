/*
 * Implements the credit-report cache over a RoomDatabase. Inserts and deletes by object go through
 * Room's entity adapters, while the delete by uuid goes through one shared prepared statement. The
 * listing is a one-off query whose rows are read into PointsCacheData objects. The constructor
 * builds the adapters and the statement once, and every call reuses them. Each call blocks its
 * thread and first asserts that it is not running inside a suspending transaction.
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

import com.rensania.aiportrait.room.PointsCacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the PointsCacheData table. Each write runs in its own transaction, and each query
 * closes its cursor and releases its statement before returning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PointsCacheDaoImpl implements PointsCacheDao {
  // The database each call runs on; the DAO opens and ends its own transaction on it for every
  // write.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a data object whose id matches an existing row overwrites that row, for
  // example id 5 replaces row 5, while id 0 adds a new row.
  private final EntityInsertionAdapter<PointsCacheData> __insertionAdapterOfPointsCacheData;

  // Matches rows by id alone, so the other fields of the object passed to delete play no part.
  private final EntityDeletionOrUpdateAdapter<PointsCacheData> __deletionAdapterOfPointsCacheData;

  // One compiled statement handed out by acquire and given back by release on each markUploaded
  // call.
  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  public PointsCacheDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPointsCacheData = new EntityInsertionAdapter<PointsCacheData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id of 0 is sent as NULL, so the database chooses the key.
        return "INSERT OR REPLACE INTO `PointsCacheData` (`id`,`reportJson`,`timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?)";
      }

      // The binding order follows the four placeholders: id, reportJson, timestamp, uuid.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @Nullable final PointsCacheData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getReportJson());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindString(4, value.getUuid());
      }
    };
    this.__deletionAdapterOfPointsCacheData = new EntityDeletionOrUpdateAdapter<PointsCacheData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `PointsCacheData` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @Nullable final PointsCacheData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Deletes every row with the given uuid, so a report cached twice under one uuid leaves
    // entirely.
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM PointsCacheData WHERE uuid = ?";
      }
    };
  }

  // Without setTransactionSuccessful, the endTransaction in finally rolls back, so an insert that
  // throws leaves the table as it was.
  @Override
  public void insert(final PointsCacheData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPointsCacheData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PointsCacheData> getAll() {
    // Rows come back in ascending id order; the query has no arguments, hence 0 bind slots.
    final String _sql = "SELECT * FROM PointsCacheData ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "reportJson");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<PointsCacheData> _result = new ArrayList<PointsCacheData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PointsCacheData(
            _cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfReportJson),
            _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.getString(_cursorIndexOfUuid)));
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to Room's pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markUploaded(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
    _stmt.bindString(1, uuid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkUploaded.release(_stmt);
    }
  }

  @Override
  public void delete(final PointsCacheData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the object's id and deletes; an id with no row deletes nothing and still commits.
      __deletionAdapterOfPointsCacheData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

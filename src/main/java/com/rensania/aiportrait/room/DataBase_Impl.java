/*
 * Supplies the Room database internals for version 2 of the schema. It covers the open helper that
 * creates, drops and validates the HistoryData and PointsCacheData tables, the invalidation
 * tracker over both tables, and a clearAllTables that empties them. It also registers the 1-to-2
 * migration that adds PointsCacheData. The DAO implementations are created lazily on first request
 * and shared for the lifetime of this instance.
 */
package com.rensania.aiportrait.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.HistoryDao;
import unnamed.HistoryDataDaoImpl;
import unnamed.PointsCacheDao;
import unnamed.PointsCacheDaoImpl;

/**
 * The implementation of {@link DataBase} that Room.databaseBuilder looks up by name: it creates
 * the HistoryData and PointsCacheData tables of version 2 (version 1 had HistoryData alone; the
 * migration adds PointsCacheData) and hands out {@link HistoryDataDaoImpl} and
 * {@link PointsCacheDaoImpl}.
 */
public final class DataBase_Impl extends DataBase {
  /**
   * Written into Room's master table when the tables are created, and passed twice to
   * RoomOpenHelper below. On open, Room compares the stored hash with this value and refuses to
   * open a database whose hash differs.
   */
  private static final String IDENTITY_HASH = "history-points-cache-v2";

  private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS `HistoryData` ("
      + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageUrl` TEXT, `oldImage` TEXT NOT NULL, "
      + "`updatedAt` INTEGER NOT NULL, `state` INTEGER NOT NULL, `jobId` TEXT NOT NULL, `detail` TEXT, "
      + "`redPoint` INTEGER NOT NULL, `typeId` INTEGER NOT NULL)";

  private static final String CREATE_POINTS_CACHE = "CREATE TABLE IF NOT EXISTS `PointsCacheData` ("
      + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportJson` TEXT NOT NULL, "
      + "`timestamp` INTEGER NOT NULL, `uuid` TEXT NOT NULL)";

  private volatile HistoryDao historyDao;

  private volatile PointsCacheDao pointsCacheDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate(2) is the schema version. An older file is upgraded through the registered
    // migrations, and onValidateSchema must then accept the result.
    RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL(CREATE_HISTORY);
        db.execSQL(CREATE_POINTS_CACHE);
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The identity row goes in last, after both tables exist, so a freshly created file
        // already carries the hash that later opens check.
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `HistoryData`");
        db.execSQL("DROP TABLE IF EXISTS `PointsCacheData`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Keeps the open database on the RoomDatabase instance. It also starts change tracking for
        // the observed tables before any DAO query runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        TableInfo existing = TableInfo.read(db, "HistoryData");
        // Validation compares only column counts, 9 for HistoryData and 4 for PointsCacheData, not
        // column names or types. A table with the right number of differently typed columns would
        // still pass.
        boolean valid = existing.columns.size() == 9;
        if (!valid) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryData: " + existing);
        }
        TableInfo pointsCache = TableInfo.read(db, "PointsCacheData");
        valid = pointsCache.columns.size() == 4;
        return new RoomOpenHelper.ValidationResult(valid, valid ? null : "PointsCacheData: " + pointsCache);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(callback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are observed so that observers of either one are told when it changes. The two
    // empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "HistoryData", "PointsCacheData");
  }

  @Override
  public void clearAllTables() {
    // Deleting runs on a background thread inside a transaction, so both tables are emptied
    // together or not at all.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `HistoryData`");
      db.execSQL("DELETE FROM `PointsCacheData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL checkpoint flushes the deletions into the main file.
      // VACUUM is then run only when no outer transaction is still open, since SQLite rejects
      // VACUUM inside one.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
    // Maps each DAO interface to the type converter classes its implementation needs, and
    // PointsCacheDao needs none. Room checks this map against the converters supplied to the
    // builder.
    converters.put(HistoryDao.class, HistoryDataDaoImpl.getRequiredConverters());
    converters.put(PointsCacheDao.class, new ArrayList<Class<?>>());
    return converters;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
    // Room adds these to the builder's migrations: version 1 had no points cache.
    List<Migration> migrations = new ArrayList<>();
    // CREATE_POINTS_CACHE uses IF NOT EXISTS, so running this migration on a file that already has
    // the table leaves that table as it is.
    migrations.add(new Migration(1, 2) {
      @Override
      public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL(CREATE_POINTS_CACHE);
      }
    });
    return migrations;
  }

  @Override
  public HistoryDao getHistoryDao() {
    // This is double-checked locking: the volatile field lets later calls skip the lock, and the
    // synchronized recheck stops two threads from each building a DAO. The getter for
    // pointsCacheDao below works the same way.
    if (historyDao == null) {
      synchronized (this) {
        if (historyDao == null) {
          historyDao = new HistoryDataDaoImpl(this);
        }
      }
    }
    return historyDao;
  }

  @Override
  public PointsCacheDao pointsCacheDao() {
    if (pointsCacheDao == null) {
      synchronized (this) {
        if (pointsCacheDao == null) {
          pointsCacheDao = new PointsCacheDaoImpl(this);
        }
      }
    }
    return pointsCacheDao;
  }
}

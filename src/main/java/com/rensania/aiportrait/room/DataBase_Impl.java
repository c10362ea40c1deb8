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

/**
 * The implementation of {@link DataBase} that Room.databaseBuilder looks up by name: it creates
 * the HistoryData table of version 1 and hands out {@link HistoryDataDaoImpl}.
 */
public final class DataBase_Impl extends DataBase {
  private static final String IDENTITY_HASH = "history-data-v1";

  private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS `HistoryData` ("
      + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageUrl` TEXT, `oldImage` TEXT NOT NULL, "
      + "`updatedAt` INTEGER NOT NULL, `state` INTEGER NOT NULL, `jobId` TEXT NOT NULL, `detail` TEXT, "
      + "`redPoint` INTEGER NOT NULL, `typeId` INTEGER NOT NULL)";

  private volatile HistoryDao historyDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL(CREATE_HISTORY);
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `HistoryData`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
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
        boolean valid = existing.columns.size() == 9;
        return new RoomOpenHelper.ValidationResult(valid, valid ? null : "HistoryData: " + existing);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(callback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "HistoryData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `HistoryData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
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
    converters.put(HistoryDao.class, HistoryDataDaoImpl.getRequiredConverters());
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
    return new ArrayList<>();
  }

  @Override
  public HistoryDao getHistoryDao() {
    if (historyDao == null) {
      synchronized (this) {
        if (historyDao == null) {
          historyDao = new HistoryDataDaoImpl(this);
        }
      }
    }
    return historyDao;
  }
}

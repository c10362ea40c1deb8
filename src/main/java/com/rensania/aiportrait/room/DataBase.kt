/*
 * Room database over the history and points-cache tables, handed out as one lazily built instance
 * per process through getInstance.
 */
package com.rensania.aiportrait.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.HistoryDao
import unnamed.PointsCacheDao

@Database(entities = [HistoryData::class, PointsCacheData::class], version = 2)
abstract class DataBase : RoomDatabase() {
    abstract fun getHistoryDao(): HistoryDao

    abstract fun pointsCacheDao(): PointsCacheDao

    companion object {
        @Volatile
        private var instance: DataBase? = null
        private val lock = Any()

        /**
         * The unlocked check skips locking once built; the check inside the lock stops two threads
         * that both saw null from building twice.
         */
        fun getInstance(context: Context): DataBase {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = buildDatabase(context)
                    }
                }
            }
            // Non-null here because one of the checks above has set it.
            return instance!!
        }

        fun buildDatabase(context: Context): DataBase {
            // The application context keeps the singleton from holding an Activity; main-thread
            // queries are allowed, so DAO calls may block the UI thread.
            return Room.databaseBuilder(
                context.applicationContext,
                DataBase::class.java, "portrait.db"
            ).allowMainThreadQueries().build()
        }
    }
}

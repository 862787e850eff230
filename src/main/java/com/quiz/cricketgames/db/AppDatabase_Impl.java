/*
 * Builds the SQLite open helper behind AppDatabase and wires Room's change tracking to it. On
 * first creation it makes the three game tables plus Room's master table, which holds the identity
 * hash. On every open it stores the database and starts the invalidation tracker before any
 * registered callback runs. The tracker watches the same three table names, so LiveData queries
 * built on it run again after writes to them. Each DAO getter lazily creates one shared instance
 * bound to this database, and clearAllTables empties the three tables together in one transaction.
 */
package com.quiz.cricketgames.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quiz.cricketgames.db.dao.HintsDao;
import com.quiz.cricketgames.db.dao.HintsDao_Impl;
import com.quiz.cricketgames.db.dao.LetterGameDao;
import com.quiz.cricketgames.db.dao.LetterGameDao_Impl;
import com.quiz.cricketgames.db.dao.LevelsDao;
import com.quiz.cricketgames.db.dao.LevelsDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, found by reflection: the schema of the three tables that
 * the DAOs read and write, the invalidation tracker over them, and one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile because the getters below use double-checked locking: a thread that reads a non-null
  // value without the lock must see a fully constructed DAO.
  private volatile LetterGameDao _letterGameDao;

  private volatile HintsDao _hintsDao;

  private volatile LevelsDao _levelsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, and the two strings after it are the
    // identity hashes that RoomOpenHelper compares with the one stored in room_master_table when
    // an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every text column is NOT NULL, so an entity with a null string field fails its insert;
        // id is AUTOINCREMENT, so an inserted row whose id is 0 gets the next free id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `letter_game_db` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `userWord` TEXT NOT NULL, `wordVisible` TEXT NOT NULL, `keyboard` TEXT NOT NULL, `keyboardVisible` TEXT NOT NULL, `keyboardHintVisible` TEXT NOT NULL, `hintTaken` TEXT NOT NULL, `isPlayed` INTEGER NOT NULL, `imgURL` TEXT NOT NULL, `previewImgUrl` TEXT NOT NULL, `levelId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `total_hints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hints` INTEGER NOT NULL)");
        // Unlike the other two tables, levels_db has no AUTOINCREMENT, so the caller supplies each
        // id, and LevelsDao_Impl's INSERT OR ABORT rejects a duplicate one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `levels_db` (`id` INTEGER NOT NULL, `currentLevel` INTEGER NOT NULL, `totalCompleted` INTEGER NOT NULL, `totalQuestions` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row, whose hash must match the
        // strings passed after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cricketgames-schema-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when Room falls back to a destructive migration; callbacks hear of it only after
        // all three tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `letter_game_db`");
        _db.execSQL("DROP TABLE IF EXISTS `total_hints`");
        _db.execSQL("DROP TABLE IF EXISTS `levels_db`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Room's Callback.onCreate runs here, once, when the database file is first created; it is
      // what seeds the tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker is set up before the registered callbacks'
        // onOpen, so any query those callbacks make already runs against a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cricketgames-schema-1", "cricketgames-schema-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: the schema has no FTS tables and no views, so only the three table
    // names passed below are tracked, and they must match the names in the CREATE statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "letter_game_db","total_hints","levels_db");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or, if one throws, are rolled back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `letter_game_db`");
      _db.execSQL("DELETE FROM `total_hints`");
      _db.execSQL("DELETE FROM `levels_db`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file;
      // VACUUM runs only when no outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No DAO needs a provided type converter.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  // The first call creates the DAO under the database's lock, and every later call returns that
  // same instance without locking; the same holds for the two getters below.
  @Override
  public LetterGameDao getGamesDao() {
    if (_letterGameDao != null) {
      return _letterGameDao;
    } else {
      synchronized(this) {
        if(_letterGameDao == null) {
          _letterGameDao = new LetterGameDao_Impl(this);
        }
        return _letterGameDao;
      }
    }
  }

  @Override
  public HintsDao getHintDao() {
    if (_hintsDao != null) {
      return _hintsDao;
    } else {
      synchronized(this) {
        if(_hintsDao == null) {
          _hintsDao = new HintsDao_Impl(this);
        }
        return _hintsDao;
      }
    }
  }

  @Override
  public LevelsDao getLevelDao() {
    if (_levelsDao != null) {
      return _levelsDao;
    } else {
      synchronized(this) {
        if(_levelsDao == null) {
          _levelsDao = new LevelsDao_Impl(this);
        }
        return _levelsDao;
      }
    }
  }
}

/*
 * Reads and writes the levels_db table for Room's LevelsDao. Inserts and updates go through
 * prepared adapters that bind the four integer columns of TotalLevels in table order. The insert
 * is a suspending call run inside a Room transaction, while both updates block the calling thread.
 * The two reads return LiveData, which the invalidation tracker re-queries whenever levels_db
 * changes while it is observed. Both reads rebuild rows through one cursor-to-entity helper.
 */
package com.quiz.cricketgames.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quiz.cricketgames.db.entities.TotalLevels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the levels table: bulk insert, blocking whole-row updates, and observable
 * reads of every level and of one level by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LevelsDao_Impl implements LevelsDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so its SQL statement is compiled
  // once and then rebound.
  private final EntityInsertionAdapter<TotalLevels> __insertionAdapterOfTotalLevels;

  private final EntityDeletionOrUpdateAdapter<TotalLevels> __updateAdapterOfTotalLevels;

  public LevelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalLevels = new EntityInsertionAdapter<TotalLevels>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id throw. Inside insertLevels the exception skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch: with ids 1, 2
        // and 2, not even rows 1 and 2 are kept.
        return "INSERT OR ABORT INTO `levels_db` (`id`,`currentLevel`,`totalCompleted`,`totalQuestions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalLevels value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCurrentLevel());
        stmt.bindLong(3, value.getTotalCompleted());
        stmt.bindLong(4, value.getTotalQuestions());
      }
    };
    this.__updateAdapterOfTotalLevels = new EntityDeletionOrUpdateAdapter<TotalLevels>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the entity; a TotalLevels whose id matches
        // no row changes nothing and raises no error.
        return "UPDATE OR ABORT `levels_db` SET `id` = ?,`currentLevel` = ?,`totalCompleted` = ?,`totalQuestions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalLevels value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCurrentLevel());
        stmt.bindLong(3, value.getTotalCompleted());
        stmt.bindLong(4, value.getTotalQuestions());
        // The fifth parameter is the WHERE id, so an update can only touch the row whose id the
        // entity already carries.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public Object insertLevels(final List<TotalLevels> levels,
      Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction executor, and the call suspends until
    // it returns; the explicit transaction makes the list insert all-or-nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTotalLevels.insert(levels);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs on the calling thread; beginTransaction refuses the main thread.
  @Override
  public void updateLevel(final TotalLevels levels) {
    // Throws if the thread is inside a suspending Room transaction, where this blocking begin
    // could wait forever on the connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so a missing id goes
      // unreported.
      __updateAdapterOfTotalLevels.handle(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllLevels(final ArrayList<TotalLevels> levels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is bound to the same statement and run in turn inside this one transaction,
      // so the list is applied as a whole or not at all.
      __updateAdapterOfTotalLevels.handleMultiple(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TotalLevels>> getTotalLevels() {
    final String _sql = "Select * from levels_db ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming levels_db makes the tracker re-run the callable after each committed write to that
    // table while the LiveData is observed; false means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"levels_db"}, false, new Callable<List<TotalLevels>>() {
      @Override
      public List<TotalLevels> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the cursor's row count; an empty table gives an empty list, not
          // null.
          final List<TotalLevels> _result = new ArrayList<TotalLevels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readLevel(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is acquired once and reused on every re-run, so it cannot be released
        // after a single call; it goes back to the pool only when the callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<TotalLevels> getLevelById(int levelID) {
    final String _sql = "Select * from levels_db WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, so every re-run of this LiveData looks up the same level.
    _statement.bindLong(1, levelID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"levels_db"}, false, new Callable<TotalLevels>() {
      @Override
      public TotalLevels call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No row with this id gives null.
          return _cursor.moveToFirst() ? readLevel(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static TotalLevels readLevel(Cursor _cursor) {
    // Column indexes are looked up by name for each row, and a missing column throws
    // IllegalArgumentException; the constructor takes id, currentLevel, totalCompleted and
    // totalQuestions in that order.
    return new TotalLevels(
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "currentLevel")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "totalCompleted")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "totalQuestions")));
  }
}

/*
 * Stores and reads a hint count in the total_hints table through Room. The constructor builds
 * three statement adapters: one skips conflicting inserts, one replaces the conflicting row, and
 * one updates a row by id. Each suspend write passes one adapter's work to CoroutinesRoom.execute,
 * which runs it in its own transaction. getTotalHints returns LiveData that rereads the table
 * after it changes and yields only the first row, or null if the table is empty.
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

import com.quiz.cricketgames.db.entities.TotalHints;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HintsDao_Impl implements HintsDao {
  // Shared database that owns the transactions and the invalidation tracker used by every method
  // below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TotalHints> __insertionAdapterOfTotalHints;

  private final EntityInsertionAdapter<TotalHints> __insertionAdapterOfTotalHints_1;

  private final EntityDeletionOrUpdateAdapter<TotalHints> __updateAdapterOfTotalHints;

  public HintsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insertHints: with OR IGNORE, a row that breaks a key or uniqueness constraint is
    // dropped without error, so an existing count is left as it was.
    this.__insertionAdapterOfTotalHints = new EntityInsertionAdapter<TotalHints>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `total_hints` (`id`,`hints`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalHints value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHints());
      }
    };
    // Used by addMoreHints: with OR REPLACE, the conflicting row is removed and the new values are
    // written, so the stored count is overwritten, not added to.
    this.__insertionAdapterOfTotalHints_1 = new EntityInsertionAdapter<TotalHints>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `total_hints` (`id`,`hints`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalHints value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHints());
      }
    };
    // The id is bound twice, once as the new value and once for the WHERE clause. For
    // TotalHints(1, 5) this runs SET id=1, hints=5 WHERE id=1, so an entity whose id matches no
    // row changes nothing.
    this.__updateAdapterOfTotalHints = new EntityDeletionOrUpdateAdapter<TotalHints>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `total_hints` SET `id` = ?,`hints` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalHints value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHints());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public Object insertHints(final TotalHints hints, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction ends in finally; if the insert throws, setTransactionSuccessful is never
        // reached and the write is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTotalHints.insert(hints);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object addMoreHints(final TotalHints hints, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTotalHints_1.insert(hints);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows the update changed, which is 0 when no row has the entity's id. OR
  // ABORT makes a constraint violation throw, and the transaction then rolls back.
  @Override
  public Object updateTotalHints(final TotalHints totalHints,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__updateAdapterOfTotalHints.handle(totalHints);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<TotalHints> getTotalHints() {
    final String _sql = "SELECT * FROM total_hints";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns whenever total_hints is written, so observers see every insert or update.
    return __db.getInvalidationTracker().createLiveData(new String[]{"total_hints"}, false, new Callable<TotalHints>() {
      @Override
      public TotalHints call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHints = CursorUtil.getColumnIndexOrThrow(_cursor, "hints");
          final TotalHints _result;
          // Only the first row is mapped, because the query has no WHERE or LIMIT clause. An empty
          // table yields null, which observers must handle.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpHints;
            _tmpHints = _cursor.getInt(_cursorIndexOfHints);
            _result = new TotalHints(_tmpId,_tmpHints);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement is reused on every rerun of the query, so it goes back to Room's pool
      // only once the callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

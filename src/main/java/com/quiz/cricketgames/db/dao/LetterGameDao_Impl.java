/*
 * Persists and reads letter-game puzzles in the letter_game_db table through Room. Writes use two
 * adapters built in the constructor: an OR IGNORE insert for batches and a whole-row update keyed
 * by id. Each suspend write runs inside its own transaction through CoroutinesRoom.execute. The
 * three reads return LiveData tied to letter_game_db, so an insert or update to that table reruns
 * them: one puzzle by id, all puzzles of a level, and the count of puzzles stored as played. Rows
 * map to LetterGame by column name, and isPlayed is stored as the integer 1 or 0.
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

import com.quiz.cricketgames.db.entities.LetterGame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LetterGameDao_Impl implements LetterGameDao {
  // Shared database that owns the transactions and the invalidation tracker driving the LiveData
  // reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LetterGame> __insertionAdapterOfLetterGame;

  private final EntityDeletionOrUpdateAdapter<LetterGame> __updateAdapterOfLetterGame;

  public LetterGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds twelve values in the order of the column list. Each null string becomes SQL NULL
    // rather than an empty string, so the reads return the same null.
    this.__insertionAdapterOfLetterGame = new EntityInsertionAdapter<LetterGame>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `letter_game_db` (`id`,`word`,`userWord`,`wordVisible`,`keyboard`,`keyboardVisible`,`keyboardHintVisible`,`hintTaken`,`isPlayed`,`imgURL`,`previewImgUrl`,`levelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LetterGame value) {
        stmt.bindLong(1, value.getId());
        if (value.getWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWord());
        }
        if (value.getUserWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserWord());
        }
        if (value.getWordVisible() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWordVisible());
        }
        if (value.getKeyboard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKeyboard());
        }
        if (value.getKeyboardVisible() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKeyboardVisible());
        }
        if (value.getKeyboardHintVisible() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyboardHintVisible());
        }
        if (value.getHintTaken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHintTaken());
        }
        // SQLite has no boolean type, so isPlayed is stored as 1 or 0, which the isPlayed=1 filter
        // in getWinCount depends on.
        final int _tmp;
        _tmp = value.isPlayed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getImgURL() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImgURL());
        }
        if (value.getPreviewImgUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviewImgUrl());
        }
        // getQuestionsList filters on levelId, so a puzzle inserted with the wrong level never
        // appears in that level's list.
        stmt.bindLong(12, value.getLevelId());
      }
    };
    // Writes every column, not just the changed ones, so callers must pass a fully populated
    // LetterGame. A field left null overwrites the stored value with NULL.
    this.__updateAdapterOfLetterGame = new EntityDeletionOrUpdateAdapter<LetterGame>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `letter_game_db` SET `id` = ?,`word` = ?,`userWord` = ?,`wordVisible` = ?,`keyboard` = ?,`keyboardVisible` = ?,`keyboardHintVisible` = ?,`hintTaken` = ?,`isPlayed` = ?,`imgURL` = ?,`previewImgUrl` = ?,`levelId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LetterGame value) {
        stmt.bindLong(1, value.getId());
        if (value.getWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWord());
        }
        if (value.getUserWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserWord());
        }
        if (value.getWordVisible() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWordVisible());
        }
        if (value.getKeyboard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKeyboard());
        }
        if (value.getKeyboardVisible() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKeyboardVisible());
        }
        if (value.getKeyboardHintVisible() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyboardHintVisible());
        }
        if (value.getHintTaken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHintTaken());
        }
        final int _tmp;
        _tmp = value.isPlayed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getImgURL() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImgURL());
        }
        if (value.getPreviewImgUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviewImgUrl());
        }
        stmt.bindLong(12, value.getLevelId());
        // The thirteenth parameter is the WHERE id value, the same id as the first parameter, so
        // the row is matched by the entity's own id. For example, LetterGame(7, ...) rewrites only
        // the row with id 7.
        stmt.bindLong(13, value.getId());
      }
    };
  }

  // Inserts the whole list in one transaction. Rows that hit a key or uniqueness conflict are
  // skipped, while any exception rolls back every row of the batch.
  @Override
  public Object insertGames(final List<LetterGame> gamesList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLetterGame.insert(gamesList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns how many rows changed, which is 0 when no row has that id, so a caller can detect an
  // update that matched nothing.
  @Override
  public Object updateGamePlayed(final LetterGame letterGame,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected-row count of the single update, so _total stays 0 when the
          // WHERE clause finds no row.
          int _total = 0;
          _total +=__updateAdapterOfLetterGame.handle(letterGame);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the same whole-row update as updateGamePlayed, so this method also rewrites every column,
  // including isPlayed.
  @Override
  public Object updateLetters(final LetterGame letterGame,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__updateAdapterOfLetterGame.handle(letterGame);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The id is bound once, when the LiveData is created, so each returned LiveData stays fixed to
  // one puzzle and every rerun reuses that bound statement.
  @Override
  public LiveData<LetterGame> getQuestions(int id) {
    final String _sql = "SELECT * FROM letter_game_db WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"letter_game_db"}, false, new Callable<LetterGame>() {
      @Override
      public LetterGame call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, and getColumnIndexOrThrow throws if one is missing, so
          // a column renamed in the table but not in the entity breaks every read here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfUserWord = CursorUtil.getColumnIndexOrThrow(_cursor, "userWord");
          final int _cursorIndexOfWordVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "wordVisible");
          final int _cursorIndexOfKeyboard = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard");
          final int _cursorIndexOfKeyboardVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardVisible");
          final int _cursorIndexOfKeyboardHintVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardHintVisible");
          final int _cursorIndexOfHintTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "hintTaken");
          final int _cursorIndexOfIsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayed");
          final int _cursorIndexOfImgURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imgURL");
          final int _cursorIndexOfPreviewImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImgUrl");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final LetterGame _result;
          // Only the first matching row is mapped; if no row has that id, the result is null,
          // which observers must handle.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpUserWord;
            _tmpUserWord = _cursor.getString(_cursorIndexOfUserWord);
            final String _tmpWordVisible;
            _tmpWordVisible = _cursor.getString(_cursorIndexOfWordVisible);
            final String _tmpKeyboard;
            _tmpKeyboard = _cursor.getString(_cursorIndexOfKeyboard);
            final String _tmpKeyboardVisible;
            _tmpKeyboardVisible = _cursor.getString(_cursorIndexOfKeyboardVisible);
            final String _tmpKeyboardHintVisible;
            _tmpKeyboardHintVisible = _cursor.getString(_cursorIndexOfKeyboardHintVisible);
            final String _tmpHintTaken;
            _tmpHintTaken = _cursor.getString(_cursorIndexOfHintTaken);
            final boolean _tmpIsPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayed);
            // Any nonzero stored value reads back as played, which matches the 1 or 0 written by
            // the adapters.
            _tmpIsPlayed = _tmp != 0;
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            final String _tmpPreviewImgUrl;
            _tmpPreviewImgUrl = _cursor.getString(_cursorIndexOfPreviewImgUrl);
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            // The argument order must match the LetterGame constructor exactly. Most fields are
            // strings, so a swapped pair would compile and mix up fields without error.
            _result = new LetterGame(_tmpId,_tmpWord,_tmpUserWord,_tmpWordVisible,_tmpKeyboard,_tmpKeyboardVisible,_tmpKeyboardHintVisible,_tmpHintTaken,_tmpIsPlayed,_tmpImgURL,_tmpPreviewImgUrl,_tmpLevelId);
          } else {
            _result = null;
          }
          return _result;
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

  // Returns every puzzle whose levelId matches, in SQLite's row order because the query has no
  // ORDER BY. A level with no puzzles yields an empty list, never null.
  @Override
  public LiveData<List<LetterGame>> getQuestionsList(int levelId) {
    final String _sql = "SELECT * FROM letter_game_db WHERE levelId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, levelId);
    // Any write to letter_game_db reruns this query, even a write to a puzzle of another level,
    // and posts a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"letter_game_db"}, false, new Callable<List<LetterGame>>() {
      @Override
      public List<LetterGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfUserWord = CursorUtil.getColumnIndexOrThrow(_cursor, "userWord");
          final int _cursorIndexOfWordVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "wordVisible");
          final int _cursorIndexOfKeyboard = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard");
          final int _cursorIndexOfKeyboardVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardVisible");
          final int _cursorIndexOfKeyboardHintVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardHintVisible");
          final int _cursorIndexOfHintTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "hintTaken");
          final int _cursorIndexOfIsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayed");
          final int _cursorIndexOfImgURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imgURL");
          final int _cursorIndexOfPreviewImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImgUrl");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          // The capacity is set to the row count so the list never has to grow while it fills.
          final List<LetterGame> _result = new ArrayList<LetterGame>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LetterGame _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpUserWord;
            _tmpUserWord = _cursor.getString(_cursorIndexOfUserWord);
            final String _tmpWordVisible;
            _tmpWordVisible = _cursor.getString(_cursorIndexOfWordVisible);
            final String _tmpKeyboard;
            _tmpKeyboard = _cursor.getString(_cursorIndexOfKeyboard);
            final String _tmpKeyboardVisible;
            _tmpKeyboardVisible = _cursor.getString(_cursorIndexOfKeyboardVisible);
            final String _tmpKeyboardHintVisible;
            _tmpKeyboardHintVisible = _cursor.getString(_cursorIndexOfKeyboardHintVisible);
            final String _tmpHintTaken;
            _tmpHintTaken = _cursor.getString(_cursorIndexOfHintTaken);
            final boolean _tmpIsPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayed);
            _tmpIsPlayed = _tmp != 0;
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            final String _tmpPreviewImgUrl;
            _tmpPreviewImgUrl = _cursor.getString(_cursorIndexOfPreviewImgUrl);
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item = new LetterGame(_tmpId,_tmpWord,_tmpUserWord,_tmpWordVisible,_tmpKeyboard,_tmpKeyboardVisible,_tmpKeyboardHintVisible,_tmpHintTaken,_tmpIsPlayed,_tmpImgURL,_tmpPreviewImgUrl,_tmpLevelId);
            _result.add(_item);
          }
          return _result;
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

  // Counts puzzles whose isPlayed is stored as exactly 1. A row holding any other nonzero value
  // reads as played in LetterGame but is not counted here.
  @Override
  public LiveData<Integer> getWinCount() {
    final String _sql = "SELECT COUNT(isPlayed) FROM letter_game_db WHERE isPlayed=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"letter_game_db"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always returns exactly one row, so an empty table gives 0 rather than null. The
          // null branches only cover the general shape of a single-value result.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release waits until the callable is garbage collected, because the same statement serves
      // every rerun while the LiveData is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

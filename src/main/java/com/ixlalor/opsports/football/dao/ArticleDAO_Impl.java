/*
 * Stores news articles in the article table through Room. Inserts and deletes each run inside
 * their own transaction, and reads come back as LiveData that re-queries the table whenever it
 * changes. The constructor builds a reusable insert adapter and a shared delete statement over the
 * given database. All three methods go through that same database object, so its transactions and
 * invalidation tracking cover every operation here.
 */
package com.ixlalor.opsports.football.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.opsports.football.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArticleDAO_Impl implements ArticleDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Article> __insertionAdapterOfArticle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteArticles;

  public ArticleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE plus nullif(?, 0) lets one statement both add and overwrite rows. An
    // Article whose autoId is 0 binds NULL, so SQLite assigns the next AUTOINCREMENT id, while an
    // autoId of 7 replaces the existing row 7.
    this.__insertionAdapterOfArticle = new EntityInsertionAdapter<Article>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `article` (`autoId`,`title`,`postDate`,`thumbnail`,`permalink`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Article value) {
        stmt.bindLong(1, value.getAutoId());
        bindString(stmt, 2, value.getTitle());
        bindString(stmt, 3, value.getPostDate());
        bindString(stmt, 4, value.getThumbnail());
        bindString(stmt, 5, value.getPermalink());
      }
    };
    this.__preparedStmtOfDeleteArticles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM article";
      }
    };
  }

  /**
   * The text columns are nullable, so a null field is bound as SQL NULL instead of being handed to
   * bindString, which takes only non-null values.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertArticles(final List<Article> articles) {
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the batch; an empty list commits with no change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticle.insert(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteArticles() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteArticles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteArticles.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Article>> getArticles() {
    final String _sql = "SELECT * FROM article";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the article table is observed, with no wrapping transaction. The callable re-runs on
    // every change the invalidation tracker reports while the LiveData is active, so inserts and
    // deletes above refresh observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"article"}, false, new Callable<List<Article>>() {
      @Override
      public List<Article> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast if a column is missing from the result, rather than
          // reading the wrong field.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "postDate");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
          // getCount sizes the list up front; an empty table yields an empty list, never null.
          final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Article _item = new Article();
            _item.setAutoId(_cursor.getLong(_cursorIndexOfAutoId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setPostDate(_cursor.getString(_cursorIndexOfPostDate));
            _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
            _item.setPermalink(_cursor.getString(_cursorIndexOfPermalink));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused on every re-run of this callable, so it is returned to the pool
      // only when the callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

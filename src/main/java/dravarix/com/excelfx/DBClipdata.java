/*
 * Keeps a single-column SQLite table of string keys in its own database file, which the
 * constructor opens writable. Inserts run as one transaction over a whole list. Select, update and
 * delete pass their clauses straight to the SQLiteDatabase helpers. The hit count of the latest
 * select is kept for getRecordCount.
 */
package dravarix.com.excelfx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * データベースアクセスクラス
 */
public class DBClipdata {
	
	private SQLiteDatabase db;
	
	private static final String DB_NAME = "Clipdata.db";		//DB名
	private static final String DB_TABLE = "T_CLIPDATA";		//テーブル名

	/**
	 * Static and set by each constructor before the helper is built, so the version passed most
	 * recently is the one the helper opens with.
	 */
	private static int DB_VERSION;								//DBバージョン

	//レコードカウント
	private int recordCount = 0;

	private static class DBHelper extends SQLiteOpenHelper 	{

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			StringBuilder buf = new StringBuilder();

			buf.setLength(0);

			//テーブル作成
			buf.append("CREATE TABLE IF NOT EXISTS");
			buf.append(" '" + DB_TABLE + "' ");
			buf.append("(");
			// idx is the primary key, so inserting a value already present fails.
			buf.append("'idx' text NOT NULL PRIMARY KEY");
			buf.append(")");

			db.execSQL(buf.toString());

		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Any version change drops the table with all its rows and recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS '" + DB_TABLE + "'");

			onCreate(db);

		}

	}

	/*
	 * ＤＢ接続
	 */
	public DBClipdata(Context context, int db_ver) {

		//DBバージョン設定
		DB_VERSION = db_ver;

		//DBHelperからの"DBOpenHelper"ビルド
		DBHelper dbHelper = new DBHelper(context);

		//SQLiteDatabaseオブジェクトの取得
		db = dbHelper.getWritableDatabase();

	}

	/*
	 * データインサート
	 */
	public void insertAllData(ArrayList<String> data_list) {

		// One transaction covers the whole list: if any insert throws, e.g. on a duplicate idx,
		// setTransactionSuccessful is skipped, endTransaction rolls back every row of the call and
		// the exception goes on to the caller.
		db.beginTransaction();
		SQLiteStatement statement = null;
		try {
			//SQL生成
			statement = db.compileStatement("INSERT INTO " + DB_TABLE + " ('idx') VALUES (?);");

			//インサート
			for( int i = 0; i < data_list.size(); i++ ){

				statement.bindString(1, data_list.get(i));

				statement.executeInsert();

			}

			db.setTransactionSuccessful();

		} finally {
			if (statement != null) statement.close();
			db.endTransaction();
		}

	}

	/*
	 * データセレクト
	 */
	public ArrayList<String> execSlect( String where, String[] whereArgs, String groupBy, String having, String orderBy, String limit ) {

		// クエリ実行
		Cursor cursor = db.query(DB_TABLE, null, where, whereArgs, groupBy, having, orderBy, limit);

		//返戻リスト
		ArrayList<String> output = new ArrayList<String>();

		//ヒット件数
		recordCount = cursor.getCount();

		// recordCount now holds this query's match count, replacing the count from any earlier
		// select; the finally block closes the cursor even if a read throws.
		try {
			while(cursor.moveToNext()) {

				// Column 0 is idx, the table's only column.
				output.add(cursor.getString(0));

			}
		} finally {
			cursor.close();
		}

		return output;

	}

	/*
	 * データアップデート
	 */
	public int execUpdate( ContentValues values, String where, String[] whereArgs ) {

		// Stays -1 when the update throws; otherwise it becomes the number of rows changed.
		int output = -1;

		db.beginTransaction();
		try {
			//レコード書き換え
			output = db.update(DB_TABLE, values, where, whereArgs);

			db.setTransactionSuccessful();

		} catch(Exception ex){

		} finally {
			db.endTransaction();
		}

		return output;
	}

	/*
	 * データデリート
	 */
	public int execDelete(String where, String[] whereArgs) {

		// As in execUpdate: -1 on failure, otherwise the number of rows deleted.
		int output = -1;

		db.beginTransaction();
		try {
			//レコード削除
			output = db.delete(DB_TABLE, where, whereArgs);

			db.setTransactionSuccessful();

		} catch(Exception ex){

		} finally {
			db.endTransaction();
		}

		return output;
	}
	
	/*
	 * データ件数取得
	 */
	public int getRecordCount() {
		
		return recordCount;
		
	}

}

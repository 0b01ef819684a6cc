/*
 * Stores item records in their own SQLite database file, one row per ItemData with a text idx key
 * and five more columns, opened writable in the constructor. insertAllData writes a list in one
 * transaction. execSlect maps each row back into an ItemData numbered by its position in the
 * result. Update and delete wrap the SQLiteDatabase calls in transactions, and getRecordCount
 * returns the hit count of the latest select.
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
public class DBExcelfx {
	
	private SQLiteDatabase db;
	
	private static final String DB_NAME = "ExcelFx.db";		//DB名
	private static final String DB_TABLE = "T_EXCELFX";		//テーブル名

	/**
	 * Static and written by every constructor before the helper is built, so all instances share
	 * the version passed most recently.
	 */
	private static int DB_VERSION;							//DBバージョン

	//レコードカウント
	private int recordCount = 0;

	/*
	 * ＤＢヘルパー
	 */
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
            buf.append("'idx' text NOT NULL PRIMARY KEY");
            // The integer columns are written with bindString and read back with getString, so
            // ItemData carries them as strings.
            buf.append(",'c_id' integer DEFAULT NULL");
            buf.append(",'fx_name' text DEFAULT NULL");
            buf.append(",'fx_text' text DEFAULT NULL");
            buf.append(",'ver' integer DEFAULT NULL");
			buf.append(",'file_name' text DEFAULT NULL");
			buf.append(")");
			
			db.execSQL(buf.toString());		
			
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// Any version change drops the table with every row and rebuilds it empty.
			db.execSQL("DROP TABLE IF EXISTS '" + DB_TABLE + "'");
			
			onCreate(db);
			
		}
		
	}

	
	/*
	 * ＤＢ接続
	 */
	public DBExcelfx(Context context, int db_ver) {
		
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
	public void insertAllData( ArrayList<ItemData> data_list ){
		
		// All rows go into one transaction; an exception on any row, such as a duplicate idx or a
		// null field passed to bindString, skips setTransactionSuccessful, so endTransaction rolls
		// back the whole list and the exception goes on to the caller.
		db.beginTransaction();
		SQLiteStatement statement = null;
		try {
			//SQL生成
			statement = db.compileStatement("INSERT INTO " + DB_TABLE + " ('idx', 'c_id', 'fx_name', 'fx_text', 'ver', 'file_name') VALUES (?, ?, ?, ?, ?, ?);");

			//インサート
			for( int i = 0; i < data_list.size(); i++ ){
				
				ItemData data = data_list.get(i);

				statement.bindString(1, data.idx);
				statement.bindString(2, data.c_id);
				statement.bindString(3, data.fx_name);
				statement.bindString(4, data.fx_text);
				statement.bindString(5, data.ver);
				statement.bindString(6, data.file_name);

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
	public ArrayList<ItemData> execSlect( String where, String[] whereArgs, String groupBy, String having, String orderBy, String limit ) {

		// クエリ実行
		Cursor cursor = db.query(DB_TABLE, null, where, whereArgs, groupBy, having, orderBy, limit);

		//返戻リスト
		ArrayList<ItemData> output = new ArrayList<ItemData>();

		//ヒット件数
		recordCount = cursor.getCount();

		// recordCount now holds this query's match count, replacing any earlier select's; the
		// cursor is closed in finally even if a read throws.
		try {
			int i = 0;
			while(cursor.moveToNext()) {
				ItemData item = new ItemData();
				// no is the row's position in this result, starting at 0; it is not a stored
				// column.
				item.no = i;
				// Columns are read by index, which depends on the column order in onCreate,
				// because the query passes null and so returns every column.
				item.idx = cursor.getString(0);
				item.c_id = cursor.getString(1);
				item.fx_name = cursor.getString(2);
				item.fx_text = cursor.getString(3);
				item.ver =cursor.getString(4);
				item.file_name =cursor.getString(5);

				output.add(item);
				i++;
			}
		} finally {
			cursor.close();
		}

		return output;

	}

	/*
	 * データアップデート
	 */
	public int execUpdate( ContentValues values, String where, String[] whereArgs ){
		
		// Returned as -1 if the update throws; otherwise it is the number of rows changed.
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
	public int execDelete(String where, String[] whereArgs){
		
		// -1 when the delete throws, otherwise the number of rows removed.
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

/*
 * Keeps comment rows (an idx key, comment text and two date strings) in a local SQLite table and
 * wraps bulk insert, select, update and delete on it. The constructor sets the version and then
 * opens the database through the nested helper. That helper creates the table on first open and
 * drops and recreates it when the version rises.
 */
package dravarix.com.excelfx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DBFxComment {
	/** DB名 */
	private static final String DB_NAME = "FxComment.db";
	/** DBバージョン */
	private static int DB_VERSION;
	/** テーブル名 */
	private static final String DB_TABLE = "T_FXCOMMENT";
	/** データベース　*/
	private SQLiteDatabase db;
    /** 件数 */
    private int recordCount = 0;

	public DBFxComment(Context context,int version){
		//DBヘルパー
		//バージョンを設定
		DB_VERSION = version;
		DBHelper helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 全てのデータをインサート
	 * @param mNewDatas
	 */
	public void insertAllData(final ArrayList<String[]> mNewDatas){
        // All rows go in one transaction; if any bind or insert throws, nothing is committed and
        // the error goes on to the caller.
        db.beginTransaction();
        SQLiteStatement insertStmt = null;
        try{
        	insertStmt = db.compileStatement("INSERT INTO " + DB_TABLE
        			+ " ('idx', 'comment', 'regist_date', 'update_date')"
        			+ " VALUES (?, ?, ?, ?);");
        	for (int i=0; i < mNewDatas.size(); i++){
        		String[] strItem = mNewDatas.get(i);
				// Each array needs at least four elements, in the order idx, comment, regist_date,
				// update_date; a duplicate idx breaks the primary key and rolls back the whole
				// batch.
				insertStmt.bindString(1, strItem[0]);
				insertStmt.bindString(2, strItem[1]);
				insertStmt.bindString(3, strItem[2]);
				insertStmt.bindString(4, strItem[3]);
				insertStmt.executeInsert();
        	}
            db.setTransactionSuccessful();
        } finally{
        	if (insertStmt != null) insertStmt.close();
        	db.endTransaction();
        }
	}

	/**
	 * SQL SELECT
	 * @param where
	 * @param whereArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public ArrayList<String[]> execSlect(String where,String[] whereArgs,String groupBy,String having,String orderBy,String limit){
		// Null columns selects all four, so indexes 0 to 3 below follow the table's column order.
		Cursor c = db.query(DB_TABLE, null, where, whereArgs
				                          , groupBy, having, orderBy, limit );
		ArrayList<String[]> data = new ArrayList<String[]>();
		// Taken before reading, so getRecordCount reports the size of the last select, e.g. 3
		// after a query matching three rows.
		recordCount = c.getCount();
		try{
			while(c.moveToNext()){
				data.add(new String[] {c.getString(0), c.getString(1),
									   c.getString(2), c.getString(3)});
			}
	    }finally{
	    	c.close();
	    }
		return data;
	}

	/**
	 * SQL UPDATE
	 */
	public int execUpdate(ContentValues values,String where,String[] whereArgs){
		// Stays -1 when the update throws; the exception is swallowed and, with no success mark,
		// the transaction rolls back.
		int rtn = -1;

		db.beginTransaction();
		try{
			rtn = db.update(DB_TABLE, values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch(Exception e){
		} finally{
			db.endTransaction();
		}

		return rtn;
	}

	/**
	 * SQL DELETE
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public int execDelete(String where,String[] whereArgs){
		int rtn = -1;

		db.beginTransaction();
		try{
			rtn = db.delete(DB_TABLE, where, whereArgs);
			db.setTransactionSuccessful();
		} catch(Exception e){
		} finally{
			db.endTransaction();
		}

		return rtn;
	}

	/**
	 * 件数取得
	 * @return
	 */
	public int getRecordCount() {
		return recordCount;
	}

	private static class DBHelper extends SQLiteOpenHelper{

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	//DBの作成
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "'" + DB_TABLE + "'"   + " ("
                     + "'idx' text NOT NULL PRIMARY KEY,"
                     + "'comment' text DEFAULT NULL,"
                     + "'regist_date' text DEFAULT NULL,"
                     + "'update_date' text DEFAULT NULL"
                     + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Upgrading discards every stored comment before the table is recreated empty.
        	db.execSQL("DROP TABLE IF EXISTS " + "'" + DB_TABLE + "'");
            onCreate(db);
        }
    }
}

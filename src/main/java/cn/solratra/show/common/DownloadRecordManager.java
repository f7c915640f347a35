/*
 * SQLite store of download records in one table; each row holds an ad id, an ungrouped flag and
 * one of the three status codes. Rows are matched by the pair of ad id and flag, so the same ad
 * can have both a grouped and an ungrouped record. addRecord creates or resets a row, and
 * finishRecord and the static updateRecord move it to finished or failed. getRecords lists ids
 * with a given status in insertion order.
 */
package cn.solratra.show.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * show SDK的下载记录（SQLite）：广告id、是否不分组、状态
 */
public final class DownloadRecordManager extends SQLiteOpenHelper {

	public static final int STATUS_DOWNLOADING = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_FAILED = 2;

	private static final String DB_NAME = "show_download.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "download_record";

	/**
	 * 最后创建的记录管理器，供静态的updateRecord使用
	 */
	private static DownloadRecordManager last = null;

	public DownloadRecordManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Each construction replaces last, so updateRecord writes through the newest instance, and
		// throws NullPointerException if none was ever built.
		last = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ad_id has no unique constraint; only addRecord, by updating before it inserts, keeps one
		// row per pair.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ad_id TEXT, ungrouped INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every record instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 状态为status的记录的广告id
	 */
	public ArrayList<String> getRecords(int status) {
		ArrayList<String> records = new ArrayList<String>();
		// Ordered by _id, so ids come back oldest first; the status is bound as a parameter, not
		// pasted into the SQL.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "ad_id" }, "status = ?",
				new String[] { String.valueOf(status) }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				records.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * 开始下载：记录为下载中（已有记录时改回下载中）
	 */
	public void addRecord(String adId, boolean ungrouped) {
		SQLiteDatabase db = getWritableDatabase();
		// Update first: if any row for the pair exists it is reset to downloading and nothing is
		// inserted; only zero updated rows leads to an insert.
		if (setStatus(db, adId, ungrouped, STATUS_DOWNLOADING) == 0) {
			ContentValues values = new ContentValues();
			values.put("ad_id", adId);
			values.put("ungrouped", ungrouped ? 1 : 0);
			values.put("status", STATUS_DOWNLOADING);
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * 下载完成：记录标为完成
	 */
	public void finishRecord(String adId, boolean ungrouped) {
		// When no record exists for the pair nothing changes, because setStatus updates and never
		// inserts.
		setStatus(getWritableDatabase(), adId, ungrouped, STATUS_FINISHED);
	}

	/**
	 * 下载失败：记录标为失败
	 */
	public static void updateRecord(String adId, boolean ungrouped) {
		setStatus(last.getWritableDatabase(), adId, ungrouped, STATUS_FAILED);
	}

	/**
	 * Returns the number of rows changed; the flag is compared as "1" or "0", matching the 1 or 0
	 * that addRecord stores.
	 */
	private static int setStatus(SQLiteDatabase db, String adId, boolean ungrouped, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		return db.update(TABLE, values, "ad_id = ? AND ungrouped = ?",
				new String[] { adId, ungrouped ? "1" : "0" });
	}
}

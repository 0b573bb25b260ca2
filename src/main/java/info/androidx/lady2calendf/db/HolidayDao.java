package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the holiday table. Each method opens its own database and closes it in finally.
 */
public class HolidayDao {

	private DatabaseOpenHelper helper = null;

	public HolidayDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(Holiday rec) {
		ContentValues values = new ContentValues();
		values.put("locale", rec.getLocale());
		values.put("hiduke", rec.getHiduke());
		values.put("content", rec.getContent());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public Holiday save(Holiday rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			if (rowId == null) {
				// 新規
				rowId = db.insert(Holiday.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Holiday.TABLE_NAME, values, Holiday.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public Holiday load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Holiday.TABLE_NAME, null, Holiday.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			Holiday rec = null;
			if (!(cursor.isAfterLast())) {
				rec = getRecord(cursor);
			}
			cursor.close();
			return rec;
		} finally {
			db.close();
		}
	}

	/** 全件 (_id order). Errors propagate. */
	public List<Holiday> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Holiday.TABLE_NAME, null, null, null, null, null, Holiday.COLUMN_ID);
			List<Holiday> list = new ArrayList<Holiday>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/* 検索 標準 */
	public List<Holiday> list(String where, String param[]) {
		return list(where, param, null);
	}

	/* 検索 ならび替え対応: a null sort means hiduke order. Errors are logged, rows read so far returned. */
	public List<Holiday> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (sort == null) sort = Holiday.COLUMN_HIDUKE;
		List<Holiday> list = new ArrayList<Holiday>();
		try {
			Cursor cursor = db.query(Holiday.TABLE_NAME, null, where, param, null, null, sort);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return list;
	}

	/** Reads by column position (every query selects all columns, in table order). */
	private Holiday getRecord(Cursor cursor) {
		Holiday rec = new Holiday();
		rec.setRowid(cursor.getLong(0));
		rec.setLocale(cursor.getString(1));
		rec.setHiduke(cursor.getString(2));
		rec.setContent(cursor.getString(3));
		return rec;
	}
}

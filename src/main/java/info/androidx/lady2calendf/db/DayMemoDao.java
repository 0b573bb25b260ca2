package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the daymemo table. Each method opens its own database and closes it in finally.
 */
public class DayMemoDao {

	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(DayMemo rec) {
		ContentValues values = new ContentValues();
		values.put("title", rec.getTitle());
		values.put("content", rec.getContent());
		values.put("hiduke", rec.getHiduke());
		values.put("checka", rec.getChecka());
		values.put("mark", rec.getMark());
		values.put("mark2", rec.getMark2());
		values.put("markid", rec.getMarkid());
		values.put("mark2id", rec.getMark2id());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public DayMemo save(DayMemo rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			if (rowId == null) {
				// 新規
				rowId = db.insert(DayMemo.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(DayMemo.TABLE_NAME, values, DayMemo.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	public void delete(DayMemo rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(DayMemo.TABLE_NAME, DayMemo.COLUMN_ID + "=?", new String[]{String.valueOf(rec.getRowid())});
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public DayMemo load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, DayMemo.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			DayMemo rec = null;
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
	public List<DayMemo> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, null, null, null, null, DayMemo.COLUMN_ID);
			List<DayMemo> list = new ArrayList<DayMemo>();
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

	/* 検索 ならび替え対応: a null sort means hiduke order. Errors are logged, rows read so far returned. */
	public List<DayMemo> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (sort == null) sort = DayMemo.COLUMN_HIDUKE;
		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, param, null, null, sort);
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
	private DayMemo getRecord(Cursor cursor) {
		DayMemo rec = new DayMemo();
		rec.setRowid(cursor.getLong(0));
		rec.setTitle(cursor.getString(1));
		rec.setContent(cursor.getString(2));
		rec.setHiduke(cursor.getString(3));
		rec.setChecka(cursor.getString(4));
		rec.setMark(cursor.getString(5));
		rec.setMark2(cursor.getString(6));
		rec.setMarkid(cursor.getString(7));
		rec.setMark2id(cursor.getString(8));
		return rec;
	}
}

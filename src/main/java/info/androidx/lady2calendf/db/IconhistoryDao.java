package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the iconhistory table. Each method opens its own database and closes it in finally.
 */
public class IconhistoryDao {

	private DatabaseOpenHelper helper = null;

	public IconhistoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(Iconhistory rec) {
		ContentValues values = new ContentValues();
		values.put("markid", rec.getMarkid());
		values.put("hidukei", rec.getHidukei());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public Iconhistory save(Iconhistory rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			if (rowId == null) {
				// 新規
				rowId = db.insert(Iconhistory.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Iconhistory.TABLE_NAME, values, Iconhistory.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public Iconhistory load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Iconhistory.TABLE_NAME, null, Iconhistory.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			Iconhistory rec = null;
			if (!(cursor.isAfterLast())) {
				rec = getRecord(cursor);
			}
			cursor.close();
			return rec;
		} finally {
			db.close();
		}
	}

	/* 検索 ならび替え対応: a null sort means _id order. Errors are logged, rows read so far returned. */
	public List<Iconhistory> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (sort == null) sort = Iconhistory.COLUMN_ID;
		List<Iconhistory> list = new ArrayList<Iconhistory>();
		try {
			Cursor cursor = db.query(Iconhistory.TABLE_NAME, null, where, param, null, null, sort);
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
	private Iconhistory getRecord(Cursor cursor) {
		Iconhistory rec = new Iconhistory();
		rec.setRowid(cursor.getLong(0));
		rec.setMarkid(cursor.getString(1));
		rec.setHidukei(cursor.getLong(2));
		return rec;
	}
}

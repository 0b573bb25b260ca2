package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the ladydetail table. Each method opens its own database and closes it in finally.
 */
public class LadyDetailDao {

	private DatabaseOpenHelper helper = null;

	public LadyDetailDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(LadyDetail rec) {
		ContentValues values = new ContentValues();
		values.put("shopid", rec.getShopid());
		values.put("name", rec.getName());
		values.put("itemid", rec.getItemid());
		values.put("number", rec.getNumber());
		values.put("amount", rec.getAmount());
		values.put("checka", rec.getChecka());
		values.put("weight", rec.getWeight());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public LadyDetail save(LadyDetail rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			if (rowId == null) {
				// 新規
				rowId = db.insert(LadyDetail.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(LadyDetail.TABLE_NAME, values, LadyDetail.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	public void delete(LadyDetail rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_ID + "=?", new String[]{String.valueOf(rec.getRowid())});
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public LadyDetail load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, LadyDetail.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			LadyDetail rec = null;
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
	public List<LadyDetail> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, null, null, null, null, LadyDetail.COLUMN_ID);
			List<LadyDetail> list = new ArrayList<LadyDetail>();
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

	/* 検索 標準 (_id order). Errors are logged, rows read so far returned. */
	public List<LadyDetail> list(String where, String param[]) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<LadyDetail> list = new ArrayList<LadyDetail>();
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, where, param, null, null, LadyDetail.COLUMN_ID);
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

	/** Deletes every detail of this lady (shopid = lady's _id). */
	public void delete(Lady lady) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_SHOPID + "=?", new String[]{String.valueOf(lady.getRowid())});
		} finally {
			db.close();
		}
	}

	/** Reads by column position (every query selects all columns, in table order). */
	private LadyDetail getRecord(Cursor cursor) {
		LadyDetail rec = new LadyDetail();
		rec.setRowid(cursor.getLong(0));
		rec.setShopid(cursor.getLong(1));
		rec.setName(cursor.getString(2));
		rec.setItemid(cursor.getLong(3));
		rec.setNumber(cursor.getInt(4));
		rec.setAmount(cursor.getFloat(5));
		rec.setChecka(cursor.getString(6));
		rec.setWeight(cursor.getFloat(7));
		return rec;
	}
}

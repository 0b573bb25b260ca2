package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the todo table. Each method opens its own database and closes it in finally, except listFirst
 * (see there).
 */
public class TodoDao {

	private DatabaseOpenHelper helper = null;
	private static SQLiteDatabase mReadDb = null;	// listFirst用 共有
	private String mDbPath;

	public TodoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
		mDbPath = context.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath();
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(Todo rec) {
		ContentValues values = new ContentValues();
		values.put("idmedicine", rec.getIdmedicine());
		values.put("title", rec.getTitle());
		values.put("content", rec.getContent());
		values.put("hiduke", rec.getHiduke());
		values.put("jikanfrom", rec.getJikanFrom());
		values.put("jikanto", rec.getJikanTo());
		values.put("checkm", rec.getCheckm());
		values.put("commenta", rec.getCommenta());
		values.put("checka", rec.getChecka());
		values.put("jikana", rec.getJikana());
		values.put("commentb", rec.getCommentb());
		values.put("checkb", rec.getCheckb());
		values.put("jikanb", rec.getJikanb());
		values.put("commentc", rec.getCommentc());
		values.put("checkc", rec.getCheckc());
		values.put("jikanc", rec.getJikanc());
		values.put("icon", rec.getIcon());
		values.put("rhiduke", rec.getRhiduke());
		values.put("rjikan", rec.getRjikan());
		values.put("backid", rec.getBackid());
		values.put("priority", rec.getPriority());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public Todo save(Todo rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			if (rowId == null) {
				// 新規
				rowId = db.insert(Todo.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Todo.TABLE_NAME, values, Todo.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	public void delete(Todo rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Todo.TABLE_NAME, Todo.COLUMN_ID + "=?", new String[]{String.valueOf(rec.getRowid())});
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public Todo load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, null, Todo.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			Todo rec = null;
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
	public List<Todo> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, null, null, null, null, null, Todo.COLUMN_ID);
			List<Todo> list = new ArrayList<Todo>();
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
	public List<Todo> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (sort == null) sort = Todo.COLUMN_HIDUKE;
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, null, where, param, null, null, sort);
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

	/**
	 * Same as list(3), but reads through one read handle shared by every TodoDao and kept open,
	 * for the calendar that asks once per day cell. closeReadDb (on any instance) closes it.
	 */
	public List<Todo> listFirst(String where, String param[], String sort) {
		if (mReadDb == null || !mReadDb.isOpen() || !mReadDb.getPath().equals(mDbPath)) {
			mReadDb = helper.getReadableDatabase();
		}
		if (sort == null) sort = Todo.COLUMN_HIDUKE;
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = mReadDb.query(Todo.TABLE_NAME, null, where, param, null, null, sort);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		}
		return list;
	}

	/** Closes the shared read handle, if any. */
	public void closeReadDb() {
		if (mReadDb != null) {
			mReadDb.close();
			mReadDb = null;
		}
	}

	/** The largest _id or backid so far, 0 when empty (getMaxId()+1 names a new backid). */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select max(_id), max(backid) from todo", null);
			long max = 0;
			if (cursor.moveToFirst()) {
				max = Math.max(cursor.getLong(0), cursor.getLong(1));
			}
			cursor.close();
			return max;
		} finally {
			db.close();
		}
	}

	/** Reads by column position (every query selects all columns, in table order). */
	private Todo getRecord(Cursor cursor) {
		Todo rec = new Todo();
		rec.setRowid(cursor.getLong(0));
		rec.setIdmedicine(cursor.getLong(1));
		rec.setTitle(cursor.getString(2));
		rec.setContent(cursor.getString(3));
		rec.setHiduke(cursor.getString(4));
		rec.setJikanFrom(cursor.getString(5));
		rec.setJikanTo(cursor.getString(6));
		rec.setCheckm(cursor.getString(7));
		rec.setCommenta(cursor.getString(8));
		rec.setChecka(cursor.getString(9));
		rec.setJikana(cursor.getString(10));
		rec.setCommentb(cursor.getString(11));
		rec.setCheckb(cursor.getString(12));
		rec.setJikanb(cursor.getString(13));
		rec.setCommentc(cursor.getString(14));
		rec.setCheckc(cursor.getString(15));
		rec.setJikanc(cursor.getString(16));
		rec.setIcon(cursor.getString(17));
		rec.setRhiduke(cursor.getString(18));
		rec.setRjikan(cursor.getString(19));
		rec.setBackid(cursor.isNull(20) ? null : cursor.getLong(20));
		rec.setPriority(cursor.getString(21));
		return rec;
	}
}

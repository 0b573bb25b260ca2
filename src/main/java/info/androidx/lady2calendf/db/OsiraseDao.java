/*
 * Converts Osirase objects to and from rows of their table. setValue builds the column map used
 * for writes, and getRecord rebuilds an object from the current cursor row by column position.
 * save, load, delete and the list methods wrap these in one database session per call. save
 * returns whatever load reads back, so callers get the _id SQLite assigned on insert. The two
 * filtered list overloads both end in the three-argument one, which logs query errors instead of
 * throwing, while load and list() let them propagate.
 */
package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the osirase table. Each method opens its own database and closes it in finally.
 */
public class OsiraseDao {

	/**
	 * The only source of database handles for this DAO; every method asks it for a fresh readable
	 * or writable database.
	 */
	private DatabaseOpenHelper helper = null;

	public OsiraseDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/** rowid is left out, so insert lets SQLite assign _id and update never changes it. */
	public ContentValues setValue(Osirase rec) {
		ContentValues values = new ContentValues();
		// Keys must be real column names of the table, and getRecord reads the same columns back
		// by position, so adding or moving a column means changing both methods together.
		values.put("title", rec.getTitle());
		values.put("content", rec.getContent());
		values.put("hidukefrom", rec.getHidukeFrom());
		values.put("hiduketo", rec.getHidukeTo());
		values.put("jikanfrom", rec.getJikanFrom());
		values.put("jikanto", rec.getJikanTo());
		values.put("sun", rec.getSun());
		values.put("mon", rec.getMon());
		values.put("tue", rec.getTue());
		values.put("wed", rec.getWed());
		values.put("thu", rec.getThu());
		values.put("fri", rec.getFri());
		values.put("sat", rec.getSat());
		// The column is named sortno but is filled from getSort; getRecord reads it back as an int
		// at position 14.
		values.put("sortno", rec.getSort());
		values.put("icon", rec.getIcon());
		values.put("filepath", rec.getFilepath());
		values.put("btday", rec.getBtday());
		values.put("btyear", rec.getBtyear());
		values.put("shiteibi", rec.getShiteibi());
		values.put("getumatu", rec.getGetumatu());
		values.put("weekkbn", rec.getWeekkbn());
		values.put("week1", rec.getWeek1());
		values.put("week2", rec.getWeek2());
		values.put("week3", rec.getWeek3());
		values.put("week4", rec.getWeek4());
		values.put("week5", rec.getWeek5());
		values.put("week6", rec.getWeek6());
		values.put("alarma", rec.getAlarma());
		values.put("alarmb", rec.getAlarmb());
		values.put("alarmc", rec.getAlarmc());
		values.put("jikana", rec.getJikana());
		values.put("jikanb", rec.getJikanb());
		values.put("jikanc", rec.getJikanc());
		values.put("daya", rec.getDaya());
		values.put("dayb", rec.getDayb());
		values.put("dayc", rec.getDayc());
		values.put("eata", rec.getEata());
		values.put("eatb", rec.getEatb());
		values.put("eatc", rec.getEatc());
		values.put("days", rec.getDays());
		values.put("tuki", rec.getTuki());
		// backid may be null, and putting a null Long writes SQL NULL, which getRecord turns back
		// into null rather than a number.
		values.put("backid", rec.getBackid());
		values.put("priority", rec.getPriority());
		return values;
	}

	/** INSERT (rowid null) or UPDATE, then the stored row (null if none). */
	public Osirase save(Osirase rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(rec);
			Long rowId = rec.getRowid();
			// On insert, db.insert returns the new _id, or -1 when the insert fails; -1 matches no
			// row, so the load below then returns null.
			if (rowId == null) {
				// 新規
				rowId = db.insert(Osirase.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Osirase.TABLE_NAME, values, Osirase.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
			}
			// Re-reads the row by _id. An update whose _id matches nothing changes zero rows, and
			// this also yields null.
			return load(rowId);
		} finally {
			db.close();
		}
	}

	public void delete(Osirase rec) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A record never saved has a null rowid, which String.valueOf turns into the text
			// "null"; that matches no _id, so nothing is deleted.
			db.delete(Osirase.TABLE_NAME, Osirase.COLUMN_ID + "=?", new String[]{String.valueOf(rec.getRowid())});
		} finally {
			db.close();
		}
	}

	/** Returns null when no row has this _id. */
	public Osirase load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Null columns selects every column in table order, which is what getRecord's fixed
			// positions rely on.
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, Osirase.COLUMN_ID + "=?", new String[]{String.valueOf(rowId)}, null, null, null);
			cursor.moveToFirst();
			Osirase rec = null;
			// On an empty result moveToFirst leaves the cursor after the last row, so rec stays
			// null.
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
	public List<Osirase> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Ordered by _id, so rows come back in insertion order unless _id values were set
			// explicitly.
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, null, null, null, null, Osirase.COLUMN_ID);
			List<Osirase> list = new ArrayList<Osirase>();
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
	public List<Osirase> list(String where, String param[]) {
		// Passing null as sort makes the three-argument overload order by hidukefrom.
		return list(where, param, null);
	}

	/* 検索 ならび替え対応: a null sort means hidukefrom order. Errors are logged, rows read so far returned. */
	public List<Osirase> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// sort is used as the raw ORDER BY text, so it may name several columns, such as "sortno,
		// hidukefrom"; where uses ? placeholders filled from param in order.
		if (sort == null) sort = Osirase.COLUMN_HIDUKEFROM;
		List<Osirase> list = new ArrayList<Osirase>();
		try {
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, where, param, null, null, sort);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ex) {
			// The tag is fixed, so failures from every filtered list share it in the log.
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return list;
	}

	/** Reads by column position (every query selects all columns, in table order). */
	private Osirase getRecord(Cursor cursor) {
		Osirase rec = new Osirase();
		// Position 0 is _id; the other indexes follow the column order of the table.
		rec.setRowid(cursor.getLong(0));
		rec.setTitle(cursor.getString(1));
		rec.setContent(cursor.getString(2));
		rec.setHidukeFrom(cursor.getString(3));
		rec.setHidukeTo(cursor.getString(4));
		rec.setJikanFrom(cursor.getString(5));
		rec.setJikanTo(cursor.getString(6));
		rec.setSun(cursor.getString(7));
		rec.setMon(cursor.getString(8));
		rec.setTue(cursor.getString(9));
		rec.setWed(cursor.getString(10));
		rec.setThu(cursor.getString(11));
		rec.setFri(cursor.getString(12));
		rec.setSat(cursor.getString(13));
		// sortno is the only column read as an int; all the others except _id and backid are read
		// as strings.
		rec.setSort(cursor.getInt(14));
		rec.setIcon(cursor.getString(15));
		rec.setFilepath(cursor.getString(16));
		rec.setBtday(cursor.getString(17));
		rec.setBtyear(cursor.getString(18));
		rec.setShiteibi(cursor.getString(19));
		rec.setGetumatu(cursor.getString(20));
		rec.setWeekkbn(cursor.getString(21));
		rec.setWeek1(cursor.getString(22));
		rec.setWeek2(cursor.getString(23));
		rec.setWeek3(cursor.getString(24));
		rec.setWeek4(cursor.getString(25));
		rec.setWeek5(cursor.getString(26));
		rec.setWeek6(cursor.getString(27));
		rec.setAlarma(cursor.getString(28));
		rec.setAlarmb(cursor.getString(29));
		rec.setAlarmc(cursor.getString(30));
		rec.setJikana(cursor.getString(31));
		rec.setJikanb(cursor.getString(32));
		rec.setJikanc(cursor.getString(33));
		rec.setDaya(cursor.getString(34));
		rec.setDayb(cursor.getString(35));
		rec.setDayc(cursor.getString(36));
		rec.setEata(cursor.getString(37));
		rec.setEatb(cursor.getString(38));
		rec.setEatc(cursor.getString(39));
		rec.setDays(cursor.getString(40));
		rec.setTuki(cursor.getString(41));
		// The isNull check keeps a NULL backid as null instead of letting getLong turn it into a
		// number.
		rec.setBackid(cursor.isNull(42) ? null : cursor.getLong(42));
		// Index 43 is the last column, so the table must have exactly these 44 columns in this
		// order.
		rec.setPriority(cursor.getString(43));
		return rec;
	}
}

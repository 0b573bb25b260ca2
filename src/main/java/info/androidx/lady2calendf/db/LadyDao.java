/*
 * Reads and writes Lady rows in the lady table through a DatabaseOpenHelper built from the given
 * Context. Every load, list and group query, and save and delete, opens its own database handle,
 * runs one statement and closes the handle in a finally block, so no connection is kept between
 * calls. Writes take their values from setValue. Full reads turn cursor rows into Lady objects
 * through getRecord, and the grouped queries use getRecTitle or getRecHiduke. save rereads the
 * written row through load(Long) to produce its result.
 */
package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LadyDao {

	private DatabaseOpenHelper helper = null;
	private SQLiteDatabase mReadDb;

	public LadyDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * rowid is not put into the map, so an update never changes _id; the date and check entries
	 * use COLUMN_HIDUKE and COLUMN_CHECK because their _NAME constants differ from the table's
	 * column names.
	 */
	public ContentValues setValue(Lady hand) {
		ContentValues values = new ContentValues();
		values.put(Lady.COLUMN_TITLE_NAME, hand.getTitle());
		values.put(Lady.COLUMN_CONTENT_NAME, hand.getContent());
		values.put(Lady.COLUMN_HIDUKE, hand.getHiduke());
		values.put(Lady.COLUMN_CHECK, hand.getChecka());
		values.put(Lady.COLUMN_START_NAME, hand.getStart());
		values.put(Lady.COLUMN_END_NAME, hand.getEnd());
		values.put(Lady.COLUMN_TAION_NAME, hand.getTaion());
		values.put(Lady.COLUMN_SYOJYO_NAME, hand.getSyojyo());
		values.put(Lady.COLUMN_KIBUN_NAME, hand.getKibun());
		values.put(Lady.COLUMN_HCHECK_NAME, hand.getHcheck());
		values.put(Lady.COLUMN_SEX_NAME, hand.getSex());
		values.put(Lady.COLUMN_KATUATU1_NAME, hand.getKetuatu1());
		values.put(Lady.COLUMN_KATUATU2_NAME, hand.getKetuatu2());
		values.put(Lady.COLUMN_WEIGHT_NAME, hand.getWeight());
		values.put(Lady.COLUMN_WEIGHT2_NAME, hand.getWeight2());
		values.put(Lady.COLUMN_BMI_NAME, hand.getBmi());
		values.put(Lady.COLUMN_BMI2_NAME, hand.getBmi2());
		values.put(Lady.COLUMN_BODYFATPER_NAME, hand.getBodyfatper());
		values.put(Lady.COLUMN_BODYFATPER2_NAME, hand.getBodyfatper2());
		return values;
	}

	public String getDirectInsert(Lady hand) {
		StringBuilder sb = new StringBuilder();

		sb.append("insert into lady(");
		sb.append(Lady.COLUMN_ID + ",");
		sb.append(Lady.COLUMN_TITLE_NAME + ",");
		sb.append(Lady.COLUMN_CONTENT_NAME + ",");
		sb.append(Lady.COLUMN_HIDUKE + ",");
		sb.append(Lady.COLUMN_CHECK + ",");

		sb.append(Lady.COLUMN_START_NAME + ",");
		sb.append(Lady.COLUMN_END_NAME + ",");
		sb.append(Lady.COLUMN_TAION_NAME + ",");
		sb.append(Lady.COLUMN_SYOJYO_NAME + ",");
		sb.append(Lady.COLUMN_KIBUN_NAME + ",");

		sb.append(Lady.COLUMN_HCHECK_NAME + ",");
		sb.append(Lady.COLUMN_SEX_NAME + ",");
		sb.append(Lady.COLUMN_KATUATU1_NAME + ",");
		sb.append(Lady.COLUMN_KATUATU2_NAME + ",");
		sb.append(Lady.COLUMN_WEIGHT_NAME + ",");

		sb.append(Lady.COLUMN_WEIGHT2_NAME + ",");
		sb.append(Lady.COLUMN_BMI_NAME + ",");
		sb.append(Lady.COLUMN_BMI2_NAME);
		sb.append(Lady.COLUMN_BODYFATPER_NAME + ",");
		sb.append(Lady.COLUMN_BODYFATPER2_NAME + ",");
		sb.append(") VALUES (");

		sb.append(hand.getRowid() + ",");
		sb.append("'" + hand.getTitle() + "',");
		sb.append("'" + hand.getContent() + "',");
		sb.append("'" + hand.getHiduke() + "',");
		sb.append("'" + hand.getChecka() + "',");

		sb.append("'" + hand.getStart() + "',");
		sb.append("'" + hand.getEnd() + "',");
		sb.append("'" + hand.getTaion() + "',");
		sb.append("'" + hand.getSyojyo() + "',");
		sb.append("'" + hand.getKibun() + "',");

		sb.append("'" + hand.getHcheck() + "',");
		sb.append("'" + hand.getSex() + "',");
		sb.append("'" + hand.getKetuatu1() + "',");
		sb.append("'" + hand.getKetuatu2() + "',");
		sb.append("'" + hand.getWeight() + "',");

		sb.append("'" + hand.getWeight2() + "',");
		sb.append("'" + hand.getBmi() + "',");
		sb.append("'" + hand.getBmi2() + "',");
		sb.append("'" + hand.getBodyfatper() + "',");
		sb.append("'" + hand.getBodyfatper2() + "'");

		sb.append(")");

		return "insert into buyder (_id,title) values (99,'aaa')";
	}

	/**
	 * DBに保存
	 *
	 */
	public Lady save(Lady hand) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(hand);
			Long rowId = hand.getRowid();
			// A null rowid inserts a new row; insert returns the new id, or -1 on failure, in
			// which case load finds no row and save returns null. Otherwise the row with that _id
			// is updated, and if none matches nothing is written and load again returns null. The
			// returned Lady is always a fresh read from the table, not the object passed in.
			if (rowId == null) {
				// 新規
				rowId = db.insert(Lady.TABLE_NAME, null, values);
			} else {
				// 更新
				String where = Lady.COLUMN_ID + "=?";
				String[] whereArgs = {String.valueOf(rowId)};

				db.update(Lady.TABLE_NAME, values, where, whereArgs);
			}
			return load(rowId);
		} finally {
			db.close();
		}
	}

	public void delete(Lady hand) {
		// SQLiteDatabaseオブジェクトを取得
		SQLiteDatabase db = helper.getWritableDatabase();

		// Only the rowid is used to pick the row; the other fields of the record are ignored.
		try {
			// 削除
			db.delete(Lady.TABLE_NAME, Lady.COLUMN_ID + "=?", new String[]{String.valueOf(hand.getRowid())});
		} finally {
			db.close();
		}
	}

	public Lady load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String where = Lady.COLUMN_ID + "=?";
			String[] param = {String.valueOf(rowId)};
			Cursor cursor = db.query(Lady.TABLE_NAME, null, where, param, null, null, null);
			cursor.moveToFirst();
			// Stays null when no row has that id, which save passes back to its caller.
			Lady buyder = null;
			if (!(cursor.isAfterLast())) {
				buyder = getRecord(cursor);
			}
			cursor.close();
			return buyder;
		} finally {
			db.close();
		}
	}

	/** 最初のレコードを読み込み */
	public Lady load(String where, String param[]) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Unlike load(Long), this returns the blank Lady from the constructor when no row matches
		// or the query throws, and the exception is only logged. Only the first result row is used
		// and no ORDER BY is given, so with several matches SQLite decides which one comes back.
		Lady hand = new Lady();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, where, param, null, null, null);

			cursor.moveToFirst();
			if (!(cursor.isAfterLast())) {
				hand = getRecord(cursor);
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return hand;
	}

	/**
	 * DBからデータを取得
	 */
	public List<Lady> list() {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// All rows ordered by _id; unlike the filtered list methods, an exception here is not
			// caught and reaches the caller after the handle is closed.
			Cursor cursor = db.query(Lady.TABLE_NAME, null, null, null, null, null, Lady.COLUMN_ID);
			cursor.moveToFirst();

			List<Lady> buyderList = new ArrayList<Lady>();
			while (!cursor.isAfterLast()) {
				buyderList.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return buyderList;
		} finally {
			db.close();
		}
	}

	/* 検索 標準 */
	public List<Lady> list(String where, String param[]) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Lady> list = new ArrayList<Lady>();

		try {
			// Ordered by the date column; on an error it logs and returns the rows read so far, or
			// an empty list.
			Cursor cursor = db.query(Lady.TABLE_NAME, null, where, param, null, null, Lady.COLUMN_HIDUKE);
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

	/* 検索 ならび替え対応 */
	public List<Lady> list(String where, String param[], String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only null falls back to the date order; an empty string is passed on unchanged.
		if (sort == null) sort = Lady.COLUMN_HIDUKE;
		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, where, param, null, null, sort);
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

	/* 検索 Limit select * from lady limit ? */
	public List<Lady> listLimit(String where, String sort, int max) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Builds raw SQL, so where and sort are inserted verbatim with no bound arguments and any
		// values must already be quoted inside them. For where "checka='Y'", sort null and max 5
		// the text becomes select *  from lady WHERE checka='Y' ORDER BY hiduke limit 5; and a max
		// of 0 returns an empty list.
		String sql = "select * ";
		sql += " from " + Lady.TABLE_NAME;
		sql += (where != null) ? " WHERE " + where : "";
		sql += (sort == null) ? " ORDER BY " + Lady.COLUMN_HIDUKE : " ORDER BY " + sort;
		sql += " limit " + String.valueOf(max) + ";";
		List<Lady> list = new ArrayList<Lady>();

		try {
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(sql, null);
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

	public void closeDb() {
		if (mReadDb != null)
			mReadDb.close();
	}

	// TITLEでグループ化
	public List<Lady> listTitleGroup(String where) {
		// SQLiteDatabaseオブジェクトを取得
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Produces one row per distinct title, ordered by title, with count(*) as a second
			// column; getRecTitle reads only column 0, so each returned Lady has just its title
			// set. where has no argument array, so its values must be written into it.
			Cursor cursor = db.query(Lady.TABLE_NAME, new String[]{
					Lady.COLUMN_TITLE,
					"count(*)"
					},
					where, null, Lady.COLUMN_TITLE, null, Lady.COLUMN_TITLE);

			List<Lady> buList = new ArrayList<Lady>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				buList.add(getRecTitle(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return buList;
		} finally {
			db.close();
		}
	}

	// HIDUKEでグループ化
	public List<Lady> listHidukeGroup(String where, String sort) {
		// SQLiteDatabaseオブジェクトを取得
		SQLiteDatabase db = helper.getReadableDatabase();

		// Unlike list(where, param, sort), an empty sort also falls back to the date column here.
		if (sort == null || sort.equals("")) sort = Lady.COLUMN_HIDUKE;

		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, new String[]{
					Lady.COLUMN_HIDUKE,
					"count(*)"
					},
					where, null, Lady.COLUMN_HIDUKE, null, sort);

			List<Lady> buList = new ArrayList<Lady>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each row stands for one distinct date; building it through setHiduke also fills
				// fromy, fromm, fromd and hidukeu when the date is longer than 8 characters.
				buList.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return buList;
		} finally {
			db.close();
		}
	}

	private Lady getRecTitle(Cursor cursor) {
		Lady buy = new Lady();
		buy.setTitle(cursor.getString(0)); //TITLE
		return buy;
	}

	private Lady getRecHiduke(Cursor cursor) {
		Lady buy = new Lady();
		buy.setHiduke(cursor.getString(0)); //日付
		return buy;
	}

	private Lady getRecord(Cursor cursor) {
		// Columns are read by position, so the table's column order must be _id, title, content,
		// hiduke, checka, start, end, taion, syojyo, kibun, hcheck, sex, ketuatu1, ketuatu2,
		// weight, weight2, bmi, bmi2, bodyfatper, bodyfatper2. The callers select all columns,
		// with a null projection or select *, to keep that order, and a NULL date column makes
		// setHiduke throw.
		Lady buy = new Lady();
		buy.setRowid(cursor.getLong(0));
		buy.setTitle(cursor.getString(1));
		buy.setContent(cursor.getString(2));
		buy.setHiduke(cursor.getString(3));
		buy.setChecka(cursor.getString(4));

		buy.setStart(cursor.getString(5));
		buy.setEnd(cursor.getString(6));
		buy.setTaion(cursor.getString(7));
		buy.setSyojyo(cursor.getString(8));
		buy.setKibun(cursor.getString(9));

		buy.setHcheck(cursor.getString(10));
		buy.setSex(cursor.getString(11));
		buy.setKetuatu1(cursor.getString(12));
		buy.setKetuatu2(cursor.getString(13));
		buy.setWeight(cursor.getString(14));

		buy.setWeight2(cursor.getString(15));
		buy.setBmi(cursor.getString(16));
		buy.setBmi2(cursor.getString(17));
		buy.setBodyfatper(cursor.getString(18));
		buy.setBodyfatper2(cursor.getString(19));
		return buy;
	}
}

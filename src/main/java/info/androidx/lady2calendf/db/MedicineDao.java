/*
 * Stores, reads and deletes Medicine records in the SQLite table "medicine", reached through the
 * DatabaseOpenHelper. Writes go through setValue, which turns a Medicine into column/value pairs.
 * Reads go through getRecord, which rebuilds a Medicine from a cursor row by column position.
 * Every method that touches the database opens its own handle from the helper and closes it in a
 * finally block, so no connection is kept between calls. save writes a row and then reads it back
 * through load(Long); the list variants return all rows or filtered rows, sorted by _id, by
 * hidukefrom or by a caller-given order.
 */
package info.androidx.lady2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MedicineDao {
    /**
     * Set once in the constructor and never replaced; it is the only state this DAO keeps, and
     * each database call asks it for a fresh handle.
     */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public MedicineDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * Column names here must match the table. _id is left out on purpose, so an insert lets SQLite
     * assign the row id and an update never changes the key. Unlike getRecord, the order of the
     * puts does not matter here.
     */
    public ContentValues setValue(Medicine medicine) {
        ContentValues values = new ContentValues();
        values.put("title", medicine.getTitle());
        values.put("content", medicine.getContent());
        values.put("hidukefrom", medicine.getHidukeFrom());
        values.put("hiduketo", medicine.getHidukeTo());
        values.put("sun", medicine.getSun());
        values.put("mon", medicine.getMon());
        values.put("tue", medicine.getTue());
        values.put("wed", medicine.getWed());
        values.put("thu", medicine.getThu());
        values.put("fri", medicine.getFri());
        values.put("sat", medicine.getSat());
        values.put("sortno", medicine.getSort());
        values.put("icon", medicine.getIcon());
        values.put("filepath", medicine.getFilepath());
        values.put("btday", medicine.getBtday());
        values.put("btyear", medicine.getBtyear());
        values.put("shiteibi", medicine.getShiteibi());
        values.put("getumatu", medicine.getGetumatu());
        values.put("week1", medicine.getWeek1());
        values.put("week2", medicine.getWeek2());
        values.put("week3", medicine.getWeek3());
        values.put("week4", medicine.getWeek4());
        values.put("week5", medicine.getWeek5());
        values.put("week6", medicine.getWeek6());
        values.put("alarma", medicine.getAlarma());
        values.put("alarmb", medicine.getAlarmb());
        values.put("alarmc", medicine.getAlarmc());
        values.put("jikana", medicine.getJikana());
        values.put("jikanb", medicine.getJikanb());
        values.put("jikanc", medicine.getJikanc());
        values.put("daya", medicine.getDaya());
        values.put("dayb", medicine.getDayb());
        values.put("dayc", medicine.getDayc());
        values.put("eata", medicine.getEata());
        values.put("eatb", medicine.getEatb());
        values.put("eatc", medicine.getEatc());
        values.put("tonpuku", medicine.getTonpuku());
        return values;
    }

    public String getDirectInsert(Medicine medicine) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into medicine(");
        sql.append("_id,");
        sql.append("title,");
        sql.append("content,");
        sql.append("hidukefrom,");
        sql.append("hiduketo,");
        sql.append("sun,");
        sql.append("mon,");
        sql.append("tue,");
        sql.append("wed,");
        sql.append("thu,");
        sql.append("fri,");
        sql.append("sat,");
        sql.append("sortno,");
        sql.append("icon,");
        sql.append("filepath,");
        sql.append("btday,");
        sql.append("btyear,");
        sql.append("shiteibi,");
        sql.append("getumatu,");
        sql.append("week1,");
        sql.append("week2,");
        sql.append("week3,");
        sql.append("week4,");
        sql.append("week5,");
        sql.append("week6,");
        sql.append("alarma,");
        sql.append("alarmb,");
        sql.append("alarmc,");
        sql.append("jikana,");
        sql.append("jikanb,");
        sql.append("jikanc,");
        sql.append("daya,");
        sql.append("dayb,");
        sql.append("dayc,");
        sql.append("eata,");
        sql.append("eatb,");
        sql.append("eatc,");
        sql.append("tonpuku");
        sql.append(") VALUES (");
        sql.append(medicine.getRowid() + ",");
        sql.append("'" + medicine.getTitle() + "',");
        sql.append("'" + medicine.getContent() + "',");
        sql.append("'" + medicine.getHidukeFrom() + "',");
        sql.append("'" + medicine.getHidukeTo() + "',");
        sql.append("'" + medicine.getSun() + "',");
        sql.append("'" + medicine.getMon() + "',");
        sql.append("'" + medicine.getTue() + "',");
        sql.append("'" + medicine.getWed() + "',");
        sql.append("'" + medicine.getThu() + "',");
        sql.append("'" + medicine.getFri() + "',");
        sql.append("'" + medicine.getSat() + "',");
        sql.append(medicine.getSort() + ",");
        sql.append("'" + medicine.getIcon() + "',");
        sql.append("'" + medicine.getFilepath() + "',");
        sql.append("'" + medicine.getBtday() + "',");
        sql.append("'" + medicine.getBtyear() + "',");
        sql.append("'" + medicine.getShiteibi() + "',");
        sql.append("'" + medicine.getGetumatu() + "',");
        sql.append("'" + medicine.getWeek1() + "',");
        sql.append("'" + medicine.getWeek2() + "',");
        sql.append("'" + medicine.getWeek3() + "',");
        sql.append("'" + medicine.getWeek4() + "',");
        sql.append("'" + medicine.getWeek5() + "',");
        sql.append("'" + medicine.getWeek6() + "',");
        sql.append("'" + medicine.getAlarma() + "',");
        sql.append("'" + medicine.getAlarmb() + "',");
        sql.append("'" + medicine.getAlarmc() + "',");
        sql.append("'" + medicine.getJikana() + "',");
        sql.append("'" + medicine.getJikanb() + "',");
        sql.append("'" + medicine.getJikanc() + "',");
        sql.append("'" + medicine.getDaya() + "',");
        sql.append("'" + medicine.getDayb() + "',");
        sql.append("'" + medicine.getDayc() + "',");
        sql.append("'" + medicine.getEata() + "',");
        sql.append("'" + medicine.getEatb() + "',");
        sql.append("'" + medicine.getEatc() + "',");
        sql.append("'" + medicine.getTonpuku() + "'");
        sql.append(")");
        return "insert into calender (_id,title) values (99,'aaa')";
    }

    // INSERTorUPDATE
    public Medicine save(Medicine medicine) {
        // The same handle serves both branches; it is closed in the finally block even if insert,
        // update or the reload throws.
        SQLiteDatabase db = helper.getWritableDatabase();
        Medicine record;

        try {
            ContentValues values = setValue(medicine);

            // rowidが設定されていない場合(新規)
            Long rowid = medicine.getRowid();
            if (rowid == null) {
                // SQLiteDatabase.insert returns the new row id, or -1 on failure; in that case the
                // load below looks up _id = -1 and the method returns null.
                rowid = db.insert("medicine", null, values);
            } else {
                // nullでない場合は、当該rowidのレコードを更新
                db.update("medicine", values, "_id=?", new String[] { String.valueOf(rowid) });
            }

            // Reading the row back gives the caller the values as stored, including the _id that
            // SQLite assigned on insert (for example, a new Medicine whose rowid was null comes
            // back with its generated id).
            record = load(rowid);

        } finally {
            db.close();
        }

        return record;
    }

    public void delete(Medicine medicine) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("medicine", "_id=?", new String[] { String.valueOf(medicine.getRowid()) });
        } finally {
            db.close();
        }
    }

    /**
     * Returns null when no row has this id, unlike load(String, String[]), which returns an empty
     * Medicine. Exceptions are not caught here; they propagate to the caller after the database is
     * closed.
     */
    public Medicine load(Long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Medicine record = null;

        try {
            Cursor cursor = db.query(
                    "medicine",
                    null,
                    "_id=?",
                    new String[] { String.valueOf(id) },
                    null,
                    null,
                    null);
            cursor.moveToFirst();

            // データがある場合のみ、取得
            if (!cursor.isAfterLast()) {
                record = getRecord(cursor);
            }

            cursor.close();
        } finally {
            db.close();
        }

        return record;
    }

    /**
     * 条件によるデータ読み込み
     *
     * @param where  条件
     * @param para   パラメータ
     */
    public Medicine load(String where, String[] para) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Medicine record = new Medicine();

        try {
            Cursor cursor = db.query(
                    "medicine",
                    null,
                    where,
                    para,
                    null,
                    null,
                    null);

            cursor.moveToFirst();

            // データが取れる場合のみ以下の処理を実行
            if (!cursor.isAfterLast()) {
                record = getRecord(cursor);
            }

            cursor.close();

        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();

        }
        return record;
    }

    /**
     * データ全体をリストで取得
     *
     * @return リスト
     */
    public List<Medicine> list() {
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            final Cursor cursor = db.query(
                    "medicine",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "_id");

            List<Medicine> list = new ArrayList<>();

            cursor.moveToFirst();

            // データをすべて取得してリストに追加
            while (!cursor.isAfterLast()) {

                final Medicine record = getRecord(cursor);
                list.add(record);

                cursor.moveToNext();
            }

            cursor.close();

            return list;

        } finally {
            db.close();
        }
    }

    /**
     * データ全体(条件付)をリストで取得
     *
     * @param where 条件
     * @return リスト
     */
    public List<Medicine> list(String where, String[] para) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // リスト生成
        List<Medicine> list = new ArrayList<>();

        try {
            final Cursor cursor = db.query(
                    "medicine",
                    null,
                    where,
                    para,
                    null,
                    null,
                    "hidukefrom");

            cursor.moveToFirst();

            // カーソル数分繰り返し処理
            while (!cursor.isAfterLast()) {
                Medicine record = getRecord(cursor);
                list.add(record);

                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();
        }
        return list;
    }

    /**
     * データ全体(条件付)をリストで取得(SORT順指定)
     *
     * @param where 条件
     * @param para  パラメータ
     * @param sort  ソート
     * @return リスト
     */
    public List<Medicine> list(String where, String[] para, String sort) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null sort falls back to the same hidukefrom order as the two-argument variant. Any
        // other value is used as the ORDER BY clause as given, for example "sortno desc".
        if (sort == null) {
            sort = "hidukefrom";
        }
        // リスト生成
        List<Medicine> list = new ArrayList<>();

        try {
            final Cursor cursor = db.query(
                    "medicine",
                    null,
                    where,
                    para,
                    null,
                    null,
                    sort);
            cursor.moveToFirst();

            // カーソル数分繰り返し処理
            while (!cursor.isAfterLast()) {
                Medicine record = getRecord(cursor);
                list.add(record);

                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();
        }
        return list;
    }

    // CursorからMedicineを取得
    private Medicine getRecord(Cursor cursor) {
        Medicine record = new Medicine();
        // Index 0 is _id; reading it as a long lets save and delete pass it back as the rowid key.
        record.setRowid(cursor.getLong(0));
        record.setTitle(cursor.getString(1));
        record.setContent(cursor.getString(2));
        record.setHidukeFrom(cursor.getString(3));
        record.setHidukeTo(cursor.getString(4));
        record.setSun(cursor.getString(5));
        record.setMon(cursor.getString(6));
        record.setTue(cursor.getString(7));
        record.setWed(cursor.getString(8));
        record.setThu(cursor.getString(9));
        record.setFri(cursor.getString(10));
        record.setSat(cursor.getString(11));
        // Index 12 is sortno, the only column besides _id read as a number; every other column is
        // read as a string.
        record.setSort(cursor.getInt(12));
        record.setIcon(cursor.getString(13));
        record.setFilepath(cursor.getString(14));
        record.setBtday(cursor.getString(15));
        record.setBtyear(cursor.getString(16));
        record.setShiteibi(cursor.getString(17));
        record.setGetumatu(cursor.getString(18));
        record.setWeek1(cursor.getString(19));
        record.setWeek2(cursor.getString(20));
        record.setWeek3(cursor.getString(21));
        record.setWeek4(cursor.getString(22));
        record.setWeek5(cursor.getString(23));
        record.setWeek6(cursor.getString(24));
        record.setAlarma(cursor.getString(25));
        record.setAlarmb(cursor.getString(26));
        record.setAlarmc(cursor.getString(27));
        record.setJikana(cursor.getString(28));
        record.setJikanb(cursor.getString(29));
        record.setJikanc(cursor.getString(30));
        record.setDaya(cursor.getString(31));
        record.setDayb(cursor.getString(32));
        record.setDayc(cursor.getString(33));
        record.setEata(cursor.getString(34));
        record.setEatb(cursor.getString(35));
        record.setEatc(cursor.getString(36));
        record.setTonpuku(cursor.getString(37));
        return record;
    }
}

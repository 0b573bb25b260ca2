/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the file does not exist yet and onUpgrade when its stored schema version is below the one
 * passed to the constructor. onCreate builds eight tables and their indexes in one transaction.
 * The daymemo table takes its name and columns from DayMemo's constants, while the other tables
 * are spelled out as literals. onUpgrade applies cumulative steps keyed on oldVersion, each in its
 * own transaction. These steps give an upgraded database the same priority columns, rhiduke index
 * and iconhistory table that a fresh install gets from onCreate, so both methods must be changed
 * together whenever the schema changes.
 */
package info.androidx.lady2calendf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースヘルパークラス
*/
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/**
	 * File name in the app's database directory; changing it would make the helper open a new,
	 * empty database instead of the existing one.
	 */
	public static final String DB_NAME = "LADY2CALEND.db";	//DB名

	/**
	 * 4 is the current schema version. Raising it makes SQLiteOpenHelper call onUpgrade with the
	 * stored number, so each schema change needs a matching oldVersion block there. The null
	 * argument selects the default cursor factory.
	 */
	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, 4);
	}

	// データベースを構成するテーブルの作成
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Wraps all table and index creation in one transaction. endTransaction in the finally
		// block commits only if setTransactionSuccessful was reached, so a failing statement
		// leaves no partly built schema behind.
		db.beginTransaction();
		try {
			//日メモテーブル作成
			StringBuilder sb = new StringBuilder();
			// Each column is appended as its name, then its type and a comma. The last column
			// omits the comma before the closing parenthesis, and any added column must respect
			// that.
			sb.append("create table");
			sb.append(" " + info.androidx.lady2calendf.db.DayMemo.TABLE_NAME);
			sb.append(" (");
			// An autoincrement integer primary key, so SQLite assigns row ids that are not reused
			// after deletes.
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_ID);		//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_TITLE);	//タイトル
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_CONTENT);	//内容
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_HIDUKE);	//開始日付
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_CHECK);	//チェック
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_MARK);	//マーク
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_MARK2);	//マーク2
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_MARKID);		//マークid
			sb.append(" text,");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_MARK2ID);	//マーク2id
			sb.append(" text");
			sb.append(")");

			// execSQL runs a single statement per call, which is why each table and index is built
			// and executed separately, with the builder cleared by setLength(0) in between.
			db.execSQL(sb.toString());

			//medicineテーブル作成
			sb.setLength(0);
			// From here on, table and column names are literals rather than constants, so they
			// must be kept equal by hand to the names used elsewhere.
			sb.append("create table");
			sb.append(" medicine");
			sb.append(" (");
			sb.append("_id");		//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("title");	//内容
			sb.append(" text,");
			sb.append("content");//補足
			sb.append(" text,");
			sb.append("hidukefrom");	//開始日付
			sb.append(" text,");
			sb.append("hiduketo");		//終わり日付
			sb.append(" text,");
			sb.append("sun");	//曜日・日
			sb.append(" text,");
			sb.append("mon");	//月
			sb.append(" text,");
			sb.append("tue");//火
			sb.append(" text,");
			sb.append("wed");//水
			sb.append(" text,");
			sb.append("thu");//木
			sb.append(" text,");
			sb.append("fri");//金
			sb.append(" text,");
			sb.append("sat");//土
			sb.append(" text,");
			sb.append("sortno");//ソート順番
			sb.append(" integer,");
			sb.append("icon");//アイコン
			sb.append(" text,");
			sb.append("filepath");//添付ファイル
			sb.append(" text,");
			sb.append("btday");//誕生日
			sb.append(" text,");
			sb.append("btyear");//年
			sb.append(" text,");
			sb.append("shiteibi");//指定日
			sb.append(" text,");
			sb.append("getumatu");//月末
			sb.append(" text,");
			sb.append("week1");//第1週
			sb.append(" text,");
			sb.append("week2");//第2週
			sb.append(" text,");
			sb.append("week3");//第3週
			sb.append(" text,");
			sb.append("week4");//第4週
			sb.append(" text,");
			sb.append("week5");//第5週
			sb.append(" text,");
			sb.append("week6");//第6週
			sb.append(" text,");
			sb.append("alarma");//アラームA
			sb.append(" text,");
			sb.append("alarmb");//アラームB
			sb.append(" text,");
			sb.append("alarmc");//アラームC
			sb.append(" text,");
			sb.append("jikana");//時間A
			sb.append(" text,");
			sb.append("jikanb");//時間B
			sb.append(" text,");
			sb.append("jikanc");//時間C
			sb.append(" text,");
			sb.append("daya");//服用日数A
			sb.append(" text,");
			sb.append("dayb");//服用日数B
			sb.append(" text,");
			sb.append("dayc");//服用日数C
			sb.append(" text,");
			sb.append("eata");//飲みA
			sb.append(" text,");
			sb.append("eatb");//飲みB
			sb.append(" text,");
			sb.append("eatc");//飲みC
			sb.append(" text,");
			sb.append("tonpuku");//頓服
			sb.append(" text");
			sb.append(")");

			db.execSQL(sb.toString());


			//お知らせテーブル作成
			sb.setLength(0);
			sb.append("create table");
			sb.append(" osirase");
			sb.append(" (");
			sb.append("_id");		//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("title");	//内容
			sb.append(" text,");
			sb.append("content");//補足
			sb.append(" text,");
			sb.append("hidukefrom");	//開始日付
			sb.append(" text,");
			sb.append("hiduketo");		//終わり日付
			sb.append(" text,");
			sb.append("jikanfrom");	//開始時間
			sb.append(" text,");
			sb.append("jikanto");		//終わり時間
			sb.append(" text,");
			sb.append("sun");	//曜日・日
			sb.append(" text,");
			sb.append("mon");	//月
			sb.append(" text,");
			sb.append("tue");//火
			sb.append(" text,");
			sb.append("wed");//水
			sb.append(" text,");
			sb.append("thu");//木
			sb.append(" text,");
			sb.append("fri");//金
			sb.append(" text,");
			sb.append("sat");//土
			sb.append(" text,");
			sb.append("sortno");//ソート順番
			sb.append(" integer,");
			sb.append("icon");//アイコン
			sb.append(" text,");
			sb.append("filepath");//添付ファイル
			sb.append(" text,");
			sb.append("btday");//誕生日
			sb.append(" text,");
			sb.append("btyear");//年
			sb.append(" text,");
			sb.append("shiteibi");//指定日
			sb.append(" text,");
			sb.append("getumatu");//月末
			sb.append(" text,");
			sb.append("weekkbn");//第何週 1-6
			sb.append(" text,");
			sb.append("week1");//第1週
			sb.append(" text,");
			sb.append("week2");//第2週
			sb.append(" text,");
			sb.append("week3");//第3週
			sb.append(" text,");
			sb.append("week4");//第4週
			sb.append(" text,");
			sb.append("week5");//第5週
			sb.append(" text,");
			sb.append("week6");//第6週
			sb.append(" text,");
			sb.append("alarma");//アラームA
			sb.append(" text,");
			sb.append("alarmb");//アラームB
			sb.append(" text,");
			sb.append("alarmc");//アラームC
			sb.append(" text,");
			sb.append("jikana");//時間A
			sb.append(" text,");
			sb.append("jikanb");//時間B
			sb.append(" text,");
			sb.append("jikanc");//時間C
			sb.append(" text,");
			sb.append("daya");//服用日数A
			sb.append(" text,");
			sb.append("dayb");//服用日数B
			sb.append(" text,");
			sb.append("dayc");//服用日数C
			sb.append(" text,");
			sb.append("eata");//飲みA
			sb.append(" text,");
			sb.append("eatb");//飲みB
			sb.append(" text,");
			sb.append("eatc");//飲みC
			sb.append(" text,");
			sb.append("days");//表示終わり日数
			sb.append(" text,");
			sb.append("tuki");//表示する月
			sb.append(" text,");
			sb.append("backid");
			sb.append(" integer,");
			// Last column of osirase; onUpgrade adds this same column with ALTER TABLE for
			// databases at version 1 or older.
			sb.append("priority");	//優先度
			sb.append(" text");
			sb.append(")");

			db.execSQL(sb.toString());

			
			//TodoTテーブル作成
			sb.setLength(0);
			sb.append("create table");
			sb.append(" todo");
			sb.append(" (");
			sb.append("_id");		//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("idmedicine");	//itemid
			sb.append(" text,");
			sb.append("title");	//内容
			sb.append(" text,");
			sb.append("content");	//補足
			sb.append(" text,");
			sb.append("hiduke");	//日付
			sb.append(" text,");
			sb.append("jikanfrom");	//開始jikan
			sb.append(" text,");
			sb.append("jikanto");		//終わりjikan
			sb.append(" text,");
			sb.append("checkm");	//午前
			sb.append(" text,");
			sb.append("commenta");	// delete
			sb.append(" text,");
			sb.append("checka");	//チェック
			sb.append(" text,");
			sb.append("jikana");	//実施jikan
			sb.append(" text,");
			sb.append("commentb");	// delete
			sb.append(" text,");
			sb.append("checkb");	//チェック
			sb.append(" text,");
			sb.append("jikanb");	//実施jikan
			sb.append(" text,");
			sb.append("commentc");	// delete
			sb.append(" text,");
			sb.append("checkc");	//チェック
			sb.append(" text,");
			sb.append("jikanc");	//実施jikan
			sb.append(" text,");
			sb.append("icon");		//アイコン
			sb.append(" text,");
			sb.append("rhiduke");	//リマインダ　日付
			sb.append(" text,");
			sb.append("rjikan");	//リマインダ　時間
			sb.append(" text,");
			sb.append("backid");
			sb.append(" integer,");
			sb.append("priority");	//優先度
			sb.append(" text");
			sb.append(")");

			db.execSQL(sb.toString());

			//lady
			sb.setLength(0);
			sb.append("create table");
			sb.append(" lady");
			sb.append(" (");
			sb.append("_id");	//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("title");	//タイトル
			sb.append(" text,");
			sb.append("content");	//内容
			sb.append(" text,");
			sb.append("hiduke");	//開始日付
			sb.append(" text,");
			sb.append("checka");	//予測
			sb.append(" text,");
			sb.append("start");	//開始日付
			sb.append(" text,");
			sb.append("end");	//終了日付
			sb.append(" text,");
			sb.append("taion");	//体温
			sb.append(" text,");
			sb.append("syojyo");	//症状
			sb.append(" text,");
			sb.append("kibun");	//気分
			sb.append(" text,");
			sb.append("hcheck");
			sb.append(" text,");
			sb.append("sex");	//ＳＥＸ
			sb.append(" text,");
			sb.append("ketuatu1");	//血圧1
			sb.append(" text,");
			sb.append("ketuatu2");	//血圧2
			sb.append(" text,");
			sb.append("weight");	//体重
			sb.append(" text,");
			sb.append("weight2");	//体重
			sb.append(" text,");
			sb.append("bmi");	//BMI
			sb.append(" text,");
			sb.append("bmi2");	//BMI
			sb.append(" text,");
			sb.append("bodyfatper");	//体脂肪
			sb.append(" text,");
			sb.append("bodyfatper2");	//体脂肪
			sb.append(" text");
			sb.append(")");
			
			db.execSQL(sb.toString());

			//休日マスタ
			sb.setLength(0);
			sb.append("create table");
			sb.append(" holiday");
			sb.append(" (");
			sb.append("_id");	//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("locale");	//言語
			sb.append(" text,");
			sb.append("hiduke");	//日付
			sb.append(" text,");
			sb.append("content");	//内容
			sb.append(" text");
			sb.append(")");
			
			db.execSQL(sb.toString());


			//LadyDetail
			sb.setLength(0);
			sb.append("create table");
			sb.append(" ladydetail");
			sb.append(" (");
			sb.append("_id");	//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("shopid");	//shopid
			sb.append(" integer,");
			sb.append("name");	//name
			sb.append(" text,");
			sb.append("itemid");	//itemid
			sb.append(" integer,");
			sb.append("number");	//number
			sb.append(" integer,");
			sb.append("amount");	//amount
			// amount and weight are declared real, the only floating-point columns in the schema.
			sb.append(" real,");
			sb.append("checka");	//チェック
			sb.append(" text,");
			sb.append("weight");	//重量
			sb.append(" real");
			sb.append(")");

			db.execSQL(sb.toString());
			
			//メモ履歴テーブル
			sb.setLength(0);
			// Same iconhistory definition as the oldVersion <= 3 step in onUpgrade; the two must
			// stay identical so that fresh and upgraded databases match.
			sb.append("create table");
			sb.append(" iconhistory");
			sb.append(" (");
			sb.append("_id");		//rowid
			sb.append(" integer primary key autoincrement not null,");
			sb.append("markid");	//マークid
			sb.append(" text,");
			// Declared integer so that dates stored as numbers compare and sort numerically in the
			// two indexes below.
			sb.append("hidukei");	//日付を数値化
			sb.append(" integer");
			sb.append(")");

			db.execSQL(sb.toString());
			
			//DayMeno用 index
			sb.setLength(0);
			// Uses the literal table name daymemo, which must equal DayMemo.TABLE_NAME. Otherwise
			// this statement fails and the whole onCreate transaction rolls back.
			sb.append("create index daymemohiduke on daymemo (");
			sb.append(info.androidx.lady2calendf.db.DayMemo.COLUMN_HIDUKE);
			sb.append(")");
			
			db.execSQL(sb.toString());

			//Lady用 index
			sb.setLength(0);
			sb.append("create index buyhiduke on lady (");
			sb.append("hiduke");
			sb.append(")");
			
			db.execSQL(sb.toString());

			//Holiday用 index
			sb.setLength(0);
			// Composite index with locale first, so lookups on locale alone, or on locale and
			// hiduke together, can use it.
			sb.append("create index holidayhiduke on holiday (");
			sb.append("locale" + ",");
			sb.append("hiduke");
			sb.append(")");
			
			db.execSQL(sb.toString());

			//LadyDetailIndex作成_SeikyuId
			sb.setLength(0);
			sb.append("create index buydetailshopid on ladydetail (");
			sb.append("shopid");
			sb.append(")");
			
			db.execSQL(sb.toString());

			//LadyDetailIndex作成_itemId
			sb.setLength(0);
			sb.append("create index buydetailitemid on ladydetail (");
			sb.append("itemid");
			sb.append(")");
			
			db.execSQL(sb.toString());

			//Todo用 index
			sb.setLength(0);
			// With hiduke first, lookups by date can use this index, optionally narrowed by
			// priority. The oldVersion <= 1 upgrade step repeats this statement with the same
			// name.
			sb.append("create index todohiduke on todo (");
			sb.append("hiduke" + ",");
			sb.append("priority");
			sb.append(")");
			db.execSQL(sb.toString());

			//Todo用 rindex
			sb.setLength(0);
			sb.append("create index rhiduke on todo (");
			sb.append("rhiduke");
			sb.append(")");
			db.execSQL(sb.toString());

			//お知らせ用 index
			sb.setLength(0);
			sb.append("create index osirasepri on osirase (");
			sb.append("priority" + ",");
			sb.append("jikanfrom");
			sb.append(")");
			db.execSQL(sb.toString());

			//履歴用 index
			sb.setLength(0);
			// Together with markhiduke, covers the same column pair in both orders, so a lookup
			// led by either hidukei or markid can use an index.
			sb.append("create index hidukemark on iconhistory (");
			sb.append("hidukei" + ",");
			sb.append("markid");
			sb.append(")");
			db.execSQL(sb.toString());

			//履歴用 index
			sb.setLength(0);
			sb.append("create index markhiduke on iconhistory (");
			sb.append("markid" + ",");
			sb.append("hidukei");
			sb.append(")");
			db.execSQL(sb.toString());


			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * データベース更新処理
	 * @param db データベースハンドラ
	 * @param oldVersion 更新前バージョン
	 * @param newVersion 更新後バージョン
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Steps are cumulative and run in version order: each block runs when oldVersion is at or
		// below its number. A version-1 database runs all three blocks, a version-2 database runs
		// the last two (the rhiduke index, then iconhistory), and a version-3 database runs only
		// the last.
		if (oldVersion <= 1) {
			//優先度を追加
			db.beginTransaction();
			try {
				StringBuilder sb = new StringBuilder();
				// ADD COLUMN gives the new priority column a null value in every existing row.
				sb.append("ALTER TABLE todo");
				sb.append(" ADD COLUMN");
				sb.append(" " + "priority" + " text");

				db.execSQL(sb.toString());

				sb.setLength(0);
				sb.append("ALTER TABLE osirase");
				sb.append(" ADD COLUMN");
				sb.append(" " + "priority" + " text");

				db.execSQL(sb.toString());

				sb.setLength(0);
				sb.append("UPDATE osirase");	//通常にセット
				sb.append(" SET " + "priority" + " = '3'");

				db.execSQL(sb.toString());

				sb.setLength(0);
				sb.append("UPDATE todo");	//通常にセット
				sb.append(" SET " + "priority" + " = '3'");

				db.execSQL(sb.toString());

				//Todo用 index
				sb.setLength(0);
				// Must come after the ALTER TABLE above because the index covers priority; its
				// name and columns match onCreate.
				sb.append("create index todohiduke on todo (");
				sb.append("hiduke" + ",");
				sb.append("priority");
				sb.append(")");
				db.execSQL(sb.toString());

				//お知らせ用 index
				sb.setLength(0);
				sb.append("create index osirasepri on osirase (");
				sb.append("priority" + ",");
				sb.append("jikanfrom");
				sb.append(")");
				db.execSQL(sb.toString());

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		
		if (oldVersion <= 2) {
			//リマインダ日付のindexを追加
			db.beginTransaction();
			try {
				StringBuilder sb = new StringBuilder();

				//Todo用 rindex
				sb.append("create index rhiduke on todo (");
				sb.append("rhiduke");
				sb.append(")");
				db.execSQL(sb.toString());

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		
		
		// Uses create table without if not exists, so this step relies on iconhistory being absent
		// at these versions; the table and both indexes match onCreate.
		if (oldVersion <= 3) {
			//履歴テーブルを追加
			db.beginTransaction();
			try {
				//メモ履歴テーブル
				StringBuilder sb = new StringBuilder();
				sb.append("create table");
				sb.append(" iconhistory");
				sb.append(" (");
				sb.append("_id");		//rowid
				sb.append(" integer primary key autoincrement not null,");
				sb.append("markid");	//マークid
				sb.append(" text,");
				sb.append("hidukei");	//日付を数値化
				sb.append(" integer");
				sb.append(")");

				db.execSQL(sb.toString());

				//履歴用 index
				sb.setLength(0);
				sb.append("create index hidukemark on iconhistory (");
				sb.append("hidukei" + ",");
				sb.append("markid");
				sb.append(")");
				db.execSQL(sb.toString());

				//履歴用 index
				sb.setLength(0);
				sb.append("create index markhiduke on iconhistory (");
				sb.append("markid" + ",");
				sb.append("hidukei");
				sb.append(")");
				db.execSQL(sb.toString());
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}

/*
 * Holds one row of the lady table as strings, plus the column-name constants that LadyDao uses to
 * read and write that table. The constructor runs ini(), which sets every String field to an empty
 * string and every int and long field to zero, while rowid stays null until set; LadyDao.save
 * treats a null rowid as a row not yet stored. setHiduke also splits the date string into year,
 * month and day fields and derives hidukeu from them, so those values follow only from setHiduke.
 * checkEmpty decides whether a record holds any user data, and toString chooses between a short
 * and a long form.
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

import info.androidx.lady2calendf.util.UtilString;

import java.io.Serializable;

public class Lady implements Serializable {
	public static final String TABLE_NAME = "lady";

	/**
	 * Each COLUMN_X holds the SQL column name, and its COLUMN_X_NAME is equal to it except for the
	 * id, date and check pairs, so table access must use COLUMN_ID, COLUMN_HIDUKE and COLUMN_CHECK
	 * for those three.
	 */
	public static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";

	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_START = "start";
	public static final String COLUMN_START_NAME = "start";
	public static final String COLUMN_END = "end";
	public static final String COLUMN_END_NAME = "end";

	public static final String COLUMN_TAION = "taion";
	public static final String COLUMN_TAION_NAME = "taion";
	public static final String COLUMN_SYOJYO = "syojyo";
	public static final String COLUMN_SYOJYO_NAME = "syojyo";
	public static final String COLUMN_KIBUN = "kibun";
	public static final String COLUMN_KIBUN_NAME = "kibun";

	public static final String COLUMN_HCHECK = "hcheck";
	public static final String COLUMN_HCHECK_NAME = "hcheck";
	public static final String COLUMN_SEX = "sex";
	public static final String COLUMN_SEX_NAME = "sex";

	public static final String COLUMN_KATUATU1 = "ketuatu1";
	public static final String COLUMN_KATUATU1_NAME = "ketuatu1";
	public static final String COLUMN_KATUATU2 = "ketuatu2";
	public static final String COLUMN_KATUATU2_NAME = "ketuatu2";

	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_NAME = "weight";
	public static final String COLUMN_WEIGHT2 = "weight2";
	public static final String COLUMN_WEIGHT2_NAME = "weight2";

	public static final String COLUMN_BMI = "bmi";
	public static final String COLUMN_BMI_NAME = "bmi";
	public static final String COLUMN_BMI2 = "bmi2";
	public static final String COLUMN_BMI2_NAME = "bmi2";
	public static final String COLUMN_BODYFATPER = "bodyfatper";
	public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";
	public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
	public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";

	/**
	 * Flag values for start, end and sex; checkEmpty compares with the literal "Y", so only
	 * YESNO_YES marks those fields as filled.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";

	/**
	 * ini() does not touch this; it starts false, so toString prints only the title until
	 * setTostringLong(true) is called.
	 */
	private boolean istostringLong; // true = すべてのデータ表示
	private Long rowid = null;
	private String title = null;
	private String content = null;
	private String hiduke = null; //呼び出し用年月日日
	private String checka = null;
	private String start = null;
	private String end = null;

	private String taion = null;
	private String syojyo = null;
	private String kibun = null;
	private String hcheck = null;
	private String sex = null;

	private String ketuatu1 = null;
	private String ketuatu2 = null;
	private String weight = null;
	private String weight2 = null;
	private String bmi = null;

	private String bmi2 = null;
	private String bodyfatper = null;
	private String bodyfatper2 = null;

	private String extetion = null;

	/**
	 * fromy, fromm and fromd are filled by setHiduke; toy, tom and tod change only through their
	 * own setters and otherwise stay 0.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;

	/**
	 * Has no setter: it changes only in setHiduke, for a date string longer than 8 characters, and
	 * in ini(), which zeroes it.
	 */
	private long hidukeu;
	private int ret1;
	private int ret2;
	private int ret3;

	public Lady() {
		ini();
	}

	/**
	 * rowid and the toString flag are not reset here, so calling this on a loaded record clears
	 * its data but keeps its identity.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		start = "";
		end = "";

		taion = "";
		syojyo = "";
		kibun = "";
		hcheck = "";
		sex = "";

		ketuatu1 = "";
		ketuatu2 = "";
		weight = "";
		weight2 = "";
		bmi = "";

		bmi2 = "";
		bodyfatper = "";
		bodyfatper2 = "";

		extetion = "";

		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
		hidukeu = 0;
		ret1 = 0;
		ret2 = 0;
		ret3 = 0;
	}

	/* toString表示変更 */

	public void setTostringLong(boolean bol) {
		istostringLong = bol;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// This getter and the others that test for null replace a null field with "" and store it,
		// which also protects later checkEmpty calls; getTitle, getTaion, getSyojyo, getKibun,
		// getSex, getHcheck and getExtetion return the field unchanged.
		if (content == null) content = "";
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) hiduke = "";
		return hiduke;
	}

	public void setHiduke(String hiduke_) {
		hiduke = hiduke_;
		// Above 8 characters the year is read from characters 0-3, the month from 5-6 and the day
		// from 8-9; the characters at 4 and 7 are not checked, and a part such as "03" parses to
		// 3. A 9-character value throws StringIndexOutOfBoundsException, non-digit parts throw
		// NumberFormatException, and null throws NullPointerException here. Strings of 8
		// characters or fewer leave fromy, fromm, fromd and hidukeu unchanged.
		if (hiduke_.length() > 8) {
			fromy = Integer.parseInt(hiduke_.substring(0, 4));
			fromm = Integer.parseInt(hiduke_.substring(5, 7));
			fromd = Integer.parseInt(hiduke_.substring(8, 10));
			hidukeu = UtilString.getJuliusGetL(fromy, fromm, fromd);
		}
	}

	public String getChecka() {
		if (checka == null) checka = "";
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getStart() {
		if (start == null) start = "";
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		if (end == null) end = "";
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getTaion() {
		return taion;
	}

	public void setTaion(String taion) {
		this.taion = taion;
	}

	public String getSyojyo() {
		return syojyo;
	}

	public void setSyojyo(String syojyo) {
		this.syojyo = syojyo;
	}

	public String getKibun() {
		return kibun;
	}

	public void setKibun(String kibun) {
		this.kibun = kibun;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex_) {
		sex = sex_;
	}

	public String getHcheck() {
		return hcheck;
	}

	public void setHcheck(String hcheck) {
		this.hcheck = hcheck;
	}

	public String getKetuatu1() {
		if (ketuatu1 == null) ketuatu1 = "";
		return ketuatu1;
	}

	public void setKetuatu1(String ketuatu1) {
		this.ketuatu1 = ketuatu1;
	}

	public String getKetuatu2() {
		if (ketuatu2 == null) ketuatu2 = "";
		return ketuatu2;
	}

	public void setKetuatu2(String ketuatu2) {
		this.ketuatu2 = ketuatu2;
	}

	public String getWeight() {
		if (weight == null) weight = "";
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight2() {
		if (weight2 == null) weight2 = "";
		return weight2;
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}

	public String getBmi() {
		if (bmi == null) bmi = "";
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getBmi2() {
		if (bmi2 == null) bmi2 = "";
		return bmi2;
	}

	public void setBmi2(String bmi2_) {
		bmi2 = bmi2_;
	}

	public String getBodyfatper() {
		if (bodyfatper == null) bodyfatper = "";
		return bodyfatper;
	}

	public void setBodyfatper(String bodyfatper_) {
		bodyfatper = bodyfatper_;
	}

	public String getBodyfatper2() {
		if (bodyfatper2 == null) bodyfatper2 = "";
		return bodyfatper2;
	}

	public void setBodyfatper2(String bodyfatper2) {
		this.bodyfatper2 = bodyfatper2;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public int getFromy() {
		return fromy;
	}

	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	public int getFromm() {
		return fromm;
	}

	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	public int getFromd() {
		return fromd;
	}

	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	public int getToy() {
		return toy;
	}

	public void setToy(int toy) {
		this.toy = toy;
	}

	public int getTom() {
		return tom;
	}

	public void setTom(int tom) {
		this.tom = tom;
	}

	public int getTod() {
		return tod;
	}

	public void setTod(int tod) {
		this.tod = tod;
	}

	public long getHidukeU() {
		return hidukeu;
	}

	public int getRet1() {
		return ret1;
	}

	public void setRet1(int ret1) {
		this.ret1 = ret1;
	}

	public int getRet2() {
		return ret2;
	}

	public void setRet2(int ret2) {
		this.ret2 = ret2;
	}

	public int getRet3() {
		return ret3;
	}

	public void setRet3(int ret3) {
		this.ret3 = ret3;
	}

	// toStringをオーバーライドする
	@Override
	public String toString() {
		// In long mode the three strings are joined with no separator; content and date go through
		// null-replacing getters, but a null title is appended as "null".
		StringBuilder sb = new StringBuilder();

		if (istostringLong) {
			sb.append(getTitle());
			sb.append(getContent());
			sb.append(getHiduke());
		} else {
			sb.append(getTitle());
		}
		return sb.toString();
	}

	/** 各データがすべて空ならtrue */
	public boolean checkEmpty() {
		// start, end and sex count as filled only when equal to "Y", so "N" or "U" still counts as
		// empty; the date, extetion, rowid and numeric fields are not checked, so a record that
		// has only a date returns true. Fields are read directly, so a field set to null and not
		// yet passed through a null-replacing getter throws NullPointerException.
		boolean bolEmpty = true;
		if (!title.equals("")) bolEmpty = false;
		if (!content.equals("")) bolEmpty = false;

		if (!checka.equals("")) bolEmpty = false;
		if (start.equals("Y")) bolEmpty = false;
		if (end.equals("Y")) bolEmpty = false;

		if (!taion.equals("")) bolEmpty = false;
		if (!syojyo.equals("")) bolEmpty = false;
		if (!kibun.equals("")) bolEmpty = false;
		if (!hcheck.equals("")) bolEmpty = false;
		if (sex.equals("Y")) bolEmpty = false;

		if (!ketuatu1.equals("")) bolEmpty = false;
		if (!ketuatu2.equals("")) bolEmpty = false;
		if (!weight.equals("")) bolEmpty = false;
		if (!weight2.equals("")) bolEmpty = false;
		if (!bmi.equals("")) bolEmpty = false;

		if (!bmi2.equals("")) bolEmpty = false;
		if (!bodyfatper.equals("")) bolEmpty = false;
		if (!bodyfatper2.equals("")) bolEmpty = false;

		return bolEmpty;
	}

}

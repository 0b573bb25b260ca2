/*
 * Mutable holder for one notice row, with a plain getter and setter per column. The two date
 * setters do more: after storing the string, they parse year, month and day into int fields. Those
 * int fields have getters but no setters of their own, so they change only through setHidukeFrom
 * and setHidukeTo. The constants name the table and the id and hidukefrom columns. Fields missing
 * from Medicine include jikanFrom, jikanTo, weekkbn, days, tuki, priority and backid.
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

/**
 * One row of the "osirase" table (recurring notices). Text starts as "". setHidukeFrom and
 * setHidukeTo also set the from/to year, month and day that CalenUtil reads. backid stays null
 * unless imported (todo.idmedicine is relinked through it).
 */
public class Osirase {
	public static final String TABLE_NAME = "osirase";
	public static final String COLUMN_ID = BaseColumns._ID;
	/**
	 * hidukefrom is the only column besides _id that gets a constant here.
	 */
	public static final String COLUMN_HIDUKEFROM = "hidukefrom";

	/**
	 * Boxed and starting null, so a record without a row id yet can be told apart from any real
	 * id.
	 */
	private Long rowid = null;
	private String title = "";
	private String content = "";
	private String hidukeFrom = "";
	private String hidukeTo = "";
	private String jikanFrom = "";
	private String jikanTo = "";
	private String sun = "";
	private String mon = "";
	private String tue = "";
	private String wed = "";
	private String thu = "";
	private String fri = "";
	private String sat = "";
	/**
	 * A primitive int, so sort starts at 0 and can never be null.
	 */
	private int sort = 0;
	private String icon = "";
	private String filepath = "";
	private String btday = "";
	private String btyear = "";
	private String shiteibi = "";
	private String getumatu = "";
	private String weekkbn = "";
	private String week1 = "";
	private String week2 = "";
	private String week3 = "";
	private String week4 = "";
	private String week5 = "";
	private String week6 = "";
	private String alarma = "";
	private String alarmb = "";
	private String alarmc = "";
	private String jikana = "";
	private String jikanb = "";
	private String jikanc = "";
	private String daya = "";
	private String dayb = "";
	private String dayc = "";
	private String eata = "";
	private String eatb = "";
	private String eatc = "";
	private String days = "";
	private String tuki = "";
	private String priority = "";
	/**
	 * Boxed like rowid, so an unset value is null rather than 0.
	 */
	private Long backid = null;

	/**
	 * These six fields start at 0 and only the two date setters write them.
	 */
	private int fromy = 0;
	private int fromm = 0;
	private int fromd = 0;
	private int toy = 0;
	private int tom = 0;
	private int tod = 0;

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

	/**
	 * Returns the string as stored, even when it was too short to parse.
	 */
	public String getHidukeFrom() { return hidukeFrom; }

	/** yyyy?mm?dd: also sets fromy/fromm/fromd */
	public void setHidukeFrom(String hidukeFrom) {
		// The string is stored before parsing. If parseInt throws partway through, hidukeFrom
		// keeps the new value while fromy, fromm and fromd may already be partly updated.
		this.hidukeFrom = hidukeFrom;
		// A string of 8 characters or fewer, such as the default "", leaves fromy, fromm and fromd
		// untouched, so they keep their earlier values or stay 0. A longer string needs digits at
		// indexes 0-3, 5-6 and 8-9: a 9-character string throws StringIndexOutOfBoundsException.
		if (hidukeFrom.length() > 8) {
			// Indexes 4 and 7 are skipped whatever they hold, so any separator works.
			fromy = Integer.parseInt(hidukeFrom.substring(0, 4));
			// parseInt accepts a leading zero, so "07" becomes 7.
			fromm = Integer.parseInt(hidukeFrom.substring(5, 7));
			// Characters after index 9 are ignored, so a string with more text after the day still
			// parses.
			fromd = Integer.parseInt(hidukeFrom.substring(8, 10));
		}
	}

	public String getHidukeTo() { return hidukeTo; }

	/** yyyy?mm?dd: also sets toy/tom/tod */
	public void setHidukeTo(String hidukeTo) {
		// The same rules as setHidukeFrom, applied to toy, tom and tod. A null argument is stored
		// first and then length() throws NullPointerException.
		this.hidukeTo = hidukeTo;
		if (hidukeTo.length() > 8) {
			toy = Integer.parseInt(hidukeTo.substring(0, 4));
			tom = Integer.parseInt(hidukeTo.substring(5, 7));
			tod = Integer.parseInt(hidukeTo.substring(8, 10));
		}
	}

	/**
	 * Each of these returns the part taken from the last string longer than 8 characters given to
	 * the matching setter, or 0 if there was none.
	 */
	public int getFromy() { return fromy; }
	public int getFromm() { return fromm; }
	public int getFromd() { return fromd; }
	public int getToy() { return toy; }
	public int getTom() { return tom; }
	public int getTod() { return tod; }

	public String getJikanFrom() { return jikanFrom; }
	public void setJikanFrom(String jikanFrom) { this.jikanFrom = jikanFrom; }

	public String getJikanTo() { return jikanTo; }
	public void setJikanTo(String jikanTo) { this.jikanTo = jikanTo; }

	public String getSun() { return sun; }
	public void setSun(String sun) { this.sun = sun; }

	public String getMon() { return mon; }
	public void setMon(String mon) { this.mon = mon; }

	public String getTue() { return tue; }
	public void setTue(String tue) { this.tue = tue; }

	public String getWed() { return wed; }
	public void setWed(String wed) { this.wed = wed; }

	public String getThu() { return thu; }
	public void setThu(String thu) { this.thu = thu; }

	public String getFri() { return fri; }
	public void setFri(String fri) { this.fri = fri; }

	public String getSat() { return sat; }
	public void setSat(String sat) { this.sat = sat; }

	public int getSort() { return sort; }
	public void setSort(int sort) { this.sort = sort; }

	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }

	public String getFilepath() { return filepath; }
	public void setFilepath(String filepath) { this.filepath = filepath; }

	public String getBtday() { return btday; }
	public void setBtday(String btday) { this.btday = btday; }

	public String getBtyear() { return btyear; }
	public void setBtyear(String btyear) { this.btyear = btyear; }

	public String getShiteibi() { return shiteibi; }
	public void setShiteibi(String shiteibi) { this.shiteibi = shiteibi; }

	public String getGetumatu() { return getumatu; }
	public void setGetumatu(String getumatu) { this.getumatu = getumatu; }

	public String getWeekkbn() { return weekkbn; }
	public void setWeekkbn(String weekkbn) { this.weekkbn = weekkbn; }

	public String getWeek1() { return week1; }
	public void setWeek1(String week1) { this.week1 = week1; }

	public String getWeek2() { return week2; }
	public void setWeek2(String week2) { this.week2 = week2; }

	public String getWeek3() { return week3; }
	public void setWeek3(String week3) { this.week3 = week3; }

	public String getWeek4() { return week4; }
	public void setWeek4(String week4) { this.week4 = week4; }

	public String getWeek5() { return week5; }
	public void setWeek5(String week5) { this.week5 = week5; }

	public String getWeek6() { return week6; }
	public void setWeek6(String week6) { this.week6 = week6; }

	public String getAlarma() { return alarma; }
	public void setAlarma(String alarma) { this.alarma = alarma; }

	public String getAlarmb() { return alarmb; }
	public void setAlarmb(String alarmb) { this.alarmb = alarmb; }

	public String getAlarmc() { return alarmc; }
	public void setAlarmc(String alarmc) { this.alarmc = alarmc; }

	public String getJikana() { return jikana; }
	public void setJikana(String jikana) { this.jikana = jikana; }

	public String getJikanb() { return jikanb; }
	public void setJikanb(String jikanb) { this.jikanb = jikanb; }

	public String getJikanc() { return jikanc; }
	public void setJikanc(String jikanc) { this.jikanc = jikanc; }

	public String getDaya() { return daya; }
	public void setDaya(String daya) { this.daya = daya; }

	public String getDayb() { return dayb; }
	public void setDayb(String dayb) { this.dayb = dayb; }

	public String getDayc() { return dayc; }
	public void setDayc(String dayc) { this.dayc = dayc; }

	public String getEata() { return eata; }
	public void setEata(String eata) { this.eata = eata; }

	public String getEatb() { return eatb; }
	public void setEatb(String eatb) { this.eatb = eatb; }

	public String getEatc() { return eatc; }
	public void setEatc(String eatc) { this.eatc = eatc; }

	public String getDays() { return days; }
	public void setDays(String days) { this.days = days; }

	public String getTuki() { return tuki; }
	public void setTuki(String tuki) { this.tuki = tuki; }

	public String getPriority() { return priority; }
	public void setPriority(String priority) { this.priority = priority; }

	public Long getBackid() { return backid; }
	public void setBackid(Long backid) { this.backid = backid; }
}

/*
 * Mutable holder with one field per column, each with a plain getter and setter that run no
 * checks. Unlike Osirase, it defines no table or column constants. Its date setters store only the
 * string and derive no year, month or day fields. rowid is the only field that starts null: every
 * string starts as "" and sort starts at 0, so a getter returns null only after a setter has
 * stored null.
 */
package info.androidx.lady2calendf.db;

/**
 * One row of the "medicine" table, as MedicineDao maps it. Text starts as "".
 */
public class Medicine {

	/**
	 * Boxed, so null can mean that no row id has been assigned yet, as distinct from any real id.
	 */
	private Long rowid = null;
	private String title = "";
	private String content = "";
	/**
	 * Both dates are plain strings with no parsing or format check, unlike Osirase.setHidukeFrom
	 * and setHidukeTo.
	 */
	private String hidukeFrom = "";
	private String hidukeTo = "";
	/**
	 * The seven weekday fields are independent strings; nothing here ties them together or limits
	 * their values.
	 */
	private String sun = "";
	private String mon = "";
	private String tue = "";
	private String wed = "";
	private String thu = "";
	private String fri = "";
	private String sat = "";
	/**
	 * sort is the only primitive field, so it can never be null.
	 */
	private int sort = 0;
	private String icon = "";
	private String filepath = "";
	private String btday = "";
	private String btyear = "";
	private String shiteibi = "";
	private String getumatu = "";
	/**
	 * week1 to week6 are six separate strings, and this class does not check any of them.
	 */
	private String week1 = "";
	private String week2 = "";
	private String week3 = "";
	private String week4 = "";
	private String week5 = "";
	private String week6 = "";
	/**
	 * The a, b and c suffixes form three parallel sets across the alarm, jikan, day and eat
	 * fields. This class does not keep the sets consistent, so code that fills one set must fill
	 * the matching fields itself.
	 */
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
	private String tonpuku = "";

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

	public String getHidukeFrom() { return hidukeFrom; }
	public void setHidukeFrom(String hidukeFrom) { this.hidukeFrom = hidukeFrom; }

	public String getHidukeTo() { return hidukeTo; }
	public void setHidukeTo(String hidukeTo) { this.hidukeTo = hidukeTo; }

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

	/**
	 * setSort takes a primitive int, so unlike the string setters it cannot store null.
	 */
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

	public String getTonpuku() { return tonpuku; }
	public void setTonpuku(String tonpuku) { this.tonpuku = tonpuku; }
}

/*
 * Holds one row of the daymemo table, with the table and column name constants that
 * DatabaseOpenHelper uses to create it, plus in-memory date parts and a toString mode flag. The
 * plain COLUMN_* constants are the actual column names; the *_NAME variants differ from them for
 * id, date and check. The constructor runs ini(), which blanks the text fields and zeroes the date
 * parts. Setting hiduke also fills fromy, fromm and fromd when the value is longer than 8
 * characters.
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

public class DayMemo { 
	
	/**
	 * データベーステーブル名
	 */
	public static final String TABLE_NAME = "daymemo";
	
	/**
	 * カラム名 rowID
	 */
	public static final String COLUMN_ID = BaseColumns._ID;
	
	/**
	 * カラム名 rowID
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	
	/**
	 * カラム名 タイトル
	 */
	public static final String COLUMN_TITLE_NAME = "title";
	
	/**
	 * カラム名 タイトル
	 */
	public static final String COLUMN_TITLE = "title";
	
	/**
	 * カラム名 内容
	 */
	public static final String COLUMN_CONTENT_NAME = "content";
	
	/**
	 * カラム名 内容
	 */
	public static final String COLUMN_CONTENT = "content";
	
	/**
	 * カラム名 日付
	 */
	public static final String COLUMN_HIDUKE_NAME = "date";
	
	/**
	 * カラム名 日付
	 */
	public static final String COLUMN_HIDUKE = "hiduke";
	
	/**
	 * カラム名 チェック
	 */
	public static final String COLUMN_CHECK_NAME = "check";
	
	/**
	 * カラム名 チェック
	 */
	public static final String COLUMN_CHECK = "checka";
	
	/**
	 * カラム名 マーク
	 */
	public static final String COLUMN_MARK_NAME = "mark";
	
	/**
	 * カラム名 マーク
	 */
	public static final String COLUMN_MARK = "mark";
	
	/**
	 * カラム名 マーク2
	 */
	public static final String COLUMN_MARK2_NAME = "mark2";
	
	/**
	 * カラム名 マーク2
	 */
	public static final String COLUMN_MARK2 = "mark2";

	/**
	 * カラム名 マークid
	 */
	public static final String COLUMN_MARKID_NAME = "markid";
	
	/**
	 * カラム名 マークid
	 */
	public static final String COLUMN_MARKID = "markid";
	
	/**
	 * カラム名 マーク2id
	 */
	public static final String COLUMN_MARK2ID_NAME = "mark2id";
	
	/**
	 * カラム名 マーク2id
	 */
	public static final String COLUMN_MARK2ID = "mark2id";
	

	/**
	 * Defaults to false, so toString returns only the title until setTostringLong(true) is called.
	 */
	private boolean istostringLong;
	
	private Long rowid = null;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	
	/**
	 * Has no column in daymemo; ini() resets it to an empty string.
	 */
	private String extetion = null;
	
	/**
	 * The from* parts are filled by setHiduke or by their setters; the to* parts change only
	 * through their setters and ini().
	 */
	private int fromy = 0;
	private int fromm = 0;
	private int fromd = 0;
	private int toy = 0;
	private int tom = 0;
	private int tod = 0;
	
	public DayMemo() {
		ini();
	}
	
	/**
	 * rowid and istostringLong are not reset, so a reused object keeps its row id and its toString
	 * mode.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		
		extetion = "";
		
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}

	public void setTostringLong(boolean b) {
		istostringLong = b;
		
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * Unlike most getters here, returns the stored value as is, so it can be null after
	 * setTitle(null); getChecka behaves the same way.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * hiduke must not be null, since length() is called on it. For values longer than 8
	 * characters, reads characters 0-3 as the year, 5-6 as the month and 8-9 as the day, skipping
	 * whatever sits at positions 4 and 7. Leading zeros drop out, so month 03 becomes 3. Shorter
	 * values leave the from* fields unchanged. Non-digits in those positions make parseInt throw
	 * NumberFormatException.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		if (hiduke.length() > 8) {
			fromy = Integer.parseInt(hiduke.substring(0, 4));
			fromm = Integer.parseInt(hiduke.substring(5, 7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));
			
		}
		
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getMark() {
		if (mark == null) {
			mark = "";
		}
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMark2() {
		if (mark2 == null) {
			mark2 = "";
		}
		return mark2;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public String getMarkid() {
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public String getMark2id() {
		if (mark2id == null) {
			mark2id = "";
		}
		return mark2id;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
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

	
	@Override
	public String toString() {
		// In long mode, joins title, content and hiduke with no separators; otherwise uses only
		// the title. A null title is appended as the text null.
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

}

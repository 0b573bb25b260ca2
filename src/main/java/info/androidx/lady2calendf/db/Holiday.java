/*
 * Plain holder for one holiday row: an id plus locale, date and description text. The constants
 * name the table and the columns that lookups and sorting use.
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

/**
 * One row of the "holiday" table (休日マスタ). Text starts as "".
 */
public class Holiday {
	public static final String TABLE_NAME = "holiday";
	public static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_HIDUKE = "hiduke";

	/**
	 * Stays null until a row id is set; HolidayDao.save inserts when it is null and updates
	 * otherwise.
	 */
	private Long rowid = null;
	private String locale = "";
	private String hiduke = "";
	private String content = "";

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	public String getLocale() { return locale; }
	public void setLocale(String locale) { this.locale = locale; }

	public String getHiduke() { return hiduke; }
	public void setHiduke(String hiduke) { this.hiduke = hiduke; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}

package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

/**
 * One row of the "iconhistory" table: a mark and when it was used (epoch ms).
 */
public class Iconhistory {
	public static final String TABLE_NAME = "iconhistory";
	public static final String COLUMN_ID = BaseColumns._ID;

	private Long rowid = null;
	private String markid = "";
	private long hidukei = 0;

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	public String getMarkid() { return markid; }
	public void setMarkid(String markid) { this.markid = markid; }

	public long getHidukei() { return hidukei; }
	public void setHidukei(long hidukei) { this.hidukei = hidukei; }
}

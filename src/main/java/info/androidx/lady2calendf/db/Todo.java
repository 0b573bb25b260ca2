package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * One row of the "todo" table. Serializable because it travels as the KEY_TODO extra.
 * Text starts as "", idmedicine (the linked osirase _id) reads 0 when unset, backid stays null
 * until set, and priority starts at "3" (通常).
 */
public class Todo implements Serializable {
	public static final String TABLE_NAME = "todo";
	public static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_HIDUKE = "hiduke";

	private Long rowid = null;
	private Long idmedicine = 0L;
	private String title = "";
	private String content = "";
	private String hiduke = "";
	private String jikanFrom = "";
	private String jikanTo = "";
	private String checkm = "";
	private String commenta = "";
	private String checka = "";
	private String jikana = "";
	private String commentb = "";
	private String checkb = "";
	private String jikanb = "";
	private String commentc = "";
	private String checkc = "";
	private String jikanc = "";
	private String icon = "";
	private String rhiduke = "";
	private String rjikan = "";
	/**
	 * Read back from the database through an isNull check, so a NULL column stays null here.
	 */
	private Long backid = null;
	private String priority = "3";

	/**
	 * hidukey, hidukem and hiduked are written only by setHiduke and stay 0 until it is given a
	 * string longer than 8 characters.
	 */
	private int hidukey;
	private int hidukem;
	private int hiduked;

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	/** Never null: 0 when not linked to an osirase row. */
	public Long getIdmedicine() {
		if (idmedicine == null) idmedicine = 0L;
		return idmedicine;
	}
	public void setIdmedicine(Long idmedicine) { this.idmedicine = idmedicine; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

	public String getHiduke() { return hiduke; }

	/** yyyy?mm?dd: also sets year, month and day, as Lady does. */
	public void setHiduke(String hiduke_) {
		hiduke = hiduke_;
		// For a 10-character yyyy?mm?dd string, chars 0-3 give the year, 5-6 the month and 8-9 the
		// day. The separators at 4 and 7 are skipped, so any single character works. Shorter
		// strings, including "", leave the previous numbers in place, and non-digits in those
		// spots throw NumberFormatException.
		if (hiduke_.length() > 8) {
			hidukey = Integer.parseInt(hiduke_.substring(0, 4));
			hidukem = Integer.parseInt(hiduke_.substring(5, 7));
			hiduked = Integer.parseInt(hiduke_.substring(8, 10));
		}
	}

	public int getHidukey() { return hidukey; }
	public int getHidukem() { return hidukem; }
	public int getHiduked() { return hiduked; }

	public String getJikanFrom() { return jikanFrom; }
	public void setJikanFrom(String jikanFrom) { this.jikanFrom = jikanFrom; }

	public String getJikanTo() { return jikanTo; }
	public void setJikanTo(String jikanTo) { this.jikanTo = jikanTo; }

	public String getCheckm() { return checkm; }
	public void setCheckm(String checkm) { this.checkm = checkm; }

	public String getCommenta() { return commenta; }
	public void setCommenta(String commenta) { this.commenta = commenta; }

	public String getChecka() { return checka; }
	public void setChecka(String checka) { this.checka = checka; }

	public String getJikana() { return jikana; }
	public void setJikana(String jikana) { this.jikana = jikana; }

	public String getCommentb() { return commentb; }
	public void setCommentb(String commentb) { this.commentb = commentb; }

	public String getCheckb() { return checkb; }
	public void setCheckb(String checkb) { this.checkb = checkb; }

	public String getJikanb() { return jikanb; }
	public void setJikanb(String jikanb) { this.jikanb = jikanb; }

	public String getCommentc() { return commentc; }
	public void setCommentc(String commentc) { this.commentc = commentc; }

	public String getCheckc() { return checkc; }
	public void setCheckc(String checkc) { this.checkc = checkc; }

	public String getJikanc() { return jikanc; }
	public void setJikanc(String jikanc) { this.jikanc = jikanc; }

	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }

	public String getRhiduke() { return rhiduke; }
	public void setRhiduke(String rhiduke) { this.rhiduke = rhiduke; }

	public String getRjikan() { return rjikan; }
	public void setRjikan(String rjikan) { this.rjikan = rjikan; }

	public Long getBackid() { return backid; }
	public void setBackid(Long backid) { this.backid = backid; }

	public String getPriority() { return priority; }
	public void setPriority(String priority) { this.priority = priority; }
}

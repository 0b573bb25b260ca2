/*
 * Holds one row of the bunrui table as a Serializable value object, together with the table and
 * column name constants for use in queries. The constructor runs ini(), which sets every text
 * field to an empty string, nocode to 0 and nosort to INISORT, and leaves rowid and backid null.
 * The text getters turn a stored null into an empty string and keep it, so they never return null.
 * getBackid instead falls back to rowid. Each column has a *_NAME constant and a plain one, and
 * only the id pair differs in value: COLUMN_ID is "_id" and COLUMN_ID_NAME is "itemid".
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * Serializable requires every field to be serializable as well; all current fields are primitives,
 * String or Long, and any new field must keep to that.
 */
public class Bunrui implements Serializable{
	
	/**
	 * データベーステーブル名
	 */
	public static final String TABLE_NAME = "bunrui";

	/**
	 * カラム名 rowID
	 */
	public static final String COLUMN_ID_NAME = "itemid";

	/**
	 * カラム名 rowID
	 */
	public static final String COLUMN_ID = BaseColumns._ID;

	/**
	 * カラム名 分割コード
	 */
	public static final String COLUMN_NOCODE_NAME = "nocode";

	/**
	 * カラム名 分割コード
	 */
	public static final String COLUMN_NOCODE = "nocode";

	/**
	 * カラム名 名称
	 */
	public static final String COLUMN_NAME_NAME = "name";

	/**
	 * カラム名 名称
	 */
	public static final String COLUMN_NAME = "name";

	/**
	 * カラム名 ソートNo
	 */
	public static final String COLUMN_NOSORT_NAME = "nosort";

	/**
	 * カラム名 ソートNo
	 */
	public static final String COLUMN_NOSORT = "nosort";

	/**
	 * カラム名 カテゴリーの色
	 */
	public static final String COLUMN_CDCOLOR_NAME = "cdcolor";

	/**
	 * カラム名 カテゴリーの色
	 */
	public static final String COLUMN_CDCOLOR = "cdcolor";

	/**
	 * カラム名 記録項目数	 1:もざいく項目　2:数値項目
	 */
	public static final String COLUMN_KNKOSU_NAME = "knkosu";

	/**
	 * カラム名 記録項目数	 1:もざいく項目　2:数値項目
	 */
	public static final String COLUMN_KNKOSU = "knkosu";

	/**
	 * カラム名 初期値
	 */
	public static final String COLUMN_INIVAL_NAME = "inival";

	/**
	 * カラム名 初期値
	 */
	public static final String COLUMN_INIVAL = "inival";

	/**
	 * カラム名 対応値
	 */
	public static final String COLUMN_ZOGEN_NAME = "zogen";

	/**
	 * カラム名 対応値
	 */
	public static final String COLUMN_ZOGEN = "zogen";

	/**
	 * カラム名 単位
	 */
	public static final String COLUMN_TANI_NAME = "tani";

	/**
	 * カラム名 単位
	 */
	public static final String COLUMN_TANI = "tani";

	/**
	 * カラム名 選定アイテム数	選定項目あり 1>
	 */
	public static final String COLUMN_SELEI_NAME = "selei";

	/**
	 * カラム名 選定アイテム数	選定項目あり 1>
	 */
	public static final String COLUMN_SELEI = "selei";

	/**
	 * カラム名 アイコン
	 */
	public static final String COLUMN_ICON_NAME = "icon";

	/**
	 * カラム名 アイコン
	 */
	public static final String COLUMN_ICON = "icon";

	/**
	 * カラム名 同期用の位置
	 */
	public static final String COLUMN_BACKID_NAME = "backid";

	/**
	 * カラム名 同期用の位置
	 */
	public static final String COLUMN_BACKID = "backid";

	
	/**
	 * ini() writes this value, so every fresh record starts with this sort number.
	 */
	public static final int INISORT = 999;

	
	
	/**
	 * Starts null and ini() does not reset it, so calling ini() on a loaded record clears its
	 * values but keeps its row id.
	 */
	private Long rowid = null;
	
	private int nocode = 0;	//分割コード　0,1：テンプレートデータ

	private String name = null;	//項目名

	private int nosort = 0;	 //ソートNo

	private String cdcolor = null;	//カテゴリーの色

	private String knkosu = null;	//記録項目数	 1:もざいく項目　2:数値項目

	private String inival = null;	//初期値

	private String zogen = null;	//対応値

	private String tani = null;	//単位

	private String selei = null;	//選定アイテム数

	private String icon = null;		 //アイコン

	/**
	 * Also left alone by ini(); getBackid decides what a null here means.
	 */
	private Long backid = null;	//同期用の位置　返す先

	/**
	 * Unlike the other fields it has no column constant in this class; ini() resets it to 0.
	 */
	private int count = 0;	//アイテムの数

	
	
	public Bunrui() {
		ini();
	}
	
	
	/**
	 * Resets the value fields to their defaults: empty strings for text, 0 for nocode and count,
	 * and INISORT for nosort. rowid and backid keep their current values.
	 */
	public void ini() {
		nocode = 0;
		name = "";
		nosort = INISORT;
		cdcolor = "";
		knkosu = "";
		inival = "";
		zogen = "";
		tani = "";
		selei = "";
		icon = "";
		
		count = 0;
	}
	
	
	public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	public int getNocode() {
		return nocode;
	}
	public void setNocode(int nocode) {
		this.nocode = nocode;
	}
	/**
	 * Replaces a null name with an empty string and stores it, so the field stays non-null from
	 * then on; the other text getters below follow the same pattern.
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNosort() {
		return nosort;
	}
	public void setNosort(int nosort) {
		this.nosort = nosort;
	}
	public String getCdcolor() {
		if (cdcolor == null) {
			cdcolor = "";
		}
		return cdcolor;
	}
	public void setCdcolor(String cdcolor) {
		this.cdcolor = cdcolor;
	}
	public String getKnkosu() {
		if (knkosu == null) {
			knkosu = "";
		}
		return knkosu;
	}
	public void setKnkosu(String knkosu) {
		this.knkosu = knkosu;
	}
	public String getInival() {
		if (inival == null) {
			inival = "";
		}
		return inival;
	}
	public void setInival(String inival) {
		this.inival = inival;
	}
	public String getZogen() {
		if (zogen == null) {
			zogen = "";
		}
		return zogen;
	}
	public void setZogen(String zogen) {
		this.zogen = zogen;
	}
	public String getTani() {
		if (tani == null) {
			tani = "";
		}
		return tani;
	}
	public void setTani(String tani) {
		this.tani = tani;
	}
	public String getSelei() {
		if (selei == null) {
			selei = "";
		}
		return selei;
	}
	public void setSelei(String selei) {
		this.selei = selei;
	}
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * When backid was never set, copies the current rowid into it and returns that. Because the
	 * copy is stored, a later setRowid no longer changes what this returns. Returns null when both
	 * fields are null.
	 */
	public Long getBackid() {
		if (backid == null) {
			backid = rowid;
		}
		return backid;
	}


	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Joins the row id and the name with no separator, so rowid 12 and name "abc" give "12abc". A
	 * null rowid appears as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return getRowid() + getName();
	}

}

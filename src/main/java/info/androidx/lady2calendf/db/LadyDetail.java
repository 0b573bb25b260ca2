/*
 * Plain holder for one detail row that belongs to a parent record through shopid. The constants
 * name the table and the id and shopid columns used to select or delete rows. Numeric fields are
 * boxed and start null; text fields start empty.
 */
package info.androidx.lady2calendf.db;

import android.provider.BaseColumns;

/**
 * One row of the "ladydetail" table. shopid is the owning lady's _id.
 */
public class LadyDetail {
	public static final String TABLE_NAME = "ladydetail";
	public static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_SHOPID = "shopid";

	/**
	 * Stays null until a row id is set; LadyDetailDao.save inserts when it is null and updates
	 * otherwise.
	 */
	private Long rowid = null;
	private Long shopid = null;
	private String name = "";
	private Long itemid = null;
	/**
	 * These boxed numbers go straight into ContentValues through LadyDetailDao.setValue, so a
	 * field that was never set is written as null.
	 */
	private Integer number = null;
	private Float amount = null;
	private String checka = "";
	private Float weight = null;

	public Long getRowid() { return rowid; }
	public void setRowid(Long rowid) { this.rowid = rowid; }

	public Long getShopid() { return shopid; }
	public void setShopid(Long shopid) { this.shopid = shopid; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Long getItemid() { return itemid; }
	public void setItemid(Long itemid) { this.itemid = itemid; }

	public Integer getNumber() { return number; }
	public void setNumber(Integer number) { this.number = number; }

	public Float getAmount() { return amount; }
	public void setAmount(Float amount) { this.amount = amount; }

	public String getChecka() { return checka; }
	public void setChecka(String checka) { this.checka = checka; }

	public Float getWeight() { return weight; }
	public void setWeight(Float weight) { this.weight = weight; }
}

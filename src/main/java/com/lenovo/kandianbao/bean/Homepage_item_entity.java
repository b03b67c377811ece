/*
 * Plain data holder for one shop row with three named data items. It is filled either by the
 * ten-argument constructor or field by field through setters after the no-argument constructor;
 * nothing is validated or derived.
 */
package com.lenovo.kandianbao.bean;

public class Homepage_item_entity {

	private int shopId;      //门店ID
	private String shopName; //门店名称
	private String shopPinyin;//门店拼音
	private int fav;         //收藏状态
	private String item1_dataName;// 数据项1名称
	private int item1_value;       // 数据项1数值
	private String item2_dataName;// 数据项2名称
	private int item2_value;// 数据项2数值
	private String item3_dataName;// 数据项3名称
	/**
	 * Unlike the first two items this value is a double, so the third item keeps fractional parts
	 * that items one and two cannot hold.
	 */
	private double item3_value;// 数据项3数值
	
	
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopPinyin() {
		return shopPinyin;
	}
	public void setShopPinyin(String shopPinyin) {
		this.shopPinyin = shopPinyin;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
	public String getItem1_dataName() {
		return item1_dataName;
	}
	public void setItem1_dataName(String item1_dataName) {
		this.item1_dataName = item1_dataName;
	}
	public int getItem1_value() {
		return item1_value;
	}
	public void setItem1_value(int item1_value) {
		this.item1_value = item1_value;
	}
	public String getItem2_dataName() {
		return item2_dataName;
	}
	public void setItem2_dataName(String item2_dataName) {
		this.item2_dataName = item2_dataName;
	}
	public int getItem2_value() {
		return item2_value;
	}
	public void setItem2_value(int item2_value) {
		this.item2_value = item2_value;
	}
	public String getItem3_dataName() {
		return item3_dataName;
	}
	public void setItem3_dataName(String item3_dataName) {
		this.item3_dataName = item3_dataName;
	}
	public double getItem3_value() {
		return item3_value;
	}
	public void setItem3_value(double item3_value) {
		this.item3_value = item3_value;
	}
	/**
	 * Arguments are assigned in field order. Because item1_value and item2_value are both int and
	 * the three name arguments are all String, swapping two of them still compiles and silently
	 * stores values in the wrong slots.
	 */
	public Homepage_item_entity(int shopId, String shopName,
			String shopPinyin, int fav, String item1_dataName,
			int item1_value, String item2_dataName, int item2_value,
			String item3_dataName, double item3_value) {
		super();
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopPinyin = shopPinyin;
		this.fav = fav;
		this.item1_dataName = item1_dataName;
		this.item1_value = item1_value;
		this.item2_dataName = item2_dataName;
		this.item2_value = item2_value;
		this.item3_dataName = item3_dataName;
		this.item3_value = item3_value;
	}
	/**
	 * Leaves every String null and every number zero, so fav reads 0 until setFav is called.
	 */
	public Homepage_item_entity() {
		super();
	}
	/**
	 * Builds a one-line dump of every field in declaration order; null names appear as the text
	 * "null" and item3_value prints in double form, for example 2.5.
	 */
	@Override
	public String toString() {
		return "Homepage_item_entity [shopId=" + shopId + ", shopName="
				+ shopName + ", shopPinyin=" + shopPinyin + ", fav=" + fav
				+ ", item1_dataName=" + item1_dataName + ", item1_value="
				+ item1_value + ", item2_dataName=" + item2_dataName
				+ ", item2_value=" + item2_value + ", item3_dataName="
				+ item3_dataName + ", item3_value=" + item3_value + "]";
	}
	
	
}

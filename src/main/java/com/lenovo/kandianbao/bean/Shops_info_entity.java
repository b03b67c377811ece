/*
 * Flat record of one shop with eleven name-and-number pairs, dataName1 to dataName10 plus
 * dataName19, each String label matched with the double total of the same suffix. Values come in
 * through the twenty-five-argument constructor or the setters and are returned unchanged.
 */
package com.lenovo.kandianbao.bean;

public class Shops_info_entity {
	/**
	 * Kept as a String, like shop_id in RoundShop_Score_Item_Entity, so the two can be compared
	 * without conversion.
	 */
	private String shopid; //门店编号
	private String shopname;//门店名称
	private String shoppinyin; //门店拼音
	/**
	 * Each dataNameN labels the value in totalN of the same number. Setting one does not touch the
	 * other, so updating a total leaves its label as it was.
	 */
	private String dataName1;//实际环比
	/**
	 * Like every totalN, this defaults to 0.0 after the no-argument constructor, which reads the
	 * same as a measured value of zero.
	 */
	private double total1; // 实际环比值
	private String dataName2;//理论环比
	private double total2;// 理论环比值
	private String dataName3;//前厅环比
	private double total3; //前厅环比值
	private String dataName4;//厨房环比
	private double total4;//厨房环比值
	/**
	 * As with all totals, nothing here restricts total5 or total6 to a range, so negative or very
	 * large values are stored as given.
	 */
	private String dataName5;//骨干经理到店率
	private double total5;//骨干经理到店率值
	private String dataName6; //巡店经理到店率
	private double total6;//巡店经理到店值
	private String dataName7;//菜品品质1
	private double total7;
	private String dataName8;//菜品品质
	private double total8;
	private String dataName9; //清洁及认知
	private double total9;
	private String dataName10;//好差评
	private double total10;
	/**
	 * The suffixes run 1 to 10 and then jump to 19, so code that builds accessor names from a
	 * counter must handle 19 separately rather than looping 1 to 11.
	 */
	private String dataName19;//外卖环比
	private double total19;
	
	
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShoppinyin() {
		return shoppinyin;
	}
	public void setShoppinyin(String shoppinyin) {
		this.shoppinyin = shoppinyin;
	}
	public String getDataName1() {
		return dataName1;
	}
	public void setDataName1(String dataName1) {
		this.dataName1 = dataName1;
	}
	/**
	 * Returns the double exactly as stored; the class applies no rounding or scaling.
	 */
	public double getTotal1() {
		return total1;
	}
	public void setTotal1(double total1) {
		this.total1 = total1;
	}
	public String getDataName2() {
		return dataName2;
	}
	public void setDataName2(String dataName2) {
		this.dataName2 = dataName2;
	}
	public double getTotal2() {
		return total2;
	}
	public void setTotal2(double total2) {
		this.total2 = total2;
	}
	public String getDataName3() {
		return dataName3;
	}
	public void setDataName3(String dataName3) {
		this.dataName3 = dataName3;
	}
	public double getTotal3() {
		return total3;
	}
	public void setTotal3(double total3) {
		this.total3 = total3;
	}
	public String getDataName4() {
		return dataName4;
	}
	public void setDataName4(String dataName4) {
		this.dataName4 = dataName4;
	}
	public double getTotal4() {
		return total4;
	}
	public void setTotal4(double total4) {
		this.total4 = total4;
	}
	public String getDataName5() {
		return dataName5;
	}
	public void setDataName5(String dataName5) {
		this.dataName5 = dataName5;
	}
	public double getTotal5() {
		return total5;
	}
	public void setTotal5(double total5) {
		this.total5 = total5;
	}
	public String getDataName6() {
		return dataName6;
	}
	public void setDataName6(String dataName6) {
		this.dataName6 = dataName6;
	}
	public double getTotal6() {
		return total6;
	}
	public void setTotal6(double total6) {
		this.total6 = total6;
	}
	public String getDataName7() {
		return dataName7;
	}
	public void setDataName7(String dataName7) {
		this.dataName7 = dataName7;
	}
	public double getTotal7() {
		return total7;
	}
	public void setTotal7(double total7) {
		this.total7 = total7;
	}
	public String getDataName8() {
		return dataName8;
	}
	public void setDataName8(String dataName8) {
		this.dataName8 = dataName8;
	}
	public double getTotal8() {
		return total8;
	}
	public void setTotal8(double total8) {
		this.total8 = total8;
	}
	public String getDataName9() {
		return dataName9;
	}
	public void setDataName9(String dataName9) {
		this.dataName9 = dataName9;
	}
	public double getTotal9() {
		return total9;
	}
	public void setTotal9(double total9) {
		this.total9 = total9;
	}
	public String getDataName10() {
		return dataName10;
	}
	public void setDataName10(String dataName10) {
		this.dataName10 = dataName10;
	}
	public double getTotal10() {
		return total10;
	}
	public void setTotal10(double total10) {
		this.total10 = total10;
	}
	public String getDataName19() {
		return dataName19;
	}
	public void setDataName19(String dataName19) {
		this.dataName19 = dataName19;
	}
	public double getTotal19() {
		return total19;
	}
	public void setTotal19(double total19) {
		this.total19 = total19;
	}
	
	
	
	
	/**
	 * Leaves the three shop Strings and all eleven labels null, and all eleven totals at 0.0.
	 */
	public Shops_info_entity() {
		super();
	}
	/**
	 * Parameters begin with the three shop Strings, then alternate String label and double total
	 * in field order. Swapping two totals or two labels still compiles, so call sites must keep
	 * each pairing by position.
	 */
	public Shops_info_entity(String shopid, String shopname, String shoppinyin,
			String dataName1, double total1, String dataName2, double total2,
			String dataName3, double total3, String dataName4, double total4,
			String dataName5, double total5, String dataName6, double total6,
			String dataName7, double total7, String dataName8, double total8,
			String dataName9, double total9, String dataName10, double total10,
			String dataName19, double total19) {
		super();
		this.shopid = shopid;
		this.shopname = shopname;
		this.shoppinyin = shoppinyin;
		this.dataName1 = dataName1;
		this.total1 = total1;
		this.dataName2 = dataName2;
		this.total2 = total2;
		this.dataName3 = dataName3;
		this.total3 = total3;
		this.dataName4 = dataName4;
		this.total4 = total4;
		this.dataName5 = dataName5;
		this.total5 = total5;
		this.dataName6 = dataName6;
		this.total6 = total6;
		this.dataName7 = dataName7;
		this.total7 = total7;
		this.dataName8 = dataName8;
		this.total8 = total8;
		this.dataName9 = dataName9;
		this.total9 = total9;
		this.dataName10 = dataName10;
		this.total10 = total10;
		this.dataName19 = dataName19;
		this.total19 = total19;
	}
	/**
	 * Prints every field in declaration order, each label before its total. Totals appear in
	 * double form, for example total5=0.85, and unset labels appear as "null".
	 */
	@Override
	public String toString() {
		return "Shops_info_entity [shopid=" + shopid + ", shopname=" + shopname
				+ ", shoppinyin=" + shoppinyin + ", dataName1=" + dataName1
				+ ", total1=" + total1 + ", dataName2=" + dataName2
				+ ", total2=" + total2 + ", dataName3=" + dataName3
				+ ", total3=" + total3 + ", dataName4=" + dataName4
				+ ", total4=" + total4 + ", dataName5=" + dataName5
				+ ", total5=" + total5 + ", dataName6=" + dataName6
				+ ", total6=" + total6 + ", dataName7=" + dataName7
				+ ", total7=" + total7 + ", dataName8=" + dataName8
				+ ", total8=" + total8 + ", dataName9=" + dataName9
				+ ", total9=" + total9 + ", dataName10=" + dataName10
				+ ", total10=" + total10 + ", dataName19=" + dataName19
				+ ", total19=" + total19 + "]";
	}
	
	
	
}

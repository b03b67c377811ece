/*
 * Plain record of one shop's score entry together with the shop's contact and area details. It is
 * populated through the fourteen-argument constructor or the setters; the class only stores values
 * and returns them unchanged.
 */
package com.lenovo.kandianbao.bean;

public class RoundShop_Score_Item_Entity {
	/**
	 * Held as a String, unlike the int shopId of Homepage_item_entity, so matching the two needs
	 * an explicit conversion.
	 */
	private String shop_id;  //门店编号
	/**
	 * Date and time are both kept as raw Strings with no parsing or format check, so sorting by
	 * them is plain text ordering.
	 */
	private String score_date; // 测评日期
	private String addtime;    // 测评时间
	/**
	 * Only passed through the constructor, setter, getter and toString.
	 */
	private String company_id;
	/**
	 * Defaults to 0.0 after the no-argument constructor, which looks the same as a real score of
	 * zero.
	 */
	private double total;       //分数
	private String shop_name;   //门店名称
	private String shop_address; //门店地址
	private String shop_area;   //门店区域编号
	private String shop_pinyin; //门店拼音
	private String shop_keeper; //门店联系人
	private String contact;     //门店联系电话
	private String area_id;     //门店区域
	private String area_name;   //区域名称
	/**
	 * A primitive int, so an entry whose fav was never set reads as 0.
	 */
	private int fav;            //门店收藏ID
	
	
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getScore_date() {
		return score_date;
	}
	public void setScore_date(String score_date) {
		this.score_date = score_date;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getShop_area() {
		return shop_area;
	}
	public void setShop_area(String shop_area) {
		this.shop_area = shop_area;
	}
	public String getShop_pinyin() {
		return shop_pinyin;
	}
	public void setShop_pinyin(String shop_pinyin) {
		this.shop_pinyin = shop_pinyin;
	}
	public String getShop_keeper() {
		return shop_keeper;
	}
	public void setShop_keeper(String shop_keeper) {
		this.shop_keeper = shop_keeper;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
	public RoundShop_Score_Item_Entity() {
		super();
	}
	/**
	 * Twelve of the fourteen parameters are Strings, with total the only double and fav the only
	 * int, so a misordered call still compiles; values are stored exactly in the order they are
	 * passed.
	 */
	public RoundShop_Score_Item_Entity(String shop_id, String score_date,
			String addtime, String company_id, double total, String shop_name,
			String shop_address, String shop_area, String shop_pinyin,
			String shop_keeper, String contact, String area_id,
			String area_name, int fav) {
		super();
		this.shop_id = shop_id;
		this.score_date = score_date;
		this.addtime = addtime;
		this.company_id = company_id;
		this.total = total;
		this.shop_name = shop_name;
		this.shop_address = shop_address;
		this.shop_area = shop_area;
		this.shop_pinyin = shop_pinyin;
		this.shop_keeper = shop_keeper;
		this.contact = contact;
		this.area_id = area_id;
		this.area_name = area_name;
		this.fav = fav;
	}
	/**
	 * Lists all fourteen fields; total prints in double form such as 85.0 and unset Strings print
	 * as "null".
	 */
	@Override
	public String toString() {
		return "RoundShop_Score_Item_Entity [shop_id=" + shop_id
				+ ", score_date=" + score_date + ", addtime=" + addtime
				+ ", company_id=" + company_id + ", total=" + total
				+ ", shop_name=" + shop_name + ", shop_address=" + shop_address
				+ ", shop_area=" + shop_area + ", shop_pinyin=" + shop_pinyin
				+ ", shop_keeper=" + shop_keeper + ", contact=" + contact
				+ ", area_id=" + area_id + ", area_name=" + area_name + ", fav="
				+ fav + "]";
	}
	
	
	
}

/*
 * Holds one rule's fields exactly as set; the numbers stay strings, so any range check or
 * weighting needs parsing first.
 */
package com.lenovo.kandianbao.bean;

/**
 * One scoring rule; weight and scores are integer strings.
 */
public class Score_Item_List {
	private String id;
	private String companyid;
	private String name;
	private String desc;
	/**
	 * weight is text too, e.g. Integer.parseInt("30") gives 30.
	 */
	private String weight;
	/**
	 * Compare the bounds as numbers, because as strings "10" sorts before "9".
	 */
	private String max_score;
	private String min_score;
	private String score;
	private String enabled;
	private String addtime;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWeight() {
		return weight;
	}
	public void setMax_score(String max_score) {
		this.max_score = max_score;
	}
	public String getMax_score() {
		return max_score;
	}
	public void setMin_score(String min_score) {
		this.min_score = min_score;
	}
	public String getMin_score() {
		return min_score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}

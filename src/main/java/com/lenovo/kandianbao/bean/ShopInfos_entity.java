/*
 * Bundles four typed lists with a status flag. With no explicit constructor, a new instance starts
 * with status false and all four lists null until their setters run.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * Holds two timeline lists and two value lists together with a status flag.
 */
public class ShopInfos_entity {
	/**
	 * The value fields are declared with value2 before value1, while the accessors list value1
	 * first. Each getter returns the exact list reference its setter stored, with no copy.
	 */
	private List<Timeline1_Bean> mtimelinelist1;
	private List<Timeline2_Bean> mtimelinelist2;
	private List<Value2_Bean> mvaluelist2;
	private List<Value1_Bean> mvaluelist1;
	private boolean status;
	
	
	
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Timeline1_Bean> getMtimelinelist1() {
		return mtimelinelist1;
	}
	public void setMtimelinelist1(List<Timeline1_Bean> mtimelinelist1) {
		this.mtimelinelist1 = mtimelinelist1;
	}
	public List<Timeline2_Bean> getMtimelinelist2() {
		return mtimelinelist2;
	}
	public void setMtimelinelist2(List<Timeline2_Bean> mtimelinelist2) {
		this.mtimelinelist2 = mtimelinelist2;
	}
	public List<Value1_Bean> getMvaluelist1() {
		return mvaluelist1;
	}
	public void setMvaluelist1(List<Value1_Bean> mvaluelist1) {
		this.mvaluelist1 = mvaluelist1;
	}
	public List<Value2_Bean> getMvaluelist2() {
		return mvaluelist2;
	}
	public void setMvaluelist2(List<Value2_Bean> mvaluelist2) {
		this.mvaluelist2 = mvaluelist2;
	}
	
	
	
}

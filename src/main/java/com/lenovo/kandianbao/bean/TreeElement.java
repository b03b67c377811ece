/*
 * Plain data holder for one row of the tree that TreeView shows: an id and title, a depth level,
 * fold and has-child flags that drive expanding and collapsing, and a node type. The nocheck,
 * hasParent, shopking, tel and parentId fields have setters here but no getters.
 */
package com.lenovo.kandianbao.bean;

/**
 * One node of the area/shop tree; nodeType 2 is a shop.
 */
public class TreeElement {
	private String id;
	private String title;
	/**
	 * Depth in the tree: TreeView shows level 1 rows at start, and counts every following row with
	 * a greater level as a descendant.
	 */
	private int level;
	/**
	 * In TreeView, true means the row's children are currently inserted below it, and false means
	 * collapsed.
	 */
	private boolean fold;
	private boolean nocheck;
	private boolean hasParent;
	private boolean hasChild;
	private int nodeType;
	private String shopking;
	private String tel;
	private String parentId;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLevel() {
		return level;
	}
	public void setFold(boolean fold) {
		this.fold = fold;
	}
	public boolean isFold() {
		return fold;
	}
	public void setNocheck(boolean nocheck) {
		this.nocheck = nocheck;
	}
	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}
	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
	public boolean isHasChild() {
		return hasChild;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setShopking(String shopking) {
		this.shopking = shopking;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}

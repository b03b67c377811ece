package com.lenovo.kandianbao.view.customcalendar;

/**
 *Adapter接口(抽象数据适配器)
 * 
 */
public interface WheelAdapter {
	/**
	 * 获得项数据的数量
	 * 
	 * @return 返回项数量
	 */
	int getItemsCount();
	
	/**
	 * @return 返回项数据，若index超出范围可返回空字符串
	 */
	String getItem(int index);

	/**
	 * 获得项数据的最大长度
	 * 
	 * @return 最大长度
	 */
	int getMaximumLength();
}

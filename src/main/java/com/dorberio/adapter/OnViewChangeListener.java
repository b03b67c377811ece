/*
 * Callback that receives an int view index on a view change.
 */
package com.dorberio.adapter;

public interface OnViewChangeListener {
	public void OnViewChange(int viewIndex);
}

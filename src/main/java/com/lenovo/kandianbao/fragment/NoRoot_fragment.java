/*
 * Shows only the noroot layout; every hook is empty, so it adds no views, listeners, data or
 * server requests.
 */
package com.lenovo.kandianbao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.kandianbao.R;

public class NoRoot_fragment extends BaseFragment{

	@Override
	protected int loadLayout() {
		return R.layout.noroot;
	}

	@Override
	protected void findView(View view) {

	}

	@Override
	protected void regListener() {

	}

	@Override
	protected void loadData(LayoutInflater inflater) {

	}


	@Override
	public void requestServer() {

	}
}

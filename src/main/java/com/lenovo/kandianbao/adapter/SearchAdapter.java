/*
 * Shows shop name strings, one TextView row each; the list is held by reference, so changes appear
 * after notifyDataSetChanged.
 */
package com.lenovo.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.kandianbao.R;

import java.util.List;

/**
 * 店名搜索结果
 */
public class SearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public SearchAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only new rows are inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_shop_area_item, null);
		}
		((TextView) convertView.findViewById(R.id.qi_search_shopname)).setText(list.get(position));
		return convertView;
	}
}

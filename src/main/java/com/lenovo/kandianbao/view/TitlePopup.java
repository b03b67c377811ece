/*
 * Focusable drop-down popup that lists ActionItem titles in the ListView inflated from
 * title_popup. addAction appends to actionItems, the list the adapter was built on, and refreshes
 * it. A tap dismisses the popup, then reports the item and its position to the listener.
 */
package com.lenovo.kandianbao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题下拉菜单
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final ArrayAdapter<ActionItem> adapter;
	private OnItemOnClickListener itemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		// A transparent background together with setOutsideTouchable lets a touch outside the
		// popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// The adapter wraps actionItems itself, so addAction only needs notifyDataSetChanged.
		// getView replaces the default toString text with mTitle.
		adapter = new ArrayAdapter<ActionItem>(context, android.R.layout.simple_list_item_1, actionItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 is a single TextView, so this cast holds.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(getItem(position).mTitle);
				return tv;
			}
		};
		ListView list = (ListView) getContentView().findViewById(R.id.title_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is closed before the listener is called.
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(actionItems.get(position), position);
				}
			}
		});
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		itemOnClickListener = listener;
	}

	public void addAction(ActionItem action) {
		actionItems.add(action);
		adapter.notifyDataSetChanged();
	}

	public void show(View anchor) {
		// Shows the popup below the anchor, aligned to its left edge.
		showAsDropDown(anchor);
	}
}

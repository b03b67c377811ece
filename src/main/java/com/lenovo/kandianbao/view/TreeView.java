/*
 * Expandable list over a flat pre-order list of TreeElement. initData keeps the full list in all
 * and puts only the level 1 rows into shown, which is handed to the adapter. Tapping a row that
 * has children either inserts its direct children right below it or removes every deeper row under
 * it. Tapping a leaf goes to the callback instead. Each change ends with notifyDataSetChanged.
 */
package com.lenovo.kandianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lenovo.kandianbao.adapter.TreeViewAdapter;
import com.lenovo.kandianbao.bean.TreeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区/店铺树：点有下级的项展开或收起，点末级项回调
 * 数据是先序的扁平列表，某项的下级是紧随其后、level更大的项
 */
public class TreeView extends ListView implements AdapterView.OnItemClickListener {

	public interface LastLevelItemClickListener {
		void onLastLevelItemClick(int position, TreeViewAdapter treeViewAdapter);
	}

	private List<TreeElement> all;
	private List<TreeElement> shown;
	private TreeViewAdapter adapter;
	private LastLevelItemClickListener lastLevelItemClickCallBack;

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void initData(Context context, List<TreeElement> elements) {
		all = elements;
		shown = new ArrayList<TreeElement>();
		for (TreeElement e : elements) {
			if (e.getLevel() == 1) {
				// Top rows start with fold false, which here means collapsed.
				e.setFold(false);
				shown.add(e);
			}
		}
		adapter = new TreeViewAdapter(context, shown);
		setAdapter(adapter);
	}

	public void setLastLevelItemClickCallBack(LastLevelItemClickListener callBack) {
		lastLevelItemClickCallBack = callBack;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TreeElement e = shown.get(position);
		if (!e.isHasChild()) {
			if (lastLevelItemClickCallBack != null) {
				// position is an index into shown, not into all.
				lastLevelItemClickCallBack.onLastLevelItemClick(position, adapter);
			}
			return;
		}
		if (e.isFold()) {
			// Collapsing removes every following row with a greater level, including grandchildren
			// opened earlier. With a level 1 row at 0 and shown rows at levels 2, 3, 2, 1 after
			// it, the first three are removed.
			while (position + 1 < shown.size() && shown.get(position + 1).getLevel() > e.getLevel()) {
				shown.remove(position + 1);
			}
		} else {
			int at = position + 1;
			// Expanding scans all from the element onward while the level stays greater, and
			// inserts only the direct children, each reset to collapsed and kept in their original
			// order.
			for (int i = all.indexOf(e) + 1; i < all.size() && all.get(i).getLevel() > e.getLevel(); i++) {
				if (all.get(i).getLevel() == e.getLevel() + 1) {
					all.get(i).setFold(false);
					shown.add(at++, all.get(i));
				}
			}
		}
		e.setFold(!e.isFold());
		adapter.notifyDataSetChanged();
	}
}

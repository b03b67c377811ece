/*
 * Shows a flattened list of TreeElement nodes as an indented tree in a ListView. Each row's marker
 * icon, shop icon, text colour, indentation and text size come from the node's type, level and
 * fold state. The holder field is overwritten on every getView call, so it only ever refers to the
 * row currently being bound.
 */
package com.lenovo.kandianbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.bean.TreeElement;

import java.util.List;

public class TreeViewAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	List<TreeElement> elements;
	ViewHolder holder;
	
	
	public TreeViewAdapter(Context context, List<TreeElement> elements) {
		this.context = context;
		this.elements = elements;
	}
	
	@Override
	public int getCount() {
		return elements.size();
	}
	
	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			// The inflater is created lazily on the first new row and reused afterwards.
			if(inflater==null) {
				inflater = LayoutInflater.from(context);
			}
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tree_view_item_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.tree_view_item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.tree_view_item_icon);
			holder.icons = (ImageView) convertView.findViewById(R.id.tree_view_item_icons);
			holder.xiabiao=(ImageView) convertView.findViewById(R.id.tree_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		// A type 1 node at level 1 gets the select marker. A type 1 node at another level keeps
		// whatever marker state the recycled row had until the next block sets it.
		if(elements.get(position).getNodeType()==1){
			if(elements.get(position).getLevel()==1){
				holder.xiabiao.setImageResource(R.drawable.diqu_icon_select);
				holder.xiabiao.setVisibility(View.VISIBLE);
			}
		}else{
			holder.xiabiao.setVisibility(View.GONE);
		}
		
		// The non-short-circuit & evaluates both sides. The branch runs for any node that is not
		// type 2 and not at level 1. Folded nodes get the highlight colour and area_click;
		// unfolded nodes get black text and area_normal.
		if ((elements.get(position).getNodeType()!=2)&(!(elements.get(position).getLevel()==1))) {
			if (elements.get(position).isFold()) {
				holder.xiabiao.setImageResource(R.drawable.area_click);
				holder.title.setTextColor(Color.parseColor("#57bad9"));
				holder.xiabiao.setVisibility(View.VISIBLE);
			}else {
				holder.xiabiao.setImageResource(R.drawable.area_normal);
				holder.title.setTextColor(Color.parseColor("#000000"));
				holder.xiabiao.setVisibility(View.VISIBLE);
			}
		}else{
			holder.title.setTextColor(Color.parseColor("#000000"));
		}
		
		
		// Only type 2 nodes show the shop icon; all others hide it.
		if(elements.get(position).getNodeType()==2){
			holder.icons.setVisibility(View.VISIBLE);
			holder.icons.setBackgroundResource(R.drawable.shop_icon_select);
		}else{
			holder.icons.setVisibility(View.GONE);
		}
		
		// Indentation grows by 30 pixels per level, so a level 2 node gets 60 of left padding.
		holder.icon.setPadding(elements.get(position).getLevel()*30, 0, 0, 0);
		
			
			// Both branches set the same title, so having children does not change the text.
			if(elements.get(position).isHasChild()) {
				holder.title.setText(elements.get(position).getTitle());
		} else {
			holder.title.setText(elements.get(position).getTitle());
		}
		// Text size drops by one per level: level 1 gives 17, level 3 gives 15.
		holder.title.setTextSize(18-elements.get(position).getLevel());
		
		return convertView;
	}

	
	class ViewHolder {
		TextView title;
		ImageView icon;
		ImageView icons;
		ImageView xiabiao;
	}
}

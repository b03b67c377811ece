/*
 * Fills each row of a ranked shop list from a Homepage_item_entity: rank, name, head count, money
 * amount, rate and a favourite star. Which figures appear depends on the permission codes in the
 * login singleton's root list, which is read again for every row. The constructor's what value
 * picks the metric drawn in the highlight colour. Rows are recycled through a ViewHolder stored as
 * the view's tag, so a property set on one row stays until a later row sets it again.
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
import com.lenovo.kandianbao.bean.Homepage_item_entity;
import com.lenovo.kandianbao.singleton.Login_singleton;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

	private Context mContext;
	private List<Homepage_item_entity> list;
	class ViewHolder {
		private TextView shopName,item1,item2,item3,shop_num;
		private TextView tv1,tv2,tv3;
		private ImageView imgStar;
	}
	/**
	 * what selects the highlighted column: 1 for the first figure, 2 for the second, 3 for the
	 * third. Any other value changes no colours.
	 */
	private int what;
	public BusinessAdapter(Context mContext,List<Homepage_item_entity> list,int what) {
		this.mContext = mContext;
		this.list = list;
		this.what = what;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.business_listview_item, null);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.shopname);
			viewHolder.item1 = (TextView) convertView.findViewById(R.id.list_item1);
			viewHolder.item2 = (TextView) convertView.findViewById(R.id.list_item2);
			viewHolder.item3 = (TextView) convertView.findViewById(R.id.list_item3);
			viewHolder.imgStar = (ImageView) convertView.findViewById(R.id.imgstars);
			viewHolder.shop_num = (TextView) convertView.findViewById(R.id.business_num);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.kl);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.sl);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.td);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Homepage_item_entity saleFrom = list.get(position);
		viewHolder.shopName.setText(saleFrom.getShopName());
		int item1;
		int item2;
		float item3;
		List<String> roots;
		roots = Login_singleton.getInfo().getEntity().getRoot();
		
		// Code "1" unlocks the head-count figure. It is scaled at strict thresholds: 250000000
		// shows "2.50亿人", 1500000 shows "1.50百万人", 25000 shows "2.50万人", and exactly 10000 still
		// shows "10000人".
		if(roots.contains("1")){
			item1 = saleFrom.getItem1_value();
			if(item1 > 1E8){
				viewHolder.item1.setText(String.format("%.2f", item1 / 1E8f)+"亿人");
			}else if(item1 > 1E6){
				viewHolder.item1.setText(String.format("%.2f", item1 / 1E6f)+"百万人");
			}else if(item1 > 10000){
				viewHolder.item1.setText(String.format("%.2f", item1 / 10000f)+"万人");
			}else{
				viewHolder.item1.setText(item1+"人");
			}
		}else{
			viewHolder.item1.setText("无权限");
		}
		
		// Code "2" unlocks the money figure, scaled at the same thresholds with 元 units; for
		// example 3500000 shows "3.50百万元".
		if(roots.contains("2")){
			item2 = saleFrom.getItem2_value();
			
			if(item2 > 1E8){
				viewHolder.item2.setText(String.format("%.2f", item2 / 1E8f)+"亿元");
			}else if(item2 > 1E6){
				viewHolder.item2.setText(String.format("%.2f", item2 / 1E6f)+"百万元");
			}else if(item2 > 10000){
				viewHolder.item2.setText(String.format("%.2f", item2 / 10000f)+"万元");
			}else{
				viewHolder.item2.setText(item2+"元");
			}
		}else{
			viewHolder.item2.setText("无权限");
		}
		
		// The rate needs both codes. A whole value prints without decimals, so 12.0 gives "12%",
		// while 12.5 gives "12.50%".
		if(roots.contains("1")&&roots.contains("2")){
			item3 = (float) saleFrom.getItem3_value();
			if(item3-(int)(item3) == 0.0f){
				viewHolder.item3.setText((int)item3+"%");
			}else{
				viewHolder.item3.setText((String.format("%.2f",item3))+"%");
			}
		}else{
			viewHolder.item3.setText("无权限");
		}
		// Each branch sets all six label colours because a recycled row may still carry another
		// highlight. If what is not 1, 2 or 3, the colours come from the layout or from the row's
		// previous use.
		if(what == 1){
			// 客流量为蓝色
			viewHolder.tv1.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.item1.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.tv2.setTextColor(Color.parseColor("#666666"));
			viewHolder.item2.setTextColor(Color.parseColor("#666666"));
			viewHolder.tv3.setTextColor(Color.parseColor("#666666"));
			viewHolder.item3.setTextColor(Color.parseColor("#666666"));
		}else if(what == 2){
			// 销量为蓝色
			viewHolder.tv2.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.item2.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.tv1.setTextColor(Color.parseColor("#666666"));
			viewHolder.item1.setTextColor(Color.parseColor("#666666"));
			viewHolder.tv3.setTextColor(Color.parseColor("#666666"));
			viewHolder.item3.setTextColor(Color.parseColor("#666666"));
		}else if(what == 3){
			// 转化率为蓝色
			viewHolder.tv3.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.item3.setTextColor(Color.parseColor("#56bad9"));
			viewHolder.tv2.setTextColor(Color.parseColor("#666666"));
			viewHolder.item2.setTextColor(Color.parseColor("#666666"));
			viewHolder.tv1.setTextColor(Color.parseColor("#666666"));
			viewHolder.item1.setTextColor(Color.parseColor("#666666"));
		}
		// 排名
		TextView tv_num = viewHolder.shop_num;
		// Rank is the list position plus one, so the list must already be in ranked order. The
		// first three ranks get their own colours, and every later rank uses #e5e5e5.
		tv_num.setText((position+1)+"");
		if(position == 0){
			tv_num.setTextColor(Color.parseColor("#e41d3c"));
		}else if(position == 1){
			tv_num.setTextColor(Color.parseColor("#ff9f24"));	
		}else if(position == 2){
			tv_num.setTextColor(Color.parseColor("#e9e842"));
		}else{
			tv_num.setTextColor(Color.parseColor("#e5e5e5"));
		}
		// 五角星
		int fav = saleFrom.getFav();
		// Only fav values 1 and 0 change the star. Any other value keeps whatever visibility the
		// recycled view already had.
		if(fav == 1){
			viewHolder.imgStar.setVisibility(View.VISIBLE);
		}else if(fav == 0){
			viewHolder.imgStar.setVisibility(View.GONE);
		}
		return convertView;
	}
}

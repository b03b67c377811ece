/*
 * Renders a ranked shop list for a ListView, one row per RoundShop_Score_Item_Entity, reusing rows
 * through a ViewHolder kept in the view's tag. Whether the score appears depends on the logged-in
 * user's root string, read from Login_singleton on every row. The rank number is position plus
 * one, and its colour is chosen by rank.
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
import com.lenovo.kandianbao.bean.RoundShop_Score_Item_Entity;
import com.lenovo.kandianbao.singleton.Login_singleton;

import java.util.List;

public class RoundShopAdapter extends BaseAdapter {

	private Context mContext;
	private List<RoundShop_Score_Item_Entity> list;
	public RoundShopAdapter(List<RoundShop_Score_Item_Entity> list, Context context) {
		this.mContext = context;
		this.list = list;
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
		// A new row is inflated once and its child views are cached in the holder via setTag.
		// Recycled rows skip the findViewById lookups.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.roundshop_item,
					null);
			viewHolder.tv_shopname = (TextView) convertView
					.findViewById(R.id.shopname);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.area);
			viewHolder.tv_shopkeeper = (TextView) convertView
					.findViewById(R.id.shopkeeper);
			viewHolder.tv_score = (TextView) convertView.findViewById(R.id.avreage_score);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.roundshop_num);
			viewHolder.star = (ImageView) convertView.findViewById(R.id.round_imgstars);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RoundShop_Score_Item_Entity item = list.get(position);
		viewHolder.tv_shopname.setText(item.getShop_name());
		viewHolder.tv_area.setText("["+item.getArea_name()+"]");
		viewHolder.tv_shopkeeper.setText(item.getShop_keeper());
		Login_singleton sin = Login_singleton.getInfo();
		// Scores are shown only when the user's root string contains "3"; every other user sees
		// the "无权限" text instead.
		if(sin.getEntity().getRoot().contains("3"))
		{
			double score = item.getTotal();
			// A total of exactly -1 means no score and is shown as "无".
			if(score==-1)
			{
				viewHolder.tv_score.setText("无");
			}else 
			{
				int sco = (int)score;
				// A whole score drops its fraction, so 4.0 shows "4". A fractional score is
				// printed as the double, so 4.5 shows "4.5".
				if(0.00d==((double)score-sco))
				{
					viewHolder.tv_score.setText(sco+"");
				}else 
				{
					viewHolder.tv_score.setText(score+"");
				}
				
			}
		}else 
		{
			viewHolder.tv_score.setText("无权限");
		}
		
		// A fav value other than 0 or 1 leaves the star as the recycled row last had it.
		if(item.getFav()==1)
		{
			viewHolder.star.setVisibility(View.VISIBLE);
		}else if(item.getFav()==0)
		{
			viewHolder.star.setVisibility(View.GONE);
		}
		
		TextView tv_num = viewHolder.tv_num;
		tv_num.setText((position+1)+"");
		// The first three positions get their own colours. Every other row is reset to the default
		// colour, so a recycled row never keeps a top-three colour.
		if(position==0)
		{
			tv_num.setTextColor(Color.parseColor("#e41d3c"));
		}else if (position==1) {
			tv_num.setTextColor(Color.parseColor("#ff9f24"));
		}else if (position==2) {
			tv_num.setTextColor(Color.parseColor("#e9e842"));
		}else {
			tv_num.setTextColor(Color.parseColor("#e5e5e5"));
		}
		
		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_shopname;
		private TextView tv_area;
		private TextView tv_shopkeeper;
		private TextView tv_score;
		private TextView tv_num;
		private ImageView star;

	}
}

/*
 * Backs a drop-down list of strings. Each row shows its text, and the row whose index equals
 * selectedPosition gets a blue text color and a visible image. All other rows are grey with the
 * image hidden.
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

/**
 * Drop-down list that marks one row, the one at index selectedPosition, as selected.
 */
public class CustomerDropdownAdapter extends BaseAdapter{
	
	
	private LayoutInflater inflater;
	
	private Context context;
	private String[] data;
	/**
	 * The field is public, so callers can also write it directly; it defaults to 0, which marks
	 * the first row until it is changed.
	 */
	public int selectedPosition=0;
	class ViewHolder{
		public ImageView iv;
		public TextView tv;
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
	public void setSelectedPosition(int position) {
		// Only rows bound after this call show the new selection.
		selectedPosition = position;
	}
	public CustomerDropdownAdapter(Context context,String[] data){
		this.context=context;
		this.data=data;
		inflater=LayoutInflater.from(context);
		
		
	}
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convView, ViewGroup parent) {
		ViewHolder holder; 

		// The ViewHolder is stored as the row's tag, so a recycled row skips the findViewById
		// lookups.
		if(convView==null){
			holder=new ViewHolder();
			convView=inflater.inflate(R.layout.customerdropdown_item, null);
			holder.tv=(TextView)convView.findViewById(R.id.text_customerdropdownItem);
			holder.iv=(ImageView)convView.findViewById(R.id.image_customerdropdownItem);
			convView.setTag(holder);
			
		}
		else{
			holder=(ViewHolder)convView.getTag();
		}
		holder.tv.setText(data[position]);
		// Both branches set the color and the image visibility, because a recycled row may still
		// show the previous selection.
		if (position==selectedPosition){
			holder.tv.setTextColor(Color.parseColor("#55bad8"));
			holder.iv.setVisibility(View.VISIBLE);
		}else{
			holder.tv.setTextColor(Color.parseColor("#959595"));
			holder.iv.setVisibility(View.GONE);
		}
		return convView;
	}

	   
	
}

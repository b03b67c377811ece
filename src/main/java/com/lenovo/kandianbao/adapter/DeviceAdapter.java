/*
 * Binds Device_Item_Entity rows to devices_listview_item, showing the name, an optional channel
 * label and an icon chosen by device type and status.
 */
package com.lenovo.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.bean.Device_Item_Entity;

import java.util.List;

/**
 * 设备列表（what 1 全部设备或NVR通道，2 云存储；两者显示相同）：名称和在线状态图标
 */
public class DeviceAdapter extends BaseAdapter {
	private List<Device_Item_Entity> list;
	private LayoutInflater inflater;

	public DeviceAdapter(List<Device_Item_Entity> list, Context context, int what) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; inflating with a null parent ignores the row
		// root's layout params.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.devices_listview_item, null);
		}
		Device_Item_Entity item = list.get(position);
		String name = item.getName();
		// For name "Cam" and channel "2" the label reads "Cam 通道2"; a null channel leaves the name
		// unchanged.
		if (item.getChannel() != null) {
			name += " 通道" + item.getChannel();
		}
		((TextView) convertView.findViewById(R.id.device_name)).setText(name);
		// Only sta 1 counts as online and any other value shows an offline icon; a type equal to
		// 录像存储 picks the NVR icon pair, and anything else, null included, picks the video pair.
		boolean online = item.getSta() == 1;
		((ImageView) convertView.findViewById(R.id.img)).setImageResource("录像存储".equals(item.getType())
				? (online ? R.drawable.nvr_online : R.drawable.nvr_offline)
				: (online ? R.drawable.video_online : R.drawable.video_unline));
		return convertView;
	}
}

/*
 * Lists the device's cloud files for the past seven days as an expandable list grouped by day,
 * newest first, and opens a tapped file in CameraCloudActivity. loadData starts the Glnk client,
 * creates the static GlnkCloud with this activity as its CloudFileListListener, and calls
 * reqServer, which issues seven per-day requests. onResponse adds each day's size and onListItem
 * stores each file. checkComplete waits until all seven responses and every announced file have
 * arrived, then posts message 0 so the handler builds groupList and childList and installs
 * CloudAdapter.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydefen.bean.BaseDevice;
import com.sydefen.config.Config;
import com.jalsalin.sdk.CameraCloudActivity;
import com.lenovo.kandianbao.bean.Cloud_Entity;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.Utils;

import glnk.client.GlnkClient;
import glnk.cloud.CloudFileListListener;
import glnk.cloud.GlnkCloud;
import glnk.rt.MyRuntime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class CloudStorage_Activity extends BaseActivity implements
		View.OnClickListener, CloudFileListListener {
	// Static and also copied into Config.gCloud so other classes can reach it; onDestroy releases
	// it and clears this field.
	public static GlnkCloud gCloud;
	// Flat list of every file from all seven days, in arrival order; the handler later splits it
	// into childList.
	private List<Cloud_Entity> list;
	private ExpandableListView exListview;
	// childList.get(g) holds the files of the day at groupList.get(g), so the two lists share
	// indices.
	private List<List<Cloud_Entity>> childList;
	private List<String> groupList;
	// Set by the latest onResponse and passed to the player together with the file name and hash.
	private String gid;
	private String deviceId;
	private Handler handler;
	// responseCount counts onResponse calls out of seven; totalSize sums their listSize values,
	// which is the number of files expected.
	private int responseCount;
	private int totalSize;
	private ImageView img_back;
	private SimpleDateFormat startFormat;
	private TextView tv_shopname;

	@Override
	protected int loadLayout() {
		return R.layout.cloudstorage_activity;
	}

	@Override
	protected void findView() {
		img_back = (ImageView) findViewById(R.id.cs_back);
		exListview = (ExpandableListView) findViewById(R.id.expandleable_id);
		tv_shopname= (TextView) findViewById(R.id.cloud_name);
	}

	@Override
	protected void regListener() {
		img_back.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		/**传递店铺名称*/
		String stringExtra = getIntent().getStringExtra("u_name");
		tv_shopname.setText(stringExtra);
		list = new ArrayList<Cloud_Entity>();
		groupList = new ArrayList<String>();
		childList = new ArrayList<List<Cloud_Entity>>();

		// When the runtime is unsupported, nothing below runs: no request is sent and no handler
		// or list listener is set up.
		if (!MyRuntime.supported()) {
			Toast.makeText(this, "暂不支持的手机", Toast.LENGTH_SHORT).show();
		} else {
			GlnkClient gClient = GlnkClient.getInstance();
			gClient.init(getApplication(), "YOUR_APP_VENDOR", "YOUR_APP_DATE", "YOUR_APP_KEY",
					1, 1);
			gClient.setStatusAutoUpdate(true);
			gClient.start();
			MyRuntime.setAVContext(getBaseContext());
			gCloud = new GlnkCloud(this);
			Config.gCloud = gCloud;
			deviceId = "YOUR_DEVICE_ID";
			reqServer();

			// Groups the collected files by day. The day key is the last "-" segment of the name
			// before the first ".", cut to 8 characters, so "cam-YYYYMMDDHHmmss.mp4" gives
			// "YYYYMMDD". A name without "." or with a last segment shorter than 8 characters
			// throws.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						// The TreeSet drops duplicate days and keeps them ascending, so after
						// Collections.reverse the newest day is group 0.
						Set<String> set = new TreeSet<String>();
						int len = list.size();
						for (int i = 0; i < len; i++) {
							String file_name1 = list.get(i).getFile_name();
							String substring = file_name1.substring(0,
									file_name1.indexOf("."));
							String[] split = substring.split("-");
							String dateinfo = split[split.length - 1];
							String date = dateinfo.substring(0, 8);
							set.add(date);
						}
						System.out.println(set);
						for (String s : set)
							groupList.add(s);
						
						int gp_len = groupList.size();
						Collections.reverse(groupList);
						// For each day this rescans the whole list, so a day's files keep their
						// arrival order before being reversed.
						for (int g = 0; g < gp_len; g++) {
							String time = groupList.get(g);
							List<Cloud_Entity> lists = new ArrayList<Cloud_Entity>();
							for (int d = 0; d < len; d++) {
								String file_name1 = list.get(d).getFile_name();
								String substring = file_name1.substring(0,
										file_name1.indexOf("."));
								String[] split = substring.split("-");
								String dateinfo = split[split.length - 1];
								String date = dateinfo.substring(0, 8);
								if (time.equals(date)) {
									lists.add(list.get(d));
								}
							}
							Collections.reverse(lists);
							childList.add(lists);
						}
						exListview.setGroupIndicator(null);
						exListview.setAdapter(new CloudAdapter());
						// checkComplete posts message 0 only when totalSize > 0, so at least one
						// group exists here.
						exListview.expandGroup(0);
						break;
					default:
						break;
					}

					super.handleMessage(msg);
				};
			};
			exListview.setCacheColorHint(0);
			exListview.setAlwaysDrawnWithCacheEnabled(true);

			exListview
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(
								ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							// This local variable shadows the field; groupPosition and
							// childPosition index childList as the handler built it.
							List<Cloud_Entity> list = childList
									.get(groupPosition);
							Cloud_Entity cloud_Entity = list.get(childPosition);
							System.out.println(cloud_Entity.getFile_name()
									+ "****" + cloud_Entity.getHash() + "***"
									+ gid + "***");
							// 相机云端播放
							Intent intent = new Intent(mContext,
									CameraCloudActivity.class);
							BaseDevice dev = new BaseDevice();
							dev.setGid(gid);
							dev.setFileName(cloud_Entity.getFile_name());
							dev.setFileHash(cloud_Entity.getHash());
							dev.setToken("YOUR_CLOUD_TOKEN");// 公共验证token
							intent.putExtra("_dev", dev);
							startActivity(intent);
							// Returning false leaves the click unconsumed by this listener.
							return false;
						}
					});

			// getGroupView uses this to print a yyyyMMdd key as year 年 month 月 day 日.
			startFormat = new SimpleDateFormat("yyyy年MM月dd日");
		}

	}

	// Bubble sort into descending order in place; the same array is returned. Example: with {1, 3,
	// 2}, the first pass moves 3 ahead of 1 to give {3, 1, 2}, and the second moves 2 ahead of 1
	// to give {3, 2, 1}.
	public static int[] descSort(int[] array) {
		for (int out = 0; out < array.length; out++) {
			for (int in = array.length - 1; in > out; in--) {
				if (array[in] > array[in - 1]) {
					// 交换
					int temp = array[in];
					array[in] = array[in - 1];
					array[in - 1] = temp;
				}
			}
		}
		return array;
	}

	@Override
	protected void reqServer() {
		// The dialog stays up until checkComplete sees every result, or is removed at once when
		// there is no network.
		showProgressDialog();
		if (NetUtil.hasNetwork(mContext)) {
			Calendar calendar = GregorianCalendar.getInstance();
			// The counters are reset before the seven requests so completion counts only this
			// batch.
			responseCount = 0;
			totalSize = 0;
			for (int i = 0; i < 7; i++) {
				// 倒退1天
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				// Calendar.MONTH is zero-based, hence the + 1.
				gCloud.requestList(deviceId, 0, 0, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				System.out.println(calendar.get(Calendar.DAY_OF_MONTH));
			}

		} else {
			removeProgressDialog();
			showToast("网络不给力哦！请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 云端数据
	@Override
	public void onListItem(String file_name, String hash, int file_size,
			String mime_type, int put_time) {
		System.out.println(file_name);
		Cloud_Entity cloud = new Cloud_Entity();
		cloud.setFile_name(file_name);
		cloud.setHash(hash);
		cloud.setFile_size(file_size);
		cloud.setMime_type(mime_type);
		cloud.setPut_time(put_time);
		list.add(cloud);
		// Triggers when all seven responses have arrived and the accumulated count, across all
		// days, equals the sum of their sizes.
		checkComplete();

	}

	private void checkComplete() {
		// Example: responses announcing 2, 0, 3, 0, 0, 1 and 0 files give totalSize 6. The handler
		// is posted once both the seventh response and the sixth file are in, whichever arrives
		// last. With totalSize 0 the dialog is only dismissed.
		if (responseCount == 7 && list.size() == totalSize) {
			if (totalSize > 0)
				handler.sendEmptyMessage(0);
			removeProgressDialog();
		}
	}

	@Override
	public void onResponse(String gid, int result, int listSize) {
		this.gid = gid;
		responseCount++;
		totalSize += listSize;
		checkComplete();
	}

	@Override
	protected void onDestroy() {
		if (gCloud != null) {
			gCloud.release();
		}
		gCloud = null;
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	class CloudAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder1 vh;
			if (convertView == null) {
				vh = new ViewHolder1();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cloud_storage_child_item, null);
				vh.tv_ch = (TextView) convertView.findViewById(R.id.gp_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder1) convertView.getTag();
			}
			Cloud_Entity cloud_Entity = childList.get(groupPosition).get(
					childPosition);
			String fileName = cloud_Entity.getFile_name();
			// "HH" is the 24-hour clock. The trailing space separates the start time from the
			// duration.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"HH:mm:ss ");
			String started = Utils.getStarted(fileName, simpleDateFormat);
			String duration = Utils.getDuration(fileName);
			vh.tv_ch.setText((started + duration));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cloud_storage_group_item, null);
				vh.tv_gp = (TextView) convertView.findViewById(R.id.gp_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The group key is the yyyyMMdd string built by the handler; it is parsed back into a
			// Date and re-rendered with startFormat.
			String string = groupList.get(groupPosition);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date start = null;
			try {
				start = sdf.parse(string);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String currDay = startFormat.format(start);
			System.out.println(currDay);
			vh.tv_gp.setText(currDay);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	class ViewHolder1 {
		private TextView tv_ch;
	}

	class ViewHolder {
		private TextView tv_gp;
	}

}

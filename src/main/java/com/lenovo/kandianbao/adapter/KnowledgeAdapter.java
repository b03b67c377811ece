/*
 * Binds a list of Knowledge_entity items to rows showing title, sender, publish time and
 * description. getView reuses recycled rows through a ViewHoder tag. It then fills the four text
 * views from the entity at that position, turning the publish time from epoch seconds into a
 * formatted date string.
 */
package com.lenovo.kandianbao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.bean.Knowledge_entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {

	private Context mContext;

	private List<Knowledge_entity> mList;

	public KnowledgeAdapter(Context context, List<Knowledge_entity> List) {
		this.mContext = context;
		this.mList = List;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHoder vh;

		if (view == null) {
			vh = new ViewHoder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.knowledge_list_item, null);

			vh.mTitle = (TextView) view.findViewById(R.id.knowledge_title_text);
			vh.mAthor = (TextView) view
					.findViewById(R.id.knowledge_author_text);
			vh.mTime = (TextView) view.findViewById(R.id.knowledge_time_text);

			vh.mDescription = (TextView) view
					.findViewById(R.id.knowledge_description_text);

			view.setTag(vh);
		} else {
			vh = (ViewHoder) view.getTag();
		}

		// This loop prints every title to standard output on each row bind; it does not change the
		// row.
		for (int i = 0; i < mList.size(); i++) {
			System.out.println(mList.get(i).getTitle());

		}

		Knowledge_entity know = mList.get(position);

		vh.mTitle.setText(know.getTitle());

		// The operator name is compared with the literal text "null"; in that case the sender
		// label is shown with nothing after it.
		if (know.getOperator_name().equals("null")) {
			vh.mAthor.setText("发送人：");
		} else {
			vh.mAthor.setText("发送人：" + know.getOperator_name());
		}

		// The pattern has two spaces between date and time; formatting uses the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		// publish_time is a string of epoch seconds: Long.valueOf parses it, throwing
		// NumberFormatException on non-numeric text, and the result is multiplied by 1000 to get
		// milliseconds for Date.
		long lcc_time = Long.valueOf(know.getPublish_time());
		String re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		vh.mTime.setText(re_StrTime);

		// Six leading spaces indent the first line of the description.
		vh.mDescription.setText("      " + know.getDescription());

		return view;
	}

	class ViewHoder {

		private TextView mTitle;

		private TextView mAthor;

		private TextView mTime;

		private TextView mDescription;

	}

}

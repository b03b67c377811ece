/*
 * Shows a list of knowledge entries fetched from the server, each of which opens its link in
 * KnowledgeWebActivity when tapped. loadData seeds the paging fields and calls reqServer.
 * reqServer posts page, sort and pageSize together with the logged-in user's identity. On success
 * the response handler parses the reply, stores the returned paging values and the entry list, and
 * rebuilds the adapter. A failed status offers a retry with the current paging or closes the
 * screen.
 */
package com.lenovo.kandianbao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.adapter.KnowledgeAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.KnowledgeBean;
import com.lenovo.kandianbao.bean.Knowledge_entity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.Knowledge_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;

import java.util.List;

public class KnowledgeClass extends BaseActivity implements View.OnClickListener{
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Seeded by loadData to "1", "25" and "desc"; a successful reply overwrites page and pageSize,
	 * so a later retry sends the values the server returned.
	 */
	private String page,pageSize,sort;
	private ListView mListview;
	/**
	 * Replaced wholesale on each successful reply; item clicks index into it by position, so it
	 * must be the same list the adapter was built from.
	 */
	private List<Knowledge_entity> mList;
	private KnowledgeAdapter mKnowledgeAdapter;

	@Override
	protected int loadLayout() {
		return R.layout.knowledge_class;
	}

	@Override
	protected void findView() {
		findViewById(R.id.knowledge_back).setOnClickListener(this);
		mListview = (ListView) findViewById(R.id.know_list);
	}

	@Override
	protected void regListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = mList.get(position).getWeixin_link();
				intentTo(KnowledgeWebActivity.class, url);
			}
		});
	}

	@Override
	protected void loadData() {
		// A selector of color 0 is fully transparent, which hides the default pressed highlight.
		mListview.setSelector(new ColorDrawable(0));
		page = "1";
		pageSize = "25";
		sort = "desc";
		reqServer();
	}

	@Override
	protected void reqServer() {
		// Without a network no request is made; only the toast is shown.
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("page", new StringBuilder().append(page).toString());
			params.put("sort", sort);
			params.put("pageSize", new StringBuilder().append(pageSize).toString());

			// Needs a populated login entity; the three identity values are passed to post
			// alongside the form parameters.
			Login_singleton sin = Login_singleton.getInfo();
			Login_Entity entity = sin.getEntity();
			String username = entity.getUsername();
			String userid = entity.getId();
			String company_id = entity.getCompany_id();
			mAbHttpUtil.post("https://api.example/index.php/Service/Helper/knowledge.json",params,new AbFileHttpResponseListenerImpl(),MApplication.context,true,username,userid,company_id);//用户数据
		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.knowledge_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void intentTo(Class<?> clas,String url) {
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}


	/**
	 * onStart shows the progress dialog, and onFinish and onFailure remove it.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			KnowledgeBean know;
			Knowledge_parser parser=new Knowledge_parser();
			know=(KnowledgeBean) parser.parse(content);
			// A null parse result changes nothing, so the list keeps its previous contents.
			if(know!=null){
				if(know.getStatus()){
					page=know.getPage();
					pageSize=know.getPageSize();
					mList=know.getmList();
					mKnowledgeAdapter=new KnowledgeAdapter(mContext, mList);
					mListview.setAdapter(mKnowledgeAdapter);
				}else{
					// Positive button re-runs reqServer with the current page and pageSize;
					// negative button closes the activity.
					showDialogs("提示", "数据获取失败", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which==DialogInterface.BUTTON_POSITIVE) {
								reqServer();
							}else if(which==DialogInterface.BUTTON_NEGATIVE) {
								finish();
							}
						}
					});
				}
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			showToast("获取失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		@Override
		public void onFinish() {
			// 结束
			removeProgressDialog();
		}
	}

}

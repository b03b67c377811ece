/*
 * Shows the company's shop tree fetched from the server and reports the shop the user picks to the
 * hosting activity. loadData reads the company id from the login singleton and calls
 * requestServer; the response listener parses the reply into list and builds treeView from it. A
 * shop is chosen either by tapping a leaf in the tree, or by typing a name, pressing sp_selectok
 * and tapping a row of the filtered mListView. Both paths map the chosen title back to an element
 * of list and pass its id and title to linstenner, which onAttach takes from the activity.
 */
package com.lenovo.kandianbao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.adapter.SearchAdapter;
import com.lenovo.kandianbao.adapter.TreeViewAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.GetShop_Entity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.TreeElement;
import com.lenovo.kandianbao.parser.Getshop_Parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.view.TreeView;

import java.util.ArrayList;
import java.util.List;

public class ShopAreaFragment extends BaseFragment implements View.OnClickListener  {

    private ImageView mBack;
    private TextView mSearchOk;
    private EditText mSearchshop = null;//搜索商户点名字
    /**
     * Flat elements from the last successful response; the tree click handler, the search filter
     * and the result-row click all read it. Stays null until a reply with a true status arrives.
     */
    private List<TreeElement> list;
    /**
     * Titles matched by the last search, in the order shown, so a result row's position indexes
     * straight into it.
     */
    private List<String> listdd;
    private ListView mListView;
    private SearchAdapter mAdapter;
    private TreeView treeView;

    private AbHttpUtil mAbHttpUtil;
    private String companyid;
    private String shopid;
    private String shopname;

    /**
     * Implemented by the hosting activity; both arguments are null when the user cancels the
     * dialog shown for a reply with a false status.
     */
    public interface OnShopSelectLinstenner {
        public abstract void onShopSelected(String shopid,String shopName);
    }

    public OnShopSelectLinstenner linstenner;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_area;
    }

    @Override
    protected void findView(View view) {

        mSearchOk = (TextView) view.findViewById(R.id.sp_selectok);
        mSearchshop = (EditText) view.findViewById(R.id.search_AutoCompleteTextView);
        treeView = (TreeView) view.findViewById(R.id.treelistview);
        mBack = (ImageView) view.findViewById(R.id.sp_selectno);
        mBack.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.shop_soushuo_listview);
    }

    @Override
    protected void regListener() {

        mSearchOk.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSearchshop.setOnClickListener(this);

        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Matching is by title, so every element whose title equals the tapped row fires
                // the callback; two shops sharing a title produce two calls.
                for (int h = 0; h < list.size(); h++) {
                    if (list.get(h).getTitle().equals(listdd.get(arg2).toString())) {
                        shopid = list.get(h).getId();
                        shopname = list.get(h).getTitle();
                        linstenner.onShopSelected(shopid,shopname);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(LayoutInflater inflater) {

        treeView.setCacheColorHint(0);
        treeView.setAlwaysDrawnWithCacheEnabled(true);
        mListView.setVisibility(View.GONE);

        Login_singleton sin = Login_singleton.getInfo();
        Login_Entity entity = sin.getEntity();
        // Kept in a field and sent as companyId on every request, including retries.
        companyid=entity.getCompany_id();

        requestServer();

    }

    /**
     * Loads the elements into treeView and installs the callback for taps on last-level items.
     */
    private void IniTreeListData(List<TreeElement> aTreeList) {

        /* 数据绑定 */
        TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {

            @Override
            public void onLastLevelItemClick(int position,TreeViewAdapter treeListAdapter) {

                TreeElement treeElement = (TreeElement) treeListAdapter.getItem(position);
                // Only node type 2 resolves to a shop; any other type shows the no-shop toast.
                if (treeElement.getNodeType() == 2) {
                    for (int y = 0; y < list.size(); y++) {
                        // The adapter item carries only the title to match on, and the id is
                        // looked up in list by that title, so duplicate titles again report once
                        // per match.
                        if (treeElement.getTitle().toString().equals(list.get(y).getTitle())) {
                            shopid=list.get(y).getId();
                            shopname = list.get(y).getTitle();
                            linstenner.onShopSelected(shopid,shopname);

                        }

                    }
                } else {

                    showToast("没有店铺");

                }
            }
        };

        treeView.initData(mContext, aTreeList);
        treeView.setLastLevelItemClickCallBack(itemClickCallBack);

    }

    @Override
    public void requestServer() {
        // Without a network only a toast is shown; no request is made and list keeps its previous
        // value.
        if(NetUtil.hasNetwork(mContext)){

            mAbHttpUtil = AbHttpUtil.getInstance(mContext);

            mAbHttpUtil.setDebug(true);

            AbRequestParams params=new AbRequestParams();
            params.put("companyId", companyid);
            Login_singleton sin=Login_singleton.getInfo();
            Login_Entity entity=sin.getEntity();
            String name = entity.getUsername();
            String userid = entity.getId();
            String comid = entity.getCompany_id();
            // The user name, id and company id from the login entity are passed alongside the
            // params; results arrive on AbFileHttpResponseListenerImpl.
            mAbHttpUtil.post("https://api.shopservice.example/index.php/Service/Shops/getAreaShop.json", params, new AbFileHttpResponseListenerImpl(), MApplication.context, true, name, userid, comid);

        }else{

            showToast("网络不给力哦！请检查网络");

        }
    }

    /**
     * onStart shows the progress dialog and onFinish removes it; onFailure also removes it before
     * asking whether to retry.
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
        // 获取数据成功会调用这里
        @Override
        public void onSuccess(int statusCode, String content) {

            System.out.println("content  success  " + content);
            try {
                Getshop_Parser parser = new Getshop_Parser();
                GetShop_Entity roundshop = parser.xdinfo(content);


                // A false status offers a retry, which calls requestServer again, or a cancel that
                // reports null, null to the host.
                if(roundshop.isStatus()){
                    // The whole list is replaced and the tree rebuilt, so a reload drops the
                    // elements of the previous reply.
                    list = roundshop.getList();
                    IniTreeListData(list);
                }else{
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("数据获取失败，重新加载..")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            requestServer();
                                        }
                                    })

                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            linstenner.onShopSelected(null,null);
                                        }
                                    }).show();
                }

            } catch (Exception e) {
                // Exceptions while parsing or building the tree are only printed; nothing is shown
                // to the user.
                e.printStackTrace();
            }

        }

        // 开始执行前
        @Override
        public void onStart() {
            showProgressDialog();
        }

        // 失败，调用
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
            System.out.println("content  shibai  " + content);
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(
                            "数据获取失败")
                    .setPositiveButton("重新获取数据",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Retry reissues the same request; cancel only closes the
                                    // dialog, leaving the tree as it was.
                                    requestServer();
                                }
                            })

                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).show();
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_AutoCompleteTextView:
                mSearchshop.setHint("");
                break;
            case R.id.sp_selectok:
                String str = mSearchshop.getText().toString();
                // An empty query reloads from the server and switches back from the result list to
                // the tree.
                if (str.equals("")) {
                    requestServer();
                    treeView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {

                    treeView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    listdd = new ArrayList<String>();

                    // The null check yields an empty result list when searching before any reply
                    // has loaded.
                    for (int y = 0; list != null && y < list.size(); y++) {

                        // Substring match in both directions: the query "Mall A" matches a title
                        // "Mall" and a title "Mall A East", but not "Mall B".
                        if ((str.indexOf(list.get(y).getTitle()) != -1)
                                || (list.get(y).getTitle().indexOf(str) != -1)) {

                            // Elements with children are skipped, so only leaves appear as
                            // results.
                            if(list.get(y).isHasChild()){

                            }else{
                                listdd.add(list.get(y).getTitle());
                            }

                        }

                    }

                    mAdapter = new SearchAdapter(mContext, listdd );
                    mListView.setAdapter(mAdapter);
                    // The query is cleared after each search, so a second tap on sp_selectok
                    // without typing reloads the tree.
                    mSearchshop.setText("");
                    mSearchshop.setHint("请搜索店名");
                }

                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException when the activity does not implement
        // OnShopSelectLinstenner.
        linstenner = (OnShopSelectLinstenner) activity;
        super.onAttach(activity);
    }
}

/*
 * Hosts ShopAreaFragment and acts on its selection callback. Depending on the id extra, it either
 * returns the shop as an activity result or starts the matching detail screen, then finishes
 * itself. Back presses go through the same callback with nulls.
 */
package com.lenovo.kandianbao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lenovo.kandianbao.fragment.ShopAreaFragment;

/**
 * 店铺选择：ShopAreaFragment的地区/店铺树和搜索。按extra id打开选中店铺的界面或返回结果：
 * 1、4 店铺数据，2 圈店设备，3 客流（请求123，结果321），7 数据详情（datatype、datetype）
 */
public class ShopArea extends FragmentActivity implements ShopAreaFragment.OnShopSelectLinstenner {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment on its own, so adding it
		// again would show a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ShopAreaFragment()).commit();
		}
	}

	@Override
	public void onShopSelected(String shopid, String shopName) {
		Intent in = getIntent();
		// 没有选店时回到打开前的店铺（详情界面已关闭）
		if (shopid == null && shopName == null) {
			shopid = in.getStringExtra("shopid");
			shopName = in.getStringExtra("shopname");
			// There is no previous shop to return to, so the screen just closes.
			if (shopid == null) {
				finish();
				return;
			}
		}
		Intent intent;
		// A missing id counts as 1; ids 1 and 4 and any unknown id open
		// BusinessDetailsOneActivity.
		switch (in.getIntExtra("id", 1)) {
		case 3:
			Bundle bundle = new Bundle();
			bundle.putString("id", shopid);
			bundle.putString("name", shopName);
			// The caller's onActivityResult gets the shop inside a Bundle stored under "bundle",
			// with keys id and name.
			setResult(321, new Intent().putExtra("bundle", bundle));
			finish();
			return;
		case 2:
			intent = new Intent(this, RoundShop_Devices_info.class);
			break;
		case 7:
			intent = new Intent(this, BusinessDetailsTwoActivity.class);
			// datatype is forwarded under the key js_baobiaoid.
			intent.putExtra("js_baobiaoid", in.getStringExtra("datatype"));
			intent.putExtra("datetype", in.getStringExtra("datetype"));
			break;
		default:
			intent = new Intent(this, BusinessDetailsOneActivity.class);
		}
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopName);
		startActivity(intent);
		// Finishing after startActivity keeps this picker out of the back stack.
		finish();
	}

	@Override
	public void onBackPressed() {
		onShopSelected(null, null);
	}
}

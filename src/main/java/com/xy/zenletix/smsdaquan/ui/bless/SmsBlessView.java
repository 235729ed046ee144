/*
 * Drives the blessings page: each loadData reloads the categories under the "zhufu" parent into a
 * list shared with the grid adapter, then updates the menu button from the basket count. Views are
 * found by name through the skin manager inside the supplied root view, and listeners are attached
 * once, on the first load. Tapping a cell opens the storage screen for that category, passing the
 * category, its sign data, the parent name and the Sogou flag; tapping the menu button opens a
 * classification popup built on the page root.
 */
package com.xy.zenletix.smsdaquan.ui.bless;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.sogouapi.SogouEntryActivity;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;
import com.xy.zenletix.smsdaquan.util.PopupViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 祝福显示界面
 * */
public class SmsBlessView{
	MainActivity context;
	View bless_view;
	ImageView img_bless_menu;
	GridView gridview_sms_bless;
	SmsBlessAdapter smsBlessAdapter;
	/**
	 * The adapter receives this instance in initUI, so it is cleared and refilled in place rather
	 * than reassigned; a new list would leave the grid drawing the old one.
	 */
	List<SmsFenLei> blesses = new ArrayList<SmsFenLei>();
	/**
	 * Guards the one-time view lookup and listener setup in loadData.
	 */
	boolean isFirst = true;
	private RelativeLayout root_layout;// 界面根布局
	private LinearLayout layout_batch_count;
	private TextView txt_count;

	public SmsBlessView(View bless_view, MainActivity context) {
		this.context = context;
		this.bless_view = bless_view;
	}

	/**
	 * 加载数据
	 * */
	public void loadData() {
		// initUI must run before initListener, which attaches listeners to the views initUI finds;
		// after the first call only the data is reloaded.
		if (isFirst) {
			initUI();
			initListener();
			isFirst = false;
		}
		initData();
	}

	View findViewById(int resId) {
		return bless_view.findViewById(resId);
	}

	private void initUI() {
		img_bless_menu = (ImageView) findViewById(SkinResourceManager.getIdentifier(context, "img_bless_menu", "id"));
		gridview_sms_bless = (GridView) findViewById(SkinResourceManager.getIdentifier(context, "gridview_sms_bless", "id"));
		smsBlessAdapter = new SmsBlessAdapter(context, blesses);
		gridview_sms_bless.setAdapter(smsBlessAdapter);

		root_layout = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "root_layout", "id"));
		layout_batch_count = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(context, "layout_batch_count", "id"));
		txt_count = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "txt_count", "id"));
	}

	private void initData() {
		// Clearing first means a null or empty result leaves the grid with no items.
		blesses.clear();
		ArrayList<SmsFenLei> smsLeis = SmsDaQuanServer.getSmsFenLeiList("zhufu");

		if (smsLeis != null && smsLeis.size() > 0) {
			blesses.addAll(smsLeis);
		}
		// The adapter is told of every reload. The grid is only made visible when there is data;
		// it is never hidden again here.
		smsBlessAdapter.notifyDataSetChanged();
		if (blesses.size() > 0) {
			gridview_sms_bless.setVisibility(View.VISIBLE);
		}
		// Outside Sogou mode the menu button doubles as a basket indicator: a BATCH_COUNT of 3
		// shows the badge reading "3" with the basket icon, while 0 hides the badge and shows the
		// plain menu icon. In Sogou mode the button is hidden.
		if(!MainActivity.getIfComeFromSogou()){
			if (Constant.BATCH_COUNT > 0) {// 购物篮中短信条数
				txt_count.setText(Constant.BATCH_COUNT + "");
				layout_batch_count.setVisibility(View.VISIBLE);
				Drawable menu = SkinResourceManager.getDrawable(context, "batch_basket_s");
				img_bless_menu.setImageDrawable(menu);
			} else {
				layout_batch_count.setVisibility(View.GONE);
				Drawable menu = SkinResourceManager.getDrawable(context, "menu_s");
				img_bless_menu.setImageDrawable(menu);
			}
		}else{
			img_bless_menu.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		img_bless_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is given the page root layout, while the tapped button is passed to
				// showClassifyDialog.
				PopupViewUtil pop = new PopupViewUtil(context, root_layout);
				pop.showClassifyDialog(v);
			}
		});
		gridview_sms_bless.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, StorageActivity.class);
				// pos indexes the same list the adapter draws from, so it picks the tapped
				// category.
				SmsFenLei smsFenLei = blesses.get(pos);
				SmsFenLeiSign smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
				intent.putExtra("smsFenLei", smsFenLei);
				intent.putExtra("smsFenLeiSign", smsFenLeiSign);
				// The parent name matches the one initData fetched with.
				intent.putExtra("smsParentFenleiName", "zhufu");
				intent.putExtra("ifsougou", MainActivity.getIfComeFromSogou());
				// In the getIfComeFromSogou() mode, the activity is started with the Sogou request
				// code so MainActivity can receive a result. Otherwise it is a plain start.
				if(MainActivity.getIfComeFromSogou()){
					context.startActivityForResult(intent, SogouEntryActivity.Sogou);
				}else{
					context.startActivity(intent);
				}
			}
		});
	}
}

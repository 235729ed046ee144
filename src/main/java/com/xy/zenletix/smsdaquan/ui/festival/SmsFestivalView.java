/*
 * Drives the festivals page: each loadData reloads the categories under the "jieri" parent, sorts
 * them by their date, and copies them into a list shared with the grid adapter, then updates the
 * menu button from the basket count. View lookup, adapter creation and listener setup run in
 * loadData while isFirst is set, before the data reload. Views are found by name through the skin
 * manager inside the supplied root view. Tapping a cell opens the storage screen for that category
 * with its sign data, the parent name and the Sogou flag; tapping the menu button opens a
 * classification popup built on the page root.
 */
package com.xy.zenletix.smsdaquan.ui.festival;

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
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.sogouapi.SogouEntryActivity;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;
import com.xy.zenletix.smsdaquan.util.DateUtil;
import com.xy.zenletix.smsdaquan.util.PopupViewUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 节日显示界面
 * */
public class SmsFestivalView{
	MainActivity context;
	View festival_view;
	ImageView img_festival_menu;
	GridView gridview_sms_festival;
	SmsFestivalAdapter smsFestivalAdapter;
	/**
	 * The adapter receives this instance, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	List<SmsFenLei> festivals = new ArrayList<SmsFenLei>();
	boolean isFirst = true;
	private RelativeLayout root_layout;// 界面根布局
	private LinearLayout layout_batch_count;
	private TextView txt_count;

	public SmsFestivalView(View festival_view, MainActivity context) {
		this.context = context;
		this.festival_view = festival_view;
	}

	/**
	 * 加载数据
	 * */
	public void loadData() {
		// initUI precedes initListener because the listeners attach to the views that initUI looks
		// up.
		if (isFirst) {
			initUI();
			initListener();
		}
		initData();
	}

	View findViewById(int resId) {
		return festival_view.findViewById(resId);
	}

	private void initUI() {
		img_festival_menu = (ImageView) findViewById(SkinResourceManager.getIdentifier(context, "img_festival_menu", "id"));
		gridview_sms_festival = (GridView) findViewById(SkinResourceManager.getIdentifier(context, "gridview_sms_festival", "id"));
		smsFestivalAdapter = new SmsFestivalAdapter(context, festivals);
		gridview_sms_festival.setAdapter(smsFestivalAdapter);

		root_layout = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "root_layout", "id"));
		layout_batch_count = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(context, "layout_batch_count", "id"));
		txt_count = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "txt_count", "id"));
	}

	private void initData() {
		// Clearing first means a null or empty result leaves the grid with no items.
		festivals.clear();
		ArrayList<SmsFenLei> smsLeis = SmsDaQuanServer.getSmsFenLeiList("jieri");
		
		if (smsLeis != null && smsLeis.size() > 0) {
			for (SmsFenLei sfl: smsLeis) {
				// Logs each fetched category name under the "test30" tag.
				LogManager.d("test30", "fenlei: " + sfl.getFenLeiName());
			}
			//先排序
			Collections.sort(smsLeis, new Comparator<SmsFenLei>() {

				@Override
				public int compare(SmsFenLei lhs, SmsFenLei rhs) {
					try {
						long lt = DateUtil.Y4MD.parse(lhs.getTime()).getTime();
						long rt = DateUtil.Y4MD.parse(rhs.getTime()).getTime();
						// Comparing the two millisecond values, rather than returning their
						// difference, avoids narrowing a long to the int result.
						if (lt > rt) {
							return 1;
						} else if (lt < rt) {
							return -1;
						}
					} catch (ParseException e) {
						// If either time fails to parse, the trace is printed and the pair
						// compares as equal.
						e.printStackTrace();
					}
					return 0;
				}
				
			});
			// Added after sorting so the grid shows categories in date order.
			festivals.addAll(smsLeis);
		}

		// The adapter is told of every reload. The grid is only made visible when there is data;
		// it is never hidden again here.
		smsFestivalAdapter.notifyDataSetChanged();
		if (festivals.size() > 0) {
			gridview_sms_festival.setVisibility(View.VISIBLE);
		}
		// Outside Sogou mode the menu button doubles as a basket indicator: a BATCH_COUNT of 3
		// shows the badge reading "3" with the basket icon, while 0 hides the badge and shows the
		// plain menu icon. In Sogou mode the button is hidden.
		if(!MainActivity.getIfComeFromSogou()){
			if (Constant.BATCH_COUNT > 0) {// 购物篮中短信条数
				txt_count.setText(Constant.BATCH_COUNT + "");
				layout_batch_count.setVisibility(View.VISIBLE);
				Drawable menu = SkinResourceManager.getDrawable(context, "batch_basket_s");
				img_festival_menu.setImageDrawable(menu);
			} else {
				layout_batch_count.setVisibility(View.GONE);
				Drawable menu = SkinResourceManager.getDrawable(context, "menu_s");
				img_festival_menu.setImageDrawable(menu);
			}
		}else{
			img_festival_menu.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		img_festival_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupViewUtil pop = new PopupViewUtil(context, root_layout);
				pop.showClassifyDialog(v);
			}
		});

		gridview_sms_festival.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, StorageActivity.class);
				// pos indexes the sorted list the adapter draws from, so it picks the tapped
				// cell's category.
				SmsFenLei smsFenLei = festivals.get(pos);
				SmsFenLeiSign smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
				intent.putExtra("smsFenLei", smsFenLei);
				intent.putExtra("smsFenLeiSign", smsFenLeiSign);
				// The parent name matches the one initData fetched with.
				intent.putExtra("smsParentFenleiName", "jieri");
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

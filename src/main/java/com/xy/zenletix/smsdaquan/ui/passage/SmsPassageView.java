/*
 * Runs the "duanzi" category page inside MainActivity. It fills a grid with categories and sets up
 * a menu button, reloading the category data each time loadData is called. The views are found and
 * the listeners attached only once, on the first call. The passages list is the same instance the
 * adapter holds, so clearing and refilling it and then notifying the adapter refreshes the grid.
 * Tapping a cell opens StorageActivity for that category, and the menu icon depends on
 * Constant.BATCH_COUNT and on whether MainActivity reports the Sogou mode.
 */
package com.xy.zenletix.smsdaquan.ui.passage;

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

public class SmsPassageView {
	
	View passage_view;
	
	GridView gridview_sms_passage;
	ImageView img_passage_menu;
	SmsPassageAdapter smsPassageAdapter;
	 private RelativeLayout root_layout;
	List<SmsFenLei> passages = new ArrayList<SmsFenLei>();
	
	private LinearLayout layout_batch_count;
	private TextView txt_count;
	
	/**
	 * This is cleared after the first loadData, so the view lookups and listeners are not repeated
	 * on reloads.
	 */
	boolean isFirst=true;
	
	MainActivity context;
	
	public SmsPassageView(View view,MainActivity context){
		this.context = context;
		passage_view = view;
	}
	
	/**
	 * initUI must run before initData, because initData uses the adapter and the views that initUI
	 * assigns.
	 */
	public void loadData(){
		if(isFirst){
			initUI();
			initListener();
			isFirst=false;
		}
		initData();
	}
	
	/**
	 * The lookup is scoped to the page's root view passed to the constructor, not to the whole
	 * activity.
	 */
	View findViewById(int id){
		return passage_view.findViewById(id);
	}
	
	private void initUI(){
		img_passage_menu=(ImageView)findViewById(SkinResourceManager.getIdentifier(context, "img_passage_menu", "id"));
		gridview_sms_passage=(GridView)findViewById(SkinResourceManager.getIdentifier(context, "gridview_sms_passage", "id"));
		// The adapter gets this same list instance, which is what lets initData update the grid
		// without building a new adapter.
		smsPassageAdapter = new SmsPassageAdapter(context, passages);
		gridview_sms_passage.setAdapter(smsPassageAdapter);
		root_layout=(RelativeLayout)findViewById(SkinResourceManager.getIdentifier(context, "root_layout", "id"));
		layout_batch_count=(LinearLayout)findViewById(SkinResourceManager.getIdentifier(context, "layout_batch_count", "id"));
		txt_count = (TextView)findViewById(SkinResourceManager.getIdentifier(context, "txt_count", "id"));
	}
	
	private void initData(){
		// The list is cleared first so that repeated loads do not add the categories twice.
		passages.clear();
		// A null or empty result leaves the list empty.
		List<SmsFenLei> smsFenLeis = SmsDaQuanServer.getSmsFenLeiList("duanzi");
		if(smsFenLeis!=null&&smsFenLeis.size()>0){
			passages.addAll(smsFenLeis);
		}
		// The adapter is told of every reload; with no categories the grid's visibility is left
		// unchanged.
		smsPassageAdapter.notifyDataSetChanged();
		if(passages.size()>0){
			gridview_sms_passage.setVisibility(View.VISIBLE);
		}
		if(!MainActivity.getIfComeFromSogou()){
			// With a count of 3, the badge shows "3" and the basket icon is used. With 0, the
			// badge is hidden and the plain menu icon is shown.
			if(Constant.BATCH_COUNT>0){
				txt_count.setText(Constant.BATCH_COUNT+"");
				layout_batch_count.setVisibility(View.VISIBLE);
				Drawable menu_s=SkinResourceManager.getDrawable(context, "batch_basket_s");
                img_passage_menu.setImageDrawable(menu_s);
			}else{
				layout_batch_count.setVisibility(View.GONE);
				Drawable menu_s=SkinResourceManager.getDrawable(context, "menu_s");
	            img_passage_menu.setImageDrawable(menu_s);
			}
		}else{
			// In the Sogou mode only the menu button is hidden, and the batch badge keeps whatever
			// visibility it already had.
			img_passage_menu.setVisibility(View.GONE);
		}
	}
	
	private void initListener(){
		img_passage_menu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A new popup helper, anchored on the root layout, is built on every click.
				PopupViewUtil pop = new PopupViewUtil(context, root_layout);
				pop.showClassifyDialog(v);
			}
			
		});
		gridview_sms_passage.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(context, StorageActivity.class);
				// pos indexes passages directly, which matches the grid order because the adapter
				// shows this same list.
				SmsFenLei smsFenLei=passages.get(pos);
				SmsFenLeiSign smsFenLeiSign=SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
				intent.putExtra("smsFenLei", smsFenLei);
				intent.putExtra("smsFenLeiSign", smsFenLeiSign);
				// The parent category name is the same fixed key that initData loads with.
				intent.putExtra("smsParentFenleiName", "duanzi");
				intent.putExtra("ifsougou", MainActivity.getIfComeFromSogou());
				if(MainActivity.getIfComeFromSogou()){
				   // In the Sogou mode a result is expected back under the Sogou request code;
				   // otherwise the activity is started plainly.
				   context.startActivityForResult(intent, SogouEntryActivity.Sogou);
				}else{
				   context.startActivity(intent);
				}
			}
			
		});
	}

}

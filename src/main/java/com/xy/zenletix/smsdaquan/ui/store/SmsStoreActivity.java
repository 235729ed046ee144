/*
 * Shows the stored SMS list in an expandable list, or an empty-state panel when the store query
 * returns nothing. initAfter reads the "ifsougou" intent flag first, because that flag decides two
 * things. It controls the mode the adapter is built in. It also controls whether the batch counter
 * and menu button are shown, both during setup and on each onResume. In that mode SougouInput
 * hands the chosen text back to the caller and closes the screen. The adapter calls back into
 * setBatchCount and setInfoVisable after it changes the batch count or deletes an entry.
 */
package com.xy.zenletix.smsdaquan.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSms;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.util.PopupViewUtil;

import java.util.List;

/**
 * 收藏短信Activity
 *
 */
public class SmsStoreActivity extends BaseActivity {
	
	private ImageView tool_back;
	private ExpandableListView expandableListView;
	List<StoreSms> storeList = null;
	private SmsStoreAdapter smsStoreAdapter;
	private LinearLayout empty_info;
	private LinearLayout center_content;
	private RelativeLayout root_layout;
	
	private LinearLayout layout_batch_count;
	private TextView txt_count;
	ImageView img_bless_menu;
	boolean ifSougou;
	
	@Override
	public String getLayoutName() {
		return "sms_store";
	}
	@Override
	public void initAfter() {
		// Read before initUiData, because the adapter mode and the batch widgets' visibility both
		// depend on it; a missing extra means false.
		ifSougou=this.getIntent().getBooleanExtra("ifsougou", false);
		initUiData();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!ifSougou){
			setBatchCount();
		}else{
			layout_batch_count.setVisibility(View.GONE);
			img_bless_menu.setVisibility(View.GONE);
		}
	}

	public void initUiData(){	
		
		center_content=(LinearLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "center_content", "id"));
		empty_info=(LinearLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "empty_info", "id"));
		expandableListView=(ExpandableListView) this.findViewById(SkinResourceManager.getIdentifier(this, "store_list", "id"));
		tool_back=(ImageView) this.findViewById(SkinResourceManager.getIdentifier(this, "tool_back", "id"));
		// Loaded once here. Later deletions remove items from this same list object through the
		// adapter, so setInfoVisable sees the shortened list.
		storeList=StoreSmsManager.queryStoreSms();
		
		// Null and empty lists get no adapter at all, so only the empty panel shows. The mode flag
		// is passed before setAdapter so the first rows are built with it.
		if (storeList != null && !storeList.isEmpty()) {
			smsStoreAdapter=new SmsStoreAdapter(this, storeList, expandableListView);
			smsStoreAdapter.putIfComeFromSougou(ifSougou);
			expandableListView.setAdapter(smsStoreAdapter);
		} 
		setInfoVisable();
		
	
		root_layout=(RelativeLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "root_layout", "id"));
		
		// These lookups must come before the branch below and before initListener, which both use
		// them; onResume also relies on them already being set.
		layout_batch_count=(LinearLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "layout_batch_count", "id"));
		txt_count=(TextView) this.findViewById(SkinResourceManager.getIdentifier(this, "txt_count", "id"));
		img_bless_menu=(ImageView) this.findViewById(SkinResourceManager.getIdentifier(this, "img_bless_menu", "id"));
		// ifSougou, as onResume reads it.
		if(!ifSougou){
			setBatchCount();
		}else{
			layout_batch_count.setVisibility(View.GONE);
			img_bless_menu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called by the adapter in ifSougou mode. It returns the text under the "content" extra with
	 * RESULT_OK and ends this screen.
	 */
	public void SougouInput(String content){
		Intent intent=new Intent();
		intent.putExtra("content", content);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Reads the shared Constant.BATCH_COUNT. A count of 3 shows "3" in the badge with the basket
	 * icon; zero or below hides the badge and shows the plain menu icon.
	 */
	public void setBatchCount(){
		if(Constant.BATCH_COUNT>0){
			txt_count.setText(Constant.BATCH_COUNT+"");
			layout_batch_count.setVisibility(View.VISIBLE);
			Drawable menu1=SkinResourceManager.getDrawable(this, "batch_basket_s");
			img_bless_menu.setImageDrawable(menu1);
		}else{
			layout_batch_count.setVisibility(View.GONE);
			Drawable menu=SkinResourceManager.getDrawable(this, "menu_s");
			img_bless_menu.setImageDrawable(menu);
		}
	}
	public void initListener(){
		tool_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		img_bless_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built per tap, with root_layout given to PopupViewUtil and the
				// tapped view as the dialog anchor.
				PopupViewUtil pop=new PopupViewUtil(SmsStoreActivity.this, root_layout);
				pop.showClassifyDialog(v);
				
			}
		});
	}
	
	/**
	 * 设置页面是否为空的提示信息状态
	 */
	public void setInfoVisable(){
		// Null and empty are treated alike: both show empty_info and hide the list area.
		if (storeList != null && !storeList.isEmpty()) {
			center_content.setVisibility(View.VISIBLE);
			empty_info.setVisibility(View.GONE);
		}else{
			empty_info.setVisibility(View.VISIBLE);
			center_content.setVisibility(View.GONE);
		}
	}
}

/*
 * Fills a "popular" screen inside MainActivity from a view passed in at construction. loadData
 * looks up each child view by name through SkinResourceManager, wires the click listeners, fills
 * two festival slots, a fixed category slot, the favorites count and the batch-basket state, then
 * builds rows of recently used categories. loadFestival must run before addKindsChild because it
 * sets festivalLists, which the usage query receives. Most taps reach openFenLeiSmsStore, which
 * starts StorageActivity with the category, its sign and its parent name. When MainActivity
 * reports a Sogou launch, it uses startActivityForResult with the Sogou request code instead.
 */
package com.xy.zenletix.smsdaquan.ui.popular;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSms;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.db.usesms.UseSmsManager;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.sogouapi.SogouEntryActivity;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.ui.batch.BatchSmsActivity;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;
import com.xy.zenletix.smsdaquan.ui.store.SmsStoreActivity;
import com.xy.zenletix.smsdaquan.util.PopupViewUtil;
import com.xy.zenletix.smsdaquan.util.XyUtil;
import com.xy.zenletix.smsdaquan.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only view references and the owning activity. Every view field stays null until initUI
 * runs, so listeners and loaders depend on the call order in loadData.
 */
public class SmsPopularView {
	/**
	 * Shown only outside Sogou launches; loadFestival switches its drawable between batch_basket_s
	 * and menu_s depending on the batch count.
	 */
	private ImageView img_festival_menu = null;
	
	private LinearLayout linear_banner = null;
	
	private RelativeLayout linear_festival_one = null;
	private RelativeLayout linear_festival_two = null;
	private RelativeLayout linear_chaorenchaoyu = null;
	private RelativeLayout relative_favorite = null;
	
	private ImageView img_sms_festival_photo_two = null;
	private ImageView img_sms_festival_photo_one = null;
	private ImageView img_sms_chaorenchaoyu = null;

	private TextView festival_one_name = null;
	private TextView festival_two_name = null;
	private TextView chaorenchaoyu_name = null;
	private TextView festival_one_content = null;
	private TextView festival_two_content = null;
	private TextView chaorenchaoyu_content = null;
	
	private LinearLayout linear_all_kinds = null;
	
	/**
	 * Handed to PopupViewUtil together with the activity each time the menu image is tapped.
	 */
	private RelativeLayout root_layout = null;
	
	/**
	 * layout_batch_count and txt_count show Constant.BATCH_COUNT; favorite_count shows the number
	 * of stored messages in parentheses.
	 */
	private LinearLayout layout_batch_count = null;
	private TextView txt_count = null;
	private RelativeLayout layout_batch = null;
	private TextView batch_send_text = null;
	private TextView favorite_count = null;
	private TextView title = null;
	
	private final boolean isFirst = true;
	
	/**
	 * Root of every lookup in findViewById, so ids resolve only among its descendants, not across
	 * the whole activity window.
	 */
	private final View smsPopView;
	private final MainActivity context;
	
	/**
	 * Only stores references; no view is looked up until loadData is called.
	 */
	public SmsPopularView(View smsPopView,MainActivity context) {
		this.smsPopView = smsPopView;
		this.context = context;
	}
	
	/**
	 * Resolves inside smsPopView; Android returns null when no descendant has the id, and the
	 * callers cast and use the result without checking.
	 */
	View findViewById(int resId){
		return smsPopView.findViewById(resId);
	}
	
	/**
	 * initUI must come first because every later step dereferences the view fields. Calling this
	 * again repeats each lookup, replaces the listeners and rebuilds the category rows;
	 * addKindsChild clears its container first, so rows do not pile up.
	 */
	public void loadData(){
		initUI();
		initListener();
		loadFestival();
		addKindsChild();
	}
	
	/**
	 * Resolves each id by its resource name through the skin manager rather than by a compiled R
	 * constant, then hides the menu image when the app was entered from Sogou.
	 */
	private void initUI() {
		img_festival_menu =  (ImageView)findViewById(SkinResourceManager.getIdentifier(context, "img_festival_menu", "id"));
		linear_banner = (LinearLayout)findViewById(SkinResourceManager.getIdentifier(context, "linear_banner", "id"));
		
		linear_festival_one = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "linear_festival_one", "id"));
		linear_festival_two = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "linear_festival_two", "id"));
		linear_chaorenchaoyu = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "linear_chaorenchaoyu", "id"));
		relative_favorite = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "relative_favorite", "id"));
		
		img_sms_festival_photo_two = (ImageView)findViewById(SkinResourceManager.getIdentifier(context, "img_sms_festival_photo_two", "id"));
		img_sms_festival_photo_one = (ImageView)findViewById(SkinResourceManager.getIdentifier(context, "img_sms_festival_photo_one", "id"));
		img_sms_chaorenchaoyu = (ImageView)findViewById(SkinResourceManager.getIdentifier(context, "img_sms_chaorenchaoyu", "id"));
		festival_one_name = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "festival_one_name", "id"));
		festival_two_name = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "festival_two_name", "id"));
		chaorenchaoyu_name = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "chaorenchaoyu_name", "id"));
		festival_one_content = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "festival_one_content", "id"));
		festival_two_content = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "festival_two_content", "id"));
		chaorenchaoyu_content = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "chaorenchaoyu_content", "id"));
		
		linear_all_kinds = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(context, "linear_all_kinds", "id"));
		root_layout = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "root_layout", "id"));
		
		layout_batch_count = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(context, "layout_batch_count", "id"));
		txt_count = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "txt_count", "id"));
		layout_batch = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(context, "layout_batch", "id"));
		batch_send_text = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "batch_send_text", "id"));
		favorite_count = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "favorite_count", "id"));
		title = (TextView) findViewById(SkinResourceManager.getIdentifier(context, "title", "id"));
		
		if (!MainActivity.getIfComeFromSogou()) {
			img_festival_menu.setVisibility(View.VISIBLE);
		} else {
			img_festival_menu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Registers four listeners. The banner reads banner_type and bannerurl at tap time, not at
	 * registration, so it follows whatever the skin resources return when tapped.
	 */
	private void initListener(){
		
		linear_banner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// banner_type 1 names a category to open; otherwise bannerurl is a web address
				int type = SkinResourceManager.getInteger(context, "banner_type");
				String bannerurl = SkinResourceManager.getString(context, "bannerurl");
				if (type == 1) {
					// When no category matches bannerurl, the tap does nothing.
					SmsFenLei fenLei = SmsDaQuanServer.getFenLeiByFenLieName(bannerurl);
					if (fenLei != null) {
						openFenLeiSmsStore(fenLei, fenLei.getParentFenLei());
					} 
				} else {
					XyUtil.openUrl(context, bannerurl);
				}
			}
		});
		
		img_festival_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup helper is built on each tap, anchored to the tapped view.
				PopupViewUtil pop = new PopupViewUtil(
						context, root_layout);
				pop.showClassifyDialog(v);
			}
		});
		
		// Sogou launches use startActivityForResult with the Sogou request code, so MainActivity
		// gets a result back. Other launches start the activity without one.
		relative_favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						SmsStoreActivity.class);
				intent.putExtra("ifsougou",
						MainActivity.getIfComeFromSogou());
				if (MainActivity.getIfComeFromSogou()) {
					context.startActivityForResult(intent,
							SogouEntryActivity.Sogou);
				} else {
					context.startActivity(intent);
				}
			}
		});
		
		// Always a plain startActivity, even for Sogou launches; loadFestival hides this layout in
		// that case.
		layout_batch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BatchSmsActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	 /**
	  * Null until loadFestival fills it. It is passed with the value 4 to
	  * UseSmsManager.queryLastTimeUseSmsFenLei when the category rows are built.
	  */
	 List<String> festivalLists = null;
	
	/**
	 * Each String[] row uses index 0 as the parent name, both to fetch the sibling category list
	 * and as the parent passed on when the row is tapped. Index 1 is the category name that is
	 * shown and matched. A null result hides the whole container.
	 */
	private void addKindsChild(){
		ArrayList<String[]> res = UseSmsManager.queryLastTimeUseSmsFenLei(4,festivalLists);
        
        LogManager.i("view","res = "+res);
        
		if (res != null) {
			linear_all_kinds.setVisibility(View.VISIBLE);
			linear_all_kinds.removeAllViews();
			for (int i = 0; i < res.size(); i++) {
				View view = SkinResourceManager.createViewFromResource(context, "sms_all_kinds_item", null,false);

				RelativeLayout relative_horizontal_splite = (RelativeLayout)view.findViewById(SkinResourceManager.getIdentifier(context, "relative_horizontal_splite", "id"));
				
				RelativeLayout linear_all_kinds_two = (RelativeLayout)view.findViewById(SkinResourceManager.getIdentifier(context, "linear_all_kinds_two", "id"));
				ImageView img_all_kinds_photo_two = (ImageView)view.findViewById(SkinResourceManager.getIdentifier(context, "img_all_kinds_photo_two", "id"));
				TextView all_kinds_two_name = (TextView)view.findViewById(SkinResourceManager.getIdentifier(context, "all_kinds_two_name", "id"));
				TextView all_kinds_two_content = (TextView)view.findViewById(SkinResourceManager.getIdentifier(context, "all_kinds_two_content", "id"));
				
				// Only the first row hides its top splitter, so dividers appear between rows and
				// not above the first one.
				if (i == 0) {
					relative_horizontal_splite.setVisibility(View.GONE);
				}
				
				final String[] str = res.get(i);
				
				all_kinds_two_name.setText(str[1]);
				
				String drawableStr = SmsDaQuanServer.getSmsFenLeiImgName(str[1]);
				// Appends "_small" to the image name; if getSmsFenLeiImgName returns "abc", the
				// drawable "abc_small" is loaded. A null drawable leaves the layout's own image in
				// place.
				Drawable drawable = SkinResourceManager.getDrawable(context,drawableStr+"_small");
				if(drawable!=null){
					img_all_kinds_photo_two.setImageDrawable(drawable);
				}
				
				ArrayList<SmsFenLei> smsFenLeis = SmsDaQuanServer.getSmsFenLeiList(str[0]);
	            
                LogManager.i("view","str[0] = "+str[0]);
                LogManager.i("view","smsFenLeis = "+smsFenLeis);
	            
	            // With no list or no matching category, the row is still added, but it shows only
	            // the name, with no description and no click listener.
	            if (smsFenLeis != null && smsFenLeis.size() > 0) {
	            	
	            	 final SmsFenLei smsFenLei = SmsDaQuanServer.getSmsFenLei(smsFenLeis, str[1]);
	            	 
	            	 LogManager.i("view","smsFeileifefefe = "+smsFenLei);
	                 if (smsFenLei != null) {
	                	 	linear_all_kinds_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// str is a final local captured per iteration, so each row opens its own
						// category and parent.
						openFenLeiSmsStore(smsFenLei, str[0]);
								}
							});
	                  	all_kinds_two_content.setText(smsFenLei.getFenLeiDesc());
	                 }
				}
				linear_all_kinds.addView(view);
			}
		} else {
			linear_all_kinds.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills slot one from festivalLists[0] and slot two from [1]. A list of ["A"] sets slot one to
	 * "A" and hides slot two. With a null or empty list neither slot is touched, so both keep
	 * their layout defaults and get no listener. The fixed category slot, favorites count and
	 * batch state are updated in every case.
	 */
	private void loadFestival(){
		festivalLists = SmsDaQuanServer.getJieRiFenLeiTime();
		LogManager.i("sougou", "festivalLists=" + festivalLists);
		
		if (festivalLists!=null && festivalLists.size()>0) {
			final String fenLeiNameOne = festivalLists.get(0);
			festival_one_name.setText(fenLeiNameOne);
			LogManager.i("sougou", "fenLeiNameOne=" + fenLeiNameOne);
			
			// The description is set only when the lookup succeeds; otherwise the text from the
			// layout stays.
			final SmsFenLei tempFenLeiOne = SmsDaQuanServer.getFenLeiByFenLieName(fenLeiNameOne);
			if (tempFenLeiOne!=null) {
				festival_one_content.setText(tempFenLeiOne.getFenLeiDesc());
			}
			
			Drawable drawFestivalOne = SkinResourceManager.getDrawable(context,SmsDaQuanServer.getSmsFenLeiImgName(fenLeiNameOne) + "_small");
			if (drawFestivalOne != null) {
				img_sms_festival_photo_one.setImageDrawable(drawFestivalOne);
			}
			
			// A festival with no category opens nothing: openFenLeiSmsStore ignores null.
			linear_festival_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LogManager.d("test30", "tempFenLeiOne: " + tempFenLeiOne);
					openFenLeiSmsStore(tempFenLeiOne,tempFenLeiOne == null ? null : tempFenLeiOne.getParentFenLei());
				}
			});
			if (festivalLists.size() > 1) {
				final String fenLeiNameTwo = festivalLists.get(1);
				festival_two_name.setText(fenLeiNameTwo);

				final SmsFenLei tempFenLeiTwo = SmsDaQuanServer.getFenLeiByFenLieName(fenLeiNameTwo);
			    if (tempFenLeiTwo!=null) {
			    	festival_two_content.setText(tempFenLeiTwo.getFenLeiDesc());
				}
			    
				Drawable drawFestivalTwo = SkinResourceManager.getDrawable(context,SmsDaQuanServer.getSmsFenLeiImgName(fenLeiNameTwo) + "_small");
				if (drawFestivalTwo!=null) {
					img_sms_festival_photo_two.setImageDrawable(drawFestivalTwo);
				}
				linear_festival_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogManager.d("test30", "1fenLeiNameTwo: " + fenLeiNameTwo);
						openFenLeiSmsStore(tempFenLeiTwo,tempFenLeiTwo == null ? null : tempFenLeiTwo.getParentFenLei());
					}
				});
				linear_festival_two.setVisibility(View.VISIBLE);
			} else {
				linear_festival_two.setVisibility(View.GONE);
			}
		}

		// The third slot always shows this one named category, regardless of the festival list.
		SmsFenLei tempFenLeiThree = SmsDaQuanServer.getFenLeiByFenLieName("潮人潮语");
		if(tempFenLeiThree!=null){
			chaorenchaoyu_content.setText(tempFenLeiThree.getFenLeiDesc());
		}
		  
		Drawable drawFestivalThree = SkinResourceManager.getDrawable(context,SmsDaQuanServer.getSmsFenLeiImgName("潮人潮语") + "_small");
		if (drawFestivalThree != null) {
			img_sms_chaorenchaoyu.setImageDrawable(drawFestivalThree);
		}
		  
		// A final copy so the anonymous listener below can capture it.
		final SmsFenLei tempFenLeiTr = tempFenLeiThree;
		
		// Three stored messages show "(3)"; a null or empty result hides the count.
		List<StoreSms> storeSmsList = StoreSmsManager.queryStoreSms();
		if(storeSmsList != null && storeSmsList.size() > 0){
			favorite_count.setText("("+storeSmsList.size()+")");
			favorite_count.setVisibility(View.VISIBLE);
		} else {
			favorite_count.setVisibility(View.GONE);
		}
		  
		linear_chaorenchaoyu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openFenLeiSmsStore(tempFenLeiTr,tempFenLeiTr == null ? null : tempFenLeiTr.getParentFenLei());
			}
		});		
		
		// Outside Sogou, a count of 5 shows "5" in the badge, sets the label to "批发篮(5)" and uses
		// batch_basket_s for the menu image. A count of zero or less hides the basket and uses
		// menu_s. In a Sogou launch both basket views are hidden, and the menu image keeps its
		// drawable because initUI already set it to GONE.
		if(!MainActivity.getIfComeFromSogou()){
			if(Constant.BATCH_COUNT > 0){	
				txt_count.setText(Constant.BATCH_COUNT + "");
				layout_batch_count.setVisibility(View.VISIBLE);
				layout_batch.setVisibility(View.VISIBLE);
				
				batch_send_text.setText("批发篮" + "("+Constant.BATCH_COUNT+")");
				Drawable menu = SkinResourceManager.getDrawable(context, "batch_basket_s");
				img_festival_menu.setImageDrawable(menu);
			} else {
				layout_batch_count.setVisibility(View.GONE);
				layout_batch.setVisibility(View.GONE);
				batch_send_text.setText("批发篮");
				Drawable menu = SkinResourceManager.getDrawable(context, "menu_s");
				img_festival_menu.setImageDrawable(menu);
			}
		} else {
			layout_batch_count.setVisibility(View.GONE);
			layout_batch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null category starts nothing, which is why the festival and fixed-slot listeners can pass
	 * a failed lookup straight through. The sign is looked up by the category's name. The extras
	 * keys must match the names StorageActivity reads, and "ifsougou" repeats the launch source
	 * there.
	 */
	public void openFenLeiSmsStore(SmsFenLei smsFenLei, String parentFenLei) {
		if (smsFenLei != null) {
			Intent intent = new Intent();
			intent.setClass(context, StorageActivity.class);
			SmsFenLeiSign smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
			intent.putExtra("smsFenLei", smsFenLei);
			intent.putExtra("smsFenLeiSign", smsFenLeiSign);
			intent.putExtra("smsParentFenleiName", parentFenLei);
			intent.putExtra("ifsougou", MainActivity.getIfComeFromSogou());
			if (MainActivity.getIfComeFromSogou()) {
				// The Sogou request code is the same one the favorites click uses for Sogou launches.
				context.startActivityForResult(intent, SogouEntryActivity.Sogou);
			} else {
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Sends the same three extras to WXEntryActivity, always with plain startActivity and without
	 * the "ifsougou" flag. smsFenLei must be non-null, because its name is read before the intent
	 * is started.
	 */
	public void openFenLeiSmsClassify(SmsFenLei smsFenLei, String parentFenLei) {
		final Intent intent = new Intent();
		intent.setClass(context, WXEntryActivity.class);
		
		final SmsFenLeiSign smsFenLeiSign = SmsDaQuanServer
				.getSmsFenLeiSign(smsFenLei.getFenLeiName());
		intent.putExtra("smsFenLei", smsFenLei);
		intent.putExtra("smsFenLeiSign", smsFenLeiSign);
		intent.putExtra("smsParentFenleiName", parentFenLei);
		
		context.startActivity(intent);
	}
	
}

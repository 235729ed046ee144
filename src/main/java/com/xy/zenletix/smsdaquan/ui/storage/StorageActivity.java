/*
 * Shows one category's SMS messages in an expandable list, with a bottom tab bar that filters the
 * list by sign and slides an indicator image under the chosen tab. initAfter runs initUiData,
 * setStyle and initListener in that order: the first reads the intent extras, maps sign names to
 * indexes, finds views, fills the adapter and builds the tabs, and the other two depend on that
 * state. Tab clicks share currentIndex, start and length with startAnimation and
 * getCurrentStateImageWidth to place the indicator. When ifSougou is set, the batch badge and menu
 * stay hidden, and SougouInput hands chosen text back to the caller.
 */
package com.xy.zenletix.smsdaquan.ui.storage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.util.PopupViewUtil;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageActivity extends BaseActivity {
    /**
     * Maps each sign name in smsFenLei's sign list to its position as a string, e.g. ["a","b"]
     * gives a→"0", b→"1"; the tab click listener searches each message's signs string for that
     * position.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    private ExpandableListView expandableListView;
    private StorageAdapter storageAdapter;
    private TextView sms_title;
    private LinearLayout footer;
    private LinearLayout layout_batch_count;
    private TextView txt_count;
    private ImageView tool_back, current_state;
    ImageView img_bless_menu;
    SmsFenLei smsFenLei;
    SmsFenLeiSign smsFenLeiSign;
    public String smsParentFenleiName;
    private RelativeLayout root_layout;
    private LinearLayout center_content;
	/**
	 * Caps the footer tabs, "全部" included, so at most four signs get a tab: six signs make seven
	 * entries, cut to five tabs.
	 */
	public static final int MAX_COUNT = 5;
	public static final int ALL_ID = 111;
	public String type = null;
	boolean ifSougou = false;
	RelativeLayout header;

    /**
     * The order matters: setStyle reads type and the views found in initUiData, and initListener
     * needs tool_back and img_bless_menu to be non-null.
     */
    @Override
    public void initAfter() {
        initUiData();
        setStyle();
        initListener();
    }

    public String getFenleiName() {
    	return smsFenLei != null ? smsFenLei.getFenLeiName() : "";
    }
    
    /**
     * Re-reads Constant.BATCH_COUNT each time the screen comes back to the foreground, so the
     * badge shows the current value; in ifSougou mode both views stay hidden.
     */
    @Override
	protected void onResume() {
    	super.onResume();
    	if (!ifSougou) {
    		setBatchCount();    	
    	} else {
    		layout_batch_count.setVisibility(View.GONE);
    		img_bless_menu.setVisibility(View.GONE);
    	}
	}
    
    public String getParentFenleiName() {
    	return smsParentFenleiName;
    }
    
    /**
     * The smsFenLei extra must be present, because getSignList and getSmsList are called on it
     * without a null check; smsFenLeiSign may be absent, leaving type null.
     */
    public void initUiData() {
        Intent itIntent = this.getIntent();
        this.ifSougou = itIntent.getBooleanExtra("ifsougou", false);
    	smsFenLei = (SmsFenLei) itIntent.getSerializableExtra("smsFenLei");
        if (itIntent.hasExtra("smsParentFenleiName"))
        smsParentFenleiName = itIntent.getExtras().getString("smsParentFenleiName");
        smsFenLeiSign = (SmsFenLeiSign) itIntent.getSerializableExtra("smsFenLeiSign");
        
        int size = smsFenLei.getSignList().size();
        for (int i = 0; i < size; i++) {
        	 map.put(smsFenLei.getSignList().get(i), String.valueOf(i));
		}
        if (smsFenLeiSign != null) {
        	type = smsFenLeiSign.getType();
        }
         
        expandableListView = (ExpandableListView) findViewById(SkinResourceManager.getIdentifier(this, "storage_list", "id"));
        sms_title = (TextView) findViewById(SkinResourceManager.getIdentifier(this, "sms_title", "id"));
        tool_back = (ImageView) findViewById(SkinResourceManager.getIdentifier(this, "tool_back", "id"));
        
        current_state = (ImageView) findViewById(SkinResourceManager.getIdentifier(this, "current_state", "id"));
        
        // The footer is added before setAdapter and is not selectable (false); it is a spacer of
        // bottom_height after the last row.
        expandableListView.addFooterView(getFootView(), null, false);
        storageAdapter = new StorageAdapter(this, expandableListView);
        storageAdapter.putIfComeFromSougou(ifSougou);
        storageAdapter.putList(smsFenLei.getSmsList());
        expandableListView.setAdapter(storageAdapter);   
        sms_title.setText(smsFenLei.getFenLeiName());
        footer = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(this, "footer", "id"));
        // Runs only after footer is found, and it sizes current_state through addMenuItem, so
        // current_state must already be looked up.
        initBottom();

        layout_batch_count = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(this, "layout_batch_count", "id"));
        txt_count = (TextView) findViewById(SkinResourceManager.getIdentifier(this, "txt_count", "id"));
        
        img_bless_menu = (ImageView) findViewById(SkinResourceManager.getIdentifier(this, "img_bless_menu", "id"));
        
        root_layout = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(this, "root_layout", "id"));
        header = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(this, "header", "id"));
        center_content = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(this, "center_content", "id"));
        // Repeats the onResume check here because layout_batch_count and img_bless_menu are only
        // found just above.
        if (!ifSougou) {
    		setBatchCount();    	
    	} else {
    		layout_batch_count.setVisibility(View.GONE);
    		img_bless_menu.setVisibility(View.GONE);
    	}
    }
    
    //返回到搜狗输入法
    public void SougouInput(String content){
		// Hands the text back under the "content" extra with RESULT_OK and closes this screen.
		Intent intent = new Intent();
		intent.putExtra("content", content);		
		setResult(RESULT_OK, intent);
		finish();
	}
    
    /**
     * Type "1" and "2" reskin the back button, header, menu icon and centre area, and "3" only the
     * centre background; a null or other type keeps the layout defaults. For "1" the menu icon is
     * skipped in ifSougou mode, where the menu is hidden.
     */
    public void setStyle() {
    	if (!StringUtils.isNull(type)) {
			if (type.trim().equalsIgnoreCase("1".trim())) {//春节
				Drawable chunjie = SkinResourceManager.getDrawable(this, "chunjie_tool_back_s");
				if (chunjie != null) {
					tool_back.setImageDrawable(chunjie);
				}
				Drawable chunjieheadr = SkinResourceManager.getDrawable(this, "chunjie_top");
				header.setBackgroundDrawable(chunjieheadr);	
				
				if (!ifSougou) {
					Drawable chunjiemenu = SkinResourceManager.getDrawable(this, "chunjie_menu_s");
					img_bless_menu.setImageDrawable(chunjiemenu);
				}				
					
				Drawable chunjiecenter = SkinResourceManager.getDrawable(this, "chunjie_bg");
				center_content.setBackgroundDrawable(chunjiecenter);
			} else if (type.trim().equalsIgnoreCase("2".trim())) {//情人节
				Drawable qingren = SkinResourceManager.getDrawable(this, "qingren_tool_back_s");
				if (qingren != null) {
					tool_back.setImageDrawable(qingren);
				}
				Drawable qingrenheadr = SkinResourceManager.getDrawable(this, "qinrenjie_top");
				header.setBackgroundDrawable(qingrenheadr);
				
				Drawable qingrenmenu = SkinResourceManager.getDrawable(this, "qingren_menu_s");
				img_bless_menu.setImageDrawable(qingrenmenu);				
					
				Drawable qingrenjiecenter = SkinResourceManager.getDrawable(this, "qingrenjie_bg");
				center_content.setBackgroundDrawable(qingrenjiecenter);
			} else if (type.trim().equalsIgnoreCase("3".trim())) {
				Drawable zhouqiucenter = SkinResourceManager.getDrawable(this, "zhouqiu_bg");
				center_content.setBackgroundDrawable(zhouqiucenter);
			}
		}
    }
    
    /**
     * A positive count shows the badge and a basket icon, and zero or less hides it and shows a
     * menu icon; each variant follows type. Example: BATCH_COUNT 3 and type "2" give text "3" and
     * "qingren_basket_s".
     */
    public void setBatchCount() {
        if (Constant.BATCH_COUNT > 0) {
            txt_count.setText(Constant.BATCH_COUNT + "");
            layout_batch_count.setVisibility(View.VISIBLE);
            if (!StringUtils.isNull(type)) {
				if (type.trim().equalsIgnoreCase("1".trim())) {
					Drawable chunjiemenu = SkinResourceManager.getDrawable(this, "chunjie_basket_s");
					img_bless_menu.setImageDrawable(chunjiemenu);
				} else if (type.trim().equalsIgnoreCase("2".trim())) {//情人节
					Drawable qingrenmenu = SkinResourceManager.getDrawable(this, "qingren_basket_s");
					img_bless_menu.setImageDrawable(qingrenmenu);
				} else {
					 Drawable menu = SkinResourceManager.getDrawable(
				    		 this, "batch_basket_s" );
				     img_bless_menu.setImageDrawable(menu);;		
				}
			} else {
				Drawable menu = SkinResourceManager.getDrawable(
			    		 this, "batch_basket_s" );
			     img_bless_menu.setImageDrawable(menu);;		
			}  
            
        } else {
        	layout_batch_count.setVisibility(View.GONE);
            if (!StringUtils.isNull(type)) {
				if (type.trim().equalsIgnoreCase("1".trim())) {
					Drawable chunjiemenu = SkinResourceManager.getDrawable(this, "chunjie_menu_s");
					img_bless_menu.setImageDrawable(chunjiemenu);
				} else if (type.trim().equalsIgnoreCase("2".trim())) {//情人节
					Drawable qingrenmenu = SkinResourceManager.getDrawable(this, "qingren_menu_s");
					img_bless_menu.setImageDrawable(qingrenmenu);
				} else {
					 Drawable menu = SkinResourceManager.getDrawable(
				    		 this, "menu_s" );
				     img_bless_menu.setImageDrawable(menu);;		
				}
			} else {
				Drawable menu = SkinResourceManager.getDrawable(
			    		 this, "menu_s" );
			     img_bless_menu.setImageDrawable(menu);;		
			}         			
        }
    }

    /**
     * Tab names are "全部" followed by smsFenLeiSign's signs, not smsFenLei's, and length records
     * the tab count for the indicator width. Example: two signs give length 3, and tabs 0 and 1
     * get a split line.
     */
    public void initBottom() {
        footer.removeAllViews();
        List<String> signList = null;
		if (smsFenLeiSign != null) {
			signList = smsFenLeiSign.getSignList();
		}
        List<String> finalList = new ArrayList<String>();
        finalList.add("全部");
		if (signList != null && !signList.isEmpty()) {
			finalList.addAll(signList);
		}
		int size = finalList.size();
		if (size >= MAX_COUNT) size = MAX_COUNT;
		length = size;
		// Only the last tab hides its split line.
		for (int i = 0; i < length; i++) {
			String sign = finalList.get(i);
			if (i == length - 1) {
				addMenuItem(sign, false, i);				
			} else {
				addMenuItem(sign, true, i);
			}
		}
    }
    
    /**
     * Weight 1 with FILL_PARENT makes every tab the same width, which startAnimation relies on.
     * The view id is the index, used as the tab position when clicked.
     */
    public void addMenuItem(String name, boolean isShowSplit, int index) {
    	View view = SkinResourceManager.createViewFromResource(this, "menu_item", null, false);
		LinearLayout.LayoutParams alllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		alllp.weight = 1;
		alllp.setMargins(0, 10, 0, 0);
		footer.addView(view, index, alllp);
		String drawableName = SmsDaQuanServer.getSmsFenLeiSignImgName(name);
		Drawable drawable = SkinResourceManager.getDrawable(this, drawableName);
		ImageView image = (ImageView) view.findViewById(SkinResourceManager.getIdentifier(this, "imageView", "id"));
		// Tab 0 always gets the built-in "all" image and tag "全部", whatever name is passed, and it
		// sets the indicator width from length.
		if (index == 0) {
			view.setTag("全部");
			image.setImageResource(R.drawable.all);
			getCurrentStateImageWidth();
		} else {
			view.setTag(name);
			image.setImageDrawable(drawable);
		}
		view.setId(index);
		view.setOnClickListener(onClickListener);
		TextView textView = (TextView) view.findViewById(SkinResourceManager.getIdentifier(this, "textView", "id"));
		textView.setText(name);

		ImageView split = (ImageView) view.findViewById(SkinResourceManager.getIdentifier(this, "split", "id"));
        if (isShowSplit) {
			split.setVisibility(View.VISIBLE);
		} else {
			split.setVisibility(View.GONE);
		}
    }

    public void initListener() {
        tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_bless_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the root layout to attach to and the current category.
                PopupViewUtil pop = new PopupViewUtil(StorageActivity.this, root_layout,getSmsFenLei());
                pop.showClassifyDialog(v);
            }
        });
    }
    
    @Override
	public String getLayoutName() {
		return "sms_storage";
	}	
    
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first tab's width serves as the step for every tab, which holds because all tabs
			// share width equally.
			View view =  footer.getChildAt(0);
			if (v.getTag().equals("全部")) {
				storageAdapter.putList(smsFenLei.getSmsList());
				// Both branches move the indicator back by currentIndex tabs: from tab 3 it moves
				// -3 widths, and from tab 0 it moves 0.
				if (currentIndex > 0) {
					startAnimation(view, -currentIndex);
				} else {
					startAnimation(view, currentIndex);
				}
				currentIndex = 0;
			} else {
				List<SmsContent> showList = new ArrayList<SmsContent>();
				List<SmsContent> allList = smsFenLei.getSmsList();
				int size = allList.size();
				
				// Tab names come from smsFenLeiSign, but the map is built from smsFenLei's sign
				// list.
				String id = map.get(v.getTag());
				LogManager.i("onClickListener", "Tag =" + v.getTag() + "id =" + id);
				// A tab name missing from the map gets no filtering, so the whole list is shown.
				if (id == null) {
					showList = allList;
				} else {
					for (int i = 0; i < size; i++) {
						SmsContent sms = allList.get(i);
						// Whole values of the signs string ("3,7,") are matched, so id "1" does not
						// match "10" or "21".
						if (id != null && ("," + sms.getSignsString()).contains("," + id + ",")) {
							showList.add(sms);
						}
					}	
				}
				storageAdapter.putList(showList);
				int idInt = v.getId();
				// The move is relative: going from tab 1 to tab 3 gives +2 widths.
				int countIndex = idInt - currentIndex;
				startAnimation(view, countIndex);
				currentIndex = idInt;
			}
			// Groups are collapsed after the data changes, so no group stays expanded from the old
			// list.
			storageAdapter.notifyDataSetChanged();
			storageAdapter.collapse();
		}
	};
	/**
	 * Index of the selected tab; 0 is "全部".
	 */
	int currentIndex = 0;
	/**
	 * Returns a wrapper holding an empty view whose height is the skin's bottom_height dimension.
	 */
	public ViewGroup getFootView() {
		LinearLayout view = new LinearLayout(this);
		View chidView = new View(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.height = (int) SkinResourceManager.getDimension(this, "bottom_height");
		chidView.setLayoutParams(lParams);
		view.addView(chidView);
		return view;
	}

	public String getSmsParentFenleiName() {
		return smsParentFenleiName;
	}

	public void setSmsParentFenleiName(String smsParentFenleiName) {
		this.smsParentFenleiName = smsParentFenleiName;
	}
	/**
	 * start is the indicator's pixel offset after the last animation, end is the target of the
	 * current one, and length is the number of tabs.
	 */
	int start, end, length;
	public SmsFenLei getSmsFenLei() {
		return smsFenLei;
	}

	public void setSmsFenLei(SmsFenLei smsFenLei) {
		this.smsFenLei = smsFenLei;
	}
	
	/**
	 * Slides the indicator from start to start + width × countIndex, then stores the target as the
	 * new start. With setFillAfter it stays at the end point. Example: width 144, start 0,
	 * countIndex 2 gives 0→288, and a later -2 goes 288→0.
	 */
	public void startAnimation(View view, int countIndex) {
		int width = view.getWidth();
		end = width * countIndex + start;
		TranslateAnimation translateAnimation = new TranslateAnimation(start, end, 0, 0);
		start = end;
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		// Brings the indicator to the front so it draws above its siblings while it moves.
		current_state.bringToFront();
		current_state.startAnimation(translateAnimation);
	}
	
	/**
	 * Makes the indicator one tab wide: screen width divided by length, e.g. 720 / 5 = 144. length
	 * is at least 1 because initBottom always adds "全部", and it must be set before tab 0 is built.
	 */
	public void getCurrentStateImageWidth() {
		//获取分辨率
		DisplayMetrics metric = new DisplayMetrics();     
		getWindowManager().getDefaultDisplay().getMetrics(metric);   
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		ViewGroup.LayoutParams layoutParams = current_state.getLayoutParams();
		layoutParams.width = width / length;
		current_state.setLayoutParams(layoutParams);
	}
	
	
}

/*
 * Main screen with four swipeable tabs of message lists, each backed by its own view object that
 * loads data when its page is shown. The tab headers and the ViewPager share currentIndex.
 * Selecting a page slides a quarter-width indicator by the page distance and loads that page.
 * After the UI is built, initAfter starts a background config and update check that runs at most
 * once a day when a network is present. Static fields expose the latest instance and whether the
 * screen was opened from the input method.
 */
package com.xy.zenletix.smsdaquan.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.bless.SmsBlessView;
import com.xy.zenletix.smsdaquan.ui.festival.SmsFestivalView;
import com.xy.zenletix.smsdaquan.ui.passage.SmsPassageView;
import com.xy.zenletix.smsdaquan.ui.popular.SmsPopularView;
import com.xy.zenletix.smsdaquan.util.UmengEventUtil;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		OnPageChangeListener {

	/**
	 * Set in initAfter to the most recently created instance, and cleared when that one is
	 * destroyed.
	 */
	public static MainActivity mainActivity = null;

	ViewPager viewPager = null;

	List<View> listViews = new ArrayList<View>(); // Tab页面列表

	int currentIndex = 0; // 当前页卡编号

	ImageView current_state;

	/**
	 * Stays -1 until the first animation reads the header width, which is then reused.
	 */
	int width = -1;
	/**
	 * start is the indicator's current x offset and end is its target; each animation begins where
	 * the previous one ended.
	 */
	int start;
	int end;

	SmsPopularView smsPopularView;
	SmsFestivalView smsFestivalView;
	SmsBlessView smsBlessView;
	SmsPassageView smsPassageView;
	RelativeLayout relative_popular;
	RelativeLayout relative_festival;
	RelativeLayout relative_bless;
	RelativeLayout relative_passage;

	@Override
	public void initAfter() {
		super.initAfter();
		LogManager.i("sougou","come into MainActivity initAfter");
		mainActivity = this;
		
		initUi();
		asyncLoadData();
		// Clears the flag after setup; SogouEntryActivity sets it back to true after calling this.
		setIfComeFromSogou(false);
	}
	
	public void finishActivity() {
		finish();
	}
	
	/**
	 * Static, so the flag is shared by every instance of this class and its subclass.
	 */
	public static boolean IFSOGOU = false;

	public static boolean getIfComeFromSogou() {
		return IFSOGOU;
	}
	
	@Override
	public String getLayoutName() {
		return "sms_main_frame";
	}
	
	public static void setIfComeFromSogou(boolean fl) {
		IFSOGOU = fl ;
	}

	private void initUi() {
		LogManager.i("sougou", "come into initUI");
		initViewPager();
	}

	private void initViewPager() {
		relative_popular = (RelativeLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "relative_popular", "id"));
		relative_festival = (RelativeLayout)this.findViewById(SkinResourceManager.getIdentifier(this, "relative_festival", "id"));
		relative_bless = (RelativeLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "relative_bless", "id"));
		relative_passage = (RelativeLayout) this.findViewById(SkinResourceManager.getIdentifier(this, "relative_passage", "id"));

		relative_popular.setOnClickListener(clickListener);
		relative_festival.setOnClickListener(clickListener);
		relative_bless.setOnClickListener(clickListener);
		relative_passage.setOnClickListener(clickListener);
		
		current_state = (ImageView) this.findViewById(SkinResourceManager.getIdentifier(this, "current_state", "id"));
		// Must come after current_state is looked up, because it changes that view's layout
		// params.
		getCurrentStateImageWidth();
		viewPager = (ViewPager) this.findViewById(SkinResourceManager.getIdentifier(this, "viewPager", "id"));		
		
		View smsRemen = SkinResourceManager.createViewFromResource(this,
				"sms_remen", null, false);
		View smsJieri = SkinResourceManager.createViewFromResource(this,
				"sms_jieri", null, false);
		View smsZhufu = SkinResourceManager.createViewFromResource(this,
				"sms_zhufu", null, false);
		View smsDuanzi = SkinResourceManager.createViewFromResource(this,
				"sms_duanzi", null, false);

		smsFestivalView = new SmsFestivalView(smsJieri, this);
		smsBlessView = new SmsBlessView(smsZhufu, this);
		smsPassageView = new SmsPassageView(smsDuanzi, this);
		smsPopularView = new SmsPopularView(smsRemen, this);
		// Only the first page is loaded up front; the others load when they are selected.
		smsPopularView.loadData();

		// The add order fixes the page indices 0 to 3 used by onPageSelected, reflashData and the
		// header clicks.
		listViews.add(smsRemen);
		listViews.add(smsJieri);
		listViews.add(smsZhufu);
		listViews.add(smsDuanzi);

		if (viewPager != null) {
			viewPager.setAdapter(new MyPagerAdapter(listViews));
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(this);
		}
		
		start = current_state.getLeft();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {

		// The difference is taken before currentIndex is updated below. For example, moving from
		// page 3 to page 1 gives -2, which slides the indicator two tabs left.
		int countIndex = page - currentIndex;
		startAnimation(countIndex);
		
		switch (page) {
		case 0:
			smsPopularView.loadData();
			currentIndex = 0;
			break;
		case 1:
			smsFestivalView.loadData();
			currentIndex = 1;
			break;
		case 2:
			smsBlessView.loadData();
			currentIndex = 2;
			break;
		case 3:
			smsPassageView.loadData();
			currentIndex = 3;
			break;
		default:
			break;
		}
	}

	public void reflashData(int page) {
		switch (page) {
		case 0:
			smsPopularView.loadData();
			break;
		case 1:
			smsFestivalView.loadData();
			break;
		case 2:
			smsBlessView.loadData();
			break;
		case 3:
			smsPassageView.loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * Steps one page back, or forward to page 1 when already on page 0.
	 */
	public void backView() {
		int curPage = viewPager.getCurrentItem();
		if (curPage > 0) {
			viewPager.setCurrentItem(curPage - 1);
		} else {
			viewPager.setCurrentItem(curPage + 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if no newer instance has replaced it.
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	private void asyncLoadData() {
		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				updateConfig();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}
		};
		task.execute();
			
		// Runs on the UI thread right away, not after the background task finishes.
		UmengEventUtil.checkConfig(this);
	}
	
	private void updateConfig() {
		LogManager.e("test", "updateConfig  1");
		int type = XyUtil.checkNetWork(this);
		// A result of -1 from checkNetWork ends the check without touching updateTime.
		if(type == -1){
			LogManager.e("test", "updateConfig  没有网络。");
			return;
		}
		long time = SetParamsManager.getLongParam("updateTime", 0L, this);
		{
			boolean update = false;
			// A stored time of 0 means no update has been recorded, so it updates. Otherwise,
			// elapsed ms / 24 > 3,600,000 holds only when more than 86,400,000 ms have passed. For
			// example, 90,000,000 / 24 = 3,750,000, so it updates.
			if (time == 0) {
				update=true;
			}else {
				// 距上次更新超过一天
				update = ( System.currentTimeMillis() - time) 
						/24> (1000 * 60 * 60) ;
			}
			if(update) {
				XyUtil.updateApplication(this, null, -1);
				// The time is saved only when an update ran, so the one-day window counts from the
				// last update.
				SetParamsManager.setParam("updateTime",
						System.currentTimeMillis() + "");
				if (type == 0) {
					UmengEventUtil.checkConfig(this);
				}
			}
			
		}
	}
	
	private final OnClickListener clickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			if(v == relative_popular) {
				viewPager.setCurrentItem(0);
			}else if(v == relative_festival) {
				viewPager.setCurrentItem(1);
			}else if(v == relative_bless) {
				viewPager.setCurrentItem(2);
			}else if(v == relative_passage) {
				viewPager.setCurrentItem(3);
			}
		}
	};

	public void startAnimation(int countIndex) {
		if (width == -1) 
			width = relative_popular.getWidth();
		// Example: with 180 px tabs and the indicator at 0, moving two tabs right gives end 360,
		// and start becomes 360 for the next move.
		end = width * countIndex + start;
		TranslateAnimation translateAnimation = new TranslateAnimation(start, end, 0, 0);
		start = end;
		translateAnimation.setDuration(200);
		// fillAfter keeps the indicator drawn at the end position after the animation, since its
		// layout position is never changed.
		translateAnimation.setFillAfter(true);
		// 将指示条置于顶层
		current_state.bringToFront();
		current_state.startAnimation(translateAnimation);
	}

	public void getCurrentStateImageWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; 
		ViewGroup.LayoutParams layoutParams = current_state.getLayoutParams();
		// One quarter per tab: a 720 px wide screen gives a 180 px indicator.
		layoutParams.width = width / 4;
		current_state.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onResume() {
		// Restores the last page and reloads it before the base class reports the resume.
		viewPager.setCurrentItem(currentIndex);
		reflashData(currentIndex);
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back on any other tab returns to the first tab and keeps the screen open; back on
			// the first tab finishes it.
			if (currentIndex != 0) {
				viewPager.setCurrentItem(0);
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}

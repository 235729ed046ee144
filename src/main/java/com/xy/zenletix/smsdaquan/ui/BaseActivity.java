/*
 * Base activity that locks portrait orientation, sets up Umeng analytics once per process, and
 * builds each screen through fixed hooks in the order initBefore, initView, setView, initAfter.
 * Subclasses override getLayoutName (or isBl and getLayoutId) and initAfter. The view built from
 * the skin resources is kept in view, and its drawables are released recursively on destroy.
 * Static flags shared by all subclasses pair the analytics pause and resume reports across
 * activities.
 */
package com.xy.zenletix.smsdaquan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.UmengEventUtil;

/**
 * 描述：处理当前Activiy的一些共同操作，如资源释放，统计数据放盘等
 */
public class BaseActivity extends Activity{
	public static Activity currentActivity = null; 
	
	public View view;
	/** 设置头部 */
	public ViewGroup head = null;

	/**
	 * Static, so the Umeng setup runs once per process rather than once per activity.
	 */
	private static  boolean isInitUmeng=false;
	private static boolean isResumeStart=false;
	/**
	 * Shared by all activities: the first pause sets it, and any resume clears it.
	 */
	private static boolean isPauseStart=false;

	private boolean cancelNotification = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		initUmengConfig();
		
		// initAfter runs last, so subclasses can look up views there after setView has set the
		// content.
		initBefore();
		initView();
		setView();
		initAfter();
	}

	/**
	 * 描述：初始化配置
	 */
	private void initUmengConfig() {
		if (!isInitUmeng) {
			isInitUmeng = true ;
			
			MobclickAgent.setDebugMode(true);
			MobclickAgent.onError(this);
			// 初始化配置
			UmengEventUtil.initUmengConfig(this);
			// 不生成页面统计
			MobclickAgent.openActivityDurationTrack(false);
			// 会话间隔设为2分钟
			MobclickAgent.setSessionContinueMillis(1000*60*2);
			// 发送策略
			MobclickAgent.setDefaultReportPolicy(this, 1);		
			LogManager.i("test14", "isInitUmeng onCreate");
		}
	}
	
	public void initBefore() {

	}

	public void initAfter() {

	}
	
	public boolean isBl() {
		return true;
	}
	
	/**
	 * Inflates the layout named by getLayoutName from the skin resources; subclasses change the
	 * layout by overriding that name.
	 */
	public void initView() {
		view = getView(this,getLayoutName());
	}
	
	/**
	 * When isBl is true (the default), the skin-built view is used and nothing is set if it is
	 * null; otherwise getLayoutId is used, which returns -1 unless a subclass overrides it.
	 */
	public void setView() {
		if (isBl()) {
			if (view != null) {
				LogManager.i("test6", "view is not null");
				setContentView(view);
			} else {
				LogManager.i("test6", "view is null");
			}
		} else {
			LogManager.i("test6", "bl is false view is null");
			setContentView(getLayoutId());
		}
	}
	
	public String getLayoutName() {
		return "main";
	}
	
	public int getLayoutId() {
		return -1;
	}
	
	private  View getView(Context context,String xmlName) {
		return SkinResourceManager.createViewFromResource(context, xmlName, null, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentActivity = null;
		try {
			// One pause is reported for each resume; onResume clears the flag.
			if (!isPauseStart) {
				isPauseStart=true;
				MobclickAgent.onPause(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogManager.d("test1", "base onStop");
	}


	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (!isResumeStart) {
				MobclickAgent.onResume(this);
			}
			isPauseStart=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  void  notifySkinFontChange(){
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(view);
	}

	/**
	 * Walks the tree depth-first, removing each background and each ImageView image so the
	 * destroyed views stop holding their drawables; a null root is ignored.
	 */
	public void unbindDrawables(View root) {
		if (root != null) {
			Drawable dw = root.getBackground();
			if (dw != null) {
				root.setBackgroundDrawable(null);
			}

			if (root instanceof ImageView) {
				ImageView imgeView = (ImageView) root;

				imgeView.getDrawable();
				imgeView.setImageBitmap(null);
				imgeView.setImageDrawable(null);
			}

			if (root instanceof ViewGroup) {
				ViewGroup rGroup = (ViewGroup) root;
				int count = rGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					unbindDrawables(rGroup.getChildAt(i));
				}
			}
		}
	}

	public Context getContext() {
		return this;
	}
	
	public boolean cancelNotification() {
		return cancelNotification;
	}

	public void setCancelNotification(boolean cancelNotification) {
		this.cancelNotification = cancelNotification;
	}
}

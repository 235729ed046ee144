/*
 * Shows a small menu popup under a tapped view, inside a full-screen AbsoluteLayout overlay that
 * is added once to the given root layout. Pressing a menu row tints it, and releasing it hides the
 * overlay and opens the about screen, the batch screen, a share sheet or the WeChat entry screen,
 * or starts an update check. The update check opens a progress dialog, and its callback posts a
 * result code to the handler, which closes that dialog and shows a toast.
 */
package com.xy.zenletix.smsdaquan.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.XyCallBack;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.about.AboutActivity;
import com.xy.zenletix.smsdaquan.ui.batch.BatchSmsActivity;
import com.xy.zenletix.smsdaquan.wxapi.WXEntryActivity;

public class PopupViewUtil 
{
	private final Activity context;
	LinearLayout layout_about,layout_batch,layout_wx;
	LinearLayout layout_share_daquan,layout_update_daquan;
	AbsoluteLayout showDialogLayout;
	private final ViewGroup root_layout;
	TextView text_batch;
	View dialogView = null;
	ProgressDialog dialog = null;
	/**
	 * Counts the no-update toasts already shown; it stops at 2, so every later result repeats the
	 * third message.
	 */
	int count = 0;
	/**
	 * Created on the thread that builds this object, so results sent from the update callback are
	 * handled on that thread's looper.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			// Every message closes the wait dialog that update opened, including the -1 sent when
			// the callback gets no arguments; codes other than 1, 2 and 3 show no toast.
			dialog.dismiss();
			switch(msg.what)
			{
			case 1:
				if(count == 0)
				{
					Toast.makeText(context, SkinResourceManager.getString(context, "no_version_update_1"), Toast.LENGTH_SHORT).show();
					count++;
				}
				else if(count == 1){
					Toast.makeText(context, SkinResourceManager.getString(context, "no_version_update_2"), Toast.LENGTH_SHORT).show();
					count++;
				}else{
					Toast.makeText(context, SkinResourceManager.getString(context, "no_version_update_3"), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(context, "has no update", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "time out", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
    public PopupViewUtil(Activity context, ViewGroup root_layout){
         this.context = context;
         this.root_layout = root_layout;
    }
    
    /**
     * Set only by the three-argument constructor and passed on to the WeChat entry screen; it
     * stays null with the two-argument constructor.
     */
    private SmsFenLei smsFenLei ;
    public PopupViewUtil(Activity context, ViewGroup root_layout,SmsFenLei smsFenLei){
         this.context = context;
         this.root_layout = root_layout;
         this.smsFenLei = smsFenLei;
   }
    
    /**
     * Creates the overlay on the first call only; if root_layout is null the overlay is built but
     * never attached, so nothing appears.
     */
    private void addShowDialogLayout(){
    	if(showDialogLayout == null){
		  showDialogLayout = new AbsoluteLayout(context);
		  ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		  if(root_layout != null){
			  root_layout.addView(showDialogLayout,params);
		  }
    	}
    }
    
    /**
     * Inflated without a parent on first use and then cached, so each show reuses the same row
     * views.
     */
    private View getShowDialogView(){
        if(dialogView == null)
  		  dialogView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_dialog, null,
  				  false);
  		return dialogView;
    }
    
    /**
     * Does nothing for a null anchor. Places a 120 by 105 dp popup so that its centre sits 50 dp
     * left of the anchor's centre, moved down from the anchor's top by the skin value
     * customer_add_pointY in dp.
     */
    public void showClassifyDialog(View view) {
		if (view!= null) {
			Rect rctRect = new Rect();
			view.getGlobalVisibleRect(rctRect);
			addShowDialogLayout();
			// Clears the earlier popup first, because the cached view cannot be added again while
			// it is still a child of the overlay.
			showDialogLayout.removeAllViews();
			showDialogLayout.setVisibility(View.VISIBLE);
			int dialog_width = ImageUtil.dip2px(context, 120);
			int dialog_height = ImageUtil.dip2px(context, 105);
			// Example at one pixel per dp: an anchor with left 100 and right 300 has centre 200;
			// take away 60 for half the width and 50 more, and x is 90.
			int dialog_x = (rctRect.right - rctRect.left) / 2 + rctRect.left
					- dialog_width / 2 - ImageUtil.dip2px(context, 50);
			int customer_add_pointY = SkinResourceManager.getInteger2(context, "customer_add_pointY");
			int shift_dialog = ImageUtil.dip2px(context, customer_add_pointY);
			int dialog_y = rctRect.top + shift_dialog;
			AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(
					dialog_width, dialog_height, dialog_x, dialog_y);
			final View showDialogView = getShowDialogView();
			showDialogLayout.addView(showDialogView, lParams);
			// The overlay consumes every touch, so views beneath it get none while it shows; a
			// press outside the popup's bounds hides it.
			showDialogLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN: {
						// hide the popup when touched outside of it
						Rect rctRect = new Rect();
						showDialogView.getGlobalVisibleRect(rctRect);
						float curr_x = event.getX();
						float curr_y = event.getY();
						if (!Measure.isInnerBorder(curr_x, curr_y, rctRect.left,
								rctRect.top, rctRect.right, rctRect.bottom)) {
							showDialogLayout.setVisibility(View.GONE);
						}
						break;
					}
					}
					return true;
				}

			});
			
			layout_about = (LinearLayout) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "layout_about", "id"));
			layout_batch = (LinearLayout) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "layout_batch", "id"));
			text_batch = (TextView) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "text_batch", "id"));
			
			
			layout_share_daquan = (LinearLayout) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "layout_share_daquan", "id"));
			layout_update_daquan = (LinearLayout) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "layout_update_daquan", "id"));
			layout_wx = (LinearLayout) dialogView.findViewById(SkinResourceManager.getIdentifier(context, "layout_wx", "id"));
			
			// The batch count appears in brackets only when it is positive.
			if(Constant.BATCH_COUNT > 0){
		    	text_batch.setText("批发短信" + "(" + Constant.BATCH_COUNT + ")");
		    }else{
		    	text_batch.setText("批发短信");
		    }
			
			layout_about.setOnTouchListener(onTouchListener);
			layout_batch.setOnTouchListener(onTouchListener);
			layout_share_daquan.setOnTouchListener(onTouchListener);
			layout_update_daquan.setOnTouchListener(onTouchListener);
			layout_wx.setOnTouchListener(onTouchListener);
			
			
			// These three rows are hidden right after they are wired, so only the about and update
			// rows can be tapped.
			layout_share_daquan.setVisibility(View.GONE);
			layout_wx.setVisibility(View.GONE);
			layout_batch.setVisibility(View.GONE);
		}
	}
    
    /**
     * Shared by all five rows: a press tints the row, a release or cancel clears the tint, and
     * only a release runs the row's action. Returning true consumes every event, so click
     * listeners on the rows are never reached.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN ) 
			{
				 setImg(v, false);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) 
			{
				 setImg(v, true);
				 if(v == layout_about){
					 showDialogLayout.setVisibility(View.GONE);
					 Intent intent = new Intent(context,AboutActivity.class);
					 context.startActivity(intent);
				 }else if(v == layout_batch){
					 showDialogLayout.setVisibility(View.GONE);
					 Intent intent = new Intent(context,BatchSmsActivity.class);
					 context.startActivity(intent);
				 }else if(v == layout_share_daquan){
					 showDialogLayout.setVisibility(View.GONE);
					 String shareText = context.getResources().getString(R.string.share_daquan);
					 XyUtil.shareMyFavoriteApp(context,shareText,"多趣短信大全");
				 }else if(v == layout_update_daquan){
					 showDialogLayout.setVisibility(View.GONE);
					 // Turns the first callback argument into the handler's message code; a
					 // missing or empty argument list becomes -1.
					 XyCallBack xyCallBack = new XyCallBack(){
						public void execute(Object... obj){
							int what = -1;
							if(obj == null || obj.length == 0)
							 	what = -1;
							else
								what = (Integer) obj[0];
							handler.sendEmptyMessage(what);
						}
					 };
					 update(xyCallBack);
				 }else if(v == layout_wx){
				     forwardToWXEntry();
				 }
			}
			else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) 
			{
				 setImg(v, true);
			}
			return true;
		}
    	
    };
    
    /**
     * Opens the WeChat entry screen with fromType 1 and the category given to the constructor;
     * unlike the other actions, it leaves the overlay visible.
     */
    private void forwardToWXEntry() {
    	Intent it = new Intent();
    	it.setClass(context, WXEntryActivity.class);
    	it.putExtra("fromType", 1);
    	it.putExtra("smsFenLei", smsFenLei);
    	context.startActivity(it);
    }
    
    /**
     * true removes the background; false fills it with the skin colour sim_color_blue to show the
     * pressed state.
     */
    private void setImg(View view,boolean flag){
    	if(flag){
    		view.setBackgroundDrawable(null);
    	}else{
    		view.setBackgroundColor(SkinResourceManager.getColor(context, "sim_color_blue"));
    	}
    }
    
    /**
     * Opens the wait dialog before the update starts, and only when checkNetWork returns 0 or 1,
     * so the handler has a dialog to close; any other value shows a long toast instead.
     */
    public void update(XyCallBack xyCallBack){
    	int networkType = XyUtil.checkNetWork(context);
		 if(networkType == 0 || networkType == 1)
    	 {
    		 showWaitDialog();
    		 UmengEventUtil.checkConfig(context);
        	 XyUtil.updateApplication(context,xyCallBack,0);
    	 }
    	 else{
    		 Toast.makeText(context, "当前没有网络", Toast.LENGTH_LONG).show();
    	 }
    }
    
    /**
     * Builds a new dialog on each call and stores it in the field that the handler closes; the
     * user can also cancel it.
     */
    private void showWaitDialog() 
   	{
   		dialog = new ProgressDialog(context);
   		dialog.setMessage("正在检查，请稍候...");
   		dialog.setIndeterminate(true);
   		dialog.setCancelable(true);
   		dialog.show();
   	}

}

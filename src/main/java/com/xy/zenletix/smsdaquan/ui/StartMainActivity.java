/*
 * Splash screen that animates a dots label until background loading finishes and at least 1600 ms
 * have passed. It then opens the main screen or, when started with IFSougou, the input method
 * entry activity. A worker thread cycles the dots and posts message 3 every 200 ms; the
 * main-thread handler updates the label and checks the forward condition on each message. The
 * runing flag stops the worker: it is cleared on forward and on stop, and set again on start.
 */
package com.xy.zenletix.smsdaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.sogouapi.SogouEntryActivity;
import com.xy.zenletix.smsdaquan.util.StringUtils;

public class StartMainActivity extends BaseActivity implements Runnable {

	boolean IFSougou;

	TextView textloadingView = null;

	/**
	 * Time when initAfter ran; forwarding waits until 1600 ms have passed since then.
	 */
	long start = 0;

	Thread thread = null;

	/**
	 * Dot step from 0 to 3, advanced by the worker thread.
	 */
	int count = 0;
	
	boolean runing = true;
	
	String checkSlh = "";
	
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == 3) {
					if (!Thread.currentThread().isInterrupted()) {
						if(runing)
							textloadingView.setText(checkSlh);
						else
							textloadingView.setText("");
					}
					if(MyApplication.initComplete){
						long end = System.currentTimeMillis();
						// Example: if initComplete is already true at 900 ms, messages keep
						// arriving every 200 ms until one at or past 1600 ms forwards.
						if((end-start)>=1600){
							// Stopping the loop first keeps the worker from posting again after
							// forwarding.
							runing = false;
							forwardToMain();
							try {
								thread.interrupt();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		runing = true; 
		// The dots thread ends at onStop; coming back starts it again so the splash still forwards.
		if (thread != null && !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}
	}
	
	@Override
	public void initAfter() {
		super.initAfter();
		IFSougou = getIntent().getBooleanExtra("IFSougou", false);
		start = System.currentTimeMillis();
		
		textloadingView = (TextView)this.findViewById(SkinResourceManager.getIdentifier(this, "textloading", "id"));
		
		View marketView = findViewById(SkinResourceManager.getIdentifier(this, "btn_first_market", "id"));
		if (marketView != null) {
			String marketurl = this.getResources().getString(R.string.marketurl);
			if(!StringUtils.isNull(marketurl))
				marketView.setVisibility(View.VISIBLE);
			else
				marketView.setVisibility(View.GONE);
		}	
		
		// The thread is set here, before onStart checks it, so onStart starts a new one only after
		// an earlier thread has ended.
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public String getLayoutName() {
		return "startmain";
	}
	
	@Override
	public void run() {		 
		while(runing) {
			switch (count) {
			case 0:
				checkSlh = "";
				break;
			case 1:
				checkSlh=".  ";
				break;
			case 2:
				checkSlh=".. ";
				break;
			case 3:
				checkSlh="...";
				break;
			default:
				break;
			}
			count ++;
			// Wraps around, so the label cycles through empty, one, two and three dots.
			if (count == 4) {
				count = 0 ;
			}
			sendMsg();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private synchronized void sendMsg() {
		try {
			// handler is set to null on destroy, so posting stops once it is gone.
			if (handler != null) {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	private void forwardToMain() {
		Intent it;
		if(IFSougou){
			it = new Intent(this, SogouEntryActivity.class);
			// Passes the input method's pending result request on to the entry activity, so its
			// result goes back to the original caller.
			it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		}else{
			it = new Intent(this,MainActivity.class);
		}
		startActivity(it);
		finish();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		runing = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroy_2();
	}
	
	private void destroy_2() {
		thread = null;
		checkSlh = null;
		handler = null;
		textloadingView = null;
		if(view!=null){
			view.destroyDrawingCache();
			view = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogManager.d("test1", "reload onResume ");
	}

}

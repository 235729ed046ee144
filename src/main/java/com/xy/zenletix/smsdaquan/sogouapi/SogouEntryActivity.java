/*
 * Entry activity that reuses the tabbed main screen when opened from the input method, and hands a
 * chosen text back through SogouAPI. If the sign map is still empty, it first sends the user
 * through the splash screen, which later starts this activity again with the result request
 * forwarded.
 */
package com.xy.zenletix.smsdaquan.sogouapi;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.inputmethod.sdk.SogouAPI;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.ui.StartMainActivity;
import com.xy.zenletix.smsdaquan.util.StringUtils;

public class SogouEntryActivity extends MainActivity{

	
	/**
	 * Request code checked in onActivityResult; only results for this code are sent back.
	 */
	public static final int Sogou = 13;
	
	private SogouAPI mSogouAPI;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogManager.i("sougou", "oncreate SmsDaQuanServer.getSignMap()="+SmsDaQuanServer.getSignMap().size());
		
		 // An empty sign map means startup loading has not filled it yet, so the splash screen
		 // waits for the loading and then reopens this activity, because IFSougou is true.
		 if ((SmsDaQuanServer.getSignMap().size()) == 0) {
		      Intent intent = new Intent();
		      intent.setClass(this, StartMainActivity.class);
		      intent.putExtra("IFSougou", true);
		      // The input method's request for a result goes on with the splash screen.
		      intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		      startActivity(intent);
		      finish();
		    }
		// super.onCreate still runs after finish(), so the base layout and initAfter are built in
		// both branches.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initAfter() {
		// super.initAfter sets the Sogou flag to false, so it must run before the flag is set to
		// true here.
		super.initAfter(); 
		mSogouAPI = new SogouAPI(this);
		setIfComeFromSogou(true);
		LogManager.i("sougou", "come into SogouEntryActivity");
	} 
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a non-empty "content" extra for the Sogou request code is handed back to the input
	    // method.
	    if ((requestCode == Sogou) && (resultCode == RESULT_OK) && (data != null)) {
	      String result = data.getStringExtra("content");
	      LogManager.i("sougou", "result="+result);
	      if (!StringUtils.isNull(result)) {
	        this.mSogouAPI.sendResult(result);
	        finishActivity();
	      }
	    }
	  }


}

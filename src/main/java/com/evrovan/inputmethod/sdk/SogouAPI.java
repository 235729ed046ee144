/*
 * Reads the input-method data that arrived as extras on the intent that started an activity, and
 * hands a text result back to that activity's caller. The constructor captures the intent once,
 * getSogouInputInfo parses its extras into a SogouInputInfo, and sendResult stores an OK result
 * carrying the text and this app's package name.
 */
package com.evrovan.inputmethod.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SogouAPI {

	private final boolean DEBUG = false;
	private final String TAG = "SogouAPI";
	private static final String APP_RESULT_PACKAGE_NAME_TAG = "APP_RESULT_PACKAGE_NAME";
	private static final String APP_RESULT_CONTENT_TAG = "APP_RESULT_CONTENT";

    private Activity mActivity;
    private Intent mIntent;

    public SogouAPI(Activity activity) {
        mActivity = activity;
        // The intent is read only here, so a later setIntent on the activity is not seen by this
        // object.
        mIntent = mActivity.getIntent();
    }

    public SogouInputInfo getSogouInputInfo() {
        SogouInputInfo ss = null;

        // With no intent or no extras the method returns null, so callers must check before
        // reading fields.
        if (mIntent!=null && mIntent.getExtras() != null) {
            ss = new SogouInputInfo(mIntent.getExtras());
        }

        return ss;
    }

    public void sendResult(String resultContent) {
        LOGD("send back result string");
        if (mActivity!=null) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(APP_RESULT_CONTENT_TAG, resultContent);
            String packageName = mActivity.getPackageName();
            bundle.putString(APP_RESULT_PACKAGE_NAME_TAG, packageName);
            resultIntent.putExtras(bundle);
            // This only sets the result; the caller receives it once the activity finishes.
            mActivity.setResult(Activity.RESULT_OK, resultIntent);
        }
    }
	
	private void LOGD(String str) {
		if (DEBUG) {
			String tmp = "[ " + Thread.currentThread().getStackTrace()[3].getLineNumber() + " ] ";
			Log.d(TAG, tmp + str + System.getProperty("line.separator") + "======================");
		}
	}

}

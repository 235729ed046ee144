/*
 * Loads an image whose cache file name is the last path segment of a URL, from a folder named by
 * dir under Constant.FILE_PATH. If the file is already cached it is decoded at once and returned.
 * Otherwise null is returned, and a LoadImageRunnable is queued on ThreadPoolUtil to download and
 * decode the file. The resulting drawable then reaches the caller's ImageCallback through a
 * Handler.
 */
package com.xy.zenletix.smsdaquan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.xy.zenletix.smsdaquan.Constant;

import java.io.File;

public class AsyncImageLoader {
	private final Context context;
	private final String dir;
	
	
	public AsyncImageLoader(final Context c, String dir){
		this.context = c;
		this.dir = dir;
	}
	
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback){
		// The name is everything after the last '/': "a/b.png" gives "b.png", and a string with no
		// '/' is used whole.
		String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		File file_path = new File(Constant.FILE_PATH + dir);
		if(!file_path.exists()){
			// mkdir creates only the last directory level, so Constant.FILE_PATH itself must
			// already exist.
			file_path.mkdir();
		}
		File file = new File(Constant.FILE_PATH + dir + File.separator + name);
		Drawable drawable = null;
		if(!file.exists()){
			// A Handler built with no Looper argument binds to the calling thread's Looper, so
			// loadDrawable must be called on a thread that has one, and imageLoaded runs on that
			// thread.
			final Handler handler = new Handler(){
    			public void handleMessage(android.os.Message msg) {
    			 	Drawable iv = (Drawable)msg.obj;
    			 	callback.imageLoaded(iv);
     			}
    		};
    		ThreadPoolUtil.executeRunnable(new LoadImageRunnable(imageUrl, handler));
		}else{
			Bitmap bm = BitmapFactory.decodeFile(Constant.FILE_PATH + dir + File.separator + name);
			drawable = new BitmapDrawable(bm);
		}
		return drawable;
	}
	
	public interface ImageCallback{
		public void imageLoaded(Drawable imageDrawable);
	}
	
	public class LoadImageRunnable implements Runnable {
		private final String url;
		private final Handler handler;
		public LoadImageRunnable(String url_, Handler handler_){
			this.handler = handler_;
			this.url = url_;
		}
		public void run() {
            String path = Constant.FILE_PATH + dir + File.separator;
            final String name = url.substring(url.lastIndexOf('/') + 1);
        	int res = FileUtils.downFile(url, path, name);
        	// Only a result of 0 from downFile posts a message; for any other result the callback
        	// is not called.
        	if(res == 0){
        		Bitmap bm = BitmapFactory.decodeFile(Constant.FILE_PATH + dir + File.separator + name);
    			BitmapDrawable bd = new BitmapDrawable(bm);
    			Message message = handler.obtainMessage(0, bd);
    			handler.sendMessage(message);
        	}
        }
	}
	
}

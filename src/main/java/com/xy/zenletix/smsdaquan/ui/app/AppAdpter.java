/*
 * List adapter for the app recommendation screen of AppRecommendActivity. putAppList replaces its
 * whole content, and the caller then calls notifyDataSetChanged. getView fills each row from the
 * skin layout "appitem". The icon comes from a skin drawable when the activity's isLocal flag is
 * set; otherwise it comes from an AsyncImageLoader keyed by the icon URL.
 */
package com.xy.zenletix.smsdaquan.ui.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.model.App;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.AsyncImageLoader;
import com.xy.zenletix.smsdaquan.util.CallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class AppAdpter extends BaseAdapter{
	private AsyncImageLoader loader = null;
	private List<App> list = new ArrayList<App>();
	AppRecommendActivity context = null;
	public AppAdpter(AppRecommendActivity context) {
		this.context = context;
		loader = new AsyncImageLoader(this.context,"apps");
	}

	/**
	 * Clears first, so a null or empty list leaves the adapter empty rather than keeping the old
	 * rows; synchronized so that concurrent calls cannot interleave the clear and the add.
	 */
	public synchronized void putAppList(List<App> mlist) {
		list.clear();
		if (mlist == null || mlist.isEmpty()) {
			return;
		}
		list.addAll(mlist);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public App getItem(int position) {
		if (list != null) {
			int size = list.size();
			// A position at or past the end returns null, and getView then leaves that row
			// unbound.
			if (size > position)
				return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an app across list replacements.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, but its child views are still looked up on
		// every call.
		if (convertView == null) {
			convertView = SkinResourceManager.createViewFromResource(context,
					"appitem", parent, false);
		}
		TextView name = (TextView) convertView
				.findViewById(SkinResourceManager.getIdentifier(context,
						"name", "id"));
		TextView decription = (TextView) convertView
				.findViewById(SkinResourceManager.getIdentifier(context,
						"description", "id"));
		TextView view = (TextView) convertView
				.findViewById(SkinResourceManager.getIdentifier(context,"downbutton","id"));
		ImageView image = (ImageView) convertView
				.findViewById(SkinResourceManager.getIdentifier(context, "icon","id"));
		App bean = getItem(position);
		if (bean != null) {
			name.setText(bean.getAppName());
			decription.setText(bean.getDescription());
			// isLocal is read at bind time, so rows follow the source chosen by the activity's
			// last onResume.
			if (context.isLocal) {
				image.setImageDrawable(SkinResourceManager.getDrawable2(context, bean.getIconUrl()));
			}else{
				CallbackImpl callbackImpl = new CallbackImpl(image);
				// The row may be recycled: its old icon is cleared, and only this row's latest
				// callback may set the image.
				image.setTag(callbackImpl);
				image.setImageDrawable(null);
				// A non-null return is an icon that is already cached, and it is shown at once.
				Drawable cacheImage = loader.loadDrawable(bean.getIconUrl(),callbackImpl);
				if (cacheImage != null) {
					image.setImageDrawable(cacheImage);
				}
			}
		}
		return convertView;
	}

}

/*
 * Supplies one grid cell per category in a shared list, inflating a skinned item layout and
 * filling it with the category name, its message count and an icon. The list is held by reference,
 * so the owner can refill it in place and call notifyDataSetChanged to refresh the cells. getView
 * reuses recycled cells through a ViewHolder kept in the view tag, and the holder reads its data
 * back through getItem.
 */
package com.xy.zenletix.smsdaquan.ui.bless;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;

import java.util.ArrayList;
import java.util.List;

public class SmsBlessAdapter extends BaseAdapter{
	Context context;
	/**
	 * The constructor replaces this with the caller's list; SmsBlessView keeps that same instance
	 * and mutates it.
	 */
	List<SmsFenLei> blesses = new ArrayList<SmsFenLei>();
	public SmsBlessAdapter(Context context, List<SmsFenLei> blesses){
		this.context = context;
		this.blesses = blesses;
	}

	@Override
	public int getCount() {
		return blesses.size();
	}

	@Override
	public SmsFenLei getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if(position < blesses.size())
			return blesses.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a category, and changes
		// meaning after a reload.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout and all three view ids are resolved by name through the skin manager, so
			// the active skin decides which resources are used.
			convertView = SkinResourceManager.createViewFromResource(context, "sms_gridview_bless_item", parent, false);
			viewHolder.img_bless_item = (ImageView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"img_bless_item", "id"));
			viewHolder.text_bless_name_item = (TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"text_bless_name_item", "id"));
			viewHolder.text_bless_count_item = (TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"text_bless_count_item", "id"));
			// Caching the holder in the tag lets a recycled cell skip the three id lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(pos);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_bless_item;
		TextView text_bless_name_item;
		TextView text_bless_count_item;
		
		void setData(int position){
			SmsFenLei bless  = getItem(position);
			String blessName = bless.getFenLeiName();
			text_bless_name_item.setText(blessName);
			// Appending to an empty string turns the int count into text; passing the int alone
			// would be treated as a string resource id.
			text_bless_count_item.setText(bless.getSmsCount() +"");
			// The icon name is derived from the category name by the server.
			String blessIconStr = SmsDaQuanServer.getSmsFenLeiImgName(blessName);
			Drawable blessIcon = SkinResourceManager.getDrawable(context, blessIconStr);
			// When the skin has no drawable by that name, a bundled default image is set, so a
			// recycled cell never keeps the previous item's icon.
			if(blessIcon != null){
				img_bless_item.setImageDrawable(blessIcon);
			}else{
				img_bless_item.setImageResource(R.drawable.yuandan_jie);
			}
		}
	}
}

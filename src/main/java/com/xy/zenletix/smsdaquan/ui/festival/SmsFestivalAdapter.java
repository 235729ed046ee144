package com.xy.zenletix.smsdaquan.ui.festival;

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

/**
 * Adapter for the festival-category grid. It keeps the list it is given, not a copy, so the owner
 * changes the data by editing that same list and then calling notifyDataSetChanged.
 */
public class SmsFestivalAdapter extends BaseAdapter{
	/**
	 * Used for every skin lookup and for inflating rows.
	 */
	Context context;
	/**
	 * This empty list is replaced by the one passed to the constructor.
	 */
	List<SmsFenLei> festivals = new ArrayList<SmsFenLei>();
	/**
	 * festivals must not be null, because getCount calls size on it.
	 */
	public SmsFestivalAdapter(Context context, List<SmsFenLei> festivals){
		this.context = context;
		this.festivals = festivals;
	}

	@Override
	public int getCount() {
		return festivals.size();
	}

	@Override
	public SmsFenLei getItem(int position) {
		// A position past the end gives null rather than throwing.
		if(position < festivals.size())
			return festivals.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an entry when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row layout is inflated and its child views looked up only once per recycled view.
		// Later calls reuse the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout and the child ids are looked up by name in the current skin.
			convertView = SkinResourceManager.createViewFromResource(context, "sms_gridview_festival_item", parent, false);
			viewHolder.img_festival_item = (ImageView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"img_festival_item", "id"));
			viewHolder.text_festival_name_item = (TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"text_festival_name_item", "id"));
			viewHolder.text_festival_date_item = (TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context,"text_festival_date_item", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(pos);
		return convertView;
	}
	
	/**
	 * Holds the row's child views so scrolling does not repeat the findViewById lookups.
	 */
	class ViewHolder{
		/**
		 * Filled once in getView, then reused for every position this row shows.
		 */
		ImageView img_festival_item;
		TextView text_festival_name_item;
		TextView text_festival_date_item;
		
		void setData(int position){
			// position comes from getView and is below getCount here, so getItem gives an entry
			// and not null.
			SmsFenLei festival  = getItem(position);
			String festivalName = festival.getFenLeiName();
			text_festival_name_item.setText(festivalName);
			text_festival_date_item.setText(festival.getTime());
			// The icon name comes from the category name. A missing skin drawable falls back to a
			// fixed built-in image, so every row shows an icon.
			String festivalIconStr = SmsDaQuanServer.getSmsFenLeiImgName(festivalName);
			Drawable festivalIcon = SkinResourceManager.getDrawable(context, festivalIconStr);
			if(festivalIcon != null){
				img_festival_item.setImageDrawable(festivalIcon);
			}else{
				img_festival_item.setImageResource(R.drawable.yuandan_jie);
			}
		}
	}
}

/*
 * Supplies the cells of a category grid, each showing a category's name, its message count and an
 * icon. Cell layouts and their child views are found by resource name through SkinResourceManager.
 * A ViewHolder is kept in each view's tag so that a recycled cell skips the lookups. The list
 * passed in is held by reference, so its owner can change it and then call notifyDataSetChanged,
 * as SmsPassageView does.
 */
package com.xy.zenletix.smsdaquan.ui.passage;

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

public class SmsPassageAdapter extends BaseAdapter {

	Context context;
	/**
	 * The empty list here is replaced by the constructor's argument, so the adapter shows whatever
	 * list its owner passes and later changes.
	 */
	List<SmsFenLei> passages = new ArrayList<SmsFenLei>();
	
	public SmsPassageAdapter(Context context,List<SmsFenLei> passages){
		this.context = context;
		this.passages = passages;
	}
	@Override
	public int getCount() {
		return passages.size();
	}

	@Override
	public SmsFenLei getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return position<passages.size()?passages.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position itself, so an ID names a slot rather than a category and can
		// change when the list reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// The layout is looked up by name rather than through R.layout, which lets the skin
			// manager supply the resource.
			convertView = SkinResourceManager.createViewFromResource(context, "sms_gridview_passage_item", parent, false);
			viewHolder.img_passage_item=(ImageView)convertView.findViewById(SkinResourceManager.getIdentifier(context, "img_passage_item", "id"));
			viewHolder.text_passage_name_item=(TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context, "text_passage_name_item", "id"));
		    viewHolder.text_passage_count_item=(TextView)convertView.findViewById(SkinResourceManager.getIdentifier(context, "text_passage_count_item", "id"));
		    // The holder is stored on the view so that the else branch can get it back when the
		    // view is recycled.
		    convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.setData(position);
		return convertView;
	}
	
	class ViewHolder{
		  ImageView img_passage_item;
		  TextView text_passage_name_item;
		  TextView text_passage_count_item;
		  
		  /**
		   * The icon name is derived from the category name. When the skin has no drawable by that
		   * name, the bundled default image is shown instead.
		   */
		  void setData(int position){
			  SmsFenLei passage=getItem(position);
			  String passageName=passage.getFenLeiName();
			  text_passage_name_item.setText(passageName);
			  // Appending "" turns the count into a String, so the String overload of setText is
			  // used.
			  text_passage_count_item.setText(passage.getSmsCount()+"");
			  String passageIconStr=SmsDaQuanServer.getSmsFenLeiImgName(passageName);
			  Drawable passageIcon=SkinResourceManager.getDrawable(context, passageIconStr);
			  if(passageIcon!=null){
				  img_passage_item.setImageDrawable(passageIcon);
			  }else{
				  img_passage_item.setImageResource(R.drawable.yuanxiao_jie);
			  }
		  }
	}

}

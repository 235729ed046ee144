/*
 * List adapter that shows SMS texts for WXEntryActivity. putList replaces the backing list, and
 * getView binds each row through a ViewHolder whose views come from skin resources. Each row shows
 * the text after XyUtil.replaceSign, plus a "(length/parts)" count, and gets a background chosen
 * by the activity's type. Clicking a row opens PreviewActivity with the activity's type and the
 * row's raw content.
 */
package com.xy.zenletix.smsdaquan.wxapi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.XyUtil;
import com.xy.zenletix.smsdaquan.util.sms.SmsSplitUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

	private WXEntryActivity context;
	private List<SmsContent> smsList = new ArrayList<SmsContent>();

	public ClassifyAdapter(WXEntryActivity context) {
		this.context = context;
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to mlist do not show up
	 * here. A null or empty mlist leaves the list empty. This method does not call
	 * notifyDataSetChanged, so callers must do that afterwards.
	 */
	public synchronized void putList(List<SmsContent> mlist) {
		smsList.clear();
		if (mlist != null && !mlist.isEmpty()) {
			smsList.addAll(mlist);
		}
	}

	@Override
	public int getCount() {
		return (smsList == null || smsList.isEmpty()) ? 0 : smsList.size();
	}

	@Override
	public SmsContent getItem(int position) {
		// A position past the end throws from List.get; null is returned only when the list is
		// empty.
		if (smsList != null && !smsList.isEmpty())
			return smsList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	SmsContent smsContent;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = SkinResourceManager.createViewFromResource(context,
					"sms_classify_item", parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView
					.findViewById(SkinResourceManager.getIdentifier(context,
							"content", "id"));
			viewHolder.smsCount = (TextView) convertView
					.findViewById(SkinResourceManager.getIdentifier(context,
							"count", "id"));
			viewHolder.relative_item = (RelativeLayout) convertView
					.findViewById(SkinResourceManager.getIdentifier(context,
							"relative_item", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row view's id becomes its position.
		convertView.setId(position);
		// Blanks the recycled row's text before new data is bound.
		viewHolder.clear();
		// Captured as final so the click listener opens the item bound at this time. The listener
		// is replaced on every bind, so a recycled row never opens its old item.
		final SmsContent storeSms = getItem(position);
		viewHolder.setData(storeSms);
		
		viewHolder.setBg();
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PreviewActivity.class);
				intent.putExtra("type", context.type);
				// Sends the raw content, not the sign-replaced text shown in the row.
				intent.putExtra("smsContent", storeSms.getContent());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView content;
		public TextView smsCount;
		public RelativeLayout relative_item;


		public void clear() {
			content.setText("");
			smsCount.setText("");
		}
		
		/**
		 * Type "1" (compared ignoring case and surrounding spaces) gets chunjie_item_bg, and "2"
		 * gets qingren_item_bg. A null or empty type gets common_item_bg. Any other non-empty type
		 * sets no background here.
		 */
		public void setBg(){
			if(!StringUtils.isNull(context.type)){
				if(context.type.trim().equalsIgnoreCase("1".trim())){
					this.relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "chunjie_item_bg"));
				}else if(context.type.trim().equalsIgnoreCase("2".trim())){
					this.relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "qingren_item_bg"));
				}
			}else{
				this.relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_bg"));
			}
			
		}

		/**
		 * Shows the replaced text with its character count and the number of parts
		 * SmsSplitUtils.divideMessage returns. For example, a 75-character text split into 2 parts
		 * shows "(75/2)".
		 */
		public void setData(SmsContent storeSms) {
			String replaceText = XyUtil.replaceSign(context, storeSms.getContent());
			this.content.setText(replaceText);
			
			ArrayList<String> msgs = SmsSplitUtils.divideMessage(replaceText);
			this.smsCount.setText("(" + replaceText.length() + "/" + msgs.size()
					+ ")");
		}
	}
}

/*
 * Adapts stored SMS entries to an expandable list. Each entry is one group showing its text and a
 * length/part count, and each group has exactly one child: an action row with send, batch,
 * timed-send and delete buttons. Only one group stays open. onGroupExpanded closes the previous
 * one through expandIndex, and a fling closes the open one. getChildView points shared fields at
 * the current message and its buttons, and a single touch listener acts on them on ACTION_UP and
 * then collapses. Deletion removes the entry from the database and from the list the activity
 * holds, then asks the activity to refresh its empty state.
 */
package com.xy.zenletix.smsdaquan.ui.store;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSms;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.db.usesms.UseSmsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.XyUtil;
import com.xy.zenletix.smsdaquan.util.sms.SmsSplitUtils;

import java.util.ArrayList;
import java.util.List;

public class SmsStoreAdapter extends BaseExpandableListAdapter {


	private final SmsStoreActivity context;
	private final ExpandableListView expandAbleListView;
	private final List<StoreSms> smsList;
	/**
	 * Position of the last expanded group, or -1 before any expansion; collapse() uses it to close
	 * the previous group.
	 */
	private int expandIndex = -1;
	private int position;
	View expandView = null;
	private boolean ifSougou;
	//点击事件
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

		}
	};

	/**
	 * Message of the most recently built child row. Because only one group is open at a time, this
	 * is the message the action buttons act on.
	 */
	StoreSms smsContent;

	/**
	 * Like smsContent, these refer to the latest child row's views, so the touch listener tells
	 * the buttons apart by identity comparison.
	 */
	RelativeLayout layout_batch;
	RelativeLayout layout_send;
	RelativeLayout layout_delete;
	RelativeLayout layout_timming;
	TextView next_text;
	TextView ok_text;
	//触摸监听事件
	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press feedback: DOWN sets the pressed background, and UP, CANCEL or OUTSIDE restore
			// the normal one.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setImg(v, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setImg(v, true);
				// The text goes through XyUtil.replaceSign once; send, timed send and clipboard
				// copy all receive this result.
				String strContent= XyUtil.replaceSign(context, smsContent.getSmsContent());
				if (v == layout_send) {
					/* 以下是发送短信   */
					if(smsContent != null){
						if(ifSougou){
							
							context.SougouInput(strContent);
						}else{
							// Both branches behave alike when Zenletix is installed; they differ only
							// when it is missing, where the reminder setting chooses between the
							// download warning and sending directly.
							if(!Constant.getIsNotRemindNextTime(context)){
								if (XyUtil.getIsInstallZenletix(context)) {
									if(XyUtil.isInstallZenletixVersion(context)){
										XyUtil.sendBrocast(context, strContent);
									}else{
										XyUtil.sendSMS(context, strContent);
									}

								}else{
									XyUtil.showDownloadWaring(context);
								}
							}else{
								if (XyUtil.getIsInstallZenletix(context)) {
									if(XyUtil.isInstallZenletixVersion(context)){
										XyUtil.sendBrocast(context, strContent);
									}else{
										XyUtil.sendSMS(context, strContent);
									}

								}else{
									XyUtil.sendSMS(context, strContent);
								}
							}
						}
						
						// Every send reaches this call in either mode, recording the message's
						// parent and child category names with the value 2.
						UseSmsManager.addUseSmsFenLei(smsContent.getSmsParentFenleiName(), smsContent.getSmsFenleiName(), 2);
					}
					
				}else if (v == layout_batch) {
					/* 以下是批量操作 */
					if (smsContent != null) {
						if(ifSougou){
							
							XyUtil.Clipboard(context, strContent);
						}else{
							// Batch stores the raw stored content, not the replaceSign text the
							// other actions use, and then refreshes the activity's counter.
							BatchSmsManager.addBatchSms(smsContent.getSmsContent());		
							//以下代码为更新批量管理标题所需 
							context.setBatchCount();
						}
					}
					/* 以上是批量操作 */
				} else if (v == layout_timming) {
					// Timed send needs both the install check and the version check to pass;
					// otherwise a prompt to install or upgrade is shown instead.
					if (XyUtil.getIsInstallZenletix(context)) {
						if(XyUtil.isInstallZenletixVersion(context)){
							XyUtil.sendTimmingBrocast(context, strContent);
						}else{
							XyUtil.popupDownInfo(context, "该功能需要升级你的多趣短信，是否升级？");
						}
						
					}else{
						XyUtil.popupDownInfo(context, "你没有安装多趣短信，是否安装？");
					}
				} else if (v == layout_delete) {
					/* 以下是删除此条短信   */
					if (smsContent != null) {
						// A result of -1 from delStoreSms means nothing is removed from the list.
						int result = StoreSmsManager.delStoreSms(smsContent.getId());
						
						if (result != -1) {
							// Found by id rather than by the shared position field; if the id is
							// not in the list, -1 skips the UI update.
							int index = getStoreIndexById(smsContent.getId());
							if (index != -1) {
								//删除list中的当前项
								smsList.remove(index);
								// The action row is closed before notifyDataSetChanged.
								// setInfoVisable then switches to the empty panel if this was the
								// last entry.
								expandAbleListView.collapseGroup(expandIndex);
								SmsStoreAdapter.this.notifyDataSetChanged();
								context.setInfoVisable();
							}			
						}
					}
				} 
				// Every ACTION_UP ends here, whichever button it was on, closing the open group.
				collapse();
			}else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE){
				setImg(v, true);
			}
			// Returning true consumes the gesture, so the button keeps receiving the later UP or
			// CANCEL events after DOWN.
			return true;
		}
	};
	
	public SmsStoreAdapter(SmsStoreActivity context, List<StoreSms> smsList, ExpandableListView expandAbleListView) {
		this.context = context;
		this.expandAbleListView = expandAbleListView;
		this.smsList = smsList;
		// Creating the adapter also installs the fling-to-collapse listener on the list.
		this.expandAbleListView.setOnScrollListener(new MyOnScrollListener());
	}
	public synchronized void putIfComeFromSougou(boolean ifSougou){
		this.ifSougou=ifSougou;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh row and rebinds the shared fields
		// to this group's message and buttons.
		position = groupPosition;
		smsContent = getGroup(position);
		View view = SkinResourceManager.createViewFromResource(context, "sms_store_child_item", parent, false);
		layout_batch = (RelativeLayout) view.findViewById(SkinResourceManager.getIdentifier(context, "share", "id"));
		layout_send = (RelativeLayout) view.findViewById(SkinResourceManager.getIdentifier(context, "send", "id"));
		layout_delete = (RelativeLayout) view.findViewById(SkinResourceManager.getIdentifier(context, "delete", "id"));
		layout_timming = (RelativeLayout) view.findViewById(SkinResourceManager.getIdentifier(context, "timming", "id"));
		next_text=(TextView) view.findViewById(SkinResourceManager.getIdentifier(context, "next_text", "id"));
		ok_text=(TextView) view.findViewById(SkinResourceManager.getIdentifier(context, "ok_text", "id"));
		// In this mode the labels read copy and insert, and delete and timed send are hidden,
		// leaving the send and batch buttons, whose handlers branch on ifSougou.
		if(ifSougou){
			next_text.setText("复制");
			ok_text.setText("插入");
			layout_delete.setVisibility(View.GONE);
			layout_timming.setVisibility(View.GONE);
			layout_delete.setVisibility(View.GONE);
		}

		layout_batch.setOnTouchListener(onTouchListener);
		layout_send.setOnTouchListener(onTouchListener);
		layout_delete.setOnTouchListener(onTouchListener);
		layout_timming.setOnTouchListener(onTouchListener);

		expandView = view;
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the action row.
		return 1;
	}

	@Override
	public StoreSms getGroup(int groupPosition) {
		return smsList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return smsList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift after a delete; hasStableIds reports false for
		// that reason.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = SkinResourceManager.createViewFromResource(context, "sms_storage_item", parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "content", "id"));
			viewHolder.smsCount=(TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "count", "id"));
			viewHolder.relative_item=(RelativeLayout) convertView.findViewById(SkinResourceManager.getIdentifier(context, "relative_item", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setId(groupPosition);
		// A recycled header may still show another entry's text, so it is cleared before the new
		// data is set.
		viewHolder.clear();
		
		final StoreSms storeSms = getGroup(groupPosition);
		viewHolder.setData(storeSms);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a group header toggles it.
				if (isExpanded) {
					expandAbleListView.collapseGroup(groupPosition);
				} else {
					expandAbleListView.expandGroup(groupPosition);
				}

			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// A long press shares the replaceSign text and returns true, so the header's click
				// toggle does not also fire.
				if(storeSms!=null){
					String content=XyUtil.replaceSign(context, storeSms.getSmsContent());
					XyUtil.shareMyFavorite(context, content);
				}
				return true;
			}
		});
		// Expanded headers show up to 1000 lines, which in practice is the whole text; collapsed
		// headers show at most 5.
		if(isExpanded){
			viewHolder.content.setMaxLines(1000);
		}else{
			viewHolder.content.setMaxLines(5);
		}
		viewHolder.setBg(isExpanded);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// 判断是否重复点同一个展开键
		if (expandIndex == groupPosition) {
			XyUtil.showExpandViewTwo(expandAbleListView,	groupPosition);
		} else {
			collapse();
			expandIndex = groupPosition;
			XyUtil.showExpandViewTwo(expandAbleListView, groupPosition);
		}
	}

	/**
	 * Does nothing before the first expansion, and skips a group the list already reports as
	 * closed.
	 */
	public void collapse() {
		if (expandIndex != -1) {
			// 把之前已经展开的空间收起来
			if (expandAbleListView.isGroupExpanded(expandIndex)) {
				expandAbleListView.collapseGroup(expandIndex);
			}
		}
	}

	private void setImg(View v, boolean flag) {
		if (flag) {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1"));
		} else {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1_over"));
		}
	}
	


	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling collapses; touch scrolling and idle leave the group open.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				collapse();
			}
		}
	}

	class ViewHolder {
		public TextView content;
		public TextView smsCount;
		public RelativeLayout relative_item;

		public void clear() {
			content.setText("");
			smsCount.setText("");
		}

		public void setData(StoreSms storeSms) {
			String replaceText=XyUtil.replaceSign(context, storeSms.getSmsContent());
			content.setText(replaceText);
			// The label shows characters and SMS parts. For example, a 200-character text that
			// divideMessage splits into 2 parts shows "(200/2)".
			ArrayList<String> messages = SmsSplitUtils.divideMessage(replaceText);
			smsCount.setText("("+replaceText.length()+"/"+messages.size()+")");
		}
		
		public void setBg(Boolean isExpanded){
			if(isExpanded){
				// The expanded and collapsed headers use different background drawables, so the
				// open entry stands out.
				relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_up_bg"));
			}else{
				relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_bg"));
			}
		}
	}

	/**
	 * Linear scan that returns the first index whose id matches, or -1 when none does. Each delete
	 * costs one pass over the list.
	 */
	public int getStoreIndexById(long id) {
		int count = smsList.size();
		for(int i = 0; i < count; i++) {
			StoreSms storeSms = smsList.get(i);
			if(storeSms.getId() == id) {
				return i;
			}
		}
		return -1;
	}

}

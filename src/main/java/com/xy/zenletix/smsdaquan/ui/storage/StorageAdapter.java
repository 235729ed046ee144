/*
 * Backs an expandable list of SMS texts, with one group per SmsContent given to putList and a
 * single child row of action buttons under each group. Expanding a group goes through
 * onGroupExpanded, which first collapses the group recorded in expandIndex, and a fling also
 * collapses it. getChildView stores the group's SmsContent and its four button views in shared
 * fields. The touch listener compares the touched view against those fields and acts on that
 * SmsContent, so an action applies to the child row built last. A long press on a group opens a
 * share/favourite menu, and ifSougou switches the buttons to copy and insert actions.
 */
package com.xy.zenletix.smsdaquan.ui.storage;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.db.usesms.UseSmsManager;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.XyUtil;
import com.xy.zenletix.smsdaquan.util.dialog.BaseDialog;
import com.xy.zenletix.smsdaquan.util.sms.SmsSplitUtils;
import com.xy.zenletix.smsdaquan.wxapi.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class StorageAdapter extends BaseExpandableListAdapter {

	/**
	 * Menu labels for the long-press dialog; onItemClick switches on their index, so 0 is share
	 * and 1 is favourite, and reordering them changes which action runs.
	 */
	private final String[] ss = { "分享", "收藏" };

	private final StorageActivity context;
	/**
	 * Group last expanded through onGroupExpanded; -1 means none, which collapse() treats as
	 * nothing to do.
	 */
	private int expandIndex = -1;
	/**
	 * Backing data; group positions index straight into this list, and putList replaces its
	 * content in place.
	 */
	private final List<SmsContent> smsList = new ArrayList<SmsContent>();
	private final ExpandableListView expandAbleListView;
	View expandView = null;
	RelativeLayout layout_batch;
	RelativeLayout layout_send;
	RelativeLayout layout_store;
	RelativeLayout layout_timming;
	TextView ok_text;
	TextView next_text;
	/**
	 * Set by getChildView and read by the touch listener and forwardPreview as the SMS the buttons
	 * act on.
	 */
	SmsContent smsContent;

	private int position;
	private boolean ifSougou;

	/**
	 * The scroll listener is installed at construction, so a fling collapses the open group from
	 * the start.
	 */
	public StorageAdapter(StorageActivity context, ExpandableListView expandAbleListView) {
		this.context = context;
		this.expandAbleListView = expandAbleListView;
		expandAbleListView.setOnScrollListener(new MyOnScrollListener());
	}

	synchronized public void putIfComeFromSougou(boolean mIfSougou) {
		ifSougou = mIfSougou;
	}

	/**
	 * Clears first, so null or an empty list leaves zero groups; notifyDataSetChanged is not
	 * called here, so the list shows the new items only once it is called.
	 */
	synchronized public void putList(List<SmsContent> mlist) {
		this.smsList.clear();
		if (mlist != null && !mlist.isEmpty()) {
			this.smsList.addAll(mlist);
		}
	}

	/**
	 * Children carry no data of their own; getChildView reads everything from the group.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a new view on every call instead of reusing v, and overwrites the shared fields, so
	 * the buttons reached by the touch listener are those from the most recent call.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {

		position = groupPosition;
		smsContent = this.getGroup(position);

		View mView = SkinResourceManager.createViewFromResource(context, "sms_storage_child_item", parent, false);

		layout_batch = (RelativeLayout) mView.findViewById(SkinResourceManager.getIdentifier(context, "share", "id"));
		layout_send = (RelativeLayout) mView.findViewById(SkinResourceManager.getIdentifier(context, "send", "id"));
		layout_store = (RelativeLayout) mView.findViewById(SkinResourceManager.getIdentifier(context, "store", "id"));
		layout_timming = (RelativeLayout) mView.findViewById(SkinResourceManager.getIdentifier(context, "timming", "id"));
		ok_text = (TextView) mView.findViewById(SkinResourceManager.getIdentifier(context, "ok_text", "id"));
		next_text = (TextView) mView.findViewById(SkinResourceManager.getIdentifier(context, "next_text", "id"));
		
		LogManager.i("sougou", "sougou=" + ifSougou);
		// In this mode the batch and send buttons are relabelled, and the touch listener routes
		// them to the clipboard and to context.SougouInput; store and timming are hidden.
		if (ifSougou) {
			next_text.setText("复制");
			ok_text.setText("插入");
			layout_store.setVisibility(View.GONE);
			layout_timming.setVisibility(View.GONE);
		}

		// All four buttons share one touch listener, which tells them apart by comparing against
		// the fields set above.
		layout_batch.setOnTouchListener(onTouchListener);
		layout_send.setOnTouchListener(onTouchListener);
		layout_store.setOnTouchListener(onTouchListener);
		layout_timming.setOnTouchListener(onTouchListener);


		// 底部背景
		LinearLayout footer = (LinearLayout) mView.findViewById(SkinResourceManager.getIdentifier(context, "footer", "id"));
		// A type of "1" selects the chunjie footer and "2" the qingren one; anything else,
		// including a null type, falls to the common footer. ViewHolder.setBg uses the same
		// mapping.
		if (!StringUtils.isNull(context.type)) {
			if (context.type.trim().equalsIgnoreCase("1".trim())) {
				footer.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "chunjie_item_down_bg"));
			} else if (context.type.trim().equalsIgnoreCase("2".trim())) {
				footer.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "qingren_item_down_bg"));
			} else {
				footer.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_down_bg"));
			}
		} else {
			footer.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_down_bg"));
		}

		expandView = mView;
		return expandView;
	}

	/**
	 * Exactly one child per group: the action row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public SmsContent getGroup(int groupPosition) {
		return smsList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return smsList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Reuses convertView through its ViewHolder tag; clear() runs before setData so a recycled row
	 * never shows text from its previous group.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = SkinResourceManager.createViewFromResource(context, "sms_storage_item", parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = ((TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "content", "id")));
			viewHolder.smsCount = ((TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "count", "id")));
			viewHolder.relative_item = (RelativeLayout) convertView.findViewById(SkinResourceManager.getIdentifier(context, "relative_item", "id"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The id follows the position, so a recycled view takes the id of the group it now shows.
		convertView.setId(groupPosition);
		viewHolder.clear();
		final SmsContent storeSms = getGroup(groupPosition);
		viewHolder.setData(storeSms);
		// A tap on the row toggles it; expanding is reported back through onGroupExpanded.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExpanded) {
					expandAbleListView.collapseGroup(groupPosition);
				} else {
					expandAbleListView.expandGroup(groupPosition);
				}
			}
		});
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				longClick(storeSms);
				return true;
			}
		});
		// Expanded rows show the full text (up to 1000 lines); collapsed rows are cut to 5.
		if (isExpanded) {
			viewHolder.content.setMaxLines(1000);
		} else {
			viewHolder.content.setMaxLines(5);
		}
		viewHolder.setBg(isExpanded);
		return convertView;
	}

	class ViewHolder {
		public TextView content;
		public TextView smsCount;
		public RelativeLayout relative_item;

		// 内容设置

		public void clear() {
			content.setText("");
			smsCount.setText("");
		}

		/**
		 * Picks the "_up_bg" drawable for an expanded row and the plain "_bg" one for a collapsed
		 * row, with the same type mapping as the child footer.
		 */
		public void setBg(Boolean isExpanded) {

			if (isExpanded) {
				if (!StringUtils.isNull(context.type)) {
					if (context.type.trim().equalsIgnoreCase("1".trim())) {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "chunjie_item_up_bg"));
					} else if (context.type.trim().equalsIgnoreCase("2".trim())) {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "qingren_item_up_bg"));
					} else {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_up_bg"));
					}
				} else {
					relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_up_bg"));
				}

			} else {
				if (!StringUtils.isNull(context.type)) {
					if (context.type.trim().equalsIgnoreCase("1".trim())) {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "chunjie_item_bg"));
					} else if (context.type.trim().equalsIgnoreCase("2".trim())) {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "qingren_item_bg"));
					} else {
						relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_bg"));
					}
				} else {
					relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_bg"));
				}
			}

		}

		/**
		 * Counts characters and parts on the text after XyUtil.replaceSign, not on the stored
		 * text; for example, a 90-character result that divideMessage splits into two parts shows
		 * "(90/2)".
		 */
		public void setData(SmsContent storeSms) {
			String content2 = XyUtil.replaceSign(context, storeSms.getContent());
			content.setText(content2);
			ArrayList<String> msgs = SmsSplitUtils.divideMessage(content2);
			smsCount.setText("(" + content2.length() + "/" + msgs.size() + ")");
		}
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

	/**
	 * Re-expanding the recorded group only scrolls it into view; a different group first collapses
	 * the recorded one, so at most one group stays open through this path.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		if (expandIndex == groupPosition) {
			XyUtil.showExpandViewTwo(expandAbleListView, groupPosition);
		} else {
			collapse();
			expandIndex = groupPosition;
			XyUtil.showExpandViewTwo(expandAbleListView, groupPosition);
		}
	}

	/**
	 * Checks isGroupExpanded so a group already closed by a tap is not collapsed twice;
	 * expandIndex is kept, so expanding that group again takes the same-index branch.
	 */
	public void collapse() {
		if (expandIndex != -1 && expandAbleListView.isGroupExpanded(expandIndex)) {
			expandAbleListView.collapseGroup(expandIndex);
		}
	}

	class MyOnScrollListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling collapses; slow touch scrolling keeps the group open.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				collapse();
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Builds the menu dialog for a long press; storeSms is captured per row, unlike the touch
	 * buttons, which use the shared smsContent field.
	 */
	public void longClick(final SmsContent storeSms) {

		final BaseDialog dialog = new BaseDialog(context);
		dialog.setLayout(R.layout.base_dialog_menu);
		dialog.setTitle("选项");
		ListView listView = new ListView(this.context);
		dialog.addContentView(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Usage is logged with 1 for share and 3 for favourite, and send logs 2 in the
				// touch listener. Favourites are stored with the raw text, while sharing uses the
				// replaceSign result.
				switch (position) {
				case 0:
					if (storeSms != null) {
						String content = XyUtil.replaceSign(context, storeSms.getContent());
						XyUtil.shareMyFavorite(context, content);
						UseSmsManager.addUseSmsFenLei(context.getParentFenleiName(), context.getFenleiName(), 1);
					}
					break;
				case 1:
					if (storeSms != null) {
						StoreSmsManager.addStoreSms(storeSms.getContent(), context.getSmsParentFenleiName(), context.getSmsFenLei().getFenLeiName());
						UseSmsManager.addUseSmsFenLei(context.getParentFenleiName(), context.getFenleiName(), 3);
						Toast.makeText(context, "已经添加到收藏", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
				// Dismisses after any item, including positions beyond the two handled.
				dialog.dismiss();
			}
		});
		listView.setCacheColorHint(-1);
		listView.setDivider(this.context.getResources().getDrawable(R.drawable.dialog_driver));
		listView.setAdapter(new ArrayAdapter(this.context, R.layout.dialog_list_item, ss));
		dialog.show();

	}

	/**
	 * Down swaps in the pressed background; up restores it and runs the button's action; cancel or
	 * outside only restores it. Returning true for every event consumes the whole gesture.
	 */
	private final OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setImg(v, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setImg(v, true);

				// The text after replaceSign is used for copy, send and timed send; the batch list
				// and the preview keep the raw content.
				String replaceSignText = XyUtil.replaceSign(context, smsContent.getContent());
				if (v == layout_batch) {

					if (smsContent != null) {
						if (ifSougou) {
							XyUtil.Clipboard(context, replaceSignText);
						} else {
							BatchSmsManager.addBatchSms(smsContent.getContent());
							context.setBatchCount();
						}
					}
				} else if (v == layout_send) {

					if (smsContent != null) {
						if (ifSougou) {
							context.SougouInput(replaceSignText);
						} else {

							
							//判断当前设置是否勾选，默认仅一次   选中就是设置为一直选择
							
							if (!Constant.getIsNotRemindNextTime(context)) {
								// Without the not-remind setting, an installed client that passes
								// isInstallZenletixVersion gets a broadcast and an older one goes
								// the plain SMS route; with no client a download warning shows.
								if (XyUtil.getIsInstallZenletix(context)) {//判断是否安装多趣短信客户端
									if (XyUtil.isInstallZenletixVersion(context)) {
										XyUtil.sendBrocast(context, replaceSignText);
									} else {
										XyUtil.sendSMS(context, replaceSignText);
									}
								} else {
									XyUtil.showDownloadWaring(context);
								}
							} else {
								if (XyUtil.getIsInstallZenletix(context)) {//判断是否安装多趣短信客户端
									if (XyUtil.isInstallZenletixVersion(context)) {
										XyUtil.sendBrocast(context, replaceSignText);
									} else {
										XyUtil.sendSMS(context, replaceSignText);
									}
								} else {
									// With the setting checked, a missing client goes straight to
									// the plain SMS route instead of warning.
									XyUtil.sendSMS(context, replaceSignText);
								}
							}
						}
						// Logged for both the normal send and the insert in ifSougou mode.
						UseSmsManager.addUseSmsFenLei(context.getParentFenleiName(), context.getFenleiName(), 2);

					}

				} else if (v == layout_store) {

					if (smsContent != null) {
						forwardPreview();

					}

				} else if (v == layout_timming) {

					// Timed sending has no fallback: a missing or too old client only gets a
					// download prompt.
					if (XyUtil.getIsInstallZenletix(context)) {//判断是否安装多趣短信客户端
						if (XyUtil.isInstallZenletixVersion(context)) {
							XyUtil.sendTimmingBrocast(context, replaceSignText);
						} else {
							XyUtil.popupDownInfo(context, "该功能需要升级你的多趣短信，是否升级？");
						}
					} else {
						XyUtil.popupDownInfo(context, "你没有安装多趣短信，是否安装？");
					}
				}
				// Every completed tap on an action closes the open group.
				collapse();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				setImg(v, true);
			}
			return true;
		}
	};

	/**
	 * Opens PreviewActivity with the raw content, the current type and fromHeka set to true.
	 */
	private void forwardPreview() {
		Intent intent = new Intent();
		intent.setClass(context, PreviewActivity.class);
		intent.putExtra("type", context.type);
		intent.putExtra("smsContent", smsContent.getContent());
		intent.putExtra("fromHeka", true);
		context.startActivity(intent);
	}

	/**
	 * True restores the normal "tab1" background; false sets the pressed "tab1_over" one.
	 */
	private void setImg(View v, boolean b) {

		if (b) {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1"));
		} else {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1_over"));
		}
	}

	private final OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

}

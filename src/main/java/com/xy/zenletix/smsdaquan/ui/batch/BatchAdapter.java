/*
 * Feeds stored batch messages into an expandable list, one group per message with a single delete
 * child beneath it. Group rows show the substituted text and a length/part-count label, toggle
 * expansion on tap and share the text on long press. Expansion is kept to one group at a time
 * through expandIndex, and a fling collapses the open group. Deleting removes the database row,
 * then the entry from the list shared with BatchSmsActivity, and asks the activity to refresh its
 * empty state.
 */
package com.xy.zenletix.smsdaquan.ui.batch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.db.batchsms.BatchSms;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.XyUtil;
import com.xy.zenletix.smsdaquan.util.sms.SmsSplitUtils;

import java.util.ArrayList;
import java.util.List;

public class BatchAdapter extends BaseExpandableListAdapter {

	/**
	 * Message of the child row built last; getChildView overwrites it on every call and the delete
	 * handler acts on it.
	 */
	BatchSms smsContent; // 信息内容
	/**
	 * Delete button of that same last-built child; the touch listener compares the touched view
	 * against it.
	 */
	RelativeLayout layout_delete;

	private int position;
	/**
	 * Group currently tracked as expanded; -1 means none yet, which collapse() treats as nothing
	 * to do.
	 */
	private int expandIndex = -1; // 默认为-1
	private List<BatchSms> smsList = new ArrayList<BatchSms>();
	private final BatchSmsActivity context;
	View expandView = null;
	private final ExpandableListView expandAbleListView;

	public BatchAdapter(BatchSmsActivity context, ExpandableListView expandAbleListView, List<BatchSms> smsList) {
		this.smsList = smsList;
		this.context = context;
		this.expandAbleListView = expandAbleListView;
		// A fling on the list collapses the open group through MyOnScrollListener.
		expandAbleListView.setOnScrollListener(new MyOnScrollListener());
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View view;
		// Records this group's message so the shared touch listener knows what the delete button
		// refers to; the child view is inflated fresh each time rather than reusing convertView.
		position = groupPosition;
		smsContent = getGroup(position);

		view = SkinResourceManager.createViewFromResource(context, "sms_batch_child_item", parent, false);
		layout_delete = (RelativeLayout) view.findViewById(SkinResourceManager.getIdentifier(context, "delete", "id"));

		layout_delete.setOnTouchListener(onTouchListener);

		expandView = view;

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the delete row.
		return 1;
	}

	@Override
	public BatchSms getGroup(int groupPosition) {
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

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Inflates once and caches the view lookups in a ViewHolder stored as the tag; recycled
		// rows reuse them.
		if (convertView == null) {
			convertView = SkinResourceManager.createViewFromResource(context, "sms_batch_item", parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "content", "id"));
			viewHolder.smsCount = (TextView) convertView.findViewById(SkinResourceManager.getIdentifier(context, "count", "id"));
			viewHolder.relative_item = (RelativeLayout) convertView.findViewById(SkinResourceManager.getIdentifier(context, "relative_item", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Blanks the old texts before the new message is bound to a recycled row.
		viewHolder.clear();

		convertView.setId(groupPosition);

		final BatchSms storeSms = getGroup(groupPosition);
		viewHolder.setData(storeSms);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isExpanded is the state captured when this row was last bound.
				if (isExpanded) {
					expandAbleListView.collapseGroup(groupPosition);
				} else {
					expandAbleListView.expandGroup(groupPosition);
				}
			}
		});

		final View.OnLongClickListener longListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (storeSms != null) {
					String content = storeSms.getSmsContent();
					// Long press shares the same substituted text that the row displays.
					content = XyUtil.replaceSign(context, content);
					XyUtil.shareMyFavorite(context, content);
				}
				return true;
			}
		};

		convertView.setOnLongClickListener(longListener);

		// Expanded rows show up to 1000 lines, collapsed rows are cut at 5.
		if (isExpanded) {
			viewHolder.content.setMaxLines(1000);
		} else {
			viewHolder.content.setMaxLines(5);
		}

		viewHolder.setBg(isExpanded);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when an entry is removed, so they are declared unstable.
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

		// Re-expanding the tracked group only re-runs showExpandViewTwo; a different group first
		// collapses the old one, so at most one stays open.
		if (expandIndex == groupPosition) {
			XyUtil.showExpandViewTwo(expandAbleListView, groupPosition);
		} else {
			collapse();
			expandIndex = groupPosition;
			XyUtil.showExpandViewTwo(expandAbleListView, groupPosition);
		}
	}

	public void collapse() {
		// Skips when no group has been tracked or the tracked one is already collapsed.
		if (expandIndex != -1 && expandAbleListView.isGroupExpanded(expandIndex)) {
			expandAbleListView.collapseGroup(expandIndex);
		}
	}

	class ViewHolder {
		public TextView content;
		public TextView smsCount;// 信息条数
		public RelativeLayout relative_item;

		public void clear() {
			content.setText("");
			smsCount.setText("");
		}

		public void setData(BatchSms storeSms) {

			String strTxt = storeSms.getSmsContent();
			strTxt = XyUtil.replaceSign(context, strTxt);

			content.setText(strTxt);

			// The label is characters over parts: a 10-character text that divideMessage splits
			// into 2 parts shows (10/2).
			ArrayList<String> divertList = SmsSplitUtils.divideMessage(strTxt);// 分割成多条信息
			int count = strTxt.length(); // 有效字数

			String countValue = "(" + count + "/" + divertList.size() + ")";

			smsCount.setText(countValue);

		}

		public void setBg(Boolean isExpanded) {
			if (isExpanded) {
				relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_up_bg"));
			} else {
				relative_item.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "common_item_bg"));
			}
		}

	}

	/**
	 * listview滚动监听
	 * 
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				collapse();
			}
		}
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Shows the pressed image on down and the default image on up, cancel or outside, so
			// the button returns to tab1 once the gesture ends.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setImg(v, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				setImg(v, true);

				if (v == layout_delete) {
					if (smsContent != null) {
						// Only a result other than -1 counts as a successful delete; the entry is
						// then located by id rather than by position.
						int delRet = BatchSmsManager.delBatchSms(smsContent.getId());
						if (delRet != -1) {
							// 删除成功
							int index = getBatchSmsIndexById(smsContent.getId());
							if (index != -1) {
								smsList.remove(index);
								// The list passed in is the activity's batchList, so this removal
								// is what setInfoVisable sees when it checks for emptiness.
								expandAbleListView.collapseGroup(expandIndex);
								notifyDataSetChanged();
								context.setInfoVisable();
							}
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				setImg(v, true);
			}
			// Consuming every event, including down, keeps the rest of the gesture coming to this
			// listener.
			return true;
		}
	};

	/**
	 * 设置btn背景
	 * 
	 * @param v
	 * @param isDefault
	 */
	private void setImg(View v, boolean isDefault) {
		if (isDefault) {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1"));
		} else {
			v.setBackgroundDrawable(SkinResourceManager.getDrawable(context, "tab1_over"));
		}
	}

	/**
	 * Linear search returning the first position with a matching id, or -1 when none matches or
	 * the list is empty.
	 */
	public int getBatchSmsIndexById(long id) {
		int size = smsList.size();

		for (int i = 0; i < size; i++) {
			BatchSms sms = smsList.get(i);
			if (sms.getId() == id) {
				return i;
			}
		}
		return -1;
	}

}

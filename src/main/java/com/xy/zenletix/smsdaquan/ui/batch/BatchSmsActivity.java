/*
 * Screen listing saved batch messages, loading them from BatchSmsManager into an
 * ExpandableListView through BatchAdapter, or showing an empty panel when there are none.
 * batchList is the same list object handed to the adapter, so removals made there and clears made
 * here both feed setInfoVisable. Clear all deletes every stored row and empties the list; send
 * collects the texts, broadcasts them with XyUtil.sendBatchBrocast and then deletes everything,
 * but only after the install and version checks pass, otherwise a prompt is shown.
 */
package com.xy.zenletix.smsdaquan.ui.batch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xy.zenletix.smsdaquan.db.batchsms.BatchSms;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import java.util.ArrayList;
import java.util.List;

/** 批量发送 */
public class BatchSmsActivity extends BaseActivity {

	private ImageView tool_back;
	private RelativeLayout delate_all; // 清空全部
	private RelativeLayout send_layout; // 发送
	private LinearLayout empty_info; // 数据空时加载
	private LinearLayout center_content; // 数据不为空时加载

	private BatchAdapter batchAdapter;
	/**
	 * Null until initUiData loads it; every emptiness check here treats null and empty alike.
	 */
	List<BatchSms> batchList = null;

	private ExpandableListView expandableListView;

	@Override
	public void initAfter() {
		// Views must be found before listeners are attached to them.
		initUiData();
		initListener();
	}

	public void initUiData() {
		delate_all = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(this, "delate_all", "id"));
		send_layout = (RelativeLayout) findViewById(SkinResourceManager.getIdentifier(this, "send", "id"));
		center_content = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(this, "center_content", "id"));
		empty_info = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(this, "empty_info", "id"));
		tool_back = (ImageView) findViewById(SkinResourceManager.getIdentifier(this, "tool_back", "id"));

		expandableListView = (ExpandableListView) findViewById(SkinResourceManager.getIdentifier(this, "batch_list", "id"));
		// Blank spacer footer, not selectable, added before any adapter is set.
		expandableListView.addFooterView(getFootView(), null, false);

		// 从数据中读取
		batchList = BatchSmsManager.queryBatchSms();
		// With no stored messages no adapter is attached, so only the empty panel shows.
		if (batchList == null || batchList.isEmpty()) {

		} else {
			batchAdapter = new BatchAdapter(this, expandableListView, batchList);
			expandableListView.setAdapter(batchAdapter);
		}

		setInfoVisable();

	}

	public ViewGroup getFootView() {
		LinearLayout view = new LinearLayout(BatchSmsActivity.this);
		View chidView = new View(BatchSmsActivity.this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the height comes from the skin dimension bottom_height; the width wraps its
		// content.
		lParams.height = (int) SkinResourceManager.getDimension(BatchSmsActivity.this, "bottom_height");
		chidView.setLayoutParams(lParams);
		view.addView(chidView);
		return view;
	}

	public void setInfoVisable() {
		// Exactly one of the two panels is visible after each call.
		if (batchList == null || batchList.isEmpty()) {
			empty_info.setVisibility(View.VISIBLE);
			center_content.setVisibility(View.GONE);
		} else {
			center_content.setVisibility(View.VISIBLE);
			empty_info.setVisibility(View.GONE);
		}
	}

	public void initListener() {

		tool_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		delate_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (batchList == null || batchList.isEmpty()) {
					// do nth...
				} else {
					// Clears the database first, then the in-memory list, then switches to the
					// empty panel.
					BatchSmsManager.delAllBatchSms();
					batchList.clear();
					setInfoVisable();
				}
			}
		});

		send_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (batchList == null || batchList.isEmpty()) {
					// do nth
				} else {

					// Both the install check and the version check must pass; either failing shows
					// a download prompt instead of sending.
					if (XyUtil.getIsInstallZenletix(BatchSmsActivity.this)) {
						if (XyUtil.isInstallZenletixVersion(BatchSmsActivity.this)) {
							// 可以发送
							// 发送广播给多趣短信
							ArrayList<String> smsList = new ArrayList<String>();
							// Texts are copied in list order, and the list is cleared only after
							// the broadcast is sent.
							int size = batchList.size();
							for (int i = 0; i < size; i++) {
								BatchSms bt = batchList.get(i);
								smsList.add(bt.getSmsContent());
							}
							// 发送广播.
							XyUtil.sendBatchBrocast(BatchSmsActivity.this, smsList);
							// 删除数据库中所有的信息.
							BatchSmsManager.delAllBatchSms();
							batchList.clear();
							setInfoVisable();

						} else {
							// popUpdate
							XyUtil.popupDownInfo(BatchSmsActivity.this, "该功能需要升级你的多趣短信，是否升级？");
						}
					} else {
						// 没有多趣短信
						XyUtil.popupDownInfo(BatchSmsActivity.this, "你没有安装多趣短信，是否安装？");
					}
				}
			}
		});

	}

	@Override
	public String getLayoutName() {
		return "sms_batch";
	}

}

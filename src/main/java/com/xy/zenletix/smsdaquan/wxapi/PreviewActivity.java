/*
 * Shows one SMS text on a card themed by the "type" extra, lets the user type a signature, then
 * snapshots the card and sends it to WeChat. BaseActivity's initAfter runs initUiData, setStyle
 * and initListener in that order, and setStyle depends on the views that initUiData finds.
 * Clicking the footer restyles the signature field for capture, snapshots text_linnear, restores
 * the field, sends the image and finishes. When the fromHeka extra is set, this activity sends
 * through its own api: it answers a GetMessageFromWX request if the launching intent carries a
 * transaction, or otherwise sends a new SendMessageToWX request. In both cases the snapshot is
 * paired with an asset card image that matches the type. Without fromHeka, the image goes through
 * WXEntryActivity.entryActivity.
 */
package com.xy.zenletix.smsdaquan.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.TextViewUtil;

public class PreviewActivity extends BaseActivity implements IWXAPIEventHandler {
	/**
	 * "1" and "2" select the two special themes; null, empty or any other value selects the common
	 * one.
	 */
	public String type = null;
	private RelativeLayout root_layout;
	private TextView sms_title;
	private LinearLayout center_content;
	private ImageView tool_back;
	private TextView content;
	String smsContent;
	RelativeLayout header;
	private RelativeLayout text_linnear;
	/**
	 * Created in initUiData only when the fromHeka extra is true, and null otherwise.
	 */
	private IWXAPI api;
	boolean fromHeka =false;//是否为合作方的请求    true 是    false 不是
	/**
	 * Set to 1 when the launching extras carry no transaction and -1 when they do. sendRespToWX
	 * answers the request when this is -1 and sends a new request otherwise.
	 */
	int fromType = -1;
	@Override
	public void initAfter() {
		initUiData();
		setStyle();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * initUiData calls this before api is created, so at that point api is still null and
	 * handleIntent is skipped. The extras are stored in bundle, which getTransaction reads.
	 */
	private void initNewIntent(Intent intent){
		if(api != null){
			api.handleIntent(intent, this);
		}
		if (intent != null) {
			bundle = intent.getExtras();
			// For example, an intent with no WeChat transaction in its extras ends up with
			// fromType 1.
			if(StringUtils.isNull(getTransaction())){
				fromType = 1;//不是微信回调过来的请求
			}else{
				fromType = -1;
			}

		}
	}
	/**
	 * Holds the launching intent's extras; it must be set before getTransaction is called.
	 */
	Bundle bundle = null;
	public void initUiData() {
		Intent itIntent = this.getIntent();
		type = itIntent.getStringExtra("type");
		smsContent = itIntent.getStringExtra("smsContent");
		 // Runs before api is assigned below.
		 initNewIntent(itIntent);
		if(itIntent.hasExtra("fromHeka") && itIntent.getBooleanExtra("fromHeka", false)){//合作方请求
			 api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, false);
			 fromHeka = true;
		}
		
		sms_title = (TextView) this.findViewById(SkinResourceManager
				.getIdentifier(this, "sms_title", "id"));
		root_layout = (RelativeLayout) this.findViewById(SkinResourceManager
				.getIdentifier(this, "root_layout", "id"));
		header = (RelativeLayout) this.findViewById(SkinResourceManager
				.getIdentifier(this, "header", "id"));
		center_content = (LinearLayout) this
				.findViewById(SkinResourceManager.getIdentifier(this,
						"center_content", "id"));
		this.tool_back = (ImageView) this.findViewById(SkinResourceManager
				.getIdentifier(this, "tool_back", "id"));

		// The inflated card wraps to its content and is pushed down by the skin dimension
		// center_top_pading.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int top_pading = (int) SkinResourceManager.getDimension(this,
				"center_top_pading");
		lp1.topMargin = top_pading;
		View centerView = null;
		// Limit passed to TextViewUtil: 6 lines for type "2" and 9 for every other case.
		int maxLine = 9;
		// The else after this block pairs with this outer if, because the inner if-else chain is a
		// single statement. A null or empty type therefore takes the common layout with maxLine
		// left at 9.
		if (!StringUtils.isNull(type))
			if (type.trim().equalsIgnoreCase("1".trim())) {
				centerView = this.getLayoutInflater().inflate(
						R.layout.chunjie_layout, null, false);
				maxLine = 9;

			} else if (type.trim().equalsIgnoreCase("2".trim())) {
				centerView = this.getLayoutInflater().inflate(
						R.layout.qingrenjie_layout, null, false);
				maxLine = 6;
			} else {
				centerView = this.getLayoutInflater().inflate(
						R.layout.common_layout, null, false);
				maxLine = 9;
			}
		else {
			centerView = this.getLayoutInflater().inflate(
					R.layout.common_layout, null, false);
		}
		if (centerView == null) {
			Log.e("whole", "centerView is null;");
		} else {
			Log.e("whole", "centerView is not null;");
		}
		// Clears any earlier card before the new one is added.
		center_content.removeAllViews();
		center_content.addView(centerView, lp1);
		// Both text_linnear and content are looked up inside the inflated card, so each of the
		// three card layouts must contain these ids.
		text_linnear = (RelativeLayout) centerView.findViewById(SkinResourceManager
				.getIdentifier(this, "text_linnear", "id"));
		content = (TextView) centerView.findViewById(SkinResourceManager
				.getIdentifier(this, "content", "id"));
		content.setText(smsContent);
		TextViewUtil.setTextViewMaxLineText(this.content, maxLine);

		final View footer = this.findViewById(SkinResourceManager
				.getIdentifier(this, "footer", "id"));
		final EditText signText = (EditText) this
				.findViewById(SkinResourceManager.getIdentifier(this,
						"sign_text", "id"));
		
		final EditText signText2 = (EditText) this
				.findViewById(SkinResourceManager.getIdentifier(this,
						"sign_text_bak", "id"));
		
		// The backup field must be focusable so that the footer click can move focus onto it away
		// from signText.
		signText2.setFocusable(true);
		signText2.setFocusableInTouchMode(true);
		signText.setCursorVisible(true); // 显示光标
		
		signText.setTextColor(Color.BLACK);
		
		// The order matters: style the signature like message text, take the snapshot, then
		// restore the input styling.
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeated clicks until the snapshot is taken.
				footer.setEnabled(false);
				signText.setCursorVisible(false);
				
				// Kept so the field's background can be put back after the snapshot.
				Drawable dw = signText.getBackground();
				signText.setGravity(Gravity.RIGHT);
				//签名字体颜色和短信颜色一样
				signText.setTextColor(content.getTextColors());
				//签名的背景变透明
				signText.setBackgroundDrawable(null);
				signText.setHint("");
				//焦点移到备用输入框
				signText2.requestFocus();
				signText2.setText("1");
				signText2.selectAll();
				
				
				// Taken while signText is right-aligned, transparent, hint-free and coloured like
				// the message, so the signature appears in the image as part of the card.
				Bitmap bitmapResult = WXUtil.getBitmap(text_linnear);
				footer.setEnabled(true);
				
				signText.setBackgroundDrawable(dw);
				signText.setTextColor(Color.BLACK);
				signText.setGravity(Gravity.LEFT);
				signText.setHint("输入签名");
				// The flag is written to Constant.FromHeka after the send for each branch.
				if(fromHeka){
					sendRespToWX(bitmapResult);
					Constant.FromHeka = true;//设置标识
				}else{
					
					// Nothing is sent when no entry activity exists or the snapshot is null.
					if(WXEntryActivity.entryActivity != null && bitmapResult != null){
						WXEntryActivity.entryActivity.sendRespToWX(bitmapResult);
					}
					
					Constant.FromHeka = false;//设置标识
				}
			
				PreviewActivity.this.finish();
			}
		});
	}
	/**
	 * When the intent had no transaction (fromType != -1), this sends a new request instead of an
	 * answer. Otherwise it answers the pending request with the snapshot and a card image, then
	 * finishes.
	 */
	public void sendRespToWX(Bitmap bit){
		
		LogManager.d("test2", "fromType: " + fromType);
		if(fromType != -1){
			sendReqToWX(bit);
			return;
		}
		Bitmap scaleBit = null;
		// Type "1" selects chunjie_card.jpg, "2" selects qingrenjie_card.jpg, and anything else
		// selects default_card.jpg. If the asset fails to open, the stack trace is printed and
		// scaleBit stays null.
		if (!StringUtils.isNull(type))
			if (type.trim().equalsIgnoreCase("1".trim())) {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("chunjie_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type.trim().equalsIgnoreCase("2".trim())) {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("qingrenjie_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("default_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		else {
			try {
				scaleBit = BitmapFactory.decodeStream(this.getAssets().open("default_card.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		LogManager.d("test2", "2scaleBit w: " + scaleBit.getWidth() + " h:" + scaleBit.getHeight());
		
		// The response carries the transaction from the launching extras, which pairs it with the
		// request it answers.
		GetMessageFromWX.Resp	resp = WXUtil.getImageResp(getTransaction(),bit,scaleBit);
		api.sendResp(resp);
		this.finish();
	}
	/**
	 * Chooses the card image the same way as sendRespToWX, then sends a new request. The current
	 * time in milliseconds, as text, serves as its transaction.
	 */
	public void sendReqToWX(Bitmap bit){
		Bitmap scaleBit = null;
		if (!StringUtils.isNull(type))
			if (type.trim().equalsIgnoreCase("1".trim())) {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("chunjie_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type.trim().equalsIgnoreCase("2".trim())) {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("qingrenjie_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					scaleBit = BitmapFactory.decodeStream(this.getAssets().open("default_card.jpg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		else {
			try {
				scaleBit = BitmapFactory.decodeStream(this.getAssets().open("default_card.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogManager.d("test2", "scaleBit w: " + scaleBit.getWidth() + " h:" + scaleBit.getHeight());
		SendMessageToWX.Req req = WXUtil.getImageReq(""+System.currentTimeMillis(),bit,scaleBit);
		api.sendReq(req);
	}

	/**
	 * The back icon only finishes the activity; nothing is sent.
	 */
	public void initListener() {
		tool_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Type "1" uses the chunjie drawables with color_yerrow text, and "2" uses the qingren
	 * drawables with color_pink. Any other value, and null, use the common drawables with
	 * color_light_red. The back icon is replaced only when its drawable is found, while the
	 * backgrounds are set even when they are null.
	 */
	public void setStyle() {
		if (!StringUtils.isNull(type)) {
			if (type.trim().equalsIgnoreCase("1".trim())) {
				Drawable chunjie = SkinResourceManager.getDrawable(this,
						"chunjie_tool_back_s");
				
				if (chunjie != null) {
					tool_back.setImageDrawable(chunjie);
				}
				Drawable chunjieheadr = SkinResourceManager.getDrawable(this,
						"chunjie_top");
				header.setBackgroundDrawable(chunjieheadr);
				Drawable chunjiecenter = SkinResourceManager.getDrawable(this,
						"chunjie_bg");
				center_content.setBackgroundDrawable(chunjiecenter);
				
				Drawable textDrable = SkinResourceManager.getDrawable(this,"chun_bg");
				this.text_linnear.setBackgroundDrawable(textDrable);
				content.setTextColor(SkinResourceManager.getColor(this,"color_yerrow"));
				
			} else if (type.trim().equalsIgnoreCase("2".trim())) {
				Drawable qingren = SkinResourceManager.getDrawable(this,
						"qingren_tool_back_s");
				if (qingren != null) {
					tool_back.setImageDrawable(qingren);
				}
				Drawable qingrenheadr = SkinResourceManager.getDrawable(this,
						"qinrenjie_top");
				header.setBackgroundDrawable(qingrenheadr);
				Drawable qingrenjiecenter = SkinResourceManager.getDrawable(
						this, "qingrenjie_bg");
				center_content.setBackgroundDrawable(qingrenjiecenter);
				
				Drawable textDrable = SkinResourceManager.getDrawable(this,"qingren_bg");
				this.text_linnear.setBackgroundDrawable(textDrable);
				content.setTextColor(SkinResourceManager.getColor(this,"color_pink"));
				
			} else {
				Drawable qingren = SkinResourceManager.getDrawable(this,
						"tool_back_s");
				if (qingren != null) {
					tool_back.setImageDrawable(qingren);
				}
				Drawable qingrenheadr = SkinResourceManager.getDrawable(this,
						"top_bg");
				header.setBackgroundDrawable(qingrenheadr);
				Drawable qingrenjiecenter = SkinResourceManager.getDrawable(
						this, "common_bg");
				center_content.setBackgroundDrawable(qingrenjiecenter);
				
				Drawable textDrable = SkinResourceManager.getDrawable(this,"common_center_bg");
				this.text_linnear.setBackgroundDrawable(textDrable);
				content.setTextColor(SkinResourceManager.getColor(this,"color_light_red"));
				
			}
		}else{
			Drawable qingren = SkinResourceManager.getDrawable(this,
					"tool_back_s");
			if (qingren != null) {
				tool_back.setImageDrawable(qingren);
			}
			Drawable qingrenheadr = SkinResourceManager.getDrawable(this,
					"top_bg");
			header.setBackgroundDrawable(qingrenheadr);
			Drawable qingrenjiecenter = SkinResourceManager.getDrawable(
					this, "common_bg");
			center_content.setBackgroundDrawable(qingrenjiecenter);
			
			Drawable textDrable = SkinResourceManager.getDrawable(this,"common_center_bg");
			this.text_linnear.setBackgroundDrawable(textDrable);
			content.setTextColor(SkinResourceManager.getColor(this,"color_light_red"));
		}
	}
	@Override
	public String getLayoutName() {
		return "preview";
	}
	/**
	 * Requests dispatched by api.handleIntent arrive here and are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}
	/**
	 * Responses dispatched by api.handleIntent arrive here and are ignored.
	 */
	@Override
	public void onResp(BaseResp resp) {
	}
	
	/**
	 * Rebuilds the WeChat request from the stored extras and returns its transaction.
	 * initNewIntent treats a null or empty result as a launch that did not come from WeChat.
	 */
	private String getTransaction(){
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}
}

/*
 * Shows a list of messages from one category and exchanges pictures with WeChat through its SDK.
 * initAfter resolves the views, registers with the WeChat API and reads the launch intent. Until
 * MyApplication.initComplete is true, a background thread animates dots on a loading screen and
 * posts message 3 to the handler, which swaps in the content once loading ends. A category passed
 * in the extras locks the screen to it; otherwise a tap on the title opens an overlay picker built
 * from classifyList. fromType, set from whether the intent carries a WeChat transaction, decides
 * whether a picture goes back as a response or out as a new request.
 */
package com.xy.zenletix.smsdaquan.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.ui.MyApplication;
import com.xy.zenletix.smsdaquan.ui.popular.ListClassifyAdapter;
import com.xy.zenletix.smsdaquan.util.ImageUtil;
import com.xy.zenletix.smsdaquan.util.Measure;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives WeChat callbacks through IWXAPIEventHandler and is also the Runnable for the loading
 * animation thread.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, Runnable
{
	/**
	 * Set to the newest instance in initAfter so other code can reach it; nothing in this class
	 * clears it.
	 */
	public static WXEntryActivity entryActivity;
	
    private IWXAPI api;
	private ListView listView;
	private TextView sms_title;
	private TextView textloading;
	private ClassifyAdapter classifyAdapter;
	List<String> festivalLists = null;
	List<SmsFenLei> classifyList = null;
	SmsFenLei smsFenLei;
	private RelativeLayout content_linear;
	private RelativeLayout start_layout;
	private LinearLayout center_content;
	private ImageView classify_icon;
	private RelativeLayout root_layout;
	RelativeLayout header;
	public String smsParentFenleiName;//上一层的节日名称
	AbsoluteLayout classifyLayout;
	/**
	 * Sign type of the current category; setStyle picks the backgrounds from it, and it keeps its
	 * old value when a category has no sign.
	 */
	public String type = null;
	Thread thread = null;
	/**
	 * Frame index 0 to 3 of the dot animation, advanced only by run.
	 */
	int count = 0;
	int TestCount = 0;
	/**
	 * Keeps run looping; the handler clears it once loading is complete.
	 */
	boolean runing = true;
	
	/**
	 * Current dot frame, written by the animation thread and shown by the handler.
	 */
	String checkSlh = "";
	
	/**
	 * Extras of the latest intent passed to initNewIntent; getTransaction reads from it.
	 */
	Bundle bundle = null;
	int fromType = -1;//-1 = 回应微信的请求；其他 = 主动发送到微信
	/**
	 * Order matters: the views must exist before the adapter and title are used, and the API must
	 * exist before initNewIntent so handleIntent is called on it. Content shows at once when
	 * loading is already complete; otherwise the animation thread starts and the handler switches
	 * over later.
	 */
	public void initAfter()
	{
		entryActivity = this;
		initUiData();
		
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	    initNewIntent(getIntent());
	    // initNewIntent already set fromType from the transaction; an explicit "fromType" extra in
	    // the bundle overrides it, and the value from the transaction is kept when it is absent.
	    if(bundle != null)
	    {
	    	fromType = bundle.getInt("fromType", fromType);
	    	
	    	// bundle holds this same intent's extras, so the category comes from the launch
	    	// intent.
	    	if(getIntent().hasExtra("smsFenLei"))
	    	{
	    		smsFenLei = (SmsFenLei)bundle.getSerializable("smsFenLei");
	    	}
	    }
	    if(MyApplication.initComplete)
	    {
	        forwardToMain();	        
	    } else
	    {
	        runing = true;
	    	thread = new Thread(this);
	    	thread.start();
	    }
	    // The flag is reset here so it closes only one launch; the steps above have already run by
	    // this point.
	    if(Constant.FromHeka)
    	{
    		finish();
    		Constant.FromHeka = false;
    		return;
    	}
	}
	
	/**
	 * A passed-in category fills the list alone, and hiding the icon and disabling the title keep
	 * the picker from opening; without one, initData builds the picker list and takes the first
	 * festival. Last, the loading screen is swapped for the content.
	 */
	public void forwardToMain()
	{
		if(smsFenLei != null)
		{
			initDataFromFenLei(smsFenLei);
			classify_icon.setVisibility(View.GONE);
			sms_title.setText(smsFenLei.getFenLeiName());
			sms_title.setEnabled(false);
		}
		else
		{
	        initData();
	        classify_icon.setVisibility(View.VISIBLE);
	        sms_title.setEnabled(true);
		}
        setStyle();
        content_linear.setVisibility(View.VISIBLE);
        start_layout.setVisibility(View.GONE);
	}
	
	/**
	 * Called from the animation thread. handler was created with the activity, so message 3 is
	 * handled on the thread that created the activity, where the views may be changed.
	 */
	private synchronized void sendMsg()
	{
		try
		{
			if(handler != null)
			{
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if(msg.what == 3)
				{
					if(!Thread.currentThread().isInterrupted())
					{
					if(runing)
					{
					textloading.setText(checkSlh);
					}
					else
					{
						textloading.setText("");
					}
					}
					// Checked on each 200 ms tick, so content appears within one tick of loading
					// ending. Clearing runing and interrupting wakes the thread from its sleep so
					// run leaves its loop.
					if(MyApplication.initComplete)
					{
						runing = false;
						forwardToMain();		
						try
						{
							thread.interrupt();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Loads a given category's messages into the list and takes its sign type, leaving type
	 * unchanged when no sign is found.
	 */
	public void initDataFromFenLei(SmsFenLei smsFenLei)
	{
		smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
		if(smsFenLeiSign!=null)
		{
		
		type = smsFenLeiSign.getType();
		}
		classifyAdapter.putList(smsFenLei.getSmsList());
		classifyAdapter.notifyDataSetChanged();
	}
	/**
	 * Sign of the current category, looked up by category name.
	 */
	SmsFenLeiSign smsFenLeiSign;

    /**
     * Reads festivalLists.get(1) whenever the list is non-empty, so it needs at least two entries.
     * If the list is null or empty, smsFenLei is not set here, and the list stays empty unless a
     * category was passed in.
     */
    public void initData()
    {
    	festivalLists = SmsDaQuanServer.getJieRiFenLeiTime();
    	// Rebuilt on each call. Picker positions map straight to indexes here: the two festival
    	// entries first, then the four fixed categories, so six entries, or four when there are no
    	// festivals.
    	classifyList = new ArrayList<SmsFenLei>();
    	
    	if(festivalLists != null && festivalLists.size() > 0)
    	{
    		String fenLeiNameOne = festivalLists.get(0);
    		String fenLeiNameTwo = festivalLists.get(1);
    		SmsFenLei tempFenLeiOne = SmsDaQuanServer.getFenLeiByFenLieName(fenLeiNameOne);
    		SmsFenLei tempFenLeiTwo = SmsDaQuanServer.getFenLeiByFenLieName(fenLeiNameTwo);
    		classifyList.add(tempFenLeiOne);
    		classifyList.add(tempFenLeiTwo);
    		// The first festival becomes the shown category, and its parent name and sign type are
    		// kept for later use.
    		smsFenLei = SmsDaQuanServer.getFenLeiByFenLieName(fenLeiNameOne);
    		smsParentFenleiName = smsFenLei.getParentFenLei();
    		smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
    		if(smsFenLeiSign!=null)
    		{
    		
    		type = smsFenLeiSign.getType();
    		}
    		
    	}
    	SmsFenLei shengri = SmsDaQuanServer.getFenLeiByFenLieName("生日");
    	SmsFenLei sinian = SmsDaQuanServer.getFenLeiByFenLieName("思念");
    	SmsFenLei daoqian = SmsDaQuanServer.getFenLeiByFenLieName("道歉");
    	SmsFenLei wenhou = SmsDaQuanServer.getFenLeiByFenLieName("问候");
    	classifyList.add(shengri);
    	classifyList.add(sinian);
    	classifyList.add(daoqian);
    	classifyList.add(wenhou);
    	
    	
       if(smsFenLei != null)
       {
           classifyAdapter.putList(smsFenLei.getSmsList());
           sms_title.setText(smsFenLei.getFenLeiName());
       }
    }
    /**
     * Without a category this gives an empty string, which matches neither festival name in the
     * send methods, so the default card is used.
     */
    public String getFenleiName()
    {
    	if(smsFenLei != null)
    	{
    		return smsFenLei.getFenLeiName();
    	} else
    	{
    		return "";
    	}
    }
    public String getParentFenleiName()
    {
    	return smsParentFenleiName;
    }
    /**
     * Views are looked up by name through SkinResourceManager, so each id must exist in the active
     * skin's layout. A title tap opens the picker anchored at the icon. The method ends on the
     * loading screen; forwardToMain reverses the two visibilities.
     */
    public void initUiData()
    {
    	listView = (ListView)findViewById(SkinResourceManager.getIdentifier(this, "storage_list", "id"));
    	sms_title = (TextView)findViewById(SkinResourceManager.getIdentifier(this, "sms_title", "id"));
    	classifyAdapter = new ClassifyAdapter(this);
    	listView.setAdapter(classifyAdapter);
    	root_layout = (RelativeLayout)findViewById(SkinResourceManager.getIdentifier(this, "root_layout", "id"));
    	header = (RelativeLayout)findViewById(SkinResourceManager.getIdentifier(this, "header", "id"));
    	center_content = (LinearLayout)findViewById(SkinResourceManager.getIdentifier(this, "center_content", "id"));
    	classify_icon = (ImageView)findViewById(SkinResourceManager.getIdentifier(this, "contact_group_icon", "id"));
		
    	sms_title.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showclassifyDialog(classify_icon);
				setClassifyIcon(false);
		    	
			}
		});
    	
    	content_linear = (RelativeLayout)findViewById(SkinResourceManager.getIdentifier(this, "content_linear", "id"));
    	start_layout = (RelativeLayout)findViewById(SkinResourceManager.getIdentifier(this, "start_layout", "id"));
    	textloading = (TextView)findViewById(SkinResourceManager.getIdentifier(this, "textloading", "id"));
    	start_layout.setVisibility(View.VISIBLE);
    	content_linear.setVisibility(View.GONE);
    }
    /**
     * true shows the down drawable, used when the picker closes; false shows the up drawable, used
     * when it opens.
     */
    public void setClassifyIcon(boolean down)
    {
    	if(down)
    	{
    		classify_icon.setImageDrawable(SkinResourceManager.getDrawable(this, "contact_group_icon_down"));
    	}
    	else
    	{
    		classify_icon.setImageDrawable(SkinResourceManager.getDrawable(this, "contact_group_icon_up"));
    	}
    }
    /**
     * type is trimmed and compared ignoring case: "1" and "2" pick the two festival skins, and any
     * other value, or one StringUtils.isNull rejects, falls back to top_bg and common_bg.
     */
    public void setStyle()
    {
    	if(!StringUtils.isNull(type))
    	{
    		if(type.trim().equalsIgnoreCase("1".trim()))
    		{
    		    Drawable chunjieheadr = SkinResourceManager.getDrawable(this, "chunjie_top");
		        header.setBackgroundDrawable(chunjieheadr);
		        
		        Drawable chunjiecenter = SkinResourceManager.getDrawable(this, "chunjie_bg");
		        center_content.setBackgroundDrawable(chunjiecenter);
    		}else if(type.trim().equalsIgnoreCase("2".trim()))
    		{
    			Drawable qingrenheadr = SkinResourceManager.getDrawable(this, "qinrenjie_top");
		        header.setBackgroundDrawable(qingrenheadr);
		        
		        Drawable qingrenjiecenter = SkinResourceManager.getDrawable(this, "qingrenjie_bg");
		        center_content.setBackgroundDrawable(qingrenjiecenter);
    		}
    		else
    		{
    			Drawable qingrenheadr = SkinResourceManager.getDrawable(this, "top_bg");
		        header.setBackgroundDrawable(qingrenheadr);
		        
		        Drawable qingrenjiecenter = SkinResourceManager.getDrawable(this, "common_bg");
		        center_content.setBackgroundDrawable(qingrenjiecenter);
    		}
    	}
    	else
    	{
    		Drawable qingrenheadr = SkinResourceManager.getDrawable(this, "top_bg");
	        header.setBackgroundDrawable(qingrenheadr);
	        
	        Drawable qingrenjiecenter = SkinResourceManager.getDrawable(this, "common_bg");
	        center_content.setBackgroundDrawable(qingrenjiecenter);
    	}
    }
    public String getLayoutName()
    {
    	return "sms_classify";
    }
	public String getSmsParentFenleiName()
	{
		return smsParentFenleiName;
	}
	public void setSmsParentFenleiName(String smsParentFenleiName)
	{
		this.smsParentFenleiName = smsParentFenleiName;
	}
	public SmsFenLei getSmsFenLei()
	{
		return smsFenLei;
	}
	public void setSmsFenLei(SmsFenLei smsFenLei)
	{
		this.smsFenLei = smsFenLei;
	}
	
	
	/**
	 * Adds one full-screen overlay to root_layout on first use and keeps it; when root_layout is
	 * missing the overlay stays null and the next call tries again.
	 */
	private void addclassifyLayout()
	{
		if(classifyLayout == null)
		{
			classifyLayout = new AbsoluteLayout(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			if(root_layout != null)
			{
				LogManager.d("test14", "rootFrameLayout add success");
				root_layout.addView(classifyLayout, params);
			}
			else
			{
				classifyLayout = null;
				LogManager.d("test14", "rootFrameLayout add failed");
			}
		}
	}
	View classifytView = null;
	/**
	 * Inflates the popup once and hands back the same view on each call.
	 */
	private View getclassifyView()
	{
		if(classifytView == null)
		{
			classifytView = SkinResourceManager.createViewFromResource(this,"classify_list",null,false);
		}
		return classifytView;
	}
	public void showclassifyDialog(View v)
	{
		if(v != null)
		{
			Rect rctRect = new Rect();
			v.getGlobalVisibleRect( rctRect );
			addclassifyLayout();
			// The reused popup is still a child of the overlay from the last showing; it must be
			// removed first because a view that already has a parent cannot be added again.
			classifyLayout.removeAllViews();
			classifyLayout.setVisibility(View.VISIBLE);
			LogManager.d("test14", "left: " + rctRect.left + " right: " + rctRect.right + " top: " + rctRect.top + " bottom:" + rctRect.bottom);
			int width = ImageUtil.dip2px(this, 150);
			int height = ImageUtil.dip2px(this, 194);
			// Centres the 150 dp popup on the anchor: at density 2 the width is 300 px, so an
			// anchor from 300 to 340 gives x = 300 + 20 - 150 = 170.
			int x = rctRect.left + (rctRect.right - rctRect.left) / 2 - width/2;
			int y = ImageUtil.dip2px(this, 8);
			// The popup top sits 8 dp above the anchor's top, e.g. 100 - 16 = 84 at density 2;
			// when the anchor is that close to the top edge, 8 dp plus 30 px is used instead.
			if(rctRect.top > y)
			{
				y = rctRect.top - y;
			}
			else
			{
				y = y + 30;
			}
			AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(width , height, x, y);
			View classifyView = getclassifyView();
			classifyView.setVisibility(View.VISIBLE);
			
			classifyLayout.addView(classifyView, lParams);
			// 点击弹出列表以外的区域时关闭列表
			classifyLayout.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch( View v, MotionEvent event )
				{
					int action = event.getAction();
					switch( action )
					{
					case MotionEvent.ACTION_DOWN :
						Rect rct = new Rect();
						classifyView.getGlobalVisibleRect( rct );
						float pointx = event.getX();
						float pointy = event.getY();
						if(!Measure.isInnerBorder( pointx, 
								pointy, 
								rct.left, 
								rct.top, 
								rct.right, 
								rct.bottom))
						{
							classifyLayout.setVisibility(View.GONE);
							setClassifyIcon(true);
						}
						break;
					default :
						break;
					}
					// Consuming every event keeps touches on the overlay from reaching the views
					// below it.
					return true;
				}
			});
			ListView classifyListView = null;
			if ( classifyView != null )
				classifyListView = (ListView)classifyView.findViewById( SkinResourceManager.getIdentifier( this, "grouplists", "id" ) );
			if ( classifyListView != null )
			{
				// Built from classifyList itself, so a clicked position indexes the same list.
				ListClassifyAdapter contactclassifyAdapter = new ListClassifyAdapter(this,classifyList);
				
				classifyListView.setAdapter( contactclassifyAdapter );
				classifyListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						SmsFenLei classify = classifyList.get(position);
						// An entry without a name changes nothing, but the overlay closes either
						// way.
						if ( classify != null && !StringUtils.isNull( classify.getFenLeiName() ) )
						{
							sms_title.setText(classify.getFenLeiName());
							openFenLeiSmsClassify(classify, classify.getParentFenLei());
						}
						classifyLayout.setVisibility(View.GONE);
						setClassifyIcon(true);
					}
					
				});
			}
			
		}
	}
	/**
	 * Makes the given category current: parent name, sign type, list, title and backgrounds all
	 * follow it; type keeps the previous category's value when no sign is found.
	 */
	public void openFenLeiSmsClassify(SmsFenLei smsFenLeiPars,String parentFenLei)
	{
		smsParentFenleiName = parentFenLei;
		smsFenLei = smsFenLeiPars;
		smsFenLeiSign = SmsDaQuanServer.getSmsFenLeiSign(smsFenLei.getFenLeiName());
		if(smsFenLeiSign!=null)
		{
		
		type = smsFenLeiSign.getType();
		}
		classifyAdapter.putList(smsFenLei.getSmsList());
		sms_title.setText(smsFenLei.getFenLeiName());
        classifyAdapter.notifyDataSetChanged();
        setStyle();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
	    super.onNewIntent(intent);
	    // setIntent makes later getIntent calls see this intent; initNewIntent then refreshes
	    // bundle and fromType from it.
	    setIntent(intent);
        initNewIntent(intent);
        if(Constant.FromHeka)
    	{
    		finish();
    		Constant.FromHeka = false;
    		return;
    	}
	}

    /**
     * api.handleIntent passes any WeChat data in the intent on to onReq or onResp. bundle must be
     * set before getTransaction, which reads it: no transaction gives fromType 1, a send started
     * here, and one gives -1, an answer to a WeChat request.
     */
    private void initNewIntent(Intent intent)
    {
    	if(api != null)
    	{
    		api.handleIntent(intent, this);
    	}
    	if (intent != null)
    	{
    		bundle = intent.getExtras();
    		if (StringUtils.isNull(getTransaction()))
    		{
    			fromType = 1;
    		}
    		else
    		{
    			fromType = -1;
    		}
    	}
    }
    
	@Override
	public void onReq(BaseReq req)
	{
	    // Requests and responses are only logged.
	    if (req != null)
	    {
			LogManager.d("onReq", "transaction: " + req.transaction + " type:" + req.getType());
	    } else
	    {
	    	LogManager.d("onReq", "req is null.");
	    }
	}
	
	@Override
	public void onResp(BaseResp resp)
	{
		if (resp != null)
		{
			LogManager.d("onResp", "transaction: " + resp.transaction + " type:" + resp.getType() + " errCode:" + resp.errCode);
		} else
		{
			LogManager.d("onResp", "resp is null.");
		}
	}

	// 加载中的省略号动画
	@Override
	public void run()
	{
		// Each pass shows one frame and sleeps 200 ms, so the four frames make an 800 ms cycle; an
		// interrupt ends a sleep early and the loop then rechecks runing.
		while (runing)
		{
		    switch (count)
		    {
		    case 0:
		    	checkSlh = "";
		    	break;
		    case 1:
		    	checkSlh = ".  ";
		    	break;
		    case 2:
		    	checkSlh = ".. ";
		    	break;
		    case 3:
		    	checkSlh = "...";
		    	break;
		    }
		    
		    // Wraps after 3: with count 3 the frame is "..." and count goes back to 0.
		    count++;
		    if(count == 4)
		    {
		    	count = 0;
		    }
		    sendMsg();
		    try
		    {
		    	Thread.sleep(200); 
		    } catch (InterruptedException e)
		    {
		    	e.printStackTrace();
		    }
		}
	}

	/**
	 * With fromType other than -1 the picture goes out as a new request; otherwise it answers the
	 * WeChat request under its transaction and the activity finishes.
	 */
	public void sendRespToWX(Bitmap bit)
	{
		LogManager.d("test2", "fromType: " + fromType);
		if (fromType != -1)
		{
			sendReqToWX(bit);
		}
		else
		{
			String fenlieName = getFenleiName();
			Bitmap scaleBit = null;
			
			// The card image is chosen by category name: "春节" and "情人节" have their own assets, and
			// every other name uses default_card.jpg.
			if ("春节".equals(fenlieName))
			{
				try
				{
					scaleBit = BitmapFactory.decodeStream(getAssets()
							.open("chunjie_card.jpg"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else if ("情人节".equals(fenlieName))
			{
				try
				{
					scaleBit = BitmapFactory.decodeStream(getAssets()
							.open("qingrenjie_card.jpg"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				try
				{
					scaleBit = BitmapFactory.decodeStream(getAssets()
							.open("default_card.jpg"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			LogManager.d("test2", "2scaleBit w: " + scaleBit.getWidth() + " h:" + scaleBit.getHeight());
			GetMessageFromWX.Resp resp = WXUtil.getImageResp(getTransaction(), bit, scaleBit);
			api.sendResp(resp);
			finish();
		}
	}
	
	/**
	 * Uses the current time in milliseconds as the transaction id, as there is no WeChat request
	 * to answer; unlike the response path it leaves the activity open.
	 */
	public void sendReqToWX(Bitmap bit)
	{
		Bitmap scaleBit = null;
		
		String fenlieName = getFenleiName();
		if ("春节".equals(fenlieName))
		{
			try
			{
				scaleBit = BitmapFactory.decodeStream(getAssets()
						.open("chunjie_card.jpg"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if ("情人节".equals(fenlieName))
		{
			try
			{
				scaleBit = BitmapFactory.decodeStream(getAssets()
						.open("qingrenjie_card.jpg"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			try
			{
				scaleBit = BitmapFactory.decodeStream(getAssets()
						.open("default_card.jpg"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		LogManager.d("test2", "scaleBit w: " + scaleBit.getWidth() + " h:" + scaleBit.getHeight());
		SendMessageToWX.Req req = WXUtil.getImageReq("" + System.currentTimeMillis(), bit, scaleBit);
		api.sendReq(req);
		
	}
	
	/**
	 * Answers the current WeChat request with the image at imgPath without checking fromType, then
	 * finishes.
	 */
	public void sendRespToWX(String imgPath)
	{
		GetMessageFromWX.Resp resp = WXUtil.getImageResp(getTransaction(), imgPath);
		api.sendResp(resp);
		finish();
	}

	/**
	 * Rebuilds a GetMessageFromWX.Req from the stored extras on each call, so the transaction
	 * follows the latest intent read by initNewIntent.
	 */
	private String getTransaction()
	{
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}
}

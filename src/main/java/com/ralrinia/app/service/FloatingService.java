/*
 * Shows a draggable overlay window with live market prices, as one ticker, a flipping set of
 * tickers or a list, chosen by the configured FloatingModel. onCreate checks overlay permission,
 * registers the service as a socket page, builds the views and fires the first price fetch, and
 * onStartCommand then adds the window at its saved position. Prices first arrive from HTTP tasks
 * in updateFlipper, and subscribe then asks the socket for per-id ticker pushes that
 * onMessageResponse applies to mTickers. mTickers and subscribeList are shared by the fetch
 * callbacks, the socket callbacks and onDestroy, which cancels the subscriptions and removes the
 * window.
 */
package com.ralrinia.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.CommonResponseEntity;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.FloatingServiceAdapter;
import com.ralrinia.app.customview.NoTouchRecycleView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FloatingModel;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.SystemUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingService extends Service implements View.OnTouchListener, IWebSocketPage {

    private static final String TAG = "FloatingService";
    /**
     * Milliseconds between flipper pages; getRefreshInterval also scales by it.
     */
    public static int FLIPPER_INTERVAL = 3 * 1000;
    /**
     * Message code for the handler's refresh and socket retry loop.
     */
    private static final int AUTO_REFRESH = 1;

    private View mFloatingView;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;

    /**
     * Tracks whether the window is in WindowManager, so refresh picks addView or updateViewLayout
     * and removeView removes it only once.
     */
    private boolean mIsViewAdded = false;

    /**
     * Set by the screen on/off receiver and read by the handler, which skips HTTP fetches while
     * the screen is off.
     */
    private volatile boolean mIsScreenOn = true;
    /**
     * Guards registerReceiver so the receiver is registered once and onDestroy unregisters it only
     * if it was.
     */
    private boolean registered=false;

    private ViewFlipper mFlipper;
    private TextView mText;

    private GetMarketTickerRichTask mMarketTickerTask;
    /**
     * Tickers currently shown; replaced by reloadFlipper, updateAllFlipperContent and the LIST
     * fetch, and walked by onMessageResponse.
     */
    private List<CustomTicker> mTickers;
    private FloatingModel mFloatingModel;
    private NoTouchRecycleView list;
    private FloatingServiceAdapter floatingServiceAdapter;
    // socket 连接管理
    public WebSocketServiceConnectManager mConnectManager;
    /**
     * Ids with an active "add" request; unSubscribe cancels exactly these, and an empty list means
     * a fetch callback must subscribe.
     */
    private List<String> subscribeList=new ArrayList<>();

    /**
     * Holds the service through a WeakReference, so a pending message does not keep a destroyed
     * service reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FloatingService> priceFragmentWeakReference;
        public MyHandler(FloatingService jumpService) {
            this.priceFragmentWeakReference = new WeakReference<>(jumpService);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingService floatingService = priceFragmentWeakReference.get();
            if (floatingService != null) {
                // With no network it returns without rescheduling, so the retry loop stops until
                // onDisconnected or onCreate posts again.
                if (!Net.isConnected(floatingService)) {
                    return;
                }

                // 刷新
                if (msg.what == AUTO_REFRESH) {
					// A screen-off state skips the fetch, but the socket check below still runs.
					if (floatingService.mIsScreenOn) {
						floatingService.updateTicker();
					}
				}
                // This check runs for every message: while the socket is down it reconnects and
                // re-posts itself every 5000 ms, and it stops once the socket reports connected.
                if(!SocketManager.getInstance().isSocketConnect()){
                    SocketManager.getInstance().reconnect();
                    sendEmptyMessageDelayed(AUTO_REFRESH, 5000);
                }
            }
        }
    };

    /**
     * Stops, then starts, so onCreate runs again and rereads the floating mode and markets from
     * Config.
     */
    public static void restartService(Context context) {
        stopService(context);
        startService(context);
    }

    public static void startService(Context context) {
        if (context == null) {
            return;
        }
        Intent startIntent = new Intent(context, FloatingService.class);
        // On Android 8+, starting a service while the app is in the background throws
        // IllegalStateException, which is logged and ignored here.
        try {
            context.startService(startIntent);
        } catch (IllegalStateException ex) {
            Log.w(TAG, "App is in background, skip starting FloatingService", ex);
        }
    }

    public static void stopService(Context context) {
        Intent stopIntent = new Intent(context, FloatingService.class);
        context.stopService(stopIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without overlay permission it stops itself and leaves every view field null;
        // onStartCommand and onDestroy check the same permission before touching them.
        if(!isPermissionPermitted()){
            stopService(BtckanApplication.getAppContext());
            return;
        }
        mConnectManager=SocketManager.getInstance();
        mConnectManager.addWebSocketPage(this);
        mFloatingModel = Config.getInstance().getFloatingModel();
        Config.getInstance().floatingServiceRun=true;
        // 设置布局
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating, null);
        list=(NoTouchRecycleView) mFloatingView.findViewById(R.id.list);
         floatingServiceAdapter = new FloatingServiceAdapter(this);
         // Rows come only from the adapter and touches belong to the window's drag handler, so
         // vertical scrolling and focus are disabled.
         LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
             @Override
             public boolean canScrollVertically() {
                 return false;
             }
         };
         // Change animations are switched off below so notifyItemChanged from socket pushes
         // redraws a row in place without a cross-fade.
         list.setLayoutManager(layoutManager);
         list.setFocusableInTouchMode(false);
         list.setFocusable(false);
        ((DefaultItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.setAdapter( floatingServiceAdapter);
        GaSend();
        mText = (TextView) mFloatingView.findViewById(R.id.text);
        mFlipper = (ViewFlipper) mFloatingView.findViewById(R.id.flipper);
        // SMALL gets one placeholder ticker holding only the configured market id, so a tagged
        // view exists for later price updates. MEDIUM loads the user's ticker list asynchronously,
        // and LIST is filled later by updateFlipper.
        if(mFloatingModel.equals(FloatingModel.SMALL)){
            final CustomTicker customTicker = new CustomTicker();
            customTicker.setId(Config.getInstance().getFloatingMarket());
            reloadFlipper(new ArrayList<CustomTicker>(){{
                add(customTicker);
            }});
        }else if(mFloatingModel.equals(FloatingModel.MEDIUM)){
            GetCustomTickerTask.getCustomTickers(new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorInfo, GetCustomTickerTask.CustomTickerDao result) {
                    if (result != null) {
                        if (Result.isSuccess(resultCode)) {
                            reloadFlipper(result.getTickers());
                        }
                    }
                }
            });
        }

        //获取WindowManager
        mWindowManager = (WindowManager) BtckanApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_SYSTEM_ERROR is replaced below on Android 8+, where apps may only use
        // TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE leaves key input with the app underneath,
        // and TOP|LEFT gravity makes x and y offsets from the top-left corner.
        mLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
                ,  WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSPARENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // 设置监听
        mFloatingView.setOnTouchListener(this);

        // The same receiver is registered for two filters, and a single unregisterReceiver in
        // onDestroy removes both.
        if (!registered) {
			// 监听锁屏或者解锁
			registerReceiver(mScreenOnOffBroadcast, new IntentFilter(
                    Intent.ACTION_SCREEN_ON));
            registerReceiver(mScreenOnOffBroadcast, new IntentFilter(
                    Intent.ACTION_SCREEN_OFF));

            registered = true;
		}
        // updateTicker fetches prices right away, while the posted message starts the socket check
        // and retry loop.
        mHandler.sendEmptyMessage(AUTO_REFRESH);
        updateTicker();
    }

    /**
     * Used by onCreate, onStartCommand and onDestroy, so all three bail out on the same condition.
     */
    private boolean isPermissionPermitted() {
        // Any state other than STATE_DISABLED, STATE_UNKNOWN too, counts as permitted.
        return SystemUtils.checkPermissionState(getApplicationContext(),
                "OP_SYSTEM_ALERT_WINDOW")
                != SystemUtils.STATE_DISABLED;
    }

    /**
     * Rebuilds one flipper page per ticker and makes the passed list the new mTickers. A null list
     * is ignored, which leaves the old pages and mTickers unchanged.
     */
    private void reloadFlipper(List<CustomTicker> tickers) {
        if (tickers == null) {
            return;
        }
        setShowInfo(R.string.refreshing);
        mTickers = tickers;
        mFlipper.removeAllViews();
        for (CustomTicker ticker : mTickers) {
            View itemView = LayoutInflater.from(FloatingService.this).inflate(R.layout.float_flipper_content, null);
            updateFlipperContent(itemView, ticker);
            // The market id tag lets updateAllFlipperContent find a page with findViewWithTag.
            itemView.setTag(ticker.getId());
            mFlipper.addView(itemView);
        }
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
        mFlipper.setFlipInterval(FLIPPER_INTERVAL);
        // With zero or one page nothing flips, so a single ticker stays put.
        if (mTickers.size() <= 1) {
            mFlipper.stopFlipping();
        } else {
            mFlipper.startFlipping();
        }
        setShowPrice();
    }

    /**
     * Writes one ticker's price and label into a page. A null view, a null ticker or a market with
     * no stored pair config leaves the page as it was.
     */
    private void updateFlipperContent(View itemView, CustomTicker ticker) {
        if (itemView == null || ticker == null) {
            return;
        }

        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
        if (marketPairConfig == null) {
            return;
        }
        double lastPrice;
        int exchangeRatePBL ;
        // Price and decimal precision both follow the preferred currency: CNY fields for CNY and
        // USD fields for anything else.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            lastPrice = ticker.getLastCny();
            exchangeRatePBL = marketPairConfig.getCNYPrecision();
        } else {
			lastPrice = ticker.getLastUsd();
            exchangeRatePBL = marketPairConfig.getUSDPrecision();
        }
        final TextView priceView = (TextView) itemView.findViewById(R.id.price);
        if (priceView != null) {
            // A zero price shows "--" in the neutral colour; otherwise colour compares the new
            // price with the number parsed from the text already shown.
            if (lastPrice != 0) {
				double before = 0;
				try {
                    before = ConvertUtils.stringToDouble(priceView.getText().toString(), 0);
				} catch (Exception e) {
					// nothing
				}
				priceView.setText(FormatUtils.formatPrice(lastPrice, exchangeRatePBL));
				// Because the old value is the formatted text, shown "100.12" at precision 2 and a
				// new 100.123 counts as a rise. If parsing throws, before stays 0, so any positive
				// price gets the rise colour.
				if (lastPrice - before > 1e-15) {
                    priceView.setTextColor(Config.getInstance().getRiseColor());
				} else if (before - lastPrice > 1e-15) {
                    priceView.setTextColor(Config.getInstance().getFallColor());
				} else {
					priceView.setTextColor(getResources().getColor(R.color.floating_window_text));
				}
            } else {
				priceView.setText("--");
				priceView.setTextColor(getResources().getColor(R.color.floating_window_text));
			}

		    TextView infoView = (TextView) itemView.findViewById(R.id.info);
            // SMALL hides the label; other modes show "[" plus the upper-cased market coin, "]"
            // and the coin name, so "btc" gives "[BTC]" followed by the name.
            if(mFloatingModel.equals(FloatingModel.SMALL)){
                infoView.setVisibility(View.GONE);
            }else {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText("[" + marketPairConfig.getMarketCoin().toUpperCase() + "]" + marketPairConfig.getCoinName());
            }
        }
    }

    /**
     * Fetches fresh prices for the current mode and keeps the socket subscriptions aligned with
     * the tickers shown.
     */
    private void updateFlipper() {
        if(mFloatingModel.equals(FloatingModel.SMALL)){
            final String marketId= Config.getInstance().getFloatingMarket();
            String[] ids = new String[1];
            ids[0] = marketId;
            mMarketTickerTask = new GetMarketTickerRichTask();
            mMarketTickerTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (result != null) {
                        Ticker ticker = (Ticker) result;
                        if (ticker.last != null){
                            CustomTicker customTicker = new CustomTicker();
                            customTicker.setId(marketId);
                            customTicker.setLast(ticker.last.original);
                            customTicker.setLastCny(ticker.last.cny);
                            customTicker.setLastUsd(ticker.last.usd);
                            List<CustomTicker> data=new ArrayList<>();
                            data.add(customTicker);
                            updateAllFlipperContent(data);
                            // Socket subscription starts only once, after the first successful
                            // fetch; later fetches just refresh the text.
                            if(subscribeList.size()==0){
                                subscribe(data);
                            }
                        }
                    }
                }
            });
            mMarketTickerTask.setShowToast(false);
            mMarketTickerTask.execute(ids);

        }else if(mFloatingModel.equals(FloatingModel.MEDIUM)){
            GetCustomTickerTask.getCustomTickers(new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorInfo, GetCustomTickerTask.CustomTickerDao result) {
                    if (result != null) {
                        if (Result.isSuccess(resultCode)) {
                            List<CustomTicker> list = result.getTickers();
                            // When the id set differs from what is shown, as with an added or
                            // removed market, the pages are rebuilt and subscriptions are
                            // cancelled and re-sent; otherwise only the prices are updated.
                            if(mTickers==null||isMarketChanged(list,mTickers)){
                                reloadFlipper(list);
                                unSubscribe();
                                subscribe(mTickers);
                            }else {
                                updateAllFlipperContent(list);
                                if(subscribeList.size()==0){
                                    subscribe(mTickers);
                                }
                            }
                        }
                    }
                }
            });
        }else if(mFloatingModel.equals(FloatingModel.LIST)){
            mText.setText("");
            GetCustomTickerTask.getCustomTickers(new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorInfo, GetCustomTickerTask.CustomTickerDao result) {
                    if (result != null) {
                        if (Result.isSuccess(resultCode)) {
                            // Tickers whose market has no stored market entry are dropped before
                            // reaching the adapter.
                            List<CustomTicker> list =new ArrayList<>();
                            for(int i=0;i<result.getTickers().size();i++){
                                CustomTicker customTicker = result.getTickers().get(i);
                                if(BKMarketConfigDBManager.getInstance().getMarketDao(customTicker.getId())!=null){
                                    list.add(customTicker);
                                }
                            }
                            // onMessageResponse indexes the adapter's items by positions below
                            // mTickers.size(), so both are set from the same filtered list here.
                            floatingServiceAdapter.updata(list);
                            mTickers=list;
                            if(isMarketChanged(list,floatingServiceAdapter.getmListItems())){
                                unSubscribe();
                                subscribe(mTickers);
                            }else {
                                if(subscribeList.size()==0){
                                    subscribe(mTickers);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces mTickers and rewrites each page whose tag matches a ticker id. Ids without a page
     * get a null view, which updateFlipperContent ignores.
     */
    private void updateAllFlipperContent(List<CustomTicker> tickers) {
        setShowPrice();
        mTickers = tickers;
        if (mTickers.size() <= 1) {
            mFlipper.stopFlipping();
        } else {
            mFlipper.startFlipping();
        }
        for(CustomTicker ticker : mTickers) {
                View findView = mFlipper.findViewWithTag(ticker.getId());
                updateFlipperContent(findView, ticker);
        }
    }

    /**
     * A null list on either side counts as unchanged. Otherwise only sizes and membership of ids
     * are compared, so [A,B] against [B,A] gives false, and so does [A,A] against [A,B], because
     * only the first list's ids are looked up in the second.
     */
    private boolean isMarketChanged(List<CustomTicker> list,List<CustomTicker> mlist) {
        if(list==null||mlist==null){
            return false;
        }
        if(list.size()!=mlist.size()){
            return true;
        }
        for(CustomTicker customTicker:list){
            if(!isContainsMarket(mlist,customTicker.getId())){
                return true;
            }
        }
        return false;
    }
    private boolean isContainsMarket(List<CustomTicker> array,String market){
        for(CustomTicker customTicker:array){
            if(customTicker.getId().equals(market)){
                return true;
            }
        }
        return false;
    }

    private void setShowInfo(int resId) {
		mFlipper.setVisibility(View.GONE);
		mText.setVisibility(View.VISIBLE);
		mText.setText(resId);
	}

	private void setShowPrice() {
		mFlipper.setVisibility(View.VISIBLE);
		mText.setVisibility(View.GONE);
        mText.setText("");
	}

	/**
	 * With no network nothing is fetched and the views keep their last prices.
	 */
	private void updateTicker() {
		if (Net.isConnected(this)) {
			updateFlipper();
		}
	}

	/**
	 * Cached top of the visible display frame; 0 means not measured yet, so a measured 0 is
	 * measured again on the next call.
	 */
	private int mStatusBarHeight;

    // 按坐标设置悬浮窗位置，y 扣除状态栏高度
    public void refreshView(int x, int y) {
        // Measures lazily because the frame is only meaningful once the view is attached. Raw y
        // 300 with a 72 px top gives layout y 228.
        if (mStatusBarHeight == 0) {
            View rootView = mFloatingView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            mStatusBarHeight = r.top;
        }
        mLayoutParams.x = x;
        mLayoutParams.y = y - mStatusBarHeight;
        refresh();
    }

    /**
     * The first call adds the window and later calls move it; updateViewLayout on a view that was
     * never added would throw.
     */
    private void refresh() {
        if (mIsViewAdded) {
            mWindowManager.updateViewLayout(mFloatingView, mLayoutParams);
        } else {
            mWindowManager.addView(mFloatingView, mLayoutParams);
            mIsViewAdded = true;
        }
    }

    /**
     * Started service only; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The permission check comes first because onCreate leaves the views unset without permission.
     * START_NOT_STICKY keeps the system from recreating the service in that case, while
     * START_STICKY recreates it after a kill.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if(!isPermissionPermitted()){
            return START_NOT_STICKY;
        }
        // Restores the saved position only when both coordinates were stored; otherwise the window
        // opens at the default layout position.
        float[] pos = getLastPosition();
        if(pos != null){
            refreshView((int)pos[0],(int)pos[1]);
        }
        refresh();
        return START_STICKY;
    }

    public void removeView() {
        if (mIsViewAdded) {
            mWindowManager.removeView(mFloatingView);
            mIsViewAdded = false;
        }
    }

    /**
     * Clears the running flag, cancels the socket subscriptions and detaches from the socket
     * manager, so no further pushes reach this service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.getInstance().floatingServiceRun=false;
        unSubscribe();
        if(mConnectManager!=null){
            mConnectManager.removeWebSocketPage(this);
        }
        // Without permission onCreate added no window and registered no receiver, so there is
        // nothing left to tear down.
        if(!isPermissionPermitted()){
            return;
        }
        removeView();
        if (mScreenOnOffBroadcast != null && registered ) {
			unregisterReceiver(mScreenOnOffBroadcast);
		}
        // Drops any queued AUTO_REFRESH so the retry loop ends with the service.
        mHandler.removeCallbacksAndMessages(null);
    }

	/**
	 * Screen on shows the refreshing text and fetches at once; screen off only clears the flag, so
	 * socket pushes still update the views.
	 */
	private BroadcastReceiver mScreenOnOffBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(
					Intent.ACTION_SCREEN_ON)) {
				setShowInfo(R.string.refreshing);
				updateTicker();
				mIsScreenOn = true;
            } else if (intent.getAction().equals(
					Intent.ACTION_SCREEN_OFF)) {
				mIsScreenOn = false;
			}
		}
	};

    /**
     * Built in a field initializer, so it exists before onCreate and in the early-return path.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * temp holds the touch point inside the view and tempRaw the screen point at ACTION_DOWN.
     */
    float[] temp = new float[] { 0, 0 };
    float[] tempRaw = new float[]{ 0, 0};

    /**
     * 按下x，y与图标x，y的差值,手指初始位置x,y
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                temp[0] = event.getX();
                temp[1] = event.getY();

                tempRaw[0] = event.getRawX();
                tempRaw[1] = event.getRawY();
                break;
            // Moves the window so the finger stays on the same spot of the view: grabbing at
            // (20,10) and dragging to raw (300,400) places the window at (280,390) before the
            // status bar offset.
            case MotionEvent.ACTION_MOVE:
                refreshView((int) (event.getRawX() - temp[0]), (int) (event.getRawY() - temp[1]));
                break;
            // A release within 5 dp of the press on both axes counts as a tap and opens the app.
            case MotionEvent.ACTION_UP:
                int THRESHHOLD = Misc.dpToPx(5);
                if (Math.abs(event.getRawX() - tempRaw[0]) < THRESHHOLD
                        && Math.abs(event.getRawY() - tempRaw[1]) < THRESHHOLD) {
                    // NEW_TASK is required to start an activity from a service context, and
                    // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                // Saved on every release, taps included, so the last layout coordinates survive a
                // restart.
                saveLastPosition(mLayoutParams.x, mLayoutParams.y);
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true;
    }

    /**
     * -1 is the "never saved" value, so a real -1 on either axis also reads as missing and returns
     * null.
     */
    private float[] getLastPosition(){
        SharedPreferences preferences = getSharedPreferences("btckan", MODE_PRIVATE);
        float x = preferences.getFloat("floating_last_pos_x",-1);
        float y = preferences.getFloat("floating_last_pos_y",-1);
        float[] result = new float[]{x,y};
        if(result[0] != -1 && result[1] != -1){
           return result;
        } else{
            return null;
        }
    }

    private void saveLastPosition(float x, float y){
        SharedPreferences preferences = getSharedPreferences("btckan", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("floating_last_pos_x", x);
        editor.putFloat("floating_last_pos_y", y);
        editor.apply();
    }

    /**
     * When the app is swiped from recents, schedules a start of this service 10 s later on the
     * elapsed-realtime clock without waking the device. The analytics hooks around getService only
     * report the intent.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent;
        // Android 12+ requires an explicit mutability flag, so FLAG_IMMUTABLE is added there.
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across removals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PushAutoTrackHelper.hookIntentGetService(getApplicationContext(), 1,intent,flags);
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent,
                    flags);
            PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent,getApplicationContext(), 1, intent,flags);
        }
        else{
            PushAutoTrackHelper.hookIntentGetService(getApplicationContext(), 1,intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent,getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 10000,
                pendingIntent);
    }

    /**
     * One second with no tickers; otherwise one full flip cycle minus a second, with a floor of 30
     * s: 5 tickers give 14000, raised to 30000, and 12 give 35000.
     */
    private int getRefreshInterval() {
        int interval = 1 * 1000;
        if (mTickers != null && mTickers.size() > 0) {
            interval = mTickers.size() * FLIPPER_INTERVAL - 1 * 1000;
            if (interval < 30 * 1000) {
                interval = 30 * 1000;
            }
        }
        return interval;
    }

    // ****************所有关于GA的跟踪
    private void GaSend() {
        BKTracker.sendScreen("floating");
    }
    @Override
    public void onServiceBindSuccess() {

    }

    /**
     * Re-sends "add" requests for every ticker shown; with mTickers still null, nothing is sent.
     */
    @Override
    public void onConnected() {
        subscribe(mTickers);
    }

    /**
     * Starts the handler loop, which reconnects every 5 s while the network is up and the socket
     * is down.
     */
    @Override
    public void onDisconnected() {
        mHandler.sendEmptyMessage(AUTO_REFRESH);
    }

    /**
     * Pushes that arrive before the first fetch has set mTickers are ignored.
     */
    @Override
    public void onMessageResponse(String result) {
        if(Misc.isEmptyOrNull(result)||mTickers==null){
            return;
        }
        try {
            CommonResponseEntity entity = new CommonResponseEntity();
            WebSocketTicker tsckdata=new WebSocketTicker(result);
            if(tsckdata.isSuccess()){
                entity.setId(tsckdata.getId());
                entity.setLast(tsckdata.getLast());
                for(int i=0;i<mTickers.size();i++){
                    CustomTicker customTicker=null;
                    // LIST mode updates the adapter's own item objects, which are what its rows
                    // render.
                    if(mFloatingModel.equals(FloatingModel.LIST)){
                        customTicker=floatingServiceAdapter.getmListItems().get(i);
                    }else {
                        customTicker=mTickers.get(i);
                    }
                    // Every ticker visited before the match, not only the matched one, gets its
                    // old last set to its current last.
                    customTicker.setOldLast(customTicker.getLast());
                    if(entity.getId().equals(customTicker.getId())){
                        double cnyRate = RateUtil.getRate(customTicker.getId());
                        Double rate = RateUtil.getRate_CNY(customTicker.getId());
                        Rate customRate = Config.getInstance().getCustomRate();
                        if (customRate != null && customRate.using == ExchangeRateType.USER) {
                            rate = customRate.user;
                        }
                        double usdTickerRate = RateUtil.getRate_USD(customTicker.getId());
                        customTicker.setLast(entity.getLast());
                        // The pushed last price is divided by the market's rate and multiplied by
                        // the CNY or USD rate, or by the user's rate when the custom rate is in
                        // USER mode: last 2.0, rate 0.5 and CNY rate 7 give 28.0.
                        customTicker.setLastCny(entity.getLast() / cnyRate * rate);
                        customTicker.setLastUsd(entity.getLast() / cnyRate * usdTickerRate);
                        if(mFloatingModel.equals(FloatingModel.LIST)){
                            floatingServiceAdapter.notifyItemChanged(i);
                        }else{
                            updateAllFlipperContent(mTickers);
                        }
                        // Only the first ticker with the pushed id is updated.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendText(String msg) {
        if(mConnectManager!=null){
            mConnectManager.sendText(msg);
        }
    }

    /**
     * Clears queued handler messages so the 5 s retry loop ends, then subscribes the current
     * tickers again.
     */
    @Override
    public void reconnect() {
        mHandler.removeCallbacksAndMessages(null);
        subscribe(mTickers);
    }

    /**
     * Sends one "add" message per ticker id, with sub "ticker" and the market id, and records each
     * id. A null or empty list returns before clearing, so earlier ids stay recorded.
     */
    public void subscribe(List<CustomTicker> categoryList){
        if(categoryList==null||categoryList.size()==0){
            return;
        }
        // Clearing here does not cancel ids already on the socket; callers run unSubscribe first
        // when the set changes.
        subscribeList.clear();
        JSONObject json;
        for(int i=0;i<categoryList.size();i++){
            json=new JSONObject();
            try {
                json.put("sub","ticker");
                json.put("id",categoryList.get(i).getId());
                json.put("type","add");
                subscribeList.add(categoryList.get(i).getId());
                sendText(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Config gets this same list object, so the later clear in unSubscribe also empties
        // Config's view of it.
        Config.getInstance().floatingServiceIDs = subscribeList;
    }

    /**
     * Sends a "cancel" for each recorded id, then forgets them all; with nothing recorded it does
     * nothing.
     */
    public void unSubscribe(){
        JSONObject json;
        for(int i=0;i<subscribeList.size();i++){
            json=new JSONObject();
            try {
                json.put("sub","ticker");
                json.put("id",subscribeList.get(i));
                json.put("type","cancel");
                sendText(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }
}

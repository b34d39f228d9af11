/*
 * Decides what the launch screen shows and then hands off to MainActivity. onCreate may first wait
 * behind a progress dialog for the market-configuration load, then prepareProtocal either shows
 * the user-agreement dialog or calls initGuideSplash, which picks the four-page guide on a first
 * launch or the cached ad banners otherwise. The exits shown here go through jumpMain, which
 * cancels the shared countdown timer, forwards the push-notification extras captured in onCreate,
 * starts MainActivity and finishes. The flags showGuide and showAdSplash are set during guide and
 * banner setup and read afterwards to decide whether to go straight to the main screen.
 */
package com.ralrinia.app.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAppDisPlayConfigTask;
import com.ralrinia.app.protocol.btckan.GetDataMigrateStatusTask;
import com.ralrinia.app.protocol.btckan.GetIndexConfigTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.MarkRateTask;
import com.ralrinia.app.protocol.btckan.WalletIsExistTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.ticker.GetRateTask;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.MyProgressDialog;
import com.ralrinia.app.util.ProtocolUtils;
import com.ralrinia.app.util.StatusBarCompat;
import com.ralrinia.app.util.UiThread;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CircleNavigator;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {


	/**
	 * Set true only by initAdSplashImages when the cached banners parse to a non-empty list, and
	 * forced back to false in initAdBannerView for an empty list; prepareProtocal, the agree
	 * handler and onResume read it.
	 */
	private boolean showAdSplash = false;//是否显示广告的开关
	/**
	 * Computed in initGuideSplash; it stays false while the agreement dialog is open, so
	 * prepareProtocal does not jump past the dialog.
	 */
	private boolean showGuide = false;// 是否显示引导页
	private List<BannerDao> adBannerDaoList = new ArrayList<>();
	private CircleNavigator circleNavigator;//刷新小圆点
	private TextView skip;
	/**
	 * Loaded from the cached banner time and decremented once per second by timerTask while a
	 * single ad banner is shown.
	 */
	private int countDown = 0;//倒数秒数
	private ViewPager splashViewPager;
	private PagerAdapter bannerAdapter;
	private MagicIndicator splashIndicator;
	/**
	 * False while a finger drags the ad pager, true once the pager settles or goes idle;
	 * onPageScrollStateChanged uses it to spot a drag on the last page that moved nowhere.
	 */
	private boolean misScrolled = false;
	/**
	 * One Timer shared by the countdown, jumpMain and onDestroy; a cancelled java.util.Timer
	 * cannot schedule again, and timerTask is scheduled only in the single-banner branch of
	 * initAdBannerView.
	 */
	private Timer timer = new Timer();
	private ViewGroup splashLv, rootView, loginArea;
	private TextView goLoginTv, goRegisterTv;
	private Dialog mProtocolDialog;

	/**
	 * These push fields are filled only when the launch intent carries a non-empty
	 * google.message_id extra; jumpMain copies them into the MainActivity intent.
	 */
	private String intentType;
	private String mActionType;
	private String mActionParam;
	private String mActionId;
	private String mActionGaType;
	private String mActionGaTitle;
	private String mPushTitle;
	private String mPushContent;

	//升级启动页资源图片数组
	private int[] upgradeSplashImgIds;
	private int[] upgradeSplashTitleIds;
	private int[] upgradeSplashTipIds;

	/**
	 * Created only when the market configuration must be initialised; its dismissal drives the
	 * rest of startup.
	 */
	private MyProgressDialog mMyProgressDialog;

	/**
	 * Runs on the Timer's background thread, so the text update and jumpMain are posted to the UI
	 * thread. With countDown 3 the label shows 3, 2 and 1 at the first three ticks, and the fourth
	 * tick, at countDown 0, cancels the timer and opens the main screen.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			if (skip != null) {
				UiThread.run(new Runnable() {
					@Override
					public void run() {
						if (countDown > 0) {
							skip.setText(String.format(getResources().getString(R.string.tip_splash_skip), countDown));
							countDown--;
						} else {
							timer.cancel();
							// 进入主界面
							jumpMain("");
						}
					}
				});

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_layout);
		if(getIntent() != null){
			if(getIntent() != null && getIntent().getExtras() != null){
				Bundle bundle = getIntent().getExtras();
				// A notification launch is recognised by a non-empty google.message_id extra; its
				// type, param and param_id extras become the action fields that jumpMain forwards.
				if(bundle.containsKey("google.message_id") && !Misc.isEmptyOrNull(bundle.getString("google.message_id"))) {
					intentType = "notification";
					mActionType = bundle.getString("type");
					mActionParam = bundle.getString("param");
					mActionId = bundle.getString("param_id");
				}
			}
		}
		skip = findViewById(R.id.skip);
		splashLv = findViewById(R.id.splash_lv);
		splashViewPager = findViewById(R.id.splash_viewpager);
		splashIndicator = findViewById(R.id.splash_indicator);
		rootView = findViewById(R.id.root_view);
		goLoginTv = findViewById(R.id.go_login);
		goRegisterTv = findViewById(R.id.go_register);
		loginArea = findViewById(R.id.login_area);
		// The three guide arrays are indexed by the same page position, and getCount uses the
		// image array, so they must keep equal lengths.
		upgradeSplashImgIds = new int[]{R.drawable.splash_upgrade_one, R.drawable.splash_upgrade_two, R.drawable.splash_upgrade_three, R.drawable.splash_upgrade_four};
		upgradeSplashTitleIds= new int[]{R.string.public_guide_page1_title,R.string.public_guide_page2_title,R.string.public_guide_page3_title,R.string.public_guide_page4_title};
		upgradeSplashTipIds = new int[]{R.string.public_guide_page1_sutitle,R.string.public_guide_page2_sutitle,R.string.public_guide_page3_sutitle,R.string.public_guide_page4_sutitle};
		//从本地读取市场&货币缓存
		if(Config.getInstance().getNeedInitMarketConfig()){
			if(mMyProgressDialog == null){
				mMyProgressDialog = new MyProgressDialog(this,getResources().getString(R.string.update_sql_alert));
			}
			// The callback only dismisses the dialog; the dismiss listener below does the real
			// follow-up, so clearing the background and the agreement check run after the
			// configuration load has finished.
			GetAllMarketConfigTask.setCallBack(new GetAllMarketConfigTask.CallBack() {
				@Override
				public void finished() {
						if(mMyProgressDialog != null){
							mMyProgressDialog.dismiss();
						}
				}
			});
			mMyProgressDialog.show();
			// Not cancelable, because any dismissal runs the dismiss listener and would start
			// prepareProtocal before the load completes.
			mMyProgressDialog.setCancelable(false);
			mMyProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					rootView.setBackground(null);
					prepareProtocal();
				}
			});
			// the copy may finish at once, so the callback and dialog are set up before it starts
			GetAllMarketConfigTask.setAllMarketConfigsLocalOrAsync(SplashActivity.this);

		}else{
			// With no configuration to initialise, the agreement check runs at once and the
			// configuration load proceeds alongside it.
			rootView.setBackground(null);
			prepareProtocal();
			GetAllMarketConfigTask.setAllMarketConfigsLocalOrAsync(SplashActivity.this);
		}
		//登陆用户且没有做数据迁移的时候
		if(Config.getInstance().getUserIsLogin() && Config.getInstance().getDataMigratedCompleted() == false){
			// The migration status request is fired with an empty listener, so its result is not
			// used by this screen.
			prepareDataMigrate();
		}
	}


	//准备数据迁移
	private void prepareDataMigrate(){
		GetDataMigrateStatusTask.execute(new OnTaskFinishedListener<GetDataMigrateStatusTask.DataMigrateDao>() {
			@Override
			public void onTaskFinished(int code, String message, GetDataMigrateStatusTask.DataMigrateDao dao) {

			}
		},null );
	}


	//检测用户协议并初始化启动页
	private void prepareProtocal() {
		//检测是否同意用户协议
		if(!Config.getInstance().getIsAgreeProtocol()){
			//显示用户协议
			showProtocolDialog();
		}else {
			//显示引导启动页
			initGuideSplash();
		}
		// These requests and doInitData run whether or not the agreement dialog is showing.
		GetAppDisPlayConfigTask.getConfig();
		//获取首页管理
		GetIndexConfigTask.getConfig();
		// After doInitData, the screen jumps straight on when nothing is to be shown; for example
		// an agreed user who has seen the guide and has an empty banner cache reaches MainActivity
		// here. While the dialog is open the agreement flag is false, so the agree handler makes
		// this decision instead.
		doInitData();
		//不显示同意用户协议 && 不显示引导 && 不显示广告
		if(!showGuide && Config.getInstance().getIsAgreeProtocol() && !showAdSplash){
			//进入主界面
			jumpMain("");
		}
	}


	/**
	 * The guide and the ads are mutually exclusive: the guide appears until one of its exit
	 * buttons saves the splash-shown flag, and later launches get the ad banners.
	 */
	private void initGuideSplash(){
		//检测是否显示过启动页
		showGuide = !Config.getInstance().getSplashAlreadyShow();
		//未显示过启动页显示引导启动页
		if(showGuide){
			initGuideSplashView();
		}else {
			//显示广告启动页
			initAdBannerView();
		}
	}

	//展示用户协议
	private void showProtocolDialog() {
		 // The dialog body is the protocol HTML, and the second button's colour follows the dark
		 // or light theme.
		 mProtocolDialog = BKDialogManager.showBKDialog(
				this,
				getResources().getString(R.string.public_warm_tip),
				"",
				new String[] {
						getResources().getString(R.string.public_license_agree),
						getResources().getString(R.string.public_license_disagree1) },
				new DialogInterface.OnClickListener[] {
						 new DialogInterface.OnClickListener() {
							 @Override
							 @SensorsDataInstrumented
							 public void onClick(DialogInterface dialog, int which) {
								 // After agreeing, the same guide-or-ads choice as prepareProtocal
								 // runs, and with neither to show the user goes straight to the
								 // main screen.
								 dialog.dismiss();
								 // 同意协议
								 Config.getInstance().saveIsAgreeProtocol(true);
								 mProtocolDialog = null;
								 //初始化引导启动页
								 initGuideSplash();
								 //不显示引导启动页时
								 if(!showGuide){
									 //如果是不显示广告
									 if(!showAdSplash){
										 //进入主界面
										 jumpMain("");
									 }
								 }
								 SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							 }
						 }, new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						// Declining stores the refusal and ends the process, so the next launch
						// asks again.
						Config.getInstance().saveIsAgreeProtocol(false);
						System.exit(0);
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				} }, R.color.blue,  Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, true, ProtocolUtils.getProtocolHtml());
		// Not cancelable, so a choice is required before startup continues.
		mProtocolDialog.setCancelable(false);

	}

	//显示引导页
	private void initGuideSplashView() {
		// The guide shows the login area and a plain skip label with no countdown.
		loginArea.setVisibility(View.VISIBLE);
		skip.setVisibility(View.VISIBLE);
		skip.setText(getResources().getString(R.string.public_skip));
		//跳过
		skip.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Marking the splash as shown makes later launches use the ad banners instead of
				// the guide.
				Config.getInstance().saveSplashAlreadyShow(true);
				// 点击跳过直接进入主界面
				jumpMain("");
			}
		});
		bannerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return  upgradeSplashImgIds.length;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_splash_upgrade_item, null);
				ImageView splashImage = (ImageView) view.findViewById(R.id.splash_img);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView content = (TextView) view.findViewById(R.id.content);
				splashImage.setBackgroundResource(upgradeSplashImgIds[position]);
				title.setText(upgradeSplashTitleIds[position]);
				content.setText(upgradeSplashTipIds[position]);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// Tapping a page advances to the next one; on the last page the tap does
						// nothing, and leaving the guide needs skip, login or register.
						if(position < getCount() - 1 && position >= 0){
							splashViewPager.setCurrentItem(position+1);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}
		};

		// A limit of 4 keeps the guide pages alive instead of re-inflating them while swiping.
		splashViewPager.setOffscreenPageLimit(4);
		splashViewPager.setAdapter(bannerAdapter);
		//初始化引导小圆点
		circleNavigator = new CircleNavigator(this);
		circleNavigator.setCircleCount(upgradeSplashImgIds.length);
		circleNavigator.setCircleColor(getResources().getColor(R.color.gray7));
		circleNavigator.setSelectedCircleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
		circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
			@Override
			public void onClick(int position) {
				splashViewPager.setCurrentItem(position);
			}
		});
		splashIndicator.setNavigator(circleNavigator);
		//添加轮播监听器
		splashViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				splashIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Login and register also mark the guide as seen and pass an action type that MainActivity
		// receives as action_type.
		goLoginTv.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Config.getInstance().saveSplashAlreadyShow(true);
				jumpMain("splash_login");
			}
		});
		goRegisterTv.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Config.getInstance().saveSplashAlreadyShow(true);
				jumpMain("splash_signup");
			}
		});

	}

	//初始化Viewpager
	private void initBannerPager() {

		// One page per cached banner; each page's click handler looks its banner up again by
		// position.
		bannerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return adBannerDaoList.size();
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, final int position) {
				View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_splash_pager, null);
				ImageView splashImage = (ImageView) view.findViewById(R.id.splash_img);
				// The same drawable is used as placeholder and error image, so a failed load still
				// shows a splash.
				BKGlideHelper.loadImage(SplashActivity.this, adBannerDaoList.get(position).getImage(), R.drawable.new_splash, R.drawable.new_splash, splashImage);
				view.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						// With one banner the countdown is running; cancelling it keeps the timer
						// from calling jumpMain again after the tap.
						if (adBannerDaoList != null && adBannerDaoList.size() == 1 && timer != null) {
							timer.cancel();
						}
						// MainActivity is started first and the banner target second, so the
						// banner's in-app action or web page opens on top and going back lands on
						// the main screen.
						jumpMain("");
						if(!Misc.doTribeActionByURL(SplashActivity.this,adBannerDaoList.get(position).getUrl())){
							NewWebViewActivity.startActivity(SplashActivity.this,"", adBannerDaoList.get(position).getUrl(), null, null,  adBannerDaoList.get(position).canBrowser(), adBannerDaoList.get(position).canShare());
						}
						finish();
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}
		};

		// Keeps up to three pages on each side of the current one.
		splashViewPager.setOffscreenPageLimit(3);
		splashViewPager.setAdapter(bannerAdapter);
	}

	//初始化广告图片View
	private void initAdBannerView() {
		// Fills adBannerDaoList and sets showAdSplash from the local cache; no network request is
		// made here.
		initAdSplashImages();
		//是否显示广告
		if (adBannerDaoList == null || adBannerDaoList.size() == 0) {
			showAdSplash = false;
		}
		// With banners, the pager, dots, swipe-to-exit listener and skip button are set up;
		// without them the splash area is hidden and the callers' showAdSplash checks send the
		// user on.
		if (showAdSplash) {
			initBannerPager();
			//初始化小圆点
			circleNavigator = new CircleNavigator(this);
			circleNavigator.setCircleCount(adBannerDaoList.size());
			circleNavigator.setCircleColor(getResources().getColor(R.color.gray7));
			circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
				@Override
				public void onClick(int position) {
					splashViewPager.setCurrentItem(position);
				}
			});
			splashIndicator.setNavigator(circleNavigator);

			// 当滑到末尾图片时，若再次滑动，则跳转到主界面
			splashViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					splashIndicator.onPageSelected(position);
				}

				// Dragging on the last page with nowhere to go returns to idle without settling,
				// so misScrolled is still false and the main screen opens; a drag that moves to
				// another page settles first, sets misScrolled true and does not exit.
				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
						case ViewPager.SCROLL_STATE_IDLE: // 滑动之前所处的状态
							if (splashViewPager.getAdapter() != null)
							{
								if (splashViewPager.getCurrentItem() == splashViewPager.getAdapter().getCount() - 1 && !misScrolled) // 到末尾图片时的状态
								{
									jumpMain("");
								}
							}
							misScrolled = true;
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							// 表示手指在屏幕上是被拖着的
							misScrolled = false;
							break;
						case ViewPager.SCROLL_STATE_SETTLING: // pager.setCurrentItem()
							// 手指离开屏幕，将要开始调用pager.setCurrentItem()
							misScrolled = true;
							break;
					}
				}
			});

			// The skip button appears one second after setup.
			skip.postDelayed(new Runnable() {
				@Override
				public void run() {
					skip.setVisibility(View.VISIBLE);
				}
			}, 1000);

			// 是否是倒计时
			if (adBannerDaoList.size() == 1) {
				// A single banner gets a countdown: first tick after one second, then one per
				// second, with the dots hidden since there is one page.
				timer.schedule(timerTask, 1000, 1000);
				splashIndicator.setVisibility(View.INVISIBLE);
			} else {
				// Several banners have no countdown, so the timer is cancelled and the skip label
				// replaces the countdown text set from the cache.
				if (timer != null) {
					timer.cancel();
				}
				skip.setText(getResources().getString(R.string.public_skip));
			}

		} else {
			splashLv.setVisibility(View.GONE);
		}
		// Skip works for both the banner and the no-banner case and leaves at once.
		skip.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				jumpMain("");
			}
		});
	}


	//初始化广告图片URL
	private void initAdSplashImages() {

		// Banners come only from this cache entry. The banner request started in doInitData fills
		// it for the next start and does not change what this screen shows.
		String json = BKTribeCacheDBManager.getInstance().getData(GetTribeBannersTask.cacheSplashKey);
		// Banner data comes from the JSON cached by getSplashBanner on an earlier launch; with no
		// cache entry the list stays empty and showAdSplash stays false.
		if (!Misc.isEmptyOrNull(json)) {
			try {
				TribeBannersDao b = new Gson().fromJson(json, TribeBannersDao.class);
				// An empty or unparsable cache leaves showAdSplash false and no ads are shown.
				if (b == null || b.getItems() == null || b.getItems().size() == 0) {
					return;
				}
				adBannerDaoList.addAll(b.getItems());
				showAdSplash = true;
				// For several banners the label shows the seconds from the cache, and for one a
				// plain skip text that the countdown overwrites at its first tick.
				if (adBannerDaoList.size() > 1) {
					skip.setText(String.format(getResources().getString(R.string.tip_splash_skip), b.getTime()));
				} else {
					skip.setText(getResources().getString(R.string.public_skip));
				}
				countDown = b.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered only if registered, as unregistering an unknown subscriber is avoided.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		// Stops the countdown so its task cannot call jumpMain after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 进入主界面
	 */
	private void jumpMain(String actionType) {
		//初始化友盟
		((BtckanApplication)BtckanApplication.getAppContext()).initUmeng();
		// Cancelling the timer here stops a running countdown whichever path led to the main
		// screen.
		if (timer != null) {
			timer.cancel();
		}
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Without push data, the guide's login or register choice reaches MainActivity as
		// action_type with an empty action_id.
		if(!Misc.isEmptyOrNull(actionType)){
			intent.putExtra("action_type", actionType);
			intent.putExtra("action_id", "");
		}
		// 检测是否是推送跳转
		if(!Misc.isEmptyOrNull(intentType) || !Misc.isEmptyOrNull(mActionType) || !Misc.isEmptyOrNull(mActionId) || !Misc.isEmptyOrNull(mActionParam)){
			// Push data, when present, replaces action_type and action_id set above, so a
			// notification's target wins over a guide button.
			intent.putExtra("action_type",  mActionType);
			intent.putExtra("action_id",  mActionId);
			intent.putExtra("action_param",  mActionParam);
			intent.putExtra("intent_type", intentType);
		}
		// Finishing removes the splash from the back stack.
		startActivity(intent);
		finish();
	}

	//获取启动页广告
	private void getSplashBanner() {
		// Only a successful result replaces the cached banners, which the next start shows.
		GetTribeBannersTask.execute(BannerType.SPLASH, new OnTaskFinishedListener<TribeBannersDao>() {
			@Override
			public void onTaskFinished(int result, String msg, TribeBannersDao obj) {
				if (!Result.isSuccess(result)) {
					return;
				}
				// Only a successful response is cached, serialised back to JSON under the key
				// initAdSplashImages reads.
				BKTribeCacheDBManager.getInstance().insertData(GetTribeBannersTask.cacheSplashKey, new Gson().toJson(obj));
			}
		}, null);
	}

	private void doInitData() {
		pushTagsAsync();
		// The rate requests are skipped when the screen is recreated for a theme change;
		// GetRateTask also needs a logged-in user.
		if (!Config.getInstance().isChangeTheme()) {
			new MarkRateTask().execute();
			if (Config.getInstance().getUserIsLogin()) {
				new GetRateTask().execute();
			}
		}
		// 检测是否存在钱包
		WalletIsExistTask.getUserIsExistWallet();
		//获取启动页广告
		getSplashBanner();
	}

	// *******************推送 - 根据标签 推送********************
	private void pushTagsAsync() {
		// In the test environment the push alias gets a test_ prefix, keeping test registrations
		// apart from production user IDs.
		if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
			PushManager.register("test_" + Config.getInstance().getUserId(), Misc.getPushTags(),this);
		} else {
			PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(),this);
		}
	}

	@Override
	protected boolean supportCustomStatusBar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While the configuration dialog is up the status bar is black; with ads it is translucent
		// and the layout extends under it.
		if(Config.getInstance().getNeedInitMarketConfig()){
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}else{
			if (showAdSplash) {
				StatusBarCompat.translucentStatusBar( this, true);
				getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

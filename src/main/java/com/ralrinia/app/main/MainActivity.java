/*
 * Hosts the app's main screen. It reads launch and notification extras, adds the main fragment and
 * sets up two side drawers. Unless a theme change is in progress, it also starts the startup
 * checks for system messages, share ranking, push registration and upgrades. Actions carried by an
 * intent are stored in fields in onCreate or onNewIntent, run in onResume, and then nulled so each
 * runs once. System-message results drive dialogs, toasts, wordbook and bundle updates and
 * red-point storage. EventBus subscriptions handle theme switches, login, push registration and
 * permission requests; the registration made in onCreate is undone in onDestroy along with the
 * application lifecycle callback.
 */
package com.ralrinia.app.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.MyDrawerView;
import com.ralrinia.app.customview.SubAccountDrawerView;
import com.ralrinia.app.db.BKRedPointDBManager;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.event.AppLogInOrLogoutEvent;
import com.ralrinia.app.event.JPushRegisterdFinishedEvent;
import com.ralrinia.app.event.PermissionRequestEvent;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.fragment.MainFragment;
import com.ralrinia.app.fragment.NewsListFragmentFactory;
import com.ralrinia.app.fragment.TabsFragmentFactory;
import com.ralrinia.app.fragment.TribesListFragmentFactory;
import com.ralrinia.app.main.ksite.ShareRankActivity;
import com.ralrinia.app.main.my.GuideBindEmailActivity;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.main.my.SetOrModifyPasswordActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.react.ReactBundleManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.SystemMessage;
import com.ralrinia.app.protocol.account.SystemMessageTask;
import com.ralrinia.app.protocol.btckan.GetCommonCardConfigTask;
import com.ralrinia.app.protocol.btckan.GetFcmInitSelfPushDeviceTask;
import com.ralrinia.app.protocol.btckan.GetTribePushTagsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CardConfig;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.share.GetSharePayNotificationTask;
import com.ralrinia.app.protocol.share.Notification;
import com.ralrinia.app.protocol.share.Notifications;
import com.ralrinia.app.protocol.wordbook.WordbookUpdateTask;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.service.FloatingService;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.BKAppEdition;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Boast;
import com.ralrinia.app.util.FloatingModel;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UpgradeManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
  
  /**
   * Extra key set only by restartForLanguageChange. onCreate reads it to reload market configs and
   * to skip the notification permission prompt on the rebuilt screen.
   */
  private final static String EXTRA_LANGUAGE_CHANGE_RESTART = "extra_language_change_restart";
  /**
   * Static, so a deep link's type and id are shared across instances. getSchemeJumpAction fills
   * them from the view URI and nulls both once the action has run.
   */
  private static String mSchemeType;
  private static String mSchemeId;
  
  /**
   * Pending action from the launch or notification intent. onResume runs it only when mActionType
   * is non-empty and then nulls mActionType, so the action is not repeated on the next resume.
   */
  private String mActionType;
  private String mActionId;
  private String mActionParam;
  private String mActionGaType;
  private String mActionGaTitle;
  private String mPushContent;
  private String mPushTitle;
  /**
   * Time in ms of the back press that last showed the exit hint. It is compared against duration
   * in onBackPressed.
   */
  long lastPress;
  /**
   * 3000 ms serves both as the hint toast length and as the window in which a second back press
   * leaves to the home screen.
   */
  final int duration = 3000;
  private MainFragment mainFragment;
  /**
   * Share-pay notifications from the last checkShareRank result; each one opened a ranking screen.
   */
  private List<Notification> mShareNotificaitons;

  /**
   * Compared with the restore-activity name saved in Config; onResume reopens the login screen
   * when they match.
   */
  private static String LOGIN_OR_SIGN_UP_ACTIVITY = "LoginAccountActivity";//登录

  /**
   * Compared with the saved restore-activity name; a match makes onResume start the reset-password
   * screen.
   */
  private static String RESET_PASSWORD_ACTIVITY = "ResetPasswordActivity";
  private MyDrawerView mMyDrawerView;
  private SubAccountDrawerView mSubAccountDrawerView;

  /**
   * Starts a new MainActivity with NEW_TASK and CLEAR_TASK, so every existing activity in the
   * task, including the caller, is removed. The empty action_type means no pending action, and the
   * extra tells onCreate this is a language restart. overridePendingTransition(0, 0) on the caller
   * suppresses its default transition so only the fade animations play.
   */
  public static void restartForLanguageChange(final Activity activity) {
    Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra("action_type", "");
    intent.putExtra(EXTRA_LANGUAGE_CHANGE_RESTART, true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(
            activity, R.anim.fade_in, R.anim.fade_out).toBundle());
    activity.overridePendingTransition(0, 0);
  }
  /**
   * Applies the saved language and closes both drawers. It restarts only while this activity is
   * still alive, so a finishing or destroyed instance never launches a new task.
   */
  public void refreshLanguageState() {
    Misc.changeLanguage(this, Config.getInstance().getLanguage());
    closeDrawerForLanguageChange();
    if (!isFinishing() && !isDestroyed()) {
      restartForLanguageChange(this);
    }
  }
  private void closeDrawerForLanguageChange() {
    if (mMyDrawerView != null) {
      mMyDrawerView.close();
    }
    if (mSubAccountDrawerView != null) {
      mSubAccountDrawerView.close();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The language-restart flag is read from the launching intent. Below, it decides whether
    // market configs are reloaded and whether the permission prompt is skipped.
    Intent intentExtra = getIntent();
    boolean languageChangeRestart = intentExtra != null && intentExtra.getBooleanExtra(
            EXTRA_LANGUAGE_CHANGE_RESTART, false);
    super.onCreate(savedInstanceState);
    // Registered before the early finish below; onDestroy unregisters on both paths.
    EventBus.getDefault().register(this);
    Intent intent = getIntent();
    mActionType = intent.getStringExtra("action_type");
    mActionId = intent.getStringExtra("action_id");
    mActionParam = intent.getStringExtra("action_param");
    mActionGaType = intent.getStringExtra("ga_action_type");
    mActionGaTitle = intent.getStringExtra("ga_action_title");
    mPushContent = intent.getStringExtra("push_content");
    mPushTitle = intent.getStringExtra("push_title");
    // Deep links are handled before the brought-to-front check, so a view intent is acted on even
    // if this instance then finishes.
    getSchemeJumpAction(intent);

    // When this intent only brought an existing task to the front, this extra instance finishes
    // before any layout is set and the existing one stays.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            != 0) {
      finish();
      return;
    }

    setContentView(R.layout.activity_main);
    if (languageChangeRestart) {
      GetAllMarketConfigTask.setAllMarketConfigsLocalOrAsync(this);
    }


    // Only on first creation. After a configuration change, the fragment manager restores the
    // saved MainFragment, so adding another would stack a second copy; mainFragment stays null in
    // that case.
    if (savedInstanceState == null) {
      mainFragment = new MainFragment();
      getSupportFragmentManager().beginTransaction()
              .add(R.id.container, mainFragment)
              .commit();
    }

    // While a theme-change restart is running, these startup checks are skipped. themeSwitch sets
    // this flag just before it restarts the activity.
    if (!Config.getInstance().isChangeTheme()) {
      checkSystemMessage();
      checkShareRank();
      // In a test environment the push alias gets a "test_" prefix; for example, user id 42
      // registers as "test_42" instead of "42".
      if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
        PushManager.register("test_" + Config.getInstance().getUserId(), Misc.getPushTags(), MainActivity.this);
      } else {
        PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(), MainActivity.this);
      }
      sendTopMarket();
      registerApplicationCallbacks(true);
      // The upgrade check runs only when the version type equals 101.
      if (101 == Config.getInstance().getVersionType()) {
        checkUpgrade();
      }
      // Both reload flags are written only when the news key is absent, so later launches keep
      // whatever values were saved.
      if (!Config.getInstance().contains("KEY_RELOAD_NEWS_FLAG")) {
        Config.getInstance().saveReloadNewsFlag(true);
        Config.getInstance().saveReloadWeiboFlag(true);
      }

      // A language restart skips the notification permission prompt, so it is not shown again on
      // the rebuilt screen.
      if (!languageChangeRestart) {
        checkPermissions();
      }
      pushTagsAsync();

      if (Config.getInstance().getUserIsLogin()) {
        BKSensorsManager.login(Config.getInstance().getUserId());
      }

    }
    // Runs outside the theme-change guard, so the root warning appears on every creation,
    // including restarts.
    if (SecurityUtils.isDeviceRooted()) {
      Misc.showToast(this, R.string.msg_root_tip);
    }
    // Card config and drawers are set up in every case. initDrawerView needs setContentView above
    // to have run, because it looks up the drawer views.
    getCommonCardConfig();
    initDrawerView();
  }

  /**
   * The drawer is locked closed, so the user cannot swipe it open and only code opens it. Both
   * drawer views wrap the same DrawerLayout and container. The previous listener is removed before
   * a new one is added, so repeated setup never stacks listeners.
   */
  private void initDrawerView() {
    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
    ViewGroup drawerContainer = (ViewGroup) findViewById(R.id.layout_drawer);
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mMyDrawerView = new MyDrawerView(drawerLayout, drawerContainer);
    mSubAccountDrawerView = new SubAccountDrawerView(drawerLayout, drawerContainer);
    if (mDrawerListener != null) {
      drawerLayout.removeDrawerListener(mDrawerListener);
    }
    drawerLayout.addDrawerListener(mDrawerListener = new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

      }

      @SensorsDataInstrumented
      @Override
      public void onDrawerOpened(@NonNull View drawerView) {
        // Drawer content is refreshed each time a drawer finishes opening, so it shows current
        // account data.
        refreshDrawer();
        SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
        }

      @SensorsDataInstrumented
      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
        SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });

  }
  /**
   * Kept so initDrawerView can remove this listener before installing its replacement.
   */
  private DrawerLayout.DrawerListener mDrawerListener;

  /**
   * When the whole application goes to the background, it marks the application paused and cancels
   * any visible Boast toast, such as the exit hint.
   */
  private BtckanApplication.ApplicationLifecycleCallbacks mApplicationLifecycleCallbacks
          = new BtckanApplication.ApplicationLifecycleCallbacks() {
    @Override
    public void onApplicationPause() {
      BtckanApplication.isApplicationPaused = true;
      Boast.cancel();
    }

    @Override
    public void onApplicationResume() {

    }
  };


  /**
   * Adds or removes the same callback instance. onCreate adds it only outside a theme change,
   * while onDestroy always removes it.
   */
  private void registerApplicationCallbacks(boolean register) {
    if (register) {
      ((BtckanApplication) getApplication()).addApplicationLifecycleCallbacks(mApplicationLifecycleCallbacks);
    } else {
      ((BtckanApplication) getApplication()).removeApplicationLifecycleCallbacks(mApplicationLifecycleCallbacks);
    }
  }

  /**
   * Runs only for logged-in users. It fetches share-pay notifications and opens a ranking screen
   * for each returned item, so three notifications start three activities in turn. A null result
   * does nothing.
   */
  private void checkShareRank() {
    if (!Config.getInstance().getUserIsLogin()) {
      return;
    }

    GetSharePayNotificationTask task = new GetSharePayNotificationTask();
    task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
      @Override
      public void onTaskFinished(Object o) {
        if (o != null) {
          Notifications data = (Notifications) o;
          mShareNotificaitons = data.cloneList();
          for (Notification item : mShareNotificaitons) {

            ShareRankActivity.startActivity(MainActivity.this, item.share_pay_id, R.string.share_ranking_list);
          }
        }
      }
    });

    task.execute();
  }

  private void checkUpgrade() {
    UpgradeManager.getInstance(this).checkUpgradeImmediately(false);
  }

  /**
   * A set enabled flag is converted once: the model becomes MEDIUM and the flag is cleared. After
   * that, a HIDE model stops the floating service, and any other model starts it unless it is
   * already running.
   */
  private void showFloating() {
    if (Config.getInstance().getFloatingServiceEnabled()) {
      Config.getInstance().saveFloatingModel(FloatingModel.MEDIUM);
      Config.getInstance().saveFloatingServiceEnabled(false);
    }

    if (Config.getInstance().getFloatingModel().equals(FloatingModel.HIDE)) {
      FloatingService.stopService(this);
    } else {
      if (!Config.getInstance().floatingServiceRun) {
        FloatingService.startService(this);
      }
    }
  }

  private void sendTopMarket() {
    if (!Config.getInstance().getUploadTopMarket()) {
      Config.getInstance().getUserIsLogin();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    //floating
    if (!Config.getInstance().isChangeTheme()) {
      // The floating window is synced on every resume except during a theme change.
      showFloating();
    }


    // A saved restore-activity name reopens that screen. For the login name, the saved name is
    // removed first and the login screen is opened.
    if (!Misc.isEmptyOrNull(Config.getInstance().getRestoreActivity())) {
      String activityName = Config.getInstance().getRestoreActivity();
      if (activityName.equals(RESET_PASSWORD_ACTIVITY)) {
        ResetPasswordActivity.startActivity(this);
      } else if (activityName.equals(LOGIN_OR_SIGN_UP_ACTIVITY)) {
        SharedPreferences prefs = getSharedPreferences("btckan", MODE_PRIVATE);
        String phone = prefs.getString("KEY_PHONE_NUMBER", "");
        String area = prefs.getString("KEY_AREA_CODE", "");
        Config.getInstance().removeCurrentActivityName(true);
        Misc.goLoginScreen(this);
      }
    }

    //open by intent
    if (!Misc.isEmptyOrNull(mActionType)) {
      // The analytics event needs no param, a non-empty GA type and a numeric id, because the id
      // is passed through Long.parseLong. An id of "123" sends value 123, while "abc" skips the
      // event.
      if (Misc.isEmptyOrNull(mActionParam) && !Misc.isEmptyOrNull(mActionGaType) && Misc.isNumeric(mActionId)) {
        GoogleAnalystics.sendEvent(GoogleAnalystics.PUSH, mActionGaType, mActionGaTitle,
                Long.parseLong(mActionId));
      }
      Misc.doMainActionByType(this, mActionType, mActionId, mActionParam,mPushContent,mPushTitle);
      // Clearing after the call keeps a later resume, such as returning from the opened screen,
      // from repeating the action.
      mActionType = mActionGaType = mActionGaTitle = mActionId = mPushContent = mPushTitle = null;
    }

    NotificationHelper.stopSound(this);

    // System messages are re-fetched when more than CHECK_SYSTEM_INTERVAL ms have passed since the
    // saved time. checkSystemMessage updates that time when it starts.
    long lastTime = Config.getInstance().getLastCheckSystemMessageTime();
    if (System.currentTimeMillis() - lastTime > Config.CHECK_SYSTEM_INTERVAL) {
      checkSystemMessage();
    }
    MainActivity.this.refreshDrawer();
    //切换主题时，行情页点击某个行情项，把这个行情同步到详情页展示
    if(!Misc.isEmptyOrNull(Config.getInstance().getChangeQuotesThemeMarketId())){
      QuotesDetailActivity.startActivity(MainActivity.this,Config.getInstance().getChangeQuotesThemeMarketId());
      Config.getInstance().saveChangeQuotesThemeMarketId(null);
    }
    if (Config.getInstance().getUserIsLogin()) {
      // Logged-in users without a password are sent to set a password, unless they signed in
      // through a third party. The email-bind flag is dropped for that pass. Otherwise, a set flag
      // opens the email-bind guide once and is reset first.
      if (!Config.getInstance().getUserPasswordSet() && Config.getInstance().getLoginWay() != SignInUpWay.Third) { // 第三方登录不走这里
        SetOrModifyPasswordActivity.startActivityForNoToolBar(this, 1,
                Misc.replaceAreaCode(Config.getInstance().getUserProfileArea()),
                Config.getInstance().getUserProfilePhone());

        Config.getInstance().checkEmailBind = false;
      } else if (Config.getInstance().checkEmailBind){
        Config.getInstance().checkEmailBind = false;
        GuideBindEmailActivity.startActivity(this);
      }
    }
  }


  /**
   * Refreshes both drawer views and also consumes a pending quotes market id. It is called from
   * onResume and whenever a drawer opens.
   */
  private void refreshDrawer() {
    if(mMyDrawerView != null){
      mMyDrawerView.refreshView();
    }
    if(mSubAccountDrawerView !=null){
      mSubAccountDrawerView.refreshView();
    }
    //切换主题时，行情页点击某个行情项，把这个行情同步到详情页展示
    if(!Misc.isEmptyOrNull(Config.getInstance().getChangeQuotesThemeMarketId())){
      QuotesDetailActivity.startActivity(MainActivity.this,Config.getInstance().getChangeQuotesThemeMarketId());
      Config.getInstance().saveChangeQuotesThemeMarketId(null);
    }
  }

  /**
   * The last-check time is saved before the request is sent, so the onResume interval counts from
   * the request even if it fails. Only a non-null, successful result is handled further.
   */
  private void checkSystemMessage() {
    ReactBundleManager.getInstance(MainActivity.this).resetDownloadedBundleVersionIfUnavailable();
    Config.getInstance().saveLastCheckSystemMessageTime();
    SystemMessageTask task = new SystemMessageTask();
    task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
      @Override
      public void onTaskFinished(Object o) {
        if (o != null) {
          final SystemMessage systemMessage = (SystemMessage) o;
          if (systemMessage.isSuccess()) {
            // A critical message shows a dialog that cannot be cancelled; its OK button closes
            // this activity. The early return skips all notices, wordbook, red-point and bundle
            // handling.
            if (systemMessage.hasCritical) {
              Dialog d = new AlertDialog.Builder(MainActivity.this)
                      .setTitle(R.string.public_tips)
                      .setMessage(systemMessage.critical_desc)
                      .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          MainActivity.this.finish();
                          SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);

                        }
                      })
                      .create();
              d.setCancelable(false);
              d.show();

              return;
            }

            // One dialog that cannot be cancelled is shown per important notice. Both buttons save
            // important_last_id, and "detail" also runs the notice's action by type and id.
            if (systemMessage.important_notices.size() > 0) {
              for (SystemMessage.NoticeItem item : systemMessage.important_notices) {
                String message = item.desc;
                final String type = item.type;
                final String typId = item.id;
                Dialog d = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.public_tips)
                        .setMessage(message)
                        .setPositiveButton(R.string.public_detail, new DialogInterface.OnClickListener() {
                          @SensorsDataInstrumented
                          @Override
                          public void onClick(DialogInterface dialogInterface, int i) {
                            Misc.doActionByTypeId(MainActivity.this, type, typId, null);
                            Config.getInstance().saveImportantSystemMessageLastId(systemMessage.important_last_id);
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                          }
                        })
                        .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                          @SensorsDataInstrumented
                          @Override
                          public void onClick(DialogInterface dialogInterface, int i) {
                            Config.getInstance().saveImportantSystemMessageLastId(systemMessage.important_last_id);
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                          }
                        })
                        .create();
                d.setCancelable(false);
                d.show();
              }
            }
            // Each info notice shows as a short toast, and the info last id is saved with it.
            if (systemMessage.info_notices.size() > 0) {
              for (SystemMessage.NoticeItem item : systemMessage.info_notices) {
                Misc.showToast(MainActivity.this, item.desc, Toast.LENGTH_SHORT);
                Config.getInstance().saveInfoSystemMessageLastId(systemMessage.info_last_id);
              }
            }
            // Wordbook, currencies and disabled push platforms are only stored here; currencies
            // are kept only when non-empty.
            if (systemMessage.isWordbookNeedUpdate()) {
              updateWordbook();
            }
            if (!Misc.isEmptyOrNull(systemMessage.exchangeCurrencies)) {
              Config.getInstance().saveExchangeCurrencies(systemMessage.exchangeCurrencies);
            }
            Config.getInstance().saveDisabledPushPlatforms(systemMessage.disabledPushPlatforms);
            // Red-point config is written to the database off the main thread. The event is posted
            // after the write, so subscribers read the stored data.
            new Thread(new Runnable() {
              @Override
              public void run() {
                BKRedPointDBManager.getInstance().insertOrUpdate(systemMessage.red_point);
                EventBus.getDefault().post(new RedPointConfigFinishEvent());
              }
            }).start();

            // A bundle download is tried only when both URL and version are non-empty and the
            // version is at most 11 characters; a 12-character version is ignored.
            if(
                    !Misc.isEmptyOrNull(systemMessage.rnBundleUrl)
                    && !Misc.isEmptyOrNull(systemMessage.rnBundleVersion)
                    && systemMessage.rnBundleVersion.length() <= 11){
              ReactBundleManager.getInstance(MainActivity.this)
                      .checkBundleAndDownload(systemMessage.rnBundleUrl, systemMessage.rnBundleVersion);
            }

          }
        }
      }
    });

    task.execute();
  }


  /**
   * On any non-failing code, the wordbook is stored. Its version is saved only when non-empty, so
   * an empty version keeps the previously saved one.
   */
  public void updateWordbook() {
    WordbookUpdateTask.execute(new OnTaskFinishedListener<WordbookUpdateTask.WordbookResultDao>() {
      @Override
      public void onTaskFinished(int code, String message, WordbookUpdateTask.WordbookResultDao wordbookDao) {
        if (!Result.isFail(code)) {
          Config.getInstance().updateWordbook(wordbookDao.getWordbook());
          String version = wordbookDao.getWordbook().getVersion();
          if (!TextUtils.isEmpty(version)) {
            Config.getInstance().saveWordbookGlobalVer(version);
          }
        }
      }
    }, null);
  }

  /**
   * 获取发现首页公共卡片配置
   */
  private void getCommonCardConfig() {
    // Sends the saved card config version. The list is stored only on success with a non-null
    // result and list, and the version is saved only when non-empty.
    GetCommonCardConfigTask.execute(Config.getInstance().getCardConfigVer(), (code, message, cardConfigDao) -> {
      if (Result.isSuccess(code) && cardConfigDao != null && cardConfigDao.getList() != null) {
        Config.getInstance().updateCardConfig(new CardConfig(cardConfigDao.getList()));
        if (!Misc.isEmptyOrNull(cardConfigDao.getVersion())) {
          Config.getInstance().saveCardConfigVer(cardConfigDao.getVersion());
        }
      }
    }, null);
  }

  @Override
  protected void onDestroy() {
    // Unbinds the socket service, EventBus subscriptions and the lifecycle callback before the
    // superclass tears down.
    SocketManager.getInstance().unbindService();
    EventBus.getDefault().unregister(this);
    registerApplicationCallbacks(false);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * The first press, or any press more than 3000 ms after the last hint, logs an exit event, shows
   * the hint and records the time. A second press within the window sends the user home without
   * finishing this activity. Presses at 0 and 2000 ms go home; presses at 0 and 4000 ms show the
   * hint twice.
   */
  @Override
  public void onBackPressed() {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastPress > duration) {
      BKTracker.exitEvent();
      com.ralrinia.app.util.Boast.showText(getBaseContext(), R.string.msg_click_again_to_exit, duration);
      lastPress = currentTime;
    } else {
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls, including themeSwitch, see this one.
    setIntent(intent);

    if (intent == null) return;
    String intentType = intent.getStringExtra("intent_type");

    // Notification intents only store their action fields; the action runs in the onResume that
    // follows.
    if (!Misc.isEmptyOrNull(intentType) && intentType.equals("notification")) {
      mActionType = intent.getStringExtra("action_type");
      mActionId = intent.getStringExtra("action_id");
      mPushContent = intent.getStringExtra("push_content");
      mPushTitle = intent.getStringExtra("push_title");
      mActionParam = intent.getStringExtra("action_param");
      mActionGaType = intent.getStringExtra("ga_action_type");
      mActionGaTitle = intent.getStringExtra("ga_action_title");

    } else {
      //重启，并切换主题
      boolean restart = intent.getBooleanExtra("restart", false);

      if (restart) {
        // Restarts only when the saved theme's name differs from the theme this activity was built
        // with.
        if (!Config.getInstance().getThemePreference().themeNameEquals(Misc.getThemeResourceValue(this, R.attr.theme_name))) {
          Intent mIntent = getIntent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          finish();
          startActivity(mIntent);
        }
      }

      // Deep links in a reused instance go through the same handling as in onCreate.
      getSchemeJumpAction(intent);
    }
  }

  private void checkPermissions() {
    OpenNotificationPermissionDialog.checkOrShow(this);

  }

  /**
   * Receives every String event on the posting thread, but acts only on "theme_switch". The stored
   * tab instances in the factories are cleared, the change-theme flag is set so the new instance
   * skips startup checks, the theme is applied to the application context, and the same intent is
   * relaunched in a cleared task. The empty action_type keeps an earlier pending action from
   * replaying.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void themeSwitch(String event) {
    if ("theme_switch".equals(event)) {

      NewsListFragmentFactory.clearNewsTabInstance();
      TribesListFragmentFactory.clearTribeTabInstance();
      TabsFragmentFactory.clearTribeRecommendTabInstance();
      TabsFragmentFactory.clearKsiteContentInstances();
      TabsFragmentFactory.clearAssetsTabInstance();
      TabsFragmentFactory.clearExchangeTabInstance();
      TabsFragmentFactory.clearContractTabInstance();
      TabsFragmentFactory.clearCopyContractTabInstance();
      TabsFragmentFactory.clearSpotTabInstance();
      TabsFragmentFactory.clearAllAssetInstances();



      Config.getInstance().setChangeTheme(true);
      BtckanApplication.getAppContext().setTheme(Config.getInstance().getThemePreference().getTheme());
      Intent intent = getIntent();
      intent.putExtra("action_type", "");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
      finish();
    }
  }

  /**
   * Only view intents with data update the static fields, from the query parameters type and
   * param_id; for example, "?type=x&param_id=7" gives type "x" and id "7". When a type is set, its
   * action runs, both fields are nulled, and other MainActivity instances are finished.
   */
  private void getSchemeJumpAction(Intent intent) {
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      Uri uri = intent.getData();
      if (uri != null) {
        mSchemeType = uri.getQueryParameter("type");
        mSchemeId = uri.getQueryParameter("param_id");
      }

    }

    if (!Misc.isEmptyOrNull(mSchemeType)) {
      Misc.doActionByTypeId(this, mSchemeType, mSchemeId,"");
      mSchemeId = mSchemeType = null;
      BKAppActivityManager.getScreenManager().finishOtherMainActivity();
    }
  }

  /**
   * The simple edition requests device init for its own push. Other editions fetch tribe push tags
   * only when no FCM device is saved yet. Both callbacks here do nothing.
   */
  private void pushTagsAsync() {
    if (Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)) {
      GetFcmInitSelfPushDeviceTask.execute((code, desc, dao) -> {

      }, null);
    } else {
      if (!Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())) {
        return;
      }
      GetTribePushTagsTask.execute((code, desc, dao) -> {

      }, null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateLoginStatus(AppLogInOrLogoutEvent event) {
    // Only a login re-fetches system messages; a logout event is ignored.
    if (event != null && event.isLogin()) {
      checkSystemMessage();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void pushTagsAsyncPre(JPushRegisterdFinishedEvent event) {
    // Push tags are requested again once push registration reports it has finished.
    pushTagsAsync();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void filePermissionRequest(PermissionRequestEvent event) {

    if (event != null) {
      if (Misc.isValidContextForUse(this)) {
        // On API 33 and above nothing happens. Below that, a missing write-storage grant shows a
        // dialog; "sure" requests the permission from the current activity with request code 1,
        // and "cancel" only dismisses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

        } else {
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            BKDialogManager.showBKDialog(this, "", getString(R.string.profile_storage_permit),
                    new String[]{getString(R.string.public_sure), getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                      @SensorsDataInstrumented
                      @Override
                      public void onClick(DialogInterface DialogInterface, int i) {
                        DialogInterface.dismiss();
                        ActivityCompat.requestPermissions(Misc.getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        SensorsDataAutoTrackHelper.trackDialog(DialogInterface, i);
                      }
                    }, new DialogInterface.OnClickListener() {
                      @SensorsDataInstrumented
                      @Override
                      public void onClick(DialogInterface DialogInterface, int i) {
                        DialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(DialogInterface, i);
                      }
                    }}, R.color.blue, Misc.getThemeResource(this, R.attr.text_normal));
          }
        }
      }
    }

  }

  /**
   * Posts the red-point event without any database write, so subscribers reload the red points
   * already stored.
   */
  public void needRefreshRedPoint() {
    EventBus.getDefault().post(new RedPointConfigFinishEvent());
  }

  public MyDrawerView getMyDrawerView() {
    return mMyDrawerView;
  }
  public SubAccountDrawerView getSubDrawerView() {
    return mSubAccountDrawerView;
  }
}

/*
 * Decides what a launching user sees before MainActivity: a license dialog until agreement is
 * stored, then either a swipeable upgrade guide of two or four pages, a banner pager built from
 * cached JSON, or nothing. onCreate picks the guide pages and the path. onStart runs the network
 * startup tasks and, when agreement exists and neither guide nor banners were chosen, jumps
 * straight to MainActivity. Banners fetched in onStart are only written to the cache, so they
 * affect what a later loadCachedBanners call reads. Every route to MainActivity goes through
 * goToMain, which cancels the countdown timer first.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAppDisPlayConfigTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.MarkRateTask;
import com.ralrinia.app.protocol.btckan.WalletIsExistTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.rate.GetExchangeRateTask;
import com.ralrinia.app.protocol.report.ReportParamsTask;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.DialogOptions;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThreadUtils;
import com.ralrinia.app.util.ThemeMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.b.b.a_2;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {
  /**
   * Set true only by loadCachedBanners when the cache held at least one banner. onStart and the
   * license callback read it to decide whether to skip straight to MainActivity, and onResume
   * reads it to style the status bar.
   */
  private boolean hasBanners = false;
  /**
   * True when the upgrade guide is due. It is computed in chooseSplashMode, so it stays false
   * while the license dialog is pending.
   */
  private boolean showUpgrade = false;

  private List<BannerDao> banners = new ArrayList<>();
  private PagerAdapter pagerAdapter;

  /**
   * Seconds left on the single-banner countdown. It is loaded from the cached banner time and
   * decremented once per timer tick.
   */
  private int skipSeconds = 0;
  /**
   * Parallel arrays indexed by pager position: entry i of each gives page i's image, title and
   * text. All three must have the same length, and upgradeImages' length sets the page count and
   * the indicator count.
   */
  private int upgradeImages[];
  private int upgradeTitles[];
  private int upgradeTexts[];
  private Dialog warmTipDialog;
  private a_2 indicatorNavigator;
  /**
   * One timer for the activity's lifetime. Once cancelled by goToMain, by onDestroy or by showing
   * several banners, a java.util.Timer cannot schedule tasks again.
   */
  private Timer countdownTimer = new Timer();
  /**
   * Records whether the last drag turned into a settle. It is read at idle to tell a swipe past
   * the last banner from a swipe that lands on it.
   */
  private boolean pageScrolling = false;

  /**
   * Runs on the timer thread, so the UI work is posted to the main thread. Each tick shows
   * skipSeconds and then decrements it; at zero it cancels the timer and opens MainActivity. With
   * skipSeconds 3 and ticks one second apart, the label shows 3, 2 and 1, and the fourth tick
   * navigates.
   */
  private TimerTask countdownTask = new TimerTask() {
    @Override
    public void run() {
      // If skip is not bound when a tick arrives, nothing is posted for that tick.
      if (skip != null) {
        ThreadUtils.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (skipSeconds > 0) {
              skip.setText(String.format(getResources().getString(R.string.tip_splash_skip), skipSeconds));
              skipSeconds--;
            } else {
              countdownTimer.cancel();
              goToMain();
            }
          }
        });
      }
    }
  };

  @Bind(R.id.skip)
  TextView skip;
  @Bind(R.id.splash_lv)
  FrameLayout splashLv;
  @Bind(R.id.splash_viewpager)
  ViewPager splashViewPager;
  @Bind(R.id.splash_indicator)
  MagicIndicator splashIndicator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding has to follow setContentView because the @Bind fields are looked up in the inflated
    // layout, and loadCachedBanners and the pagers use them right afterwards.
    setContentView(R.layout.activity_splash_layout);
    ButterKnife.bind(this);
    // The short guide keeps only pages three and four of the full set, in the same parallel order
    // of images, titles and texts.
    if (AppSession.getInstance().showShortUpgradeGuide()) {
      upgradeImages = new int[]{R.drawable.splash_upgrade_three, R.drawable.splash_upgrade_four};
      upgradeTitles = new int[]{R.string.title_splash_upgrade_three, R.string.title_splash_upgrade_four};
      upgradeTexts = new int[]{R.string.tip_splash_upgrade_three, R.string.tip_splash_upgrade_four};
    } else {
      upgradeImages = new int[]{R.drawable.splash_upgrade_one, R.drawable.splash_upgrade_two, R.drawable.splash_upgrade_three, R.drawable.splash_upgrade_four};
      upgradeTitles = new int[]{R.string.title_splash_upgrade_one, R.string.title_splash_upgrade_two, R.string.title_splash_upgrade_three, R.string.title_splash_upgrade_four};
      upgradeTexts = new int[]{R.string.tip_splash_upgrade_one, R.string.tip_splash_upgrade_two, R.string.tip_splash_upgrade_three, R.string.tip_splash_upgrade_four};
    }

    // Without stored agreement, nothing else is set up until the dialog's agree button calls
    // chooseSplashMode.
    if (!AppSession.getInstance().isLicenseAgreed()) {
      showLicenseDialog();
    } else {
      chooseSplashMode();
    }
    // The display-config request is made on every creation, whether or not the license has been
    // agreed.
    GetAppDisPlayConfigTask.getConfig();
  }

  /**
   * The guide takes precedence over cached banners; the banner splash runs only once the guide has
   * been marked shown.
   */
  private void chooseSplashMode() {
    showUpgrade = !AppSession.getInstance().isUpgradeGuideShown();
    if (showUpgrade) {
      setupUpgradePager();
    } else {
      showBannerSplash();
    }
  }

  private void showLicenseDialog() {
    // The two button labels pair by index with the listeners array: the first agrees and the
    // second declines.
    warmTipDialog = BKDialogManager.showDialog(this, getResources().getString(R.string.warm_tip), "",
        new String[]{
            getResources().getString(R.string.license_agree),
            getResources().getString(R.string.license_disagree1)}, new DialogInterface.OnClickListener[]{

            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppSession.getInstance().setLicenseAgreed(true);
                warmTipDialog = null;
                chooseSplashMode();
                // onStart has already run without agreement, so its direct jump was skipped; the
                // same no-guide, no-banner case is handled here instead.
                if (!showUpgrade && !hasBanners) {
                  goToMain();
                }
              }
            },

            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Storing false means the dialog appears again on the next launch.
                AppSession.getInstance().setLicenseAgreed(false);
                SplashActivity.this.finish();
              }
            }
        },
        R.color.blue,
        AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1,
        true, DialogOptions.getDefault());
    // Not cancelable, so the back button cannot dismiss it without a choice being made.
    warmTipDialog.setCancelable(false);
  }

  private void setupUpgradePager() {
    // Each page is inflated fresh and added to the container. The view itself is returned as the
    // page key, which is why isViewFromObject compares by identity and destroyItem removes the key
    // object directly.
    pagerAdapter = new PagerAdapter() {
      @Override
      public int getCount() {
        return upgradeImages.length;
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }

      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_splash_upgrade_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.splash_img);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        RelativeLayout open = (RelativeLayout) view.findViewById(R.id.open);
        View space = view.findViewById(R.id.space);
        imageView.setBackgroundResource(upgradeImages[position]);
        title.setText(upgradeTitles[position]);
        content.setText(upgradeTexts[position]);
        // Only the last page shows the open button; it also hides the spacer and shifts the image
        // 15 dp to the right. Earlier pages hide the button but keep the spacer's room by making
        // it INVISIBLE.
        if (position == getCount() - 1) {
          open.setVisibility(View.VISIBLE);
          space.setVisibility(View.GONE);
          imageView.setTranslationX(UiUtils.dpToPx(15.0F));
        } else {
          open.setVisibility(View.GONE);
          space.setVisibility(View.INVISIBLE);
          imageView.setTranslationX(0);
        }

        open.setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            // In this class the guide is marked shown only here, so leaving the guide any other
            // way leaves the flag unset.
            AppSession.getInstance().setUpgradeGuideShown(true);
            goToMain();
          }
        });

        container.addView(view);
        return view;
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
      }
    };
    splashViewPager.setAdapter(pagerAdapter);
    // A limit of 4 keeps up to four pages alive on each side of the current one, which holds every
    // page of even the four-page guide.
    splashViewPager.setOffscreenPageLimit(4);
    indicatorNavigator = new a_2(this);
    indicatorNavigator.setCircleCount(upgradeImages.length);
    indicatorNavigator.setCircleColor(getResources().getColor(R.color.gray7));
    indicatorNavigator.setSelectedCircleColor(getResources().getColor(R.color.blue));
    // The click callback's index is passed to the pager, and each selected page is passed back to
    // splashIndicator, so the pager and the indicator move together.
    indicatorNavigator.setCircleClickListener(new a_2.a_3() {
      @Override
      public void onClick(int index) {
        splashViewPager.setCurrentItem(index);
      }
    });
    splashIndicator.setNavigator(indicatorNavigator);
    splashViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        splashIndicator.b(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void setupBannerPager() {
    // Pages come from banners, which is already filled when this adapter is created. Instantiating
    // a position loads that banner's image with Glide and caches the source data on disk.
    pagerAdapter = new PagerAdapter() {
      @Override
      public int getCount() {
        return banners.size();
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }

      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_splash_pager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.splash_img);
        Glide.with(SplashActivity.this).load(banners.get(position).getImage())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).c(R.drawable.new_splash)
            .into(imageView);


        // Tapping a banner first opens MainActivity and then the banner's target. That target is
        // an in-app link if openAppLink handles the URL, otherwise a web view using the banner's
        // browser and share flags.
        view.setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            if (banners != null && banners.size() == 1 && countdownTimer != null) {
              countdownTimer.cancel();
            }
            goToMain();
            boolean openLocal = UiUtils.openAppLink(SplashActivity.this, banners.get(position).getUrl());
            if (!openLocal) {
              boolean canBrowser = banners.get(position).canBrowser();
              boolean canShare = banners.get(position).canShare();
              NewWebViewActivity.startWebViewShare(SplashActivity.this, "", banners.get(position).getUrl(), null, null, canBrowser, canShare);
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
    };
    splashViewPager.setAdapter(pagerAdapter);
    splashViewPager.setOffscreenPageLimit(3);
  }

  /**
   * Reads the cached banners, then builds the pager and indicator when at least one exists, or
   * hides splashLv when none do. skip appears after one second. A single banner starts the
   * countdown and hides the indicator; several banners cancel the timer and show the plain skip
   * label. The skip button opens MainActivity in every case.
   */
  private void showBannerSplash() {
    loadCachedBanners();
    if (banners == null || banners.size() == 0) {
      hasBanners = false;
    }
    if (hasBanners) {
      setupBannerPager();
      indicatorNavigator = new a_2(this);
      indicatorNavigator.setCircleCount(banners.size());
      indicatorNavigator.setCircleColor(getResources().getColor(R.color.gray7));
      indicatorNavigator.setCircleClickListener(new a_2.a_3() {
        @Override
        public void onClick(int index) {
          splashViewPager.setCurrentItem(index);
        }
      });
      splashIndicator.setNavigator(indicatorNavigator);
      splashViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          splashIndicator.b(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

          // A swipe past the last page goes from DRAGGING straight to IDLE with no SETTLING, so
          // pageScrolling is still false and MainActivity opens. A swipe that lands on the last
          // page passes through SETTLING, which sets the flag, so the user stays on that page.
          // Setting the flag true at every idle means only a fresh drag can re-arm the check.
          switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {
              //滑动完毕
              if (splashViewPager.getAdapter() != null
                  && splashViewPager.getCurrentItem() == splashViewPager.getAdapter().getCount() - 1
                  && !pageScrolling) {
                //已经到了最后一页，再滑动进入到主界面
                goToMain();
              }
              pageScrolling = true;
              break;
            }
            case ViewPager.SCROLL_STATE_DRAGGING: {
              //开始滑动或者正在滑动
              pageScrolling = false;
              break;
            }
            case ViewPager.SCROLL_STATE_SETTLING: {
              //开始松手，自动滑动
              pageScrolling = true;
              break;
            }
          }
        }
      });
      skip.postDelayed(new Runnable() {
        @Override
        public void run() {
          skip.setVisibility(View.VISIBLE);
        }
      }, 1000);
      // Only a single banner gets the countdown. Its first tick, one second in, replaces the label
      // that loadCachedBanners set.
      if (banners.size() == 1) {
        countdownTimer.schedule(countdownTask, 1000, 1000);
        splashIndicator.setVisibility(View.INVISIBLE);
      } else {
        if (countdownTimer != null) {
          countdownTimer.cancel();
        }
        skip.setText(getResources().getString(R.string.tip_splash_skip_only));
      }
    } else {
      splashLv.setVisibility(View.GONE);
    }
    skip.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        goToMain();
      }
    });
  }

  /**
   * Appends the cached banner list to banners, sets hasBanners and takes skipSeconds from the
   * cached time. A missing or empty cache string, or an empty item list, leaves all three
   * unchanged, and a JSON parse failure is caught and printed. It writes to skip, so the views
   * must already be bound.
   */
  private void loadCachedBanners() {
    // This key must match the one fetchSplashBanners writes under.
    String jsonBanners = CacheManager.getInstance().get("GetTribeBannersTask.cacheSplashKey");
    boolean hasCacheBanners = !UiUtils.isEmpty(jsonBanners);
    try {
      if (hasCacheBanners) {
        TribeBannersDao tribeBannersDao = new Gson().fromJson(jsonBanners, TribeBannersDao.class);
        if (tribeBannersDao != null && tribeBannersDao.getItems() != null && tribeBannersDao.getItems().size() != 0) {
          banners.addAll(tribeBannersDao.getItems());
          hasBanners = true;
          if (banners.size() > 1) {
            skip.setText(String.format(getResources().getString(R.string.tip_splash_skip), tribeBannersDao.getTime()));
          } else {
            skip.setText(getResources().getString(R.string.tip_splash_skip_only));
          }
          skipSeconds = tribeBannersDao.getTime();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Cancelling here stops further ticks from scheduling navigation after the activity is
    // destroyed.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every onStart, not only the first one.
    runStartupTasks();
    // When agreement already exists, chooseSplashMode has set both flags in onCreate, so with no
    // guide and no banners the splash is skipped at once.
    if (!showUpgrade && AppSession.getInstance().isLicenseAgreed() && !hasBanners) {
      goToMain();
    }
  }

  private void goToMain() {
    // Cancelling stops further countdown ticks before this activity finishes and MainActivity
    // starts.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    Intent intent = new Intent();
    intent.setClass(SplashActivity.this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  private void fetchSplashBanners() {
    // Only a successful response is cached, re-serialized as JSON; a failure keeps the previous
    // cache entry. Nothing here updates the pager currently on screen.
    GetTribeBannersTask.execute(BannerType.SPLASH, new OnTaskFinishedListener() {
      @Override
      public void onTaskFinished(int responseCode, String responseMsg, Object extra) {
        saveBanners(responseCode, responseMsg, (TribeBannersDao) extra);
      }

      public void saveBanners(int responseCode, String responseMsg, TribeBannersDao tribeBannersDao) {
        if (Result.isSuccess(responseCode)) {
          CacheManager.getInstance().put("GetTribeBannersTask.cacheSplashKey", new Gson().toJson(tribeBannersDao));
        }
      }
    }, null);
  }

  private void runStartupTasks() {
    registerPush();
    // Rate marking, market config and exchange rates are skipped when startup sync is disabled,
    // and exchange rates also need their own flag. The wallet check, banner fetch and report run
    // on every call.
    if (!AppSession.getInstance().isStartupSyncDisabled()) {
      new MarkRateTask().execute();
      fetchMarketConfig();
      if (AppSession.getInstance().isExchangeRateEnabled()) {
        new GetExchangeRateTask().execute();
      }
    }
    WalletIsExistTask.getUserIsExistWallet();
    fetchSplashBanners();
    reportUserInfo();
  }

  private void registerPush() {
    // Test-environment registrations prefix the alias with test_, so test and production aliases
    // differ.
    if (AppSession.getInstance().isEnabled(AppSession.TEST_ENVIRONMENT)) {
      PushManager.register("test_" + AppSession.getInstance().getPushAlias(), UiUtils.getDeviceId(), this);
    } else {
      PushManager.register(AppSession.getInstance().getPushAlias(), UiUtils.getDeviceId(), this);
    }
  }

  private void fetchMarketConfig() {
    AppSession.getInstance().prepareMarketConfig();
    new GetAllMarketConfigTask().execute();
  }

  private void reportUserInfo() {
    // Pending params are sent only when the device is online and params exist. They are cleared
    // right after the task starts, without waiting for the result, and the task's callback does
    // nothing. When offline, the params stay pending for a later start.
    Map<String, String> params = AppSession.getInstance().getPendingReportParams();
    if (Net.isConnected(this) && params != null) {
      ReportParamsTask.execute(new OnTaskFinishedListener() {
        @Override
        public void onTaskFinished(int responseCode, String responseMsg, Object extra) {
          onReportFinished(responseCode, responseMsg, (ResultDao) extra);
        }

        public void onReportFinished(int responseCode, String responseMsg, ResultDao resultDao) {

        }
      }, null, params);
      AppSession.getInstance().clearPendingReportParams();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only the banner splash draws under a translucent status bar, with a full-screen layout,
    // stable insets and the light-status-bar flag.
    if (hasBanners) {
      StatusBarUtils.setTranslucentStatus(this, true);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

  }
}

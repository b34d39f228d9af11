/*
 * Shows one market's quote screen with two tabs, price detail and comments, switched by a
 * MagicIndicator tab strip that is driven by hand instead of by a ViewPager. The static launchers
 * look up the market id in the market config database first, and onCreate reads the id and the
 * optional push title and content from the intent. init then builds the K-line settings drawer,
 * the tab strip and the price fragment. Fragments are created lazily into the shared fragments
 * array, and switchFragment hides the current one and adds or shows the target. The toolbar "more"
 * button and the EventBus comment event act on whichever fragment is current, and Back or Up
 * return the market id and its added flag as the result.
 */
package com.ralrinia.app.main.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.fragment.PriceCommentFragment;
import com.ralrinia.app.fragment.PriceDetailFragment;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.StrokeWrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself as the price fragment's manual refresh listener, but its
 * onManualRefreshFinished callback is empty.
 */
public class PriceDetailActivity extends BaseActivity implements IManualRefreshable.OnManualRefreshFinishedListener {

    private ViewGroup toolbar_layout;
    private ViewGroup picture_layout;
    private AutofitTextView title;
    private IconTextView more;
    private IconTextView mSearchBtn;


    private DrawerLayout mDrawerLayout;
    //k线设置的侧滑菜单
    private KLineSettingDrawerView mCustomDrawerView;

    private Toolbar toolbar;
    private String marketId;
    private String mPushContent;
    private String mPushTitle;

    /**
     * Slot index equals tab index: 0 holds the price fragment and 1 the comment fragment. Slot 2
     * is never written here, and fragments_list records what has already been added to the
     * container.
     */
    private Fragment[] fragments;
    private List<Fragment> fragments_list;
    /**
     * This is the fragment last passed to switchFragment. more() and the popup's buttons check its
     * type to decide what to do.
     */
    private Fragment currentFragment;
    private List<String> mTabList;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter adapter;

    //计价详情页fragment
    private PriceDetailFragment mPriceDetailFragment;
    //评论fragment
    private PriceCommentFragment mPriceCommentFragment;

    public PriceDetailActivity() {
        super();
    }

    /**
     * Each launcher first looks up the market config; if getMarketDao returns null it shows a
     * toast and starts nothing.
     */
    public static void startActivity(Context context, String market_id) {
        // 判断计价文件
        if (BKMarketConfigDBManager.getInstance().getMarketDao(market_id) == null) {
            Misc.showToast(context, context.getResources().getString(R.string.tip_market_file_error));
            return;
        }

        Intent intent = new Intent(context, PriceDetailActivity.class);
        intent.putExtra("market_id", market_id);
        context.startActivity(intent);
    }

    /**
     * 专门给消息推送打开的activity
     */
    public static void startActivityForPush(Context context, String market_id, String pushContent, String pushTitle) {
        // The push launcher also stores pushContent and pushTitle. onCreate shows the push dialog
        // only when both are non-empty.
        if (BKMarketConfigDBManager.getInstance().getMarketDao(market_id) == null) {
            Misc.showToast(context, context.getResources().getString(R.string.tip_market_file_error));
            return;
        }

        Intent intent = new Intent(context, PriceDetailActivity.class);
        intent.putExtra("market_id", market_id);
        intent.putExtra("pushContent", pushContent);
        intent.putExtra("pushTitle", pushTitle);
        context.startActivity(intent);
    }


    public static void startActivity(Activity activity, String marketId) {
        startActivity(activity, marketId, null);
    }

    /**
     * The ticker argument is not put into the intent. The activity is started for result with
     * request code 1, so the caller receives the extras built in setResult.
     */
    public static void startActivity(Activity activity, String marketId, Ticker ticker) {
        // 判断计价文件
        if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) == null) {
            Misc.showToast(activity, activity.getResources().getString(R.string.tip_market_file_error));
            return;
        }

        Intent intent = new Intent(activity, PriceDetailActivity.class);
        intent.putExtra("market_id", marketId);
        activity.startActivityForResult(intent, 1);
    }


    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        EventBus.getDefault().register(this);

        // marketId is read only on a fresh start. After a restore it stays null, which is how
        // onResume detects the restore and relaunches the screen.
        if (savedInstanceState == null) {
            marketId = getIntent().getStringExtra("market_id");
        }
        mPushContent = getIntent().getStringExtra("pushContent");
        mPushTitle = getIntent().getStringExtra("pushTitle");

        title = (AutofitTextView) findViewById(R.id.title);
        toolbar_layout = (ViewGroup) findViewById(R.id.toolbar_layout);
        picture_layout = (ViewGroup) findViewById(R.id.picture_layout);
        more = (IconTextView) findViewById(R.id.more);
        mSearchBtn = (IconTextView) findViewById(R.id.search_btn);


        //当此activity由推送消息打开时，会显示一个推送Dialog
        if(!Misc.isEmptyOrNull(mPushContent) && !Misc.isEmptyOrNull(mPushTitle)) {
            // The dialog has a single button, and that button only dismisses it.
            BKWhiteDialogManager.showBKDialog(this,
                    mPushTitle, mPushContent,
                    new String[]{getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            }
                    });
        }



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Outside a Chinese environment the tab strip gets a fixed width of 180dp in pixels;
        // otherwise the layout's own width is kept.
        if(!Misc.isChineseEnvironment()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMagicIndicator.getLayoutParams();
            params.width = Misc.dpToPx(180);
            mMagicIndicator.setLayoutParams(params);
        }
        mMagicIndicator.setBackground(ContextCompat.getDrawable(this, Misc.getThemeResource(this, R.attr.indicator_bg_white)));
        // init must run after mMagicIndicator and the more view are bound. It sets the navigator
        // on the indicator, and the tab click handlers write to more.
        init();
        // more() chooses its action from the current tab: the popup on the price tab, a direct
        // refresh on the comment tab.
        findViewById(R.id.more).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                more();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onSearchClicked();
            }
        });
    }

    private void init() {
        //k线设置的侧滑菜单
        initDrawerLayout();

        // Only two titles are added, so the navigator builds two tabs and only fragments[0] and
        // fragments[1] are ever filled.
        fragments = new Fragment[3];
        mTabList = new ArrayList<>();
        fragments_list = new ArrayList<>();
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width.
        mCommonNavigator.setAdjustMode(true);
        mTabList.add(getResources().getString(R.string.offer));
        mTabList.add(getResources().getString(R.string.ksite_comment));

        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTabList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_BB7));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // With no ViewPager attached, the click handler has to call onPageScrolled
                        // and onPageSelected itself to move the indicator and recolor the titles.
                        mCommonNavigator.onPageScrolled(index, 0, 0);
                        mCommonNavigator.onPageSelected(index);
                        switch (index) {
                            case 0:
                                // fragments[0] already exists from init, so a tap on tab 0 always
                                // takes the else branch and sends the price screen to the tracker.
                                if (fragments[0] == null) {
                                    mPriceDetailFragment = PriceDetailFragment.newInstance(marketId);
                                    mPriceDetailFragment.setmCustomDrawerView(mCustomDrawerView);
                                    mPriceDetailFragment.setOnManualRefreshFinishedListener(PriceDetailActivity.this);
                                    fragments[0] = mPriceDetailFragment;
                                } else {
                                    BKTracker.sendMainScreen("quotes/market/detail/price");
                                }
                                // The more icon becomes three dots on the price tab and a refresh
                                // icon on the comment tab, matching what more() does for each.
                                more.setText(BtckanIcons.bk_common_dot3_thin.getText());
                                break;
                            case 1:
                                // The comment fragment is created on the first tap. Only later
                                // taps send a tracker screen: "lastest" when its mSelectIndex is
                                // 0, "hottest" otherwise.
                                if (fragments[1] == null) {
                                    mPriceCommentFragment = PriceCommentFragment.newInstance(marketId);
                                    fragments[1] = mPriceCommentFragment;
                                } else {
                                    if (mPriceCommentFragment.mSelectIndex == 0) {
                                        BKTracker.sendMainScreen("quotes/market/detail/price/lastest");
                                    } else {
                                        BKTracker.sendMainScreen("quotes/market/detail/price/hottest");
                                    }
                                }
                                // Opening the comment tab clears the stored red-point flag and
                                // redraws the badge, so the dot stays off until the flag is set
                                // again.
                                if(Config.getInstance().getPriceCommentRedPoints())
                                {
                                    Config.getInstance().savePriceCommentRedPoints(false);
                                    updatePriceCommentRedPoints();
                                }
                                more.setText(BtckanIcons.bk_refresh_thin.getText());
                                break;
                            default:
                                break;
                        }

                        // This runs after the lazy creation above, so fragments[index] is non-null
                        // for both tabs.
                        switchFragment(fragments[index]);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setBadgeView(null);
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 1)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(false);
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is a rounded pill. Its height is the app_space_32 dimension minus
                // 2dp, and its radius is half that dimension. For example, a 64px navigator at
                // density 2 gives a 60px line and a 32px radius.
                StrokeWrapPagerIndicator wrapPagerIndicator = new StrokeWrapPagerIndicator(context);
                List<Integer> mColors = new ArrayList<>();
                mColors.add(getResources().getColor(R.color.blue));
                mColors.add(getResources().getColor(R.color.blue));
                // Both colors are the same blue, so the indicator does not change color between
                // tabs.
                wrapPagerIndicator.setColors(mColors);
                float navigatorHeight = context.getResources().getDimension(R.dimen.app_space_32);
                float circle = navigatorHeight - UIUtil.dip2px(context, 2);
                wrapPagerIndicator.setLineHeight(circle);
                wrapPagerIndicator.setYOffset(UIUtil.dip2px(context, 1));
                wrapPagerIndicator.setXOffset(UIUtil.dip2px(context, 1));
                wrapPagerIndicator.setRoundRadius(navigatorHeight / 2);
                return wrapPagerIndicator;
            }

        };

        mCommonNavigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(mCommonNavigator);

        // The price fragment is created eagerly and gets the drawer view and this activity as its
        // refresh listener. The comment fragment waits for a tab-1 tap or a CommentSuccess event.
        if (fragments[0] == null) {
            mPriceDetailFragment = PriceDetailFragment.newInstance(marketId);
            mPriceDetailFragment.setmCustomDrawerView(mCustomDrawerView);
            mPriceDetailFragment.setOnManualRefreshFinishedListener(this);
            fragments[0] = mPriceDetailFragment;
        } else {
            if (fragments[1] == null) {
                mPriceCommentFragment = PriceCommentFragment.newInstance(marketId);
                fragments[1] = mPriceCommentFragment;
            }
        }

        // This has to come after setNavigator. getPagerTitleView(1) reads the title views that the
        // navigator builds when it is attached.
        updatePriceCommentRedPoints();

        // On this first call currentFragment is still null, so switchFragment only adds the price
        // fragment and hides nothing.
        switchFragment(fragments[0]);
    }

    /**
     * A new badge view is inflated on every call. It is attached when the stored red-point flag is
     * true, and the badge is cleared otherwise.
     */
    private void updatePriceCommentRedPoints()
    {
        BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(1);
        TextView badgeView = (TextView) LayoutInflater.from(this).inflate(R.layout.simple_circle_badge_layout, null);
        if(Config.getInstance().getPriceCommentRedPoints())
        {
            badgePagerTitleView.setBadgeView(badgeView);
        }
        else
        {
            badgePagerTitleView.setBadgeView(null);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }



    public void more() {
        // When currentFragment is null, or is neither fragment type, the call does nothing.
        if (currentFragment != null && currentFragment instanceof PriceDetailFragment) {
            showMorePopupWindow();
        } else if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
            mPriceCommentFragment.refresh();
        }
    }

    public void onSearchClicked() {
        AllSearchActivity.startActivity(this, 0);
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up runs the same exit as Back without the drawer check: hide the keyboard, set the
        // result, finish. The method returns true for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                Misc.hideKeyboard(this);
                setResult();
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * isMarketAdded is false when the price fragment was never created. Otherwise it copies the
     * fragment's mIsMarketAdded flag.
     */
    private void setResult() {
        Intent intent = new Intent();

        if (this.mPriceDetailFragment == null) {
            intent.putExtra("isMarketAdded", false);
        } else {
            intent.putExtra("isMarketAdded", this.mPriceDetailFragment.mIsMarketAdded);
        }
        intent.putExtra("market_id", marketId);
        this.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open drawer, and only a second press exits with a result.
        if (mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
        } else {
            Misc.hideKeyboard(this);
            setResult();
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void startLoading() {
    }

    /**
     * This clears the price fragment's refresh-animation flag, which the popup's refresh button
     * sets. startLoading does nothing.
     */
    public void stopLoading() {
        if (mPriceDetailFragment != null) {
            mPriceDetailFragment.isOpenRefreshAnimation = false;
        }
    }

    /**
     * Indicator changes are forwarded to the price fragment and dropped when it does not exist
     * yet.
     */
    public void changeMainIndex(List<String> mainIndexName) {
        if (mPriceDetailFragment != null) {
            mPriceDetailFragment.changeMainIndex(mainIndexName);
        }
    }

    public void changeMinorIndex(List<String> MinorIndexName) {
        if (mPriceDetailFragment != null) {
            mPriceDetailFragment.changeMinorIndex(MinorIndexName);
        }
    }

    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mCustomDrawerView = (KLineSettingDrawerView) findViewById(R.id.custom_drawer);

        // The drawer is locked closed, so a swipe cannot open it; only openDrawerLayout can. Its
        // close callback closes the END drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setFocusableInTouchMode(false);
        // The drawer is the screen width minus 40dp. For example, a 1080px screen at density 3
        // gives 1080 − 120 = 960px.
        int noticeWidth = Misc.getScreenSize().x - Misc.dpToPx(40);
        ViewGroup.LayoutParams layoutParams = mCustomDrawerView.getLayoutParams();
        layoutParams.width = noticeWidth;
        mCustomDrawerView.setLayoutParams(layoutParams);
        mCustomDrawerView.setClose(new KLineSettingDrawerView.Close() {
            @Override
            public void finish() {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    public void openDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Hides the text title and shows the tab strip in its place.
     */
    public void showTitle() {
        title.setVisibility(View.GONE);
        mMagicIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the layout that contains the toolbar, not the Toolbar widget itself.
     */
    public ViewGroup getToolbar() {
        return toolbar_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null marketId here means the instance was restored. The market check runs again and a
        // new instance starts, which hands its result on to this one's caller. This one finishes,
        // and the new one rebuilds its fragments from scratch.
        if (marketId == null) {
            if (getIntent() != null && getIntent().getStringExtra("market_id") != null) {
                marketId = getIntent().getStringExtra("market_id");
                if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) == null) {
                    Misc.showToast(this, getResources().getString(R.string.tip_market_file_error));
                } else {
                    startActivity(new Intent(this, PriceDetailActivity.class).putExtra("market_id", marketId)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                }
                // finish runs whether or not the market check passed, so after a failed check only
                // the toast remains and no replacement starts.
                finish();
            }
        }
    }

    @Override
    public void onManualRefreshFinished(Object data) {

    }

    /**
     * The popup is built on first use and reused. share is kept as a field so its visibility can
     * be reset on each show.
     */
    private PopupWindow morePopWindow;
    private ViewGroup share;

    public void showMorePopupWindow() {
        if (null == morePopWindow) {
            View localView = LayoutInflater.from(this).inflate(R.layout.price_detail_pop_more, null, false);
            // The popup is focusable, so it takes
            // key events while shown.
            morePopWindow = new PopupWindow(localView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            share = (ViewGroup) localView.findViewById(R.id.share);
            share.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View paramAnonymousView) {
                    if (mPriceDetailFragment!= null) {
                        mPriceDetailFragment.share();
                    }
                    morePopWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(paramAnonymousView);
                }
            });

            localView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View paramAnonymousView) {

                    if (currentFragment != null && currentFragment instanceof PriceDetailFragment) {
                        // When the other price layout is shown, a manual refresh is requested.
                        // Otherwise the animation flag is set before doRefresh, and stopLoading
                        // clears it later.
                        if(mPriceDetailFragment.otherPriceLayoutIsShow()){
                            mPriceDetailFragment.onManualRefresh(true);
                        }else {
                            mPriceDetailFragment.isOpenRefreshAnimation = true;
                            mPriceDetailFragment.doRefresh();
                        }

                    } else if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
                        mPriceCommentFragment.refresh();
                    }
                    morePopWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(paramAnonymousView);
                }
            });
            // A non-null background together with outside-touchable lets a tap outside the popup
            // dismiss it.
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            morePopWindow.setBackgroundDrawable(new ColorDrawable(0));

        }
        //评论页不显示分享按钮
        if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
        // The popup drops below the more button, raised by 20dp.
        morePopWindow.showAsDropDown(more, 0, -Misc.dpToPx(20));
    }

    /**
     * If the target is not added yet, the current fragment is hidden and the target is added once,
     * since fragments_list stops a second add. If it is already added, the current one is hidden
     * and the target shown; tapping the active tab hides and then shows the same fragment, so it
     * stays visible.
     */
    private void switchFragment(Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                if (!fragments_list.contains(fragment)) {
                    fragments_list.add(fragment);
                    ft.add(R.id.container, fragment, "");
                }
            } else {
                ft.hide(currentFragment).show(fragment);
            }

            // currentFragment is updated before the commit, so the type checks elsewhere see the
            // new tab right away.
            currentFragment = fragment;

            // Committing with state loss allowed lets a switch requested after state is saved go
            // through instead of throwing. Any exception in this method is swallowed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


    /**
     * Every call, including each getString and getColor made in this class, resets the resources
     * to a default Configuration. setToDefaults puts fontScale back to 1, so the system font size
     * does not scale this screen's text.
     */
    @Override
    public Resources getResources() {
        // 计价页解决系统字体对应用字体的影响
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.setToDefaults();
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(CommentSuccess event) {
        if(event != null && event.getType() == 1) {
            mCommonNavigator.onPageScrolled(1, 0, 0);
            mCommonNavigator.onPageSelected(1);
            if (fragments[1] == null) {
                mPriceCommentFragment = PriceCommentFragment.newInstance(marketId);
                fragments[1] = mPriceCommentFragment;
            } else {
                if (mPriceCommentFragment.mSelectIndex == 0) {
                    BKTracker.sendMainScreen("quotes/market/detail/price/lastest");
                } else {
                    BKTracker.sendMainScreen("quotes/market/detail/price/hottest");
                }
            }
            if (Config.getInstance().getPriceCommentRedPoints()) {
                Config.getInstance().savePriceCommentRedPoints(false);
                updatePriceCommentRedPoints();
            }
            switchFragment(fragments[1]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus payload carrying an int type; this activity acts only on type 1.
     */
    public static class CommentSuccess {
        int type;

        public CommentSuccess(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Returns picture_layout as bound in onCreate.
     */
    public ViewGroup getPictureLayout() {
        return picture_layout;
    }

}

/*
 * Shows one market's detail screen with two tabs, an offer/detail page and a comments page,
 * switched by a MagicIndicator navigator. onCreate reads the market id, may show a push-message
 * dialog, then setupTabs builds the navigator adapter, creates the detail fragment and shows it.
 * Tab clicks, the more button and CommentEvent posts all share the lazily created detailFragment,
 * commentFragment and cachedFragments, and they pass through showFragment, which records the
 * visible page in currentFragment. Leaving by back or home returns the market id and whether the
 * market was added.
 */
package com.ralrinia.app;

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
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.CommonDialogs;
import com.ralrinia.app.fragment.PriceCommentFragment;
import com.ralrinia.app.fragment.PriceDetailFragment;
import com.ralrinia.app.protocol.market.MarketData;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Callbacks;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.AppIcons;
import com.ralrinia.app.util.PageTracker;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.b.b.d.f;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PriceDetailActivity extends BaseActivity implements Callbacks.Listener {
    private MagicIndicator magicIndicator;
    /**
     * Fragments already passed to a transaction, so showFragment adds each one to the container at
     * most once.
     */
    private List<Fragment> fragments;
    private PriceDetailFragment detailFragment;
    private PriceCommentFragment commentFragment;
    private Fragment currentFragment;
    /**
     * Index matches tab position: slot 0 holds the detail fragment and slot 1 the comment
     * fragment, each filled on first use and reused after that.
     */
    private Fragment[] cachedFragments;
    private PopupWindow morePopup;
    private ViewGroup shareLayout;
    private net.lucode.hackware.magicindicator.b.b.b_2 commonNavigator;
    private List<String> titles;
    private net.lucode.hackware.magicindicator.b.b.a.a_2 navigatorAdapter;
    private String marketId;
    private DrawerLayout drawerLayout;
    private KLineSettingDrawerView drawerView;
    /**
     * These five fields are filled by PriceDetailActivity$$ViewBinder when ButterKnife.bind runs
     * in onCreate.
     */
    @Bind(R.id.more)
    IconTextView more;
    @Bind(R.id.picture_layout)
    ViewGroup picture_layout;
    @Bind(R.id.title)
    AutofitTextView title;
    @Bind(R.id.toolbar_layout)
    ViewGroup toolbar_layout;
    @Bind(R.id.search_btn)
    IconTextView mSearchBtn;

    /**
     * Read from the launching intent; the dialog appears only when both are non-empty.
     */
    private String pushContent, pushTitle;
    private Toolbar toolbar;

    /**
     * Starts the screen only when AppSession knows the market id; an unknown id does nothing and
     * raises no error.
     */
    public static void launch(Context context, String marketId) {
        if (AppSession.getInstance().getMarkets().getItem(marketId) != null) {
            Intent intent = new Intent(context, PriceDetailActivity.class);
            intent.putExtra("market_id", marketId);
            context.startActivity(intent);
        }
    }

    public static void launchWithPush(Context context, String marketId, String content, String title) {
        if (AppSession.getInstance().getMarkets().getItem(marketId) != null) {
            Intent intent = new Intent(context, PriceDetailActivity.class);
            intent.putExtra("market_id", marketId);
            intent.putExtra("pushContent", content);
            intent.putExtra("pushTitle", title);
            context.startActivity(intent);
        }
    }

    /**
     * Uses request code 1, so the caller's onActivityResult receives the extras written by
     * setResultIntent.
     */
    public static void launchForResult(Activity activity, String marketId) {
        launchForResultWithCallback(activity, marketId, null);
    }

    public static void launchForResultWithCallback(Activity activity, String marketId, MarketData callback) {
        if (AppSession.getInstance().getMarkets().getItem(marketId) != null) {
            Intent intent = new Intent(activity, PriceDetailActivity.class);
            intent.putExtra("market_id", marketId);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Night mode is off for this screen and the dark theme is its default.
     */
    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().a(this);
        // On recreation from saved state marketId stays null here, and onResume then restarts the
        // screen from the intent's market_id.
        if (savedInstanceState == null) {
            marketId = getIntent().getStringExtra("market_id");
        }

        pushContent = getIntent().getStringExtra("pushContent");
        pushTitle = getIntent().getStringExtra("pushTitle");

        if (!UiUtils.isEmpty(pushContent) && !UiUtils.isEmpty(pushTitle)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            };

            // One button labelled i_know, whose listener only dismisses the dialog.
            String[] buttonText = new String[1];
            buttonText[0] = getResources().getString(R.string.i_know);
            DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[1];
            listeners[0] = listener;
            CommonDialogs.show(this, pushTitle, pushContent, buttonText, listeners);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Any language other than "zh" gets a fixed indicator width of 180dp in place of the
        // layout's value.
        if (!LocaleUtils.getLanguage(AppSession.getInstance().getLocale()).equals("zh")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();
            lp.width = UiUtils.dp2px(180);
            magicIndicator.setLayoutParams(lp);
        }

        //设置根据theme变换Indicator的颜色
        magicIndicator.setBackground(ContextCompat.a(this, UiUtils.getAttrResId(this, R.attr.indicator_bg_white)));
        setupTabs();

    }

    /**
     * setupDrawer runs first because the detail fragment created below receives drawerView, which
     * would otherwise still be null.
     */
    private void setupTabs() {
        setupDrawer();
        cachedFragments = new Fragment[3];
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        commonNavigator = new net.lucode.hackware.magicindicator.b.b.b_2(this);
        commonNavigator.setAdjustMode(true);
        // Tab order is fixed: position 0 is the offer (detail) tab and position 1 the comment tab,
        // matching the cachedFragments slots and the case labels in the click switch.
        titles.add(getResources().getString(R.string.offer));
        titles.add(getResources().getString(R.string.comment));
        navigatorAdapter = new net.lucode.hackware.magicindicator.b.b.a.a_2() {

            // The tab count comes from titles, so a new tab needs a title here, a case in the
            // click switch and a slot in cachedFragments.
            @Override
            public int a() {
                return titles.size();
            }

            // Builds each tab's title view and wraps it in a badge container, so every tab can
            // carry a badge; updateCommentBadge only ever sets one on position 1.
            @Override
            public net.lucode.hackware.magicindicator.b.b.a.d_2 a(Context context, final int position) {
                f simplePagerTitleView = new f(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_BB7));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonNavigator.a(position, 0, 0);
                        commonNavigator.a(position);
                        // A first visit creates the fragment; later visits report the page to
                        // PageTracker instead, so the first visit is not tracked here.
                        switch (position) {
                            case 0:
                                if (cachedFragments[0] == null) {
                                    detailFragment = PriceDetailFragment.newInstance(marketId);
                                    detailFragment.setDrawerView(drawerView);
                                    detailFragment.setListener(PriceDetailActivity.this);
                                    cachedFragments[0] = detailFragment;
                                } else {
                                    PageTracker.trackPage("quotes/market/detail/price");
                                }
                                // The more button's icon follows the tab, a more glyph on the
                                // detail tab and a refresh glyph on the comment tab, matching what
                                // more() does for each.
                                more.setText(AppIcons.bk_new_more2.getText());
                                break;
                            case 1:
                                if (cachedFragments[1] == null) {
                                    commentFragment = PriceCommentFragment.newInstance(marketId);
                                    cachedFragments[1] = commentFragment;
                                } else {
                                    // sortType 0 is tracked as the latest-sorted list and every
                                    // other value as hottest.
                                    switch (commentFragment.sortType) {
                                        case 0:
                                            PageTracker.trackPage("quotes/market/detail/price/lastest");
                                            break;
                                        default:
                                            PageTracker.trackPage("quotes/market/detail/price/hottest");
                                    }
                                }
                                // Opening the comment tab clears AppSession's unread flag and
                                // removes the badge at once.
                                if (AppSession.getInstance().hasUnreadComment()) {
                                    AppSession.getInstance().setHasUnreadComment(false);
                                    updateCommentBadge();
                                }
                                more.setText(AppIcons.bk_refresh.getText());
                                break;
                        }
                        // Runs on first creation as well, which is when the new fragment gets
                        // added to the container.
                        showFragment(cachedFragments[position]);
                    }
                });
                net.lucode.hackware.magicindicator.b.b.d.a.b_2 badgeView = new net.lucode.hackware
                        .magicindicator.b.b.d.a.b_2(context);
                badgeView.setBadgeView(null);
                // The badge is placed against the title content's right edge, offset by
                // b_2.a(context, 1), and against its top edge with no offset.
                badgeView.setXBadgeRule(new net.lucode.hackware.magicindicator.b.b.d.a.c_2(net.lucode.hackware
                        .magicindicator.b.b.d.a.a_2.CONTENT_RIGHT,
                        net.lucode.hackware.magicindicator.b.b_2.a(context, 1)));
                badgeView.setYBadgeRule(new net.lucode.hackware.magicindicator.b.b.d.a.c_2(net.lucode.hackware
                        .magicindicator.b.b.d.a.a_2.CONTENT_TOP, 0));
                badgeView.setAutoCancelBadge(false);
                badgeView.setInnerPagerTitleView(simplePagerTitleView);
                return badgeView;
            }

            // Builds the selection indicator, a rounded line in blue; colors holds the same blue
            // twice.
            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.c_2 indicator = new net.lucode.hackware.magicindicator
                        .b.b.b.c_2(context);
                List<Integer> colors = new ArrayList<>();
                colors.add(getResources().getColor(R.color.blue));
                colors.add(getResources().getColor(R.color.blue));
                indicator.setColors(colors);
                // Line height is app_space_32 minus b_2.a(context, 2), and the corner radius is
                // half of app_space_32, which rounds the ends.
                float res = context.getResources().getDimension(R.dimen.app_space_32);
                indicator.setLineHeight(res - net.lucode.hackware.magicindicator.b.b_2.a(context, 2));
                indicator.setYOffset(net.lucode.hackware.magicindicator.b.b_2.a(context, 1));
                indicator.setXOffset(net.lucode.hackware.magicindicator.b.b_2.a(context, 1));
                indicator.setRoundRadius(res / 2);
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        // cachedFragments was just allocated, so slot 0 is empty and the detail fragment is
        // created here; the comment fragment waits until its tab is opened.
        if (cachedFragments[0] == null) {
            detailFragment = PriceDetailFragment.newInstance(marketId);
            detailFragment.setDrawerView(drawerView);
            detailFragment.setListener(PriceDetailActivity.this);
            cachedFragments[0] = detailFragment;
        } else if (cachedFragments[1] == null) {
            commentFragment = PriceCommentFragment.newInstance(marketId);
            cachedFragments[1] = commentFragment;
        }
        // Sets the comment tab's badge from AppSession's unread flag before the first page is
        // shown.
        updateCommentBadge();

        // The detail tab is always the first page shown.
        showFragment(cachedFragments[0]);
    }

    /**
     * Takes the navigator's entry at index 1 and casts it to the badge wrapper type that the
     * adapter returns, so it must run after setAdapter. A new badge TextView is inflated on every
     * call but attached only while AppSession reports unread comments; otherwise the badge is
     * cleared by passing null.
     */
    private void updateCommentBadge() {
        net.lucode.hackware.magicindicator.b.b.d.a.b_2 badgeLayout = (net.lucode.hackware.magicindicator
                .b.b.d.a.b_2) commonNavigator.c(1);
        TextView badgeView = (TextView) LayoutInflater.from(this).inflate(R.layout
                .simple_circle_badge_layout, null);
        if (AppSession.getInstance().hasUnreadComment()) {
            badgeLayout.setBadgeView(badgeView);
        } else {
            badgeLayout.setBadgeView(null);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void onCallback(Object object) {

    }

    /**
     * On the detail tab this opens the popup menu, on the comment tab it refreshes comments, and
     * with no current fragment it does nothing.
     */
    @OnClick(R.id.more)
    public void more() {
        if (currentFragment != null && currentFragment instanceof PriceDetailFragment) {
            showMorePopup();
        } else if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
            commentFragment.refresh();
        }
    }

    @OnClick(R.id.search_btn)
    public void onSearchClicked() {
        AllSearchActivity.launchAtPosition(this, 0);
    }

    /**
     * Every item is reported as handled by returning true; only the home button acts, leaving with
     * a result the same way onBackPressed does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                UiUtils.hideKeyboard(this);
                setResultIntent();
                finish();
        }
        return true;
    }

    private void setResultIntent() {
        // isMarketAdded falls back to false when the detail fragment was never created; market_id
        // is always included, even when it is null.
        Intent intent = new Intent();
        if (detailFragment == null) {
            intent.putExtra("isMarketAdded", false);
        } else {
            intent.putExtra("isMarketAdded", detailFragment.isMarketAdded);
        }
        intent.putExtra("market_id", marketId);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // While drawerLayout.g reports true for START or END, back is passed to drawerLayout.b and
        // the screen stays; otherwise it hides the keyboard, sets the result and finishes.
        if (drawerLayout.g(Gravity.START) || drawerLayout.g(Gravity.END)) {
            drawerLayout.b();
        } else {
            UiUtils.hideKeyboard(this);
            setResultIntent();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A fragment that is not yet added goes to the transaction through a into R.id.container, only
     * on first sight, after the current fragment is passed to b; an added one goes through
     * b(currentFragment).c(fragment). currentFragment is updated before j is called, and any
     * exception in the block is caught and dropped, so the caller never sees a failure.
     */
    private void showFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    fragmentTransaction.b(currentFragment);
                }
                if (!fragments.contains(fragment)) {
                    fragments.add(fragment);
                    fragmentTransaction.a(R.id.container, fragment, "");
                }
            } else {
                fragmentTransaction.b(currentFragment).c(fragment);
            }
            currentFragment = fragment;
            fragmentTransaction.j();
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the plain title for the tab indicator; nothing in this class switches back.
     */
    public void switchToIndicator() {
        title.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.VISIBLE);
    }

    public ViewGroup getToolbarLayout() {
        return toolbar_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached with marketId null after recreation from saved state: the screen relaunches
        // itself from the intent's market_id with FLAG_ACTIVITY_FORWARD_RESULT, so a pending
        // result goes to the new instance, and this one finishes. If the market is no longer
        // known, it only finishes.
        if (marketId == null && getIntent() != null && getIntent().getStringExtra("market_id") != null) {
            marketId = getIntent().getStringExtra("market_id");
            if (AppSession.getInstance().getMarkets().getItem(marketId) != null) {
                Intent intent = new Intent(this, PriceDetailActivity.class);
                intent.putExtra("market_id", marketId);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
            finish();
        }
    }

    public void onCommentsLoaded() {
    }

    /**
     * Clears the detail fragment's refreshRequested flag, which the popup's refresh row sets
     * before calling loadData when no data has been loaded yet.
     */
    public void resetDetailRefresh() {
        if (detailFragment != null) {
            detailFragment.refreshRequested = false;
        }
    }

    /**
     * Forwards to the detail fragment; if that fragment has not been created, the data is dropped.
     */
    public void setDetailData(List<String> converted) {
        if (detailFragment != null) {
            detailFragment.setDetailData(converted);
        }
    }

    public void setDetailExtra(List<String> vol) {
        if (detailFragment != null) {
            detailFragment.setDetailExtra(vol);
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps swipes from opening the drawer, and the drawer view's close
     * listener calls f(Gravity.END).
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerView = (KLineSettingDrawerView) findViewById(R.id.custom_drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);

        ViewGroup.LayoutParams layoutParams = drawerView.getLayoutParams();
        // Width is the screen width less 40dp; with a 1080px screen and dp2px(40) returning 120,
        // the drawer is 960px wide.
        layoutParams.width = UiUtils.getScreenSize().x - UiUtils.dp2px(40);
        drawerView.setLayoutParams(layoutParams);
        drawerView.setClose(new KLineSettingDrawerView.CloseListener() {
            @Override
            public void onClose() {
                drawerLayout.f(Gravity.END);
            }
        });

    }

    public void openDrawer() {
        drawerLayout.e(Gravity.RIGHT);
    }

    public void showMorePopup() {
        // The popup and its listeners are built once, on the first call, and then reused; later
        // calls only toggle the share row and show the popup again.
        if (morePopup == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.price_detail_pop_more, null, false);
            morePopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            shareLayout = (ViewGroup) v.findViewById(R.id.share);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailFragment != null) {
                        detailFragment.share();
                    }
                    morePopup.dismiss();
                }
            });
            v.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh depends on the tab: loaded detail data gets refresh(true), unloaded
                    // detail data gets refreshRequested set before loadData, and the comment tab
                    // calls its own refresh.
                    if (currentFragment != null && currentFragment instanceof PriceDetailFragment) {
                        if (detailFragment.isDataLoaded()) {
                            detailFragment.refresh(true);
                        } else {
                            detailFragment.refreshRequested = true;
                            detailFragment.loadData();
                        }
                    } else if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
                        commentFragment.refresh();

                    }
                    morePopup.dismiss();
                }
            });

            // The popup is focusable (the constructor's true), touchable and dismissed by outside
            // touches, with a fully transparent ColorDrawable as its background.
            morePopup.setTouchable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Sharing is offered only off the comment tab; the share row is hidden while comments are
        // shown.
        if (currentFragment != null && currentFragment instanceof PriceCommentFragment) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }
        // Anchored under the more button but shifted up by 20dp, so it overlaps the button.
        morePopup.showAsDropDown(more, 0, -UiUtils.dp2px(20));
    }


    /**
     * Receives CommentEvent posts on the main thread. Only type 1 acts: it switches to the comment
     * tab through the same steps as a tab click, except that the more button's icon is not
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(PriceDetailActivity.CommentEvent commentEvent) {
        if (commentEvent == null || commentEvent.getType() != 1) {
            return;
        }

        commonNavigator.a(1, 0, 0);
        commonNavigator.a(1);
        if (cachedFragments[1] == null) {
            commentFragment = PriceCommentFragment.newInstance(marketId);
            cachedFragments[1] = commentFragment;
        } else {
            switch (commentFragment.sortType) {
                case 0:
                    PageTracker.trackPage("quotes/market/detail/price/lastest");
                    break;
                default:
                    PageTracker.trackPage("quotes/market/detail/price/hottest");
            }
        }
        if (AppSession.getInstance().hasUnreadComment()) {
            AppSession.getInstance().setHasUnreadComment(false);
            updateCommentBadge();
        }
        showFragment(cachedFragments[1]);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }

    public ViewGroup getPictureLayout() {
        return picture_layout;
    }

    /**
     * Every call resets the shared Resources to a Configuration built by setToDefaults (fontScale
     * 1, among other defaults) before returning it, so strings, colors and dimensions read here
     * follow that default configuration.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Payload for commentSuccess; type 1 opens the comment tab and any other type is ignored.
     */
    public static class CommentEvent {
        int type;

        public CommentEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}

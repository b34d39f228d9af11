/*
 * Hosts the market-pair discussion screen: two tabs, hot and latest, each a
 * PriceCommentListFragment for the same coin and market, under a pull-to-refresh header, plus a
 * button for posting. newInstance stores the market id in the arguments, and onCreateView reads
 * it, looks up the pair's MarketPairConfig, then wires the tab titles, refresh header and post
 * button. getFragments builds both child pages from that config. Both refresh paths pass a reload
 * to whichever child is currently attached. mSelectIndex records the tab last picked by tapping
 * its title.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PriceCommentFragment extends InnerTabFragment implements OnRefreshListener {

  private FloatingActionButton addFab;

  private SmartRefreshLayout mRefreshLayout;

  /**
   * Index of the tab last chosen by tapping a title; it starts at 0 and is read through
   * getmSelectIndex.
   */
  public int mSelectIndex;

  private ClassicsHeader mClassicsHeader;

  /**
   * Market pair id from the arguments, passed on to each child page and to the publish screen.
   */
  private String marketId;

  /**
   * Looked up from the local config store by marketId; while null, no child pages are built and no
   * page-view event is sent.
   */
  private MarketPairConfig marketConfig;

  private List<Fragment> fragmentList = new ArrayList<>();

  /**
   * Kept so onRefresh and refresh can reach the children; both are replaced each time getFragments
   * runs.
   */
  private PriceCommentListFragment hotFragment;
  private PriceCommentListFragment latestFragment;

  public static PriceCommentFragment newInstance(String marketId) {
    PriceCommentFragment fragment = new PriceCommentFragment();
    Bundle bundle = new Bundle();
    // Stored with putSerializable but read back with getString in onCreateView, which works
    // because the value under this key is a String.
    bundle.putSerializable("id", marketId);
    fragment.setArguments(bundle);

    // Registers a first-level tracker tab keyed by the class's simple name, flagged true, before
    // the fragment is attached.
    TrackerFragmentUtils.getmInstance()
        .addFirstTab(PriceCommentFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), true));
    return fragment;
  }

  @Override
  public String markTrackerValue() {
    return "PriceCommentFragment";
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      marketId = arguments.getString("id");
    }
    // Done before super.onCreateView so marketConfig is already set for any getFragments call made
    // during the inherited setup.
    marketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
    View view = super.onCreateView(inflater, container, savedInstanceState);

    addFab = view.findViewById(R.id.add_fab);
    mRefreshLayout = view.findViewById(R.id.refresh_layout);


    // Set before initCustomCommenNavigator, which then replaces the navigator's adapter with the
    // titles and blue WrapPagerIndicator built below.
    this.setIndicatorType("LinePagerIndicator");
    initCustomCommenNavigator();

    // Casts the layout's refresh header, so the header in fragment_price_comment must be a
    // ClassicsHeader or this throws ClassCastException.
    mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
    mClassicsHeader.setEnableLastTime(false);
    mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
    mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
    mSelectIndex = 0;
    // Load-more is switched off at this level; only pull-down refresh is used here, and paging is
    // left to the child lists.
    mRefreshLayout.setEnableAutoLoadMore(false);
    mRefreshLayout.setEnableLoadMore(false);
    mRefreshLayout.setHeaderHeight(50.0F);
    mRefreshLayout.setOnRefreshListener(this);

    addFab.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        if (Config.getInstance().getUserIsLogin()) {
          // Posting rights are checked with the server on every tap: a failure shows the server
          // message, a reply whose canFeed is false shows no_permission, and only canFeed true
          // opens the publish screen for this market.
          GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
            @Override
            public void onTaskFinished(int type, String msg, GetCanPostArticleTask.CanPostDao data) {
              // The reply can arrive after the fragment is detached, when getContext and
              // getActivity may return null, so it is dropped then.
              if (!isAdded()) {
                return;
              }
              if (Result.isFail(type)) {
                Misc.showToast(getContext(), msg);
              } else {
                if (data.canFeed()) {
                  PublishEssayActivity.startActivity(getActivity(), null, 2,
                      marketId);
                } else {
                  Misc.showToast(getContext(), R.string.no_permission, Toast.LENGTH_SHORT);
                }
              }
            }
          }, null);
        } else {
          // Logged-out users are sent to the login screen and no permission request is made.
          Misc.goLoginScreen(getActivity());
        }
      }
    });
    return view;
  }

  private void initCustomCommenNavigator() {
    mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // The tab count follows the inherited page list, so with no marketConfig there are zero
        // tabs and mTabList is never indexed.
        return mFragmentList == null ? 0 : mFragmentList.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // Titles are looked up by the same index as the pages, so getTitles must list hot then
        // latest in the order getFragments adds them.
        simplePagerTitleView.setText(mTabList.get(index));
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView
            .setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
        // Chooses the dark or light stroke drawable from the saved theme preference.
        if (AppTheme.DARK == Config.getInstance().getThemePreference()) {
          simplePagerTitleView.setStrokeResId(R.drawable.shape_pager_title_view_dark);
        } else {
          simplePagerTitleView.setStrokeResId(R.drawable.shape_pager_title_view_light);
        }

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            // Moves the pager and records the index; this class sets mSelectIndex only here, so
            // swiping between pages does not change it.
            mViewPager.setCurrentItem(index);
            mSelectIndex = index;
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(getResources().getColor(R.color.blue));
        return indicator;
      }

    });
  }

  @Override
  protected List<Fragment> getFragments() {
    // Cleared first so a second call does not leave earlier pages ahead of the new ones; the same
    // list object is returned each time.
    if (fragmentList != null) {
      fragmentList.clear();
    }
    if (marketConfig != null) {
      // Hot is added before latest to match the title order; both get the coin symbol and market
      // id and differ only in type.
      hotFragment = new PriceCommentListFragment();
      latestFragment = new PriceCommentListFragment();
      fragmentList.add(hotFragment);
      Bundle hotArguments = new Bundle();
      hotArguments.putString("coin", marketConfig.getSymbol());
      hotArguments.putString("market_id", marketId);
      hotArguments.putString("type", PriceCommentListFragment.HOT_TYPE);
      hotFragment.setArguments(hotArguments);
      Bundle latestArguments = new Bundle();
      latestArguments.putString("coin", marketConfig.getSymbol());
      latestArguments.putString("type", PriceCommentListFragment.LATEST_TYPE);
      latestArguments.putString("market_id", marketId);
      latestFragment.setArguments(latestArguments);
      fragmentList.add(latestFragment);
    }
    return fragmentList;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_price_comment;
  }

  @Override
  protected String[] getTitles() {
    String[] titles = new String[] {
        getContext().getResources().getString(R.string.public_hot),
        getContext().getResources().getString(R.string.public_latest)
    };
    return titles;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshlayout) {
    // Runs on a pull gesture: it reloads each child that is currently added, then closes the
    // header after a 300 ms delay. Children not yet attached are skipped and keep their old data.
    if (mRefreshLayout != null) {
      mRefreshLayout.autoRefresh();
    }
    if (hotFragment != null && hotFragment.isAdded()) {
      hotFragment.onRefresh();
    }
    if (latestFragment != null && latestFragment.isAdded()) {
      latestFragment.onRefresh();
    }
    mRefreshLayout.finishRefresh(300);
  }

  @Override
  public void refresh() {
    // Same sequence as onRefresh for callers outside the pull gesture; here every refresh-layout
    // call is null-checked, so it can run before the view exists without touching the header.
    if (mRefreshLayout != null) {
      mRefreshLayout.autoRefresh();
    }
    if (hotFragment != null && hotFragment.isAdded()) {
      hotFragment.onRefresh();
    }
    if (latestFragment != null && latestFragment.isAdded()) {
      latestFragment.onRefresh();
    }
    if (mRefreshLayout != null) {
      mRefreshLayout.finishRefresh(300);
    }
  }

  @Override
  public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    // A page-view event is sent only when the tab becomes visible and the config is known;
    // trade_name joins coin and currency, so BTC and USDT give BTC/USDT.
    if (isVisibleToUser && marketConfig != null) {
      BKSensorsManager.sendEvent("MarketDetailPageview",
          BKSensorsManager.getMarkerString(
              "secondary_pagetype", "comments"),
          BKSensorsManager
              .getMarkerString("exchange", marketConfig.getSiteNameEn()),
          BKSensorsManager.getMarkerString("trade_name",
              marketConfig.getMarketCoin() + "/" + marketConfig.getMarketCurrency()));
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  protected boolean getTabIsWeight() {
    return false;
  }

  @Override
  protected boolean setViewPagerLimitEnable() {
    return false;
  }

  @Override
  public boolean hasChildNodes() {
    return true;
  }

  /**
   * Returns the tab index last chosen by a title tap.
   */
  public int getmSelectIndex() {
    return mSelectIndex;
  }
}

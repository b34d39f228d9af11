/*
 * Shows the tickers of one exchange, whose id comes from the "exchange" Intent extra, in a pager
 * with a scrollable tab strip. mTabList and mFragmentList are parallel lists: the title at index i
 * labels the fragment at index i. onCreate seeds both with an "ALL" tab before initView binds the
 * adapter and navigator to them. Later tabs arrive through refreshViewPager. Page changes are
 * broadcast on the default EventBus as a Message.
 */
package com.ralrinia.app.main.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.fragment.ExchangeTickerListFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class ExchangeActivity extends BaseActivity {
	
	/**
	 * Shared with TabPagerAdapter and the navigator's getCount, so entries added here show up
	 * after their notifyDataSetChanged calls.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private TabPagerAdapter mTabPagerAdapter;
	private CustomViewPager mViewPager;
	
	private MagicIndicator mMagicIndicator;
	private CommonNavigator mCommonNavigator;
	
	/**
	 * Must stay the same length as mFragmentList, because getTitleView indexes it with positions
	 * counted from the fragment list.
	 */
	private ArrayList<String> mTabList = new ArrayList<>();
	
	private String exchange;
	
	/**
	 * Last tab tapped; only taps on the tab strip update it, while swipes go through
	 * onPageSelected instead.
	 */
	private int mCurrentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exchange);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView titleText = (TextView) findViewById(R.id.title);
		exchange = getIntent().getStringExtra("exchange");
		// The title falls back to the raw exchange id when the stored site title is empty.
		String exchangeName = BKMarketConfigDBManager.getInstance().getSite(exchange).getTitle();
		if(!Misc.isEmptyOrNull(exchangeName)) {
			titleText.setText(exchangeName);
		}else {
			titleText.setText(exchange);
		}
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Tab 0 is always the "ALL" list; refreshViewPager relies on this and skips the first
		// entry it is given.
		mTabList.add(getString(R.string.public_all_posts));
		mFragmentList.add(ExchangeTickerListFragment.newInstance("ALL", exchange));
		
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				AllSearchActivity.startActivity(ExchangeActivity.this, 0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		initView();
	}

	@Override
	@SensorsDataInstrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button acts (hides the keyboard and finishes), yet every menu item is
		// reported as handled by returning true.
		switch (item.getItemId()) {
		case android.R.id.home:
			Misc.hideKeyboard(this);
			this.finish();
		}
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return true;
	}
	
	private void initView() {
		mViewPager = (CustomViewPager)findViewById(R.id.viewpager);
		
		mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		
		mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mTabPagerAdapter);
		
		mCommonNavigator = new CommonNavigator(this);
		mCommonNavigator.setAdjustMode(false);
		mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
			
			@Override
			public int getCount() {
				// The tab count comes from the fragment list, not from mTabList.
				return mFragmentList == null ? 0 : mFragmentList.size();
			}
			
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTabList.get(index));
                titleView.setNormalColor(getResources().getColor((Misc.getThemeResource(context, R.attr.text_secondary))));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setTextSize(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                    	mViewPager.setCurrentItem(index);
                    	// Called after switching pages, so it can tell whether the tab tapped is
                    	// the one already shown.
                    	setCurrentRefresh(index);
                    	SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return titleView;
			}
			
			@Override
			public IPagerIndicator getIndicator(Context context) {
				WrapPagerIndicator indicator = new WrapPagerIndicator(context);
				indicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));
				indicator.setVerticalPadding(3);
				return indicator;
			}
		});
		mMagicIndicator.setNavigator(mCommonNavigator);
		
		ViewPagerHelper.bind(mMagicIndicator, mViewPager);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Each selection is posted as a Message with what = 1 and arg1 = the new page
				// index, for any EventBus subscriber that tracks the visible tab.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				EventBus.getDefault().post(msg);
			}
		});
		
	}
	
	/**
	 * A second tap on the current tab refreshes it: tapping tab 2 while mCurrentPosition is 2
	 * calls refresh() on an IRefreshable fragment, and tapping tab 3 just records 3.
	 */
	private void setCurrentRefresh(int position) {
		Fragment fragment = mTabPagerAdapter.getItem(position);
		if (fragment instanceof IRefreshable && mCurrentPosition == position) {
			((IRefreshable) fragment).refresh();
		}
		mCurrentPosition = position;
	}
	
	/**
	 * Index 0 of the list is skipped because the "ALL" tab already exists; for example ["All",
	 * "BTC", "USDT"] appends two tabs, while a list of one or zero entries changes nothing.
	 */
	public void refreshViewPager(List<String> list) {
		if(list.size() <= 1) return;
		for (int i = 1; i < list.size(); ++i) {
			mTabList.add(list.get(i));
			mFragmentList.add(ExchangeTickerListFragment.newInstance(list.get(i), exchange));
		}

		// Both the tab strip and the pager adapter are notified, so the titles and pages stay in
		// step.
		mCommonNavigator.notifyDataSetChanged();
		mTabPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers affect the tab titles.
	 */
	public ArrayList<String> getmTabList(){
		return mTabList;
	}
	
	/**
	 * An empty or null id starts nothing.
	 */
	public static void startActivity(Context context, String exchangeId) {
		if(Misc.isEmptyOrNull(exchangeId)) {
			return;
		}
		Intent intent = new Intent(context, ExchangeActivity.class);
		intent.putExtra("exchange", exchangeId);
		context.startActivity(intent);
	}

}

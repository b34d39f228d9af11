/*
 * Shows main and secondary indicators as two tabs, each an IndexListFragment built with type 1 or
 * 2 inside a ViewPager tied to a tab strip. onCreate fills the two tab titles before setupTabs
 * builds the navigator adapter that reads them. The save button calls save on both fragments and
 * then closes the screen.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.databinding.ActivityIndexSortBinding;
import com.ralrinia.app.fragment.IndexListFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 指标排序
 */
public class IndexSortActivity extends BaseActivity {

	private ActivityIndexSortBinding binding;
	/**
	 * Index 0 is the main title and index 1 the secondary title, in the same order as the
	 * fragments added in setupTabs.
	 */
	private List<String> titles = new ArrayList<>();
	/**
	 * Both fragments are kept as fields so the save button can reach them after setupTabs creates
	 * them.
	 */
	private IndexListFragment mainFragment;
	private IndexListFragment secondaryFragment;
	private CommonNavigator navigator;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, IndexSortActivity.class));
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_index_sort);
		titles.add( getResources().getString(R.string.kchart_period_indicator_selector_title_main));
		titles.add(getResources().getString(R.string.kchart_period_indicator_selector_title_seconary));
		setSupportActionBar(binding.toolbar);
		getSupportActionBar().c(true);
		getSupportActionBar().d(false);
		binding.saveButton.setOnClickListener(new SafeClickListener() {
			@Override public void onSafeClick(View v) {
				// Both fragments are set by setupTabs during onCreate. The main list is saved
				// first, then the secondary one, and only then does the screen finish.
				if(secondaryFragment != null && mainFragment != null) {
					mainFragment.save();
					secondaryFragment.save();
					finish();
				}
			}
		});
		// Must run after titles is filled, since getCount and getTitleView read it.
		setupTabs();
	}

	private void setupTabs() {
		navigator = new CommonNavigator(this);
		// With adjust mode on and every title weight at 1.0, the two tabs split the strip width
		// equally.
		navigator.setAdjustMode(true);
		CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
			@Override public int getCount() {
				// Returns 0 when titles is null, so the strip would show no tabs rather than
				// throw.
				return titles == null ? 0 : titles.size();
			}

			@Override public IPagerTitleView getTitleView(Context context, final int index) {
				// The color-transition title fades between the grey normal color and the white
				// selected color as the pager scrolls.
				SimplePagerTitleView title = new ColorTransitionPagerTitleView(context);
				title.setText(titles.get(index));
				title.setNormalColor(Color.parseColor("#FF7A7F9E"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size_medium));
				title.setSelectedColor(getResources().getColor(R.color.white));
				title.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Moves the strip to the tapped tab, then smooth-scrolls the pager to the
						// same index.
						navigator.a(index);
						binding.viewPager.setCurrentItem(index, true);
					}
				});
				// 15dp of horizontal padding on each side, converted to pixels.
				title.setPadding(UiUtils.dp2px(15), 0, UiUtils.dp2px(15), 0);
				return title;
			}

			@Override public float getTitleWeight(Context context, int index) {
				return 1.0f;
			}

			@Override public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setRoundRadius(10.0f);
				indicator.setColors(getResources().getColor(R.color.main_tab_blue));
				indicator.setMode(1);
				return indicator;
			}
		};
		navigator.setAdapter(adapter);
		binding.magicIndicator.setNavigator(navigator);
		// Fragment order here, main then secondary, must match titles so each tab shows its own
		// list.
		List<Fragment> fragments = new ArrayList<>();
		mainFragment = IndexListFragment.newInstance(1);
		secondaryFragment = IndexListFragment.newInstance(2);
		fragments.add(mainFragment);
		fragments.add(secondaryFragment);
		TabPagerAdapter pager = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		binding.viewPager.setAdapter(pager);
		// Links the strip and the pager so swiping the pages moves the tab highlight as well.
		ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
	}


	/**
	 * Together with supportNight, keeps this screen on AppThemeDark with no night variant.
	 */
	@Override
	protected int getDefaultTheme() {
		return R.style.AppThemeDark;
	}

	@Override
	protected boolean supportNight() {
		return false;
	}
}

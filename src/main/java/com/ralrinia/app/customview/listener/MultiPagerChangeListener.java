/*
 * Keeps a second ViewPager and a CardPagerAdapter in step with the pager this listener watches,
 * and updates a title and a layout's visibility for the chosen page. Each selection moves the
 * linked pager to the same index, tells the adapter the new position and redraws it. The scroll
 * callbacks do nothing.
 */
package com.ralrinia.app.customview.listener;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CardPagerAdapter;

public class MultiPagerChangeListener implements ViewPager.OnPageChangeListener {

  private ViewPager linkViewPager;
  private ViewPager selfViewPager;
  private CardPagerAdapter cardPagerAdapter;
  private TextView mTitle;
  private LinearLayout mManagerLayout;
  private int pos;
  private Context mContext;

  public MultiPagerChangeListener(Context context, ViewPager pagerActivity,
                                  ViewPager friendCircleListActivityPager, CardPagerAdapter cardPagerAdapter,
                                  TextView textview, LinearLayout layout) {
    this.mContext = context;
    // Mind the argument order: the third argument becomes the linked pager that follows
    // selections.
    this.linkViewPager = friendCircleListActivityPager;
    this.selfViewPager = pagerActivity;
    this.cardPagerAdapter = cardPagerAdapter;
    this.mTitle = textview;
    this.mManagerLayout = layout;

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    pos = position;
    linkViewPager.setCurrentItem(position);
    cardPagerAdapter.setCurrencyPosition(pos);
    cardPagerAdapter.notifyDataSetChanged();

    // Pages 1 and 2 show their own titles and hide the manager layout with INVISIBLE, which keeps
    // its space. Every other index, page 0 included, shows the token title and makes the layout
    // visible.
    if (pos == 1) {
      mTitle.setText(mContext.getResources().getString(R.string.wallet_trade_coin));
      mManagerLayout.setVisibility(View.INVISIBLE);
    } else if (pos == 2) {
      mTitle.setText(mContext.getResources().getString(R.string.wallet_praise_coin));
      mManagerLayout.setVisibility(View.INVISIBLE);
    } else {
      mTitle.setText(mContext.getResources().getString(R.string.public_token));
      mManagerLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}

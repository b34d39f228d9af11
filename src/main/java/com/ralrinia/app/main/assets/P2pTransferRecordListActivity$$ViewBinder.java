/*
 * Fills each view field of a P2pTransferRecordListActivity from its layout and empties those
 * fields again. bind looks up every id through the ButterKnife finder and casts the view to the
 * field's type. unbind nulls the same eleven fields, so the binder keeps no views after teardown.
 */
package com.ralrinia.app.main.assets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The type bound ties this binder to the activity class or a subclass, which lets it write the
 * activity's package-private fields directly.
 */
public class P2pTransferRecordListActivity$$ViewBinder<T extends P2pTransferRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; findRequiredView fails with the quoted
    // field description when an id is absent from the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.address_icon, "field 'mAddressIcon'");
    target.mAddressIcon = finder.castView(view, R.id.address_icon, "field 'mAddressIcon'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    // The date picker field is declared as a plain View, so it is assigned without a cast.
    target.btnDatePick = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'");
    target.mChooseTime = finder.castView(view, R.id.choose_time, "field 'mChooseTime'");
    view = finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'");
    target.mCoinIcon = finder.castView(view, R.id.coin_icon, "field 'mCoinIcon'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'mCoinName'");
    target.mCoinName = finder.castView(view, R.id.coin_name, "field 'mCoinName'");
    view = finder.findRequiredView(source, R.id.choose_coin, "field 'mChooseCoin'");
    target.mChooseCoin = finder.castView(view, R.id.choose_coin, "field 'mChooseCoin'");
    view = finder.findRequiredView(source, R.id.choose_coin_default, "field 'mChooseCoinDefault'");
    target.mChooseCoinDefault = finder.castView(view, R.id.choose_coin_default, "field 'mChooseCoinDefault'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind filled, so a field added to bind needs its own null line
    // here too.
    target.mTitle = null;
    target.mAddressIcon = null;
    target.mRecyclerView = null;
    target.btnDatePick = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.mChooseTime = null;
    target.mCoinIcon = null;
    target.mCoinName = null;
    target.mChooseCoin = null;
    target.mChooseCoinDefault = null;
  }
}

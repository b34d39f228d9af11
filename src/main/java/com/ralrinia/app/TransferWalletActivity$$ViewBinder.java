/*
 * Connects each view field of a TransferWalletActivity to its view in the activity's layout, and
 * disconnects them again. bind looks up every id through the supplied finder, which requires the
 * view to exist and casts it to the field's declared type. The field name goes into each failure
 * message. unbind sets the same twenty fields back to null. The activity calls ButterKnife.bind in
 * onCreate right after setContentView, so the layout is in place before bind looks anything up.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.util.ExtendedWebView;

/**
 * Generic over T so one binder serves TransferWalletActivity and any subclass; it writes directly
 * to the activity's package-visible fields, which is why those fields carry no access modifier.
 */
public class TransferWalletActivity$$ViewBinder<T extends TransferWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The id and field description are passed twice: findRequiredView uses them to report a view
    // missing from the layout, and castView to report a view of the wrong class.
    target.mToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mFromText = finder.castView(finder.<View>findRequiredView(source, R.id.from_text, "field 'mFromText'"), R.id.from_text, "field 'mFromText'");
    target.mToText = finder.castView(finder.<View>findRequiredView(source, R.id.to_text, "field 'mToText'"), R.id.to_text, "field 'mToText'");
    target.mSwitchImg = finder.castView(finder.<View>findRequiredView(source, R.id.switch_img, "field 'mSwitchImg'"), R.id.switch_img, "field 'mSwitchImg'");
    target.mDirectionLayout = finder.castView(finder.<View>findRequiredView(source, R.id.direction_layout, "field 'mDirectionLayout'"), R.id.direction_layout, "field 'mDirectionLayout'");
    target.mCoinNameText = finder.castView(finder.<View>findRequiredView(source, R.id.coin_name_text, "field 'mCoinNameText'"), R.id.coin_name_text, "field 'mCoinNameText'");
    target.mCoinNameLayout = finder.castView(finder.<View>findRequiredView(source, R.id.coin_name_layout, "field 'mCoinNameLayout'"), R.id.coin_name_layout, "field 'mCoinNameLayout'");
    target.mCoinTitleText = finder.castView(finder.<View>findRequiredView(source, R.id.coin_title_text, "field 'mCoinTitleText'"), R.id.coin_title_text, "field 'mCoinTitleText'");
    target.mAmount = finder.castView(finder.<View>findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
    target.mAmountInput = finder.castView(finder.<View>findRequiredView(source, R.id.amount_input, "field 'mAmountInput'"), R.id.amount_input, "field 'mAmountInput'");
    target.mNameHint = finder.castView(finder.<View>findRequiredView(source, R.id.name_hint, "field 'mNameHint'"), R.id.name_hint, "field 'mNameHint'");
    target.mAllText = finder.castView(finder.<View>findRequiredView(source, R.id.all_text, "field 'mAllText'"), R.id.all_text, "field 'mAllText'");
    target.mLayoutAmount = finder.castView(finder.<View>findRequiredView(source, R.id.layout_amount, "field 'mLayoutAmount'"), R.id.layout_amount, "field 'mLayoutAmount'");
    target.mCanTransferAmount = finder.castView(finder.<View>findRequiredView(source, R.id.can_transfer_amount, "field 'mCanTransferAmount'"), R.id.can_transfer_amount, "field 'mCanTransferAmount'");
    target.mConfirm = finder.castView(finder.<View>findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
    // mLineAmount is declared as a plain View, so the found view is assigned without a cast.
    target.mLineAmount = finder.<View>findRequiredView(source, R.id.line_amount, "field 'mLineAmount'");
    target.mQuestion = finder.castView(finder.<View>findRequiredView(source, R.id.question, "field 'mQuestion'"), R.id.question, "field 'mQuestion'");
    target.mTransferLimitWebView = finder.castView(finder.<View>findRequiredView(source, R.id.transfer_limit, "field 'mTransferLimitWebView'"), R.id.transfer_limit, "field 'mTransferLimitWebView'");
    target.mLayoutFrom = finder.castView(finder.<View>findRequiredView(source, R.id.layout_from, "field 'mLayoutFrom'"), R.id.layout_from, "field 'mLayoutFrom'");
    target.mLayoutTo = finder.castView(finder.<View>findRequiredView(source, R.id.layout_to, "field 'mLayoutTo'"), R.id.layout_to, "field 'mLayoutTo'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views; any use of a field after
    // this and before a new bind sees null.
    target.mToolbar = null;
    target.mFromText = null;
    target.mToText = null;
    target.mSwitchImg = null;
    target.mDirectionLayout = null;
    target.mCoinNameText = null;
    target.mCoinNameLayout = null;
    target.mCoinTitleText = null;
    target.mAmount = null;
    target.mAmountInput = null;
    target.mNameHint = null;
    target.mAllText = null;
    target.mLayoutAmount = null;
    target.mCanTransferAmount = null;
    target.mConfirm = null;
    target.mLineAmount = null;
    target.mQuestion = null;
    target.mTransferLimitWebView = null;
    target.mLayoutFrom = null;
    target.mLayoutTo = null;
  }
}

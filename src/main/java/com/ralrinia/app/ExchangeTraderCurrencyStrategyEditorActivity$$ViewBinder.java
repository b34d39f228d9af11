/*
 * Connects the editor activity's fields and handlers to the views in its inflated layout. bind
 * looks up each view by id through the supplied finder, casts it to the field's widget type and
 * stores it on the target. For the submit button and the three spinners it also installs listeners
 * that forward events to the target's handler methods. unbind clears every field that bind
 * assigned, so the two must change together when a view is added or removed. bind must run after
 * the layout is set, because every lookup is for a required view.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeTraderCurrencyStrategyEditorActivity$$ViewBinder<T extends ExchangeTraderCurrencyStrategyEditorActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each view is found and cast before any listener is attached to it, so a missing id or a wrong
   * widget type fails during binding rather than when an event arrives. The quoted strings name
   * the field and method, and the finder uses them to describe the view if the lookup or cast
   * fails.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View submitView = (View)finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = ((Button)finder.castView(submitView, R.id.submit, "field 'mSubmit'"));
    // The debouncing listener collapses clicks that arrive before the previous one has finished
    // into a single call, so a rapid double tap runs onSubmitClick once.
    submitView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onSubmitClick();
      }
    });
    // A change in the currency spinner calls onPriceReferenceSelect, which reloads the reference
    // markets for the new currency. No position is passed, because the target reads the spinner
    // itself.
    View currencyView = (View)finder.findRequiredView(source, R.id.currency_select, "field 'mCurrencySelect' and method 'onPriceReferenceSelect'");
    target.mCurrencySelect = ((Spinner)finder.castView(currencyView, R.id.currency_select, "field 'mCurrencySelect'"));
    ((AdapterView)currencyView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        target.onPriceReferenceSelect();
      }

      // Clearing the selection is ignored on all three spinners; their handlers run only when an
      // item is chosen.
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    target.mAdTitle = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitle'"), R.id.ad_title, "field 'mAdTitle'"));
    target.mAdDesc = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.ad_desc, "field 'mAdDesc'"), R.id.ad_desc, "field 'mAdDesc'"));
    target.mLabelBasis = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.label_basis, "field 'mLabelBasis'"), R.id.label_basis, "field 'mLabelBasis'"));
    // The reference spinner forwards to onReferenceSelect, which reads the chosen market from the
    // spinner and schedules a recalculation.
    View referenceView = (View)finder.findRequiredView(source, R.id.reference_select, "field 'mReferenceSelect' and method 'onReferenceSelect'");
    target.mReferenceSelect = ((Spinner)finder.castView(referenceView, R.id.reference_select, "field 'mReferenceSelect'"));
    ((AdapterView)referenceView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        target.onReferenceSelect();
      }

      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    target.mTotalPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.total_price, "field 'mTotalPrice'"), R.id.total_price, "field 'mTotalPrice'"));
    target.mRank = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.rank, "field 'mRank'"), R.id.rank, "field 'mRank'"));
    target.mRankTip = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.rank_tip, "field 'mRankTip'"), R.id.rank_tip, "field 'mRankTip'"));
    // Only the sign spinner passes the position on, because onSignSelect picks its hint by
    // position. The activity later sets its own listener on this spinner, and since an AdapterView
    // holds a single item-selected listener, that one takes the place of this one.
    View signView = (View)finder.findRequiredView(source, R.id.sign, "field 'mSign' and method 'onSignSelect'");
    target.mSign = ((Spinner)finder.castView(signView, R.id.sign, "field 'mSign'"));
    ((AdapterView)signView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        target.onSignSelect(position);
      }

      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    target.mFloatRatio = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.float_ratio, "field 'mFloatRatio'"), R.id.float_ratio, "field 'mFloatRatio'"));
    target.mPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.price, "field 'mPrice'"), R.id.price, "field 'mPrice'"));
    target.mIncrease = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.increase, "field 'mIncrease'"), R.id.increase, "field 'mIncrease'"));
    target.mMin = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.min, "field 'mMin'"), R.id.min, "field 'mMin'"));
    target.mMax = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.max, "field 'mMax'"), R.id.max, "field 'mMax'"));
    target.mLowPrice = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.low_price, "field 'mLowPrice'"), R.id.low_price, "field 'mLowPrice'"));
    target.content = ((ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'"));
    target.mUnitPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unit_price, "field 'mUnitPrice'"), R.id.unit_price, "field 'mUnitPrice'"));
    target.mRankBest = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.rank_best, "field 'mRankBest'"), R.id.rank_best, "field 'mRankBest'"));
    target.mPriceTxt = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.price_txt, "field 'mPriceTxt'"), R.id.price_txt, "field 'mPriceTxt'"));
    target.mUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unit, "field 'mUnit'"), R.id.unit, "field 'mUnit'"));
    target.mCoinNow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.coin_now, "field 'mCoinNow'"), R.id.coin_now, "field 'mCoinNow'"));
    target.mUnitOne = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unit_one, "field 'mUnitOne'"), R.id.unit_one, "field 'mUnitOne'"));
    target.mUnitTwo = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unit_two, "field 'mUnitTwo'"), R.id.unit_two, "field 'mUnitTwo'"));
  }

  /**
   * Drops the view references that bind stored, so the target no longer holds views. Listeners
   * already attached to those views stay in place.
   */
  public void unbind(T target)
  {
    target.mSubmit = null;
    target.mCurrencySelect = null;
    target.mAdTitle = null;
    target.mAdDesc = null;
    target.mLabelBasis = null;
    target.mReferenceSelect = null;
    target.mTotalPrice = null;
    target.mRank = null;
    target.mRankTip = null;
    target.mSign = null;
    target.mFloatRatio = null;
    target.mPrice = null;
    target.mIncrease = null;
    target.mMin = null;
    target.mMax = null;
    target.mLowPrice = null;
    target.content = null;
    target.mUnitPrice = null;
    target.mRankBest = null;
    target.mPriceTxt = null;
    target.mUnit = null;
    target.mCoinNow = null;
    target.mUnitOne = null;
    target.mUnitTwo = null;
  }
}

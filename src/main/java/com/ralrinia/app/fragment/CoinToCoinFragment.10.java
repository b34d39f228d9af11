package com.ralrinia.app.fragment;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.dialog.ExplainDialog;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.security.Signature;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage
        , TradeTypeDialog.TradeTypeCallback {

    private EditText mNewAmountEdit, mCurrencyEdit;
    private TradeEditText mOrigAmountEdit;
    private RequestButton mSubmit;

    private IndicatorSeekBar volSeekBar;
    private TextView tradeType;

    private FrameLayout mIcMore;
    private CoinInputFilter mAmountFilter;

    private LinearLayout mVolumeLayout, mExEditLayout;
    private IceOrderInputView mIceInputLayout;
    private TWAPOrderView mTWAPOrderLayout;

    private FullStopInputView mFullStopLayout;
    private LinearLayout mMarketInputLayout;
    private TextView mMarketPriceHint;
    private TextView mIcMoreRedDot;
    private OrderBookView mOrderBookView;
    private double mCurrentCurrencyBalance, mCurrentSymbolBalance;

    private TradePair mCurrentTradePair;
    private TradeType mTradeType;

    private int mCurrentTradeType = 1;
    private String mCurrentTradeTypeString = "";

    private PopupWindow mCoinToCoinPopWindow;

    private boolean mIsUserClick = false;

    private Signature signature = null;

    public void subTradeOrder() {

        // Subscribes only when the page is shown and a user is logged in. Cancelling below is sent
        // unconditionally.
        if (!isVisibleToUser() || !Config.getInstance().getUserIsLogin()) {
            return;
        }
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("sub", "trade_order_all");
            subJson.put("type", "add");
            // "1" requests compressed messages
            subJson.put("deflate", "1");
            sendText(subJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void unSubTradeOrder() {
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("sub", "trade_order_all");
            subJson.put("type", "cancel");

            sendText(subJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the positions of the first and last visible items
     *
     * @param mLayoutMgr Layout Manager for Recyclerview
     * @return the first and the last visible item position
     */
    private int[] findRangeLinear(LinearLayoutManager mLayoutMgr) {
        // Both values are -1 (RecyclerView.NO_POSITION) when nothing is visible.
        int firstItem = mLayoutMgr.findFirstVisibleItemPosition();
        int lastItem = mLayoutMgr.findLastVisibleItemPosition();
        return new int[]{firstItem, lastItem};
    }

    /**
     * The intercept flag carries the ACTION_DOWN decision through the rest of the gesture, so MOVE
     * and UP events are consumed too when login or unlock was required. Without it, those events
     * would reach the view after the login screen or unlock prompt was opened.
     */
    private View.OnTouchListener getIsLoginListener() {
        return new View.OnTouchListener() {
            boolean intercept = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(getContext());
                        intercept = true;

                        return true;
                    } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        intercept = true;

                        return true;
                    }
                    // Reset on each ACTION_DOWN so a gesture started after logging in or unlocking
                    // is passed through to the view.
                    this.intercept = false;
                }
                return this.intercept;

            }
        };
    }

    /**
     * Returning true consumes the long click while logged out or locked, so no long-press action
     * on the input runs; false lets the default handling proceed.
     */
    private View.OnLongClickListener getIsLoginLongListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    return true;
                } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Only success paths continue. They call verify with position -1 and an empty order id, so no
     * order cancel follows the unlock.
     */
    public synchronized void verifyLockExchange() {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature _signature) {
                verify(null, _signature, -1, "");
            }

            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null, -1, "");
            }

            @Override
            public void onFailed(int what, String message) {
            }

        }).verify();
    }

    /**
     * A position of 0 or more together with a non-empty orderId cancels that order in the child
     * order list after a successful unlock. Otherwise only the unlock is performed.
     */
    public synchronized void verify(final String password, final Signature _signature, final int position,
                                    final String orderId) {
        SecurityPasswordConfirmTask.execute(password, _signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int id, String message, Void data) {
                if (!isAdded()) {
                    // Don't continue if the fragment is no longer attached
                    return;
                }

                // The unlock type is reported as password only when a password was given and no
                // signature. Every other combination counts as touch. Success is id == 0, and the
                // raw id is always sent as the fail reason.
                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type",
                                !Misc.isEmptyOrNull(password) && _signature == null ?
                                        "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", id == 0 ?
                                "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(id)));

                if (Result.isFail(id)) {
                    Misc.showToast(getActivity(), message);
                } else {
                    // Unlock after successful verification
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);

                    if (position >= 0 && !Misc.isEmptyOrNull(orderId) && getChildOrderListFragment() != null) {
                        getChildOrderListFragment().cancelOrder(position, orderId);
                    }

                    if (mCurrentTradePair != null) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE,
                                                   GoogleAnalystics.UNLOCK,
                                                   mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair
                                                           .getCurrency(), ConvertUtils
                                                           .stringToLong(mCurrentTradePair.getId(), 0));
                    }

                    // Refresh the buy/sell button text after unlocking
                    if (mTradeType.equals(TradeType.BUY)) {
                        // The symbol is appended with a leading space, for example "Buy BTC". It
                        // is left out when the pair or its symbol is missing.
                        mSubmit.setDefaultText(
                                new StringBuilder().append(getResources().getString(R.string.spot_trade_buy))
                                        .append(mCurrentTradePair == null ||
                                                Misc.isEmptyOrNull(mCurrentTradePair.getSymbol()) ? "" : " " +
                                                mCurrentTradePair.getSymbol()).toString());
                    } else if (mTradeType.equals(TradeType.SELL)) {
                        mSubmit.setDefaultText(
                                new StringBuilder().append(getResources().getString(R.string.spot_sell_button))
                                        .append(mCurrentTradePair == null ||
                                                Misc.isEmptyOrNull(mCurrentTradePair.getSymbol()) ? "" : " " +
                                                mCurrentTradePair.getSymbol()).toString());
                    }

                    // Offer to enable fingerprint unlock
                    if (!Misc.isEmptyOrNull(password)) {
                        // Not offered when unlocking with a fingerprint
                        if (_signature == null) {
                            BiometricPromptManager mManager = BiometricPromptManager.from(getActivity());
                            if (mManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !mManager.isBiometricSettingEnable()) {
                                BkDialogUtils.BKOpenFingerDialog(getActivity(), mManager, password);
                            }
                        }
                    }

                    // The stored balances are reapplied so the balance-dependent views reflect the
                    // unlocked state.
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, false);
                }
            }
        }, getActivity());
    }

    /**
     * This grows the currency text from 14dp to its current size in dp over 500ms. The overshoot
     * briefly exceeds the final size. mIsUserClick is cleared on every frame.
     */
    private void animatePopIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(14,
                                                       Misc.pxToDp((int) mCurrencyEdit.getTextSize()));
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCurrencyEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
                mCurrencyEdit.invalidate();
                mIsUserClick = false;
            }
        });
        animator.start();
    }

    @Override
    public void selectedTradeType(String name, String order_name) {
        selectedTradeType(name, order_name,true);
    }

    /**
     * name must be a numeric string: Integer.parseInt throws NumberFormatException otherwise. An
     * empty order_name keeps the current label text.
     */
    public void selectedTradeType(String name, String order_name,boolean isEnterTriggerDialog) {
        mCurrentTradeType = Integer.parseInt(name);
        mCurrentTradeTypeString = order_name;
        // Show the input layouts for the selected trade type
        switchExchangeType(mCurrentTradeType,isEnterTriggerDialog);
        if (!Misc.isEmptyOrNull(mCurrentTradeTypeString)) {
            tradeType.setText(mCurrentTradeTypeString);
        }
    }

    /**
     * Types 1 and 7 share one layout. A type not listed here changes no visibility, but the hint
     * refresh and stop-loss/take-profit update below still run.
     */
    private void switchExchangeType(int type, boolean isEnterTriggerDialog) {
        switch (type) {
            case 1:
            case 7:
                volSeekBar.setVisibility(View.VISIBLE);
                mVolumeLayout.setVisibility(View.VISIBLE);
                mMarketInputLayout.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mMarketPriceHint.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;

            case 2://Market price
                volSeekBar.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the volume row's space, so the layout height
                // does not jump when switching to market.
                mVolumeLayout.setVisibility(View.INVISIBLE);
                mMarketInputLayout.setVisibility(View.VISIBLE);
                mMarketPriceHint.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 3://Iceberg order
                volSeekBar.setVisibility(View.GONE);
                mVolumeLayout.setVisibility(View.GONE);
                // The trade type and hint symbols are set before lazyInit, so the iceberg view
                // initialises with the current side and pair.
                mIceInputLayout.setCurrentTradeType(mTradeType);
                if (mCurrentTradePair != null) {
                    mIceInputLayout.changeIceHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                }
                mMarketInputLayout.setVisibility(View.GONE);
                mIceInputLayout.setVisibility(View.VISIBLE);
                mIceInputLayout.lazyInit();
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 4:
                volSeekBar.setVisibility(View.VISIBLE);
                mVolumeLayout.setVisibility(View.GONE);
                mMarketInputLayout.setVisibility(View.GONE);
                mMarketPriceHint.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.VISIBLE);
                mFullStopLayout.lazyInit();
                // The explanation dialog is shown only when entering from the trade type dialog
                // and the config still asks for it.
                if (isEnterTriggerDialog && Config.getInstance().getNeedShowExplain()) {//Explanation dialog, shown while still needed
                    showExplainDialog();
                }
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 6:
                mTWAPOrderLayout.setVisibility(View.VISIBLE);
                mTWAPOrderLayout.lazyInit();
                // lazyInit runs before the trade type is set here, the reverse of the iceberg
                // case.
                mTWAPOrderLayout.setCurrentTradeType(mTradeType);
                volSeekBar.setVisibility(View.GONE);
                mVolumeLayout.setVisibility(View.GONE);
                mIceInputLayout.setVisibility(View.GONE);
                mMarketInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                break;
        }

        // Switching the trade type refreshes the hint text and clears the amount input
        refreshEditHint(type, true);

        changeStopLossAndProfitCheckButton();

    }

    /**
     * The post is delayed 300ms so the edit area has been laid out after visibility changes before
     * its measured height is read. The layout is null-checked again because it may be cleared by
     * then.
     */
    private void reSetOrderBookHeight() {

        if (null == mExEditLayout || !isVisibleToUser()) {
            return;
        }
        mExEditLayout.postDelayed(new Runnable() {
            public void run() {
                if (mOrderBookView != null) {
                    mOrderBookView.reSetOrderBookViewHeight(mExEditLayout == null ? 0 :
                            mExEditLayout.getMeasuredHeight());
                }
            }
        }, 300);
    }

    public void showExplainDialog() {
        ExplainDialog mDialog = new ExplainDialog(getActivity());
        mDialog.show();
    }

    public void refreshEditHint(int mExchangeType) {
        refreshEditHint(mExchangeType, false);
    }

    /**
     * Refresh hint text
     * @param isEmpty when true, the amount input is cleared
     */
    public void refreshEditHint(int mExchangeType, boolean isEmpty) {
        // Nothing is refreshed, including the input filter, until both the pair and the trade side
        // are known.
        if (mCurrentTradePair == null || mTradeType == null) {
            return;
        }
        switch (mExchangeType) {
            case 2: {
                // The amount is cleared when asked to, or when it is already empty. A typed value
                // survives a hint-only refresh.
                if (isEmpty || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                    mNewAmountEdit.setText("");
                }
                if (mTradeType.equals(TradeType.BUY)) {
                    // A market buy is entered in the quote currency, so it uses the price
                    // decimals. Sells and limit orders use the amount decimals. The fallback is 4
                    // places when the pair gives none. A non-numeric decimal string throws
                    // NumberFormatException.
                    mAmountFilter.setPointLength(mCurrentTradePair.getDecimal() != null ? Integer.parseInt (mCurrentTradePair.getDecimal()) : 4);
                    mOrigAmountEdit.setLeftHintText(getString(R.string.public_fund_amount));

                    mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getCurrency());
                } else {
                    mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null? Integer.parseInt (mCurrentTradePair.getAmountDecimal()) : 4);
                    mOrigAmountEdit.setLeftHintText(getString(R.string.public_fund_amount));
                    mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getSymbol());
                }

                resetVolSeekBar();

            }
            break;
            case 4: {
                resetVolSeekBar();
                break;
            }
            case 1:
            case 7: {

                if (isEmpty || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                    mNewAmountEdit.setText("");
                }
                mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null? Integer.parseInt (mCurrentTradePair.getAmountDecimal()) : 4);
                mOrigAmountEdit.setLeftHintText(getString(R.string.spot_amount));
                mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getSymbol());

            }
            break;

        }
        // This runs for every type, including 4 and unknown types, which reapply the filter
        // without changing its precision.
        mOrigAmountEdit.setNumberInputFilter(mAmountFilter);
    }


    public TradePair getTradePair() {
        return mCurrentTradePair;
    }

    public TradeType getTradeType() {
        return mTradeType;
    }

    /**
     * The popup is created once and reused. The click listeners are rebound on every show because
     * they capture the current isSelected value.
     */
    private void showPopWindow(boolean isSelected) {
        if (mCoinToCoinPopWindow == null) {
            View mainView = LayoutInflater.from(getContext()).inflate(R.layout.pop_coin_to_coin, null, false);
            mCoinToCoinPopWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            mCoinToCoinPopWindow.setTouchable(true);
            mCoinToCoinPopWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches dismiss the popup. A color of 0
            // keeps it fully transparent.
            mCoinToCoinPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            mCoinToCoinPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss, the window alpha is restored to fully opaque.
                    Misc.setWindowAlpha(getActivity(), 1.0f);
                }
            });
        }
        if (!mCoinToCoinPopWindow.isShowing()) {
            View mainView = mCoinToCoinPopWindow.getContentView();
            TextView collectionTextView = mainView.findViewById(R.id.collection_ic);
            collectionTextView.setSelected(isSelected);
            // The icon text and color reflect the current collected state. Tapping the collection
            // action requests the opposite state, or opens login when logged out.
            collectionTextView.setText(isSelected ? "{collection}" : "{cancel-collection}");
            collectionTextView.setTextColor(getResources().getColor(isSelected ? R.color.orange : R.color.white));
            mainView.findViewById(R.id.coin_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCoinToCoinPopWindow.dismiss();
                    goToTransfer(9);
                }
            });
            mainView.findViewById(R.id.collection).setOnClickListener(new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    if (Config.getInstance().getUserIsLogin()) {
                        doCollect(!isSelected);
                    } else {
                        Misc.goLoginScreen(getContext());
                    }
                    mCoinToCoinPopWindow.dismiss();
                }
            });
            mainView.findViewById(R.id.collection_ic).setSelected(isSelected);
            ((TextView) mainView.findViewById(R.id.collection_text)).setText(isSelected ? R.string
                    .remove_collection : R.string.market_add_custom);


            mainView.findViewById(R.id.announcement).setOnClickListener(new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {

                    NewWebViewActivity.startActivity(getContext(), "",
                                                     Config.getInstance().getAnnouncementLink(), "", "", true);

                    // Opening the announcement marks the latest one as read and hides the red dot
                    // on the more icon.
                    Config.getInstance().saveLastReadAnnouncementID(Config.getInstance().getLastAnnouncementID());

                    mIcMoreRedDot.setVisibility(View.INVISIBLE);

                    mCoinToCoinPopWindow.dismiss();
                }
            });

            // The dot shows whenever the latest announcement id differs from the last read id, so
            // any mismatch counts as unread.
            mainView.findViewById(R.id.announcement_red_dot).setVisibility(Config.getInstance().getLastAnnouncementID().equals(Config.getInstance().getLastReadAnnouncementID()) ?
                    View.INVISIBLE : View.VISIBLE);

            mainView.findViewById(R.id.trade_rules).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mCoinToCoinPopWindow != null) {
                        mCoinToCoinPopWindow.dismiss();
                    }
                    NewWebViewActivity.startActivity(getContext(), Config.getInstance().getTradingRules(), false, false);
                }
            });

            // The popup is anchored below the more icon and shifted up by 15dp so it overlaps the
            // icon slightly.
            mCoinToCoinPopWindow.showAsDropDown(mIcMore, 0, -Misc.dpToPx(15.0f));
            Misc.setWindowAlpha(getActivity(), 1.0f);
        }
    }

    /**
     * This expects a trade pair and trade side to be set once logged in. A buy transfers the quote
     * coin (std_coin/std_token); a sell transfers the base coin.
     */
    private void goToTransfer(int type) {
        if (Config.getInstance().getUserIsLogin()) {
            CoinDao coin = new CoinDao();
            if (getTradeType().equals(TradeType.BUY)) {
                coin.setCoin(getTradePair().getStd_coin());
                coin.setToken(getTradePair().getStd_token());
                coin.setName(getTradePair().getCurrency());
            } else {
                coin.setCoin(getTradePair().getCoin());
                coin.setToken(getTradePair().getToken());
                coin.setName(getTradePair().getSymbol());
            }
            BkAssetHelper.jumpByType(getActivity(), "to_transfer", type, coin);
        } else {
            Misc.goLoginScreen(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hidden event fires only for the visible tab of a visible TradeFragment, so an
        // already hidden page is not reported twice.
        if (getParentFragment() instanceof TradeFragment && !getParentFragment().isHidden()) {
            if (!isHidden()) {
                onFragmentHiddenChanged(true);
            }
        }
    }

}

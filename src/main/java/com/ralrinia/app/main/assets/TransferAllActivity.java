/*
 * Runs the screen that moves a coin balance from one of the user's accounts to another. The static
 * startActivity helpers pass the exchange, entrance type, direction and an optional coin. onCreate
 * reads them, and getTransferAccount then loads the from/to account lists and the chosen pair from
 * the server. Each successful fetch calls getTransferTip, refreshCoin and refreshDirection to
 * redraw the screen. Confirm first asks contractPreApply for pay data, and createOrder submits it.
 * Server codes may demand more verification, a fingerprint or a security password, and those paths
 * call createOrder again, some through onActivityResult. The account and coin pickers also return
 * through onActivityResult and trigger a fresh fetch, so the wallet, id, coin and pay-data fields
 * are shared state that every callback rewrites.
 */
package com.ralrinia.app.main.assets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask;
import com.ralrinia.app.protocol.btckan.TransferAllPayOrderTask;
import com.ralrinia.app.protocol.btckan.TransferAllPrePayTask;
import com.ralrinia.app.protocol.btckan.TransferAllTipTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the transfer selection between asynchronous requests, so each server callback writes
 * fields that later clicks and callbacks read.
 */
public class TransferAllActivity extends BaseActivity {

    /**
     * Request codes for the phone-binding screen and the security password dialog. Only
     * GET_SECURITY_PASSWORD_REQUEST is matched in onActivityResult, where it resubmits the order
     * with the entered password.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    /**
     * Markers compared in the go-to-exchange click and in refreshDirection. CONTRACT is matched
     * against AccountDao.getType(); the other two are matched against getAccount().
     */
    public static final String CONTRACT = "contract";
    public static final String WALLET_COPYTRADING = "wallet_copytrading";

    public static final String BITKAN_SHIFT = "bitkan_shift";

    /**
     * Intent extra keys read in onCreate. DIRECTION and ENTRANCE_TYPE default to 1 when absent,
     * and COIN carries a serializable CoinDao.
     */
    public static final String DIRECTION = "direction";

    public static final String ENTRANCE_TYPE = "entrance_type";
    public static final String EXCHANGE = "exchange";
    public static final String COIN = "coin";

    /**
     * Replaced on each successful account fetch and swapped together with the wallets by the
     * switch button. mToList is what isContains checks when deciding whether the current
     * destination survives a refresh.
     */
    private List<GetTransferAccountTask.AccountDao> mFromList = new ArrayList<>();
    private List<GetTransferAccountTask.AccountDao> mToList = new ArrayList<>();

    /**
     * Produced by the pre-pay request and sent by every createOrder call, including the retries
     * after verification. It is cleared only after a successful order.
     */
    private String mPayData;
    /**
     * Read from the intent; a value of 100 is rewritten to 9 in onCreate, and every later request
     * and picker receives the rewritten value.
     */
    private int mEntranceType;
    private String mExchange;

    /**
     * Sent with every account fetch, then overwritten in the callback by the ids the server chose.
     */
    private String mFromId, mToId;
    /**
     * Written by the tip request; getTransferTip resets it to 1 before each request.
     */
    private int mDirection, isTop;

    private CoinDao mCoinDao;

    private TextView mFromText, mToText;
    private ImageView mFromIcon, mToIcon;
    private TextView mTipTime;

    private ImageView mSwitchImg;

    private TextView mSelectCoin, mConfirm, mCoinTitle;
    private ViewGroup mLayoutSelectCoin;

    /**
     * Both wallets stay null until the first account fetch succeeds, and while either is null the
     * swap, confirm and tip paths do nothing.
     */
    private GetTransferAccountTask.AccountDao mFromWallet;
    private GetTransferAccountTask.AccountDao mToWallet;

    private EditText mAmountInput;
    private TextView mCanTransferAmount;

    private TextView mAmount, mNameHint;
    private TextView mGoToExchange;

    private TextView mAllText;
    private RelativeLayout mLayoutAmount;


    /**
     * Verification codes forwarded to createOrder on the fingerprint retry path.
     */
    private String mSmsCode, gaCode, mEmailCode;

    private ViewGroup mLayoutFrom, mLayoutTo;
    private Dialog mVerifyEmailDialog;

    private SecurityVerifyDialog securityVerifyDialog;

    private String mKeyUrl, mDialogContent, mDialogTitle, mTipTimeString, mLimit, mLimitSymbol;
    private ImageView mIcCoin;

    /**
     * Credentials kept for resubmitting the order. They are cleared on success and on a security
     * password error, so the next attempt must supply them again.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    private int mWay;

    /**
     * When true, onResume reruns refreshCoin once and then clears the flag.
     */
    private boolean goToVerify;
    /**
     * Starts from the coin in the intent and is later set by refreshCoin from the source wallet's
     * balance string.
     */
    private double mCoinBalance;

    /**
     * Request codes for the account pickers; they must stay distinct from BIND_PHONE_REQUEST,
     * GET_SECURITY_PASSWORD_REQUEST and the coin picker's SelectMyCoinActivity.REQUEST_CODE_TRANSFER_ALL.
     */
    public static final int SELECT_ACCOUNT_FROM = 100;
    public static final int SELECT_ACCOUNT_TO = 101;


    /**
     * Opens the screen without a coin, so mCoinDao is null and the first account fetch sends an
     * empty coin key; the coin then comes from the server response.
     */
    public static void startActivity(Context context, String exchange, int entranceType, int direction) {
        Intent intent = new Intent(context, TransferAllActivity.class);
        intent.putExtra(EXCHANGE, exchange);
        intent.putExtra(ENTRANCE_TYPE, entranceType);
        intent.putExtra(DIRECTION, direction);
        context.startActivity(intent);
    }

    /**
     * Delegates with an empty coin id and token, which leaves the coin key as the only non-empty
     * identifier for the lookup.
     */
    public static void startActivity(Context context, String exchange, String coinKey, int entranceType, int direction) {
        startActivity(context, exchange, entranceType, "", "", coinKey, direction);
    }

    /**
     * Looks up the coin before opening the screen. The activity starts only when the call succeeds
     * and returns non-null coin info; otherwise the server's error text is shown as a toast and
     * nothing opens.
     */
    public static void startActivity(final Context context, final String exchange, final int entrance_type, String coinId, String token, String coinKey, final int direction) {
        GetAssetsCoinInfoTask.execute(coinId, token, coinKey, new OnTaskFinishedListener<GetAssetsCoinInfoTask.CoinInfoDao>() {
            @Override
            public void onTaskFinished(int success, String error, GetAssetsCoinInfoTask.CoinInfoDao object) {
                if (!Result.isFail(success) && object.getCoinInfo() != null) {
                    startActivity(context, exchange, object.getCoinInfo(), entrance_type, direction);
                } else {
                    Misc.showToast(context, error);
                }
            }
        }, context);
    }

    /**
     * Sends the CoinDao as a serializable extra, so onCreate already has the coin and its balance
     * before the first fetch.
     */
    public static void startActivity(Context context, String exchange, CoinDao coinDao, int entranceType, int direction) {
        Intent intent = new Intent(context, TransferAllActivity.class);
        intent.putExtra(EXCHANGE, exchange);
        intent.putExtra(COIN, coinDao);
        intent.putExtra(ENTRANCE_TYPE, entranceType);
        intent.putExtra(DIRECTION, direction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_all);

        mFromText = findViewById(R.id.from_text);
        mToText = findViewById(R.id.to_text);
        mSwitchImg = findViewById(R.id.switch_img);
        mSelectCoin = findViewById(R.id.select_coin);
        mLayoutSelectCoin = findViewById(R.id.layout_select_coin);
        mCoinTitle = findViewById(R.id.coin_title);
        mAmount = findViewById(R.id.amount);
        mAmountInput = findViewById(R.id.amount_input);
        mNameHint = findViewById(R.id.name_hint);
        mAllText = findViewById(R.id.all_text);
        mLayoutAmount = findViewById(R.id.layout_amount);
        mCanTransferAmount = findViewById(R.id.can_transfer_amount);
        mConfirm = findViewById(R.id.confirm);

        mLayoutFrom = findViewById(R.id.layout_from);
        mLayoutTo = findViewById(R.id.layout_to);
        mToIcon = findViewById(R.id.to_icon);
        mFromIcon = findViewById(R.id.from_icon);
        mTipTime = findViewById(R.id.tip_time);
        mGoToExchange = findViewById(R.id.go_to_exchange);
        mIcCoin = findViewById(R.id.ic_coin);
        Misc.initToolbar(this, R.string.wallet_account_transfer, true, true);
        // Views are bound before init and initListeners because every listener they register reads
        // these fields.
        mCoinDao = (CoinDao) getIntent().getSerializableExtra(COIN);
        mExchange = getIntent().getStringExtra(EXCHANGE);
        mEntranceType = getIntent().getIntExtra(ENTRANCE_TYPE, 1);
        mDirection = getIntent().getIntExtra(DIRECTION, 1);
        // The analytics event reports the raw entrance type, including 100, because it is sent
        // before the remapping below.
        BKSensorsManager.sendEvent("TransferPageview", BKSensorsManager.getMarkerString("previous_page", BKSensorsManager.TransferAllHashMap.get(mEntranceType)));
        // For example, 100 (MARKET_TRADE) becomes 9 (CTC_TRADE) in all later requests.
        if (100 == mEntranceType) {
            mEntranceType = 9;
        }
        if (mCoinDao != null) {
            mCoinBalance = mCoinDao.getBalance();
        }

        init();
        initListeners();

        // First fetch with isTo false, so both the source and destination wallets are taken from
        // the server's answer.
        getTransferAccount(false);
    }

    /**
     * Both account rows open the picker, and taps are ignored until a coin is known. Both rows
     * pass the source account name as the third argument, then the wallet currently shown on their
     * own side, both ids, and a distinct request code that onActivityResult uses to tell the sides
     * apart.
     */
    private void init() {

        mLayoutFrom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoinDao == null) {
                    return;
                }
                SelectTransferAccountActivity.startActivityForResult(TransferAllActivity.this, true, mFromWallet == null ? "" : mFromWallet.getAccount(), mFromWallet, mCoinDao, mFromId, mToId, mEntranceType, mExchange, false, SELECT_ACCOUNT_FROM);
            }
        });

        mLayoutTo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoinDao == null) {
                    return;
                }
                SelectTransferAccountActivity.startActivityForResult(TransferAllActivity.this, false, mFromWallet == null ? "" : mFromWallet.getAccount(), mToWallet, mCoinDao, mFromId, mToId, mEntranceType, mExchange, false, SELECT_ACCOUNT_TO);
            }
        });

    }

    private void initListeners() {

        // One animation instance is shared by every swap: a -180 degree turn around the view's
        // centre over 500 ms.
        final RotateAnimation mRotateAnim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotateAnim.setDuration(500);

        mSwitchImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // both accounts are needed to swap them
                if (mFromWallet == null || mToWallet == null) {
                    return;
                }

                mSwitchImg.startAnimation(mRotateAnim);

                // Wallets, ids and lists are swapped together so the fetch with isTo true sends
                // the swapped ids. That fetch keeps the new destination if an equal account
                // appears in the returned destination list.
                GetTransferAccountTask.AccountDao tempWallet = mFromWallet;
                mFromWallet = mToWallet;
                mToWallet = tempWallet;
                mFromId = mFromWallet.getId();
                mToId = mToWallet.getId();
                List<GetTransferAccountTask.AccountDao> tempList = mFromList;
                mFromList = mToList;
                mToList = tempList;
                getTransferAccount(true);
            }
        });

        mLayoutSelectCoin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This request code is matched in onActivityResult; both uses must change
                // together.
                SelectMyCoinActivity.startActivityForResultTransferAll(TransferAllActivity.this, "3", mExchange, mEntranceType, mFromId,
                        mToId, mDirection, SelectMyCoinActivity.REQUEST_CODE_TRANSFER_ALL);
            }
        });

        // The coin filter restricts what can be typed into the amount field.
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        mAmountInput.setFilters(filters);

        mAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Confirm is enabled only when the amount parses to a number above 0 and not above the
            // coin balance, and both wallets are set. With a balance of 2.5, "2.5" enables it,
            // while "3", "0", "" or unparseable text (parsed as 0.0) disable it.
            @Override
            public void afterTextChanged(Editable s) {
                if (mCoinDao == null) {
                    return;
                }

                if (TextUtils.isEmpty(s) || ConvertUtils.stringToDouble(s.toString(), 0.0) <= (0.0) || ConvertUtils.stringToDouble(s.toString(), 0.0) > (mCoinDao.getBalance()) || mToWallet == null || mFromWallet == null) {
                    mConfirm.setEnabled(false);
                } else {
                    mConfirm.setEnabled(true);
                }

            }
        });

        // Fills the field with the whole balance and moves the cursor to the end. Setting the text
        // fires the watcher above, so confirm is re-evaluated. contractPreApply applies the
        // reverse separator replacement before sending.
        mAllText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoinDao == null || mCoinDao.getBalance() <= 0) {
                    return;
                }

                mAmountInput.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCoinDao.getBalance())));
                mAmountInput.setSelection(mAmountInput.getText().toString().length());
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The transfer starts only when this check returns true. The analytics event is
                // sent once the pre-pay request is issued, whether or not it later succeeds.
                if (Misc.setupSecurityPasswordIfNotSet(TransferAllActivity.this, false)) {
                    if (mCoinDao == null) {
                        return;
                    }
                    contractPreApply();
                    GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.TRANSFER, mCoinDao.getName());
                }
            }
        });

        // Picks the jump target from the destination account. The two account-name checks are
        // tried before the contract type check, so an account matching both uses the account rule.
        mGoToExchange.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mToWallet != null) {
                    if (BITKAN_SHIFT.equals(mToWallet.getAccount())) {
                        BkAssetHelper.jumpByType(TransferAllActivity.this, "to_ctc");
                    } else if (WALLET_COPYTRADING.equals(mToWallet.getAccount())) {
                        BkAssetHelper.jumpByType(TransferAllActivity.this, "to_copytrading");
                    } else if (CONTRACT.equals(mToWallet.getType())) {
                        BkAssetHelper.jumpByType(TransferAllActivity.this, "to_contract");
                    }
                }
            }
        });
    }


    /**
     * Shows or hides each side according to whether its wallet is set. Icon loads are skipped when
     * the context is no longer valid, because this runs from asynchronous callbacks.
     */
    private void refreshDirection() {
        if (mToWallet != null) {
            mToText.setVisibility(View.VISIBLE);
            mToIcon.setVisibility(View.VISIBLE);
            if (Misc.isValidContextForUse(this)) {
                Glide.with(this).load(mToWallet.getIcon()).into(mToIcon);
            }
            mToText.setText(mToWallet.getAccountName());
            if (BITKAN_SHIFT.equals(mToWallet.getAccount()) || CONTRACT.equals(mToWallet.getType())) {
                mGoToExchange.setVisibility(View.GONE);
            } else {
                mGoToExchange.setVisibility(View.GONE);
            }
        } else {
            mToText.setVisibility(View.INVISIBLE);
            mToIcon.setVisibility(View.INVISIBLE);
            mGoToExchange.setVisibility(View.GONE);
        }

        if (mFromWallet != null) {
            mFromText.setVisibility(View.VISIBLE);
            mFromIcon.setVisibility(View.VISIBLE);
            if (Misc.isValidContextForUse(this)) {
                Glide.with(this).load(mFromWallet.getIcon()).into(mFromIcon);
            }
            mFromText.setText(mFromWallet.getAccountName());
        } else {
            mFromText.setVisibility(View.INVISIBLE);
            mFromIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until a source wallet exists. The balance is parsed from the source wallet's
     * balance string, with unparseable text becoming 0.0, and written into mCoinDao, so the amount
     * watcher and the all button both check against the source account's balance.
     */
    private void refreshCoin() {
        if (mFromWallet == null) return;
        if (mCoinDao == null) {
            mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
            mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            mCoinTitle.setVisibility(View.GONE);
            return;
        } else {
            mCoinBalance = ConvertUtils.stringToDouble(mFromWallet.getBalance(), 0.0);
            mCoinDao.setBalance(mCoinBalance);
            if (Misc.isEmptyOrNull(mCoinDao.getName())) {
                mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
                mCoinTitle.setVisibility(View.GONE);
            } else {
                mSelectCoin.setText(mCoinDao.getName());
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
                mCoinTitle.setVisibility(View.VISIBLE);
                mCoinTitle.setText(Misc.isEmptyOrNull(mCoinDao.getTitle()) ? "" : mCoinDao.getTitle());
                Glide.with(BtckanApplication.getAppContext()).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? mCoinDao.getBlackIcon() : mCoinDao.getIcon()).into(mIcCoin);
            }
        }
        mNameHint.setText(mCoinDao.getName());
        // Fills the format resource with the formatted balance and the coin name, which becomes an
        // empty string when missing.
        mCanTransferAmount.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount), FormatUtils.formater(ConvertUtils.stringToDouble(ConvertUtils.bigDoubleFormat(mCoinDao.getBalance()), 0.0)),
                Misc.isEmptyOrNull(mCoinDao.getName()) ? "" : mCoinDao.getName()));

        // Setting the text to its own value fires the TextWatcher, so the confirm button is
        // re-evaluated against the new balance and wallets.
        mAmountInput.setText(mAmountInput.getText().toString());
        mAmountInput.setSelection(mAmountInput.getText().toString().length());
    }


    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout when there is no tip.
     */
    private void refreshTip() {
        if (!Misc.isEmptyOrNull(mTipTimeString)) {
            mTipTime.setVisibility(View.VISIBLE);
            mTipTime.setText(mTipTimeString);
        } else {
            mTipTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isTo is true after the source changes (swap or source picker) and false for the initial
     * load, destination picker and coin picker.
     */
    private void getTransferAccount(boolean isTo) {
        getTransferAccount(isTo, false);
    }

    /**
     * isGetBalance is true only for the refresh after a successful order; there it keeps the
     * current destination while the source wallet and balance are reloaded.
     */
    private void getTransferAccount(final boolean isTo, final boolean isGetBalance) {
        // After a source change, the request is scoped to the new source's exchange.
        if (isTo && mFromWallet != null) {
            mExchange = mFromWallet.getExchange();
        }
        GetTransferAccountTask.execute(mCoinDao == null ? "" : mCoinDao.getCoinKey(), mEntranceType, mExchange, Config.getInstance().getUserIsTrader() ? "1" : "0", mFromId, mToId, "1", mDirection, new OnTaskFinishedListener<GetTransferAccountTask.TransferAccountDao>() {
            @Override
            public void onTaskFinished(int success, String error, GetTransferAccountTask.TransferAccountDao object) {
                if (Result.isFail(success)) {
                    Misc.showToast(TransferAllActivity.this, error);
                    return;
                }
                if (object == null) {
                    return;
                }

                mFromList = object.getFromAccount();
                mToList = object.getToAccount();
                mFromId = object.getFromId();
                mToId = object.getToId();
                // When the source changed, the current destination is kept if an equal account is
                // in the new destination list; otherwise the server's choice is used. The source
                // is always taken from the server.
                if (isTo) {
                    if (mToList != null && mToWallet != null) {
                        if (!isContains(mToList, mToWallet)) {
                            mToWallet = object.getTo();
                        }
                    } else {
                        mToWallet = object.getTo();
                    }

                    mFromWallet = object.getFrom();
                } else {
                    mFromWallet = object.getFrom();
                    if (!isGetBalance) {
                        mToWallet = object.getTo();
                    }
                }

                // The coin is replaced by the server's coin info. If that is null, refreshCoin
                // shows the select-coin prompt.
                mCoinDao = object.getCoinInfo();


                // The tip request starts first, and refreshCoin updates the balance before
                // refreshDirection redraws the accounts.
                getTransferTip();
                refreshCoin();
                refreshDirection();
            }
        }, this);
    }

    /**
     * Two accounts count as equal when account, exchange and type all match; the id is ignored. A
     * null list or account gives false.
     */
    private boolean isContains(List<GetTransferAccountTask.AccountDao> list, GetTransferAccountTask.AccountDao accountDao) {
        if (list != null && accountDao != null) {
            for (GetTransferAccountTask.AccountDao dao : list) {
                if (dao.getAccount().equals(accountDao.getAccount()) && dao.getExchange().equals(accountDao.getExchange()) && dao.getType().equals(accountDao.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Earlier tip values are cleared first, so a new account pair never shows the previous pair's
     * tip. Without a coin and both wallets, the tip is just hidden.
     */
    private void getTransferTip() {
        mTipTimeString = null;
        mKeyUrl = null;
        mLimit = null;
        mLimitSymbol = null;
        isTop = 1;
        mDialogContent = null;
        mDialogTitle = null;

        if (mCoinDao == null || mFromWallet == null || mToWallet == null) {
            refreshTip();
            return;
        }
        TransferAllTipTask.execute(mFromWallet.getExchange(), mFromWallet.getAccount(), mToWallet.getExchange(), mToWallet.getAccount(), mCoinDao.getId(), mCoinDao.getToken(), mCoinDao.getCoinKey(), new OnTaskFinishedListener<TransferAllTipTask.TransferAllTipDao>() {
            @Override
            public void onTaskFinished(int success, String error, TransferAllTipTask.TransferAllTipDao object) {
                if (isFinishing()) {
                    return;
                }
                // On failure, the available amount is shown as 0 for the current coin, and the
                // error is shown as a toast.
                if (Result.isFail(success) || isFinishing()) {
                    mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + "0" + " " + (Misc.isEmptyOrNull(mCoinDao.getName()) ? "" : mCoinDao.getName()));
                    Misc.showToast(TransferAllActivity.this, error);
                    return;
                }
                if (object != null) {

                    if (object.getBalance() != null) {
                        mLimit = object.getBalance().getLimit();
                        mLimitSymbol = object.getBalance().getSymbol();
                    }
                    mKeyUrl = object.getKeyUrl();
                    isTop = object.getIsTop();
                    mDialogContent = object.getTip();
                    mDialogTitle = object.getTipTitle();
                    mTipTimeString = object.getTipTime();


                    refreshTip();
                }
            }
        }, null);
    }

    /**
     * The amount is trimmed and its separator reversed from the display form before sending. On
     * success the pay data is stored and submitted with no credentials: null password, null
     * signature, way 0 and empty codes. The result code then decides what else is asked for.
     */
    private void contractPreApply() {
        if (mCoinDao == null || mFromWallet == null || mToWallet == null) {
            return;
        }

        TransferAllPrePayTask.execute(mFromWallet, mToWallet, mCoinDao.getId(), mCoinDao.getToken(), mCoinDao.getCoinKey(), ConvertUtils.reverseReplaceSeparator(mAmountInput.getText().toString().trim()), new OnTaskFinishedListener<TransferAllPrePayTask.TransferAllPrePayDao>() {
            @Override
            public void onTaskFinished(int success, String error, TransferAllPrePayTask.TransferAllPrePayDao object) {

                if (Result.isFail(success)) {
                    Misc.showToast(TransferAllActivity.this, error);
                    return;
                }
                if (object == null) {
                    return;
                }
                mPayData = object.getPayData();
                createOrder(null, null, 0, "", "", "");
            }
        }, this);
    }

    /**
     * Wraps the verification way and codes in a VerifyDao and sends them with the stored pay data.
     * The result code picks the next step, and several branches lead back into this method with
     * more credentials.
     */
    private void createOrder(final String securityPassword, Signature signature, int way, String smsCode, String googleCode, String emailCode) {
        VerifyDao verifyDao = new VerifyDao(way, smsCode, googleCode, emailCode);
        TransferAllPayOrderTask.execute(securityPassword, signature, mPayData, verifyDao, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int success, String error, Void object) {

                // On success the input is cleared, balances are refetched while the destination is
                // kept, and the credentials and pay data are reset, so a new confirm starts from a
                // fresh pre-pay.
                if (Result.isSuccess(success)) {
                    mAmountInput.setText("");
                    getTransferAccount(false, true);
                    mSecurityPassword = null;
                    mSignature = null;
                    mWay = 0;
                    mSmsCode = "";
                    gaCode = "";
                    mPayData = "";
                    Misc.showToast(TransferAllActivity.this, getResources().getString(R.string.public_success));
                } else if (Result.isVerificationNotEnough(success)) {
                    // The dialog is created once and reused; show is skipped while it is already
                    // visible.
                    if (securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(TransferAllActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                } else if (Result.isNeedBindPhone(success)) {
                    BindPhoneActivity.startActivityForResultFromActivity(TransferAllActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isVerifyCodeError(success)) {
                    Misc.showToast(TransferAllActivity.this, error);
                } else if (Result.isNeedBindEmail(success)) {
                    EmailActivity.startActivity(TransferAllActivity.this, "", false);
                } else if (Result.isLargeTransferNeedBindEmail(success)) {
                    // Both buttons of the email verification dialog close this screen.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(TransferAllActivity.this, error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else if (Result.isNeedInPutSecurityPassword(success)) {

                    // A fingerprint success resubmits at once with the signature and the stored
                    // way and codes. Choosing password clears the signature and opens the password
                    // dialog, whose result arrives in onActivityResult.
                    BkChecker.getInstance(TransferAllActivity.this)
                            .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                    mSignature = signature;
                                    mSecurityPassword = null;
                                    createOrder(mSecurityPassword, mSignature, mWay, mSmsCode, gaCode, mEmailCode);
                                }

                                @Override
                                public void onUsePassword() {
                                    mSignature = null;
                                    SecurityPasswordDialog.startActivityForResult(TransferAllActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                                }

                                @Override
                                public void onFailed(int errorCode, String error) {

                                }
                            })
                            .verifyWithActivity();

                } else if (Result.isSecurityPasswordError(success)) {
                    // Clears the stored credentials so the next attempt has to supply them again.
                    mSecurityPassword = null;
                    mSignature = null;
                    Misc.showToast(TransferAllActivity.this, error);

                } else if (Result.isFail(success)) {
                    Misc.showToast(TransferAllActivity.this, error);
                }

            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips every case, including the password result.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == SELECT_ACCOUNT_FROM) {
                GetTransferAccountTask.AccountDao accountDao = (GetTransferAccountTask.AccountDao) data.getSerializableExtra("account");
                if (accountDao != null) {
                    mFromWallet = accountDao;
                    mFromId = mFromWallet.getId();
                    // A new source refetches with isTo true, which keeps the chosen destination
                    // only if it is still offered.
                    getTransferAccount(true);
                }
            } else if (resultCode == RESULT_OK && requestCode == SELECT_ACCOUNT_TO) {
                GetTransferAccountTask.AccountDao accountDao = (GetTransferAccountTask.AccountDao) data.getSerializableExtra("account");
                if (accountDao != null) {
                    mToWallet = accountDao;
                    mToId = mToWallet.getId();
                    // The destination id is sent with the fetch, but with isTo false the
                    // destination wallet is then replaced by the server's returned one.
                    getTransferAccount(false);
                }
            } else if (resultCode == RESULT_OK && requestCode == SelectMyCoinActivity.REQUEST_CODE_TRANSFER_ALL) {
                CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
                if (coinDao != null) {
                    mCoinDao = coinDao;
                    // The fetch uses the new coin's key, and the callback then replaces mCoinDao
                    // with the server's coin info.
                    getTransferAccount(false);
                }
            } else if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK) {

                // The password path resubmits with way 0 and empty codes, unlike the fingerprint
                // path, which passes the stored way and codes.
                mSecurityPassword = data.getStringExtra("password");
                createOrder(mSecurityPassword, mSignature, 0, "", "", "");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs refreshCoin once per set flag, then clears it so later resumes skip the refresh.
        if (goToVerify) {
            refreshCoin();
            goToVerify = false;
        }
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.TRANSFER, getClass().getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the email dialog if it is still showing, because it is bound to this
        // activity's window.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }


    }


    /**
     * Values carried as the entrance type extra. 100 is remapped to 9 in onCreate, and onCreate
     * also uses the value to look up the previous-page label for analytics.
     */
    public interface EntranceType {
        int ASSET_INDEX = 1;
        int WALLET = 2;
        int WALLET_COIN = 3;
        int CONTRACT_WALLET = 7;
        int CONTRACT_INNER = 8;
        int CTC_TRADE = 9;
        int OTC_TRADE = 10;
        int STRATEGY_TRADE = 11;
        int CONTRACT_TRADE = 12;
        int GUARANTEE_TRADE = 13;
        int CONTRACT_WALLET_COIN = 14;
        int OTC_COIN = 15;
        int SWAP_TRADE = 16;
        int WITHDRAW_TYPE = 17;
        int COPY_TRADING_ADD = 18;
        int COPY_TRADING_SUB = 19;

        int CTC_LEADER_CONTRACT = 20;
        int LEADER_CONTRACT_CTC = 21;

        int MARKET_TRADE = 100;

        int CTC = 4;
        int CTC_COIN = 5;
        int OTC = 6;

        /**
         * A source-retained marker annotation with no members and no effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface TransferEntranceType {
        }

    }
}

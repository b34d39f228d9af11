/*
 * Drives a screen for moving a coin balance from one account to another. When first shown it
 * either loads a recommended coin or the passed coin's details, and the user then picks source and
 * destination accounts in a picker activity and enters an amount. Confirming first requests a
 * pre-pay payload (mPayData) and then submits the order; the server's reply decides whether the
 * order completes or needs a security password, fingerprint, phone binding or email step. Failed
 * orders are retried from those callbacks with the same mPayData. The wallet, coin and credential
 * fields are shared state that every callback reads and rewrites.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.main.assets.SelectTransferAccountActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask;
import com.ralrinia.app.protocol.btckan.GetTransferCoinsTask;
import com.ralrinia.app.protocol.btckan.TransferAllPayOrderTask;
import com.ralrinia.app.protocol.btckan.TransferAllPrePayTask;
import com.ralrinia.app.protocol.btckan.TransferAllTipTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

public class TransferAllFragment extends BaseFragment {
    /**
     * @BIND_PHONE_REQUEST 绑定手机号Code
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Request code for the security password dialog; onActivityResult uses it to resume order
     * creation with the password that was entered.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    /**
     * @EXCHANGE 应用外部交易所钱包转账
     */
    public static final String EXCHANGE = "exchange";

    /**
     * @WALLET_COPYTRADING 带单钱包转账
     */
    public static final String WALLET_COPYTRADING = "wallet_copytrading";

    /**
     * @CONTRACT 合约钱包转账
     */
    public static final String CONTRACT = "contract";
    /**
     * @BITKAN_SHIFT 应用内反向交易划转
     */
    public static final String BITKAN_SHIFT = "bitkan_shift";

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String COIN = "coin";
    public static final String IS_TRANSFER_INNER_ACCOUNT = "is_transfer_inner_account"; // 是否组织内划转

    public static final String ENTRANCE_TYPE = "entrance_type";//从哪里进入

    /**
     * Request codes passed to the account picker; onActivityResult uses them to decide whether the
     * returned account fills the source or the destination side.
     */
    public static final int SELECT_ACCOUNT_FROM = 100;
    public static final int SELECT_ACCOUNT_TO = 101;

    private String mExchange;

    /**
     * @mFromWallet 转出账户
     * @mFromList 转出账户列表
     * @mFromId 转出账户ID
     * @mToWallet 转入账户
     * @mToList 转入帐户列表
     * @mToId 转入账户ID
     * @mCoin 需要转账的币种对象
     * @mCoinBalance 转账币种余额
     */
    private GetTransferAccountTask.AccountDao mFromWallet;
    private List<GetTransferAccountTask.AccountDao> mFromList = new ArrayList<>();
    private String mFromId;
    private GetTransferAccountTask.AccountDao mToWallet;
    private List<GetTransferAccountTask.AccountDao> mToList = new ArrayList<>();
    private String mToId;
    private CoinDao mCoin;
    /**
     * Starts as the passed coin's balance; refreshCoin replaces it with the source wallet's
     * balance.
     */
    private double mCoinBalance;

    /**
     * @mMainAccount 主账号
     * @mCheckedSubAccount 选中使用的子账户
     * @mAllPortfolioList 本地查询到的子账号列表
     */
    private PortfolioDao mMainAccount;
    private PortfolioDao mCheckedSubAccount;
    /**
     * Loaded from the local database when the fragment is constructed; init treats index 0 as the
     * main account.
     */
    private final List<PortfolioDao> mAllPortfolioList = BKUserPortfolioDBManager.getInstance().getUserAllPortfolioDao();
    /**
     * @mIsFirstLoad 是否首次对用户可见，首次可见时加载数据
     */
    private boolean mIsFirstLoad = true;

    /**
     * View
     */
    private View rootView;
    private TextView mFromText;
    private TextView mToText;
    private ImageView mSwitchImg;
    private TextView mSelectCoin;
    private ViewGroup mLayoutSelectCoin;
    private TextView mCoinTitle;
    private TextView mAmount;
    private EditText mAmountInput;
    private TextView mNameHint;
    private TextView mAllText;
    private RelativeLayout mLayoutAmount;
    private TextView mCanTransferAmount;
    private TextView mConfirm;
    private ViewGroup mLayoutFrom;
    private ViewGroup mLayoutTo;
    private ImageView mToIcon;
    private ImageView mFromIcon;
    private TextView mTipTime;
    private ImageView mIcCoin;
    private TextView mTvFromAccount;
    private TextView mTvToAccount;

    /**
     * @mTipTimeString 转账提示文案
     */
    private String mTipTimeString;

    /**
     * When true, the next onResume re-runs refreshCoin once and clears the flag.
     */
    private boolean goToVerify;
    /**
     * Verification values sent with each createOrder call; a successful order resets most of them.
     */
    private String mSmsCode, gaCode, mEmailCode;
    private int mWay;
    private String mPayData;
    private String mSecurityPassword;
    /**
     * Fingerprint signature from BkChecker; choosing the password route clears it, so only one
     * credential is sent.
     */
    private Signature mSignature;
    private Dialog mVerifyEmailDialog;
    private SecurityVerifyDialog securityVerifyDialog;
    /**
     * Boxed flag from the arguments; true hides the account-kind labels and asks for coin list
     * type "0" instead of "6".
     */
    private Boolean mIsTransferInnerAccount; //是否组织内划转
    /**
     * Defaults to 1 when the argument is absent; onCreateView remaps 100 to 9.
     */
    private int mEntranceType;//从哪里进入

    /**
     * Puts all four values into the arguments bundle, so Android keeps them when it recreates the
     * fragment.
     */
    public static TransferAllFragment newInstance(String exchange, CoinDao coin, int entranceType, boolean isTransferInnerAccount) {
        TransferAllFragment fragment = new TransferAllFragment();
        Bundle args = new Bundle();
        args.putString(EXCHANGE, exchange);
        args.putSerializable(COIN, coin);
        args.putInt(ENTRANCE_TYPE, entranceType);
        args.putBoolean(IS_TRANSFER_INNER_ACCOUNT, isTransferInnerAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_transfer_all, container, false);
        mFromText = rootView.findViewById(R.id.from_text);
        mToText = rootView.findViewById(R.id.to_text);
        mSwitchImg = rootView.findViewById(R.id.switch_img);
        mSelectCoin = rootView.findViewById(R.id.select_coin);
        mLayoutSelectCoin = rootView.findViewById(R.id.layout_select_coin);
        mCoinTitle = rootView.findViewById(R.id.coin_title);
        mAmount = rootView.findViewById(R.id.amount);
        mAmountInput = rootView.findViewById(R.id.amount_input);
        mNameHint = rootView.findViewById(R.id.name_hint);
        mAllText = rootView.findViewById(R.id.all_text);
        mLayoutAmount = rootView.findViewById(R.id.layout_amount);
        mCanTransferAmount = rootView.findViewById(R.id.can_transfer_amount);
        mConfirm = rootView.findViewById(R.id.confirm);
        mLayoutFrom = rootView.findViewById(R.id.layout_from);
        mLayoutTo = rootView.findViewById(R.id.layout_to);
        mToIcon = rootView.findViewById(R.id.to_icon);
        mFromIcon = rootView.findViewById(R.id.from_icon);
        mTipTime = rootView.findViewById(R.id.tip_time);
        mIcCoin = rootView.findViewById(R.id.ic_coin);
        mTvFromAccount = rootView.findViewById(R.id.tv_from_account);
        mTvToAccount = rootView.findViewById(R.id.tv_to_account);
        // The coin may be absent, which later makes onVisibleToUserChanged fetch a recommended
        // coin.
        if (getArguments() != null) {
            mCoin = (CoinDao) getArguments().getSerializable(TransferAllFragment.COIN);
            mExchange = getArguments().getString(TransferAllFragment.EXCHANGE);
            mEntranceType = getArguments().getInt(ENTRANCE_TYPE, 1);
            mIsTransferInnerAccount = getArguments().getBoolean(IS_TRANSFER_INNER_ACCOUNT);
        }
        // The remap happens before the entrance type is used for the analytics lookup below and
        // for the account picker.
        if (100 == mEntranceType) {
            mEntranceType = 9;
        }
        // Seeds the balance from the passed coin until a source wallet is known.
        if (mCoin != null) {
            mCoinBalance = mCoin.getBalance();
        }
        // Page-view event tagged with main or lead account, within or across transfer, and a
        // previous-page value looked up by entrance type.
        BKSensorsManager.sendEvent("TransferPageview",
            BKSensorsManager.getMarkerString("account_type", Misc.isBKMainAccount() ? "main" : "lead"),
            BKSensorsManager.getMarkerString("secondary_pagetype", mIsTransferInnerAccount ? "within" : "across"),
            BKSensorsManager.getMarkerString("previous_page", BKSensorsManager.TransferAllHashMap.get(mEntranceType))
        );
        // Both setup steps use the view fields bound above, so they must run after the lookups.
        init();
        initListeners();
        return rootView;
    }

    /**
     * Loads data lazily, only the first time the page becomes visible.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The flag is cleared before the requests start, so later visibility changes do not load
        // again.
        if (isVisibleToUser && mIsFirstLoad) {
            mIsFirstLoad = false;
            // Both branches end in getTransferAccount, either directly or after the coin is
            // resolved.
            if (mCoin == null) {
                //没有传入币种，从币种列表拿取推荐的币种
                getCoins();
            } else {
                getChainTypeData();
            }
        }
    }


    /**
     * Picks the main and sub portfolios and wires the two account pickers.
     */
    private void init(){
        if (mAllPortfolioList != null && !mAllPortfolioList.isEmpty()) {
            mMainAccount = mAllPortfolioList.get(0);
        }
        if (mAllPortfolioList != null && mAllPortfolioList.size() >= 2) {
            // With at least two portfolios: if checkMainPortfolio is true the second entry is
            // used, otherwise the database's selected portfolio is used. For example, with [A, B,
            // C] and a true check, the sub account is B.
            mCheckedSubAccount = BKUserPortfolioDBManager.getInstance().checkMainPortfolio() ? mAllPortfolioList.get(1) : BKUserPortfolioDBManager.getInstance().getSelectedPortfolio();
        }

        // Both pickers do nothing until a coin is known, because the picker needs the coin to list
        // accounts.
        mLayoutFrom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoin == null) {
                    return;
                }
                // true marks the source side; the current source account string (empty when none)
                // and selection are passed so the picker can show them.
                SelectTransferAccountActivity.startFragmentForResult(TransferAllFragment.this,
                        true,
                        mFromWallet == null ? "" : mFromWallet.getAccount(),
                        mFromWallet,
                        mCoin,
                        mEntranceType,
                        mExchange,
                        mIsTransferInnerAccount,
                        SELECT_ACCOUNT_FROM
                );
            }
        });
        mLayoutTo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoin == null) {
                    return;
                }
                // The destination picker also receives the source wallet's account, not the
                // destination's, along with the current destination selection.
                SelectTransferAccountActivity.startFragmentForResult(TransferAllFragment.this,
                        false,
                        mFromWallet == null ? "" : mFromWallet.getAccount(),
                        mToWallet,
                        mCoin,
                        mEntranceType,
                        mExchange,
                        mIsTransferInnerAccount,
                        SELECT_ACCOUNT_TO
                );
            }
        });

        // Within-organisation transfers hide the main/sub account labels that refreshDirection
        // fills.
        if (mIsTransferInnerAccount) {
            mTvFromAccount.setVisibility(View.GONE);
            mTvToAccount.setVisibility(View.GONE);
        } else {
            mTvFromAccount.setVisibility(View.VISIBLE);
            mTvToAccount.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        // A half turn around the icon's centre over 500 ms, built once and replayed on every tap.
        final RotateAnimation rotate = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setDuration(500);

        mSwitchImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mSwitchImg.startAnimation(rotate);
                // Swaps wallets, ids and candidate lists together, so each list stays paired with
                // its side.
                GetTransferAccountTask.AccountDao tempWallet = mFromWallet;
                mFromWallet = mToWallet;
                mToWallet = tempWallet;
                mFromId = mFromWallet == null ? null : mFromWallet.getId();
                mToId = mToWallet == null ? null : mToWallet.getId();
                //交换转入和转出的列表
                List<GetTransferAccountTask.AccountDao> tempList = mFromList;
                mFromList = mToList;
                mToList = tempList;

                // isChange is true so mExchange follows the new source wallet.
                getTransferAccount(true);
            }
        });

        mLayoutSelectCoin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        // The coin filter limits what can be typed into the amount field.
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        mAmountInput.setFilters(filters);

        mAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCoin == null) {
                    return;
                }
                // Confirm is enabled only for an amount above zero and not above mCoin's balance
                // with both wallets chosen, and 0.0 is the fallback passed for parsing. For
                // example, with a balance of 2.5, "3" disables it and "2.5" enables it.
                if (TextUtils.isEmpty(s) || ConvertUtils.stringToDouble(s.toString(), 0.0) <= 0 || ConvertUtils.stringToDouble(s.toString(), 0.0) > mCoin.getBalance() || mToWallet == null || mFromWallet == null) {
                    mConfirm.setEnabled(false);
                } else {
                    mConfirm.setEnabled(true);
                }
            }
        });
        mAllText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCoin == null || mCoin.getBalance() <= 0) {
                    return;
                }
                // Fills in the whole balance, formatted by bigDoubleFormat with the locale
                // separator applied, then moves the cursor to the end.
                mAmountInput.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mCoin.getBalance())));
                mAmountInput.setSelection(mAmountInput.getText().toString().length());
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Stops when the helper reports that no security password is set up.
                if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                    return;
                }
                if (mCoin == null) {
                    return;
                }
                // The pre-pay request runs asynchronously, so the analytics event is sent on every
                // tap whether or not the transfer succeeds.
                contractPreApply();
                GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.TRANSFER, mCoin.getName());
            }
        });
    }

    /**
     * Shows or hides each side's name, icon and account-kind label depending on whether that
     * wallet is set.
     */
    private void refreshDirection() {
        if (mToWallet != null) {
            mToText.setVisibility(View.VISIBLE);
            mToIcon.setVisibility(View.VISIBLE);
            // Glide is only started while the activity is usable.
            if (Misc.isValidContextForUse(getActivity())) {
                Glide.with(getActivity()).load(mToWallet.getIcon()).into(mToIcon);
            }
            mToText.setText(mToWallet.getAccountName());
            // Chooses the main or sub account string and formats the wallet title into it.
            mTvToAccount.setText(String.format(getActivity().getResources().getString(mToWallet.isMainAccount() ? R.string.copytrading_main_account : R.string.copytrading_sub_account), mToWallet.getTitle()));
        } else {
            mToText.setVisibility(View.INVISIBLE);
            mToIcon.setVisibility(View.INVISIBLE);
        }
        if (mFromWallet != null) {
            mFromText.setVisibility(View.VISIBLE);
            mFromIcon.setVisibility(View.VISIBLE);
            if (Misc.isValidContextForUse(getActivity())) {
                Glide.with(getActivity()).load(mFromWallet.getIcon()).into(mFromIcon);
            }
            mFromText.setText(mFromWallet.getAccountName());
            mTvFromAccount.setText(String.format(getActivity().getResources().getString(mFromWallet.isMainAccount() ? R.string.copytrading_main_account : R.string.copytrading_sub_account), mFromWallet.getTitle()));
        } else {
            mFromText.setVisibility(View.INVISIBLE);
            mFromIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until a source wallet exists, because the balance shown is the source wallet's.
     */
    private void refreshCoin() {
        if (mFromWallet == null) {
            return;
        }
        if (mCoin == null) {
            mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
            mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            mCoinTitle.setVisibility(View.GONE);
            return;
        } else {
            // Parses the source wallet's balance string and writes it into mCoin, so the amount
            // check and the "All" button compare against that wallet. For example, "12.5" becomes
            // 12.5.
            mCoinBalance = ConvertUtils.stringToDouble(mFromWallet.getBalance(), 0.0);
            mCoin.setBalance(mCoinBalance);
            // A coin without a name is shown with the "select coin" prompt.
            if (Misc.isEmptyOrNull(mCoin.getName())) {
                mSelectCoin.setText(getResources().getString(R.string.public_select_coin));
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                mCoinTitle.setVisibility(View.GONE);
            } else {
                mSelectCoin.setText(mCoin.getName());
                mSelectCoin.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                mCoinTitle.setVisibility(View.VISIBLE);
                mCoinTitle.setText(Misc.isEmptyOrNull(mCoin.getTitle()) ? "" : mCoin.getTitle());
                // Uses the application context so the load is not tied to the activity; the dark
                // theme picks the black icon.
                Glide.with(BtckanApplication.getAppContext())
                        .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? mCoin.getBlackIcon() : mCoin.getIcon())
                        .into(mIcCoin);
            }
        }

        mNameHint.setText(mCoin.getName());
        // The balance goes through bigDoubleFormat, is parsed back to a double, and is then
        // formatted by FormatUtils before being shown with the coin name.
        mCanTransferAmount.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount), FormatUtils.formater(ConvertUtils.stringToDouble(ConvertUtils.bigDoubleFormat(mCoin.getBalance()), 0.0).doubleValue()), Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));

        // Setting the same text again fires afterTextChanged, so the confirm button is checked
        // again against the new balance; the cursor is then moved to the end.
        mAmountInput.setText(mAmountInput.getText().toString());
        mAmountInput.setSelection(mAmountInput.getText().toString().length());
    }

    /**
     * 刷新转账的Tip文案
     */
    private void refreshTip() {
        // An empty or null tip hides the view but keeps its space.
        if (Misc.isEmptyOrNull(mTipTimeString)) {
            mTipTime.setVisibility(View.INVISIBLE);
        } else {
            mTipTime.setVisibility(View.VISIBLE);
            mTipTime.setText(mTipTimeString);
        }
    }

    /**
     * 没有币种时，获取并显示推荐的币种
     */
    private void getCoins() {
        // Asks for coin list type "0" for within-organisation transfers and "6" otherwise; the
        // recommended coin becomes mCoin.
        GetTransferCoinsTask.execute(mExchange, mIsTransferInnerAccount ? "0" : "6", new OnTaskFinishedListener<GetTransferCoinsTask.TransferCoinsDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetTransferCoinsTask.TransferCoinsDao data) {
                // On failure mCoin stays null, so the pickers and confirm button remain inert.
                if (Result.isFail(result)) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                if (data == null) {
                    return;
                }
                mCoin = data.getRecommend();
                refreshCoin();
                getTransferAccount(false);
            }
        }, getActivity());
    }

    /**
     * Fetches withdraw coin info only to fill in the coin's title.
     */
    private void getChainTypeData() {
        if (mCoin == null) {
            return;
        }

        GetCoinInfoTask.execute(mCoin.getCoin(), mCoin.getToken(), GetCoinInfoTask.WITHDRAW, new OnTaskFinishedListener<GetCoinInfoTask.CoinInfoDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetCoinInfoTask.CoinInfoDao data) {
                // getTransferAccount runs whether the request fails, returns nothing or succeeds.
                if (Result.isFail(result)) {
                    Misc.showToast(getActivity(), msg);
                    getTransferAccount(false);
                    return;
                }
                if (data == null) {
                    getTransferAccount(false);
                    return;
                }
                // The coin is redrawn only when coin info came back.
                if (data.getCoinInfo() != null) {
                    mCoin.setTitle(data.getCoinInfo().getTitle());
                    refreshCoin();
                }
                getTransferAccount(false);
            }
        }, getActivity());
    }

    /**
     * Shorthand with isAfterCreate set to false.
     */
    private void getTransferAccount(boolean isChange) {
        getTransferAccount(isChange, false);
    }

    /**
     * 转出钱包变化时，同步当前交易所
     *
     * @isChange 转出钱包是否发生了变化
     */
    private void getTransferAccount(final boolean isChange, final boolean isAfterCreate) {
        // Needs a coin with both coin and token set; otherwise nothing changes.
        if (mCoin == null || Misc.isEmptyOrNull(mCoin.getCoin()) || Misc.isEmptyOrNull(mCoin.getToken())) {
            return;
        }

        // Only when the source side changed does mExchange follow the source wallet's exchange; a
        // null source keeps the old exchange.
        if (isChange) {
            if (mFromWallet != null) {
                mExchange = mFromWallet.getExchange();
            }
        }
    }

    /**
     * 判断账号是否已经存在于列表中
     */
    private boolean isContains(List<GetTransferAccountTask.AccountDao> list, GetTransferAccountTask.AccountDao account) {
        // Two accounts match when account, exchange and type are all equal; a null list or account
        // gives false.
        if (list == null || account == null) {
            return false;
        }
        for (GetTransferAccountTask.AccountDao w : list) {
            if (w.getAccount().equals(account.getAccount()) && w.getExchange().equals(account.getExchange())
                    && w.getType().equals(account.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取转账提示文案
     */
    private void getTransferTip() {
        // The old tip is cleared first, so a missing wallet or coin hides it at once.
        mTipTimeString = null;
        if (mCoin == null || mFromWallet == null || mToWallet == null) {
            refreshTip();
            return;
        }
        // Sends both sides' exchange and account with the coin's id, token and name; null is
        // passed where other calls pass the activity.
        TransferAllTipTask.execute(mFromWallet.getExchange(),
                mFromWallet.getAccount(),
                mToWallet.getExchange(),
                mToWallet.getAccount(),
                mCoin.getId(),
                mCoin.getToken(),
                mCoin.getName(),
                new OnTaskFinishedListener<TransferAllTipTask.TransferAllTipDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, TransferAllTipTask.TransferAllTipDao data) {
                        if (Result.isFail(result)) {
                            // On failure the available amount shows 0 for the coin in place of the
                            // real figure.
                            mCanTransferAmount.setText(getString(R.string.exchange_transfer_available) + " " + "0" + " " + (Misc.isEmptyOrNull(mCoin.getName()) ? "" : mCoin.getName()));
                            Misc.showToast(getActivity(), msg);
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        // Only a successful reply with data sets and shows a new tip.
                        mTipTimeString = data.getTipTime();
                        refreshTip();
                    }
                },
                null);
    }

    /**
     * 获取整个多账户转账预处理数据
     */
    private void contractPreApply() {
        // Pre-pay needs the coin and both wallets; the amount is trimmed and its locale separator
        // is converted back.
        if (mCoin == null || mFromWallet == null || mToWallet == null) {
            return;
        }
        TransferAllPrePayTask.execute(mFromWallet,
                mToWallet,
                mCoin.getId(),
                mCoin.getToken(),
                mCoin.getCoinKey(),
                ConvertUtils.reverseReplaceSeparator(mAmountInput.getText().toString().trim()),
                new OnTaskFinishedListener<TransferAllPrePayTask.TransferAllPrePayDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, TransferAllPrePayTask.TransferAllPrePayDao data) {
                        if (Result.isFail(result)) {
                            Misc.showToast(getActivity(), msg);
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        // The payload is kept for retries, and the first order attempt carries no
                        // credentials, so the server reply decides which verification follows.
                        mPayData = data.getPayData();
                        createOrder(null, null, 0, "", "", "");
                    }
                }, getActivity());
    }

    //创建订单
    private void createOrder(String securityPassword, Signature signature, int way, String smsCode, String gaCode, String emailCode) {
        // Bundles way and codes into the verification object sent with the payload; callbacks
        // below either finish or start the next verification step.
        VerifyDao verifyDao = new VerifyDao(way, smsCode, gaCode
                , emailCode);
        TransferAllPayOrderTask.execute(securityPassword, signature
                , mPayData, verifyDao, new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int result, String msg, Void data) {
                        if (Result.isSuccess(result)) {
                            // Clearing the input also disables confirm through the text watcher;
                            // the credentials and payload are then reset so the next transfer
                            // starts fresh.
                            mAmountInput.setText("");
                            getTransferAccount(false, true);
                            mSecurityPassword = null;
                            mSignature = null;
                            mWay = 0;
                            mSmsCode = "";
                            TransferAllFragment.this.gaCode = "";
                            mPayData = "";
                            Misc.showToast(getActivity(), getResources().getString(R.string.public_success));
                        } else if (Result.isVerificationNotEnough(result)) {
                            // The dialog is created once and reused, and is shown only if it is
                            // not already visible.
                            if (securityVerifyDialog == null) {
                                securityVerifyDialog = new SecurityVerifyDialog(getActivity(),
                                        getResources().getString(R.string.tip_verification_not_enough));
                            }
                            if (!securityVerifyDialog.isShowing()) {
                                securityVerifyDialog.show();
                            }
                        } else if (Result.isNeedBindPhone(result)) {
                            BindPhoneActivity.startActivityForResultFromActivity(getActivity(),
                                    BIND_PHONE_REQUEST);
                        } else if (Result.isVerifyCodeError(result)) {
                            Misc.showToast(getActivity(), msg);
                        } else if (Result.isNeedBindEmail(result)) {
                            EmailActivity.startActivity(getActivity(), "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(result)) {
                            // Both buttons close the host activity; the dialog is kept so
                            // onDestroy can dismiss it.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(getActivity(), msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            });
                        } else if (Result.isNeedInPutSecurityPassword(result)) {
                            // The password route opens the password dialog, whose result resumes
                            // in onActivityResult; the fingerprint route retries at once with the
                            // signature and the stored verification fields.
                            BkChecker.getInstance(getActivity())
                                    .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                        @Override
                                        public void onFailed(int errorCode, String errorString) {
                                        }

                                        @Override
                                        public void onUsePassword() {
                                            mSignature = null;
                                            SecurityPasswordDialog.startActivityForResultFromFragment(TransferAllFragment.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                                        }

                                        @Override
                                        public void onFingerSucceeded(Signature signature) {
                                            mSignature = signature;
                                            mSecurityPassword = null;
                                            createOrder(mSecurityPassword, mSignature, mWay, mSmsCode, TransferAllFragment.this.gaCode
                                                    , mEmailCode);
                                        }
                                    }).verifyWithActivity();
                        } else if (Result.isSecurityPasswordError(result)) {
                            // A wrong password clears both credentials, so the next attempt asks
                            // again.
                            mSecurityPassword = null;
                            mSignature = null;
                            Misc.showToast(getActivity(), msg);
                        } else if (Result.isFail(result)) {
                            Misc.showToast(getActivity(), msg);
                        }
                    }
                }, getActivity());
    }

    /**
     * Handles results from the account pickers, the coin selection and the password dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored, including a cancelled password dialog.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_ACCOUNT_FROM) {
            GetTransferAccountTask.AccountDao account = (GetTransferAccountTask.AccountDao) data.getSerializableExtra("account");
            if (account == null) {
                return;
            }
            // A new source changes the exchange through getTransferAccount(true).
            mFromWallet = account;
            mFromId = account.getId();
            getTransferAccount(true);
        } else if (resultCode == Activity.RESULT_OK && requestCode == SELECT_ACCOUNT_TO) {
            GetTransferAccountTask.AccountDao account = (GetTransferAccountTask.AccountDao) data.getSerializableExtra("account");
            if (account == null) {
                return;
            }
            mToWallet = account;
            mToId = account.getId();
            // A new destination fetches a fresh tip and then redraws both sides.
            getTransferTip();
            refreshDirection();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1229) {
            // A result carrying a coin extra replaces mCoin and redraws it.
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin == null) {
                return;
            }
            mCoin = coin;
            getTransferAccount(false);
            refreshCoin();
        } else if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == Activity.RESULT_OK) {
            mSecurityPassword = data.getStringExtra("password");
            // Resumes the order with the entered password, the current signature (null after the
            // password route), way 0 and empty codes.
            createOrder(mSecurityPassword, mSignature, 0, "", "", "");
        }
    }

    /**
     * Reports no child fragments to the base class.
     */
    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin once if a verification flow was marked.
        if (goToVerify) {
            refreshCoin();
            goToVerify = false;
        }
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.TRANSFER, getClass().getSimpleName());
    }

    @Override
    protected String markTrackerValue() {
        // No tracker value for this page.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the large-transfer email dialog if it is still showing when the fragment is
        // destroyed.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }
}

/*
 * Lets the user choose how much of a tribe coin to pay, either as a reward for a feed or blog post
 * or as a fixed fee to read it, then creates an order and passes it on to TribePaymentActivity.
 * The IS_PAY_READ extra picks the mode: reward mode fetches preset amounts into a three-column
 * grid and can switch to typed input, while pay-read mode shows the fixed price from the intent
 * and fetches the balance. Choosing another coin in TribeRewardChooseCoinActivity replaces the
 * rate, icon and presets. calculateMoney and calculateCoin compare the amount with the balance to
 * enable or disable the confirm button, and convert between coin and fiat through the coin's rate.
 * When the payment screen returns RESULT_OK, this activity also returns RESULT_OK and finishes.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribePaymentAmountAdapter;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.GetTribePayBalanceTask;
import com.ralrinia.app.protocol.btckan.TribeCreateOrderTask;
import com.ralrinia.app.protocol.btckan.TribeRewardCommonAmountTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeRateDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribePayReason;
import com.ralrinia.app.protocol.common.TribePaySourceType;
import com.ralrinia.app.protocol.common.TribePayToType;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribePaymentDefaultAmountActivity extends BaseActivity {

    /**
     * Intent extra keys. The pay description and the coin token are passed as Serializable extras,
     * and onCreate reads all of them back under these names.
     */
    public static final String TRIBE_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";
    public static final String TRIBE_COIN_TOKEN_DAO = "tribe_coin_token_dao";
    public static final String TRIBE_ID = "tribe_id";
    public static final String POSITION = "position";
    public static final String IS_PAY_READ = "is_pay_read";

    /**
     * REQUEST_REWARD and REQUEST_PAY_READ are used both by callers that open this screen and by
     * this screen when it opens TribePaymentActivity, so a RESULT_OK for either code means the
     * payment finished.
     */
    public static final int PAYMENT_REQUEST = 100;
    public static final int CHOOSE_COIN_REQUEST = 101;
    public static final int REQUEST_REWARD = 102;
    public static final int REQUEST_PAY_READ = 103;

    private LinearLayout mLayout;
    private VipAvatarView mUserAvatarView;
    private TextView mTip;
    private RecyclerView mRvMoney;
    private TextView mMoney;
    private TextView mChooseCoin;
    private ImageView mCoinIcon;
    private Button mConfirmPay;
    private ViewGroup mCustomAmount;
    private TextView mOtherMoney;
    private EditText mInputAmountEdit;
    private TextView mCoinUnit;
    private TextView mCoinUnit1;
    private TextView mAmount;
    private TextView mPayReadMoney;
    private LinearLayout mPayReadLayout;

    /**
     * Describes the payee and the item being paid for. It comes from the intent and gets a new pay
     * amount and coin type written into it before each order is created.
     */
    private TribeTransferPayDao mTribeTransferPayDao;
    private TribePaymentAmountAdapter mAdapter;
    /**
     * Preset amounts for the current coin. Grid positions index into this list, so it must be
     * replaced together with mAdapter.updateList.
     */
    private List<TribeCoinDao> mList = new ArrayList<>();
    /**
     * The selected coin, including its balance. In reward mode it stays null until getCommonAmount
     * succeeds, and until then calculateMoney and the confirm button do nothing.
     */
    private TribeCoinTokenDao mTribeCoinTokenDao;
    private TribeRateDao mRate;
    private String mIcon;
    private String mCoinName;
    /**
     * Amount in coin units as a string, either typed by the user or the fixed pay-read price.
     * Parsing treats empty or unparseable text as 0.0.
     */
    private String mInputAmount;
    private String mTribeId;
    private TribeCreateOrderTask.TribeCreateOrderDao mTribeCreateOrderDao;
    /**
     * Fiat value from the last calculateMoney run. calculateCoin divides it by a newly chosen
     * coin's rate to get the equivalent amount in that coin.
     */
    private double payMoney;
    private String currency;
    private int mPosition;
    /**
     * The original pay-read coin name and amount. When the user chooses that coin again,
     * calculateCoin shows this exact amount instead of a converted one that may be rounded.
     */
    private String mDefaultCoinName;
    private String mDefalutAmount;

    /**
     * True while the typed-amount panel replaces the preset grid. Only onClick changes it.
     */
    private boolean isShowCustom = false;
    private boolean isPayRead = false;

    /**
     * Opens the reward flow with no coin preselected. The zero transition animations let the
     * screen appear without a slide.
     */
    public static void startActivityForResult(Activity activity, TribeTransferPayDao tribeTransferPayDao, String tribeId, int position, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentDefaultAmountActivity.class);
        intent.putExtra(TRIBE_TRANSFER_PAY_DAO, tribeTransferPayDao);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(POSITION, position);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 支付阅读
     */
    public static void startActivityForResult(Activity activity, TribeTransferPayDao tribeTransferPayDao, TribeCoinTokenDao tribeCoinTokenDao, String tribeId, int position, boolean isPayRead, int requestCode) {
        // Opens the pay-read flow. It also passes the coin token that initView reads without a
        // null check, along with the pay-read flag.
        Intent intent = new Intent(activity, TribePaymentDefaultAmountActivity.class);
        intent.putExtra(TRIBE_TRANSFER_PAY_DAO, tribeTransferPayDao);
        intent.putExtra(TRIBE_COIN_TOKEN_DAO, tribeCoinTokenDao);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_PAY_READ, isPayRead);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds a reward description from the source. If the caller already has an amount and a coin
     * type, and the source carries a pay coin, it skips this screen and goes straight to
     * TribePaymentActivity without the position. Otherwise it opens this screen so the user can
     * choose. A null source returns without doing anything.
     */
    public static void doRewardArticle(Activity activity, SourceDao sourceDao, String payAmount, String payCoinType, int position){
        if(sourceDao == null) return;

        // Any source type other than "blog" falls back to FEED, including unknown or null types.
        String sourceType = TribePaySourceType.FEED;
        if("feed".equals(sourceDao.getSourceType())){
            sourceType = TribePaySourceType.FEED;
        } else if("blog".equals(sourceDao.getSourceType())){
            sourceType = TribePaySourceType.BLOG;
        }

        TribeTransferPayDao tribeTransferPayDao = new TribeTransferPayDao(sourceDao.getSourceUser().getNickname(), Config.getInstance().getUserId(), sourceDao.getSourceRowId(), sourceType, TribePayType.PRAISE, sourceDao.getSourceUser().getUserid(), TribePayToType.PersonToSystem, TribePayReason.REWARD, sourceDao.getSourceUser().getAvatar(), sourceDao.getSourceUser().getVicon());
        if(!Misc.isEmptyOrNull(payAmount) && !Misc.isEmptyOrNull(payCoinType) && sourceDao.getPay_coin() != null){
            tribeTransferPayDao.setPayAmount(payAmount);
            tribeTransferPayDao.setPayCoinType(payCoinType);

            TribeCoinTokenDao tribeCoinTokenDao = new TribeCoinTokenDao(sourceDao.getPay_coin().getCoin(), sourceDao.getPay_coin().getToken(), sourceDao.getPay_coin().getName(), "", sourceDao.getPay_coin().getIcon(), sourceDao.getPay_coin().getIconDark(), sourceDao.getPay_coin().getRate());
            TribePaymentActivity.startActivityForResult(activity, tribeTransferPayDao, tribeCoinTokenDao, sourceDao.getSourceGroup().getGid(), REQUEST_REWARD);
        } else {
            TribePaymentDefaultAmountActivity.startActivityForResult(activity, tribeTransferPayDao, sourceDao.getSourceGroup().getGid(), position, REQUEST_REWARD);
        }
    }

    /**
     * Always opens this screen in pay-read mode. The source's pay coin supplies the coin id,
     * amount, name and rate, so the source must carry a pay coin, because these calls are not
     * guarded.
     */
    public static void doPayReadArticle(Activity activity, SourceDao sourceDao, int position){
        if(sourceDao == null) return;

        String sourceType = TribePaySourceType.FEED;
        if("feed".equals(sourceDao.getSourceType())){
            sourceType = TribePaySourceType.FEED;
        } else if("blog".equals(sourceDao.getSourceType())){
            sourceType = TribePaySourceType.BLOG;
        }

        TribeTransferPayDao tribeTransferPayDao = new TribeTransferPayDao(sourceDao.getSourceUser().getNickname(), Config.getInstance().getUserId(), sourceDao.getSourceRowId(), sourceType, TribePayType.READ, sourceDao.getSourceUser().getUserid(), TribePayToType.PersonToSystem, TribePayReason.READ, sourceDao.getSourceUser().getAvatar(), sourceDao.getSourceUser().getVicon(), sourceDao.getPay_coin().getName());

        // The coin id is sent as its string form, in the same way as the coin type set on the grid
        // and confirm paths.
        tribeTransferPayDao.setPayCoinType(String.valueOf(sourceDao.getPay_coin().getCoin()));
        tribeTransferPayDao.setPayAmount(sourceDao.getPay_coin().getAmount());

        TribeCoinTokenDao tribeCoinTokenDao = new TribeCoinTokenDao(sourceDao.getPay_coin().getCoin(), sourceDao.getPay_coin().getToken(), sourceDao.getPay_coin().getName(), "", sourceDao.getPay_coin().getIcon(), sourceDao.getPay_coin().getIconDark(), sourceDao.getPay_coin().getRate());
        TribePaymentDefaultAmountActivity.startActivityForResult(activity, tribeTransferPayDao, tribeCoinTokenDao, sourceDao.getSourceGroup().getGid(), position, true, REQUEST_PAY_READ);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment_default_money);
        // A transparent window background, together with the zero launch animation, lets the
        // previous screen show around this layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Resizes the layout when the soft keyboard opens, so the amount field and the confirm
        // button stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mUserAvatarView = findViewById(R.id.user_avatar_view);
        mTip = findViewById(R.id.tip);
        mRvMoney = findViewById(R.id.rv_money);
        mMoney = findViewById(R.id.money);
        mChooseCoin = findViewById(R.id.choose_coin);
        mCoinIcon = findViewById(R.id.coin_icon);
        mConfirmPay = findViewById(R.id.confirm_pay);
        mCustomAmount = findViewById(R.id.custom_amount);
        mOtherMoney = findViewById(R.id.other_money);
        mInputAmountEdit = findViewById(R.id.input_amount);
        mCoinUnit = findViewById(R.id.coin_unit);
        mAmount = findViewById(R.id.amount);
        mCoinUnit1 = findViewById(R.id.coin_unit1);
        mPayReadMoney = findViewById(R.id.pay_read_money);
        mPayReadLayout = findViewById(R.id.pay_read_layout);
        mLayout = findViewById(R.id.layout);

        mTribeTransferPayDao = (TribeTransferPayDao) getIntent().getSerializableExtra(TRIBE_TRANSFER_PAY_DAO);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        // A missing position becomes -1 and is passed unchanged to TribePaymentActivity.
        mPosition = getIntent().getIntExtra(POSITION, -1);
        isPayRead = getIntent().getBooleanExtra(IS_PAY_READ, false);

        // A preferred currency of CNY selects CNY. Any other preference uses USD for the symbol in
        // the fiat preview.
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currency = Currency.getInstance("USD").getCurrencyCode();
        }

        // Must run after the extras are read, because it branches on isPayRead and on the pay
        // description.
        initView();

        findViewById(R.id.close).setOnClickListener(this::onClick);
        findViewById(R.id.layout_coin).setOnClickListener(this::onClick);
        findViewById(R.id.other_money).setOnClickListener(this::onClick);

        // Only reward mode loads preset amounts. Pay-read mode instead loads the balance from
        // within initView.
        if(!isPayRead){
            getCommonAmount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard so it does not stay open after the screen is gone.
        Misc.hideKeyboard(this);
    }

    private void initView(){
        // Pay-read mode hides the grid and the "other amount" toggle and shows confirm straight
        // away, because the amount is fixed.
        if(isPayRead){
             mPayReadLayout.setVisibility(View.VISIBLE);
             mRvMoney.setVisibility(View.GONE);
             mOtherMoney.setVisibility(View.GONE);
             mConfirmPay.setVisibility(View.VISIBLE);

             // Without a pay description, nothing else is set up: no tip, avatar or listeners.
             if(mTribeTransferPayDao == null) return;
             mInputAmount = mTribeTransferPayDao.getPayAmount();
             mDefalutAmount = mInputAmount;
             mAmount.setText(mInputAmount);
             mDefaultCoinName = mTribeTransferPayDao.getCoin_name();
             mCoinUnit1.setText(mDefaultCoinName);
             mTribeCoinTokenDao = (TribeCoinTokenDao) getIntent().getSerializableExtra(TRIBE_COIN_TOKEN_DAO);
             // Picks the dark-theme icon when the app theme is DARK, as getCommonAmount and the
             // coin-choice result do.
             mIcon = Config.getInstance().getThemePreference() == AppTheme.DARK ? mTribeCoinTokenDao.getIconDark() : mTribeCoinTokenDao.getIcon();
             mCoinName = mTribeCoinTokenDao.getName();
             mRate = mTribeCoinTokenDao.getRate();

             // The icon and label are shown first. The balance arrives asynchronously, and its
             // callback runs calculateMoney, which sets the confirm button state and the fiat
             // preview.
             refreshView();
             getBalance();
        } else {
            mPayReadLayout.setVisibility(View.GONE);
            mRvMoney.setVisibility(View.VISIBLE);
            mOtherMoney.setVisibility(View.VISIBLE);
        }

        if(mTribeTransferPayDao != null){
            if(!Misc.isEmptyOrNull(mTribeTransferPayDao.getAvatar_url())){
                mUserAvatarView.setContext(this);
                mUserAvatarView.setCircleAvatar(mTribeTransferPayDao.getAvatar_url(), mTribeTransferPayDao.getVicon(), 20, true);
            }

            // Uses the "pay to" text in pay-read mode and the "reward to" text otherwise,
            // formatted with the payee's name.
            mTip.setText(String.format(getString(isPayRead ? R.string.tribe_pay_to : R.string.tribe_reward_to), mTribeTransferPayDao.getName()));

            mAdapter = new TribePaymentAmountAdapter(this);

            final int spanCount = 3;
            final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            mRvMoney.setLayoutManager(layoutManager);
            mRvMoney.setAdapter(mAdapter);

            // Tapping a preset creates the order at once with that preset's amount, coin and
            // token, without the confirm button. The preset is passed along so the payment screen
            // shows its name, icon and rate.
            mAdapter.setOnItemClickListener(new TribePaymentAmountAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    TribeCoinDao tribeCoinDao = mList.get(position);
                    mTribeTransferPayDao.setPayAmount(tribeCoinDao.getAmount());
                    mTribeTransferPayDao.setPayCoinType(String.valueOf(tribeCoinDao.getCoin()));
                    createOrder(mTribeTransferPayDao.getRowId(), mTribeTransferPayDao.getType(), mTribeTransferPayDao.getPayAmount(), mTribeTransferPayDao.getPayCoinType(), mTribeTransferPayDao.getPayType(), String.valueOf(tribeCoinDao.getToken()), tribeCoinDao);
                }
            });

            InputFilter[] filters = new InputFilter[]{new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 8)};
            mInputAmountEdit.setFilters(filters);
            mInputAmountEdit.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s != null  && s.length() > 0) {
                        mInputAmount = s.toString();
                    } else {
                        mInputAmount = "";
                    }
                    calculateMoney();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                }
            });

            // Reward mode needs a typed amount. Pay-read mode sends the amount currently
            // displayed, which calculateCoin may have converted into another coin. No preset is
            // passed, so the order uses the selected coin.
            mConfirmPay.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(!isPayRead){
                        if(Misc.isEmptyOrNull(mInputAmount)){
                            Misc.showToast(TribePaymentDefaultAmountActivity.this, R.string.public_input_amount);
                            return;
                        }
                        mTribeTransferPayDao.setPayAmount(mInputAmount);
                    } else {
                        mTribeTransferPayDao.setPayAmount(mAmount.getText().toString().trim());
                    }
                    // Until a coin is known the tap does nothing more, although the pay amount has
                    // already been written into the description.
                    if(mTribeCoinTokenDao == null) return;
                    mTribeTransferPayDao.setPayCoinType(String.valueOf(mTribeCoinTokenDao.getCoin()));
                    createOrder(mTribeTransferPayDao.getRowId(), mTribeTransferPayDao.getType(), mTribeTransferPayDao.getPayAmount(), mTribeTransferPayDao.getPayCoinType(), mTribeTransferPayDao.getPayType(), String.valueOf(mTribeCoinTokenDao.getToken()), null);
                }
            });
        }
    }

    private void refreshView(){
        // Loads the icon only when Glide can use this context and a URL exists. The coin label is
        // always updated.
        if(Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mIcon)) {
            Glide.with(this)
                    .load(mIcon)
                    .dontAnimate()
                    .into(mCoinIcon);
        }

        mChooseCoin.setText(mCoinName);
    }

    /**
     * Loads the tribe's reward preset amounts. On success it makes the returned coin the
     * selection, including its balance and presets, fills the grid, and sets the icon, name and
     * rate. On failure it shows the error as a toast. It does not run calculateMoney, so the
     * button state only changes on the next text change.
     */
    private void getCommonAmount(){
        TribeRewardCommonAmountTask.execute(mTribeId, new OnTaskFinishedListener<TribeRewardCommonAmountTask.TribeRewardCommonAmountDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, TribeRewardCommonAmountTask.TribeRewardCommonAmountDao tribeRewardCommonAmountDao) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribePaymentDefaultAmountActivity.this, error);
                    return;
                }

                if (tribeRewardCommonAmountDao == null) return;

                mTribeCoinTokenDao = new TribeCoinTokenDao(tribeRewardCommonAmountDao.getCoin(), tribeRewardCommonAmountDao.getToken(), tribeRewardCommonAmountDao.getName(), tribeRewardCommonAmountDao.getBalance(), tribeRewardCommonAmountDao.getIcon(), tribeRewardCommonAmountDao.getIconDark(), tribeRewardCommonAmountDao.getRate(), tribeRewardCommonAmountDao.getOther_amount());
                mList = tribeRewardCommonAmountDao.getOther_amount();
                mAdapter.updateList(mList);
                mIcon = Config.getInstance().getThemePreference() == AppTheme.DARK ? tribeRewardCommonAmountDao.getIconDark() : tribeRewardCommonAmountDao.getIcon();
                mCoinName = tribeRewardCommonAmountDao.getName();
                mRate = tribeRewardCommonAmountDao.getRate();
                refreshView();
            }
        }, this);
    }

    /**
     * Used only in pay-read mode. It fetches the balance for the selected coin and token, stores
     * it in mTribeCoinTokenDao, then runs calculateMoney to compare the fixed price with it and to
     * compute payMoney.
     */
    private void getBalance(){
        if(mTribeCoinTokenDao == null) return;

        GetTribePayBalanceTask.execute(String.valueOf(mTribeCoinTokenDao.getCoin()), String.valueOf(mTribeCoinTokenDao.getToken()), new OnTaskFinishedListener<GetTribePayBalanceTask.TribePayBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, GetTribePayBalanceTask.TribePayBalanceDao tribePayBalanceDao) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribePaymentDefaultAmountActivity.this, error);
                    return;
                }
                if (tribePayBalanceDao == null) return;
                // calculateMoney reads the balance from this object, so it must be updated before
                // that call.
                mTribeCoinTokenDao.setBalance(tribePayBalanceDao.getBalance());
                calculateMoney();
            }
        }, null);
    }

    /**
     * Requests an order for the paid item, whose row id is passed as amountId, in the given coin
     * and token. The amount is passed through ConvertUtils.reverseReplaceSeparator first. On
     * success it stores the order and opens TribePaymentActivity with a request code that matches
     * the mode. On failure it shows the error as a toast.
     */
    private void createOrder(String amountId, String type, String payAmount, String payCoinType, String payType, String payToken, TribeCoinDao tribeCoinDao){
        TribeCreateOrderTask.execute(amountId, type, ConvertUtils.reverseReplaceSeparator(payAmount), payCoinType, payType, payToken, new OnTaskFinishedListener<TribeCreateOrderTask.TribeCreateOrderDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, TribeCreateOrderTask.TribeCreateOrderDao tribeCreateOrderDao) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribePaymentDefaultAmountActivity.this, error);
                    return;
                }

                if(tribeCreateOrderDao == null) return;

                mTribeCreateOrderDao = tribeCreateOrderDao;

                // A preset tap builds the coin from the order's coin and token plus the preset's
                // display fields. The confirm path reuses the current selection.
                if(tribeCoinDao != null){
                    TribeCoinTokenDao tribeCoinTokenDao = new TribeCoinTokenDao(mTribeCreateOrderDao.getCoin(), mTribeCreateOrderDao.getToken(), tribeCoinDao.getName(), tribeCoinDao.getBalance(), tribeCoinDao.getIcon(), tribeCoinDao.getIconDark(), tribeCoinDao.getRate());
                    TribePaymentActivity.startActivityForResult(TribePaymentDefaultAmountActivity.this, mTribeTransferPayDao, tribeCoinTokenDao, mTribeCreateOrderDao, mTribeId, mPosition, isPayRead, isPayRead ? REQUEST_PAY_READ : REQUEST_REWARD);
                } else {
                    TribePaymentActivity.startActivityForResult(TribePaymentDefaultAmountActivity.this, mTribeTransferPayDao, mTribeCoinTokenDao, mTribeCreateOrderDao, mTribeId, mPosition, isPayRead, isPayRead ? REQUEST_PAY_READ : REQUEST_REWARD);
                }
            }
        }, null);
    }

    /**
     * Sets one of three button states. If the amount is above the balance, the button is disabled
     * with the insufficient-balance text. If it equals zero, including empty input, it is disabled
     * with the normal text. Otherwise it is enabled. For example, with balance "5", typing "7"
     * disables it and typing "3" enables it. Then the fiat preview is amount times rate, so 2
     * coins at a CNY rate of 3.5 gives payMoney 7.0.
     */
    private void calculateMoney(){
        if(mTribeCoinTokenDao == null) return;

        if(ConvertUtils.stringToDouble(mInputAmount, 0.0) > ConvertUtils.stringToDouble(mTribeCoinTokenDao.getBalance(), 0.0)){
            mConfirmPay.setText(getResources().getString(R.string.public_tribe_insufficient_balance_tip));
            mConfirmPay.setEnabled(false);
            mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
        } else if(ConvertUtils.stringToDouble(mInputAmount, 0.0) == 0){
            mConfirmPay.setText(getResources().getString(R.string.public_sure));
            mConfirmPay.setEnabled(false);
            mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
        } else {
            mConfirmPay.setText(getResources().getString(R.string.public_sure));
            mConfirmPay.setEnabled(true);
            mConfirmPay.setBackgroundResource(Misc.getThemeResource(this, R.attr.button_bg_primary_shape));
        }

        // Without a rate or a coin name, only the button state is updated and payMoney keeps its
        // previous value.
        if(mRate == null || Misc.isEmptyOrNull(mCoinName) || mRate == null) return;

        TextView money = mMoney;
        // The pay-read layout has its own fiat label, so the preview goes to whichever label is
        // visible in this mode.
        if(isPayRead){
            money = mPayReadMoney;
        } else {
            money = mMoney;
        }

        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            // A zero rate clears the preview and leaves payMoney unchanged, so calculateCoin then
            // works from the last non-zero conversion.
            if(mRate.getCny() != 0){
                payMoney = ConvertUtils.stringToDouble(mInputAmount, 0.0) * mRate.getCny();
                money.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(currency).getSymbol(), FormatUtils.formatMinDecimalDouble(payMoney)));
            } else {
                money.setText("");
            }
        } else {
            if(mRate.getUsd() != 0){
                payMoney = ConvertUtils.stringToDouble(mInputAmount, 0.0) * mRate.getUsd();
                money.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(currency).getSymbol(), FormatUtils.formatMinDecimalDouble(payMoney)));
            } else {
                money.setText("");
            }
        }
    }

    /**
     * Used in pay-read mode after a coin change. It keeps the fiat price constant by dividing
     * payMoney by the new coin's rate, so 7.0 at a rate of 14 shows 0.5 at eight fixed decimals.
     * If the balance load never set payMoney, it stays 0.0, the result is zero and confirm is
     * disabled.
     */
    private void calculateCoin(){
        if(mTribeCoinTokenDao == null) return;

        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            if(mTribeCoinTokenDao.getRate().getCny() != 0){
                // Choosing the original coin again shows the original amount exactly, which avoids
                // a round trip through fiat.
                if(mDefaultCoinName.equals(String.valueOf(mTribeCoinTokenDao.getName()))){
                    mAmount.setText(mDefalutAmount);
                } else {
                    mAmount.setText(FormatUtils.formatToFixDecimalString(payMoney / mTribeCoinTokenDao.getRate().getCny(), 8));
                }
            } else {
                mAmount.setText("");
            }
        } else {
            if(mTribeCoinTokenDao.getRate().getUsd() != 0){
                if(mDefaultCoinName.equals(String.valueOf(mTribeCoinTokenDao.getName()))){
                    mAmount.setText(mDefalutAmount);
                } else {
                    mAmount.setText(FormatUtils.formatToFixDecimalString(payMoney / mTribeCoinTokenDao.getRate().getUsd(), 8));
                }
            } else {
                mAmount.setText("");
            }
        }

        mCoinUnit1.setText(mTribeCoinTokenDao.getName());

        // Same three button states as calculateMoney, but checked against the converted amount
        // shown, because that is the amount confirm sends in this mode.
        if(ConvertUtils.stringToDouble(mAmount.getText().toString().trim(), 0.0) > ConvertUtils.stringToDouble(mTribeCoinTokenDao.getBalance(), 0.0)){
            mConfirmPay.setText(getResources().getString(R.string.public_tribe_insufficient_balance_tip));
            mConfirmPay.setEnabled(false);
            mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
        } else if(ConvertUtils.stringToDouble(mAmount.getText().toString().trim(), 0.0) == 0){
            mConfirmPay.setText(getResources().getString(R.string.public_sure));
            mConfirmPay.setEnabled(false);
            mConfirmPay.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
        } else {
            mConfirmPay.setText(getResources().getString(R.string.public_sure));
            mConfirmPay.setEnabled(true);
            mConfirmPay.setBackgroundResource(Misc.getThemeResource(this, R.attr.button_bg_primary_shape));
        }

    }

    /**
     * The close button hides the keyboard and finishes. The coin row opens the coin chooser with
     * the READ or REWARD list for the current mode. The "other amount" button switches between the
     * preset grid and the typed-amount panel, and confirm is only shown with the panel.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            Misc.hideKeyboard(this);
            finish();
        } else if (id == R.id.layout_coin) {
            // The chooser's result arrives in onActivityResult under CHOOSE_COIN_REQUEST with the
            // coin in the "choose_coin" extra.
            TribeRewardChooseCoinActivity.startActivityForResult(this, mTribeId, isPayRead ? GetCoinsTask.READ : GetCoinsTask.REWARD, CHOOSE_COIN_REQUEST);
        } else if (id == R.id.other_money) {
            if(!isShowCustom){
                isShowCustom = true;
                mRvMoney.setVisibility(View.GONE);
                mCustomAmount.setVisibility(View.VISIBLE);
                mConfirmPay.setVisibility(View.VISIBLE);
                mOtherMoney.setText(getResources().getString(R.string.ksite_tribe_reward_common_use));
                // The unit label is set each time the panel opens, so it matches a coin chosen
                // while the panel was closed.
                mCoinUnit.setText(mCoinName);
                Misc.showSoftInputKeyboard(this, mInputAmountEdit);
            } else {
                isShowCustom = false;
                mRvMoney.setVisibility(View.VISIBLE);
                mCustomAmount.setVisibility(View.GONE);
                // Hiding confirm with the grid means that in reward mode presets are paid by
                // tapping them and only typed amounts use confirm.
                mConfirmPay.setVisibility(View.GONE);
                mOtherMoney.setText(getResources().getString(R.string.ksite_tribe_other_money));
                Misc.hideKeyboard(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_REWARD &&  resultCode ==  RESULT_OK){
            setResult(RESULT_OK);
            finish();
        } else if(requestCode == CHOOSE_COIN_REQUEST &&  resultCode ==  RESULT_OK){
            if(data == null) return;
            // The new selection is stored before the same-coin check, so choosing the same coin
            // still updates mTribeCoinTokenDao but skips the refresh.
            mTribeCoinTokenDao = (TribeCoinTokenDao) data.getSerializableExtra("choose_coin");
            if(mTribeCoinTokenDao == null) return;
            // Nothing to refresh when the same coin was chosen again
            if(!Misc.isEmptyOrNull(mCoinName) && mCoinName.equals(mTribeCoinTokenDao.getName())) return;
            mCoinName = mTribeCoinTokenDao.getName();
            mChooseCoin.setText(mCoinName);
            mCoinUnit.setText(mCoinName);
            mCoinUnit1.setText(mCoinName);
            // The chosen coin's presets replace the grid contents, so grid positions index into
            // the new list.
            mList.clear();
            mList = mTribeCoinTokenDao.getOther_amount();
            mAdapter.updateList(mList);
            mRate = mTribeCoinTokenDao.getRate();
            mIcon = Config.getInstance().getThemePreference() == AppTheme.DARK ? mTribeCoinTokenDao.getIconDark() : mTribeCoinTokenDao.getIcon();
             if(Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mIcon)) {
                Glide.with(this)
                        .load(mIcon)
                        .dontAnimate()
                        .into(mCoinIcon);
            }

             // Pay-read mode converts the fixed price into the new coin. Reward mode checks the
             // typed amount against the new balance and rate.
             if(isPayRead){
                 calculateCoin();
             } else {
                 calculateMoney();
             }
        } else if(requestCode == REQUEST_PAY_READ &&  resultCode ==  RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}

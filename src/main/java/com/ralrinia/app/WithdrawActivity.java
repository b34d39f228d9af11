/*
 * Screen for sending a coin either to an external address or, in person-to-person mode, to another
 * user by ID. Its state comes from the launch intent, then from coin, chain, address-book and scan
 * results. Text watchers on the address, tag and amount fields keep the send button and a fee
 * preview current, and check whether an address maps to a user with a name and avatar. Sending
 * requests a transfer application and shows its figures in a bottom popup. Confirming signs with a
 * stored signature or a security password, possibly after an extra verification-code round, before
 * the transfer is executed.
 */
package com.ralrinia.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ChainAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.PasteEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckInnerAddressTask;
import com.ralrinia.app.protocol.btckan.GetCoinInfoTask;
import com.ralrinia.app.protocol.btckan.TransferApplyTask;
import com.ralrinia.app.protocol.btckan.TransferTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the close and confirm buttons of the info popup; every
 * other view gets its own listener.
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. Coin selection uses the literal 1222 instead of
     * one of these.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_SECURITY_PASSWORD = 3;
    static final int REQUEST_SCAN = 100;
    static final int REQUEST_ADDRESS = 4;
    @Bind(R.id.wallet_toolbar_content)
    FrameLayout mWalletToolbarContent;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.address)
    PasteEditText mAddress;
    @Bind(R.id.scan)
    IconTextView mScan;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.balance_second)
    TextView mBalanceSecond;
    @Bind(R.id.amount_reset)
    IconTextView mAmountReset;
    @Bind(R.id.withdraw_all)
    TextView mWithdrawAll;
    @Bind(R.id.withdraw)
    Button mWithdraw;
    @Bind(R.id.container)
    NestedScrollView mContainer;
    @Bind(R.id.tag)
    EditText mTag;
    @Bind(R.id.layout_tag)
    ViewGroup mLayoutTag;
    @Bind(R.id.withdraw_layout)
    ViewGroup mWithDrawLayout;
    @Bind(R.id.avatar_layout)
    ViewGroup mAvatarLayout;
    @Bind(R.id.withdraw_tip)
    TextView mWithdrawTip;
    @Bind(R.id.avatar)
    VipAvatarView mAvatar;
    @Bind(R.id.name)
    TextView mNameText;
    @Bind(R.id.withdraw_available)
    TextView mWithdrawAvailable;
    @Bind(R.id.coin_unit)
    TextView mCoinUnit;
    @Bind(R.id.tv_withdraw_address)
    TextView mTvWithdrawAddress;
    @Bind(R.id.layout_withdraw_address)
    LinearLayout mLayoutWithdrawAddress;
    @Bind(R.id.line_withdraw_address)
    View mLineWithdrawAddress;
    @Bind(R.id.coin_icon)
    ImageView mCoinIcon;
    @Bind(R.id.coin_name)
    TextView mCoinName;
    @Bind(R.id.choose_coin)
    LinearLayout mChooseCoin;
    @Bind(R.id.withdraw_inner_tip)
    TextView mWithdrawInnerTip;
    @Bind(R.id.user_id)
    TextView mToUserIdTv;
    @Bind(R.id.remark)
    EditText mRemark;
    @Bind(R.id.withdraw_all_line)
    View mWithdrawAllLine;
    @Bind(R.id.predict_fee)
    TextView mPredictFee;
    @Bind(R.id.coin_unit_predict_fee)
    TextView mCoinUnitPredictFee;
    @Bind(R.id.withdraw_predict)
    TextView mWithdrawPredict;
    @Bind(R.id.rv_chain)
    RecyclerView mRvChain;
    @Bind(R.id.layout_chain)
    ViewGroup mLayoutChain;
    @Bind(R.id.address_book)
    IconTextView mAddressBook;
    @Bind(R.id.address_book_line)
    View mAddressBookLine;
    /**
     * A single checker instance is kept so each new check can cancel the pending one first.
     */
    private CheckInnerAddressTask innerAddressChecker = new CheckInnerAddressTask();
    /**
     * Countdown value returned by the verification-code screen (60 when absent) and handed back to
     * it when a code is rejected.
     */
    private int countTime;
    /**
     * The signature and securityPassword fields hold whichever credential the confirm step
     * produced; the verification-code step reuses them for the second submit.
     */
    private Signature signature;
    private String securityPassword;
    /**
     * Recipient fields come from the intent in person-to-person mode and are overwritten when an
     * address check finds a matching user.
     */
    private String toUserId;
    private String toUserAvatar;
    private String toUserName;
    private CoinDao selectedCoin;
    /**
     * Coin state, first read from the intent and replaced as a whole when another coin is picked.
     */
    private double balance;
    private String coinId;
    private String coinName;
    private String coinToken;
    private String coinIconUrl;
    /**
     * An exchange rate of 0 means no fiat estimate is shown next to the amount.
     */
    private double exchangeRate;
    private String currencyCode;
    /**
     * Starts as true, but readIntentExtras always overwrites it, with false when the extra is
     * absent.
     */
    private boolean personToPerson = true;
    private Dialog dialog;
    private int pendingVerifyType;
    private IconTextView recordIcon;
    /**
     * Set by the paste callback and consumed by the next afterTextChanged on the address field.
     */
    private boolean pastePending;
    /**
     * True after the latest address check returned a user; decides whether the popup shows that
     * user or the raw address.
     */
    private boolean innerUserFound = false;
    private int needLabel;// 当前币是否需要填标签 0-不需要 1-需要
    /**
     * Result of the latest non-preview application. submitTransfer and submitTransferWithVerify
     * take the receive amount, fee, token and key from it.
     */
    private TransferApplyTask.TransferApplyDao transferApply;
    /**
     * Delay handed to the address check: 0 for the first non-empty input after launch or after an
     * address-book pick, 500 for later edits.
     */
    private int checkDelay = 500;
    private boolean firstAddressInput = true;
    private List<GetCoinInfoTask.CoinChainDao> chainList = new ArrayList<>();
    private ChainAdapter chainAdapter;
    private String chainTypeDesc;
    private GetCoinInfoTask.CoinChainDao selectedChain;
    /**
     * Chain type that the coin info marks as recommended; loadCoinInfo uses it to pick the initial
     * chain.
     */
    private int recommendChainType;

    // popups
    private PopupWindow infoPopup;
    /**
     * Views inside the info popup, looked up again every time the popup is built.
     */
    private TextView popupAddressText;
    private TextView popupFeeText;
    private TextView popupTipText;
    private TextView popupPredictText;

    /**
     * The balance string is parsed with 0D as the fallback value. No is_person_to_person extra is
     * set, so the screen opens in external-withdraw mode.
     */
    public static void launchWithBillCoin(Context context, String balance, String address, String billCoin) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", NumberUtils.parseDouble(balance, 0D));
        intent.putExtra("address", address);
        intent.putExtra("billCoin", billCoin);
        context.startActivity(intent);
    }

    /**
     * Supplies everything the external withdraw needs at start: rate for the fiat estimate, coin
     * name and token, and need_label, where 1 shows the tag field.
     */
    public static void launchWithRate(Context context, double balance, String address, String billCoin, double rate, String name, String token, int needLabel) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("address", address);
        intent.putExtra("billCoin", billCoin);
        intent.putExtra("rate", rate);
        intent.putExtra("name", name);
        intent.putExtra("token", token);
        intent.putExtra("need_label", needLabel);
        context.startActivity(intent);
    }

    /**
     * Started for a result so the caller can read the transfer details that setTransferResult puts
     * in the result intent.
     */
    public static void launchForTransfer(Activity context, String toUserId, String toUserAvatar, String toUserName, boolean isPersonToPerson, int requestCode) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("to_user_id", toUserId);
        intent.putExtra("to_user_avatar", toUserAvatar);
        intent.putExtra("to_user_name", toUserName);
        intent.putExtra("is_person_to_person", isPersonToPerson);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must run before setupViews, which uses the bound
        // fields. readIntentExtras must run before setupViews too, because setupViews reads
        // needLabel, coinName and personToPerson.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        ThemeHelper.applyTheme(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        UiUtils.setToolbarTitle(this, R.string.withdraw, true);
        readIntentExtras();
        // Only the CNY preference keeps CNY; any other preference uses USD for the fiat estimate.
        if (AppPreferences.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencyCode = Currency.fromCode("CNY").getCode();
        } else {
            currencyCode = Currency.fromCode("USD").getCode();
        }
        setupViews();
    }

    /**
     * Extras missing from the intent take these defaults: 0 for numbers and need_label, null for
     * strings, false for person-to-person.
     */
    private void readIntentExtras() {
        balance = getIntent().getDoubleExtra("balance", 0D);
        coinId = getIntent().getStringExtra("billCoin");
        coinName = getIntent().getStringExtra("name");
        exchangeRate = getIntent().getDoubleExtra("rate", 0D);
        coinToken = getIntent().getStringExtra("token");
        needLabel = getIntent().getIntExtra("need_label", 0);

        toUserId = getIntent().getStringExtra("to_user_id");
        toUserAvatar = getIntent().getStringExtra("to_user_avatar");
        toUserName = getIntent().getStringExtra("to_user_name");
        personToPerson = getIntent().getBooleanExtra("is_person_to_person", false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // The toolbar content may be null; then the title and record icon are skipped and
        // recordIcon stays null.
        View toolbarContent = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (toolbarContent != null) {
            TextView walletTitle = (TextView) toolbarContent.findViewById(R.id.wallet_title);
            walletTitle.setTextSize(18);
            recordIcon = (IconTextView) toolbarContent.findViewById(R.id.address_icon);
            recordIcon.setTextColor(getResources().getColor(UiUtils.getThemeColor(this, R.attr.background9)));
            // The record list opens only in person-to-person mode; in the other mode a tap does
            // nothing.
            recordIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (personToPerson) {
                        P2pTransferRecordListActivity.launch(WithdrawActivity.this, coinId, coinName, coinToken, coinIconUrl, toUserId, toUserName);
                    }
                }
            });
            if (personToPerson) {
                recordIcon.setVisibility(View.VISIBLE);
                recordIcon.setText(getResources().getString(R.string.withdraw_inner_record));
                recordIcon.setTextSize(16);
                walletTitle.setText(getResources().getString(R.string.withdraw_inner));
            } else {
                // In external mode the title is the withdraw title followed by the name extra.
                walletTitle.setText(getResources().getString(R.string.title_activity_withdraw) + getIntent().getStringExtra("name"));
            }
        }
        mAddressBook.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Until a chain is selected, chain type 0 and an empty chain name are passed.
                AddressManageActivity.startForResult(WithdrawActivity.this, REQUEST_ADDRESS, coinId, coinName,
                        selectedChain == null ? 0 : selectedChain.getChainType(), selectedChain == null ? "" : selectedChain.getChainName());
            }
        });
        // The address book is offered only for coins without a tag (needLabel 0), and its divider
        // line follows the book's visibility.
        mAddressBook.setVisibility(needLabel == 0 ? View.VISIBLE : View.GONE);
        mAddressBookLine.setVisibility(mAddressBook.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        InputFilter[] inputFilters = new InputFilter[] {
                new DecimalInputFilter(DecimalInputFilter.DEFAULT_DECIMALS)
        };
        mAmount.setFilters(inputFilters);
        mScan.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ScanActivity.startForResult(WithdrawActivity.this, REQUEST_SCAN, 0);
            }
        });
        mChooseCoin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 1222 is the request code matched in onActivityResult to receive the chosen
                // CoinDao.
                SelectMyCoinActivity.launch(WithdrawActivity.this, "withdraw", 1222);
            }
        });
        // Without a coin name, as after launchForTransfer, the available-balance text and unit
        // keep their layout values until a coin is chosen.
        if (!UiUtils.isEmpty(coinName)) {
            mWithdrawAvailable.setText(
                    String.format(getResources().getString(R.string.wallet_withdraw_available), AmountFormatter.format(balance), coinName));
            mCoinUnit.setText(coinName);
        }
        // Touching any of these inputs hides the soft keyboard. The listener returns false, so the
        // touch still reaches the field.
        mAmount.setOnTouchListener(createHideKeyboardListener(mContainer));
        mAddress.setOnTouchListener(createHideKeyboardListener(mContainer));
        mTag.setOnTouchListener(createHideKeyboardListener(mContainer));
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change re-runs the inner-address check. Tagged coins are checked
                // as address@tag only when a tag exists; for example, address abc with tag 12
                // checks abc@12. With needLabel 1 and no tag nothing is checked here, and the tag
                // watcher runs the check once a tag is typed.
                if (!UiUtils.isEmpty(charSequence.toString())) {
                    // The first non-empty input checks at once, typically a paste or an
                    // address-book fill; later edits wait 500.
                    if (firstAddressInput) {
                        firstAddressInput = false;
                        checkDelay = 0;
                    } else {
                        checkDelay = 500;
                    }
                    if (needLabel == 0) {
                        checkInnerAddress(charSequence.toString());
                    } else if (needLabel == 1 && !UiUtils.isEmpty(mTag.getText().toString())) {
                        checkInnerAddress(charSequence.toString() + "@" + mTag.getText().toString());
                    }
                    // Here the button depends only on the amount being non-empty; the amount
                    // watcher adds the balance comparison.
                    if (UiUtils.isEmpty(mAmount.getText().toString())) {
                        mWithdraw.setEnabled(false);
                    } else {
                        mWithdraw.setEnabled(true);
                    }
                    // Requests a fee preview for the new address with the current amount.
                    updatePredictFee(false);
                } else {
                    mWithdraw.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The flag is cleared before setText because setText re-enters this watcher; with
                // the flag already false, the second pass does not strip again and cannot loop.
                if (pastePending) {
                    pastePending = false;
                    mAddress.setText(UiUtils.stripSpaces(editable.toString()));
                }
            }
        });
        mAddress.setOnPasteCallback(new PasteEditText.PasteCallback() {
            @Override
            public void onPaste() {
                pastePending = true;
            }
        });
        mTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a non-empty tag with an existing address triggers a check; clearing the tag
                // leaves the last result on screen.
                if (!UiUtils.isEmpty(charSequence.toString())) {
                    if (needLabel == 1 && !UiUtils.isEmpty(mAddress.getText().toString())) {
                        checkInnerAddress(mAddress.getText().toString() + "@" + charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // TEXT_ALIGNMENT_GRAVITY needs API 17, so older devices keep their default alignment.
        if (Build.VERSION.SDK_INT >= 17) {
            mAmount.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty amount hides the fiat estimate and reset icon, disables sending, clears
                // the fee and sets the predicted receive to 0 plus the coin name.
                if (UiUtils.isEmpty(charSequence.toString())) {
                    mBalanceSecond.setVisibility(View.GONE);
                    mAmountReset.setVisibility(View.GONE);
                    mWithdraw.setEnabled(false);
                    mPredictFee.setText("");
                    mWithdrawPredict.setText(String.format("%1$s %2$s", "0", UiUtils.isEmpty(coinName) ? "" : coinName));
                } else {
                    // External mode also needs an address, and both modes need the amount not to
                    // exceed the balance. With balance 2, amount 2.5 disables the button and
                    // amount 2 enables it. Text that does not parse counts as 0.
                    if (!personToPerson && !UiUtils.isEmpty(mAddress.getText().toString()) && balance >= NumberUtils.parseDouble(charSequence.toString(), 0D)) {
                        mWithdraw.setEnabled(true);
                    } else if (personToPerson && balance >= NumberUtils.parseDouble(charSequence.toString(), 0D)) {
                        mWithdraw.setEnabled(true);
                    } else {
                        mWithdraw.setEnabled(false);
                    }
                    mAmountReset.setVisibility(View.VISIBLE);
                    mBalanceSecond.setVisibility(View.VISIBLE);
                    // The fiat estimate is the amount times exchangeRate, fixed to 2 places after
                    // the currency symbol; for example, 1.5 at rate 2 shows 3.00. A
                    // NumberFormatException leaves the previous text.
                    try {
                        if (exchangeRate != 0D) {
                            mBalanceSecond.setText("\u2248" + Currency.fromCode(currencyCode).getSymbol() + " " + AmountFormatter.formatFixed(NumberUtils.parseDouble(charSequence.toString(), 0D) * exchangeRate, 2));
                        } else {
                            mBalanceSecond.setText("");
                        }
                    } catch (NumberFormatException nfe) {

                    }
                    // Every non-empty amount change requests a fee preview, including the change
                    // written by withdraw-all.
                    updatePredictFee(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // While a finger is down on the remark field, the parent is asked not to intercept, so the
        // drag stays with the field instead of the scroll container. ACTION_UP releases that hold.
        // The listener returns false, so normal EditText handling still runs.
        mRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (view.getId()) {
                    case R.id.remark:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        mWithdraw.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without a security password the user is sent to set one up, and nothing is
                // submitted.
                if (!AppPreferences.getInstance().hasSecurityPassword()) {
                    SetupSecurityPasswordActivity.start(WithdrawActivity.this);
                } else {
                    final String amount = mAmount.getText().toString().trim();
                    // The suffix is "@" plus the tag only for tagged coins with a non-empty tag;
                    // otherwise it is empty.
                    final String tag = needLabel == 1 && !UiUtils.isEmpty(mTag.getText().toString().trim()) ? "@" + mTag.getText().toString().trim() : "";
                    final String address = mAddress.getText().toString().trim() + tag;
                    // The checks run in order and the first failing one shows its toast: external
                    // address, recipient ID, coin, amount. In external mode an empty coinId passes
                    // all of them and nothing happens.
                    if (!personToPerson && UiUtils.isEmpty(mAddress.getText().toString().trim())) {
                        UiUtils.showToast(WithdrawActivity.this, R.string.msg_address_can_not_null);
                    } else if (personToPerson && UiUtils.isEmpty(toUserId)) {
                        UiUtils.showToast(WithdrawActivity.this, R.string.msg_to_user_id_not_null);
                    } else if (personToPerson && UiUtils.isEmpty(coinId)) {
                        UiUtils.showToast(WithdrawActivity.this, R.string.choose_transfer_coin);
                    } else if (UiUtils.isEmpty(mAmount.getText().toString().trim())) {
                        UiUtils.showToast(WithdrawActivity.this, R.string.msg_fund_can_not_null);
                    } else if (!UiUtils.isEmpty(coinId)) {
                        // A tagged coin with no tag asks for confirmation; confirming submits the
                        // bare address.
                        if (needLabel == 1 && UiUtils.isEmpty(mTag.getText().toString().trim())) {
                            BKDialogManager.show(WithdrawActivity.this, "", getResources().getString(R.string.wallet_transfer_bts_tag),
                                    new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Passing fetchOnly false makes the response be stored
                                            // in transferApply and shown in the confirm popup.
                                            requestTransferApply(amount, address, false, false);
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }}
                            );
                        } else {
                            requestTransferApply(amount, address, false, false);
                        }
                    }
                }
            }
        });
        // Choosing a different chain clears the address and amount, which fires their watchers,
        // and drops any found user, because that check was made with the previous chain type.
        chainAdapter = new ChainAdapter(0);
        chainAdapter.setOnItemClickListener(new ChainAdapter.OnItemClickListener<GetCoinInfoTask.CoinChainDao>() {
            @Override
            public void onItemClick(GetCoinInfoTask.CoinChainDao item, int position) {
                // This is a reference comparison, so tapping the chain that is already selected
                // changes nothing.
                if (selectedChain != item) {
                    mAddress.setText("");
                    mAmount.setText("");
                    innerUserFound = false;
                    hideUserCard();
                    mWithdrawInnerTip.setVisibility(View.GONE);
                }
                selectedChain = item;
            }
        });
        mRvChain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvChain.setAdapter(chainAdapter);
        // Puts a 10 dp divider between the horizontal chain items.
        mRvChain.addItemDecoration(new DividerItemDecoration(this, 0,
                UiUtils.dpToPx(10), UiUtils.getThemeColor(this, R.attr.background1)));
        // The tag field is shown whenever needLabel is not 0.
        mLayoutTag.setVisibility(needLabel == 0 ? View.GONE : View.VISIBLE);
        mCoinIcon.setVisibility(UiUtils.isEmpty(coinName) ? View.GONE : View.VISIBLE);
        mWithdrawPredict.setText(String.format("%1$s %2$s", "0", UiUtils.isEmpty(coinName) ? "" : coinName));
        // The address extra goes through the same lookup as scan results, which can also fill the
        // tag and a fixed amount.
        String address = getIntent().getStringExtra("address");
        applyAddressBookEntry(address);
        updateModeViews();
        loadCoinInfo();
    }

    private void loadCoinInfo() {
        // Runs once, from setupViews, with the coin from the intent. The recommended chain becomes
        // selectedChain and its position is highlighted. If no chain matches, position 0 is
        // highlighted while selectedChain keeps its earlier value, which is null on the first
        // load. A null or empty list hides the chain row.
        GetCoinInfoTask.execute(coinId, coinToken, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object object) {
                GetCoinInfoTask.CoinInfoDao coinInfo = (GetCoinInfoTask.CoinInfoDao) object;
                // A failure only shows the message and leaves the chain row as laid out.
                if (Result.isFail(code)) {
                    UiUtils.showToast(WithdrawActivity.this, message);
                } else {
                    if (coinInfo != null) {
                        recommendChainType = coinInfo.getRecommend();
                        chainTypeDesc = coinInfo.getChainTypeDesc();
                        chainList = coinInfo.getList();
                        if (chainList != null && !chainList.isEmpty()) {
                            int selectedPosition = 0;
                            for (int i = 0; i < chainList.size(); i++) {
                                if (chainList.get(i).getChainType() == recommendChainType) {
                                    selectedPosition = i;
                                    selectedChain = chainList.get(i);
                                    break;
                                }
                            }
                            mRvChain.setVisibility(View.VISIBLE);
                            mLayoutChain.setVisibility(View.VISIBLE);
                            chainAdapter.setItems(chainList, selectedPosition);
                        } else {
                            mRvChain.setVisibility(View.GONE);
                            mLayoutChain.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Person-to-person mode shows a fee of 0 and still requests an application. External mode
     * clears the fee and stops when the address is empty, or when the amount is empty and fillMax
     * is false. With fillMax the whole balance is sent, so the response can size the amount.
     */
    private void updatePredictFee(boolean fillMax) {
        if (personToPerson) {
            mPredictFee.setText("0");
        } else {
            if (UiUtils.isEmpty(mAddress.getText().toString().trim())
                    || (!fillMax && UiUtils.isEmpty(mAmount.getText().toString().trim()))) {
                mPredictFee.setText("");
                return;
            }
        }
        String amount = fillMax ? AmountFormatter.format(balance) : mAmount.getText().toString().trim();
        final String tag = needLabel == 1 && !UiUtils.isEmpty(mTag.getText().toString().trim()) ? "@" + mTag.getText().toString().trim() : "";
        final String address = mAddress.getText().toString().trim() + tag;
        // fetchOnly true: the response fills only the preview fields and never replaces
        // transferApply.
        requestTransferApply(amount, address, true, fillMax);
    }

    /**
     * Builds the keyboard-hiding touch listener shared by the amount, address and tag fields.
     */
    private View.OnTouchListener createHideKeyboardListener(final NestedScrollView container) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                UiUtils.hideKeyboard(WithdrawActivity.this, container);
                return false;
            }
        };
    }

    /**
     * Person-to-person mode shows the recipient card, filled from the intent, and the coin picker,
     * and hides the address block. External mode does the reverse and leaves the card to the
     * address check.
     */
    public void updateModeViews() {
        if (personToPerson) {
            mAvatarLayout.setVisibility(View.VISIBLE);
            mChooseCoin.setVisibility(View.VISIBLE);
            mLineWithdrawAddress.setVisibility(View.GONE);
            mLayoutWithdrawAddress.setVisibility(View.GONE);
            mTvWithdrawAddress.setVisibility(View.GONE);
            mWithdrawInnerTip.setVisibility(View.VISIBLE);
            mWithdrawInnerTip.setText(getResources().getString(R.string.withdraw_inner_tip));
            bindUserInfo(toUserName, toUserAvatar, toUserId);
            mCoinName.setText(getResources().getString(R.string.choose_transfer_coin));
        } else {
            mAvatarLayout.setVisibility(View.GONE);
            mChooseCoin.setVisibility(View.GONE);
            mLineWithdrawAddress.setVisibility(View.VISIBLE);
            mLayoutWithdrawAddress.setVisibility(View.VISIBLE);
            mTvWithdrawAddress.setVisibility(View.VISIBLE);
            mWithdrawInnerTip.setVisibility(View.GONE);
        }
    }

    /**
     * If the card is already visible, only its content changes. Otherwise it is made visible and
     * faded in over 500 ms on the next pass of the main loop, and a second post 500 ms later sets
     * it visible again.
     */
    public void showUserCard(final String name, final String avatar, final String userId) {
        if (mAvatarLayout.getVisibility() == View.VISIBLE) {
            bindUserInfo(name, avatar, userId);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAvatarLayout.setVisibility(View.VISIBLE);
                    bindUserInfo(name, avatar, userId);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAvatarLayout, "alpha", 0F, 1F);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator);
                    animatorSet.setDuration(500);
                    animatorSet.start();
                }
            });
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mAvatarLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Fades the card out over 500 ms, then sets it GONE 500 ms later; a card already GONE is left
     * alone. Its alpha stays 0 afterwards, which is why showUserCard animates from 0.
     */
    public void hideUserCard() {
        if (mAvatarLayout.getVisibility() != View.GONE) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAvatarLayout, "alpha", 1F, 0F);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator);
                    animatorSet.setDuration(500);
                    animatorSet.start();
                }
            });
            mAvatarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAvatarLayout.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * The ID line is "ID " plus the id, so user 12345 shows as ID 12345.
     */
    public void bindUserInfo(String name, String avatar, String userId) {
        mAvatar.setAvatar(avatar, "", 14, true);
        mNameText.setText(name);
        mToUserIdTv.setText("ID " + userId);
    }

    private void checkInnerAddress(String address) {
        // Any pending check is cancelled before a new one is scheduled with the selected chain
        // type (0 when none) and the current checkDelay.
        innerAddressChecker.cancel();
        innerAddressChecker.delayedExecute(address, coinId, coinToken, selectedChain == null ? 0 : selectedChain.getChainType(),
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object object) {
                        // The result can arrive after the activity is gone, and views are not
                        // touched then.
                        if (!UiUtils.isActivityAlive(WithdrawActivity.this)) {
                            return;
                        }
                        CheckInnerAddressTask.CheckInnerAddressTaskDao checkResult = (CheckInnerAddressTask.CheckInnerAddressTaskDao) object;
                        // Failures and null results leave the tip, the card and innerUserFound as
                        // they were.
                        if (!Result.isFail(code) && checkResult != null) {
                            if (!UiUtils.isEmpty(checkResult.getTips())) {
                                mWithdrawTip.setVisibility(View.VISIBLE);
                                mWithdrawTip.setText(checkResult.getTips());
                            } else {
                                mWithdrawTip.setVisibility(View.GONE);
                            }
                            // A user counts as found only when both avatar and name are non-empty;
                            // the recipient id and name are then taken from the result.
                            if (!UiUtils.isEmpty(checkResult.getAvatar()) && !UiUtils.isEmpty(checkResult.getUserName())) {
                                innerUserFound = true;
                                toUserId = checkResult.getUserId();
                                toUserName = checkResult.getUserName();
                                showUserCard(checkResult.getUserName(), checkResult.getAvatar(), checkResult.getUserId());
                                mWithdrawInnerTip.setVisibility(View.VISIBLE);
                            } else {
                                innerUserFound = false;
                                hideUserCard();
                                mWithdrawInnerTip.setVisibility(View.GONE);
                            }
                        }
                    }
                }, null, checkDelay);
    }

    @Override
    public void onClick(View v) {
        // Handles only the popup's close and confirm buttons, which showWithdrawPopup wires to
        // this activity.
        switch (v.getId()) {
            case R.id.close:
                infoPopup.dismiss();
                break;
            case R.id.confirm:
                infoPopup.dismiss();
                // Confirm tries a stored signature first. With one, the password is cleared and
                // the transfer is sent. Without one, the signature is cleared and the password
                // dialog opens, and its result returns as REQUEST_SECURITY_PASSWORD. Signature
                // errors do nothing.
                SignatureVerifier.with(this).verify(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignatureReady(Signature signature) {
                        WithdrawActivity.this.signature = signature;
                        securityPassword = null;
                        submitTransfer(securityPassword, WithdrawActivity.this.signature);
                    }

                    @Override
                    public void onNoSignature() {
                        signature = null;
                        SecurityPasswordDialog.show(WithdrawActivity.this, REQUEST_SECURITY_PASSWORD, R.string.security_password_dialog_title);
                    }

                    @Override
                    public void onSignatureError(int errorType, String msg) {

                    }
                }).execute();
                break;
        }
    }

    /**
     * Sends the receive amount from the last confirmed application, not the typed amount. In
     * external mode it sends address@tag; in person-to-person mode it sends the recipient id. The
     * fee, token and key come from that application, and type 0 with null codes marks a first
     * attempt without verification.
     */
    private void submitTransfer(String securityPassword, Signature signature) {
        if (transferApply != null) {
            String amount = transferApply.getReceive();
            final String address = mAddress.getText().toString().trim();
            final String tag = needLabel == 1 && !UiUtils.isEmpty(mTag.getText().toString().trim()) ? "@" + mTag.getText().toString().trim() : "";
            final String formatAddress = address + tag;
            if (!UiUtils.isEmpty(coinId) && transferApply != null) {
                TransferTask.execute(coinId, selectedChain == null ? 0 : selectedChain.getChainType(), NumberUtils.normalize(amount), personToPerson ? "" : formatAddress,
                        personToPerson ? toUserId : "", securityPassword, signature, 0, null,
                        null, mRemark.getText().toString().trim(), coinToken, new TransferFee(transferApply.getEstFee(), transferApply.getToken(), transferApply.getSsKey()), new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int code, String message, Object object) {
                                final TransferTask.TransferDao transferData = (TransferTask.TransferDao) object;
                                // On success, person-to-person returns the transfer details to the
                                // caller, and both modes close the screen.
                                if (Result.isSuccess(code)) {
                                    if (personToPerson && transferData != null) {
                                        UiUtils.showToast(WithdrawActivity.this, R.string.msg_success);
                                        setTransferResult(transferData);
                                    } else {
                                        UiUtils.showToast(WithdrawActivity.this, R.string.msg_withdraw_accepted);
                                    }
                                    finish();
                                } else if (Result.isNeedBindPhone(code)) {
                                    UiUtils.showToast(WithdrawActivity.this, message);
                                    BindPhoneActivity.startForResult(WithdrawActivity.this, REQUEST_BIND_PHONE);
                                } else if (Result.isNeedVerifyCode(code)) {
                                    // The response code is remembered as the verification type and
                                    // passed to VerifyCodeActivity; the entered code returns as
                                    // REQUEST_VERIFY_CODE.
                                    pendingVerifyType = code;
                                    VerifyCodeActivity.startForCountdown(WithdrawActivity.this, code, REQUEST_VERIFY_CODE);
                                } else if (Result.isNeedBindEmail(code)) {
                                    UiUtils.showToast(WithdrawActivity.this, message);
                                    EmailActivity.start(WithdrawActivity.this, "", false);
                                } else if (Result.isLargeTransferNeedBindEmail(code)) {
                                    // Both dialog buttons close the screen.
                                    dialog = UiUtils.showConfirmDialog(WithdrawActivity.this, message,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    finish();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    finish();
                                                }
                                            });
                                }else {
                                    UiUtils.showToast(WithdrawActivity.this, message);
                                }
                            }
                        }, this);
            }
        }
    }

    /**
     * Does nothing without a coin or when the lookup finds no entry. An entry with an empty
     * address shows an error and clears the field. A non-empty tag fills the tag field.
     */
    private void applyAddressBookEntry(String address) {
        if (!UiUtils.isEmpty(coinId)) {
            AddressDao dao = UiUtils.findAddressDao(coinId, address);
            if (dao != null) {
                if (!UiUtils.isEmpty(dao.address)) {
                    mAddress.setText(dao.address);
                } else {
                    UiUtils.showToast(WithdrawActivity.this, R.string.msg_not_a_valid_bitcoin_address);
                    mAddress.setText("");
                }
                if (!UiUtils.isEmpty(dao.tag)) {
                    mTag.setText(dao.tag);
                }
                // A fixed amount fills the field and makes it read-only, hiding reset and
                // withdraw-all. Otherwise the amount is cleared and editable again.
                if (UiUtils.hasFixedAmount(dao.amount)) {
                    mAmount.setText(NumberUtils.toDisplayAmount(dao.amount));
                    mAmount.setFocusable(false);
                    mAmount.setFocusableInTouchMode(false);
                    mAmountReset.setVisibility(View.GONE);
                    mWithdrawAll.setVisibility(View.GONE);
                    mWithdrawAllLine.setVisibility(View.GONE);
                } else {
                    mAmount.setText("");
                    mAmount.setFocusableInTouchMode(true);
                    mAmount.setFocusable(true);
                    mWithdrawAll.setVisibility(View.VISIBLE);
                    mWithdrawAllLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the same request as submitTransfer, adding the verification type, code and second code
     * from the verify screen.
     */
    private void submitTransferWithVerify(String securityPassword, Signature signature, final int type, final String code, final String gaCode) {
        if (transferApply != null) {
            String amount = transferApply.getReceive();
            final String address = mAddress.getText().toString().trim();
            final String tag = needLabel == 1 && !UiUtils.isEmpty(mTag.getText().toString().trim()) ? "@" + mTag.getText().toString().trim() : "";
            final String formatAddress = address + tag;
            if (!UiUtils.isEmpty(coinId) && transferApply != null) {
                TransferTask.execute(coinId,
                        selectedChain == null ? 0 : selectedChain.getChainType(),
                        NumberUtils.normalize(amount), personToPerson ? "" : formatAddress,
                        personToPerson ? toUserId : "", securityPassword, signature,
                        type, code, gaCode, mRemark.getText().toString().trim(), coinToken,
                        new TransferFee(transferApply.getEstFee(), transferApply.getToken(), transferApply.getSsKey()), new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int errorCode, String message, Object object) {
                        final TransferTask.TransferDao transferData = (TransferTask.TransferDao) object;
                        if (Result.isSuccess(errorCode)) {
                            if (personToPerson && transferData != null) {
                                UiUtils.showToast(WithdrawActivity.this, R.string.msg_success);
                                setTransferResult(transferData);
                            } else {
                                UiUtils.showToast(WithdrawActivity.this, R.string.msg_withdraw_accepted);
                            }
                            finish();
                        } else if (Result.isVerifyCodeError(errorCode)) {
                            UiUtils.showToast(WithdrawActivity.this, message);
                            VerifyCodeActivity.startWithOptions(WithdrawActivity.this, true, countTime, pendingVerifyType, REQUEST_VERIFY_CODE);
                        } else if (Result.isUserVerifyFail(errorCode)) {
                            UiUtils.showUserVerifyDialog(WithdrawActivity.this);
                        } else {
                            UiUtils.showFormattedToast(WithdrawActivity.this, R.string.msg_withdraw_fail, message);
                        }
                    }
                }, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK && data != null) {
            // When the code screen returns no count_time, the countdown defaults to 60.
            countTime = data.getIntExtra("count_time", 60);
            // If the first attempt was signed (no password, signature kept), a fresh signature is
            // obtained with execute(false) before resubmitting. Otherwise the stored password and
            // signature are reused.
            if (UiUtils.isEmpty(securityPassword) && (signature != null)) {
                SignatureVerifier.with(this).verify(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignatureReady(Signature signature) {
                        WithdrawActivity.this.signature = signature;
                        securityPassword = null;
                        submitTransferWithVerify(securityPassword, WithdrawActivity.this.signature, data.getIntExtra("type", 0),
                                data.getStringExtra("code"), data.getStringExtra("gacode"));
                    }

                    @Override
                    public void onNoSignature() {
                    }

                    @Override
                    public void onSignatureError(int errorType, String msg) {

                    }
                }).execute(false);
            } else {
                submitTransferWithVerify(securityPassword, signature, data.getIntExtra("type", 0),
                        data.getStringExtra("code"), data.getStringExtra("gacode"));
            }
        }
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            // Scanned text goes through the same lookup as the launch address, so it can also set
            // the tag and a fixed amount.
            applyAddressBookEntry(data.getStringExtra("qr_code"));
        }
        if (requestCode == REQUEST_SECURITY_PASSWORD && resultCode == RESULT_OK && data != null) {
            // The password from the dialog is kept for a later verification-code resubmit and used
            // right away.
            securityPassword = data.getStringExtra("password");
            submitTransfer(securityPassword, signature);
        }
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            String tag = data.getStringExtra("tag");
            String address = data.getStringExtra("address");
            // Reset so the setText below triggers the address check with delay 0.
            firstAddressInput = true;
            if (address != null) {
                mAddress.setText(address);
                mAddress.setSelection(address.length());
            }
        }
        // Result of the coin picker started with 1222 in setupViews.
        if (resultCode == RESULT_OK && requestCode == 1222) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin != null && !UiUtils.isEmpty(coin.getName())) {
                // Replaces all coin state; the dark theme takes the coin's black icon.
                selectedCoin = coin;
                this.balance = selectedCoin.getBalance();
                coinId = selectedCoin.getCoin();
                coinName = selectedCoin.getName();
                exchangeRate = selectedCoin.getRate();
                coinToken = selectedCoin.getToken();
                coinIconUrl = AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ?
                        selectedCoin.getBlackIcon() : selectedCoin.getIcon();
                // The fiat estimate is computed from the old amount, then mAmount.setText("")
                // fires the amount watcher, which hides that estimate and resets the fee and
                // predicted receive.
                if (exchangeRate != 0D && !UiUtils.isEmpty(mAmount.getText().toString().trim())) {
                    mBalanceSecond.setText("\u2248" + Currency.fromCode(currencyCode).getSymbol() + " " +
                            AmountFormatter.formatFixed(NumberUtils.parseDouble(mAmount.getText().toString().trim(), 0D) * exchangeRate, 2));
                } else {
                    mBalanceSecond.setText("");
                }
                mAmount.setText("");
                mCoinName.setText(selectedCoin.getTitle() + " (" + coinName + ")");
                mCoinUnit.setText(coinName);
                mCoinUnitPredictFee.setText("- -");
                mWithdrawPredict.setText(String.format("%1$s %2$s", "0", UiUtils.isEmpty(coinName) ? "" : coinName));
                mCoinIcon.setVisibility(View.VISIBLE);
                mWithdrawAvailable.setText(
                        String.format(getResources().getString(R.string.wallet_withdraw_available), AmountFormatter.format(balance), coinName));
                // The amount is now empty and parses as 0. So person-to-person enables the button
                // whenever balance is at least 0, and external mode additionally needs an address.
                if (!personToPerson && !UiUtils.isEmpty(mAddress.getText().toString()) && balance >= NumberUtils.parseDouble(mAmount.getText().toString(), 0D)) {
                    mWithdraw.setEnabled(true);
                } else if (personToPerson && balance >= NumberUtils.parseDouble(mAmount.getText().toString(), 0D)) {
                    mWithdraw.setEnabled(true);
                } else {
                    mWithdraw.setEnabled(false);
                }
                // The icon is loaded only when UiUtils.canLoadImage allows it for this activity.
                if (UiUtils.canLoadImage(this)) {
                    Glide.with(this).load(coinIconUrl).into(mCoinIcon);
                }
            }
        }
    }

    private void setTransferResult(TransferTask.TransferDao transferData) {
        // Returns RESULT_OK with the transfer details only when both ids are present, and
        // RESULT_CANCELED otherwise.
        if (!UiUtils.isEmpty(transferData.getFromId())
                && !UiUtils.isEmpty(transferData.getToId())) {
            Intent intent = new Intent();
            intent.putExtra("fromId", transferData.getFromId());
            intent.putExtra("toId", transferData.getToId());
            intent.putExtra("coinId", coinId);
            intent.putExtra("coinToken", coinToken);
            intent.putExtra("coinName", coinName);
            // The amount reported to the caller is the typed amount, not the application's receive
            // value.
            intent.putExtra("coinNumber", mAmount.getText().toString().trim());
            intent.putExtra("remark", mRemark.getText().toString().trim());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Builds a new confirm popup each time. Its width is the screen width; the initial height of a
     * third of the screen is replaced by wrap-content. The popup is focusable, so the back key
     * reaches the content view and dismisses it.
     */
    private void showWithdrawPopup(String address, String amount, final TransferApplyTask.TransferApplyDao transferApplyDao) {
        UiUtils.hideKeyboard(this, mAmount);
        final View contentView = View.inflate(this, R.layout.popup_withdraw_info, null);
        infoPopup = new PopupWindow(contentView, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        infoPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        infoPopup.setBackgroundDrawable(null);
        infoPopup.setOutsideTouchable(false);
        infoPopup.setFocusable(true);
        infoPopup.getContentView().setFocusable(true);
        infoPopup.getContentView().setFocusableInTouchMode(true);
        infoPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    infoPopup.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        // Consumes downs at negative coordinates and any ACTION_OUTSIDE, so touches outside the
        // popup neither reach its content nor dismiss it.
        infoPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (y < 0))) {
                    return true;
                }
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        infoPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
        infoPopup.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to 0.3 while the popup shows and restored to 1 on any dismiss,
        // whether by back key, close or confirm.
        infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        setWindowAlpha(0.3f);
        ((TextView) contentView.findViewById(R.id.amount)).setText(amount + " " + coinName);
        popupAddressText = (TextView) contentView.findViewById(R.id.address);
        popupFeeText = (TextView) contentView.findViewById(R.id.withdraw_fee);
        popupTipText = (TextView) contentView.findViewById(R.id.withdraw_tip);
        popupPredictText = (TextView) contentView.findViewById(R.id.withdraw_predict);
        // Person-to-person mode always shows a fee of 0 and the inner tip. External mode shows the
        // found user when the address check matched one, and shows 0 and the tip only when estFee
        // is exactly the string "0".
        if (personToPerson) {
            popupAddressText.setText(toUserName + "(" + toUserId + ")");
            popupFeeText.setText("0" + " " + transferApplyDao.getFee_title());
            popupTipText.setVisibility(View.VISIBLE);
            popupTipText.setText(getString(R.string.withdraw_inner_tip));
        } else {
            if (innerUserFound) {
                popupAddressText.setText(toUserName + "(" + toUserId + ")");
                if ("0".equals(transferApplyDao.getEstFee())) {
                    popupFeeText.setText("0" + " " + transferApplyDao.getFee_title());
                    popupTipText.setVisibility(View.VISIBLE);
                    popupTipText.setText(getString(R.string.withdraw_inner_tip));
                } else {
                    popupFeeText.setText(AmountFormatter.format(NumberUtils.parseDouble(transferApplyDao.getEstFee(), 0D)) +
                            " " + transferApplyDao.getFee_title());
                    popupTipText.setVisibility(View.GONE);
                }
            } else {
                popupAddressText.setText(address);
                popupFeeText.setText(AmountFormatter.format(NumberUtils.parseDouble(transferApplyDao.getEstFee(), 0D)) +
                        " " + transferApplyDao.getFee_title());
                popupTipText.setVisibility(View.GONE);
            }
        }
        // Confirm is disabled when the receive value is 0 or less, or does not parse.
        if (NumberUtils.parseDouble(transferApplyDao.getReceive(), 0D) <= 0) {
            popupPredictText.setText("0" + " " + coinName);
            contentView.findViewById(R.id.confirm).setEnabled(false);
        } else {
            contentView.findViewById(R.id.confirm).setEnabled(true);
            popupPredictText.setText(AmountFormatter.format(NumberUtils.parseDouble(transferApplyDao.getReceive(), 0D)) +
                    " " + coinName);
        }
        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    @OnClick({R.id.amount_reset, R.id.chain_type_question, R.id.scan, R.id.withdraw_all})
    public void onViewClicked(View view) {
        // Also the target of the ButterKnife binder's click listeners; scan only arrives here if
        // that listener is still attached.
        switch (view.getId()) {
            case R.id.amount_reset:
                mAmount.setText("");
                break;
            case R.id.chain_type_question:
                // Shows chainTypeDesc in a one-button dialog whose text colour follows the theme;
                // nothing happens when the text is empty.
                if (!UiUtils.isEmpty(chainTypeDesc)) {
                    BKDialogManager.show(this, "", "", new String[]{getResources().getString(R.string.confirm)},
                            null, R.color.blue, AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK
                                    ? R.color.white : R.color.color_BB1, true, chainTypeDesc);
                }
                break;
            case R.id.scan:
                ScanActivity.startForResult(this, REQUEST_SCAN, 0);
                break;
            case R.id.withdraw_all:
                // A balance of 0 or less ignores the tap. Otherwise a max-amount preview is
                // requested, and its response fills the amount.
                if (balance <= 0) {
                    return;
                }
                updatePredictFee(true);
                break;
        }
    }

    /**
     * Requests an application for the normalized amount, with the address in external mode or the
     * recipient id in person-to-person mode, plus token and chain type. Preview requests update
     * only the fee fields; confirm requests store the result and open the popup. The activity is
     * passed as the last argument only for confirm requests.
     */
    private void requestTransferApply(final String amount, final String address, final boolean fetchOnly, final boolean fillMax) {
        TransferApplyTask.execute(coinId, NumberUtils.normalize(amount),
                personToPerson ? "" : address, personToPerson ? toUserId : "", coinToken,
                selectedChain == null ? 0 : selectedChain.getChainType(),
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object object) {
                        // The response can arrive after the activity is gone; nothing is touched
                        // then.
                        if (!UiUtils.isActivityAlive(WithdrawActivity.this)) {
                            return;
                        }
                        TransferApplyTask.TransferApplyDao transferApplyDao = (TransferApplyTask.TransferApplyDao) object;
                        if (Result.isNeedBindEmail(code)) {
                            UiUtils.showToast(WithdrawActivity.this, message);
                            EmailActivity.start(WithdrawActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) {
                            dialog = UiUtils.showConfirmDialog(WithdrawActivity.this, message,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                        } else if (Result.isFail(code)) {
                            UiUtils.showToast(WithdrawActivity.this, message);
                            if (fetchOnly) {
                                mPredictFee.setText("");
                            }
                        } else if (transferApplyDao == null) {
                            if (fetchOnly) {
                                mPredictFee.setText("");
                            }
                        } else {
                            // Only confirm requests replace transferApply, so previews never
                            // change what will be sent.
                            if (!fetchOnly) {
                                transferApply = transferApplyDao;
                            }
                            if (fillMax) {
                                if (balance <= 0) {
                                    return;
                                }
                                // When the fee is charged in the same coin, it is subtracted;
                                // balance 1.5 with estFee 0.1 gives 1.4. A negative difference
                                // shows an insufficient-balance toast and is still written. A fee
                                // in another coin leaves the full balance.
                                if (!UiUtils.isEmpty(coinName) && coinName.equals(transferApplyDao.getFee_title())) {
                                    if (balance - NumberUtils.parseDouble(transferApplyDao.getEstFee(), 0D) < 0) {
                                        UiUtils.showToast(WithdrawActivity.this, R.string.tribe_insufficient_balance_tip);
                                    }
                                    // setText fires the amount watcher, which issues another
                                    // preview request for the new amount.
                                    mAmount.setText(AmountFormatter.format(balance - NumberUtils.parseDouble(transferApplyDao.getEstFee(), 0D)));
                                } else {
                                    mAmount.setText(AmountFormatter.format(balance));
                                }
                                mAmountReset.setVisibility(View.VISIBLE);
                                if (!UiUtils.isEmpty(mAmount.getText().toString())) {
                                    mAmount.setSelection(mAmount.getText().toString().length());
                                }
                            }
                            // The predicted receive text shows the typed amount, not the
                            // application's receive value.
                            mWithdrawPredict.setText(String.format("%1$s %2$s", UiUtils.isEmpty(mAmount.getText().toString()) ?
                                    "0" : mAmount.getText().toString(), coinName));
                            if (fetchOnly) {
                                // preview only
                                mPredictFee.setText(transferApplyDao.getEstFee());
                                mCoinUnitPredictFee.setText(transferApplyDao.getFee_title());
                            } else {
                                showWithdrawPopup(address, amount, transferApplyDao);
                            }
                        }
                    }
                }, fetchOnly ? null : this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks a page view on every resume, not only the first.
        Analytics.trackEvent(this, Analytics.PAGE_WITHDRAW, getClass().getSimpleName());
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent event) {
        // Routes this screen's touches through the base class's normalTouchEvent.
        return super.normalTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        UiUtils.hideKeyboard(this, mAmount);
        // Nulls the bound view fields last, after hideKeyboard has used mAmount.
        ButterKnife.unbind(this);
    }
}

/*
 * Screen for sending a chosen wallet coin to another user. start() packs the recipient's id,
 * avatar URL, VIP flag and nickname into the intent, and onCreate fills the header from them and
 * then loads the wallets. loadWallets selects the KAN coin, or else the first coin, by setting
 * coinIndex, coinId, coinToken and rate; the coin-list popup can replace these later, and the
 * amount watcher uses rate for a fiat estimate. transfer checks the amount against the cached
 * balance and asks the server to apply the transfer. It then shows a fee popup or goes straight to
 * the password dialog, whose result comes back through onActivityResult. The explanation,
 * coin-list and fee popups are each built lazily and all anchored at message.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.adapter.Popuwindow_WalletsAdapter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.TransferApplyCommonTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.QiNiuUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class TransferActivity extends BaseActivity  {

    @Bind(R.id.amount_reset) IconTextView mAmountReset;
    @Bind(R.id.balance_second) TextView balance_second;
    @Bind(R.id.scrollView) ScrollView scrollView;
    @Bind(R.id.user_header) ImageView userHeader;
    @Bind(R.id.tribe_vip) RoundedImageView tribeVip;
    @Bind(R.id.message) TextView message;
    @Bind(R.id.amount) EditText amount;
    @Bind(R.id.coin) TextView coin;
    @Bind(R.id.select_coin) RelativeLayout selectCoin;
    @Bind(R.id.balance) TextView balance;
    @Bind(R.id.explain) TextView explain;
    @Bind(R.id.confirm) Button confirm;
    @Bind(R.id.add_explain) TextView addExplain;

    /**
     * Request codes matched in onActivityResult. The password dialog is started with
     * REQUEST_CODE_PASSWORD, both from transfer and from the fee popup's confirm button.
     */
    static final int REQUEST_CODE_FIRST = 1;
    static final int REQUEST_CODE_VERIFY = 2;
    static final int REQUEST_CODE_PASSWORD = 3;

    private PopupWindow explainPopup;
    private PopupWindow coinListPopup;
    private PopupWindow hintPopup;

    private LinearLayout explainLayout;
    private EditText explainInput;
    private RelativeLayout coinListLayout;

    /**
     * Identity of the selected coin, copied from wallet.getCoins() whenever a coin is chosen.
     * coinId and coinToken are the values sent with the transfer request.
     */
    private String coinId;
    private String coinToken;
    private String toUserId;
    private String currencySymbol;
    /**
     * Payment password from the latest REQUEST_CODE_PASSWORD result. It is kept in a field so that
     * a later REQUEST_CODE_VERIFY result can pass it to onVerificationResult.
     */
    private String password;

    /**
     * Rate of the selected coin. It stays 0 until wallets load, and in that case the amount
     * watcher blanks the estimate instead of multiplying.
     */
    private double rate;
    /**
     * Index into wallet.getCoins() that transfer uses for its local balance check. It must change
     * together with coinId, coinToken and rate, which is why every selection path sets all four.
     */
    private int coinIndex;
    private int tempIndex;
    /**
     * Null until the first successful wallet load. select_Coin does nothing and transfer stops
     * before sending while it is null.
     */
    private GetWalletsTask.WalletDao wallet;

    private int countTime;
    /**
     * Held in a field so the confirm dialog's own button listeners can dismiss it. It is assigned
     * from showConfirmDialog's return value before any of its buttons can be clicked.
     */
    private Dialog dialog;

    private LinearLayout hintLayout;
    private TextView transferredAmountView;
    private TextView hintView;

    /**
     * Intent extra keys written by start() and read back in onCreate; both sides must use the same
     * strings.
     */
    private static String EXTRA_TO_USER_ID = "toUserID";
    private static String EXTRA_IMAGE_URL = "imageUrl";
    private static String EXTRA_VIP_ICON = "vicon";
    private static String EXTRA_NICKNAME = "nickname";

    /**
     * Entry point for other screens. It puts the four values into the intent under the keys above
     * and starts this activity.
     */
    public static void start(Context context, String toUserId, String imageUrl, String vicon, String nickname) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(EXTRA_TO_USER_ID, toUserId);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_VIP_ICON, vicon);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up each @Bind id
        // in that layout.
        setContentView(R.layout.activity_transfer);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // replaceView can return null, and the title is restyled only when it returns a view.
        View transferTitle = Misc.replaceView(getLayoutInflater(),
                this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (transferTitle != null) {
            TextView title = (TextView) transferTitle.findViewById(R.id.wallet_title);
            title.setTextSize(17);
            title.setText(getResources().getString(R.string.transfer));
        }

        String vicon = getIntent().getStringExtra(EXTRA_VIP_ICON);
        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        toUserId = getIntent().getStringExtra(EXTRA_TO_USER_ID);

        message.setText(String.format(getString(R.string.transferto), nickname));
        // The balance shows a " - -" placeholder until loadWallets writes the real value.
        balance.setText(getResources().getString(R.string.transfer_balance) + " - -");

        // Only "1", "2" and "3" show the badge. Any other non-empty value leaves vipIcon at 0 and
        // hides the badge, just as an empty value does.
        if (UiUtils.isEmpty(vicon)) {
            tribeVip.setVisibility(View.GONE);
        } else {
            int vipIcon = 0;
            switch (vicon) {
                case "1":
                    vipIcon = R.drawable.tribe_icon_tribe_vip;
                    break;
                case "2":
                    vipIcon = R.drawable.tribe_icon_tribe_vip;
                    break;
                case "3":
                    vipIcon = R.drawable.tribe_icon_tribe_vip;
                    break;
            }
            if (vipIcon == 0) {
                tribeVip.setVisibility(View.GONE);
            } else {
                tribeVip.setVisibility(View.VISIBLE);
                tribeVip.setImageResource(vipIcon);
            }
        }

        // The "-size200" style is passed to QiNiuUtils.getCropImageURL to build the avatar URL.
        loadUserAvatar(imageUrl, "-size200");

        // currencySymbol holds a currency code, not a symbol. The amount watcher turns it into a
        // symbol through Currency.getInstance(...).getSymbol().
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currencySymbol = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currencySymbol = Currency.getInstance("USD").getCurrencyCode();
        }

        mAmountReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount.setText("");
            }
        });

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the reset icon and the estimate. For example, "2.5" with
                // rate 6.8 gives 17.0, which AmountFormatter formats and which is prefixed with
                // "≈" and the currency symbol. Text that does not parse, such as ".", throws
                // NumberFormatException. That exception is caught, so the previous estimate stays
                // on screen.
                if (s != null && s.length() > 0) {
                    mAmountReset.setVisibility(View.VISIBLE);
                    balance_second.setVisibility(View.VISIBLE);
                    try {
                        if (rate > 0) {
                            balance_second.setText("≈" + Currency.getInstance(currencySymbol).getSymbol() + " "
                                    + AmountFormatter.format(Double.parseDouble(s.toString()) * rate));
                        } else {
                            balance_second.setText("");
                        }
                    } catch (NumberFormatException e) {

                    }
                } else {
                    // Empty text hides the estimate with INVISIBLE, so its space is kept, while
                    // the reset icon uses GONE.
                    balance_second.setVisibility(View.INVISIBLE);
                    mAmountReset.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the amount field scrolls to the bottom.
        amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });

        // Wallets are loaded last, after the watcher exists, so the first coin selection can use
        // it.
        loadWallets();
    }

    public void loadUserAvatar(String url, String style) {
        // An empty URL changes nothing. Otherwise the default avatar background is set first and
        // sits behind the image while Glide loads.
        if (!UiUtils.isEmpty(url)) {
            showDefaultAvatar();
            url = QiNiuUtils.getCropImageURL(url, style);
            this.displayAvatar(this, url, new CircleCrop());
        }
    }

    public void showDefaultAvatar() {
        userHeader.setBackgroundResource(UiUtils.getAttrResourceId(this, R.attr.avatar_default_bg));
    }

    private void displayAvatar(Context context, String url, com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformations) {
        // Loading is skipped when the context is no longer alive. Glide applies CenterCrop first
        // and then the given transformation, here CircleCrop, and loads a 0.2-scale thumbnail
        // before the full image.
        if (UiUtils.isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).load(url).transform(
                            new CenterCrop(),
                            transformations
                    )
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .thumbnail(0.2f)
                    .into(userHeader);
        }
    }

    public void loadWallets() {
        // The task's result arrives in onTaskFinished, which forwards it unchanged to
        // onWalletsLoaded.
        GetWalletsTask.execute(0, new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetWalletsTask.WalletDao t) {
                onWalletsLoaded(result, message, t);
            }
            public void onWalletsLoaded(int result, String message, GetWalletsTask.WalletDao data) {
                // A failed result only shows the message. A missing or empty coin list returns
                // without touching wallet, so a first load that ends this way leaves selection and
                // transfer blocked.
                if (Result.isFail(result)) {
                    UiUtils.showToast(TransferActivity.this, message);
                    return;
                }
                if (data == null || data.getCoins() == null || data.getCoins().isEmpty()) {
                    return;
                }
                wallet = data;
                // Looks for the coin named exactly "KAN", copies its balance, name, id, token and
                // rate into the fields, and stops at the first match.
                for (int i = 0; i < wallet.getCoins().size(); i++) {
                    if (wallet.getCoins().get(i).getName().equals("KAN")) {
                        balance.setText(getResources().getString(R.string.transfer_balance) + " " + wallet.getCoins().get(i).getBalance());
                        coin.setText(wallet.getCoins().get(i).getName());
                        coinIndex = i;
                        coinId = wallet.getCoins().get(i).getId();
                        coinToken = wallet.getCoins().get(i).getToken();
                        rate = wallet.getCoins().get(i).getRate();
                        break;
                    }
                }
                // This check relies on the coin label still reading "- -" when the loop above
                // found no match. Index 0 exists because an empty list already returned.
                if (coin.getText().toString().equals("- -")) {
                    //表示本地无KAN，默认选中第一个
                    balance.setText(getResources().getString(R.string.transfer_balance) + " " + wallet.getCoins().get(0).getBalance());
                    coin.setText(wallet.getCoins().get(0).getName());
                    coinIndex = 0;
                    coinId = wallet.getCoins().get(0).getId();
                    coinToken = wallet.getCoins().get(0).getToken();
                    rate = wallet.getCoins().get(0).getRate();
                }
                // The loading indicator is turned off only on this success path.
                scrollToBottom();
                UiUtils.showLoading(TransferActivity.this, false);
            }

        }, this);
    }

    @OnClick(R.id.add_explain)
    public void add_Explain() {
        // The popup is built on the first tap and reused afterwards. explainInput therefore keeps
        // the text typed last time, and the listeners below are attached only once.
        if (explainPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_transfermessage, null);
            // A full-screen, focusable popup with no background that ignores outside touches; it
            // is closed from its cancel and confirm buttons.
            explainPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            explainPopup.setBackgroundDrawable(null);
            explainPopup.setOutsideTouchable(false);
            explainPopup.setTouchable(true);
            explainPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
            explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View cencelView = contentView.findViewById(R.id.cancel);
            cencelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainPopup.dismiss();
                    scrollToBottom();
                }
            });

            View  confirmView = contentView.findViewById(R.id.confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Texts longer than five characters are cut for display. For example,
                    // "abcdefg" shows as "abcde...", while "abcde" shows unchanged.
                    if (!UiUtils.isEmpty(explainInput.getText().toString())) {
                        if (explainInput.getText().toString().length() > 5) {
                            explain.setText(explainInput.getText().toString().substring(0, 5) + "...");
                        } else {
                            explain.setText(explainInput.getText());
                        }
                        // The add button reads "modify" once an explanation exists. Confirming
                        // empty input clears explain and restores the original label.
                        addExplain.setText(getResources().getString(R.string.modify));
                    } else {
                        explain.setText("");
                        addExplain.setText(getResources().getString(R.string.add_transfer_instructions));
                    }
                    explainPopup.dismiss();
                    scrollToBottom();
                }
            });


            // This looks up R.id.message inside the popup's own content view, a different view
            // from the activity's message TextView.
            explainInput = (EditText) contentView.findViewById(R.id.message);
            explainLayout = (LinearLayout) contentView.findViewById(R.id.message_layout);
            final IconTextView explainReset = (IconTextView) contentView.findViewById(R.id.message_reset);
            explainReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainInput.setText("");
                }
            });

            explainInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && s.length() > 0) {
                        explainReset.setVisibility(View.VISIBLE);
                    } else {
                        explainReset.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        //设置操作面板弹出的背景
        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            explainLayout.setBackgroundResource(R.drawable.transfercoinslist_bg_dark);
        } else {
            explainLayout.setBackgroundResource(R.drawable.transfermessage_bg_light);
        }
        // The popup is anchored at the activity's message view with no gravity and zero offset.
        explainPopup.showAtLocation(message, Gravity.NO_GRAVITY, 0, 0);

        // toggleSoftInput flips the keyboard state, so it is called only when isKeyboardShown
        // reports the keyboard closed; otherwise an open keyboard would be hidden.
        if (!isKeyboardShown()) {
            InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.select_coin)
    public void select_Coin() {
        // Nothing happens before wallets load. The keyboard is hidden before the list is shown.
        if (wallet != null) {
            UiUtils.hideKeyboard(this);
            if (coinListPopup == null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_coinlist, null);
                coinListPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                coinListPopup.setBackgroundDrawable(null);
                coinListPopup.setOutsideTouchable(false);
                coinListPopup.setTouchable(true);
                coinListPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
                View cencelView = contentView.findViewById(R.id.back);
                cencelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coinListPopup.dismiss();
                        scrollToBottom();
                    }
                });


                ListView listView = (ListView) contentView.findViewById(R.id.coins_list);
                // The adapter takes wallet.getCoins() as it is when the popup is first built.
                listView.setAdapter(new Popuwindow_WalletsAdapter(this, wallet.getCoins()));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Copies the tapped coin's balance, name, id, token and rate, keeping
                        // coinIndex aligned with position.
                        balance.setText(getResources().getString(R.string.transfer_balance) + " " + wallet.getCoins().get(position).getBalance());
                        coin.setText(wallet.getCoins().get(position).getName());
                        coinIndex = position;
                        coinId = wallet.getCoins().get(position).getId();
                        coinToken = wallet.getCoins().get(position).getToken();
                        rate = wallet.getCoins().get(position).getRate();

                        // Setting the same text again re-fires the amount watcher, so the estimate
                        // is recomputed with the new rate. For example, "2" changes from 2 × 6.8
                        // to 2 × the new coin's rate.
                        if (amount.getText() != null) {
                            amount.setText(amount.getText());
                        }
                        coinListPopup.dismiss();
                        scrollToBottom();
                    }
                });

                coinListLayout = (RelativeLayout) contentView.findViewById(R.id.layout);
                // With five or more coins the container height becomes 280 dp and the list scrolls
                // inside it; with four or fewer the layout's own height stays.
                if (wallet.getCoins().size() >= 5)  {
                    ViewGroup.LayoutParams params = coinListLayout.getLayoutParams();
                    params.height = UiUtils.dpToPx(280.0F);
                    coinListLayout.setLayoutParams(params);
                }
            }
            //设置操作面板弹出的背景
            if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
                coinListLayout.setBackgroundResource(R.drawable.transfercoinslist_bg_dark);
            } else {
                coinListLayout.setBackgroundResource(R.drawable.transfercoinslist_bg_light);
            }
            coinListPopup.showAtLocation(message, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @OnClick(R.id.confirm)
    public void transfer() {
        // Without a security password set, the user is sent to set one up and no amount is read.
        if (!Config.getInstance().getSecurityPasswordSetted()) {
            SetupSecurityPasswordActivity.startActivity(this);
            return;
        }

        final String amountString = amount.getText().toString();
        if (null != amountString && amountString.length() > 0) {
            // Non-numeric, zero or negative amounts, or wallets not yet loaded, end the call
            // without a message.
            if (!UiUtils.isNumber(amountString) || Double.parseDouble(amountString) <= 0 || wallet == null) {
                return;
            }
            if (UiUtils.isNumber(amountString)) {
                // The local limit applies only when the cached balance is positive. A balance of
                // 10 with amount "12" shows the insufficient-balance toast, while a balance of 0
                // skips the comparison and lets the server decide.
                if (wallet.getCoins().get(coinIndex).getBalance() > 0) {
                    if (Double.parseDouble(amountString) > wallet.getCoins().get(coinIndex).getBalance()) {
                        UiUtils.showToast(this, R.string.tribe_insufficient_balance_tip);
                        return;
                    }
                }
            }

            // amountString is final so the callback can reuse it for the fee popup.
            TransferApplyCommonTask.execute(coinId, amountString, "", toUserId, coinToken, 0, new OnTaskFinishedListener<TransferApplyCommonTask.TransferApplyDao>() {
                @Override
                public void onTaskFinished(int result, String message, TransferApplyCommonTask.TransferApplyDao data) {
                    onTransferApplied(result, message, data);
                }
                public void onTransferApplied(int result, String message, TransferApplyCommonTask.TransferApplyDao data) {
                    // The two email-binding results are checked before isFail, so they get their
                    // own handling ahead of the generic failure toast.
                    if (Result.isNeedBindEmail(result)) {
                        UiUtils.showToast(TransferActivity.this, message);
                        EmailActivity.startActivity(TransferActivity.this, "", false);
                        return;
                    }
                    if (Result.isLargeTransferNeedBindEmail(result)) {
                        // Both dialog buttons dismiss it and close this screen.
                        dialog = UiUtils.showConfirmDialog(TransferActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        return;
                    }
                    if (Result.isFail(result)) {
                        UiUtils.showToast(TransferActivity.this, message);
                        return;
                    }
                    // A numeric, non-zero estimated fee, such as "0.5", opens the fee popup first.
                    // "0" or a non-numeric value goes straight to the password dialog, and null
                    // data does nothing.
                    if (data != null) {
                        if (UiUtils.isNumber(data.getEstFee()) && Double.parseDouble(data.getEstFee()) != 0) {
                            showTransferHint(amountString, data.getEstFee(), data.getFee_title());
                        } else {
                            SecurityPasswordDialog.startActivityForResult(TransferActivity.this, REQUEST_CODE_PASSWORD, R.string.security_password_dialog_title);
                        }
                    }
                }
            }, this);
        } else {
            UiUtils.showToast(TransferActivity.this, R.string.msg_fund_can_not_null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The password result needs RESULT_OK and non-null data; cancelling the dialog leaves
        // password unchanged.
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == Activity.RESULT_OK && data != null) {
            password = data.getStringExtra("password");
            onPasswordReceived(password);
        }

        if (requestCode == REQUEST_CODE_VERIFY && resultCode == Activity.RESULT_OK && data != null) {
            // countTime falls back to 60 when the result carries no "count_time" extra.
            countTime = data.getIntExtra("count_time", 60);
            int authType = data.getIntExtra("type", 0);
            String code = data.getStringExtra("code");
            String gacode = data.getStringExtra("gacode");
            onVerificationResult(password, authType, code, gacode);
        }
    }

    private void onPasswordReceived(String password) {
        if (!UiUtils.isEmpty(coinId)) {
            String explainString = explain.getText().toString();
        }
    }

    private void onVerificationResult(String paymentPassword, int authType, String sms, String gaCode) {
        if (!UiUtils.isEmpty(coinId)) {
            String explainString = explain.getText().toString();
        }
    }

    private void showTransferHint(String amount, String fee, String feeTitle) {
        // The fee popup is built once; its two text views and its background are refreshed on
        // every call.
        if (hintPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_transferhint, null);
            hintPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            hintPopup.setBackgroundDrawable(null);
            hintPopup.setOutsideTouchable(false);
            hintPopup.setTouchable(true);
            hintPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
            hintPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            View cencelView = contentView.findViewById(R.id.cancel);
            cencelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintPopup.dismiss();
                }
            });

            View  confirmView = contentView.findViewById(R.id.confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password dialog's result comes back through onActivityResult with
                    // REQUEST_CODE_PASSWORD.
                    SecurityPasswordDialog.startActivityForResult(TransferActivity.this, REQUEST_CODE_PASSWORD, R.string.security_password_dialog_title);
                    hintPopup.dismiss();
                }
            });

            hintLayout = (LinearLayout) contentView.findViewById(R.id.transfer_layout);
            transferredAmountView = (TextView) contentView.findViewById(R.id.the_amount_transferred);
            hintView = (TextView) contentView.findViewById(R.id.hint);
        }

        // Plain concatenation is used. For example, amount "10" and feeTitle "X" give "…: 10X",
        // and the hint becomes hint_one + fee + feeTitle + hint_two.
        transferredAmountView.setText(getResources().getString(R.string.the_amount_transferred) + ": " + amount + feeTitle);
        hintView.setText(getString(R.string.msg_withdraw_hint_one) + fee + feeTitle + getString(R.string.msg_withdraw_hint_two));

        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            hintLayout.setBackgroundResource(R.drawable.transfercoinslist_bg_dark);
        } else {
            hintLayout.setBackgroundResource(R.drawable.transfermessage_bg_light);
        }
        hintPopup.showAtLocation(message, Gravity.NO_GRAVITY, 0, 0);
    }

    private boolean isKeyboardShown() {
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // A keyboard counts as shown when the visible frame ends above two thirds of the decor
        // height. For example, a height of 1800 gives 1800 * 2 / 3 = 1200 in integer math, and a
        // frame bottom of 1000 returns true.
        return screenHeight * 2 / 3 > r.bottom;
    }

    private void scrollToBottom() {
        // The scroll runs 500 ms later on the calling thread's looper, not at once. Each call
        // posts its own runnable, so several quick calls each scroll.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);
    }
}

/*
 * Shows the deposit screen for one coin, received as a serialized CoinDao: its address, an
 * optional memo tag, a QR code with the coin icon as logo, and a horizontal chain picker. Data
 * arrives in two network steps. loadCoinInfo fetches the chain options and then, on every outcome,
 * calls loadTransferAddress, which splits off the tag, shows memo tips and redraws the QR code.
 * Toggling the old/new address switch reruns both steps, while picking a chain reruns only the
 * second. The fields address, memoTag, selectedChain and transferMode carry state between these
 * callbacks and the click handler. An amount set through SetDepositAmountActivity returns in
 * onActivityResult and is encoded into the QR code.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ChainAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetTransferInAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.Memo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
@d.a.j
public class DepositActivity extends BaseActivity {
    /**
     * Extra key under which start stores the CoinDao; onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String COIN_DAO_EXTRA = "coin_dao";
    /**
     * Request code sent with SetDepositAmountActivity; onActivityResult handles only results that
     * carry it.
     */
    static final int REQUEST_CODE_AMOUNT = 1;
    TextView memoTipView;
    View topArrowView;
    View bottomArrowView;
    private String address;
    /**
     * Text most recently encoded into the QR code, built from address and amount inside
     * loadQrCode.
     */
    private String qrContent;
    private String coinSymbol;
    private String coinName;
    private String coinToken;
    private String currencyCode;
    @Bind(R.id.wallet_toolbar_content) FrameLayout mWalletToolbarContent;
    @Bind(R.id.toolbar) View mToolbar;
    @Bind(R.id.qr_code) ImageView mQRCode;
    @Bind(R.id.volume) TextView mVolume;
    @Bind(R.id.price) TextView mPrice;
    @Bind(R.id.info) LinearLayout mInfo;
    @Bind(R.id.set_deposit_amount) TextView mSetDepositAmount;
    @Bind(R.id.save) TextView mSave;
    @Bind(R.id.set_deposit_tip) TextView mSetDepositTip;
    @Bind(R.id.root) ViewGroup mRoot;
    @Bind(R.id.address) TextView mTvAddress;
    @Bind(R.id.copy) Button mCopy;
    @Bind(R.id.tag) TextView mTag;
    @Bind(R.id.copy_tag) Button mCopyTag;
    @Bind(R.id.tip_transfer) TextView mTipTransfer;
    @Bind(R.id.btn_changeAddress) CheckBox mBtnChangeAddress;
    @Bind(R.id.question) IconTextView mQuestion;
    @Bind(R.id.normal_tip) TextView mNormalTip;
    @Bind(R.id.rv_chain)
    RecyclerView mRvChain;
    @Bind(R.id.layout_chain)
    ViewGroup mLayoutChain;
    /**
     * Fiat rate per coin, copied from the CoinDao; a value of zero hides the converted price in
     * onActivityResult.
     */
    private double exchangeRate;
    private double depositAmount;
    private int addressType;
    private Memo memo;
    private PopupWindow memoPopup;
    private CoinDao coinDao;
    private ChainAdapter chainAdapter;
    /**
     * Chain type recommended by the coin info; loadCoinInfo preselects the first chain whose type
     * equals it.
     */
    private int recommendChainType;
    private GetCoinInfoTask.CoinChainDao selectedChain;
    private String chainTypeDesc;
    private int transferMode = 1; //传输类型（新为1 旧为0）
    /**
     * Memo tag split off the address, or an empty string; copy_tag copies it only when it is
     * non-empty.
     */
    private String memoTag = "";
    /**
     * True once a positive amount has been applied; while true, the set-amount button clears the
     * amount instead of opening the picker.
     */
    private boolean amountSet = false;
    private List<GetCoinInfoTask.CoinChainDao> chainList = new ArrayList<>();

    /**
     * Launches this screen for one coin; the CoinDao travels as an intent extra under
     * COIN_DAO_EXTRA.
     */
    public static void start(Context context, CoinDao coinDao) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra(COIN_DAO_EXTRA, coinDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @Bind id in it and
        // fails on any missing view.
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_deposit, true);

        // When this extra is absent, none of the setup below runs, so no toolbar content, address
        // or QR code is loaded.
        coinDao = (CoinDao) getIntent().getSerializableExtra(COIN_DAO_EXTRA);
        if (coinDao != null) {
            coinSymbol = coinDao.getCoin();
            coinName = coinDao.getName();
            exchangeRate = coinDao.getRate();
            coinToken = coinDao.getToken();
            // Fiat code appended to converted prices: CNY when the session currency is CNY, USD
            // for every other currency type.
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                currencyCode = Currency.fromCode("CNY").getCode();
            } else {
                currencyCode = Currency.fromCode("USD").getCode();
            }

            // setupToolbar creates chainAdapter and the switch listener, so it must run before
            // loadCoinInfo, whose callback fills the adapter.
            setupToolbar();
            // coin "3" can switch between the new and the old deposit address
            if (coinSymbol.equals("3")) {
                mBtnChangeAddress.setVisibility(View.VISIBLE);
                mTipTransfer.setVisibility(View.VISIBLE);
            }

            loadCoinInfo();
        }
    }

    private void setupToolbar() {
        // Replaces the bound toolbar view with content inflated into wallet_toolbar_content; the
        // title is set only when that call returns non-null.
        mToolbar = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (mToolbar != null) {
            TextView walletTitle = (TextView) mToolbar.findViewById(R.id.wallet_title);
            walletTitle.setTextSize(17f);
            walletTitle.setText(getResources().getString(R.string.title_activity_deposit) + coinName);
        }

        mTipTransfer.setText(getString(R.string.Deposit_hint_new));
        // Checked selects the old address (transferMode 0) and unchecked the new one (1). Each
        // toggle refetches the coin info, and that callback then refetches the address for the
        // chosen mode.
        mBtnChangeAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTipTransfer.setText(getString(R.string.Deposit_hint_old));
                    mBtnChangeAddress.setText(getString(R.string.Deposit_btnChange_text_old));
                    transferMode = 0;
                } else {
                    mTipTransfer.setText(getString(R.string.Deposit_hint_new));
                    mBtnChangeAddress.setText(getString(R.string.Deposit_btnChange_text_new));
                    transferMode = 1;
                }
                loadCoinInfo();
            }
        });
        // A tap on a chain stores it in selectedChain and refetches the address with showProgress
        // true, so the activity is passed to the task.
        chainAdapter = new ChainAdapter(0);
        chainAdapter.setOnItemClickListener(new ChainAdapter.OnItemClickListener<GetCoinInfoTask.CoinChainDao>() {
            @Override
            public void onItemClick(GetCoinInfoTask.CoinChainDao coinChainDao, int position) {
                selectedChain = coinChainDao;
                loadTransferAddress(true);
            }
        });
        // Horizontal, non-reversed list; the divider decoration gets a 10 dp size and the theme's
        // background1 attribute.
        mRvChain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvChain.setAdapter(chainAdapter);
        mRvChain.addItemDecoration(new DividerItemDecoration(this,
                0, UiUtils.dpToPx(10f),
                UiUtils.resolveAttrResId(this, R.attr.background1)));
    }

    /**
     * Fetches chain options for the coin and token. Every branch of the callback, including
     * failure and null data, ends in loadTransferAddress(false), so an address is always
     * requested.
     */
    private void loadCoinInfo() {
        GetCoinInfoTask.execute(coinSymbol, coinToken, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String message, Object data) {
                handleResult(result, message, (GetCoinInfoTask.CoinInfoDao) data);
            }

            public void handleResult(int result, String message, GetCoinInfoTask.CoinInfoDao data) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(DepositActivity.this, message);
                    loadTransferAddress(false);
                } else {
                    if(data == null) {
                        loadTransferAddress(false);
                    } else {
                        recommendChainType = data.getRecommend();
                        chainTypeDesc = data.getChainTypeDesc();
                        chainList = data.getList();
                        // With no chains, both the picker and its container are hidden, and the
                        // address request sends whatever chain selectedChain holds.
                        if (chainList == null || chainList.isEmpty()) {
                            mRvChain.setVisibility(View.GONE);
                            mLayoutChain.setVisibility(View.GONE);
                        } else {
                            // Index 0 is the fallback selection, and the first chain whose type
                            // equals the recommendation wins. For example, types [1, 2, 3] with
                            // recommendation 2 select index 1 and store that chain in
                            // selectedChain.
                            int selectedIndex = 0;
                            for (int i = 0; i < chainList.size(); i++) {
                                if(chainList.get(i).getChainType() == recommendChainType) {
                                    selectedChain = chainList.get(i);
                                    selectedIndex = i;
                                    break;
                                }

                            }
                            mRvChain.setVisibility(View.VISIBLE);
                            mLayoutChain.setVisibility(View.VISIBLE);
                            chainAdapter.setData(chainList, selectedIndex);
                        }

                        loadTransferAddress(false);
                    }
                }
            }
        }, this);
    }

    /**
     * Shows the memo according to its level. Level "1" goes inline into mNormalTip, "2" into an
     * anchored popup, and "3" into a dialog whose single button dismisses it. Any other level
     * changes nothing, and a null memo clears the inline text.
     */
    private void showRecommendTip() {
        if (memo != null) {
            switch (memo.getLevel()) {
                case "1":
                    mNormalTip.setText(memo.getContent());
                    break;
                case "2":
                    // Posting defers the popup to a later turn of the main thread's queue, so the
                    // activity may have finished by then; that is why liveness is checked again
                    // inside the runnable.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (UiUtils.isActivityAlive(DepositActivity.this)) {
                                showMemoPopup();
                            }
                        }
                    });
                    break;
                case "3":
                    BKDialogManager.showDialog(DepositActivity.this, getResources().getString(R.string.title_tip),
                            memo.getContent(),
                            new String[]{getResources().getString(R.string.notice_know)},
                            new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            }, 3);
                    break;
            }
        } else {
            mNormalTip.setText("");
        }
    }

    /**
     * Builds the level-2 memo popup and places it above or below its anchor button, depending on
     * how much screen height remains under that button.
     */
    private void showMemoPopup() {
        View contentView = View.inflate(this, R.layout.pop_deposit_memo_tip, null);
        // The width is the screen width less 80 dp, so centering it later puts the left edge at 40
        // dp; the height wraps the content.
        memoPopup =
                new PopupWindow(contentView, BtckanApplication.mScreenWidth - UiUtils.dpToPx(80f), ViewGroup.LayoutParams.WRAP_CONTENT);
        memoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        memoPopup.setBackgroundDrawable(new BitmapDrawable());
        memoPopup.setOutsideTouchable(false);
        memoPopup.setFocusable(true);
        // The content view must be focusable for its key listener to receive keys. Only
        // KEYCODE_BACK is consumed, and it dismisses the popup.
        memoPopup.getContentView().setFocusable(true);
        memoPopup.getContentView().setFocusableInTouchMode(true);
        memoPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    memoPopup.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        memoPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
        memoTipView = (TextView) contentView.findViewById(R.id.memo_tip);
        topArrowView = contentView.findViewById(R.id.top_arrow);
        bottomArrowView = contentView.findViewById(R.id.bottom_arrow);
        // Adds a budget of 10 dp per wrapped memo line on top of the measured height; for example,
        // three lines add dpToPx(10f) * 3.
        int increaseHeight = 0;
        if (memo != null) {
            memoTipView.setText(memo.getContent());
            int lines = countWrappedLines(memoTipView);
            increaseHeight = UiUtils.dpToPx(10f) * lines;
        }

        // Measuring with UNSPECIFIED yields the content's natural height before the popup is
        // shown, which the placement below depends on.
        memoPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        // Holds the full screen height from BtckanApplication; the room below the anchor is
        // counted from it.
        int statusBarHeight = BtckanApplication.mScreenHeight;
        int measuredHeight = increaseHeight + memoPopup.getContentView().getMeasuredHeight();
        int anchorHeight;
        // With a memo tag the popup points at the tag's copy button; otherwise it points at the
        // address copy button.
        if (addressType == 1) {
            mCopyTag.getLocationOnScreen(location);
            anchorHeight = mCopyTag.getHeight();
        } else {
            mCopy.getLocationOnScreen(location);
            anchorHeight = mCopy.getHeight();
        }
        // Room left below the anchor. For example, a screen of 1920 with an anchor top of 1500 and
        // height of 100 leaves 320. A measured height of 400 exceeds that, so the popup goes above
        // and shows its bottom arrow.
        int spareHeight = statusBarHeight - location[1] - anchorHeight;

        // show above the anchor when there is not enough room below it
        if (measuredHeight > spareHeight) {
            topArrowView.setVisibility(View.GONE);
            bottomArrowView.setVisibility(View.VISIBLE);

            if (UiUtils.isActivityAlive(this) && mTag != null) {
                // Above the anchor: the top edge sits at anchor top minus popup height minus 10
                // dp, e.g. 1500 - 400 - dp10, and x centers the popup with gravity 0.
                memoPopup.showAtLocation((addressType == 1) ? mCopyTag : mCopy, 0,
                        (BtckanApplication.mScreenWidth - memoPopup.getWidth()) / 2,
                        location[1] - measuredHeight - UiUtils.dpToPx(10f));
            }
        } else {
            topArrowView.setVisibility(View.VISIBLE);
            bottomArrowView.setVisibility(View.GONE);
            if (UiUtils.isActivityAlive(this) && mTag != null) {
                // Below the anchor: the top edge sits 10 dp above the anchor's bottom, e.g. 1500 +
                // 100 - dp10, with the top arrow pointing at it.
                memoPopup.showAtLocation((addressType == 1) ? mCopyTag : mCopy, 0,
                        (BtckanApplication.mScreenWidth - memoPopup.getWidth()) / 2,
                        anchorHeight + location[1] - UiUtils.dpToPx(10f));
            }
        }
    }

    /**
     * Estimates how many lines the text wraps to within the screen width less 100 dp, by summing
     * the widths of single characters. Newlines are removed first, so only wraps caused by width
     * are counted. Returns 1 when the whole text fits.
     */
    private int countWrappedLines(TextView view) {
        int lines = 1;
        String content = view.getText().toString();
        Paint paint = view.getPaint();
        float textWidth = BtckanApplication.mScreenWidth - UiUtils.dpToPx(100f);
        content = content.replaceAll("\n", "");
        if (paint.measureText(content) <= textWidth) return lines;
        else {
            float width = 0;
            for (int i = 0; i < content.length(); i++) {
                width += paint.measureText(String.valueOf(content.charAt(i)));
                if (width > textWidth) {
                    // Stepping back makes the overflowing character the first one measured on the
                    // new line. For example, with a width of 300, 20 px per character and 40
                    // characters, the overflow comes at the 16th; the lines hold 15, 15 and 10
                    // characters, and the result is 3.
                    i--;
                    lines++;
                    width = 0;
                }
            }
        }
        return lines;
    }

    /**
     * Applies the amount returned under the "amount" extra by SetDepositAmountActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AMOUNT && resultCode == RESULT_OK && data != null) {
            // Text that cannot be parsed falls back to 0. Zero or a negative value hides the
            // amount views and does not set amountSet, so the button still offers to set an
            // amount.
            depositAmount = NumberUtils.parseDouble(data.getStringExtra("amount"), 0d);
            if (depositAmount <= 0) {
                mSetDepositTip.setVisibility(View.GONE);
                mInfo.setVisibility(View.GONE);
                mSetDepositAmount.setText(getResources().getString(R.string.set_deposit_amount));
            } else {
                amountSet = true;
                mSetDepositAmount.setText(getResources().getString(R.string.cancel_deposit_amount));
                mSetDepositTip.setVisibility(View.VISIBLE);
                mInfo.setVisibility(View.VISIBLE);
                mVolume.setText(data.getStringExtra("amount") +
                        " " + coinName);
                if (exchangeRate == 0) {
                    mPrice.setVisibility(View.GONE);
                } else {
                    mPrice.setVisibility(View.VISIBLE);
                    // Shows the converted value; for example, 0.5 coin at a rate of 40000 shows
                    // "≈" plus formatFiat(20000), followed by the upper-case currency code.
                    mPrice.setText(
                            "≈" + AmountFormatter.formatFiat(depositAmount * exchangeRate) + " " +
                                    currencyCode.toUpperCase());
                }
                // The raw extra is normalized before it goes into the QR content, while the volume
                // label above shows it as received.
                String amount = NumberUtils.normalizeAmount(
                        data.getStringExtra("amount"));
                loadQrCode(amount);
            }
        }
    }

    /**
     * Redraws the QR code for the current address, with an optional amount; callers pass an empty
     * string when no amount applies. The coin icon, in its black variant under the dark theme, is
     * loaded first and becomes the logo.
     */
    private void loadQrCode(final String amount) {
        if (UiUtils.canLoadImage(this)) {
            com.bumptech.glide.l.a(DepositActivity.this).a(AppSession.getInstance().getThemeMode() == ThemeMode.DARK ?
                    coinDao.getBlackIcon() : coinDao.getIcon()).i().b
                    (new com.bumptech.glide.h.b.j() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.h.a.e_2 transition) {
                            setQrBitmap((Bitmap) resource, transition);
                        }

                        public void setQrBitmap(Bitmap resource,
                                                com.bumptech.glide.h.a.e_2<? super Bitmap> transition) {
                                try {
                                    String address = DepositActivity.this.address;
                                    // address is read when the icon arrives, not when the load
                                    // starts, so the address current at that moment is the one
                                    // encoded.
                                    qrContent = UiUtils.buildQrContent(address, amount);

                                    // The QR code is square, with the screen width less 65 dp on
                                    // each side; for example, 1080 px wide with dpToPx(65f) = 195
                                    // gives 690.
                                    int queryCodeWidth =
                                            UiUtils.getScreenSize().x - UiUtils.dpToPx(65f) * 2;
                                    Bitmap bitmap = BitmapUtils
                                            .createQrCode(qrContent, queryCodeWidth, queryCodeWidth);
                                    // Overlays the icon as a logo; if the result is null, the
                                    // previous QR image stays in place.
                                    bitmap = BitmapUtils.addLogo(bitmap, resource);
                                    if (bitmap != null) {
                                        mQRCode.setImageBitmap(bitmap);
                                    }
                                } catch (WriterException ignored) {
                                    // the QR code image stays unchanged
                                }
                        }
                    });
        }
    }

    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveQrCode() {
        // Does nothing until an address has loaded. Otherwise it captures mRoot over the theme's
        // background1 color, compresses the capture at quality 100 and saves it to the gallery
        // with a confirmation message.
        if (!UiUtils.isEmpty(address)) {
            int backgroundColor = getResources()
                    .getColor(UiUtils.resolveAttrResId(this, R.attr.background1));
            Bitmap bitmap0 = BitmapUtils.captureView(this, mRoot, backgroundColor);
            if (bitmap0 != null) {
                Bitmap bitmap = BitmapUtils.compress(bitmap0, 100);
                String saveMessage = getResources().getString(R.string.msg_qrcode_image_saved);
                BitmapUtils.saveToGallery(bitmap, saveMessage);
            }
        }
    }

    /**
     * Fetches the address for the coin, transfer mode, token and chosen chain type, using 0 when
     * no chain is selected. It then updates the tag views, memo tips, QR code and address text.
     * The activity is passed to the task only when showProgress is true, otherwise null.
     */
    private void loadTransferAddress(boolean showProgress) {
        if (UiUtils.isEmpty(coinSymbol)) return;
        GetTransferInAddressTask.execute(coinSymbol, transferMode, coinToken, selectedChain == null ? 0 : selectedChain.getChainType(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String message,
                                       Object data) {
                handleResult(result, message, (GetTransferInAddressTask.TransferInAddressResultDao) data);
            }

            public void handleResult(int result, String message,
                                     GetTransferInAddressTask.TransferInAddressResultDao data) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(DepositActivity.this, message);
                } else if (data != null) {
                    memo = data.getMemo();
                    address = data.address;
                    // an address of the form "address@tag" carries a memo tag
                    int index = address.indexOf("@");
                    // For example, "abc@123" sets memoTag to "123" and address to "abc"; only the
                    // first "@" splits the string.
                    if (index != -1) {
                       addressType = 1;
                        mTag.setVisibility(View.VISIBLE);
                        mCopyTag.setVisibility(View.VISIBLE);
                        // The help icon shows only when a memo exists and its level is not "1",
                        // the level already printed inline by showRecommendTip.
                        mQuestion.setVisibility(memo != null && !"1".equals(memo.getLevel())
                                ? View.VISIBLE : View.GONE);
                        memoTag = address.substring(index + 1, address.length());
                        address = address.substring(0, index);
                        mTag.setText(memoTag);
                    } else {
                        addressType = 0;
                        memoTag = "";
                        mTag.setVisibility(View.GONE);
                        mCopyTag.setVisibility(View.GONE);
                    }
                    // Runs after every successful fetch, so a level-3 memo dialog appears again
                    // after each chain or mode change.
                    showRecommendTip();

                    // Each newly fetched address starts with an amount-free QR code.
                    loadQrCode("");
                    // The visible text comes from getAddressDao for this coin and address; when
                    // that returns null, the previous text stays. fitTextToWidth then fits the
                    // text to the screen width.
                    AddressDao dao = UiUtils.getAddressDao(coinSymbol, address);
                    if (dao != null) {
                        mTvAddress.setText(dao.address);

                        TextView view = mTvAddress;
                        int tvAddressWidth = BtckanApplication.mScreenWidth;
                        String tvAddress = mTvAddress.getText().toString();
                        UiUtils.fitTextToWidth(view, tvAddressWidth, tvAddress);
                    }
                }
            }
        }, showProgress ? this : null);
    }

    /**
     * One handler for six ids; the view binder attaches a debouncing click listener to each of
     * them that calls this method.
     */
    @OnClick({R.id.copy, R.id.set_deposit_amount, R.id.question, R.id.save,
            R.id.copy_tag, R.id.chain_type_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
                case R.id.chain_type_question:
                    // Shows the chain-type description only when the coin info supplied one; the
                    // dialog's text color follows the theme.
                    if(!UiUtils.isEmpty(chainTypeDesc)) {
                        String[] btnStr = new String[]{getResources().getString(R.string.confirm)};
                        BKDialogManager.showColoredDialog(this, "", "", btnStr, null, R.color.blue,
                                AppSession.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1,
                                true, chainTypeDesc);
                    }
                    break;
            case R.id.copy:
                // Copies dao.address from getAddressDao rather than the raw address field, and
                // only when that lookup succeeds.
                if (!UiUtils.isEmpty(coinSymbol) &&
                        !UiUtils.isEmpty(address) && UiUtils.getAddressDao(coinSymbol, address) != null) {
                    UiUtils.copyToClipboard(UiUtils.getAddressDao(coinSymbol, address).address);
                    UiUtils.showToastRes(this, R.string.msg_copy_address_success);
                }
                break;
            case R.id.copy_tag:
                if (!UiUtils.isEmpty(memoTag) &&
                        !UiUtils.isEmpty(address)) {
                    UiUtils.copyToClipboard(memoTag);
                    UiUtils.showToastRes(this, R.string.msg_copy_tag_success);
                }
                break;
            case R.id.question:
                showRecommendTip();
                break;
            case R.id.save:
                ImageSaver.saveQrCodeWithCheck(this);
                break;
            case R.id.set_deposit_amount:
                if (!UiUtils.isEmpty(coinSymbol) &&
                        !UiUtils.isEmpty(address)) {
                    // The button toggles between two actions. Without an amount, it opens
                    // SetDepositAmountActivity for a result. With one, it redraws an amount-free
                    // QR code, hides the amount views and resets amountSet.
                    if (!amountSet) {
                        SetDepositAmountActivity.startForResult(this,
                                REQUEST_CODE_AMOUNT);
                    } else {
                        loadQrCode("");
                        mInfo.setVisibility(View.GONE);
                        mSetDepositTip.setVisibility(View.GONE);
                        mSetDepositAmount.setText(
                                getResources().getString(R.string.set_deposit_amount));
                        amountSet = false;
                    }
                }
                break;
        }
    }
}

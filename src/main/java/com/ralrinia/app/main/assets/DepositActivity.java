/*
 * Shows a deposit screen for one coin. It fetches the coin's deposit data by key and lets the user
 * pick a network in a dialog, then shows that network's address, memo, limits and a QR code with
 * the coin logo. getDepositAddress stores the data in mDepositCoinInfoDao and opens the dialog,
 * whose callback sets mSelectedNetworksDao and calls refreshDepositView. That method fills
 * mAddress, mTagString and mNeedMemo, which the copy, save, amount and web3 handlers later read.
 * An amount chosen in SetDepositAmountActivity returns through onActivityResult, and the QR code
 * is rebuilt with that amount.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.WithdrawDepositNetworkDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDepositAddressTask;
import com.ralrinia.app.protocol.btckan.GetWeb3AssetsBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity {

    /**
     * Intent extra holding the coin key; onCreate reads it into mCoinKey, which drives the fetch,
     * the first title and the web3 symbol match.
     */
    public static final String COIN_KEY = "coin_key";
    /**
     * Puts coinKey under COIN_KEY and starts this screen from the given context.
     */
    public static void startActivity(Context context, String coinKey) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        context.startActivity(intent);
    }

    private View mToolbar;
    private FrameLayout mWalletToolbarContent;
    /**
     * Payload last encoded by setQrCode: mAddress, plus the amount when one is set.
     */
    private String mQrCodeAddress;
    /**
     * Memo of the selected network, "" until refreshDepositView runs or when the network has no
     * address object; copy_memo does nothing while it is empty.
     */
    private String mTagString = "";
    /**
     * Network chosen in the dialog; refreshDepositView swaps it for the entry with the same key
     * from the fetched network list.
     */
    private NetworksDao mSelectedNetworksDao;

    private ImageView mQRCode;
    private TextView mVolume;
    private LinearLayout mInfo;
    private TextView mSetDepositAmount;
    private TextView mSave;
    private TextView mSetDepositTip;
    private ViewGroup mRoot;
    private TextView mTvAddress;
    private TextView mCopy;
    private TextView mMemoTv;
    private TextView mCopyMemo;
    private TextView mNormalTip;
    private TextView mDepositTitleTv;
    private LinearLayout mDepositQrCodeLayout;
    private LinearLayout mDepositQrCodeEmptyLayout;
    private LinearLayout mDepositAddressLayout;
    private LinearLayout mDepositMemoLayout;
    private LinearLayout mDepositInfoLayout;
    private LinearLayout mNetworkLayout;
    private TextView mNetworkTv;
    private TextView mNetworkTvError;
    private TribeEmptyView mDepositQrCodeEmptyView;
    private WithdrawDepositNetworkDialog mWithdrawDepositNetworkDialog;
    private BkCoinInfoDao mDepositCoinInfoDao;
    private String mCoinKey;
    private BkCoinInfoDao.Web3ChainDao mWeb3ChainDao;
    /**
     * Address of the selected network, "" when it has none; an empty value blocks copy, set
     * amount, save and the web3 entry.
     */
    private String mAddress;

    /**
     * True while the QR code carries an amount; it makes set_deposit_amount either open the amount
     * screen or clear the amount.
     */
    private boolean mIsSet = false;
    /**
     * Amount from the amount screen, 0 when the extra is missing or does not parse.
     */
    private double mAmount;
    private BKGallerySaveHelper bKGallerySaveHelper;
    /**
     * String form of the coin's getCoin value, set after a successful fetch; copy and set amount
     * need it non-empty.
     */
    private String mCoin;
    private TextView mMemoTipTv;
    private TextView mMinimumNumberTv;
    private TextView mRechargeConfirmationTv;
    private TextView mWithdrawalUnlockTv;
    private TextView mAddressTip;
    private TextView mMemoErrorTv;
    private TextView mAddressErrorTv;
    /**
     * True when the selected network's getNeedMemo() equals 1; it shows or hides every memo view.
     */
    private boolean mNeedMemo;
    private SecurityVerifyDialog securityVerifyDialog;
    private List<Web3AssetsBean> mWeb3List = new ArrayList<>();
    /**
     * Last fetched web3 asset whose symbol equals mCoinKey; while null the web3 withdraw entry
     * stays hidden.
     */
    private Web3AssetsBean mWeb3AssetsBean;
    private TextView mWeb3WithdrawLayout;

    /**
     * Request code for SetDepositAmountActivity; onActivityResult ignores results carrying any
     * other code.
     */
    static final int DEPOSIT_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views are bound before initView and initData run, because both touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        mWalletToolbarContent = (FrameLayout) findViewById(R.id.wallet_toolbar_content);
        mToolbar = findViewById(R.id.toolbar);
        mQRCode = findViewById(R.id.qr_code);
        mVolume = findViewById(R.id.volume);
        mInfo = findViewById(R.id.info);
        mSetDepositAmount = findViewById(R.id.set_deposit_amount);
        mSave = findViewById(R.id.save);
        mSetDepositTip = findViewById(R.id.set_deposit_tip);
        mRoot = findViewById(R.id.root);
        mTvAddress = (TextView) findViewById(R.id.address);
        mCopy = (TextView) findViewById(R.id.copy);
        mMemoTv = (TextView) findViewById(R.id.memo);
        mCopyMemo = (TextView) findViewById(R.id.copy_memo);
        mNormalTip = (TextView) findViewById(R.id.normal_tip);
        mDepositTitleTv = (TextView) findViewById(R.id.deposit_title);
        mDepositQrCodeLayout = (LinearLayout) findViewById(R.id.deposit_qr_code_layout);
        mDepositQrCodeEmptyLayout = (LinearLayout) findViewById(R.id.deposit_qr_code_empty_layout);
        mDepositAddressLayout = (LinearLayout) findViewById(R.id.deposit_adress_layout);
        mDepositMemoLayout = (LinearLayout) findViewById(R.id.deposit_memo_layout);
        mDepositInfoLayout = (LinearLayout) findViewById(R.id.deposit_info_layout);
        mDepositQrCodeEmptyView = (TribeEmptyView) findViewById(R.id.deposit_qr_code_empty_view);
        mNetworkLayout = (LinearLayout) findViewById(R.id.network_layout);
        mNetworkTv = (TextView) findViewById(R.id.network_text_view);
        mNetworkTvError = (TextView) findViewById(R.id.network_error_text_view);
        mAddressTip = findViewById(R.id.address_tip);
        mMinimumNumberTv = findViewById(R.id.minimum_number_tv);
        mRechargeConfirmationTv = findViewById(R.id.recharge_confirmation_tv);
        mWithdrawalUnlockTv = findViewById(R.id.withdrawal_unlock_tv);
        mMemoTipTv = findViewById(R.id.memo_tip);
        mMemoErrorTv = findViewById(R.id.memo_error_text_view);
        mAddressErrorTv = findViewById(R.id.address_error_text_view);
        mWeb3WithdrawLayout = findViewById(R.id.web3_withdraw_layout);
        Misc.initToolbar(this, R.string.wallet_deposit_title, true);

        mCoinKey = getIntent().getStringExtra(COIN_KEY);

        bKGallerySaveHelper = new BKGallerySaveHelper(this);

        // Records a view event tagged with the coin key.
        BKSensorsManager.sendEvent("DepositDetailView", BKSensorsManager.getMarkerString("withdraw_coin", mCoinKey));
        // initView first sets the placeholder state, so the detail sections are hidden before
        // getDepositAddress starts.
        initView();
        initData();

        // One listener sends the four button taps to onViewClicked, which switches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };

        findViewById(R.id.set_deposit_amount).setOnClickListener(onClickListener);
        findViewById(R.id.copy).setOnClickListener(onClickListener);
        findViewById(R.id.save).setOnClickListener(onClickListener);
        findViewById(R.id.copy_memo).setOnClickListener(onClickListener);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Puts the wallet toolbar layout into wallet_toolbar_content; the title and history button
        // are set only when a view comes back.
        mToolbar = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (null != mToolbar) {
            TextView walletTitle = (TextView) mToolbar.findViewById(R.id.wallet_title);
            walletTitle.setTextSize(18);
            walletTitle.setText(getResources().getString(R.string.wallet_deposit_title));

            IconTextView recode = (IconTextView) mToolbar.findViewById(R.id.record);
            // Icon-font token that IconTextView renders as the history icon.
            recode.setText("{bk-common-history-bold}");
            recode.setVisibility(View.VISIBLE);
            recode.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Opens transaction history, passing "deposit" as the record type.
                    TransactionHistoryActivity.startActivity(DepositActivity.this, "deposit");
                }
            });
        }
        // Title uses the raw coin key until a successful fetch replaces it with the coin's symbol.
        mDepositTitleTv.setText(String.format("%s %s", getResources().getString(R.string.wallet_deposit), mCoinKey));
        // Starting state: only the choose-network placeholder is visible; address, memo, info and
        // tip stay hidden until a network is picked.
        mDepositQrCodeLayout.setVisibility(View.GONE);
        mDepositQrCodeEmptyLayout.setVisibility(View.VISIBLE);
        mDepositQrCodeEmptyView.setType(2, getResources().getString(R.string.tip_choose_network_to_deposit));
        mDepositAddressLayout.setVisibility(View.GONE);
        mDepositMemoLayout.setVisibility(View.GONE);
        mDepositInfoLayout.setVisibility(View.GONE);
        mNormalTip.setVisibility(View.GONE);

        mNetworkLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Taps are ignored until coin data has loaded, because the dialog is built from
                // it.
                if (mDepositCoinInfoDao == null) {
                    return;
                }
                showNetworkDialog();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getDepositAddress();
    }

    /**
     * 显示网络弹窗
     */
    private void showNetworkDialog() {
        // The dialog is built once, on first use, around the coin data present at that moment. Its
        // callback stores the picked network and refreshes the page.
        if (null == mWithdrawDepositNetworkDialog) {
            mWithdrawDepositNetworkDialog = new WithdrawDepositNetworkDialog(this, false, mDepositCoinInfoDao, networksDao -> {
                mSelectedNetworksDao = networksDao;
                refreshDepositView();
            });
        }
        // Guards against a second show when both the fetch and a tap try to open the dialog.
        if (!mWithdrawDepositNetworkDialog.isShowing()) {
            mWithdrawDepositNetworkDialog.show();
        }
    }

    /**
     * 获取充值地址
     */
    private void getDepositAddress() {
        // The callback has four outcomes: too little verification opens a reused security dialog,
        // code 500106 shows the choose-network placeholder again, other failures show msg as a
        // toast, and success stores the coin data.
        GetDepositAddressTask.execute(mCoinKey, (code, msg, result) -> {
            if (Result.isVerificationNotEnough(code)) {
                if (null == securityVerifyDialog) {
                    securityVerifyDialog = new SecurityVerifyDialog(DepositActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                }
                if (!securityVerifyDialog.isShowing()) {
                    securityVerifyDialog.show();
                }
            } else if (500106 == code) {
                mDepositQrCodeEmptyLayout.setVisibility(View.VISIBLE);
                mDepositQrCodeEmptyView.setType(2, getResources().getString(R.string.tip_choose_network_to_deposit));
            } else if (Result.isFail(code)) {
                Misc.showToast(DepositActivity.this, msg);
            } else {
                mDepositCoinInfoDao = result;
                if (null != result) {
                    // The web3 lookup runs only when both lists are non-empty, and only the first
                    // web3 chain is checked; each network whose key equals that chain starts one
                    // getWeb3Data call.
                    if (null!= result.getNetworks() && null != result.getWeb3Chains() && !result.getNetworks().isEmpty() && !result.getWeb3Chains().isEmpty()) {
                        mWeb3ChainDao = result.getWeb3Chains().get(0);
                        for (NetworksDao networksDao : result.getNetworks()) {
                            if (mWeb3ChainDao.getChain().equals(networksDao.getNetworkKey())) {
                                getWeb3Data(mWeb3ChainDao.getChain(), networksDao.getNetworkName());
                            }
                        }
                    }
                    // The title switches to the symbol and the network dialog opens right away. A
                    // successful but null result sets nothing, so network taps stay ignored.
                    mCoin = String.valueOf(mDepositCoinInfoDao.getCoin());
                    mDepositTitleTv.setText(String.format("%s %s", getResources().getString(R.string.wallet_deposit), mDepositCoinInfoDao.getSymbol()));
                    showNetworkDialog();
                }
            }
        }, this);
    }

    /**
     * 刷新充值页面
     */
    private void refreshDepositView() {
        // 有网络列表的时候
        if (null != mDepositCoinInfoDao && null != mDepositCoinInfoDao.getNetworks() && !mDepositCoinInfoDao.getNetworks().isEmpty()) {
            mDepositQrCodeLayout.setVisibility(View.VISIBLE);
            mDepositQrCodeEmptyLayout.setVisibility(View.GONE);

            // Finds the network with the selected key and copies its address, memo and memo flag.
            // If the address object is null, both strings become "". If no key matches, the
            // previous values stay.
            for (NetworksDao networksDao : mDepositCoinInfoDao.getNetworks()) {
                if (mSelectedNetworksDao.getNetworkKey().equals(networksDao.getNetworkKey())) {
                    mAddress = networksDao.getAddress() == null ? "" : networksDao.getAddress().getAddress();
                    mTagString = networksDao.getAddress() == null ? "" : networksDao.getAddress().getMemo();
                    // 标记该网络是否需要memo
                    mNeedMemo = networksDao.getNeedMemo() == 1;
                    // 设置选中项
                    mSelectedNetworksDao = networksDao;
                }
            }
            mNetworkLayout.setVisibility(View.VISIBLE);
            mNetworkTvError.setVisibility(View.GONE);
            mNetworkTv.setText(mSelectedNetworksDao.getNetworkName());
            // Clears any earlier network error and restores the normal text color.
            mNetworkTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            // With no address, the red retry tip is shown under the picked network's name and the
            // previous QR code, address, memo, info sections and tip are cleared.
            if (Misc.isEmptyOrNull(mAddress)) {
                mQRCode.setImageDrawable(null);
                mDepositAddressLayout.setVisibility(View.GONE);
                mDepositMemoLayout.setVisibility(View.GONE);
                mDepositInfoLayout.setVisibility(View.GONE);
                mNormalTip.setVisibility(View.GONE);
                mSetDepositTip.setVisibility(View.VISIBLE);
                mSetDepositTip.setTextColor(getResources().getColor(R.color.red));
                mSetDepositTip.setText(getResources().getString(R.string.wallet_deposit_no_address_retry));
                return;
            }
            int color = getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary));
            mSetDepositTip.setVisibility(View.GONE);
            // Draws the QR code for the bare address, with no amount.
            setQrCode("");
            // The address tip is formatted with the coin symbol.
            mDepositAddressLayout.setVisibility(View.VISIBLE);
            mAddressTip.setText(String.format(getResources().getString(R.string.tip_address_deposit), mDepositCoinInfoDao.getSymbol()));
            mTvAddress.setText(mAddress);
            mDepositInfoLayout.setVisibility(View.VISIBLE);
            // Minimum deposit is shown as depositMin plus the symbol, for example "10 USDT".
            mMinimumNumberTv.setText(String.format("%s %s",mDepositCoinInfoDao.getDepositMin(), mDepositCoinInfoDao.getSymbol()));
            // The confirmation and unlock lines use the same format string, filled with the
            // network's minConfirm and unlockConfirm counts.
            mRechargeConfirmationTv.setText(String.format(getResources().getString(R.string.tip_deposit_block_confirmation), mSelectedNetworksDao.getMinConfirm() + ""));
            mWithdrawalUnlockTv.setText(String.format(getResources().getString(R.string.tip_deposit_block_confirmation), String.valueOf(mSelectedNetworksDao.getUnlockConfirm())));
            // Coin-level and network-level tips are joined. The tip view shows only when the
            // joined text is non-empty and is rendered as HTML.
            mNormalTip.setVisibility(Misc.isEmptyOrNull(mDepositCoinInfoDao.getDepositTips() + mSelectedNetworksDao.getDepositTips()) ? View.GONE:View.VISIBLE);
            mNormalTip.setText(Html.fromHtml(mDepositCoinInfoDao.getDepositTips() + mSelectedNetworksDao.getDepositTips()));
            // When the network needs no memo, every memo text is cleared, so a memo from an
            // earlier network is not left on screen.
            mDepositMemoLayout.setVisibility(mNeedMemo ? View.VISIBLE: View.GONE);
            mMemoTipTv.setText(mNeedMemo ? String.format(getResources().getString(R.string.tip_memo_deposit), mDepositCoinInfoDao.getSymbol()) : "");
            mMemoTv.setText(mNeedMemo ? mTagString : "");
            mMemoTv.setText(mNeedMemo ? mTagString : "");
            mMemoErrorTv.setVisibility(mNeedMemo ? View.VISIBLE: View.GONE);
            mMemoErrorTv.setText(mNeedMemo ? getResources().getString(R.string.tip_memo_warn) : "");
            mAddressErrorTv.setVisibility(mNeedMemo ? View.VISIBLE : View.GONE);
            mAddressErrorTv.setText(mNeedMemo ? String.format(getResources().getString(R.string.tip_address_with_memo_warn), mDepositCoinInfoDao.getSymbol()) : "");
        }
    }

    /**
     * 生成二维码
     */
    private void setQrCode(final String amount) {
        // Draws nothing when Misc rejects this activity as a Glide context or when the coin has no
        // logos. The QR code is built only after the logo bitmap loads.
        if (!Misc.isValidContextForGlide(this)) {
            return;
        }
        if (null == mDepositCoinInfoDao.getLogos()) {
            return;
        }
        Glide.with(this)
                .asBitmap()
                .load(mDepositCoinInfoDao.getLogos().getIcon())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // amount is "" for a plain address or the converted amount string when
                            // set.
                            mQrCodeAddress = Misc.setQrCodeAddress(mAddress, amount);
                            // Square side is the screen width minus 65dp on each side; at 1080px
                            // wide and density 3, 65dp is 195px, so 1080 - 390 = 690px.
                            int qrWidth = Misc.getScreenSize().x - Misc.dpToPx(65) * 2;
                            Bitmap qrCodeBitmap = ImageUtils.createQRCodeWithNoText(mQrCodeAddress, qrWidth, qrWidth);
                            // The loaded logo is drawn onto the QR bitmap; a null result keeps the
                            // image already shown.
                            qrCodeBitmap = ImageUtils.AddLogoToQRCode(qrCodeBitmap, resource);
                            if (qrCodeBitmap != null) {
                                mQRCode.setImageBitmap(qrCodeBitmap);
                            }
                        } catch (WriterException e) {

                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Public entry to the gallery save, used by the save button.
     */
    public void doSaveToGallery() {
        forSaveToGallery();
    }


    /**
     * With a non-empty address, the whole root view is captured on the theme's background1 color.
     * It is written through getFileFromScreenShot at quality 100 and saveImage with the saved
     * message, then captured again for bKGallerySaveHelper. With an empty address nothing is
     * saved.
     */
    private void forSaveToGallery(){
        if (!Misc.isEmptyOrNull(mAddress)) {
            Bitmap bitmap = ImageUtils.saveWithdrawViewGroupBitmap(this, mRoot, this.getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
            if (bitmap != null) {
                File path = ImageUtils.getFileFromScreenShot(bitmap, 100);
                ImageUtils.saveImage(path, getResources().getString(R.string.msg_qrcode_image_saved));
            }


        }

        if (Misc.isEmptyOrNull(mAddress)) {
            return;
        }
        Bitmap bitmap1 = ImageUtils.saveWithdrawViewGroupBitmap(this, mRoot, this.getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
        bKGallerySaveHelper.saveBitmapToAlbum(this, bitmap1);

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Copies the address that Misc.extractAddress derives from the coin and mAddress, not
            // mAddress itself; nothing is copied when extraction returns null.
            case R.id.copy:
                if (!Misc.isEmptyOrNull(mCoin) && !Misc.isEmptyOrNull(mAddress)) {
                    AddressDao add = Misc.extractAddress(mCoin, mAddress);
                    if (add != null) {
                        Misc.copyToClipboard(add.address);
                        Misc.showToast(DepositActivity.this, String.format(getResources().getString(R.string.msg_copy_success1),
                                getResources().getString(R.string.wallet_address1)));
                    }
                }
                break;
            // Toggle: with no amount it opens the amount screen for DEPOSIT_REQUEST. Otherwise it
            // redraws the bare-address QR, hides the amount info and tip, restores the button
            // label and clears mIsSet.
            case R.id.set_deposit_amount:
                if (!Misc.isEmptyOrNull(mCoin) && !Misc.isEmptyOrNull(mAddress)) {
                    if (mIsSet == false) {
                        SetDepositAmountActivity.startActivityForResult(this, DEPOSIT_REQUEST);
                    } else {
                        setQrCode("");
                        mInfo.setVisibility(View.GONE);
                        mSetDepositTip.setVisibility(View.GONE);
                        mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_set_specify_amount));
                        mIsSet = false;
                    }
                }

                break;
            case R.id.save:
                doSaveToGallery();
                break;
            case R.id.copy_memo:
                // Copies the memo only when both memo and address are present; the toast names it
                // "Memo".
                if (!Misc.isEmptyOrNull(mTagString) && !Misc.isEmptyOrNull(mAddress)) {
                    if (mMemoTv != null) {
                            Misc.copyToClipboard(mTagString);
                            Misc.showToast(DepositActivity.this, String.format(getResources().getString(R.string.msg_copy_success1),
                                    "Memo"));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from the amount screen that carries data, and only after coin
        // data has loaded.
        if (requestCode == DEPOSIT_REQUEST && resultCode == RESULT_OK && data != null) {

            if (null == mDepositCoinInfoDao)
                return;
            // A missing or non-numeric "amount" parses to 0D and takes the zero-or-negative
            // branch: amount views hidden, default label back, mIsSet unchanged.
            mAmount = ConvertUtils.stringToDouble(data.getStringExtra("amount"), 0D);
            if (mAmount <= 0) {
                mSetDepositTip.setVisibility(View.GONE);
                mInfo.setVisibility(View.GONE);
                mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_set_specify_amount));
            } else {
                mIsSet = true;
                mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_cancel_specify_amount));
                mSetDepositTip.setVisibility(View.VISIBLE);
                mInfo.setVisibility(View.VISIBLE);
                // The label shows the amount as entered; the QR payload uses the string after
                // ConvertUtils.reverseReplaceSeparator.
                mVolume.setText(String.format("%s %s", data.getStringExtra("amount"), mDepositCoinInfoDao.getSymbol()));
                setQrCode(ConvertUtils.reverseReplaceSeparator(data.getStringExtra("amount")));
            }
        }
    }

    private void getWeb3Data(final String chain, String chainName) {
        // Fetches web3 asset balances for the chain; a failed code or null result shows msg as a
        // toast and leaves the web3 entry unchanged.
        GetWeb3AssetsBalanceTask.execute(chain, (code, msg, result) -> {
            if (Result.isFail(code) || null == result) {
                Misc.showToast(this, msg);
                return;

            } else {
                mWeb3List = result.getList();
                // The last asset whose symbol equals mCoinKey wins. The field is not reset here,
                // so a match from an earlier call stays when no new one is found.
                for (Web3AssetsBean web3AssetsBean : mWeb3List) {
                    if (web3AssetsBean.getSymbol().equals(mCoinKey)) {
                        mWeb3AssetsBean = web3AssetsBean;
                    }
                }
                mWeb3WithdrawLayout.setVisibility(mWeb3AssetsBean == null ? View.GONE : View.VISIBLE);
                // The listener is reset on each successful fetch. A tap does nothing until an
                // address is known, then opens the web3 withdraw screen with the asset, chain
                // name, address and the asset's address regex.
                mWeb3WithdrawLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (Misc.isEmptyOrNull(mAddress))
                            return;
                        Web3WithdrawActivity.startActivity(DepositActivity.this, mWeb3AssetsBean, chainName, mAddress, mWeb3AssetsBean.getAddressRegex());
                    }
                });
            }
        }, this);
    }

}

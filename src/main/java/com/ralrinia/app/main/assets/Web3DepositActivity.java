/*
 * Shows a deposit screen for one web3 asset, whose symbol, icon and chain come either from a
 * serialized bean or from separate string extras, with the chain name shown as the network.
 * onCreate binds the views, and initView puts the screen in its no-address state before initData
 * fetches the wallet address for the chain. Once an address arrives, refreshDepositView reveals
 * the address and a QR code with the coin icon as its logo. refreshGoBKDeposit may then show a
 * button that opens WithdrawActivity when the first web3 chain matches a network key. Users can
 * copy the address, save a bitmap of the root layout to the gallery, or attach an amount from
 * SetDepositAmountActivity, which regenerates the QR code, and mIsSet records whether an amount is
 * attached.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.GetWeb3AddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Web3DepositActivity extends BaseActivity {
    /**
     * Intent extra keys written by the two startActivity overloads and read back in onCreate.
     */
    public static String COIN_DAO = "coin_dao";
    public static String CHAIN_NAME = "chain_name";
    public static String SYMBOL = "symbol";
    public static String ICON = "icon";
    public static String CHAIN = "chain";
    private View mToolbar;
    private LinearLayout mInfo;
    private TextView mVolume;
    private TextView mSetDepositTip;
    private ImageView mQRCode;
    private ViewGroup mRoot;
    private FrameLayout mWalletToolbarContent;
    private TextView mCopy;
    private TextView mSetDepositAmount;
    private TextView mSave;
    private TextView mAddressTip;
    /**
     * Payload encoded into the QR code, built from mAddress and an optional amount; it is assigned
     * only once the icon bitmap has loaded.
     */
    private String mQrCodeAddress;
    /**
     * Deposit address from GetWeb3AddressTask; it stays null until a non-empty address arrives,
     * and copy, set-amount and save all return early while it is empty.
     */
    private String mAddress;
    private Web3AssetsBean mWeb3SymbolsBean;
    private double mAmount;
    private TextView mDepositTitleTv;
    private LinearLayout mDepositQrCodeLayout;
    private LinearLayout mDepositQrCodeEmptyLayout;
    private TribeEmptyView mDepositQrCodeEmptyView;
    private LinearLayout mNetworkLayout;
    private TextView mNetworkTv;
    private TextView mNetworkTvError;
    private LinearLayout mDepositAddressLayout;
    private TextView mTvAddress;
    private TextView mAddressErrorTv;
    private TextView mGoBkDeposit;
    private String mSymbol;
    private String mIcon;
    private String mChain;
    private String mChainName;
    /**
     * True while an amount is attached to the QR code; it makes the set-amount button toggle
     * between opening SetDepositAmountActivity and clearing the amount.
     */
    private boolean mIsSet = false;
    private BKGallerySaveHelper bKGallerySaveHelper;
    /**
     * Request code passed to SetDepositAmountActivity and matched again in onActivityResult.
     */
    static final int WEB_DEPOSIT_REQUEST = 2;

    /**
     * Passes the whole bean, which onCreate prefers over the separate extras.
     */
    public static void startActivity(Context context, Web3AssetsBean bean, String chainName) {
        Intent intent = new Intent(context, Web3DepositActivity.class);
        intent.putExtra(COIN_DAO, bean);
        intent.putExtra(CHAIN_NAME, chainName);
        context.startActivity(intent);
    }

    /**
     * Used when no bean is at hand; onCreate reads these extras only when COIN_DAO is absent.
     */
    public static void startActivity(Context context, String symbol , String icon , String chain, String chainName){
        Intent intent = new Intent(context, Web3DepositActivity.class);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra(ICON, icon);
        intent.putExtra(CHAIN, chain);
        intent.putExtra(CHAIN_NAME, chainName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web3_deposit);
        bKGallerySaveHelper = new BKGallerySaveHelper(this);
        mWalletToolbarContent = (FrameLayout)findViewById(R.id.wallet_toolbar_content);
        mToolbar = findViewById(R.id.toolbar);
        mRoot = (ViewGroup)findViewById(R.id.root);
        mDepositTitleTv = findViewById(R.id.deposit_title);
        mDepositQrCodeLayout = findViewById(R.id.deposit_qr_code_layout);
        mInfo = (LinearLayout) findViewById(R.id.info);
        mVolume = (TextView)findViewById(R.id.volume);
        mSetDepositTip = (TextView) findViewById(R.id.set_deposit_tip);
        mQRCode = (ImageView)findViewById(R.id.qr_code);
        mSetDepositAmount = (TextView)findViewById(R.id.set_deposit_amount);
        mSave = findViewById(R.id.save);
        mDepositQrCodeEmptyLayout = findViewById(R.id.deposit_qr_code_empty_layout);
        mDepositQrCodeEmptyView = findViewById(R.id.deposit_qr_code_empty_view);
        mNetworkLayout = findViewById(R.id.network_layout);
        mNetworkTv = findViewById(R.id.network_text_view);
        mNetworkTvError = findViewById(R.id.network_error_text_view);
        mDepositAddressLayout = findViewById(R.id.deposit_adress_layout);
        mAddressTip = findViewById(R.id.address_tip);
        mTvAddress = findViewById(R.id.address);
        mAddressErrorTv = findViewById(R.id.address_error_text_view);
        mCopy = (TextView) findViewById(R.id.copy);
        mGoBkDeposit = findViewById(R.id.go_bk_deposit);
        Misc.initToolbar(Web3DepositActivity.this, R.string.wallet_deposit_title, true);
        // The bean wins: if it is present, symbol, icon and chain come from it and the SYMBOL,
        // ICON and CHAIN extras are ignored; either way the values may be null.
        mWeb3SymbolsBean = (Web3AssetsBean) getIntent().getSerializableExtra(COIN_DAO);
        mChainName = getIntent().getStringExtra(CHAIN_NAME);
        if(mWeb3SymbolsBean != null) {
            mSymbol = mWeb3SymbolsBean.getSymbol();
            mIcon = mWeb3SymbolsBean.getIcon();
            mChain = mWeb3SymbolsBean.getChain();
        } else{
            mSymbol   = getIntent().getStringExtra(SYMBOL);
            mIcon = getIntent().getStringExtra(ICON);
            mChain = getIntent().getStringExtra(CHAIN);
        }
        // initView runs before initData so that the empty state is in place before the address
        // callback switches it through refreshDepositView.
        initView();
        initData();
        // One listener serves all three buttons; it dispatches to onViewClicked and then reports
        // the click to the analytics helper.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onViewClicked(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        findViewById(R.id.set_deposit_amount).setOnClickListener(clickListener);
        findViewById(R.id.copy).setOnClickListener(clickListener);
        findViewById(R.id.save).setOnClickListener(clickListener);
    }

    private void initView(){
        // The toolbar content is swapped for the wallet layout, with the title blanked and the
        // history icon kept invisible.
        mToolbar = Misc.replaceView(getLayoutInflater(),this,R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if(mToolbar != null) {
            TextView title = (TextView) mToolbar.findViewById(R.id.wallet_title);
            title.setTextSize(18);
            title.setText("");
            IconTextView mRecord = (IconTextView)mToolbar.findViewById(R.id.record);
            mRecord.setText("{bk-common-history-bold}");
            mRecord.setVisibility(View.INVISIBLE);
        }

        // With symbol "ETH" the title reads "<deposit label> ETH"; an empty or null symbol gives
        // "--".
        mDepositTitleTv.setText(String.format("%s %s", getResources().getString(R.string.web3_wallet_histroy_type_deposit),
                Misc.isEmptyOrNull(mSymbol) ? "--" : mSymbol));
        // Starts with the QR area hidden, an empty view asking to choose a network, and the
        // network row showing the chain name; the address block stays hidden until an address is
        // fetched.
        mDepositQrCodeLayout.setVisibility(View.GONE);
        mDepositQrCodeEmptyLayout.setVisibility(View.VISIBLE);
        mDepositQrCodeEmptyView.setType(2,
                getResources().getString(R.string.tip_choose_network_to_deposit));
        mNetworkLayout.setVisibility(View.VISIBLE);
        mNetworkTv.setText(mChainName);
        mNetworkTv.setTextColor(getResources().getColor(Misc.getThemeResource(Web3DepositActivity.this, R.attr.text_normal)));
        mDepositAddressLayout.setVisibility(View.GONE);
    }

    private void initData(){
        // On failure a toast shows the message; a null dao, a null address object or an empty
        // address string leaves the empty state unchanged with no message. Only a real address
        // triggers the view refresh and the button lookup.
        GetWeb3AddressTask.execute(mChain, (result, msg, dao) -> {
            if (Result.isFail(result)) {
                Misc.showToast(this, msg);
                return;
            }
            if (dao == null || dao.getAddress() == null || Misc.isEmptyOrNull(dao.getAddress().getAddress())) {
                return;
            }
            mAddress = dao.getAddress().getAddress();
            refreshDepositView();
            refreshGoBKDeposit();
        }, Web3DepositActivity.this);
    }

    /**
     * Shows the extra button only when the coin info lists a network whose key equals the chain of
     * the first web3 chain entry; otherwise the button keeps the visibility set by the layout.
     */
    private void refreshGoBKDeposit() {
        if(Misc.isEmptyOrNull(mSymbol)) {
            return;
        }
        GetBkCoinInfoTask.execute(mSymbol, false, (result, msg, getBkCoinInfoDao) -> {
            if (Result.isFail(result)) {
                Misc.showToast(this, msg);
                return;
            }
            // A null or empty list of networks or of web3 chains ends the callback here without
            // touching the button.
            if (getBkCoinInfoDao == null || getBkCoinInfoDao.getNetworks() == null ||
                    getBkCoinInfoDao.getWeb3Chains() == null || getBkCoinInfoDao.getNetworks().isEmpty() ||
                    getBkCoinInfoDao.getWeb3Chains().isEmpty()) {
                return;
            }
            // Only the first web3 chain is compared; any later entries are ignored.
            BkCoinInfoDao.Web3ChainDao web3ChainDao = getBkCoinInfoDao.getWeb3Chains().get(0);
            for (NetworksDao w : getBkCoinInfoDao.getNetworks()) {
                if (web3ChainDao.getChain().equals(w.getNetworkKey())) {
                    mGoBkDeposit.setVisibility(View.VISIBLE);
                    // The matching network w is captured and passed on with the symbol and
                    // address, and break stops at the first match.
                    mGoBkDeposit.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            WithdrawActivity.startActivityForSpot(Web3DepositActivity.this, mSymbol, mAddress, w);
                        }
                    });
                    break;
                }
            }
        }, null);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.copy) {
            if(Misc.isEmptyOrNull(mAddress)) {
                return;
            }
            // The address goes through extractAddress with "2" before copying; a null result means
            // nothing is copied and no toast appears.
            AddressDao trimAddress = Misc.extractAddress("2", mAddress);
            if (trimAddress == null) {
                return;
            }
            Misc.copyToClipboard(trimAddress.address);
            Misc.showToast(this, String.format(getResources().getString(R.string.msg_copy_success1),
                    getResources().getString(R.string.wallet_address1)));
        } else if (id == R.id.set_deposit_amount) {
            if(Misc.isEmptyOrNull(mAddress)) {
                return;
            }
            // With no amount set this opens SetDepositAmountActivity. With one set it redraws the
            // plain-address QR code, hides the amount info and tip, and resets the button text.
            if (!mIsSet) {
                SetDepositAmountActivity.startActivityForResult(this, WEB_DEPOSIT_REQUEST);
            } else {
                setQrCode("");
                mInfo.setVisibility(View.GONE);
                mSetDepositTip.setVisibility(View.GONE);
                mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_set_specify_amount));
                mIsSet = false;
            }
        } else if (id == R.id.save) {
            doSaveToGallery();
        }
    }

    public void doSaveToGallery() {
        forSaveToGallery();
    }

    private void forSaveToGallery() {
        if(Misc.isEmptyOrNull(mAddress)) {
            return;
        }
        // Captures the whole mRoot view group as a bitmap over the theme's background1 color, so
        // the saved image holds the screen content and not only the QR code.
        Bitmap b = ImageUtils.saveWithdrawViewGroupBitmap(this, mRoot,
                getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
        bKGallerySaveHelper.saveBitmapToAlbum(this, b);
    }

    /**
     * An empty amount means the payload carries only the address. The QR code is built only after
     * Glide delivers the icon bitmap, because that bitmap is drawn in as a logo; if the icon never
     * loads, onResourceReady is not called and the QR image stays as it was.
     */
    private void setQrCode(final String amount) {
        if(!Misc.isValidContextForGlide(this)) {
            return;
        }
        Glide.with(this).asBitmap().load(mIcon).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                try {
                    mQrCodeAddress = Misc.setQrCodeAddress(mAddress, amount);
                    // The side is the screen width minus 65dp on each side; at 1080px wide and 3x
                    // density this is 1080 - 2*195 = 690px square.
                    int qrcodeSize = Misc.getScreenSize().x - (2 * Misc.dpToPx(65));
                    Bitmap bitmap = ImageUtils.createQRCodeWithNoText(mQrCodeAddress, qrcodeSize, qrcodeSize);
                    // If adding the logo yields null, the previous QR image stays in place.
                    bitmap = ImageUtils.AddLogoToQRCode(bitmap, resource);
                    if(bitmap == null) {
                        return;
                    }
                    mQRCode.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,  resultCode, data);
        // Only WEB_DEPOSIT_REQUEST is handled, and a result other than RESULT_OK or with missing
        // data changes nothing.
        switch (requestCode) {
            case WEB_DEPOSIT_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The amount extra is parsed with 0 as the fallback, so a value of zero, a
                    // negative value or an unparseable string takes the reset branch, which does
                    // not set mIsSet.
                    mAmount = ConvertUtils.stringToDouble(data.getStringExtra("amount"), 0.000);
                    if (mAmount <= 0) {
                        mSetDepositTip.setVisibility(View.GONE);
                        mInfo.setVisibility(View.GONE);
                        mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_set_specify_amount));
                        break;
                    }
                    mIsSet = true;
                    mSetDepositAmount.setText(getResources().getString(R.string.wallet_deposit_cancel_specify_amount));
                    mSetDepositTip.setVisibility(View.VISIBLE);
                    mInfo.setVisibility(View.VISIBLE);
                    // The shown volume uses the raw amount string, while the QR payload gets that
                    // string after reverseReplaceSeparator.
                    mVolume.setText(String.format("%s %s", data.getStringExtra("amount"), mSymbol));
                    setQrCode(ConvertUtils.reverseReplaceSeparator(data.getStringExtra("amount")));
                    break;
                }
        }
    }

    /**
     * Swaps the empty placeholder for the QR layout. With no address it shows a red retry tip;
     * otherwise it draws the plain-address QR code and fills the address block with the symbol tip
     * and the address.
     */
    private void refreshDepositView(){
        mDepositQrCodeLayout.setVisibility(View.VISIBLE);
        mDepositQrCodeEmptyLayout.setVisibility(View.GONE);
        if(Misc.isEmptyOrNull(mAddress)){
            mSetDepositTip.setVisibility(View.VISIBLE);
            mSetDepositTip.setTextColor(getResources().getColor(R.color.red));
            mSetDepositTip.setText(getResources().getString(R.string.wallet_deposit_no_address_retry));
        }else{
            int primary = getResources().getColor(Misc.getThemeResource(Web3DepositActivity.this, R.attr.text_secondary));
            mSetDepositTip.setVisibility(View.GONE);
            setQrCode("");
            mNetworkLayout.setVisibility(View.VISIBLE);
            mNetworkTvError.setVisibility(View.GONE);
            mDepositAddressLayout.setVisibility(View.VISIBLE);
            mAddressTip.setText(String.format(getResources().getString(R.string.tip_address_deposit), mSymbol));
            mTvAddress.setText(mAddress);
            mAddressErrorTv.setVisibility(View.GONE);
        }
    }
}

/*
 * Footer bar with five action buttons for one coin's asset page: deposit, withdraw, account
 * transfer, flash convert, and a fifth button for trading or OTC. refreshView stores the type and
 * asset data and labels the buttons from defaultData. It also tags each button with an action
 * string, shows only the actions the coin supports, and highlights the first visible button. A
 * single shared click listener reads the clicked button's tag and the stored asset data, then
 * opens the matching screen or dialog. Clicks do nothing until refreshView has received data with
 * a non-null coin.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.WithdrawSelectDialog;
import com.ralrinia.app.main.assets.AssetsContactsActivity;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BkAssetFooterBar extends LinearLayout {

    /**
     * Label text (first) and icon glyph (second) for each button, in button order. refresh reads
     * indices 0 to 4, so the array must keep five entries in this order. Because the field is
     * static final, the strings are fetched once through Misc.getStringAnyWhere when the class is
     * initialised.
     */
    private static final Pair<String, String>[] defaultData = new Pair[]{
            Pair.create(Misc.getStringAnyWhere(R.string.wallet_deposit), BtckanIcons.bk_deposit.getText()),
            Pair.create(Misc.getStringAnyWhere(R.string.wallet_withdraw_title), BtckanIcons.bk_withdraw.getText()),
            Pair.create(Misc.getStringAnyWhere(R.string.wallet_account_transfer), BtckanIcons.bk_coin_to_coin_transfer.getText()),
            Pair.create(Misc.getStringAnyWhere(R.string.swap_flash_convert), BtckanIcons.ic_flash_swap1.getText()),
            Pair.create(Misc.getStringAnyWhere(R.string.public_trade), BtckanIcons.bk_ctc_exchange_thin.getText()),
    };

    /**
     * Direct parent of the action buttons. refreshView walks its children in order to find the
     * first visible one and treats each child as a ViewGroup whose child at index 1 is a TextView.
     */
    public ViewGroup mRoot;
    public LinearLayout mAction1Layout;
    public LinearLayout mAction2Layout;
    public LinearLayout mAction3Layout;
    public LinearLayout mAction4Layout;
    public LinearLayout mAction5Layout;
    public IconTextView mAction1Icon;
    public IconTextView mAction2Icon;
    public IconTextView mAction3Icon;
    public IconTextView mAction4Icon;
    public IconTextView mAction5Icon;
    public TextView mAction1Text;
    public TextView mAction2Text;
    public TextView mAction3Text;
    public TextView mAction4Text;
    public TextView mAction5Text;

    /**
     * Type codes passed to refreshView. They choose the fifth button's tag and the jumpByType call
     * used for transfers: DEFAULT passes code 3, OTC passes 6, CONTRACT passes 8.
     */
    public static final int DEFAULT = 1;
    public static final int OTC = 6;//otc
    public static final int CONTRACT = 3;//合约

    /**
     * Set only by refreshView; the click listener reads it on every click, so it reflects the most
     * recent refresh.
     */
    private AssetsBeanDao mAssetBeanDao;
    private Context mContext;
    private int mType;
    /**
     * Set only through setExchangeType and read only for CONTRACT transfers.
     */
    private String mExchangeType;

    public BkAssetFooterBar(Context context) {
        this(context, null);
    }

    public BkAssetFooterBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkAssetFooterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // With a non-null parent and attachToRoot true, inflate returns this bar itself, so the
        // layout params below size the bar to full width and content height.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.bk_asset_footer_bar_layout, this, true);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRoot = root.findViewById(R.id.root);

        mAction1Layout = root.findViewById(R.id.action1);
        mAction1Icon = root.findViewById(R.id.action1_icon);
        mAction1Text = root.findViewById(R.id.action1_text);

        mAction2Layout = root.findViewById(R.id.action2);
        mAction2Icon = root.findViewById(R.id.action2_icon);
        mAction2Text = root.findViewById(R.id.action2_text);

        mAction3Layout = root.findViewById(R.id.action3);
        mAction3Icon = root.findViewById(R.id.action3_icon);
        mAction3Text = root.findViewById(R.id.action3_text);

        mAction4Layout = root.findViewById(R.id.action4);
        mAction4Icon = root.findViewById(R.id.action4_icon);
        mAction4Text = root.findViewById(R.id.action4_text);

        mAction5Layout = root.findViewById(R.id.action5);
        mAction5Icon = root.findViewById(R.id.action5_icon);
        mAction5Text = root.findViewById(R.id.action5_text);

        // One listener serves all five buttons; the tag that refreshView put on the clicked button
        // decides what happens.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String action = (String) v.getTag();
                // init calls refreshView with null, so until real data arrives every click is only
                // tracked and then ignored.
                if (mAssetBeanDao == null || mAssetBeanDao.getCoin() == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AssetsBean.CoinBean coinBean = mAssetBeanDao.getCoin();
                String coinCode = coinBean.getCoin();
                String tokenCode = coinBean.getToken();

                // A button that has not been tagged yet does nothing beyond tracking.
                if (Misc.isEmptyOrNull(action)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                switch (action) {
                    case "to_deposit":
                        //充币
                        DepositActivity.startActivity(mContext, coinBean.getCoinKey());
                        break;
                    case "to_withdraw":
                        //提币
                        WithdrawSelectDialog withdrawSelectDialog = new WithdrawSelectDialog(mContext, coinBean.getCoinKey(), coinBean.isSupportWithdraw(), coinBean.isSupportInnerTransfer(),(currentSelectValue,selectText,value)->{
                            if ("BK_USER".equals(currentSelectValue)){
                                AssetsContactsActivity.startActivity(mContext, coinBean.getCoinKey());
                            }else{
                                WithdrawActivity.startActivity(mContext, coinBean.getCoinKey());
                            }
                        });
                        withdrawSelectDialog.show();
                        break;
                    case "to_transfer":
                        //账户互转
                        switch (mType) {
                            case CONTRACT:
                                // Only the contract route passes the exchange type from
                                // setExchangeType and the direction held by the DAO.
                                BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_transfer", 8, mExchangeType, coinCode, tokenCode,mAssetBeanDao.getDirection());
                                break;
                            case OTC:
                                BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_transfer", 6, coinCode, tokenCode);
                                break;
                            case DEFAULT:
                                //跳转资金划转界面
                                BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_transfer", 3, coinCode, tokenCode);
                                break;
                        }
                        break;
                    case "to_ctc":
                        //跳转交易
                        if (coinBean.getShiftSymbol() != null)
                            Config.getInstance().tradePair = coinBean.getShiftSymbol().getMarketId();
                        BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_ctc");
                        // Analytics event naming the wallet detail page as the source of this
                        // trade click.
                        BKSensorsManager.sendEvent("Spot_PreviousClick",
                                BKSensorsManager.getMarkerString("previous_page", "wallet_detail"));
                        break;
                    case "to_flash_convert":
                        //闪兑
                        Config.getInstance().saveNewSwapOutCoin(coinCode);
                        Config.getInstance().saveNewSwapOutToken(tokenCode);
                        BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_flash_convert");
                        break;
                        case "to_otc":
                            // Stores the coin symbol in Config before opening the OTC screen.
                            Config.getInstance().go_otc_coin_name = coinBean.getSymbol();
                        BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_otc");
                        break;
                }

                // Each early return above also calls trackViewOnClick, so every click is reported
                // exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        mAction1Layout.setOnClickListener(onClickListener);
        mAction2Layout.setOnClickListener(onClickListener);
        mAction3Layout.setOnClickListener(onClickListener);
        mAction4Layout.setOnClickListener(onClickListener);
        mAction5Layout.setOnClickListener(onClickListener);
        // Called with null data, this only records DEFAULT as the type and returns. Labels, tags
        // and visibility are not set here.
        refreshView(DEFAULT, null);
    }

    /**
     * Takes effect on the next CONTRACT transfer click; it does not need to come before
     * refreshView.
     */
    public void setExchangeType(String type) {
        this.mExchangeType = type;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void refreshView(int type, AssetsBeanDao assetBeanDao) {
        // Type and DAO are stored even when the data is null. A later null call therefore disables
        // clicks but leaves the earlier labels, tags and visibility unchanged.
        mType = type;
        mAssetBeanDao = assetBeanDao;
        if (mAssetBeanDao == null || mAssetBeanDao.getCoin() == null) return;
        AssetsBean.CoinBean coinBean = mAssetBeanDao.getCoin();
        // Labels are rewritten from defaultData on every call, whatever the type.
        refresh(defaultData);
        mAction1Layout.setTag("to_deposit");
        mAction2Layout.setTag("to_withdraw");
        mAction3Layout.setTag("to_transfer");
        mAction4Layout.setTag("to_flash_convert");
        // For a type other than OTC, CONTRACT or DEFAULT, the fifth button's tag is left as it
        // was.
        switch (type) {
            case OTC:
                mAction5Layout.setTag("to_otc");
                break;
            case CONTRACT:
            case DEFAULT:
                mAction5Layout.setTag("to_ctc");
                break;
        }
        // Each button's visibility follows one support flag on the coin. The fifth button follows
        // isSupportTrade for both its OTC and trade roles.
        mAction1Layout.setVisibility(coinBean.isSupportDeposit() ? VISIBLE : GONE);
        mAction2Layout.setVisibility(coinBean.isSupportWithdraw() ? VISIBLE : GONE);
        mAction3Layout.setVisibility(coinBean.isSupportSelfTransfer() ? VISIBLE : GONE);
        mAction4Layout.setVisibility(coinBean.isSupportSwap() ? VISIBLE : GONE);
        mAction5Layout.setVisibility(coinBean.isSupportTrade() ? VISIBLE : GONE);
        //所有操作都不支持时隐藏整个栏
        boolean bool = !coinBean.isSupportDeposit() && !coinBean.isSupportWithdraw() && !coinBean.isSupportSelfTransfer() && !coinBean.isSupportSwap() && !coinBean.isSupportTrade();
        setVisibility(bool ? GONE : VISIBLE);


        //第一个可见按钮高亮
        if (mRoot.getChildCount() > 0) {
            // Scans the children in layout order and restyles only the first visible one, giving
            // it a blue background and a white label, then returns. With deposit and withdraw
            // unsupported, the third child is the one restyled.
            for (int j = 0; j < mRoot.getChildCount(); j++) {
                if (mRoot.getChildAt(j).getVisibility() == VISIBLE) {
                    mRoot.getChildAt(j).setBackground(mContext.getResources().getDrawable(R.drawable.button_bg_blue_oval_dark_radius_2));
                    ((TextView) ((ViewGroup) mRoot.getChildAt(j)).getChildAt(1)).setTextColor(mContext.getResources().getColor(R.color.white));
                    return;
                }
            }
        }

    }

    /**
     * Copies the second value of each pair into the icon and the first into the label. A null or
     * empty array is ignored, and any other array needs at least five entries.
     */
    private void refresh(Pair<String, String> data[]) {
        if (data == null || data.length == 0)
            return;
        mAction1Icon.setText(data[0].second);
        mAction1Text.setText(data[0].first);
        mAction2Icon.setText(data[1].second);
        mAction2Text.setText(data[1].first);
        mAction3Icon.setText(data[2].second);
        mAction3Text.setText(data[2].first);
        mAction4Icon.setText(data[3].second);
        mAction4Text.setText(data[3].first);
        mAction5Icon.setText(data[4].second);
        mAction5Text.setText(data[4].first);
    }

}

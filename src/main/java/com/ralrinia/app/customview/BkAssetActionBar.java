/*
 * Shows a row of up to four action buttons, each an icon with a label, whose content and click
 * targets depend on the account type passed to refreshView. The constructors inflate the layout
 * and attach one shared click listener to all four slots. refreshView rebuilds the static label
 * and icon tables, fills the slots through refresh, tags each slot with a route string, and sets
 * the entrance and exchange type. On click, a custom listener, if one is set, takes over after a
 * login check. Otherwise the slot's tag and the two types are passed to BkAssetHelper.jumpByType.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BkAssetActionBar extends LinearLayout {

    /**
     * Type codes accepted by refreshView. Any other value, including 3, still rebuilds the tables
     * but leaves the slots, tags and types as they were, because the switch has no default branch.
     */
    public static final int ALL = 1;
    public static final int SPOT = 2;
    public static final int FIAT =4;
    public static final int BOT = 5;
    public static final int CONTRACT_OKEX = 6;
    public static final int CONTRACT_BINANCE = 7;
    public static final int TYPE_COPY_TRADER_OKEX = 8;
    public static final int SUB_ACCOUNT = 9;
    public static final int COPY = 10;
    public static final int LEADER_BOT=11;
    public static final int LEADER_FUTURES=12;
    /**
     * The click path casts this to Activity before routing, so the bar must be created with an
     * Activity context or a click throws ClassCastException.
     */
    private Context mContext;
    /**
     * Public so callers can reach the slot views directly; refreshView only shows, fills and tags
     * them.
     */
    public LinearLayout mAction1Layout,mAction2Layout,mAction3Layout,mAction4Layout;
    public ImageView mAction1Icon,mAction2Icon,mAction3Icon,mAction4Icon;
    public TextView mAction1Text,mAction2Text,mAction3Text,mAction4Text;
    public View mSpaceLeft,mSpaceRight;
    /**
     * Entrance type sent with a click. Zero selects the two-argument jumpByType. refreshView
     * either overwrites it with a fixed code or restores mSetEntranceType.
     */
    private int mEntranceType;
    /**
     * Last value given to setEntranceType, kept so refreshView can restore it after a fixed-code
     * type has overwritten mEntranceType.
     */
    private int mSetEntranceType;
    /**
     * Exchange type sent with a click. The contract and copy-trader types set it, and ALL, BOT,
     * SUB_ACCOUNT and COPY clear it to null. The other types leave whatever was there before.
     */
    private String mExchangeType;

    /**
     * Static, so all instances share these tables. Each pair holds a label and a drawable id,
     * listed in slot order. initData replaces them on every refresh, so labels are read from
     * string resources each time.
     */
    private static Pair<String,Integer>[] allData;
    private static Pair<String,Integer>[] spotData;
    private static Pair<String,Integer>[] otcData;
    private static Pair<String,Integer>[] botData;
    private static Pair<String,Integer>[] copyData;
    private static Pair<String,Integer>[] contractOkexData;
    private static Pair<String,Integer>[] contractBinanceData;
    private static Pair<String,Integer>[] copyTraderData;
    private static Pair<String,Integer>[] subAccountData;
    private static Pair<String,Integer>[] leadingBotData;
    private static Pair<String,Integer>[] leadingFuturesData;

    public BkAssetActionBar(Context context) {
        this(context,null);
    }

    public BkAssetActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other two constructors chain here. init runs after super, so getContext is available for
     * inflation.
     */
    public BkAssetActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        // With attachToRoot true, inflate returns this bar itself, so the next line sets the bar's
        // own layout params to full width and wrapped height.
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.bk_asset_action_bar_layout, this,true);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAction1Layout = (LinearLayout) view.findViewById(R.id.action1);
        mAction1Icon = (ImageView) view.findViewById(R.id.action1_icon);
        mAction1Text = (TextView) view.findViewById(R.id.action1_text);

        mAction2Layout = (LinearLayout) view.findViewById(R.id.action2);
        mAction2Icon = (ImageView) view.findViewById(R.id.action2_icon);
        mAction2Text = (TextView) view.findViewById(R.id.action2_text);

        mAction3Layout = (LinearLayout) view.findViewById(R.id.action3);
        mAction3Icon = (ImageView) view.findViewById(R.id.action3_icon);
        mAction3Text = (TextView) view.findViewById(R.id.action3_text);

        mAction4Layout = (LinearLayout) view.findViewById(R.id.action4);
        mAction4Icon = (ImageView) view.findViewById(R.id.action4_icon);
        mAction4Text = (TextView) view.findViewById(R.id.action4_text);

        mSpaceLeft = view.findViewById(R.id.space_left);
        mSpaceRight =view.findViewById(R.id.space_right);

        // A single listener serves all four slots. It tells them apart only by the tag refreshView
        // put on each one.
        View.OnClickListener onClickListener =       v -> {
            if (mCustomClickListener!=null){
                // The login check applies only to the custom-listener path. A logged-out user is
                // sent to the login screen and the custom listener is not called.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mCustomClickListener.onCustomClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Route string set on the slot by refreshView, for example "to_transfer". It is cast
            // to String, so a tag of another type would throw here.
            String tag = (String) v.getTag();
            if("to_deposit_select".equals(tag)){
                BKSensorsManager.sendEvent("DepositFastClick", BKSensorsManager.getMarkerString("secondary_pagetype","asset"));
            }
            // A nonzero entrance type uses the four-argument form, which carries the exchange
            // type. For example, if setEntranceType was never called, refreshView(ALL) leaves zero
            // and the two-argument form is used.
            if (mEntranceType!=0){
                    BkAssetHelper.jumpByType((Activity) mContext, tag, mEntranceType, mExchangeType);
            }else {
                BkAssetHelper.jumpByType((Activity) mContext, tag);
            }
            // The click is tracked on every path, after navigation or after the custom listener
            // runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        mAction1Layout.setOnClickListener(onClickListener);
        mAction2Layout.setOnClickListener(onClickListener);
        mAction3Layout.setOnClickListener(onClickListener);
        mAction4Layout.setOnClickListener(onClickListener);
        initData();
    }

   /**
    * Public, and also called from init and at the start of every refreshView. Each table has two
    * to four entries, which refresh relies on.
    */
   public void initData(){
        allData = new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.wallet_deposit),R.drawable.icon_deposit),
                Pair.create(Misc.getStringAnyWhere(R.string.wallet_withdraw_title),R.drawable.icon_coin_out),
                Pair.create(Misc.getStringAnyWhere(R.string.transfer_wallet),R.drawable.icon_transfer)
        };
        botData = new Pair[] {
                Pair.create(Misc.getStringAnyWhere( R.string.bot_library), R.drawable.icon_strategy_libs),
                Pair.create(Misc.getStringAnyWhere( R.string.bot_mine_strategy), R.drawable.icon_my_strategy)
        };

        spotData =new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.wallet_deposit),R.drawable.icon_deposit),
                Pair.create(Misc.getStringAnyWhere(R.string.wallet_withdraw_title),R.drawable.icon_coin_out),
                Pair.create(Misc.getStringAnyWhere(R.string.transfer_wallet),R.drawable.icon_transfer),
                Pair.create(Misc.getStringAnyWhere(R.string.swap_swap),R.drawable.icon_swap)
        };

        otcData = new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.transfer_wallet),R.drawable.icon_transfer),
                Pair.create(Misc.getStringAnyWhere(R.string.public_trade),R.drawable.icon_trade)
        };

        copyData=new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.copytrading_follow_trading),R.drawable.icon_trade),
                Pair.create(Misc.getStringAnyWhere( R.string.copytrading_my_follows),R.drawable.icon_my_copy)
        };

        contractOkexData=new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.public_trade),R.drawable.icon_trade),
                Pair.create(Misc.getStringAnyWhere( R.string.transfer_wallet),R.drawable.icon_transfer)
        };

        contractBinanceData=new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.public_trade),R.drawable.icon_trade),
                Pair.create(Misc.getStringAnyWhere( R.string.transfer_wallet),R.drawable.icon_transfer)
        };

        copyTraderData=new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.ksite_copy_market_board),R.drawable.icon_trade),
                Pair.create(Misc.getStringAnyWhere( R.string.ksite_copy_my_copy),R.drawable.icon_follow_trade)
        };

        subAccountData =new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.wallet_sub_account_transfer),R.drawable.icon_transfer),
                Pair.create(Misc.getStringAnyWhere(R.string.sub_account_setting),R.drawable.icon_more_settings)
        };

        leadingBotData =new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.bot_library),R.drawable.icon_strategy_libs),
                Pair.create(Misc.getStringAnyWhere( R.string.bot_mine_strategy),R.drawable.icon_my_strategy),
                Pair.create(Misc.getStringAnyWhere(R.string.transfer_wallet),R.drawable.icon_transfer)
        };

        leadingFuturesData = new Pair[]{
                Pair.create(Misc.getStringAnyWhere( R.string.public_trade),R.drawable.icon_trade),
                Pair.create(Misc.getStringAnyWhere( R.string.transfer_wallet),R.drawable.icon_transfer)
        };

    }

    /**
     * Setting both fields lets types that keep the caller's entrance type restore it after
     * fixed-code types have changed mEntranceType.
     */
    public void setEntranceType(int entranceType){
        mEntranceType = entranceType;
        mSetEntranceType = entranceType;
    }

    /**
     * Worked example: after setEntranceType(3), refreshView(SPOT) sets mEntranceType to 2 and
     * shows all four slots. A later refreshView(ALL) restores 3, clears the exchange type, shows
     * slots 1 to 3 and hides slot 4.
     */
    public void refreshView(int type){
        initData();
        // ALL, BOT, SUB_ACCOUNT and COPY restore the entrance type given to setEntranceType and
        // clear the exchange type.
        switch (type){
            case ALL:
                refresh(allData);
                mEntranceType = mSetEntranceType;
                mExchangeType = null;
                mAction1Layout.setTag("to_deposit");
                mAction2Layout.setTag("to_withdraw");
                mAction3Layout.setTag("to_transfer");
                break;
            case BOT:
                refresh(botData);
                mEntranceType = mSetEntranceType;
                mExchangeType = null;
                mAction1Layout.setTag("to_strategy");
                mAction2Layout.setTag("to_my_strategy");
                break;
            // SPOT, FIAT, LEADER_BOT and LEADER_FUTURES set a fixed entrance code and leave
            // mExchangeType alone. So after CONTRACT_OKEX, a switch to SPOT still sends "okex" on
            // click.
            case SPOT:
                refresh(spotData);
                mEntranceType=2;
                mAction1Layout.setTag("to_deposit");
                mAction2Layout.setTag("to_withdraw");
                mAction3Layout.setTag("to_transfer");
                mAction4Layout.setTag("to_flash_convert");
                break;
            case FIAT:
                refresh(otcData);
                mEntranceType=6;
                mAction1Layout.setTag("to_transfer");
                mAction2Layout.setTag("to_otc_for_wallet_fiat");
                break;
            // Both contract types use entrance code 8 and differ only in the exchange string.
            case CONTRACT_OKEX:
                refresh(contractOkexData);
                mEntranceType=8;
                mExchangeType="okex";
                mAction1Layout.setTag("to_contract_for_wallet");
                mAction2Layout.setTag("to_transfer");
                mAction3Layout.setTag("to_contract_fund_record");
                break;
            case CONTRACT_BINANCE:
                refresh(contractBinanceData);
                mEntranceType=8;
                mExchangeType="binance";
                mAction1Layout.setTag("to_contract_for_wallet");
                mAction2Layout.setTag("to_transfer");
                mAction3Layout.setTag("to_contract_fund_record");
                break;
            case TYPE_COPY_TRADER_OKEX:
                refresh(copyTraderData);
                mEntranceType = 18;
                mExchangeType= "okex";
                mAction1Layout.setTag("to_copytrading");
                mAction2Layout.setTag("to_my_copy");
                break;
            case SUB_ACCOUNT:
                refresh(subAccountData);
                mEntranceType = mSetEntranceType;
                mExchangeType = null;
                mAction1Layout.setTag("to_transfer");
                mAction2Layout.setTag("to_sub_account_setting");
                break;
            case COPY:
                refresh(copyData);
                mEntranceType = mSetEntranceType;
                mExchangeType = null;
                mAction1Layout.setTag("to_copytrading");
                mAction2Layout.setTag("to_my_copy");
                break;
            // This table has three entries, so three slots show. Like TYPE_COPY_TRADER_OKEX it
            // uses code 18, but it keeps the previous exchange type.
            case LEADER_BOT:
                refresh(leadingBotData);
                mEntranceType = 18;
                mAction1Layout.setTag("leading_trade_strategy");
                mAction2Layout.setTag("leading_trade_strategy_copy");
                mAction3Layout.setTag("to_transfer");
                break;
            case LEADER_FUTURES:
                refresh(leadingFuturesData);
                mEntranceType = 20;
                mAction1Layout.setTag("leading_contract");
                mAction2Layout.setTag("to_transfer");
                break;
        }
    }

    /**
     * Each slot is shown only if the table has an entry for it. Slots 1 and 2 are filled without a
     * length check, so a table with fewer than two entries would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void refresh(Pair<String,Integer>[] data){
        mAction1Layout.setVisibility(data.length>0?VISIBLE:GONE);
        mAction2Layout.setVisibility(data.length>1?VISIBLE:GONE);
        mAction3Layout.setVisibility(data.length>2?VISIBLE:GONE);
        mAction4Layout.setVisibility(data.length>3?VISIBLE:GONE);
        mAction1Icon.setImageResource(data[0].second);
        mAction1Text.setText(data[0].first);
        mAction2Icon.setImageResource(data[1].second);
        mAction2Text.setText(data[1].first);
        // For three or four entries, the extra slots are filled and both spacers get zero width. A
        // two-entry table leaves the spacers as they were, so after ALL then BOT they stay at zero
        // width.
        if (data.length==3) {
            mAction3Icon.setImageResource(data[2].second);
            mAction3Text.setText(data[2].first);
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            mSpaceLeft.setLayoutParams(layoutParams);
            mSpaceRight.setLayoutParams(layoutParams);
        }else if(data.length==4){
            mAction3Icon.setImageResource(data[2].second);
            mAction3Text.setText(data[2].first);
            mAction4Icon.setImageResource(data[3].second);
            mAction4Text.setText(data[3].first);
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            mSpaceLeft.setLayoutParams(layoutParams);
            mSpaceRight.setLayoutParams(layoutParams);
        }
    }
    /**
     * When set, this listener replaces tag-based routing for every slot, and entrance type,
     * exchange type and tags are ignored on click. Setting null restores routing.
     */
    public CustomClickListener mCustomClickListener;
    public void setCustomClickListener(CustomClickListener customClickListener){
        mCustomClickListener = customClickListener;
    }

    /**
     * Callback for a slot click. It receives the clicked slot layout, and only logged-in users
     * reach it.
     */
    public interface CustomClickListener{
        void onCustomClick(View view);
    }
}

/*
 * Builds the header bar of a perpetual-contract trade screen. It inflates contract_head_view,
 * fills in the symbol name, exchange label and exchange icon, and colors a change-percentage
 * label. The host screen pushes state in through setters: contract ID, market ID, symbol DAO,
 * more-menu items, leading trade ID and switch listener. The click handlers read those fields at
 * click time, so the setters may be called in any order after construction. The more button opens
 * a popup that is built once and reused, while its item rows are rebuilt from items on every
 * opening; updateContractMoreInfo must therefore run before the menu is opened for new items to
 * appear.
 */
package com.ralrinia.app.customview.contract;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.main.trade.contract.ContractSettingsActivity;
import com.ralrinia.app.protocol.btckan.GetContractSymbolInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKSystemNotificationUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:永续合约head
 */
public class ContractHeadView extends RelativeLayout {
    private LinearLayout container;

    /**
     * Passed to the settings and history screens when their menu entries are clicked; stays null
     * until setContractID is called.
     */
    private String contractID;
    private TextView chg;
    private IconTextView moreIcon;
    private ViewGroup more;
    private RelativeLayout switchCoinLayout;
    private IconTextView goToMarket;
    private ImageView mImageView;
    private TextView mName, mExchangeName, mFutureTypeName;
    private SmartRefreshLayout mRefreshLayout;

    private Context mContext;
    private ContractSymbolDao contractSymbolDao;

    private SwitchCoinListener switchCoinListener;
    /**
     * Source of the dynamic rows in the more popup; replaced as a whole by updateContractMoreInfo
     * and read each time showPopWindow runs.
     */
    private List<GetContractSymbolInfoTask.InfoDao> items = new ArrayList<>();
    /**
     * Created lazily on the first more click and then kept, so the setting and history listeners
     * are attached only once.
     */
    private PopupWindow morePopWindow;

    /**
     * Forwarded as the first argument of ContractSettingsActivity.startActivity when the setting
     * entry is tapped.
     */
    private String mLeadingContractTradeId;

    //交易员提示
    private LinearLayout mCopyTradingTipView;
    //跟单员提示文字
    private TextView mCopyTradingTipViewText;
    //是否是带单员
    private IconTextView mIcCopyTradingLead;

    /**
     * Market opened by the go-to-market button; while it is empty or null the button does nothing.
     */
    private String mMarketId;

    public ContractHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ContractHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ContractHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init inflates the layout and binds the views, so every view field used by the setters is
        // assigned once the constructor returns.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        initFindViewById(context);

        // Switching coins is delegated to the host; taps are ignored until setSwitchCoinListener
        // provides a listener.
        switchCoinLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (switchCoinListener != null) {
                    switchCoinListener.switchCoin();
                }
            }
        });
        goToMarket.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!Misc.isEmptyOrNull(mMarketId)){
                    QuotesDetailActivity.startActivity(mContext,mMarketId);
                    // The analytics event carries the symbol and exchange text currently shown, so
                    // it reflects whatever setContractInfo last wrote.
                    BKSensorsManager.sendEvent("KStationTitleMarketClick",
                            BKSensorsManager.getMarkerString("trade_name", mName.getText().toString()),
                            BKSensorsManager.getMarkerString("market_previous", "future"),
                            BKSensorsManager.getMarkerString("exchange", mExchangeName.getText().toString()));
                }
            }
        });

        more.setOnClickListener(v -> {
            showPopWindow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initFindViewById(Context context) {
        // Inflating with attachToRoot true makes this RelativeLayout the parent, so the
        // findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.contract_head_view, this, true);
        more = findViewById(R.id. ic_more) ;
        chg = findViewById(R.id.chg);
        moreIcon = findViewById(R.id.more_icon);
        goToMarket = (IconTextView) findViewById(R.id.go_to_market);
        mImageView = (ImageView) findViewById(R.id.image);
        mName = (TextView) findViewById(R.id.name);
        mExchangeName = (TextView) findViewById(R.id.exchange_name);
        mFutureTypeName = (TextView) findViewById(R.id.future_type_name);
        switchCoinLayout = findViewById(R.id.switch_coin_layout);
        mCopyTradingTipView = findViewById(R.id.copy_trading_tip_view);
        mCopyTradingTipViewText = findViewById(R.id.copy_trading_tip_view_text);
        mIcCopyTradingLead = findViewById(R.id.question_icon);
    }

    private void showPopWindow() {
        // On the first call only, build the popup and its two fixed entries; later calls skip
        // straight to rebuilding the dynamic rows.
        if(morePopWindow == null){
            View view = (ViewGroup) LayoutInflater.from(getContext()).
                    inflate(R.layout.pop_contract_more, null,false);

            container = view.findViewById(R.id.container);

            // The focusable flag (last argument), together with outside-touchable and a non-null
            // transparent background, lets a tap outside the popup dismiss it.
            morePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            morePopWindow.setBackgroundDrawable(new ColorDrawable(0));
            morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            View setting = view.findViewById(R.id.setting);
            View history_layout = view.findViewById(R.id.history_layout);

            setting.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Each entry dismisses the popup first, then sends logged-out users to the
                    // login screen instead of the target screen.
                    if(morePopWindow != null && morePopWindow.isShowing()){
                        morePopWindow.dismiss();
                    }
                    if(!Config.getInstance().getUserIsLogin()){
                        Misc.goLoginScreen(getContext());
                        return;
                    }
                    // Passes an empty title when contractSymbolDao has not been set, so the call
                    // does not depend on that setter.
                    ContractSettingsActivity.startActivity(
                            mLeadingContractTradeId,getContext(),
                            contractSymbolDao == null ? "" : contractSymbolDao.getPreferences_title(),contractID);
                }
            });

            history_layout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(morePopWindow != null && morePopWindow.isShowing()){
                        morePopWindow.dismiss();
                    }
                    if(!Config.getInstance().getUserIsLogin()){
                        Misc.goLoginScreen(getContext());
                        return;
                    }
                    ContractHistoryActivity.startActivity(getContext(),contractID);
                }
            });

        }
        // Rows are cleared and re-inflated from items on every opening, so the menu matches the
        // latest updateContractMoreInfo call; with an empty list no dynamic rows are added.
        container.removeAllViews();
        for(GetContractSymbolInfoTask.InfoDao infoDao :items){
            View view = LayoutInflater.from(getContext()).
                    inflate(R.layout.pop_item_contract_more, null,false);

            TextView textView = view.findViewById(R.id.item_title);
            textView.setText(infoDao.title);

            ImageView imageView = view.findViewById(R.id.item_icon);
            Glide.with(getContext()).load(infoDao.icon).centerCrop().into(imageView);

            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            container.addView(view);

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(morePopWindow != null && morePopWindow.isShowing()){
                        morePopWindow.dismiss();
                    }

                    // Rows without a URL only close the popup.
                    if(!Misc.isEmptyOrNull(infoDao.url)){
                        NewWebViewActivity.startActivity(getContext(),infoDao.url,false,false);
                    }
                }
            });
        }

        // Drops the popup below the more button, shifted up by 15dp so that it overlaps the
        // button's lower edge.
        morePopWindow.showAsDropDown(more,0,-Misc.dpToPx(15.0F));
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }


    public void setIsCopyTradingView(ContractConfigDao contractConfigDao) {
        mCopyTradingTipView.setVisibility(contractConfigDao.isCopyTrading()? View.VISIBLE: View.GONE);
        mCopyTradingTipView.setVisibility(View.GONE);
        // Shows the non-lead tag when isCopyTradingNoLead is true, otherwise the lead tag.
        mCopyTradingTipViewText.setText(getResources().getString(
                contractConfigDao.isCopyTradingNoLead()?R.string.futures_tag_non_lead : R.string.futures_lead_tag));

        mIcCopyTradingLead.setVisibility(contractConfigDao.isCopyTradingNoLead()?
                (Misc.isEmptyOrNull(contractConfigDao.getCopyTips()) ? View.GONE : View.VISIBLE): View.GONE);
        mIcCopyTradingLead.setVisibility(View.GONE);
        // Navigates via getCopyTips only in the no-lead case with non-empty tips; the listener
        // captures this DAO, so each later call replaces it with one bound to the new DAO.
        mCopyTradingTipView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(contractConfigDao.isCopyTradingNoLead() && !Misc.isEmptyOrNull(contractConfigDao.getCopyTips())){
                    BKSystemNotificationUtils.whereTogo(contractConfigDao.getCopyTips(),true);
                }
            }
        });
    }

    public void setContractInfo(ContractSymbolDao dao) {
        mName.setText(dao.getSymbolName());
        // The exchange name follows the device language; its color is the theme's normal text
        // color for the okex exchange and a fixed orange for any other exchange.
        mExchangeName.setText(Misc.isChineseEnvironment() ? dao.getExchangeZh() : dao.getExchangeEn());
        mExchangeName.setTextColor(mContext.getResources().getColor(
                "okex".equals(dao.getExchange())? Misc.getThemeResource(mContext,R.attr.text_normal) : R.color.binance_orange));
        mFutureTypeName.setText(dao.getFutureTypeName());
        // The dark icon variant is used only when the current theme is exactly AppThemeDark.
        BKGlideHelper.loadImage(mContext, (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark ? dao.getExchangeIconDark() : dao.getExchangeIcon()), mImageView);
    }

    public void setMarketId(String marketId) {
        mMarketId = marketId;
    }

    public void setContractSymbolDao(ContractSymbolDao contractSymbolDao) {
        this.contractSymbolDao = contractSymbolDao;
    }

    /**
     * A null list is ignored and the previous items are kept; a non-null list, even an empty one,
     * replaces them. The elements are copied into items, so later changes to data's list do not
     * alter the menu.
     */
    public void updateContractMoreInfo(List<GetContractSymbolInfoTask.InfoDao> data){
        if(data == null) return;
        if(items == null){
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(data);
    }

    public void setSwitchCoinListener(SwitchCoinListener switchCoinListener) {
        this.switchCoinListener = switchCoinListener;
    }

    public void setmRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.mRefreshLayout = refreshLayout;
    }

    /**
     * Only the sign of rate picks the color: positive uses the configured rise color, negative the
     * fall color, and zero the theme's normal text color. The text is rate formatted by
     * Misc.Double2Percent.
     */
    public void setChg(double close, double rate) {
        if (rate > 0) {
            chg.setTextColor(Config.getInstance().getRiseColor());
        } else if (rate < 0) {
            chg.setTextColor(Config.getInstance().getFallColor());
        } else {
            chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
        chg.setText(Misc.Double2Percent(rate));
    }

    /**
     * Blanks the label and returns it to the same neutral color used for a zero change.
     */
    public void setChgException() {
        chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        chg.setText("");
    }

    public interface SwitchCoinListener{
        void switchCoin();
    }

    public RelativeLayout getSwitchCoinLayout() {
        return switchCoinLayout;
    }

    public ViewGroup getMore() {
        return more;
    }

    public IconTextView getMoreIcon() {
        return moreIcon;
    }

    public void setLeadingContractTradeId(String leadingContractTradeId) {
        this.mLeadingContractTradeId = leadingContractTradeId;
    }
}

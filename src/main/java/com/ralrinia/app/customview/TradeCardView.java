/*
 * Card view that renders one trade record: counterpart avatar and nickname, amount, unit price,
 * finish time and a status badge. The styling depends on whether the trade is a sell or a buy and
 * whether it is still active. refreshData fills the shared views, then delegates to refreshSell or
 * refreshBuy, which set the amount text, background, logo and badge. Drawables for the ended state
 * are chosen once at construction from the theme. Tapping the card opens the trade detail screen
 * for logged-in users or the login screen otherwise, unless it has been disabled through
 * setClickable.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.chat.SecuredTradeDetailActivity;
import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import org.greenrobot.eventbus.EventBus;

public class TradeCardView extends RelativeLayout {
    private VipAvatarView mAvatarView;
    private TextView name;
    private TextView amount;
    private TextView price;
    private TextView state;
    private TradeDetailDao tradeDetailDao;
    private Context mContext;
    private ImageView logo;
    private TextView time;
    /**
     * Gates only this card's own click handler; the setClickable override writes here instead of
     * changing the framework's clickable state.
     */
    private boolean clickable = true;
    private ViewGroup tradeCardBackground;

    private AppTheme appTheme;
    /**
     * Ended-state drawable ids, fixed in init from the theme; the active-state drawables are the
     * same in both themes.
     */
    private int buy_background_end;
    private int sell_background_end;
    private int buy_logo_end;
    private int sell_logo_end;
    /**
     * When true, each refreshData that passes its null/status check also posts the trade on the
     * EventBus.
     */
    private boolean isDetail;

    public TradeCardView(@NonNull Context context) {
        this(context, null);
    }

    public TradeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so the theme is read once and a later theme change does not
     * affect an existing card.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.trade_card_layout, this, true);
        mAvatarView = findViewById(R.id.trade_head);
        name = findViewById(R.id.trade_name);
        amount = findViewById(R.id.trade_amount);
        price = findViewById(R.id.trade_price);
        state = findViewById(R.id.trade_state);
        logo = findViewById(R.id.logo);
        time = findViewById(R.id.time);
        tradeCardBackground = findViewById(R.id.trade_card_background);

        tradeCardBackground.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (clickable == false) {
                    return;
                }
                if (Config.getInstance().getUserIsLogin()) {
                    if (tradeDetailDao != null) {
                        SecuredTradeDetailActivity.startActivity(mContext, tradeDetailDao.getTrade_no());
                    }
                } else {
                    Misc.goLoginScreen(mContext);
                }
            }
        });

        // A PriceDetailActivity host always gets the dark variants, whatever the saved preference.
        if (mContext instanceof PriceDetailActivity) {
            appTheme = AppTheme.DARK;
        } else {
            appTheme = Config.getInstance().getThemePreference();
        }
        if (appTheme == AppTheme.DARK) {
            buy_background_end = R.drawable.buy_background_end_black;
            buy_logo_end = R.drawable.buy_logo_end_black;
            sell_background_end = R.drawable.sell_background_end_black;
            sell_logo_end = R.drawable.sell_logo_end_black;
        } else {
            buy_background_end = R.drawable.buy_background_end;
            buy_logo_end = R.drawable.buy_logo_end;
            sell_background_end = R.drawable.sell_background_end;
            sell_logo_end = R.drawable.sell_logo_end;
        }
    }

    /**
     * A null record or one with an empty status is ignored and the previous content stays; numeric
     * fields arrive as strings and are parsed here and in the branch methods.
     */
    public void refreshData(TradeDetailDao tradeDetailDao) {
        if (tradeDetailDao == null || Misc.isEmptyOrNull(tradeDetailDao.getStatus())) {
            return;
        }
        this.tradeDetailDao = tradeDetailDao;
        mAvatarView.setCircleAvatar(tradeDetailDao.getTrade_user_avatar(), "", 7, true);
        mAvatarView.setVipBorder(1);
        name.setText(tradeDetailDao.getTrade_user_nickname());
        // Finish time is in seconds: zero or negative hides the time, otherwise it is scaled to
        // milliseconds (e.g. 90 becomes 90000) and formatted as yyyy-MM-dd HH:mm; the text is set
        // even when hidden.
        time.setVisibility(Long.parseLong(tradeDetailDao.getFinish_time()) <= 0 ? INVISIBLE : VISIBLE);
        time.setText(mContext.getResources().getString(R.string.trade_end, FormatUtil.formatTime(Long.parseLong(tradeDetailDao.getFinish_time()) * 1000, "yyyy-MM-dd HH:mm")));
        price.setText(mContext.getResources().getString(R.string.public_unit_price) + " " + FormatUtils.formater(Double.parseDouble(tradeDetailDao.getPrice())) + " " + tradeDetailDao.getPrice_symbol());
        // Active trades use opaque white text; inactive ones use a translucent white.
        if (tradeDetailDao.getRealStatus()) {
            name.setTextColor(Color.WHITE);
            time.setTextColor(Color.WHITE);
            price.setTextColor(Color.WHITE);
            amount.setTextColor(Color.WHITE);
        } else {
            name.setTextColor(Color.parseColor("#70ffffff"));
            time.setTextColor(Color.parseColor("#70ffffff"));
            price.setTextColor(Color.parseColor("#70ffffff"));
            amount.setTextColor(Color.parseColor("#70ffffff"));
        }
        // Only the exact string "0" selects the sell layout; any other value, including null,
        // selects buy. This runs after the time-visibility step so the ended branches can force
        // the time invisible.
        if ("0".equals(tradeDetailDao.getTradeAction())) {
            refreshSell(tradeDetailDao);
        } else {
            refreshBuy(tradeDetailDao);
        }
        // Posted last so listeners receive the record after the card has been updated.
        if (isDetail) {
            EventBus.getDefault().post(new RefreshEvent("refresh_trade_card_view", tradeDetailDao));
        }
    }

    /**
     * Sell cards show the traded amount with the trade symbol; the active and ended states differ
     * in background, logo, badge text, badge colour and badge background.
     */
    public void refreshSell(TradeDetailDao tradeDetailDao) {
        amount.setText(mContext.getResources().getString(R.string.otc_sell) + " " + FormatUtils.formater(Double.parseDouble(tradeDetailDao.getTrade_amount())) + " " + tradeDetailDao.getTrade_symbol());
        if (tradeDetailDao.getRealStatus()) {
            tradeCardBackground.setBackground(mContext.getResources().getDrawable(R.drawable.sell_background));
            logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sell_logo));
            state.setText(mContext.getResources().getString(R.string.otc_ad_buy));
            state.setTextColor(getResources().getColor(R.color.red));
            state.setBackground(mContext.getResources().getDrawable(R.drawable.trade_background_sell));
        } else {
            tradeCardBackground.setBackground(mContext.getResources().getDrawable(sell_background_end));
            logo.setImageDrawable(mContext.getResources().getDrawable(sell_logo_end));
            time.setVisibility(INVISIBLE);
            state.setText(mContext.getResources().getString(R.string.public_ended));
            state.setTextColor(Color.parseColor("#70DE4D42"));
            state.setBackground(mContext.getResources().getDrawable(R.drawable.trade_background_sell_end));
        }
    }

    /**
     * Buy cards show the paid amount with the pay symbol rather than the traded amount, with the
     * same active/ended split as refreshSell.
     */
    public void refreshBuy(TradeDetailDao tradeDetailDao) {
        amount.setText(mContext.getResources().getString(R.string.msg_escrow_card_buy) + " " + FormatUtils.formater(Double.parseDouble(tradeDetailDao.getPay_amount())) + " " + tradeDetailDao.getPay_symbol());
        if (tradeDetailDao.getRealStatus()) {
            tradeCardBackground.setBackground(mContext.getResources().getDrawable(R.drawable.buy_background));
            logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.buy_logo));
            state.setText(mContext.getResources().getString(R.string.spot_sell_button));
            state.setTextColor(getResources().getColor(R.color.green));
            state.setBackground(mContext.getResources().getDrawable(R.drawable.trade_background_buy));
        } else {
            tradeCardBackground.setBackground(mContext.getResources().getDrawable(buy_background_end));
            logo.setImageDrawable(mContext.getResources().getDrawable(buy_logo_end));
            time.setVisibility(INVISIBLE);
            state.setText(mContext.getResources().getString(R.string.public_ended));
            state.setTextColor(Color.parseColor("#7035AB71"));
            state.setBackground(mContext.getResources().getDrawable(R.drawable.trade_background_buy_end));
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Must be set before refreshData for the event to be posted on that refresh.
     */
    public void setDetail(boolean detail) {
        isDetail = detail;
    }
}

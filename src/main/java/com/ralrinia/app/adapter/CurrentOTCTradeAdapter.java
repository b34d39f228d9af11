/*
 * Shows OTC ads in a list where position 0 is a header row holding an "only enable" checkbox and
 * every later position is one ad from `dataList`, so ad index equals adapter position minus one
 * throughout. `refresh` replaces the ads, while `add` and `load` append them. `setTradeType`
 * switches the action button's label and color between buy and sell, and each of these calls
 * redraws the whole list. Ticking the header checkbox, which requires a logged-in user, flips
 * `onlyEnable` and reports it through `OrderListCallback.screenAdItem`. An ad's action button
 * reports `clickAdItem`, and tapping a row opens the advertiser's home screen using the user id
 * stored as that row's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.trade.otc.OTCUserHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.OTCUser;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CurrentOTCTradeAdapter extends RecyclerView.Adapter {

    /**
     * `getItemViewType` gives the header type only to position 0; every other position is an ad
     * row.
     */
    private static final int TYPE_ITEM_HEADER = 0;
    private static final int TYPE_ITEM_CONTENT = 1;
    /**
     * Shown in the rating field when the user has never been rated.
     */
    public static final String SPACE = "--";
    private List<OTCAd> dataList;
    private Context context;
    private String mCurrency;
    private TradeType mTradeType;
    private List<OTCPayment> mOtcPayment;
    /**
     * Set only by the three-argument `add`.
     */
    private int decimal = -1;
    /**
     * The value 1 means the header checkbox is ticked and 0 means it is not. It defaults to 0, is
     * changed by the header click or `setOnlyEnable`, and is read when the header binds.
     */
    private int onlyEnable;

    public CurrentOTCTradeAdapter(Context context,String currency,List<OTCPayment> otcPayment,TradeType mTradeType) {
        this.context = context;
        dataList = new ArrayList<>();
        mCurrency = currency;
        this.mTradeType = mTradeType;
        mOtcPayment = otcPayment;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int Type) {
        // `getItemViewType` yields only these two values, so the `null` after the switch is not
        // reached for types this adapter produces.
        switch (Type){
            case TYPE_ITEM_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_otc_header,parent,false));
            case TYPE_ITEM_CONTENT:
                return new ItemViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_otc_custom_trade, parent, false));
            default:
                break;
        }
        return null;
    }

    public void setTradeType(TradeType tradeType) {
        mTradeType = tradeType;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder mHeaderViewHolder = (HeaderViewHolder) holder;
            // The checkbox state is rebuilt from `onlyEnable` on every header bind, because a
            // rebound header view would otherwise show whatever state it last had. The view's
            // enabled flag doubles as the ticked state.
            mHeaderViewHolder.enable_icon.setEnabled(getOnlyEnable()==1);
            mHeaderViewHolder.enable_icon.setText((mHeaderViewHolder.enable_icon.isEnabled()?BtckanIcons.bk_square_checkbox_selected_thin:BtckanIcons.bk_square_checkbox_unselected_thin).getText());
            mHeaderViewHolder.enable_icon.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,(mHeaderViewHolder.enable_icon.isEnabled()?R.attr.text_primary:R.attr.text_secondary))));
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Subtract one because the header occupies position 0.
            OTCAd otcAd = dataList.get(position - 1);
            // The user id stored here is read by the row click listener to open that user's home
            // screen.
            itemViewHolder.itemView.setTag(otcAd.getUserId());
            // The first ad gets the "best" badge and a highlighted background. The `else` branch
            // resets both, because a reused holder may still carry them from a previous first row.
            if (position - 1 == 0){
                itemViewHolder.best.setVisibility(View.VISIBLE);
                itemViewHolder.contact.setBackgroundColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.background_otc_order_best)));
            }else{
                itemViewHolder.best.setVisibility(View.INVISIBLE);
                itemViewHolder.contact.setBackgroundColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.background1)));
            }
            // The level icon is shown only when the user has one. `INVISIBLE` keeps its space so
            // the layout does not shift.
            if (otcAd.getUserInfo() != null && !Misc.isEmptyOrNull(otcAd.getUserInfo().getLevelIcon())){
                 itemViewHolder.member_image.setVisibility(View.VISIBLE);
                bindImageSource(context, itemViewHolder.member_image, otcAd.getUserInfo().getLevelIcon());
            }else{
                itemViewHolder.member_image.setVisibility(View.INVISIBLE);
            }

            OTCUser userInfo = otcAd.getUserInfo();
            if (userInfo != null) {
                CurrentOTCTradeAdapter.bindImage(
                        itemViewHolder.avatar.getContext(),
                        itemViewHolder.avatar,
                        userInfo.getAvatar());

                itemViewHolder.userName.setText(userInfo.getNickName());
                // The average rating is `gradeCount` divided by `rateTimes`. The guard avoids
                // dividing by zero for an unrated user, who instead sees `SPACE`.
                if ( userInfo.getRateTimes() > 0 ) {
                    double rate = userInfo.getGradeCount() / userInfo.getRateTimes();
                    itemViewHolder.order.setText(FormatUtils.formatStar((rate)));
                } else {
                    itemViewHolder.order.setText(SPACE);
                }
                itemViewHolder.rate.setText(userInfo.getSuccessCount() + "");
            }

            itemViewHolder.amount.setText(String.format("%s %s",FormatUtils.formatOTCAmount(otcAd.getStock(), 6), otcAd.getCoin()));
            // The limit text reads as symbol, lower limit, " - ", symbol, upper limit. The symbol
            // comes from the ad's own currency, not from `mCurrency`.
            itemViewHolder.limit.setText(String.format("%s%s - %s%s",(Currency.getInstance(otcAd.getCurrency()).getSymbol()),
                    (FormatUtils.formatOTCCurrency(otcAd.getLowerLimit(), 2)),
                    (Currency.getInstance(otcAd.getCurrency()).getSymbol()),
                    (FormatUtils.formatOTCCurrency(otcAd.getUpperLimit(), 2))));
            itemViewHolder.price.setText(String.format("%s%s",Currency.getInstance(otcAd.getCurrency()).getSymbol(),FormatUtils.formatOTCCurrency(otcAd.getPrice(), 4)));
            itemViewHolder.dot.setVisibility(otcAd.getUserInfo() != null && otcAd.getUserInfo().getUserIsOnline()?View.VISIBLE:View.GONE);
            itemViewHolder.dot.setVisibility(otcAd.getUserInfo() != null && otcAd.getUserInfo().getUserIsOnline()?View.VISIBLE:View.GONE);
            // Status 2 replaces the buy or sell label with the contact-trader string. The button
            // color below still follows the trade type.
            if (otcAd.getTradeStatus() == 2){
                itemViewHolder.buyorsell.setText(context.getResources().getString(R.string.otc_contact_trader));
            }else{
                itemViewHolder.buyorsell.setText(mTradeType.equals(TradeType.BUY)?context.getResources().getString(R.string.spot_trade_buy):context.getResources().getString(R.string.spot_sell_button));
            }

            // For buy, the button is green when `isGreenRiseColor` is true and red otherwise. Sell
            // uses the reverse.
            if (mTradeType.equals(TradeType.BUY)){
                itemViewHolder.buyorsell.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,Config.getInstance().isGreenRiseColor()?R.attr.button_bg_green : R.attr.button_bg_red)));
            }else{
                itemViewHolder.buyorsell.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,Config.getInstance().isGreenRiseColor()?R.attr.button_bg_red : R.attr.button_bg_green)));
            }
            // A new payment-icon adapter is built on each bind and fed the ad's payments, the
            // payment list given to the constructor, and `mCurrency`.
            PayWayIconAdapter adapter = new PayWayIconAdapter(context);
            itemViewHolder.paymentList.setAdapter(adapter);
            itemViewHolder.paymentList.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            adapter.refresh(otcAd.getPayments(),mOtcPayment,mCurrency);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mHeader.setVisibility(View.VISIBLE);
            headerViewHolder.mSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores `decimal`, then appends exactly as the two-argument `add` does.
     */
    public void add(List<OTCAd> list, int decimal, String currency) {
        this.decimal = decimal;
        add(list, currency);
    }


    /**
     * Clearing first means a null or empty list leaves only the header row.
     */
    public void refresh(List<OTCAd> list, String currency) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        mCurrency = currency;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current ads. A null list adds nothing, but the currency is still replaced.
     */
    public void add(List<OTCAd> list, String currency) {
        if (list != null) {
            dataList.addAll(list);
        }
        mCurrency = currency;
        notifyDataSetChanged();
    }

    /**
     * Like `add`, except that `mCurrency` is left unchanged.
     */
    public void load(List<OTCAd> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The header always counts as one item, so the list is empty when the count is 1 or less.
     */
    public boolean isEmpty() {
        return getItemCount() <= 1;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, which is counted even when `dataList` is null.
        return dataList ==null?1:(dataList.size() + 1);
    }

    /**
     * Receives both ad-button clicks and header filter changes. While it is null, both kinds of
     * event are ignored.
     */
    private OrderListCallback callback;

    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the adapter's own list, so a caller's changes alter what is displayed once the
     * adapter is notified.
     */
    public List<OTCAd> getDataList() {
        return dataList;
    }

    public interface OrderListCallback {
        void clickAdItem(OTCAd ad, int pos);
        void screenAdItem(int status);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView member_image;
        View dot;
        TextView userName;
        TextView order;
        TextView rate;
        TextView amount;
        TextView price;
        TextView limit;
        TextView buyorsell;
        TextView best;
        RecyclerView paymentList;
        LinearLayout contact;
        RelativeLayout user;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            member_image = itemView.findViewById(R.id.member_image);
            dot = itemView.findViewById(R.id.dot);
            userName = itemView.findViewById(R.id.user_name);
            order = itemView.findViewById(R.id.order);
            rate = itemView.findViewById(R.id.rate);
            amount = itemView.findViewById(R.id.amount);
            price = itemView.findViewById(R.id.price);
            limit = itemView.findViewById(R.id.limit);
            buyorsell = itemView.findViewById(R.id.buyorsell);
            best = itemView.findViewById(R.id.best);
            paymentList = itemView.findViewById(R.id.payment_list);
            contact = itemView.findViewById(R.id.contact);
            user = itemView.findViewById(R.id.user);
            buyorsell.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (null != callback) {
                        // Subtracting one maps the holder back to an ad index. The bounds check
                        // rejects the header, and also rejects `NO_POSITION` (-1), which becomes
                        // -2 here.
                        int adapterPosition = getAdapterPosition() - 1;
                        if (adapterPosition < dataList.size() && adapterPosition >= 0){
                            callback.clickAdItem(dataList.get(adapterPosition), adapterPosition);
                        }
                    }
                }
            });
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Uses the user id tag set in `onBindViewHolder`.
                    OTCUserHomeActivity.startActivity(context,v.getTag().toString());
                }
            });
        }
    }

    /**
     * Loads an avatar as a rounded image, passing the theme's avatar attribute for both fallback
     * drawable arguments.
     */
    public static void bindImage(Context context, ImageView iv, String url) {
        BKGlideHelper.loadRoundImage(context, url, 55,
                Misc.getThemeResource(context, R.attr.more_fragment_avatar),
                Misc.getThemeResource(context, R.attr.more_fragment_avatar), iv);
    }

    /**
     * Same as `bindImage` but without rounding; it is used for the member level icon.
     */
    public static void bindImageSource(Context context, ImageView iv, String url) {
        BKGlideHelper.loadImage(context, url,
                Misc.getThemeResource(context, R.attr.more_fragment_avatar),
                Misc.getThemeResource(context, R.attr.more_fragment_avatar), iv);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mHeader;
        ViewGroup ad_limit;
        IconTextView enable_icon;
        View mSeparator;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.header);
            ad_limit = itemView.findViewById(R.id.ad_limit);
            mSeparator = itemView.findViewById(R.id.separator);
            enable_icon = itemView.findViewById(R.id.enable_icon);
            ad_limit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A logged-out user is sent to the login screen, and the filter stays
                    // unchanged.
                    if (!Config.getInstance().getUserIsLogin()){
                        Misc.goLoginScreen(context);
                    }else{
                        // Flipping the enabled flag is the toggle itself; `onlyEnable`, the icon
                        // text, the color and the callback value all follow from it.
                        enable_icon.setEnabled(!enable_icon.isEnabled());
                        onlyEnable = enable_icon.isEnabled()?1:0;
                        enable_icon.setText((enable_icon.isEnabled()? BtckanIcons.bk_square_checkbox_selected_thin : BtckanIcons.bk_square_checkbox_unselected_thin).getText());
                        enable_icon.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,enable_icon.isEnabled() ? R.attr.text_primary : R.attr.text_secondary)));
                        if (null != callback) {
                            callback.screenAdItem(enable_icon.isEnabled()?1:0);
                        }
                    }
                    // Runs in both branches, so the click is recorded for analytics whether or not
                    // the user is logged in.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public int getOnlyEnable() {
        return onlyEnable;
    }

    /**
     * Does not notify the adapter, so the header shows the new value only after its next bind.
     */
    public void setOnlyEnable(int onlyEnable) {
        this.onlyEnable = onlyEnable;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0?TYPE_ITEM_HEADER:TYPE_ITEM_CONTENT;
    }

}

/*
 * Shows one user's OTC profile as a list: a header with avatar, verification badges and trade
 * statistics, followed by that user's ads. refresh(model) stores the profile and flattens its ad
 * groups into mData, and refresh(dao) supplies the trading-pair data used for coin icons and
 * payment icons. Position 0 is always the header and position p maps to mData[p - 1]. Each ad
 * row's buy/sell button carries its data index as a tag, so clicks reach the registered
 * onItemClickListener with the right ad even after views are recycled.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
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
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OTCUserMessageTask;
import com.ralrinia.app.protocol.btckan.PostOTCChatTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OTCUserHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flattened ads from every group in the model. The list object is never replaced, only cleared
     * and refilled, so getmData always returns this same live list.
     */
    private List<OTCAd> mData;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until the first refresh(model). getItemCount returns 0 while it is null, so the header
     * binding can use it without a null check.
     */
    private OTCUserMessageTask.OTCUserMessage model;

    private Context mContext;
    /**
     * Optional pair data. When null, ad rows skip the payment icons, coin icon and coin title.
     */
    private OTCPairDao dao;
    /**
     * Id of the profile being shown. It is compared with the logged-in user to hide the chat
     * button, and it is passed to the chat and profile screens.
     */
    private String userId;

    private SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatYear;
    private onItemClickListener onItemClickListener;

    /**
     * Must differ from the default type 0 that super.getItemViewType returns for every other
     * position.
     */
    private int TYPE_HEADER = 1001;


    public OTCUserHomeAdapter(Context context, OTCPairDao dao, String userId) {
        mData = new ArrayList<>();
        mContext = context;
        this.dao = dao;
        mLayoutInflater = LayoutInflater.from(context);
        this.userId = userId;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_HEADER only for position 0, so exactly one header is
        // inflated at the top.
        if (viewType == TYPE_HEADER) {
            final View view = mLayoutInflater.inflate(R.layout.header_otc_user_home, parent, false);
            return new HeaderViewHolder(view);
        } else {
            final View view = mLayoutInflater.inflate(R.layout.item_otc_user_message_order, parent, false);
            return new ItemViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            BKGlideHelper.loadImage(mContext, model.getUser().getAvatar(), R.drawable.image_default_avatar, R.drawable.image_default_avatar, headerViewHolder.avatar);
           // An online value of exactly 1 shows the badge. INVISIBLE rather than GONE keeps its
           // space in the layout.
           if(model.getUser().isOnline() == 1){
               headerViewHolder.vipImg.setVisibility(View.VISIBLE);
           }else{
               headerViewHolder.vipImg.setVisibility(View.INVISIBLE);
           }
           // Viewing your own profile hides the chat entry, since a chat with yourself is not
           // offered.
           if(Config.getInstance().getUserId().equals(userId)){
               headerViewHolder.chat_layout.setVisibility(View.GONE);
           }else{
               headerViewHolder.chat_layout.setVisibility(View.VISIBLE);
           }

            headerViewHolder.userName.setText(model.getUser().getNickName());
            // With no trader time, or a time of 0, the signup date is shown instead, converted
            // from seconds to milliseconds. Otherwise the text shows time since trader
            // certification. For example, a trader time 86,400 seconds ago gives now minus
            // 86,400,000 ms, which FormatUtil.generateDayTime formats.
            if (Misc.isEmptyOrNull(model.getUser().getTraderTime()) || Long.parseLong(model.getUser().getTraderTime()) == 0) {
                headerViewHolder.registerTime.setText(mContext.getResources().getString(R.string.otc_user_info_register_time) + " " + simpleDateFormat.format(new Date(model.getUser().getSignupTime() * 1000L)));
            } else {
                headerViewHolder.registerTime.setText(mContext.getResources().getString(R.string.otc_business_attestation, FormatUtil.generateDayTime(System.currentTimeMillis() - Long.parseLong(model.getUser().getTraderTime()) * 1000L)));
            }
            // The same rule holds for all four KYC rows: a flag of 0 gives the tertiary colour and
            // the "not verified" icon, and any other value gives the verified icon with the
            // secondary icon colour and normal text colour.
            int colorIcon = getKycIconColor(model.getUser().getActiveEmail());
            int colorName = getKycNameColor(model.getUser().getActiveEmail());
            headerViewHolder.email.setTextColor(colorName);
            headerViewHolder.emailIcon.setTextColor(colorIcon);
            headerViewHolder.emailIcon.setText(model.getUser().getActiveEmail() == 0 ? BtckanIcons.bk_email.getText() : BtckanIcons.otc_identification_email.getText());

            colorIcon = getKycIconColor(model.getUser().getActivePhone());
            colorName = getKycNameColor(model.getUser().getActivePhone());
            headerViewHolder.phone.setTextColor(colorName);
            headerViewHolder.phoneIcon.setTextColor(colorIcon);
            headerViewHolder.phoneIcon.setText(model.getUser().getActivePhone() == 0 ?BtckanIcons.otc_no_phone.getText() :BtckanIcons.otc_identification_phone.getText());

            colorIcon = getKycIconColor(model.getUser().getRealNameKyc());
            colorName = getKycNameColor(model.getUser().getRealNameKyc());
            headerViewHolder.realName.setTextColor(colorName);
            headerViewHolder.realNameIcon.setTextColor(colorIcon);
            headerViewHolder.realNameIcon.setText(model.getUser().getRealNameKyc() == 0 ?BtckanIcons.otc_no_name.getText() :BtckanIcons.otc_identification_name.getText());

            colorIcon = getKycIconColor(model.getUser().getVideoKyc());
            colorName = getKycNameColor(model.getUser().getVideoKyc());
            headerViewHolder.video.setTextColor(colorName);
            headerViewHolder.videoIcon.setTextColor(colorIcon);
            headerViewHolder.videoIcon.setText(model.getUser().getVideoKyc() == 0 ?BtckanIcons.otc_no_video.getText() :BtckanIcons.otc_identification_vido.getText());

            // The counts arrive as strings and are shown as they are. They are parsed only for the
            // ratios below.
            headerViewHolder.orderCount.setText(model.getTrader().getOrderCount());
            // Zero orders shows "0%" and so avoids dividing by zero. Otherwise the ratio is
            // (orders - breaks) / orders. For example, 20 orders with 1 break gives 0.95, which
            // Misc.DoubleToPercent formats.
            if(Double.parseDouble(model.getTrader().getOrderCount()) == 0){
                headerViewHolder.breakCount.setText("0%");
            }else{
                String v = Misc.DoubleToPercent((Double.parseDouble(model.getTrader().getOrderCount()) - Double.parseDouble(model.getTrader().getBreakCount()))/Double.parseDouble(model.getTrader().getOrderCount()));
                headerViewHolder.breakCount.setText(v);
            }
            // This view shows the monthly order count, not the release count used just below.
            headerViewHolder.releaseCount.setText(model.getTrader().getMonOrderCount());
            // Release count 0 shows "0", because long division by zero would throw. Otherwise the
            // average is total release time / count, using integer division, times 1000 for
            // milliseconds. For example, 600 / 4 = 150, which becomes 150,000 ms.
            if(Long.parseLong(model.getTrader().getReleaseCount()) == 0){
                headerViewHolder.releaseTime.setText("0");
            }else{
                headerViewHolder.releaseTime.setText(FormatUtil.generateTime((Long.parseLong(model.getTrader().getReleaseTime()) / Long.parseLong(model.getTrader().getReleaseCount()) * 1000L)));
            }


        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Position 0 is the header, so ads are offset by one
            OTCAd item = mData.get(position - 1);
            // Stores the data index, not the adapter position, so the click listener can index
            // mData directly.
            viewHolder.buyorsell.setTag(position - 1);
            // The first ad always opens a section, with its head and divider shown.
            if (position == 1) {
                viewHolder.head.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                // Show the section head only where the direction changes from the previous ad
                OTCAd itemUp = mData.get(position - 2);
                if (item.getDirection().equals(itemUp.getDirection())) {
                    viewHolder.head.setVisibility(View.GONE);
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.line1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.head.setVisibility(View.VISIBLE);
                    viewHolder.line.setVisibility(View.VISIBLE);
                    viewHolder.line1.setVisibility(View.GONE);
                }
            }
            // Direction "1" is treated as the user selling. Any other value is treated as buying,
            // and the same test picks the button text and the click's TradeType.
            viewHolder.name.setText("1".equals(item.getDirection()) ? mContext.getResources().getString(R.string.otc_order_sell_from, model.getUser().getNickName()) : mContext.getResources().getString(R.string.otc_order_buy_from, model.getUser().getNickName()));
            viewHolder.amount.setText(FormatUtils.formatOTCAmount(item.getStock(), 6));
            // The currency code is uppercased before lookup, and its symbol prefixes the price and
            // both limits.
            String unit = CurrencyType.fromCurrency(item.getCurrency().toUpperCase()).getSymbol();

            viewHolder.price.setText(unit + FormatUtils.formatOTCCurrency(item.getPrice(), 4));
            viewHolder.limit.setText(unit + FormatUtils.formatOTCCurrency(item.getLowerLimit(), 2) + " - " + unit + FormatUtils.formatOTCCurrency(item.getUpperLimit(), 2));

            // Trade status 2 replaces the buy/sell label with a contact label. The click still
            // goes to the same listener with the ad's direction.
            if (item.getTradeStatus() == 2) {
                viewHolder.buyorsell.setText(mContext.getResources().getString(R.string.otc_contact_trader));
            } else {
                viewHolder.buyorsell.setText("1".equals(item.getDirection()) ? mContext.getResources().getString(R.string.spot_sell_button) : mContext.getResources().getString(R.string.spot_trade_buy));
            }
            // The button colour follows the direction and the user's green-rise setting. A sell ad
            // gets red when green means rise and green otherwise, and a buy ad gets the opposite,
            // so the two directions always contrast.
            if ("1".equals(item.getDirection())) {
                viewHolder.buyorsell.setBackground(mContext.getResources().getDrawable(
                        Misc.getThemeResource(mContext,
                                Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red : R.attr.button_bg_green)));
            } else {

                viewHolder.buyorsell.setBackground(mContext.getResources().getDrawable(
                        Misc.getThemeResource(mContext,
                                Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green : R.attr.button_bg_red)));
            }
            if (dao != null) {
                // A new icon adapter and horizontal layout manager are created on every bind and
                // fed the ad's payments, the pair payments and the currency.
                PayWayIconAdapter adapter = new PayWayIconAdapter(mContext);
                viewHolder.paymentList.setAdapter(adapter);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                viewHolder.paymentList.setLayoutManager(manager);
                adapter.refresh(item.getPayments(), dao.getPayments(), item.getCurrency());
                // Finds the first pair whose coin matches the ad's coin, ignoring case, and shows
                // its icon and title as "Title(COIN)". The return ends the bind, which is fine
                // because the coin row is the last step. With no match, those two views are left
                // unchanged.
                for (int i = 0; i < dao.getList().size(); i++) {
                    OTCPair pair = dao.getList().get(i);
                    if (pair.getCoin().toUpperCase().equals(item.getCoin().toUpperCase())) {
                        String url = pair.getIcon();
                        BKGlideHelper.loadImage(mContext, url,viewHolder.avatar);
                        viewHolder.coin.setText(pair.getTitle() + "(" +item.getCoin() + ")");
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // No profile yet means no rows at all, not even the header.
        if (model == null) {
            return 0;
        }
        // A profile with no ads still shows its header alone.
        if (mData == null || mData.size() == 0) {
            return 1;
        }
        return mData.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatar;
        TextView vipImg;
        RelativeLayout avatarArea;
        RelativeLayout user_message;
        TextView userName;
        TextView registerTime;
        IconTextView emailIcon;
        TextView email;
        IconTextView phoneIcon;
        TextView phone;
        IconTextView videoIcon;
        TextView video;
        TextView orderCount;
        TextView releaseCount;
        TextView breakCount;
        TextView releaseTime;
        IconTextView realNameIcon;
        TextView realName;
        RelativeLayout chat_layout;

        public HeaderViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            vipImg = view.findViewById(R.id.vip_img);
            avatarArea = view.findViewById(R.id.avatar_area);
            user_message = view.findViewById(R.id.user_message);
            userName = view.findViewById(R.id.user_name);
            registerTime = view.findViewById(R.id.register_time);
            emailIcon = view.findViewById(R.id.email_icon);
            email = view.findViewById(R.id.email);
            phoneIcon = view.findViewById(R.id.phone_icon);
            phone = view.findViewById(R.id.phone);
            videoIcon = view.findViewById(R.id.video_icon);
            video = view.findViewById(R.id.video);
            orderCount = view.findViewById(R.id.order_count);
            releaseCount = view.findViewById(R.id.release_count);
            breakCount = view.findViewById(R.id.break_count);
            releaseTime = view.findViewById(R.id.release_time);
            realNameIcon = view.findViewById(R.id.realName_icon);
            realName = view.findViewById(R.id.realName);
            chat_layout = view.findViewById(R.id.chat_layout);
            // Tapping the avatar area opens the profile screen for this same userId.
            avatarArea.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    UserHomeActivity.startActivity(mContext,userId);
                }
            });
            chat_layout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                  // Chat needs a login, so logged-out users are sent to the login screen.
                  // Otherwise a chat request is posted first, and the chat screen opens only when
                  // that call reports success. A failure shows nothing.
                  if(!Config.getInstance().getUserIsLogin()){
                      Misc.goLoginScreen(mContext);
                      return;
                  }
                    PostOTCChatTask.execute(mContext, userId, (code, msg, data) -> {
                        if(Result.isSuccess(code)){
                            BkChatHelper.startP2PChat(mContext, userId, true);
                        }
                    });
                }
            });
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView avatar;
        TextView coin;
        RecyclerView paymentList;
        TextView price;
        TextView amount;
        TextView limit;
        TextView buyorsell;
        TextView line;
        TextView line1;
        LinearLayout head;
        LinearLayout contact;

        public ItemViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            avatar = view.findViewById(R.id.avatar);
            coin = view.findViewById(R.id.coin);
            paymentList = view.findViewById(R.id.payment_list);
            price = view.findViewById(R.id.price);
            amount = view.findViewById(R.id.amount);
            limit = view.findViewById(R.id.limit);
            buyorsell = view.findViewById(R.id.buyorsell);
            line = view.findViewById(R.id.line);
            line1 = view.findViewById(R.id.line1);
            contact = view.findViewById(R.id.contact);
            head = view.findViewById(R.id.head);
            buyorsell.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The tag set in onBindViewHolder gives the index into mData for this row's
                    // ad.
                    int pos = (int) v.getTag();
                    OTCAd info = mData.get(pos);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(info.getId(), "1".equals(info.getDirection()) ? TradeType.SELL : TradeType.BUY, info);
                    }
                }
            });
        }
    }

    /**
     * Replaces the profile and rebuilds mData by appending each group's list in order. That order
     * matters, because section heads appear where adjacent ads change direction. If the ads are
     * null, only the header remains.
     */
    public void refresh(OTCUserMessageTask.OTCUserMessage model) {
        this.model = model;
        mData.clear();
        if (model.getAds()!= null){
            for (int i = 0; i < model.getAds().size(); i++) {
                mData.addAll(model.getAds().get(i).getList());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the pair data and rebinds every row, so coin icons and payment icons appear once the
     * data is loaded.
     */
    public void refresh(OTCPairDao dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    /**
     * Verified (non-zero) flags use the secondary theme colour and unverified (0) flags use the
     * tertiary colour, both resolved through the current theme.
     */
    public int getKycIconColor(int kyc){
        if(kyc == 0){
            return mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary));
        }else{
            return mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary));
        }
    }
    /**
     * Same rule as the icon colour, except that verified labels use the normal text colour.
     */
    public int getKycNameColor(int kyc){
        if(kyc == 0){
            return mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary));
        }else{
            return mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal));
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null turns clicks into
     * no-ops.
     */
    public void setOnItemClickListener(OTCUserHomeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        /**
         * Receives the ad id, the trade direction derived from "1" = SELL, and the full ad.
         */
        void onClick(String otc_id, TradeType type, OTCAd info);
    }

    /**
     * Returns the live list, so changes made by callers must be followed by a notify call to show
     * in the list.
     */
    public List<OTCAd> getmData(){
        return mData;
    }

}

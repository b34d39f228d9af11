/*
 * Shows the reward records of a tribe post, one row per reward item. Each row has the rewarding
 * user's avatar and name, a rank number or icon, the time, and the paid and shared amounts with
 * their money values. updateList replaces the list and redraws every row. Each bind stores the
 * row's position in the tag of the user area. The adapter, set as that area's click listener,
 * reads the tag back to report the tapped position to the item listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.TribeRewardRecordTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 打赏记录
 */
public class TribeRewardRecordAdapter extends RecyclerView.Adapter<TribeRewardRecordAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Empty until updateList is called, so getItemCount returns 0. A null list passed to
     * updateList is also counted as 0.
     */
    private List<TribeRewardRecordTask.TribeRewardDao.TribeRewardItemDao> list = Collections.emptyList();
    private Context context;
    /**
     * Fixed at construction: "CNY" when the preferred currency is CNY, otherwise "USD". A later
     * change of preference does not reach an adapter that already exists.
     */
    private String currency;

    public TribeRewardRecordAdapter(Context context) {
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currency = Currency.getInstance("USD").getCurrencyCode();
        }
        this.context = context;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 更换新的list
     */
    public void updateList(List<TribeRewardRecordTask.TribeRewardDao.TribeRewardItemDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reward_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //点击时进行获取position
        holder.mLayoutUser.setTag(position);
        TribeRewardRecordTask.TribeRewardDao.TribeRewardItemDao tribeRewardRecordDao = list.get(position);

        // The avatar is loaded only when the context is still usable for Glide and the URL is
        // non-empty. Otherwise the default avatar is shown, so a recycled row does not show the
        // picture from its previous bind. getUser_info() must not be null.
        if (Misc.isValidContextForGlide(context) && !Misc.isEmptyOrNull(tribeRewardRecordDao.getUser_info().getAvatar())) {
            holder.avatar.setCircleAvatar(
                    tribeRewardRecordDao.getUser_info().getAvatar(),
                    tribeRewardRecordDao.getUser_info().getVicon(),
                    14,
                    true);

        } else {
            holder.avatar.setAvatarRes(R.drawable.image_default_avatar, null);
        }

        // The signed-in user's own record gets the fixed primary-light text colour, and others use
        // the theme's normal text colour. Config's user id must not be null here, since equals is
        // called on it.
        if (Config.getInstance().getUserId().equals(tribeRewardRecordDao.getUser_info().getUserid())) {
            holder.name.setTextColor(context.getResources().getColor(R.color.text_primary_light));
        } else {
            holder.name.setTextColor(context.getResources().getColor(
                    Misc.getThemeResource(context, R.attr.text_normal)));
        }

        // sn 1 shows an icon instead of a number and hides the time. Any other value shows its
        // number together with the relative time, so sn 3 shows "3". Both branches set the time's
        // visibility, so a recycled row never keeps the previous row's state.
        if (tribeRewardRecordDao.getSn() == 1) {
            Misc.prefixIconWithSize(holder.mIconText, BtckanIcons.bk_my_publish, 14);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.mIconText.setText("" + tribeRewardRecordDao.getSn());
            holder.time.setVisibility(View.VISIBLE);
            // ctime is in seconds and getTimeDiff takes milliseconds. Multiplying by a long keeps
            // the product from overflowing int.
            holder.time.setText(Misc.getTimeDiff(tribeRewardRecordDao.getCtime() * 1000L));
        }

        holder.name.setText(tribeRewardRecordDao.getUser_info().getNickname());
        // The amounts and money values are shown as the strings the item carries, with no
        // formatting here.
        holder.mRewardAmount.setText(tribeRewardRecordDao.getPay_amount());
        holder.mRewardMoney.setText(tribeRewardRecordDao.getPay_currency_amount());
        holder.mShareAmount.setText(tribeRewardRecordDao.getShare_amount());
        holder.mShareMoney.setText(tribeRewardRecordDao.getShare_currency_amount());

        // Every bind sets the same adapter instance as the listener, so rebinding creates no new
        // listener objects.
        holder.mLayoutUser.setOnClickListener(this);

        // Shrinks long amounts so they fit into 80dp. It runs after setText because it is given
        // the text just set.
        Misc.adjustTvTextSize(holder.mRewardAmount, Misc.dpToPx(80), holder.mRewardAmount.getText().toString());
        Misc.adjustTvTextSize(holder.mShareAmount, Misc.dpToPx(80), holder.mShareAmount.getText().toString());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position stored by the last onBindViewHolder of that row.
            int position = (int)v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        IconTextView mIconText;
        VipAvatarView avatar;
        TextView name;
        TextView time;
        TextView mRewardAmount;
        TextView mRewardMoney;
        TextView mShareAmount;
        TextView mShareMoney;
        ViewGroup mLayoutUser;

        public ViewHolder(View view) {
            super(view);
            mIconText = (IconTextView) view.findViewById(R.id.icon_text);
            avatar = (VipAvatarView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            mRewardAmount = (TextView) view.findViewById(R.id.reward_amount);
            mRewardMoney = (TextView) view.findViewById(R.id.reward_money);
            mShareAmount = (TextView) view.findViewById(R.id.share_amount);
            mShareMoney = (TextView) view.findViewById(R.id.share_money);
            mLayoutUser = (ViewGroup) view.findViewById(R.id.layout_user);
            time = (TextView) view.findViewById(R.id.time);
        }
    }


}

/*
 * Shows the user's saved withdrawal addresses in a RecyclerView, one row per address book entry,
 * with remark, address, network, token, white-list badge and last update time. The host fills the
 * rows through update, which keeps the given list and redraws everything, and can later remove or
 * refresh single rows with removeItem and changeItem. Each bind stores the row position as a tag
 * on the row and on its more icon, and the click handlers read those tags back to report positions
 * to the registered OnClickListener. When more operations are off, rows for addresses that cannot
 * be used are drawn in muted colors.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提币地址管理适配器
 */
public class WithdrawalAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<AddressBookTask.AddressBookDao.AddressBook> list;
    private String mChainName;

    /**
     * When true, each row shows the more icon and no row is ever drawn as disabled; when false,
     * the icon is hidden and unusable rows are greyed.
     */
    private boolean moreOperateEnable;

    public WithdrawalAddressListAdapter(Context context, boolean moreOperateEnable) {
        this.context = context;
        this.moreOperateEnable = moreOperateEnable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressManageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_withdrawal_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressManageViewHolder mHolder= (AddressManageViewHolder) holder;
        // Tags are set on every bind because recycled holders still carry the tag of their
        // previous position; the click listeners cast this tag back to int.
        mHolder.itemView.setTag(position);
        mHolder.mItvMoreIcon.setTag(position);
        mHolder.mItvMoreIcon.setVisibility(moreOperateEnable?View.VISIBLE:View.GONE);

        AddressBookTask.AddressBookDao.AddressBook addressBook=list.get(position);
        mHolder.mTvRemark.setText(addressBook.getRemark());
        mHolder.mTvAddress.setText(addressBook.getAddress().getAddress());
        // The network line is shown only when the entry has a network with a non-empty name;
        // otherwise it is hidden, so no text from a recycled row remains.
        if(addressBook.getNetwork()!=null && !Misc.isEmptyOrNull(addressBook.getNetwork().getNetworkName())) {
            mHolder.mTvChain.setSelected(true);
            mHolder.mTvChain.setVisibility(View.VISIBLE);
            mHolder.mTvChain.setText(String.format(context.getResources().getString(R.string.network1),addressBook.getNetwork().getNetworkName()));
        }else {
            mHolder.mTvChain.setVisibility(View.GONE);
        }
        // A null or empty coin key means the address is not tied to one token, so the
        // generic-address label is shown instead.
        mHolder.mTvToken.setText(Misc.isEmptyOrNull(addressBook.getCoinKey())?context.getResources().getString(R.string.public_wallet_general_address):addressBook.getCoinKey());
        mHolder.mLlWhiteList.setVisibility(addressBook.isWhiteList()?View.VISIBLE: View.GONE);
        // The white-list badge color depends only on the global white-list setting, not on this
        // entry: primary when the setting is on, tertiary when it is off.
        if(Config.getInstance().getWhiteListEnable()){
            mHolder.mItvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.CTPrimary)));
            mHolder.mTvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.CTPrimary)));
        }else {
            mHolder.mItvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.CTTertiary)));
            mHolder.mTvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.CTTertiary)));
        }

        mHolder.mTvUpdateTime.setText(String.format(context.getResources().getString(R.string.public_wallet_last_update_time), DateFormatUtils.BKTimeStampToDate(addressBook.getUpdatedAt(),DateFormatUtils.simpleDateFormatWhole)));

        //地址禁用
        if(!moreOperateEnable && ((Config.getInstance().getWhiteListEnable() && !addressBook.isWhiteList())||(addressBook.getNetwork()!=null&&addressBook.getNetwork().getWithdrawEnable()==0))){
            //disable
            mHolder.mTvRemark.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            // This branch runs when more operations are off and either white-list mode is on and
            // this entry is not white-listed, or the entry's network has withdrawEnable equal to
            // 0. For example, with white-list mode on and the entry not listed, the texts are
            // muted and the token gets the warning color.
            mHolder.mTvAddress.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mHolder.mTvChain.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mHolder.mTvUpdateTime.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mHolder.mTvToken.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalWarning1)));
            mHolder.mItvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
            mHolder.mTvWhiteList.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
        }else {
            //enable
            mHolder.mTvRemark.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTPrimary)));
            // Enabled rows reset their colors because a recycled holder may have been muted; the
            // white-list badge keeps the colors chosen by the earlier white-list check.
            mHolder.mTvAddress.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTSecondary)));
            mHolder.mTvChain.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTSecondary)));
            mHolder.mTvUpdateTime.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CTSecondary)));
            mHolder.mTvToken.setTextColor(context.getResources().getColor(R.color.CFunctionalWarning));
        }
    }

    @Override
    public int getItemCount() {
        // Before the first update the list is null and counts as zero rows, so onBindViewHolder
        // never reads it while it is null.
        return list==null?0:list.size();
    }

    public void setChainName(String chainName) {
        this.mChainName = chainName;
        notifyDataSetChanged();
    }

    public class AddressManageViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvRemark;
        private TextView mTvAddress;
        private IconTextView mItvMoreIcon;
        private TextView mTvChain;
        private TextView mTvToken;
        private TextView mTvUpdateTime;
        private IconTextView mItvWhiteList;
        private ViewGroup mLlWhiteList;
        private TextView mTvWhiteList;


        public AddressManageViewHolder(View view) {
            super(view);
            mTvRemark = (TextView) view.findViewById(R.id.tv_remark);
            mTvAddress = (TextView) view.findViewById(R.id.tv_address);
            mItvMoreIcon = (IconTextView) view.findViewById(R.id.itv_more_icon);
            mTvChain = (TextView) view.findViewById(R.id.tv_chain);
            mTvToken = (TextView) view.findViewById(R.id.tv_token);
            mTvUpdateTime = (TextView) view.findViewById(R.id.tv_update_time);
            mItvWhiteList = (IconTextView) view.findViewById(R.id.itv_white_list);
            mTvWhiteList = (TextView) view.findViewById(R.id.tv_white_list);
            mLlWhiteList = (ViewGroup) view.findViewById(R.id.ll_white_list);

            // The position comes from the tag written in onBindViewHolder, not from the holder's
            // adapter position.
            mItvMoreIcon.setOnClickListener(new OnMultiClickListener(){
                @Override
                public void onMultiClick(View v) {
                    if (onClickListener != null){
                        int position = (int) v.getTag();
                        onClickListener.onMoreClick(position);
                    }
                }
            });

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (onClickListener != null) {
                        int position = (int) view.getTag();
                        onClickListener.onItemClick(position);
                    }
                }
            });

        }
    }
    
    public interface OnClickListener{
        void onItemClick(int position);
        void onMoreClick(int position);
    }
    
    
    /**
     * Null until set; while it is null, taps on rows and more icons do nothing.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear on the
     * next bind.
     */
    public void update(List<AddressBookTask.AddressBookDao.AddressBook> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first access when none was set, without notifying, so callers get a
     * non-null list that the adapter also uses.
     */
    public List<AddressBookTask.AddressBookDao.AddressBook> getList(){
        if(list==null){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Rows below the removed one shift up and their position tags become stale, so they are
     * rebound. With five items, removing index 1 leaves four and rebinds positions 1 to 3;
     * removing the last index skips that call because position equals the new size.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        if (position != list.size()) {
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    /**
     * Rebinds one row after the caller has changed that entry in place.
     */
    public void changeItem(int position) {
        notifyItemChanged(position);
    }

}

/*
 * Lists transfer accounts with an icon, account name and balance text, and shows a check icon on
 * the row that matches a default account. Each holder gets one click listener at creation. It
 * reads the row position from the itemView tag set during bind and passes that account to
 * OnItemClickListener. The default account, exchange, type and coin name are fixed at
 * construction, so clicking a row does not move the check icon. update replaces the list and
 * redraws all rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class SelectTransferAccountAdapter extends RecyclerView.Adapter{
    private List<GetTransferAccountTask.AccountDao> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    /**
     * Together these three identify the single account that gets the check icon. All three must
     * match the same row.
     */
    private String mDefaultSelectedAccount;
    private String mDefaultSelectedExchange;
    private String mDefaultSelectedType;
    /**
     * Appended to each balance line so amounts read in the coin being transferred.
     */
    private String mCoinName;

    public SelectTransferAccountAdapter(Context context, String defaultSelectedAccount,
                                        String defaultSelectedExchange,
                                        String type,
                                        String coinName) {
        this.context = context;
        this.mDefaultSelectedAccount = defaultSelectedAccount;
        this.mDefaultSelectedExchange = defaultSelectedExchange;
        this.mDefaultSelectedType = type;
        this.mCoinName = coinName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_transfer_account, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        GetTransferAccountTask.AccountDao coin = list.get(position);
        holder.itemView.setTag(position);
        if (Misc.isValidContextForUse(context)) {
            Glide.with(context)
                    .load(coin.getIcon())
                    .into(vh.mAccountIcon);
        }
        vh.mName.setText(coin.getAccountName());
        // A row is checked only when account, exchange and type all equal the defaults. equals is
        // called on the row's values, so those must be non-null; a null default simply never
        // matches.
        vh.mSelectIcon.setVisibility(coin.getAccount().equals(mDefaultSelectedAccount)
                && coin.getExchange().equals(mDefaultSelectedExchange)
                && coin.getType().equals(mDefaultSelectedType) ? View.VISIBLE : View.GONE);

        // tip_exchange_convert_amount is a format template that takes the balance first and the
        // coin name second, filled with String.format in the default locale.
        vh.mBalance.setText(String.format(context.getResources().getString(R.string.tip_exchange_convert_amount), coin.getBalance(), mCoinName));
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }else {
            return list.size();
        }
    }

    public void update(List<GetTransferAccountTask.AccountDao> list){
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mAccountIcon;
        TextView mName;
        TextView mBalance;
        IconTextView mSelectIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            mAccountIcon = itemView.findViewById(R.id.account_icon);
            mName = itemView.findViewById(R.id.name);
            mBalance = itemView.findViewById(R.id.balance);
            mSelectIcon = itemView.findViewById(R.id.select_icon);
            // The listener is attached once per holder, not per bind. It stays correct on recycled
            // views because the position comes from the tag rewritten in onBindViewHolder.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(mOnItemClickListener != null){
                        // The tag holds an Integer boxed from the bind position, so this unboxing
                        // matches what bind stored.
                        int i = (int)v.getTag();
                        mOnItemClickListener.onItemClick(list.get(i));
                    }
                }

            });
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(GetTransferAccountTask.AccountDao account);
    }
}

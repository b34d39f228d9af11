/*
 * Lists the user's payment methods, and each row shows an icon, a title, a currency, the holder
 * name, the account and an on/off switch. The switch is on when an item's status is "2". Unlike
 * the other list adapters, update copies incoming items into an adapter-owned list, and remove
 * deletes a single row with an item-level notification. Switch changes and long presses are passed
 * by position to listener types declared in OTCPaymentModeListActivity; the adapter never changes
 * an item's status itself. getPayWay turns the enabled methods into a short "/"-joined label.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.trade.otc.OTCPaymentModeListActivity;
import com.ralrinia.app.protocol.btckan.GetOTCPaymentModeTask;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OTCPaymentModeAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and filled by update; getAdapterData hands out this same list, so
     * changes a caller makes through it affect the rows without any notify.
     */
    private List<GetOTCPaymentModeTask.SignedData.Methods> mData = new ArrayList<>();

    private Context mContext;
    private OTCPaymentModeListActivity.OnItemClickListener itemClickListener;
    private OTCPaymentModeListActivity.OnBankActivedChangeListener listener;

    public OTCPaymentModeAdapter(Context context) {
        mContext = context;
    }

    public List<GetOTCPaymentModeTask.SignedData.Methods> getAdapterData() {
        return mData;
    }

    public void update(List<GetOTCPaymentModeTask.SignedData.Methods> list) {
        // A null argument is ignored and the current rows stay; an empty list clears all rows.
        if (list == null) return;
        if (mData == null) mData = new ArrayList<>();
        if (mData.size() > 0) {
            mData.clear();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; the rows after the removed one are rebound so the
     * positions captured by their listeners shift down. Example: removing position 1 of 5 leaves 4
     * items and rebinds rows 1 to 3.
     */
    public void remove(int position) {
        if (mData == null || position >= mData.size() || position < 0) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setItemClickListener(OTCPaymentModeListActivity.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(OTCPaymentModeListActivity.OnBankActivedChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_mode_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ViewHolder holder1 = (ViewHolder) holder;
        GetOTCPaymentModeTask.SignedData.Methods item = mData.get(position);
        Glide.with(mContext).load(item.icon).fitCenter().into(holder1.bankAvatar);
        holder1.bankName.setText(item.title);
        holder1.currencyTv.setText(item.currency);
        // When desc is absent, the holder name and account views are not set in this bind.
        if (item.desc != null) {
            holder1.bankUser.setText(item.desc.name);
            if ("unionpay".equals(item.type)) {
                StringBuilder sb = new StringBuilder();
                String bankCard = item.desc.account;
                // Inserts a space after every fourth character but never at the end. Example:
                // "1234567890123" becomes "1234 5678 9012 3", and "12345678" becomes "1234 5678".
                for (int i = 0; i < bankCard.length(); i++) {
                    sb.append(bankCard.charAt(i));
                    if (i == bankCard.length() - 1) continue;
                    if ((i + 1) % 4 == 0) {
                        sb.append(" ");
                    }
                }
                holder1.bankCard.setText(sb.toString());
            } else {
                holder1.bankCard.setText(item.desc.account);
            }
        }
        // Only status "2" turns the switch on; any other value turns it off.
        if (item.status.equals("2")) {
            holder1.switchButton.setChecked(true);//开
        } else {
            holder1.switchButton.setChecked(false);//关
        }
        // Only the position is reported; the listener must update the item's status and refresh
        // the rows if the switch state is to survive a rebind.
        holder1.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                if (listener != null) {
                    listener.onChange(position);
                }
            }
        });
        holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling may still run after it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bankAvatar;
        TextView bankName;
        TextView currencyTv;
        TextView bankUser;
        TextView bankCard;
        SwitchButton switchButton;

        public ViewHolder(View itemView) {
            super(itemView);
            bankAvatar = itemView.findViewById(R.id.bank_avatar);
            bankName = itemView.findViewById(R.id.bank_name);
            bankUser = itemView.findViewById(R.id.bank_user);
            bankCard = itemView.findViewById(R.id.bank_card);
            switchButton = itemView.findViewById(R.id.switch_btn);
            currencyTv = itemView.findViewById(R.id.currency);
        }
    }

    /**
     * Also reports empty when the list is null, although update and the field initialiser keep it
     * non-null.
     */
    public boolean checkEmpty() {
        return mData == null || mData.size() <= 0;
    }

    //获得支持的收款方式
    public String getPayWay() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            GetOTCPaymentModeTask.SignedData.Methods item = mData.get(i);
            if (item.status.equals("2")) {
                //{ unionpay :银行卡 ,
                // wechatpay : 微信,
                // alipay : 支付宝 }
                if (item.type.equals("unionpay")) {
                    list.add(mContext.getString(R.string.bank_card));
                } else if (item.type.equals("wechatpay")) {
                    list.add(mContext.getString(R.string.wechat));
                } else if (item.type.equals("alipay")) {
                    list.add(mContext.getString(R.string.alipay));
                } else {
                    list.add(item.title);
                }
            }
        }

        List<String> result = Misc.getDistinctByFor(list);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.size(); i++) {
            sb.append(result.get(i));
            if (i != result.size() - 1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }
}

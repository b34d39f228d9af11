/*
 * Feeds a ListView with the customers in a requirement's detail, one row per customer showing the
 * nested user's avatar, name and id plus the price that customer gave. updateList sets the
 * customer list and its currency code together and notifies the ListView, so every price is shown
 * with the symbol of the currency that came with the list. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementDetailTask;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RequirementCustomersAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * The currency code for every price in the current list, set only through updateList.
     */
    private String mCurrency;
    private List<ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao> mCustomers;
    private Context mContext;

    public RequirementCustomersAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Both references are replaced before the notify, so a redraw never pairs one list with
     * another list's currency.
     */
    public void updateList(List<ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao> customersList, String currency) {
        this.mCustomers = customersList;
        this.mCurrency = currency;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mCustomers == null) {
            return 0;
        }
        return mCustomers.size();
    }

    @Override
    public Object getItem(int i) {
        // Position is always below getCount, so mCustomers is non-null whenever a row is
        // requested.
        return mCustomers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RequirementCustomersAdapter.ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, and only a fresh inflation creates
        // and attaches one.
        if (view != null) {
            holder = (RequirementCustomersAdapter.ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.list_item_requirement_customer, viewGroup, false);
            holder = new RequirementCustomersAdapter.ViewHolder(view);
            view.setTag(holder);
        }
        ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao customersDao = (ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao) getItem(i);
        // A null entry leaves the recycled row showing its previous customer.
        if (customersDao == null) {
            return view;
        }
        // Avatar, name and id all come from the nested user object rather than from the customer
        // entry itself.
        if (!Misc.isEmptyOrNull(customersDao.user.avatar)) {
            ImageLoader.getInstance().displayImage(customersDao.user.avatar, holder.mAvatar);
        }else {
            // Setting the default image explicitly stops a recycled row from keeping another
            // customer's avatar.
            holder.mAvatar.setImageResource(R.drawable.image_default_avatar);
        }

        if (!Misc.isEmptyOrNull(customersDao.user.name)) {
            holder.mName.setText(customersDao.user.name);
        } else {
            holder.mName.setText("");
        }

        // When this check passes, a user id of 42 is shown as "(42)".
        if (!Misc.isEmptyOrNull(String.valueOf(customersDao.user.id))) {
            holder.mUserId.setText("(" + customersDao.user.id + ")");
        } else {
            holder.mUserId.setText("");
        }

        // The price is written as the currency symbol immediately followed by the price's string
        // form, with no space in between. For example, a symbol "$" and a price of 12.5 give
        // "$12.5".
        holder.mPrice.setText(String.valueOf(Currency.getInstance(mCurrency).getSymbol() + customersDao.price));

        return view;
    }

    static class ViewHolder {
        RoundedImageView mAvatar;
        TextView mName;
        TextView mUserId;
        TextView mPrice;


        ViewHolder(View view) {
            mAvatar = view.findViewById(R.id.avatar);
            mName = view.findViewById(R.id.name);
            mUserId = view.findViewById(R.id.user_id);
            mPrice = view.findViewById(R.id.price);
        }
    }
}

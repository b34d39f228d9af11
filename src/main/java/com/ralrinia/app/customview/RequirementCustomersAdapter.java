/*
 * Lists the customers of a requirement detail, each with a price. setCustomers stores the list and
 * a currency code together, then notifies the ListView. getView recycles rows through a tagged
 * ViewHolder and reads the nested user record for avatar, name and id. It then formats the price
 * with the symbol of the stored currency. A null list counts as zero rows.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementDetailTask;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ColorTextHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RequirementCustomersAdapter extends BaseAdapter {

    /**
     * Null until setCustomers runs. getCount's null check keeps getItem from being reached before
     * then.
     */
    private List<ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao> customers;

    private LayoutInflater inflater = null;

    private Context context;

    /**
     * Shared by every row and set only together with the list, so each price uses the currency of
     * the data it arrived with.
     */
    private String currencyCode;

    public RequirementCustomersAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCustomers(List<ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao> list, String currencyCode) {
        customers = list;
        this.currencyCode = currencyCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_requirement_customer, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao customer = (ExchangeGetRequirementDetailTask.RequirementDetailResultDao.CustomersDao) getItem(position);
        if (customer != null) {
            //头像
            if (!ColorTextHelper.isEmpty(customer.user.avatar)) {
                ImageLoader.getInstance().displayImage(customer.user.avatar, holder.mAvatar);
            }else{
                // An empty avatar shows the default image, so a recycled row does not keep a
                // previous customer's picture.
                holder.mAvatar.setImageResource(R.drawable.image_default_avatar);
            }


            //昵称
            if (!ColorTextHelper.isEmpty(customer.user.name)) {
                holder.mName.setText(customer.user.name);
            } else {
                holder.mName.setText("");
            }
            //用户id
            if (!ColorTextHelper.isEmpty(String.valueOf(customer.user.id))) {
                // The id appears in parentheses: id 7 shows "(7)".
                holder.mUserId.setText("(" + customer.user.id + ")");
            } else {
                holder.mUserId.setText("");
            }
            //金额
            holder.mPrice.setText(String.valueOf(Currency.fromCode(currencyCode).getSymbol() + customer.price));

        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.avatar)
        RoundedImageView mAvatar;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_id)
        TextView mUserId;
        @Bind(R.id.price)
        TextView mPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * List adapter showing exchange payment methods, one row each, with a title, a state, an optional
 * reason and a multi-line description built from the method's description items. setMethods swaps
 * the list and redraws. getView reuses rows through a ViewHolder kept in the view tag and rebuilds
 * every field on each call.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.util.UiUtils;

import java.util.Collections;
import java.util.List;

public class ExchangePaymentMethodsAdaptor extends BaseAdapter {
    /**
     * Empty until setMethods is called, so getCount returns 0 at first.
     */
    private List<ExchangeCurrencyPaymentMethod> methods = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater = null;

    public ExchangePaymentMethodsAdaptor(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMethods(List<ExchangeCurrencyPaymentMethod> methods) {
        this.methods = methods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        if (convertView != null) {
            h = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_exchange_payment_method, parent, false);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        }
        final ExchangeCurrencyPaymentMethod method = (ExchangeCurrencyPaymentMethod) getItem(position);
        h.mTitle.setText(method.getTitle());
        h.mState.setText(method.getState());
        // The reason view is shown with its text only when UiUtils.isEmpty returns false and is
        // set to GONE otherwise, so a recycled row never keeps an old reason visible.
        if (!UiUtils.isEmpty(method.getReason())) {
            h.mReason.setText(method.getReason());
            h.mReason.setVisibility(View.VISIBLE);
        } else {
            h.mReason.setVisibility(View.GONE);
        }
        // Builds one line per item as label, the R.string.space text, then value, with "\n"
        // between lines but not after the last one. With S as that text, items (A, 1) and (B, 2)
        // give "A" + S + "1\nB" + S + "2"; no items give an empty description.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < method.getDescItems().size(); i++) {
            ExchangePaymentMethodDao.DescDao.ItemDao
                    itemDao = (ExchangePaymentMethodDao.DescDao.ItemDao) method.getDescItems().get(i);
            // Only the last item omits the newline, which leaves the text without a trailing blank
            // line.
            if (i == method.getDescItems().size() - 1){
                sb.append(itemDao.label).append(context.getString(R.string.space)).append(itemDao.value);
            }else {
                sb.append(itemDao.label).append(context.getString(R.string.space)).append(itemDao.value).append("\n");
            }

        }
        h.mDesc.setText(sb.toString());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.desc)
        TextView mDesc;
        @Bind(R.id.state)
        TextView mState;
        @Bind(R.id.reason)
        TextView mReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

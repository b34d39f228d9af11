/*
 * List adapter that renders exchange orders into recycled rows held by a ViewHolder. The showTip
 * flag, fixed at construction, decides whether each order id shows its tip through
 * setTipOn(getNeedProcessByMe()). The orderType passed to setOrders with the list decides whether
 * the amount is shown and with which unit name. The peer heading flips between seller and buyer
 * depending on the user's side of the order.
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
import com.ralrinia.app.customview.RedDotIconTextView;
import com.ralrinia.app.protocol.api.ApiClient;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderBasic;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class ExchangeOrderListAdaptor extends BaseAdapter {
    private List<ExchangeOrderBasic> orders = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater = null;
    private boolean showTip = false;
    /**
     * Type code stored with the list; only "1" and "3" cause amount text to be set in getView.
     */
    private String orderType;

    public ExchangeOrderListAdaptor(Context context, boolean showTip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showTip = showTip;
    }

    /**
     * Replaces the list and the type together and then redraws; the list is stored by reference.
     */
    public void setOrders(List<ExchangeOrderBasic> orders,String orderType) {
        this.orders = orders;
        this.orderType = orderType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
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
            convertView = inflater.inflate(R.layout.list_item_exchange_order, parent, false);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        }
        final ExchangeOrderBasic order = (ExchangeOrderBasic) getItem(position);
        if (order != null) {
            // When the user is the buyer, the peer is the seller, so the heading reads seller;
            // otherwise it reads buyer.
            if (order.userIsBuyer())
                h.peerTitle.setText(R.string.seller);
            else
                h.peerTitle.setText(R.string.buyer);
            h.orderId.setText(order.getId());
            // Without showTip, the tip state is never touched here.
            if (showTip)
                h.orderId.setTipOn(order.getNeedProcessByMe());
            // The peer shows as a name followed by an id in parentheses; e.g. name x and id 7 give
            // "x (7)".
            h.peer.setText(order.getPeerName() + " (" + order.getPeerId() + ")");
            h.price.setText(order.getCurrency().getSymbol() + " " + order.getUnitPrice());
            // Types "1" and "3" produce the same text: the amount, a space, then the unit name
            // ApiClient returns for that type. A null or any other type leaves the amount view's
            // text as it was, and calling equals on the literal keeps a null type from throwing.
            if ("1".equals(orderType)) {
                h.amount.setText(order.getAmount() + " " + ApiClient.getInstance().getUnitName(orderType));
            }else if ("3".equals(orderType)){
                h.amount.setText(order.getAmount() + " " + ApiClient.getInstance().getUnitName(orderType));
            }
            // Total uses the same format as price: currency symbol, a space, then the number.
            h.total.setText(order.getCurrency().getSymbol() + " " + order.getTotal());
            h.time.setText(order.getTime());
            h.state.setText(order.getStatus());
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.order_id)
        RedDotIconTextView orderId;
        @Bind(R.id.peer_title)
        TextView peerTitle;
        @Bind(R.id.peer)
        TextView peer;
        @Bind(R.id.state)
        TextView state;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.total)
        IconTextView total;
        @Bind(R.id.time)
        TextView time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

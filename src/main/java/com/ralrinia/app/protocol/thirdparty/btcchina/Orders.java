/*
 * Parses a BTCChina getOrders reply into a list of Order objects. The Result super constructor
 * first records any error object, and then result.order is read. Each element's fields are copied
 * into a new Order: type, currency and status are mapped through their fromString methods, and the
 * date goes through ConvertUtils.timeStampToDate. The list is built once in the constructor and
 * getItems returns it unchanged.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.OrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Orders extends Result implements Serializable {

    private List<Order> mItems = new ArrayList<>();

    public Orders(final String jsonString) throws JSONException {
        super(jsonString);

        // getJSONObject and getJSONArray throw JSONException when result or order is missing, so
        // an error reply without them makes this constructor throw.
        JSONArray jArray = (new JSONObject(jsonString))
                .getJSONObject("result")
                .getJSONArray("order");

        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jObj = jArray.getJSONObject(i);
            Order item = new Order();
            item.id = jObj.getLong("id");
            item.type = TradeType.fromString(jObj.getString("type"));
            item.price = jObj.getDouble("price");
            item.currency = CurrencyType.fromString(jObj.getString("currency"));
            item.amount = jObj.getDouble("amount");
            item.amount_original = jObj.getDouble("amount_original");
            item.date = ConvertUtils.timeStampToDate(jObj.getLong("date"));
            item.status = OrderStatus.fromString(jObj.getString("status"));

            // details is optional. When it is present, optString gives its JSON text and
            // OrderDetail parses that text again. When it is absent, the order gets an empty
            // OrderDetail, so getAveragePrice returns 0 instead of failing.
            String details = jObj.optString("details", null);
            if (details == null) {
                item.detail = new OrderDetail();
            }
            else {
                item.detail = new OrderDetail(details);
            }

            mItems.add(item);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this object.
     */
    public List<Order> getItems() {
        return mItems;
    }

    public int count() {
        return mItems.size();
    }

    public Order get(int pos) {
        return mItems.get(pos);
    }

}

/*
 * Fetches the saved price notifications with a GET and turns each JSON entry into one adapter row
 * map. Each row keeps a few display strings and a Notification built from the same entry, so the
 * list can show the row and hand its obj on to the editor or to NotificationUpdateTask.
 */
package com.ralrinia.app.protocol.notification;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's saved price notifications (data.notifications) as the rows of
 * CustomNotificationAdapter: market_1_coin_type, market_1_name, description, open_close and obj,
 * the notification itself, read from the fields SaveNotificationTask sends.
 */
public class GetNotificationListTask extends SimpleHttpTask<Void, Void, List<Map<String, Object>>> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        return new HttpGet(Config.getInstance().getHost() + "price/m_notifications");
    }

    @Override
    protected List<Map<String, Object>> onParseResponse(String response, HttpUriRequest req) throws Exception {
        // A missing data or notifications key throws JSONException, so the whole list fails rather
        // than coming back empty.
        JSONArray array = new JSONObject(response).getJSONObject("data").getJSONArray("notifications");
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Notification n = new Notification();
            n.id = o.getString("id");
            n.coinType = CoinType.fromString(o.getString("market_1_coin_type"));
            n.marketId = o.getString("market_id");
            // valueOf throws on a name the enum lacks, which also fails the whole parse, not just
            // this entry.
            n.priceSource = PriceSource.valueOf(o.getString("price_source"));
            // A missing second market falls back to "-1", which getMode reads as ONE_MARKET.
            n.secondMarketId = o.optString("second_market_id", "-1");
            n.secondPriceSource = PriceSource.valueOf(o.optString("second_price_source", PriceSource.ASK_PRICE.name()));
            n.direction = Sign.valueOf(o.getString("direction"));
            n.differenceType = DifferenceType.valueOf(o.optString("difference_type", DifferenceType.VALUE.name()));
            n.value = o.getDouble("value");
            // Only the string "1" turns email on; "0", any other value or a missing key gives
            // false.
            n.sendEmail = "1".equals(o.optString("send_email"));
            Map<String, Object> item = new HashMap<>();
            item.put("market_1_coin_type", o.getString("market_1_coin_type"));
            item.put("market_1_name", o.optString("market_1_name"));
            item.put("description", o.optString("description"));
            // Stored as a Boolean, the same flag NotificationUpdateTask sends back as "1" or "0".
            item.put("open_close", "1".equals(o.optString("open")));
            item.put("obj", n);
            items.add(item);
        }
        return items;
    }
}

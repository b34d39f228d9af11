/*
 * Posts every editable field of one Notification as a UTF-8 form and parses the reply into a
 * Result. The field names match the keys GetNotificationListTask reads, so a saved notification
 * loads back with the same values.
 */
package com.ralrinia.app.protocol.notification;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Saves one notification (params[0]): a new one when its id is null, else the one with that id.
 * Enums go as their names, the value as a plain number.
 */
public class SaveNotificationTask extends SimpleHttpTask<Notification, Void, Result> {

    @Override
    protected HttpUriRequest onMakeRequest(Notification... params) throws Exception {
        // The notification must be passed as the first argument; executing with none throws
        // ArrayIndexOutOfBoundsException.
        Notification notification = params[0];
        HttpPost httpPost = new HttpPost(Config.getInstance().getHost() + "price/m_save_notification");
        List<NameValuePair> pairs = new ArrayList<>();
        if (notification.id != null) {
            pairs.add(new BasicNameValuePair("id", notification.id));
        }
        pairs.add(new BasicNameValuePair("market_id", notification.marketId));
        // Every enum field must be set: name() on a null one throws NullPointerException before
        // any request is built.
        pairs.add(new BasicNameValuePair("price_source", notification.priceSource.name()));
        // A one-market notification sends "-1" here, which getMode reads as ONE_MARKET when the
        // list is loaded again.
        pairs.add(new BasicNameValuePair("second_market_id", notification.secondMarketId));
        pairs.add(new BasicNameValuePair("second_price_source", notification.secondPriceSource.name()));
        pairs.add(new BasicNameValuePair("direction", notification.direction.name()));
        pairs.add(new BasicNameValuePair("difference_type", notification.differenceType.name()));
        // String.valueOf gives Java's double text, e.g. 1.5 as "1.5" and 0.0001 as "1.0E-4".
        pairs.add(new BasicNameValuePair("value", String.valueOf(notification.value)));
        pairs.add(new BasicNameValuePair("send_email", notification.sendEmail ? "1" : "0"));
        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return httpPost;
    }

    @Override
    protected Result onParseResponse(String response, HttpUriRequest req) throws Exception {
        return new Result(response);
    }
}

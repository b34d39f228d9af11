/*
 * Holds one OTC order as parsed from JSON, and turns its raw status code and direction into a
 * label for display. status is stored as the server's int. getStatus maps it to an OrderPhase, and
 * getOrderStatus picks text from it. For pending states the text depends on whether the order is a
 * buy or a sell. Serializable, so an order can be passed between screens whole.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.OTCUser;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.protocol.thirdparty.TradeType;

import java.io.Serializable;

public class OtcOrderDao implements Serializable {

    private String id;
    private String coin;
    private String currency;
    /**
     * Raw server code. It is compared with OrderPhase ids and never validated on set.
     */
    private int status;
    private double quantity;//币数量
    private double tradeQuantity;//交易成功的币数量
    private double amount;//法币数量
    /**
     * time and tradeQuantity have getters only, so they are set just by deserialization.
     */
    private long time;
    /**
     * Matched against TradeType.SELL and TradeType.BUY ids. A value matching neither makes both
     * isSellOrder and isBuyOrder false.
     */
    private int direction;
    private OTCUser user;
    private int unreadMsgCount;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Converts the stored int on each call, so setStatus takes effect at once.
     */
    public OrderPhase getStatus() {
        return OrderPhase.fromId(status);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getTradeQuantity() {
        return tradeQuantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public OTCUser getUser() {
        return user;
    }

    public void setUser(OTCUser user) {
        this.user = user;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    /**
     * The first four branches pair a direction with a pending phase and return a localized string.
     * A sell order awaiting release yields otc_order_please_release, while a buy order in the same
     * phase yields otc_order_wait_release. The later branches ignore direction and return the
     * enum's toString. A pending status on an order that is neither buy nor sell goes past the
     * first four branches and ends at the UNKNOWN fallback.
     */
    public String getOrderStatus(Context context) {
        if (isSellOrder() && this.status == OrderPhase.UNRELEASED.getId()) {
            return context.getString(R.string.otc_order_please_release);
        } else if (isSellOrder() && this.status == OrderPhase.WAIT_PAY.getId()) {
            return context.getString(R.string.otc_unpaid);
        } else if (isBuyOrder() && this.status == OrderPhase.UNRELEASED.getId()) {
            return context.getString(R.string.otc_order_wait_release);
        } else if (isBuyOrder() && this.status == OrderPhase.WAIT_PAY.getId()) {
            return context.getString(R.string.otc_order_please_pay);
        } else if (this.status == OrderPhase.FINISHED.getId()) {
            return OrderPhase.FINISHED.toString();
        } else if (this.status == OrderPhase.CANCELLED.getId()) {
            return OrderPhase.CANCELLED.toString();
        } else if (this.status == OrderPhase.ARBITRATING.getId()) {
            return OrderPhase.ARBITRATING.toString();
        } else if (this.status == OrderPhase.FAILED.getId()) {
            return OrderPhase.FAILED.toString();
        } else if (this.status == OrderPhase.CANCEL_WAIT_DEAL.getId()) {//订单取消展示审核中
            return OrderPhase.CANCEL_WAIT_DEAL.toString();
        } else if (this.status == OrderPhase.RELEASED_WAIT_DEAL.getId()) {//提前释放展示审核中
            return OrderPhase.RELEASED_WAIT_DEAL.toString();
        } else {
            return OrderPhase.UNKNOWN.toString();
        }
    }

    public boolean isSellOrder() {
        return direction == TradeType.SELL.getId();
    }

    public boolean isBuyOrder() {
        return direction == TradeType.BUY.getId();
    }
}

/*
 * Response pairing order amounts with payment data on top of the ResultDao status fields.
 * OrderDataDao keeps four amounts as strings, and PayDataDao bundles a Pay, a Transfer, an order
 * number and a message id. The outer class stores one of each and exposes camelCase accessors over
 * its snake_case fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Transfer;

public class SecuredDao extends ResultDao  {


    private OrderDataDao order_data;

    private PayDataDao pay_data;

    public OrderDataDao getOrderData() {
        return order_data;
    }

    public void setOrderData(OrderDataDao order_data) {
        this.order_data = order_data;
    }

    public PayDataDao getPayData() {
        return pay_data;
    }

    public void setPayData(PayDataDao pay_data) {
        this.pay_data = pay_data;
    }

    /**
     * Amounts are kept as text, exactly as assigned. Nothing here adds fee_amount to trade_amount
     * or checks either against total_amount, so any arithmetic must parse the strings first.
     */
    public static class OrderDataDao {
        private String pay_amount;
        private String total_amount;
        private String trade_amount;
        private String fee_amount;

        public String getPayAmount() {
            return pay_amount;
        }

        public void setPayAmount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getTotalAmount() {
            return total_amount;
        }

        public void setTotalAmount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTradeAmount() {
            return trade_amount;
        }

        public void setTradeAmount(String trade_amount) {
            this.trade_amount = trade_amount;
        }

        public String getFeeAmount() {
            return fee_amount;
        }

        public void setFeeAmount(String fee_amount) {
            this.fee_amount = fee_amount;
        }
    }

    public static class PayDataDao {
        private Pay pay;
        private Transfer transfer;
        private String orderNo;
        /**
         * An int that defaults to 0 when unset, so a 0 cannot be told apart from a value that was
         * never assigned.
         */
        private int msgId;

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public Pay getPay() {
            return pay;
        }

        public void setPay(Pay pay) {
            this.pay = pay;
        }

        public Transfer getTransfer() {
            return transfer;
        }

        public void setTransfer(Transfer transfer) {
            this.transfer = transfer;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

}

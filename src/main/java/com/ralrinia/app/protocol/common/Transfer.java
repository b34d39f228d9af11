/*
 * Carries the data of one transfer request: coin, amount, remark, a Payment target, optional fee,
 * token, hash, exchange and sub-account strings, and optionally a list of nested Transfer objects.
 * Instances come from two paths. The value constructors each fill a fixed subset of fields and
 * pass the amount through ConvertUtils.convertToApiDoubleString. TransferBuilder starts from the
 * empty constructor and calls the plain setters instead. Any field a path does not set stays null.
 */
package com.ralrinia.app.protocol.common;

import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

public class Transfer {

    /**
     * All fields are public and mutable, so callers can also write them directly, bypassing both
     * the setters and the amount conversion.
     */
    public String from_exchange;
    public String sub_to;
    public String to_exchange;
    /**
     * Only the constructor that takes a TransferFee and a second remark writes transferRemark; no
     * setter or builder method sets it.
     */
    public String transferRemark;

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * Stores amount exactly as passed. The constructors instead pass it through
     * ConvertUtils.convertToApiDoubleString with "0" as second argument, so an amount set here or
     * through the builder reaches the field unchanged.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTo(Payment to) {
        this.to = to;
    }

    public void setAppUId(String appUId) {
        this.appUId = appUId;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setTransferFee(TransferFee transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public void setTransfers(List<Transfer> transfers) {
        this.transfers = transfers;
    }

    public void setFromExchange(String from_exchange) {
        this.from_exchange = from_exchange;
    }

    public void setToExchange(String to_exchange) {
        this.to_exchange = to_exchange;
    }

    public void setSubTo(String sub_to) {
        this.sub_to = sub_to;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String coin;


    public String amount;
    public String remark;
    public Payment to;

    public String reason;
    public String appUId;
    public String fee;
    public String token;
    public String hash;
    public TransferFee transfer_fee;
    /**
     * The list constructor sets only this and to, leaving coin and amount null; the list is stored
     * by reference, so later changes to it show here.
     */
    public List<Transfer> transfers;

    public Transfer(String coin, String amount, String remark, Payment to) {
        this.coin = coin;
        // Each value constructor converts amount the same way, and the string as passed in is not
        // kept.
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.remark = remark;
        this.to = to;
    }

    public Transfer(String coin, String amount, String remark, Payment to, TransferFee transferFee) {
        this.coin = coin;
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.remark = remark;
        this.to = to;
        this.transfer_fee = transferFee;
    }

    public Transfer(String coin, String amount, String remark, Payment to, TransferFee transferFee, String transferRemark) {
        this.coin = coin;
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.remark = remark;
        this.to = to;
        this.transfer_fee = transferFee;
        this.transferRemark = transferRemark;
    }

    /**
     * Same as the four-argument form minus coin, which stays null.
     */
    public Transfer(String amount, String remark, Payment to) {
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.remark = remark;
        this.to = to;
    }

    /**
     * Sets appUId and fee as plain strings but takes no TransferFee, so transfer_fee stays null on
     * this path.
     */
    public Transfer(String coin, String amount, String remark, Payment to, String appUId, String fee) {
        this.coin = coin;
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.remark = remark;
        this.to = to;
        this.appUId = appUId;
        this.fee = fee;
    }

    public Transfer(List<Transfer> transfers, Payment to) {
        this.to = to;
        this.transfers = transfers;
    }

    /**
     * Fills only coin, amount and token; remark and to stay null.
     */
    public Transfer(String coin, String amount, String token) {
        this.coin = coin;
        this.amount = ConvertUtils.convertToApiDoubleString(amount, "0");
        this.token = token;
    }

    /*提供builder模式构造器*/
    public Transfer() {
    }

    /**
     * Each method forwards to the Transfer setter of the same name and returns this for chaining.
     * As with the setters, amount is not converted, and there is no method for transferRemark.
     */
    public static class TransferBuilder {
        private Transfer transfer;

        public TransferBuilder() {
            this.transfer = new Transfer();
        }

        public TransferBuilder setCoin(String coin) {
            transfer.setCoin(coin);
            return this;
        }

        public TransferBuilder setAmount(String amount) {
            transfer.setAmount(amount);
            return this;
        }

        public TransferBuilder setRemark(String remark) {
            transfer.setRemark(remark);
            return this;
        }

        public TransferBuilder setTo(Payment to) {
            transfer.setTo(to);
            return this;
        }

        public TransferBuilder setAppUId(String appUId) {
            transfer.setAppUId(appUId);
            return this;
        }

        public TransferBuilder setFee(String fee) {
            transfer.setFee(fee);
            return this;
        }

        public TransferBuilder setToken(String token) {
            transfer.setToken(token);
            return this;
        }

        public TransferBuilder setHash(String hash) {
            transfer.setHash(hash);
            return this;
        }

        public TransferBuilder setTransferFee(TransferFee transferFee) {
            transfer.setTransferFee(transferFee);
            return this;
        }

        public TransferBuilder setTransfers(List<Transfer> transfers) {
            transfer.setTransfers(transfers);
            return this;
        }

        public TransferBuilder setFromExchange(String from_exchange) {
            transfer.setFromExchange(from_exchange);
            return this;
        }

        public TransferBuilder setToExchange(String to_exchange) {
            transfer.setToExchange(to_exchange);
            return this;
        }

        public TransferBuilder setSubTo(String sub_to) {
            transfer.setSubTo(sub_to);
            return this;
        }

        public TransferBuilder setReason(String reason) {
            transfer.setReason(reason);
            return this;
        }

        /**
         * Returns the very instance the builder has been changing, not a copy. Calling a builder
         * setter after build() still changes the returned Transfer, and a second build() returns
         * that same object.
         */
        public Transfer build() {
            return transfer;
        }
    }
}

/*
 * Serializable OTC advertisement: who posted it, which coin and fiat currency it trades, its
 * direction, limits, price, stock, payment methods and the seller's profile, plus pricing and
 * trading settings. Limits, price and stock are kept as strings, and their getters turn them into
 * doubles through ConvertUtils.stringToDouble with 0d as the default argument. The nested
 * OTCAdUserLimit holds the conditions a user must meet to see the ad, and isUserNoLimit condenses
 * them into one answer. Several fields, such as the anchor market id, profit rate and trade
 * status, can be read but have no setter here.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

public class OTCAd implements Serializable {
    private String id;                      //广告ID
    private String userId;                  //发布广告用户ID
    private String coin;                    //数字货币
    private String currency;                //法币
    private List<String> payments;          //支持付款方式列表
    private String direction;               //方向
    private String upperLimit;              //最大限额
    private String lowerLimit;              //最小限额
    private String price;                   //单价
    /**
     * Kept as a string like the limits and price; getStock turns it into a double when read.
     */
    private String stock;                   //剩余库存
    private OTCUser userInfo;               //用户信息
    private String status;                  //币币市场的交易状态
    private String anchorMarketId;          //锚定市场ID
    /**
     * Read-only here, like safePrice, remaining, anchorMarketId and createTime: nothing in this
     * class assigns them.
     */
    private double profitRate;              //收益率
    private String remaining;               //币币余额
    private double safePrice;               //风控价格
    private String createTime;              //创建时间
    private int priceType;                  // 0:自定义价格 1:锚定币币市场
    private int profitType;                 // 浮动类型: 0:固定值 1:收益率
    private double staticPrice;             // 固定值
    private int tradeStatus;                // 交易开关状态: 0:正常 1:暂停
    /**
     * May be null; isUserNoLimit then answers false.
     */
    private OTCAdUserLimit userLimit;       // 用户列表展示条件

    public OTCAdUserLimit getUserLimit() {
        return userLimit;
    }

    /**
     * True only when userLimit exists and all seven of its conditions are 0. A missing userLimit
     * counts as "not unlimited" and returns false. Example: kycLimit 1 with the other six at 0
     * returns false, and all seven at 0 returns true.
     */
    public boolean isUserNoLimit() {
        if (null == userLimit) {
            return false;
        }
        if (userLimit.getKycLimit() == 0 && userLimit.getOrderTimesLimit() == 0 && userLimit.getOrderAmountLimit() == 0 &&
                userLimit.getPayTimeLimit() == 0 && userLimit.getReleaseTimeLimit() == 0 && userLimit.getBlackLimit() == 0 &&
                userLimit.getFaceVerifyType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seven int conditions for showing the ad. This class only reads them, and isUserNoLimit
     * treats 0 in each as "no condition". faceVerifyType has a getter but no setter.
     */
    public static class OTCAdUserLimit implements Serializable {
        private int kycLimit;
        private int orderTimesLimit;
        private int orderAmountLimit;
        private int payTimeLimit;
        private int releaseTimeLimit;
        private int blackLimit;
        private int faceVerifyType;

        public int getKycLimit() {
            return kycLimit;
        }

        public void setKycLimit(int kycLimit) {
            this.kycLimit = kycLimit;
        }

        public int getOrderTimesLimit() {
            return orderTimesLimit;
        }

        public void setOrderTimesLimit(int orderTimesLimit) {
            this.orderTimesLimit = orderTimesLimit;
        }

        public int getOrderAmountLimit() {
            return orderAmountLimit;
        }

        public void setOrderAmountLimit(int orderAmountLimit) {
            this.orderAmountLimit = orderAmountLimit;
        }

        public int getPayTimeLimit() {
            return payTimeLimit;
        }

        public void setPayTimeLimit(int payTimeLimit) {
            this.payTimeLimit = payTimeLimit;
        }

        public int getReleaseTimeLimit() {
            return releaseTimeLimit;
        }

        public void setReleaseTimeLimit(int releaseTimeLimit) {
            this.releaseTimeLimit = releaseTimeLimit;
        }

        public int getBlackLimit() {
            return blackLimit;
        }

        public void setBlackLimit(int blackLimit) {
            this.blackLimit = blackLimit;
        }

        public int getFaceVerifyType() {
            return faceVerifyType;
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * The setter takes a String while this getter returns a double, so a round trip does not give
     * back the same type. The conversion happens on every call, with 0d passed as the default.
     */
    public double getUpperLimit() {
        return ConvertUtils.stringToDouble(upperLimit, 0d);
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getLowerLimit() {
        return ConvertUtils.stringToDouble(lowerLimit, 0d);
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * Gives the parsed double. getPriceString keeps the original text, which matters because a
     * double cannot hold every decimal string exactly.
     */
    public double getPrice() {
        return ConvertUtils.stringToDouble(price, 0d);
    }

    public String getPriceString() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getStock() {
        return ConvertUtils.stringToDouble(stock, 0d);
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public OTCUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OTCUser userInfo) {
        this.userInfo = userInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this ad.
     */
    public List<String> getPayments() {
        return payments;
    }

    public void setPayments(List<String> payments) {
        this.payments = payments;
    }

    public String getAnchorMarketId() {
        return anchorMarketId;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public double getSafePrice() {
        return safePrice;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getProfitType() {
        return profitType;
    }

    public void setProfitType(int profitType) {
        this.profitType = profitType;
    }

    public double getStaticPrice() {
        return staticPrice;
    }

    public void setStaticPrice(double staticPrice) {
        this.staticPrice = staticPrice;
    }

    /**
     * Has no setter here, unlike priceType and profitType, so it keeps whatever value the object
     * was filled with.
     */
    public int getTradeStatus() {
        return tradeStatus;
    }
}

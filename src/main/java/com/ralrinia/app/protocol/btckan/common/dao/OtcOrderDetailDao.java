/*
 * Models the detail of one OTC order as a ResultDao: the parties, amounts, timestamps, payment
 * methods, third-party data and arbitration data. Numeric values arrive as strings and are parsed
 * each time they are read. The role and state predicates combine three fields: isTrader (1 for
 * trader, 0 for initiator), direction (1 buy, 2 sell, seen from the initiator) and status, which
 * is compared with OrderPhase ids. The separate isBuyer string drives isBuyOrder and isSellOrder,
 * and through them the label that getOrderStatus takes from Android string resources for the
 * pending phases.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

/**
 * OTC Order Detail Dao
 */
public class OtcOrderDetailDao extends ResultDao implements Serializable {

    private String paidTime;
    private  String releasedTime;
    /**
     * Compared against OrderPhase ids. The predicates below only tell apart WAIT_PAY and
     * UNRELEASED, while getOrderStatus maps the other phases as well.
     */
    private  int  status;
    private  String closeTime;
    private  String payment;
    private  String confirmTime;
    private  String arbitratedTime;
    private  String price;
    private  String amount;
    private  String quantity;
    private  String currency;
    private  String coin;
    private  String lastPayTime;
    private  String lastReleaseTime;
    /**
     * The predicates read 1 as trader and 0 as initiator. Any other value makes every role
     * predicate return false.
     */
    private  int  isTrader;
    private  int direction; //订单方向 1为买 ; 2为卖  对交易者而言 不是买进卖出  对订单的发起者而言才是
    private String payMemo;
    private OTCUser userInfo;
    /**
     * Held as a long, while setTipTime takes an int that is widened on assignment.
     */
    private long tipTime;
    private int unreadMsgCount;
    private String userId;//拥有者
    private int canRate;//是否可评价
    private int rateGrade;
    private String rateContent;

    /**
     * Third-party flag, name and link for the order, exposed through getters only.
     */
    private boolean thirdParty;
    private String thirdPartyName;
    private String thirdPartyUrl;
    private String tradeQuantity;
    //服务费用
    private String fee;
    //收款手续费
    private String traderFee;
    private String traderUserId;  //Trader's userId
    private String isBuyer;  //订单是买订单还是卖订单， 1:买订单 0:卖订单   (关键是买还是卖)
    private String id;
    private String cancelLimit;
    private String arbitrateTip;//仲裁申请引导信息
    private String arbitrateUrl; //仲裁申请地址
    private String arbitrateHistoryUrl;//仲裁记录地址
    private ArbitrateDao arbitrate;
    private  List<PaymentsDao> payments;


    public String getFee() {
        return fee;
    }

    public String getTraderFee() {
        return traderFee;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }

    public String getRateContent() {
        return rateContent;
    }

    public void setRateContent(String rateContent) {
        this.rateContent = rateContent;
    }

    public int getCanRate() {
        return canRate;
    }

    public int getRateGrade() {
        return rateGrade;
    }

    public void setRateGrade(int rateGrade) {
        this.rateGrade = rateGrade;
    }

    public void setCanRate(int canRate) {
        this.canRate = canRate;
    }

    public String getCancelLimit() {
        return cancelLimit;
    }

    public String getIsBuyer() {
        return isBuyer;
    }

    public void setIsBuyer(String isBuyer) {
        this.isBuyer = isBuyer;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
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

    public String getTraderUserId() {
        return traderUserId;
    }

    public void setTraderUserId(String traderUserId) {
        this.traderUserId = traderUserId;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public OTCUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OTCUser userInfo) {
        this.userInfo = userInfo;
    }

    public long getTipTime() {
        return tipTime;
    }

    public void setTipTime(int tipTime) {
        this.tipTime = tipTime;
    }

    /**
     * Amount, quantity, trade quantity and price are stored as strings. Each read converts them
     * again through ConvertUtils.stringToDouble, with 0 as the second argument.
     */
    public double getAmount() {
        return ConvertUtils.stringToDouble(amount,0);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getQuantity() {
        return ConvertUtils.stringToDouble(quantity,0);
    }

    public double getTradeQuantity(){
        return ConvertUtils.stringToDouble(tradeQuantity,0);
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public String getReleasedTime() {
        return releasedTime;
    }

    public void setReleasedTime(String releasedTime) {
        this.releasedTime = releasedTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getArbitratedTime() {
        return arbitratedTime;
    }

    public void setArbitratedTime(String arbitratedTime) {
        this.arbitratedTime = arbitratedTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public double getPrice() {
        return ConvertUtils.stringToDouble(price,0);
    }

    /**
     * Returns price exactly as stored, without the double conversion that getPrice applies, so
     * text such as "12.50" keeps its trailing zero.
     */
    public String getPriceString(){
        return  price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIsTrader() {
        return isTrader;
    }

    public void setIsTrader(int isTrader) {
        this.isTrader = isTrader;
    }

    public String getPayMemo() {
        return payMemo;
    }

    public void setPayMemo(String payMemo) {
        this.payMemo = payMemo;
    }

    public String getLastReleaseTime() {
        return lastReleaseTime;
    }

    public List<PaymentsDao> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsDao> payments) {
        this.payments = payments;
    }

    /**
     * 用户是订单发起人，买入  （等待我支付）
     */
    public  boolean getNeedPayOrCancelByMe(){
       // The eight role predicates cover every combination of isTrader 0/1, direction 1/2 and
       // status WAIT_PAY/UNRELEASED, each combination exactly once. So for an order in one of
       // those two phases with valid flags, exactly one predicate is true; in any other phase all
       // eight are false. This one is isTrader 0, direction 1, WAIT_PAY.
       if(isTrader == 0 && direction == 1 && status == OrderPhase.WAIT_PAY.getId()){
           return true;
       }else{
           return  false;
       }
    }

    /**
     *  用户是订单交易员，买入  （等待对方支付）
     */
    public  boolean  getTraderWaitPay(){
        // The trader-side counterpart of getNeedPayOrCancelByMe: the same direction 1 and
        // WAIT_PAY, but with isTrader 1.
        if(isTrader == 1 && direction == 1 && status == OrderPhase.WAIT_PAY.getId()){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 用户是订单发起人，买入已支付 （等待对方释放或者仲裁)
     */
    public  boolean getMeWaitReleasedOraArbitration(){
        // The initiator bought and the order has reached UNRELEASED; the trader-side match of the
        // same order is getNeedReleasedOraArbitrationByTrader.
        if(isTrader == 0 && direction == 1 && status == OrderPhase.UNRELEASED.getId()){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 用户是订单交易员，卖出 （等待对方释放或者仲裁)
     */
    public boolean getTraderWaitReleasedOraArbitration(){
        // The trader-side match of getNeedReleasedOraArbitrationByMe: direction 2 and UNRELEASED,
        // but with isTrader 1.
        if(isTrader == 1 && direction == 2 && status == OrderPhase.UNRELEASED.getId()){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 用户是订单交易员，买入 （等待我释放或者仲裁)
     */
    public boolean getNeedReleasedOraArbitrationByTrader(){
        if(isTrader == 1 && direction == 1 && status == OrderPhase.UNRELEASED.getId()){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 用户是订单发起人，卖出  （等待对方支付）
     */
    public  boolean getMeWaitPay(){
        // For a sell order still in WAIT_PAY, the initiator side gets this true and the trader
        // side gets getNeedPayOrCancelByTrader true.
        if(isTrader == 0 && direction == 2 && status == OrderPhase.WAIT_PAY.getId()){
            return  true;
        }else{
         return false;
        }
    }

    /**
     *  用户是订单交易员，卖出   （等待我支付）
     */
    public boolean getNeedPayOrCancelByTrader(){
        if(isTrader == 1 && direction == 2 && status == OrderPhase.WAIT_PAY.getId()){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 用户是订单发起人，卖出已支付 （等待我释放或者仲裁)
     */
    public boolean getNeedReleasedOraArbitrationByMe(){
        if(isTrader == 0 && direction == 2 && status == OrderPhase.UNRELEASED.getId()){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 使用字段 isBuyer 判断
     */
    public  boolean isBuyOrder(){
        // Throws NullPointerException if isBuyer is null. Any value other than "1" and "0" makes
        // both isBuyOrder and isSellOrder return false.
        return  getIsBuyer().equals("1");
    }

    public boolean isTrader(){
        return  getIsTrader() == 1;
    }

    /**
     * 使用字段 isBuyer 判断
     */
    public  boolean isSellOrder(){
        return  getIsBuyer().equals("0");
    }



    /**
     * Order matters here. Because isSellOrder() is tested first in the first condition, a null
     * isBuyer throws even for a finished order. Sell and buy orders in UNRELEASED or WAIT_PAY get
     * localized resource strings. Every other phase returns its OrderPhase toString(). An order
     * whose isBuyer is neither "0" nor "1" skips the first four branches and reaches only the
     * generic phase checks, ending at UNKNOWN if none matches.
     */
    public String getOrderStatus(Context context){
        if(isSellOrder() && getStatus() == OrderPhase.UNRELEASED.getId()){
            return  context.getString(R.string.otc_order_please_release);
        }else if (isSellOrder() && getStatus() == OrderPhase.WAIT_PAY.getId()){
            return context.getString(R.string.otc_unpaid);
        }else if(isBuyOrder() && getStatus() == OrderPhase.UNRELEASED.getId()){
            return  context.getString(R.string.otc_order_wait_release);
        }else if(isBuyOrder() && getStatus() == OrderPhase.WAIT_PAY.getId()){
            return  context.getString(R.string.otc_order_please_pay);
        }else if(getStatus() == OrderPhase.FINISHED.getId()){
            return OrderPhase.FINISHED.toString();
        }else if(getStatus() == OrderPhase.CANCELLED.getId()){
            return OrderPhase.CANCELLED.toString();
        }else if(getStatus() == OrderPhase.ARBITRATING.getId()){
            return OrderPhase.ARBITRATING.toString();
        }else if(getStatus() == OrderPhase.WAIT_CONFIRM.getId()){
            return OrderPhase.WAIT_CONFIRM.toString();
        }else if(getStatus() == OrderPhase.FAILED.getId()){
            return OrderPhase.FAILED.toString();
        }else if(getStatus() == OrderPhase.CANCEL_WAIT_DEAL.getId()){
            return OrderPhase.CANCEL_WAIT_DEAL.toString();
        }else if(getStatus() == OrderPhase.RELEASED_WAIT_DEAL.getId()){
            return OrderPhase.RELEASED_WAIT_DEAL.toString();
        }else{
            return  OrderPhase.UNKNOWN.toString();
        }
    }

    public String getArbitrateUrl() {
        return arbitrateUrl;
    }

    public String getArbitrateHistoryUrl() {
        return arbitrateHistoryUrl;
    }

    public String getArbitrateTip() {
        return arbitrateTip;
    }

    /**
     * One payment method attached to the order, with display texts, icons and a list of labelled
     * items.
     */
    public static class PaymentsDao implements Serializable{
        private String id; //支付方式
        private String type;
        private String title;
        private String icon;
        private String blackIcon;
        private String subtitle;
        private List<PaymentLabelDao> items;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            // The theme is checked on every call, so after a switch to AppTheme.DARK the next read
            // returns blackIcon; any other theme returns icon.
            if(Config.getInstance().getThemePreference() == AppTheme.DARK){
                return blackIcon;
            }else{
                return icon;
            }

        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public List<PaymentLabelDao> getItems() {
            return items;
        }

        public void setItems(List<PaymentLabelDao> items) {
            this.items = items;
        }

        /**
         * One labelled entry inside a payment method, holding an id, a label, a value and a type.
         */
        public static class PaymentLabelDao implements Serializable  {
            private  String type ; // text  , image
            private String label;
            private String value;
            private String id;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }


    public ArbitrateDao getArbitrate() {
        return arbitrate;
    }

    /**
     * The arbitration record of the order, carrying a userId and a reason and exposing getters
     * only.
     */
    public static class ArbitrateDao implements Serializable{
        private String userId;
        private String reason;

        public String getReason() {
            return reason;
        }

        public String getUserId() {
            return userId;
        }
    }


}

/*
 * Serializable description of one contract symbol: identity and exchange names, listing status,
 * margin ratios, precisions, price and quantity limits, allowed order types and ways, grouping and
 * tags, and funding settings. Values sit in snake-case fields and every accessor only copies a
 * reference or primitive in or out, with no checks. Many fields have two getters, a camel-case one
 * and an underscore one, which return the same field, so either name gives the same value. Limits,
 * step sizes and ratios are kept as String, and lists are handed out as stored, not copied.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.protocol.marketconfig.ExchangeDao;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class ContractSymbolDao implements Serializable,Comparator<ContractSymbolDao> {
    private int direction;                  //买卖方向

    private int future_type;            //合约类型
    private String contract_id;          //合约ID
    private String symbol;               //合约对/交易对，注意不是交易市场缩写
    private String currency;                   //计价货币代码
    private int coin;                    //基础货币标准代码
    private int token;                   //计价货币标准代码
    private int std_coin;                //基础货币ID
    private int std_token;               //计价货币ID
    private String market_id;            //交易市场ID
    /**
     * Codes line up with ContractStatus: OFF_SHELF 1, PUT_ON_SHELF 2, TRADABLE 3; a symbol whose
     * status was never set reads 0, which matches none of them.
     */
    private int status;                  //合约状态(1下架，2上架，3可交易)
    /**
     * Held as int, unlike the long timestamps in ContractPositionDao, so only values within the
     * int range fit here.
     */
    private int delivered_at;            //交割时间

    private String exchange;             //交易所ID
    private String exchange_zh;          //交易所中文名称
    private String exchange_en;          //交易所英文名称
    private String name;                 //合约对/交易对
    /**
     * getExchangeIcon and getExchange_icon both return this light-mode icon without looking at the
     * theme; the dark one comes only from getExchangeIconDark, so callers choose between them.
     */
    private String exchange_icon;        //交易所图标（明亮模式）
    private String exchange_icon_dark;   //交易所图标（夜间模式）
    /**
     * Both margin percentages are text; their setters are named setMaintainsMarginPercent and
     * setRequiredMarginPpercent, while the getters follow the field names.
     */
    private String maintain_margin_percent;     //维持保证金百分比
    private String required_margin_percent;           //所需保证金百分比
    /**
     * The four precisions are ints holding decimal-place counts; each defaults to 0 when absent,
     * which means whole numbers if used for formatting.
     */
    private int price_precision;        //价格精度
    private int quantity_precision;     //成交量精度
    private int symbol_precision;       //计量货币精度
    private int currency_precision;     //计价货币精度
    /**
     * Integer code lists kept by reference: setOrderType stores the caller's List and both
     * getOrderType and getOrder_type return that same object, so a change made through one holder
     * is seen by all of them.
     */
    private List<Integer> order_type;           //可用的交易类型
    private List<Integer> order_way;            //可用的交易方式
    /**
     * Leverage ceiling is text while its precision is an int, so applying the precision requires
     * parsing leverage_max first.
     */
    private String leverage_max;                      //最高杠杆
    private int leverage_precision;     //杠杆精度
    /**
     * Price bounds, step sizes and quantity bounds are all text, so any range or step check must
     * parse them; a null means that limit was never set, not that it is zero. For example,
     * snapping a price of 100.37 to a step of 0.05 needs both strings turned into numbers before
     * rounding down to 100.35.
     */
    private String max_price;                  //最大价格
    private String min_price;                  //最低价格
    private String price_step_size;          //价格步长
    private String max_quantity;              //最大张数
    private String min_quantity;              //最小张数
    private String quantity_step_size;             //张数步长
    /**
     * Market-order quantity limits are separate from max_quantity and min_quantity, so a check for
     * a market order must read these three fields instead.
     */
    private String market_max_quantity;       //市价单最大张数
    private String market_min_quantity;       //市价单最小张数
    private String market_quantity_step_size;          //市价单张数步长
    private int max_num_orders;         //最大委托笔数
    private String price_up_limit;             //价格涨停
    private String price_down_limit;           //价格跌停
    private String future_type_name;               //合约类型名称
    private String publish_status;       //发布交易状态
    private String publish_time;         //发布交易时间
    private String symbol_name;       //合约对别名
    private String id;                      //合约名称缩写名称
    /**
     * Named as a count of decimals yet held as String, as is amount_decimal, so each must be
     * parsed before it can drive formatting.
     */
    private String decimal;                  //合约成交量小数位数
    private String custom;                     //合约名称缩写名称

    private String group_name; //所属分组

    private int match_price;  //高级限价委托

    private String category;        // 分类大类
    /**
     * The category lists are stored and returned by reference, like order_type, and are null when
     * absent rather than empty.
     */
    private List<String> categories;// 分类小类
    private List<String> tags;// 板块Tags

    private String preferences_title;   // 特色title

    private String min_amt_limit; // 最低合约价值

    /**
     * Same by-reference handling as order_type; this class gives it only the getter getShift_type.
     */
    private List<Integer> shift_type;  //可用交易方向

    /**
     * Int flag read through getReduceOnly and written through setReduceOnly; 0 when absent.
     */
    private int reduce_only;

    private int risk_type;  //风险类型

    private String amount_decimal;  //张数的小数位数
    private String min_vol_limit;  //最小下单张数限制
    private String max_vol_limit;  //最大下单张数限制
    private String min_cont;//最小交易张数

    private String consult_market_id;

    /**
     * Funding fee, cap, floor and interval are text that is only stored and returned, so any
     * arithmetic on them is left to callers.
     */
    private String funding_fee;
    private String funding_cap;
    private String funding_floor;
    private String funding_interval;

    /**
     * ExchangeDao entries from the market config package; getMixExchange returns this list as
     * stored, or null when absent.
     */
    private List<ExchangeDao> mix_exchange;

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * The Chinese and English exchange names are returned raw; the caller picks which one to show.
     */
    public String getExchangeZh() {
        return exchange_zh;
    }

    public String getExchangeEn() {
        return exchange_en;
    }

    public List<ExchangeDao> getMixExchange() {
        return mix_exchange;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setFutureType(int futureType) {
        this.future_type = futureType;
    }

    /**
     * Reads the same future_type field as getFuture_type, so the two always agree.
     */
    public int getFutureType() {
        return future_type;
    }

    public void setContractId(String contractId) {
        this.contract_id= contractId;
    }

    /**
     * Returns contract_id, as getContract_id does.
     */
    public String getContractId() {
        return contract_id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    public void setStdCoin(int stdCoin) {
        this.std_coin = stdCoin;
    }

    public int getStdCoin() {
        return std_coin;
    }

    public void setStdToken(int stdToken) {
        this.std_token = stdToken;
    }

    public int getStdToken() {
        return std_token;
    }

    public void setMarketId(String marketId) {
        this.market_id = marketId;
    }

    public String getMarketId() {
        return market_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setDeliveredAt(int deliveredAt) {
        this.delivered_at = deliveredAt;
    }

    public int getDeliveredAt() {
        return delivered_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setExchangeIcon(String exchangeIcon) {
        this.exchange_icon = exchangeIcon;
    }

    /**
     * Same field as getExchange_icon further down.
     */
    public String getExchangeIcon() {
        return exchange_icon;
    }

    public String getExchangeIconDark() {
        return exchange_icon_dark;
    }


    /**
     * Stores into maintain_margin_percent, which getMaintainMarginPercent and
     * getMaintain_margin_percent both read.
     */
    public void setMaintainsMarginPercent(String maintainsMarginPercent) {
        this.maintain_margin_percent = maintainsMarginPercent;
    }

    public String getMaintainMarginPercent() {
        return maintain_margin_percent;
    }

    /**
     * Stores into required_margin_percent, read back by getRequiredMarginPercent and
     * getRequired_margin_percent.
     */
    public void setRequiredMarginPpercent(String requiredMarginPercent) {
        this.required_margin_percent = requiredMarginPercent;
    }

    public String getRequiredMarginPercent() {
        return required_margin_percent;
    }

    public void setPricePrecision(int pricePrecision) {
        this.price_precision = pricePrecision;
    }

    public int getPricePrecision() {
        return price_precision;
    }

    public void setQuantityPrecision(int quantityPrecision) {
        this.quantity_precision = quantityPrecision;
    }

    public int getQuantityPrecision() {
        return quantity_precision;
    }

    public void setSymbolPrecision(int symbolPrecision) {
        this.symbol_precision = symbolPrecision;
    }

    public int getSymbolPrecision() {
        return symbol_precision;
    }

    public void setCurrencyPrecision(int currencyPrecision) {
        this.currency_precision = currencyPrecision;
    }

    public int getCurrencyPrecision() {
        return currency_precision;
    }

    /**
     * Keeps the given List itself, so a caller that later edits its list changes what this symbol
     * reports.
     */
    public void setOrderType(List<Integer> orderType) {
        this.order_type = orderType;
    }

    public List<Integer> getOrderType() {
        return order_type;
    }

    public void setOrderWay(List<Integer> orderWay) {
        this.order_way = orderWay;
    }

    public List<Integer> getOrderWay() {
        return order_way;
    }

    public void setLeverageMax(String leverageMax) {
        this.leverage_max = leverageMax;
    }

    public String getLeverageMax() {
        return leverage_max;
    }

    public void setLeveragePrecision(int leveragePrecision) {
        this.leverage_precision = leveragePrecision;
    }

    public int getLeveragePrecision() {
        return leverage_precision;
    }

    public void setMaxPrice(String maxPrice) {
        this.max_price = maxPrice;
    }

    public String getMaxPrice() {
        return max_price;
    }

    public void setMinPrice(String minPrice) {
        this.min_price = minPrice;
    }

    public String getMinPrice() {
        return min_price;
    }

    public void setPriceStepSize(String priceStepSize) {
        this.price_step_size = priceStepSize;
    }

    public String getPriceStepSize() {
        return price_step_size;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.max_quantity = maxQuantity;
    }

    public String getMaxQuantity() {
        return max_quantity;
    }

    public void setMinQuantity(String minQuantity) {
        this.min_quantity = minQuantity;
    }

    public String getMinQuantity() {
        return min_quantity;
    }

    /**
     * Returns min_cont, which is kept apart from min_quantity and min_vol_limit; each of the three
     * is read from its own field.
     */
    public String getMinCont() {
        return min_cont;
    }

    public void setMinCont(String min_cont) {
        this.min_cont = min_cont;
    }

    public void setQuantityStepSize(String quantityStepSize) {
        this.quantity_step_size = quantityStepSize;
    }

    public String getQuantityStepSize() {
        return quantity_step_size;
    }

    public void setMarketMaxQuantity(String marketMaxQuantity) {
        this.market_max_quantity = marketMaxQuantity;
    }

    public String getMarketMaxQuantity() {
        return market_max_quantity;
    }

    public void setMarketMinQuantity(String marketMinQuantity) {
        this.market_min_quantity = marketMinQuantity;
    }

    public String getMarketMinQuantity() {
        return market_min_quantity;
    }

    public void setMarketQuantityStepSize(String marketQuantityStepSize) {
        this.market_quantity_step_size = marketQuantityStepSize;
    }

    public String getMarketQuantityStepSize() {
        return market_quantity_step_size;
    }

    public void setMaxNumOrders(int maxNumOrders) {
        this.max_num_orders = maxNumOrders;
    }

    public int getMaxNumOrders() {
        return max_num_orders;
    }

    public void setPriceUpLimit(String priceUpLimit) {
        this.price_up_limit = priceUpLimit;
    }

    public String getPriceUpLimit() {
        return price_up_limit;
    }

    public void setPriceDownLimit(String priceDownLimit) {
        this.price_down_limit = priceDownLimit;
    }

    public String getPriceDownLimit() {
        return price_down_limit;
    }

    /**
     * Underscore getters from here down return the same fields as the camel-case ones above,
     * including contract id, std coin and token, market id, delivery time, margin percents,
     * precisions, order lists, leverage and every price and quantity limit, so changing a field
     * affects both names.
     */
    public int getFuture_type() {
        return future_type;
    }

    public String getContract_id() {
        return contract_id;
    }

    public int getStd_coin() {
        return std_coin;
    }

    public int getStd_token() {
        return std_token;
    }

    public String getMarket_id() {
        return market_id;
    }

    public int getDelivered_at() {
        return delivered_at;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public String getMaintain_margin_percent() {
        return maintain_margin_percent;
    }

    public String getRequired_margin_percent() {
        return required_margin_percent;
    }

    public int getPrice_precision() {
        return price_precision;
    }

    public int getQuantity_precision() {
        return quantity_precision;
    }

    public int getSymbol_precision() {
        return symbol_precision;
    }

    public int getCurrency_precision() {
        return currency_precision;
    }

    public List<Integer> getOrder_type() {
        return order_type;
    }

    public List<Integer> getOrder_way() {
        return order_way;
    }

    public String getLeverage_max() {
        return leverage_max;
    }

    public int getLeverage_precision() {
        return leverage_precision;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getPrice_step_size() {
        return price_step_size;
    }

    public String getMax_quantity() {
        return max_quantity;
    }

    public String getMin_quantity() {
        return min_quantity;
    }

    public String getQuantity_step_size() {
        return quantity_step_size;
    }

    public String getMarket_max_quantity() {
        return market_max_quantity;
    }

    public String getMarket_min_quantity() {
        return market_min_quantity;
    }

    public String getMarket_quantity_step_size() {
        return market_quantity_step_size;
    }

    public int getMax_num_orders() {
        return max_num_orders;
    }

    public String getPrice_up_limit() {
        return price_up_limit;
    }

    public String getPrice_down_limit() {
        return price_down_limit;
    }

    public String getId() {
        return id;
    }

    public String getDecimal() {
        return decimal;
    }

    public String getCustom() {
        return custom;
    }

    public String getAmount_decimal() {
        return amount_decimal;
    }

    public String getMin_vol_limit() {
        return min_vol_limit;
    }

    public String getMax_vol_limit() {
        return max_vol_limit;
    }

    public List<Integer> getShift_type() {
        return shift_type;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Exposes match_price through camel-case accessors; 0 when absent.
     */
    public int getMatchPrice() {
        return match_price;
    }

    public void setMatchPrice(int matchPrice) {
        this.match_price = matchPrice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPreferences_title() {
        return preferences_title;
    }

    public void setPreferences_title(String preferences_title) {
        this.preferences_title = preferences_title;
    }

    public String getMin_amt_limit() {
        return min_amt_limit;
    }

    public void setMin_amt_limit(String min_amt_limit) {
        this.min_amt_limit = min_amt_limit;
    }

    public int getReduceOnly() {
        return reduce_only;
    }

    public void setReduceOnly(int reduceOnly) {
        this.reduce_only = reduceOnly;
    }

    public String getSymbolName() {
        return symbol_name;
    }

    public String getFutureTypeName() {
        return future_type_name;
    }

    public String getPublishTime() {
        return publish_time;
    }

    public String getPublishStatus() {
        return publish_status;
    }

    public String getConsult_market_id() {
        return consult_market_id;
    }

    public void setConsult_market_id(String consult_market_id) {
        this.consult_market_id = consult_market_id;
    }

    /**
     * Int code with only this getter; 0 when absent.
     */
    public int getRiskType() {
        return risk_type;
    }

    public String getFunding_fee() {
        return funding_fee;
    }

    public void setFunding_fee(String funding_fee) {
        this.funding_fee = funding_fee;
    }

    public String getFunding_cap() {
        return funding_cap;
    }

    public void setFunding_cap(String funding_cap) {
        this.funding_cap = funding_cap;
    }

    public String getFunding_floor() {
        return funding_floor;
    }

    public void setFunding_floor(String funding_floor) {
        this.funding_floor = funding_floor;
    }

    public String getFunding_interval() {
        return funding_interval;
    }

    public void setFunding_interval(String funding_interval) {
        this.funding_interval = funding_interval;
    }

    @Override
    public int compare(ContractSymbolDao firstContract, ContractSymbolDao secondContract) {
        return 0;
    }
}

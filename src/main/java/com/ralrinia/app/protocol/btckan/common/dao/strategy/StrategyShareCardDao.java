/*
 * Serializable data holder for a shared strategy card, with snake_case fields that carry the raw
 * values; the one `@SerializedName` shows the JSON keys are matched to field names by Gson. Nested
 * types hold the grouped parts: ParmEntity wraps the auto-invest settings, TitleEntity and
 * TypeNameEntity hold text per language, and CoinInfoEntity holds coin data. Most numbers are kept
 * as strings and passed on unchanged. Only a few accessors interpret values: getTime parses to
 * long, the is* methods compare type with fixed literals, and the profit flag is stored as "1" or
 * "0".
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 戦略シェアカードDaoクラス
 */
public class StrategyShareCardDao implements Serializable {
    /**
     * 戦略ステータス
     */
    private int status;
    /**
     * 戦略ID
     */
    private String id;
    /**
     * ユーザーID
     */
    private String user_id;
    /**
     * 戦略名
     */
    private String name;
    /**
     * 戦略タイプ名（多言語）
     */
    private TypeNameEntity type_name_dic;
    /**
     * ユーザーニック
     */
    private String user_name;
    /**
     * ユーザーアバター
     */
    private String user_avatar;
    /**
     * The class has no setter for this field; getUrl returns it unchanged.
     */
    private String url;
    /**
     * 注文数
     */
    private String order_num;
    /**
     * 時刻
     */
    private String time;
    /**
     * 戦略利益
     */
    private String strategy_profit;
    /**
     * 戦略利回り
     */
    private String strategy_profit_rate;
    /**
     * A String here, while AutoInvestEntity.sn is an int, so the two cannot be compared without
     * converting one.
     */
    private String sn;
    /**
     * コピー回数
     */
    private int copy;
    /**
     * 戦略方向
     */
    private String direction;
    /**
     * 戦略タイプ
     */
    private String type;
    /**
     * 戦略アイコン
     */
    private String icon;
    /**
     * 戦略タグ
     */
    private String tag;
    /**
     * 戦略タイトル
     */
    private TitleEntity title;
    /**
     * 通貨情報
     */
    private CoinInfoEntity coin_info;
    /**
     * 戦略パラメータ
     */
    private ParmEntity parm;
    /**
     * 戦略タイプ名
     */
    private List<String> type_name;
    /**
     * 7日間収益率
     */
    private String profit_rate_7;

    /**
     * 収益表示
     */
    private String is_show_profit;

    /**
     * Returns null when no parm object was filled in, so a caller going through
     * getParm().getAutoInvest() must check each step for null.
     */
    public ParmEntity getParm() {
        return parm;
    }

    /**
     * Per-language form of the type name; getTypeName returns the separate plain list of strings.
     */
    public TypeNameEntity getTypeNameDic(){
        return type_name_dic;
    }

    /**
     * 戦略ID
     *
     * @return string
     */
    public String getId() {
        return id;
    }

    /**
     * ユーザーID
     *
     * @return string
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * ユーザーニック
     *
     * @return string
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * ユーザーニックを設定
     *
     * @param user_name
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * 戦略タイプ
     *
     * @return string
     */
    public String getType() {
        return type;
    }

    /**
     * The literal is on the left, so a null type gives false instead of a NullPointerException;
     * the match is exact and case-sensitive.
     */
    public boolean isAutoInvest(){
        return "auto_invest".equals(type);
    }

    public boolean isBalanceGrid(){
        return "balance_grid".equals(type);
    }

    /**
     * The three type checks test different literals, so at most one of them is true for a given
     * type.
     */
    public boolean isFutureGrid(){
        return "future_grid".equals(type);
    }

    /**
     * 戦略タイプを設定
     *
     * @param type 戦略タイプ
     */
    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTypeName() {
        return type_name;
    }
    /**
     * Defaults to 0 when unset, and 0 is not among the StrategyStatus codes (-3 to -1 and 1 to 3).
     */
    public int getStatus() {
        return status;
    }

    /**
     * Profit figures are returned as the raw strings; no parsing or formatting is done here.
     */
    public String getStrategyProfit() {
        return strategy_profit;
    }

    public String getStrategyProfitRate() {
        return strategy_profit_rate;
    }

    public String getProfitRate7() {
        return profit_rate_7;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 通貨情報
     *
     * @return coinInfo
     */
    public CoinInfoEntity getCoinInfo() {
        return coin_info;
    }

    public void setCoinInfo(CoinInfoEntity coin_info) {
        this.coin_info = coin_info;
    }

    /**
     * Defaults to 0 when unset.
     */
    public int getCopy() {
        return copy;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    /**
     * 時刻（未設定の場合は0）
     *
     * @return the time
     */
    public long getTime() {
        // A null time gives 0. Otherwise Long.parseLong is used, so "12345" gives 12345L, while an
        // empty or non-numeric string throws NumberFormatException.
        return time == null ? 0 : Long.parseLong(time);
    }

    /**
     * 戦略方向
     *
     * @return direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 収益を表示するか
     *
     * @return is_show_profit が "1" の場合 true
     */
    public boolean isShowProfit() {
        // Only the exact string "1" counts as true; "0", null, "true" or " 1" all give false.
        return "1".equals(is_show_profit);
    }

    /**
     * 収益フラグ
     *
     * @return is_show_profit 
     */
    public String getIsShowProfit() {
        // Raw flag string, which can be null when unset, unlike isShowProfit, which folds null
        // into false.
        return is_show_profit;
    }

    /**
     * 収益フラグ
     *
     * @param open 
     */
    public void setIsShowProfit(boolean open) {
        // Writes "1" or "0", the same encoding isShowProfit reads, so setIsShowProfit(true)
        // followed by isShowProfit() returns true.
        this.is_show_profit = (open ? "1" : "0");
    }

    public String getUrl(){
        return url;
    }


    public String getSn() {
        return sn;
    }

    /**
     * 戦略名
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    public void setUserAvatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    /**
     * Order count as a string; the caller must parse it before doing arithmetic.
     */
    public String getOrderNum() {
        return order_num;
    }

    public TitleEntity getTitle() {
        return title;
    }

    /**
     * Holds only the auto_invest block; getAutoInvest returns null when that block was absent.
     */
    public static class ParmEntity implements Serializable {
        private AutoInvestEntity auto_invest;

        public AutoInvestEntity getAutoInvest() {
            return auto_invest;
        }
    }

    /**
     * Read-only settings with no setters. When a key is missing, the int fields default to 0 and
     * the String fields to null, so 0 cannot be told apart from an absent value.
     */
    public static class AutoInvestEntity implements Serializable {
        private String period;
        private int hour;
        private int ahr999;
        private int day;
        private String timezone;
        private int sn;
        private String per_amount;
        private String resolution;


        public String getPeriod() {
            return period;
        }

        public int getHour() {
            return hour;
        }

        public int getAhr999() {
            return ahr999;
        }

        public int getDay() {
            return day;
        }

        public String getTimezone() {
            return timezone;
        }

        public int getSn() {
            return sn;
        }

        public String getPer_amount() {
            return per_amount;
        }

        public String getResolution() {
            return resolution;
        }
    }


    public static class TitleEntity implements Serializable {
        String zh;
        String en;
        String zh_hant;


        public String getZh() {
            return zh;
        }

        public String getEn() {
            return en;
        }

        public String getZhHant() {
            return zh_hant;
        }
    }


    public static class TypeNameEntity implements Serializable {
        String zh;
        String en;
        /**
         * Maps the hyphenated key "zh-hant", which cannot be a Java identifier, onto zh_hant;
         * without this annotation the field would stay null.
         */
        @SerializedName("zh-hant")
        String zh_hant;
        String ru;
        String ja;


        public String getZh() {
            return zh;
        }

        public String getEn() {
            return en;
        }

        public String getZhHant() {
            return zh_hant;
        }

        public String getRu() {
            return ru;
        }

        public String getJa() {
            return ja;
        }
    }
    /**
     * 通貨情報
     */
    public static class CoinInfoEntity implements Serializable {

        private String id;
        private String symbol;
        private String currency;
        private String coin;
        private String token;
        private String std_coin;
        private String std_token;
        /**
         * Precision and limit values are strings, like the rest of this entity; callers parse them
         * as needed.
         */
        private String decimal;
        private String amount_decimal;
        private String min_vol_limit;
        private String max_vol_limit;
        private String trade_enable;
        private String category;
        private String update_time;
        private String status;
        private String market_id;
        /**
         * List fields are null when absent, not empty, so callers should check for null before
         * iterating.
         */
        private List<String> shift_type;
        private String custom;
        private String min_amt_limit;
        private List<String> categories;
        private List<String> tags;


        /**
         * The getters return the stored references themselves, so a list obtained from one is this
         * entity's own list, not a copy.
         */
        public String getId() {
            return id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCoin() {
            return coin;
        }

        public String getToken() {
            return token;
        }

        public String getStd_coin() {
            return std_coin;
        }

        public String getStd_token() {
            return std_token;
        }

        public String getDecimal() {
            return decimal;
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

        public String getTrade_enable() {
            return trade_enable;
        }

        public String getCategory() {
            return category;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getStatus() {
            return status;
        }

        public String getMarket_id() {
            return market_id;
        }

        public List<String> getShift_type() {
            return shift_type;
        }

        public String getCustom() {
            return custom;
        }

        public String getMin_amt_limit() {
            return min_amt_limit;
        }

        public List<String> getCategories() {
            return categories;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}

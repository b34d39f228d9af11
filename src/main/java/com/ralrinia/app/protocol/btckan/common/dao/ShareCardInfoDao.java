/*
 * Describes a share card as read-only nested data: a type string, extra publish and market
 * details, a title with subtitles and a tag, icons, an action, a list of labelled values and a
 * button. Titles and values are all TitleEntity pairs of two strings. An ActionEntity can hang off
 * the card itself or off any single value. No field is assigned anywhere in this file, so each
 * getter returns its field's default until the fields are filled from outside.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;

import java.io.Serializable;
import java.util.List;

public class ShareCardInfoDao implements Serializable {

    private String type;//显示样式
    private ExtraEntity extra;
    private TitleEntity title;
    private List<TitleEntity> sub_title;
    private String icon;
    private String sub_icon;
    private TitleEntity tag;
    private ActionEntity action;
    private List<ValuesEntity> values;
    private List<String> values_raw;
    private ValuesEntity button;

    public String getType() {
        return type;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public TitleEntity getTitle() {
        return title;
    }

    public List<TitleEntity> getSubTitle() {
        return sub_title;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubIcon() {
        return sub_icon;
    }

    public TitleEntity getTag() {
        return tag;
    }

    public ActionEntity getAction() {
        return action;
    }

    public List<ValuesEntity> getValues() {
        return values;
    }

    public ValuesEntity getButton() {
        return button;
    }

    /**
     * Extends StrategyShareCardDao with publish, symbol, currency, market and price details for
     * the card.
     */
    public static class ExtraEntity extends StrategyShareCardDao{
        private String publish_time;
        private String publish_status;
        private String symbol;
        private String currency;
        private String market_id;
        private MarketInfoDao.PriceBean price;
        /**
         * Plain int with no meaning assigned here. It reads as 0 when never set.
         */
        private int position_side;

        public String getPublishTime() {
            return publish_time;
        }

        public String getPublishStatus() {
            return publish_status;
        }

        /**
         * True only when publish_status is exactly the string "0". A null status or any other
         * value, such as "1", gives false.
         */
        public boolean isNewCoin() {
            return "0".equals(publish_status) ;
        }

        public MarketInfoDao.PriceBean getPrice(){
            return price;
        }

        public int getPositionSide(){
            return position_side;
        }
    }

    public static class TitleEntity implements Serializable {
        private String zh;
        private String en;

        public String getEn() {
            return en;
        }

        public String getZh() {
            return zh;
        }
    }

    /**
     * One labelled entry. Both its title and its value are TitleEntity pairs, and it has an
     * optional type and action of its own.
     */
    public static class ValuesEntity implements Serializable {
        private TitleEntity title;
        private TitleEntity value;
        private String type;
        private ActionEntity action;

        public TitleEntity getTitle() {
            return title;
        }

        public TitleEntity getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public ActionEntity getAction() {
            return action;
        }
    }

    /**
     * Action target carried as strings only. Nothing here checks that h5_url or param_id is
     * present for a given type.
     */
    public static class ActionEntity implements Serializable {
        private String type;
        private String param_id;
        private String h5_url;
        private String key;

        public String getType() {
            return type;
        }

        public String getParamId() {
            return param_id;
        }

        public String getH5Url() {
            return h5_url;
        }

        public String getKey() {
            return key;
        }
    }
}

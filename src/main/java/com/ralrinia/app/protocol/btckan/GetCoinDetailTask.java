/*
 * Fetches the detail record for one coin and hands it to a listener, and defines the objects the
 * response is read into. execute builds a Retrofit call from the shared BtckanClient's API and
 * passes it to BtckanClient.enqueue with the listener, the Context and a converter that returns
 * the parsed CoinDetailDao unchanged. CoinDetailDao has three parts: a CoinBean with the coin's
 * profile and its link list, a list of RecommendSiteBean entries, and a MinerData block of
 * table-like string lists. Each of these is a plain holder whose field names match the response
 * keys.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class GetCoinDetailTask {
    /**
     * coin goes to getCoinDetail exactly as given, with no trimming or null check here. execute
     * returns nothing, so the caller receives the result only through callback.
     */
    public static void execute(String coin, OnTaskFinishedListener<CoinDetailDao> callback,
                               Context context) {
        Call<CoinDetailDao> call = BtckanClient.getInstance().getApi().getCoinDetail(coin);
        // The converter's type arguments tie the call's body type to the listener's type. Both are
        // CoinDetailDao here, so convert passes the parsed object through untouched, null
        // included.
        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinDetailDao, CoinDetailDao>() {
            @Override
            public CoinDetailDao convert(CoinDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Inherits ResultDao's members alongside the three parts below. The fields are public and also
     * have getters and setters, so both routes read and write the same value.
     */
    public static class CoinDetailDao extends ResultDao {
        public CoinBean coin;
        public List<RecommendSiteBean> recommend_site;
        public MinerData minerData;

        public CoinBean getCoin() {
            return coin;
        }

        public void setCoin(CoinBean coin) {
            this.coin = coin;
        }

        public List<RecommendSiteBean> getRecommend_site() {
            return recommend_site;
        }

        public void setRecommend_site(List<RecommendSiteBean> recommend_site) {
            this.recommend_site = recommend_site;
        }

        public MinerData getMinerData() {
            return minerData;
        }

        public void setMinerData(MinerData minerData) {
            this.minerData = minerData;
        }

        /**
         * Values that look numeric, such as the supplies, cap, rank, volume and high_price, are
         * kept as Strings, so any caller that does arithmetic must parse them and handle null or
         * non-numeric text.
         */
        public static class CoinBean {

            private String available_supply;
            private String total_supply;
            private String max_supply;
            private String cap;
            private String rank;
            private String type;
            private String volume;
            private String ico_time;
            private String ico_dispatch;
            private String ico_cost;
            private String ico_amount;
            private String white_paper;
            private String proportion;
            /**
             * exchange_sites is the only primitive in this class, so it reads 0 rather than null
             * when the response omits it.
             */
            private int exchange_sites;
            private String base_algorithm;
            private String base_chain;
            private String high_price;
            private String market_id;
            private String introduce;
            private String web_site;
            /**
             * The list of links for the coin; it stays null if the key is missing, so check it
             * before iterating.
             */
            private List<LinkConfigBean> link_config;

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            /**
             * coin, hans_title and en_title are declared after their accessors, but they are
             * ordinary instance fields like the rest; Gson binds them by name, not by position.
             */
            private String coin;

            public String getHans_title() {
                return hans_title;
            }

            public void setHans_title(String hans_title) {
                this.hans_title = hans_title;
            }

            private String hans_title;

            public String getEn_title() {
                return en_title;
            }

            public void setEn_title(String en_title) {
                this.en_title = en_title;
            }

            private String en_title;

            public String getAvailable_supply() {
                return available_supply;
            }

            public void setAvailable_supply(String available_supply) {
                this.available_supply = available_supply;
            }

            public String getTotal_supply() {
                return total_supply;
            }

            public void setTotal_supply(String total_supply) {
                this.total_supply = total_supply;
            }

            public String getMax_supply() {
                return max_supply;
            }

            public void setMax_supply(String max_supply) {
                this.max_supply = max_supply;
            }

            public String getCap() {
                return cap;
            }

            public void setCap(String cap) {
                this.cap = cap;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public String getIco_time() {
                return ico_time;
            }

            public void setIco_time(String ico_time) {
                this.ico_time = ico_time;
            }

            public String getIco_dispatch() {
                return ico_dispatch;
            }

            public void setIco_dispatch(String ico_dispatch) {
                this.ico_dispatch = ico_dispatch;
            }

            public String getIco_cost() {
                return ico_cost;
            }

            public void setIco_cost(String ico_cost) {
                this.ico_cost = ico_cost;
            }

            public String getIco_amount() {
                return ico_amount;
            }

            public void setIco_amount(String ico_amount) {
                this.ico_amount = ico_amount;
            }

            public String getWhite_paper() {
                return white_paper;
            }

            public void setWhite_paper(String white_paper) {
                this.white_paper = white_paper;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            public int getExchange_sites() {
                return exchange_sites;
            }

            public void setExchange_sites(int exchange_sites) {
                this.exchange_sites = exchange_sites;
            }

            public String getBase_algorithm() {
                return base_algorithm;
            }

            public void setBase_algorithm(String base_algorithm) {
                this.base_algorithm = base_algorithm;
            }

            public String getBase_chain() {
                return base_chain;
            }

            public void setBase_chain(String base_chain) {
                this.base_chain = base_chain;
            }

            public String getHigh_price() {
                return high_price;
            }

            public void setHigh_price(String high_price) {
                this.high_price = high_price;
            }

            public String getMarket_id() {
                return market_id;
            }

            public void setMarket_id(String market_id) {
                this.market_id = market_id;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getWeb_site() {
                return web_site;
            }

            public void setWeb_site(String web_site) {
                this.web_site = web_site;
            }

            public List<LinkConfigBean> getLink_config() {
                return link_config;
            }

            public void setLink_config(List<LinkConfigBean> link_config) {
                this.link_config = link_config;
            }

            /**
             * One link entry made of an image string, a url and a display name, all kept as
             * received.
             */
            public static class LinkConfigBean {

                private String img;
                private String url;
                private String name;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * A recommended site with paired hans_ and en_ variants of its title and locale, plus the
         * url, currency and coin it refers to.
         */
        public static class RecommendSiteBean {
            private String hans_title;
            private String en_title;
            private String url;
            private String hans_locale;
            private String en_locale;
            private String currency;
            private String coin;
            /**
             * vol is a double, so a missing key yields 0.0 and cannot be told apart from a real
             * zero.
             */
            private double vol;

            public String getHans_title() {
                return hans_title;
            }

            public void setHans_title(String hans_title) {
                this.hans_title = hans_title;
            }

            public String getEn_title() {
                return en_title;
            }

            public void setEn_title(String en_title) {
                this.en_title = en_title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getHans_locale() {
                return hans_locale;
            }

            public void setHans_locale(String hans_locale) {
                this.hans_locale = hans_locale;
            }

            public String getEn_locale() {
                return en_locale;
            }

            public void setEn_locale(String en_locale) {
                this.en_locale = en_locale;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public double getVol() {
                return vol;
            }

            public void setVol(double vol) {
                this.vol = vol;
            }
        }

        /**
         * Miner figures kept as nested string lists: each outer element is a row and each inner
         * list holds that row's cells, so callers index and parse the cells themselves.
         */
        public static class MinerData {
            /**
             * The JSON key is the Java reserved word abstract, so this annotation binds it to
             * abstractX; without the annotation the field would stay null.
             */
            @SerializedName("abstract")
            private List<List<String>> abstractX;

            public List<List<String>> getHashRate() {
                return hashRate;
            }

            public void setHashRate(List<List<String>> hashRate) {
                this.hashRate = hashRate;
            }

            public List<List<String>> getAbstractX() {
                return abstractX;
            }

            public void setAbstractX(List<List<String>> abstractX) {
                this.abstractX = abstractX;
            }

            /**
             * hashRate has the same row-of-string-cells shape as abstractX, and it is the field
             * behind getHashRate and setHashRate above.
             */
            private List<List<String>> hashRate;

            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            /**
             * A single url string that comes with the miner block.
             */
            private String detail_url;

        }
    }
}

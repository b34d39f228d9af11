/*
 * Fetches a DT42Base summary with no request arguments and hands the parsed DT42BaseDao to the
 * listener unchanged. The DAO mirrors the response JSON: Gson fills its private fields by name,
 * and the getters and setters expose them without conversion.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class DT42BaseTask {
    public static void execute(OnTaskFinishedListener<DT42BaseDao> listener, Context activity) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDT42Base(), listener,
                activity, new DaoConverter<DT42BaseDao, DT42BaseDao>() {
                    @Override
                    public DT42BaseDao convert(DT42BaseDao object) throws Exception {

                        return object;
                    }
                });
    }

    /**
     * Field names must match the response keys exactly, since Gson maps by field name. A missing
     * key leaves an int or float at 0 and a String at null.
     */
    public static class DT42BaseDao extends ResultDao {
        private int award, award_min_person;
        private int total, payed, remaining;
        private float total_cny, payed_cny;
        private String share_url, share_image, share_content, share_title,
        detail, share_link_url, award_text;

        public int getAward_min_person() {
            return award_min_person;
        }

        public String getAward_text() {
            return award_text;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Only total, total_cny, payed and payed_cny have setters, so these four are the only
         * fields callers can change after parsing.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public float getTotal_cny() {
            return total_cny;
        }

        public void setTotal_cny(float total_cny) {
            this.total_cny = total_cny;
        }

        public int getPayed() {
            return payed;
        }

        public void setPayed(int payed) {
            this.payed = payed;
        }

        public float getPayed_cny() {
            return payed_cny;
        }

        public void setPayed_cny(float payed_cny) {
            this.payed_cny = payed_cny;
        }

        public String getDetail() {
            return detail;
        }

        public int getRemaining() {
            return remaining;
        }

        public int getAward() {
            return award;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_image() {
            return share_image;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_link_url() {
            return share_link_url;
        }
    }
}

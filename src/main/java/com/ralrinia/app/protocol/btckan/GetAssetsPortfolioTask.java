/*
 * Fetches the asset portfolio: a rate plus a list of AssetsPortfolioBean groups. Each group has a
 * type, a total balance, its assets and nested sub-groups of the same class. The response goes to
 * the listener unchanged through an identity converter. The only logic is getSubIcon, which picks
 * the icon variant for the current app theme.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class GetAssetsPortfolioTask {


    public static void execute(final OnTaskFinishedListener<AssetsPortfolioDao> doOnFinished, Context context) {
        Call<AssetsPortfolioDao> call = BtckanClient.getInstance().getApi().getAssetsPortfolio();
        BtckanClient.enqueue(call, doOnFinished, context,
                new DaoConverter<AssetsPortfolioDao, AssetsPortfolioDao>() {
                    @Override
                    public AssetsPortfolioDao convert(AssetsPortfolioDao src) throws Exception {
                        return src;
                    }
                });
    }

    public static class AssetsPortfolioDao extends ResultDao {

        private AssetsRate rate;
        private List<AssetsPortfolioBean> items;

        public AssetsRate getRate() {
            return rate;
        }

        public List<AssetsPortfolioBean> getList() {
            return items;
        }
    }

    public static class AssetsPortfolioBean {
        private String type;
        private String totalBalance;

        private List<AssetsBean> assets;

        /**
         * Uses the same class as the parent, so groups can nest to any depth, and walking them
         * means recursing through getSub.
         */
        private List<AssetsPortfolioBean> sub;

        @SerializedName("sub_key")
        private String subKey;
        @SerializedName("sub_icon")
        private String subIcon;
        @SerializedName("sub_icon_dark")
        private String subIconDark;
        @SerializedName("sub_name")
        private String subName;

        public String getType() {
            return type;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public List<AssetsPortfolioBean> getSub() {
            return sub;
        }

        public String getSubKey() {
            return subKey;
        }

        /**
         * Checks the theme on every call, so switching themes changes the returned icon without
         * fetching again. subIconDark has no getter of its own and is reachable only through this
         * method.
         */
        public String getSubIcon() {
            return Misc.isAppThemeDark() ? subIconDark : subIcon;
        }

        public String getSubName() {
            return subName;
        }
    }
}

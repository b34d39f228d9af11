/*
 * Abstract base for asset-list fragments that keeps the shared asset state (rate, asset totals,
 * display currency, bean list, search key, hide-small flag) and offers list transforms over it.
 * onCreateView picks the display currency. filterCoinWithTop orders a list with pinned coins
 * first. getSearchKeyCoin and getHideSmallAndSearchCoin narrow a list by symbol and, optionally,
 * by value. setTop sends a pin or unpin request to the server.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetWalletTopCoinTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AssetsBaseFragment extends BaseLazyLoadFragment {

    protected View rootView;
    protected boolean isPageLoading;
    protected AssetsRate mAssetRate;
    protected Assets mAssets;
    protected String mCurrency;
    /**
     * Starts as the immutable empty list, so subclasses can iterate it before data arrives but
     * must assign a new list rather than add to it.
     */
    protected List<AssetsBean> mAssetsBeanList = Collections.emptyList();
    protected String mSearchKey = "";
    protected int mWalletType;
    protected boolean mIsHideSmall;
    public static final String WALLET_TYPE = "wallet_type";
    public static final String ASSETS_TYPE = "assets_type";
    public static final int MSG_UPDATE_LIST = 1000;
    protected String mAssetsType;
    protected BKHandler mBKHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Only a CNY preference gives "CNY"; every other preferred currency falls back to "USD".
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency = "CNY";
        } else {
            mCurrency = "USD";
        }
        return rootView;
    }

    /**
     * A null or empty input is returned as the same instance. Otherwise the result is a new list:
     * top coins first, in their input order, then all other beans sorted. Beans with a null coin
     * count as non-top.
     */
    protected List<AssetsBean> filterCoinWithTop(List<AssetsBean> list){
        if(list == null || list.size() == 0){
            return list;
        }
        List<AssetsBean> listTop = new ArrayList<>();
        List<AssetsBean> listNormal = new ArrayList<>();
        for(AssetsBean bean:list){
            if(bean.getCoin() != null && bean.getCoin().isTop()){
                listTop.add(bean);
            } else {
                listNormal.add(bean);
            }
        }
        // Sorts descending by getSortAmountPosition, so values 5.0, 12.0 and 3.0 come out as 12.0,
        // 5.0, 3.0. Only on equal values are the abbreviations and then the initials compared,
        // with initials in ascending string order.
        Collections.sort(listNormal, new Comparator<AssetsBean>() {
            @Override
            public int compare(AssetsBean o1, AssetsBean o2) {
                if (o1 == null || o2 == null) return 0;
                double value1 = o1.getSortAmountPosition();
                double value2 = o2.getSortAmountPosition();
                if (value1 > value2) {
                    return -1;
                } else if (value1 < value2) {
                    return 1;
                } else {
                    o1.checkInit();
                    o2.checkInit();
                    if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                        return 0;
                    } else {
                        // A missing initial goes after the others; two missing ones compare equal
                        // and the stable sort keeps their input order.
                        if(!Misc.isEmptyOrNull(o1.getInitial())&&!Misc.isEmptyOrNull(o2.getInitial())){
                            return o1.getInitial().compareTo(o2.getInitial());
                        }
                        if(Misc.isEmptyOrNull(o1.getInitial())!=Misc.isEmptyOrNull(o2.getInitial())){
                            return Misc.isEmptyOrNull(o1.getInitial()) ? 1 : -1;
                        }
                    }
                    return 0;
                }
            }});
        listTop.addAll(listNormal);
        return listTop;
    }

    /**
     * An empty or null key returns the input list itself, not a copy. Otherwise a bean is kept
     * when its lower-cased, trimmed symbol contains the lower-cased, trimmed key, so " BT" keeps
     * both "BTC" and "WBTC". Beans without a coin are dropped.
     */
    protected List<AssetsBean> getSearchKeyCoin(List<AssetsBean> originals, String key) {
        if (Misc.isEmptyOrNull(key)) {
            return originals;
        } else {
            List<AssetsBean> display = new ArrayList<>();
            String newKey = key.toLowerCase().trim();
            for (AssetsBean assetsBean : originals) {
                if (assetsBean.getCoin() != null && assetsBean.getCoin().getSymbol().toLowerCase().trim().contains(newKey)) {
                    display.add(assetsBean);
                }
            }
            return display;
        }
    }

    /**
     * Iterates while holding the fragment's monitor, so reads of mIsHideSmall, mAssets and
     * mAssetRate do not interleave with other code that locks the same object. With hide-small
     * off, an empty key keeps every bean that has a coin, because any string contains "".
     */
    protected List<AssetsBean> getHideSmallAndSearchCoin(List<AssetsBean> originals, String key) {
        List<AssetsBean> display = new ArrayList<>();
        String newKey = key.toLowerCase().trim();
        synchronized (this) {
            for (AssetsBean assetsBean : originals) {
                if (mIsHideSmall) {
                    // In hide-small mode nothing is shown while mAssets or mAssetRate is null, not
                    // even top coins. Once both are set, top coins always pass. Any other coin
                    // passes only if ConvertUtils.mul of its total balance, price and rate reaches
                    // the petty threshold.
                    if (mAssets != null && mAssetRate != null && assetsBean.getBalance() != null && assetsBean.getCoin() != null &&
                            (assetsBean.getCoin().isTop() ||
                                    ( ConvertUtils.mul(assetsBean.getBalance().getTotalBalanceDouble(), assetsBean.getPriceDouble(), mAssetRate.getRateFormCurrency()) >= mAssets.getPettyThresholdDouble()))) {
                        if (Misc.isEmptyOrNull(newKey) || assetsBean.getCoin().getSymbol().toLowerCase().trim().contains(newKey)) {
                            display.add(assetsBean);
                        }
                    }
                } else {
                    if (assetsBean.getCoin() != null && assetsBean.getCoin().getSymbol().toLowerCase().trim().contains(newKey)) {
                        display.add(assetsBean);
                    }
                }
            }
        }
        return display;
    }

    /**
     * Sends the coin and token with "1" to pin or "0" to unpin. The local list is not reordered
     * here. Failures are silent, and the success toast appears only if the fragment is still
     * attached when the callback runs.
     */
    public void setTop(AssetsBean assetsBean , boolean isTop) {
        SetWalletTopCoinTask.execute(assetsBean.getCoin().getCoin(), assetsBean.getCoin().getToken(), isTop ? "1" : "0", new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String statusMessage, ResultDao resultDao) {
                if(isAdded()){
                    if(!Result.isFail(statusCode)){
                        Misc.showToast(getActivity(), R.string.public_success, Toast.LENGTH_SHORT);
                    }
                }
            }
        },null);
    }
}

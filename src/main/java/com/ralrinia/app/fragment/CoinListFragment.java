/*
 * Shows a list of CoinDao items with case-insensitive name search and an empty-state view.
 * newInstance packs the type, cache flag and list into arguments, which onAttach reads back.
 * onCreateView reuses the inflated view unless the theme or the context has changed, then calls
 * init. init builds a fresh adapter, sorts originalList by balance and sends MSG_UPDATE_LIST;
 * handleMessage then fills the adapter. An adapter data observer switches between the list and the
 * empty view after each update. setSearchResult filters originalList by name, item clicks go to
 * the OnCoinClickListener if one is set, and onDestroy clears pending handler messages.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SelectCoinAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinListFragment extends BaseFragment implements IHandlerable {

    private View rootView;
    private String type;
    /**
     * Read from the "cache" argument and passed unchanged to every adapter update.
     */
    private boolean mUseCache = false;
    private RecyclerViewWithContextMenu tradingPair;
    private LinearLayoutManager tradingPairLinearLayoutManager;
    public SelectCoinAdapter mSelectCoinAdapter;
    static final int MSG_UPDATE_LIST = 1000;
    private BKHandler mBKHandler;
    /**
     * The full unfiltered list: onAttach replaces it with the argument list, which is null when
     * that key is absent, init sorts it in place, and every search filters against it.
     */
    private List<CoinDao> originalList = new ArrayList();
    /**
     * The last search key; showEmpty uses it to choose between the no-search-result and no-record
     * images.
     */
    private String key;
    private TribeEmptyView empty;
    private OnCoinClickListener onCoinClickListener;

    public interface OnCoinClickListener {
        void onCoinClick(CoinDao coinDao);
    }

    /**
     * The bundle keys "cache", "type" and "originalList" must match those read in onAttach; taking
     * an ArrayList allows putSerializable.
     */
    public static CoinListFragment newInstance(String type, ArrayList<CoinDao> list, boolean isUseCache) {
        CoinListFragment fragment = new CoinListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cache", isUseCache);
        bundle.putString("type", type);
        bundle.putSerializable("originalList", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * While the listener is null, item clicks are ignored.
     */
    public void setOnCoinClickListener(OnCoinClickListener onCoinClickListener) {
        this.onCoinClickListener = onCoinClickListener;
    }


    @Override
    protected String markTrackerValue() {
        return "CoinListFragment";
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-inflates when no view is cached, when the tag (the theme at inflation) differs from
        // the current theme, or when the view belongs to another context; after a theme change,
        // for example, the view is rebuilt and tagged with the new theme.
        if (rootView == null
                || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_coin_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        // A new handler, view lookups and a new adapter (through init) are created on every call,
        // including when the cached view is reused.
        mBKHandler = new BKHandler(this);
        tradingPair = rootView.findViewById(R.id.trading_pair);
        empty = rootView.findViewById(R.id.empty);
        init();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When there are no arguments, the defaults stay: an empty list, a null type and caching
        // off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            mUseCache = bundle.getBoolean("cache");
            originalList = (List<CoinDao>) bundle.getSerializable("originalList");
        }
    }

    public void init() {
        ((DefaultItemAnimator) tradingPair.getItemAnimator()).setSupportsChangeAnimations(false);
        mSelectCoinAdapter = new SelectCoinAdapter(getActivity());
        // Only onChanged is overridden, so the visibility switch reacts to full data-set change
        // notifications; a null or empty adapter list shows the empty view.
        mSelectCoinAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mSelectCoinAdapter.getList() != null && mSelectCoinAdapter.getList().size() != 0) {
                    tradingPair.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    showEmpty();
                    tradingPair.setVisibility(View.GONE);
                }
            }
        });
        tradingPairLinearLayoutManager = new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        tradingPair.setAdapter(mSelectCoinAdapter);
        // The list starts visible; the observer corrects this after the first update if the list
        // turns out to be empty.
        tradingPair.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // Sorting before the message is sent means the first update handled by handleMessage shows
        // the sorted order.
        originalList = mCoinSortWithTop(originalList);
        mBKHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        mSelectCoinAdapter.setOnItemClickListener(new SelectCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CoinDao coinDao) {
                if(onCoinClickListener != null){
                    onCoinClickListener.onCoinClick(coinDao);
                }
            }
        });
    }


    /**
     * A non-empty key shows the no-search-result image; otherwise the no-record image is shown
     * with the no-data text.
     */
    public void showEmpty() {
        tradingPair.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        if (!Misc.isEmptyOrNull(key)) {
            empty.setImageType(TribeEmptyView.NO_SEARCH_RESULT);
        } else {
            empty.setImageType(TribeEmptyView.NO_RECORD);
            empty.setText(getResources().getString(R.string.nodata));
        }
    }


    /**
     * A null or empty key restores the full list; otherwise each name is matched as a
     * case-insensitive substring, so "bt" matches "BTC", and the order of originalList is kept. A
     * null originalList yields an empty result.
     */
    public void setSearchResult(String key) {
        this.key = key;
        if (Misc.isEmptyOrNull(key)) {
            mSelectCoinAdapter.update(originalList, mUseCache);
        } else {
            List<CoinDao> tempList = new ArrayList<>();
            if (originalList != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    CoinDao coinDao = originalList.get(i);
                    if (coinDao.getName().toUpperCase().contains(key.toUpperCase())) {
                        tempList.add(coinDao);
                    }
                }
            }
            mSelectCoinAdapter.update(tempList, mUseCache);
        }
    }

    /**
     * Returns the same list object after sorting it in place; a null or empty list is returned
     * unchanged.
     */
    public List<CoinDao> mCoinSortWithTop(List<CoinDao> list) {
        if (list != null && list.size() != 0) {
            // Sorts in place by balance, highest first. For equal balances the initial decides,
            // ascending. Example: balances 5.0 and 2.0 give 5.0 first; two 0.0 balances with
            // initials "B" and "A" give "A" first. Equal abbreviations or a null item count as
            // equal; an empty initial goes after the others.
            Collections.sort(list, (CoinDao o1, CoinDao o2) -> {
                if (o1 != null && o2 != null) {
                    double d1 = o1.getBalance();
                    double d2 = o2.getBalance();
                    if (d1 > d2) {
                        return -1;
                    } else if (d1 < d2) {
                        return 1;
                    } else {
                        // checkInit is called only when balances tie, just before the abbreviation
                        // and initial are read.
                        o1.checkInit();
                        o2.checkInit();
                        if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                            return 0;
                        } else {
                            if (!Misc.isEmptyOrNull(o1.getInitial()) && !Misc.isEmptyOrNull(o2.getInitial())) {
                                return o1.getInitial().compareTo(o2.getInitial());
                            }
                            // When exactly one initial is empty, that item goes last; when both
                            // are empty, control falls through to return 0.
                            if (Misc.isEmptyOrNull(o1.getInitial()) != Misc.isEmptyOrNull(o2.getInitial())) {
                                return Misc.isEmptyOrNull(o1.getInitial()) ? 1 : -1;
                            }
                        }
                    }
                }
                return 0;
            });
        }
        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == MSG_UPDATE_LIST) {
            mSelectCoinAdapter.update(originalList, mUseCache);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a still-pending MSG_UPDATE_LIST so the adapter is not updated after the fragment
        // is destroyed.
        mBKHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

}

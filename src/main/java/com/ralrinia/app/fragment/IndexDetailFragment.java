/*
 * Shows the detail page of one index: its title comes from the local market pair config and its
 * info from GetIndexInfoTask, bound into the layout as a data-binding variable. Arguments are read
 * during the first view creation, and bottomInside hides the extra content section. Presenter is
 * bound into the layout and opens website and document links in an external browser.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrinia.app.databinding.IndexDetailLayoutBinding;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetIndexInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

public class IndexDetailFragment extends BaseFragment implements IRefreshable {
    private IndexDetailLayoutBinding binding;
    private String id;
    private static final String ID = "id";
    private static final String BOTTOM_INSIDE = "bottom_inside";
    /**
     * When true, the extra content section is hidden.
     */
    private boolean isBottomInside;
    /**
     * Cached so the view, bindings and the single info request happen only once per instance.
     */
    private View rootView;

    public static IndexDetailFragment newInstance(String id,boolean bottomInside) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putBoolean(BOTTOM_INSIDE,bottomInside);
        IndexDetailFragment fragment = new IndexDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            binding = IndexDetailLayoutBinding.inflate(inflater);
            // binding variable id of the presenter
            binding.setVariable(21, new Presenter());
            rootView = binding.getRoot();
            // Without arguments id stays null, so the config lookup and info request run with a
            // null id.
            if (getArguments() != null){
                id = getArguments().getString(ID);
                isBottomInside = getArguments().getBoolean(BOTTOM_INSIDE);
            }
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(id);
            if (marketPairConfig!=null){
                // Underscores in the symbol become spaces, so "BTC_USD" is shown as "BTC USD".
                binding.title.setText(marketPairConfig.getSymbol().replace("_"," "));
            }
            if (isBottomInside){
                binding.extraContent.setVisibility(View.GONE);
            }
            getIndexInfo();
        }
        return rootView;
    }

    public void getIndexInfo() {
        GetIndexInfoTask.execute(id, new OnTaskFinishedListener<GetIndexInfoTask.IndexInfoDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetIndexInfoTask.IndexInfoDao indexInfoDao) {
                // Any failure code, or success with no data, shows the returned message as a toast
                // and keeps the previous binding.
                if (Result.isSuccess(code) && indexInfoDao != null){
                    // binding variable id of the index info data
                    binding.setVariable(13,indexInfoDao);
                }else {
                    Misc.showToast(getActivity(),message);
                }
            }
        },null);
    }

    @Override
    public void refresh() {
        getIndexInfo();
    }

    @Override
    protected String markTrackerValue() {
        return "IndexDetailFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Its methods are called from the layout; a null link is ignored instead of opening a browser.
     */
    public class Presenter{
        public void goToOfficialWebsite(String website){
            if (website == null)return;
            Misc.startExternalBrowser(getActivity(),website);
        }

        public void pdf(String url){
            if (url == null) return;
            Misc.startExternalBrowser(getActivity(),url);
        }
    }
}

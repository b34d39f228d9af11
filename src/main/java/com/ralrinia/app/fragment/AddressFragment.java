/*
 * Shows token holder statistics as a list of label and value rows filled with fixed values, and
 * sets up a second, address list with a new adapter. A Presenter object bound into the layout
 * opens given URLs in an external browser. The binding and root view are created once per fragment
 * instance, but both lists get new adapters on every onCreateView call.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.adapter.AddressRanklistAdapter;
import com.ralrinia.app.adapter.AddresslistAdapter;
import com.ralrinia.app.databinding.AddressLayoutBinding;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class AddressFragment extends BaseFragment implements IRefreshable{
    /**
     * Argument key under which newInstance stores the id.
     */
    private static final String ID = "id";
    private AddressLayoutBinding binding;
    private View rootView;
    private String id ;
    public class Presenter {
        /**
         * A null URL is ignored; any other URL is handed to the external browser.
         */
        public void goToOfficialWebsite(String url){
            if(url == null){
                return;
            }
            Misc.startExternalBrowser(getActivity(),url);
        }
        /**
         * Same behaviour as goToOfficialWebsite, for a document link.
         */
        public void pdf(String url){
            if(url == null){
                return;
            }
            Misc.startExternalBrowser(getActivity(),url);
        }
    }
    public static AddressFragment newInstance(String id){
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID,id);
        fragment.setArguments(bundle);
        return  fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call, reading the id argument at that time.
        if(rootView == null){
            binding = AddressLayoutBinding.inflate(inflater);
            // binding variable id of the presenter
            binding.setVariable(21,new Presenter());
            rootView = binding.getRoot();
            if(getArguments()!=null){
                id = getArguments().getString(ID);
            }
        }
        // Runs on every call, even with a reused view, so the rank rows are rebuilt each time.
        binding.rankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        AddressRanklistAdapter adapter = new AddressRanklistAdapter(getActivity());
        binding.rankList.setAdapter(adapter);

        // Each row pairs a label with a fixed display string; the list order is the order shown.
        List<AddressRanklistAdapter.AddressRank> ranks = new ArrayList<>();
        AddressRanklistAdapter.AddressRank rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("持币地址数");
        rank.setData("642133442");
        ranks.add(rank);

        rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("前10名持币");
        rank.setData("12.09%");
        ranks.add(rank);

        rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("前20名持币");
        rank.setData("17.32%");
        ranks.add(rank);

        rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("前50名持币");
        rank.setData("25.41%");
        ranks.add(rank);

        rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("前100名持币");
        rank.setData("32.89%");
        ranks.add(rank);

        rank = new AddressRanklistAdapter.AddressRank();
        rank.setName("更新时间");
        rank.setData("05/20  10:40");
        ranks.add(rank);
        // Hands the six rows to the adapter in one call.
        adapter.refresh(ranks);

        binding.addressList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The address list gets an adapter but no data here.
        AddresslistAdapter adapter1 = new AddresslistAdapter(getActivity());
        binding.addressList.setAdapter(adapter1);
        return rootView;
    }

    @Override
    protected String markTrackerValue() {
        return "AddressFragment";
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}

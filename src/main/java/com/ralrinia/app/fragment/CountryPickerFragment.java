/*
 * A DialogFragment that lets the user pick a country, narrowed by a live search box. When its view
 * is created it reads the request code from the arguments and builds the country list once from a
 * JSON object mapping codes to names. That step drops entries that have no dial code or are banned
 * for the request code, sorts the rest by name and copies them into selectedCountriesList for the
 * adapter. Search clears and refills that same list from allCountriesList, so the adapter's rows
 * and the click handler's positions refer to the same filtered list. Clicks report the name and
 * code to the listener set through setListener.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CountryListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CountryPickerFragment extends DialogFragment implements Comparator<Country> {

    /**
     * Parsed and sorted once; null means nothing has been loaded yet.
     */
    private List<Country> allCountriesList;
    /**
     * Filtered rows. search clears and refills this same list and then notifies the adapter it was
     * given to.
     */
    private List<Country> selectedCountriesList;
    private CountryPickerListener listener = null;

    private SearchView searchEditText;
    private ListView countryListView;
    private CountryListAdapter adapter;
    /**
     * Taken from the "code" argument and left at 0 when there are no arguments.
     */
    private int requestCode;

    private TribeEmptyView mEmptyView;

    /**
     * The code alters filtering. CODE_SELECT_REGISTER_COUNTRY drops countries on the ban-register list and CODE_SELECT_KYC_COUNTRY drops those
     * on the ban-KYC list. With CODE_SELECT_KYC_COUNTRY, search also matches names only.
     */
    public static CountryPickerFragment getInstance(int code) {
        CountryPickerFragment f = new CountryPickerFragment();
        Bundle b = new Bundle();
        b.putInt("code", code);
        f.setArguments(b);
        return f;
    }

    /**
     * Without a listener, row clicks are only tracked.
     */
    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public ListView getCountryListView() {
        return countryListView;
    }


    /**
     * Builds an English locale with the country code as its region and asks Currency for a
     * matching instance; any exception yields null.
     */
    public static Currency getCurrencyCode(String countryCode) {
        try {
            return Currency.getInstance(new Locale("en", countryCode));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads all countries as a JSON object and parses them, skipping countries
     * without a dial code and those banned for the current request code
     */
    private void getAllCountries() {
        try {
            // The guard makes parsing happen once per fragment instance, and later onCreateView
            // calls reuse both lists.
            if (allCountriesList == null) {
                allCountriesList = new ArrayList();
                String allCountriesString = Misc.readFileAsString(getActivity());
                Log.d("countrypicker", "country: " + allCountriesString);
                JSONObject obj = new JSONObject(allCountriesString);
                Iterator<?> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Country country = new Country();
                    country.setCode(key);
                    country.setName(obj.getString(key));
                    // A country is kept when its dial code is non-empty, it is not on the register
                    // ban list in register mode, and it is not on the KYC ban list in KYC mode. A
                    // null ban list bans nothing.
                    if (!Misc.isEmptyOrNull(Country.getDialCode(country.getCode())) &&
                            !(CountrySelectActivity.CODE_SELECT_REGISTER_COUNTRY == requestCode && null != Config.getInstance().getBanRegisterNationality() && Config.getInstance().getBanRegisterNationality().contains(key)) &&
                            !(CountrySelectActivity.CODE_SELECT_KYC_COUNTRY == requestCode && null != Config.getInstance().getBanKycNationality() && Config.getInstance().getBanKycNationality().contains(key))) {
                        allCountriesList.add(country);
                    }
                }
                Collections.sort(allCountriesList, this);
                selectedCountriesList = new ArrayList<>();
                selectedCountriesList.addAll(allCountriesList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_picker, null);
        // requestCode must be set before getAllCountries, because filtering depends on it.
        if (getArguments() != null) {
            requestCode = getArguments().getInt("code");
        }
        getAllCountries();

        searchEditText = (SearchView) view.findViewById(R.id.country_picker_search);
        countryListView = (ListView) view.findViewById(R.id.country_picker_listview);
        mEmptyView = view.findViewById(R.id.empty_result);

        adapter = new CountryListAdapter(getActivity(), selectedCountriesList, requestCode);
        countryListView.setAdapter(adapter);

        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                if (listener != null) {
                    // The position indexes the filtered list, which matches the rows shown after a
                    // search.
                    Country country = selectedCountriesList.get(position);
                    listener.onSelectCountry(country.getName(), country.getCode());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
            }
        });

        searchEditText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                search(s);
                return false;
            }
        });

        return view;
    }

    @SuppressLint("DefaultLocale")
    private void search(String text) {
        selectedCountriesList.clear();
        for (Country country : allCountriesList) {
            if (CountrySelectActivity.CODE_SELECT_KYC_COUNTRY == requestCode) {
                if (country.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase())) {
                    selectedCountriesList.add(country);
                }
            } else {
                if (country.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase()) ||
                        ("+" + Country.getDialCode(country.getCode())).contains(text.toLowerCase())) {
                    selectedCountriesList.add(country);
                }
            }
        }
        // When the adapter reports no rows, the empty view replaces the list.
        showEmptyView(adapter.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
        mEmptyView.setText(R.string.public_error_search_keywords);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView(boolean show, int type) {
        if (mEmptyView == null || countryListView == null) {
            return;
        }
        if (show) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            countryListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            countryListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int compare(Country obj1, Country obj2) {
        // Orders names with a Chinese-locale collator. When the collator ranks two names equal,
        // String.compareTo decides, so names that differ only in ways the collator ignores still
        // get a fixed order.
        Collator myCollator = Collator.getInstance(Locale.CHINA);
        if (myCollator.compare(obj1.getName(), obj2.getName()) > 0)
            return 1;
        else if (myCollator.compare(obj1.getName(), obj2.getName()) < 0)
            return -1;
        return obj1.getName().compareTo(obj2.getName());

    }

    /**
     * This and the following lifecycle overrides call super first and then pass the event to the
     * analytics fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Receives the chosen country's display name and its code.
     */
    public interface CountryPickerListener {
        void onSelectCountry(String name, String code);
    }

}

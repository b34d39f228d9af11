/*
 * Lets the user pick a country from CountryListFragment and returns it to whoever started the
 * screen. The listener built in onCreate puts the chosen name under "name" and the code under
 * "code", sets RESULT_OK and finishes. The fragment is added only on first creation, while a
 * recreated activity reattaches the listener to the fragment restored in the container.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.fragment.CountryListFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class CountrySelectActivity extends BaseActivity {

    public static final int REQUEST_COUNTRY = 300;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CountrySelectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the Fragment routes the result to that fragment's onActivityResult instead
     * of the activity's.
     */
    public static void startForResult(Fragment context, int requestCode) {
        Intent intent = new Intent(context.getActivity(), CountrySelectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);

        CountryListFragment.CountrySelectListener listener = new CountryListFragment.CountrySelectListener() {
            @Override
            public void onCountrySelected(String name, String iso3Code) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("code", iso3Code);
                setResult(RESULT_OK, intent);

                finish();
            }
        };
        // A restored fragment is a new instance without the old listener, so the listener must be
        // set again or a selection would return no result.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().a();
            CountryListFragment fragment = new CountryListFragment();
            fragment.setOnCountrySelectListener(listener);
            transaction.b(R.id.container, fragment);
            transaction.i();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CountryListFragment) {
            ((CountryListFragment) getSupportFragmentManager().findFragmentById(R.id.container)).setOnCountrySelectListener(listener);
        }

        UiUtils.setupToolbar(this, R.string.title_activity_country_select, true);
    }
}

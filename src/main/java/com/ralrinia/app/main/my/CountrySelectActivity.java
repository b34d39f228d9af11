/*
 * Hosts CountryPickerFragment so the user can choose a country, and returns the chosen name and
 * number to the caller as the "name" and "code" extras. The request code is sent both as the
 * activity request code and as a "code" extra that is passed to the fragment factory, so "code"
 * means the request code on the way in and the country number on the way out. The picker fragment
 * is created only on first launch; after recreation, the restored fragment is given a fresh
 * listener bound to the new activity instance.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.CountryPickerFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class CountrySelectActivity extends BaseActivity{

    public static final int CODE_SELECT_COUNTRY = 300;
    public static final int CODE_SELECT_KYC_COUNTRY = 400;
    public static final int CODE_SELECT_REGISTER_COUNTRY = 500;
    private int requestCode;

    public static void startActivityForResult(Activity activity,int requestCode){
        Intent intent = new Intent(activity, CountrySelectActivity.class);
        intent.putExtra("code",requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);

        if (getIntent() != null){
            // A missing extra leaves requestCode at 0, which is then passed to the fragment
            // factory.
            requestCode = getIntent().getIntExtra("code",0);
        }

        CountryPickerFragment.CountryPickerListener listener = new CountryPickerFragment.CountryPickerListener() {
            @Override
            public void onSelectCountry(String countryName, String countryNumber) {
                Intent intent = new Intent();
                intent.putExtra("name",countryName);
                intent.putExtra("code",countryNumber);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        // After recreation the fragment manager restores the fragment itself, so only the
        // listener, which refers to this activity instance, has to be set again.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CountryPickerFragment fragment = CountryPickerFragment.getInstance(requestCode);
            fragment.setListener(listener);
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CountryPickerFragment) {
            ((CountryPickerFragment) getSupportFragmentManager().findFragmentById(R.id.container)).setListener(listener);
        }
        Misc.initToolbar(this, R.string.account_title_select_country,true);
        Misc.setToolbarTitle(this,"");
    }
}

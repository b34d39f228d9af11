/*
 * Looks up another user for the coin passed in COIN_KEY, either by typed search or by picking from
 * two tabs. A radio group chooses the search type (id, phone or email) and sets mSearchType and
 * the hint; for phone it also shows the country-code row and sets mDialCode. The confirm button
 * runs doSearch, which opens PersonActivity for the first match. The country row starts
 * CountrySelectActivity, and onActivityResult stores the code picked there. Below the search, a
 * ViewPager holds two AssetsContactsFragment tabs (recent and contact people) built from mTabList,
 * with a MagicIndicator title bar bound to the pager.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.KChartTabRadioButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.AssetsContactsFragment;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsContactsSearchTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class AssetsContactsActivity extends BaseActivity {

    /**
     * COIN_KEY is the intent extra holding the coin key, which is handed on to both fragments and
     * to PersonActivity.
     */
    public static final String COIN_KEY = "COIN_KEY";
    /**
     * ID, EMAIL and PHONE are the possible values of mSearchType, and that value is sent as the
     * search type to GetAssetsContactsSearchTask.
     */
    public static final String ID = "id";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    /**
     * PREFIX is shown before the dial code in the country row, while AREA_CODE is put before the
     * dial code in the text sent for a phone search.
     */
    public final String PREFIX = "+";
    public final String AREA_CODE = "00";
    private EditText mSearchView;
    private Button mConfirm;
    public RadioGroup mRadioGroup;
    public KChartTabRadioButton mButtonBitKanId;
    public KChartTabRadioButton mButtonPhone;
    public KChartTabRadioButton mButtonEmail;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private TabPagerAdapter mTabPagerAdapter;
    private CommonNavigator mCommonNavigator;
    /**
     * Holds the index of the last tab title tapped; setCurrentRefresh compares against it to
     * detect a second tap on the same tab. Starts at 0.
     */
    private int mCurrentPosition;
    private TextView countryCode;//国家码
    /**
     * Both lists are replaced in initViewPager. The navigator takes its count from mFragmentList
     * but its titles from mTabList by the same index, so the two must stay the same length and
     * order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTabList = new ArrayList<>();

    /**
     * Starts as ID, which matches the hint set in initView, until a radio button changes it.
     */
    private String mSearchType = ID;
    /**
     * Source-only annotation that limits a String to ID, EMAIL or PHONE at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ID, EMAIL, PHONE})
    public @interface SearchType {

    }

    private String mCoinKey;

    private ViewGroup mLlCountryCode;

    /**
     * Dial code without the plus sign. It is null until phone search is first chosen or the
     * country picker returns.
     */
    private String mDialCode;

    public static void startActivity(Context context, String coinKey) {
        Intent intent = new Intent();
        intent.setClass(context, AssetsContactsActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the
        // focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_assets_contact);

        mSearchView = findViewById(R.id.search);
        mConfirm = findViewById(R.id.confirm);
        mRadioGroup = findViewById(R.id.radio_group);
        mButtonBitKanId = findViewById(R.id.button_bitkan_id);
        mButtonPhone = findViewById(R.id.button_phone);
        mButtonEmail = findViewById(R.id.button_email);
        countryCode = findViewById(R.id.country_code);
        mLlCountryCode = findViewById(R.id.ll_country_code);
        mMagicIndicator=findViewById(R.id.magic_indicator);
        mViewPager=findViewById(R.id.viewpager);

        // Read before initViewPager, because getFragments passes mCoinKey into each fragment.
        mCoinKey = getIntent().getStringExtra(COIN_KEY);

        // initView and initEvent use the views found above, and initViewPager must run after
        // mCoinKey is set.
        initView();
        initEvent();
        initViewPager();
    }

    private void initView() {
        Misc.initToolbar(this, R.string.empty, true);
        Misc.setToolbarTitle(this, "");
        mSearchView.setHint(getResources().getString(R.string.wallet_inter_withdraw_id_tips));
    }

    private void initEvent() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while Misc.isEmptyOrNull reports the text as non-empty.
                mConfirm.setEnabled(!Misc.isEmptyOrNull(s.toString()));
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Focus is cleared first. The text goes to doSearch untrimmed, and doSearch may
                // prefix it for phone searches.
                mSearchView.clearFocus();
                doSearch(mSearchView.getText().toString());
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // When the group is cleared the id is -1, and findViewById returns null for it, so
                // the null check skips all restyling in that case.
                KChartTabRadioButton radioButton = findViewById(i);
                if (radioButton != null && radioButton.isChecked()) {
                    // Each branch highlights only the chosen button, sets the hint and
                    // mSearchType, and shows the country row only for phone.
                    if (i == R.id.button_bitkan_id) {
                        mButtonBitKanId.setBackgroundDrawable(getResources().getDrawable(Misc.getThemeResource(AssetsContactsActivity.this,R.attr.gray_selector_bg)));
                        mButtonPhone.setBackgroundDrawable(null);
                        mButtonEmail.setBackgroundDrawable(null);
                        mSearchView.setHint(getResources().getString(R.string.wallet_inter_withdraw_id_tips));
                        mSearchType = ID;
                        mLlCountryCode.setVisibility(View.GONE);
                    } else if (i == R.id.button_phone) {
                        mButtonPhone.setBackgroundDrawable(getResources().getDrawable(Misc.getThemeResource(AssetsContactsActivity.this,R.attr.gray_selector_bg)));
                        mButtonBitKanId.setBackgroundDrawable(null);
                        mButtonEmail.setBackgroundDrawable(null);
                        mSearchView.setHint(getResources().getString(R.string.wallet_inter_withdraw_phone_tips));
                        mSearchType = PHONE;
                        mLlCountryCode.setVisibility(View.VISIBLE);
                        // The dial code is chosen in this order: a code already held, then the
                        // code Country.getDialCode gives for Misc.getPhoneCountryCode(), then the
                        // fixed "65". For example, with mDialCode null and an empty phone country
                        // code, the row shows "+65".
                        if (!Misc.isEmptyOrNull(mDialCode)) {
                            countryCode.setText(PREFIX + mDialCode);
                        } else {
                            String mPhoneCountryCode = Misc.getPhoneCountryCode();
                            if (!Misc.isEmptyOrNull(mPhoneCountryCode)) {
                                mDialCode = Country.getDialCode(mPhoneCountryCode);
                                countryCode.setText(PREFIX + Country.getDialCode(mPhoneCountryCode));
                            } else {
                                mDialCode = "65";
                                countryCode.setText(PREFIX + mDialCode);
                            }
                        }
                    } else if (i == R.id.button_email) {
                        mButtonEmail.setBackgroundDrawable(getResources().getDrawable(Misc.getThemeResource(AssetsContactsActivity.this,R.attr.gray_selector_bg)));
                        mButtonPhone.setBackgroundDrawable(null);
                        mButtonBitKanId.setBackgroundDrawable(null);
                        mSearchView.setHint(getResources().getString(R.string.wallet_inter_withdraw_email_tips));
                        mSearchType = EMAIL;
                        mLlCountryCode.setVisibility(View.GONE);
                    }
                    // Clearing the text on any type change also disables confirm through the text
                    // watcher, so text typed for one type is not sent under another.
                    mSearchView.setText("");
                }
                // Tracking runs for every change, including the cleared-group case skipped above.
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });

        mLlCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The request code must match the request code handled in onActivityResult.
                CountrySelectActivity.startActivityForResult(AssetsContactsActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initViewPager() {
        // The titles come from string resources, and getFragments compares each title with the
        // same resources to choose a fragment; a title that matches no branch gets no fragment.
        String[] tabs = {getString(R.string.recent), getString(R.string.contact_people)};
        mTabList = new ArrayList<>(Arrays.asList(tabs));
        mFragmentList = getFragments();
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mTabPagerAdapter);
        // The limit of 4 is above the two pages, so both fragments are kept once they are created.
        mViewPager.setOffscreenPageLimit(4);

        mCommonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles keep their own widths rather than splitting the bar
        // evenly.
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragmentList == null ? 0 : mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTabList.get(index));
                titleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context,R.attr.text_tertiary)));
                titleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal)));
                titleView.setTextSize(16);
                // A title tap switches the pager and calls setCurrentRefresh, so tapping the tab
                // already shown refreshes it.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the bar without an indicator; only the colour change of
                // ColorTransitionPagerTitleView marks the selected tab.
                return null;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Binding makes the title bar follow swipes. Swipes do not go through setCurrentRefresh,
        // so mCurrentPosition tracks only taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 设置刷新
     */
    private void setCurrentRefresh(int position) {
        // Refreshes only when the tapped tab equals the last tapped one and the fragment
        // implements IRefreshable. For example, with mCurrentPosition 0, tapping tab 0 refreshes
        // it; tapping tab 1 only records 1, and a second tap on tab 1 then refreshes.
        Fragment fragment = mTabPagerAdapter.getItem(position);
        if (fragment instanceof IRefreshable && mCurrentPosition == position) {
            ((IRefreshable) fragment).refresh();
        }
        mCurrentPosition = position;
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (String tab : mTabList) {
            if (tab.equals(getString(R.string.recent))) {
                // true is passed for the recent tab and false for contact people. Both tabs
                // register with the tracker under the same simple class name.
                AssetsContactsFragment tradeRecord = AssetsContactsFragment.newInstance(true, mCoinKey);
                TrackerFragmentUtils.getmInstance().addFirstTab(tradeRecord.getClass().getSimpleName(), new IndexBean(tradeRecord.markTrackerValue(), false));
                fragmentList.add(tradeRecord);
            } else if (tab.equals(getString(R.string.contact_people))) {
                AssetsContactsFragment assetsContactsFragment = AssetsContactsFragment.newInstance(false, mCoinKey);
                TrackerFragmentUtils.getmInstance().addFirstTab(assetsContactsFragment.getClass().getSimpleName(), new IndexBean(assetsContactsFragment.markTrackerValue(), false));
                fragmentList.add(assetsContactsFragment);
            }
        }
        return fragmentList;
    }


    private void doSearch(String str) {
        // For a phone search the text sent is AREA_CODE, then the dial code, then the typed
        // number: dial code "44" and input "7700" give "00447700". Id and email text is sent as
        // typed.
        String content = str;

        if (PHONE.equals(mSearchType)) {
            content = AREA_CODE + mDialCode + str;
        }

        GetAssetsContactsSearchTask.execute(content, mSearchType, new OnTaskFinishedListener<GetAssetsContactsSearchTask.AssetsContactSearchDao>() {
            @Override
            public void onTaskFinished(int taskCode, String message, GetAssetsContactsSearchTask.AssetsContactSearchDao response) {
                // A result that arrives after the activity starts finishing is dropped, so no
                // toast or new screen starts from a closing activity.
                if (isFinishing()) {
                    return;
                } else if (Result.isFail(taskCode)) {
                    Misc.showToast(AssetsContactsActivity.this, message);
                } else if (response == null || response.getList() == null || response.getList().isEmpty()) {
                    Misc.showToast(AssetsContactsActivity.this, getResources().getString(R.string.wallet_inter_withdraw_search_tips));
                } else {
                    // Only the first result is used and opened in PersonActivity with the coin
                    // key; any later matches are ignored. The cast expects list items to be
                    // ContactsUserBean.
                    ContactsUserBean tribeUserSimpleDao = (ContactsUserBean) response.getList().get(0);
                    if (tribeUserSimpleDao != null) {
                        PersonActivity.startActivity(AssetsContactsActivity.this, mCoinKey, tribeUserSimpleDao.getUserId());
                    }
                }
            }
        }, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked first, so a cancelled picker leaves mDialCode unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CountrySelectActivity.CODE_SELECT_COUNTRY:
                        if (data != null) {
                            // The picker's choice comes back under "code" and is turned into a
                            // dial code by Country.getDialCode. mDialCode is overwritten even when
                            // that result is empty, but the row text and focus change only for a
                            // non-empty code.
                            String dialCode = data.getStringExtra("code");
                            dialCode = Country.getDialCode(dialCode);
                            this.mDialCode = dialCode;
                            if (!Misc.isEmptyOrNull(dialCode)) {
                                countryCode.setText(PREFIX + dialCode);
                                mSearchView.requestFocus();
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}

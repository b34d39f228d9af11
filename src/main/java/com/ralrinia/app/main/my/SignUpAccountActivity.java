/*
 * Sign-up screen with an email page and a phone page in a ViewPager2, a MagicIndicator tab strip,
 * a toolbar action that opens the login screen, and a Google entry area. The int field type tracks
 * the shown page. The launching intent sets it, initViewPagerIndex moves the pager to match, and
 * the page-change callback writes it back whenever the page changes. onNewIntent reuses the same
 * path, and onActivityResult reads type to pick which page fragment gets a forwarded result. In
 * onCreate the adapter is set in initViewPager before initViewPagerIndex runs, so the page index
 * exists when it is selected.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.fragment.SignupWithEmailFragment;
import com.ralrinia.app.fragment.SignupWithPhoneFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SignUpAccountActivity extends BaseActivity {

    private Toolbar toolbar;
    private MagicIndicator loginIndicator;
    private ViewPager2 viewPager2;

    private View mGoogleLoginArea;
    private boolean mSupportGms;

    private TextView mActionBtn;

    /**
     * Shared by the pager adapter and the indicator count, so index 0 is email and 1 is phone in
     * both; mTabList is filled in the same order and must stay aligned with it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mTabList = new ArrayList<>();

    /**
     * Values of the "type" extra; any value other than SIGN_MAIL lands on the phone page, because
     * initViewPagerIndex and the toolbar action only test for SIGN_MAIL.
     */
    public static final int SIGN_MAIL = 2;
    public static final int SIGN_PHONE = 3;

    /**
     * Read by the toolbar action, initViewPagerIndex and onActivityResult; written from the intent
     * and by the page-change callback.
     */
    private int type;

    private SignupWithEmailFragment mSignupWithEmailFragment;
    private SignupWithPhoneFragment mSignupWithPhoneFragment;

    /**
     * The type is stored under the "type" key that onCreate and onNewIntent read back; for example
     * SIGN_PHONE (3) opens on the phone page.
     */
    public static void startActivity(Context context, int loginType) {
        Intent intent = new Intent(context, SignUpAccountActivity.class);
        intent.putExtra("type", loginType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to the email page when there is no intent or no "type" extra.
        type = SIGN_MAIL;
        if (null != intent) {
            type = intent.getIntExtra("type", SIGN_MAIL);
        }
        setContentView(R.layout.activity_login_or_signup_with_email);
        viewPager2 = findViewById(R.id.view_pager);
        loginIndicator = findViewById(R.id.login_indicator);
        mGoogleLoginArea = findViewById(R.id.google_login);
        toolbar = Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        if (null != toolbar) {
            mActionBtn = toolbar.findViewById(R.id.action);
        }
        mSignupWithEmailFragment = new SignupWithEmailFragment();
        mSignupWithPhoneFragment = new SignupWithPhoneFragment();
        fragments.add(mSignupWithEmailFragment);
        fragments.add(mSignupWithPhoneFragment);
        mTabList.addAll(Arrays.asList(getString(R.string.public_email), getString(R.string.phone_number)));
        // Play services availability is checked once here, and the stored flag later decides in
        // initView's click handler between a notice dialog and Google sign-in; signOutGoogle is
        // called only when services are available.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            mSupportGms = true;
            LoginManager.signOutGoogle(this);
        } else {
            mSupportGms = false;
        }

        if (null != mActionBtn) {
            mActionBtn.setText(R.string.account_login);
            mActionBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Email page opens the login screen on its email tab and phone page on its phone tab.
                    // LoginAccountActivity's types are not SIGN_MAIL and SIGN_PHONE (2 and 3).
                    finish();
                    if (type == SIGN_MAIL) {
                        LoginAccountActivity.startActivity(SignUpAccountActivity.this, LoginAccountActivity.LOGIN_MAIL);
                    } else {
                        LoginAccountActivity.startActivity(SignUpAccountActivity.this, LoginAccountActivity.LOGIN_PHONE);
                    }
                }
            });
        }

        initViewPager();
        initIndicator();
        initView();
        initViewPagerIndex();
    }

    /**
     * Maps type to page index, with SIGN_MAIL going to 0 and any other value to 1.
     */
    private void initViewPagerIndex() {
        if (type == SIGN_MAIL) {
            viewPager2.setCurrentItem(0);
        } else {
            viewPager2.setCurrentItem(1);
        }
    }

    private void initViewPager() {
        // A limit of 2 covers both pages, so neither fragment is dropped while the other is shown.
        viewPager2.setOffscreenPageLimit(2);
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instances rather than creating new ones; onActivityResult
                // still looks the fragments up again from the fragment manager instead of relying
                // on the fields alone.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments == null ? 0 : fragments.size();
            }
        };
        viewPager2.setAdapter(fragmentStateAdapter);
        // With swiping off, pages change only through setCurrentItem, called from the tab titles
        // or initViewPagerIndex.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is updated here on every page change. type then follows the shown
                // page, so the toolbar action and forwarded results match what the user sees.
                loginIndicator.onPageSelected(position);
                if (position == 0) {
                    type = SIGN_MAIL;
                } else {
                    type = SIGN_PHONE;
                }
            }
        });
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // index ranges over getCount, which is fragments.size(), so mTabList must hold one
                // title per fragment.
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                colorTransitionPagerTitleView.setNormalColor(SignUpAccountActivity.this.getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
                colorTransitionPagerTitleView.setSelectedColor(SignUpAccountActivity.this.getResources().getColor(Misc.getThemeResource(context, R.attr.CTPrimary)));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a page this way fires onPageSelected, which also updates type.
                        viewPager2.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; only the title colors mark the selected tab.
                return null;
            }
        });

        // With adjust mode off, the titles keep their own widths instead of being spread across
        // the strip.
        commonNavigator.setAdjustMode(false);
        loginIndicator.setNavigator(commonNavigator);
    }

    private void initView() {

        mGoogleLoginArea.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When Play services were missing at onCreate, a one-button dialog is shown
                // instead of starting Google sign-in.
                if (!mSupportGms) {
                    BKDialogManager.showBKDialog(SignUpAccountActivity.this, "", getResources().getString(R.string.no_gms_service)
                            , new String[]{getResources().getString(R.string.public_i_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }});
                } else {
                    LoginManager.startGoogleActivity(SignUpAccountActivity.this);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A new intent replaces type, falling back to SIGN_MAIL when the extra is absent, and
            // the pager is moved to match.
            type = intent.getIntExtra("type", SIGN_MAIL);
        }
        initViewPagerIndex();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local list shadows the fragments field. Because it comes from the fragment manager,
        // the fields end up pointing at the attached instances, and nothing is forwarded when it
        // is empty.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f instanceof SignupWithEmailFragment) {
                    mSignupWithEmailFragment = (SignupWithEmailFragment) f;
                } else if (f instanceof SignupWithPhoneFragment) {
                    mSignupWithPhoneFragment = (SignupWithPhoneFragment) f;
                }
            }
            // Only the fragment for the current page receives
            // the result.
            if (type == SIGN_PHONE) {
                if (mSignupWithPhoneFragment != null)
                    mSignupWithPhoneFragment.onActivityResult(requestCode, resultCode, data);
                // Returning here keeps a result from being forwarded to both pages.
                return;
            }
            if (type == SIGN_MAIL) {
                if (mSignupWithEmailFragment != null)
                    mSignupWithEmailFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

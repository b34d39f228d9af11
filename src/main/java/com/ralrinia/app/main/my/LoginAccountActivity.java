/*
 * Hosts the account login screen as a two-page ViewPager2, with email on page 0 and phone on page
 * 1, and a tab strip kept in step through the page-change callback. The launch intent picks the
 * starting page and gives the fragments a prefilled address and area code. onNewIntent reuses the
 * same fragments and fills them again. The type field tracks the visible page and decides which
 * signup page the toolbar action opens and which fragment receives activity results. A Google area
 * starts Google sign-in through LoginManager when Play services are available and shows a notice
 * otherwise.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.fragment.LoginWithPhonelFragment;
import com.ralrinia.app.util.BKSensorsManager;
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

public class LoginAccountActivity extends BaseActivity {

    /**
     * Page codes read from the "type" extra; LOGIN_MAIL is also the fallback when the extra is
     * absent.
     */
    public static final int LOGIN_MAIL = 1;
    public static final int LOGIN_PHONE = 2;

    private Toolbar         toolbar;
    private ViewPager2      viewPager2;
    private MagicIndicator  loginIndicator;

    private TextView        mActionBtn;
    private View            mGoogleLoginArea;

    /**
     * Pages in adapter order: index 0 is the email fragment and index 1 the phone fragment;
     * mTabList holds the matching tab titles at the same indexes.
     */
    private List<Fragment>  fragments = new ArrayList<>();
    private List<String>    mTabList  = new ArrayList<>();

    private LoginWithEmailFragment   mLoginWithEmailFragment;
    private LoginWithPhonelFragment  mLoginWithPhonelFragment;

    /**
     * Current page code, set to LOGIN_MAIL or LOGIN_PHONE by onPageSelected; read by the signup
     * button and by onActivityResult to pick a target.
     */
    private int             type;
    private String          mAreaCode;
    private String          mAddress;

    /**
     * Stays true when no "need_main" extra is supplied; onCreate copies it into
     * LoginManager.needMain.
     */
    private boolean         needMain = true;

    /**
     * Set once in onCreate from the Play services check; it decides whether tapping the Google
     * area starts sign-in or shows a notice.
     */
    private boolean         mSupportGms;

    /**
     * Starts the screen with only a page code, so the area code and address extras are absent and
     * need_main falls back to true.
     */
    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context,LoginAccountActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Also passes an area code and address, which onCreate hands to the fragments as prefill
     * values.
     */
    public static void startActivity(Context context, int type, String areaCode, String address){
        Intent intent = new Intent(context,LoginAccountActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("area_code",areaCode);
        intent.putExtra("target_address",address);
        context.startActivity(intent);
    }

    /**
     * Lets the caller choose need_main, which onCreate later copies into LoginManager.needMain.
     */
    public static void startActivity(Context context, int type, boolean needMain){
        Intent intent = new Intent(context,LoginAccountActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("need_main",needMain);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_signup);
        viewPager2 = findViewById(R.id.view_pager);
        loginIndicator = findViewById(R.id.login_indicator);
        mGoogleLoginArea = findViewById(R.id.google_login);
        toolbar = Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        if(null != toolbar){
            mActionBtn = toolbar.findViewById(R.id.action);
        }
        // Default page when getIntent() returns null; getIntExtra also falls back to LOGIN_MAIL
        // when the extra is missing.
        type = LOGIN_MAIL;
        if(null != getIntent()){
            type = getIntent().getIntExtra("type",LOGIN_MAIL);
            needMain = getIntent().getBooleanExtra("need_main",true);
            mAreaCode = getIntent().getStringExtra("area_code");
            mAddress = getIntent().getStringExtra("target_address");
            // LoginManager.needMain is a static field, so the value set by the most recent launch
            // is what every reader sees.
            LoginManager.needMain = needMain;
        }
        // Both fragments are built once from the launch values, or taken back from the pager's
        // restored state after recreation. onNewIntent updates these same
        // instances instead of replacing them.
        Fragment restoredEmail = getSupportFragmentManager().findFragmentByTag("f0");
        // FragmentStateAdapter tags its fragments "f" plus the item id, and default ids equal
        // positions, so these are pages 0 and 1; an entry of any other type is replaced by a new
        // instance.
        Fragment restoredPhone = getSupportFragmentManager().findFragmentByTag("f1");
        mLoginWithEmailFragment = restoredEmail instanceof LoginWithEmailFragment
                ? (LoginWithEmailFragment) restoredEmail : LoginWithEmailFragment.newInstance(mAddress);
        mLoginWithPhonelFragment = restoredPhone instanceof LoginWithPhonelFragment
                ? (LoginWithPhonelFragment) restoredPhone : LoginWithPhonelFragment.newInstance(mAreaCode,mAddress);
        // The order of these two adds fixes the page indexes that onPageSelected and
        // initViewPagerIndex rely on.
        fragments.add(mLoginWithEmailFragment);
        fragments.add(mLoginWithPhonelFragment);
        // Titles are added in the same order as the fragments, so mTabList.get(index) names the
        // page at that index.
        mTabList.addAll(Arrays.asList(getString(R.string.public_email), getString(R.string.phone_number)));
        // Any result other than SUCCESS, for example a missing or outdated Play services install,
        // leaves Google sign-in disabled for this screen.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if(resultCode == ConnectionResult.SUCCESS){
            mSupportGms = true;
            // Runs on each creation of this activity when services are present, before the user
            // can tap the Google area.
            LoginManager.signOutGoogle(this);
        }else{
            mSupportGms = false;
        }

        // The signup action exists only if initToolbar returned a toolbar that contains an action
        // view.
        if(null != mActionBtn){
            mActionBtn.setText(R.string.account_signup);
            mActionBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Signup opens on its email page from the email tab and on its phone page from the phone tab.
                    // SIGN_MAIL and SIGN_PHONE are SignUpAccountActivity codes, not LOGIN_MAIL or LOGIN_PHONE.
                    if(type == LOGIN_MAIL){
                        SignUpAccountActivity.startActivity(LoginAccountActivity.this,SignUpAccountActivity.SIGN_MAIL);
                    }else{
                        SignUpAccountActivity.startActivity(LoginAccountActivity.this,SignUpAccountActivity.SIGN_PHONE);
                    }
                    BKSensorsManager.sendEvent("RegisterStartClick");
                }
            });
        }
        // initViewPagerIndex runs last so the adapter, the page callback and the indicator's
        // navigator all exist when it selects the first page.
        initViewPager();
        initIndicator();
        initView();
        initViewPagerIndex();
    }

    /**
     * LOGIN_PHONE selects the phone page and any other value the email page. A page change fires
     * onPageSelected, which rewrites type to exactly LOGIN_MAIL or LOGIN_PHONE.
     */
    private void initViewPagerIndex(){
        if(type == LOGIN_PHONE){
            viewPager2.setCurrentItem(1);
        }else{
            viewPager2.setCurrentItem(0);
        }
    }

    private void initViewPager(){
        // Two pages and a limit of 2 ask the pager to keep both pages built, not only the visible
        // one.
        viewPager2.setOffscreenPageLimit(2);
        viewPager2.setAdapter(new FragmentStateAdapter(this){
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instances built in onCreate, so the fields, the list and the pager
                // all refer to the same fragment objects.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                // fragments is assigned at declaration and never reassigned, so this yields 2.
                return fragments == null ? 0 :fragments.size();
            }
        });
        // Swiping is off, so pages change only through tab clicks and initViewPagerIndex.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The tab strip learns of page changes only through this call.
                loginIndicator.onPageSelected(position);
                if(position == 0){
                    type = LOGIN_MAIL;
                    // Showing a page clears that page's passkey state, but only when
                    // isFragmentAddAndAttach reports true for it.
                    if(mLoginWithEmailFragment != null && mLoginWithEmailFragment.isFragmentAddAndAttach()){
                        mLoginWithEmailFragment.resetPasskeyState();
                    }
                }
                else{
                    type = LOGIN_PHONE;
                    if(mLoginWithPhonelFragment != null && mLoginWithPhonelFragment.isFragmentAddAndAttach()){
                        mLoginWithPhonelFragment.resetPasskeyState();
                    }
                }
            }
        });
    }

    private void initIndicator(){
        // Builds one title per fragment and no underline, because getIndicator returns null.
        CommonNavigator contractNavigator = new CommonNavigator(this);
        contractNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                // index ranges over getCount, so mTabList must stay the same length as fragments.
                pagerTitleView.setText(mTabList.get(index));
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                // Unselected titles use the theme's CTTertiary color and the selected one
                // CTPrimary; the title view blends between them as the page changes.
                pagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.CTTertiary)));
                pagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.CTPrimary)));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With swiping disabled this is the user's only way to switch pages, and
                        // type follows through onPageSelected.
                        viewPager2.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // With adjust mode off, each title keeps its own width and alignment instead of being
        // stretched across the strip.
        contractNavigator.setAdjustMode(false);
        loginIndicator.setNavigator(contractNavigator);
    }

    private void initView(){
        mGoogleLoginArea.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // mSupportGms comes from the check in onCreate and is not refreshed while the
                // screen stays open.
                if(!mSupportGms){
                    BKDialogManager.showBKDialog(LoginAccountActivity.this,"",getResources().getString(R.string.no_gms_service)
                    ,new String[]{getResources().getString(R.string.public_i_know)}
                    ,new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                dialog.dismiss();
                            }});
                }else{
                    LoginManager.startGoogleActivity(LoginAccountActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped while the fragment manager holds no fragments.
        if(null == getSupportFragmentManager().getFragments() || getSupportFragmentManager().getFragments().size() <= 0){
            return;
        }
        // Only the fragment matching the current type gets the result, so a result that arrives
        // after a page switch goes to the page now shown.
        if(type == LOGIN_PHONE && mLoginWithPhonelFragment != null){
            mLoginWithPhonelFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(type == LOGIN_MAIL && mLoginWithEmailFragment != null){
            mLoginWithEmailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(null != intent){
            // A missing extra resets type to LOGIN_MAIL and clears the area code and address to
            // null instead of keeping the earlier launch's values; need_main is not read again
            // here.
            type = intent.getIntExtra("type",LOGIN_MAIL);
            mAreaCode = intent.getStringExtra("area_code");
            mAddress = intent.getStringExtra("target_address");
        }
        // First moves to the requested page, then resets and refills both fragments, not only the
        // visible one.
        initViewPagerIndex();
        if(null != fragments){
            // Matching by instanceof means the list order does not matter in this loop.
            for(Fragment fragment : fragments){
                if(fragment instanceof LoginWithEmailFragment){
                    ((LoginWithEmailFragment)fragment).resetPasskeyState();
                    ((LoginWithEmailFragment)fragment).initPreLoginInfo(mAddress);
                }
                if(fragment instanceof LoginWithPhonelFragment){
                    ((LoginWithPhonelFragment)fragment).resetPasskeyState();
                    ((LoginWithPhonelFragment)fragment).initPreLoginInfo(mAreaCode, mAddress);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

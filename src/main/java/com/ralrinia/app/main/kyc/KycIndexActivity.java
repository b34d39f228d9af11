/*
 * Shows the user's KYC verification levels and sends each tapped level to its verification flow.
 * On every start, preCheck asks the server for the saved nationality. With none, it opens
 * KycNationalitySelectActivity and finishes. Otherwise it fills the toolbar country chip and calls
 * getData, which reveals the hidden root and loads the level rows, header text, company button and
 * remove button. Tapping an enabled row runs getApply, which confirms with the server and then
 * opens the personal-info screen, an in-app web page or the external browser. mList is shared
 * between getData, which replaces it, and the row click handler, which reads it by position.
 */
package com.ralrinia.app.main.kyc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.KycIndexAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteKycTask;
import com.ralrinia.app.protocol.btckan.GetKycBindDetailTask;
import com.ralrinia.app.protocol.btckan.GetKycConfirmApplyTask;
import com.ralrinia.app.protocol.btckan.GetKycKeyWayTask;
import com.ralrinia.app.protocol.btckan.KycCheckCountryTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KycIndexActivity extends BaseActivity {
    /**
     * Replaced by getData with the server's list, and the same reference is handed to mAdapter.
     * The click handler indexes it with the position KycIndexAdapter reports, so the two must stay
     * the same list.
     */
    private List<GetKycBindDetailTask.KycDetailDao> mList = new ArrayList<>();
    /**
     * Wraps mAdapter and carries the header view, and it is the adapter actually set on mRv. That
     * is why getData calls notifyDataSetChanged on the wrapper after updating mAdapter.
     */
    protected LoadMoreWrapper mLoadMoreWrapper;
    private KycIndexAdapter mAdapter;
    private ViewGroup mHeaderLayout;
    TextView mHeadUser;
    TextView mKycTip;
    TextView mKycTitle;
    private RecyclerView mRv;
    private ViewGroup rootView;
    private Toolbar toolbar;
    private LinearLayout mLayoutRemoveBtn;

    private TextView mCompanyBtnTitle;
    private LinearLayout mCompanyBtn;

    /**
     * Set by preCheck from the server reply and stays null until a country is known. getApply
     * passes it to KycPersonalInfoActivity for level 0 rows.
     */
    private String countryCode;
    private ImageView mCountryIcon;
    private TextView mCountryTv;
    private View mCountryLayout;
    /**
     * Holds the way returned by GetKycKeyWayTask, written by startVerify each time a level 1 row
     * has to fetch its link.
     */
    private int mKycWay;
    TextView mRightArrow;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KycIndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_index);
        toolbar = Misc.initToolbar(this, R.string.kyc_verification, true, true);
        // The country chip views are looked up inside the toolbar that initToolbar returns, not in
        // the content view. init and preCheck use them afterwards.
        if (toolbar != null) {
            mCountryIcon = (ImageView) toolbar.findViewById(R.id.country_icon);
            mCountryTv = (TextView) toolbar.findViewById(R.id.country_name);
            mCountryLayout = toolbar.findViewById(R.id.country_layout);
            mRightArrow = (TextView) toolbar.findViewById(R.id.right_arrow);
        }
        mRv = (RecyclerView) findViewById(R.id.rv);
        mLayoutRemoveBtn = (LinearLayout) findViewById(R.id.layout_remove_btn);
        mCompanyBtnTitle = (TextView) findViewById(R.id.company_btn_title);
        mCompanyBtn = (LinearLayout) findViewById(R.id.company_btn);
        // 整体隐藏,先检查是否选择国籍
        rootView = (ViewGroup) findViewById(R.id.root);
        // The root stays GONE until getData receives a non-null model. A failed preCheck or
        // getData therefore leaves only the toolbar on screen.
        rootView.setVisibility(View.GONE);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than only on creation, so returning from nationality
        // selection or a web page fetches the country and the level list again.
        preCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.KYC_DETAIL, getClass().getSimpleName());
    }

    private void init() {
        mCountryLayout.setClickable(false);
        // The chip opens nationality selection. preCheck later decides, from the server's level
        // and status, whether the chip stays clickable and whether its arrow is shown.
        mCountryLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KycNationalitySelectActivity.startActivity(KycIndexActivity.this);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against mRv only for its layout params and not attached. LoadMoreWrapper places
        // it as the list header.
        mHeaderLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.kyc_header_layout, mRv, false);
        mHeadUser = (TextView) mHeaderLayout.findViewById(R.id.head_user);
        mKycTip = (TextView) mHeaderLayout.findViewById(R.id.kyc_tip);
        mKycTitle = (TextView) mHeaderLayout.findViewById(R.id.kyc_title);

        mAdapter = new KycIndexAdapter(this);
        // An 8dp divider size converted to pixels and drawn in the theme's background2 colour.
        // setNoDividerPosition(0) keeps position 0 free of a divider.
        int width = Misc.dpToPx(8f);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, 1, width,
                Misc.getThemeResource(this, R.attr.background2), 1);
        dividerItemDecoration.setNoDividerPosition(0);
        mRv.addItemDecoration(dividerItemDecoration);

        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mLoadMoreWrapper.setHeaderView(mHeaderLayout);
        mRv.setAdapter(mLoadMoreWrapper);

        mAdapter.setOnItemClickListener(new KycIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Guards against taps arriving before getData has filled the list.
                if (mList == null || mList.isEmpty()) {
                    return;
                }

                // The popup toast is independent of the action below. A row with popupEnable 1 and
                // enable 1 shows its toast and also starts verification.
                if (mList.get(position).getPopupEnable() == 1) {
                    Misc.showToast(KycIndexActivity.this, mList.get(position).getPopup(), Toast.LENGTH_SHORT);
                }
                // Only rows with enable 1 react. For a failed row (status 3), the rejection
                // dialog's first button calls getApply. The return then stops the direct getApply
                // below from also running.
                if (mList.get(position).getEnable() == 1) {
                    // 认证失败
                    if (mList.get(position).getStatus() == 3) {
                        BKDialogManager.showBKDialog(KycIndexActivity.this,
                                KycIndexActivity.this.getString(R.string.kyc_certification_failed),
                                mList.get(position).getRejectedReason(),
                                new String[]{
                                        KycIndexActivity.this.getString(R.string.kyc_recertify),
                                        KycIndexActivity.this.getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getApply(mList.get(position));
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }},
                                R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                        return;
                    }
                    getApply(mList.get(position));
                }
            }
        });

        mLayoutRemoveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A confirmation with an empty title. Only the first button, "sure", calls
                // removeVerification, and both buttons dismiss the dialog.
                BKDialogManager.showBKDialog(KycIndexActivity.this,
                        "",
                        KycIndexActivity.this.getResources().getString(R.string.kyc_remove_identity_verification),
                        new String[]{KycIndexActivity.this.getResources().getString(R.string.public_sure), KycIndexActivity.this.getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeVerification();
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }},
                        R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, false);
            }
        });

    }

    /**
     * Deletes the user's KYC on the server and shows the server message either way. Only on
     * success does it finish the activity, because its level list no longer applies.
     */
    private void removeVerification() {
        DeleteKycTask.execute(new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ResultDao dao) {
                if (Result.isFail(result)) {
                    Misc.showToast(KycIndexActivity.this, msg);
                } else {
                    Misc.showToast(KycIndexActivity.this, msg);
                    KycIndexActivity.this.finish();
                }
            }
        }, this);
    }

    /**
     * Resolves the nationality before anything else loads. A finishing activity or a null model
     * ends the callback silently, so a failure that returns no model shows no toast. A stored
     * country shows the chip and calls getData. An empty country sends the user to selection.
     */
    private void preCheck() {
        KycCheckCountryTask.execute(new OnTaskFinishedListener<KycCheckCountryTask.KycCheckDao>() {
            @Override
            public void onTaskFinished(int result, String msg, KycCheckCountryTask.KycCheckDao model) {
                if (isFinishing() || model == null) {
                    return;
                } else if (Result.isFail(result)) {
                    Misc.showToast(KycIndexActivity.this, msg);
                } else if (!Misc.isEmptyOrNull(model.country)) {
                    mCountryLayout.setVisibility(View.VISIBLE);
                    countryCode = model.country;
                    String countryName = Country.getCountryName(model.country);
                    mCountryTv.setText(countryName);
                    // Builds a drawable name from the lowercased country code, e.g. "US" gives
                    // "flag_us". getResId resolves it to an id, or to -1 when no such drawable
                    // exists.
                    String darable_flag = "flag_" + model.country.toLowerCase(Locale.ENGLISH);
                    if (Misc.isValidContextForGlide(KycIndexActivity.this)) {
                        Glide.with(KycIndexActivity.this).load(getResId(darable_flag)).centerCrop().into(mCountryIcon);
                    }
                    // level must be a numeric string or parseInt throws. The chip is locked when
                    // level is 0 or more, or when status is "2" or "5". For example, level "-1"
                    // with status "1" leaves it clickable with the arrow shown, while level "0"
                    // locks it.
                    if (Integer.parseInt(model.level) >= 0) {
                        mCountryLayout.setClickable(false);
                        mRightArrow.setVisibility(View.GONE);
                    } else if ("2".equals(model.status) || "5".equals(model.status)) {
                        mCountryLayout.setClickable(false);
                        mRightArrow.setVisibility(View.GONE);
                    } else {
                        mCountryLayout.setClickable(true);
                        mRightArrow.setVisibility(View.VISIBLE);
                    }
                    // The level list is requested only once a country is known, so rootView
                    // becomes visible only in this branch.
                    getData();
                } else {
                    // With no nationality saved, this screen is replaced by selection. After a
                    // successful upload, KycNationalitySelectActivity starts this activity again.
                    KycNationalitySelectActivity.startActivity(KycIndexActivity.this);
                    KycIndexActivity.this.finish();
                }
            }
        }, this);

    }

    /**
     * Loads the level rows and the header data. A failure toasts the message. A success with a
     * null model does nothing, leaving the root hidden.
     */
    private void getData() {
        GetKycBindDetailTask.execute(new OnTaskFinishedListener<GetKycBindDetailTask.KycBindDetailDao>() {
            @Override
            public void onTaskFinished(int result, String msg, final GetKycBindDetailTask.KycBindDetailDao model) {
                if (Result.isFail(result)) {
                    Misc.showToast(KycIndexActivity.this, msg);
                } else {
                    if (model != null) {
                        rootView.setVisibility(View.VISIBLE);
                        mList = model.getKycList();
                        mAdapter.updateData(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();

                        // The remove button is shown only when the server sets enableDelKyc to 1.
                        mLayoutRemoveBtn.setVisibility(model.getEnableDelKyc() == 1 ? View.VISIBLE : View.GONE);

                        // The company button is visible only when companyKyc exists with enable 1.
                        // Its title is set whenever companyKyc exists, and a click listener is
                        // attached only when it has a non-empty url.
                        mCompanyBtn.setVisibility((null != model.getCompanyKyc() && model.getCompanyKyc().getEnable() == 1) ? View.VISIBLE : View.GONE);
                        if (null != model.getCompanyKyc()) {
                            mCompanyBtnTitle.setText(model.getCompanyKyc().getTitle());
                            if (!Misc.isEmptyOrNull(model.getCompanyKyc().getUrl())) {
                                mCompanyBtn.setOnClickListener(new OnMultiClickListener() {
                                    @Override
                                    public void onMultiClick(View v) {
                                        NewWebViewActivity.startActivity(KycIndexActivity.this, model.getCompanyKyc().getUrl(), false, false);
                                    }
                                });
                            }
                        }
                        if (null != model.getKycInfo()) {
                            // The header line joins the real name and id with three spaces, e.g.
                            // "Name   123".
                            mHeadUser.setText(model.getKycInfo().getRealName() + "   " + model.getKycInfo().getId());
                            mKycTitle.setText(model.getKycInfo().getKycLevelTitle());
                            mKycTip.setText(model.getKycInfo().getKycLimitTip());
                        }
                    }
                }
            }
        }, this);

    }

    /**
     * Created lazily on the first "verification not enough" result and reused afterwards. The
     * isShowing check keeps repeated taps from showing it twice.
     */
    SecurityVerifyDialog securityVerifyDialog;

    /**
     * Asks the server to confirm an application for the row's level and third party. "Verification
     * not enough" is tested before the generic failure, so it gets the security dialog instead of
     * a toast. On success, level 0 opens personal info, level 1 opens the row's url or fetches one
     * through getKycWay, and level 2 opens the url only when both the model and the url are
     * present. Other levels do nothing. When a url is opened, browser 1 means the external
     * browser; any other value means NewWebViewActivity.
     */
    public void getApply(final GetKycBindDetailTask.KycDetailDao dao) {
        if (dao == null) {
            return;
        }
        GetKycConfirmApplyTask.execute(dao.getLevel(), dao.getThirdParty(), new OnTaskFinishedListener<GetKycConfirmApplyTask.KycConfirmApplyDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetKycConfirmApplyTask.KycConfirmApplyDao model) {
                if (Result.isVerificationNotEnough(result)) {
                    if (securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(KycIndexActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                } else if (Result.isFail(result)) {
                    Misc.showToast(KycIndexActivity.this, msg);
                } else {
                    // Sent for every successful confirmation, with the level as the position
                    // marker. This includes a level 2 row that then opens nothing.
                    BKSensorsManager.sendEvent("KYC_StartClick", BKSensorsManager.getMarkerString("position", String.valueOf(dao.getLevel())));
                    switch (dao.getLevel()) {
                        case 0:
                            KycPersonalInfoActivity.startActivity(KycIndexActivity.this, countryCode);
                            break;
                        case 1:
                            if (!Misc.isEmptyOrNull(dao.getUrl())) {
                                if (dao.getBrowser() == 1) {
                                    Misc.startExternalBrowser(KycIndexActivity.this, dao.getUrl());
                                } else {
                                    NewWebViewActivity.startActivity(KycIndexActivity.this, dao.getUrl(), false, false);
                                }
                            } else {
                                getKycWay(dao);
                            }
                            break;
                        case 2:
                            if (model != null && !Misc.isEmptyOrNull(dao.getUrl())) {
                                if (dao.getBrowser() == 1) {
                                    Misc.startExternalBrowser(KycIndexActivity.this, dao.getUrl());
                                } else {
                                    NewWebViewActivity.startActivity(KycIndexActivity.this, dao.getUrl(), false, false);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }, this);
    }

    /**
     * Used only for level 1 rows without their own url. It fetches the verification way and url,
     * ignores a null model and toasts failures.
     */
    private void getKycWay(final GetKycBindDetailTask.KycDetailDao dao) {
        GetKycKeyWayTask.execute(new OnTaskFinishedListener<GetKycKeyWayTask.KycKeyWayDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetKycKeyWayTask.KycKeyWayDao model) {
                if (Result.isFail(result)) {
                    Misc.showToast(KycIndexActivity.this, msg);
                } else {
                    if (model == null)
                        return;
                    startVerify(dao, model.getKycWay(), model.getUrl());
                }
            }
        }, this);
    }

    /**
     * The url comes from GetKycKeyWayTask, but the choice between the external browser and the
     * in-app web view still uses the row's browser flag.
     */
    private void startVerify(GetKycBindDetailTask.KycDetailDao dao, int kycWay, String url) {
        mKycWay = kycWay;
        if (dao.getBrowser() == 1) {
            Misc.startExternalBrowser(KycIndexActivity.this, url);
        } else {
            NewWebViewActivity.startActivity(KycIndexActivity.this, url, false, false);
        }
    }

    /**
     * Looks up a static field of R.drawable by name through reflection. Any exception, such as a
     * missing flag, is logged and yields -1, which is then passed on to Glide as the resource id.
     */
    private int getResId(String variableName) {

        try {
            return R.drawable.class.getField(variableName).getInt(null);
        } catch (Exception e) {
            Log.e("COUNTRYPICKER", "Failure to get drawable id.", e);
            return -1;
        }
    }
}

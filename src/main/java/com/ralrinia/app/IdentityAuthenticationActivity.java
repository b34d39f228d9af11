/*
 * Shows the user's two identity verification levels and starts verification for a chosen level. On
 * every resume it fetches the KYC detail list and fills each row from entries 0 and 1: title,
 * description, info, a colored status, a background marking certified levels, and whether the row
 * can be tapped. A tap on a row or its info text maps to KycLevel.L1 or L2 and requests the apply
 * data. The reply then sends the user to phone binding, shows an error, or opens the real-name
 * screen for L1 and the video screen otherwise. Views come from ButterKnife and must be bound in
 * onCreate before any callback touches them.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask;
import com.ralrinia.app.protocol.btckan.GetKycDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.KycLevel;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class IdentityAuthenticationActivity extends BaseActivity {
    /**
     * These are the row one widgets, and the level two fields below mirror them for entry 1 of the
     * KYC list. The title gets the level name and background, the text gets the description, the
     * status gets the colored status word, the information view gets the info text, and the icon
     * shows only while the level is enabled.
     */
    @Bind(R.id.level_one)
    TextView mLevelOne;
    @Bind(R.id.level_layout_one)
    LinearLayout mLevelLayoutOne;
    @Bind(R.id.level_two)
    TextView mLevelTwo;
    @Bind(R.id.level_layout_two)
    LinearLayout mLevelLayoutTwo;
    @Bind(R.id.level_one_text)
    TextView mLevelOneText;
    @Bind(R.id.level_one_status)
    TextView mLevelOneStatus;
    @Bind(R.id.level_two_text)
    TextView mLevelTwoText;
    @Bind(R.id.level_two_status)
    TextView mLevelTwoStatus;
    @Bind(R.id.information_one)
    TextView mInformationOne;
    @Bind(R.id.information_two)
    TextView mInformationTwo;
    @Bind(R.id.icon_one)
    IconTextView mIconOne;
    @Bind(R.id.icon_two)
    IconTextView mIconTwo;

    /**
     * Request code handed to the bind-phone screen when the apply reply says a phone must be bound
     * first.
     */
    private int mBindPhoneRequestCode = 1;
    /**
     * These are the status codes as they arrive in each KYC entry. Value 4 has no constant, so
     * showLevelStatus leaves the status view untouched for it.
     */
    private static final int STATUS_UNSUBMITTED = 0;
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_PASSED = 2;
    private static final int STATUS_REJECTED = 3;
    private static final int STATUS_CERTIFIED = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        UiUtils.setupToolbar(this, R.string.title_activity_user_panel, true);
        // Bind after setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.KYC_DETAIL, this.getClass().getSimpleName());
        // Loading in onResume rather than onCreate refreshes the statuses whenever the user comes
        // back, for example from a verification screen.
        this.loadKycDetails();
    }

    private void loadKycDetails() {
        GetKycDetailTask.execute(new OnTaskFinishedListener<GetKycDetailTask.KycDao>() {
            @Override
            public void onTaskFinished(int requestCode, String message, GetKycDetailTask.KycDao kycDao) {
                this.handleKycDetail(requestCode, message, kycDao);
            }

            public void handleKycDetail(int requestCode, String message, GetKycDetailTask.KycDao detailDao) {
                // A failed request or an empty reply leaves the screen as it was, with no message
                // shown.
                if (Result.isFail(requestCode)) {
                } else if (detailDao == null || detailDao.kyc == null) {
                } else {

                    // From here on the list must hold at least two entries: index 0 feeds row one
                    // and index 1 feeds row two. The level value becomes the wordbook key, so a
                    // value of 2 is looked up as "2".
                    mLevelOne.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_TITLE, String.valueOf(detailDao.kyc.get(0).getValue()), ""));
                    mLevelTwo.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_TITLE, String.valueOf(detailDao.kyc.get(1).getValue()), ""));
                    mLevelOneText.setText(detailDao.kyc.get(0).getDesc());
                    mLevelTwoText.setText(detailDao.kyc.get(1).getDesc());
                    mInformationOne.setText(detailDao.kyc.get(0).getInfo());
                    mInformationTwo.setText(detailDao.kyc.get(1).getInfo());

                    showLevelStatus(mLevelOneStatus, detailDao, 0);
                    showLevelStatus(mLevelTwoStatus, detailDao, 1);
                    mLevelOne.setBackgroundResource(R.drawable.textview_kyc_certificated_bg);

                    // Only status 5 counts as certified here, so an entry with status 2 (passed)
                    // still gets the uncertified background.
                    if (STATUS_CERTIFIED == detailDao.kyc.get(0).getStatus()) {
                        mLevelOne.setBackgroundResource(R.drawable.textview_kyc_certificated_bg);
                    } else {
                        mLevelOne.setBackgroundResource(R.drawable.textview_kyc_uncertificated_bg);
                    }

                    if (STATUS_CERTIFIED == detailDao.kyc.get(1).getStatus()) {
                        mLevelTwo.setBackgroundResource(R.drawable.textview_kyc_certificated_bg);
                    } else {
                        mLevelTwo.setBackgroundResource(R.drawable.textview_kyc_uncertificated_bg);
                    }

                    // An enable value of 0 turns off taps on the row and its info text and hides
                    // the icon; any other value turns them on. INVISIBLE keeps the icon's space,
                    // so the row layout does not shift.
                    if (0 == detailDao.kyc.get(0).getEnable()) {
                        mLevelLayoutOne.setClickable(false);
                        mInformationOne.setClickable(false);
                        mIconOne.setVisibility(View.INVISIBLE);
                    } else {
                        mLevelLayoutOne.setClickable(true);
                        mInformationOne.setClickable(true);
                        mIconOne.setVisibility(View.VISIBLE);
                    }

                    if (0 == detailDao.kyc.get(1).getEnable()) {
                        mLevelLayoutTwo.setClickable(false);
                        mInformationTwo.setClickable(false);
                        mIconTwo.setVisibility(View.INVISIBLE);
                    } else {
                        mLevelLayoutTwo.setClickable(true);
                        mInformationTwo.setClickable(true);
                        mIconTwo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, this);
    }

    @OnClick({R.id.information_one, R.id.information_two, R.id.level_layout_one, R.id.level_layout_two})
    public void onClick(View view) {
        // A level's row and its info text lead to the same request. Level ids come from KycLevel,
        // not from the list index, and the currency is the one UiUtils reports as current.
        switch (view.getId()) {
            case R.id.information_one:
            case R.id.level_layout_one:
                startVerification(KycLevel.L1.getId(), UiUtils.getCurrencyCode());
                break;
            case R.id.information_two:
            case R.id.level_layout_two:
                startVerification(KycLevel.L2.getId(), UiUtils.getCurrencyCode());
                break;
            default:
                break;
        }
    }

    /**
     * level is the list index (0 or 1), not the KycLevel id. The status text is looked
     * up in the wordbook by the status number.
     */
    private void showLevelStatus(TextView levelStatus, GetKycDetailTask.KycDao detailDao, int level) {
        // As a worked case, status 1 shows the wordbook word for "1" in red and status 2 the word
        // for "2" in green. Unsubmitted and certified take their colors from theme attributes
        // instead of fixed colors.
        switch (detailDao.kyc.get(level).getStatus()) {
            case STATUS_UNSUBMITTED:
                levelStatus.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_STATUS, String.valueOf(STATUS_UNSUBMITTED), ""));
                levelStatus.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(this, R.attr.text_secondary)));
                break;
            case STATUS_PENDING:
                levelStatus.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_STATUS, String.valueOf(STATUS_PENDING), ""));
                levelStatus.setTextColor(getResources().getColor(R.color.text_red_color));
                break;
            case STATUS_PASSED:
                levelStatus.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_STATUS, String.valueOf(STATUS_PASSED), ""));
                levelStatus.setTextColor(getResources().getColor(R.color.text_green_color));
                break;
            case STATUS_REJECTED:
                levelStatus.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_STATUS, String.valueOf(STATUS_REJECTED), ""));
                levelStatus.setTextColor(getResources().getColor(R.color.text_red_color));
                break;
            case STATUS_CERTIFIED:
                levelStatus.setText(Config.getInstance().getWord(Wordbook.CATEGORY_KYC, Wordbook.ITEM_KYC_STATUS, String.valueOf(STATUS_CERTIFIED), ""));
                levelStatus.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(this, R.attr.text_hot)));
                break;
        }
    }


    /**
     * level and currency are final because the listener reads level after the request returns, to
     * pick the next screen.
     */
    public void startVerification(final int level, final String currency) {
        GetKycApplyListTask.execute(level, currency, new OnTaskFinishedListener<GetKycApplyListTask.KycApplyDao>() {
            @Override
            public void onTaskFinished(int result_code, String message, GetKycApplyListTask.KycApplyDao kycApplyDao) {
                this.handleKycApply(result_code, message, kycApplyDao);
            }

            public void handleKycApply(int requestCode, String message, GetKycApplyListTask.KycApplyDao applyDao) {
                // Checked before the generic failure test, so a bind-phone reply opens phone
                // binding instead of only showing the message.
                if (Result.isNeedBindPhone(requestCode)) {
                    BindPhoneActivity.startActivityForResultFromActivity(IdentityAuthenticationActivity.this, mBindPhoneRequestCode);
                } else if (Result.isFail(requestCode)) {
                    UiUtils.showMessage(IdentityAuthenticationActivity.this, message);
                } else {
                    // Any level other than the L1 id, which from onClick means L2, opens the video
                    // verification screen with the same apply data.
                    if (level == KycLevel.L1.getId()) {
                        RealNameAuthenticationActivity.start(IdentityAuthenticationActivity.this, applyDao);
                    } else {
                        VideoCertifiedActivity.launch(IdentityAuthenticationActivity.this, applyDao);
                    }


                }
            }
        }, this);
    }

    /**
     * Opens this screen from any context; it takes no extras, since everything is loaded in
     * onResume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, IdentityAuthenticationActivity.class);
        context.startActivity(starter);
    }
}

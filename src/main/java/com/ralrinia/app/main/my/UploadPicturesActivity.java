/*
 * Runs the KYC submission wizard as step fragments stacked in one container, with one submit
 * button that advances whichever step is currently visible. The kyc type from the start intent
 * picks the path: personal goes through three steps (details, photos, final submit), and any other
 * type skips the photo step. The details step uploads name and certificate number and switches
 * fragments only when the server accepts it. The final step asks the server whether KYC is
 * complete and hands off to the waiting screen.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.KycFirstStepFragment;
import com.ralrinia.app.fragment.KycSecondStepFragment;
import com.ralrinia.app.fragment.KycThirdStepFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycCompleteTask;
import com.ralrinia.app.protocol.btckan.UploadKycInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.KycLevel;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class UploadPicturesActivity extends BaseActivity {

    @Bind(R.id.submit) Button submit;
    @Bind(R.id.ic_choice) IconTextView icChoice;
    @Bind(R.id.ic_photograph) IconTextView icPhotograph;
    @Bind(R.id.ic_wait) IconTextView icWait;
    @Bind(R.id.photograph_text) TextView mPhotographText;

    /**
     * Set once in onCreate from EXTRA_TYPE; it defaults to -1 when the extra is missing, which
     * follows the non-personal path.
     */
    private int kycType;

    private KycFirstStepFragment firstStepFragment;
    private KycSecondStepFragment secondStepFragment;
    private KycThirdStepFragment thirdStepFragment;

    /**
     * Only TYPE_PERSONAL is compared against in this class; any other value gets the shorter path.
     */
    private static final int TYPE_PERSONAL = 0;
    private static final int TYPE_ADVANCED = 1;
    private static final int TYPE_CORPORATE = 2;

    private static final String EXTRA_TYPE = "TYPE_TO_GO";

    /**
     * The same tags are used to add the fragments and to find them again after recreation, so both
     * uses must keep the same strings.
     */
    private static final String TAG_FIRST_STEP = "kyc_first_step";
    private static final String TAG_SECOND_STEP = "kyc_second_step";
    private static final String TAG_THIRD_STEP = "kyc_third_step";

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, UploadPicturesActivity.class);
        starter.putExtra(EXTRA_TYPE, type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pictures);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_real_name_authentication, true);

        kycType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // Personal and other types use different label texts because their step counts differ.
        if (kycType == TYPE_PERSONAL)
            mPhotographText.setText(R.string.kyc_photograph_step_one);
        else
            mPhotographText.setText(R.string.kyc_photograph_step_other_one);

        // After recreation the FragmentManager has already restored the added fragments, so they
        // are looked up by tag and new instances are made only when none is found. For
        // non-personal types the second step is created but never added, so its isVisible stays
        // false.
        firstStepFragment = (KycFirstStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_FIRST_STEP);
        if (firstStepFragment == null)
            firstStepFragment = KycFirstStepFragment.newInstance(kycType);
        secondStepFragment = (KycSecondStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_SECOND_STEP);
        if (secondStepFragment == null)
            secondStepFragment = KycSecondStepFragment.newInstance(kycType);
        thirdStepFragment = (KycThirdStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_THIRD_STEP);
        if (thirdStepFragment == null)
            thirdStepFragment = KycThirdStepFragment.newInstance(kycType);

        // Fragments are added only on the first creation; adding again after a restore would put
        // duplicate fragments in the container.
        if (savedInstanceState == null) {
            if (kycType == TYPE_PERSONAL)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.photo_container, firstStepFragment, TAG_FIRST_STEP)
                        .add(R.id.photo_container, secondStepFragment, TAG_SECOND_STEP)
                        .add(R.id.photo_container, thirdStepFragment, TAG_THIRD_STEP)
                        .show(firstStepFragment)
                        .hide(secondStepFragment)
                        .hide(thirdStepFragment)
                        .commit();
            else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.photo_container, firstStepFragment, TAG_FIRST_STEP)
                        .add(R.id.photo_container, thirdStepFragment, TAG_THIRD_STEP)
                        .show(firstStepFragment)
                        .hide(thirdStepFragment)
                        .commit();
            }
        }
    }

    @OnClick(R.id.submit)
    public void onNextClick() {
        // The visible fragment identifies the current step; the checks run in order and at most
        // one branch acts per click.
        if (kycType == TYPE_PERSONAL) {
            if (firstStepFragment.isVisible()) {//第一步信息提交

                UiUtils.hideSoftKeyboard(this);
                // A non-zero result code from the step fragment stops here without any message
                // from this method.
                if (firstStepFragment.getResultCode() != 0)
                    return;

                // Both name and certificate number must be non-empty before anything is sent.
                if (UiUtils.isEmpty(firstStepFragment.getFullName()) || UiUtils.isEmpty(firstStepFragment.getCertificateNumber())) {
                    UiUtils.showToast(this, R.string.msg_detail_can_not_null);
                    return;
                }

                UploadKycInfoTask.UploadInfoDao.CertificateDao certificateDao =
                        new UploadKycInfoTask.UploadInfoDao.CertificateDao(firstStepFragment.getFullName(),
                                firstStepFragment.getCertificateNumber(), kycType);
                // The step switch happens inside the callback, so a failed upload leaves the user
                // on step one with the server message.
                UploadKycInfoTask.execute(this, KycLevel.L1.getId(), 1, certificateDao, null, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, ResultDao resultDao) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showMessage(UploadPicturesActivity.this, msg);
                            return;
                        }
                        // commitAllowingStateLoss is used because this callback can run after the
                        // activity has saved its state, when a plain commit would throw.
                        getSupportFragmentManager().beginTransaction()
                                .hide(firstStepFragment)
                                .hide(thirdStepFragment)
                                .show(secondStepFragment)
                                .commitAllowingStateLoss();

                        mPhotographText.setText(R.string.kyc_photograph_step_two);
                    }
                });
            } else if (secondStepFragment.isVisible()) {//第二步，照片上传
                // Any non-zero code keeps the user on the photo step.
                int responseCode = secondStepFragment.getResultCode();
                if (responseCode != 0) { //上传失败
                    return;
                }

                // A plain commit is enough here because this runs directly in the click, while the
                // activity is in the foreground.
                getSupportFragmentManager().beginTransaction()
                        .hide(firstStepFragment)
                        .hide(secondStepFragment)
                        .show(thirdStepFragment)
                        .commit();


                mPhotographText.setText(R.string.kyc_photograph_step_third);
            } else if (thirdStepFragment.isVisible()) { //第三步，提交
                int taskResponseCode = thirdStepFragment.getTaskStatus();
                if (taskResponseCode != 0)
                    return;

                GetKycCompleteTask.execute(new OnTaskFinishedListener<GetKycCompleteTask.CompleteDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, GetKycCompleteTask.CompleteDao completeDao) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showMessage(UploadPicturesActivity.this, msg);
                            return;
                        }

                        // Only a non-empty tip moves on to the waiting screen and closes the
                        // wizard; an empty tip leaves the user on the last step with no message.
                        if (!UiUtils.isEmpty(completeDao.tip)){
                            KycWaitActivity.startActivity(UploadPicturesActivity.this, completeDao.getTip());
                            finish();
                        }
                    }
                }, this);
            }

        } else {
            // Non-personal types repeat the same details validation and upload as step one above.
            if (firstStepFragment.isVisible()) {//其他类型第一步
                UiUtils.hideSoftKeyboard(this);
                if (firstStepFragment.getResultCode() != 0)
                    return;

                if (UiUtils.isEmpty(firstStepFragment.getFullName()) || UiUtils.isEmpty(firstStepFragment.getCertificateNumber())) {
                    UiUtils.showToast(this, R.string.msg_detail_can_not_null);
                    return;
                }

                UploadKycInfoTask.UploadInfoDao.CertificateDao certificateDao =
                        new UploadKycInfoTask.UploadInfoDao.CertificateDao(firstStepFragment.getFullName(),
                                firstStepFragment.getCertificateNumber(), kycType);
                UploadKycInfoTask.execute(this, KycLevel.L1.getId(), 1, certificateDao, null, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, ResultDao resultDao) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showMessage(UploadPicturesActivity.this, msg);
                            return;
                        }
                        // Goes straight from details to the final step; the second fragment was
                        // never added for these types.
                        getSupportFragmentManager().beginTransaction()
                                .hide(firstStepFragment)
                                .show(thirdStepFragment)
                                .commitAllowingStateLoss();

                        mPhotographText.setText(R.string.kyc_photograph_step_other_two);
                    }
                });

            } else if (thirdStepFragment.isVisible()) { //其他类型第二步
                int taskResponseCode = thirdStepFragment.getTaskStatus();
                if (taskResponseCode != 0)
                    return;
                GetKycCompleteTask.execute(new OnTaskFinishedListener<GetKycCompleteTask.CompleteDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, GetKycCompleteTask.CompleteDao completeDao) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showMessage(UploadPicturesActivity.this, msg);
                            return;
                        }

                        // Unlike the personal path, any non-null result opens the waiting screen,
                        // even when its tip is empty.
                        if (completeDao != null){
                            KycWaitActivity.startActivity(UploadPicturesActivity.this, completeDao.getTip());
                            finish();
                        }
                    }
                }, this);
            }
        }
    }
}

/*
 * Walks the user through a multi-step upload: a name and certificate number first, then photo
 * steps, with the number of steps set by the type extra given to start. The three step fragments
 * share one container. onCreate reuses any fragments restored under their tags and otherwise
 * builds them with the type. The current step is never kept in a field; onNextClick works it out
 * from which fragment isVisible. The first step is sent through UploadKycInfoTask before moving
 * on, and the last step calls GetKycCompleteTask, then opens KycWaitActivity and finishes on
 * success.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.fragment.KycFirstStepFragment;
import com.ralrinia.app.fragment.KycSecondStepFragment;
import com.ralrinia.app.fragment.KycThirdStepFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycCompleteTask;
import com.ralrinia.app.protocol.btckan.UploadKycInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UserSession;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class UploadPicturesActivity extends BaseActivity {
    /**
     * type is compared against STEP_FIRST, so this value also selects the flow: 0 gives the
     * three-step path and any other value, including -1 for a missing extra, gives the two-step
     * path.
     */
    private static final int STEP_FIRST = 0;
    private static final int STEP_SECOND = 1;
    private static final int STEP_THIRD = 2;
    /**
     * The same key is written by start and read in onCreate, so both must keep using this
     * constant.
     */
    private static final String EXTRA_TYPE_TO_GO = "TYPE_TO_GO";
    /**
     * The tags let onCreate find fragments the fragment manager restored after a recreation
     * instead of creating duplicates.
     */
    private static final String TAG_FIRST_STEP = "kyc_first_step";
    private static final String TAG_SECOND_STEP = "kyc_second_step";
    private static final String TAG_THIRD_STEP = "kyc_third_step";
    /**
     * Set once in onCreate and then read on every submit click to pick the branch in onNextClick.
     */
    private int type;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.ic_choice)
    IconTextView icChoice;
    @Bind(R.id.ic_photograph)
    IconTextView icPhotograph;
    @Bind(R.id.ic_wait)
    IconTextView icWait;
    @Bind(R.id.photograph_text)
    TextView mPhotographText;
    private KycFirstStepFragment firstStepFragment;
    private KycSecondStepFragment secondStepFragment;
    private KycThirdStepFragment thirdStepFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_pictures);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.title_activity_real_name_authentication, true);

        type = getIntent().getIntExtra(EXTRA_TYPE_TO_GO, -1);

        // This only sets the opening heading; onNextClick replaces the text each time a step
        // advances.
        if (type == STEP_FIRST) {
            mPhotographText.setText(R.string.kyc_photograph_step_one);
        } else {
            mPhotographText.setText(R.string.kyc_photograph_step_other_one);
        }
        // After a recreation the fragment manager has restored the steps under their tags; new
        // instances are built only for the first creation, when they are added to the container.
        firstStepFragment = (KycFirstStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_FIRST_STEP);
        if (firstStepFragment == null)
            firstStepFragment = KycFirstStepFragment.newInstance(type);
        secondStepFragment = (KycSecondStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_SECOND_STEP);
        if (secondStepFragment == null)
            secondStepFragment = KycSecondStepFragment.newInstance(type);
        thirdStepFragment = (KycThirdStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_THIRD_STEP);
        if (thirdStepFragment == null)
            thirdStepFragment = KycThirdStepFragment.newInstance(type);

        // Type 0 goes through all three steps; other types skip the second step.
        if (savedInstanceState == null) {
            if (type == STEP_FIRST) {
                getSupportFragmentManager().a()
                        .a(R.id.photo_container, firstStepFragment, TAG_FIRST_STEP)
                        .a(R.id.photo_container, secondStepFragment, TAG_SECOND_STEP)
                        .a(R.id.photo_container, thirdStepFragment, TAG_THIRD_STEP)
                        .c(firstStepFragment)
                        .b(secondStepFragment)
                        .b(thirdStepFragment)
                        .i();
            } else {
                // secondStepFragment is created above but is not passed to this transaction, and
                // the non-zero branch of onNextClick never checks it.
                getSupportFragmentManager().a()
                        .a(R.id.photo_container, firstStepFragment, TAG_FIRST_STEP)
                        .a(R.id.photo_container, thirdStepFragment, TAG_THIRD_STEP)
                        .c(firstStepFragment)
                        .b(thirdStepFragment)
                        .i();
            }
        }
    }

    /**
     * Branches on the flow type, then on the first fragment found visible, checking first, second
     * and third in that order. Each step moves on only when its getUploadState() returns 0; any
     * other value makes the click do nothing.
     */
    @OnClick(R.id.submit)
    public void onNextClick() {
        if (type == STEP_FIRST) {
            if (firstStepFragment.isVisible()) {
                // The keyboard is hidden whenever the first step is showing, even when the upload
                // state keeps the step from advancing.
                UiUtils.hideKeyboard(this);
                if (firstStepFragment.getUploadState() == 0) {
                    // Both the name and the certificate number must be non-empty by
                    // UiUtils.isEmpty; otherwise the user sees a toast and no request is sent.
                    if (!UiUtils.isEmpty(firstStepFragment.getRealName()) && !UiUtils.isEmpty(firstStepFragment.getCertificateNumber())) {
                        UploadKycInfoTask.UploadInfoDao.CertificateDao dao = new UploadKycInfoTask.UploadInfoDao.CertificateDao(firstStepFragment.getRealName(), firstStepFragment.getCertificateNumber(), type);
                        // The step changes only inside this callback, so a failed upload leaves
                        // the first step showing and displays the message the task returned.
                        UploadKycInfoTask.execute(this, UserSession.L1.getValue(), 1, dao, null, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int result, String message, ResultDao result2) {
                                if (Result.isFail(result)) {
                                    UiUtils.showToast(UploadPicturesActivity.this, message);
                                } else {
                                    getSupportFragmentManager().a()
                                            .b(firstStepFragment)
                                            .b(thirdStepFragment)
                                            .c(secondStepFragment)
                                            .i();
                                    mPhotographText.setText(R.string.kyc_photograph_step_two);
                                }
                            }
                        });
                    } else {
                        UiUtils.showToast(this, R.string.msg_detail_can_not_null);
                    }
                }
            } else if (secondStepFragment.isVisible()) {
                // The second step sends no request here; it moves to the third step at once when
                // its upload state is 0.
                if (secondStepFragment.getUploadState() == 0) {
                    getSupportFragmentManager().a()
                            .b(firstStepFragment)
                            .b(secondStepFragment)
                            .c(thirdStepFragment)
                            .i();
                    mPhotographText.setText(R.string.kyc_photograph_step_third);
                }
            } else if (thirdStepFragment.isVisible()) {
                if (thirdStepFragment.getUploadState() == 0) {
                    GetKycCompleteTask.execute(new OnTaskFinishedListener<GetKycCompleteTask.CompleteDao>() {
                        @Override
                        public void onTaskFinished(int result, String message, GetKycCompleteTask.CompleteDao data) {
                            if (Result.isFail(result)) {
                                UiUtils.showToast(UploadPicturesActivity.this, message);
                            } else {
                                // A successful result with an empty tip leaves the user on this
                                // screen with nothing shown.
                                if (!UiUtils.isEmpty(data.tip)) {
                                    KycWaitActivity.start(UploadPicturesActivity.this, data.getTip());
                                    // Finishing after starting the wait screen takes this activity
                                    // off the back stack, so Back does not return to the upload
                                    // steps.
                                    UploadPicturesActivity.this.finish();
                                }
                            }
                        }
                    }, this);
                }
            }
        } else {
            // Mirrors the three-step branch, but a successful first step goes straight to the
            // third fragment and uses the other_two heading.
            if (firstStepFragment.isVisible()) {
                UiUtils.hideKeyboard(this);
                if (firstStepFragment.getUploadState() == 0) {
                    if (!UiUtils.isEmpty(firstStepFragment.getRealName()) && !UiUtils.isEmpty(firstStepFragment.getCertificateNumber())) {
                        UploadKycInfoTask.UploadInfoDao.CertificateDao dao = new UploadKycInfoTask.UploadInfoDao.CertificateDao(firstStepFragment.getRealName(), firstStepFragment.getCertificateNumber(), type);
                        UploadKycInfoTask.execute(this, UserSession.L1.getValue(), 1, dao, null, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int result, String message, ResultDao result2) {
                                if (Result.isFail(result)) {
                                    UiUtils.showToast(UploadPicturesActivity.this, message);
                                } else {
                                    getSupportFragmentManager().a()
                                            .b(firstStepFragment)
                                            .c(thirdStepFragment)
                                            .i();
                                    mPhotographText.setText(R.string.kyc_photograph_step_other_two);
                                }
                            }
                        });
                    } else {
                        UiUtils.showToast(this, R.string.msg_detail_can_not_null);
                    }
                }
            } else if (thirdStepFragment.isVisible()) {
                if (thirdStepFragment.getUploadState() == 0) {
                    GetKycCompleteTask.execute(new OnTaskFinishedListener<GetKycCompleteTask.CompleteDao>() {
                        @Override
                        public void onTaskFinished(int result, String message, GetKycCompleteTask.CompleteDao data) {
                            if (Result.isFail(result)) {
                                UiUtils.showToast(UploadPicturesActivity.this, message);
                            } else {
                                // This branch tests data for null instead of testing the tip, so a
                                // success with an empty tip still opens KycWaitActivity.
                                if (data != null) {
                                    KycWaitActivity.start(UploadPicturesActivity.this, data.getTip());
                                    UploadPicturesActivity.this.finish();
                                }
                            }
                        }
                    },this );
                }
            }
        }
    }

    /**
     * type becomes the flow selector read in onCreate, where 0 means three steps and any other
     * value means two.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, UploadPicturesActivity.class);
        intent.putExtra(EXTRA_TYPE_TO_GO, type);
        context.startActivity(intent);
    }
}

/*
 * Collects the account for a video identity check and submits it as a level-2 KYC upload. The
 * KycApplyDao passed in the intent supplies the spinner entries, one per video way, each labelled
 * with a marker chosen by its position. Selecting an entry stores its position in mSelectItem, and
 * submit sends that position together with the typed account through UploadKycInfoTask. Only after
 * a successful upload does complete() run GetKycCompleteTask, and the screen closes only when that
 * call succeeds too.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask;
import com.ralrinia.app.protocol.btckan.GetKycCompleteTask;
import com.ralrinia.app.protocol.btckan.UploadKycInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.KycLevel;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VideoCertifiedActivity extends BaseActivity {
    /**
     * Spinner position sent with the upload; it stays -1 until an item-selected callback has run.
     */
    private int mSelectItem = -1;
    private Spinner mWaySpinner;
    private EditText mAccount;
    private GetKycApplyListTask.KycApplyDao mKycApplyDao;
    /**
     * Intent key under which startActivity stores the serializable KycApplyDao that onCreate reads
     * back.
     */
    public static final String KYC_APPLY_DAO = "KYC_APPLY_DAO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_certified);
        Misc.initToolbar(this, R.string.title_activity_video_authentication, true);

        mWaySpinner = (Spinner) findViewById(R.id.way_spinner);
        mAccount = (EditText) findViewById(R.id.account);

        mKycApplyDao = (GetKycApplyListTask.KycApplyDao) getIntent().getSerializableExtra(KYC_APPLY_DAO);

        initView();

        findViewById(R.id.submit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitClick();
            }
        });
    }

    /**
     * Builds one spinner entry per video way, in list order; a null DAO leaves the spinner with no
     * entries.
     */
    private void initView() {
        List<String> dataForTrade = new ArrayList<String>();
        if (mKycApplyDao != null) {
            for (int i = 0; i < mKycApplyDao.videoWays.size(); i++) {
                // The marker depends only on the position: positions 0 to 5 each get their own,
                // and position 6 or higher reuses the position-4 marker, so a seventh way reads
                // "{bk-messages}   " plus its title.
                switch (i) {
                    case 0:
                        dataForTrade.add("{bk-qq}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    case 1:
                        dataForTrade.add("{bk-wechat}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    case 2:
                        dataForTrade.add("{bk-skype}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    case 3:
                        dataForTrade.add("{bk-whatsapp}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    case 4:
                        dataForTrade.add("{bk-messages}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    case 5:
                        dataForTrade.add("{bk-facetime}   " + mKycApplyDao.videoWays.get(i).getTitle());
                        break;

                    default:
                        dataForTrade.add("{bk-messages}   " + mKycApplyDao.videoWays.get(i).getTitle());
                }
            }
        }
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_video_way_item, R.id.item_icon_txt, dataForTrade);
        mWaySpinner.setAdapter(arrayAdapter);

        mWaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the position before the analytics call runs.
                onWaySelect();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void onWaySelect() {
        mSelectItem = mWaySpinner.getSelectedItemPosition();
    }

    public void submitClick() {
        String account = mAccount.getText().toString();
        // An empty or null account stops the submit with a toast, so no upload is sent.
        if (Misc.isEmptyOrNull(account)) {
            Misc.showToast(VideoCertifiedActivity.this, R.string.msg_detail_can_not_null);
            return;
        }

        // The upload sends the selected position, not the way's title, along with the account.
        UploadKycInfoTask.UploadInfoDao.VideoWayDao videoWayDao = new UploadKycInfoTask.UploadInfoDao.VideoWayDao(account, mSelectItem);
        UploadKycInfoTask.execute(VideoCertifiedActivity.this, KycLevel.L2.getId(), 1, null, videoWayDao,
                new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, final ResultDao obj) {
                // A failure shows the server message and stays on the screen so the user can try
                // again.
                if (Result.isFail(code)) {
                    Misc.showToast(VideoCertifiedActivity.this, message);
                    return;
                }

                // complete() runs only when the code counts as success; a code that is neither
                // fail nor success does nothing.
                if (Result.isSuccess(code)) {
                    complete();
                }
            }
        });
    }

    /**
     * Puts the DAO into the intent under KYC_APPLY_DAO, which onCreate reads back into
     * mKycApplyDao.
     */
    public static void startActivity(Context context, GetKycApplyListTask.KycApplyDao kycApplyDao) {
        final Intent intent = new Intent(context, VideoCertifiedActivity.class);
        intent.putExtra(KYC_APPLY_DAO, kycApplyDao);
        context.startActivity(intent);
    }

    /*
     * complete
     */
    public void complete() {
        // Closes the screen only after the completion call succeeds; on failure it shows the
        // message and the screen stays open.
        GetKycCompleteTask.execute(new OnTaskFinishedListener<GetKycCompleteTask.CompleteDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetKycCompleteTask.CompleteDao object) {
                if (Result.isFail(result)) {
                    Misc.showToast(VideoCertifiedActivity.this, message);
                    return;
                }

                finish();
            }
        }, this);
    }
}

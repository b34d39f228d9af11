/*
 * Lets the user pick a video channel and enter an account for level-two KYC verification, then
 * uploads them and closes once completion is confirmed. launch passes a KycApplyDao in the intent,
 * and onCreate reads it back and fills the spinner from its videoWays. A spinner selection records
 * the chosen position, and submitClick sends that position with the account through
 * UploadKycInfoTask. Only a success result triggers queryKycComplete, and a non-failing result
 * from that query finishes the activity.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask;
import com.ralrinia.app.protocol.btckan.GetKycCompleteTask;
import com.ralrinia.app.protocol.btckan.UploadKycInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.KycLevel;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCertifiedActivity extends BaseActivity {
    /**
     * Intent extra key that launch and onCreate share for the serialized KycApplyDao.
     */
    public static final String EXTRA_KYC_APPLY_DAO = "KYC_APPLY_DAO";

    @Bind(R.id.way_spinner)
    Spinner mWaySpinner;
    @Bind(R.id.account)
    EditText  mAccount;

    private GetKycApplyListTask.KycApplyDao kycApplyDao;
    /**
     * Spinner position of the chosen way; it stays -1 until onWaySelect runs, and submitClick
     * sends whatever value it holds.
     */
    private int selectedWayIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_certified);
        UiUtils.setupToolbar(this, R.string.title_activity_video_authentication, true);
        // Binding must come before loadVideoWays, which uses mWaySpinner.
        ButterKnife.bind(this);

        // This is null when the extra is missing, and the spinner then gets an empty list.
        kycApplyDao = (GetKycApplyListTask.KycApplyDao) getIntent().getSerializableExtra(EXTRA_KYC_APPLY_DAO);
        loadVideoWays();
    }

    private void loadVideoWays() {
         List<String> list = new ArrayList<>();
        if (kycApplyDao != null) {
            // Labels follow videoWays order, so a spinner position maps to the same index in
            // videoWays. Each label is an icon token chosen by position, three spaces and the
            // title, and positions past 5 reuse the messages token.
            for (int i = 0; i < kycApplyDao.videoWays.size(); i++) {
                switch (i) {
                    case 0:
                        list.add("{bk-qq}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    case 1:
                        list.add("{bk-wechat}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    case 2:
                        list.add("{bk-skype}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    case 3:
                        list.add("{bk-whatsapp}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    case 4:
                        list.add("{bk-messages}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    case 5:
                        list.add("{bk-facetime}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                    default:
                        list.add("{bk-messages}   " + kycApplyDao.videoWays.get(i).getTitle());
                        break;
                }
            }
        }
        // Each label is shown in the item_icon_txt view of the spinner_video_way_item row layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_video_way_item, R.id.item_icon_txt, list);
        mWaySpinner.setAdapter(arrayAdapter);
    }

    @OnItemSelected(R.id.way_spinner)
    public  void onWaySelect() {
        selectedWayIndex = mWaySpinner.getSelectedItemPosition();
    }

    @OnClick(R.id.submit)
    public void submitClick() {
        final String account = mAccount.getText().toString();
        // An empty account stops here with a message, and no request is sent.
        if (UiUtils.isEmpty(account)) {
            UiUtils.showMessage(this, R.string.msg_detail_can_not_null);
            return;
        }
        UploadKycInfoTask.UploadInfoDao.VideoWayDao videoWayDao = new UploadKycInfoTask.UploadInfoDao.VideoWayDao(account, selectedWayIndex);
        // Requests an upload at level L2's id carrying the way position and the account; a
        // requestCode that is neither fail nor success is ignored.
        UploadKycInfoTask.execute(VideoCertifiedActivity.this, KycLevel.L2.getId(), 1, null, videoWayDao, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int requestCode, String message, Object result) {
                handleResult(requestCode, message, (ResultDao) result);
            }

            public void handleResult(int requestCode, String message, ResultDao resultDao){
                if (Result.isFail(requestCode)) {
                    UiUtils.showMessageText(VideoCertifiedActivity.this, message);
                } else if (Result.isSuccess(requestCode)) {
                    queryKycComplete();
                }
            }
        });
    }

    /**
     * Starts this screen with kycApplyDao stored under EXTRA_KYC_APPLY_DAO; onCreate reads that
     * key to fill the spinner.
     */
    public static void launch(Context context, GetKycApplyListTask.KycApplyDao kycApplyDao) {
        Intent intent = new Intent(context, VideoCertifiedActivity.class);
        intent.putExtra(EXTRA_KYC_APPLY_DAO, kycApplyDao);
        context.startActivity(intent);
    }

    public void queryKycComplete() {
        GetKycCompleteTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int requestCode, String message, Object result) {
                handleResult(requestCode, message, (GetKycCompleteTask.CompleteDao) result);
            }

            public void handleResult(int requestCode, String message, GetKycCompleteTask.CompleteDao completeDao) {
                // Any requestCode not counted as a failure closes the screen.
                if (Result.isFail(requestCode)) {
                    UiUtils.showMessageText(VideoCertifiedActivity.this, message);
                } else {
                    finish();
                }
            }

        }, VideoCertifiedActivity.this);
    }
}

/*
 * Shows a withdrawal dialog that lists per-coin balance details passed in the launching intent,
 * and sends a withdrawal request when the user confirms. startActivity puts a PraiseBalanceDao
 * into the intent. onCreate reads it back, closes at once if it holds no detail rows, and
 * otherwise fills a RecyclerView through TakeOutMoneyAdapter. Confirm runs PraiseWithDrawTask. On
 * success it posts a RefreshEvent for "reward" on the default EventBus, and the screen closes
 * after any result.
 */
package com.ralrinia.app.main.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TakeOutMoneyAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.BalanceDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.PraiseBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TakeOutMoneyActivity extends BaseActivity {

    /**
     * Intent extra key used both to write the balance object in startActivity and to read it in
     * onCreate.
     */
    private static final String BALANCE_DATA = "balance_data";

    /**
     * Starts as an empty list so the field is not null before onCreate replaces it with the
     * balance detail list.
     */
    private List<BalanceDetailDao> mCoinsData = new ArrayList<>();
    private PraiseBalanceDao mBalanceData;

    private TakeOutMoneyAdapter mAdapter;

    private IconTextView mClose;
    private RecyclerView mCoinsList;
    private Button mConfirm;


    /**
     * Passing 0 for both animations removes the open transition, so the dialog appears in place
     * over the caller.
     */
    public static void startActivity(Activity activity, PraiseBalanceDao dao) {
        Intent intent = new Intent(activity, TakeOutMoneyActivity.class);
        intent.putExtra(BALANCE_DATA, dao);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);
        // Colour 0 is fully transparent ARGB, so the window shows the previous screen behind the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mClose = findViewById(R.id.close);
        mCoinsList = findViewById(R.id.coins_list);
        mConfirm = findViewById(R.id.confirm);

        findViewById(R.id.close).setOnClickListener(this::onClick);
        findViewById(R.id.confirm).setOnClickListener(this::onClick);

        // The return skips initView, so on a missing or empty balance the adapter is never created
        // and the activity just closes.
        mBalanceData = (PraiseBalanceDao) getIntent().getSerializableExtra(BALANCE_DATA);
        if (mBalanceData == null || mBalanceData.getDetail() == null || mBalanceData.getDetail().size() <= 0) {
            finish();
            return;
        }
        mCoinsData = mBalanceData.getDetail();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    /**
     * The list height is capped at five rows, and extra rows scroll. For example, 3 coins give 3 ×
     * app_space_50 and 8 coins give 5 × app_space_50.
     */
    private void initView() {
        mAdapter = new TakeOutMoneyAdapter(this, mCoinsData);
        mCoinsList.setLayoutManager(new LinearLayoutManager(this));
        mCoinsList.setAdapter(mAdapter);
        ViewGroup.LayoutParams params = mCoinsList.getLayoutParams();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.app_space_50);
        if(mCoinsData.size() > 5){
            params.height = itemHeight * 5;
        }else{
            params.height = itemHeight * (mCoinsData.size());
        }
        mCoinsList.setLayoutParams(params);
        // Confirm stays disabled unless can_withdraw is above zero, so a zero or negative amount
        // cannot start a request.
        mConfirm.setEnabled(mBalanceData.getCan_withdraw() > 0);

    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.close:
                finish();
                break;

            case R.id.confirm:
                doTakeOut();
                break;

            default:
                break;
        }
        // Runs after the switch, so the analytics helper records every click, including ids that
        // match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The activity is passed as the task's second argument. The callback uses the server message
     * as the failure toast text, and finish() runs in both branches, so the dialog never stays
     * open after a response.
     */
    private void doTakeOut() {
        PraiseWithDrawTask.execute(new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao data) {
                if(Result.isFail(resultCode)) {
                    Misc.showToast(TakeOutMoneyActivity.this, message);
                }else{
                    Misc.showToast(getApplicationContext(), R.string.msg_success);
                    // Listeners for RefreshEvent on the default bus are told to refresh reward
                    // data once the withdrawal has succeeded.
                    EventBus.getDefault().post(new RefreshEvent("reward", true, null));
                }
                finish();
            }
        },this);

    }
}

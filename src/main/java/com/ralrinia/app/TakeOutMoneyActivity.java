/*
 * Shows a dialog-like screen that lists the coin balances carried in a PraiseBalanceDao and lets
 * the user submit a withdrawal. The caller passes the balance through start as a serializable
 * extra. onCreate reads it back and closes at once when there is nothing to list; otherwise it
 * builds the list and sets the confirm button from can_withdraw. Confirm runs PraiseWithDrawTask,
 * whose callback shows the outcome, posts a refresh event on success and closes the screen in
 * either case.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TakeOutMoneyAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.BalanceDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.PraiseBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TakeOutMoneyActivity extends BaseActivity {
    private static final String BALANCE_DATA_KEY = "balance_data";

    @Bind(R.id.close)
    IconTextView mClose;
    @Bind(R.id.coins_list)
    RecyclerView mCoinsList;
    @Bind(R.id.confirm)
    Button mConfirm;

    private TakeOutMoneyAdapter adapter;
    private List<BalanceDetailDao> detailList = new ArrayList<>();
    private PraiseBalanceDao balance;

    /**
     * Passing 0 for both animation ids opens the screen without a transition.
     */
    public static void start(Activity activity, PraiseBalanceDao model) {
        Intent intent = new Intent(activity, TakeOutMoneyActivity.class);
        intent.putExtra(BALANCE_DATA_KEY, model);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);
        // A ColorDrawable of 0 is fully transparent, so whatever is behind this layout shows
        // through the window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ButterKnife.bind(this);

        balance = (PraiseBalanceDao) getIntent().getSerializableExtra(BALANCE_DATA_KEY);
        // A missing extra, a null detail list or an empty one all end the activity before
        // setupCoinList, which reads balance and expects detailList to have entries.
        if(balance==null||balance.getDetail()==null||balance.getDetail().size()<=0){
            this.finish();
            return;
        }

        detailList = balance.getDetail();

        setupCoinList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    private void setupCoinList() {
        adapter = new TakeOutMoneyAdapter(this, detailList);
        mCoinsList.setLayoutManager(new LinearLayoutManager(this));
        mCoinsList.setAdapter(adapter);

        ViewGroup.LayoutParams params = mCoinsList.getLayoutParams();
        // Each row gets one app_space_50 of height, and the list is capped at five rows. With 3
        // entries it is 3 × that size tall; with 8 entries it is 5 × that size and the rest
        // scroll.
        int height = getResources().getDimensionPixelSize(R.dimen.app_space_50);
        if (detailList.size() > 5) {
            params.height = height * 5;
        } else {
            params.height = height * detailList.size();
        }
        mCoinsList.setLayoutParams(params);

        // Withdrawal is only offered when can_withdraw is above zero.
        mConfirm.setEnabled(balance.getCan_withdraw() > 0);

    }

    @OnClick({R.id.close, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.finish();
                break;
            case R.id.confirm:
                submitWithdraw();
                break;
        }
    }

    private void submitWithdraw() {
        PraiseWithDrawTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                handleWithdrawResult(code, message, (ResultDao) data);
            }

            // Any outcome closes the activity. Only a success posts the "reward" RefreshEvent
            // through EventBus, for whatever subscribes to that event.
            public void handleWithdrawResult(int code, String message, ResultDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) TakeOutMoneyActivity.this, message);
                } else {
                    UiUtils.showToast(getApplicationContext(), R.string.msg_success);
                    EventBus.getDefault().post(new RefreshEvent("reward", true, null));
                }
                TakeOutMoneyActivity.this.finish();
            }
        }, this);
    }
}

/*
 * Lists the user's OTC payment methods and lets the user add, delete, enable or disable them, then
 * hands the selected pay way back to the caller. Each onStart runs getData, which fetches the
 * list, checks its signature against the stored user password, parses the signed JSON and pushes
 * the methods into the adapter. showEmpty then switches between the list and the empty view.
 * Adapter callbacks send row taps to a bottom delete popup and switch changes to the enable or
 * disable task. Back and toolbar navigation both call setPayResult before the screen closes.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCPaymentModeAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeletePaymentModeTask;
import com.ralrinia.app.protocol.btckan.DisablePaymentModeTask;
import com.ralrinia.app.protocol.btckan.EnablePaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.GetOTCPaymentModeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

public class OTCPaymentModeListActivity extends BaseActivity {
    private Toolbar toolbar;
    public RecyclerView mRv;
    public LinearLayout emptyView;
    public TextView mAlertHint;

    /**
     * Read from the launching intent, defaulting to false, and passed unchanged to
     * OTCAddPaymentModeActivity whenever the add flow opens it.
     */
    private boolean canModifyRealName = false;

    private OTCPaymentModeAdapter mPaymentModeAdapter;
    private View mContainer;

    /**
     * Launches without the extra, so canModifyRealName stays false and no result is awaited.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OTCPaymentModeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Caller receives the "pay" extra from setPayResult in onActivityResult under request_code.
     */
    public static void startActivityForResultFromActivity(Activity context, int request_code, boolean canModifyRealName) {
        Intent intent = new Intent(context, OTCPaymentModeListActivity.class);
        intent.putExtra("canModifyRealName", canModifyRealName);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_payment_mode_list);
        mRv = (RecyclerView) findViewById(R.id.payment_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        mAlertHint = (TextView) findViewById(R.id.alert_hint);

        if (getIntent() != null) {
            canModifyRealName = getIntent().getBooleanExtra("canModifyRealName", false);
        }


        initView();
    }

    /**
     * Refetching here rather than in onCreate reloads the list after returning from the add,
     * security-password or KYC screens this activity opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    private void initView() {
        toolbar = Misc.initToolbar(this, R.string.otc_payment_method, true);
        Misc.setToolbarTitle(this, "");

        IconTextView more = toolbar.findViewById(R.id.toolbar_more);
        more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPop();
            }
        });
        // Sets the result before finish so toolbar navigation returns the same "pay" extra as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPayResult();
                finish();
            }
        });

        mPaymentModeAdapter = new OTCPaymentModeAdapter(this);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration separator  = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        separator.setMarginLeft(Misc.dpToPx(38f));
        mRv.addItemDecoration(separator);
        mRv.setAdapter(mPaymentModeAdapter);
        // Both listeners are field initializers, so they already exist when initView runs.
        mPaymentModeAdapter.setItemClickListener(onItemClickListener);
        mPaymentModeAdapter.setListener(onBankActivedChangeListener);
        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tapping the empty view starts the same add flow as the toolbar button, including its
        // password and KYC checks.
        emptyView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPop();
            }
        });
        // The content root is the anchor for the bottom delete popup.
        mContainer = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The checks run in order: a missing security password stops here with a dialog, and only then
     * is the KYC level checked. Example: password set and cached level 0 triggers a fresh KYC
     * fetch. If the server now reports level 1, the info is saved and the add screen opens. If it
     * still reports 0, the KYC dialog shows.
     */
    private void showPop() {
        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_PAYMENT, GoogleAnalystics.ADD_PAYMENT, "");
        if (!Config.getInstance().getSecurityPasswordSetted()){
            BKDialogManager.showBKDialog(this, "", getResources().getString(R.string.msg_must_set_security_password), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}
                    , new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SetupSecurityPasswordActivity.startActivity(OTCPaymentModeListActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }});
            return;
        }

        if (Config.getInstance().getKycLevel() <= 0){
            GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
                @Override
                public void onTaskFinished(int resultCode, String message, GetKycInfoTask.KycInfoDao data) {
                    // The task may finish after the activity is gone, so the UI is touched only
                    // while the context is still usable.
                    if(!Misc.isValidContextForUse(OTCPaymentModeListActivity.this))return;
                    boolean success = !Result.isFail(resultCode) && data != null;
                    if (success){
                        // Caching the fetched level means later taps with a level above zero skip
                        // the network call and open the add screen directly.
                        Config.getInstance().saveKycInfo(data.realName, data.url, data.level);
                        if (data.level <= 0){
                            showKycDialog(getResources().getString(R.string.kyc_needed_tip));
                        }else {
                            OTCAddPaymentModeActivity.startActivity(OTCPaymentModeListActivity.this, canModifyRealName);
                        }
                    }else {
                        Misc.showToast(OTCPaymentModeListActivity.this, R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                    }

                }
            }, this);
        }else {
            OTCAddPaymentModeActivity.startActivity(this, canModifyRealName);
        }


    }

    /**
     * With a null adapter the else branch runs, so the list is shown rather than the empty view.
     */
    private void showEmpty(){
        if (mPaymentModeAdapter != null && mPaymentModeAdapter.checkEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id is read up front from the tapped position, so the removal loop can find the row by id
     * once the request returns. A failed request changes nothing and shows no message.
     */
    private void deletePaymentMode(final int position){
        //获取到id
        final String id = mPaymentModeAdapter.getAdapterData().get(position).id;
        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_PAYMENT, GoogleAnalystics.DELETE_PAYMENT, "");
        //执行删除
        DeletePaymentModeTask.execute(id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                // Unlike the toggle callbacks, this checks full context validity rather than only
                // isFinishing.
                if(!Misc.isValidContextForUse(OTCPaymentModeListActivity.this))return;
                boolean success = Result.isSuccess(resultCode);
                if (success){
                    //刷新列表
                    // The row whose id matches is removed, wherever it is now.
                    for (int i = 0; i < mPaymentModeAdapter.getAdapterData().size(); i++) {
                        if (id.equals(mPaymentModeAdapter.getAdapterData().get(i).id)) {
                            mPaymentModeAdapter.remove(i);
                            break;
                        }
                    }
                    showEmpty();
                }
            }
        }, null);
    }

    /**
     * The row object is captured before the request, so its status is written on that same object.
     * Success sets "2" and failure sets "3". The row at the captured position is then rebound
     * either way, so the switch is redrawn from the stored status.
     */
    private void enablePaymentMode(final int position){
        final GetOTCPaymentModeTask.SignedData.Methods bean = mPaymentModeAdapter.getAdapterData().get(position);
        EnablePaymentModeTask.execute(bean.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                if (isFinishing()) return;
                boolean success = Result.isSuccess(resultCode);
                if (success){
                    bean.status = "2";
                }else {
                    bean.status = "3";
                }
                mPaymentModeAdapter.notifyItemChanged(position);
            }
        }, null);

    }

    /**
     * Mirrors enablePaymentMode with the values swapped: success writes "3" and failure writes
     * "2", followed by a rebind of the captured position.
     */
    private void disablePaymentMode(final int position){
        final GetOTCPaymentModeTask.SignedData.Methods bean = mPaymentModeAdapter.getAdapterData().get(position);
        DisablePaymentModeTask.execute(bean.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                if (isFinishing()) return;
                boolean success = Result.isSuccess(resultCode);
                if (success){
                    bean.status = "3";
                }else {
                    bean.status = "2";
                }
                mPaymentModeAdapter.notifyItemChanged(position);
            }
        }, null);

    }

    /**
     * The hint text depends on the result code. A KYC-needed code opens the KYC dialog and clears
     * the hint. The update-payment-method code keeps the server message as the hint. Any other
     * code clears the hint. showEmpty runs before the success check, so a failed fetch still
     * leaves the views matching whatever the adapter already holds.
     */
    private void getData() {
        GetOTCPaymentModeTask.execute(new OnTaskFinishedListener<GetOTCPaymentModeTask.OTCPaymentModeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOTCPaymentModeTask.OTCPaymentModeDao data) {
                if (isFinishing()) return;
                if (Result.isNeedKYCVerify(resultCode)){
                    showKycDialog(getResources().getString(R.string.kyc_needed_tip));
                    message = "";
                }else if (Result.isUpdateSetPaymentMethod(resultCode)){
                    // keep the server message as the hint
                }else {
                    message = "";
                }
                mAlertHint.setText(message);


                showEmpty();
                boolean success = Result.isSuccess(resultCode);
                if (!success || data == null){
                    return;
                }
                // The signed JSON is parsed only if the signature verifies with the stored user
                // password. If verification fails, the adapter keeps its old rows and nothing is
                // reported.
                boolean verify = SecurityUtils.verifyIncomingMessage(data.esign, data.signedData, Config.getInstance().getUserPassword());
                if (verify) {
                    GetOTCPaymentModeTask.SignedData signedData = new Gson().fromJson(data.signedData, GetOTCPaymentModeTask.SignedData.class);

                    // A null parse or null methods list returns early, leaving the current rows
                    // and the view state from the earlier showEmpty.
                    if (signedData == null || signedData.methods == null) return;
                    mPaymentModeAdapter.update(signedData.methods);
                    // Called again because the adapter contents changed after the first showEmpty.
                    showEmpty();
                }

            }
        }, null);
    }

    /**
     * The switch callback chooses the request from the row's current status: "2" sends a disable
     * request and any other value sends an enable request.
     */
    private OnBankActivedChangeListener onBankActivedChangeListener = new OnBankActivedChangeListener() {
        @Override
        public void onChange(int position) {

            GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_PAYMENT, GoogleAnalystics.PAYMENT_SWITCH, "");

            // The bounds check drops callbacks whose position no longer falls inside the adapter
            // data, for example after a row removal.
            if (mPaymentModeAdapter != null && mPaymentModeAdapter.getAdapterData() != null && position >= 0 && position < mPaymentModeAdapter.getAdapterData().size()) {
                String editStatus = mPaymentModeAdapter.getAdapterData().get(position).status;
                if (editStatus.equals("2")){
                    disablePaymentMode(position);
                }else {
                    enablePaymentMode(position);
                }

            }
        }
    };
    /**
     * A row tap opens the delete confirmation for that position rather than an edit screen.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position) {
            showDeletePop(position);
        }
    };

    /**
     * Shows a full-width popup, 108 dp high, at the bottom of the content view. It dims the
     * background to alpha 0.3 and closes on an outside touch. Delete closes the popup first and
     * then sends the request for the position tapped when the popup opened.
     */
    private void showDeletePop(final int position) {
        if (!Misc.isValidContextForUse(this))
            return ;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_delete_payment_mode, null);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 108f)) //显示大小
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.3f) // 控制亮度
                .enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .setAnimationStyle(R.style.pop_animation_fromBottom)
                .create()
                .showAtLocation(mContainer, Gravity.BOTTOM, 0, 0); //弹出popWindow的位置
        LinearLayout delete = (LinearLayout) contentView.findViewById(R.id.delete);
        LinearLayout cancel = (LinearLayout) contentView.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null){
                    popWindow.dismiss();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null){
                    popWindow.dismiss();
                }
                deletePaymentMode(position);
            }
        });
    }

    /**
     * Implemented in this activity and handed to the adapter; position is the index into
     * getAdapterData().
     */
    public interface OnBankActivedChangeListener {
        void onChange(int position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning from a child screen logs the screen again.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.MY_PAYMENT, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        setPayResult();
        super.onBackPressed();
    }

    /**
     * Finishes with RESULT_OK and the adapter's getPayWay value under "pay". If the adapter is
     * null no result is set, and the caller gets Android's default RESULT_CANCELED.
     */
    public void setPayResult(){
        if (mPaymentModeAdapter != null){
            Intent intent = new Intent();
            intent.putExtra("pay", mPaymentModeAdapter.getPayWay());
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Confirm closes the dialog and opens the KYC flow through Misc.gotoKyc, while cancel only
     * closes it. Two color resources are passed: blue, and then white under the dark theme or
     * color_BB1 otherwise.
     */
    private void showKycDialog(@NonNull String msg) {
        BKDialogManager.showBKDialog(this, "", msg, new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}
                , new DialogInterface.OnClickListener[]{(dialog, which) -> {
            dialog.dismiss();
            Misc.gotoKyc(this);
        }, (dialog, which) -> {
            dialog.dismiss();
        }}, R.color.blue,(Config.getInstance().getThemePreference() == AppTheme.DARK)? R.color.white:R.color.color_BB1);
    }
}

/*
 * Lists the user's payment methods and lets them add, enable, disable and delete them.
 * loadPaymentModes fills the adapter only after the signed response verifies against the session
 * public key, while loadFormatConfig fetches the form definitions the add flow needs. Adding
 * passes through a security-password check, then a KYC level check that may refresh KYC info from
 * the server, then the format popup and OTCPaymentModeDetailActivity, whose RESULT_OK triggers a
 * reload. Toggle and delete call server tasks and change the adapter only on success. Leaving the
 * screen returns the adapter's payment description under pay.
 */
package com.ralrinia.app;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.OTCPaymentModeAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.PaymentFormatPopup;
import com.ralrinia.app.customview.PopupHelper;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeletePaymentModeTask;
import com.ralrinia.app.protocol.btckan.DisablePaymentModeTask;
import com.ralrinia.app.protocol.btckan.EnablePaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.GetOTCPaymentModeTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CryptoKeyProvider;
import com.ralrinia.app.util.DimenUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 付款方式列表界面
 */
@SuppressWarnings({"deprecation", "ConstantConditions"})
public class OTCPaymentModeListActivity extends BaseActivity {
    // Matched in onActivityResult, so only a success from the detail screen triggers a reload.
    private static final int REQUEST_CODE_PAYMENT_DETAIL = 1;
    @Bind(R.id.payment_list)
    RecyclerView mPaymentRecyler;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private OTCPaymentModeAdapter adapter;
    private View contentView;
    // Filled by loadFormatConfig; showFormatPicker builds its popup from this.
    private GetPaymentFormatConfigTask.GetPaymentFormatConfigDao formatConfig;

    // Only startForResult sets this; it is forwarded to the detail screen, where it makes the name
    // field editable.
    private boolean canModifyRealName = false;

    // Starts the screen without a result and without the extra, so canModifyRealName stays false.
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OTCPaymentModeListActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode,boolean canModifyRealName) {
        Intent intent = new Intent(activity, OTCPaymentModeListActivity.class);
        intent.putExtra("canModifyRealName", canModifyRealName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            canModifyRealName = getIntent().getBooleanExtra("canModifyRealName", false);
        }

        setContentView(R.layout.activity_otc_payment_mode_list);
        // Binding must come before the RecyclerView and the empty view are used below; the
        // ViewBinder fills both fields.
        ButterKnife.bind(this);
        initToolbar();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new OTCPaymentModeAdapter(this);
        mPaymentRecyler.setLayoutManager(layoutManager);
        mPaymentRecyler.setAdapter(adapter);
        adapter.setOnItemMoreClickListener(itemMoreListener);
        adapter.setOnItemToggleListener(itemToggleListener);
        ((SimpleItemAnimator) mPaymentRecyler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tapping the empty placeholder starts the same add flow as the toolbar button.
        emptyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onAddClick();
            }
        });
        // The activity's content root is the anchor for the format popup and the delete menu.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Both requests start together and finish independently; an add tap before the config
        // arrives opens nothing.
        loadPaymentModes();
        loadFormatConfig();


    }


    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(this, Analytics.EVENT_PAGE_SHOW, this.getClass().getSimpleName());
    }

    /**
     * 返回结果会刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the detail screen reloads; a cancelled one leaves the list
        // as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PAYMENT_DETAIL) {
            loadPaymentModes();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbar = UiUtils.setupToolbarWithRes(this, R.string.payment_method, true);
        UiUtils.setSubtitle(this, "");

        IconTextView addMore = (IconTextView) toolbar.findViewById(R.id.toolbar_more);
        addMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onAddClick();
            }
        });
        // Up navigation sets the result first, as onBackPressed does, so the caller still gets the
        // payment description.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
    }

    /**
     * 用户点击了添加
     */
    private void onAddClick() {
        //统计
        Analytics.trackEvent(Analytics.CATEGORY_PAYMENT_MODE, Analytics.ACTION_ADD_PAYMENT_MODE, "");
        // Adding needs a security password first. Without one, the confirm choice starts
        // SetupSecurityPasswordActivity and the add stops here.
        if (!AppSession.getInstance().hasSecurityPassword()) {
            //要求用户设置安全密码
            BKDialogManager.a(this, "", getResources().getString(R.string.msg_must_set_security_password),
                    new String[]{
                            getResources().getString(R.string.confirm),
                            getResources().getString(R.string.cancel)
                    },
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SetupSecurityPasswordActivity.start(OTCPaymentModeListActivity.this);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    });
        } else {
            // A local level of 0 or less may be stale, so KYC info is fetched, saved to
            // AppSession, and the level is checked again. A level above 0 goes straight to the
            // picker.
            if(AppSession.getInstance().getKycLevel() <= 0){
                //本地KYC等级不足时，先从服务器获取KYC信息再判断
                GetKycInfoTask.execute(new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                        handleResult(resultCode, errorMsg, (GetKycInfoTask.KycInfoDao) data);
                    }

                    public void handleResult(int resultCode, String errorMsg, GetKycInfoTask.KycInfoDao data) {
                        if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                            return;
                        }

                        // A failed fetch or missing data shows a retry message and opens nothing.
                        if (Result.isFail(resultCode) || data == null) {
                            UiUtils.showToastRes(OTCPaymentModeListActivity.this, R.string.msg_fail_and_retry_later, 0);
                        } else {
                            AppSession.getInstance().saveKycInfo(data.realName, data.url, data.level);
                            if(data.level <= 0){
                                // The KYC URL is read back from AppSession right after
                                // saveKycInfo, so it is the one just fetched.
                                showKycNeededDialog(AppSession.getInstance().getKycUrl());
                            }else{
                                showFormatPicker();
                            }
                        }
                    }
                }, this);
            }else {
                showFormatPicker();
            }
        }
    }

    private void showFormatPicker() {
        // Without a loaded config, or with one that has no types, nothing opens and the tap is
        // silently ignored.
        if (formatConfig == null || formatConfig.types == null) {
            return;
        }
        new PaymentFormatPopup(this, contentView, formatConfig).show(new PaymentFormatPopup.OnFormatSelectListener() {
            @Override
            public void onFormatSelected(int position, GetPaymentFormatConfigTask.PaymentFormDao paymentFormDao) {
                // Launched for a result with REQUEST_CODE_PAYMENT_DETAIL, which onActivityResult
                // answers with a reload.
                OTCPaymentModeDetailActivity.start(OTCPaymentModeListActivity.this,paymentFormDao,REQUEST_CODE_PAYMENT_DETAIL,canModifyRealName);
            }
        });

    }

    /**
     * 提示用户进行KYC认证
     */
    private void showKycNeededDialog(final String kycUrl) {
        // The confirm listener opens KYCWebViewActivity at kycUrl; the cancel listener only
        // dismisses.
        BKDialogManager.a(this, "", getResources().getString(R.string.kyc_needed_tip),
                new String[]{
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel)
                },
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                KYCWebViewActivity.start(OTCPaymentModeListActivity.this, kycUrl);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                });
    }
    private void refreshEmptyView(){
        // A null adapter falls to the else branch, so the list is shown rather than the
        // placeholder.
        if(adapter != null && adapter.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            mPaymentRecyler.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            mPaymentRecyler.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取付款方式格式配置
     */
    private void loadFormatConfig() {
        GetPaymentFormatConfigTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                handleResult(resultCode, errorMsg, (GetPaymentFormatConfigTask.GetPaymentFormatConfigDao) data);
            }

            public void handleResult(int resultCode, String errorMsg, GetPaymentFormatConfigTask.GetPaymentFormatConfigDao data) {

                if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                    return;
                }
                // Stored whatever the result code is; null data keeps showFormatPicker from
                // opening.
                formatConfig = data;
            }
        }, null);
    }

    /**
     * 加载付款方式数据
     */
    private void loadPaymentModes() {
        GetOTCPaymentModeTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                handleResult(resultCode, errorMsg, (GetOTCPaymentModeTask.OTCPaymentModeDao) data);
            }

            public void handleResult(int resultCode, String errorMsg, GetOTCPaymentModeTask.OTCPaymentModeDao data) {
                if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                    return;
                }
                // On failure or a missing response, the current list stays as it was.
                if(data == null || !Result.isSuccess(resultCode)){
                    return;
                }
                //验证签名
                String signature = data.signedData;
                // The esign value must verify over the signedData string with the session public
                // key; an unverified response is dropped.
                if (!CryptoKeyProvider.verify(data.esign, signature, AppSession.getInstance().getPublicKey())) {
                    return;
                }
                // The string that was verified is the same one parsed here, so only checked JSON
                // reaches the adapter.
                GetOTCPaymentModeTask.SignedData signedData = new Gson().fromJson(signature, GetOTCPaymentModeTask.SignedData.class);
                if (signedData == null || signedData.methods == null) {
                    return;
                }
                adapter.setData(signedData.methods);
                // Visibility is recomputed only after new data is set; the early returns above
                // leave it unchanged.
                refreshEmptyView();
            }
        }, null);
    }

    /**
     * 点击了切换支付状态的图标
     */
    private OnItemToggleListener itemToggleListener = new OnItemToggleListener() {
        @Override
        public void onToggle(int position) {
            //统计
            Analytics.trackEvent(Analytics.CATEGORY_PAYMENT_MODE, Analytics.ACTION_TOGGLE_PAYMENT_MODE, "");
            // Positions outside the current data are ignored.
            if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size()) {
                return;
            }
            GetOTCPaymentModeTask.SignedData.Methods item = adapter.getData().get(position);
            // Status "2" is what a successful enable writes, so a row at "2" is disabled; any
            // other status is enabled.
            if(item.status.equals("2")){
                disablePaymentMode(position);
            }else{
                enablePaymentMode(position);
            }
        }
    };


    /**
     * 点击了支付方式
     */
    private OnItemMoreClickListener itemMoreListener = new OnItemMoreClickListener() {
        @Override
        public void onClick(int position) {
            // Opens the bottom delete menu for the tapped row.
            showDeleteMenu(position);
        }
    };

    /**
     * 删除付款方式
     */
    private void deletePaymentMode(final int position){
        // The position is fixed when the menu opens. The callback removes the row whose id
        // matches, wherever it is now.
        final String paymentModeId = adapter.getData().get(position).id;
        //统计
        Analytics.trackEvent(Analytics.CATEGORY_PAYMENT_MODE, Analytics.ACTION_DELETE_PAYMENT_MODE, "");

        DeletePaymentModeTask.execute(paymentModeId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                handleResult(resultCode, errorMsg, (ResultDao) data);
            }

            public void handleResult(int resultCode, String errorMsg, ResultDao data) {
                if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    int index = indexOfPaymentMode(paymentModeId);
                    if (index >= 0) {
                        adapter.removeItem(index);
                    }
                    // Runs even when the id was not found, so removing the last row brings up the
                    // empty placeholder.
                    refreshEmptyView();
                }
            }
        }, null);
    }

    // Scans the rows in order for the first one with this id. It returns -1 for a null id, missing
    // data or no match. With ids [a, b, c], after a is removed, b is found at 0.
    private int indexOfPaymentMode(String id) {
        if (id == null || adapter.getData() == null) {
            return -1;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 启用付款方式
     */
    private void enablePaymentMode(final int position){
        // The row object is captured now; on success its status becomes "2" and the row at the
        // original position is redrawn.
        final GetOTCPaymentModeTask.SignedData.Methods item = adapter.getData().get(position);
        EnablePaymentModeTask.execute(item.id, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                handleResult(resultCode, errorMsg, (ResultDao) data);
            }

            public void handleResult(int resultCode, String errorMsg, ResultDao data) {
                if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    item.status = "2";
                    adapter.notifyItemChanged(position);
                }
            }
        }, null);
    }

    /**
     * 禁用付款方式
     */
    private void disablePaymentMode(final int position){
        // The row object is captured now; on success its status becomes "3" and the row at the
        // original position is redrawn.
        final GetOTCPaymentModeTask.SignedData.Methods item = adapter.getData().get(position);
        DisablePaymentModeTask.execute(item.id, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object data) {
                handleResult(resultCode, errorMsg, (ResultDao) data);
            }

            public void handleResult(int resultCode, String errorMsg, ResultDao data) {
                if (!UiUtils.isActivityAlive(OTCPaymentModeListActivity.this)) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    item.status = "3";
                    adapter.notifyItemChanged(position);
                }
            }
        }, null);
    }

    private void showDeleteMenu(final int position) {
        if (!UiUtils.isActivityAlive(this)) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.pop_delete_payment_mode, null);
        // A full-width sheet 108dp tall, anchored to the bottom of contentView, dims the rest of
        // the screen to 0.3 alpha and closes on an outside touch.
        final PopupHelper popupHelper = new PopupHelper.Builder(this)
                .setContentView(view)
                .setSize(BtckanApplication.mScreenWidth, DimenUtils.dpToPx(BtckanApplication.getAppContext(), 108.0f))
                .setFocusable(true)
                .setBackgroundAlpha(0.3f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.pop_animation_fromBottom)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);


        LinearLayout deleteView = (LinearLayout) view.findViewById(R.id.delete);
        LinearLayout cancelView = (LinearLayout) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupHelper != null) {
                    popupHelper.dismiss();
                }
            }
        });
        // Delete closes the menu before starting the request; the row is passed by position and
        // resolved to an id in deletePaymentMode.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupHelper != null) {
                    popupHelper.dismiss();
                }
                deletePaymentMode(position);
            }
        });
    }

    // Registered on the adapter in onCreate; onToggle bounds-checks the position it receives.
    public interface OnItemToggleListener {
        public void onToggle(int position);
    }

    // Registered on the adapter in onCreate; the position it receives goes to showDeleteMenu.
    public interface OnItemMoreClickListener {
        public void onClick(int position);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, since a result set after finishing
        // would not reach the caller.
        returnResult();
        super.onBackPressed();
    }

    // Returns RESULT_OK whenever the adapter exists, whether or not anything changed, with
    // getPaymentModeDesc under pay.
    public void returnResult() {
        if (adapter != null) {
            Intent intent = new Intent();
            intent.putExtra("pay", adapter.getPaymentModeDesc());
            setResult(RESULT_OK, intent);
        }
    }
}

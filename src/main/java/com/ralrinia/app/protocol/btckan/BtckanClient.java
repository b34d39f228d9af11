/*
 * Builds and keeps a single Retrofit API client and sends every request through one callback path
 * that screens server result codes before the caller sees them. enqueue shows an optional progress
 * dialog. On a successful response it checks the code for license signing, data migration,
 * contract questions and extra verification, and each of these may open a dialog or page and
 * report an intercept code instead of data. Other bodies go through the caller's DaoConverter to
 * the listener with their code and message. Network-type failures feed a connect-failure counter
 * in Config that ends in a host switch, and a static flag tracks whether a request is in flight.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.dialog.AppMigratedDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.main.ksite.TribePaymentActivity;
import com.ralrinia.app.main.ksite.TribePaymentDefaultAmountActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.btckan.utils.ResultTypeAdapterFactory;
import com.ralrinia.app.protocol.retrofit.InvalidUrlException;
import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.BKSystemNotificationUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BtckanClient {

    public static String ERROR_TAG = "?errorData";
    private static BtckanClient sInstance = null;
    private static BtckanClient sMockInstance = null;
    private BtckanApi mApi;
    private boolean mIsMock;
    /**
     * Base URL the current API was built with; getInstance(String) compares against it to decide
     * whether to rebuild.
     */
    private String mLastApiHots = "";

    /**
     * Set by enqueue and cleared when its callback finishes; it is shared by all requests, so with
     * overlapping calls it reflects whichever finished last.
     */
    private static boolean sIsRunning = false;

    /**
     * License dialog currently shown by showLicenseDialog; while it is non-null no other license
     * dialog is opened, and its buttons set it back to null.
     */
    private static Dialog mInterceptDialog;//拦截弹窗
    /**
     * When set through setChangeHost, the next getInstance call builds a fresh client; initClient
     * clears it again.
     */
    private boolean isChangeHost;

    private BtckanClient(String apiHost) {
        initClient(false, apiHost);
    }

    private BtckanClient(boolean isMock) {
        initClient(isMock, "");
    }

    /**
     * Rebuilds the Gson converter and Retrofit service over the HTTP client from Net. An empty or
     * null host falls back to a fixed mock address when isMock is set and otherwise to the host
     * held in Config; the chosen value is kept in mLastApiHots.
     */
    public void initClient(boolean isMock, String localhost) {
        isChangeHost = false;
        mIsMock = isMock;
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ResultTypeAdapterFactory())
                .create();
        OkHttpClient client = Net.getInstance().getHttpClient();
        // Caps that OkHttp client's dispatcher at 10 concurrent requests; further calls wait in
        // its queue until one finishes.
        client.dispatcher().setMaxRequests(10);

        if (Misc.isEmptyOrNull(localhost)) {
            if (isMock) {
                localhost = "http://192.168.199.98:4523/";
            } else {
                localhost = Config.getInstance().getHost();
            }
        }

        mLastApiHots = localhost;

        mApi = new Retrofit.Builder()
                .baseUrl(mLastApiHots)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(BtckanApi.class);

    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    /**
     * Asks for the non-mock client; a client built earlier for a custom host is kept, since only
     * the mock and change flags are compared.
     */
    public static synchronized BtckanClient getInstance() {
        return getInstance(false);
    }

    public static synchronized BtckanClient getInstance(boolean isMock) {
        // Rebuilds when there is no client yet, a host change was flagged, or the requested mock
        // mode differs; e.g. getInstance(true) after getInstance() replaces the client with a mock
        // one.
        if (sInstance == null || sInstance.isChangeHost || isMock != sInstance.mIsMock) {
            sInstance = new BtckanClient(isMock);
        }
        return sInstance;
    }



    public static synchronized BtckanClient getInstance(String host) {
        // Rebuilds when the host string differs from the last one, so getInstance(a) then
        // getInstance(b) replaces the client; host must not be null because equals is called on
        // it.
        if (sInstance == null || sInstance.isChangeHost || !host.equals(sInstance.mLastApiHots)) {
            sInstance = new BtckanClient(host);
        }
        return sInstance;
    }

    public void setChangeHost(boolean isChangeHost) {
        this.isChangeHost = isChangeHost;
    }

    public final BtckanApi getApi() {
        return mApi;
    }

    /**
     * Set once needAffirmContractQuestions has opened the contract test page; while it is true,
     * later contract-test codes are intercepted instead of opening the page again, and only
     * setOpenContract clears it.
     */
    private static boolean openContract;

    public static boolean isOpenContract() {
        return openContract;
    }

    public static void setOpenContract(boolean open) {
        openContract = open;
    }

    /**
     * Created on the first network-type failure and used only to run the ping check off the
     * callback thread.
     */
    private static ThreadPoolExecutor mThreadPoolExecutor;

    public static <Dao extends ResultDao, Model> void enqueue(final Call<Dao> call,
                                                              final OnTaskFinishedListener<Model> cb,
                                                              final Context context,
                                                              final DaoConverter<Dao, Model> converter) {
        enqueue(call, cb, context, converter, false);
    }

    /**
     * Runs call asynchronously and turns its outcome into a code, message and converted model for
     * cb; a null context means no progress dialog, and isBackCancel is only passed on to
     * showProgressDialog.
     */
    public static <Dao extends ResultDao, Model> void enqueue(final Call<Dao> call,
                                                              final OnTaskFinishedListener<Model> cb,
                                                              final Context context,
                                                              final DaoConverter<Dao, Model> converter,
                                                              boolean isBackCancel) {
        sIsRunning = true;
        final Dialog progress = context == null ? null : Misc.showProgressDialog(context, isBackCancel);
        call.enqueue(new Callback<Dao>() {
            @Override
            public void onResponse(Call<Dao> call,
                                   Response<Dao> response) {
                // The progress dialog is closed first so it disappears on every path below,
                // including the early returns.
                Misc.forceCloseDialog(progress);
                if (response.isSuccessful()) {
                    final Dao dao = response.body();
                    // An empty body ends handling here and the listener is not called.
                    if (dao == null) {
                        return;
                    }
                    // Runs before the interceptors, so a code that forbids biometrics turns off
                    // the fingerprint switch whatever happens next.
                    isCanNotUseBiometric(dao);
                    // The interceptors run in this order and the first that returns true wins;
                    // each reports BK_ERROR_CODE_INTERCEPT with an empty message and no data, so
                    // callers can tell that a dialog or page took over the response.
                    if (needAffirmLicenseToGo(dao)) {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_INTERCEPT, "", null);
                        sIsRunning = false;
                        return;
                    }
                    if (needDataMigrate(dao)) {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_INTERCEPT, "", null);
                        sIsRunning = false;
                        return;
                    }
                    if (needAffirmContractQuestions(dao)) {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_INTERCEPT, "", null);
                        sIsRunning = false;
                        return;
                    }
                    if (needOpenVerification(dao)) {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_INTERCEPT, "", null);
                        sIsRunning = false;
                        return;
                    }
                    // KYC codes show the KYC dialog and end handling without calling the listener.
                    if (Result.isNeedKYCVerify(dao.getCode())) {
                        Misc.showKycDialog(dao.getCode());
                        return;
                    }

                    // A system notification is routed by BKSystemNotificationUtils, and the
                    // message handed to the listener below is then blank.
                    if (dao.hasSystemNotification()) {
                        BKSystemNotificationUtils.whereTogo(dao.getNotification());
                    }

                    // Conversion happens only when the body carries data or error data and a
                    // converter was given; otherwise the listener gets the code and message with
                    // null data.
                    if ((dao.hasData() || dao.hasErrorData()) && converter != null) {
                        Model data;
                        try {
                            data = converter.convert(dao);
                        } catch (Exception e) {
                            // A throwing converter becomes BK_ERROR_CODE_CONVERT_FAIL, with the
                            // localized convert error, a dot and the exception message, e.g.
                            // text.null when the exception has no message.
                            cb.onTaskFinished(Result.BK_ERROR_CODE_CONVERT_FAIL, Misc.getStringAnyWhere(R.string.msg_convert_error) + "." + e.getMessage(), null);
                            sIsRunning = false;
                            return;
                        }
                        cb.onTaskFinished(dao.getCode(), dao.hasSystemNotification() ? "" : dao.getMessage(), data);
                    } else {
                        cb.onTaskFinished(dao.getCode(), dao.hasSystemNotification() ? "" : dao.getMessage(), null);
                    }
                } else {
                    // A non-2xx status appends the HTTP code to the server error text, e.g. a 502
                    // gives text.502.
                    cb.onTaskFinished(Result.BK_ERROR_CODE_NET_FAIL, Misc.getStringAnyWhere(R.string.msg_server_error) + "." + String.valueOf(response.code()), null);
                }

                // Reached after a normal listener call or an HTTP error status, so any response
                // from the server resets the URL manager's run flag and Config's connect-failure
                // counter.
                sIsRunning = false;
                if (RetrofitUrlManager.getInstance().isRun()) {
                    RetrofitUrlManager.getInstance().setRun(false);
                }
                if (Config.getInstance().getHostConnectFailure() > 0) {
                    Config.getInstance().setHostConnectFailure(0);
                }
            }

            @Override
            public void onFailure(Call<Dao> call,
                                  Throwable t) {
                Misc.forceCloseDialog(progress);
                // A cancelled call reports nothing to the listener; only the running flag is
                // cleared below.
                if (!call.isCanceled()) {
                    // These exception types count as host-level failures: the URL manager's run
                    // flag is set and the failure counter is checked against Config.RETRY_TIMES.
                    if (t instanceof SocketTimeoutException
                            || t instanceof ConnectException
                            || t instanceof UnknownHostException
                            || t instanceof InvalidUrlException) {
                        RetrofitUrlManager.getInstance().setRun(true);

                        // Below the limit the counter is raised later on a worker thread, and only
                        // if the device has a network and the ping succeeds, so failures with no
                        // connectivity do not count. With a limit of 3, failures seen at counts 0,
                        // 1 and 2 may each add one, and a failure seen at 3 calls changeHost.
                        if (Config.getInstance().getHostConnectFailure() < Config.getInstance().RETRY_TIMES) {
                            if (mThreadPoolExecutor == null) {
                                // 30 core threads with an unbounded deque: ThreadPoolExecutor
                                // grows past the core size only when the queue refuses work, so at
                                // most 30 threads run.
                                mThreadPoolExecutor = new ThreadPoolExecutor(30, 35, 60,
                                        TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

                            }
                            mThreadPoolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Context context = BtckanApplication.getAppContext();
                                    if (Misc.isNetworkAvailable(context)) {
                                        if (Misc.ping()) {
                                            Config.getInstance().setHostConnectFailure(Config.getInstance().getHostConnectFailure() + 1);
                                        }
                                    }
                                }
                            });

                        } else {
                            Config.getInstance().changeHost();
                        }
                    }
                    // Every non-cancelled failure reaches the listener, whether network-type or
                    // not: a ReloginException from Net gives the relogin code, anything else the
                    // network code with the timeout text.
                    if (t instanceof Net.ReloginException) {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_RELOGIN_FAIL, Misc.getStringAnyWhere(R.string.msg_relogin_fail), null);
                    } else {
                        cb.onTaskFinished(Result.BK_ERROR_CODE_NET_FAIL, Misc.getStringAnyWhere(R.string.msg_network_timeout), null);
                    }
                }
                sIsRunning = false;
            }
        });
    }

    private static SecurityVerifyDialog securityVerifyDialog;

    /**
     * Handles contract-test codes and returns false when there is no live activity or no test URL,
     * so the response goes on to the listener. On the first such code it opens the test page, sets
     * openContract and still returns false; later codes return true while openContract stays set.
     */
    private static <Dao extends ResultDao> boolean needAffirmContractQuestions(Dao dao) {
        if (Result.isNeedContractTest(dao.getCode())) {
            Activity currentActivity = Misc.getCurrentActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                return false;
            }

            SmartRefreshLayout rl = (SmartRefreshLayout) currentActivity.findViewById(R.id.refresh_layout);
            if (rl != null) {
                rl.finishRefresh();
            }
            if (Misc.isEmptyOrNull(dao.getPerpetualContractTestUrl())) {
                return false;
            }
            if (openContract) {
                return true;
            }
            NewWebViewActivity.startActivity(currentActivity, true, dao.getPerpetualContractTestUrl(), false);
            openContract = true;
        }
        return false;
    }

    /**
     * Handles license-signing and exchange-unavailable codes. With a live activity it returns true
     * at once, so the response is intercepted while the license is still being fetched and the
     * dialog appears later from the fetch callback; without one the response passes through.
     */
    private static <Dao extends ResultDao> boolean needAffirmLicenseToGo(Dao dao) {
        if (Result.isNeedSignLicense(dao.getCode()) || Result.isNotAvailableExchange(dao.getCode())) {
            Activity currentActivity = Misc.getCurrentActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                return false;
            }
            SmartRefreshLayout rl = (SmartRefreshLayout) currentActivity.findViewById(R.id.refresh_layout);
            if (rl != null) {
                rl.finishRefresh();
            }
            // The fetch is given a null context; a failed fetch shows its message as a toast, and
            // a null result shows nothing.
            GetOTCLicenseTask.execute(dao.getLicenseType(), new OnTaskFinishedListener<GetOTCLicenseTask.AccountLicenseDao>() {
                @Override
                public void onTaskFinished(int code, String msg, GetOTCLicenseTask.AccountLicenseDao obj) {
                    if (Result.isFail(code)) {
                        Misc.showToast(currentActivity, msg);
                        return;
                    }
                    if (obj == null) {
                        return;
                    }
                    showLicenseDialog(obj, currentActivity);
                }
            }, null);
            return true;
        }
        return false;
    }

    /**
     * Shows one shared security-verification dialog for insufficient-verification codes and
     * intercepts the response. On the tribe payment screen the dialog is attached to the
     * default-amount activity from the activity manager; if that is absent or finishing, the
     * response passes through.
     */
    private static <Dao extends ResultDao> boolean needOpenVerification(Dao dao) {
        if (Result.isVerificationNotEnough(dao.getCode())) {
            Activity currentActivity = Misc.getCurrentActivity();
            if (currentActivity instanceof TribePaymentActivity) {
                currentActivity = BKAppActivityManager.getScreenManager().getActivityByClass(
                        TribePaymentDefaultAmountActivity.class);
            }
            if (currentActivity == null || currentActivity.isFinishing()) {
                return false;
            }

            // The dialog is reused until dismissed, and the dismiss listener clears the field so
            // the next code builds a new dialog on the then-current activity; a code arriving
            // while it shows only sets the listener again.
            if (securityVerifyDialog == null) {
                securityVerifyDialog = new SecurityVerifyDialog(currentActivity,
                        currentActivity.getResources().getString(R.string.tip_verification_not_enough));

            }
            if (!securityVerifyDialog.isShowing()) {
                securityVerifyDialog.show();
            }
            securityVerifyDialog.setOnDismissListener(dialog -> securityVerifyDialog = null);
            return true;
        }
        return false;
    }

    private static AppMigratedDialog appMigratedDialog = null;

    /**
     * Shows one migration dialog and intercepts while it is up: another migration code during that
     * time returns true without showing it again, and dismissal clears the field.
     */
    private static <Dao extends ResultDao> boolean needDataMigrate(Dao dao) {
        if (Result.isNeedDataMigrate(dao.getCode())) {
            Activity currentActivity = Misc.getCurrentActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                return false;
            }
            if (appMigratedDialog != null && appMigratedDialog.isShowing()) {
                return true;
            }
            if (appMigratedDialog == null) {
                appMigratedDialog = new AppMigratedDialog(currentActivity);
            }
            appMigratedDialog.show();
            appMigratedDialog.setOnDismissListener(dialog -> appMigratedDialog = null);
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable agree/disagree dialog for the fetched license, at most one at a time
     * through mInterceptDialog. Button texts come from the license when present, else from
     * defaults chosen by whether it is a contract-question license.
     */
    private static void showLicenseDialog(GetOTCLicenseTask.AccountLicenseDao obj, Activity currentActivity) {
        final GetOTCLicenseTask.LicenseDao mDao = obj.getLicense();
        if (mDao == null) {
            return;
        }
        if (mInterceptDialog != null) {
            return;
        }

        String yes = "", no = "";
        if (Misc.isEmptyOrNull(mDao.getYes())) {
            yes = currentActivity.getString(mDao.isContractQuestionType() ?
                    R.string.futures_answer_futures_question : R.string.public_license_agree);
        } else {
            yes = mDao.getYes();
        }

        if (Misc.isEmptyOrNull(mDao.getNo())) {
            no = currentActivity.getString(mDao.isContractQuestionType() ?
                    R.string.public_cancel : R.string.public_license_disagree1);
        } else {
            no = mDao.getNo();
        }

        mInterceptDialog = BKDialogManager.showBKDialog(currentActivity, mDao.getTitle(),
                "", mDao.getCheckbox(), true,new String[]{yes, no},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Agree: contract-question licenses open the test page, others post the license id
                // with 1; either way the dialog closes and the slot is freed.
                if (mDao.isContractQuestionType()) {
                    NewWebViewActivity.startActivity(currentActivity, true, mDao.getPerpetual_contract_test_url(), false);
                } else {
                    PostSignLicenseTask.postLicense(mDao.getId(), 1, currentActivity);
                }
                dialog.dismiss();
                mInterceptDialog = null;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Disagree on a license that needs logout asks again: the first button only closes
                // the confirmation and leaves the license dialog up, and the second posts 0,
                // closes both dialogs and logs out.
                if (mDao.isNeedLogout()) {
                    BKDialogManager.showBKDialog(currentActivity, currentActivity.getString(R.string.account_user_license_update),
                            currentActivity.getString(R.string.account_confirm_not_agree),
                            new String[]{currentActivity.getString(R.string.public_think), currentActivity.getString(R.string.public_not_agree_logout)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            PostSignLicenseTask.postLicense(mDao.getId(), 0, currentActivity);
                            dialog.dismiss();
                            if (mInterceptDialog != null) {
                                mInterceptDialog.dismiss();
                            }
                            mInterceptDialog = null;
                            LogoutTask.Logout(currentActivity);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,false,"");
                } else {
                    // Disagree without logout posts 0 and frees the slot.
                    PostSignLicenseTask.postLicense(mDao.getId(), 0, currentActivity);
                    dialog.dismiss();
                    mInterceptDialog = null;
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,true,mDao.getContent());
        // With cancel disabled, the back key and outside taps cannot close it, so only its buttons
        // clear mInterceptDialog.
        mInterceptDialog.setCancelable(false);
    }

    /**
     * Turns the fingerprint switch off in Config for codes that forbid biometrics; nothing else
     * changes.
     */
    private static <Dao extends ResultDao> void isCanNotUseBiometric(Dao dao) {
        if (Result.isCanNotUseBiometric(dao.getCode())) {
            Config.getInstance().setFingerPrintSwitch(false);
        }
    }
}

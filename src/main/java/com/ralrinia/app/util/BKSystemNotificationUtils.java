/*
 * Turns system notifications delivered as JSON into UI. whereTogo parses the JSON with Gson and,
 * by the type field, shows a two-button dialog, a one-button alert, a plain toast, or a 40dp
 * banner added straight to the current activity's decor view. The static lastHash, written by
 * dialogs, alerts and banners, keeps a dialog or alert already shown from appearing again, while
 * banners compare their view tag with the incoming hash. A confirm click goes through
 * confirmAction, which may open a page, request a URL, log out, exit, or feed a nested
 * notification back into whereTogo.
 */
package com.ralrinia.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.btckan.common.dao.SystemNotificationDao;
import com.ralrinia.app.protocol.push.WebExtras;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BKSystemNotificationUtils {

    /**
     * Treats the call as not started by the user, so the hash check below can suppress a repeat.
     */
    public static void whereTogo(String jsonResult) {
        whereTogo(jsonResult, false);
    }

    /**
     * Hash of the last dialog, alert or banner shown; it starts as "", so the first dialog or
     * alert with a hash is shown, and becomes null after one without a hash.
     */
    private static String lastHash = "";

    public static void whereTogo(String jsonResult, boolean isSelfClick) {
        SystemNotificationDao systemNotificationDao = null;
        // Null, empty or malformed JSON leaves the object null, and then nothing is shown.
        if (!Misc.isEmptyOrNull(jsonResult)) {
            try {
                systemNotificationDao = new Gson().fromJson(jsonResult, SystemNotificationDao.class);
            } catch (Exception e) {
                systemNotificationDao = null;
            }
        }
        if (systemNotificationDao != null) {
            switch (systemNotificationDao.getType()) {
                case BKSystemNotificationType.DIALOG: {
                    // Shown when the user asked for it, when there is no hash, or when the hash
                    // differs from the last one: the same push with hash "h1" arriving twice shows
                    // once, while a user reopen passes isSelfClick true and shows it again.
                    if (isSelfClick || systemNotificationDao.getHash() == null || !systemNotificationDao.getHash().equals(lastHash)) {
                        showDialog(systemNotificationDao);
                        lastHash = systemNotificationDao.getHash();
                    }
                }
                break;
                case BKSystemNotificationType.TOAST: {
                    // Plain toasts have no duplicate check; dismissTime is passed on to
                    // Misc.showToast.
                    Misc.showToast(BtckanApplication.getAppContext(), systemNotificationDao.getContent(), systemNotificationDao.getDismissTime());
                }
                break;
                case BKSystemNotificationType.BOTTOM_TOAST: {
                    // Both banner types share showNotiToast, which reads the type itself to pick
                    // position and animation.
                    showNotiToast(systemNotificationDao);
                }
                break;
                case BKSystemNotificationType.TOP_TOAST: {
                    showNotiToast(systemNotificationDao);
                }
                break;
                case BKSystemNotificationType.ALERT: {
                    if (isSelfClick || systemNotificationDao.getHash() == null || !systemNotificationDao.getHash().equals(lastHash)) {
                        showAlertDialog(systemNotificationDao);
                        lastHash = systemNotificationDao.getHash();
                    }
                }
                break;
            }
        }
    }

    public static void showNotiToast(final SystemNotificationDao systemNotificationDao) {
        // Needs a live current activity; otherwise the banner is dropped without notice.
        if (BtckanApplication.getActivity() == null
                || BtckanApplication.getActivity().isFinishing()) {
            return;
        }
        // A hash is required, since it becomes the view tag used to spot duplicates.
        if (systemNotificationDao == null || Misc.isEmptyOrNull(systemNotificationDao.getHash())) {
            return;
        }
        final ViewGroup root = (ViewGroup) BtckanApplication.getActivity().getWindow().getDecorView();
        // Only the topmost decor child is checked, because banners are added last; a child without
        // a String tag is left alone.
        if (root.getChildCount() > 0) {
            View view = root.getChildAt(root.getChildCount() - 1);
            if (view.getTag() != null && view.getTag() instanceof String) {
                // A banner with the same hash is already showing, so nothing changes.
                if (((String) view.getTag()).equals(systemNotificationDao.getHash())) {
                    return;
                } else {
                    // A different banner is replaced, so a notification with a new hash and empty
                    // content clears the current banner and shows nothing.
                    root.removeView(view);

                    if (Misc.isEmptyOrNull(systemNotificationDao.getContent())) {
                        return;
                    }

                }
            }
        }

        // Covers the case where no earlier banner was on top.
        if (Misc.isEmptyOrNull(systemNotificationDao.getContent())) {
            return;
        }

        // Inflated without a parent; its layout params are set explicitly below, before addView.
        final View view = LayoutInflater.from(BtckanApplication.getActivity()).inflate(R.layout.view_top_msg, null);
        view.setTag(systemNotificationDao.getHash());
        // Writing lastHash here means a later dialog or alert with the same hash is suppressed
        // unless the user reopens it.
        lastHash = systemNotificationDao.getHash();
        final TextView msg = (TextView) view.findViewById(R.id.msg_content);
        final View close = view.findViewById(R.id.close);
        // A TextView must be selected for marquee ellipsizing to scroll.
        msg.setSelected(true);
        msg.setText(systemNotificationDao.getContent());

        AnimatorSet animatorSet = new AnimatorSet();
        // A positive dismissTime means the banner hides itself and has no close button; otherwise
        // it stays until close is tapped.
        if (systemNotificationDao.getDismissTime() > 0) {
            close.setVisibility(View.GONE);
            switch (systemNotificationDao.getType()) {
                case BKSystemNotificationType.TOP_TOAST: {
                    // Zero durations make the top banner appear and vanish at once; the 40dp
                    // offset equals the banner height.
                    ObjectAnimator visible = ObjectAnimator.ofFloat(view, "translationY", -Misc.dpToPx(40.0f), 0).setDuration(0);
                    ObjectAnimator disvisible = ObjectAnimator.ofFloat(view, "translationY", 0, -Misc.dpToPx(40.0f)).setDuration(0);
                    animatorSet.play(disvisible).after(visible).after(systemNotificationDao.getDismissTime());
                    break;
                }
                case BKSystemNotificationType.BOTTOM_TOAST: {
                    ObjectAnimator visible = ObjectAnimator.ofFloat(view, "translationY", Misc.dpToPx(40.0f), 0).setDuration(500);
                    ObjectAnimator disvisible = ObjectAnimator.ofFloat(view, "translationY", 0, Misc.dpToPx(40.0f)).setDuration(500);
                    // after(long) adds a timer that starts with the set, so the exit begins at
                    // whichever ends later, the entry or dismissTime ms: with 3000, the bottom
                    // banner slides in over 0 to 500 ms and out over 3000 to 3500 ms, then is
                    // removed.
                    animatorSet.play(disvisible).after(visible).after(systemNotificationDao.getDismissTime());
                    break;
                }
            }
        } else {
            // Without a dismiss time only the entry plays, and the banner stays until the close
            // button removes it.
            close.setVisibility(View.VISIBLE);
            switch (systemNotificationDao.getType()) {
                case BKSystemNotificationType.TOP_TOAST: {
                    animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", -Misc.dpToPx(40.0f), 0).setDuration(0));
                    break;
                }
                case BKSystemNotificationType.BOTTOM_TOAST: {
                    animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", Misc.dpToPx(40.0f), 0).setDuration(500));
                    break;
                }
            }
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only auto-hiding banners are removed here; a persistent banner's set ends right
                // after its entry and the view must stay.
                if (systemNotificationDao.getDismissTime() > 0) {
                    // The banner may already be gone, removed by the close button or replaced by a
                    // newer banner.
                    if (root.indexOfChild(view) != -1) {
                        root.removeView(view);
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (root.indexOfChild(view) != -1) {
                    root.removeView(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The 40dp height matches the translation offset, so a banner enters from exactly one
        // banner height away.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(40.0f));
        switch (systemNotificationDao.getType()) {
            case BKSystemNotificationType.TOP_TOAST: {
                // Top banners sit below the status bar plus a further 45dp.
                lp.setMargins(0, Misc.getStatusBarHeight(view.getContext()) + Misc.dpToPx(45.0f), 0, 0);
                lp.gravity = Gravity.TOP;
            }
            break;
            case BKSystemNotificationType.BOTTOM_TOAST: {
                lp.gravity = Gravity.BOTTOM;
                // In MainActivity a bottom banner is lifted 52dp from the bottom edge.
                if (BtckanApplication.getActivity() instanceof MainActivity) {
                    lp.setMargins(0, 0, 0, Misc.dpToPx(52.0f));
                }
            }
            break;
        }
        view.setLayoutParams(lp);
        // Added last, it becomes the topmost child that the duplicate check looks at next time.
        root.addView(view);
        animatorSet.start();
    }


    /**
     * One-button alert. HTML content goes in the last argument, with an empty plain message and
     * the HTML flag set; plain content goes as the message instead. The second color resource
     * depends on the theme, white in the dark theme.
     */
    public static void showAlertDialog(final SystemNotificationDao systemNotificationDao) {
        BKDialogManager.showBKDialog(BtckanApplication.getActivity(),
                systemNotificationDao.getTitle(),
                systemNotificationDao.contentTypeIsHtml() ? "" : systemNotificationDao.getContent(),
                new String[]{systemNotificationDao.getConfirmText()},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        confirmAction(dialog, systemNotificationDao);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, systemNotificationDao.contentTypeIsHtml(), systemNotificationDao.contentTypeIsHtml() ? systemNotificationDao.getContent() : "");
    }

    /**
     * Two-button dialog: confirm runs confirmAction; cancel either dismisses it or, when
     * isNeedConfirm is set, opens a one-button follow-up dialog showing confirmContent, built in
     * the same HTML-or-plain way.
     */
    public static void showDialog(final SystemNotificationDao systemNotificationDao) {
        BKDialogManager.showBKDialog(BtckanApplication.getActivity(),
                systemNotificationDao.getTitle(),
                systemNotificationDao.contentTypeIsHtml() ? "" : systemNotificationDao.getContent(),
                new String[]{systemNotificationDao.getConfirmText(), systemNotificationDao.getCancelText()},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        confirmAction(dialog, systemNotificationDao);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (systemNotificationDao.isNeedConfirm()) {
                            BKDialogManager.showBKDialog(BtckanApplication.getActivity(),
                                    "",
                                    systemNotificationDao.contentTypeIsHtml() ? "" : systemNotificationDao.getConfirmContent(),
                                    new String[]{BtckanApplication.getActivity().getString(R.string.public_ok)},
                                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The follow-up's OK button only dismisses the
                                            // follow-up itself.
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, systemNotificationDao.contentTypeIsHtml(), systemNotificationDao.contentTypeIsHtml() ? systemNotificationDao.getConfirmContent() : "");
                        } else {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, systemNotificationDao.contentTypeIsHtml(), systemNotificationDao.contentTypeIsHtml() ? systemNotificationDao.getContent() : "");
    }

    public static void confirmAction(DialogInterface dialog, SystemNotificationDao systemNotificationDao) {
        // The dialog is dismissed before the action, so a nested dialog, a new page or an exit
        // runs with it gone; actions with no case, CLOSE included, only dismiss.
        dialog.dismiss();
        switch (systemNotificationDao.getConfirmAction().getAction()) {
            case BKSystemNotificationActionType.OPEN_URL: {
                WebExtras webExtras = new WebExtras(systemNotificationDao.getConfirmAction().getParam());
                // The param is parsed by WebExtras, and only its param_id reaches the external
                // browser action.
                Misc.doActionByTypeId(BtckanApplication.getActivity(), "external_browser", webExtras.param_id, "");
            }
            break;
            case BKSystemNotificationActionType.OPEN_INNER_PAGE: {
                WebExtras webExtras = new WebExtras(systemNotificationDao.getConfirmAction().getParam());
                Misc.doMainActionByType(BtckanApplication.getActivity(),
                        webExtras.type,
                        webExtras.param_id, webExtras.param, "", "");
            }
            break;
            case BKSystemNotificationActionType.OPEN_NOTIFICATION: {
                // The nested notification is turned back into JSON and goes through the
                // one-argument whereTogo, so the lastHash check applies: a nested dialog with the
                // same hash as the dialog just shown would be suppressed.
                whereTogo(new Gson().toJson(systemNotificationDao.getNotification()));
            }
            break;
            case BKSystemNotificationActionType.UPGRADE: {
                Misc.doActionByTypeId(BtckanApplication.getActivity(), "upgrade", "", "");
            }
            break;
            case BKSystemNotificationActionType.REQUEST_URL: {
                requestUrl(systemNotificationDao.getConfirmAction().getParam());
            }
            break;
            case BKSystemNotificationActionType.EXIT: {
                // Ends the whole process at once; the break after it is never reached.
                System.exit(0);
            }
            break;
            case BKSystemNotificationActionType.LOGOUT: {
                LogoutTask.Logout(BtckanApplication.getActivity());
            }
            break;
        }
    }

    /**
     * Fire-and-forget GET: a null or empty param is skipped, the call runs on OkHttp's dispatcher
     * thread through the Firebase Performance wrapper, and both callbacks ignore the outcome.
     */
    public static void requestUrl(String param) {
        if (Misc.isEmptyOrNull(param)) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(param).get().build();
        Call call = client.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

}

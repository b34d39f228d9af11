/*
 * Static helpers that build and show dialogs. create fills a shared bottom sheet with a title,
 * caller-supplied content and one or two buttons. createOTCTypeDialog shows a top-anchored dialog
 * with two choices. getWebView builds a WebView to use as content. The bottom sheet and a loading
 * dialog live in static fields: create reuses a held sheet, the sheet's dismiss listener clears
 * it, and dismiss() closes both. When the content is a WebView, create shows the loading dialog,
 * and the WebView client from getWebView closes it 200 ms after a page finishes.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.security.InvalidParameterException;
import java.util.Timer;
import java.util.TimerTask;

public class BkBottomSheetWrapper {

    /**
     * At most one bottom sheet is held at a time; it is shared by every caller of create and
     * dismiss.
     */
    private static BottomSheetDialog bottomSheetDialog;
    private static Dialog progress;

    /**
     * dialog 管理封装
     *
     * @param context
     * @param title         文字
     * @param contentView   自定义content
     * @param buttons       按钮名
     * @param textColor     按钮文字颜色
     * @param bg            按钮背景资源
     * @param buttionAction 自定义方法
     */
    public static BottomSheetDialog create(Context context, String title, View contentView, String[] buttons, int[] textColor,
                                           int[] bg, DialogAction buttionAction) {
        // A sheet that has not been dismissed yet is reused. Its content view, listeners and
        // buttons are replaced on each call.
        if (bottomSheetDialog == null)
            bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetDialogView = LayoutInflater.from(context).inflate(R.layout.bk_bottom_sheet_dialog, null, false);
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        // Sets the Material sheet container's background to colour 0 (fully transparent), so only
        // the inflated layout's own background shows.
        bottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));

        //监听dialog收缩
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetDialogView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);
        // Any drag immediately snaps the sheet back to expanded. Together with skipCollapsed and
        // the non-cancelable settings above, the user cannot swipe or tap it away; it closes only
        // through a dismiss call.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        Window window = bottomSheetDialog.getWindow();
        // The window spans the full width, is 600 dp tall, and sits at the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, Misc.dpToPx(600));
        window.setGravity(Gravity.BOTTOM);

        TextView tvTitle = bottomSheetDialogView.findViewById(R.id.title);
        LinearLayout llContent = bottomSheetDialogView.findViewById(R.id.content);
        TextView llLeft = bottomSheetDialogView.findViewById(R.id.btn_left);
        TextView llRight = bottomSheetDialogView.findViewById(R.id.btn_right);

        tvTitle.setText(title);
        // The three arrays must have equal lengths. For example, two labels with one background
        // throws before any button listener is set or the sheet is shown.
        if (buttons.length != bg.length || buttons.length != textColor.length)
            throw new InvalidParameterException("参数exception");
        // With one button, only the left view is used and the right one is hidden. With zero or
        // more than two buttons, neither branch runs and both views keep their layout defaults.
        if (buttons.length == 1) {
            llLeft.setText(buttons[0]);
            llLeft.setBackgroundResource(bg[0]);
            llLeft.setTextColor(textColor[0]);
            llRight.setVisibility(View.GONE);
        }
        if (buttons.length == 2) {
            llLeft.setText(buttons[0]);
            llLeft.setBackgroundResource(bg[0]);
            llLeft.setTextColor(textColor[0]);
            llRight.setText(buttons[1]);
            llRight.setTextColor(textColor[1]);
            llRight.setBackgroundResource(bg[1]);

        }
        // The button listeners only forward the click to the DialogAction; they never close the
        // sheet, so the action must call dismiss() itself.
        llLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (buttionAction != null)
                    buttionAction.leftButtonAction();
            }
        });
        llRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (buttionAction != null)
                    buttionAction.rightButtonAction();
            }
        });

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The static field is cleared only if the dialog being dismissed is still the one
                // held, so a different sheet's dismissal cannot clear the current one.
                if (bottomSheetDialog == dialog)
                    bottomSheetDialog = null;
                if (buttionAction != null)
                    buttionAction.onDismiss();
            }
        });
        // The content container is emptied before the caller's view is added. Android's addView
        // throws if that view already has a parent.
        llContent.removeAllViews();
        llContent.addView(contentView);
        // If the context is not valid for use, the sheet is fully configured and returned but not
        // shown, and it stays held in the static field.
        if (Misc.isValidContextForUse(context)) {
            bottomSheetDialog.show();
            if (contentView instanceof WebView) {
                // The static progress reference is replaced by a new progress dialog that
                // getWebView's onPageFinished later closes.
                progress = null;
                progress = Misc.showProgressDialog(context, context.getResources().getString(R.string.waiting_a_moment), false);
            }
        }

        return bottomSheetDialog;
    }


    /**
     * Unlike create, this builds a new dialog on every call and keeps no static reference. The
     * dialog is transparent, undimmed, full width and anchored to the top.
     */
    public static AppCompatDialog createOTCTypeDialog(Context context, DialogAction buttionAction) {

        AppCompatDialog otcTypeDialog = new AppCompatDialog(context);
        otcTypeDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        otcTypeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View otcTypeDialogView = LayoutInflater.from(context).inflate(R.layout.bk_bottom_sheet_otc_type_dialog, null, false);
        otcTypeDialog.setContentView(otcTypeDialogView);
        otcTypeDialog.setCanceledOnTouchOutside(true);
        otcTypeDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = otcTypeDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        otcTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        otcTypeDialog.getWindow().setAttributes(layoutParams);
        // On show, the status bar takes the theme's background1 colour. The last argument is true
        // whenever the theme preference is not DARK.
        otcTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                StatusBarCompat.setStatusBarColorWithMode(Misc.getActivity(context)
                        , ContextCompat.getColor(Misc.getActivity(context), Misc.getThemeResource(Misc.getActivity(context), R.attr.background1)),
                        Config.getInstance().getThemePreference() != AppTheme.DARK);
            }
        });
        otcTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        View otc_quick_area = otcTypeDialogView.findViewById(R.id.otc_quick_area);
        View otc_optional_area = otcTypeDialogView.findViewById(R.id.otc_optional_area);
        TextView close = otcTypeDialogView.findViewById(R.id.close);
        View close_space = otcTypeDialogView.findViewById(R.id.close_space);
        // The quick area runs leftButtonAction and closes the dialog. The optional area runs
        // rightButtonAction and closes it, but returns without closing when no action was given.
        // The close button and close_space only close the dialog.
        otc_quick_area.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (buttionAction != null)
                    buttionAction.leftButtonAction();
                if (otcTypeDialog != null)
                    otcTypeDialog.dismiss();
            }
        });
        otc_optional_area.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (buttionAction != null)
                    buttionAction.rightButtonAction();
                else
                    return;
                if (otcTypeDialog != null)
                    otcTypeDialog.dismiss();
            }
        });

        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (otcTypeDialog != null)
                    otcTypeDialog.dismiss();
            }
        });
        close_space.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (otcTypeDialog != null)
                    otcTypeDialog.dismiss();
            }
        });
        if (Misc.isValidContextForUse(context))
            otcTypeDialog.show();
        return otcTypeDialog;
    }

    /**
     * Does nothing when no sheet is held. Otherwise, dismissing the sheet also triggers its
     * dismiss listener, which calls DialogAction.onDismiss before the progress dialog is
     * force-closed.
     */
    public static void dismiss() {
        if (bottomSheetDialog == null)
            return;
        bottomSheetDialog.dismiss();
        bottomSheetDialog = null;
        Misc.forceCloseDialog(progress);
    }

    /**
     * Callbacks for create's left and right buttons and for the OTC dialog's two areas. onDismiss
     * is called only by create's sheet.
     */
    public interface DialogAction {

        void leftButtonAction();

        void rightButtonAction();

        void onDismiss();
    }

    @SuppressLint("JavascriptInterface")
    public static View getWebView(Context context, String url) {
        WebView mWebView = new WebView(context);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // JavaScript and DOM storage are on and file access is off. Wide viewport plus overview
        // mode fits the page to the view's width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.addJavascriptInterface(context, "webkit");
        // Background colour comes from the theme's background1 attribute, the same colour the OTC
        // dialog uses for the status bar.
        mWebView.setBackgroundColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1)));
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a tag and the app's version code to the default user agent string.
        mWebView.getSettings().setUserAgentString(userAgent + " bitkan/" + Misc.getAppVersionCode(BtckanApplication.getAppContext()));
        //仅兼容加载被动混合内容
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 监听有新URL请求时的逻辑
        mWebView.setWebViewClient(new WebViewClient() {
            // 拦截URL跳转，协议链接由应用处理，其余用新页面打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true on every URL keeps this WebView on its first page. Links that
                // Misc.doTribeActionByURL does not handle open in NewWebViewActivity instead.
                if (!Misc.doTribeActionByURL(view.getContext(), url)) {
                    NewWebViewActivity.startActivity(view.getContext(), "", url, null, null, false, false);

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Script that gives every img element a click handler calling
                // window.imagelistener.openImage with the image's src.
                String javascript = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()";
                JSHookAop.loadUrl(mWebView, javascript);
                mWebView.loadUrl(javascript);
                // Runs after every page finish on a new Timer thread. 200 ms later it closes
                // whatever progress dialog the static field holds at that moment.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Misc.forceCloseDialog(progress);
                    }
                }, 200);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // On any SSL error the load is cancelled, so the page is not shown.
                if (handler != null) {
                    handler.cancel();
                }
            }
        });

        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
        // Loading starts here, before create has shown the sheet or its progress dialog.
        mWebView.requestFocus();
        return mWebView;
    }


}

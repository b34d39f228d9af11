/*
 * Builds and shows the app's common dialog from a message, an optional custom view or HTML
 * snippet, buttons and an optional checkbox. The many showBKDialog overloads fill in defaults and
 * all end in the 17-argument overload. Most defaults are blue button colors, centered text, the
 * theme's secondary text color, cancelable true, no checkbox and no web content. That overload
 * stacks message TextViews and any content view in a vertical LinearLayout and maps the listener
 * arrays onto the positive and negative buttons. It then passes everything to Builder, shows the
 * dialog and sizes its window. Builder.createDialog inflates the shared dialog layout and switches
 * title, buttons, divider, close icon and checkbox row on or off from its fields. getWebView
 * renders an HTML snippet in a themed page whose JavaScript reports the content height so the view
 * can be capped.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.dialog.BKDialog;
import com.ralrinia.app.customview.web.BKWebResizeJavaScript;
import com.ralrinia.app.customview.web.OnJsResizeListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;

/**
 * Holds only static methods and nested types, so no dialog state lives here; the only shared
 * values read are BtckanApplication's screen size and current activity.
 */
public class BKDialogManager {
	/**
	 * With an empty title the title row is hidden. The chain reaches the listener-less path, so a
	 * single confirm button labelled R.string.public_sure is shown that just dismisses.
	 */
	public static Dialog showBKDialog(Context context, String msg) {
		return showBKDialog(context, "", msg);
	}

	public static Dialog showBKDialog(Context context, String title, String msg) {
		return showBKDialog(context, title, msg, context.getResources().getString(R.string.public_sure), null);
	}

	/**
	 * The button gets the given label but no listener, so it falls back to the default handler
	 * that only dismisses the dialog.
	 */
	public static Dialog showBKDialog(Context context, String title, String msg, String positiveBtnText) {
		return showBKDialog(context, title, msg, positiveBtnText, null);
	}

	/**
	 * Passes no button text or listener. With isShowClose true the dialog has no buttons and
	 * closes only through the close icon or cancel; with false it gets the default public_sure
	 * button.
	 */
	public static Dialog showBKDialog(Context context, String title, String msg, boolean isShowClose) {
		return showBKDialog(context, title, msg, null, null, isShowClose);
	}

	public static Dialog showBKDialog(Context context, String title, View contentView) {
		return showBKDialog(context, title, contentView, context.getResources().getString(R.string.public_sure), null);
	}

	/**
	 * The empty message is skipped by the message loop, so only contentView is shown. A null text
	 * or listener becomes a null array, which leads to the default dismissing button.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		View contentView,
		String positiveBtnText,
		DialogInterface.OnClickListener positiveBtnClickListener
	) {
		return showBKDialog(
			context,
			title,
			"",
			contentView,
			positiveBtnText == null ? null : new String[] { positiveBtnText },
			positiveBtnClickListener == null ?
				null : new DialogInterface.OnClickListener[] { positiveBtnClickListener });
	}

	/**
	 * Same defaults as the overload below, except that showClose is passed through. When it is
	 * true and no listener is given, no button is added at all.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String positiveBtnText,
		DialogInterface.OnClickListener positiveBtnClickListener,
		boolean showClose
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			null,
			positiveBtnText == null ? null : new String[] { positiveBtnText },
			positiveBtnClickListener == null ?
				null : new DialogInterface.OnClickListener[] { positiveBtnClickListener },
			Gravity.CENTER,
			R.color.blue,
			R.color.blue,
			false,
			"",
			showClose,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * A null listener means listeners is null. For example, ("T", "M", "OK", null) shows one "OK"
	 * button whose click only dismisses the dialog.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String positiveBtnText,
		DialogInterface.OnClickListener positiveBtnClickListener
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			null,
			positiveBtnText == null ? null : new String[] { positiveBtnText },
			positiveBtnClickListener == null ?
				null : new DialogInterface.OnClickListener[] { positiveBtnClickListener },
			Gravity.CENTER,
			R.color.blue,
			R.color.blue,
			false,
			"",
			false,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Entry 0 of the two arrays becomes the positive button and entry 1 the negative one; any
	 * further entries are ignored. buttonTexts must have at least as many entries as listeners
	 * that are used.
	 */
	public static Dialog showBKDialog(Context context, String title, String msg, String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners) {
		return showBKDialog(context, title, msg == null ? null : new String[]{msg}, "", false, null, null,
				buttonTexts, listeners, Gravity.CENTER, R.color.blue, R.color.blue, false, "", false, true,
				context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Like the overload above, but the caller decides whether back press and outside touches can
	 * cancel the dialog.
	 */
	public static Dialog showBKDialog(Context context, boolean cancelable, String title, String msg, String[] buttonTexts,
									  DialogInterface.OnClickListener[] listeners) {
		return showBKDialog(context, title, msg == null ? null : new String[]{msg}, "", false, null, null,
				buttonTexts, listeners, Gravity.CENTER
				,R.color.blue, R.color.blue,false, "",false,cancelable,
				context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * textColor is an already resolved color int for the message text. The two button colors are
	 * resource ids that Builder resolves later.
	 */
	public static Dialog showBKDialog(
			Context context,
			String title,
			String msg,
			int textColor,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners
	) {
		return showBKDialog(
				context,
				title,
				msg == null ? null : new String[] { msg },
				"",
				false,
				null,
				null,
				buttonTexts,
				listeners,
				Gravity.CENTER,
				positiveColor,
				negativeColor,
				false,
				"",
				false,
				true,
				textColor);
	}

	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners,
		@ColorRes int positiveColor,
		@ColorRes int negativeColor
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			null,
			buttonTexts,
			listeners,
			Gravity.CENTER,
			positiveColor,
			negativeColor,
			false,
			"",
			false,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Puts contentView under the message and lets the caller set cancelable.
	 */
	public static Dialog showBKDialog(
			Context context,
			String title,
			String msg,
			View contentView,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			boolean cancelable
		) {
			return showBKDialog(
					context,
					title,
					msg == null ? null : new String[] { msg },
					"",
					false,
					null,
					contentView,
					buttonTexts,
					listeners,
					Gravity.CENTER,
					positiveColor,
					negativeColor,
					false,
					"",
					false,
					cancelable,
					context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
			}

	/**
	 * Forces the checkbox: the confirm button starts disabled and grey and is enabled only while
	 * the box is ticked. No listener is passed, so the state can be read only through that button.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String checkboxTitle,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners,
		@ColorRes int positiveColor,
		@ColorRes int negativeColor
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			checkboxTitle,
			true,
			null,
			null,
			buttonTexts,
			listeners,
			Gravity.CENTER,
			positiveColor,
			negativeColor,
			false,
			"",
			false,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Lets the caller choose whether the tick is required, be told of each toggle, and set the
	 * message alignment and color.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String checkMsg,
		boolean isForceCheck,
		OnCheckListener checkListener,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners,
		int messageGravity,
		@ColorRes int positiveColor,
		@ColorRes int negativeColor,
		@ColorInt int textColor
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			checkMsg,
			isForceCheck,
			checkListener,
			null,
			buttonTexts,
			listeners,
			messageGravity,
			positiveColor,
			negativeColor,
			false,
			"",
			false,
			true,
			textColor);
	}

	/**
	 * Same as the colored-buttons overload but with cancelable chosen by the caller.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners,
		@ColorRes int positiveColor,
		@ColorRes int negativeColor,
		boolean cancelable
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			null,
			buttonTexts,
			listeners,
			Gravity.CENTER,
			positiveColor,
			negativeColor,
			false,
			"",
			false,
			cancelable,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * When useWebView is true, webContent is rendered as HTML below the message text with the
	 * given alignment.
	 */
	public static Dialog showBKDialog(
			Context context,
			String title,
			String msg,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners,
			int messageGravity,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			boolean useWebView,
			String webContent
	) {
		return showBKDialog(
				context,
				title,
				msg == null ? null : new String[] {msg},
				"",
				false,
				null,
				null,
				buttonTexts,
				listeners,
				messageGravity,
				positiveColor,
				negativeColor,
				useWebView,
				webContent,
				false,
				true,
				context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Unlike the neighbouring overloads, this one passes cancelable false, so the dialog cannot be
	 * dismissed by back press or an outside touch.
	 */
	public static Dialog showBKDialog(
			Context context,
		    String title,
			String msg,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			boolean useWebView,
			String webContent
	) {
		return showBKDialog(
				context,
				title,
				msg == null ? null : new String[] {msg},
				"",
				false,
				null,
				null,
				buttonTexts,
				listeners,
				Gravity.CENTER,
				positiveColor,
				negativeColor,
				useWebView,
				webContent,
				false,
				false,
				context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * Combines a checkbox with HTML content. No check listener is set and the message is centered.
	 */
	public static Dialog showBKDialog(
			Context context,
			String title,
			String msg,
			String checkMsg,
			boolean isForceCheck,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			boolean useWebView,
			String webContent
	) {
		return showBKDialog(
				context,
				title,
				msg == null ? null : new String[] {msg},
				checkMsg,
				isForceCheck,
				null,
				null,
				buttonTexts,
				listeners,
				Gravity.CENTER,
				positiveColor,
				negativeColor,
				useWebView,
				webContent,
				false,
				true,
				context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners,
		int messageGravity
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			null,
			buttonTexts,
			listeners,
			messageGravity,
			R.color.blue,
			R.color.blue,
			false,
			"",
			false,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}


	/**
	 * Passes an empty message, which the message loop skips, so only the custom view appears.
	 */
	public static Dialog showBKDialog(
		Context context,
		String title,
		View contentView,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners
	) {
		return showBKDialog(
			context,
			title,
			"",
			contentView,
			buttonTexts,
			listeners);
	}

	public static Dialog showBKDialog(
		Context context,
		String title,
		String msg,
		View contentView,
		String[] buttonTexts,
		DialogInterface.OnClickListener[] listeners
	) {
		return showBKDialog(
			context,
			title,
			msg == null ? null : new String[] { msg },
			"",
			false,
			null,
			contentView,
			buttonTexts,
			listeners,
			Gravity.CENTER,
			R.color.blue,
			R.color.blue,
			false,
			"",
			false,
			true,
			context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
	}

	/**
	 * The other overloads all end here. It builds the body layout, chooses the buttons, shows the
	 * dialog if the context allows and sets the window width. The returned dialog may not be
	 * showing when the context check fails.
	 */
	public static Dialog showBKDialog(
			Context context,
			String title,
			String[] msgs,
			String checkMsg,
			boolean isForceCheck,
			BKDialogManager.OnCheckListener checkListener,
			View contentView,
			String[] buttonTexts,
			DialogInterface.OnClickListener[] listeners,
			int messageGravity,
			@ColorRes int positiveColor,
			@ColorRes int negativeColor,
			boolean useWebView,
			String webContent,
			boolean isShowClose,
			boolean cancelable,
			int textColor
	) {
		// An empty checkMsg makes createDialog hide the checkbox row, so the force-check flag then
		// has no effect.
		Builder builder = new Builder(context);
		builder.setTitle(title).setPositiveColor(positiveColor)
				.setNegativeColor(negativeColor)
				.setCheckbox(checkMsg)
				.setIsForceCheck(isForceCheck)
				.setCheckListener(checkListener);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(messageGravity);
		// A null msgs array skips the loop entirely. Null or empty entries are skipped, so each
		// remaining entry becomes its own 15sp TextView in order.
		for(int i=0;null!=msgs && i<msgs.length;i++) {
			String msg = msgs[i];
			if(!"".equals(msg)&&null!=msgs[i]){  TextView tv = new TextView(context);  tv.setText(msgs[i]);  tv.setTextSize(15);  tv.setTextColor(textColor);  tv.setGravity(messageGravity);  layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  }
		}

		// Web content replaces any contentView the caller passed; the two are never shown
		// together.
		if (useWebView) {
			contentView = getWebView(context, webContent);
		}
		if (null != contentView) { layout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); }
		builder.setContentView(layout);
		// With listeners, index 0 is the positive button and index 1, if present, the negative
		// one, using the matching buttonTexts entries. buttonTexts must be non-null and long
		// enough, or the array access throws.
		if (null != listeners && listeners.length > 0) {
			builder.setPositiveButton(buttonTexts[0], listeners[0]);
			if (listeners.length > 1) {
				builder.setNegativeButton(buttonTexts[1], listeners[1]);
			}
		} else {
			// Without listeners and without a close icon, a fallback confirm button is added so
			// the dialog can still be closed. With the close icon, no button is added.
			if (!isShowClose) {
				builder.setPositiveButton(
						null != buttonTexts && buttonTexts.length > 0
								? buttonTexts[0]
								: context.getResources().getString(R.string.public_sure),
						new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								// Dismisses first, then reports the click to the analytics helper.
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}
				);
			}
		}
		builder.setShowClose(isShowClose);
		// createDialog reads every Builder field set above, so all setters must run before this
		// call.
		BKDialog dialog = builder.createDialog();
		// When Misc.isValidContextForUse rejects the context, the dialog is neither shown nor
		// given its cancelable flag.
		if (Misc.isValidContextForUse(context)) {
			dialog.setCancelable(cancelable);
			dialog.bkShow();
		}
		//用于修改弹出框的宽度
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Fixes the width to 70% of the screen width in pixels, for example 1080 × 0.7 = 756. This
		// is applied after showing, whether or not the dialog was shown.
		lp.width = (int) (BtckanApplication.mScreenWidth * 0.7); // 宽度
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	/**
	 * Returns a WebView that renders content inside a themed HTML page. After the page loads, its
	 * script reports the body height so the view can be capped.
	 */
	@SuppressLint("JavascriptInterface")
	public static View getWebView(Context context, String content) {

		WebView mWebView = new WebView(context);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is required for the scripts injected in onPageFinished and for the height
		// callback.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false); //禁止访问文件数据
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.addJavascriptInterface(context, "webkit");
		// Registers the height callback that the resize script calls after the page finishes
		// loading.
		mWebView.addJavascriptInterface(new BKWebResizeJavaScript(new OnJsResizeListener() {
			@Override
			public void onJsResponse(final float height) {
				try {
					// The layout change runs on the current activity's UI thread. With no activity
					// the height is ignored, and any exception here is swallowed.
					if(null != BtckanApplication.getActivity()) {
						BtckanApplication.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 内容高度超过屏幕 60% 时限制 WebView 高度
								LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// Only heights above 60% of the screen height change the layout.
								// For example, with a 2000px screen, a reported 1500 is capped to
								// 1200, while 900 keeps the WRAP_CONTENT size.
								if (height > BtckanApplication.mScreenHeight*0.6) {
									params1.height = (int)(BtckanApplication.mScreenHeight*0.6);
									mWebView.setLayoutParams(params1);
								}
							}
						});
					}
				}catch (Exception e){
				}
			}
		}), "bitkanApp");

		// Uses the same theme background1 color that the HTML body gets, so the view and the page
		// blend.
		mWebView.setBackgroundColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1)));
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends the app version code to the default user agent string.
        mWebView.getSettings().setUserAgentString(userAgent + " bitkan/" + Misc.getAppVersionCode(BtckanApplication.getAppContext()));

		mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!Misc.doTribeActionByURL(view.getContext(), url)) {
					NewWebViewActivity.startActivity(view.getContext(), "", url, null, null, false, false);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Attaches a click handler to every img element that passes the image's src to a
				// page-side window.imagelistener object.
				String jsBlockContent="javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
					"for(var i=0;i<objs.length;i++)  " +
					"{    objs[i].onclick=function()      " +
					"{          window.imagelistener.openImage(this.src);      }  " +
					"}})()";
				JSHookAop.loadUrl(mWebView,jsBlockContent);
				mWebView.loadUrl(jsBlockContent);

				// Reports the rendered body height to the resize interface registered above, which
				// drives the 60% height cap.
				String jsResize = "javascript:bitkanApp.resize(document.body.getBoundingClientRect().height)";
				JSHookAop.loadUrl(mWebView,jsResize);
				mWebView.loadUrl(jsResize);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling the handler aborts loading when the certificate is rejected.
				if (handler != null) {
					handler.cancel();
				}
			}
		});
		HashMap<String, String> header = new HashMap<>();
		header.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
		// Wraps the snippet in a full page with theme background and text colors and a font size
		// percentage taken from Config. content is inserted as raw HTML, not escaped.
		String body = "<!DOCTYPE html><html><head><style>h1{font-size:16px;font-weight:400;} a{color:#6482d9;text-decoration:none} </style></head><body style='line-height:135%;font-weight:0;padding:0;margin:0;background:"+Misc.getColorString(Misc.getThemeResource(context, R.attr.background1))+";color:"+Misc.getColorString(Misc.getThemeResource(context, R.attr.text_normal))+";font-size:"+ Config.getInstance().getNewsContentFontSize()+"%;padding:0 5px;line-height:155%%;font-family:'PingFang SC','SF Pro Text';letter-spacing:-1px;font-weight:300;text-align:justify'>" + content + "</body></html>";
		JSHookAop.loadDataWithBaseURL(mWebView, null, body, "text/html", "utf-8", null);
		// A null base URL means relative links in content have no origin to resolve against.
		mWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
		mWebView.requestFocus();
		return mWebView;

	}

	/**
	 * Called with the new checked state each time the user toggles the checkbox row. It is not
	 * called for the initial unchecked state.
	 */
	public interface OnCheckListener {
		void onCheck(boolean isCheck);
	}

	/**
	 * Collects dialog settings. Nothing is built until createDialog, which reads every field at
	 * that moment, so later setter calls do not change a dialog already created.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private String checkboxText;
		private BKDialogManager.OnCheckListener checkListener;
		private boolean isForceCheck = false;
		private boolean isShowClose = false;
		/**
		 * positiveColor and negativeColor are color resource ids resolved in createDialog. They
		 * must hold a valid id whenever the matching button has text, because getColor on the
		 * default 0 throws Resources.NotFoundException.
		 */
		private int positiveColor;
		private int negativeColor;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// getText returns a CharSequence, so this cast holds only for plain string resources;
			// a styled resource is not a String and the cast fails.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;

			return this;
		}

		public Builder setPositiveColor(@ColorRes int positiveColor) {
			this.positiveColor = positiveColor;
			return this;
		}

		public Builder setNegativeColor(@ColorRes int negativeColor) {
			this.negativeColor = negativeColor;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			// The same String cast as in setTitle(int) applies to the button label resource.
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setShowClose(boolean isShowClose){
			this.isShowClose = isShowClose;
			return this;
		}

		public Builder setCheckbox(String checkboxText) {
			this.checkboxText = checkboxText;
			return this;
		}

		public Builder setIsForceCheck(boolean isForceCheck) {
			this.isForceCheck = isForceCheck;
			return this;
		}

		public Builder setCheckListener(BKDialogManager.OnCheckListener listener) {
			this.checkListener = listener;
			return this;
		}

		/**
		 * Points at the confirm button of the most recent createDialog result. It is null before
		 * the first call and replaced on each call.
		 */
		public AutoScaleTextView mConfirm;

		public BKDialog createDialog() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is created before the click handlers below so they can pass it to the
			// caller's listeners.
			final BKDialog dialog = new BKDialog(context, R.style.bk_style_common_dialog);
			View layout = inflater.inflate(R.layout.dialog_bk_common, null);
			mConfirm = (AutoScaleTextView) layout.findViewById(R.id.btn_commit);
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(contentView);
			// The close icon is made INVISIBLE in both branches, keeping its space, and becomes
			// VISIBLE only when isShowClose is set below.
			if(Misc.isEmptyOrNull(title)) {
				layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
				layout.findViewById(R.id.close).setVisibility(View.INVISIBLE);
			} else {
				layout.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				((AutoScaleTextView) layout.findViewById(R.id.tv_title)).setText(title);
				layout.findViewById(R.id.close).setVisibility(View.INVISIBLE);
			}
			// A button with text but no listener is shown without a click handler. The show path
			// always supplies a listener, while direct Builder users might not.
			if (positiveButtonText != null) {
				mConfirm.setText(positiveButtonText);
				mConfirm.setTextColor(context.getResources().getColor(positiveColor));
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}

			} else {
				// The divider is hidden whenever either button is missing, so it shows only when
				// both buttons are present.
				mConfirm.setVisibility(View.GONE);
				layout.findViewById(R.id.view_dialog_line).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				((AutoScaleTextView) layout.findViewById(R.id.btn_cancel)).setText(negativeButtonText);
				((AutoScaleTextView) layout.findViewById(R.id.btn_cancel))
						.setTextColor(context.getResources().getColor(negativeColor));
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}
			} else {
				layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
				layout.findViewById(R.id.view_dialog_line).setVisibility(View.GONE);
			}
			// The close icon dismisses only if the dialog is still showing. The view_dialog view
			// is hidden while the icon is used and shown otherwise.
			if(isShowClose){
				layout.findViewById(R.id.close).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				layout.findViewById(R.id.view_dialog).setVisibility(View.GONE);
			}else {
				layout.findViewById(R.id.view_dialog).setVisibility(View.VISIBLE);
			}
			if (!Misc.isEmptyOrNull(checkboxText)) {
				final ViewGroup checkLayout = (ViewGroup) layout.findViewById(R.id.check_layout);
				TextView textView = (TextView) layout.findViewById(R.id.check);
				textView.setText(checkboxText);
				checkLayout.setVisibility(View.VISIBLE);
				final IconTextView checkIcon = (IconTextView) layout.findViewById(R.id.check_icon);
				// Every dialog starts unchecked, whatever state an earlier dialog had.
				checkIcon.setSelected(false);
				checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
				// In forced mode the confirm button starts disabled and grey; the toggle handler
				// below turns it on with positiveColor once the box is ticked.
				if (isForceCheck) {
					mConfirm.setEnabled(checkIcon.isSelected());
					mConfirm
							.setTextColor(checkIcon.isSelected() ?
									context.getResources().getColor(positiveColor)
									:
									context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary))
							);
				}

				checkLayout.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						// Each toggle flips the state, then updates the icon glyph and color, then
						// notifies the listener, then refreshes the forced confirm state, all from
						// the new value.
						checkIcon.setSelected(!checkIcon.isSelected());
						checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
						checkIcon.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,checkIcon.isSelected() ? R.attr.text_primary : R.attr.text_secondary)));

						if (checkListener != null) {
							checkListener.onCheck(checkIcon.isSelected());
						}
						if (isForceCheck) {
							mConfirm.setEnabled(checkIcon.isSelected());
							mConfirm
									.setTextColor(checkIcon.isSelected() ?
											context.getResources().getColor(positiveColor)
											:
											context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary))
									);
						}
					}
				});


			} else {
				// An empty or null checkbox text hides the whole row.
				layout.findViewById(R.id.check_layout).setVisibility(View.GONE);
			}

			// The inflated layout becomes the dialog's view; the caller decides when to show it.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}

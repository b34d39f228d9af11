/*
 * Shows short in-app messages as Android toasts, styled for the current light or dark theme. Each
 * entry point first cancels the previous message, then builds a toast through initToast. initToast
 * either returns a SafeToast with a default text view and installs ToastStrategy as mStrategy, or
 * returns null and installs the window-based strategy when the app's notifications are disabled.
 * Plain and push-driven messages share sToast and sLastToastText, which cancel and getShownText
 * also read, and they are skipped while the application is in the background. Animated messages
 * keep their own toast only through the weak reference wkToast.
 */
package com.ralrinia.app.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Toast.IToastStrategy;
import com.ralrinia.app.Toast.IToastStyle;
import com.ralrinia.app.Toast.SafeToast;
import com.ralrinia.app.Toast.ToastBlackStyle;
import com.ralrinia.app.Toast.ToastStrategy;
import com.ralrinia.app.protocol.push.RNToastExtras;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;

public class Boast {
	/**
	 * Toast of the latest plain or push message; showText, showRNText, cancel and getShownText all
	 * read or replace it.
	 */
	private static volatile Toast sToast;
	/**
	 * Toast of the latest animated message, held weakly; the animation listener and the posted
	 * show step look it up at run time, so they act on whatever toast is stored when they run.
	 */
	private static volatile WeakReference<Toast> wkToast;
	/**
	 * Current display strategy, set by initToast: ToastStrategy when notifications are enabled,
	 * the window strategy otherwise; it stays null until the first toast is built.
	 */
	private static volatile IToastStrategy mStrategy;
    /**
     * Text of the last message handed on for display, cleared by cancel and returned by
     * getShownText while the toast view is off screen.
     */
    private static CharSequence sLastToastText;

	/**
	 * Raw animation resources to pass as aniRowId to showSVGText.
	 */
	public interface SVG_Type {
		@RawRes
		int AGREE = R.raw.like_666;
	}
	/**
	 * Shows text as a centred toast. With theme set, the default view from initToast is replaced:
	 * paddingZero picks the toast_text layout, otherwise toast_text_with_icon. The dark theme gets
	 * the dark background with black text, and any other theme gets the light background with
	 * white text. The toast is bound to mStrategy when one exists, otherwise posted to the main
	 * looper.
	 */
	public static void showText(Context context, CharSequence text, int duration,boolean theme,boolean paddingZero) {
		if (context == null)
			return;
		// A finishing activity gets no toast; the toast itself is built from the application
		// context, not from the caller's.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		// Only one of the strategy or the raw toast is cancelled; initToast sets mStrategy in both
		// of its branches, so after the first message it is the strategy that gets cancelled.
		if (mStrategy != null) {
			mStrategy.cancel();
		} else {
			if (sToast != null)
				sToast.cancel();
		}
		Context appContext = BtckanApplication.getAppContext();
		// Null when notifications are disabled; every later use of sToast is guarded for that
		// case, and the window strategy then shows the text alone.
		sToast = initToast(appContext, text, duration);
		if (sToast != null) {
			sToast.setGravity(Gravity.CENTER, 0, 0);
		}

		if (sToast != null) {
			if (theme) {
				LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null) {

					View v;
					if(paddingZero){
						v= inflater.inflate(R.layout.toast_text, null);
						TextView tv = (TextView) v.findViewById(R.id.toast_content);
						if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) {
							v.setBackgroundResource(R.drawable.background_toast_shape_dark);
							tv.setTextColor(appContext.getResources().getColor(R.color.black));

						} else {
							v.setBackgroundResource(R.drawable.background_toast_shape_light);
							tv.setTextColor(appContext.getResources().getColor(R.color.white));
						}
						tv.setText(text);
					}else{
						v = inflater.inflate(R.layout.toast_text_with_icon, null);
						TextView tv = (TextView) v.findViewById(R.id.toast_content);
						TextView tvIcon =  v.findViewById(R.id.toast_icon);
						if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) {
							v.setBackgroundResource(R.drawable.background_toast_shape_dark);
							tv.setTextColor(appContext.getResources().getColor(R.color.black));
							tvIcon.setTextColor(appContext.getResources().getColor(R.color.black));

						} else {
							v.setBackgroundResource(R.drawable.background_toast_shape_light);
							tv.setTextColor(appContext.getResources().getColor(R.color.white));
							tvIcon.setTextColor(appContext.getResources().getColor(R.color.white));
						}
						tv.setText(text);
					}
					if (sToast != null){
						sToast.setView(v);
					}

				}
			}
		}
		// Skipped in the background, so sLastToastText only records messages that were handed on
		// for display.
		if (!BtckanApplication.isBackground(appContext)) {
			if (mStrategy != null) {
				// sToast may be null here when the window strategy is in use.
				mStrategy.bind(sToast);
				mStrategy.show(text);
			} else {
				if (sToast != null) {
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable myRunnable = () -> {
						// cancel() may have cleared the toast before this runs.
						if (sToast != null)
							sToast.show();
					};
					// Posting lets callers on any thread show the toast; the runnable rereads
					// sToast, so it shows whichever toast is current when it runs.
					mainHandler.post(myRunnable);
				}
			}
			sLastToastText = text;
		}

	}
	/**
	 * Delegates unchanged to showSVGText, for example with SVG_Type.AGREE as aniRowId.
	 */
	public static void showSVGTextByType(Context context, CharSequence text, @RawRes int aniRowId,int duration,int anchorY,int anchorHeight) {
		showSVGText(context,  text,  aniRowId, duration, anchorY, anchorHeight);

	}

	/**
	 * Shows text with a Lottie animation, independent of sToast: it cancels only the previous
	 * animated toast. The toast is shown and the animation started on the main looper. When the
	 * animation ends, the listener cancels the toast then held in wkToast, so the message can end
	 * with the animation. Unlike showText, there is no background check.
	 */
	public static void showSVGText(Context context, CharSequence text, @RawRes int aniRowId,int duration,int anchorY,int anchorHeight) {
		if (context == null)
			return;
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		Toast lastToast=wkToast!=null?wkToast.get():null;
		if (lastToast != null)
			lastToast.cancel();

		if(wkToast!=null) {
			wkToast.clear();
		}

		// Built from the caller's context; may be null, in which case wkToast holds null and
		// nothing below runs.
		Toast toast = initToast(context, text, duration);
		wkToast=new WeakReference<>(toast);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (toast != null) {
				if (inflater != null) {

					View v= inflater.inflate(R.layout.toast_text_with_ani, null);
					final TextView tv = (TextView) v.findViewById(R.id.toast_content);
					final LottieAnimationView animationView = v.findViewById(R.id.animation_view);

					if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) {
						tv.setTextColor(context.getResources().getColor(R.color.black));
					} else {
						tv.setTextColor(context.getResources().getColor(R.color.white));
					}
					// Transparent, so only the animation and text show, with no toast background
					// shape.
					v.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					tv.setText(text);
					toast.setView(v);

					animationView.addAnimatorListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							if(wkToast!=null&&wkToast.get()!=null){
								wkToast.get().cancel();
							}


						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});

					final int finalTopOffset;
					// Both anchor values non-zero pin the animation to the top, centred
					// horizontally, at the anchor's vertical middle less the view's top padding.
					// Example: anchorY 400, anchorHeight 100 and top padding 20 give 400 - 50 - 20
					// = 330 px of top margin. Zero in either value falls back to a centred toast.
					if(0!=anchorY&&0!=anchorHeight){
						toast.setGravity(Gravity.TOP, 0, 0);
						RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)animationView.getLayoutParams();
						int topOffset = anchorY- anchorHeight/2-v.getPaddingTop();
						// Rule value 0 removes CENTER_IN_PARENT so it does not compete with the
						// top alignment added next.
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,0);
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
						// A negative offset leaves the margin untouched, and the posted runnable
						// then skips showing entirely.
						if(topOffset>=0){
							layoutParams.topMargin=topOffset;
						}
						finalTopOffset=topOffset;

						animationView.setLayoutParams(layoutParams);
					}else{
						toast.setGravity(Gravity.CENTER, 0, 0);
						RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)animationView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
						layoutParams.topMargin=0;
						finalTopOffset=0;

						animationView.setLayoutParams(layoutParams);
					}
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable myRunnable = new Runnable() {
						@Override
						public void run() {
							// the anchor lies above the toast area, so nothing is shown
							if(finalTopOffset<0){
								return;
							}
							// Reads the toast through wkToast, so a newer animated message stored
							// in between is the one shown.
							if(null!=wkToast&&wkToast.get()!=null){
								wkToast.get().show();
							}
							// The animation starts only after show is requested, and its end
							// triggers the listener's cancel.
							animationView.setAnimation(aniRowId);
							animationView.playAnimation();

						}
					};
					mainHandler.post(myRunnable);


				}
		}



	}

	/**
	 * Shows a message described by push extras. Status picks the icon: 1 close, 2 report, 3
	 * refresh, 4 the icon from the extras, anything else checked. Alignment picks the layout, and
	 * duration picks the toast length. Unlike showText, it cancels only sToast, builds from
	 * BtckanApplication.getActivity() and shows the toast directly on the calling thread.
	 */
	public static void showRNText(Context context, RNToastExtras extras) {
		if (context == null)
			return;
		if (extras == null)
			return;

		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		if (sToast != null)
			sToast.cancel();

		Context appContext = BtckanApplication.getActivity();

		// Durations of 3 or less map to Toast.LENGTH_SHORT and larger ones to Toast.LENGTH_LONG.
		// For example, 5 gives a long toast.
		int duration = extras.getDuration() <= 3 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		sToast = initToast(appContext, extras.getMessage(), duration);

		int toastType = extras.getStatus();
		String toastIcon;
		switch (toastType) {
			case 1:
				toastIcon = BtckanIcons.bk_circle_close_thin.getText();break;
			case 2:
				toastIcon = BtckanIcons.bk_common_report_thin.getText();break;
			case 3:
				toastIcon = BtckanIcons.bk_refresh_thin.getText();break;
			case 4:
				toastIcon = extras.getIcon();break;
			default:
				toastIcon = BtckanIcons.bk_circle_checked.getText();break;
		}

		LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (sToast != null) {
			if (inflater != null) {
				final View v;
				// Any non-zero alignment selects the _h layout and zero the _v one; both are
				// expected to contain toast_content, toast_icon and line views.
				if (extras.getAlignment() != 0) {
					v = inflater.inflate(R.layout.toast_rn_text_with_icon_h, null);
				} else {
					v = inflater.inflate(R.layout.toast_rn_text_with_icon_v, null);
				}
				TextView tv = v.findViewById(R.id.toast_content);
				IconTextView tvIcon = v.findViewById(R.id.toast_icon);
				View line = v.findViewById(R.id.line);
				tvIcon.setText(toastIcon);
				if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) {
					tv.setTextColor(appContext.getResources().getColor(R.color.black));
					tvIcon.setTextColor(appContext.getResources().getColor(R.color.black));
					v.setBackgroundResource(R.drawable.background_toast_shape_dark);
				} else {
					tv.setTextColor(appContext.getResources().getColor(R.color.white));
					tvIcon.setTextColor(appContext.getResources().getColor(R.color.white));
					v.setBackgroundResource(R.drawable.background_toast_shape_light);
				}
				tv.setText(extras.getMessage());

				// Status 3 spins the icon a full turn every 2000 ms, linearly and repeating
				// without end.
				if(toastType==3){
					ObjectAnimator animatior = ObjectAnimator.ofFloat(tvIcon, "rotation", 0f, 360f);
					animatior.setDuration(2000);
					animatior.setInterpolator(new LinearInterpolator());
					animatior.setRepeatCount(ValueAnimator.INFINITE);
					animatior.setRepeatMode(ValueAnimator.RESTART);
					animatior.start();

				}

				// Empty text, or an empty icon for status 4, hides that part and the divider line
				// so the remaining part stands alone.
				if (Misc.isEmptyOrNull(extras.getMessage())) {
					tv.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				if (toastType == 4 && Misc.isEmptyOrNull(extras.getIcon())) {
					tvIcon.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				sToast.setView(v);
				sToast.setGravity(Gravity.CENTER, 0, 0);
			}
		}

		if (!BtckanApplication.isBackground(appContext)) {
			// A real toast takes priority; the strategy is used only when initToast returned null,
			// so it is bound to null and shows just the message.
			if (sToast != null) {
				sToast.show();
			} else {
				if (mStrategy != null) {
					mStrategy.bind(sToast);
					mStrategy.show(extras.getMessage());
				}
			}
			sLastToastText = extras.getMessage();
		}
	}

	/**
	 * Resolves the string resource through the caller's context before delegating.
	 */
	public static void showText(Context context, @StringRes int resId,int duration,boolean theme,boolean paddingZero) {

		showText(context, context.getText(resId), duration,theme,paddingZero);
	}
	/**
	 * Defaults to the themed toast_text layout: theme true, paddingZero true.
	 */
	public static void showText(Context context, @StringRes int resId,int duration) {
		showText(context, resId,duration,true,true);
	}
	/**
	 * Same defaults as the resource overload, for raw text.
	 */
	public static void showText(Context context, CharSequence text,int duration) {
		showText(context,text,duration,true,true);
	}

	/**
	 * Cancels both the strategy and sToast and forgets the recorded text; the animated toast in
	 * wkToast is not touched.
	 */
	public static void cancel() {
		sLastToastText = null;
		if (mStrategy != null) {
			mStrategy.cancel();
		}
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}

	/**
	 * Returns the recorded text while the toast view is off screen, otherwise the view's own text
	 * or the text of its first child.
	 */
	public static String getShownText() {
		// Null when sToast is null, as after cancel or when the window strategy is in use.
		if (sToast == null) {
			return null;
		} else {
			if (!sToast.getView().isShown()) {
				// When nothing was recorded, String.valueOf returns the text "null" rather than a
				// null reference.
				return String.valueOf(sLastToastText);
			}
			if (sToast.getView() instanceof TextView) {
				return ((TextView) sToast.getView()).getText().toString();
			}
			//only works for custom toast,not suitable for any toast
			return ((TextView) ((RelativeLayout) sToast.getView()).getChildAt(0)).getText().toString();
		}
	}
	/**
	 * Decides in initToast whether a system toast is built or the window strategy is used.
	 */
	private static boolean isNotificationEnabled(Context context) {
		return ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).areNotificationsEnabled();
	}
	/**
	 * Default toast view: text on a rounded background, with every colour, radius, padding and
	 * elevation taken from style; text size is read as pixels, and maxLines applies only when
	 * positive.
	 */
	private static TextView createTextView(Context context, IToastStyle style, CharSequence text) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(style.getBackgroundColor());
		gradientDrawable.setCornerRadius(style.getCornerRadius());

		TextView textView = new TextView(context);
		textView.setId(android.R.id.message);
		textView.setTextColor(style.getTextColor());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
		textView.setText(text);
		textView.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingEnd(), style.getPaddingBottom());
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setBackground(gradientDrawable);
		textView.setZ(style.getZ());
		if (style.getMaxLines() > 0) {
			textView.setMaxLines(style.getMaxLines());
		}
		return textView;
	}
	/**
	 * Makes ToastStrategy current, creating a new one only when the current strategy is not
	 * already one and cancelling any other strategy first. It then cancels the given toast and
	 * gives it the default text view.
	 */
	public static void initStyle(Context context, IToastStyle style, Toast toast, CharSequence text) {
		if (!(mStrategy instanceof ToastStrategy)) {
			if (mStrategy != null) {
				mStrategy.cancel();
			}
			mStrategy = new ToastStrategy();
		}

		if (toast != null) {
			toast.cancel();
			toast.setView(createTextView(context, style, text));
		}
	}
	/**
	 * When notifications are enabled, returns a SafeToast with the black default style and the
	 * given duration. Otherwise it returns null after switching mStrategy to the shared window
	 * strategy, so callers must handle a null toast.
	 */
	public static Toast initToast(Context context,CharSequence text,int duration) {
		Toast toast;
		if (isNotificationEnabled(context)) {
			toast = new SafeToast(context);
			initStyle(context, new ToastBlackStyle(context), toast, text);
			toast.setDuration(duration);
		} else {
			// without notification permission the toast is drawn through a window instead
			IToastStrategy windowToastStrategy = WindowToastStrategy.getInstance(BtckanApplication.getAppContext());
			// The identity check keeps the same window strategy instance across calls; a different
			// previous strategy is cancelled before it is replaced.
			if (mStrategy != windowToastStrategy) {
				if (mStrategy != null) {
					mStrategy.cancel();
				}
				mStrategy = windowToastStrategy;
			}
			toast = null;
		}

		return toast;
	}

}

/*
 * Gathers the static helpers that screens call for text checks, formatting, toasts and dialogs,
 * theme lookups, the status bar and toolbar, the keyboard, files and images, links and navigation.
 * Most public methods are thin names that forward to one working method, such as showToast,
 * isContextAlive, getAttrResId or setupToolbar, so a change there reaches every alias. The show
 * helpers display a dialog only while isContextAlive holds, but they return it either way.
 * Settings and login state are read from the Config singleton on each call, and app-wide actions
 * go through Misc, ChatRequestTask and NotificationHelper.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.kyc.KycIndexActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.PushData;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.push.PushExtras;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Screen helpers the activities share: toasts and dialogs, the toolbar, keyboard, theme
 * attributes, login and navigation, and small text checks. Settings, login state and the
 * app-wide actions come from Config and Misc.
 */
public class UiUtils {

    /**
     * Log tag for the warning that getPathFromUri writes when a uri query fails.
     */
    private static final String TAG = "UiUtils";
    /**
     * The local part allows word characters, dots, plus and minus signs. After the '@' comes a
     * domain of at least two dot-separated labels, so a bare host name after the '@' fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * An optional sign, then digits, then an optional dot followed by more digits. "-1.5" and "+3"
     * match, while "1.", ".5", "1,5" and "1e3" do not.
     */
    private static final Pattern NUMBER = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
    /** Passwords: 8 to 20 characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,20}$");

    /**
     * The result of runAfterCheck: exactly one of the two methods is called for each check.
     */
    public interface ActionCallback {
        void onProceed();
        void onCancel();
    }

    // ---- text checks

    public static boolean isEmpty(String text) {
        // The literal text "null" in any case also counts as empty, so " NULL " gives true;
        // isBlank does not treat it that way.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * This and the next three methods give exactly isEmpty's result under other names.
     */
    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static boolean isStringEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isQueryEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * Only null or whitespace counts as blank; unlike isEmpty, the text "null" is not blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNumber(String text) {
        // Blanks around the text are ignored before matching, so " 12.5 " is a number; null gives
        // false.
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }

    public static boolean isValidNumber(String text) {
        return isNumber(text);
    }

    /** A number above zero. */
    public static boolean isValidAmount(String text) {
        // parseDouble runs only after NUMBER has matched, so it cannot throw here. "0.00" and "-2"
        // give false, and "0.01" gives true.
        return isNumber(text) && Double.parseDouble(text.trim()) > 0;
    }

    /** A withdrawal QR code that names an amount. */
    public static boolean hasFixedAmount(String amount) {
        // The amount counts only when it is a number above zero, so "0", "" or null give false.
        return isValidAmount(amount);
    }

    public static boolean isEmail(String text) {
        // Blanks around the text are ignored before matching; null gives false.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    public static boolean isEmailInvalid(String text) {
        // The negation of isEmail, so null also counts as invalid.
        return !isEmail(text);
    }

    /** True when the password is acceptable; otherwise tells the user why not. */
    public static boolean isValidPassword(String password, Context context) {
        // The whole string is matched without trimming, so a leading or trailing space counts
        // toward the 8 to 20 characters. "abcd1234" passes, and "abcdefgh" fails because it has no
        // digit.
        if (password != null && PASSWORD.matcher(password).matches()) {
            return true;
        }
        // The toast is shown by the check itself, so a caller that only tests the result still
        // shows the user the message.
        showToast(context, R.string.msg_password_invalid);
        return false;
    }

    public static boolean isPasswordValid(String password, Context context) {
        return isValidPassword(password, context);
    }

    public static boolean validatePassword(String password, Context context) {
        return isValidPassword(password, context);
    }

    public static boolean checkPasswordValid(String password, Context context) {
        return isValidPassword(password, context);
    }

    public static String stripSpaces(String text) {
        // Every whitespace character is removed, inside the text too: "1A 2B\n" gives "1A2B", and
        // null gives "".
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    public static String normalizeAddress(String address) {
        // Gives the address with every whitespace character removed, exactly as stripSpaces does.
        return stripSpaces(address);
    }

    /** "0" and other non-1 flags are "not agreed". */
    public static boolean toAgreeStatus(int voted) {
        return voted == 1;
    }

    public static int toInt(int value) {
        return value;
    }

    // ---- numbers and formats

    public static int dp2px(float dp) {
        // applyDimension uses the application context's display metrics, so no view or activity is
        // needed. Math.round turns 1.5dp at density 3.0, which is 4.5px, into 5px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BtckanApplication.getAppContext().getResources().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    /** A ratio as a signed percent: 0.0123 gives "+1.23%". */
    public static String formatPercent(double ratio) {
        // Uses two decimal places: -0.05 gives "-5.00%", and 0 gives "0.00%" with no sign.
        return formatPercent(ratio, 2);
    }

    public static String formatPercent(double ratio, int scale) {
        return formatSignedPercent(ratio, scale);
    }

    public static String formatSignedPercent(double ratio, int scale) {
        // The plus sign is added only for a positive percent, and a negative value gets its minus
        // from the format itself. Locale.US keeps a dot as the decimal separator whatever the
        // device language.
        double percent = ratio * 100;
        return (percent > 0 ? "+" : "") + String.format(Locale.US, "%." + scale + "f", percent) + "%";
    }

    public static String formatTime(String pattern, long timeMillis) {
        // A new SimpleDateFormat is made on each call, in the default locale and time zone, so no
        // formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis) {
        // The default pattern has minute precision on a 24-hour clock, with no seconds.
        return formatTime("yyyy-MM-dd HH:mm", timeMillis);
    }

    public static String formatAreaCode(String areaCode) {
        // A '+' is added only when it is missing: "86" gives "+86", "+86" stays as it is, and
        // empty or "null" text gives "".
        return isEmpty(areaCode) ? "" : (areaCode.startsWith("+") ? areaCode : "+" + areaCode);
    }

    public static String formatPhoneArea(String areaCode) {
        return formatAreaCode(areaCode);
    }

    public static boolean isToday(Date date) {
        // The day of the year is compared only after the years match, so the same calendar day in
        // another year is not today.
        return sameField(date, Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(Date date) {
        // -1 is the marker that sameField reads as "compare the year only".
        return sameField(date, -1);
    }

    private static boolean sameField(Date date, int field) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // A negative field stops after the year check. Any other field must also be equal in both
        // calendars, both taken in the default time zone.
        return field < 0 ? sameYear : sameYear && now.get(field) == then.get(field);
    }

    public static String hash(String text) {
        try {
            // A null text throws inside the try, so it gives "" like any other failure.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0 to 255, so every byte prints as
                // exactly two lower-case hex digits and the result is 64 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The password as the API takes it: its SHA-256 hex digest. */
    public static String encryptPassword(String password) {
        return hash(password);
    }

    public static String preprocessPassword(String password) {
        // Only the outer blanks are dropped and inner ones are kept; null gives "".
        return password == null ? "" : password.trim();
    }

    // ---- toasts and messages

    public static void showToast(Context context, String message) {
        // Uses the short duration. Every text toast in this class ends in the three-argument
        // overload below.
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        // A null context, or empty text including "null" as isEmpty reads it, shows nothing, so
        // callers can pass server messages without checking them.
        if (context != null && !isEmpty(message)) {
            Boast.showText(context, message, duration);
        }
    }

    public static void showToast(Context context, int resId) {
        // The resource is resolved only when there is a context, and the id must name a string or
        // getString throws.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        // Forwards to showToastResWithDuration, which resolves the string and keeps the duration.
        showToastResWithDuration(context, resId, duration);
    }

    public static void showToast(Context context, int titleRes, String detail) {
        // The same as showErrorToast: the title resource and the detail joined by ": ".
        showErrorToast(context, titleRes, detail);
    }

    public static void showToastDuration(Context context, int resId, int duration) {
        showToastResWithDuration(context, resId, duration);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        showToastResWithDuration(context, resId, duration);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastResWithDuration(Context context, int resId, int duration) {
        // The string is resolved here, and the String overload then applies the empty-text rule.
        if (context != null) {
            showToast(context, context.getString(resId), duration);
        }
    }

    /**
     * This and the text or message methods that follow only forward to showToast with the same
     * text and duration.
     */
    public static void showToastWithDuration(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showToastDuration(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showToastText(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastText(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showToastMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showTextToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showTextToastDuration(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessageText(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessageToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showToast(context, message);
    }

    /** "title: detail", or the title alone when there is no detail. */
    public static void showErrorToast(Context context, int titleRes, String detail) {
        if (context != null) {
            // The detail goes through isEmpty, so a detail of "null" is dropped and only the title
            // shows.
            showToast(context, context.getString(titleRes) + (isEmpty(detail) ? "" : ": " + detail));
        }
    }

    public static void logError(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log.e never gets a null
        // message.
        Log.e(tag, String.valueOf(message));
    }

    // ---- dialogs

    /** A dialog showing the layout, shown at once; the caller looks its views up and dismisses it. */
    public static Dialog createDialog(Context context, int layoutRes) {
        // Unlike showDialog(Context, int), this shows the dialog without checking isContextAlive,
        // so it must be called from a live activity.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutRes);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoadingDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, cancelable);
    }

    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The message comes from R.string.loading, and cancelable decides whether the back key can
        // close the dialog.
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(cancelable);
        // A finishing or destroyed activity cannot take a new window, so in that case the dialog
        // is built but not shown. The caller still gets it, and dismissDialog copes with one that
        // never showed.
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a showing dialog is dismissed, so a second call, or a call on a dialog that never
        // showed, does nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window went away with its activity.
            }
        }
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /** Shows or hides the activity's loading dialog. */
    public static void showLoading(Activity activity, boolean show) {
        setProgressVisible(activity, show);
    }

    public static void setProgressVisible(Activity activity, boolean visible) {
        // This works only with layouts that hold a view with the id loading; without one, or for a
        // null activity, nothing happens.
        View progress = activity == null ? null : activity.findViewById(R.id.loading);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A message with an OK button (and a cancel button when cancel is given). */
    public static Dialog showConfirmDialog(Context context, String message, final View.OnClickListener ok) {
        return showConfirmDialog(context, message, ok, null);
    }

    public static Dialog showConfirmDialog(Context context, String message, final View.OnClickListener ok,
                                           final View.OnClickListener cancel) {
        // The AlertDialog closes itself after either button, so the listeners only run the
        // follow-up action.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            if (ok != null) {
                // The listeners are called with a null view, because the click comes from a dialog
                // button and not from one of the caller's views.
                ok.onClick(null);
            }
        });
        // With no cancel listener the dialog has only the OK button.
        if (cancel != null) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> cancel.onClick(null));
        }
        AlertDialog dialog = builder.create();
        // The dialog is built in any case and shown only while the context is alive, as the other
        // show helpers do.
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    /** A message with a button for the action it offers, labelled actionRes, and a cancel button. */
    public static Dialog showActionDialog(Context context, String message, android.content.DialogInterface.OnClickListener action,
                                          int actionRes) {
        // The cancel button only closes the dialog. The action listener receives the dialog and
        // the button's which value.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(actionRes, action).setNegativeButton(R.string.cancel, null).create();
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    /** The same OK / cancel dialog as showConfirmDialog, left for the caller to show. */
    public static Dialog createConfirmDialog(Context context, int messageRes, android.content.DialogInterface.OnClickListener ok) {
        // Nothing is shown here, so no liveness check is made, and the caller calls show() when it
        // is ready.
        return new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(R.string.confirm, ok).setNegativeButton(R.string.cancel, null).create();
    }

    public static Dialog showConfirmDialog(Context context, String message, android.content.DialogInterface.OnClickListener ok) {
        return showConfirmDialog(context, message, ok, (android.content.DialogInterface.OnClickListener) null);
    }

    public static Dialog showConfirmDialog(Context context, String message, android.content.DialogInterface.OnClickListener ok,
                                           android.content.DialogInterface.OnClickListener cancel) {
        // Either listener may be null, and a null listener leaves its button only closing the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.confirm, ok).setNegativeButton(R.string.cancel, cancel).create();
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showDialog(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        // This and the next three names build the same dialog as showConfirmDialog with View
        // listeners.
        return showConfirmDialog(context, message, ok, cancel);
    }

    public static Dialog showTipDialog(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        return showConfirmDialog(context, message, ok, cancel);
    }

    public static Dialog showMessageDialog(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        return showConfirmDialog(context, message, ok, cancel);
    }

    public static Dialog showBindEmailDialog(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        return showConfirmDialog(context, message, ok, cancel);
    }

    /** The user's identity check failed: say so and offer the KYC page. */
    public static void handleUserVerifyFail(final Activity activity) {
        // The one-argument lambda selects the View.OnClickListener overload. The null cancel
        // leaves only an OK button, and that button opens KycIndexActivity.
        showConfirmDialog(activity, activity.getString(R.string.msg_user_verify_fail), v -> openKycPage(activity), null);
    }

    public static void showUserVerifyDialog(Activity activity) {
        // This method and the three after it, and handleVerifyFail further down, all run
        // handleUserVerifyFail.
        handleUserVerifyFail(activity);
    }

    public static void showUserVerifyFail(Activity activity) {
        handleUserVerifyFail(activity);
    }

    public static void showUserVerifyFailed(Activity activity) {
        handleUserVerifyFail(activity);
    }

    public static void showVerifyFailed(Activity activity) {
        handleUserVerifyFail(activity);
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        // Alpha runs from 0 for invisible to 1 for opaque and applies to the whole window. The
        // attributes are read, changed and set back so that the other window settings stay.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    // ---- context state

    public static Activity findActivity(Context context) {
        // Walks down the chain of wrappers, such as a theme wrapper around an activity, until it
        // reaches an Activity. The application context, or any other context that is not a
        // wrapper, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A context that is no activity counts as alive; an activity must not be finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        // With no activity in the chain, as for the application context, there is no window to
        // lose, so true is returned.
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    public static boolean isActivityAlive(Context context) {
        // This and the next three methods are other names for isContextAlive.
        return isContextAlive(context);
    }

    public static boolean isActivityValid(Context context) {
        return isContextAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isContextAlive(context);
    }

    public static boolean isValidContext(Context context) {
        return isContextAlive(context);
    }

    /** Images are loaded only into a screen that is still alive. */
    public static boolean canLoadImage(Context context) {
        return isContextAlive(context);
    }

    public static boolean canLoadImages(Context context) {
        // This and the two methods after it give the same check as canLoadImage.
        return isContextAlive(context);
    }

    public static boolean shouldLoadImages(Context context) {
        return isContextAlive(context);
    }

    public static boolean isImageLoadEnabled(Context context) {
        return isContextAlive(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager or no active network gives false, and so does a network
        // that exists but is not yet connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- theme

    /** The resource id that a theme attribute points at. */
    public static int getAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, resolveAttribute follows references to the final value.
        // resourceId stays 0 when the attribute holds a literal value or is not in the theme.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * This and the seven names after it return getAttrResId's result unchanged. Each returns a
     * resource id, including the ones with Color in their names.
     */
    public static int getAttrResourceId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResource(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResourceId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeColorRes(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeAttr(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int resolveAttrResId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int resolveThemeAttr(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    /** The colour value that a theme attribute points at. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A colour given as a resource reference is loaded from the resources. A colour written
        // inline in the theme has resourceId 0, and its ARGB value sits in data.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    /**
     * This and the next two names return getAttrColor's result.
     */
    public static int getThemeColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int resolveAttr(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int resolveAttrColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        // The attribute must point at a drawable resource, because an id of 0 from getAttrResId
        // makes getDrawable throw.
        return context.getResources().getDrawable(getAttrResId(context, attr));
    }

    public static boolean isDarkMode(Context context) {
        // The context is not read; the answer depends only on whether the theme stored in Config
        // is AppThemeDark.
        return Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark;
    }

    /** Dividers take the focus colour only in the light theme, where it shows. */
    public static boolean shouldTintDividers(Context context) {
        // Any theme other than AppThemeDark counts as light here.
        return !isDarkMode(context);
    }

    public static boolean supportsDividerHighlight(Context context) {
        return shouldTintDividers(context);
    }

    /** Applies the user's theme to the activity before its views are made. */
    public static void applyTheme(Activity activity) {
        // The style id is read from Config on each call.
        activity.setTheme(Config.getInstance().getThemePreference().getTheme());
    }

    public static void setupTheme(Activity activity) {
        applyTheme(activity);
    }

    // ---- status bar

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared. The other visibility flags, such as the
        // layout flags that StatusBarCompat adds, are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * This and the next two names all call setLightStatusBar.
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static int getStatusBarHeight(Context context) {
        // The system dimen is looked up by name, and when the platform has no such resource the id
        // is 0 and the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Point getScreenSize() {
        Point size = new Point();
        WindowManager manager = (WindowManager) BtckanApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // The size of the default display, reached through the application context, in pixels.
        manager.getDefaultDisplay().getSize(size);
        return size;
    }

    // ---- toolbar

    /**
     * Finds the layout's toolbar, makes it the action bar, sets the title and, when back is set,
     * a back arrow that finishes the activity.
     */
    public static Toolbar setupToolbar(final Activity activity, CharSequence title, boolean back) {
        // A layout without a view of id toolbar gets the title on the activity instead and a null
        // return, so callers must check the result.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            activity.setTitle(title);
            return null;
        }
        toolbar.setTitle(title);
        // Only an AppCompatActivity can take the toolbar as its action bar; for any other activity
        // the toolbar only shows the title.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(back);
            }
        }
        if (back) {
            // This is set after setSupportActionBar, which installs its own navigation listener,
            // so it replaces that listener and the arrow calls onBackPressed.
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
        return toolbar;
    }

    public static Toolbar setupToolbar(Activity activity, int titleRes, boolean back) {
        // The title is resolved with the activity's resources before the shared setup runs.
        return setupToolbar(activity, activity.getString(titleRes), back);
    }

    /** The second flag hides the title when false. */
    public static Toolbar setupToolbar(Activity activity, CharSequence title, boolean back, boolean showTitle) {
        return setupToolbar(activity, showTitle ? title : "", back);
    }

    public static Toolbar setupToolbar(Activity activity, int titleRes, boolean back, boolean showTitle) {
        return setupToolbar(activity, showTitle ? activity.getString(titleRes) : "", back);
    }

    /**
     * This and the next two names forward to the setupToolbar overload with the same arguments.
     */
    public static Toolbar initToolbar(Activity activity, CharSequence title, boolean back) {
        return setupToolbar(activity, title, back);
    }

    public static Toolbar initToolbar(Activity activity, int titleRes, boolean back) {
        return setupToolbar(activity, titleRes, back);
    }

    public static Toolbar initToolbar(Activity activity, int titleRes, boolean back, boolean showTitle) {
        return setupToolbar(activity, titleRes, back, showTitle);
    }

    public static void setToolbarTitle(Activity activity, String title) {
        // Without a toolbar the activity title is set instead, the same fallback that setupToolbar
        // uses.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    /**
     * This and the next five names set the title through setToolbarTitle.
     */
    public static void setTitle(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void setTitleText(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void setCenterTitle(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void setActivityTitle(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void updateToolbarTitle(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void setToolbarText(Activity activity, String title) {
        setToolbarTitle(activity, title);
    }

    public static void setToolbarSubtitle(Activity activity, String subtitle) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A subtitle has no fallback, unlike the title: without a toolbar it is dropped.
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * This and the next two names forward to setToolbarSubtitle.
     */
    public static void setSubtitle(Activity activity, String subtitle) {
        setToolbarSubtitle(activity, subtitle);
    }

    public static void setSubTitle(Activity activity, String subtitle) {
        setToolbarSubtitle(activity, subtitle);
    }

    public static void setTitleBarSubtitle(Activity activity, String subtitle) {
        setToolbarSubtitle(activity, subtitle);
    }

    /**
     * The text at the toolbar's end: the last text view the layout put inside the toolbar.
     */
    public static void setToolbarRightText(Activity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // The search runs from the last child back, so the text view nearest the end wins.
        // Children without an id are passed over, so only views the layout gave an id can be
        // chosen.
        for (int i = toolbar.getChildCount() - 1; i >= 0; i--) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && child.getId() != View.NO_ID) {
                ((TextView) child).setText(text);
                // Empty text, including "null", hides the view instead of leaving a blank space.
                child.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
                // The search stops at the first match, and with no matching child nothing changes.
                return;
            }
        }
    }

    /**
     * This and the next two names forward to setToolbarRightText.
     */
    public static void setToolbarActionText(Activity activity, String text) {
        setToolbarRightText(activity, text);
    }

    public static void setToolbarExtraText(Activity activity, String text) {
        setToolbarRightText(activity, text);
    }

    public static void setTitleBarRightText(Activity activity, String text) {
        setToolbarRightText(activity, text);
    }

    // ---- keyboard

    public static void hideKeyboard(Activity activity) {
        // Closing the keyboard needs the focused view's window token, so with no focused view
        // nothing happens.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboardForToken(focus.getWindowToken(), activity);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            hideKeyboardForToken(view.getWindowToken(), activity);
        } else {
            // A null view falls back to the activity's focused view.
            hideKeyboard(activity);
        }
    }

    public static void hideKeyboard(IBinder token, Context context) {
        hideKeyboardForToken(token, context);
    }

    public static void hideKeyboardForToken(IBinder token, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token, as for a view not yet attached to a window, does nothing.
        if (manager != null && token != null) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void hideKeyboardFrom(Activity activity, View view) {
        // This and the next five names forward to the two hideKeyboard overloads with the same
        // arguments.
        hideKeyboard(activity, view);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static void hideSoftKeyboardFor(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // The field is focused first, because the input method shows only for a focused view.
        // SHOW_IMPLICIT marks the request as implicit, and the system may decline it.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** A touch outside the focused edit text closes the keyboard. */
    public static boolean shouldHideKeyboard(View view, MotionEvent event) {
        // Only an EditText can ask for the keyboard to close; any other view gives false.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // These are the field's bounds in window coordinates, so the event must carry
        // window-relative coordinates, such as one seen by the activity's dispatchTouchEvent.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // The cast to int truncates, and Rect.contains includes the left and top edges but not the
        // right and bottom ones, so x 99.7 against a right edge of 100 counts as inside.
        return !rect.contains((int) event.getX(), (int) event.getY());
    }

    /** Scrolls the form so the focused input stands above the keyboard. */
    public static void scrollToInput(Activity activity, final NestedScrollView scrollView) {
        final View focus = activity.getCurrentFocus();
        // The scroll is posted so that it runs on a later pass of the UI thread, after the layout
        // work already queued. With no focus the view scrolls to its own bottom edge, and
        // otherwise to the focused view's top.
        scrollView.post(() -> scrollView.smoothScrollTo(0, focus == null ? scrollView.getBottom() : focus.getTop()));
    }

    public static void scrollContent(Activity activity, NestedScrollView scrollView) {
        scrollToInput(activity, scrollView);
    }

    public static void scrollToEnd(final ScrollView scrollView) {
        // fullScroll(FOCUS_DOWN) jumps to the bottom, and posting it lets the queued layout finish
        // first.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    // ---- clipboard and system

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) BtckanApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clip's content is the plain text passed in.
        manager.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
    }

    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service, no clip or a clip with no items all give "".
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
        // An item with no text, such as a uri or intent clip, also gives "".
        return text == null ? "" : text.toString();
    }

    public static String getVersionName(Context context) {
        try {
            // The versionName comes from the package info, and any lookup failure gives "" instead
            // of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceId() {
        // ANDROID_ID is read through the application context, and it may be null.
        return Settings.Secure.getString(BtckanApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's Android id, or a fresh random id where the device has none. */
    public static String getUniqueId() {
        return getDeviceId() == null ? UUID.randomUUID().toString() : getDeviceId();
    }

    public static String getClientId() {
        return getUniqueId();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChinese() {
        // Only the language part of the locale is compared, so both zh-CN and zh-TW count.
        return "zh".equalsIgnoreCase(getLanguage());
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static String appendLanguage(String url) {
        // The language code, such as "en", is added to the end as it is, with no separator, so the
        // url must already end where the code belongs, for example after "lang=".
        return url + getLanguage();
    }

    public static String getDefaultCountry() {
        // The country of the default locale, which may be empty; the next two names return the
        // same value.
        return Locale.getDefault().getCountry();
    }

    public static String getCountryCode() {
        return getDefaultCountry();
    }

    public static String getSavedCountryCode() {
        return getDefaultCountry();
    }

    public static String getCurrencyCode() {
        // Read from Config's preferred currency on each call; the next name returns the same
        // value.
        return Config.getInstance().getPreferredCurrency().getCurrency();
    }

    public static String getCurrencyUnit() {
        return getCurrencyCode();
    }

    public static boolean checkPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED.
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static void sendBroadcastAction(Context context, String action) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public static void sendServiceAction(Context context, String action) {
        // Both this method and trackEvent send the same in-app broadcast as sendBroadcastAction.
        sendBroadcastAction(context, action);
    }

    public static void trackEvent(Context context, String action) {
        sendBroadcastAction(context, action);
    }

    /** Animations are skipped when the system turned them off. */
    public static boolean shouldSkipAnimation() {
        // A duration scale of 0 means animations are off. When the setting is absent, the default
        // of 1 keeps animations on.
        return Settings.Global.getFloat(BtckanApplication.getAppContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public static MediaPlayer playSystemSound() {
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays and null is returned. A returned player is the caller's to stop and release.
        MediaPlayer player = MediaPlayer.create(BtckanApplication.getAppContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (player != null) {
            player.start();
        }
        return player;
    }

    public static MediaPlayer createFollowSystemPlayer() {
        return playSystemSound();
    }

    // ---- files and images

    public static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parents, and the path is returned whether or not it
            // succeeded.
            dir.mkdirs();
        }
        return path;
    }

    public static String ensureDirectory(String path) {
        return ensureDir(path);
    }

    public static String getOrCreateDir(String path) {
        return ensureDir(path);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other uris are queried for the MediaStore DATA column, and try-with-resources closes the
        // cursor on every path out.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "no path for " + uri);
        }
        // When the query gives no row or fails, the uri's own path part is returned.
        return uri.getPath();
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /** Saves the bitmap as a PNG in the cache and returns its path. */
    public static String bitmapToString(Bitmap bitmap) {
        // The file is named after the current time in milliseconds and sits in the app's cache
        // directory.
        File file = new File(BtckanApplication.getAppContext().getCacheDir(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            // A write failure gives "" instead of a path.
            return "";
        }
    }

    public static boolean isBase64Image(String url) {
        // A data url is recognised by its "data:image" start together with a "base64," marker.
        return url != null && url.startsWith("data:image") && url.contains("base64,");
    }

    public static Bitmap decodeBase64(String data) {
        // 7 is the length of "base64,", so the payload starts just after the comma; text without
        // the marker is decoded whole.
        String payload = data.contains("base64,") ? data.substring(data.indexOf("base64,") + 7) : data;
        byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
        // Base64.decode throws on invalid base64, and decodeByteArray gives null when the bytes
        // are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Turns a photo upright as its EXIF orientation says. */
    public static Bitmap fixOrientation(Context context, Bitmap bitmap, Uri uri) {
        try {
            ExifInterface exif = new ExifInterface(context.getContentResolver().openInputStream(uri));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored and other orientations count as
            // 0 and leave the bitmap as it is.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotated copy is filtered for smoother edges, and the source bitmap is left as it
            // was.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // Any failure, such as a uri that cannot be opened, returns the bitmap unrotated.
            return bitmap;
        }
    }

    public static Bitmap getViewImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null when the image view holds no drawable, or one that is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public static boolean isEmptyImage(Bitmap bitmap) {
        // Null, or a zero width or height, counts as empty.
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /** Image urls may carry their size as "..._WxH.ext": true when such a size is present. */
    public static boolean isDipSize(String url) {
        return parseImageSize(url) != null;
    }

    public static int[] parseImageSize(String url) {
        // The first "_<digits>x<digits>." in the url wins, so "pic_300x200.png" gives {300, 200}.
        // A null url is matched as "" and gives null.
        java.util.regex.Matcher m = Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(url == null ? "" : url);
        // parseInt throws for a size beyond the int range.
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    // ---- views

    public static View getViewByPosition(ListView listView, int position) {
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            // Rows on screen are child views: a first visible position of 10 with 5 children gives
            // a last of 14, so position 12 is child 2. Any other position is built afresh by the
            // adapter, with no recycled view, and is not attached to the list.
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }

    public static void selectSpinnerItem(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared through String.valueOf, so an item matches when its toString
            // equals value. With no match the selection stays as it was.
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public static void underlineText(TextView textView) {
        // The OR keeps the existing paint flags, such as anti-aliasing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** Shows the note, or hides the view when there is none. */
    public static void setNoteText(Context context, TextView view, String note) {
        view.setText(note);
        // The text "null" also hides the view, because the check goes through isEmpty.
        view.setVisibility(isEmpty(note) ? View.GONE : View.VISIBLE);
    }

    /** Shrinks the text size until the text fits the width. */
    public static void fitTextToWidth(TextView view, int width, String text) {
        view.setText(text);
        // getTextSize is in pixels, so each step sets a pixel size one smaller. The loop stops
        // when the text fits or the size reaches 8px, even if the text is still too wide.
        float size = view.getTextSize();
        while (size > 8 && view.getPaint().measureText(text) > width) {
            size -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public static void startRefreshIcon(IconTextView view, String icon) {
        view.setText(icon);
        // The view is disabled while the refresh runs, so it takes no taps until stopRefreshIcon
        // enables it again. The caller passes the icon text for each state.
        view.setEnabled(false);
    }

    public static void stopRefreshIcon(IconTextView view, String icon) {
        view.setText(icon);
        view.setEnabled(true);
    }

    /** Colours the price by its change against the previous one: rise, fall or unchanged. */
    public static void flashPriceChange(Context context, float price, float previous, TextView view) {
        // The float values are compared exactly. Equal prices take the theme's text_normal colour,
        // while the rise and fall colours come from Config.
        int color = price > previous ? Config.getInstance().getRiseColor()
                : price < previous ? Config.getInstance().getFallColor()
                : getAttrColor(context, R.attr.text_normal);
        view.setTextColor(color);
    }

    public static void setAnimatedPrice(Context context, float price, float previous, TextView view) {
        flashPriceChange(context, price, previous, view);
    }

    public static TextWatcher createNumberWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /** Keeps digits and one decimal point. */
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Worked through: "1a.2.3" loses the letter to give "1.2.3", and then every dot
                // after the first is removed, giving "1.23".
                String clean = text.replaceAll("[^0-9.]", "");
                int dot = clean.indexOf('.');
                if (dot >= 0) {
                    clean = clean.substring(0, dot + 1) + clean.substring(dot + 1).replace(".", "");
                }
                // Replacing the text calls afterTextChanged again. By then the text is already
                // clean, so the two strings are equal and the cycle ends.
                if (!clean.equals(text)) {
                    s.replace(0, s.length(), clean);
                }
            }
        };
    }

    // ---- urls

    public static URI parseUri(String url) {
        try {
            // URI.create throws on bad syntax, and that case or a null url gives null.
            return URI.create(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static URI toUri(String url) {
        return parseUri(url);
    }

    public static String encodeUrl(String text) {
        // Uri.encode percent-encodes everything except letters, digits and a few unreserved marks,
        // so "a b&c" becomes "a%20b%26c".
        return Uri.encode(text);
    }

    public static String encodeValue(String text) {
        return Uri.encode(text);
    }

    public static String buildQrContent(String address, String amount) {
        // An empty amount, including "null", gives the bare address. Otherwise the amount is
        // appended as it is given, without encoding.
        return isEmpty(amount) ? address : address + "?amount=" + amount;
    }

    /** An address QR code: "address" or "address?amount=1&memo=x". */
    public static AddressDao parseAddress(String coin, String content) {
        AddressDao dao = new AddressDao();
        String text = content == null ? "" : content.trim();
        int colon = text.indexOf(':');
        // A "scheme:" prefix before the address is cut off, except for http links, so
        // "coin:abc?amount=1.5" becomes "abc?amount=1.5". A colon at index 0 stays in the text.
        if (colon > 0 && !text.startsWith("http")) {
            text = text.substring(colon + 1);
        }
        int query = text.indexOf('?');
        // The address is everything before the '?', which is "abc" in the example.
        dao.address = query >= 0 ? text.substring(0, query) : text;
        if (query >= 0) {
            // A placeholder scheme and host make the query parseable as a Uri. The amount here is
            // "1.5", and it is null when the parameter is absent.
            Uri uri = Uri.parse("x://x" + text.substring(query));
            dao.amount = uri.getQueryParameter("amount");
        }
        return dao;
    }

    /**
     * This and findAddressDao give parseAddress's result.
     */
    public static AddressDao getAddressDao(String coin, String content) {
        return parseAddress(coin, content);
    }

    public static AddressDao findAddressDao(String coin, String content) {
        return parseAddress(coin, content);
    }

    // ---- navigation

    public static void startLogin(Context context) {
        // Every login entry point below forwards here, and it opens the login screen through Misc.
        Misc.goLoginScreen(context);
    }

    public static void goToLogin(Context context) {
        startLogin(context);
    }

    public static void gotoLogin(Context context) {
        startLogin(context);
    }

    public static void toLogin(Context context) {
        startLogin(context);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    public static void openLoginPage(Context context) {
        startLogin(context);
    }

    public static void promptLogin(Context context) {
        startLogin(context);
    }

    public static void showLoginDialog(Context context) {
        startLogin(context);
    }

    /** True when logged in; otherwise opens the login screen, and closes this one when asked. */
    public static boolean checkLogin(Activity activity, boolean finishIfNot) {
        // Login state is read from Config on each call.
        if (Config.getInstance().getUserIsLogin()) {
            return true;
        }
        // When finishIfNot is set, login is started before this screen finishes.
        startLogin(activity);
        if (finishIfNot) {
            activity.finish();
        }
        return false;
    }

    public static boolean checkLoggedIn(Activity activity, boolean finishIfNot) {
        return checkLogin(activity, finishIfNot);
    }

    public static boolean ensureLoggedIn(Activity activity, boolean finishIfNot) {
        return checkLogin(activity, finishIfNot);
    }

    /** Goes on with the action while the network is up; otherwise tells so and cancels it. */
    public static void runAfterCheck(Activity activity, ActionCallback callback) {
        // Exactly one of onProceed or onCancel runs, and when offline onCancel runs after the
        // toast.
        if (isNetworkAvailable(activity)) {
            callback.onProceed();
        } else {
            showToastRes(activity, R.string.msg_network_disconnect);
            callback.onCancel();
        }
    }

    public static void openKycPage(Context context) {
        // Opens KycIndexActivity with no extras.
        context.startActivity(new Intent(context, KycIndexActivity.class));
    }

    public static void openKycVerify(Context context) {
        openKycPage(context);
    }

    public static void openBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // When the view intent cannot be started for any reason, the url itself is shown as a
            // toast.
            showToast(context, url);
        }
    }

    public static void openUrl(Context context, String url) {
        // An empty or "null" url is ignored, and the three flags go to NewWebViewActivity
        // unchanged.
        if (!isEmpty(url)) {
            NewWebViewActivity.startActivity(context, url, true, true, false);
        }
    }

    /**
     * Opens web pages in the app's web view and other links (a payment app's) in the app that
     * takes them; false when nothing can.
     */
    public static boolean openLink(Context context, String url) {
        // Web pages are tried first, so only links that are not http(s) reach the system intent.
        if (openUrlInApp(context, url)) {
            return true;
        }
        if (isEmpty(url)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the link; other exceptions
            // are not caught.
            return false;
        }
    }

    /** Opens http(s) pages in the app's web view; false for anything else. */
    public static boolean openUrlInApp(Context context, String url) {
        if (isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        openUrl(context, url);
        return true;
    }

    /**
     * This and the four names after it all give openUrlInApp's result.
     */
    public static boolean tryOpenUrl(Context context, String url) {
        return openUrlInApp(context, url);
    }

    public static boolean handleUrl(Context context, String url) {
        return openUrlInApp(context, url);
    }

    public static boolean handleInnerUrl(Context context, String url) {
        return openUrlInApp(context, url);
    }

    public static boolean handleAppLink(Context context, String url) {
        return openUrlInApp(context, url);
    }

    public static boolean tryOpenNativeUrl(Context context, String url) {
        return openUrlInApp(context, url);
    }

    public static void updateCustomTicker(int type, String marketId, Context context,
                                          OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao> listener) {
        // type and marketId go to Misc unchanged, and the listener hears when the task ends.
        Misc.add_delete_customtickers(type, marketId, context, listener);
    }

    // ---- more lookups and messages

    public static String getString(int resId) {
        // Uses the application context, so it works without an activity.
        return BtckanApplication.getAppContext().getString(resId);
    }

    /**
     * This and the next two return the attribute's resource id, as getAttrResId does, not a
     * resolved colour.
     */
    public static int getThemeColorId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int resolveThemeColor(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int resolveThemeColorRes(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    /** The drawable for a VIP level, named "ic_vip_" and the level; 0 when there is none. */
    public static int getVipIconRes(String level) {
        Context context = BtckanApplication.getAppContext();
        // The level is lower-cased in the US locale, so "Gold" looks for ic_vip_gold.
        // getIdentifier gives 0 when no such drawable exists.
        return isEmpty(level) ? 0 : context.getResources().getIdentifier("ic_vip_" + level.toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }

    public static void showMessageRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showError(Context context, int titleRes, String detail) {
        showErrorToast(context, titleRes, detail);
    }

    public static Dialog showMessageDialog(Context context, String message, android.content.DialogInterface.OnClickListener ok) {
        // The same as showAlertDialog.
        return showAlertDialog(context, message, ok);
    }

    public static Dialog showAlertDialog(Context context, String message, android.content.DialogInterface.OnClickListener ok) {
        // The dialog has only an OK button. ok may be null, and then the button just closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, ok).create();
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * This and the next two names forward to setupToolbar with the title resource.
     */
    public static Toolbar initTitleBar(Activity activity, int titleRes, boolean back) {
        return setupToolbar(activity, titleRes, back);
    }

    public static Toolbar initTitleBarWithOptions(Activity activity, int titleRes, boolean back, boolean showTitle) {
        return setupToolbar(activity, titleRes, back, showTitle);
    }

    public static Toolbar setupCustomToolbar(Activity activity, int titleRes, boolean back, boolean showTitle) {
        return setupToolbar(activity, titleRes, back, showTitle);
    }

    /** Shows one of the app's icon-font glyphs at the given size in sp. */
    public static void setIcon(TextView view, BtckanIcons icon, int sizeSp) {
        // The braces are Iconify's markup, and they turn into the glyph only in a view that
        // processes Iconify text, such as an IconTextView.
        view.setText("{" + icon.key() + "}");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public static void setIconText(TextView view, BtckanIcons icon, int sizeSp) {
        setIcon(view, icon, sizeSp);
    }

    public static void openCustomerService(Context context) {
        // Opens the service centre with an empty second argument.
        Misc.gotoCustomerServiceCenter(context, "");
    }

    public static void openWebPage(Context context, String url) {
        openUrl(context, url);
    }

    /** The text without leading and trailing blanks; "" for null. */
    public static String cleanText(String text) {
        // Gives the same result as preprocessPassword.
        return text == null ? "" : text.trim();
    }

    public static String normalizeInput(String text) {
        return cleanText(text);
    }

    public static String createDir(String path) {
        return ensureDir(path);
    }

    public static String formatDate(String pattern, long timeMillis) {
        return formatTime(pattern, timeMillis);
    }

    /** Whole days from the time to now; 0 for a time less than a day ago or in the future. */
    public static long getDaysSince(long timeMillis) {
        // Integer division drops the part day, so a time 36 hours ago gives 1. A future time gives
        // a negative difference, which max turns into 0.
        return Math.max(0, (System.currentTimeMillis() - timeMillis) / (24L * 60 * 60 * 1000));
    }

    /** The time left until the deadline as HH:mm:ss, or null once it has passed. */
    public static String formatRemainingTime(Date deadline) {
        if (deadline == null) {
            return null;
        }
        // Sub-second remainders are dropped, so less than one second left counts as passed.
        long seconds = (deadline.getTime() - System.currentTimeMillis()) / 1000;
        if (seconds <= 0) {
            return null;
        }
        // 3725 seconds give "01:02:05". Hours are not wrapped at 24, so 90000 seconds give
        // "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The app's chosen language as a locale. */
    public static Locale getLocale() {
        return Misc.getCurrentLocale();
    }

    /** The region that phone numbers without a country code are read in: the SIM's, else the locale's. */
    public static String getRegionCode() {
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager)
                BtckanApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lower-case code such as "cn", or an empty one without a SIM,
        // and then the default locale's country is used.
        String region = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // Upper-cased in a fixed locale, so "cn" gives "CN" whatever the device language.
        return region.toUpperCase(Locale.ENGLISH);
    }

    public static void handleVerifyFail(Activity activity) {
        handleUserVerifyFail(activity);
    }

    public static void openInBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app can take the link, only a toast is shown.
            showToast(activity, R.string.msg_share_fail_no_app);
        }
    }

    public static MediaPlayer playSound(int rawRes) {
        // Playback is left to Misc, and the player it gives is returned to the caller.
        return Misc.playSound(rawRes);
    }

    /** Shows the placeholder a value has while it loads. */
    public static void setLoadingText(TextView view) {
        // "--" stays until the caller sets the real value.
        view.setText("--");
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        showKeyboard(activity, editText);
    }

    public static void showTextDialog(Activity activity, String text) {
        // The dialog is shown at once, without the liveness check that the other dialog helpers
        // make, and its OK button only closes it.
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showTip(Activity activity, String tip) {
        showToast(activity, tip);
    }

    public static void tintRatingBar(Context context, android.widget.RatingBar ratingBar, int color) {
        // The filled stars and the secondary, partly filled, stars take the same colour.
        ratingBar.setProgressTintList(android.content.res.ColorStateList.valueOf(color));
        ratingBar.setSecondaryProgressTintList(android.content.res.ColorStateList.valueOf(color));
    }

    /** Switches a password field between hidden and shown text, keeping the cursor at the end. */
    public static void togglePasswordVisibility(EditText editText) {
        // The field counts as hidden when a PasswordTransformationMethod is active, and setting
        // null shows the text as typed.
        boolean hidden = editText.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? null : android.text.method.PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    /** Colours a price by its move: rise and fall colours as the user chose, else normal text. */
    public static void applyUpDownColor(Context context, TextView view, UpDown upDown) {
        // Maps the move to the sign strings "1", "-1" and "0" that Misc.getTextGreenRedColor
        // takes. Any value other than UP or DOWN, null included, counts as unchanged.
        String sign = upDown == UpDown.UP ? "1" : (upDown == UpDown.DOWN ? "-1" : "0");
        view.setTextColor(Misc.getTextGreenRedColor(context, sign));
    }

    /** Keeps a number field's decimal separator a dot as the user types. */
    public static TextWatcher createNumberTextWatcher() {
        return new TextWatcher() {
            // Set while this watcher rewrites the text, so the nested afterTextChanged call that
            // the replace causes returns at once.
            private boolean updating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                // ConvertUtils.replaceSeparator decides which characters change, and the text is
                // rewritten only when its result differs.
                String normalized = ConvertUtils.replaceSeparator(s.toString());
                if (!normalized.equals(s.toString())) {
                    updating = true;
                    s.replace(0, s.length(), normalized);
                    updating = false;
                }
            }
        };
    }

    /** Fills a spinner with the items; each row shows the item's toString(). */
    public static <T> void setSpinnerItems(Context context, Spinner spinner, java.util.List<T> items) {
        android.widget.ArrayAdapter<T> adapter = new android.widget.ArrayAdapter<T>(context,
                android.R.layout.simple_spinner_item, items == null ? new java.util.ArrayList<T>() : items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** An icon-font glyph followed by a text, at the view's own text size. */
    public static void setIconText(TextView view, BtckanIcons icon, String text) {
        // The icon's text is used as it is, followed by a space; null text gives the icon and a
        // trailing space.
        view.setText(icon.getText() + " " + (text == null ? "" : text));
    }

    /** An icon-font glyph alone, at the view's own text size. */
    public static void setIcon(TextView view, BtckanIcons icon) {
        view.setText(icon.getText());
    }

    /** Shows a dialog whose content is the layout; the caller finds and binds its views. */
    public static Dialog showDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutRes);
        // The dialog is shown only while the context is alive, and it is returned either way.
        if (isContextAlive(context)) {
            dialog.show();
        }
        return dialog;
    }

    /** Sounds the app's alert for a push message, as NotificationHelper does for JPush ones. */
    public static void showPushMessage(Context context, String message) {
        // The two null arguments go to NotificationHelper unchanged.
        NotificationHelper.AlertPushMessage(context, message, null, null);
    }

    /** Posts a push notification under the id; tapping it opens MainActivity on the action, if any. */
    public static void showNotification(Context context, int id, String title, String message, PushData.PushAction action) {
        // With a null action the extras are empty strings, as toPushExtras builds them.
        NotificationHelper.createPushNotification(context, id, title, message, toPushExtras(action));
    }

    /** Posts a push notification under the tag that getNotificationOptions gives, which replaces the last one of that tag. */
    public static void showNotificationWithOptions(Context context, int id, String title, String message,
                                                   PushData.PushAction action, String tag) {
        // Passes the tag ahead of the id in NotificationHelper's argument order; the other
        // arguments match showNotification.
        NotificationHelper.createPushNotification(context, tag, id, title, message, toPushExtras(action));
    }

    /** Quiet mode's notifications share one tag, so a new one replaces the last instead of piling up. */
    public static String getNotificationOptions() {
        // A fixed tag, so every call returns the same string.
        return "quiet_push";
    }

    private static PushExtras toPushExtras(PushData.PushAction action) {
        // A null action gives three empty strings. Otherwise type, param_id and param are copied
        // in that order.
        return action == null ? new PushExtras("", "", "") : new PushExtras(action.type, action.param_id, action.param);
    }

    /** Fills a spinner with Currency items made from the currency codes. */
    public static void setCurrencySpinnerItems(Context context, Spinner spinner, java.util.List<String> codes) {
        java.util.List<Currency> currencies = new java.util.ArrayList<>();
        // The order of the codes is kept. Each code goes through Currency.getInstance, and the
        // spinner rows show each Currency's toString.
        for (String code : codes) {
            currencies.add(Currency.getInstance(code));
        }
        setSpinnerItems(context, spinner, currencies);
    }

    /** Told once the chat that startChat asked for has opened. */
    public interface ChatCallback {
        void onFinish();
    }

    /** Opens a chat for the purpose with the user; para names what it is about (an order). */
    public static void startChat(Context context, int purposeId, String userId, String coin, String para) {
        // With no callback, the chat opens and nobody is told.
        startChat(context, purposeId, userId, coin, para, null);
    }

    public static void startChat(Context context, int purposeId, String userId, String coin, String para,
                                 ChatCallback callback) {
        // coin is not sent with the request. The listener holds it and passes it to
        // NewChatActivity once the server answers.
        com.ralrinia.app.protocol.btckan.ChatRequestTask.executeForChat(purposeId, userId, para,
                openChatWhenReady(context, coin, callback), context);
    }

    /**
     * Opens a customer-service chat for the purpose (applying to be a trader, a KYC check ...).
     * The server reads no paras for these purposes.
     */
    public static void openCustomerService(Context context, int purposeId, java.util.List<String> paras) {
        // No coin and no callback are given, so on success the chat just opens.
        com.ralrinia.app.protocol.btckan.ChatRequestTask.executeForCustomerService(purposeId, null,
                openChatWhenReady(context, null, null), context);
    }

    private static OnTaskFinishedListener<com.ralrinia.app.protocol.btckan.ChatRequestTask.ChatResponseDao> openChatWhenReady(
            final Context context, final String coin, final ChatCallback callback) {
        return new OnTaskFinishedListener<com.ralrinia.app.protocol.btckan.ChatRequestTask.ChatResponseDao>() {
            @Override
            public void onTaskFinished(int code, String message, com.ralrinia.app.protocol.btckan.ChatRequestTask.ChatResponseDao dao) {
                // Success needs both a success code and a response. Otherwise the server's message
                // is shown as a toast, and an empty message shows nothing because showToast drops
                // it.
                if (com.ralrinia.app.protocol.Result.isSuccess(code) && dao != null) {
                    // The chat opens before callback.onFinish runs, and on failure the callback is
                    // not called.
                    com.ralrinia.app.main.chat.NewChatActivity.startActivity(context, null, null, dao, coin);
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else {
                    showToast(context, message);
                }
            }
        };
    }
}

/*
 * Opens the device's fingerprint enrollment screen, picking a vendor-specific settings activity by
 * the device brand. One shared instance keeps the brand from its first creation and the latest
 * caller's context. startFingerprint matches the brand against known names with compareTextSame.
 * For a match it launches that explicit component, falling back to the general Settings screen if
 * the component is absent. For any other brand it shows a dialog whose button opens Settings.
 */
package com.ralrinia.app.fingerprint;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;

public class FingerPrintUtils {
    private static FingerPrintUtils instance;
    private Context context;
    private String brand;
    /**
     * Both sides are uppercased before matching, so these lowercase names still match a brand such
     * as "Sony" or "HUAWEI".
     */
    private final String SONY="sony";
    private final String OPPO="oppo";
    private final String HUAWEI="huawei";
    private final String HONOR="honor";
    private final String KNT="knt";

    private FingerPrintUtils(Context context,String brand) {
        this.context = context;
        this.brand=brand;
    }

    /**
     * Only the first call's brand is kept. Each call replaces the context with the one passed in,
     * so the latest caller's context is used.
     */
    public static synchronized FingerPrintUtils getInstance(Context context,String brand) {
        if (instance == null) {
            instance = new FingerPrintUtils(context,brand);
        }
        instance.context = context;
        return instance;
    }

    /**
     * 进入指纹录入环节
     */
    public void startFingerprint() {

        ComponentName comp = null;
        String packageName = null;
        String className = null;

        // Checks run in this order and the first match wins; Huawei and Honor share one target
        // activity.
        if (compareTextSame(SONY)) {
            packageName = "com.android.settings";
            className = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
        } else if (compareTextSame(OPPO)) {
            packageName = "com.coloros.fingerprint";
            className = "com.coloros.fingerprint.FingerLockActivity";
        } else if (compareTextSame(HUAWEI) || compareTextSame(HONOR)) {
            packageName = "com.android.settings";
            className = "com.android.settings.fingerprint.FingerprintSettingsActivity";
        } else{
            // Brands with no known enrollment activity get a prompt instead, and the early return
            // skips the component launch below.
            BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.fingerprint_entering),
                    context.getResources().getString(R.string.fingerprint_set_tip),
                    new String[]{context.getResources().getString(R.string.go_to_set_fingerprint)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    }});
            return;
        }
        // Every branch that reaches here has set both names, so this check only guards against
        // later edits.
        if (!TextUtils.isEmpty(packageName)&&!TextUtils.isEmpty(className))
        {
            Intent intentEnroll = new Intent();
            comp = new ComponentName(packageName, className);
            intentEnroll.setAction(Intent.ACTION_VIEW);
            intentEnroll.setComponent(comp);
            try {
                context.startActivity(intentEnroll);
            } catch (ActivityNotFoundException e) {
                // Thrown when this ROM lacks the vendor activity; the general Settings screen is
                // the fallback.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            return;
        }

    }


    private String getBrand() {
        return brand;
    }

    /**
     * True when the constant contains the brand, e.g. brand "Honor" becomes "HONOR", which is
     * found at index 0 of "HONOR".
     */
    private boolean compareTextSame(String text){
        return text.toUpperCase().indexOf(getBrand().toUpperCase())>=0;
    }

}

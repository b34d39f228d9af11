package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AboutActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private TextView mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Misc.initToolbar(this, getResources().getString(R.string.about)+" BitKan", true);
        // The title passed to initToolbar just above is then overridden by this call with an empty
        // string.
        Misc.setToolbarTitle(this, "");

        initVersionInfo();
        // Each click handler runs its action first and only then reports the click to the
        // analytics helper.
        findViewById(R.id.about_service_protocol).setOnClickListener((view) -> { openServiceProtocol(); SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        findViewById(R.id.about_privacy_policy).setOnClickListener((view) -> { openPrivacyPolicy(); SensorsDataAutoTrackHelper.trackViewOnClick(view); });

        mTime = findViewById(R.id.time);
        String format = getResources().getString(R.string.more_settings_bk_privacy);
        String text = "© " + String.format(format, FormatUtil.getCurrentYear());
        mTime.setText(text);
    }

    private void initVersionInfo() {
        TextView versionText = findViewById(R.id.about_version);
        TextView buildNativeText = findViewById(R.id.about_build_native);
        TextView buildRnText = findViewById(R.id.about_build_rn);

        String appVersionName = Misc.getAppVersionName(this);
        String appVersionCode = Misc.getAppVersionCode(this);
        // Shown as name followed by code in parentheses, e.g. name "3.2.0" and code "320" give
        // "3.2.0 (320)".
        versionText.setText(appVersionName+" ("+appVersionCode+")");

        String nativeBuild = Config.getInstance().getRnBundleVersionShow();
        // %1$s inserts the first argument, so a value "45" is shown as "Build 1.45"; the second
        // label uses the other bundle value with the prefix "Build 2.".
        buildNativeText.setText(String.format("Build 1.%1$s", nativeBuild));

        String rnBuild = Config.getInstance().getRnBundleVersionDemoShow();
        buildRnText.setText(String.format("Build 2.%1$s", rnBuild));
    }

    private void openServiceProtocol() {
        String url = "";
        // Version type 101 selects the v1 protocol document with an empty lang value; any other
        // type gets the v2 document with lang=en already set. Both paths then go through
        // getUrlWithLanguage and getInAppUrl.
        if (101 == Config.getInstance().getVersionType()) {
            url = "inapp/doc/protocolv1?lang=";
        } else {
            url = "inapp/doc/protocolv2?lang=en";
        }
        WebViewActivity.startActivity(this,
                Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage(url)),
                false, false);
    }

    private void openPrivacyPolicy() {
        String url = "inapp/doc/privacy?lang=";
        WebViewActivity.startActivity(this,
                Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage(url)),
                false, false);
    }
}

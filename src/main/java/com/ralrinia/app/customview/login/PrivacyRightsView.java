/*
 * Shows the agreement notice with the service agreement and privacy policy as tappable links that
 * open in-app web pages. The text is built by refreshView, which runs only from initView. In
 * Chinese the four string pieces go into privacy1 as one line and privacy2 is hidden. In other
 * languages privacy1 holds the prefix, agreement and connector, and privacy2 shows the policy link
 * alone. Each link pairs a ForegroundColorSpan for its color with a ClickableSpan for taps, and
 * the TextViews get LinkMovementMethod so taps reach the spans.
 */
package com.ralrinia.app.customview.login;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyRightsView extends LinearLayout {
    private Context mContext;

    /**
     * Public, so callers can reach the two lines directly.
     */
    public TextView privacy1;
    public TextView privacy2;

    public PrivacyRightsView(Context context) {
        this(context, null);
    }

    public PrivacyRightsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyRightsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attached to this view, so the lookups below search this view's children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.privacy_rights_view, this, true);
        privacy1 = view.findViewById(R.id.privacy1);
        privacy2 = view.findViewById(R.id.privacy2);
        refreshView();
    }
    private void refreshView() {

        boolean islanguageZH = false;

        // AUTO follows the system language, compared with "zh" after lowercasing; any other
        // setting counts as Chinese only when it is Language.ZH.
        if (Config.getInstance().getLanguage() == Language.AUTO) {
            String language = Misc.getSystemLanguage();
            islanguageZH = language.toLowerCase().equals("zh");
        } else {
            islanguageZH = Config.getInstance().getLanguage() == Language.ZH;
        }

        if (islanguageZH) {
            // Hidden because the whole notice goes into privacy1 in this branch.
            privacy2.setVisibility(GONE);
            SpannableStringBuilder privacyPolicy = new SpannableStringBuilder();

            // 服务协议和隐私政策
            String tips1 = getResources().getString(R.string.pre_login_tips);
            String tips2 = getResources().getString(R.string.account_btckan_agreement);
            String tips3 = getResources().getString(R.string.special_char_and);
            String tips4 = getResources().getString(R.string.btckan_privacy_policy);

            privacyPolicy.append(tips1);
            privacyPolicy.append(tips2);
            privacyPolicy.append(tips3);
            privacyPolicy.append(tips4);

            // Offsets follow the append order: with a 10-character prefix and a 6-character
            // agreement, the agreement covers [10, 16).
            privacyPolicy.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CLink))), tips1.length(), tips1.length() + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacyPolicy.setSpan(new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    String serviceUrl;
                    // Version type 101 opens the v1 protocol document and every other type opens
                    // v2; both paths go through Misc.getUrlWithLanguage and Config.getInAppUrl.
                    if (101 == Config.getInstance().getVersionType()) {
                        serviceUrl = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv1?lang="));
                    } else {
                        serviceUrl = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv2?lang=en"));
                    }
                    WebViewActivity.startActivity(mContext, serviceUrl);
                    // Reports the tap to the Sensors Data analytics SDK after the page opens.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Does not call super, so ClickableSpan's default link color and underline are
                    // not applied; the color comes from the ForegroundColorSpan instead.
                    ds.setUnderlineText(false);
                }
            }, tips1.length(), tips1.length() + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Measured from the end, because the policy is the last piece appended.
            privacyPolicy.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CLink))), privacyPolicy.length() - tips4.length(), privacyPolicy.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers the policy text up to the end of the builder; SPAN_EXCLUSIVE_INCLUSIVE lets
            // text inserted at its end join the span.
            privacyPolicy.setSpan(new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    String url = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/privacy?lang="));

                    WebViewActivity.startActivity(mContext, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, privacyPolicy.length() - tips4.length(), privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            privacy1.setText(privacyPolicy);

            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            privacy1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Shown in this branch because the policy link moves to its own line.
            privacy2.setVisibility(VISIBLE);

            String tips1 = getResources().getString(R.string.pre_login_tips);
            String tips2 = getResources().getString(R.string.account_btckan_agreement);
            String tips3 = getResources().getString(R.string.special_char_and);
            String tips4 = getResources().getString(R.string.btckan_privacy_policy);

            SpannableStringBuilder privacyOne = new SpannableStringBuilder();

            privacyOne.append(tips1);
            privacyOne.append(tips2);
            // The connector ends the first line; tips4 goes to privacy2 below.
            privacyOne.append(tips3);

            privacyOne.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CLink))), tips1.length(), tips1.length() + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacyOne.setSpan(new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    String serviceUrl;
                    if (101 == Config.getInstance().getVersionType()) {
                        serviceUrl = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv1?lang="));
                    } else {
                        serviceUrl = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv2?lang=en"));
                    }
                    WebViewActivity.startActivity(mContext, serviceUrl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, tips1.length(), tips1.length() + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacy1.setText(privacyOne);

            privacy1.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableStringBuilder privacyTwo = new SpannableStringBuilder();

            privacyTwo.append(tips4);

            // The builder holds only tips4, so both spans start at 0 and cover all of it.
            privacyTwo.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CLink))), 0, privacyTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacyTwo.setSpan(new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    String url = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/privacy?lang="));

                    WebViewActivity.startActivity(mContext, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, privacyTwo.length() - tips4.length(), privacyTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            privacy2.setText(privacyTwo);
            privacy2.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}

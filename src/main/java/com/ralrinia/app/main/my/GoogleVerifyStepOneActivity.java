/*
 * Runs the first step of linking or changing an authenticator. It shows a tip whose second part is
 * a tappable disclaimer link, two rows that open download links for the first two fetched
 * authenticator entries, and a confirm button that hands the type on to step two. onCreate reads
 * the type extra, builds the styled tip, wires the clicks and then starts getData. Its callback
 * fills mProtocolUrl and mList asynchronously, so until it succeeds the link and both download
 * rows do nothing, while confirm always works.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAuthenticatorConfigTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GoogleVerifyStepOneActivity extends BaseActivity {
    /**
     * Type 1 selects the "link" title, and any other value, including the default 0 when the extra
     * is missing, selects the "change" title. The value is passed on unchanged to step two.
     */
    private int mType;
    private TextView mTvTile;
    private TextView mTvProtocol;
    private TextView mTvGa;
    public static final String TYPE = "type";
    /**
     * Stays null until getData succeeds. Index 0 backs the ll_google row and index 1 backs the
     * ll_microsoft row.
     */
    private List<GetAuthenticatorConfigTask.AuthenticatorConfigDao.AuthenticatorEntity> mList;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, GoogleVerifyStepOneActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityt_google_verify_step_one);

        mTvTile = (TextView) findViewById(R.id.title);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mTvGa = (TextView) findViewById(R.id.tv_ga);

        Misc.initToolbar(this, R.string.security_change_authenticator, true, true);
        mType = getIntent().getIntExtra(TYPE, 0);
        mTvTile.setText(mType == 1 ? R.string.security_link_authenticator : R.string.security_change_authenticator);
        // All three clickable views share onViewClicked, which tells them apart by view id.
        findViewById(R.id.confirm).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_google).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_microsoft).setOnClickListener(this::onViewClicked);
        initView();
        // getData runs after initView; this is fine because the link span reads mProtocolUrl only
        // when it is tapped, not when it is built.
        getData();
    }

    public void initView() {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String tip1 = getResources().getString(R.string.security_download_authenticator_app_tip);
        String tip2 = getResources().getString(R.string.security_download_authenticator_app_tip_1);
        spanBuilder.append(tip1);
        spanBuilder.append(tip2);
        // The first tip takes the range [0, tip1.length()) in the secondary text colour, and the
        // clickable span below covers the rest. For example, if tip1 has 20 chars and the whole
        // text has 28, chars 20 to 27 form the link.
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary))), 0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in blue with no underline, replacing the default link styling.
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                // A tap before the fetch succeeds, or after it returned an empty disclaimer, opens
                // nothing but is still tracked.
                if (!Misc.isEmptyOrNull(mProtocolUrl)) {
                    NewWebViewActivity.startActivity(GoogleVerifyStepOneActivity.this, mProtocolUrl, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, tip1.length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvProtocol.setText(spanBuilder);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would never fire.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets mTvGa's text colour against the theme: black when the app theme is dark, white
        // otherwise.
        mTvGa.setTextColor(getResources().getColor(Misc.isAppThemeDark() ? R.color.black : R.color.white));
    }

    private String mProtocolUrl;

    public void getData() {
        GetAuthenticatorConfigTask.execute(new OnTaskFinishedListener<GetAuthenticatorConfigTask.AuthenticatorConfigDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, GetAuthenticatorConfigTask.AuthenticatorConfigDao dao) {
                // On failure the error is shown as a toast and both fields keep their earlier
                // values, which are null the first time.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(GoogleVerifyStepOneActivity.this, error);
                    return;
                }
                if (dao == null) {
                    return;
                }
                mProtocolUrl = dao.getDisclaimer();
                mList = dao.getAuthenticators();
            }
        }, this);
    }


    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_google) {
            // Needs a non-null, non-empty list with a non-null first entry, so an empty or failed
            // fetch makes this row inert.
            if (mList != null && !mList.isEmpty() && mList.get(0) != null) {
                Misc.startExternalBrowser(this, mList.get(0).getLink());
            }
        } else if (id == R.id.ll_microsoft) {

                // size() > 1 is required before reading index 1; a list with only one entry leaves
                // this row inert.
                if (mList != null &&mList.size()>1&& mList.get(1) != null) {
                    Misc.startExternalBrowser(this, mList.get(1).getLink());
                }
        } else if (id == R.id.confirm) {
            // Confirm does not wait for the config fetch.
            GoogleVerifyStepTwoActivity.startActivity(this, mType);

        }
        // Tracking runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}

/*
 * Shows the introductory screen for KYC identity verification, with two guide images chosen by
 * theme and language, a tip line listing the accepted certificate types for a country, and a
 * confirm button. A caller opens it through startActivityForResult with an area code, which
 * onCreate reads back as countryCode and passes to GetKycCertificatesTypeTask. The task's callback
 * fills the tip text asynchronously, while init wires the button and loads the images when the
 * screen is created. Pressing confirm returns RESULT_OK to the caller and closes the screen.
 */
package com.ralrinia.app.main.kyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycCertificatesTypeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class KycAuthenticationGuideActivity extends BaseActivity {

    private ImageView stepOnePhoto;
    private ImageView stepTwoPhoto;
    private TextView mConfirmTv;
    private TextView mKycTipsTv;

    /**
     * Area code from the launching intent. It stays null if the activity starts without an intent,
     * and it is passed unchanged to the certificate-type request.
     */
    private String countryCode;

    /**
     * The area code is stored under the same "area_code" key that onCreate reads. The requestCode
     * comes back to the caller's onActivityResult together with RESULT_OK when confirm is pressed.
     */
    public static void startActivityForResult(Activity act, String areaCode, int requestCode) {
        Intent i = new Intent();
        i.setClass(act, KycAuthenticationGuideActivity.class);
        i.putExtra("area_code", areaCode);
        act.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_authentication_guide);
        if (getIntent() != null) {
            countryCode = getIntent().getStringExtra("area_code");
        }
        Misc.initToolbar(this, getResources().getString(R.string.kyc_level1_intro_authentication), true);
        Misc.setToolbarTitle(this, "");
        stepOnePhoto = (ImageView) findViewById(R.id.step_one_photo);
        stepTwoPhoto = (ImageView) findViewById(R.id.step_two_photo);
        mConfirmTv = (TextView) findViewById(R.id.confirm);
        mKycTipsTv = (TextView) findViewById(R.id.kyc_tips);
        // Views must be bound before init and getKycWay run, since both write into them and the
        // task callback sets mKycTipsTv.
        init();
        getKycWay();
        BKSensorsManager.sendEvent("KYC_IntroPageview");
    }

    private void getKycWay() {
        GetKycCertificatesTypeTask.execute(countryCode, new OnTaskFinishedListener<GetKycCertificatesTypeTask.KycCertificatesTypeDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetKycCertificatesTypeTask.KycCertificatesTypeDao data) {
                // A failed request only shows the server message as a toast and leaves the tip
                // text as the layout defines it.
                if (Result.isFail(result)) {
                    Misc.showToast(KycAuthenticationGuideActivity.this, msg);
                    return;
                }
                if (data == null) return;

                SpannableStringBuilder sb = new SpannableStringBuilder();
                String head = getResources().getString(R.string.kyc_level1_intro_authentication_tips1);
                sb.append(head);

                StringBuilder prompt = new StringBuilder();
                // When the certificate list is null or empty, prompt stays empty, the span step
                // below is skipped, and the tip shows only the head text.
                if (data.getCertificates() != null && data.getCertificates().size() > 0) {
                    prompt.append("[");
                    for (int i = 0; i < data.getCertificates().size(); i++) {
                        prompt.append(data.getCertificates().get(i).getTitle());
                        prompt.append(", ");
                    }
                    prompt.append("]");
                }
                if (!Misc.isEmptyOrNull(prompt.toString())) {
                    sb.append(prompt.toString());
                    // Both spans run from the end of head to the end of the builder, so only the
                    // bracketed certificate list is recolored and made bold.
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(KycAuthenticationGuideActivity.this, R.attr.text_normal))), head.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), head.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mKycTipsTv.setText(sb);
            }
        }, this);
    }

    private void init() {
        mConfirmTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // RESULT_OK tells the caller that started this screen via startActivityForResult
                // that the user went past the guide.
                setResult(RESULT_OK);
                finish();
            }

        });

        // The step-one image has both language and theme variants, while the step-two image below
        // depends on the theme only.
        if (Misc.isChineseEnvironment()) {
            int step1 = Config.getInstance().getThemePreference() == AppTheme.DARK ?
                    R.drawable.kyc_step_one_guide_dark_zh : R.drawable.kyc_step_one_guide_light_zh;
            Glide.with(this)
                    .load(step1)
                    .centerCrop()
                    .into(stepOnePhoto);
        } else {
            int step1 = Config.getInstance().getThemePreference() == AppTheme.DARK ?
                    R.drawable.kyc_step_one_guide_dark_en : R.drawable.kyc_step_one_guide_light_en;
            Glide.with(this)
                    .load(step1)
                    .centerCrop()
                    .into(stepOnePhoto);
        }

        int step2 = Config.getInstance().getThemePreference() == AppTheme.DARK ?
                R.drawable.kyc_step_two_guide_dark : R.drawable.kyc_step_two_guide_light;
        Glide.with(this)
                .load(step2)
                .centerCrop()
                .into(stepTwoPhoto);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

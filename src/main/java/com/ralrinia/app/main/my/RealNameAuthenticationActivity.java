/*
 * Lets the user pick a certificate type for identity verification and then moves on to picture
 * upload. start puts a KycApplyDao into the intent, and onCreate reads it back.
 * setupCertificateSpinner fills a spinner with each certificate's description and records the type
 * of the chosen entry. onSubmitClick hands that type to UploadPicturesActivity and closes this
 * screen.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask.KycApplyDao;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask.KycApplyDao.Certificate;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RealNameAuthenticationActivity extends BaseActivity {
    public static final String EXTRA_KYC_APPLY_DAO = "KYC_APPLY_DAO";
    private Spinner certificateSpinner;
    private KycApplyDao kycApplyDao;
    /**
     * certificates and certificateDescriptions share the same order, so a spinner position indexes
     * both lists.
     */
    public List<Certificate> certificates;
    public List<String> certificateDescriptions;
    /**
     * -1 means no selection has been reported. It is still passed to the upload screen if submit
     * is pressed in that state.
     */
    private int selectedCertificateType=-1;

    private void setupCertificateSpinner() {
        // With no DAO or no certificate list, the spinner is left without an adapter or listener.
        if (kycApplyDao == null || kycApplyDao.certificates == null) {
            return;
        }
        certificates = kycApplyDao.certificates;
        certificateDescriptions = toDescriptions(certificates);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, certificateDescriptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        certificateSpinner.setAdapter(adapter);
        certificateSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back to the certificate list. With [A(type 1), B(type 2)],
                // choosing the second row stores 2.
                selectedCertificateType = certificates.get(position).getType();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public static void start(Context context, KycApplyDao kycApplyDao) {
        Intent intent = new Intent(context, RealNameAuthenticationActivity.class);
        intent.putExtra(EXTRA_KYC_APPLY_DAO, kycApplyDao);
        context.startActivity(intent);
    }

    /**
     * Returns one description per certificate in list order, or null when the list is null.
     */
    public List toDescriptions(List<Certificate> certificates) {
        List<String> certificateDescriptions = new ArrayList<>();
        if (certificates == null) {
            return null;
        }
        for (int i = 0; i < certificates.size(); i++) {
            Certificate certificate = certificates.get(i);
            String desc = certificate.getDesc();
            certificateDescriptions.add(desc);
        }
        return certificateDescriptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        UiUtils.initTitleBar(this, R.string.title_activity_real_name_authentication, true);
        certificateSpinner = findViewById(R.id.certificate);
        // The cast relies on the extra being stored as a KycApplyDao by start. Any other caller
        // yields null, and the spinner stays empty.
        kycApplyDao = (KycApplyDao) getIntent().getSerializableExtra(EXTRA_KYC_APPLY_DAO);
        setupCertificateSpinner();
        // Binding happens after spinner setup, which does not depend on it. It only connects the
        // submit click.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.submit)
    public void onSubmitClick() {
        // finish removes this screen, so going back from the upload screen does not return here.
        UploadPicturesActivity.start(this, selectedCertificateType);
        finish();
    }
}

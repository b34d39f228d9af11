/*
 * Lets the user choose a certificate type from a spinner and then opens UploadPicturesActivity
 * with it. start puts a KycApplyDao into the intent, and onCreate reads it back and fills the
 * spinner with each certificate's description, in list order. Choosing an entry stores that
 * certificate's type in selectedType, which submit passes on before finishing. When the dao or its
 * certificate list is null, the spinner stays empty and selectedType stays -1.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.main.my.UploadPicturesActivity;
import com.ralrinia.app.protocol.btckan.GetKycApplyListTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RealNameAuthenticationActivity extends BaseActivity {

    /**
     * Intent key shared by start and onCreate.
     */
    public static final String EXTRA_KYC_APPLY_DAO = "KYC_APPLY_DAO";

    private Spinner certificateSpinner;
    private GetKycApplyListTask.KycApplyDao kycApplyDao;
    /**
     * Stays -1 until the spinner reports a selection.
     */
    private int selectedType = -1;
    public List<String> certificateNames;
    public List<GetKycApplyListTask.KycApplyDao.Certificate> certificates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        UiUtils.setupToolbar(this, R.string.title_activity_real_name_authentication, true);
        certificateSpinner = (Spinner) findViewById(R.id.certificate);
        kycApplyDao = (GetKycApplyListTask.KycApplyDao) getIntent().getSerializableExtra(EXTRA_KYC_APPLY_DAO);
        populateCertificates();
        ButterKnife.bind(this);
    }

    private void populateCertificates() {
        // Without certificates, the spinner gets no adapter and no listener.
        if (kycApplyDao == null || kycApplyDao.certificates == null) {
            return;
        }
        certificates = kycApplyDao.certificates;
        // The names are built in the same order as certificates, so a spinner position indexes
        // both lists.
        certificateNames = buildCertificateNames(certificates);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, certificateNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        certificateSpinner.setAdapter(adapter);
        certificateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = certificates.get(position).getType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns null for a null list; otherwise returns one description per certificate, in order.
     */
    public List buildCertificateNames(List<GetKycApplyListTask.KycApplyDao.Certificate> certificates) {
        List names = new ArrayList<String>();
        if (certificates == null)
            return null;
        for (int i = 0; i < certificates.size(); i++) {
            names.add(certificates.get(i).getDesc());
        }
        return names;
    }

    @OnClick(R.id.submit)
    public void onSubmitClick() {
        // Passes whatever selectedType holds, which is -1 if nothing was selected.
        UploadPicturesActivity.start(this, selectedType);
        finish();
    }

    public static void start(Context context, GetKycApplyListTask.KycApplyDao kycApplyDao) {
        Intent starter = new Intent(context, RealNameAuthenticationActivity.class);
        starter.putExtra(EXTRA_KYC_APPLY_DAO, kycApplyDao);
        context.startActivity(starter);
    }
}

/*
 * Runs a QR scan screen and hands the scanned text back to whoever opened it. Callers start it
 * through one of three static starters, each storing a request id under "param1"; one also sets an
 * "event" flag. The nested fragment reads those extras from the host activity's intent and
 * registers itself as the result handler each time it resumes. When a scan arrives it can post an
 * H5PayEvent, then sets RESULT_OK with "qr_code" and the echoed "param1" and finishes the
 * activity. Camera permission results are forwarded to ScanActivityPermissionsDispatcher, and a
 * denial ends in a dialog that closes the screen.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.event.H5PayEvent;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.Result;

/**
 * Scan QR Code Activity
 */
@d.a.j
public class ScanActivity extends BaseActivity {

    /**
     * The request id comes back unchanged under "param1" in the result intent, so a caller with
     * several scans pending can tell which one finished.
     */
    public static void startForResult(Activity activity, int requestCode, int requestId) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("param1", requestId);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startForResultFromFragment(Fragment fragment, int requestCode, int requestId) {
        Intent intent = new Intent(fragment.getActivity(), ScanActivity.class);
        intent.putExtra("param1", requestId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * This starter uses startActivity, not startActivityForResult, so no result is delivered to
     * the caller; the "event" flag is what lets it learn the scanned text.
     */
    public static void startWithEvent(Context context, boolean postEventOnResult) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("param1", 0);
        intent.putExtra("event", postEventOnResult);
        context.startActivity(intent);
    }

    @d.a.c_2(a = Manifest.permission.CAMERA)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.checkPermission(this, Manifest.permission.CAMERA);
        setContentView(R.layout.activity_scan);

        UiUtils.setupToolbar(this, R.string.title_activity_scan, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the permissions dispatcher after the superclass has seen them;
        // without this line the permission callbacks would not be reached.
        ScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * The dialog's only action finishes the activity, so without camera permission the user leaves
     * the screen instead of seeing an empty scanner.
     */
    @d.a.d_2(a = Manifest.permission.CAMERA)
    @d.a.e_2(a = Manifest.permission.CAMERA)
    void showPermissionDeniedDialog() {
        UiUtils.showAlertDialog(this, getString(R.string.msg_permission_camera_denied), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    public static class QRScanActivityFragment extends Fragment implements b.a.a.b.c_2.a_2 {

        private b.a.a.b.c_2 scannerView;
        private int requestId;
        private boolean postEventOnResult;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // If the activity was started without "param1", the request id falls back to
            // Integer.MAX_VALUE, and that value is echoed in the result.
            requestId = getActivity().getIntent().getIntExtra("param1", Integer.MAX_VALUE);
            postEventOnResult = getActivity().getIntent().getBooleanExtra("event", false);
            scannerView = new b.a.a.b.c_2(getActivity());
            scannerView.setAspectTolerance(0.5f);
            return scannerView;
        }

        @Override
        public void onResume() {
            super.onResume();
            scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            scannerView.a();         // Start camera on resume

        }

        @Override
        public void a(Result result) {
            // A result can arrive after the fragment is detached, when getActivity() would be
            // null; returning early prevents setting a result on no activity.
            if (!isAdded()) {
                return;
            }
            // The event is posted before the result is set and the activity finishes, so
            // subscribers get the text even though a plain startActivity caller receives no
            // result.
            if (postEventOnResult) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new H5PayEvent("scanQRCode", result.getText()));
            }
            Intent intent = new Intent();
            intent.putExtra("qr_code", result.getText());
            intent.putExtra("param1", requestId);
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        }

        @Override
        public void onPause() {
            super.onPause();
            scannerView.b();           // Stop camera on pause
        }
    }
}

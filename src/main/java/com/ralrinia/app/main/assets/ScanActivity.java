/*
 * Scans a QR code either live from the camera in the nested fragment or from one picked image in
 * takeSuccess, then routes the decoded text by the "type" extra. The static launchers set the
 * "type", "param1" and "event" extras, which onCreate and the fragment both read from the
 * activity's intent. onCreate asks the dispatcher for camera permission, and a denial shows a
 * prompt that closes the screen. Decoded text goes to an in-app action through
 * Misc.doTribeActionByURL, or else to the web view if it is a valid URL, or else to
 * ScanResultActivity as plain text. In the address and normal modes the text is instead returned
 * to the caller as a result.
 */
package com.ralrinia.app.main.assets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.main.other.MyQRCodeShareActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.net.URI;
import java.util.Set;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ScanActivity extends TakePhotoActivity {
    /**
     * Both image-count overrides return this value, so the picker yields at most one image, and
     * takeSuccess reads only the first one.
     */
    private static final int MAX_IMAGE_COUNT = 1;
    private static final String TAG = TakePhotoActivity.class.getName();


    /**
     * 地址
     */
    public static final String TYPE_ADDRESS = "type_address";

    /**
     * 只扫码
     */
    public static final String TYPE_SCAN = "type_scan";
    /**
     * 登录扫码
     */
    public static final String TYPE_ALL = "type_all";

    /**
     * IM扫码
     */
    public static final String TYPE_CHAT = "type_chat";

    public static final String TYPE_NORMAL = "type_normal";

    /**
     * Address mode: the fragment's final branch sends "param1" back with "qr_code" in the result
     * intent, so the caller can match the scan to the value it passed here.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int param1) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("param1", param1);
        intent.putExtra("type", TYPE_ADDRESS);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * TYPE_NORMAL matches no named branch in handleResult, so it takes the final setResult branch;
     * if event is true, the text is first posted as an H5Event.
     */
    public static void startActivity(Context context, boolean event) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("param1", 0);
        intent.putExtra("event", event);
        intent.putExtra("type", TYPE_NORMAL);
        context.startActivity(intent);
    }


    /**
     * TYPE_SCAN sends every decoded text straight to ScanResultActivity, with no login, in-app
     * action or URL handling.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("param1", 0);
        intent.putExtra("type", TYPE_SCAN);
        context.startActivity(intent);
    }

    /**
     * 支持扫码登录的扫码
     */
    public static void startActivityForAll(Context context) {
        // No "param1" is put here, so the fragment's mParam1 falls back to Integer.MAX_VALUE; this
        // is the only mode where a qr_login token leads to login confirmation.
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("type", TYPE_ALL);
        context.startActivity(intent);
    }

    /**
     * IM的扫码
     */
    public static void startActivityForChat(Context context) {
        // Chat mode shows the footer and the left button, which opens MyQRCodeShareActivity.
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("type", TYPE_CHAT);
        context.startActivity(intent);
    }

    private TextView mTvScanText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the layout is set. If the permission is already held, the empty
        // onCameraAccess is called; otherwise the system dialog is shown and its answer arrives in
        // onRequestPermissionsResult. The fragment starts the camera on its own in onResume.
        ScanActivityPermissionsDispatcher.onCameraAccessWithCheck(this);
        setContentView(R.layout.activity_scan);
        Misc.initToolbar(this, R.string.title_activity_scan, true);
        Misc.setToolbarTitle(this, "");
        String type = getIntent().getStringExtra("type");
        mTvScanText = (TextView) findViewById(R.id.scanText);
        // The hint text is chat_scan_code1 for TYPE_ALL and chat_scan_code for TYPE_CHAT; every
        // other type, including a missing one, gets chat_scan_qr_code.
        if (TYPE_ALL.equals(type)) {
            mTvScanText.setText(ScanActivity.this.getResources().getString(R.string.chat_scan_code1));
        } else if (TYPE_CHAT.equals(type)) {
            mTvScanText.setText(ScanActivity.this.getResources().getString(R.string.chat_scan_code));
        } else {
            mTvScanText.setText(ScanActivity.this.getResources().getString(R.string.chat_scan_qr_code));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding step lets the dispatcher map its request code to the grant or deny
        // method; without it, a denial would never show the prompt.
        ScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The body is empty: granting the permission is all that is needed, and the scanner view uses
     * the camera itself.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void onCameraAccess() {

    }

    /**
     * A plain denial and "never ask again" show the same prompt. Its button finishes the activity,
     * because scanning cannot work without the camera.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onDenyPermission() {
        Misc.createShowPromptDialog(this, getString(R.string.msg_permission_camera_denied), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }



    @Override
    public void takeSuccess(TResult result) {
        // Handles the image picked from the gallery. Every failure below ends in the same
        // not_qr_code toast, and the user stays on the scanner.
        if (result == null || result.getImages() == null || result.getImages().isEmpty()) {
            Misc.showToast(this, getString(R.string.not_qr_code));
            return;
        }
        TImage image = result.getImages().get(0);
        if (image == null) {
            Misc.showToast(this, getString(R.string.not_qr_code));
            return;
        }
        //使用图片优先压缩图，原图备选
        String imagePath = getReadableImagePath(image);
        if (Misc.isEmptyOrNull(imagePath)) {
            Misc.showToast(this, getString(R.string.not_qr_code));
            return;
        }
        // The path has already passed the existence check in getReadableImagePath; this check logs
        // the path if the file is missing at this point.
        File imageFile = new File(imagePath);
        if (!imageFile.exists() || !imageFile.isFile()) {
            Log.e(TAG, "二维码图片不存在: " + imagePath);
            Misc.showToast(this, getString(R.string.not_qr_code));
            return;
        }
        // The file is decoded through its file Uri, with 1024 and 1024 passed as the size
        // arguments; a null bitmap counts as a failure.
        Bitmap bitmap = ImageUtils.decodeUri(this, Uri.fromFile(imageFile), 1024, 1024);
        if (bitmap == null) {
            Log.e(TAG, "二维码图片解码失败: " + imagePath);
            Misc.showToast(this, getString(R.string.not_qr_code));
            return;
        }
        // The finally block recycles the bitmap on every exit, including the early return on empty
        // text and any exception thrown while decoding or routing.
        try {
            String resultText = ImageUtils.zxingScanQrcodePicture(bitmap);
            if (Misc.isEmptyOrNull(resultText)) {
                Misc.showToast(this, getString(R.string.not_qr_code));
                return;
            }
            // This path ignores the "type" extra and never checks for a qr_login token. When
            // doTribeActionByURL returns true, the activity is not finished here.
            if (!Misc.doTribeActionByURL(this, resultText)) {
                //判断如果不是本地消息跳转并且是网址则去网址
                if (Misc.checkValidUrl(resultText)) {
                    NewWebViewActivity.startActivity(this, resultText, false);
                } else {
                    //如果不是网址则去文本界面
                    ScanResultActivity.startActivity(this, resultText);
                }
                this.finish();
            }
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns the compressed path if it names an existing regular file, otherwise the original
     * path under the same test, otherwise null. For example, if the compressed file was deleted,
     * the original path is returned.
     */
    private String getReadableImagePath(TImage image) {
        String compressPath = image.getCompressPath();
        if (!Misc.isEmptyOrNull(compressPath)) {
            File compressFile = new File(compressPath);
            if (compressFile.exists() && compressFile.isFile()) {
                return compressPath;
            }
        }
        String originalPath = image.getOriginalPath();
        if (!Misc.isEmptyOrNull(originalPath)) {
            File originalFile = new File(originalPath);
            if (originalFile.exists() && originalFile.isFile()) {
                return originalPath;
            }
        }
        return null;
    }


    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick is only logged: there is no toast, and the scanner stays open.
        Log.e(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, "take photo cancel");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The translucent bar, the fullscreen-stable layout flags and the transparent status-bar
        // color are applied again on every resume, so the content is drawn under the status bar.
        StatusBarCompat.translucentStatusBar(this,true);
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_USER_HOME, getClass().getSimpleName());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected int getCanSelectImageCount() {
        return MAX_IMAGE_COUNT;
    }

    @Override
    protected int getMaxImageCount() {
        return MAX_IMAGE_COUNT;
    }

    /**
     * Runs the live camera scanner. Its routing mode, the value it echoes back and the event flag
     * all come from the host activity's intent in onCreateView.
     */
    public static class QRScanActivityFragment extends Fragment implements ZXingScannerView.ResultHandler {
        private ZXingScannerView mScannerView;
        private int mParam1;
        private LinearLayout mLeft;
        private LinearLayout mRight;
        private LinearLayout mFooterLayout;
        private boolean useEvent;
        private String mType;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.qr_scan_fragment, container, false);
            // Integer.MAX_VALUE is the value when a launcher did not set "param1" (TYPE_ALL and
            // TYPE_CHAT). It is only used in the result-returning branch.
            mParam1 = getActivity().getIntent().getIntExtra("param1", Integer.MAX_VALUE);
            useEvent = getActivity().getIntent().getBooleanExtra("event", false);
            mType = getActivity().getIntent().getStringExtra("type");
            mScannerView = (ZXingScannerView) view.findViewById(R.id.qr_scan);
            mLeft = (LinearLayout) view.findViewById(R.id.left);
            mRight = (LinearLayout) view.findViewById(R.id.right);
            mFooterLayout = view.findViewById(R.id.footer_layout);
            // The footer is visible only for chat and all modes, and the left button only for chat
            // mode.
            mFooterLayout.setVisibility(TYPE_CHAT.equals(mType) || TYPE_ALL.equals(mType) ? View.VISIBLE : View.GONE);
            mLeft.setVisibility(TYPE_CHAT.equals(mType) ? View.VISIBLE : View.GONE);
            mScannerView.setAspectTolerance(0.5f);
            mLeft.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Clicks are ignored when the fragment is detached or hosted elsewhere. The
                    // right button needs this check for its cast to ScanActivity.
                    if (getActivity() == null || !(getActivity() instanceof ScanActivity)) {
                        return;
                    }
                    MyQRCodeShareActivity.startActivity(getActivity(), "");
                }
            });
            mRight.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The image chosen in the selector comes back through
                    // ScanActivity.takeSuccess, not through handleResult.
                    if (getActivity() == null || !(getActivity() instanceof ScanActivity)) {
                        return;
                    }
                    ((ScanActivity) getActivity()).doImageSelector();
                }
            });
            return view;
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            // The handler is registered before the camera starts, and onPause stops the camera, so
            // the camera runs only while the fragment is resumed.
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        public void handleResult(Result rawResult) {
            // A result that arrives after the fragment has been detached is dropped.
            if (!isAdded()) {
                return;
            }
            // The event is posted before routing, whatever the type, so an event listener also
            // gets the text in every mode.
            if (useEvent) {
                EventBus.getDefault().post(new H5Event("scanQRCode", rawResult.getText()));
            }
            if (TYPE_SCAN.equals(mType)) {
                if (getActivity() != null) {
                    ScanResultActivity.startActivity(getActivity(), rawResult.getText());
                    getActivity().finish();
                }
            } else if (TYPE_ALL.equals(mType) || TYPE_CHAT.equals(mType)) {
                String resultText = rawResult.getText();
                if (getActivity() != null) {
                    // A token can only come from a host in the inner-jump set; see getQrToken.
                    String token = getQrToken(resultText);
                    // In TYPE_CHAT mode, a login token is not honoured; the text goes through the
                    // in-app action and URL routing like any other code.
                    if (!Misc.isEmptyOrNull(token) && TYPE_ALL.equals(mType)) {
                        //如果有qr_login就去登录，只有TYPE_ALL的扫码可以登录
                        if (!Config.getInstance().getUserIsLogin()) {
                            // When the user is not logged in, the scan is dropped: the login
                            // screen opens and the scanner closes without confirming.
                            Misc.goLoginScreen(getActivity());
                            getActivity().finish();
                            return;
                        } else {
                            ScanConfirmLoginActivity.startActivity(getActivity(), token);
                        }
                    } else if (!Misc.doTribeActionByURL(getActivity(), resultText)) {
                        //判断如果不是本地消息跳转并且是网址则去网址
                        if (Misc.checkValidUrl(resultText)) {
                            NewWebViewActivity.startActivity(getActivity(), resultText, false);
                        } else {
                            //如果不是网址则去文本界面
                            ScanResultActivity.startActivity(getActivity(), rawResult.getText());
                        }
                    }
                    // Unlike takeSuccess, this branch finishes even when doTribeActionByURL
                    // handled the text. The not-logged-in case has already returned.
                    getActivity().finish();
                }
            } else {
                // Address, normal, missing and unknown types all land here, and the text and
                // mParam1 are returned to the caller with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("qr_code", rawResult.getText());
                intent.putExtra("param1", mParam1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            // Stopping here pairs with startCamera in onResume.
            mScannerView.stopCamera(); // Stop camera on pause
            FragmentTrackHelper.trackFragmentPause(this);
        }

        /**
         * Returns the "id" query value only when the text's scheme plus "://" plus authority (port
         * included) is in getInnerJumpKeys and the query has type=qr_login. For example, a text
         * with a listed scheme and host and "?type=qr_login&id=abc" yields "abc". Any other type,
         * an unlisted host, an empty or null set, or text that Misc.urlToUri cannot parse yields
         * null.
         */
        public String getQrToken(String result) {
            Set<String> mHostArray = Config.getInstance().getInnerJumpKeys();
            URI uri = Misc.urlToUri(result);
            if (uri == null) return null;
            String host = uri.getScheme() + "://" + uri.getAuthority();
            if (mHostArray != null && !mHostArray.isEmpty() && mHostArray.contains(host)) {
                Uri uri1 = Uri.parse(result);
                if (uri1 != null) {
                    String type = uri1.getQueryParameter("type");
                    if ("qr_login".equals(type)) {
                        return uri1.getQueryParameter("id");
                    }
                }

            }
            return null;
        }

        /**
         * This and the following overrides only call the superclass and pass the lifecycle change
         * to FragmentTrackHelper for analytics.
         */
        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }
}

/*
 * Screen that either creates a new tribe or edits an existing one, depending on whether a tribe id
 * arrived in the intent. onCreate reads the extras, sets up the views and requests an upload
 * token; in edit mode it also loads the tribe's current name, introduction, avatar and theme
 * color. Picking an avatar goes through the camera or the gallery, then a crop screen, then an
 * upload with the token, whose response fills avatarUrl, uploadedAvatarUrl and themeColor. The
 * operate button sends a create or an edit request built from these fields and the text inputs,
 * and leaving the screen asks before discarding input.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribeAttributeTagsAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.ClipImageActivity;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetQiniuTokenTask;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.TribeCreateTask;
import com.ralrinia.app.protocol.btckan.TribeEditInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeAttributeTagDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TribeAvatarActivity extends BaseActivity {
    /**
     * Intent extra keys: start sets only the tribe id, which selects edit mode, while the other
     * two launchers omit it and so select create mode.
     */
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_NEED_PAY = "need_pay";
    public static final String EXTRA_PAY_CURRENCY = "pay_currency";
    public static final String EXTRA_PAY_AMOUNT = "pay_amount";
    public static final String EXTRA_PAY_TIME = "pay_time";
    public static final String EXTRA_PAY_TYPE = "pay_type";
    public static final String EXTRA_CATEGORY = "category";

    @Bind(R.id.avatar)
    RoundedImageView mAvatar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tribe_name)
    EditText mTribeName;
    @Bind(R.id.tribe_introduction)
    EditText mTribeIntroduction;
    @Bind(R.id.text_length)
    TextView mTextLength;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchButton;
    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.layout_join_type)
    RelativeLayout mLayoutJoinType;
    @Bind(R.id.camera_icon_default)
    IconTextView mCameraIconDefault;
    @Bind(R.id.camera_icon)
    IconTextView mCameraIcon;
    @Bind(R.id.camera_bg)
    RoundedImageView mCameraBg;
    @Bind(R.id.essay_content)
    ViewGroup mContentLayout;
    @Bind(R.id.tribe_info_edit_empty)
    TribeEmptyView mEmptyView;
    @Bind(R.id.tag_num)
    TextView mTagNum;
    @Bind(R.id.rv_tags)
    RecyclerView mRvTags;

    /**
     * Camera output target, saved in onSaveInstanceState so that REQUEST_CAPTURE can still find
     * the picture after the activity is recreated.
     */
    private File photoFile;
    /**
     * Token from GetQiniuTokenTask; a cropped image is uploaded only while this is non-empty.
     */
    private String uploadToken;
    /**
     * In edit mode this first holds the server's avatar URL, and an upload later overwrites it
     * with the bare key built as busiType plus hash plus ext.
     */
    private String avatarUrl;
    /**
     * The upload key with the fixed host prefix in front; when the key is empty it equals the
     * prefix alone, which updateSubmitState and submitCreate treat as no avatar.
     */
    private String uploadedAvatarUrl;
    /**
     * Sent with a create request; the switch sets AUDIT when checked and sets NOT_AUDIT again when
     * unchecked.
     */
    private int joinType = TribeJoinType.NOT_AUDIT;
    /**
     * Comes from the loaded tribe or from the upload response's bk_color, and is sent with both
     * create and edit requests.
     */
    private String themeColor;

    /**
     * Request codes for onActivityResult: both capture and pick lead on to the crop screen, whose
     * result is then decoded and uploaded.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP = 102;

    private int needPay;
    private int payTime;
    private int payType;
    private String payCurrency;
    private String payAmount;
    private String tribeId;
    private List<String> categories;
    private TribeAttributeTagsAdapter tagsAdapter;

    /**
     * Edit mode for the given tribe; no categories are passed, so the tag grid gets a null list.
     */
    public static void start(Context context, String tribeId) {
        Intent intent = new Intent(context, TribeAvatarActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        context.startActivity(intent);
    }

    /**
     * Create mode with the chosen categories shown as selected tags; the pay fields fall back to
     * null strings and zero ints.
     */
    public static void startWithCategories(Context context,int needPay, ArrayList<String> categories) {
        Intent intent = new Intent(context, TribeAvatarActivity.class);
        intent.putExtra(EXTRA_NEED_PAY, needPay);
        intent.putStringArrayListExtra(EXTRA_CATEGORY, categories);
        context.startActivity(intent);
    }

    /**
     * Create mode with payment details but no categories, so the tag grid gets a null list.
     */
    public static void startWithPayInfo(Context context, int needPay, String payCurrency, String payAmount,int payTime,int payType) {
        Intent intent = new Intent(context, TribeAvatarActivity.class);
        intent.putExtra(EXTRA_NEED_PAY, needPay);
        intent.putExtra(EXTRA_PAY_CURRENCY, payCurrency);
        intent.putExtra(EXTRA_PAY_AMOUNT, payAmount);
        intent.putExtra(EXTRA_PAY_TIME, payTime);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_free_tribe);

        // Must come before any view access below, because it fills the @Bind fields through the
        // view binder.
        ButterKnife.bind(this);

        // mToolbar is replaced by the toolbar that setupToolbar returns.
        mToolbar = UiUtils.setupToolbar(this,R.string.tribe_create_free,true,true);

        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // Missing extras fall back to FREE, zero for pay time and type, and null for the strings;
        // categories stays null unless startWithCategories was used.
        needPay = getIntent().getIntExtra(EXTRA_NEED_PAY, TribeNeedPayType.FREE);
        payTime = getIntent().getIntExtra(EXTRA_PAY_TIME, 0);
        payCurrency = getIntent().getStringExtra(EXTRA_PAY_CURRENCY);
        payAmount = getIntent().getStringExtra(EXTRA_PAY_AMOUNT);
        payTime = getIntent().getIntExtra(EXTRA_PAY_TIME, 0);
        payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, 0);
        categories = getIntent().getStringArrayListExtra(EXTRA_CATEGORY);
        // 恢复被重建前保存的拍照文件
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        initViews();
        // The token is requested in both modes, because edit mode can also upload a new avatar.
        fetchUploadToken();
    }

    private void initViews() {
        // A non-empty tribe id means edit mode: the join-type row is hidden, the camera overlay is
        // shown over the existing avatar, and the current values are loaded from the server.
        if (!UiUtils.isEmpty(tribeId)) {
            mTitle.setText(R.string.tribe_edit_info);
            mOperate.setText(R.string.complete);
            mLayoutJoinType.setVisibility(View.GONE);
            mCameraIconDefault.setVisibility(View.GONE);
            mCameraIcon.setVisibility(View.VISIBLE);
            mCameraBg.setVisibility(View.VISIBLE);
            loadTribeInfo();
        } else {
            // When needPay is neither FREE nor FEE, mTitle and the join-type row keep their layout
            // defaults.
            if (needPay == TribeNeedPayType.FREE) {
                mTitle.setText(R.string.tribe_create_free);
                mLayoutJoinType.setVisibility(View.VISIBLE);
            } else if (needPay == TribeNeedPayType.FEE){
                mTitle.setText(R.string.tribe_create_fee);
                mLayoutJoinType.setVisibility(View.GONE);
            }
            // The button stays disabled until updateSubmitState finds both a name and a real
            // uploaded avatar.
            mOperate.setEnabled(false);
            mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        joinType = TribeJoinType.AUDIT;
                    } else {
                        joinType = TribeJoinType.NOT_AUDIT;
                    }
                }
            });
        }
        mTribeName.addTextChangedListener(nameWatcher);
        mTribeIntroduction.addTextChangedListener(introWatcher);

        tagsAdapter = new TribeAttributeTagsAdapter(this);
        mRvTags.setLayoutManager(new GridLayoutManager(this,3));
        mRvTags.setAdapter(tagsAdapter);
        // Category names become pre-selected tags, and a null list is passed through as null.
        tagsAdapter.updateList(toSelectedTags(categories));

        // Lets the introduction scroll inside a scrolling parent: while canScroll is true the
        // parent is told not to intercept the gesture, and ACTION_UP hands control back to it.
        // Returning false keeps the EditText's own touch handling intact.
        mTribeIntroduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.tribe_introduction:
                        if (canScroll(mTribeIntroduction)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * overflow is how many pixels the text layout exceeds the visible content height. For
     * example, a layout of 600 in a 400-high view with paddings 20 and 20 gives viewHeight = 360
     * and overflow = 240. overflow == 0 means the text fits exactly, so there is nothing to scroll.
     */
    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY(); //滑动条位置
        int textHeight = editText.getLayout().getHeight();
        int viewHeight = (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom()); //view的高度
        int overflow = textHeight - viewHeight;
        if (overflow == 0) {
            return false;
        }
        // With overflow 240, scrollY 0 passes the second test (0 < 239) and scrollY 239 passes the
        // first, so a text taller than the view returns true; with overflow -100 at scrollY 0 both
        // tests fail and it returns false.
        if (scrollY > 0||scrollY < (overflow - 1)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the tribe name to truncateName's weighted limit and refreshes the submit button on
     * every edit; the text is captured in onTextChanged and checked in afterTextChanged.
     */
    TextWatcherAdapter nameWatcher = new TextWatcherAdapter() {
        private String text;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(text)) {
                //判断长度
                String realChar = truncateName(text);
                if (!TextUtils.isEmpty(realChar) && !realChar.equals(text)) {
                    // 当字节超过时截取
                    mTribeName.setText(realChar);
                    mTribeName.setSelection(realChar.length());
                }
            }
            updateSubmitState();
        }
    };

    /**
     * Counts each char as 2 when its UTF-8 form is 3 bytes and as 1 otherwise, and cuts before the
     * char that pushes the total past 24. Twelve 3-byte chars weigh 24 and all stay; a thirteenth
     * brings the total to 26, so substring(0, 12) is returned. "abc" weighs 3 and comes back
     * unchanged.
     */
    private String truncateName(String s) {
        int count = s.length();
        int adder = 0;
        for (int i = 0; i < count; i++) {
            String temp = s.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) {
                    //中文
                    adder += 2;
                } else {
                    adder += 1;
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached, and a char that reached it would add nothing to the count.
                e.printStackTrace();
            }

            if (adder > 24) {
                s = s.substring(0, i);
                break;
            }
        }
        return s;
    }

    /**
     * Only updates the counter, so 12 characters show as 12/300; this watcher does not cut the
     * text.
     */
    TextWatcherAdapter introWatcher = new TextWatcherAdapter() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String introduction = s.toString();
            mTextLength.setText(introduction.length() + "/300");
        }
    };

    /**
     * Enables operate only when there is a non-empty name and a real avatar: in create mode that
     * is uploadedAvatarUrl, in edit mode avatarUrl, which the server load or an upload fills. A
     * value equal to the bare host prefix counts as missing.
     */
    private void updateSubmitState() {
        String fullName = mTribeName.getText().toString();
        if (UiUtils.isEmpty(tribeId)) {
            if (UiUtils.isEmpty(fullName) || UiUtils.isEmpty(uploadedAvatarUrl) ||
                    "https://dn-btckan.qbox.me/".equals(uploadedAvatarUrl)) {
                mOperate.setEnabled(false);
            } else {
                mOperate.setEnabled(true);
            }
        } else {
            if (UiUtils.isEmpty(fullName) || UiUtils.isEmpty(avatarUrl) ||
                    "https://dn-btckan.qbox.me/".equals(avatarUrl)) {
                mOperate.setEnabled(false);
            } else {
                mOperate.setEnabled(true);
            }
        }
    }

    /**
     * When offline it shows a toast and swaps the form for the empty view; otherwise the task's
     * callback stores the returned token.
     */
    private void fetchUploadToken() {
        //上传图片token
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            UiUtils.showToast(this, R.string.msg_network_disconnect);
            showState(true, 3);
        } else {
            GetQiniuTokenTask.execute(new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String resultMsg, Object resultDao) {
                    GetQiniuTokenTask.QiniuTokenDao dao = (GetQiniuTokenTask.QiniuTokenDao) resultDao;
                    handleTokenResult(resultCode, resultMsg, dao);
                }

                public void handleTokenResult(int resultCode, String resultMsg, GetQiniuTokenTask.QiniuTokenDao dao) {
                    // A failure does not return early, so when it also comes with a null dao,
                    // showState runs a second time with code 2, and that is the state the empty
                    // view keeps.
                    if (Result.isFail(resultCode)) {
                        UiUtils.showMessage(TribeAvatarActivity.this, resultMsg);
                        showState(true, 3);
                        mEmptyView.setText(resultCode, resultMsg);
                    }
                    if (dao == null) {
                        showState(true, 2);
                    } else {
                        uploadToken = dao.token;
                    }
                }
            }, null);
        }


    }

    /**
     * Fills the edit form from the server; when offline it switches straight to the empty view.
     */
    private void loadTribeInfo() {
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            showState(true, 3);
        } else {
            GetTribeInfoTask.execute(tribeId, GetTribeInfoTask.NEED_HIDE_MEMBER, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String resultMsg, Object resultDao) {
                    GetTribeInfoTask.TribeInfoDao dao = (GetTribeInfoTask.TribeInfoDao) resultDao;
                    handleTribeInfoResult(resultCode, resultMsg, dao);
                }

                public void handleTribeInfoResult(int resultCode, String resultMsg, GetTribeInfoTask.TribeInfoDao dao) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showMessage(TribeAvatarActivity.this, resultMsg);
                        showState(true, 3);
                        mEmptyView.setText(resultCode, resultMsg);
                    } else {
                        if (dao == null) {
                            showState(true, 2);
                        } else {
                            avatarUrl = dao.getAvatarUrl();
                            // Guards the Glide load against an activity that has already gone away
                            // while the request was running.
                            if (UiUtils.isActivityAlive(TribeAvatarActivity.this)) {
                                Glide.with(TribeAvatarActivity.this).load(QiNiuUtils.getCropImageURL(avatarUrl, "-size200")).placeholder(R.drawable.image_default_avatar).into(mAvatar);
                            }
                            themeColor = dao.getThemeColor();
                            mTribeName.setText(dao.getTribeName());
                            mTribeIntroduction.setText(dao.getIntro());
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Run through prepareImageFileWithCheck when the avatar is tapped. It creates the image
     * directory on external storage and names a timestamped file, which openCamera later replaces
     * with a fresh one.
     */
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void prepareImageFile() {
        photoFile = new File(UiUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".png");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults,
                                           int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, grantResults, grantResult);
        // Forwarding the result is what lets the dispatcher call the granted method or
        // onStoragePermissionDenied.
        TribeAvatarActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResult);
    }

    /**
     * A storage denial, whether one-time or permanent, ends the screen once the alert is
     * confirmed.
     */
    @OnPermissionDenied(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnNeverAskAgain(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        UiUtils.showAlertDialog(this, getString(R.string.msg_permission_write_storage_denied),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * The camera writes to photoFile through EXTRA_OUTPUT as a file URI, so onActivityResult reads
     * the picture from that file and not from the returned intent.
     */
    @NeedsPermission(value = Manifest.permission.CAMERA)
    public void openCamera() {
        photoFile = new File(UiUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".png");
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(cameraIntent, REQUEST_CAPTURE);
    }

    @OnClick({R.id.avatar, R.id.camera_bg, R.id.operate})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.camera_bg:
                // The storage check starts before the menu appears, and the menu choice then picks
                // the camera, which has its own permission check, or the gallery picker.
                TribeAvatarActivityPermissionsDispatcher.prepareImageFileWithCheck(TribeAvatarActivity.this);
                TribeMenuDialog.show(this, "", "camera", true, new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String item) {
                        switch (item) {
                            case "photograph":
                                TribeAvatarActivityPermissionsDispatcher.openCameraWithCheck(TribeAvatarActivity.this);
                                break;
                            case "photo":
                                Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(Intent.createChooser(choosePictureIntent, getString(R.string.select_from_picture)), REQUEST_PICK);
                                break;
                        }
                    }
                });
                break;
            case R.id.operate:
                // Chooses between edit and create by tribeId, the same test that initViews uses.
                if (mToolbar != null) {
                    if (!UiUtils.isEmpty(tribeId)) {
                        submitEdit();
                    } else {
                        submitCreate();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the capture file so onCreate can restore it if the activity is recreated while the
        // camera app is open.
        outState.putSerializable("tempFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The crop screen gets the file the camera wrote, and the gallery branch below
                    // passes the picked URI instead; both return under REQUEST_CROP.
                    ClipImageActivity.start(this, REQUEST_CROP, Uri.fromFile(photoFile), 0);
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    ClipImageActivity.start(this, REQUEST_CROP, data.getData(), 0);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri cropFileUri = data.getData();
                    if (cropFileUri != null) {
                        String path = UiUtils.getPathFromUri(getApplicationContext(), cropFileUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);

                        // The cropped image is shown before the network and token checks, so with
                        // no token it is displayed but never uploaded.
                        mAvatar.setImageBitmap(bitmap);
                        if (!Net.isConnected(BtckanApplication.getAppContext())) {
                            UiUtils.showToast(this, R.string.msg_network_disconnect);
                            return;
                        }
                        if (!UiUtils.isEmpty(uploadToken)) {
                            final Dialog progressDialog = UiUtils.showLoadingDialog(this, false);
                            // Uploads the bitmap as JPEG at quality 80 with a null key; the
                            // options send x:busiType, and the response's data object is then
                            // turned into the stored key.
                            QiNiuUtils.getSingleton().put(compressToBytes(bitmap, 80), null, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                                    UiUtils.dismissDialog(progressDialog);
                                    // A response without data leaves every field unchanged, and
                                    // the loading dialog has already been closed in every case.
                                    if (jsonObject != null && jsonObject.has("data")) {
                                        try {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            // For example, busiType "b/", hash "h" and ext ".e"
                                            // give "b/h.e"; any missing field adds an empty
                                            // string.
                                            avatarUrl = data.optString("busiType") + data.optString("hash") + data.optString("ext");
                                            themeColor = QiNiuUtils.convertColor(data.optString("bk_color"));
                                            uploadedAvatarUrl = "https://dn-btckan.qbox.me/" + avatarUrl;
                                            // Only create mode switches the camera overlay and
                                            // rechecks the button; edit mode already shows the
                                            // overlay and swaps the new avatar in at submit.
                                            if (UiUtils.isEmpty(tribeId)) {
                                                mCameraIconDefault.setVisibility(View.GONE);
                                                mCameraIcon.setVisibility(View.VISIBLE);
                                                mCameraBg.setVisibility(View.VISIBLE);
                                                updateSubmitState();
                                            }
                                        } catch (JSONException e) {
                                            UiUtils.showToast(TribeAvatarActivity.this, R.string.tribe_failed_upload_image);
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new UploadOptions(QiNiuUtils.getOptionsMap("x:busiType", "tribe/avatar/"), null, false, new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {

                                }
                            }, null));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks network, then name, then introduction, showing a toast and stopping at the first
     * check that fails.
     */
    private void submitEdit() {
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            UiUtils.showToast(this, R.string.msg_network_disconnect);
            return;
        }
        String fullName = mTribeName.getText().toString();
        String content = mTribeIntroduction.getText().toString();
        if (UiUtils.isEmpty(fullName)) {
            UiUtils.showToast(this, R.string.tribe_input_name_tip);
            return;
        }
        if (UiUtils.isEmpty(content)) {
            UiUtils.showToast(this, R.string.tribe_input_intro_tip);
            return;
        }
        // A real upload replaces the loaded avatar URL; otherwise the existing URL is sent
        // unchanged.
        if (!UiUtils.isEmpty(uploadedAvatarUrl) && !"https://dn-btckan.qbox.me/".equals(uploadedAvatarUrl)) {
            avatarUrl = uploadedAvatarUrl;
        }
        TribeEditInfoTask.execute(tribeId, avatarUrl, fullName, content, themeColor, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, Object resultDao) {
                TribeEditInfoTask.TribeCreateDao dao = (TribeEditInfoTask.TribeCreateDao) resultDao;
                handleEditResult(resultCode, resultMsg, dao);
            }

            public void handleEditResult(int resultCode, String resultMsg, TribeEditInfoTask.TribeCreateDao dao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showMessage(TribeAvatarActivity.this, resultMsg);
                } else if (dao != null) {
                    // A non-empty pending name picks the first of two fixed messages, anything
                    // else the second, and either way the screen then closes; on failure the form
                    // stays open for another try.
                    if (!UiUtils.isEmpty(dao.getPendingName())) {
                        UiUtils.showMessage(TribeAvatarActivity.this, "已经提交审核!");
                    } else {
                        UiUtils.showMessage(TribeAvatarActivity.this, "修改成功!");
                    }
                    TribeAvatarActivity.this.finish();
                }
            }
        }, this);
    }

    /**
     * Checks network, name and introduction, and rejects an avatar URL that is only the host
     * prefix, before sending every create field together with joinType, the pay details and
     * themeColor.
     */
    private void submitCreate() {
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            UiUtils.showToast(this, R.string.msg_network_disconnect);
            return;
        }

        if (UiUtils.isEmpty(mTribeName.getText().toString())) {
            UiUtils.showTip(this, getResources().getString(R.string.tribe_input_name_tip));
            return;
        }

        if (UiUtils.isEmpty(mTribeIntroduction.getText().toString())) {
            UiUtils.showTip(this, getResources().getString(R.string.tribe_input_intro_tip));
            return;
        }

        if ("https://dn-btckan.qbox.me/".equals(uploadedAvatarUrl)) {
            UiUtils.showTip(this, getResources().getString(R.string.tribe_add_profile_photo));
            return;
        }

        TribeCreateTask.execute(mTribeName.getText().toString(), mTribeIntroduction.getText().toString(), uploadedAvatarUrl,
                joinType,needPay,payCurrency,payAmount,payTime,payType, themeColor,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, Object resultDao) {
                        TribeCreateTask.TribeCreateDao dao = (TribeCreateTask.TribeCreateDao) resultDao;
                        handleCreateResult(resultCode, resultMsg, dao);
                    }

                    public void handleCreateResult(int resultCode, String resultMsg, TribeCreateTask.TribeCreateDao dao) {
                        if (Result.isFail(resultCode)) {
                            UiUtils.showMessage(TribeAvatarActivity.this, resultMsg);
                        } else {
                            UiUtils.showToast(TribeAvatarActivity.this, R.string.msg_success);
                            // On success a RefreshEvent for tribes is posted on EventBus and the
                            // activity stack returns to MainActivity.
                            EventBus.getDefault().post(new RefreshEvent("tribes", true, null));
                            mBKAppActivityManager.backTo(MainActivity.class);
                        }
                    }
                }, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar's up arrow follows the same discard rule as onBackPressed, after first
        // hiding the keyboard.
        if (item.getItemId() == android.R.id.home) {
            UiUtils.hideKeyboard(this);
            if (hasUnsavedChanges()) {
                confirmDiscard();
            } else {
                finish();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            confirmDiscard();
        } else {
            finish();
        }
    }

    /**
     * Hidden content means the empty view is showing, so there is nothing to lose. Create mode
     * counts any typed name or introduction, or an uploaded avatar; edit mode always asks.
     */
    public Boolean hasUnsavedChanges() {
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (UiUtils.isEmpty(tribeId)) {
            return !UiUtils.isEmpty(mTribeName.getText().toString())
                    || !UiUtils.isEmpty(mTribeIntroduction.getText().toString())
                    || !UiUtils.isEmpty(uploadedAvatarUrl);
        } else {
            return true;
        }
    }

    public void confirmDiscard() {
        TribeMenuDialog.show(this,"draft_unsaved", new TribeMenuDialog.OnChoiceClickListener() {
            @Override
            public void onChoiceClick(String item) {
                // Only the un_save choice closes the screen, and any other choice leaves it open.
                if ("un_save".equals(item)) {
                    finish();
                }
            }
        });
    }

    /** The chosen category names as tags in the selected style; null stays null (no rows). */
    private static List<TribeAttributeTagDao> toSelectedTags(List<String> names) {
        if (names == null) {
            return null;
        }
        List<TribeAttributeTagDao> tags = new ArrayList<>();
        for (String name : names) {
            TribeAttributeTagDao tag = new TribeAttributeTagDao(name);
            tag.setSelected(true);
            tags.add(tag);
        }
        return tags;
    }

    /** The bitmap as JPEG bytes at the given quality, for the avatar upload. */
    private static byte[] compressToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * When resultFalse is true, the empty view takes the given state code and replaces the form,
     * and operate is disabled; false restores the form and enables operate. Nothing happens if
     * either view is null, as after unbind.
     */
    private void showState(boolean resultFalse, int state) {
        if (mEmptyView != null && mContentLayout != null) {
            if (resultFalse) {
                mEmptyView.setType(state, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                mOperate.setEnabled(false);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                mOperate.setEnabled(true);
            }
        }
    }
}

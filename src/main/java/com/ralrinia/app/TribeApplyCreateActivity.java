/*
 * Collects an application to create a tribe, made of a contact email, a reason text and up to nine
 * images, and submits it through a PublishOperator presenter. onCreate reads the tribe data passed
 * by start, sets up the image strip and the text watchers, then creates the presenter and a
 * publish id. The activity acts as the presenter's PublishView and answers its getters from the
 * form fields. Submit is enabled only while the form is valid; pressing it calls the presenter's
 * confirm, and onPublishFinished later closes the screen. Picked or captured images arrive through
 * takeSuccess and are added to the strip.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ImageAddAdapter;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.btckan.TribeCreateTask;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.util.PublishContract;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class TribeApplyCreateActivity extends TakePhotoActivity implements PublishContract.PublishView {

    private static final String EXTRA_TRIBE_DATA = "tribe_data";
    private static final int TYPE_TRIBE_APPLY = 3;
    /**
     * Caps the image adapter, and through getCanSelectImageCount it also limits how many more
     * images the picker may return.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private static final int MAX_REASON_LENGTH = 300;
    public static final int REQUEST_CODE_PICK = 1;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.divider_line)
    View mDividerLine;
    @Bind(R.id.email)
    EditText mEmail;
    @Bind(R.id.layout_email)
    LinearLayout mLayoutEmail;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.reason)
    RichEditText mReason;
    @Bind(R.id.hide_keyboard)
    IconTextView mHideKeyboard;
    @Bind(R.id.select_img)
    IconTextView mSelectImg;
    @Bind(R.id.footer)
    LinearLayout mFooter;
    @Bind(R.id.image_list)
    RecyclerView rvImageList;
    private ImageAddAdapter imageAdapter;
    /**
     * The publish id for this screen. initPublisher creates it once and getPublishUuid hands it
     * out, so repeated calls for one form get the same id.
     */
    private String taskId;
    TribeCreateTask.PostDao postData;
    private PublishContract.PublishPresenter publishPresenter;

    public static void start(Context context, TribeCreateTask.PostDao postDao) {
        Intent intent = new Intent(context, TribeApplyCreateActivity.class);
        intent.putExtra(EXTRA_TRIBE_DATA, postDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_create_tribe);
        ButterKnife.bind(this);
        // The toolbar field is replaced by the one UiUtils.initToolbar returns. On the next line,
        // postData is null if the activity was started without the extra; getPostData passes it on
        // unchanged.
        mToolbar = UiUtils.initToolbar(this, R.string.tribe_apply_crate, true, true);
        // 初始化数据
        postData = (TribeCreateTask.PostDao) getIntent().getSerializableExtra(EXTRA_TRIBE_DATA);
        initViews();
        initPublisher();
    }

    private void initViews() {
        mOperate.setText(getResources().getString(R.string.submit));
        // Runs once before any typing, so while the fields are empty the submit control starts
        // disabled.
        updateSubmitState();

        rvImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImageList.addItemDecoration(new ImageAddAdapter.SpaceItemDecoration(UiUtils.dp(3f)));
        imageAdapter = new ImageAddAdapter();
        imageAdapter.setMaxCount(MAX_IMAGE_COUNT);
        imageAdapter.setOnAddClickListener(new ImageAddAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                TribeMenuDialog.OnMenuItemSelectedListener menuListener = new TribeMenuDialog.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(String tag) {
                        // The menu reports the chosen entry as a tag string: "photograph" captures
                        // with the camera, "photo" opens the selector, and anything else is
                        // ignored.
                        switch (tag) {
                            case "photograph":
                                // Each capture goes to a new JPEG named by timestamp under a temp
                                // folder on external storage. The folder is created first so the
                                // camera has somewhere to write.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                Uri imageUri = Uri.fromFile(file);
                                getTakePhoto().onPickFromCapture(imageUri);
                                break;
                            case "photo":
                                openImageSelector();
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Opens the menu that delivers its choice to menuListener above.
                TribeMenuDialog.showMenu(TribeApplyCreateActivity.this, "", "camera", true, menuListener);
            }
        });
        rvImageList.setAdapter(imageAdapter);
        // One watcher serves both fields, so editing either one re-checks whether submit is
        // allowed.
        mReason.addTextChangedListener(textWatcher);
        mEmail.addTextChangedListener(textWatcher);
    }


    /**
     * Creates the presenter that addPickedImages and the submit click rely on, plus a random UUID
     * for this publish.
     */
    private void initPublisher() {
        publishPresenter = new PublishOperator(this);
        taskId = UUID.randomUUID().toString();
    }


    SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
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
            // Only the after-change callback does work: it re-evaluates the submit state against
            // the new text.
            super.afterTextChanged(s);
            updateSubmitState();
        }
    };

    private void updateSubmitState() {
        int textLength = getReasonText().trim().length();
        boolean isContentAvailable = textLength >= 1 && textLength <= MAX_REASON_LENGTH && !UiUtils.isBlank(mEmail.getText().toString().trim());
        if (isContentAvailable) {
            mOperate.setEnabled(true);
            mOperate.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mOperate.setEnabled(false);
            mOperate.setTextColor(getResources().getColor(UiUtils.resolveColor(this, R.attr.text_tertiary)));
        }
    }

    @Override
    protected int getCanSelectImageCount() {
        // Remaining picker slots: with 3 images already in the strip, the picker may return 6
        // more.
        return MAX_IMAGE_COUNT - imageAdapter.getImageList().size();
    }

    @Override
    protected int getMaxImageCount() {
        return MAX_IMAGE_COUNT;
    }

    @Override
    public void takeSuccess(TResult result) {
        addPickedImages(result.getImages());
    }

    /**
     * Wraps each picked image as a UriImage, treating a null list as empty. It adds them to the
     * strip, then calls the presenter's start with false.
     */
    private void addPickedImages(ArrayList<TImage> images) {
        // 处理图片
        List<UriImage> uriImages = new ArrayList<>();
        if (images != null) {
            for (TImage image : images) {
                uriImages.add(new UriImage(image));
            }
        }
        imageAdapter.addImages(uriImages);
        publishPresenter.start(false);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    @OnClick({R.id.operate, R.id.select_img})
    public void onViewClicked(View view) {
        // Submit hides the keyboard before handing off to the presenter's confirm; the image
        // button opens the same selector as the menu's photo entry.
        switch (view.getId()) {
            case R.id.operate:
                UiUtils.hideKeyboard(this);
                publishPresenter.confirm();
                break;
            case R.id.select_img:
                openImageSelector();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getReasonText() {
        return mReason.getText().toString();
    }

    @Override
    public void setImages(List<UriImage> images) {

    }

    @Override
    public void setTags(List<TagDao> tags) {

    }

    @Override
    public void setEmail(String email) {
        mEmail.setText(email);
    }

    @Override
    public String getEmail() {
        // Trimmed, unlike getReasonText, which returns the reason exactly as typed.
        return mEmail.getText().toString().trim();
    }

    /**
     * Appends to the reason field; with scrollToEnd the cursor moves past the new text.
     */
    @Override
    public void appendReason(String reason, boolean scrollToEnd) {
        mReason.append(reason);
        if (scrollToEnd) {
            mReason.setSelection(mReason.getText().length());
        }
    }

    @Override
    public boolean isSubmitEnabled() {
        return mOperate.isEnabled();
    }

    @NonNull
    @Override
    public List<UriImage> getImages() {
        return imageAdapter.getImageList();
    }

    @NonNull
    @Override
    public List<UpLoadFile> getUploadFiles() {
        // Copies the images into a new list typed as UpLoadFile, which the types allow because a
        // UriImage is an UpLoadFile.
        List<UpLoadFile> files = new ArrayList<>();
        files.addAll(getImages());
        return files;
    }

    @NonNull
    @Override
    public List<TagDao> getTags() {
        // A new empty list on each call; this form carries no tags.
        return new ArrayList<>();
    }

    @Override
    public TribeCreateTask.PostDao getPostData() {
        return postData;
    }

    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void onPublishFinished(boolean success) {
        // On success a toast is shown and the activity stack returns to MainActivity; either way
        // this screen finishes.
        if (success) {
            UiUtils.showToast((Context) this, R.string.apply_success);
            mBKAppActivityManager.returnToActivity(MainActivity.class);
        }
        super.finish();
    }

    @Override
    public PublishContract.PublishPresenter getPresenter() {
        return publishPresenter;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void setSource(String source) {

    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public void setCategory(String category) {

    }


    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public String getRemark() {
        return null;
    }


    @Override
    public int getPublishType() {
        return TYPE_TRIBE_APPLY;
    }

    @Override
    public String getTitleText() {
        return null;
    }


    @Override
    public boolean isContentEmpty() {
        // True only when the trimmed reason is empty and no image is attached; the email is not
        // considered.
        return TextUtils.isEmpty(mReason.getText().toString().trim()) && imageAdapter.getImageList().isEmpty();
    }

    @Override
    public List<AudioData> getAudioList() {
        return null;
    }

    @Override
    public String getPublishUuid() {
        // Creates a new UUID if none exists yet, so a call made before initPublisher still gets an
        // id.
        if (TextUtils.isEmpty(taskId)) {
            taskId = UUID.randomUUID().toString();
        }
        return taskId;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getExtraFields() {
        return null;
    }
}

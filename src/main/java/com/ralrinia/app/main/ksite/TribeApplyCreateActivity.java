/*
 * Form for applying to create a tribe: a reason text, optional images and a contact email. It
 * implements PublishContract.ApplyView, so the PublishOperator made in initData reads the form
 * through its getters and submits on confirm; publish fields that do not fit the apply form return
 * null or an empty list. The submit button is recomputed after every edit of the reason or email
 * and is enabled only for a trimmed reason of 1 to 300 characters and a valid email. Images come
 * from the camera or the gallery through TakePhotoActivity callbacks, up to nine, and the adapter
 * holds them. publishFinish shows the success toast and returns to MainActivity when asked, then
 * closes this screen.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ImageAddAdapter;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.btckan.TribeCreateTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.common.PublishOperator;
import com.ralrinia.app.util.PublishContract;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 申请创建部落
 */
public class TribeApplyCreateActivity extends TakePhotoActivity implements PublishContract.ApplyView {

    /**
     * Extra key that links start with the read in onCreate.
     */
    private static final String EXTRA_TRIBE_DATA = "tribe_data";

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

    private String requestId;
    /**
     * Caps both the adapter and the count of images the picker may still add.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    /**
     * Only exposed through getMaxTagCount; this form supplies no tags.
     */
    private static final int MAX_TAG_COUNT = 3;
    /**
     * Bounds on the trimmed reason length, checked in updateSubmitState.
     */
    public static final int MIN_CONTENT_LENGTH = 1;
    private static final int MAX_CONTENT_LENGTH = 300;

    /**
     * Created in initData, which onCreate runs after initViews.
     */
    private PublishContract.Operator publisher;

    private ImageAddAdapter imageAdapter;
    /**
     * This comes from the launching intent and is null if start was bypassed. It is handed out
     * through getTribeData.
     */
    TribeCreateTask.PostDao postDao;

    /**
     * The PostDao goes in as an extra and onCreate reads it back with getSerializableExtra.
     */
    public static void start(Context context, TribeCreateTask.PostDao postDao) {
        Intent intent = new Intent(context, TribeApplyCreateActivity.class);
        intent.putExtra(TribeApplyCreateActivity.EXTRA_TRIBE_DATA, postDao);
        context.startActivity(intent);
    }


    private void initData() {
        publisher = new PublishOperator(this);
        // One request id is kept per screen instance, and getHash regenerates it only if it
        // is empty.
        requestId = UUID.randomUUID().toString();
    }

    private void initViews() {
        // updateSubmitState runs before the watchers are attached, so an empty form starts with
        // submit disabled (trimmed length 0 is below 1).
        mOperate.setText(getResources().getString(R.string.submit));
        updateSubmitState();
        rvImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Keeps a 3 dp gap between thumbnails in the horizontal strip.
        rvImageList.addItemDecoration(new ImageAddAdapter.SpaceItemDecoration(UiUtils.dpToPx(3.0F)));
        imageAdapter = new ImageAddAdapter();
        imageAdapter.setMaxImageCount(MAX_IMAGE_COUNT);
        // Tapping the adapter's add placeholder opens a menu to choose camera or gallery.
        imageAdapter.setSpaceListener(new ImageAddAdapter.SpaceHolderClickListener() {
            @Override
            public void onSpaceClick() {

                TribeMenuDialog.OnChoiceClickListener l = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String tag) {

                        switch (tag) {
                            case "photograph":
                                // The capture is written to a new file named by the current time
                                // under the pictures directory's temp folder, whose parent folder
                                // is created if missing.
                                File file = new File(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES),
                                        "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                Uri imageUri = Uri.fromFile(file);
                                // The captured image comes back through takeSuccess.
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

                // Only the tags "photograph" and "photo" do anything; any other choice is ignored
                // by the switch.
                TribeMenuDialog.show(TribeApplyCreateActivity.this, "", "camera", true, l);


            }
        });
        rvImageList.setAdapter(imageAdapter);

        // One watcher serves both fields, so editing either the reason or the email recomputes the
        // submit state.
        mReason.addTextChangedListener(contentWatcher);
        mEmail.addTextChangedListener(contentWatcher);
    }

    SimpleTextWatcher contentWatcher = new SimpleTextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        // Only this callback adds behaviour; the other two just call the base class.
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            updateSubmitState();
        }
    };

    @Override
    public PublishContract.Operator getOperator() {
        return publisher;
    }

    @Override
    public void setContent(String content, boolean appendBr) {
        mReason.append(content);
        if (appendBr) {
            mReason.setSelection(mReason.getText().length());
        }
    }

   @Override
    public void setApplyEmail(String email) {
        mEmail.setText(email);
    }

    @Override
    public boolean canCommit() {
        return mOperate.isEnabled();
    }

    @Override
    public String getApplyEmail() {
        return mEmail.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apply_create_tribe);
        ButterKnife.bind(this);
        // Replaces the bound toolbar field with the one setupToolbar returns.
        mToolbar = UiUtils.setupToolbar(this, R.string.tribe_apply_crate, true, true);
        postDao = (TribeCreateTask.PostDao) getIntent().getSerializableExtra(EXTRA_TRIBE_DATA);

        // Views are set up before initData, so publisher does not exist yet while initViews runs.
        initViews();
        initData();
    }

    @OnClick({R.id.operate, R.id.select_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.operate:
                // The keyboard is hidden before confirm hands the form to the operator.
                UiUtils.hideKeyboard(this);
                publisher.confirm();
                break;
            case R.id.select_img:
                openImageSelector();
                break;
        }
    }

    /**
     * Title, cover, intro, extra map, share card, audio and location are not part of the apply
     * form, so these members return null or keep nothing.
     */
    public String getPostTitle() {
        return null;
    }

    @NonNull
    @Override
    public List<TagDao> getTags() {
        return new ArrayList<>();
    }

    public String getCover() {
        return null;
    }

    public String getIntro() {
        return null;
    }

    public LinkedHashMap<String, String> getExtraMap() {
        return null;
    }

    public StrategyShareCardDao getShareCard() {
        return null;
    }

    public void onAudioChanged(String audioUrl) {

    }

    public String getLocation() {
        return null;
    }

    public void onLocationChanged(String location) {
    }

    @Override
    public String getSourceTitle() {
        return null;
    }

    @Override
    public void publishFinish(boolean showSuccessMsg) {
        // The success toast and the jump back to MainActivity happen only when asked; the screen
        // is closed in both cases.
        if (showSuccessMsg) {
            UiUtils.showToast(TribeApplyCreateActivity.this, R.string.apply_success);
            mBKAppActivityManager.backToActivity(MainActivity.class);
        }
        super.finish();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    private void updateSubmitState() {
        // The reason is trimmed first, so "  ab  " counts as 2 and passes, while 301 characters
        // fails; an invalid email disables submit whatever the length.
        int length = getContent().trim().length();
        if (length < MIN_CONTENT_LENGTH || length > MAX_CONTENT_LENGTH
                || UiUtils.isEmailInvalid(mEmail.getText().toString().trim())) {
            mOperate.setEnabled(false);
            mOperate.setTextColor(getResources().getColor(UiUtils.resolveThemeColorRes(this, R.attr.text_tertiary)));
        } else {
            mOperate.setEnabled(true);
            mOperate.setTextColor(getResources().getColor(R.color.blue));

        }
    }

    @Override
    protected int getCanSelectImageCount() {
        // Remaining slots for the picker: with 4 images already added, 5 more may be chosen.
        return MAX_IMAGE_COUNT - imageAdapter.getImages().size();
    }

    @Override
    protected int getMaxImageCount() {
        return MAX_IMAGE_COUNT;
    }

    public int getMaxTagCount() {
        return MAX_TAG_COUNT;
    }

    @Override
    public String getContent() {
        return mReason.getText().toString();
    }

    @NonNull
    @Override
    public List<UriImage> getImages() {
        return imageAdapter.getImages();
    }

    @NonNull
    @Override
    public List<UpLoadFile> getUpLoadFiles() {
        // Copies the adapter's images into a new list typed as upload files.
        List<UpLoadFile> files = new ArrayList<>();
        files.addAll(getImages());
        return files;
    }

    @Override
    public boolean isContentEmpty() {
        // The form counts as empty only when the trimmed reason is blank and there are no images;
        // the email is not considered.
        return TextUtils.isEmpty(mReason.getText().toString().trim())
                && imageAdapter.getImages().isEmpty();
    }

    /**
     * A null image list gives refresh an empty list. Only this result's images are passed on.
     */
    private void addImages(ArrayList<TImage> images) {
        List<UriImage> imageList = new ArrayList<>();
        if (images != null) {
            for (TImage timage : images) {
                UriImage uriImage = new UriImage(timage);
                imageList.add(uriImage);
            }
        }
        imageAdapter.refresh(imageList);
        // The operator is started with false after every image result, so this needs initData to
        // have run.
        publisher.start(false);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Called for both camera captures and gallery picks.
        addImages(result.getImages());
    }


    public void onImagesChanged(List<UriImage> newImages) {
        // not implement
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // not implement
    }

    @Override
    public void takeCancel() {
        // not implement
    }


    @Override
    public String getHash() {
        // initData already sets an id, so this normally returns the same id on every call for this
        // screen, e.g. for repeated submits.
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    public LinkedHashMap<String, String> getTagMap() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    @Override
    public void setTags(List<TagDao> idsString) {
        // not implement
    }

    @Override
    public List<AudioData> getAudioList() {
        return null;
    }

    @Override
    public TribeCreateTask.PostDao getTribeData() {
        return postDao;
    }

    @Override
    public int getPublishType() {
        return PublishContract.PublishType.APPLY;
    }

    @Override
    public void setImages(List<UriImage> images) {
        // Replaces the adapter's images with the given list through refresh.
        imageAdapter.refresh(images);
    }

    @Override
    public List<String> getWords() {
        // The word list comes from the rich editor rather than from splitting getContent.
        return mReason.getWordsList();
    }

    // The apply form has no topic, tribe, source title, red packet, vote, trade or share card:
    // these getters return null and the setters keep nothing.
    @Override
    public String getTribeId() {
        return null;
    }

    @Override
    public String getTopicId() {
        return null;
    }

    @Override
    public void setTopicId(String topicId) {
        // not implement
    }

    @Override
    public String getTopicName() {
        return null;
    }

    @Override
    public void setTopicName(String topicName) {
        // not implement
    }

    @Override
    public void setSourceTitle(String title) {
        // not implement
    }

    @Override
    public LinkedHashMap<String, String> getAtUsers() {
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getMarketTopic() {
        return null;
    }

    @Override
    public String getRedPacketId() {
        return null;
    }

    @Override
    public String getVotingId() {
        return null;
    }

    @Override
    public String getTradeNo() {
        return null;
    }

    @Override
    public ContractCommonDao getContractDao() {
        return null;
    }

    @Override
    public CopyTradingCardDao getCopyTradingDao() {
        return null;
    }

    @Override
    public BKSiteCommonCardDao getCopyTradingPosterDao() {
        return null;
    }

    @Override
    public ShareCardInfoDao getStrategyDao() {
        return null;
    }

    @Override
    public ShareWeiboDao getShareWeiboDao() {
        return null;
    }

    @Override
    public ChatCardDao getGroupChat() {
        return null;
    }

}

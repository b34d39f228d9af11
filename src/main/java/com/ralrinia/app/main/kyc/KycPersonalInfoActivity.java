/*
 * Collects a user's personal identity details for verification: full legal name, birth date, ID
 * number, an ID type chosen from a list fetched for the country, and a camera photo of the ID. The
 * country code passed in when the screen is started is used both to fetch the ID types and to
 * submit the details. Each change to an input calls onPostValidChanged, which enables the confirm
 * button only once all five are present; the photo counts only after its upload succeeds.
 * Confirming posts the details and then requests completion, and the screen closes only if that
 * second request succeeds.
 */
package com.ralrinia.app.main.kyc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.listener.OnPostValidChangedListener;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.compress.CompressConfig;
import com.ralrinia.app.customview.takephoto.compress.CompressImageUtil;
import com.ralrinia.app.customview.takephoto.model.LubanOptions;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.uitl.TUriParse;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetKycCertificatesTypeTask;
import com.ralrinia.app.protocol.btckan.GetV2KycCompleteTask;
import com.ralrinia.app.protocol.btckan.PostKycInfoTask;
import com.ralrinia.app.protocol.btckan.UploadKycPicV2Task;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen that inherits camera capture from TakePhotoActivity and receives the result through
 * takeSuccess, takeFail and takeCancel. It implements OnPostValidChangedListener so every input
 * path can re-run the same validation that drives the confirm button.
 */
public class KycPersonalInfoActivity extends TakePhotoActivity implements OnPostValidChangedListener {

    private Button mConfirm;
    private TextView mBirthTv;
    private EditText mIdNumberTv;
    private EditText mFullLegalName;
    private TimePickerView timePickerView;
    private View cancelTv;
    private View confirmTv;
    private RecyclerView mTypeRecycler;
    //表示尚未选择证件类型的占位值
    private final static int NONE_ID_TYPE = 101;
    /**
     * Stays at NONE_ID_TYPE until the type list is bound, which keeps the confirm button disabled.
     * If the list request fails or returns no entries, it never changes.
     */
    private int mIdType = NONE_ID_TYPE;
    /**
     * Read from the "area_code" extra in onCreate. It stays null if the screen was started without
     * that extra.
     */
    private String countryCode;
    private ImageView mIdPhotoImg;
    /**
     * Capture target for the current photo. takeSuccess opens the file from it, and the upload
     * callback shows it in the preview. takeFail and takeCancel clear it.
     */
    private Uri mTempUri;
    /**
     * Becomes true only when the upload task reports success. Nothing in this class sets it back
     * to false.
     */
    private boolean isIdPhotoUpload;
    /**
     * Last date confirmed in the picker. Validation requires it, and it pre-positions the picker
     * when the picker is reopened.
     */
    private Date selectBirthDate;
    private ProgressDialog compressDialog;

    /**
     * Stores countryCodeNum under "area_code", the same key that onCreate reads back.
     */
    public static void startActivity(Context context, String countryCodeNum) {
        Intent intent = new Intent();
        intent.setClass(context, KycPersonalInfoActivity.class);
        intent.putExtra("area_code", countryCodeNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_personal_info);
        if (getIntent() != null) {
            countryCode = getIntent().getStringExtra("area_code");
        }
        Misc.initToolbar(this, getResources().getString(R.string.kyc_intro_personal_info), true);
        Misc.setToolbarTitle(this, "");
        mConfirm = findViewById(R.id.confirm);
        mBirthTv = findViewById(R.id.birth);
        mIdNumberTv = findViewById(R.id.id_number);
        mFullLegalName = findViewById(R.id.full_legal_name);
        mTypeRecycler = findViewById(R.id.type_recycler);
        mIdPhotoImg = findViewById(R.id.id_photo);
        // init wires the listeners and the default photo before the type list is requested, so
        // every view is ready when the list arrives.
        init();
        getKycWay();
    }

    /**
     * Fetches the certificate types for countryCode and shows them as selectable chips. The chosen
     * chip's type is written to mIdType, which validation and submission read.
     */
    private void getKycWay() {

        GetKycCertificatesTypeTask.execute(countryCode, new OnTaskFinishedListener<GetKycCertificatesTypeTask.KycCertificatesTypeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetKycCertificatesTypeTask.KycCertificatesTypeDao model) {

                // On failure the list stays empty, so mIdType keeps its placeholder and confirm
                // cannot become enabled.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(KycPersonalInfoActivity.this, message);
                    return;
                }
                // A null or empty list leaves the recycler without an adapter.
                if (model != null && model.getCertificates() != null && model.getCertificates().size() > 0) {
                    // A wrapping row layout lets the type chips flow left to right and move to a
                    // new line when the row is full.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(KycPersonalInfoActivity.this);
                    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    mTypeRecycler.setLayoutManager(flexboxLayoutManager);

                    mTypeRecycler.setAdapter(new RecyclerView.Adapter() {
                        // Starts at 0, so the first certificate is highlighted as soon as the list
                        // is shown.
                        private int posSelected = 0;

                        @NonNull
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                            View view = LayoutInflater.from(KycPersonalInfoActivity.this).inflate(R.layout.item_kyc_type_layout, parent, false);
                            return new ViewHolder(view);
                        }

                        @Override
                        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                            ViewHolder holderVh = (ViewHolder) holder;
                            holderVh.btnTypeTv.setText(model.getCertificates().get(position).getTitle());
                            // Binding the highlighted row also copies its type into mIdType. This
                            // is how the default first entry becomes the selected type without a
                            // tap.
                            if (posSelected == position) {
                                holderVh.btnTypeTv.setSelected(true);
                                mIdType = model.getCertificates().get(position).getType();
                            } else {
                                holderVh.btnTypeTv.setSelected(false);
                            }
                            // The listener captures this bind's position. It stays correct because
                            // every click rebinds all rows.
                            holderVh.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    posSelected = position;
                                    mIdType = model.getCertificates().get(position).getType();
                                    // A full rebind is needed to clear the old highlight and set
                                    // the new one.
                                    notifyDataSetChanged();
                                    // The selected type counts toward validation, so the button
                                    // state is refreshed here.
                                    onPostValidChanged();
                                }
                            });
                        }

                        @Override
                        public int getItemCount() {
                            return model.getCertificates().size();
                        }

                    });
                }
            }
        }, this);
    }

    /**
     * Attaches validation to both text fields, sets up submission, the birth date picker and the
     * default ID image, and starts photo capture when the image is tapped.
     */
    private void init() {
        mFullLegalName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-runs validation after each edit, so clearing the name disables confirm again.
                onPostValidChanged();
            }
        });

        mIdNumberTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPostValidChanged();
            }
        });

        // Sends the trimmed name, the birth date text as shown on screen, and the ID number, along
        // with the current mIdType. The isFinishing checks stop the request and its callbacks from
        // acting once the screen is closing.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(isFinishing()){
                    return;
                }
                PostKycInfoTask.execute(KycPersonalInfoActivity.this, 0, countryCode, mFullLegalName.getText().toString().trim(), mBirthTv.getText().toString().trim(), mIdNumberTv.getText().toString().trim(), mIdType, new OnTaskFinishedListener<PostKycInfoTask.FaceDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, PostKycInfoTask.FaceDao model) {
                        if(isFinishing()){
                            return;
                        }
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(KycPersonalInfoActivity.this, message);
                            return;
                        }
                        // Requested only after the details were posted successfully. Its message
                        // is shown whether it succeeds or fails, and only success closes the
                        // screen.
                        GetV2KycCompleteTask.execute(new OnTaskFinishedListener<GetV2KycCompleteTask.CompleteDao>() {
                            @Override
                            public void onTaskFinished(int resultCode, String message, GetV2KycCompleteTask.CompleteDao model) {
                                if(isFinishing()){
                                    return;
                                }
                                Misc.showToast(KycPersonalInfoActivity.this, message);
                                if(Result.isSuccess(resultCode)){
                                    KycPersonalInfoActivity.this.finish();
                                }
                            }
                        }, KycPersonalInfoActivity.this);
                    }
                });
            }
        });
        mBirthTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPickDialog();
            }
        });
        // The placeholder ID image depends on two settings, Chinese or not and dark theme or not,
        // so there are four possible drawables.
        if (Misc.isChineseEnvironment()) {
            Glide.with(this).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.default_id_photo_img_dark_zh : R.drawable.default_id_photo_img_light_zh ).centerCrop().into(mIdPhotoImg);
        } else {
            Glide.with(this).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.default_id_photo_img_dark_en : R.drawable.default_id_photo_img_light_en).centerCrop().into(mIdPhotoImg);
        }

        mIdPhotoImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each tap creates a fresh temporary URI and stores it in mTempUri, because
                // takeSuccess later reads the captured file from that field.
                Uri tempUri = TUriParse.getTempUri(KycPersonalInfoActivity.this);
                mTempUri = tempUri;
                getTakePhoto().onPickFromCapture(tempUri);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new year-month-day picker on every open, styled from theme attributes and shown as
     * a dialog anchored to the bottom of the screen.
     */
    private void showPickDialog() {


        // The allowed range runs from exactly 100 years before now up to the present moment, so
        // future birth dates cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);

        timePickerView = new TimePickerBuilder(KycPersonalInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A null date leaves the previous choice and its text unchanged.
                if (date == null) {
                    return;
                }
                selectBirthDate = date;
                // This formatted text is what the confirm button later submits as the birth date.
                mBirthTv.setText(DateFormatUtils.simpleDateFormatYear.format(date));
                mBirthTv.setTextColor(getResources().getColor(Misc.getThemeResource(KycPersonalInfoActivity.this, R.attr.text_normal)));
                onPostValidChanged();
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLayoutRes(R.layout.kyc_birthday_dialog_custom_layout, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        WheelView year = v.findViewById(R.id.year);
                        WheelView month = v.findViewById(R.id.month);
                        WheelView day = v.findViewById(R.id.day);
                    }
                })
                .setRangDate(startDate, Calendar.getInstance())
                .setLineSpacingMultiplier(2.5f)
                .setBgColor(getResources().getColor(Misc.getThemeResource(KycPersonalInfoActivity.this, R.attr.background1)))
                .setDividerColor(getResources().getColor(Misc.getThemeResource(KycPersonalInfoActivity.this, R.attr.divider_up)))
                .setLabel(getResources().getString(R.string.label_year), getResources().getString(R.string.label_month), getResources().getString(R.string.label_day), "", "", "")
                .setTextColorCenter(getResources().getColor(Misc.getThemeResource(KycPersonalInfoActivity.this, R.attr.text_normal)))
                .isDialog(true)
                .build();

        // Reopening the picker starts at the previously chosen date; the first time, it starts at
        // today.
        if (selectBirthDate != null) {
            Calendar calendarOca = Calendar.getInstance();
            calendarOca.setTime(selectBirthDate);
            timePickerView.setDate(calendarOca);
        } else {
            timePickerView.setDate(Calendar.getInstance());
        }
        Dialog mDialog = timePickerView.getDialog();

        // The cancel and confirm buttons come from the custom layout, so they are wired only when
        // the picker has a dialog.
        if (mDialog != null) {
            cancelTv = timePickerView.findViewById(R.id.btnCancel);
            confirmTv = timePickerView.findViewById(R.id.btnSubmit);
            cancelTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    timePickerView.dismiss();
                }
            });
            confirmTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // returnData delivers the wheel's current date to onTimeSelect. It must run
                    // before dismiss so the choice is stored.
                    timePickerView.returnData();
                    timePickerView.dismiss();
                }
            });
            // Full-width, bottom-aligned parameters with zero side margins let the picker span the
            // screen's width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        timePickerView.show();
    }

    /**
     * Checks each requirement in turn and stops at the first one that is missing: a non-empty
     * name, a non-empty ID number, a chosen birth date, a chosen ID type, and an uploaded photo.
     * For example, with everything filled in but the upload not yet finished, the last check fails
     * and confirm stays disabled.
     */
    @Override
    public void onPostValidChanged() {
        boolean isAllFinish = false;
        if (mFullLegalName.getText() != null && !Misc.isEmptyOrNull(mFullLegalName.getText().toString())) {
            isAllFinish = true;
        }
        if (isAllFinish) {
            if (mIdNumberTv.getText() == null || Misc.isEmptyOrNull(mIdNumberTv.getText().toString())) {
                isAllFinish = false;
            }
        }
        if (isAllFinish) {
            isAllFinish = selectBirthDate != null;
        }
        if (isAllFinish) {
            isAllFinish = mIdType != NONE_ID_TYPE;
        }
        if (isAllFinish) {
            isAllFinish = isIdPhotoUpload;
        }

        if (isAllFinish) {
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setEnabled(false);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result == null || result.getImage() == null) {
            return;
        }
        // Drops the reference to any earlier dialog, so a new one is created only if this photo
        // needs compressing.
        if (compressDialog != null) {
            compressDialog = null;
        }
        try {
            // Rebuilds the captured file from mTempUri. A non-file URI, or a null mTempUri, throws
            // and ends in the catch block, so nothing is uploaded.
            File originFile = new File(new URI(mTempUri.toString()));
            long length = originFile.length();
            //文件不小于5M需要压缩
            if (length >= 1024 * 1024 * 5) {
                compressDialog = Misc.showProgressDialog(this, false);
                LubanOptions.Builder builder = new LubanOptions.Builder();
                // Compression targets the same 5 MB limit that triggers it.
                builder.setMaxSize(1024 * 1024 * 5);
                CompressConfig compressConfig = CompressConfig.ofLuban(builder.create());
                CompressImageUtil compressImageUtil = new CompressImageUtil(this, compressConfig);
                compressImageUtil.compress(originFile.getPath(), new CompressImageUtil.CompressListener() {

                    @Override
                    public void onCompressSuccess(String imgPath) {
                        if (compressDialog != null && compressDialog.isShowing()) {
                            compressDialog.dismiss();
                        }
                        File file = new File(imgPath);
                        // Uploads the compressed copy rather than the original capture.
                        uploadImage(file);
                    }

                    @Override
                    public void onCompressFailed(String imgPath, String msg) {
                        if (compressDialog != null && compressDialog.isShowing()) {
                            compressDialog.dismiss();
                        }
                    }
                });
            } else {
                uploadImage(originFile);
            }
        } catch (Exception e) {
            // Any exception while locating or compressing the file is handled only by closing the
            // progress dialog.
            if (compressDialog != null && compressDialog.isShowing()) {
                compressDialog.dismiss();
            }
        }
    }

    /**
     * Uploads the file. On failure it shows the server message. On success it marks the photo as
     * uploaded, shows the capture from mTempUri in the preview, and re-runs validation.
     */
    private void uploadImage(File file) {
        if (file == null) {
            return;
        }
        UploadKycPicV2Task.execute(KycPersonalInfoActivity.this, file, 0, 4, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao model) {
                // A failed upload leaves isIdPhotoUpload unchanged, so a previously successful
                // upload still counts toward validation.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(KycPersonalInfoActivity.this, message);
                    return;
                }
                isIdPhotoUpload = true;
                // The preview always loads the original capture from mTempUri, even when a
                // compressed copy was the file sent.
                Glide.with(KycPersonalInfoActivity.this).load(mTempUri).centerCrop().into(mIdPhotoImg);
                onPostValidChanged();
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Clears the capture target so a failed capture is not read later.
        mTempUri = null;
    }

    @Override
    public void takeCancel() {
        // Cancelling the camera clears the capture target, just as a failure does.
        mTempUri = null;
    }

    @Override
    protected int getCanSelectImageCount() {
        // Photo selection is limited to a single image.
        return 1;
    }

    @Override
    protected int getMaxImageCount() {
        // Only one image is ever kept, matching the single ID photo this screen uploads.
        return 1;
    }

    /**
     * Holds the chip text view for one certificate row, looked up once when the row's view is
     * created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView btnTypeTv;

        public ViewHolder(@NonNull View view) {
            super(view);
            btnTypeTv = view.findViewById(R.id.btn_type);
        }
    }
}

/*
 * Shows a dialog built from RNDialogExtras, with an optional title, content, image and text input,
 * and up to two buttons. One constructor turns a DialogAction into two click listeners that report
 * "confirm" or "cancel"; the other takes the listeners directly. onCreate inflates the layout,
 * sets the window to bottom, full width with a transparent background, then runs initView and
 * initListener. show() then changes the window to 70% of the screen width and centres it.
 * dismiss() hides the soft keyboard first if an EditText has focus.
 */
package com.ralrinia.app.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.common.TopRoundedCornersTransformation;
import com.ralrinia.app.protocol.push.RNDialogExtras;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class BKNativeDialog extends Dialog {
    /**
     * Index 0 handles the confirm button and index 1 the cancel button; other entries are ignored.
     */
    private DialogInterface.OnClickListener[] mListeners;
    LinearLayout mRootView;
    ImageView mImageViewTop;
    ImageView mImageViewBottom;
    AutoScaleTextView mTvTitle;
    TextView mTvContent;
    EditText mEditText;
    BKNativeButtonView mBtnConfirm;
    View mLine;
    View mLine1;
    BKNativeButtonView mBtnCancel;
    private Context mContext;
    private RNDialogExtras mExtras;

    /**
     * Set to 24dp in onCreate before initView, which may zero it for a top image; mPaddingBottom
     * stays 0 unless the style is not 0.
     */
    private int mPaddingTop;
    private int mPaddingBottom;

    private DialogAction dialogAction;

    public BKNativeDialog(@NonNull Context context,RNDialogExtras mExtras, DialogAction action) {
        super(context, R.style.bk_style_common_dialog);
        this.mContext = context;
        this.mExtras=mExtras;
        this.dialogAction=action;
        // The lambdas read the dialogAction field when clicked, so a null action would fail only
        // at click time.
        this.mListeners = new DialogInterface.OnClickListener[]{
                (dialog, which) -> dialogAction.onChoice("confirm"),
                (dialog, which) -> dialogAction.onChoice("cancel")};
    }

    public BKNativeDialog(@NonNull Context context,RNDialogExtras mExtras, DialogInterface.OnClickListener[] listeners) {
        super(context, R.style.bk_style_common_dialog);
        this.mContext = context;
        this.mListeners = listeners;
        this.mExtras=mExtras;
        this.dialogAction=null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_native_dialog_layout);
        mImageViewTop = findViewById(R.id.image_top);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mEditText=findViewById(R.id.editText);
        mImageViewBottom = findViewById(R.id.image_bottom);
        mLine = findViewById(R.id.line);
        mLine1 = findViewById(R.id.line1);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mRootView = findViewById(R.id.root_view);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);

        mPaddingTop = Misc.dpToPx(24);
        initView();
        initListener();
    }

    private void initView() {
        // With no extras every view keeps its layout defaults, and the root padding is never
        // applied.
        if (null == mExtras) {
            return;
        }

        if (!Misc.isEmptyOrNull(mExtras.getTitle())) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mExtras.getTitle());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        if (!Misc.isEmptyOrNull(mExtras.getContent())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mExtras.getContent());
        } else {
            mTvContent.setVisibility(View.GONE);
        }


        boolean isNegativeEmpty = Misc.isEmptyOrNull(mExtras.getNegativeText());
        boolean isPositiveEmpty = Misc.isEmptyOrNull(mExtras.getPositiveText());


        if (!isNegativeEmpty) {
            mBtnCancel.setVisibility(View.VISIBLE);
            // Style 0 uses type TEXT for both buttons; any other style uses type DEFAULT for
            // cancel and type PRIMARY for confirm.
            mBtnCancel.setType(mExtras.getStyle() == 0 ? BKNativeButtonView.ButtonType.TEXT : BKNativeButtonView.ButtonType.DEFAULT);
            // The cancel text colour comes from the theme attribute that BKColorResourcesHelper
            // maps to "CTPrimary"; the confirm button keeps its type's colour.
            mBtnCancel.setTextColorValue(mContext.getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTPrimary"))));
            mBtnCancel.setSize(2);
            mBtnCancel.setText(mExtras.getNegativeText());
        } else {
            mBtnCancel.setVisibility(View.GONE);
        }

        if (!isPositiveEmpty) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setType(mExtras.getStyle() == 0 ? BKNativeButtonView.ButtonType.TEXT : BKNativeButtonView.ButtonType.PRIMARY);
            mBtnConfirm.setSize(2);
            mBtnConfirm.setText(mExtras.getPositiveText());
        } else {
            mBtnConfirm.setVisibility(View.GONE);
        }

        // Style 0 shows both divider lines and keeps the bottom padding at 0; any other style
        // hides them and adds 16dp at the bottom.
        if (mExtras.getStyle() == 0) {
            mLine.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
        } else {
            mPaddingBottom = Misc.dpToPx(16);
            mLine.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
        }


        // With neither button text given, the dialog still shows a single confirm button with the
        // localized confirm string, so it can be closed from a button; the cancel divider is
        // hidden with it.
        if (isNegativeEmpty && isPositiveEmpty) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);

            mBtnConfirm.setType(mExtras.getStyle() == 0 ? BKNativeButtonView.ButtonType.TEXT : BKNativeButtonView.ButtonType.PRIMARY);
            mBtnConfirm.setSize(2);
            mBtnConfirm.setText(getContext().getResources().getString(R.string.public_confirm));
        }


        // The image loads only when a URL is given and Misc.isValidContextForUse accepts the
        // context; otherwise both image views keep their layout visibility.
        if (!Misc.isEmptyOrNull(mExtras.getImageUrl()) && Misc.isValidContextForUse(mContext)) {
            if (mExtras.getImageAlignment() == 0) {
                // A top-aligned image sits flush with the top edge, so the 24dp top padding is
                // removed and only its top corners are rounded by 6dp after a centre crop.
                mPaddingTop = 0;
                mImageViewTop.setVisibility(View.VISIBLE);
                mImageViewBottom.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(mExtras.getImageUrl())
                        .transform(new CenterCrop(), new TopRoundedCornersTransformation(Misc.dpToPx(6)))
                        .into(mImageViewTop);
            } else {
                mImageViewTop.setVisibility(View.GONE);
                mImageViewBottom.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(mExtras.getImageUrl())
                        .into(mImageViewBottom);
            }
        }


        // Only the value 1 shows the input; any other value hides it.
        if(mExtras.getWithInput()==1){
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, BKColorResourcesHelper.getResourcesColor("CBlock"), 0, 0, 6));
        }else{
            mEditText.setVisibility(View.GONE);
        }

        mRootView.setPadding(0, mPaddingTop, 0, mPaddingBottom);
    }

    private void initListener() {
        // These click handlers do not dismiss the dialog; they only pass it and the button
        // constant to the listener.
        if(null!=mListeners){
            if(mListeners.length>0){
                mBtnConfirm.setOnClickListener(new BKNativeButtonView.OnClickListener() {
                    @Override
                    public void onclick() {
                        mListeners[0].onClick(BKNativeDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                if(mListeners.length>1){
                    mBtnCancel.setOnClickListener(new BKNativeButtonView.OnClickListener() {
                        @Override
                        public void onclick() {
                            mListeners[1].onClick(BKNativeDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }

            }
        }
    }

    public interface ConfirmListener{
        void  onConfirm(String message);
    }

    public interface DialogAction{
        void onChoice(String message);
    }

    /**
     * Returns "" before onCreate has run, since the field is still null then.
     */
    public String getEditText(){
        if(null==mEditText){
            return "";
        }else{
            return mEditText.getText().toString();
        }
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // This runs after super.show(), which creates the dialog the first time, so it
            // overrides the bottom, full-width settings from onCreate; the width is 70% of
            // BtckanApplication.mScreenWidth.
            params.width = (int)(BtckanApplication.mScreenWidth * 0.7);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss(), while the focused view still has its
        // window token.
        View view = getCurrentFocus();
        if (view instanceof EditText){
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

}

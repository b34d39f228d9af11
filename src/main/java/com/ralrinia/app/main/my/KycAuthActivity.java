/*
 * Collects front and back photos of an identity document before the face video step. The layout is
 * data-bound to an OTCKycBean and a ViewModel. The ViewModel's front and reverse handlers record
 * which side was tapped and start a camera capture through the inherited take-photo helper.
 * takeSuccess later stores the picture's path on the bean for that recorded side. Static binding
 * adapters load images with Glide and switch the next button between its enabled and disabled
 * look.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.takephoto.app.TakePhotoActivity;
import com.ralrinia.app.customview.takephoto.model.TImage;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.uitl.TUriParse;
import com.ralrinia.app.databinding.ActivityKycAuthBinding;
import com.ralrinia.app.model.OTCKycBean;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

//证件认证
public class KycAuthActivity extends TakePhotoActivity {
    /**
     * The bean bound to the layout. takeSuccess and the clear handlers write image paths into it.
     */
    private OTCKycBean otcKycBean = new OTCKycBean();
    /**
     * Remembers which side the pending capture belongs to, because takeSuccess receives no side of
     * its own. False means the reverse side.
     */
    private boolean frontClicked = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, KycAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityKycAuthBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_kyc_auth);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        // Default drawables for each side, stored on the bean before it is bound.
        otcKycBean.setDefaultFront(R.drawable.kyc_front_bg);
        otcKycBean.setDefaultReverse(R.drawable.kyc_reverse_bg);
        binding.setBean(otcKycBean);
        binding.setViewModel(new ViewModel(this));
    }

    /**
     * Holds the activity only to reach its take-photo helper and to launch the next screen. The
     * instanceof checks mean captures start only when the activity is a KycAuthActivity.
     */
    public static class ViewModel{
        private Activity activity;

        public ViewModel(Activity activity) {
            this.activity = activity;
        }

        /**
         * 图片绑定
         * @param img  imageView
         * @param img_url 图片url
         * @param defalut_kyc 默认图片的id
         */
        @BindingAdapter({"imgResource", "placeHolder"})
        public static void setImageResource(ImageView img, String img_url, int defalut_kyc) {
            Glide.with(img.getContext()).load(img_url).placeholder(defalut_kyc).into(img);
        }

        /**
         * 下一步按钮 可点击态
         */
        @BindingAdapter("clickable")
        public static void setBtnClickable(TextView tv, boolean can) {
            // Clickability and background change together, so the button never looks enabled while
            // it ignores taps.
            tv.setClickable(can);
            if (can) {
                tv.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                tv.setBackgroundResource(R.drawable.shape_btn_unclickable);
            }
        }

        public void frontClick() {
            Uri imageUri = TUriParse.getTempUri(activity);
            // Sets the side flag before starting the capture so that takeSuccess, which runs
            // later, files the photo under the front side.
            if (activity instanceof KycAuthActivity) {
                ((KycAuthActivity) activity).setFrontClicked(true);
                ((KycAuthActivity) activity).getTakePhoto().onPickFromCapture(imageUri);
            }
        }
        public void reverseClick() {
            Uri imageUri = TUriParse.getTempUri(activity);
            if (activity instanceof KycAuthActivity) {
                ((KycAuthActivity) activity).setFrontClicked(false);
                ((KycAuthActivity) activity).getTakePhoto().onPickFromCapture(imageUri);
            }
        }

        public void nextStep(OTCKycBean otcKycBean) {
            KycAuthFaceActivity.startActivity(activity);
        }

        public void clearFront(OTCKycBean otcKycBean) {
            // Sets the path to null. The next successful capture for this side writes it again.
            otcKycBean.setFront(null);
        }
        public void clearReverse(OTCKycBean otcKycBean) {
            otcKycBean.setReverse(null);
        }

    }

    public void setFrontClicked(boolean frontClicked) {
        this.frontClicked = frontClicked;
    }

    @Override
    protected int getCanSelectImageCount() {
        // Both counts are 1, so each capture yields a single image, which matches the single
        // getImage() read in takeSuccess.
        return 1;
    }

    @Override
    protected int getMaxImageCount() {
        return 1;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Ignores a result with no image, leaving both stored paths unchanged.
        if (result == null || result.getImage() == null) {
            return;
        }
        TImage image = result.getImage();
        // Routes the photo by the flag that frontClick or reverseClick set just before the
        // capture.
        if (frontClicked) {
            otcKycBean.setFront(image.getOriginalPath());
        } else {
            otcKycBean.setReverse(image.getOriginalPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}

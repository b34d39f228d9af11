/*
 * Builds a progress dialog from an inflated layout: the given drawable is shown in an image view
 * that starts an animation loaded from resources, and the optional message is shown or hidden
 * depending on whether it is empty. The dialog is returned without being shown, so callers must
 * call show themselves.
 */
package com.ralrinia.app.customview.takephoto.imageselect.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralrinia.app.R;

public class LoadingDialog {

    /**
     * Uses the default loading frame drawable; a null or empty content hides the text line.
     */
    public static Dialog createLoadingDialog(Context context, String content) {
        return createLoadingDialog(context, R.drawable.widget_loading_frame_bg, content);
    }

    public static Dialog createLoadingDialog(Context context, @DrawableRes int drawable, String content) {
        // Inflated without a parent; the size is supplied later when the inner layout becomes the
        // dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img_loading_progress);
        spaceshipImage.setImageResource(drawable);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tv_loading_progress_msg);

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_load_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        // 设置加载信息
        if (TextUtils.isEmpty(content)) {
            // GONE rather than INVISIBLE, so a null or empty message takes no space in the layout.
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(content);
        }

        // The style resource controls the window's look; the view tree only supplies the content.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用"返回键"取消
        // Touches outside the dialog also dismiss it, so callers should not rely on it staying up
        // until their work finishes.
        loadingDialog.setCanceledOnTouchOutside(true);
        // Only the inner dialog_view layout is set as content, sized to fill the dialog in both
        // directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;
    }
}

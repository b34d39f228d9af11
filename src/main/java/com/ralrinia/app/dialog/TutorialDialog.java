/*
 * Steps through an array of image resources in a centered dialog. Each tap on the image advances
 * to the next image. A tap past the last image, the close button, or a touch outside closes it.
 * mImageArray must hold at least one resource id before show(), since onCreate shows its first
 * entry; showTutorial supplies it along with the transparent theme.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TutorialDialog extends AlertDialog {
    private ImageView mImage;
    private int mCurrentIndex = 0;
    private int[] mImageArray;

    public static void showTutorial(Context context, int[] images) {
        TutorialDialog tutorialDialog = new TutorialDialog(context, R.style.TransparentDialog, images);
        // Lets a touch outside the dialog close the tutorial early.
        tutorialDialog.setCanceledOnTouchOutside(true);
        tutorialDialog.show();
    }

    public TutorialDialog(@NonNull Context context) {
        super(context);
    }

    public TutorialDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TutorialDialog(@NonNull Context context, int themeResId, int[] images) {
        super(context, themeResId);
        mImageArray = images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial);
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mImage = (ImageView) findViewById(R.id.image);
        // The tutorial always opens on the first image, because mCurrentIndex starts at 0.
        mImage.setImageResource(mImageArray[mCurrentIndex]);
        mImage.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // With three images, the third tap raises the index to 3, which is not below the
                // length of 3, so the dialog closes instead of reading past the array.
                mCurrentIndex++;
                if (mCurrentIndex >= mImageArray.length) {
                    dismiss();
                } else {
                    mImage.setImageResource(mImageArray[mCurrentIndex]);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Hosts a progress indicator whose kind is chosen at runtime: setProgressType builds a
 * BKProgressView and adds it to an inflated container. Status and progress are cached in fields,
 * so values set before the type is chosen still reach the view once it exists. After that, each
 * new value is forwarded directly. Inside a ReactContext, each measure pass sends the measure spec
 * sizes to the React Native UIManager.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Objects;

public class BKNativeProgress extends FrameLayout {
    private Context mContext;
    /**
     * These hold the last values from setProgress and setStatus; both start at 0 and seed each new
     * progress view.
     */
    private int progress;
    private int status;
    private BKProgressView mBkProgressView;
    private FrameLayout mContainer;

    public BKNativeProgress(Context context) {
        super(context);
        init(context, null);
    }

    public BKNativeProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BKNativeProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.bk_progress_container_layout, this, true);
        mContainer = (FrameLayout) findViewById(R.id.container);

    }

    public void setProgressType(BKProgress.ProgressType type) {
        mBkProgressView = new BKProgressView(mContext, type);
        // Status is applied before progress, replaying the cached values onto the new view.
        mBkProgressView.setStatus(status);
        mBkProgressView.setProgress(progress);
        mContainer.addView(mBkProgressView);
    }

    public void setStatus(int status) {
        this.status = status;
        if (mBkProgressView != null) {
            mBkProgressView.setStatus(status);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (mBkProgressView != null) {
            mBkProgressView.setProgress(progress);
        }
    }

    /**
     * With no view yet this call does nothing, and the value is not kept for a later
     * setProgressType.
     */
    public void setProgress(int progress, boolean animation) {
        if (mBkProgressView != null) {
            mBkProgressView.setProgress(progress, animation);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContext() instanceof ReactContext) {
            // Reports the size parts of the incoming specs, whatever their mode, rather than the
            // measured size.
            sendMeasureEvent(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    private void sendMeasureEvent(int width, int height) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                // Runs on the native modules queue thread and is keyed by this view's id;
                // requireNonNull throws if the UIManager module is missing.
                Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class)).updateNodeSize(BKNativeProgress.this.getId(), width, height);
            }
        });
    }

}

/*
 * Wraps a BKProgress in a RelativeLayout inflated from a separate layout for each progress style,
 * then passes the style on to the inner view. For LINE and CIRCLE the tip views are also looked
 * up, while PLUMP and MICRO_CIRCLE leave them null. The public methods forward to the inner
 * BKProgress and do nothing, or return 0, when it is absent.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class BKProgressView extends RelativeLayout {

    private Context mContext;

    private ViewGroup mTipLayout;
    private TextView mTipText;
    private IconTextView mTipIcon;
    private BKProgress mBKProgress;

    /**
     * Every constructor takes the style because init chooses the layout from it.
     */
    public BKProgressView(Context context, BKProgress.ProgressType progressType) {
        super(context);
        init(context, null, progressType);
    }

    public BKProgressView(Context context, @Nullable AttributeSet attrs, BKProgress.ProgressType progressType) {
        super(context, attrs);
        init(context, attrs, progressType);
    }

    public BKProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, BKProgress.ProgressType progressType) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, progressType);
    }

    private void init(Context context, AttributeSet attrs, BKProgress.ProgressType progressType){
        this.mContext = context;

        if (progressType == BKProgress.ProgressType.LINE) {
            // Attached to this view, so findViewById below searches the inflated children.
            LayoutInflater.from(context).inflate(R.layout.bk_progress_line_layout, this, true);

            mTipLayout = findViewById(R.id.tip_layout);
            mTipText = findViewById(R.id.tip_text);
            mTipIcon = findViewById(R.id.tip_icon);

            mBKProgress = findViewById(R.id.bk_progress);
        } else  if (progressType == BKProgress.ProgressType.PLUMP) {
            LayoutInflater.from(context).inflate(R.layout.bk_progress_plump_layout, this, true);

            // The tip fields are set null for this style.
            mTipLayout = null;
            mTipText = null;
            mTipIcon = null;

            mBKProgress = findViewById(R.id.bk_progress);
        } else if (progressType == BKProgress.ProgressType.CIRCLE) {
            LayoutInflater.from(context).inflate(R.layout.bk_progress_circle_layout, this, true);

            mTipLayout = findViewById(R.id.tip_layout);
            mTipText = findViewById(R.id.tip_text);
            mTipIcon = findViewById(R.id.tip_icon);

            mBKProgress = findViewById(R.id.bk_progress);
        }  else  if (progressType == BKProgress.ProgressType.MICRO_CIRCLE) {
            LayoutInflater.from(context).inflate(R.layout.bk_progress_micro_circle_layout, this, true);

            mTipLayout = null;
            mTipText = null;
            mTipIcon = null;

            mBKProgress = findViewById(R.id.bk_progress);
        }

        // Lets the inner view size itself; for LINE and PLUMP that width is getWidth(), which is 0
        // until layout.
        mBKProgress.setProgressType(progressType);
    }

    public void setStatus(int statusIndex) {
        if (mBKProgress != null) {
            mBKProgress.setStatus(statusIndex);
        }
    }

    public void setProgress(int progress) {
        if (mBKProgress != null) {
            mBKProgress.setProgress(progress);
        }
    }

    public void setProgress(int progress, boolean animate) {
        if (mBKProgress != null) {
            mBKProgress.setProgress(progress, animate);
        }
    }

    public int getProgressWidth(){
        // Returns the inner view's stored width, which is 0 if it is absent or not yet sized.
        if (mBKProgress != null) {
            return mBKProgress.getProgressWidth();
        }
        return 0;
    }

    public int getProgressHeight(){
        if (mBKProgress != null) {
            return mBKProgress.getProgressHeight();
        }
        return 0;
    }


}

/*
 * Draws a six-box PIN entry field: the view is filled with a theme colour, covering the normal
 * text, then six equal outlined boxes and one filled dot per entered character. A listener is
 * called each time the text length reaches six. Long-click and the insertion action menu are
 * turned off in the constructor, and the public setters for them are overridden so callers cannot
 * turn them back on.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

public class SecurityPasswordEditText extends EditText {
    /**
     * 密码间隔
     */
    private final int PWD_SPACING = 5;
    /**
     * 黑色实心圆DP
     */
    private final int PWD_SIZE_DP = 5;
    /**
     * 设置密码长度
     */
    private final int PWD_LENGTH = 6;

    /**
     * mInputLength mirrors the text length from onTextChanged and drives how many dots onDraw
     * paints.
     */
    private int mInputLength, mWidth, mHeight;

    private Paint mPwdPaint, paint,mRectPaint;

    private Rect mRect;

    private Context mContext;

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        //设置黑色实心圆paint属性
        mPwdPaint = new Paint();
        mPwdPaint.setColor(Color.BLACK);
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);

        //设置矩形框paint属性
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.LTGRAY);
        mRectPaint.setAntiAlias(true);

        // Calls super directly because the overrides below ignore their arguments.
        super.setLongClickable(false);
        super.setOnLongClickListener(null);
        paint = new Paint();
        // Any failure while resolving the theme colour falls back to white.
        try {
            if(Config.getInstance().getThemePreference() == AppTheme.DARK){
                paint.setColor(context.getResources().getColor(R.color.color_BB8));
            }else{
                paint.setColor(context.getResources().getColor(R.color.background1_light));
            }
        }catch (Exception e){
            paint.setColor(Color.WHITE);
        }
        // Returning false from onCreateActionMode stops the insertion menu from opening.
        super.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // Drawn after super.onDraw, so it hides the EditText's own text.
        canvas.drawRect(0,0,mWidth,mHeight,paint);
        //获取矩形框的宽度
        int rectWidth = (mWidth - PWD_SPACING * (PWD_LENGTH - 1)) / PWD_LENGTH;
        //绘制PWD_LENGTH个矩形框
        for (int i = 0; i < PWD_LENGTH; i++) {
            // For a width of 300 px, rectWidth is (300 - 25) / 6 = 45, so box i spans x from 50i
            // to 50i + 45, inset 2 px top and bottom.
            mRect = new Rect(0 + i * (rectWidth + PWD_SPACING), 2, (i + 1) * rectWidth + i * PWD_SPACING, mHeight - 2);//2px线宽度
            canvas.drawRect(mRect, mRectPaint);
        }

        //通过输入长度绘制黑色实心圆（这里是mInputLength，根据满格pwd的长度PWD_LENGTH来控制）
        for (int i = 0; i < mInputLength; i++) {
            // Each dot is centred in its box, at x = 22 + 50i for 45 px boxes, and halfway down.
            canvas.drawCircle(rectWidth / 2 + i * (rectWidth + PWD_SPACING), mHeight / 2, Misc.dpToPx((float) PWD_SIZE_DP), mPwdPaint);
        }
    }

    private OnInputFinishListener mOnInputFinishListener;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputLength = text.toString().length();
        invalidate();
        //输入密码完毕的回调
        if (mInputLength == PWD_LENGTH) {
            if (mOnInputFinishListener != null)
                mOnInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    @Override
    @Deprecated
    public void setCustomInsertionActionModeCallback(@Nullable ActionMode.Callback actionModeCallback) {
        //不对外暴露
    }

    @Override
    @Deprecated
    public void setLongClickable(boolean longClickable) {
        // The argument is ignored; long-click stays disabled.
        super.setLongClickable(false);
    }

    @Override
    @Deprecated
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        // The argument is ignored; no long-click listener can be attached.
        super.setOnLongClickListener(null);
    }

    /**
     * Holds a single listener; a new one replaces the old and null stops the callback.
     */
    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }
}

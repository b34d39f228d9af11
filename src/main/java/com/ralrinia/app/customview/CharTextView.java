/*
 * TextView that breaks its text at single characters rather than words, re-splitting whenever its
 * width or text changes. onDraw compares the current width and text with the last split result
 * and, on a mismatch, calls autoSplitText, stores the result in autoText and sets it back as the
 * text. autoSplitText strips existing newlines, measures each character with the view's paint and
 * inserts a newline before the first character that would overflow the padded width.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CharTextView extends AppCompatTextView {

    private Paint textPaint;   //获取Paint对象，画笔
    private float textWidth;  //获取TextView可显示文字的最大宽度
    private String autoText; //每次自动换行的文字

    /**
     * -1 never matches a real width, so the first draw always splits; that also assigns autoText
     * before its first use in the equals check.
     */
    int mWidth = -1;
    /**
     * Only the attribute constructor exists, so the view is built from XML or with an explicit
     * AttributeSet.
     */
    public CharTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        //TextView尺寸改变后都需要重新获取文字换行后的
        if (mWidth != getWidth() || !autoText.equals(getText().toString())) {
            setText(autoText = autoSplitText(this));
            mWidth = getWidth();
        }
        super.onDraw(canvas);
    }

    /**
     * 自动分割文本
     *
     * @param tv        需要分割文本的TextView
     * @return 按字换行处理过的文本
     */
    private String autoSplitText(CharTextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        String tempText = ""; //最终返回的文本
        textPaint = tv.getPaint();
        // The available width excludes horizontal padding; a width of zero or less still works
        // because of the line-start rule below, giving one character per line.
        textWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // Existing line breaks are removed so the text is re-wrapped from scratch; text that fits
        // on one line is returned with them removed and no new ones.
        String singleLineText = rawText.replaceAll("\n","");
        if(textPaint.measureText(singleLineText) > textWidth) {
            float width = 0.0f;
            //将每个字进行判断并换行
            for(int i = 0; i < singleLineText.length(); i++) {
                //measureText可以获取到当前文字所占的水平距离
                float charWidth = textPaint.measureText(String.valueOf(singleLineText.charAt(i)));
                width += charWidth;
                //行首的字即使超出宽度也放入本行，避免无限换行
                if(width <= textWidth || width == charWidth) {
                    tempText += singleLineText.charAt(i);
                } else {
                    //加入换行符并重置宽度width，当前文字在下一行重新处理
                    tempText += "\n";
                    width = 0.0f;
                    --i;
                }
            }
            return tempText;
        }
        return singleLineText;
    }
}

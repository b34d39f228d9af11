// Stand-in for MagicIndicator's SimplePagerTitleView (not served): a text tab that takes its selected or normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import java.util.List;

public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    private Boolean mSelectedBold;
    private Boolean mDeselectedBold;
    private int mStrokeResId;
    private List<Integer> mNormalColors;
    private List<Integer> mSelectedColors;

    public SimplePagerTitleView(Context context) {
        this(context, 10, false);
    }

    /** paddingDp on each side; with selectedBold the selected title turns bold and the others plain. */
    public SimplePagerTitleView(Context context, int paddingDp, boolean selectedBold) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, paddingDp);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        if (selectedBold) {
            mSelectedBold = true;
            mDeselectedBold = false;
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedBold(boolean selectedBold) {
        mSelectedBold = selectedBold;
    }

    public void setDeselectedBold(boolean deselectedBold) {
        mDeselectedBold = deselectedBold;
    }

    /** Background drawn behind the title while it is selected. */
    public void setStrokeResId(int strokeResId) {
        mStrokeResId = strokeResId;
    }

    /** Gradient colours of the text while not selected. */
    public void setNormalColors(List<Integer> normalColors) {
        mNormalColors = normalColors;
    }

    /** Gradient colours of the text while selected. */
    public void setSelectedColors(List<Integer> selectedColors) {
        mSelectedColors = selectedColors;
    }

    private void applyGradient(List<Integer> colors) {
        if (colors == null || colors.size() < 2) {
            getPaint().setShader(null);
            return;
        }
        int[] values = new int[colors.size()];
        for (int i = 0; i < values.length; i++) values[i] = colors.get(i);
        float width = getPaint().measureText(getText().toString());
        getPaint().setShader(new LinearGradient(0, 0, width, 0, values, null, Shader.TileMode.CLAMP));
        invalidate();
    }

    private void applyBold(Boolean bold) {
        if (bold != null) setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        applyGradient(mSelectedColors);
        applyBold(mSelectedBold);
        if (mStrokeResId != 0) setBackgroundResource(mStrokeResId);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        applyGradient(mNormalColors);
        applyBold(mDeselectedBold);
        if (mStrokeResId != 0) setBackground(null);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private float textWidth() {
        return getPaint().measureText(getText().toString());
    }

    @Override
    public int getContentLeft() {
        // Measured in the view's own coordinates from measureText of the whole text. The library's
        // class adds getLeft() so the value is in the parent's coordinates, and it measures with
        // getTextBounds, using the longest line of multi-line text.
        return (int) (getWidth() / 2f - textWidth() / 2f);
    }

    @Override
    public int getContentRight() {
        return (int) (getWidth() / 2f + textWidth() / 2f);
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2f - (metrics.bottom - metrics.top) / 2f);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2f + (metrics.bottom - metrics.top) / 2f);
    }
}

/*
 * Draws a sticky header over the top of a RecyclerView that uses a LinearLayoutManager, labelled
 * with the formatted titleTime of the first visible item. Items are grouped by their tag. When the
 * first visible item is the last of its group and its bottom edge rises above the header height,
 * the header is shifted up so the next group pushes it off. Each draw writes the first visible tag
 * into the static currentTag, which all instances share and setCurrentTag can also overwrite.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    public static String currentTag = "0"; //当前悬浮header对应的tag
    private Context mContext;
    private List<WeiboListAdapter.DetailBean> mList = new ArrayList<>();
    private int mTitleHight = 35; //title的高度，构造时由dp换算为像素
    private int mTitleTextSize = 20; //默认字体的大小
    private LayoutInflater mLayoutInflater;

    /**
     * 设置title的高度（35dp 换算为像素）
     *
     * @param context
     * @param list    每个item对应的数据
     */
    public ItemHeaderDecoration(Context context, List<WeiboListAdapter.DetailBean> list) {
        this.mContext = context;
        this.mList = list;
        // applyDimension multiplies the dp value by the display density: at density 3.0, 35
        // becomes 105 pixels.
        mTitleHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTitleHight, context.getResources().getDisplayMetrics());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置当前的tag
     *
     * @param tag
     */
    public static void setCurrentTag(String tag) {
        ItemHeaderDecoration.currentTag = tag;
    }

    /**
     * 绘制内容
     *
     * @param c      画布
     * @param parent 父控件
     * @param state  RecyclerView 的状态
     */

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Neither onDraw nor getItemOffsets adds anything, so items get no extra spacing and the
        // header is drawn over them.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    //绘制悬浮的header
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //1.第一个可见的item
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // -1 means nothing is visible; together with the empty-list check it skips drawing
        // entirely.
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == -1 || mList == null || mList.size() == 0) {
            return;
        }
        //2.若第一个可见的item发生改变，则第一个可见的item和之前的item tag不同
        String tag = mList.get(pos).tag;

        //3.标记位
        boolean flag = false;

        //公式计算 view的高度-top
        View itemView = parent.findViewHolderForLayoutPosition(pos).itemView;
        if (pos + 1 < mList.size()) {  //防止数组下标越界
            // Example: with a 105px header, a first item with top -80 and height 140 has its
            // bottom at 60; that is below 105, and if the next item's tag differs, the canvas is
            // translated by 60 - 105 = -45, moving the header up 45px.
            if (tag != null && !tag.equals(mList.get(pos + 1).tag)
                    && itemView.getHeight() + itemView.getTop() < mTitleHight) {
                flag = true;
                c.save();
                //下一组即将顶上来，header 随之向上平移
                c.translate(0, itemView.getHeight() + itemView.getTop() - mTitleHight);
            }
        }

        // A fresh header view is inflated, measured and laid out on every draw pass.
        View view = mLayoutInflater.inflate(R.layout.weibo_list_item_floating_header, parent, false);
        TextView textView = view.findViewById(R.id.title_textview);
        String titleTime = Misc.formatDateWithPrefixTodayOrYestaday(mList.get(pos).titleTime);
        textView.setText(titleTime);
        //没有布局参数时指定为 铺满父布局宽度
        RecyclerView.LayoutParams textViewParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Without layout params the header is treated as full width with wrapped height.
        if (textViewParams == null) {
            textViewParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(textViewParams);
        }
        view.setLayoutParams(textViewParams);
        int widtSpec;
        int w = textViewParams.width;
        // For width, MATCH_PARENT measures exactly to the parent width minus horizontal padding,
        // WRAP_CONTENT measures at most that width, and a fixed width is used exactly.
        if (w == RecyclerView.LayoutParams.MATCH_PARENT) {
            widtSpec = MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), MeasureSpec.EXACTLY);
        } else if (w == RecyclerView.LayoutParams.WRAP_CONTENT) {
            widtSpec = MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), MeasureSpec.AT_MOST);
        } else {
            widtSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }

        int heightSpec;
        int h = textViewParams.height;
        // Height follows the same rules, except that a fixed height is replaced by mTitleHight.
        if (h == RecyclerView.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (h == RecyclerView.LayoutParams.WRAP_CONTENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(mTitleHight, MeasureSpec.EXACTLY);
        }

        view.measure(widtSpec, heightSpec);
        // The header always sits at the parent's top-left padding corner; any push-up comes only
        // from the canvas translation.
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        //上下左右为 parent 的摆放位置
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        //UI 展示
        view.draw(c);

        // restore pairs with the save call, which only happens when the translation was applied.
        if (flag) {
            c.restore();
        }

        if (!TextUtils.equals(tag, currentTag)) {
            currentTag = tag;
        }
    }

}

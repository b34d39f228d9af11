/*
 * Holds a list of RecyclerView view holders for a notice bar and hands out each holder's root view
 * by position. refresh tags a holder's root view, and its close view when the holder is a
 * HolderView, with the position so it can be read back from the tag. The nested holder classes
 * each look up the views of one layout; HolderView can also recolour itself for critical notices
 * or set up its trailing button from one of the NoticeBarItemType constants.
 */
package com.ralrinia.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class MarqueeAdapter<T extends RecyclerView.ViewHolder> {
    /**
     * 1 = 只有关闭按钮
     * 2 = 只有详情按钮
     * 3 = 详情+图标
     * 4 = 关闭+图标
     * 5 = 只有图标
     */
    public static final int NoticeBarItemType_Only_Text = 0;
    /**
     * Item types for the HolderView(View, int) constructor: 0 and 5 hide the close view, 1 and 4
     * show it as a close glyph, 2 and 3 as a right-arrow glyph.
     */
    public static final int NoticeBarItemType_Only_Close = 1;
    public static final int NoticeBarItemType_Only_Detail = 2;
    public static final int NoticeBarItemType_Icon_Detail = 3;
    public static final int NoticeBarItemType_Icon_Close = 4;
    public static final int NoticeBarItemType_Only_Icon = 5;

    private List<T> list;

    public MarqueeAdapter(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Returns the holder's itemView, or null when there is no list; position must lie within the
     * list.
     */
    public View getView(int position) {
        if (list == null) return null;
        return list.get(position).itemView;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Writes the position into the root view's tag and, for HolderView entries, into the close
     * view's tag as well, so both map back to the same list entry.
     */
    public void refresh(int position) {
        getView(position).setTag(position);
        if (getList().get(position) instanceof HolderView) {
            ((HolderView) getList().get(position)).close.setTag(position);
        }
    }

    public static class HolderView extends RecyclerView.ViewHolder {
        public TextView content;
        public TextView detail;
        public TextView close;
        public ImageView iconImg;

        public HolderView(View view) {
            this(view, false);
        }

        /**
         * Critical notices recolour content, detail and close with one fixed colour; the
         * single-argument constructor delegates here with false.
         */
        public HolderView(View view, boolean isCriticalNotice) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
            detail = (TextView) view.findViewById(R.id.detail);
            close = (TextView) view.findViewById(R.id.close);
            iconImg = (ImageView) view.findViewById(R.id.icon);
            if(isCriticalNotice){
                content.setTextColor(Color.parseColor("#F86E21"));
                detail.setTextColor(Color.parseColor("#F86E21"));
                close.setTextColor(Color.parseColor("#F86E21"));
            }
        }

        /**
         * Configures only the close view, setting its text to a BtckanIcons glyph or hiding it; a
         * type outside 0 to 5 leaves it as inflated, and no critical colouring is applied in this
         * path.
         */
        public HolderView(View view, int noticeBarItemType) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
            detail = (TextView) view.findViewById(R.id.detail);
            close = (TextView) view.findViewById(R.id.close);
            switch (noticeBarItemType) {
                case MarqueeAdapter.NoticeBarItemType_Only_Text:
                    close.setVisibility(View.GONE);
                    break;
                case MarqueeAdapter.NoticeBarItemType_Only_Close:
                    close.setText(BtckanIcons.bk_circle_close_thin.getText());
                    break;
                case MarqueeAdapter.NoticeBarItemType_Only_Detail:
                    close.setText(BtckanIcons.bk_arrow_right_thin.getText());
                    break;
                case MarqueeAdapter.NoticeBarItemType_Icon_Detail:
                    close.setText(BtckanIcons.bk_arrow_right_thin.getText());
                    break;
                case MarqueeAdapter.NoticeBarItemType_Icon_Close:
                    close.setText(BtckanIcons.bk_circle_close_thin.getText());
                    break;
                case MarqueeAdapter.NoticeBarItemType_Only_Icon:
                    close.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Binds the content text and icon of a simpler notice layout.
     */
    public static class HomeHolderView extends RecyclerView.ViewHolder {
        public TextView content;
        public ImageView iconImg;

        public HomeHolderView(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
            iconImg = (ImageView) view.findViewById(R.id.icon);
        }
    }

    /**
     * Binds content, detail, icon, close and the other_notice container of one notice layout,
     * without changing any of them.
     */
    public static class SimpleHolderView extends RecyclerView.ViewHolder {
        public TextView content;
        public TextView detail;
        public IconTextView close;
        public ImageView icon;
        public LinearLayout other_notice;


        public SimpleHolderView(View view) {
            super(view);
            other_notice = (LinearLayout) view.findViewById(R.id.other_notice);
            content = (TextView) view.findViewById(R.id.content);
            icon = (ImageView) view.findViewById(R.id.icon);
            close = (IconTextView) view.findViewById(R.id.close);
            detail = (TextView) view.findViewById(R.id.detail);
        }
    }

    /**
     * Binds only the title text view.
     */
    public static class TopWeiboHolderView extends RecyclerView.ViewHolder {
        public TextView mTvWeiboTitle;

        public TopWeiboHolderView(View view) {
            super(view);
            mTvWeiboTitle = (TextView) view.findViewById(R.id.tv_weibo_ttitle);
        }
    }

    /**
     * Binds the avatar, auto-scaling name, profit and symbol views of one trader entry.
     */
    public static class CopyTradersHolderView extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public AutoScaleTextView mName;
        public TextView mTvProfit;
        public TextView mTvSymbol;

        public CopyTradersHolderView(View view) {
            super(view);
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mName = (AutoScaleTextView) view.findViewById(R.id.name);
            mTvProfit = (TextView) view.findViewById(R.id.tv_profit);
            mTvSymbol = (TextView) view.findViewById(R.id.tv_symbol);
        }
    }
}

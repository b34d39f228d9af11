/*
 * Starts or stops GIF playback in nine-grid image lists by finding their BKNineGridAdapter and
 * calling loopGif or stopGif on it. The position-based entry points look up a feed row in a
 * LoadRecyclerView and search it first for a visible source_pics list, then for a visible
 * widget_view group that holds forwarded-card pictures. The other two methods act on a list or
 * widget group the caller already holds. Anything missing, hidden or backed by another adapter
 * type is skipped without effect.
 */
package com.ralrinia.app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKNineGridAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.WidgetViewGroup;

/**
 * GIF 播放控制工具
 */
public class BKGifUtils {

    /**
     * Passes onResumePlay true and onScrollToPlay false to loopGif, while the scroll entry point
     * passes the reverse, so the adapter can tell a resume from a scroll.
     */
    public static void onResumeControlGifPlay(final LoadRecyclerView view, boolean play, final int targetPosition) {
        controlGifPlay(view, play, targetPosition, true, false, false);
    }

    public static void onScrollToControlGifPlay(final LoadRecyclerView view, boolean play, final int targetPosition) {
        controlGifPlay(view, play, targetPosition, false, true, false);
    }
    /**
     * findViewByPosition returns only rows the layout manager currently has laid out, so an
     * off-screen targetPosition does nothing.
     */
    private static void controlGifPlay(final LoadRecyclerView view, boolean play, final int targetPosition,
                                       boolean onResumePlay, boolean onScrollToPlay, boolean targetPlay) {
        if(view != null && view.getLayoutManager() != null) {
            View itemView = view.getLayoutManager().findViewByPosition(targetPosition);
            if(itemView != null) {
                RecyclerView sourcePics = itemView.findViewById(R.id.source_pics);
                // The post's own grid takes priority; the widget group is searched only when
                // source_pics is absent or not visible.
                if(sourcePics != null && sourcePics.getVisibility() == View.VISIBLE) {
                    RecyclerView.Adapter adapter = sourcePics.getAdapter();
                    if(adapter instanceof BKNineGridAdapter) {
                        if(play) {
                            // targetPlay selects startTargetGif instead of loopGif, and play false
                            // stops playback regardless of the other flags.
                            if(targetPlay) {
                                ((BKNineGridAdapter)adapter).startTargetGif();
                            } else {
                                ((BKNineGridAdapter) adapter).loopGif(onResumePlay, onScrollToPlay);
                            }
                        } else {
                            ((BKNineGridAdapter)adapter).stopGif();
                        }
                    }
                } else {
                    // 转发卡片中的九宫格图片
                    WidgetViewGroup widgetViewGroup = itemView.findViewById(R.id.widget_view);
                    // getFeedPics is checked for null before its adapter is read.
                    if(widgetViewGroup != null && widgetViewGroup.getVisibility() == View.VISIBLE && widgetViewGroup.getFeedPics() != null) {
                        RecyclerView.Adapter adapter = widgetViewGroup.getFeedPics().getAdapter();
                        if(adapter instanceof BKNineGridAdapter) {
                            if(play) {
                                if(targetPlay) {
                                    ((BKNineGridAdapter)adapter).startTargetGif();
                                } else {
                                    ((BKNineGridAdapter) adapter).loopGif(onResumePlay, onScrollToPlay);
                                }
                            } else {
                                ((BKNineGridAdapter)adapter).stopGif();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void controlRecyclerViewGifPlay(final RecyclerView view, boolean play) {
        // Unlike the position-based path, the list itself must be visible here, as well as having
        // a layout manager.
        if(view != null && view.getLayoutManager() != null && view.getVisibility() == View.VISIBLE) {
            RecyclerView.Adapter adapter = view.getAdapter();
            if(adapter instanceof BKNineGridAdapter) {
                // Inside this branch play is true, so loopGif receives (true, false), the same
                // flags as the resume path.
                if(play) {
                    ((BKNineGridAdapter)adapter).loopGif(play,false);
                } else {
                    ((BKNineGridAdapter)adapter).stopGif();
                }
            }
        }
    }

    public static void controlWidgetViewGroupGifPlay(final WidgetViewGroup widgetViewGroup, boolean play) {
        if (widgetViewGroup != null && widgetViewGroup.getVisibility() == View.VISIBLE && widgetViewGroup.getFeedPics() != null) {
            RecyclerView.Adapter adapter = widgetViewGroup.getFeedPics().getAdapter();
            if (adapter instanceof BKNineGridAdapter) {
                // As in controlRecyclerViewGifPlay, loopGif receives (true, false) here.
                if (play) {
                    ((BKNineGridAdapter) adapter).loopGif(play, false);
                } else {
                    ((BKNineGridAdapter) adapter).stopGif();
                }

            }
        }
    }

}

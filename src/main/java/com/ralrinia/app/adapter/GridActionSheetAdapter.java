/*
 * Builds an action sheet as a list of rows, each row holding its own nested RecyclerView of sheet
 * items. listType picks the style for every row: 0 gives a vertical text list with dividers and
 * status colors, and any other value gives horizontal tiles with an image and title. setRows
 * supplies the rows, and each bind creates a fresh inner adapter over that row's items. Taps on
 * items that are not "disable" report the item's id to the OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.model.ActionRow;
import com.ralrinia.app.protocol.btckan.common.model.SheetBean;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持gird或者list的模式
 */

public class GridActionSheetAdapter extends RecyclerView.Adapter {
    public static final int MAX_VERTICAL_LINES = 5;

    /**
     * Created lazily by setRows; stays null, and getItemCount returns 0, until setRows is given a
     * non-null list.
     */
    private List<ActionRow> actionRowList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * 0 means a vertical list; any other value means horizontal tiles. It is also returned as the
     * inner view type, so every item in one adapter uses the same layout.
     */
    private int listType;
    /**
     * 1 centers list item content in its cell; other values keep it vertically centered only. Not
     * used by tiles.
     */
    private int itemAlignment;
    /**
     * 1 centers the row title; other values align it to the left.
     */
    private int titleAlignment;
    private RecyclerView.RecycledViewPool sharedPool;

    public GridActionSheetAdapter(Context context, int listType, int itemAlignment, int titleAlignment, RecyclerView.RecycledViewPool recycledViewPool) {
        // The pool is set on every inner RecyclerView, so item views scrolled out of one row can
        // be reused by another row of the same adapter.
        sharedPool = recycledViewPool;
        mContext = context;
        this.listType = listType;
        this.itemAlignment = itemAlignment;
        this.titleAlignment = titleAlignment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_grid_action_sheet_layout, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        final ActionRow actionRow = actionRowList.get(position);
        // Height is reset to WRAP_CONTENT on each bind so a recycled row does not keep the capped
        // height from the row it showed before.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ((RowViewHolder) holder).rvHorizontal.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        if (!Misc.isEmptyOrNull(actionRow.title)) {
            ((RowViewHolder) holder).rowTitle.setText(actionRow.title);
            ((RowViewHolder) holder).rowTitle.setVisibility(View.VISIBLE);

            // 取前四行文案作为参考指定rvHorizontal的高度，保障高度不会过高
            // 前四行参考值
            if (actionRow.items != null && actionRow.items.size() > 4) {
                // The cap applies only to rows with a title and more than four items: the row is
                // made exactly four item heights tall, 4 × 56dp, and the rest scroll inside it.
                lp.height = Misc.dpToPx(56) * 4;
            }
        } else {
            ((RowViewHolder) holder).rowTitle.setVisibility(View.GONE);
        }

        ((RowViewHolder) holder).rvHorizontal.setLayoutParams(lp);

        if (titleAlignment == 1) {
            ((RowViewHolder) holder).rowTitle.setGravity(Gravity.CENTER);
        } else {
            ((RowViewHolder) holder).rowTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The inner list gets a new layout manager, shared pool and anonymous adapter on every
        // bind; the adapter captures this row's actionRow and reads its items directly.
        RecyclerView.LayoutManager mLayoutManager;

        if (listType == 0) {
            mLayoutManager = new LinearLayoutManager(mContext);

            // The divider is added only in list mode; tiles are shown without dividers.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext,
                    DividerItemDecoration.VERTICAL_LIST, 1, Misc.getThemeResource(mContext, R.attr.divider_default), 0);
            ((RowViewHolder) holder).rvHorizontal.addItemDecoration(itemDecoration);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        }

        ((RowViewHolder) holder).rvHorizontal.setLayoutManager(mLayoutManager);
        ((RowViewHolder) holder).rvHorizontal.setRecycledViewPool(sharedPool);

        ((RowViewHolder) holder).rvHorizontal.setNestedScrollingEnabled(true);
        ((RowViewHolder) holder).rvHorizontal.setHasFixedSize(true);

        ((RowViewHolder) holder).rvHorizontal.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // viewType is always listType, so 0 inflates the list row layout and any other
                // value inflates the grid tile layout.
                if (viewType == 0) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_bk_native_action_sheet_list, parent, false);
                    return new ListViewHolder(view);
                } else {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_bk_native_action_sheet_grid, parent, false);
                    return new GridViewHolder(view);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final SheetBean sheetBean = actionRow.items.get(position);
                if (listType == 0) {
                    ((GridActionSheetAdapter.ListViewHolder) holder).iconTv.setText("");
                    ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setText(sheetBean.title);
                    // Each known status sets the title and icon to one theme color, and unknown
                    // statuses use the primary text color. An empty status leaves the colors as
                    // they are.
                    if (!Misc.isEmptyOrNull(sheetBean.status)) {
                        switch (sheetBean.status) {
                            case "normal":
                                ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                                ((ListViewHolder) holder).iconTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                                break;
                            case "danger":
                                ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                                ((ListViewHolder) holder).iconTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
                                break;
                            case "disable":
                                ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                                ((ListViewHolder) holder).iconTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                                break;
                            case "recommend":
                                ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                                ((ListViewHolder) holder).iconTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                                break;
                            default:
                                ((GridActionSheetAdapter.ListViewHolder) holder).titleTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                                ((ListViewHolder) holder).iconTv.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                                break;
                        }
                    }
                    // New params are built on each bind so the alignment rule from a previous bind
                    // is not carried over.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (itemAlignment == 1) {
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    ((GridActionSheetAdapter.ListViewHolder) holder).contentLayout.setLayoutParams(layoutParams);

                    ((GridActionSheetAdapter.ListViewHolder) holder).itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Disabled items still take the tap but report nothing; the listener
                            // gets sheetBean.id, not the adapter position.
                            if (!"disable".equals(sheetBean.status) && onItemClickListener != null) {
                                onItemClickListener.onItemClick(sheetBean.id);
                            }
                        }
                    });
                } else {
                    ((GridViewHolder) holder).titleTv.setText(sheetBean.title);
                    // Tiles always use a corner radius of 6 and have no status coloring.
                    BKGlideHelper.loadRoundImage(mContext, sheetBean.image, 6, ((GridViewHolder) holder).imageView);
                    ((GridViewHolder) holder).itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (!"disable".equals(sheetBean.status) && onItemClickListener != null) {
                                onItemClickListener.onItemClick(sheetBean.id);
                            }
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return actionRow.items == null ? 0 : actionRow.items.size();
            }

            @Override
            public int getItemViewType(int position) {
                return listType;
            }
        });

        ((RowViewHolder) holder).rvHorizontal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // While the inner list is being dragged, the parent is asked not to take over the
                // touch, so a horizontal swipe is not stolen. Idle and settling hand control back.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return actionRowList == null ? 0 : actionRowList.size();
    }

    /**
     * A null list is ignored and keeps the current rows. In list mode only the first row is kept,
     * so a vertical sheet shows a single row; an empty list clears everything.
     */
    public void setRows(List<ActionRow> rows) {
        if (rows == null) {
            return;
        }

        if (actionRowList == null) {
            actionRowList = new ArrayList<>();
        }
        actionRowList.clear();
        if (listType == 0 && !rows.isEmpty()) {
            ActionRow row = rows.get(0);
            actionRowList.add(row);
        } else {
            actionRowList.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvHorizontal;
        ConstraintLayout rowRoot;
        TextView rowTitle;

        RowViewHolder(View view) {
            super(view);
            rowRoot = view.findViewById(R.id.row_layout);
            rowTitle = view.findViewById(R.id.row_title);
            rvHorizontal = view.findViewById(R.id.row_recycler);
        }
    }


    /**
     * Receives the id of the tapped SheetBean.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    // list
    static class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView iconTv;
        private TextView titleTv;
        private ViewGroup contentLayout;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content);
            iconTv = itemView.findViewById(R.id.icon);
            titleTv = itemView.findViewById(R.id.title);
        }
    }

    // grid
    static class GridViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleTv;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleTv = itemView.findViewById(R.id.title);
        }
    }
}

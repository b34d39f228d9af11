/*
 * Adapter for the right-hand list of a linked menu page. It supplies a RightListViewHolder, finds
 * the holder's TextView in the simple text item layout, fills it with each entry's content and
 * recolours it when the selection changes. The base adapter calls these hooks; this class answers
 * them from its list and context.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class RightContentListAdapter extends RightMenuBaseListAdapter<RightListViewHolder, TaskListEntity.LeftMenuEntity.TaskListDataEntity> {

    public RightContentListAdapter(Context context, List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> list) {
        super(context, list);
        // selectedChanged reads this context to resolve colours.
        this.context = context;
    }

    @Override
    public RightListViewHolder getViewHolder() {
        return new RightListViewHolder();
    }

    @Override
    public void bindView(RightListViewHolder holder, View view) {
        // The view passed in comes from the layout named by getLayoutId. bindData and
        // selectedChanged both rely on tvTypeItem being set here.
        holder.tvTypeItem = (TextView) view.findViewById(R.id.tv_content_item);
    }

    @Override
    public void bindData(RightListViewHolder holder, int position) {
        // The position indexes the list given to the constructor.
        holder.tvTypeItem.setText(list.get(position).getContent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_text_item_layout;
    }

    @Override
    public void selectedChanged(RightListViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.tvTypeItem.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            // Unselected text takes its colour from the theme attribute text_normal, so it follows
            // the current theme. Selected text uses a fixed blue.
            holder.tvTypeItem.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        }
    }

}

/*
 * Concrete left adapter: each row shows its entry's title in a single text view, colored blue when
 * selected and with the theme's normal text color otherwise.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.List;

/**
 * 左侧Adapter
 */
public class LeftMenuListAdapter extends LeftMenuBaseListAdapter<LeftListViewHolder, TaskListEntity.LeftMenuEntity> {

    public LeftMenuListAdapter(Context context, List<TaskListEntity.LeftMenuEntity> list) {
        super(context, list);
    }

    @Override
    public LeftListViewHolder getViewHolder() {
        return new LeftListViewHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_text_item_layout;
    }



    @Override
    public void bindView(LeftListViewHolder holder, View convertView) {
        // Runs once per inflated row, caching the text view in the holder.
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_content_item);
    }

    @Override
    public void bindData(LeftListViewHolder holder, int position) {
        // 左侧显示的内容
        final String content = list.get(position).getTitle();
        holder.tvType.setText(content);
    }

    @Override
    public void selectedChanged(LeftListViewHolder holder,boolean selected) {
        // Selected rows use a fixed blue color, while unselected rows resolve their color from the
        // current theme attribute.
        if (selected) {
            holder.tvType.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.tvType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal)));
        }
    }

    @Override
    public int getIndicatorResId() {
        return 0;
    }
}

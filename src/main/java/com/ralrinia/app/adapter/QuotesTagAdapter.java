/*
 * Shows at most three tags for a ticker, each with its name, a hot icon when is_hot is 1, and a
 * tap that runs the tag's action. refreshData replaces the list, keeps only the first three
 * entries, and redraws.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TickerExtraInfos;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class QuotesTagAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TickerExtraInfos.TagBean> tags = new ArrayList<>();

    public QuotesTagAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_quotes_tag_layout, parent, false);
        return new TagHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TagHolder tagHolder = (TagHolder) viewHolder;
        final TickerExtraInfos.TagBean tagBean = tags.get(i);
        tagHolder.tagContent.setText(tagBean.name);

        // Only exactly 1 shows the icon; both branches set visibility, so recycled rows are reset.
        if (tagBean.is_hot == 1) {
            tagHolder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagHolder.tagIcon.setVisibility(View.GONE);
        }

        tagHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Tags without an action ignore taps; unlike the alert rows, the action type is
                // passed on without an emptiness check.
                if (tagBean.action == null) {
                    return;
                }
                Misc.doActionByTypeId(context, tagBean.action.type, tagBean.action.param_id, null);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        } else {
            return tags.size();
        }
    }

    public class TagHolder extends RecyclerView.ViewHolder {
        ImageView tagIcon;
        TextView tagContent;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.tag_icon);
            tagContent = itemView.findViewById(R.id.tag_content);
        }
    }

    public void refreshData(List<TickerExtraInfos.TagBean> data) {
        // A null list keeps the tags already shown.
        if (data == null) {
            return;
        }

        if (tags == null) {
            tags = new ArrayList<>();
        }

        tags.clear();

        // Example: five tags keep indices 0 to 2. addAll copies the references out of the subList
        // view, so later changes to data's size do not reach tags.
        if (data.size() > 3) {
            tags.addAll(data.subList(0, 3));
        } else {
            tags.addAll(data);
        }
        notifyDataSetChanged();
    }
}

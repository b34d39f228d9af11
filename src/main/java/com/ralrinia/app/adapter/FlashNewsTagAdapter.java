/*
 * Shows a list of tag strings, each on a themed background. The adapter owns its list: updateTags
 * copies the caller's strings into it, and the caller must then notify the adapter before the rows
 * change on screen.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsTagAdapter extends RecyclerView.Adapter {

    private Context context;

    public List<String> mTags = new ArrayList<>();

    private LayoutInflater layoutInflater;

    public FlashNewsTagAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Empties the adapter's own list, then copies the given tags into it; the caller's list is
     * left as it is. Nothing notifies the view here, so the caller must trigger a redraw.
     */
    public void updateTags(List<String> tabs) {
        mTags.clear();
        mTags.addAll(tabs);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes are not resolved
        // against the RecyclerView.
        return new TabsHolder(layoutInflater.inflate(R.layout.item_flash_new_tag, null, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabsHolder relative = (TabsHolder) holder;

        String tags = mTags.get(position);
        // A null or empty tag skips both the text and the background, so a reused holder keeps
        // whatever it showed at its previous bind.
        if (!Misc.isEmptyOrNull(tags)) {
            relative.txt.setText(tags);
            // The drawable comes from the current theme's bg_flash_tag attribute, so it follows
            // the active theme.
            relative.mBg.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.bg_flash_tag)));
        }

    }

    public class TabsHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private RelativeLayout mBg;

        TabsHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.tabs_txt);
            mBg = (RelativeLayout) itemView.findViewById(R.id.tab_bg);
        }
    }


    @Override
    public int getItemCount() {
        return mTags.size();
    }
}

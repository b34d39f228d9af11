/*
 * Lists name and message pairs in a single layout, one row per inner list. updata stores the rows
 * and scans them for the longest first entry. onBindViewHolder then writes that longest name into
 * each row's other_name view, next to the row's own name and message.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

import java.util.List;

public class CoinComputeAdapter extends RecyclerView.Adapter<CoinComputeAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Each inner list holds the row's name at index 0 and its message at index 1.
     */
    private List<List<String>> abstractX;
    private String otherName = "";
    public CoinComputeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_coin_compute_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        List<String> list = abstractX.get(position);
        // Rows with fewer than two entries are not written, so their views keep whatever they last
        // showed.
        if (list.size() >= 2) {
            holder.name.setText(list.get(0));
            holder.message.setText(list.get(1));
            holder.other_name.setText(otherName);
        }
    }

    public void updata(List<List<String>> abs) {
        this.abstractX = abs;
        // keep the longest name, used to size the placeholder column
        for (int i = 0; i < abstractX.size(); i++) {
            String name = abstractX.get(i).get(0);
            if(name.length() > otherName.length())
                otherName = name;
        }
        notifyDataSetChanged();
    }

    public List<List<String>> getmListItems() {
        return abstractX;
    }

    @Override
    public int getItemCount() {
        if (abstractX == null)
            return 0;
        return abstractX.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView message;
        public TextView other_name;

        public ItemViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            message = (TextView) view.findViewById(R.id.message);
            other_name = (TextView) view.findViewById(R.id.other_name);
        }
    }

}

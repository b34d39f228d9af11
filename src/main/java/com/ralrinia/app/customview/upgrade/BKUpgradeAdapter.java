/*
 * Displays a list of strings as RecyclerView rows. Each row is inflated from
 * layout_item_upgrade_info, and its text goes into the view found by R.id.content. The owner calls
 * refresh to replace the whole list, which triggers a full rebind. onBindViewHolder and
 * getItemCount both read that same internal list.
 */
package com.ralrinia.app.customview.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

public class BKUpgradeAdapter extends RecyclerView.Adapter {

  private Context mContext;
  private List<String> mData = new ArrayList<>();

  public BKUpgradeAdapter(Context mContext) {
    this.mContext = mContext;
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_info, parent, false);
    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.mContent.setText(mData.get(position));
  }

  @Override public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  /**
   * A null argument is ignored and the current rows stay. Otherwise the caller's items are copied
   * into the adapter's own list, so later edits to the passed list change nothing until refresh is
   * called again.
   */
  public void refresh(List<String> data) {
    if (data == null) {
      return;
    }
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mData.clear();
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView mContent;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      mContent = itemView.findViewById(R.id.content);
    }
  }
}

/*
 * Renders the confirmation details of a convert flow as title/content rows, one per
 * NormalConfirmDao, with each row's position deciding how its content appears. refresh swaps in a
 * new list and rebinds everything. onBindViewHolder picks one of three content views by the row's
 * distance from the end, hides the other two, then sets the title and an optional icon. The last
 * row shows copyable text, the row before it shows dashed text that opens an explanatory dialog on
 * tap, and every earlier row shows plain text.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CopyTextView;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.convert.NormalConfirmDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ConvertDetailAdapter extends RecyclerView.Adapter<ConvertDetailAdapter.ViewHolder> {

	private Context mContext;
	/**
	 * Holds the list passed to refresh by reference; a null list is tolerated and counts as zero
	 * rows.
	 */
	List<NormalConfirmDao> confirmDaos = new ArrayList<>();

	public ConvertDetailAdapter(Context context) {
		this.mContext = context;
	}


	@NonNull
	@Override
	public ConvertDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_convert_detail_item, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull ConvertDetailAdapter.ViewHolder holder, int position) {
		final NormalConfirmDao normalConfirmDao = confirmDaos.get(position);
		if(normalConfirmDao !=null){
			// Positions are counted from the end. With five rows, row 4 gets the copyable view,
			// row 3 the dashed view, and rows 0–2 plain bold text. With two rows, row 0 is dashed
			// and row 1 copyable.
			if(position == confirmDaos.size()-1){
				holder.mContent.setVisibility(View.GONE);
				holder.mDashContent.setVisibility(View.GONE);
				holder.mOrderContent.setVisibility(View.VISIBLE);
				holder.mOrderContent.setContentText(normalConfirmDao.getContent());
			}else if(position == confirmDaos.size()-2){
				holder.mContent.setVisibility(View.GONE);
				holder.mDashContent.setVisibility(View.VISIBLE);
				holder.mOrderContent.setVisibility(View.GONE);
				holder.mDashContent.setText(normalConfirmDao.getContent());
				// A new listener is set on each bind so the dialog shows the title and tip of the
				// row now bound, not of an earlier row that used this holder.
				holder.mDashContent.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						// A single-button dialog labelled with public_sure; the second colour is
						// white in the dark theme and color_BB1 otherwise.
						BKDialogManager.showBKDialog(mContext, normalConfirmDao.getTitle(), normalConfirmDao.getContentTip(), new String[]{mContext.getResources().getString(R.string.public_sure)}, null, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white:R.color.color_BB1,false,"");
					}
				});
			}else {
				// Only the first three positions are bold. The typeface is set explicitly both
				// ways because a recycled holder keeps whatever typeface it had before.
				if(position<=2){
					holder.mContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}else {
					holder.mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				holder.mContent.setVisibility(View.VISIBLE);
				holder.mDashContent.setVisibility(View.GONE);
				holder.mOrderContent.setVisibility(View.GONE);
				holder.mContent.setText(normalConfirmDao.getContent());
			}
			holder.mTitle.setText(normalConfirmDao.getTitle());
			// The icon is shown only when Glide may use the context and the icon string is
			// non-empty; otherwise it is hidden, so a recycled row never shows the previous row's
			// icon.
			if(Misc.isValidContextForGlide(mContext)&&!Misc.isEmptyOrNull(normalConfirmDao.getIcon())){
				holder.mExchangeIc.setVisibility(View.VISIBLE);
				Glide.with(mContext)
						.load(normalConfirmDao.getIcon())
						.into(holder.mExchangeIc);
			}else{
				holder.mExchangeIc.setVisibility(View.GONE);
			}
		}
	}

	public void refresh(List<NormalConfirmDao> list) {
		this.confirmDaos = list;
		this.notifyDataSetChanged();
	}


	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	@Override
	public int getItemCount() {
		return confirmDaos == null ? 0 : confirmDaos.size();
	}


	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView mTitle;
		TextView mContent;
		DashTextView mDashContent;
		CopyTextView mOrderContent;
		LinearLayout mContentLayout;
		ImageView mExchangeIc;


		public ViewHolder(View view) {
			super(view);
			mTitle = view.findViewById(R.id.title);
			mContent = view.findViewById(R.id.content);
			mDashContent = view.findViewById(R.id.dash_content);
			mOrderContent = view.findViewById(R.id.order_content);
			mContentLayout = view.findViewById(R.id.content_layout);
			mExchangeIc = view.findViewById(R.id.exchange_ic);
		}
	}
}

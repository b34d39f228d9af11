/*
 * Shows a seven-row daily check-in screen. launch passes two intent extras: whether check-in is
 * allowed and how many days are already checked. onCreate binds the views, reads the extras and
 * then calls setupViews, which fills the list and sets whether confirm is enabled. Close finishes
 * the activity, and confirm calls checkIn.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class DailyBonusActivity extends BaseActivity {

	/**
	 * overridePendingTransition(0, 0) turns off the opening animation, but only when the caller is
	 * an Activity.
	 */
	public static void launch(Context context, boolean canCheck, int checkedNum) {
		Intent intent = new Intent(context, DailyBonusActivity.class);
		intent.putExtra("can_check", canCheck);
		intent.putExtra("checked_num", checkedNum);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
	}

	@Bind(R.id.close)
	IconTextView mClose;
	@Bind(R.id.confirm)
	Button mConfirm;
	@Bind(R.id.coins_list)
	RecyclerView mDaysList;
	@Bind(R.id.title)
	TextView mTitle;

	private DayAdapter dayAdapter;

	private boolean canCheck = false;

	private int checkedNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_out);
		Window window = getWindow();
		// A ColorDrawable of 0 is fully transparent, so the content is drawn without an opaque
		// window background.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Binding must come before setupViews, which reads mTitle, mConfirm and mDaysList.
		ButterKnife.bind(this);

		// With missing extras, canCheck is false and checkedNum is 0, so confirm starts disabled
		// and no day is checked.
		canCheck = getIntent().getBooleanExtra("can_check", false);
		checkedNum = getIntent().getIntExtra("checked_num", 0);

		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarUtils.applyStatusBarStyle(this, true);
	}

	private void setupViews() {
		mTitle.setText("每日签到");
		mConfirm.setText("签到");
		dayAdapter = new DayAdapter(this, checkedNum);
		mDaysList.setLayoutManager(new LinearLayoutManager(this));
		mDaysList.setAdapter(dayAdapter);
		// Confirm is disabled when check-in is not allowed, so onClick never reaches checkIn for
		// it.
		mConfirm.setEnabled(canCheck);
	}

	@OnClick({ R.id.close, R.id.confirm })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.confirm:
			checkIn();
			break;
		default:
			break;
		}
	}

	private void checkIn() {
	}

	/**
	 * Adapter for a fixed list of seven day rows. The first checkedCount rows show as checked.
	 */
	public static class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

		private int checkedCount;
		private Context context;

		public DayAdapter(Context context, int checkedCount) {
			this.checkedCount = checkedCount;
			this.context = context;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_daily_check_days, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// The position is shifted to a one-based day number; position 0 becomes day 1 in the
			// item_days format.
			holder.dayText.setText(String.format(context.getString(R.string.item_days), position + 1));
			// With checkedCount 3, positions 0 to 2 are checked and 3 to 6 are not. A value of 7
			// or more checks every row.
			holder.dayButton.setChecked(position < checkedCount);
		}

		@Override
		public int getItemCount() {
			// The row count is always seven, whatever checkedCount is.
			return 7;
		}

		static class ViewHolder extends RecyclerView.ViewHolder {

			@Bind(R.id.day_text)
			TextView dayText;
			@Bind(R.id.day_Button)
			AppCompatRadioButton dayButton;

			ViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);
			}
		}
	}

}

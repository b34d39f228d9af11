/*
 * Shows a daily check-in panel over a transparent window with a fixed list of seven days. The
 * first checkedNum days are marked as done. Both values come from the intent set in startActivity:
 * the marked-day count goes to DayAdapter, and the can-check flag enables or disables the confirm
 * button. The close button finishes the screen, and confirm calls doDailyCheck through the shared
 * onClick.
 */
package com.ralrinia.app.main.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DailyBonusActivity extends BaseActivity {

    private IconTextView mClose;
    private RecyclerView mDaysList;
    private Button mConfirm;
    private TextView mTitle;

    private boolean mCanCheck = false;
    private int mCheckedNum = 0;
    private DayAdapter mAdapter;

    /**
     * The zero transition is only applied when the context is an Activity, since other contexts
     * have no pending transition to override.
     */
    public static void startActivity(Context context, boolean canCheck, int checkedDays) {
        Intent intent = new Intent(context, DailyBonusActivity.class);
        intent.putExtra("can_check", canCheck);
        intent.putExtra("checked_num", checkedDays);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);
        // The transparent background lets the screen underneath show around the panel.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mClose = findViewById(R.id.close);
        mDaysList = findViewById(R.id.coins_list);
        mConfirm = findViewById(R.id.confirm);
        mTitle = findViewById(R.id.title);
        findViewById(R.id.close).setOnClickListener(this::onClick);
        findViewById(R.id.confirm).setOnClickListener(this::onClick);

        // Without extras, the confirm button is disabled and no day is marked.
        mCanCheck = getIntent().getBooleanExtra("can_check", false);
        mCheckedNum = getIntent().getIntExtra("checked_num", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    private void initView() {
        mTitle.setText("每日签到");
        mConfirm.setText("签到");
        mAdapter = new DayAdapter(this, mCheckedNum);
        mDaysList.setLayoutManager(new LinearLayoutManager(this));
        mDaysList.setAdapter(mAdapter);
        mConfirm.setEnabled(mCanCheck);
    }

    /**
     * Receives both button clicks; the analytics tracking runs after the action for either id.
     */
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.confirm) {
            doDailyCheck();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void doDailyCheck() {
    }

    /**
     * Binds a fixed set of day rows, marking a row when its zero-based position is below
     * checkedNum.
     */
    public static class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

        private int checkedNum;
        private Context context;

        public DayAdapter(Context context, int checkedNum) {
            this.checkedNum = checkedNum;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_check_days, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions are zero-based, so position 0 is shown as day 1 through the item_days
            // format string.
            holder.dayText.setText(String.format(context.getString(R.string.item_days), (position + 1)));
            // With checkedNum 3, positions 0 to 2 are checked and 3 to 6 are not; 7 or more checks
            // every row, and 0 or less checks none.
            holder.dayButton.setChecked(position < checkedNum);
        }

        @Override
        public int getItemCount() {
            // The row count is always seven, whatever checkedNum is.
            return 7;
        }

        /**
         * Holds the day label and its radio button, looked up once per inflated row.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            private TextView dayText;
            private AppCompatRadioButton dayButton;

            ViewHolder(View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.day_text);
                dayButton = itemView.findViewById(R.id.day_Button);
            }
        }
    }
}

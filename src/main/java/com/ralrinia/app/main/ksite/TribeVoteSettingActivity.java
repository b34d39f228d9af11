/*
 * Builds a vote from a title, a list of options and a finish time, then creates it through
 * CreateVotingTask. The two static launchers decide the mode through the RESULT_TYPE extra: in
 * result mode the created vote is returned to the caller with setResult, otherwise it is passed on
 * to PublishEssayActivity. onCreate reads the extras, and initView fills the title and time from a
 * passed-in PostDao or from defaults. Title edits, option changes and time picks each rerun
 * updateBtn, which gates the submit button. The votingDao field is the shared state that
 * setTimeText, prepareOptions and saveData all write into.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.VotingSettingAdapter;
import com.ralrinia.app.customview.DateTimePicker;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateVotingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TribeVoteSettingActivity extends BaseActivity {

    /**
     * Extra keys shared by the launchers, onCreate and the result Intent built in saveData.
     */
    private static final String RESULT_TYPE = "resultType";
    private static final String VOTING_DAO = "voting_dao";
    private static final String POST_SHARE_PATH = "share_path";
    private static final String PARAMS_TOPIC_ID = "topic_id";
    private static final String PARAMS_TOPIC_NAME = "topic_name";

    private RecyclerView mListView;
    private LinearLayoutManager manager;
    private TextView submit;
    private VotingSettingAdapter adapter;
    private RichEditText editTitle;
    private int curTitleNum = 0;
    private List<String> options = new ArrayList<>();
    /**
     * Vote being edited; finish_time is kept in whole seconds, not milliseconds.
     */
    private CreateVotingTask.PostDao votingDao;
    private TextView rangeNum;
    private LinearLayout addOptionsBtn;
    private DateTimePicker dateTimePicker2;
    private TextView openDrawTimeStatus;
    /**
     * Set only by setTimeText with a non-null date; initView calls setTimeText on both of its
     * branches, so this is already true once the screen is built.
     */
    private boolean hasSelectTime;
    private boolean resultType = false;
    private LinearLayout openTimeLayout;
    private String sharePath;
    private String mTopicId;
    private String mTopicName;

    /**
     * Standalone launch: it passes no PostDao, so initView creates a fresh one with default time
     * and options.
     */
    public static void startActivity(Context context, String sharePath, String topicId, String topicName) {
        Intent intent = new Intent();
        intent.setClass(context, TribeVoteSettingActivity.class);
        intent.putExtra(RESULT_TYPE, false);
        intent.putExtra(POST_SHARE_PATH, sharePath);
        intent.putExtra(PARAMS_TOPIC_ID, topicId);
        intent.putExtra(PARAMS_TOPIC_NAME, topicName);
        context.startActivity(intent);
    }

    /**
     * Result launch: the dao is serialized into the extras, and the int argument is used as the
     * request code for startActivityForResult.
     */
    public static void startActivityForResult(Activity activity, int resultCode, CreateVotingTask.PostDao votingDao) {
        Intent intent = new Intent();
        intent.setClass(activity, TribeVoteSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(VOTING_DAO, votingDao);
        bundle.putBoolean(RESULT_TYPE, true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_vote_setting);
        mListView = (RecyclerView) findViewById(R.id.list_view);
        editTitle = (RichEditText) findViewById(R.id.edit_title);
        rangeNum = (TextView) findViewById(R.id.range_num);
        addOptionsBtn = (LinearLayout) findViewById(R.id.add_option);
        openDrawTimeStatus = findViewById(R.id.open_draw_time_status);
        openTimeLayout = findViewById(R.id.open_draw_time_layout);
        submit = findViewById(R.id.submit);
        Misc.initToolbar(this, R.string.ksite_title_vote_setting, true);
        Misc.setToolbarTitle(this, "");
        // Without an Intent the fields keep their defaults: resultType false and votingDao null,
        // which behaves like a standalone launch.
        if (getIntent() != null) {
            votingDao = (CreateVotingTask.PostDao) getIntent().getSerializableExtra(VOTING_DAO);
            resultType = getIntent().getBooleanExtra(RESULT_TYPE, false);
            sharePath = getIntent().getStringExtra(POST_SHARE_PATH);
            mTopicId = getIntent().getStringExtra(PARAMS_TOPIC_ID);
            mTopicName = getIntent().getStringExtra(PARAMS_TOPIC_NAME);
        }
        // Must run after the views are found, and before updateBtn, because updateBtn reads the
        // adapter that initRecycler creates.
        initView();
        findViewById(R.id.submit).setOnClickListener(this::onViewClick);
        findViewById(R.id.add_option).setOnClickListener(this::onViewClick);
        findViewById(R.id.open_draw_time_layout).setOnClickListener(this::onViewClick);
        updateBtn();
    }

    private void initView() {
        initRecycler();

        if (votingDao != null) {
            editTitle.setText(votingDao.title);
            curTitleNum = votingDao.title != null ? votingDao.title.length() : 0;
            Date date = new Date();
            // The cast applies to finish_time before the multiply, so seconds become milliseconds
            // in long arithmetic without int overflow.
            date.setTime((long) votingDao.finish_time * 1000);
            setTimeText(date);
        } else {
            // Default finish time is 24 hours from now, pushed forward to the next half hour.
            votingDao = new CreateVotingTask.PostDao();
            long curDate = System.currentTimeMillis();
            long oneDay = 24 * 60 * 60 * 1000;
            long tomorrowTime = curDate + (long) oneDay;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(tomorrowTime));
            // Round up to the next half hour
            int minute = calendar.get(Calendar.MINUTE);
            int needAdd;
            // Worked values: minute 10 adds 20 and gives :30; minute 45 adds 15 and gives :00 of
            // the next hour; minute 30 adds 30 and gives :00; minute 0 adds 30 and gives :30, so
            // the time always moves strictly forward.
            if (minute < 30) {
                needAdd = 30 - minute;
            } else {
                needAdd = 60 - minute;
            }
            calendar.add(Calendar.MINUTE, needAdd);
            calendar.set(Calendar.SECOND, 0);
            setTimeText(calendar.getTime());
            // An empty list makes prepareOptions seed two blank rows.
            votingDao.options = new ArrayList<>();
        }
        updateTitleNum();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts raw length including spaces, while updateBtn trims; the counter can
                // therefore show a nonzero value while submit stays disabled.
                if (editable != null) {
                    curTitleNum = editable.toString().length();
                } else {
                    curTitleNum = 0;
                }
                updateTitleNum();
                updateBtn();
            }
        };
        editTitle.addTextChangedListener(textWatcher);
        prepareOptions();
        updateBtn();
    }

    private void initRecycler() {
        adapter = new VotingSettingAdapter(this);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(manager);
        mListView.setAdapter(adapter);
        // AdapterDataObserver.onChanged fires only for whole-data change notifications; item-range
        // notifications do not reach this code.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshShowAddBtn();
                updateBtn();
            }
        });
        // Edits typed inside option rows only re-check the submit state; they do not affect the
        // add button.
        adapter.setOnContentChangeListener(new VotingSettingAdapter.OnContentChangeListener() {
            @Override
            public void onContentChange() {
                updateBtn();
            }
        });
    }

    /**
     * Hides the add-option row once the adapter holds 6 or more items; with no adapter the row
     * stays visible.
     */
    private void refreshShowAddBtn() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            if (count >= 6) {
                addOptionsBtn.setVisibility(View.GONE);
                return;
            }
        }
        addOptionsBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Guarantees the user starts with at least two option rows: a null or empty list gets two
     * empty strings, while an existing non-empty list is shown as is.
     */
    private void prepareOptions() {
        List<String> options = votingDao.options;
        if (options == null || options.size() == 0) {
            if (options == null) {
                votingDao.options = new ArrayList<>();
            }
            votingDao.options.add("");
            votingDao.options.add("");
        }
        adapter.updateOptions(votingDao.options);
    }

    private void updateTitleNum() {
        rangeNum.setText(String.format(getResources().getString(R.string.tip_format_voting_title), curTitleNum));
    }

    private void showDatePicker() {
        // The picker is built once and reused; only the initial selection is recomputed on each
        // open.
        if (dateTimePicker2 == null) {
            Date startDate = new Date(System.currentTimeMillis());
            DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                    .setTitle("")
                    .setCancelTextColor(getResources().getColor(R.color.blue))
                    .setOkTextColor(getResources().getColor(R.color.blue))
                    .setTitleTextColor(0xFF999999)
                    .setSelectedTextColor(getResources().getColor(R.color.color_T2))
                    .setKeepLastSelected(false)
                    .setShowYMDHMLabel(true)
                    .setShowType(DateTimePicker.ShowType.MINUTE)
                    .setLoopScroll(true);
            dateTimePicker2 = new DateTimePicker(this, new DateTimePicker.ResultHandler() {
                @Override
                public void handle(Date date) {
                    // Null or epoch-zero results are ignored, so cancelling leaves the previous
                    // time in place.
                    if (date != null && date.getTime() != 0) {
                        setTimeText(date);
                    }
                }
            }, startDate, builder);
        }
        // The current time is formatted and reparsed with the same pattern, which drops any fields
        // the pattern omits, and then one hour is added to give the preselected time.
        String nowTime = DateFormatUtils.simpleDateFormatYearAndHour.format(new Date(System.currentTimeMillis()));
        try {
            long timeL = DateFormatUtils.simpleDateFormatYearAndHour.parse(nowTime).getTime() + 60 * 60 * 1000;
            dateTimePicker2.show(new Date(timeL));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTimeText(Date date) {
        // A null date clears the label but leaves finish_time and hasSelectTime unchanged.
        if (date == null) {
            openDrawTimeStatus.setText("");
            return;
        }
        openDrawTimeStatus.setText(DateFormatUtils.diffYearSdf.format(date));
        long time = date.getTime();
        // Integer division drops the sub-second part before the narrowing cast to int seconds.
        votingDao.finish_time = (int) (time / 1000);
        hasSelectTime = true;
        updateBtn();
    }

    /**
     * Submit is enabled only when the trimmed title is non-empty, a time has been set and no
     * option is empty. Example: title "  " with two filled options stays disabled.
     */
    private void updateBtn() {
        List<String> data = adapter.getDataList();
        boolean emptyOption = false;
        // Stops at the first empty option; a single blank row is enough to disable submit.
        for (String s : data) {
            if (Misc.isEmptyOrNull(s)) {
                emptyOption = true;
                break;
            }
        }
        String title = editTitle.getText().toString().trim();
        if (!Misc.isEmptyOrNull(title) && hasSelectTime && !emptyOption) {
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
            submit.setClickable(true);
        } else {
            // The disabled look comes from a theme attribute, while the enabled look uses a fixed
            // drawable.
            submit.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
            submit.setClickable(false);
        }
    }

    private void saveData() {
        votingDao.title = editTitle.getText().toString().trim();
        votingDao.options = adapter.getDataList();
        // option_type is 2 when there are more than two options and 1 otherwise: 3 options give 2,
        // and exactly 2 give 1.
        votingDao.option_type = adapter.getDataList().size() > 2 ? 2 : 1;
        CreateVotingTask.execute(votingDao, new OnTaskFinishedListener<CreateVotingTask.VotingDao>() {
            @Override
            public void onTaskFinished(int taskId, String errMsg, CreateVotingTask.VotingDao taskResult) {
                // Drops the callback if the screen is already closing, so it never starts
                // activities or sets a result on a finishing screen.
                if (isFinishing()) {
                    return;
                }
                if (!Result.isSuccess(taskId)) {
                    Misc.showToast(TribeVoteSettingActivity.this, errMsg, Toast.LENGTH_SHORT);
                } else {
                    // On success with a null result nothing happens and the screen stays open.
                    if (taskResult != null) {
                        // The server-assigned voting_id is stored before the dao is handed on, so
                        // the receiver gets the created vote's id.
                        votingDao.id = taskResult.voting_id;
                        if (resultType) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VOTING_DAO, votingDao);
                            intent.putExtras(bundle);
                            TribeVoteSettingActivity.this.setResult(RESULT_OK, intent);
                        } else {
                            // Standalone mode forwards the created vote together with the share
                            // path and topic extras read in onCreate.
                            PublishEssayActivity.startActivity(TribeVoteSettingActivity.this, votingDao, sharePath, mTopicId, mTopicName);
                        }
                        finish();
                    }
                }
            }
        }, null);
    }

    @SensorsDataInstrumented
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            saveData();
        } else if (id == R.id.add_option) {
            adapter.insertOne();
        } else if (id == R.id.open_draw_time_layout) {
            showDatePicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Lets a user write a vote title, edit its options through a list adapter and pick a draw time,
 * then sends the vote to the server. The entry point decides what happens on success: start hands
 * the created vote to the essay publishing screen, while startForResult returns it to the caller.
 * One shared postDao carries the vote through every step: initialize fills the form from it or
 * creates it, setDrawTime writes its finish time, and submitVoting copies title and options into
 * it before sending. updateSubmitState reruns after each title, option or time change to enable or
 * disable submit.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.VotingSettingAdapter;
import com.ralrinia.app.customview.TimePickerDialog;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateVotingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TribeVoteSettingActivity extends BaseActivity {

	@Bind(R.id.list_view) RecyclerView mListView;
	private LinearLayoutManager layoutManager;
	private VotingSettingAdapter votingAdapter;

	@Bind(R.id.edit_title) RichEditText editTitle;
	@Bind(R.id.range_num) TextView rangeNum;
	@Bind(R.id.add_option) LinearLayout addOptionsBtn;
	@Bind(R.id.open_draw_time_status) TextView openDrawTimeStatus;
	@Bind(R.id.open_draw_time_layout) LinearLayout openTimeLayout;
	@Bind(R.id.submit) TextView submit;

	private TimePickerDialog dateTimePicker;
	private SimpleDateFormat hourFormat;
	private SimpleDateFormat chineseShortDateFormat, chineseFullDateFormat;
	private SimpleDateFormat englishShortDateFormat, englishFullDateFormat;

	/**
	 * Counts characters in the untrimmed title for the counter; the submit check trims instead, so
	 * a spaces-only title counts here but still keeps submit disabled.
	 */
	private int titleLength = 0;
	private List<String> optionList = new ArrayList<>();
	private CreateVotingTask.PostDao postDao;
	/**
	 * Set only by setDrawTime with a non-null date, and required by the submit condition.
	 */
	private boolean hasDrawTime;
	/**
	 * True only when opened through startForResult, which switches the success path from launching
	 * the publisher to returning a result.
	 */
	private boolean forResult = false;

	/**
	 * These three are carried through from start only to be handed to the publishing screen after
	 * a successful submit.
	 */
	private String sharePath;
	private String topicId;
	private String topicName;

	/**
	 * Launches without a dao, so onCreate leaves postDao null and initialize builds a fresh one
	 * with a default draw time.
	 */
	public static void start(Context context, String sharePath, String topicId, String topicName){
		Intent intent = new Intent()
				.setClass(context, TribeVoteSettingActivity.class);
		intent.putExtra("resultType", false);
		intent.putExtra("share_path",sharePath);
		intent.putExtra("topic_id",topicId);
		intent.putExtra("topic_name",topicName);
		context.startActivity(intent);
	}

	/**
	 * Passes an existing dao to edit; its title, options and finish time prefill the form.
	 */
	public static void startForResult(Activity activity, int requestCode, CreateVotingTask.PostDao dao){
		Intent intent = new Intent()
				.setClass(activity,TribeVoteSettingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("voting_dao",dao);
		bundle.putBoolean("resultType",true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe_vote_setting);
		ButterKnife.bind(this);
		UiUtils.initToolbar(this,R.string.title_vote_setting,true);
		UiUtils.setToolbarSubtitle(this,"");
		if(getIntent() != null){
			postDao = (CreateVotingTask.PostDao) getIntent().getSerializableExtra("voting_dao");
			forResult = getIntent().getBooleanExtra("resultType",false);
			sharePath = getIntent().getStringExtra("share_path");
			topicId = getIntent().getStringExtra("topic_id");
			topicName = getIntent().getStringExtra("topic_name");
		}
		initialize();
	}

	private void initialize(){
		setupRecyclerView();
		if(postDao != null){
			editTitle.setText(postDao.title);
			titleLength = postDao.title != null ? postDao.title.length() : 0;
			Date chosedDate = new Date();
			// finish_time is stored in seconds, hence the multiply by 1000 to get milliseconds for
			// Date.
			chosedDate.setTime(postDao.finish_time * 1000L);
			setDrawTime(chosedDate);
		}else {
			postDao = new CreateVotingTask.PostDao();
			postDao.options = new ArrayList<>();
			//设置默认的开奖时间.
			long tomorrow = System.currentTimeMillis() + 1 * 24 * 60 * 60000L;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(tomorrow));
			int minute = calendar.get(Calendar.MINUTE);
			// Rounds up to the next half hour: minute 10 adds 20 to land on :30, minute 30 adds 30
			// to reach the next hour, minute 45 adds 15 to reach :00, and minute 0 moves to :30.
			calendar.add(Calendar.MINUTE,minute < 30 ? (30 - minute) : (60 - minute));
			calendar.set(Calendar.SECOND, 0);
			setDrawTime(calendar.getTime());
		}
		updateRangeText();
		// Recounts characters and refreshes both the counter and the submit state after every
		// edit.
		editTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s != null){
					titleLength = s.toString().length();
				}else{
					titleLength = 0;
				}
				updateRangeText();
				updateSubmitState();
			}
		});
		// Runs before the final submit check so the adapter already holds options when
		// updateSubmitState iterates them.
		ensureDefaultOptions();
		updateSubmitState();
	}

	private void setupRecyclerView(){
		votingAdapter = new VotingSettingAdapter(this);
		layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(votingAdapter);
		// Only the whole-list onChanged callback is overridden here; the adapter's option listener
		// below is the other path into updateSubmitState.
		votingAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				updateAddButton();
				updateSubmitState();
			}
		});
		votingAdapter.setOnOptionChangedListener(new VotingSettingAdapter.OnOptionChangedListener() {
			@Override
			public void onOptionChanged() {
				updateSubmitState();
			}
		});
	}

	private void updateAddButton(){
		// Six is the cap: at six or more options the add button is hidden, and below six it
		// reappears.
		if(votingAdapter != null && votingAdapter.getItemCount() >= 6){
			addOptionsBtn.setVisibility(View.GONE);
		}else {
			addOptionsBtn.setVisibility(View.VISIBLE);
		}
	}

	private void ensureDefaultOptions(){
		// A new or option-less vote starts with two blank options, which also keeps submit
		// disabled until both are filled.
		if(postDao.options == null || postDao.options.size() == 0){
			if(postDao.options == null){
				postDao.options = new ArrayList<>();
			}
			postDao.options.add("");
			postDao.options.add("");
		}
		votingAdapter.setOptions(postDao.options);
	}

	private void updateRangeText(){
		// The resource string receives the untrimmed character count as its format argument.
		rangeNum.setText(String.format(getResources().getString(R.string.tip_format_voting_title),titleLength));
	}

	private void showDateTimePicker(){
		// The dialog and hourFormat are built once on first use and reused on later opens.
		if(dateTimePicker == null) {
			hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
			Date now = new Date(System.currentTimeMillis());
			TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
					.setTitle("")
					.setConfirmColor(getResources().getColor(R.color.blue))
					.setCancelColor(getResources().getColor(R.color.blue))
					.setHintTextColor(0xFF999999)
					.setTextColor(getResources().getColor(R.color.color_T2))
					.setCyclic(false)
					.setCancelable(true)
					.setUnit(TimePickerDialog.TimePickerUnit.MINUTE)
					.setShowLabel(true);
			dateTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(Date date) {
					// A null or zero-time result is ignored, leaving the previous draw time in
					// place.
					if (date != null && date.getTime() != 0) {
						setDrawTime(date);
					}
				}
			}, now, builder);
		}
		// 从下一个整点开始选择
		String time = hourFormat.format(new Date(System.currentTimeMillis()));
		try {
			// Formatting to the hour and parsing back drops minutes and seconds, e.g. 14:37
			// becomes 14:00, and adding one hour offers 15:00 as the first choice.
			long startTs = hourFormat.parse(time).getTime();
			dateTimePicker.show(new Date(startTs + 1000L * 60 * 60));
		} catch (ParseException e) {
			// On a parse failure the picker is not shown.
			e.printStackTrace();
		}
	}

	private void setDrawTime(Date date){
		// A null date only clears the label; hasDrawTime and finish_time keep their earlier
		// values.
		if(date == null){
			openDrawTimeStatus.setText("");
		}else {
			//App语言如果是中文,日期格式 12月31日周一 10:30
			//App语言如果是英文,日期格式 1 Jan Mon 10:30
			chineseShortDateFormat = new SimpleDateFormat("MM月dd日E HH:mm");
			chineseFullDateFormat = new SimpleDateFormat("yyyy年MM月dd日E HH:mm");
			englishShortDateFormat = new SimpleDateFormat("d MMM E HH:mm", Locale.ENGLISH);
			englishFullDateFormat = new SimpleDateFormat("d MMM yyyy E HH:mm", Locale.ENGLISH);
			// The label uses a Chinese or English pattern depending on the app's language setting,
			// and drops the year when the date falls in the current year.
			if(LocaleUtils.getLanguage(AppPreferences.getInstance().getAppLanguage()).equals("zh")){
				if (UiUtils.isThisYear(date)) {
					openDrawTimeStatus.setText(chineseShortDateFormat.format(date));
				} else {
					openDrawTimeStatus.setText(chineseFullDateFormat.format(date));
				}
			}else {
				if (UiUtils.isThisYear(date)) {
					openDrawTimeStatus.setText(englishShortDateFormat.format(date));
				} else {
					openDrawTimeStatus.setText(englishFullDateFormat.format(date));
				}
			}
			long timestamp = date.getTime();
			// Stored in whole seconds with milliseconds truncated, so 90,500 ms becomes 90.
			postDao.finish_time = (int) (timestamp / 1000);
			hasDrawTime = true;
			updateSubmitState();
		}
	}

	private void updateSubmitState(){
		boolean hasEmptyOption = false;
		 // A single empty option is enough to block submit.
		 for(String title : votingAdapter.getOptions()){
			 if(UiUtils.isEmpty(title)){
				 hasEmptyOption = true;
				 break;
			 }
		 }
		 // Submit is enabled only when the trimmed title is non-empty, a draw time was set and
		 // every option has text; disabling swaps the background and turns off clicks.
		 if(!UiUtils.isEmpty(editTitle.getText().toString().trim()) && hasDrawTime && !hasEmptyOption){
			 submit.setBackgroundResource(R.drawable.shape_btn_clickable);
			 submit.setClickable(true);
		 }else {
			 submit.setBackgroundResource(UiUtils.getAttrResourceId(this, R.attr.shape_btn_unclick));
			 submit.setClickable(false);
		 }
	}

	private void submitVoting(){
		postDao.title = editTitle.getText().toString().trim();
		postDao.options = votingAdapter.getOptions();
		// Two or fewer options give type 1, three or more give type 2.
		postDao.option_type = (votingAdapter.getOptions().size() <= 2) ? 1 : 2;
		CreateVotingTask.execute(postDao, new OnTaskFinishedListener<CreateVotingTask.VotingDao>() {
			@Override
			public void onTaskFinished(int code, String message, CreateVotingTask.VotingDao votingDao) {
				// Results that arrive after the screen has started finishing are dropped.
				if(!isFinishing()){
					if(Result.isSuccess(code)){
						// A success with no returned vote leaves the screen open and shows
						// nothing.
						if(votingDao != null){
							//添加Activity的跳转
							postDao.id = votingDao.voting_id;
							if(forResult){
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("voting_dao",postDao);
								intent.putExtras(bundle);
								setResult(RESULT_OK,intent);
							}else {
								PublishEssayActivity.startPublishWithVoting(TribeVoteSettingActivity.this,
										postDao, sharePath, topicId, topicName);
							}
							finish();
						}
					}else {
						UiUtils.showToast(TribeVoteSettingActivity.this,message,Toast.LENGTH_SHORT);
					}
				}
			}
		},null);
	}

	@OnClick({R.id.open_draw_time_layout,R.id.add_option,R.id.submit})
	protected void onViewClick(View v){
		// Dispatches the three bound clickable views by id; any other id does nothing.
		switch (v.getId()){
			case R.id.open_draw_time_layout:{
				showDateTimePicker();
				break;
			}
			case R.id.add_option:{
				votingAdapter.addOption();
				break;
			}
			case R.id.submit:{
				submitVoting();
				break;
			}
		}
	}
}

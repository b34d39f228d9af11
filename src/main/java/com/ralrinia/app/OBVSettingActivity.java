package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorConfig;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OBVSettingActivity extends BaseActivity{

	private MenuItem menuItem;

	private IndicatorConfig indicatorConfig;

	@Bind(R.id.mid_plus)
	IconTextView midPlus;
	@Bind(R.id.mid_parameter)
	EditText midParameter;
	@Bind(R.id.mid_minus)
	IconTextView midMinus;
	@Bind(R.id.mid)
	CircleCheckBox mid;
	@Bind(R.id.circle)
	Circle circle;
	@Bind(R.id.index_name)
	TextView indexName;
	@Bind(R.id.up)
	CircleCheckBox up;
	@Bind(R.id.circle_up)
	Circle circleUp;
	@Bind(R.id.recover)
	TextView recover;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obvsetting);
		ButterKnife.bind(this);

		UiUtils.setupToolbar(this, R.string.withdraw, true);
		LayoutInflater inflater = getLayoutInflater();
		View customView = UiUtils.inflateToolbarContent(inflater, this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
		if (customView != null) {
			TextView titleView = (TextView) customView.findViewById(R.id.wallet_title);
			titleView.setTextSize(17);
			titleView.setText(getString(R.string.OBV));
			titleView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
		}
		indicatorConfig = AppSession.getInstance().getObvConfig();
		if (indicatorConfig == null || indicatorConfig.getLines().size() < 2
				|| indicatorConfig.getParams().size() < 1) {
			indicatorConfig = IndicatorDefaults.createObvConfig(this);
		}
		updateViews();
		mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
				indicatorConfig.getLines().get(0).setVisible(isChecked);
			}
		});
		up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
				indicatorConfig.getLines().get(1).setVisible(isChecked);
			}
		});

		midPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UiUtils.isEmpty(midParameter.getText().toString())) {
					midParameter.setText(indicatorConfig.getParams().get(0) + "");
				} else {
					int parameterPlus = indicatorConfig.getParams().get(0) + 1;
					if (parameterPlus > 100) {
						indicatorConfig.getParams().set(0, 100);
					} else {
						indicatorConfig.getParams().set(0, parameterPlus);
					}
					midParameter.setText(indicatorConfig.getParams().get(0) + "");
				}
				midParameter.setSelection(midParameter.getText().length());
			}
		});
		midMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int parameterMinus = indicatorConfig.getParams().get(0) - 1;
				if (parameterMinus < 2) {
					indicatorConfig.getParams().set(0, 2);
				} else {
					indicatorConfig.getParams().set(0, parameterMinus);
				}
				midParameter.setText(indicatorConfig.getParams().get(0) + "");
				midParameter.setSelection(midParameter.getText().length());
			}
		});

		midParameter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (!UiUtils.isEmpty(text)) {
					String par = "^(100|[1-9]\\d|\\d)$";
					final Pattern pat = Pattern.compile(par);
					Matcher mat = pat.matcher(text);
					if (!mat.find() && !"".equals(text) && Integer.parseInt(text) > 100) {
						midParameter.setText("100");
						midParameter.setSelection(3);
					}
					// the field is capped at 100, so the stored value must not exceed it either
					indicatorConfig.getParams().set(0, Math.min(Integer.parseInt(text), 100));
				}else {
					indicatorConfig.getParams().set(0, 2);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!UiUtils.isEmpty(s.toString())) {
					if (Integer.parseInt(s.toString()) < 1) {
						midParameter.setText("");
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.ticker_list_search, menu);
		menuItem = menu.findItem(R.id.search);
		menuItem.setTitle(getResources().getString(R.string.image_save));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.search:
				if (indicatorConfig.getParams().get(0) < 2) {
					indicatorConfig.getParams().set(0, 2);
				}
				AppSession.getInstance().setObvConfig(indicatorConfig);
				AppSession.getInstance().setIndicatorChanged(true);
				finish();
				break;
		}
		return true;
	}

	@Override
	protected boolean supportNight() {
		return false;
	}

	@Override
	protected int getDefaultTheme() {
		return R.style.AppThemeDark;
	}

	@OnClick(R.id.recover)
	public void recover(){
		indicatorConfig = IndicatorDefaults.createObvConfig(this);
		updateViews();
        AppSession.getInstance().setObvConfig(indicatorConfig);
        AppSession.getInstance().setIndicatorChanged(true);
	}

	public void updateViews(){
		midParameter.setText(indicatorConfig.getParams().get(0)+"");

		if (indicatorConfig.getLines().get(0).isVisible()){
			mid.setChecked(true);
		}else {
			mid.setChecked(false);
		}

		if (indicatorConfig.getLines().get(1).isVisible()){
			up.setChecked(true);
		}else {
			up.setChecked(false);
		}
	}
}

package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.Kchart.indicator.IndicatorParams;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MACDSettingActivity extends BaseActivity {
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.parameter_plus)
    IconTextView parameterPlus;
    @Bind(R.id.parameter)
    EditText parameter;
    @Bind(R.id.parameterminus)
    IconTextView parameterminus;
    @Bind(R.id.M2_plus)
    IconTextView M2Plus;
    @Bind(R.id.parameter_M2)
    EditText parameterM2;
    @Bind(R.id.M2_minus)
    IconTextView M2Minus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.recover)
    TextView recover;
    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.circle)
    Circle circle;

    private IndicatorParams settings;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macdsetting);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View customViewToolbar = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (customViewToolbar != null) {
            TextView wallet_title = (TextView) customViewToolbar.findViewById(R.id.wallet_title);
            wallet_title.setTextSize(13f);
            wallet_title.setText(getString(R.string.MACD));
            wallet_title.setPadding(0, 0, Utils.dp2px(this, 35), 0);
        }
        settings = AppSession.getInstance().getMacdParams();
        // Handlers index periods up to 2 and lines up to 1. Anything with fewer than three of
        // either is therefore replaced by the defaults, rather than failing later with an index
        // error.
        if (settings == null || settings.getLines().size() < 3 || settings.getPeriods().size() < 3) {
            settings = IndicatorDefaults.macd(this);
        }
        // This runs before any listener is attached, so these first setText and setChecked calls
        // do not reach the watchers or checkbox handlers.
        refreshViews();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                // This only changes the in-memory settings. The save item is what hands them to
                // AppSession.
                settings.getLines().get(0).setVisible(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                settings.getLines().get(1).setVisible(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means the watcher has already set period 0 to 2. So the first tap
                // shows that stored value instead of incrementing; for example, clearing the field
                // and tapping plus shows 2.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(settings.getPeriods().get(0) + "");
                } else {
                    int j = settings.getPeriods().get(0);
                    j += 1;
                    // Increments cap at 200. From 200, j becomes 201 and is replaced by 200, so
                    // the field shows 200 again.
                    if (j > 200) {
                        settings.getPeriods().set(0, 200);
                    } else {
                        settings.getPeriods().set(0, j);
                    }
                    // setText also fires the TextWatcher, which parses the same number and stores
                    // it again, so the field and settings stay equal.
                    midParameter.setText(settings.getPeriods().get(0) + "");
                }

                // This moves the cursor after the last digit so that further typing appends.
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int j = settings.getPeriods().get(0);
                j = j - 1;
                // Decrements stop at 2. From 2, j becomes 1 and is replaced by 2, so the field
                // shows 2 again.
                if (j < 2) {
                    settings.getPeriods().set(0, 2);
                } else {
                    settings.getPeriods().set(0, j);
                }
                midParameter.setText(settings.getPeriods().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        // Period 1 and the parameter field follow the same increment and decrement rules as period
        // 0.
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText(settings.getPeriods().get(1) + "");
                } else {
                    int j = settings.getPeriods().get(1);
                    j += 1;
                    if (j > 200) {
                        settings.getPeriods().set(1, 200);
                    } else {
                        settings.getPeriods().set(1, j);
                    }
                    parameter.setText(settings.getPeriods().get(1) + "");
                }
                parameter.setSelection(parameter.getText().length());
            }
        });
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int j = settings.getPeriods().get(1);
                j = j - 1;
                if (j < 2) {
                    settings.getPeriods().set(1, 2);
                } else {
                    settings.getPeriods().set(1, j);
                }
                parameter.setText(settings.getPeriods().get(1) + "");
                parameter.setSelection(parameter.getText().length());
            }
        });
        // Period 2 follows the same 2 to 200 tap rules through parameterM2.
        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(parameterM2.getText().toString())) {
                    parameterM2.setText(settings.getPeriods().get(2) + "");
                } else {
                    int j = settings.getPeriods().get(2);
                    j += 1;
                    if (j > 200) {
                        settings.getPeriods().set(2, 200);
                    } else {
                        settings.getPeriods().set(2, j);
                    }
                    parameterM2.setText(settings.getPeriods().get(2) + "");
                }
            }
        });
        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int j = settings.getPeriods().get(2);
                j = j - 1;
                if (j < 2) {
                    settings.getPeriods().set(2, 2);
                } else {
                    settings.getPeriods().set(2, j);
                }
                parameterM2.setText(settings.getPeriods().get(2) + "");
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, including edits made by setText elsewhere in this
                // class, and stores the typed number as period 0 right away.
                String s1 = s.toString();
                if (!UiUtils.isEmpty(s1)) {
                    // values above 200 are replaced by 200
                    Pattern patter = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    // The pattern matches only 0 to 99 and 200. Values 100 to 199 fail it but
                    // still fall through, because they do not parse above 200, and are stored.
                    // Typing 250 fails it and parses above 200, so the field is rewritten and the
                    // method returns before storing 250. The nested call for "200" then stores
                    // 200.
                    Matcher matcher = patter.matcher(s1);
                    if (!matcher.find() && !"".equals(s1) && Integer.parseInt(s1) > 200) {
                        midParameter.setText("200");
                        // Selection 3 is the end of the three-character text "200".
                        midParameter.setSelection(3);
                        return;
                    }
                    settings.getPeriods().set(0, Integer.parseInt(s1));
                } else {
                    // An emptied field stores 2, the lowest period the buttons allow, rather than
                    // keeping the last deleted number.
                    settings.getPeriods().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    // Typing 0 passes onTextChanged and stores 0. This step then clears the field,
                    // and the resulting empty text sets period 0 to 2.
                    if (Integer.parseInt(s.toString()) < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        // These are the same input rules as midParameter's watcher, writing period 1.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (!UiUtils.isEmpty(s1)) {
                    Pattern patter = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    Matcher matcher = patter.matcher(s1);
                    if (!matcher.find() && !"".equals(s1) && Integer.parseInt(s1) > 200) {
                        parameter.setText("200");
                        parameter.setSelection(3);
                        return;
                    }
                    settings.getPeriods().set(1, Integer.parseInt(s1));
                } else {
                    settings.getPeriods().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        parameter.setText("");
                    }
                }
            }
        });
        // These are the same input rules again, writing period 2.
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (!UiUtils.isEmpty(s1)) {
                    Pattern patter = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    Matcher matcher = patter.matcher(s1);
                    if (!matcher.find() && !"".equals(s1) && Integer.parseInt(s1) > 200) {
                        parameterM2.setText("200");
                        parameterM2.setSelection(3);
                        return;
                    }
                    settings.getPeriods().set(2, Integer.parseInt(s1));
                } else {
                    settings.getPeriods().set(2, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        parameterM2.setText("");
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the ticker_list_search menu and relabels its search item with the image_save
        // string. onOptionsItemSelected treats that item as save.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // The watchers accept a typed 1 and store it, so each period is raised to at least
                // 2 here; a typed 1 is saved as 2.
                if (settings.getPeriods().get(0) < 2) {
                    settings.getPeriods().set(0, 2);
                }
                if (settings.getPeriods().get(1) < 2) {
                    settings.getPeriods().set(1, 2);
                }
                if (settings.getPeriods().get(2) < 2) {
                    settings.getPeriods().set(2, 2);
                }
                AppSession.getInstance().setMacdParams(settings);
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
    public void recover() {
        settings = IndicatorDefaults.macd(this);
        refreshViews();
        AppSession.getInstance().setIndicatorChanged(true);
    }

    public void refreshViews() {
        midParameter.setText(settings.getPeriods().get(0) + "");
        parameter.setText(settings.getPeriods().get(1) + "");
        parameterM2.setText(settings.getPeriods().get(2) + "");

        if (settings.getLines().get(0).isVisible()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (settings.getLines().get(1).isVisible()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }
}

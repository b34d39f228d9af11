/*
 * Lets the user edit the two parameters of the SKDJ indicator, held in a KDJ object, and toggle
 * the visibility of its first two lines, then persist them through Config. The plus and minus
 * buttons keep the first parameter between 2 and 90 and the second between 2 and 30. Typed text is
 * capped at the maximum by a TextWatcher that writes the parsed value back into the same parameter
 * list, and a typed 1 is only raised to 2 when saving. Saving clamps the values, stores the
 * object, raises the index-setting-changed flag and closes, while restoring defaults stores the
 * default object right away.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SKDJSettingActivity extends BaseActivity {

    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView parameterPlus;
    private EditText parameter;
    private IconTextView parameterminus;
    private CircleCheckBox mid;
    private TextView indexName;
    private Circle circle;
    private CircleCheckBox up;
    private Circle circleUp;
    private TextView recover;
    private KDJ kdj;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skdjsetting);
        Misc.initToolbar(this, R.string.market_kline_SKDJ, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);//平均线加号
        midParameter = (EditText) findViewById(R.id.mid_parameter);//平均线参数
        midMinus = (IconTextView) findViewById(R.id.mid_minus);//平均线减号
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);//参数加号
        parameter = (EditText) findViewById(R.id.parameter);//参数
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);//参数减号
        mid = (CircleCheckBox) findViewById(R.id.mid);//是否显示
        circle = (Circle) findViewById(R.id.circle);
        indexName = (TextView) findViewById(R.id.index_name);
        up = (CircleCheckBox) findViewById(R.id.up);
        circleUp = (Circle) findViewById(R.id.circle_up);
        recover = (TextView) findViewById(R.id.recover);//恢复默认
        kdj = Config.getInstance().getSKDJ();
        // Both the parameter list and the line list are indexed at 0 and 1 without checks below,
        // so a stored object short in either one is replaced by the default.
        if (null == kdj || kdj.getLines().size() < 2 || kdj.getParameters().size() < 2) {
            kdj = IndexUtils.getDefaultSKDJ(SKDJSettingActivity.this);
        }

        // Fills the fields before any watcher is attached, so this first write does not run the
        // parsing logic.
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean ischecked) {
                kdj.getLines().get(0).setShow(ischecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean ischecked) {
                kdj.getLines().get(1).setShow(ischecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the field has already stored 2 through the watcher, so plus shows 2
                // rather than 3.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                } else {
                    //判断是否超过最大值
                    int parameter = kdj.getParameters().get(0) + 1;
                    // Upper bound for the first parameter: a stored 90 plus one gives 91, which is
                    // written back as 90.
                    if (parameter > 90) {
                        kdj.getParameters().set(0, 90);
                    } else {
                        kdj.getParameters().set(0, parameter);
                    }
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                }
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //判断是否小于最小值
                int parameter = kdj.getParameters().get(0) - 1;
                if (parameter < 2) {
                    kdj.getParameters().set(0, 2);
                } else {
                    kdj.getParameters().set(0, parameter);
                }
                midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(parameter.getText().toString())) {
                    parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                } else {
                    //判断是否超过最大值
                    int parameterSKDJ = kdj.getParameters().get(1) + 1;
                    // The second parameter has its own upper bound of 30: a stored 30 becomes 31,
                    // which is written back as 30.
                    if (parameterSKDJ > 30) {
                        kdj.getParameters().set(1, 30);
                    } else {
                        kdj.getParameters().set(1, parameterSKDJ);
                    }
                    parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //判断是否小于最小值
                int parameterSKDJ = kdj.getParameters().get(1) - 1;
                // Same floor of 2 for the second parameter.
                if (parameterSKDJ < 2) {
                    kdj.getParameters().set(1, 2);
                } else {
                    kdj.getParameters().set(1, parameterSKDJ);
                }
                parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!Misc.isEmptyOrNull(str)) {
                    // Accepts exactly 0 through 90. A 1 passes and is stored as 1, below the
                    // button floor of 2, until saving clamps it.
                    Pattern patternmid = Pattern.compile("^(90|[1-8]\\d|\\d)$");
                    Matcher matcher = patternmid.matcher(str);
                    if (!matcher.find() && !"".equals(str)) {
                        // Any digit string above 90, however long, is replaced by 90 before
                        // parsing, which avoids int overflow. The nested setText re-enters this
                        // watcher with "90", and setSelection(2) moves the cursor to its end.
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(90)) > 0){
                            midParameter.setText("90");
                            midParameter.setSelection(2);
                        }
                    }
                    // Parses the field's current text, which is 90 if it was just capped. A
                    // non-matching value such as 07 that is not above 90 parses to 7.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An empty field stores 2, the lowest value the buttons allow.
                    kdj.getParameters().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    // Zero is cleared, and the empty text that follows stores 2 through
                    // onTextChanged.
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!Misc.isEmptyOrNull(str)) {
                    // Range check for the second field, 0 through 30. For example, typing 150
                    // fails the match and exceeds 30, so the field becomes 30 and index 1 stores
                    // 30.
                    Pattern patternmid = Pattern.compile("^(30|[12]\\d|\\d)$");
                    Matcher matcher = patternmid.matcher(str);
                    if (!matcher.find() && !"".equals(str)) {
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(30)) > 0){
                            parameter.setText("30");
                            parameter.setSelection(2);
                        }
                    }
                    kdj.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
                } else {
                    // An empty second field stores the same minimum of 2.
                    kdj.getParameters().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    // A zero in the second field is cleared the same way.
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameter.setText("");
                    }
                }
            }
        });

        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        // The single item of the reused search menu is relabelled Save.
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                // Typed values of 0 or 1 can reach the list through the watchers, so both
                // parameters are raised to at least 2 before being stored.
                if (kdj.getParameters().get(0) < 2) {
                    kdj.getParameters().set(0, 2);
                }
                if (kdj.getParameters().get(1) < 2) {
                    kdj.getParameters().set(1, 2);
                }
                // The object is persisted only here and in recover; backing out without saving
                // keeps the earlier stored settings.
                Config.getInstance().saveSKDJ(kdj);
                Config.getInstance().saveIndexSettingChange(true);
                finish();
                break;
            default:
                break;
        }
        // Every selected item is tracked, and true is returned whatever the super call returned.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Unlike a plain refill, this writes the defaults to Config at once and sets the change flag,
     * so a restore takes effect even if the user then leaves without saving.
     */
    public void recover() {
        kdj = IndexUtils.getDefaultSKDJ(SKDJSettingActivity.this);
        setParameter();
        Config.getInstance().saveSKDJ(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    public void setParameter() {
        midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
        parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
        if (kdj.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (kdj.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }

}

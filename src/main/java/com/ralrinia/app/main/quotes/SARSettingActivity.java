/*
 * Lets the user edit the two integer parameters of the SAR chart indicator and whether it is
 * shown, then persist them through Config. Each field has plus and minus buttons that step the
 * stored value within 1 to 100 and rewrite the field. A TextWatcher parses typed text back into
 * the same list, so the SAR object and the two fields stay in step in both directions. The Done
 * menu item saves the SAR object and raises the index-setting-changed flag before closing. The
 * restore-defaults link swaps in a default SAR and refills the views.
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
import com.ralrinia.app.Kchart.bean.SAR;
import com.ralrinia.app.R;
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

public class SARSettingActivity extends BaseActivity {

    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView parameterPlus;
    private EditText parameter;
    private IconTextView parameterminus;
    private CircleCheckBox mid;
    private TextView recover;
    /**
     * Working copy that every control edits in place; index 0 of its parameter list belongs to
     * midParameter and index 1 to parameter.
     */
    private SAR sar;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sarsetting);
        Misc.initToolbar(this, R.string.market_kline_sar_index, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);//平均线加号
        midParameter = (EditText) findViewById(R.id.mid_parameter);//平均线参数
        midMinus = (IconTextView) findViewById(R.id.mid_minus);//平均线减号
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);//参数加号
        parameter = (EditText) findViewById(R.id.parameter);//参数
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);//参数减号
        mid = (CircleCheckBox) findViewById(R.id.mid);//是否显示
        recover = (TextView) findViewById(R.id.recover);//恢复默认
        sar = Config.getInstance().getSAR();
        // Every handler below reads indexes 0 and 1 without checks, so a missing or short stored
        // SAR is replaced by the default one.
        if (null == sar || sar.getParameters().size() < 2) {
            sar = IndexUtils.getDefaultSAR(SARSettingActivity.this);
        }

        // Runs before the text watchers are attached, so filling the fields here does not push the
        // values back through the watchers.
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean ischecked) {
                sar.setShow(ischecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An emptied field has already set index 0 to 1 through the watcher, so plus just
                // shows that value instead of incrementing. For example, clear the field and press
                // plus, and it shows 1.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(sar.getParameters().get(0)));
                } else {
                    //判断是否超过最大值
                    int parameter = sar.getParameters().get(0) + 1;
                    // Caps at 100: a stored 100 plus one gives 101, which is written back as 100.
                    if (parameter > 100) {
                        sar.getParameters().set(0, 100);
                    } else {
                        sar.getParameters().set(0, parameter);
                    }
                    midParameter.setText("" + String.valueOf(sar.getParameters().get(0)));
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
                int parameter = sar.getParameters().get(0) - 1;
                if (parameter < 1) {
                    sar.getParameters().set(0, 1);
                } else {
                    sar.getParameters().set(0, parameter);
                }
                midParameter.setText("" + String.valueOf(sar.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(parameter.getText().toString())) {
                    parameter.setText("" + String.valueOf(sar.getParameters().get(1)));
                } else {
                    //判断是否超过最大值
                    int parameterSAR = sar.getParameters().get(1) + 1;
                    if (parameterSAR > 100) {
                        sar.getParameters().set(1, 100);
                    } else {
                        sar.getParameters().set(1, parameterSAR);
                    }
                    parameter.setText("" + String.valueOf(sar.getParameters().get(1)));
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
                int parameterSAR = sar.getParameters().get(1) - 1;
                if (parameterSAR < 1) {
                    sar.getParameters().set(1, 1);
                } else {
                    sar.getParameters().set(1, parameterSAR);
                }
                parameter.setText("" + String.valueOf(sar.getParameters().get(1)));
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Keeps index 0 in step with whatever the field holds after each edit, including text set
        // by the buttons and by setParameter.
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!Misc.isEmptyOrNull(str)) {
                    // Accepts exactly 0 through 100 with no leading zeros. Text such as 05 fails
                    // the match but is not above 100, so it still parses to 5 below.
                    Pattern patternmid = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = patternmid.matcher(str);
                    if (!matcher.find() && !"".equals(str)) {
                        // BigInteger compares digit strings of any length, so a long entry like
                        // 99999999999 is replaced by 100 before Integer.parseInt could overflow.
                        // The setText call re-enters this watcher with "100", and setSelection(3)
                        // puts the cursor after it.
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(100)) > 0){
                            midParameter.setText("100");
                            midParameter.setSelection(3);
                        }
                    }
                    // Reads the field again instead of str, so a value just replaced by 100 is the
                    // one stored.
                    sar.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An empty field stores the minimum of 1.
                    sar.getParameters().set(0, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    // A zero entry is wiped. The resulting empty text runs onTextChanged again,
                    // which stores 1.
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
                    Pattern patternmid = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = patternmid.matcher(str);
                    if (!matcher.find() && !"".equals(str)) {
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(100)) > 0){
                            parameter.setText("100");
                            parameter.setSelection(3);
                        }
                    }
                    sar.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
                } else {
                    sar.getParameters().set(1, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameter.setText("");
                    }
                }
            }
        });

        // Restores defaults for both parameters and the show flag in one step.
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
        // Reuses the search menu layout; its single item is relabelled Done and acts as the save
        // button.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_done));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                // Only this branch persists the edited SAR. Leaving any other way keeps the stored
                // settings unchanged.
                Config.getInstance().saveSAR(sar);
                Config.getInstance().saveIndexSettingChange(true);
                finish();
                break;
            default:
                break;
        }
        // Tracks the tap for every menu item, and true is returned whatever the super call
        // decided.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Replaces the working copy with a fresh default and sets the change flag, but the default is
     * written to Config only if Done is tapped afterwards.
     */
    public void recover() {
        sar = IndexUtils.getDefaultSAR(SARSettingActivity.this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Writes both parameters into the fields and mirrors the show flag on the checkbox. After
     * onCreate, the setText calls also run the text watchers, which store the same values again.
     */
    public void setParameter() {
        midParameter.setText("" + String.valueOf(sar.getParameters().get(0)));
        parameter.setText("" + String.valueOf(sar.getParameters().get(1)));
        if (sar.isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
    }

}

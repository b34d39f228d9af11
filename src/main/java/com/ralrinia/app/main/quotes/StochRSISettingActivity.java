/*
 * Lets the user edit the four periods and two line-visibility flags of the StochRSI indicator,
 * then save them. A StochRSI loaded from Config is the single working object, with defaults used
 * when it is missing or too short. onCreate copies it into the form through setParameter, then
 * attaches text watchers, plus/minus buttons and checkboxes that all write straight back into it.
 * Period slots 0 to 3 feed the RSI, Stoch, K and D fields, and line slots 0 and 1 feed the two
 * checkboxes. Nothing reaches Config until the save menu item runs, and recover swaps in defaults
 * in memory.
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
import com.ralrinia.app.Kchart.bean.StochRSI;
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

public class StochRSISettingActivity extends BaseActivity {

    /**
     * Working copy that every listener edits. Listeners read this field when they fire, so after
     * recover they act on the fresh default object rather than the one loaded in onCreate.
     */
    private StochRSI stochRsi;

    /**
     * The inflated search item, renamed to act as the save action.
     */
    private MenuItem mSearchMenuItem;

    private TextView indexNameRsi;
    private IconTextView plusRsi;
    private EditText parameterRsi;
    private IconTextView minusRsi;

    private TextView indexNameStoch;
    private IconTextView plusStoch;
    private EditText parameterStoch;
    private IconTextView minusStoch;

    private TextView indexNameK;
    private IconTextView plusK;
    private EditText parameterK;
    private IconTextView minusK;

    private TextView indexNameD;

    private IconTextView plusD;
    private EditText parameterD;
    private IconTextView minusD;


    private CircleCheckBox selectStochRsi;
    private Circle circleStochRis;
    private TextView indexNameStochRsi;

    private CircleCheckBox selectMaStochRsi;
    private Circle circleMaStochRis;
    private TextView indexNameMaStochRsi;

    private TextView recover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stochrsisetting);
        Misc.initToolbar(this, R.string.kline_stoch_rsi, true);
        Misc.setToolbarTitle(this, "");
        indexNameRsi = (TextView) findViewById(R.id.index_name_rsi);
        plusRsi = (IconTextView) findViewById(R.id.plus_rsi);
        parameterRsi = (EditText) findViewById(R.id.parameter_rsi);
        minusRsi = (IconTextView) findViewById(R.id.minus_rsi);

        indexNameStoch = (TextView) findViewById(R.id.index_name_stoch);
        plusStoch = (IconTextView) findViewById(R.id.plus_stoch);
        parameterStoch = (EditText) findViewById(R.id.parameter_stoch);
        minusStoch = (IconTextView) findViewById(R.id.minus_stoch);

        indexNameK = (TextView) findViewById(R.id.index_name_k);
        plusK = (IconTextView) findViewById(R.id.plus_k);
        parameterK = (EditText) findViewById(R.id.parameter_k);
        minusK = (IconTextView) findViewById(R.id.minus_k);

        indexNameD = (TextView) findViewById(R.id.index_name_d);
        plusD = (IconTextView) findViewById(R.id.plus_d);
        parameterD = (EditText) findViewById(R.id.parameter_d);
        minusD = (IconTextView) findViewById(R.id.minus_d);


        selectStochRsi = (CircleCheckBox) findViewById(R.id.select_stoch_rsi);
        circleStochRis = (Circle) findViewById(R.id.circle_stoch_rsi);
        indexNameStochRsi = (TextView) findViewById(R.id.index_name_stoch_rsi);


        selectMaStochRsi = (CircleCheckBox) findViewById(R.id.select_ma_stoch_rsi);
        circleMaStochRis = (Circle) findViewById(R.id.circle_ma_stoch_rsi);
        indexNameMaStochRsi = (TextView) findViewById(R.id.index_name_ma_stoch_rsi);

        recover = (TextView)findViewById(R.id.recover);

        stochRsi = Config.getInstance().getStochRSI();
        if (stochRsi == null||stochRsi.getLines().size()<2||stochRsi.getPeriods().size()<4) {
            stochRsi = IndexUtils.getDefaultStochRSI(this);
        }

        // Filling the fields before the watchers are attached keeps this first setText from
        // running them. Calls from recover do run them, and the watchers store the same values
        // back.
        setParameter();

        // Arguments are field, period slot, max and min. RSI and Stoch accept up to 100, and K and
        // D accept up to 50.
        parameterRsi.addTextChangedListener(inputWatch(parameterRsi, 0, 100, 0));
        parameterStoch.addTextChangedListener(inputWatch(parameterStoch, 1, 100, 0));
        parameterK.addTextChangedListener(inputWatch(parameterK, 2, 50, 0));
        parameterD.addTextChangedListener(inputWatch(parameterD, 3, 50, 0));

        setPlusListener(plusRsi, 0, 100, parameterRsi);
        setMinusListener(minusRsi, 0, 0, parameterRsi);

        setPlusListener(plusStoch, 1, 100, parameterStoch);
        setMinusListener(minusStoch, 1, 0, parameterStoch);

        setPlusListener(plusK, 2, 50, parameterK);
        setMinusListener(minusK, 2, 0, parameterK);

        setPlusListener(plusD, 3, 50, parameterD);
        setMinusListener(minusD, 3, 0, parameterD);

        selectStochRsi.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                stochRsi.getLines().get(0).setShow(isChecked);
            }
        });

        selectMaStochRsi.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                stochRsi.getLines().get(1).setShow(isChecked);
            }
        });

        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }

    /**
     * Keeps the field within min..max and mirrors it into period slot num on every edit. An empty
     * field stores min.
     */
    public TextWatcher inputWatch(final EditText view, final int num, final int max, final int min) {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sNumber = s.toString();
                if (!Misc.isEmptyOrNull(sNumber)) {
                    // The BigInteger comparison runs first so that a long digit string that would
                    // overflow int is caught; parseInt runs only once the text is at most max.
                    // Example with max 100: typing 150 sets the text to 100, the nested watcher
                    // call stores 100, and the outer call then stores 100 again.
                    if (new BigInteger(sNumber).compareTo(BigInteger.valueOf(max)) > 0) {
                        view.setText(max + "");
                        view.setSelection(String.valueOf(max).length());
                    } else if (Integer.parseInt(sNumber) < min) {
                        view.setText(min + "");
                        view.setSelection(String.valueOf(min).length());
                    }
                    stochRsi.getPeriods().get(num).setVale(Integer.parseInt(view.getText().toString()));
                }else{
                    stochRsi.getPeriods().get(num).setVale(min);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value of zero or less is cleared from the field, and the nested onTextChanged
                // then stores min. Example: typing 0 stores 0, then the field empties while the
                // stored value stays 0.
                if (!Misc.isEmptyOrNull(s.toString())&&new BigInteger(s.toString()).signum() < 1) {
                    view.setText("");
                }

            }
        };
        return watcher;
    }

    /**
     * Plus button. An empty field is refilled with a stored value above 0 rather than incremented.
     * Otherwise the stored value rises by one, capped at max, and is written back to the field,
     * which also passes through the watcher.
     */
    public void setPlusListener(View v, final int num, final int max, final EditText view) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Example: an empty field with stored 14 shows 14. An empty field with stored 0
                // falls through to the increment and becomes 1.
                if (Misc.isEmptyOrNull(view.getText().toString()) && stochRsi.getPeriods().get(num).getVale() > 0) {
                    view.setText(stochRsi.getPeriods().get(num).getVale() + "");
                } else {
                    int plusNum = stochRsi.getPeriods().get(num).getVale() + 1;
                    // Example with max 50: stored 50 gives plusNum 51, which is clamped back to
                    // 50.
                    if (plusNum > max) {
                        stochRsi.getPeriods().get(num).setVale(max);
                    } else {
                        stochRsi.getPeriods().get(num).setVale(plusNum);
                    }
                    view.setText(stochRsi.getPeriods().get(num).getVale() + "");
                }
                view.setSelection(view.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }


    /**
     * Minus button: lowers the stored value by one, clamped at min, and writes it to the field.
     * Example with min 0: stored 1 becomes 0 and the field is set to 0. The watcher's
     * afterTextChanged then blanks it, so reaching zero leaves an empty field.
     */
    public void setMinusListener(View v, final int num, final int min, final EditText view) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                int minusNum = stochRsi.getPeriods().get(num).getVale() - 1;
                if (minusNum < min) {
                    stochRsi.getPeriods().get(num).setVale(min);
                } else {
                    stochRsi.getPeriods().get(num).setVale(minusNum);
                }
                view.setText(stochRsi.getPeriods().get(num).getVale() + "");
                view.setSelection(view.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the search menu layout and renames its item to the save label.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);

        String strSave = getResources().getString(R.string.public_save);
        mSearchMenuItem.setTitle(strSave);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        // Saving persists the working object and raises the index-change flag before closing. The
        // method returns true whether or not the item matched.
        if (id == R.id.search) {
            Config.getInstance().saveStochRSI(stochRsi);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Pushes the working object into the form. Period slots map to fields in the same order the
     * watchers use, and each checkbox mirrors its line's show flag.
     */
    public void setParameter() {
        parameterRsi.setText(stochRsi.getPeriods().get(0).getVale() + "");
        parameterStoch.setText(stochRsi.getPeriods().get(1).getVale() + "");
        parameterK.setText(stochRsi.getPeriods().get(2).getVale() + "");
        parameterD.setText(stochRsi.getPeriods().get(3).getVale() + "");
        if (stochRsi.getLines().get(0).isShow()) {
            selectStochRsi.setChecked(true);
        } else {
            selectStochRsi.setChecked(false);
        }

        if (stochRsi.getLines().get(1).isShow()) {
            selectMaStochRsi.setChecked(true);
        } else {
            selectMaStochRsi.setChecked(false);
        }
    }

    /**
     * Defaults replace the working object only in memory. They reach Config through saveStochRSI
     * only if the user then taps save, though the change flag is set now.
     */
    public void recover() {
        stochRsi = IndexUtils.getDefaultStochRSI(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }
}

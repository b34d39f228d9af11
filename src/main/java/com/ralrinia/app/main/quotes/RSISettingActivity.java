/*
 * Edits the three lines of the RSI chart indicator; each line has its own period and visibility
 * flag. onCreate loads the stored settings or the defaults and fills the views with setParameter.
 * It then attaches one text watcher and one plus and one minus listener per line, built by shared
 * methods that take the line index and bounds (caps 120, 250 and 500, floor 0). All of them write
 * into the single RSI object, which is stored only when the save menu item is chosen.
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
import com.ralrinia.app.Kchart.bean.RSI;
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

public class RSISettingActivity extends BaseActivity {
    private MenuItem mSearchMenuItem;
    private Circle circle;
    private CircleCheckBox select;
    private TextView indexName;
    private IconTextView plus;
    private EditText parameter;
    private IconTextView minus;
    private TextView recover;
    private RSI rsi;
    private CircleCheckBox selectRsi1;
    private Circle circleRsi1;
    private TextView indexNameRsi1;
    private IconTextView plusRsi1;
    private EditText parameterRsi1;
    private IconTextView minusRsi1;
    private CircleCheckBox selectRsi2;
    private Circle circleRsi2;
    private TextView indexNameRsi2;
    private IconTextView plusRsi2;
    private EditText parameterRsi2;
    private IconTextView minusRsi2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsisetting);
        Misc.initToolbar(this, R.string.market_kline_RSI, true);
        Misc.setToolbarTitle(this, "");
        selectRsi1 = findViewById(R.id.select_rsi1);
        circleRsi1 = findViewById(R.id.circle_rsi1);
        indexNameRsi1 = findViewById(R.id.index_name_rsi1);
        plusRsi1 = findViewById(R.id.plus_rsi1);
        parameterRsi1 = findViewById(R.id.parameter_rsi1);
        minusRsi1 = findViewById(R.id.minus_rsi1);
        selectRsi2 = findViewById(R.id.select_rsi2);
        circleRsi2 = findViewById(R.id.circle_rsi2);
        indexNameRsi2 = findViewById(R.id.index_name_rsi2);
        plusRsi2 = findViewById(R.id.plus_rsi2);
        parameterRsi2 = findViewById(R.id.parameter_rsi2);
        minusRsi2 = findViewById(R.id.minus_rsi2);
        select = findViewById(R.id.select);
        circle = findViewById(R.id.circle);
        indexName = findViewById(R.id.index_name);
        plus = findViewById(R.id.plus);
        parameter = findViewById(R.id.parameter);
        minus = findViewById(R.id.minus);
        recover = findViewById(R.id.recover);
        rsi = Config.getInstance().getRSI();
        // Fewer than three lines would make the index 2 accesses below throw, so such settings
        // fall back to defaults.
        if(rsi == null || rsi.getLines().size() < 3){
            rsi = IndexUtils.getDefaultRSI(this);
        }
        setParameter();
        parameterRsi1.addTextChangedListener(inputWatch(parameterRsi1, 0, 120,0));
        parameterRsi2.addTextChangedListener(inputWatch(parameterRsi2, 1, 250,0));
        parameter.addTextChangedListener(inputWatch(parameter, 2, 500,0));
        setPlusListener(plusRsi1, 0, 120, parameterRsi1);
        setMinusListener(minusRsi1, 0, 0, parameterRsi1);
        setPlusListener(plusRsi2, 1, 250, parameterRsi2);
        setMinusListener(minusRsi2, 1, 0, parameterRsi2);
        setPlusListener(plus, 2, 500, parameter);
        setMinusListener(minus, 2, 0, parameter);
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(0).setShow(isChecked);
            }
        });
        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(1).setShow(isChecked);
            }
        });
        select.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(2).setShow(isChecked);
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
     * Builds the watcher for one field: position picks the line, max is the cap, and min is what
     * an empty field stores.
     */
    public TextWatcher inputWatch(final EditText parameter,int position,int max, int min) {
       return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fIndex = s.toString();
                if (Misc.isEmptyOrNull(fIndex)) {
                    rsi.getLines().get(position).setParameters(min);
                } else {
                    // The pattern accepts 0 to 99 and exactly max. With max 120, "110" fails it
                    // but is not above 120, so it is kept and stored as 110. "130" is replaced by
                    // "120", which re-enters this watcher and stores 120 before the outer call
                    // reads the field.
                    Pattern p = Pattern.compile("^(" + max + "|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(fIndex);
                    if (!m.find() && !"".equals(fIndex) && new BigInteger(fIndex).compareTo(BigInteger.valueOf(max)) > 0) {
                        parameter.setText(max+"");
                        parameter.setSelection(String.valueOf(max).length());
                    }
                    // Reads the field, not s, so a value just capped to max is the one stored.
                    rsi.getLines().get(position).setParameters(Integer.parseInt(parameter.getText().toString()));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Zero or all-zero text is cleared, and the empty text then stores min through
                // onTextChanged.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameter.setText("");
                    }
                }
            }
        };
    }
    public void setPlusListener(View plus, final int position, final int max, final EditText parameter){
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field with a positive stored value only gets that value shown again.
                // When the stored value is 0, as after clearing the field, the else branch runs
                // and 0 + 1 stores 1.
                if (Misc.isEmptyOrNull(parameter.getText().toString()) && rsi.getLines().get(position).getParameters() > 0) {
                    parameter.setText(""+rsi.getLines().get(position).getParameters());
                } else {
                    int value = rsi.getLines().get(position).getParameters() + 1;
                    if (value > max) {
                        rsi.getLines().get(position).setParameters(max);
                    } else {
                        rsi.getLines().get(position).setParameters(value);
                    }
                    parameter.setText(""+rsi.getLines().get(position).getParameters());
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public void setMinusListener(View minus, final int position, final int min, final EditText parameter ){
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Floors at min, which every caller passes as 0, so minus at 0 stays at 0.
                int value = rsi.getLines().get(position).getParameters() - 1;
                if (value < min) {
                    rsi.getLines().get(position).setParameters(min);
                } else {
                    rsi.getLines().get(position).setParameters(value);
                }
                parameter.setText(""+rsi.getLines().get(position).getParameters());
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId()==R.id.search){
            // Stores the periods as they are, with no lower clamp, so a period of 0 is saved as 0.
            Config.getInstance().saveRSI(rsi);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }
    /**
     * Copies each line's period and visibility into its field and checkbox. When recover calls it,
     * the attached watchers re-run and parse these values back into the lines.
     */
    public void setParameter(){
        parameterRsi1.setText(""+rsi.getLines().get(0).getParameters());
        parameterRsi2.setText(""+rsi.getLines().get(1).getParameters());
        parameter.setText(""+rsi.getLines().get(2).getParameters());
        if (rsi.getLines().get(0).isShow()) {
            selectRsi1.setChecked(true);
        }else {
            selectRsi1.setChecked(false);
        }
        if (rsi.getLines().get(1).isShow()) {
            selectRsi2.setChecked(true);
        }else {
            selectRsi2.setChecked(false);
        }
        if (rsi.getLines().get(2).isShow()) {
            select.setChecked(true);
        }else {
            select.setChecked(false);
        }
    }
    /**
     * Resets to defaults and refreshes the views but does not call saveRSI, so the defaults are
     * stored only if save is then chosen. The settings-changed flag is set right away.
     */
    public void recover(){
        rsi = IndexUtils.getDefaultRSI(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

}

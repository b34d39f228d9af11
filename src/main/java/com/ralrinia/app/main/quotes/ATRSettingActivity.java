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

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * ATR设置
 */
public class ATRSettingActivity extends BaseActivity {

    private IconTextView midMinus, midPlus;
    private EditText midParameter;
    private CircleCheckBox mid, mtr;
    private Circle circle;
    private TextView indexName, recover;
    /**
     * Holds the ATR settings being edited, although its type is KDJ; edits go straight into it and
     * are persisted only by save or recover.
     */
    private KDJ kdj;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atrsetting);
        Misc.initToolbar(this, R.string.market_kline_ATR, true);
        Misc.setToolbarTitle(this, "");
        midPlus = findViewById(R.id.mid_plus);
        midParameter = findViewById(R.id.mid_parameter);
        midMinus = findViewById(R.id.mid_minus);
        mid = findViewById(R.id.mid);
        circle = findViewById(R.id.circle);
        indexName = findViewById(R.id.index_name);
        recover = findViewById(R.id.recover);
        mtr = findViewById(R.id.mtr);
        kdj = Config.getInstance().getATR();
        // The defaults are also used when either list is empty, because the rest of the code reads
        // index 0 of both lists without checking.
        if (kdj==null || kdj.getLines().size()<1 || kdj.getParameters().size()<1) {
            kdj = IndexUtils.getDefaultATR(this);
        }
        // Calling setText in setParameter also fires the text watcher, which writes the period
        // back into kdj.
        setParameter();

        /**
         * mid状态改变监听
         */
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(0).setShow(isChecked);
            }
        });

        /**
         * mtr状态改变监听
         */
        mtr.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(1).setShow(isChecked);
            }
        });
        /**
         * MID减
         */
        midMinus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The lower bound is 2: a value of 3 becomes 2, and a value of 2 would become 1
                // and is clamped back to 2.
                int i = kdj.getParameters().get(0) - 1;
                    if (i < 2) {
                        kdj.getParameters().set(0, 2);
                    } else {
                        kdj.getParameters().set(0, i);
                    }
                    midParameter.setText(kdj.getParameters().get(0) + "");
                    midParameter.setSelection(midParameter.getText().length());
             }
        });

        /**
         * MID加
         */
        midPlus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Values above 100 are clamped by the TextWatcher when the text is set.
                midParameter.setText(kdj.getParameters().get(0) + 1 + "");
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        /**
         * MID参数输入框改变监听
         */
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                String content = paramCharSequence.toString();
                if (!Misc.isEmptyOrNull(content)) {
                    // 输入数字大于100
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    // For "150" the pattern fails and 150 is greater than 100, so the text becomes
                    // "100". That nested change stores 100, and this call then parses "100" as
                    // well. Input "05" fails the pattern but is not greater than 100, so it is
                    // stored as 5.
                    if (!pattern.matcher(content).find()
                            && !"".equals(content)
                            && new BigInteger(content).compareTo(BigInteger.valueOf(100)) > 0) {
                        midParameter.setText("100");
                        midParameter.setSelection(3);
                    }
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An emptied field stores 2, the lower bound.
                    kdj.getParameters().set(0, 2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
                // A value of zero or below is cleared. That change fires onTextChanged with empty
                // text, which stores 2.
                if (!Misc.isEmptyOrNull(paramEditable.toString()) && new BigInteger(paramEditable.toString()).signum() < 1) {
                    midParameter.setText("");
                }
            }
        });
        /**
         * 恢复默认
         */
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }

    /**
     * The search menu item is reused as the save action by giving it a new title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.search) {
            // A typed value of 1 passes the watcher, so it is raised to 2 here, before saving.
            if (kdj.getParameters().get(0)<2) {
                kdj.getParameters().set(0, 2);
            }

            Config.getInstance().saveATR(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Restores the defaults and persists them at once, without waiting for the save action.
     */
    public void recover(){
        kdj = IndexUtils.getDefaultATR(ATRSettingActivity.this);
        setParameter();
        Config.getInstance().saveATR(kdj);
        Config.getInstance().saveIndexSettingChange(true);
     }

    /**
     * Requires at least two lines, because it reads line indexes 0 and 1.
     */
    public void setParameter(){
        midParameter.setText(kdj.getParameters().get(0)+"");
        if(kdj.getLines().get(0).isShow()){
            mid.setChecked(true);
        }else{
            mid.setChecked(false);
        }

        if(kdj.getLines().get(1).isShow()){
            mtr.setChecked(true);
        }else{
            mtr.setChecked(false);
        }
    }
}

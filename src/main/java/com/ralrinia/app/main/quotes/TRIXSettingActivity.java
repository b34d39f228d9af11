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

public class TRIXSettingActivity extends BaseActivity {
    /**
     * Bounds shared by the plus/minus buttons, the cap on typed text and the save step.
     */
    private static final int MAXNUMBER = 100;
    private static final int MINNUMBER = 2;
    /**
     * Matches 0 through 100 written without a sign or leading zeros: a single digit, 10 to 99, or
     * exactly 100. "05" and "101" both fail.
     */
    private static final String MAXNUMBERPATTERN = "^(100|[1-9]\\d|\\d)$";

    private MenuItem mSearchMenuItem;
    /**
     * Working copy of the TRIX settings that every handler reads and writes by index 0 and 1, so
     * it must hold at least two lines and two parameters.
     */
    private KDJ kdj;
    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView midPlusMATRIX;
    private EditText midParameterMATRIX;
    private IconTextView midMinusMATRIX;
    private CircleCheckBox mid;
    private Circle circle;
    private TextView indexName;
    private CircleCheckBox up;
    private Circle circleUp;
    private TextView recover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trixsetting);
        Misc.initToolbar(TRIXSettingActivity.this, R.string.market_kline_TRIX, true);
        Misc.setToolbarTitle(TRIXSettingActivity.this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        midPlusMATRIX = (IconTextView) findViewById(R.id.mid_plus_MATRIX);
        midParameterMATRIX = (EditText) findViewById(R.id.mid_parameter_MATRIX);
        midMinusMATRIX = (IconTextView) findViewById(R.id.mid_minus_MATRIX);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        circle = (Circle) findViewById(R.id.circle);
        indexName = (TextView) findViewById(R.id.index_name);
        up = (CircleCheckBox) findViewById(R.id.up);
        circleUp = (Circle) findViewById(R.id.circle_up);
       recover = (TextView) findViewById(R.id.recover);

        kdj = Config.getInstance().getTRIX();
        // Every handler indexes 0 and 1, so a stored setting that is missing or has fewer than two
        // lines or parameters is replaced by the defaults.
        if (kdj == null || kdj.getLines().size() < 2 || kdj.getParameters().size() < 2) {
            kdj = IndexUtils.getDefaultTRIX(TRIXSettingActivity.this);
        }
        // Runs before the text watchers are attached, so this first fill does not feed back
        // through onTextChanged. Later calls from recover do.
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(0).setShow(isChecked);
            }
        });

        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(1).setShow(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An emptied field has already stored MINNUMBER through onTextChanged, so the
                // first tap shows that stored 2 instead of incrementing.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText(kdj.getParameters().get(0) + "");
                } else {
                    // Increments with a cap at MAXNUMBER: 100 + 1 = 101 is stored as 100. The
                    // setText below re-enters onTextChanged, which parses the same value back.
                    Integer cur = kdj.getParameters().get(0) + 1;
                    if (cur > MAXNUMBER)
                        kdj.getParameters().set(0, MAXNUMBER);
                    else
                        kdj.getParameters().set(0, cur);
                    midParameter.setText(kdj.getParameters().get(0) + "");
                }
                // Moves the caret to the end of the new text.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Decrements with a floor at MINNUMBER: 2 - 1 = 1 is stored as 2.
                Integer cur = kdj.getParameters().get(0) - 1;
                if (cur < MINNUMBER)
                    kdj.getParameters().set(0, MINNUMBER);
                else
                    kdj.getParameters().set(0, cur);
                midParameter.setText(kdj.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText from the buttons, from setParameter and
                // from this watcher itself, and mirrors the field into parameter 0.
                String number = s.toString();
                if (!Misc.isEmptyOrNull(number)) {
                    Pattern pattern = Pattern.compile(MAXNUMBERPATTERN);
                    //该字符串是否是一个匹配的正则表达式
                    Matcher match = pattern.matcher(number);
                    // Text that fails the pattern is rewritten only when its value exceeds 100.
                    // "150" becomes "100" with the caret after its three characters, while "05"
                    // stays as typed and is parsed below as 5.
                    if (!match.find()) {
                        if (!"".equals(number) && new BigInteger(number).compareTo(BigInteger.valueOf(MAXNUMBER)) > 0) {
                            midParameter.setText(MAXNUMBER + "");
                            midParameter.setSelection(3);
                        }
                    }
                    // Reads the field again rather than number, because the branch above may have
                    // replaced it with "100". Typed 0 or 1 pass the pattern and are stored as they
                    // are until save raises them.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An emptied field counts as the minimum, 2.
                    kdj.getParameters().set(0, MINNUMBER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value of zero or less clears the field, which re-enters onTextChanged with
                // empty text. So typing "0" first stores 0 and then ends with an empty field and
                // parameter 2.
                if (!Misc.isEmptyOrNull(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    midParameter.setText("");
                }
            }
        });
        // Same flow as the first field's buttons and watcher, applied to parameter index 1.
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(midParameterMATRIX.getText().toString())) {
                    midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                } else {
                    Integer cur = kdj.getParameters().get(1) + 1;
                    if (cur > MAXNUMBER)
                        kdj.getParameters().set(1, MAXNUMBER);
                    else
                        kdj.getParameters().set(1, cur);
                    midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Integer cur = kdj.getParameters().get(1) - 1;
                if (cur < MINNUMBER)
                    kdj.getParameters().set(1, MINNUMBER);
                else
                    kdj.getParameters().set(1, cur);
                midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Mirrors midParameterMATRIX into parameter 1 with the same cap, empty and non-positive
        // rules as the first watcher.
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString();
                if (!Misc.isEmptyOrNull(number)) {
                    Pattern pattern = Pattern.compile(MAXNUMBERPATTERN);
                    //该字符串是否是一个匹配的正则表达式
                    Matcher match = pattern.matcher(number);
                    if (!match.find()) {
                        if (!"".equals(number) && new BigInteger(number).compareTo(BigInteger.valueOf(MAXNUMBER)) > 0) {
                            midParameterMATRIX.setText(MAXNUMBER + "");
                            midParameterMATRIX.setSelection(3);
                        }
                    }
                    // Reads the field after any rewrite to "100", so the stored value matches what
                    // is shown.
                    kdj.getParameters().set(1, Integer.parseInt(midParameterMATRIX.getText().toString()));
                } else {
                    kdj.getParameters().set(1, MINNUMBER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    midParameterMATRIX.setText("");
                }
            }
        });
        // OnMultiClickListener delivers the tap through onMultiClick. recover writes to Config
        // straight away.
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
        // The inflated menu's search item is reused as the save action, and only its title
        // changes.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the retitled item saves. A 0 or 1 left by typing is raised to 2 first, then kdj is
        // stored, the index-setting change flag is set and the screen closes.
        if (item.getItemId() == R.id.search) {
            if (kdj.getParameters().get(0) < MINNUMBER)
                kdj.getParameters().set(0, MINNUMBER);
            if (kdj.getParameters().get(1) < MINNUMBER)
                kdj.getParameters().set(1, MINNUMBER);
            Config.getInstance().saveTRIX(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        // Every selected item is tracked and reported as handled, whether or not it saved.
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return true;
    }

    /**
     * Discards all edits by swapping in the defaults, refreshes the views and saves the defaults
     * without closing the screen. kdj is replaced before setParameter, so the watchers it triggers
     * write the same default values into the new object.
     */
    public void recover() {
        kdj = IndexUtils.getDefaultTRIX(TRIXSettingActivity.this);
        setParameter();
        Config.getInstance().saveTRIX(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Copies the two parameters into the fields and the two show flags into the check boxes. It
     * reads get(0) and get(1), so kdj must have at least two of each.
     */
    public void setParameter() {
        midParameter.setText(kdj.getParameters().get(0) + "");
        midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
        if (kdj.getLines().get(0).isShow())
            mid.setChecked(true);
        else
            mid.setChecked(false);
        if (kdj.getLines().get(1).isShow())
            up.setChecked(true);
        else
            up.setChecked(false);
    }
}

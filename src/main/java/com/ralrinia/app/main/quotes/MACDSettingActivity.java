/*
 * Screen for editing the MACD indicator: three integer periods, each in an EditText with minus and
 * plus buttons, and show flags for the first two lines, as check boxes. Every edit goes straight
 * into the single MACD object held in macd. The buttons change a list entry and then rewrite its
 * field, while the text watchers parse whatever is typed back into the same entry, so field and
 * list stay in step. Values are held to 2..200 along the way, and the save item clamps again,
 * stores the object through Config and closes the screen.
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
import com.ralrinia.app.Kchart.bean.MACD;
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

public class MACDSettingActivity extends BaseActivity {

    /**
     * The three fields edit the MACD parameters at indices 0, 1 and 2 in this order, and each has
     * its own minus and plus button declared below.
     */
    private EditText midParameter;
    private EditText parameter;
    private EditText parameterM2;
    private IconTextView midMinus;
    private IconTextView midPlus;
    private IconTextView parameterminus;
    private IconTextView parameterPlus;
    private IconTextView M2Minus;
    private IconTextView M2Plus;
    private CircleCheckBox mid;
    private CircleCheckBox up;
    private Circle circle;
    private TextView recover;

    private MenuItem mSearchMenuItem;
    /**
     * Working copy that every listener edits in place; only the save menu item stores it in
     * Config.
     */
    private MACD macd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macdsetting);

        Misc.initToolbar(this, R.string.market_kline_MACD, true);
        Misc.setToolbarTitle(this, "");

        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);
        parameter = (EditText) findViewById(R.id.parameter);
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);
        M2Plus = (IconTextView) findViewById(R.id.M2_plus);
        parameterM2 = (EditText) findViewById(R.id.parameter_M2);
        M2Minus = (IconTextView) findViewById(R.id.M2_minus);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        up = (CircleCheckBox) findViewById(R.id.up);
        recover = (TextView) findViewById(R.id.recover);
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        circle = (Circle) findViewById(R.id.circle);

        macd = Config.getInstance().getMACD();
        if (macd == null || macd.getLines().size() < 2 || macd.getParameters().size() < 3)
            macd = IndexUtils.getDefaultMACD(this);
        // Filling the fields calls setText, but the text watchers are attached further down, so
        // this first fill does not write back into macd.
        setParameter();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                macd.getLines().get(0).setShow(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                macd.getLines().get(1).setShow(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field only shows the stored value again without stepping it. While a
                // field is empty its watcher has already set the entry to 2, so one tap on an
                // empty field shows 2.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())
                ) {
                    midParameter.setText("" + String.valueOf(macd.getParameters().get(0)));
                } else {
                    // Steps up by one with a ceiling of 200: at 200 the sum 201 is over the limit
                    // and the entry stays 200.
                    int count = macd.getParameters().get(0) + 1;
                    if (count > 200) {
                        macd.getParameters().set(0, 200);
                    } else {
                        macd.getParameters().set(0, count);
                    }
                    // setText fires the watcher below, which parses the text back into the same
                    // entry, so the value written here must already be in range.
                    midParameter.setText("" + String.valueOf(macd.getParameters().get(0)));
                }
                // Moves the cursor after the last digit so typing continues at the end of the
                // number.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Steps down by one with a floor of 2: from 2 the result 1 is under the floor and
                // the entry stays 2. There is no empty check because an empty field has already
                // set the entry to 2.
                int count = macd.getParameters().get(0) - 1;
                if (count < 2) {
                    macd.getParameters().set(0, 2);
                } else {
                    macd.getParameters().set(0, count);
                }
                midParameter.setText("" + String.valueOf(macd.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same flow as the plus button for index 0, applied to index 1.
                if (Misc.isEmptyOrNull(parameter.getText().toString())
                ) {
                    parameter.setText("" + String.valueOf(macd.getParameters().get(1)));
                } else {
                    int count = macd.getParameters().get(1) + 1;
                    if (count > 200) {
                        macd.getParameters().set(1, 200);
                    } else {
                        macd.getParameters().set(1, count);
                    }
                    parameter.setText("" + String.valueOf(macd.getParameters().get(1)));
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same floor of 2 as the minus button for index 0, applied to index 1.
                int count = macd.getParameters().get(1) - 1;
                if (count < 2) {
                    macd.getParameters().set(1, 2);
                } else {
                    macd.getParameters().set(1, count);
                }
                parameter.setText("" + String.valueOf(macd.getParameters().get(1)));
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same flow for index 2, without moving the cursor afterwards.
                if (Misc.isEmptyOrNull(parameterM2.getText().toString())
                ) {
                    parameterM2.setText("" + String.valueOf(macd.getParameters().get(2)));
                } else {
                    int count = macd.getParameters().get(2) + 1;
                    if (count > 200) {
                        macd.getParameters().set(2, 200);
                    } else {
                        macd.getParameters().set(2, count);
                    }
                    parameterM2.setText("" + String.valueOf(macd.getParameters().get(2)));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same floor of 2, applied to index 2.
                int count = macd.getParameters().get(2) - 1;
                if (count < 2) {
                    macd.getParameters().set(2, 2);
                } else {
                    macd.getParameters().set(2, count);
                }
                parameterM2.setText("" + String.valueOf(macd.getParameters().get(2)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sets the entry to 2, the lowest value this screen stores.
                String str = s.toString();
                if (Misc.isEmptyOrNull(str)) {
                    macd.getParameters().set(0, 2);
                } else {
                    // The pattern accepts 0 to 99 and the exact text 200; anything else goes on to
                    // the numeric check. Only values above 200 are rewritten. For example, 350
                    // fails the pattern, is above 200 and becomes 200, while 150 fails the
                    // pattern, is not above 200 and is kept as typed.
                    Pattern p = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(str);
                    if (!m.find() && !"".equals(str)) {
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(200)) > 0) {
                            // This setText runs this watcher again for the text 200 before the
                            // current call resumes, and the cursor goes after the three digits.
                            midParameter.setText("200");
                            midParameter.setSelection(3);
                        }
                    }

                    // Parses the field's current text rather than str, so after a rewrite the
                    // entry gets 200 and not the typed number. BigInteger is used above because a
                    // long typed number may not fit in an int.
                    macd.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    // A value of zero or below clears the field, which runs onTextChanged with
                    // empty text and sets the entry to 2. For example, 0 passes the pattern, is
                    // stored as 0 for a moment, and then becomes 2.
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        // Same checks as the watcher on midParameter, writing index 1.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (Misc.isEmptyOrNull(str)) {
                    macd.getParameters().set(1, 2);
                } else {
                    Pattern p = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(str);
                    if (!m.find() && !"".equals(str)) {
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(200)) > 0) {
                            parameter.setText("200");
                            parameter.setSelection(3);
                        }
                    }

                    macd.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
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
        // Same checks as the watcher on midParameter, writing index 2.
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (Misc.isEmptyOrNull(str)) {
                    macd.getParameters().set(2, 2);
                } else {
                    Pattern p = Pattern.compile("^(200|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(str);
                    if (!m.find() && !"".equals(str)) {
                        if (new BigInteger(str).compareTo(BigInteger.valueOf(200)) > 0) {
                            parameterM2.setText("200");
                            parameterM2.setSelection(3);
                        }
                    }

                    macd.getParameters().set(2, Integer.parseInt(parameterM2.getText().toString()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameterM2.setText("");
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
        // The item from the shared menu is relabelled as the save action, and
        // onOptionsItemSelected keys on its id.
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        // Raises each period to at least 2 before storing, because the watchers can leave 1 in
        // place: a field showing 1 passes the pattern and the zero check, and is saved here as 2.
        if (id == R.id.search) {
            if (macd.getParameters().get(0) < 2)
                macd.getParameters().set(0, 2);
            if (macd.getParameters().get(1) < 2)
                macd.getParameters().set(1, 2);
            if (macd.getParameters().get(2) < 2)
                macd.getParameters().set(2, 2);
            Config.getInstance().saveMACD(macd);
            // Sets Config's index-setting-change flag after the MACD is stored, and then finish
            // closes the screen.
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Replaces the working copy with the defaults and refills the fields and check boxes. The
     * watchers are attached by now, so they parse the new text back into the new object. Only the
     * change flag goes to Config here; the default periods are stored when the save item is
     * chosen.
     */
    public void recover() {
        macd = IndexUtils.getDefaultMACD(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Copies the three periods into their fields and the two line flags into the check boxes. The
     * fixed indices rely on the size check made in onCreate.
     */
    public void setParameter() {
        midParameter.setText("" + String.valueOf(macd.getParameters().get(0)));
        parameter.setText("" + String.valueOf(macd.getParameters().get(1)));
        parameterM2.setText("" + String.valueOf(macd.getParameters().get(2)));
        if (macd.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (macd.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }
}

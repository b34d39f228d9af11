/*
 * Edits the OBV indicator's one period parameter and the visibility of its two lines, then stores
 * them through Config. onCreate loads the stored settings, or IndexUtils defaults when they are
 * incomplete, and shows them with setParameter before attaching listeners. The plus/minus buttons,
 * the text field and both checkboxes write directly into the shared kdj object. The buttons hold
 * the parameter to 2 through 100 and the text watcher to 0 through 100, while saving lifts values
 * under 2 to 2. Config is written only by the save menu item and by restore.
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

public class OBVSettingActivity extends BaseActivity {


    private IconTextView midPlus, midMinus;
    private EditText midParameter;
    private CircleCheckBox mid, up;
    private Circle circle, circleUp;
    private TextView indexName, recover;
    private KDJ kdj;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obvsetting);

        Misc.initToolbar(this, R.string.OBV, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) this.findViewById(R.id.mid_plus);
        midParameter = (EditText) this.findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) this.findViewById(R.id.mid_minus);
        mid = (CircleCheckBox) this.findViewById(R.id.mid);
        circle = (Circle) this.findViewById(R.id.circle);
        indexName = (TextView) this.findViewById(R.id.index_name);
        up = (CircleCheckBox) this.findViewById(R.id.up);
        circleUp = (Circle) this.findViewById(R.id.circle_up);
        recover = (TextView) this.findViewById(R.id.recover);

        kdj = Config.getInstance().getOBV();
        if (kdj == null || kdj.getLines().size() < 2 || kdj.getParameters().size() < 1
                ) {
            kdj = IndexUtils.getDefaultOBV(this);
        }

        // Called before the text watcher exists, so this initial fill does not write back into
        // kdj.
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
                // The second checkbox maps to line index 1, which the size check above guarantees
                // exists.
                kdj.getLines().get(1).setShow(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When the field is empty, onTextChanged has already stored 2, so pressing plus
                // only redisplays that value rather than adding one.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                } else {
                    int paraMid = kdj.getParameters().get(0) + 1;
                    // Clamped at the top: from 100 the sum is 101 and 100 is kept.
                    if (paraMid > 100) {
                        kdj.getParameters().set(0, 100);
                    } else {
                        kdj.getParameters().set(0, paraMid);
                    }
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                }
                // Places the cursor after the last digit so typing continues at the end.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Decrements but never below 2. For example, 2 gives 1, which is raised back to 2.
                int paraMid = kdj.getParameters().get(0) - 1;
                if (paraMid < 2) {
                    kdj.getParameters().set(0, 2);
                } else {
                    kdj.getParameters().set(0, paraMid);
                }
                midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String input = s.toString();
                // Clearing the field stores 2 while the text stays empty.
                if (Misc.isEmptyOrNull(input)) {
                    kdj.getParameters().set(0, 2);
                    return;
                }
                // Matches 0 through 100 written without leading zeros; anything else goes to the
                // overflow check below.
                Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                Matcher matcher = pattern.matcher(input);
                if (!matcher.find()) {
                    if (!"".equals(input)) {
                        // Numbers over 100 are rewritten as "100". For input 250, the nested
                        // onTextChanged call triggered by setText stores 100, then this call
                        // parses the field, which now also reads 100.
                        if (new BigInteger(input).compareTo(BigInteger.valueOf(100)) > 0) {
                            midParameter.setText("100");
                            midParameter.setSelection(3);
                        }
                    }
                }
                // Parses the current field text instead of s so that any rewrite above wins. An
                // input like "09" is stored as 9.
                kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    // A value equal to zero, such as "0", has signum 0 and empties the field,
                    // which makes onTextChanged store 2.
                    int input = new BigInteger(s.toString()).signum();
                    if (input < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });

        // Restore persists defaults immediately, while every other control only edits kdj until
        // save is pressed.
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
        // Reuses the search menu item as a save button by giving it the save title.
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.search) {
            // Typing "1" can leave the stored period at 1, so it is raised to 2 here before
            // saving.
            if (kdj.getParameters().get(0) < 2) {
                kdj.getParameters().set(0, 2);
            }
            // Saves, marks index settings as changed and finishes the activity. Other items skip
            // saving and go only to super and tracking.
            Config.getInstance().saveOBV(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    public void recover() {
        // Swaps in a new default object. The listeners keep working since they reach kdj through
        // the field, not a captured copy.
        kdj = IndexUtils.getDefaultOBV(this);
        setParameter();
        Config.getInstance().saveOBV(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    public void setParameter() {
        // From recover, the watcher is attached, so this setText also pushes the value back into
        // kdj via onTextChanged.
        midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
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

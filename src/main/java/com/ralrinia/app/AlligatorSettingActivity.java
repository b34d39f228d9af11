/*
 * Screen for editing the Alligator chart indicator: six integer parameters (a cycle and a shift
 * for each of the jaw, teeth and lips lines) plus a visibility flag for each of the three lines.
 * onCreate loads the settings from AppSession, or defaults, and writes them into the fields. It
 * then attaches text watchers, plus and minus buttons and checkboxes, all of which write straight
 * into the same settings object. Even parameter indexes are cycles with bounds 2 to 1000; odd ones
 * are shifts with bounds 0 to 500. The save menu item enforces the cycle minimum, stores the
 * settings in AppSession and flags the change; recover resets everything to defaults.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.ChartSettings;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlligatorSettingActivity extends BaseActivity {
    @Bind(R.id.cycle_jaw_plus)
    IconTextView cycleJawPlus;
    @Bind(R.id.cycle_jaw)
    EditText     cycleJaw;
    @Bind(R.id.cycle_jaw_minus)
    IconTextView cycleJawMinus;
    @Bind(R.id.shifting_jaw_plus)
    IconTextView shiftingJawPlus;
    @Bind(R.id.shifting_jaw)
    EditText     shiftingJaw;
    @Bind(R.id.shifting_jaw_minus)
    IconTextView shiftingJawMinus;
    @Bind(R.id.cycle_teeth_plus)
    IconTextView cycleTeethPlus;
    @Bind(R.id.cycle_teeth)
    EditText     cycleTeeth;
    @Bind(R.id.cycle_teeth_minus)
    IconTextView cycleTeethMinus;
    @Bind(R.id.shifting_teeth_plus)
    IconTextView shiftingTeethPlus;
    @Bind(R.id.shifting_teeth)
    EditText     shiftingTeeth;
    @Bind(R.id.shifting_teeth_minus)
    IconTextView shiftingTeethMinus;
    @Bind(R.id.cycle_lips_plus)
    IconTextView cycleLipsPlus;
    @Bind(R.id.cycle_lips)
    EditText     cycleLips;
    @Bind(R.id.cycle_lips_minus)
    IconTextView cycleLipsMinus;
    @Bind(R.id.shifting_lips_plus)
    IconTextView shiftingLipsPlus;
    @Bind(R.id.shifting_lips)
    EditText     shiftingLips;
    @Bind(R.id.shifting_lips_minus)
    IconTextView shiftingLipsMinus;

    /**
     * Working copy that every watcher, button and checkbox below edits. recover replaces it
     * wholesale, and it is only handed to AppSession when the save item is chosen.
     */
    private ChartSettings settings;

    /**
     * The menu's search item, retitled in onCreateOptionsMenu so it acts as the save action.
     */
    private MenuItem searchItem;

    @Bind(R.id.jaw)
    CircleCheckBox jaw;
    @Bind(R.id.index_name)
    TextView       indexName;

    @Bind(R.id.TEETH)
    CircleCheckBox TEETH;
    @Bind(R.id.LIPS)
    CircleCheckBox LIPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alligator_setting);
        // ButterKnife.bind must follow setContentView because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View v = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);

        // When the custom toolbar content inflates, its title is replaced by the Alligator string
        // at 17sp with 15dp of right padding.
        if (v != null) {
            TextView titleText = (TextView) v.findViewById(R.id.wallet_title);
            titleText.setTextSize(17);
            titleText.setText(getString(R.string.Alligator));
            titleText.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        settings = AppSession.getInstance().getAlligatorSettings();

        // Needs six params (cycle/shift for jaw, teeth, lips) and three lines; otherwise fall back to defaults
        if (settings == null || settings.getParams().size() < 6 || settings.getLines().size() < 3) {
            settings = IndicatorDefaults.createAlligatorSettings(this);
        }
        // Fields are filled before any watcher is attached, so these setText calls do not write
        // back into settings.
        refreshFields();

        // Moves each cursor to the end of its prefilled number so typing appends to it.
        cycleJaw.setSelection(cycleJaw.getText().length());
        cycleTeeth.setSelection(cycleTeeth.getText().length());
        cycleLips.setSelection(cycleLips.getText().length());

        shiftingJaw.setSelection(shiftingJaw.getText().length());
        shiftingTeeth.setSelection(shiftingTeeth.getText().length());
        shiftingLips.setSelection(shiftingLips.getText().length());

        // Arguments are the parameter index, the value that out-of-range input is clamped to, and
        // the value stored when the field is emptied: 2 for cycles, 0 for shifts.
        cycleJaw.addTextChangedListener(createTextWatcher(cycleJaw, 0, 1000, 2));
        cycleTeeth.addTextChangedListener(createTextWatcher(cycleTeeth, 2, 1000, 2));
        cycleLips.addTextChangedListener(createTextWatcher(cycleLips, 4, 1000, 2));

        shiftingJaw.addTextChangedListener(createTextWatcher(shiftingJaw, 1, 500, 0));
        shiftingTeeth.addTextChangedListener(createTextWatcher(shiftingTeeth, 3, 500, 0));
        shiftingLips.addTextChangedListener(createTextWatcher(shiftingLips, 5, 500, 0));

        // Plus buttons clamp at the same maxima as the watchers. Minus buttons clamp at 2 for
        // cycles and 0 for shifts, matching the watchers' empty-field values.
        bindPlus(cycleJawPlus, 0, 1000, cycleJaw);
        bindMinus(cycleJawMinus, 0, 2, cycleJaw);
        bindPlus(shiftingJawPlus, 1, 500, shiftingJaw);
        bindMinus(shiftingJawMinus, 1, 0, shiftingJaw);

        bindPlus(cycleTeethPlus, 2, 1000, cycleTeeth);
        bindMinus(cycleTeethMinus, 2, 2, cycleTeeth);
        bindPlus(shiftingTeethPlus, 3, 500, shiftingTeeth);
        bindMinus(shiftingTeethMinus, 3, 0, shiftingTeeth);

        bindPlus(cycleLipsPlus, 4, 1000, cycleLips);
        bindMinus(cycleLipsMinus, 4, 2, cycleLips);
        bindPlus(shiftingLipsPlus, 5, 500, shiftingLips);
        bindMinus(shiftingLipsMinus, 5, 0, shiftingLips);

        // Each checkbox sets the visible flag of the line at its position: 0 jaw, 1 teeth, 2 lips.
        // The size check above keeps loaded settings from having fewer than three lines.
        jaw.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean b) {
                settings.getLines().get(0).setVisible(b);
            }
        });

        TEETH.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean b) {
                settings.getLines().get(1).setVisible(b);
            }
        });
        LIPS.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean b) {
                settings.getLines().get(2).setVisible(b);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        // Reuses the search menu resource but retitles its item with the image_save string, so
        // that item becomes the save button handled in onOptionsItemSelected.
        inflater.inflate(R.menu.ticker_list_search, menu);

        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
        case R.id.search:
            // Typing can leave a cycle below 2; for example, typing 1 stores 1. Each cycle is
            // therefore raised to 2 before saving, while shifts are saved as typed.
            if (settings.getParams().get(0) < 2) {
                settings.getParams().set(0, 2);
            }
            if (settings.getParams().get(2) < 2) {
                settings.getParams().set(2, 2);
            }
            if (settings.getParams().get(4) < 2) {
                settings.getParams().set(4, 2);
            }

            // Stores the settings in AppSession and raises the indicator-changed flag before
            // closing; leaving the screen any other way skips both calls.
            AppSession.getInstance().setAlligatorSettings(settings);
            AppSession.getInstance().setIndicatorSettingsChanged(true);

            finish();
            break;
        }

        return true;
    }

    @Override protected boolean supportNight() {
        return false;
    }

    @Override protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    /**
     * Builds a watcher that keeps the parameter at index in step with editText. Values above max
     * are clamped to max, and an emptied field stores defaultValue. A value below 1 is cleared
     * from the field, which reruns the watcher and stores defaultValue. Example for a cycle field:
     * typing 0 first stores 0, then afterTextChanged clears the text and the empty field stores 2.
     */
    public TextWatcher createTextWatcher(final EditText editText, final int index, final int max, final int defaultValue) {

        return new TextWatcher() {
            // Matches max itself or any one- or two-digit number; matched text skips the clamp.
            // Unmatched text such as 1500 with max 1000 is reset to max. A value like 150 doesn't
            // match, but since it is not above max it passes unchanged.
            final Pattern pattern = Pattern.compile("^(" + max + "|[1-9]\\d|\\d)$");

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                if (!UiUtils.isEmpty(text)) {
                    Matcher m = pattern.matcher(text);
                    if (m.find() || "".equals(text)) {

                    } else {
                        if (Integer.parseInt(text) > max) {
                            // setText reenters this watcher with text equal to max, which the
                            // pattern matches. text is updated too, so the outer call stores max
                            // rather than the oversized value.
                            editText.setText("" + max);
                            editText.setSelection(("" + max).length());
                            text = "" + max;
                        }
                    }

                    if (Integer.parseInt(text) < defaultValue) {
                        text = "" + text;
                    }
                    // Stores the parsed number at index, so settings follow each keystroke without
                    // a separate commit step.
                    settings.getParams().set(index, Integer.parseInt(text));
                } else {
                    settings.getParams().set(index, defaultValue);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged has already stored the value. Clearing a 0 here
                // replaces it with defaultValue through the empty-text branch.
                if (!UiUtils.isEmpty(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) < 1) {
                        editText.setText("");
                    }
                }
            }
        };
    }

    /**
     * An empty field is refilled with the stored value without stepping, because emptying it
     * already stored the default there. Otherwise the value steps up by one, capped at max; for
     * example, a cycle at 1000 stays at 1000.
     */
    public void bindPlus(View view, final int index, final int max, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UiUtils.isEmpty(editText.getText().toString())) {
                    editText.setText("" + settings.getParams().get(index));
                } else {
                    int v = settings.getParams().get(index);
                    v += 1;
                    if (v > max) {
                        settings.getParams().set(index, max);
                    } else {
                        settings.getParams().set(index, v);
                    }
                    // setText also runs the field's watcher, which parses and stores the same
                    // number again.
                    editText.setText("" + settings.getParams().get(index));
                }
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * Steps the stored value down by one, never below min: a cycle at 2 would drop to 1 and is
     * held at 2. It reads from settings rather than the field, so an emptied field counts as its
     * stored default.
     */
    public void bindMinus(View view, final int index, final int min, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int v = settings.getParams().get(index);
                v -= 1;
                if (v < min) {
                    settings.getParams().set(index, min);
                } else {
                    settings.getParams().set(index, v);
                }
                editText.setText("" + settings.getParams().get(index));
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * Copies the six parameters into their fields by index and the three line flags into the
     * checkboxes. In onCreate this runs before the watchers exist, but when called from recover
     * each setText runs a watcher that stores the same number back.
     */
    public void refreshFields() {
        cycleJaw.setText("" + settings.getParams().get(0));
        shiftingJaw.setText("" + settings.getParams().get(1));
        cycleTeeth.setText("" + settings.getParams().get(2));
        shiftingTeeth.setText("" + settings.getParams().get(3));
        cycleLips.setText("" + settings.getParams().get(4));
        shiftingLips.setText("" + settings.getParams().get(5));

        if (settings.getLines().get(0).isVisible()) {
            jaw.setChecked(true);
        } else {
            jaw.setChecked(false);
        }

        if (settings.getLines().get(1).isVisible()) {
            TEETH.setChecked(true);
        } else {
            TEETH.setChecked(false);
        }

        if (settings.getLines().get(2).isVisible()) {
            LIPS.setChecked(true);
        } else {
            LIPS.setChecked(false);
        }
    }

    /**
     * Resets to defaults and marks the indicator as changed immediately, but the new settings
     * reach AppSession only if the save item is chosen afterwards.
     */
    @OnClick(R.id.recover)
    public void recover() {
        settings = IndicatorDefaults.createAlligatorSettings(this);
        refreshFields();
        AppSession.getInstance().setIndicatorSettingsChanged(true);
    }

}

/*
 * Lets the user edit two integer parameters of an indicator config, switch its first two items on
 * or off, and then save the result. onCreate reads the config from AppSession and falls back to
 * defaults when it lacks two items and two params. refreshUi then mirrors the config into the two
 * text fields and two check boxes. The plus and minus buttons, the text watchers and the check
 * boxes all write straight into the shared indexParams, so the fields and the config stay in step
 * while the user edits. The config is stored only when the save menu item or the recover view is
 * pressed; both store it through AppSession and raise its changed flag.
 */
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

import com.ralrinia.app.Kchart.indicator.IndicatorConfig;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PSYSettingActivity extends BaseActivity {

    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid_plus_MATRIX)
    IconTextView midPlusMATRIX;
    @Bind(R.id.mid_parameter_MATRIX)
    EditText midParameterMATRIX;
    @Bind(R.id.mid_minus_MATRIX)
    IconTextView midMinusMATRIX;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.circle_up)
    Circle circleUp;
    @Bind(R.id.recover)
    TextView recover;

    /**
     * Shared by every listener; this screen only reads and writes index 0 and 1 of both its params
     * list and its items list.
     */
    private IndicatorConfig indexParams;

    /**
     * Kept so its title can be replaced after the menu is inflated.
     */
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psysetting);
        ButterKnife.bind(this);

        UiUtils.setupActionBar(this, R.string.withdraw, true);
        View contentView = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        // The toolbar content may be missing; when present, its title shows the PSY string with
        // 15dp of right padding.
        if (contentView != null) {
            TextView tv = ((TextView) contentView.findViewById(R.id.wallet_title));
            tv.setTextSize(17);
            tv.setText(getString(R.string.PSY));
            tv.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        indexParams = AppSession.getInstance().getIndicatorConfig();
        // Index 0 and 1 of both lists are read below without bounds checks, so a config with fewer
        // than two items or params is swapped for defaults before any use.
        if(indexParams == null || indexParams.getItems().size()<2||indexParams.getParams().size()<2){
            indexParams= IndicatorDefaults.createDefaultConfig(this);
        }
        // The UI is filled before any listener is attached, so these setText and setChecked calls
        // do not run the watchers or change listeners yet.
        refreshUi();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                // Only the in-memory item changes; the new state reaches AppSession when the
                // config is saved.
                indexParams.getItems().get(0).setEnabled(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                indexParams.getItems().get(1).setEnabled(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field has already set param 0 to 2 through the watcher, so plus shows
                // that value instead of stepping it. For example, clearing the field and pressing
                // plus shows 2, and pressing again shows 3.
                if(UiUtils.isEmptyText(midParameter.getText().toString())){
                    midParameter.setText(indexParams.getParams().get(0)+"");
                }else {
                    int mixi = indexParams.getParams().get(0);
                    mixi++;
                    // The buttons cap the value at 100: from 100 the step gives 101, which is
                    // stored as 100.
                    if(mixi>100){
                        indexParams.getParams().set(0,100);
                    }else {
                        indexParams.getParams().set(0,mixi);
                    }
                    midParameter.setText(indexParams.getParams().get(0)+"");
                }
                midParameter.setSelection(midParameter.getText().length());

            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mixi = indexParams.getParams().get(0);
                mixi--;
                // The buttons keep the value at 2 or more: from 2 the step gives 1, which is
                // stored back as 2.
                if(mixi<2){
                    indexParams.getParams().set(0,2);
                }else {
                    indexParams.getParams().set(0,mixi);
                }
                midParameter.setText(indexParams.getParams().get(0)+"");
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String targetVal =  s.toString();
                if(!UiUtils.isEmptyText(targetVal)) {

                    // The pattern accepts 0 to 100 without leading zeros. For an unmatched value
                    // above 100, such as 150, the field is rewritten to 100. That rewrite runs
                    // this watcher again with "100", and the outer call then still stores min(150,
                    // 100) = 100.
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(targetVal);
                    if (!m.find()){
                        if (!"".equals(targetVal)) {
                            int val = Integer.parseInt(targetVal);
                            if (val > 100) {

                                midParameter.setText("100");
                                midParameter.setSelection(3);
                            }
                        }
                    }
                    // Typed values are capped at 100 but not raised to 2, so typing 1 leaves 1 in
                    // the config until the save step lifts it.
                    indexParams.getParams().set(0,Math.min(Integer.parseInt(targetVal),100));

                }else {
                    // Clearing the field resets the parameter to 2 instead of keeping the last
                    // typed value.
                    indexParams.getParams().set(0,2);
                }

            }

            public void afterTextChanged( Editable s) {
                // A value below 1, such as 0, clears the field, which runs onTextChanged again
                // with empty text and so sets the parameter to 2.
                if(!UiUtils.isEmptyText(s.toString())&&Integer.parseInt(s.toString())<1){
                    midParameter.setText("");
                    }
            }
        });
        // The second parameter follows the same rules at index 1: the buttons keep it within 2 to
        // 100, typing caps it at 100, and clearing sets it to 2.
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UiUtils.isEmptyText(midParameterMATRIX.getText().toString())){
                    midParameterMATRIX.setText(indexParams.getParams().get(1)+"");
                }else {
                    int mixi = indexParams.getParams().get(1);
                    mixi++;
                    if(mixi>100){
                        indexParams.getParams().set(1,100);
                    }else {
                        indexParams.getParams().set(1,mixi);
                    }
                    midParameterMATRIX.setText(indexParams.getParams().get(1)+"");
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mixi = indexParams.getParams().get(1);
                mixi--;
                if(mixi<2){
                    indexParams.getParams().set(1,2);
                }else {
                    indexParams.getParams().set(1,mixi);
                }
                midParameterMATRIX.setText(indexParams.getParams().get(1)+"");
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });
        // Mirrors the first field's watcher, but writes to index 1.
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String targetVal =  s.toString();
                if(!UiUtils.isEmptyText(targetVal)) {

                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(targetVal);
                    if (!m.find()){
                        if (!"".equals(targetVal)) {
                            int val = Integer.parseInt(targetVal);
                            if (val > 100) {

                                midParameterMATRIX.setText("100");
                                midParameterMATRIX.setSelection(3);
                            }
                        }
                    }
                    indexParams.getParams().set(1,Math.min(Integer.parseInt(targetVal),100));

                }else {
                    indexParams.getParams().set(1,2);
                }

            }

            public void afterTextChanged( Editable s) {
                if(!UiUtils.isEmptyText(s.toString())&&Integer.parseInt(s.toString())<1){
                    midParameterMATRIX.setText("");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        // The search item from this menu is reused as the save action by giving it the image_save
        // title.
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // Only the retitled search item is acted on, yet every item selection returns true.
        switch (id){
            case R.id.search:
                // Typing can leave a parameter at 1, so both are raised to at least 2 before
                // saving.
                if(indexParams.getParams().get(0)<2){
                    indexParams.getParams().set(0,2);
                }
                if(indexParams.getParams().get(1)<2){
                    indexParams.getParams().set(1,2);
                }
                // The config is stored and flagged as changed before finish closes the screen.
                AppSession.getInstance().saveIndicatorConfig(indexParams);
                AppSession.getInstance().setConfigChanged(true);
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
        // Any unsaved edits are dropped here, and the defaults are stored at once without waiting
        // for the save item, while the screen stays open.
        indexParams = IndicatorDefaults.createDefaultConfig(this);
        // Listeners are attached by now, so the setText and setChecked calls in refreshUi run the
        // watchers and check listeners, which write the shown values back into the new config.
        refreshUi();
        AppSession.getInstance().saveIndicatorConfig(indexParams);
        AppSession.getInstance().setConfigChanged(true);
    }

    /**
     * Copies params 0 and 1 into the two fields and the enabled state of items 0 and 1 into the
     * two check boxes. It needs both lists to hold at least two entries.
     */
    public void refreshUi(){
        midParameter.setText(indexParams.getParams().get(0)+"");
        midParameterMATRIX.setText(indexParams.getParams().get(1)+"");
        if(indexParams.getItems().get(0).isEnabled()) {
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }
        if(indexParams.getItems().get(1).isEnabled()) {
            up.setChecked(true);
        }else {
            up.setChecked(false);
        }
    }
}

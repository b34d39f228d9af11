/*
 * Covers two parts of phone login. The first is the number page's checks on the area code and the
 * number. The second is the country picker handing a result back after its activity has been
 * rebuilt.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.app;
import static com.ralrinia.app.account.Screens.clickAndExpectToast;
import static com.ralrinia.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.LoginWithPhonelFragment;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Test
    public void refusesAnEmptyAreaCodeOrNumber() throws Exception {
        LoginAccountActivity login = Screens.login();
        // The phone page is reached through the control labelled with the phone_number string on
        // the login screen.
        StartApp.click(app.getString(R.string.phone_number));
        StartApp.run();
        View page = Screens.page(login, LoginWithPhonelFragment.class);
        View button = page.findViewById(R.id.login_btn);
        // the first step asks for the number alone
        assertFalse(page.findViewById(R.id.pwd_input_edittext).isShown());
        // A lone "+" is refused as an empty area code even though a number is filled in, so the
        // area-code toast is expected.
        type(page, R.id.country_code, "+");
        type(page, R.id.phone_input_edittext, "5550100");
        clickAndExpectToast(button, R.string.msg_area_code_can_not_be_empty);
        type(page, R.id.country_code, "+1");
        // With the area code filled, a single space in the number is refused as an empty number.
        type(page, R.id.phone_input_edittext, " ");
        clickAndExpectToast(button, R.string.msg_phone_number_can_not_be_empty);
    }

    @Test
    public void aCountryPickedAfterTheScreenIsRebuiltIsHandedBack() {
        // The picker is started directly, with the select-country code in the "code" extra, rather
        // than from the phone page.
        Intent intent = new Intent(app, CountrySelectActivity.class).putExtra("code", CountrySelectActivity.CODE_SELECT_COUNTRY);
        ActivityController<CountrySelectActivity> screen = Robolectric.buildActivity(CountrySelectActivity.class, intent).setup();
        // as Android does on a rotation: the fragment manager restores the picker from the saved state
        screen.recreate();
        ListView countries = screen.get().findViewById(R.id.country_picker_listview);
        // The first row must still be laid out and visible after the rebuild; otherwise there is
        // nothing to pick.
        View row = countries.getChildAt(0);
        assertTrue(row.isShown());
        // The click goes through the list's item-click path, as a tap on the row does. It must
        // finish the activity with RESULT_OK.
        countries.performItemClick(row, 0, countries.getItemIdAtPosition(0));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
    }
}

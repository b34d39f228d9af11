/*
 * Checks that a home layout holding a single banner with an empty list still lets the next
 * component, a titled quote list, draw its title.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertTrue;

import com.ralrinia.app.StartApp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab builds the parts the server's page layout names, a single banner among them. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {
    /**
     * The routes are spliced into the shared login server. The banner's data is itself a JSON
     * string, hence the doubled escapes, and its list is empty.
     */
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/system/setting/m_home_page\": {\"data\": {\"frame\": {\"tab_key\": \"home\", \"layout\": ["
            + "{\"component_type\": \"single_banner\", \"data\": \"{\\\"list\\\": []}\"},"
            + " {\"component_type\": \"quote_list_title_link\", \"content_name\": \"Top gainers\"}]}}}");

    @Test
    public void aBannerWithNoEntryLeavesTheRestOfTheHomeTabShown() throws Exception {
        StartApp.toMainScreen();
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Top gainers"));
    }
}

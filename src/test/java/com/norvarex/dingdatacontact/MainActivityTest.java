/*
 * Tests the main screen against the stub server's tab list. The setup also fetches the first tab's
 * page directly to learn a link it can pretend to follow. The tests check three things: each
 * explore tab keeps its own WebView, the back, home and refresh buttons act only on the page being
 * shown, and the bottom tabs are styled and the mine list opens its screens.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvarex.dingdatacontact.main.MainActivity;
import com.norvarex.dingdatacontact.main.helper.MyTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.net.http.client.HttpClient;
import app.ui.core.WebFragment;
import okhttp3.Request;

public class MainActivityTest extends TestBase {

    private MainActivity activity;
    private String link;

    @Before
    public void open() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        // Fetches the first tab's page synchronously with the app's own client, only to read a
        // link from it.
        String page = HttpClient.client().newCall(new Request.Builder().url(tabUrl(0)).build()).execute().body().string();
        // Takes the first href value, from just after `href="` (6 characters) up to the next
        // quote. For example, `<a href="/b">` gives "/b".
        link = page.substring(page.indexOf("href=\"") + 6, page.indexOf('"', page.indexOf("href=\"") + 6));
    }

    private String tabUrl(int index) {
        return server.data.getJSONArray("tabs").getJSONObject(index).getString("url");
    }

    private WebView shownPage() {
        // Returns the view of the only WebFragment that is not hidden, or null when none is shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment && !fragment.isHidden()) {
                return (WebView) fragment.getView();
            }
        }
        return null;
    }

    /** The page follows its link, as the WebView records it. */
    private void moveOn(WebView page) {
        // Pushing the tab url and then the link onto the shadow's history makes the link the
        // current url and the tab url the entry that back returns to.
        shadowOf(page).pushEntryToHistory(tabUrl(0));
        shadowOf(page).pushEntryToHistory(link);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void tapTab(int index) {
        ((RadioGroup) activity.findViewById(R.id.explore_tab)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void exploreShowsTheServersTabsAndKeepsEachPage() {
        RadioGroup tabs = activity.findViewById(R.id.explore_tab);
        assertEquals(2, tabs.getChildCount());
        // With two tabs, each is a third of the group's width. The check for a width above zero
        // makes sure layout really happened, rather than 0 equalling 0/3.
        assertEquals(tabs.getWidth() / 3, tabs.getChildAt(1).getWidth());
        assertTrue(tabs.getChildAt(1).getWidth() > 0);
        assertEquals("帮助", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        WebView first = shownPage();
        assertEquals(tabUrl(0), shadowOf(first).getLastLoadedUrl());
        moveOn(first);
        tapTab(1);
        assertEquals(tabUrl(1), shadowOf(shownPage()).getLastLoadedUrl());
        tapTab(0);
        // Going back to tab 0 must show the very same WebView, still at the followed link, so the
        // page was kept rather than rebuilt.
        assertSame(first, shownPage());
        assertEquals(link, first.getUrl());
    }

    @Test
    public void backHomeAndRefreshActOnTheShownPageOnly() {
        WebView first = shownPage();
        moveOn(first);
        tapTab(1);
        WebView second = shownPage();
        // These taps happen while tab 1 is shown, so the first page must neither go back nor
        // reload.
        tap(R.id.wBack);
        tap(R.id.wRefresh);
        assertEquals(link, first.getUrl());
        assertEquals(0, shadowOf(first).getReloadInvocations());
        tapTab(0);
        tap(R.id.wHome);
        assertEquals(tabUrl(0), first.getUrl());
        moveOn(first);
        tap(R.id.wBack);
        assertEquals(tabUrl(0), first.getUrl());
        tap(R.id.wRefresh);
        assertEquals(1, shadowOf(first).getReloadInvocations());
        // Each page is reloaded exactly once: the second by the earlier tap while it was shown,
        // the first by this tap.
        assertEquals(1, shadowOf(second).getReloadInvocations());
    }

    @Test
    public void theSelectedTabIsStyledAndTheMineEntriesOpenTheirScreens() {
        MyTabLayout tabs = activity.findViewById(R.id.main_tabs);
        TextView explore = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        assertEquals(Color.WHITE, explore.getCurrentTextColor());
        tabs.getTabAt(1).select();
        // White text marks the selected tab. Once another tab is selected, the explore label must
        // be neither white nor fake-bold.
        assertFalse(explore.getCurrentTextColor() == Color.WHITE || explore.getPaint().isFakeBoldText());
        assertFalse(activity.findViewById(R.id.main_explore).isShown());
        ListView entries = activity.findViewById(R.id.main_mine);
        assertEquals("用户协议", entries.getItemAtPosition(3));
        entries.performItemClick(null, 3, 3);
        // Position 3 in the mine list is the agreement entry, and clicking it starts
        // AgreementActivity.
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

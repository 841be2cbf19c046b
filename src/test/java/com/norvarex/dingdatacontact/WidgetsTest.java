/*
 * Checks three widgets on WidgetsExample's Screen, each test building its own Screen. First, the
 * pull list's state sequence through a short pull, a refreshing pull and a tiny pull. Second, a
 * pager adapter showing a page added to its list before notifyDataSetChanged. Third, the floating
 * button's drag limits, side snapping and tap.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norvarex.dingdatacontact.moments.widget.MyPullToRefreshListView.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ViewListPagerAdapter;

public class WidgetsTest extends TestBase {

    @Test
    public void aShortPullCollapsesAndAFarOneRefreshesUntilComplete() {
        WidgetsExample.Screen screen = new WidgetsExample.Screen();
        // Down at y 10, moves to 30 and 80, up at 80: the only state heard is STATE_DONE.
        screen.gesture(screen.pull, 50, 10, 30, 80, 80);
        assertEquals(Arrays.asList(STATE_DONE), screen.states);
        // Same start, but on to y 400 and 420. The list passes through STATE_PULL and stays in
        // STATE_REFRESHING, with the tip text and progress shown, until onRefreshComplete.
        screen.gesture(screen.pull, 50, 10, 30, 80, 400, 420, 420);
        assertEquals(Arrays.asList(STATE_DONE, STATE_PULL, STATE_REFRESHING), screen.states);
        assertEquals("刷新中", ((TextView) screen.activity.findViewById(R.id.pull_to_refresh_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        screen.pull.onRefreshComplete();
        assertEquals(Arrays.asList(STATE_DONE, STATE_PULL, STATE_REFRESHING, STATE_DONE), screen.states);
        // A pull of 22 px (y 10 to 32) is expected to go through pull and release and back to
        // done, without refreshing.
        screen.gesture(screen.pull, 50, 10, 20, 30, 32, 32);
        assertEquals(Arrays.asList(STATE_DONE, STATE_PULL, STATE_REFRESHING, STATE_DONE, STATE_PULL, STATE_RELEASE, STATE_DONE), screen.states);
    }

    @Test
    public void aPageAddedBeforeTheNoticeShowsInThePager() {
        WidgetsExample.Screen screen = new WidgetsExample.Screen();
        List<View> pages = new ArrayList<>(Arrays.asList(new TextView(screen.activity), new TextView(screen.activity)));
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);
        boolean[] heard = new boolean[1];
        adapter.setOnDataChangedListener(() -> heard[0] = true);
        screen.pager.setAdapter(adapter);
        // The page goes into the same list the adapter was built from. Only after the notify does
        // the test expect the pager to show it as item 2.
        pages.add(new TextView(screen.activity));
        adapter.notifyDataSetChanged();
        screen.pager.setCurrentItem(2, false);
        screen.idle(0);
        assertTrue(heard[0]);
        assertSame(screen.pager, pages.get(2).getParent());
    }

    @Test
    public void theButtonFollowsADragInsideItsParentAndSnapsToTheNearerSide() {
        WidgetsExample.Screen screen = new WidgetsExample.Screen();
        boolean[] clicked = new boolean[1];
        screen.button.setOnClickListener(v -> clicked[0] = true);
        // Dragged to (125, 1000), well past the frame's bottom: the button is kept inside the
        // frame, ending at x 0 and y 300 − 50 − 40 = 210.
        screen.gesture(screen.button, 125, 25, 1000, 1000);
        assertEquals(0, screen.button.getX(), 0);
        assertEquals(300 - 50 - 40, screen.button.getY(), 0);
        // Dragged to (225, −75), above the frame: it ends on the right edge at 320 − 50 = 270,
        // with y 110. Neither drag counts as a click.
        screen.gesture(screen.button, 225, 25, -75, -75);
        assertEquals(320 - 50, screen.button.getX(), 0);
        assertEquals(110, screen.button.getY(), 0);
        assertFalse(clicked[0]);
        // Down at (25, 25), up at (27, 27): a 2 px move still counts as a tap.
        screen.gesture(screen.button, 27, 25, 27);
        assertTrue(clicked[0]);
    }
}

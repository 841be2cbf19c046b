/*
 * Opens alice's album through the MyAlbumActivityTest helpers and taps moment rows to start the
 * picture viewer. It checks that a moment without pictures starts nothing, and that the viewer
 * opens on the first picture and can page to the second.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvarex.dingdatacontact.moments.Entity.MomentsItem;
import com.norvarex.dingdatacontact.moments.MyAlbumActivity;
import com.norvarex.dingdatacontact.moments.ShowMultiImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowMultiImageActivityTest extends TestBase {

    @Test
    public void aMomentsPicturesOpenAtTheFirstAndSwipeToTheNext() {
        MyAlbumActivity album = MyAlbumActivityTest.open("alice");
        MyAlbumActivityTest.row(album, 3).findViewById(R.id.moving_layout).performClick();
        // Row 3 has no pictures, so tapping it must start no activity.
        assertNull("no pictures, no viewer", shadowOf(album).getNextStartedActivity());

        MyAlbumActivityTest.row(album, 2).findViewById(R.id.moving_layout).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The viewer is built from the exact intent the album started, so it reads the same
        // "share" extra.
        ShowMultiImageActivity viewer = Robolectric.buildActivity(ShowMultiImageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        // Idling lets the pager create the fragment for the new page.
        shadowOf(Looper.getMainLooper()).idle();
        String second = ((MomentsItem) intent.getSerializableExtra("share")).picture.get(1).url;
        boolean shown = false;
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            // The second picture's url must appear as the "url" argument of at least one held
            // fragment. The pager may also hold neighbouring pages, so this checks that the page
            // exists, not that it is the only one.
            shown |= second.equals(page.getArguments().getString("url"));
        }
        assertEquals(true, shown);
    }
}

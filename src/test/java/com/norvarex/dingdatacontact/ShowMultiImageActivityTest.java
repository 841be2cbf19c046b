package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
        assertNull("no pictures, no viewer", shadowOf(album).getNextStartedActivity());

        MyAlbumActivityTest.row(album, 2).findViewById(R.id.moving_layout).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        ShowMultiImageActivity viewer = Robolectric.buildActivity(ShowMultiImageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        TextView indicator = viewer.findViewById(R.id.image_indicator);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/3", indicator.getText().toString());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", indicator.getText().toString());
        String second = ((MomentsItem) intent.getSerializableExtra("share")).picture.get(1).url;
        boolean shown = false;
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            shown |= second.equals(page.getArguments().getString("url"));
        }
        assertEquals(true, shown);
    }
}

/*
 * Shows a moment's pictures full size in a ViewPager, one page per picture, opening at the page
 * given by the "pos" extra. The whole MomentsItem arrives as the serializable "share" extra, and
 * only each picture's full-size url is used.
 */
package com.norvarex.dingdatacontact.moments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.moments.Entity.MomentsItem;
import com.norvarex.dingdatacontact.moments.Entity.Picture;

import java.util.ArrayList;

import app.adapter.PhotoPagerAdapter;

/**
 * A moment's pictures full size, one page each, opened at extra "pos".
 */
public class ShowMultiImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_multi_image);
        // The "share" extra must be a MomentsItem whose picture list is not null, or the loop
        // below fails. Thumbnails are not used here.
        MomentsItem moment = (MomentsItem) getIntent().getSerializableExtra("share");
        ArrayList<String> urls = new ArrayList<>();
        for (Picture picture : moment.picture) {
            urls.add(picture.url);
        }
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), urls));
        // Defaults to the first page. The value is an index into urls, so it follows the moment's
        // picture order.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}

/*
 * A TabLayout whose tabs are built from a custom layout with a text label, and whose labels are
 * restyled as the selection changes. setTitle appends one tab per string. The listener that init
 * installs, which both constructors call, makes the selected label bold and white with the
 * indicator background, and turns the unselected one gray and regular weight with the normal
 * background.
 */
package com.norvarex.dingdatacontact.main.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {
    private List<String> tabTitles;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        tabTitles = new ArrayList<>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tabs with no custom view are left unstyled, since the label is looked up inside
                // that view.
                if (tab != null && tab.getCustomView() != null) {
                    TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.getPaint().setFakeBoldText(true);
                    tabTextView.setTextColor(Color.WHITE);
                    tabTextView.setBackgroundResource(R.drawable.tablayout_item_indicator);
                    ImageView indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    tabTextView.getPaint().setFakeBoldText(false);
                    tabTextView.setBackgroundResource(R.drawable.tablayout_item_normal);
                    ImageView indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                }

            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    // set tab titles, adding one tab per title
    public void setTitle(List<String> tabTitle) {
        // Tabs are appended to whatever is already there and none are removed, so two calls with
        // ["A", "B"] leave four tabs.
        this.tabTitles = tabTitle;
        for (String s : tabTitle) {
            TabLayout.Tab tab = newTab();
            tab.setCustomView(R.layout.tablayout_item);
            // setCustomView inflates tablayout_item, and the label must carry the id tab_text for
            // the text to be set.
            if (tab.getCustomView() != null) {
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setText(s);
            }
            addTab(tab);
        }
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}

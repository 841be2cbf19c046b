/*
 * Launcher screen with a MyTabLayout over two views. The "探索" tab and its ExploreContentFragment
 * are added only when AppConstant.SHOW_EXPLORER is set, and "我" is always the last tab. Selecting
 * a tab only toggles the visibility of the explore container and the mine list. The mine list is
 * built from two parallel lists of titles and screen names, and tapping a row opens the screen
 * stored at the same index.
 */
package com.norvarex.dingdatacontact.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.GetChildAc;
import com.norvarex.dingdatacontact.AppConstant;
import com.norvarex.dingdatacontact.ExploreContentFragment;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.main.helper.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.UserHelper;

/**
 * The launcher: tabs on a MyTabLayout over the content, 探索 (when shown) hosting
 * ExploreContentFragment, 我 (always last) listing entries to the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * entryTitles and entryScreens are filled only together by addEntry, so index i of one matches
     * index i of the other and row i of the list.
     */
    private final List<String> entryTitles = new ArrayList<>();
    private final List<String> entryScreens = new ArrayList<>();
    private View exploreView;
    private ListView mineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exploreView = findViewById(R.id.main_explore);
        mineView = findViewById(R.id.main_mine);
        final List<String> titles = new ArrayList<>();
        // With the flag off, titles is just ["我"]. The explore container then gets no fragment and
        // is hidden by the showMine call below.
        if (AppConstant.SHOW_EXPLORER) {
            titles.add("探索");
            getSupportFragmentManager().beginTransaction().add(R.id.main_explore, new ExploreContentFragment()).commit();
        }
        titles.add("我");
        MyTabLayout tabLayout = findViewById(R.id.main_tabs);
        tabLayout.setTitle(titles);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // "我" is last, so this compares the tapped position with titles.size() - 1. With
                // explore shown, titles is ["探索","我"]: position 1 shows the mine list and position
                // 0 shows explore. With only ["我"], position 0 shows mine.
                showMine(tab.getPosition() == titles.size() - 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Sets the starting visibility before any tab event. A single tab means only "我" exists,
        // so mine is shown. Otherwise the explore view is shown.
        showMine(titles.size() == 1);
        initEntries();
    }

    private void showMine(boolean mine) {
        exploreView.setVisibility(mine ? View.GONE : View.VISIBLE);
        mineView.setVisibility(mine ? View.VISIBLE : View.GONE);
    }

    private void initEntries() {
        addEntry("我的相册", "MyAlbumActivity");
        // The wallet row exists only when AppConstant.SHOW_WALLET is set, which shifts the
        // positions of the rows after it. Lookups therefore go by index into entryScreens and not
        // by fixed positions.
        if (AppConstant.SHOW_WALLET) {
            addEntry("钱包", "WalletActivity");
        }
        addEntry("线路设置", "HostActivity");
        addEntry("用户协议", "AgreementActivity");
        addEntry("忘记密码", "ForgetActivity");
        mineView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entryTitles));
        mineView.setOnItemClickListener((parent, view, position, id) -> {
            // The stored screen name is passed to GetChildAc.getParentAc, which supplies the class
            // the Intent starts.
            Intent intent = new Intent(this, GetChildAc.getParentAc(entryScreens.get(position)));
            if ("MyAlbumActivity".equals(entryScreens.get(position))) {
                // Only the album row gets an extra, the current user's account as "toUserID", so
                // it opens the user's own album.
                intent.putExtra("toUserID", UserHelper.getAccount());
            }
            startActivity(intent);
        });
    }

    private void addEntry(String title, String screen) {
        entryTitles.add(title);
        entryScreens.add(screen);
    }
}

/*
 * Builds a tabbed browser of web pages whose tabs come from the server. onCreateView inflates the
 * layout, finds the views, wires the home, back and refresh buttons, and then starts loadTabs. The
 * reply creates one WebFragment per entry with that entry's URL under "url"; after the last one, a
 * posted task adds one RadioButton per entry and shows the first page. showFragment switches pages
 * by hiding currentFragment and showing or adding the chosen one. The toolbar buttons do no work
 * here; each posts a TabEvent on the default EventBus.
 */
package com.norvarex.dingdatacontact;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvarex.dingdatacontact.Entity.DiscoverBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import androidx.fragment.app.FragmentTransaction;

import app.ui.UserHelper;
import app.ui.core.WebFragment;
import app.net.http.client.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public class ExploreContentFragment extends Fragment {

    public static final int TYPE_BACK = 0;
    public static final int TYPE_HOME = 1;
    public static final int TYPE_REFRESH = 2;

    private ImageView backButton;
    private RadioGroup tabGroup;
    private ImageView homeButton;
    private ImageView refreshButton;

    /**
     * The page now shown; it is null until the first showFragment call, which is the only place it
     * changes.
     */
    private Fragment currentFragment;
    /**
     * Pages in server order; index k here matches the k-th tab button and the k-th response entry.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<RadioButton> tabButtons = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        initViews(v);
        bindListeners();
        loadTabs();
        return v;
    }

    public void onCurrent() {
    }

    private void loadTabs() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_Tansuo())
                .params(params)
                .build()
                .execute(new JsonCallback<DiscoverBean>() {
                    @Override
                    public void onResponse(DiscoverBean response) {
                        try {
                            // A null or empty list leaves the tab bar empty and shows no page.
                            if (response.getData() != null && response.getData().size() > 0) {
                                int count = response.getData().size();
                                for (int i = 0; i < count; i++) {
                                    Fragment f = new WebFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", response.getData().get(i).getUrl());
                                    f.setArguments(bundle);
                                    fragments.add(f);
                                    // Tab buttons are built only after the last fragment has been
                                    // created, so fragments.get(k) always exists when a tab is
                                    // clicked, and only once tabGroup has been laid out, so it has
                                    // its width.
                                    if (i == count - 1) {
                                        tabGroup.post(() -> {
                                            for (int k = 0; k < count; k++) {
                                                final int index = k;
                                                // Each listener captures its own copy of the index,
                                                // so tab k opens fragments.get(k).
                                                buildTabButton(count, k, response.getData().get(k).getName())
                                                        .setOnClickListener(v -> onTabSelected(index, v));
                                            }
                                            // The first page is shown and its tab checked by hand;
                                            // after that RadioGroup keeps only one tab checked as
                                            // the user taps.
                                            showFragment(fragments.get(0));
                                            tabButtons.get(0).setChecked(true);
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure while building pages or tabs is only printed, and whatever
                            // was added before it stays.
                            e.printStackTrace();
                        }
                    }

                    private void onTabSelected(int index, View v) {
                        showFragment(fragments.get(index));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    private void bindListeners() {
        homeButton.setOnClickListener(this::onHomeClick);
        backButton.setOnClickListener(this::onBackClick);
        refreshButton.setOnClickListener(this::onRefreshClick);
    }

    private void initViews(View v) {
        backButton = v.findViewById(R.id.wBack);
        tabGroup = v.findViewById(R.id.explore_tab);
        homeButton = v.findViewById(R.id.wHome);
        refreshButton = v.findViewById(R.id.wRefresh);
    }

    /**
     * 首页
     */
    private void onHomeClick(View view) {
        EventBus.getDefault().post(new TabEvent(TYPE_HOME));
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        EventBus.getDefault().post(new TabEvent(TYPE_BACK));
    }

    /**
     * 刷新
     */
    private void onRefreshClick(View view) {
        EventBus.getDefault().post(new TabEvent(TYPE_REFRESH));
    }

    /**
     * Creates one tab with no radio circle, centred 12sp text and a text colour state list, adds
     * it to tabGroup and tabButtons, and returns it for the caller to give a click listener.
     */
    private RadioButton buildTabButton(int count, int position, String title) {
        RadioButton rb = new RadioButton(getActivity());
        rb.setButtonDrawable(null);
        rb.setGravity(Gravity.CENTER);
        rb.setTextColor(getResources().getColorStateList(R.color.selector_explore_txt));
        rb.setText(title);
        rb.setTextSize(12f);
        // The background depends on the total count: with 2 tabs, position 0 gets the left and 1
        // the right shape; with 3, the middle one gets the center shape; any other count, such as
        // 1 or 4, gives every tab the center-only shape.
        if (count == 2) {
            if (position == 0) {
                rb.setBackgroundResource(R.drawable.selector_explore_left);
            } else if (position == 1) {
                rb.setBackgroundResource(R.drawable.selector_explore_right);
            }
        } else if (count == 3) {
            if (position == 0) {
                rb.setBackgroundResource(R.drawable.selector_explore_left);
            } else if (position == 1) {
                rb.setBackgroundResource(R.drawable.selector_explore_center);
            } else if (position == 2) {
                rb.setBackgroundResource(R.drawable.selector_explore_right);
            }
        } else {
            rb.setBackgroundResource(R.drawable.selector_explore_center_only);
        }
        // Each tab is a third of the group's current width, for example 900 px gives 300 px tabs
        // whatever the tab count; the caller builds tabs only after the group has been laid out.
        LayoutParams lp = new LayoutParams(tabGroup.getWidth() / 3, LayoutParams.MATCH_PARENT);
        tabButtons.add(rb);
        tabGroup.addView(rb, lp);
        return rb;
    }

    private void showFragment(Fragment f) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fmTransaction = fm.beginTransaction();
        // A page's first showing adds it to the container after hiding the current one; later
        // showings only hide and show, so an added page is never added again.
        if (!f.isAdded()) {
            if (currentFragment != null) {
                fmTransaction.hide(currentFragment);
            }
            fmTransaction.add(R.id.explore_fragment_content, f).commit();
        } else {
            // currentFragment is non-null here, because f can only have been added by an earlier
            // call, which set it; if f is already the current page, it is hidden and shown in the
            // same commit.
            fmTransaction.hide(currentFragment)
                    .show(f)
                    .commit();
        }
        currentFragment = f;
    }

    /**
     * A non-static inner class, so each event holds a reference to the fragment that posted it;
     * type is one of the TYPE_ constants.
     */
    public class TabEvent {

        public int type;

        public TabEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

}

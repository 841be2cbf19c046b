/*
 * Builds one activity holding a pull-to-refresh list, a draggable button inside a 320×300 frame
 * and a pager, then drives each with synthetic touches and page changes and prints what they
 * report. Screen owns every view and records each state the list's listener hears. gesture feeds a
 * touch sequence, then advances the main looper's clock so animations finish before anything is
 * read. The test uses one Screen for the pull, the drag and tap, and the pager, in that order.
 */
package com.norvarex.dingdatacontact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvarex.dingdatacontact.main.infloating.DragFloatingActionButton;
import com.norvarex.dingdatacontact.moments.widget.MyPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ViewListPagerAdapter;

/**
 * The widgets with no screen of their own, on one screen: a pull on the list, a drag and a tap on
 * the floating button, the pager's pages. Run: mvn -B test -Dtest=WidgetsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class WidgetsExample extends TestBase {

    /**
     * WidgetsTest uses this class too. Each construction sets up a fresh activity, so tests share
     * no views or recorded states.
     */
    static class Screen {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final MyPullToRefreshListView pull;
        final FrameLayout field = new FrameLayout(activity);
        final DragFloatingActionButton button = new DragFloatingActionButton(activity);
        final ViewPager pager = new ViewPager(activity);
        /**
         * The list's state listener fills this in arrival order, so callers compare it against a
         * whole expected sequence.
         */
        final List<Integer> states = new ArrayList<>();

        Screen() {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            // Inflated against root but not attached, so the LinearLayout params added below
            // decide its size: full width, 300 px tall.
            pull = (MyPullToRefreshListView) LayoutInflater.from(activity).inflate(R.layout.pull_to_refresh_list, root, false);
            pull.getList().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("动态一", "动态二")));
            pull.setOnChangeStateListener((view, state) -> states.add(state));
            root.addView(pull, new LinearLayout.LayoutParams(-1, 300));
            // The button is 50×50 inside a 320×300 frame; the drag limits and end positions that
            // WidgetsTest checks are measured against these sizes.
            field.addView(button, new FrameLayout.LayoutParams(50, 50));
            root.addView(field, new LinearLayout.LayoutParams(320, 300));
            root.addView(pager, new LinearLayout.LayoutParams(320, 100));
            activity.setContentView(root);
            // Runs posted work with no clock advance, so layout is done before the first touch.
            idle(0);
        }

        /** Down at (25, ys[0]), then moves and up at (x, ys[i]); the animations then run out. */
        void gesture(View view, int x, int... ys) {
            for (int i = 0; i < ys.length; i++) {
                // The first point is the down, the last is the up and any between are moves; with
                // two values there is only a down and an up, which is how taps are made.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The down always lands at x 25 and the rest at x, all with downTime 0; each event
                // is recycled after dispatch because obtain takes it from a shared pool.
                MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, i == 0 ? 25 : x, ys[i], 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
            // Advances the clock 600 ms so release and snap animations complete before callers
            // read positions or states.
            idle(600);
        }

        void idle(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    @Test
    public void showWidgets() {
        Screen screen = new Screen();
        TextView tip = screen.activity.findViewById(R.id.pull_to_refresh_text);
        // Down at (25, 10), moves to y 30, 80 and 400 at x 50, then up at y 420: a pull far enough
        // that WidgetsTest expects it to end in STATE_REFRESHING.
        screen.gesture(screen.pull, 50, 10, 30, 80, 400, 420, 420);
        System.out.println("下拉后松手: 听到的状态 " + screen.states + ", 提示 " + tip.getText());
        // Ends the refresh; the listener then hears the list return to the done state.
        screen.pull.onRefreshComplete();
        System.out.println("刷新完成: " + screen.states);

        screen.button.setOnClickListener(v -> System.out.println("按钮: 点击"));
        // Down at (25, 25), then move and up at (125, 125); the printed X and Y show where the
        // button settled after the 600 ms idle.
        screen.gesture(screen.button, 125, 25, 125, 125);
        System.out.println("拖到 (125,125) 松手: 按钮在 " + screen.button.getX() + "," + screen.button.getY());
        screen.gesture(screen.button, 225, 25, 125, 125);
        System.out.println("拖到 (225,125) 松手: 按钮在 " + screen.button.getX() + "," + screen.button.getY());
        // Down at (25, 25), up at (26, 26): a one-pixel move, which the click listener set above
        // reports as a tap.
        screen.gesture(screen.button, 26, 25, 26);

        List<View> pages = new ArrayList<>();
        for (String text : new String[]{"第一页", "第二页", "第三页"}) {
            TextView page = new TextView(screen.activity);
            page.setText(text);
            pages.add(page);
        }
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);
        adapter.setOnDataChangedListener(() -> System.out.println("翻页器: 数据已变化"));
        screen.pager.setAdapter(adapter);
        // setCurrentItem with no smooth scroll plus a zero idle lets the pager lay the page out.
        // The shown page is the attached child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < adapter.getCount(); i++) {
            screen.pager.setCurrentItem(i, false);
            screen.idle(0);
            for (View page : pages) {
                if (page.getParent() == screen.pager && page.getLeft() == screen.pager.getScrollX()) {
                    System.out.println("翻页器第 " + i + " 页: " + ((TextView) page).getText());
                }
            }
        }
        // Fires the adapter's data-changed listener, which prints its line.
        adapter.notifyDataSetChanged();
    }
}

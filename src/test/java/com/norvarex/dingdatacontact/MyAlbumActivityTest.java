/*
 * Tests the moments album against the stub server's "album" data. The cases cover own and other
 * users' headers, cover upload, paging, row rebinding after the refresh broadcast, and posting a
 * new moment. The static helpers open the album, build rows and wait for images, and
 * ShowMultiImageActivityTest reuses them.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvarex.dingdatacontact.common.SimpleListView;
import com.norvarex.dingdatacontact.contact.activity.UserProfileActivity;
import com.norvarex.dingdatacontact.moments.MyAlbumActivity;
import com.norvarex.dingdatacontact.moments.SendMovingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import app.common.base.research.prefs.AppPrefs;

public class MyAlbumActivityTest extends TestBase {

    /**
     * The account whose album is shown goes in as the "toUserID" extra.
     */
    static MyAlbumActivity open(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class).putExtra("toUserID", account);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static ListView list(Activity activity) {
        return ((SimpleListView) activity.findViewById(R.id.slv_moments)).getListView();
    }

    /** Moment row i below the header; -1 is the header. */
    static View row(Activity activity, int i) {
        // Adapter position 0 is the header, so moment i sits at i + 1 and i = -1 gives the header.
        // A null convertView makes the adapter build a fresh view rather than return the one on
        // screen.
        return list(activity).getAdapter().getView(i + 1, null, list(activity));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A picture as the picker leaves it: a local file. */
    static String pickedFile() throws Exception {
        // createTempFile has already made the file, so the copy needs REPLACE_EXISTING, or
        // Files.copy would throw FileAlreadyExistsException.
        File file = File.createTempFile("picked", ".png");
        Files.copy(Paths.get("stubs/server/album/cover.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    /** Glide loads off the main thread: waits until the image shows a loaded bitmap. */
    static void assertLoaded(View view) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about three seconds, and idles the main looper each
        // round so results posted back to it get applied. The final assert fails if no bitmap
        // arrived in time.
        for (int i = 0; i < 300 && !(((ImageView) view).getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((ImageView) view).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ownAlbumShowsHeaderCoverAndDatedRows() throws Exception {
        // Presets the own-cover pref to a cover url the server holds (bob's) before opening
        // alice's own album.
        AppPrefs.setFriendCover(server.data.getJSONObject("album").getJSONObject("covers").getString("bob"));
        MyAlbumActivity activity = open("alice");
        View header = row(activity, -1);
        assertEquals("爱丽丝", text(header, R.id.login_user_name));
        assertLoaded(header.findViewById(R.id.img_bg));
        assertLoaded(header.findViewById(R.id.header_icon));

        View today = row(activity, 0);
        // The newest row is labelled today and, in the user's own album, shows the send-photo
        // button. It has one picture, and its content text carries exactly one image span.
        assertEquals("今天", text(today, R.id.today));
        assertEquals(View.VISIBLE, today.findViewById(R.id.send_photo).getVisibility());
        assertEquals("1张", text(today, R.id.pic_size));
        Spanned content = (Spanned) ((TextView) today.findViewById(R.id.content)).getText();
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
        // The second row's date block is INVISIBLE, hidden but still taking its space, while the
        // third row is labelled yesterday.
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.time_layout).getVisibility());
        assertEquals("昨天", text(row(activity, 2), R.id.today));
        View five = row(activity, 4);
        assertEquals("5张", text(five, R.id.pic_size));
        // Five pictures are laid out in img_layout as two columns, the second holding two.
        ViewGroup columns = five.findViewById(R.id.img_layout);
        assertEquals(2, columns.getChildCount());
        assertEquals(2, ((ViewGroup) columns.getChildAt(1)).getChildCount());
    }

    @Test
    public void anotherUsersAlbumTakesTheCoverFromTheServer() throws Exception {
        MyAlbumActivity activity = open("bob");
        assertLoaded(row(activity, -1).findViewById(R.id.img_bg));
        // In another user's album the send-photo button is GONE rather than hidden.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.send_photo).getVisibility());

        row(activity, -1).findViewById(R.id.header_icon).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("bob", profile.getStringExtra("account"));
    }

    @Test
    public void tappingOwnCoverUploadsThePickedImage() throws Exception {
        MyAlbumActivity activity = open("alice");
        row(activity, -1).findViewById(R.id.img_bg).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Feeds the picker's result back with a local file path, as the picker would. After
        // settle() the server's cover for alice must be an /uploads/ url, and the pref must hold
        // the same url.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", pickedFile()));
        settle();
        String cover = server.data.getJSONObject("album").getJSONObject("covers").getString("alice");
        assertTrue(cover, cover.startsWith(server.url() + "/uploads/"));
        assertEquals(cover, AppPrefs.getFriendCover());
        assertLoaded(row(activity, -1).findViewById(R.id.img_bg));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilOneIsEmpty() {
        MyAlbumActivity activity = open("alice");
        ListView list = list(activity);
        // The first page holds the header plus five moments, and the second page adds one more.
        assertEquals(1 + 5, list.getAdapter().getCount());
        loadMore(list);
        settle();
        assertEquals(1 + 6, list.getAdapter().getCount());
        Calendar lastYear = Calendar.getInstance();
        // The extra moment is expected to be about 400 days old, so its year label shows the year
        // of today minus 400 days.
        lastYear.add(Calendar.DAY_OF_MONTH, -400);
        assertEquals(String.valueOf(lastYear.get(Calendar.YEAR)), text(row(activity, 5), R.id.year));

        loadMore(list);
        settle();
        // The third page is empty and the count stays at seven. A fourth scroll must then not
        // start a request, judged by the latest dialog not showing. This expects such a dialog to
        // exist already, or getLatestDialog() would be null.
        assertEquals(1 + 6, list.getAdapter().getCount());
        loadMore(list);
        assertFalse("all loaded: no further request", ShadowDialog.getLatestDialog().isShowing());
    }

    private static void loadMore(ListView list) {
        // Fakes reaching the end of the list. The listener is read from AbsListView's private
        // mOnScrollListener field by reflection, then told that every item is visible (first 0,
        // visible count equal to total), then that scrolling went idle.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aReloadedRowShowsOnlyItsOwnPicturesAndCount() {
        MyAlbumActivity activity = open("alice");
        JSONArray moments = server.data.getJSONObject("album").getJSONObject("moments").getJSONArray("alice");
        // Gives the moment at index 5 of alice's stored list the pictures of the one at index 4.
        // The reused first row must then show two pictures and the two-picture count.
        JSONObject top = moments.getJSONObject(5);
        top.put("picture", moments.getJSONObject(4).getJSONArray("picture"));
        View row = reload(activity);
        // The row's own header part stays hidden on a reload.
        assertFalse(row.findViewById(R.id.header).isShown());
        assertTrue(row.findViewById(R.id.img_layout).isShown());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.img_layout)).getChildCount());
        assertEquals("2张", text(row, R.id.pic_size));

        top.put("picture", new JSONArray());
        // With an empty picture list, the reused row must hide its picture count rather than keep
        // the old one.
        assertFalse(reload(activity).findViewById(R.id.pic_size).isShown());
    }

    /** The album's own reload on the refresh broadcast; the shown first row is reused for its position. */
    private static View reload(Activity activity) {
        // Child 0 is the header, so child 1 is the first moment row on screen. assertSame proves
        // the reload rebound this same view, which is what lets stale pictures or counts show
        // through.
        View row = list(activity).getChildAt(1);
        // This is the broadcast action the album reloads on.
        activity.sendBroadcast(new Intent("research_refresh_friends_loop_action"));
        settle();
        assertSame(row, list(activity).getChildAt(1));
        return row;
    }

    @Test
    public void aPostedMomentShowsAtTheTopOfTheAlbum() throws Exception {
        MyAlbumActivity activity = open("alice");
        row(activity, 0).findViewById(R.id.send_photo).performClick();
        // The tap posts the start of the composer, so the looper must idle before the started
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        SendMovingActivity moving = Robolectric.buildActivity(SendMovingActivity.class, send).setup().get();
        ((EditText) moving.findViewById(R.id.moving_content)).setText("新的一天");
        GridView grid = moving.findViewById(R.id.moving_pictures);
        // Tapping grid position 0 starts the picker, and after one picked file the grid holds two
        // items.
        grid.performItemClick(null, 0, 0);
        shadowOf(moving).receiveResult(shadowOf(moving).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", pickedFile()));
        assertEquals(2, grid.getAdapter().getCount());
        moving.findViewById(R.id.moving_publish).performClick();
        settle();

        assertTrue(moving.isFinishing());
        View first = row(activity, 0);
        assertEquals("新的一天", text(first, R.id.content));
        assertEquals("1张", text(first, R.id.pic_size));
        // After posting, the composer finishes and the album's first row is the new moment. The
        // count stays at header plus five, so the album reloaded its first page instead of just
        // adding a row.
        assertEquals(1 + 5, list(activity).getAdapter().getCount());
    }
}

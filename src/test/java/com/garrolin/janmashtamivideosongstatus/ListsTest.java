/*
 * Robolectric tests of the two video lists. setUp launches home and grants storage, so the hidden
 * folder holds the bundled clips. A list is opened by clicking a home icon and then building
 * whatever activity that click started. Its loading task finishes only when User.settle runs. Rows
 * are read through the RecyclerView's layout manager, so names() needs every row to be laid out.
 */
package com.garrolin.janmashtamivideosongstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_VideoListAdapter;
import com.garrolin.janmashtamivideosongstatus.constant.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Online and Offline lists opened from the home screen, and the ListView adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    User user = new User();
    Activity home;
    String[] bundled;

    @Before
    public void setUp() throws Exception {
        home = user.launch().get();
        user.answer(home, true);
        bundled = home.getAssets().list("onlinevideos");
        // Sorted so it can be compared with names(), which sorts too, and the on-screen order is
        // not checked.
        Arrays.sort(bundled);
    }

    /**
     * Taps a home icon and opens the list it starts.
     */
    ActivityController<? extends Activity> openList(int icon) throws Exception {
        home.findViewById(icon).performClick();
        // The click only records the start intent, and user.open builds and sets up that activity.
        return user.open(home);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The names on the list's rows, sorted.
     */
    static String[] names(Activity list) {
        RecyclerView view = list.findViewById(R.id.recycler_view);
        String[] names = new String[view.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            // findViewByPosition gives null for a row that is not laid out, so every row must fit
            // on the screen.
            names[i] = text(view.getLayoutManager().findViewByPosition(i), R.id.videoName);
        }
        Arrays.sort(names);
        return names;
    }

    @Test
    public void onlineListShowsEveryBundledClipAndOpensThePlayer() throws Exception {
        ActivityController<? extends Activity> controller = openList(R.id.onlineIcon);
        Activity online = controller.get();
        // The loading bar stays visible until the background task runs, and settle lets it finish
        // and hide the bar.
        assertEquals(View.VISIBLE, online.findViewById(R.id.loadingBar).getVisibility());
        user.settle();
        assertEquals(View.GONE, online.findViewById(R.id.loadingBar).getVisibility());
        assertArrayEquals(bundled, names(online));
        RecyclerView list = online.findViewById(R.id.recycler_view);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("#2", text(second, R.id.videoNumber));
        // A bundled clip shows as 0.00 mb, so it is small enough to round to zero at two decimals.
        assertEquals("0.00 mb", text(second, R.id.videoSize));

        // The tap sets both shared fields before starting the player: the online flag, and the
        // clip's path in the hidden folder.
        user.tapRow(list, 1);
        assertTrue(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline);
        assertEquals(new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden, text(second, R.id.videoName)).getPath(),
                COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri);
        assertEquals(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.class.getName(),
                shadowOf(online).getNextStartedActivity().getComponent().getClassName());

        // Back from the player the list reloads, and its old rows go before the new ones come.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling only the looper, without running background tasks, leaves the reload unfinished,
        // so no rows are shown yet.
        assertEquals(0, list.getChildCount());
        online.findViewById(R.id.back).performClick();
        assertTrue(online.isFinishing());
    }

    @Test
    public void offlineListShowsSavedFilesWithTheirSizeAndOnlineLeavesThemOut() throws Exception {
        File saved = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline, bundled[0]);
        // setLength makes a 5500000-byte file, and 5500000 / 1048576 is about 5.245, shown rounded
        // as 5.25 mb.
        try (RandomAccessFile file = new RandomAccessFile(saved, "rw")) {
            file.setLength(5500000);
        }
        Activity offline = openList(R.id.offlineIcon).get();
        user.settle();
        RecyclerView list = offline.findViewById(R.id.recycler_view);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("#1", text(row, R.id.videoNumber));
        assertEquals(bundled[0], text(row, R.id.videoName));
        assertEquals("5.25 mb", text(row, R.id.videoSize));

        user.tapRow(list, 0);
        assertFalse(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline);
        assertEquals(saved.getPath(), COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri);
        assertEquals(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.class.getName(),
                shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        offline.findViewById(R.id.back).performClick();
        assertTrue(offline.isFinishing());

        Activity online = openList(R.id.onlineIcon).get();
        user.settle();
        // Online leaves out a clip whose name is already in the offline folder, so it lists every
        // bundled name except the first.
        assertArrayEquals(Arrays.copyOfRange(bundled, 1, bundled.length), names(online));
    }

    @Test
    public void videoListAdapterGivesTheSameRowsSizedFromTheDisplay() {
        ArrayList<Uri> paths = new ArrayList<>();
        for (String name : bundled) {
            paths.add(Uri.parse(new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden, name).getPath()));
        }
        ListView listView = new ListView(home);
        // The ListView adapter builds the same row layout from a list of Uri paths.
        listView.setAdapter(new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_VideoListAdapter(home, paths));
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("#2", text(row, R.id.videoNumber));
        assertEquals(bundled[1], text(row, R.id.videoName));
        assertEquals("0.00 mb", text(row, R.id.videoSize));
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // Row size comes from the display width, minus 50 for width and 200 for height: a
        // 720-pixel screen gives 670 by 520.
        assertEquals(width - 50, row.findViewById(R.id.videoListLayout).getLayoutParams().width);
        assertEquals(width - 200, row.findViewById(R.id.videoListLayout).getLayoutParams().height);
    }
}

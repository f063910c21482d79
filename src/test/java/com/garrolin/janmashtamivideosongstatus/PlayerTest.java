/*
 * Robolectric tests of the player screen, reached by opening a list from home and tapping its
 * first row. They check that the video starts in a square container with a media controller, and
 * that the play-pause button toggles playback and its icon. They also check that saving moves the
 * clip from the hidden folder to Offline, that deleting moves it back, and that sharing sends a
 * content Uri. The MediaScanner shadow replaces the platform scanner, so the share path receives a
 * fixed Uri.
 */
package com.garrolin.janmashtamivideosongstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garrolin.janmashtamivideosongstatus.constant.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The player reached by tapping a row in a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.MediaScanner.class)
public class PlayerTest {
    /**
     * Fixed Uri the scan reports, which the share test expects exactly in EXTRA_STREAM.
     */
    static final Uri CONTENT = Uri.parse("content://media/external/video/media/7");

    /**
     * The Android host's media scanner: answers a scan on the main looper with a content Uri.
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // The callback is posted rather than called at once, so the share intent exists only
            // after the main looper is idled.
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(paths[0], CONTENT));
        }
    }

    User user = new User();
    Activity home;

    @Before
    public void setUp() throws Exception {
        home = user.launch().get();
        user.answer(home, true);
    }

    ActivityController<? extends Activity> openList(int icon) throws Exception {
        home.findViewById(icon).performClick();
        ActivityController<? extends Activity> list = user.open(home);
        // Settling lets the list's loading task fill the rows before a test taps one.
        user.settle();
        return list;
    }

    /**
     * Taps the list's first row and opens the player on it.
     */
    Activity play(Activity list) throws Exception {
        user.tapRow((RecyclerView) list.findViewById(R.id.recycler_view), 0);
        // The tap only records the player's start intent, and open builds that activity.
        return user.open(list).get();
    }

    static int icon(Activity player) {
        // Reads which drawable resource the ImageView was last given, to tell the play icon from
        // the pause icon.
        return shadowOf(((ImageView) player.findViewById(R.id.playPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysInASquareAndPlayPauseSwapsItsIcon() throws Exception {
        Activity player = play(openList(R.id.onlineIcon).get());
        VideoView video = player.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        // The player takes its video path from the shared uri field the tap set, and it starts
        // playing at once.
        assertEquals(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
        View container = player.findViewById(R.id.videoContaner);
        assertEquals(container.getWidth(), container.getHeight());

        View playPause = player.findViewById(R.id.playPause);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(R.drawable.play_new, icon(player));
        playPause.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(R.drawable.new_puse, icon(player));
        // Ending playback resets the icon to play, so the next tap starts the video again rather
        // than pausing it.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.play_new, icon(player));
        playPause.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void saveMovesTheVideoFromOnlineToOffline() throws Exception {
        ActivityController<? extends Activity> online = openList(R.id.onlineIcon);
        Activity player = play(online.get());
        File chosen = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri);
        byte[] bytes = Files.readAllBytes(chosen.toPath());
        // Delete is hidden for a clip chosen in Online, and save is hidden once the clip is saved
        // or when it comes from Offline.
        assertEquals(View.GONE, player.findViewById(R.id.delete).getVisibility());

        player.findViewById(R.id.downloadVodeo).performClick();
        // Settle runs the save's background work; after it the same bytes sit in Offline under the
        // same name and the hidden copy is gone, so saving is a move.
        user.settle();
        assertArrayEquals(bytes, Files.readAllBytes(new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline, chosen.getName()).toPath()));
        assertFalse(chosen.exists());
        assertEquals(View.GONE, player.findViewById(R.id.downloadVodeo).getVisibility());

        // Pausing and resuming the list reloads it, and then the moved clip is missing from Online
        // and is the only clip in Offline.
        online.pause().resume();
        user.settle();
        assertEquals(2, ListsTest.names(online.get()).length);
        assertFalse(Arrays.asList(ListsTest.names(online.get())).contains(chosen.getName()));
        assertArrayEquals(new String[]{chosen.getName()}, ListsTest.names(openList(R.id.offlineIcon).get()));
    }

    @Test
    public void deleteMovesTheVideoBackToOnlineAndClosesThePlayer() throws Exception {
        String name = home.getAssets().list("onlinevideos")[0];
        File hidden = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden, name);
        File saved = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline, name);
        byte[] bytes = Files.readAllBytes(hidden.toPath());
        // Moving a hidden clip into Offline by hand sets up a saved video without using the save
        // button.
        Files.move(hidden.toPath(), saved.toPath());
        ActivityController<? extends Activity> offline = openList(R.id.offlineIcon);
        Activity player = play(offline.get());
        assertEquals(View.GONE, player.findViewById(R.id.downloadVodeo).getVisibility());

        player.findViewById(R.id.delete).performClick();
        user.settle();
        assertArrayEquals(bytes, Files.readAllBytes(hidden.toPath()));
        assertFalse(saved.exists());
        // Unlike save, delete also finishes the player.
        assertTrue(player.isFinishing());

        offline.pause().resume();
        assertEquals(0, ListsTest.names(offline.get()).length);
        assertEquals(3, ListsTest.names(openList(R.id.onlineIcon).get()).length);
    }

    @Test
    public void shareSendsTheScannedContentUri() throws Exception {
        Activity player = play(openList(R.id.onlineIcon).get());
        player.findViewById(R.id.ShareVodeo).performClick();
        // Settle lets the posted scan callback run before the chooser is read.
        user.settle();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream is the content Uri from the scan, not the file path.
        assertEquals(CONTENT, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

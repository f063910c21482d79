/*
 * Robolectric tests of the launcher screen, each driven through a User that starts the manifest's
 * launcher activity and answers its storage request. They check that the home icons are shown and
 * sized from a 1080-pixel-wide design, and that granting storage builds the Video Status folders
 * and refills the hidden online folder from the bundled assets. They also check that refusing
 * finishes the activity with nothing written, and that the share and rate icons start the expected
 * intents.
 */
package com.garrolin.janmashtamivideosongstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The home screen as the launcher starts it, and the raw video copy.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Store page built from the package id, and both the share text and the rate intent must carry
     * it exactly.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.garrolin.janmashtamivideosongstatus";
    User user = new User();
    /**
     * Root folder the app makes on external storage, which the tests check both before and after
     * the permission answer.
     */
    File root = new File(Environment.getExternalStorageDirectory(), "Video Status");

    @Test
    public void launcherShowsHomeScaledAndAsksForStorage() throws Exception {
        Activity home = user.launch().get();
        assertTrue(home instanceof COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity);
        for (int id : new int[]{R.id.onlineIcon, R.id.offlineIcon, R.id.shareIcon, R.id.rateIcon, R.id.policyIcon}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // Same scale the design helper uses: a 720-pixel-wide screen gives round(301 * 720 / 1080)
        // = 201 by round(310 * 720 / 1080) = 207 for the online icon.
        float scale = home.getResources().getDisplayMetrics().widthPixels / 1080f;
        assertEquals(Math.round(301 * scale), home.findViewById(R.id.onlineIcon).getWidth());
        assertEquals(Math.round(310 * scale), home.findViewById(R.id.onlineIcon).getHeight());
        assertEquals(Math.round(606 * scale), home.findViewById(R.id.policyWindow).getWidth());
        // Launching alone must already request both storage permissions, while nothing is written
        // until they are answered.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertFalse(root.exists());
    }

    @Test
    public void grantingMakesFoldersAndRefillsHiddenWithTheBundledClips() throws Exception {
        // A leftover file in the hidden folder before launch shows that a grant replaces the
        // folder's contents rather than adding to them.
        File stale = new File(root, ".onlineVideo/stale.mp4");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        Activity home = user.launch().get();
        user.answer(home, true);

        assertTrue(new File(root, ".offlineVideo").isDirectory());
        assertEquals(new File(root, ".onlineVideo").getPath(), COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden);
        String[] bundled = home.getAssets().list("onlinevideos");
        String[] copied = stale.getParentFile().list();
        Arrays.sort(bundled);
        Arrays.sort(copied);
        assertEquals(3, bundled.length);
        assertArrayEquals(bundled, copied);
        for (String name : bundled) {
            assertArrayEquals(home.getAssets().open("onlinevideos/" + name).readAllBytes(),
                    Files.readAllBytes(new File(stale.getParentFile(), name).toPath()));
        }
        // The first-run flag, read with true as its default when absent, must be stored as false
        // after setup.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("first", true));
    }

    @Test
    public void refusingClosesTheAppAndMakesNothing() throws Exception {
        Activity home = user.launch().get();
        user.answer(home, false);
        // Refusing must finish the home activity and leave the root folder absent.
        assertTrue(home.isFinishing());
        assertFalse(root.exists());
    }

    @Test
    public void shareIconSendsTheAppsNameAndStorePage() throws Exception {
        Activity home = user.launch().get();
        home.findViewById(R.id.shareIcon).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Video Status"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateIconOpensTheStorePage() throws Exception {
        Activity home = user.launch().get();
        home.findViewById(R.id.rateIcon).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_PAGE, view.getDataString());
    }

    @Test
    public void copyFileFromAssetsWritesTheRawVideoIntoHidden() throws Exception {
        COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity home = (COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity) user.launch().get();
        user.answer(home, true);
        // Called directly, copyFileFromAssets writes the raw video_1 resource under the name
        // video_0.mp4 in the hidden folder.
        home.copyFileFromAssets();
        assertArrayEquals(home.getResources().openRawResource(R.raw.video_1).readAllBytes(),
                Files.readAllBytes(new File(root, ".onlineVideo/video_0.mp4").toPath()));
    }
}

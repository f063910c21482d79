/*
 * Plays the video whose path is in Constant.uri, with a button that pauses and resumes it, a share
 * action, and one of two move actions chosen by Constant.isFromOnline. The screen that opens it
 * must set both Constant fields first, because every step here reads them. Each onResume reloads
 * the video and starts it, and isPlaying and the playPause icon are kept in step by the toggle and
 * by the completion listener. Download and delete both run BgCopy, which copies the file into
 * MainActivity.Offline or MainActivity.Hidden and then removes the source.
 */
package com.garrolin.janmashtamivideosongstatus;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.garrolin.janmashtamivideosongstatus.constant.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity extends AppCompatActivity {
    VideoView videoview;
    LinearLayout topBg;
    ImageView back, playPause, downloadVodeo, delete, shareIcon;
    RelativeLayout videoContaner;

    /**
     * Starts true because onResume always starts playback. The toggle and the completion listener
     * flip it, and its value decides whether the next tap pauses or starts the video.
     */
    boolean isPlaying = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_garrolin_janmashtamivideostatus_activity_last);

        videoview = findViewById(R.id.videoview);
        downloadVodeo = findViewById(R.id.downloadVodeo);
        delete = findViewById(R.id.delete);
        shareIcon = findViewById(R.id.ShareVodeo);

        playPause = findViewById(R.id.playPause);
        videoContaner = findViewById(R.id.videoContaner);

        // Makes the video container square: its height is set to the screen width in pixels, so a
        // 1080-pixel-wide screen gives a container 1080 pixels tall.
        videoContaner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        // When the video ends, the icon and flag are reset so the next tap on playPause calls
        // start() instead of pause().
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPause.setImageResource(R.drawable.play_new);
                isPlaying = false;
            }
        });
        topBg = findViewById(R.id.topBg);
        back = findViewById(R.id.back);

        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsRelativeLayout(playPause, 204, 204, RelativeLayout.CENTER_IN_PARENT);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    videoview.pause();
                    playPause.setImageResource(R.drawable.play_new);
                    isPlaying = false;
                } else {
                    videoview.start();
                    playPause.setImageResource(R.drawable.new_puse);
                    isPlaying = true;
                }

            }
        });
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(topBg, 181, 1080);
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(back, 48, 59, 0, 0, 0, 20, Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(shareIcon, 48, 59, 0, 0, 20, 20, Gravity.CENTER);
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(delete, 48, 59, 0, 0, 20, 20, Gravity.CENTER);
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(downloadVodeo, 48, 59, 0, 0, 20, 20, Gravity.CENTER);
        // Only the last path component is kept, and both move targets reuse it, so a file ending
        // in "/clip.mp4" lands as "clip.mp4" in the target folder.
        File f = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri);
        final String name = f.getName();

        // Online videos get the download button and offline ones get the delete button. The two
        // are never visible together.
        if (COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline) {
            downloadVodeo.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        } else {
            downloadVodeo.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete moves the file rather than erasing it: BgCopy copies it into the Hidden
                // folder and then removes the original.
                new BgCopy(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden + "/" + name).execute();
            }
        });
        downloadVodeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download copies the file into the Offline folder and removes it from where it
                // was played.
                new BgCopy(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline + "/" + name).execute();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URI is set again on every resume, so coming back to this screen restarts playback.
        playSelectedVido();
    }

    /**
     * The path is run through MediaScannerConnection first, and the share intent is built in the
     * scan callback from the Uri the scanner hands back. Nothing is shared until the scan
     * completes.
     */
    public void shareVideo(String sharingText, String Image) {
        MediaScannerConnection.scanFile(this, new String[]{Image}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharingText);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, sharingText);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));

            }
        });

    }

    public void onClickShare(View view) {
        // Shares the file currently in Constant.uri, with an empty subject and title.
        shareVideo("", COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri);
    }

    public void playSelectedVido() {
        // Constant.uri holds a plain file path, which Uri.parse wraps as-is. A new MediaController
        // is attached on each call.
        videoview.setVideoURI(Uri.parse(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri));
        videoview.setMediaController(new MediaController(this));
        videoview.start();
        playPause.setImageResource(R.drawable.new_puse);
        isPlaying = true;
    }

    /**
     * Copies srcFile to dstFile off the main thread, then, if that worked, deletes srcFile on the
     * main thread.
     */
    class BgCopy extends AsyncTask<Void, Void, Void> {


        /**
         * Paths are kept as strings and turned into File objects only when the task runs.
         */
        String srcFile, dstFile;

        public BgCopy(String srcFile, String dstFile) {
            this.srcFile = srcFile;
            this.dstFile = dstFile;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // A failed copy cancels the task, so onPostExecute does not run and the source stays.
            try {
                copyFile(new File(srcFile), new File(dstFile));
            } catch (Exception e) {
                cancel(false);
            }
            return null;
        }

        /**
         * Runs only if the copy did not cancel the task. Removing the source completes the move,
         * and hiding the download button stops the same file being copied again. Offline videos
         * close the screen, because the file being shown has just been moved away.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            File f = new File(srcFile);
            f.delete();
            downloadVodeo.setVisibility(View.GONE);

            if (!COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline) {
                finish();
            }

        }

        /**
         * Creates any missing parent folders and an empty target, then transfers source.size()
         * bytes into it starting at position 0. FileOutputStream truncates an existing target, so
         * a file of the same name is overwritten. Any IOException, including one from mkdirs or
         * createNewFile, reaches doInBackground and cancels the task.
         */
        public void copyFile(File sourceFile, File destFile) throws IOException {
            // Both paths are logged under the tag "JC11" before any file work.
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.this).LOG1("JC11", "Source File" + sourceFile);
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.this).LOG1("JC11", "Destination File" + destFile);

            if (!destFile.getParentFile().exists())
                destFile.getParentFile().mkdirs();

            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            FileChannel source = null;
            FileChannel destination = null;

            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                destination.transferFrom(source, 0, source.size());
            } finally {
                // Both channels are closed even when the transfer throws, the source first.
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        }
    }
}

/*
 * Home screen that, once storage permission is held, builds a folder named after the app on
 * external storage with two dot-prefixed subfolders. It publishes their paths through the static
 * Hidden and Offline fields, which the other screens read. CopyVideo then empties Hidden and
 * refills it from the "onlinevideos" asset folder. On API levels above LOLLIPOP_MR1, folder setup
 * waits until the runtime permission request succeeds; on older levels it runs at once. The
 * remaining handlers open share, rate and the online and offline lists.
 */
package com.garrolin.janmashtamivideosongstatus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_PrefranceUtil;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity extends AppCompatActivity {
    LinearLayout upperLayout, tempPolicy;
    ImageView onlineIcon, offlineIcon, policyIcon, rateIcon, shareIcon;
    RelativeLayout policyWindow;
    COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper design;
    COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_PrefranceUtil pref;
    COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini util;
    String Root;

    /**
     * Stays null until createFolders runs, so other screens depend on this activity having set it
     * up first.
     */
    public static String Hidden;

    public static String Offline;

    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_garrolin_janmashtamivideostatus_main);

        design = new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this);
        upperLayout = findViewById(R.id.upperLayout);
        onlineIcon = findViewById(R.id.onlineIcon);
        offlineIcon = findViewById(R.id.offlineIcon);
        policyWindow = findViewById(R.id.policyWindow);
        policyIcon = findViewById(R.id.policyIcon);
        rateIcon = findViewById(R.id.rateIcon);
        shareIcon = findViewById(R.id.shareIcon);
        tempPolicy = findViewById(R.id.tempPolicy);
        design._ViewParamsLinearLayout(upperLayout, 1288, 1080, 0, 100, 0, 0);
        design._ViewParamsLinearLayoutKeepWidth(upperLayout, 1288, 0, 0, 70, 0);
        design._ViewParamsRelativeLayout(shareIcon, 55, 57, 220, 0, 140, 0);
        design._ViewParamsRelativeLayout(rateIcon, 55, 57, 10, 0, 0, 0);
        design._ViewParamsRelativeLayout(policyIcon, 55, 57, 430, 0, 0, 0);
        design._ViewParamsLinearLayout(policyWindow, 85, 606);
        design._ViewParamsLinearLayout(onlineIcon, 310, 301, 0, 10, 50, 0, Gravity.CENTER);
        design._ViewParamsLinearLayout(offlineIcon, 310, 301, 0, 10, 0, 50, Gravity.CENTER);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.this).share();
            }
        });
        rateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.this).rate();

            }
        });
        pref = new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_PrefranceUtil(this);
        util = new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.this);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // A false result means a request was just made, so createFolders is left to the
            // permission callback.
            if (checkPermissions()) {
                createFolders();
            }
        } else {
            createFolders();
        }
    }

    private void createFolders() {
        Root = Environment.getExternalStorageDirectory() + "/" + util.getApplicationName();
        File fRoot = new File(Root);
        // mkdir creates only the last level of a path, so the root has to exist before either
        // subfolder is made.
        if (!fRoot.exists()) {
            fRoot.mkdir();
        }
        Offline = Root + "/.offlineVideo";
        File oflineFile = new File(Offline);
        if (!oflineFile.exists()) {
            oflineFile.mkdir();
        }
        Hidden = Root + "/.onlineVideo";
        File hiddenFile = new File(Hidden);
        if (!hiddenFile.exists()) {
            hiddenFile.mkdir();
        }
        // Started only after Hidden exists, because CopyVideo clears that folder and then writes
        // into it.
        new CopyVideo().execute();
    }

    /**
     * Collects only the permissions not yet granted. For example, if read is granted and write is
     * not, only write is requested and the method returns false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // Only the first result is checked. An empty result array counts as a refusal, and
                // a refusal closes every activity in the task through finishAffinity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFolders();
                } else {
                    finishAffinity();
                }
                break;
        }
    }


    /**
     * Copies the raw resource to the path in 1024-byte chunks. The loop stops when read returns 0
     * or less.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {

            in.close();
            out.close();

        }
    }

    public void copyFileFromAssets() throws Exception {

        // Output names come from the array index, so R.raw.video_1 at index 0 is written to Hidden
        // as "video_0.mp4". An IOException on one entry is printed and the loop moves on to the
        // next.
        int mSongs[] = {R.raw.video_1};

        for (int i = 0; i < mSongs.length; i++) {
            try {
                String str_song_name = "video_" + i + ".mp4";
                CopyRAWtoSDCard(mSongs[i], Hidden + "/" + str_song_name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each asset entry is first tried as a file. If it cannot be opened, it is treated as a
     * folder: the folder is created and the method recurses into it. For example,
     * "onlinevideos/a.mp4" becomes Hidden/a.mp4, and "onlinevideos/x/b.mp4" becomes
     * Hidden/x/b.mp4.
     */
    private void doCopy(String dirName, String outPath) throws IOException {
        String srcFiles[] = getAssets().list(dirName);
        for (String srcFileName : srcFiles) {
            String outFileName = outPath + File.separator + srcFileName;
            String inFileName = dirName + File.separator + srcFileName;
            // The root asset listing uses an empty dirName, where a leading separator would give a
            // wrong asset path.
            if (dirName.equals(""))
                inFileName = srcFileName;

            try {
                InputStream in = getAssets().open(inFileName);
                OutputStream out = new FileOutputStream(outFileName);
                copyAndClose(in, out);
            } catch (IOException e) {
                // Not openable as a file, so treat the entry as a directory
                new File(outFileName).mkdir();
                doCopy(inFileName, outFileName);
            }
        }
    }

    /**
     * A null argument is skipped, and a failed close is printed instead of thrown. This keeps
     * copyAndClose from replacing a copy error with a close error.
     */
    public void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {

                }
            }
        }
    }

    /**
     * Both streams are closed even if copy throws, the input first.
     */
    public void copyAndClose(InputStream in, OutputStream out) throws IOException {
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public void copy(InputStream in, OutputStream out) throws IOException {
        int n = 0;
        byte[] buffer = new byte[1024];
        // Reads until end of stream, marked by -1, and writes exactly the bytes each read
        // returned.
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
        }
    }

    class CopyVideo extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the main thread before the background copy and deletes each entry of Hidden. Any
         * exception, such as one from a null listing, is swallowed so the copy still runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                File f = new File(Hidden);
                File[] l = f.listFiles();

                for (int i = 0; i < l.length; i++) {
                    l[i].delete();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                doCopy("onlinevideos", Hidden);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stores false under the key "first" even when the copy failed, since doInBackground
            // catches every exception.
            pref.save_BOOLEAN("first", false);
        }
    }

    /**
     * Takes a View parameter and ignores it, only starting the online list screen.
     */
    public void OnlineVideo(View v) {
        startActivity(new Intent(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.this, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.class));
    }

    public void OfflineVideo(View v) {
        startActivity(new Intent(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.this, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OfflineActivity.class));
    }
}

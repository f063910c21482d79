/*
 * Lists the files in MainActivity.Offline in a single-column list and opens the player for the one
 * that is tapped. A tap sets Constant.isFromOnline to false and Constant.uri to the file's path,
 * which the player screen reads. The adapter is rebuilt on every resume, so a file the player
 * moved away is gone from the list on return.
 */
package com.garrolin.janmashtamivideosongstatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration;
import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter;
import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener;
import com.garrolin.janmashtamivideosongstatus.constant.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper;

import java.io.File;
import java.util.ArrayList;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OfflineActivity extends AppCompatActivity {
    RecyclerView videoList;
    LinearLayout topBg;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_garrolin_janmashtamivideostatus_activity_offline);
        videoList = findViewById(R.id.recycler_view);
        topBg = findViewById(R.id.topBg);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(topBg,181,1080);
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(this)._ViewParamsLinearLayout(back, 48, 59, 0, 0, 0, 20, Gravity.CENTER);
        // A GridLayoutManager with a span count of 1 lays the items out as one column.
        videoList.setLayoutManager(new GridLayoutManager(this, 1));
        COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration itemDecoration = new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration(this, R.dimen.item_offset);
        videoList.addItemDecoration(itemDecoration);
        videoList.addOnItemTouchListener(new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener(this, videoList, new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline = false;
                // The folder is listed again at tap time, and the tapped position indexes into
                // that fresh listing to get the path.
                COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri = listVideo().get(position).getPath();

                startActivity(new Intent(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OfflineActivity.this, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.class));
            }

            @Override
            public void onLongClick(View view, final int position) {

            }

        }));

    }
    /**
     * Wraps each file's absolute path with Uri.parse, in the order listFiles returns them, so
     * getPath gives the plain path back. An empty folder yields an empty list.
     */
    public ArrayList<Uri> listVideo() {
        ArrayList<Uri> list = new ArrayList<Uri>();
        File f = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline);
        File[] l = f.listFiles();
        for (int i = 0; i < l.length; i++) {
            list.add(Uri.parse(l[i].getAbsolutePath()));
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so the list matches the folder after the player has moved or
        // added files.
        videoList.setAdapter(new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter(this, listVideo()));
    }
}

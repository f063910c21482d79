/*
 * Shows a one-column list of the video files in the folder named by MainActivity.Hidden, leaving
 * out any whose name also appears in the MainActivity.Offline folder. Each onResume starts a
 * BgLoad: onPreExecute shows the loading bar and empties temp, doInBackground rebuilds temp from
 * listVideo and prunes it with searchString for each offline file name, and onPostExecute wraps
 * temp in a new MoviesAdapter and hides the bar. A tap stores the chosen file path in
 * Constant.uri, sets Constant.isFromOnline and opens LastActivity. Taps are ignored while the bar
 * is visible.
 */
package com.garrolin.janmashtamivideosongstatus;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration;
import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter;
import com.garrolin.janmashtamivideosongstatus.adapter.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener;
import com.garrolin.janmashtamivideosongstatus.constant.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper;

import java.io.File;
import java.util.ArrayList;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity extends AppCompatActivity {

    RecyclerView videoList;
    ImageView back;
    LinearLayout topBg;
    ProgressBar loadingBar;
    /**
     * Backing list for the rows: adapter position i shows temp.get(i), so the tap handler indexes
     * straight into it.
     */
    ArrayList<Uri> temp=new ArrayList<Uri>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_garrolin_janmashtamivideostatus_activity_online);
        videoList=findViewById(R.id.recycler_view);
        topBg=findViewById(R.id.topBg);
        back=findViewById(R.id.back);
        loadingBar=findViewById(R.id.loadingBar);

        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.this)._ViewParamsLinearLayout(topBg,181,1080);
        new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.this)._ViewParamsLinearLayout(back,48,59,0,0,0,20,Gravity.CENTER);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoList = findViewById(R.id.recycler_view);

        // A span count of 1 puts one card per row, so the grid behaves as a vertical list.
        videoList.setLayoutManager(new GridLayoutManager(this, 1));

        COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration itemDecoration = new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration(this, R.dimen.item_offset);
        videoList.addItemDecoration(itemDecoration);

        videoList.addOnItemTouchListener(
                new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.this, videoList
                        , new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // temp is being rebuilt off the main thread until the load ends.
                        if(loadingBar.getVisibility()==View.VISIBLE) return;
                        // Both static values are set before LastActivity is started, so they are
                        // already in place when it opens.
                        COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.isFromOnline=true;
                        // This is the path part of the Uri that listVideo built from the file's
                        // absolute path.
                        COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant.uri=temp.get(position).getPath();

                        startActivity(new Intent(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.this, COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_LastActivity.class));
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                })
        );
    }

    /**
     * Returns one Uri per entry of the Hidden folder, in listFiles order, each parsed from its
     * absolute path. If the folder is missing or unreadable, listFiles returns null and the loop
     * throws. The catch then returns the list as it stands, which is empty.
     */
    public ArrayList<Uri> listVideo(){
        ArrayList<Uri> arr=new ArrayList<Uri>();
        try {
            File f = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden);
            File[] l = f.listFiles();

            for(int i = 0 ; i < l.length; i++){
                arr.add(Uri.parse(l[i].getAbsolutePath()));
            }
        }
        catch(Exception e){}
        return arr;
    }

    /**
     * Builds a Uri list from the Offline folder's entries in the same form as listVideo. Only the
     * loop sits inside the try.
     */
    public ArrayList<Uri> finallistVideo(){
        ArrayList<Uri> arr=new ArrayList<Uri>();

        File f = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline);
        File[] l = f.listFiles();

        try {
        for(int i = 0 ; i < l.length; i++){
            if(!arr.contains(l[i].getName())) {
                arr.add(Uri.parse(l[i].getAbsolutePath()));
            }

        }
        } catch(Exception e){}

        return arr;
    }

    // Drops the hidden-folder entry whose file name matches an offline file
    public void searchString(String TO_FIND){

        for (int i=0;i<temp.size();i++){
            // The match is on the full path. For example, with Hidden "/a/h" and the name "v.mp4",
            // the entry "/a/h/v.mp4" is removed.
            if(temp.get(i).getPath().equals(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Hidden+"/"+TO_FIND)){
                temp.remove(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new load runs on every resume, so files added to or removed from either folder while
        // another screen was on top show up on return.
        new BgLoad().execute();
    }

    class  BgLoad extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            // Empties the list the current adapter still holds, and tells the adapter, before the
            // background thread swaps in a new one.
            temp.removeAll(temp);
            if(videoList.getAdapter()!=null) videoList.getAdapter().notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and touches only temp, which taps leave alone while the
            // loading bar shows; views are updated in onPostExecute.
            temp=listVideo();

            // Each Offline file name removes the Hidden entry with the same name, so a video in
            // both folders is not listed.
            File f = new File(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MainActivity.Offline);
            File[] l = f.listFiles();
            for(int i = 0 ; i < l.length; i++){

                String name=l[i].getName();
                searchString(name);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A fresh adapter is needed because doInBackground replaced temp with a new list
            // object that the old adapter does not hold.
            videoList.setAdapter(new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter(COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_OnlineActivity.this, temp));
            // Hiding the bar lets taps through again (see the visibility check in onClick).
            loadingBar.setVisibility(View.GONE);
        }
    }
}

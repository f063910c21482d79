/*
 * A ListView BaseAdapter that fills the same row layout as MoviesAdapter from a list of video
 * Uris: position number, file name, size in megabytes and a Glide thumbnail. getView inflates a
 * new row on every call without using convertView and sizes it from the display width. getItem
 * returns null and getItemId returns 0 for every row.
 */
package com.garrolin.janmashtamivideosongstatus.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrolin.janmashtamivideosongstatus.R;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_VideoListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<Uri> videoList;

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_VideoListAdapter(Context context, ArrayList<Uri> videoList){
        mContext=context;
        this.videoList=videoList;

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inf.inflate(R.layout.com_garrolin_janmashtamivideostatus_videolistadaoter, parent, false);
        RelativeLayout videoListLayout=view.findViewById(R.id.videoListLayout);
        TextView videouNumber=view.findViewById(R.id.videoNumber);
        TextView videoSize=view.findViewById(R.id.videoSize);
        TextView videoName=view.findViewById(R.id.videoName);
        ImageView videoThumb=view.findViewById(R.id.videoThumb);


        // Width is the display width minus 50 and height is the display width minus 200, in
        // whatever unit getDisplayWidth returns. A width of 1080 gives 1030 by 880.
        videoListLayout.getLayoutParams().width=new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(mContext).getDisplayWidth()-50;
        videoListLayout.getLayoutParams().height=new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(mContext).getDisplayWidth()-200;

        File f1 = new File(videoList.get(position).getPath());
        int number=position+1;
        videouNumber.setText("#"+number);
        videoName.setText(f1.getName());

        File f = new File(videoList.get(position).toString());

        // Same size math as MoviesAdapter: whole KiB, then MB to two decimals. For example,
        // 2,097,152 bytes gives 2048 KiB, shown as "2.00 mb".
        long size = (f.length()/1024)  ;

        double mb = size/1024.00;
        DecimalFormat form = new DecimalFormat("0.00");

        videoSize.setText(form.format(mb)+ " mb");
        Glide.with(mContext).load("file://"+videoList.get(position)).into(videoThumb);

        return view;
    }
}

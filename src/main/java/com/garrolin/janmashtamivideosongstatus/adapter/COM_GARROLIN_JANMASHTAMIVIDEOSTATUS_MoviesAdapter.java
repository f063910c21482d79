/*
 * Binds video Uris to RecyclerView cards that show a position number, file name, size in megabytes
 * and a Glide thumbnail of the file. The adapter keeps the list reference it is given, so when the
 * caller clears that list and calls notifyDataSetChanged, the view empties. Item ids and view
 * types both equal the position, which ties each row's id and holder type to its index rather than
 * its content.
 */
package com.garrolin.janmashtamivideosongstatus.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrolin.janmashtamivideosongstatus.R;
import com.garrolin.janmashtamivideosongstatus.utils.COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter extends RecyclerView.Adapter<COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter.MyViewHolder> {

    ArrayList<Uri> videoName;
    private Context mContext;


    public class MyViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout videoListLayout;
        TextView videouNumber;
        TextView videoSize;
        TextView videoName;
        ImageView videoThumb;
        CardView card_view;

        ImageView playButton;
        LinearLayout textLayout;

        public MyViewHolder(View convertView) {
            super(convertView);

            videoListLayout = convertView.findViewById(R.id.videoListLayout);
            videouNumber = convertView.findViewById(R.id.videoNumber);
            videoSize = convertView.findViewById(R.id.videoSize);
            videoName = convertView.findViewById(R.id.videoName);
            videoThumb = convertView.findViewById(R.id.videoThumb);
            card_view = convertView.findViewById(R.id.card_view);
            playButton=convertView.findViewById(R.id.playButton);
            textLayout=convertView.findViewById(R.id.textLayout);
        }


    }

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_MoviesAdapter(Context context, ArrayList<Uri> videoName) {
        this.videoName = videoName;
        this.mContext = context;
        // Stable ids come from getItemId, which returns the position, so an id follows the row
        // index and not the video.
        setHasStableIds(true);
    }


        @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_garrolin_janmashtamivideostatus_videolistadaoter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Card, text strip, play button and number badge are resized on every bind. The sizes
            // are passed through DesignHelper.
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(mContext)._ViewParamsRelativeLayout(holder.card_view,500,961,RelativeLayout.CENTER_IN_PARENT);
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(mContext)._ViewParamsRelativeLayout(holder.textLayout,80,961,RelativeLayout.ALIGN_PARENT_BOTTOM);
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(mContext)._ViewParamsRelativeLayout(holder.playButton,80,250,RelativeLayout.ALIGN_PARENT_RIGHT,0,300,0,0,0);
            new COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(mContext)._ViewParamsRelativeLayout(holder.videouNumber,126,127);
            // For a Uri parsed from a plain absolute path, getPath here and toString below give
            // the same path. The name comes from f1 and the size from f.
            File f1 = new File(videoName.get(position).getPath());
            int number=position+1;
            holder.videouNumber.setText("#"+number);
            holder.videoName.setText(f1.getName());

            File f = new File(videoName.get(position).toString());

            // Integer division to whole KiB first, then division by 1024.00 to MB. For example,
            // 5,000,000 bytes gives 4882 KiB, then 4.767, shown as "4.77 mb". A missing file has
            // length 0 and shows "0.00 mb".
            long size = (f.length()/1024)  ;

            double mb = size/1024.00;
            DecimalFormat form = new DecimalFormat("0.00");

            holder.videoSize.setText(form.format(mb)+ " mb");
            Glide.with(mContext).load("file://"+videoName.get(position)).into(holder.videoThumb);

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return videoName.size();
    }

}

/*
 * Holds the views of one monthly header row in a RecyclerView, looked up once in the constructor
 * so binding code can set the date, the total, the status image and the divider directly. A failed
 * cast is printed and leaves later fields unset, including mIsTablet, while mContext is set either
 * way.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;

public class SDSMonthlyHeaderViewHolder extends RecyclerView.ViewHolder {
    public  TextView             sdsDate, sdsTotalAmount, sdsAmountLabel, sdsDateLabel;
    public RelativeLayout mHeaderLayout;
    public ImageView              mPdfView;
    public View                   viewDivider;
    private boolean mIsTablet;
    private Context mContext;


    public SDSMonthlyHeaderViewHolder(View itemView, HeaderViewHolderCallback hCallback, Context context,boolean mIsTablet) {
        super(itemView);
        try
        {
            this.sdsDate=(TextView)itemView.findViewById(R.id.date_text);
            this.sdsTotalAmount=(TextView)itemView.findViewById(R.id.amount_text);
            mHeaderLayout=(RelativeLayout)itemView.findViewById(R.id.header_main_layout);
            this.mPdfView=(ImageView)itemView.findViewById(R.id.status_image);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            this.mIsTablet=mIsTablet;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        mContext = context;
    }

    /**
     * Lets the holder's owner handle header taps by adapter position and report whether the
     * section at a position is expanded.
     */
    public interface HeaderViewHolderCallback {
        void onHeaderClick(int position);
        boolean isExpanded(int position);
    }
}

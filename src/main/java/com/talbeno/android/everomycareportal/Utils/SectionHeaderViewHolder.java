/*
 * Binds one expandable section header of an SDS budget list and hands that section's additional
 * details to its owner. A click first reports the adapter position to the
 * HeaderViewHolderCallback, then spins the indicator arrow. When the spin ends, the holder asks
 * the callback whether the section is expanded, picks the arrow and fetches the IDs for the web
 * call. The holder also implements CommonViewDelegates and hands itself to an SDSHelper.
 * activityStarted and activityDone show and dismiss a shared progress dialog, and activityDone
 * passes the list stored under "mData" in extraData back to the callback.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.SDSBudgetAdditionalDetail;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CommonViewDelegates {

    public TextView sdsCategory,sdsAmount,sdsBalance,sdsSpent;
    public ImageView imgIndicator;
    public View viewDivider;
    private final SectionHeaderViewHolder.HeaderViewHolderCallback callback;
    private int mHeaderIndex;
    private ArrayList< SDSBudgetAdditionalDetail> sdsBudgetAdditionalDetails;
    private SDSHelper sdsHelper;
    private DatabaseHelper dbHelper;
    private int position;
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;
    ProgressDialog progressDialog;
    HashMap<String, Object> extraData;
    Context context;
    /**
     * Bound to the looper of the thread that builds the holder. The delegate methods post through
     * it, so the dialog is shown and dismissed on that thread whichever thread calls them.
     */
    Handler handler;
    public SectionHeaderViewHolder(View itemView, SectionHeaderViewHolder.HeaderViewHolderCallback callback, Context context) {
        super(itemView);
        this.sdsCategory = (TextView)itemView.findViewById(R.id.category_text);
        this.sdsAmount=(TextView)itemView.findViewById(R.id.amount_text);
        this.sdsBalance=(TextView)itemView.findViewById(R.id.balance_text);
        this.sdsSpent=(TextView)itemView.findViewById(R.id.spent_text);
        this.imgIndicator = (ImageView) itemView.findViewById(R.id.status_image);
        this.viewDivider = (View)itemView.findViewById(R.id.viewDivider);
        sdsHelper = new SDSHelper( this,context);
        extraData = new HashMap<>();
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(context.getString(R.string.progress_message));
        // Not cancelable by the user, so it stays up until activityDone dismisses it.
        this.progressDialog.setCancelable(false);
        this.callback = callback;
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
        itemView.setOnClickListener(this);
        handler = new Handler();
    }

    @Override
    public void activityStarted() {
        // Shows the progress dialog
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(progressDialog!=null) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void activityStopped(String exceptionMessage) {

    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityLogout() {
        Toast.makeText(context, context.getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
        CommonUtils commonUtils = new CommonUtils(this.context);
        commonUtils.logoutApp();
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the live map rather than a copy, so entries written into it by its holder are
        // what activityDone later reads under "mData".
        return extraData;
    }

    @Override
    public void activityAborted(String eMessage) {

    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismiss the progress dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The cast expects "mData" to hold an ArrayList of SDSBudgetAdditionalDetail. When
                // the key is absent the list is null and the callback is skipped.
                sdsBudgetAdditionalDetails=(ArrayList< SDSBudgetAdditionalDetail>)extraData.get("mData");
                if(sdsBudgetAdditionalDetails!=null) {
                    callback.getBudgetAdditionalList(sdsBudgetAdditionalDetails);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Captured before the animation so the end listener queries the same position that was
        // reported to onHeaderClick.
        final int adapterPosition = this.getAdapterPosition();
        // Reported before the animation starts, so any state change the callback makes is already
        // in place when onAnimationEnd calls isExpanded.
        callback.onHeaderClick(adapterPosition);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    // The state is read only after the spin ends, so the arrow image changes at
                    // the end of the rotation. The expanded case also pulls the IDs for the web
                    // call from the callback.
                    if (callback.isExpanded(adapterPosition)) {
                        imgIndicator.setImageResource(R.drawable.up_arrow);
                        budgetSummaryDetailIDs = new SDSBudgetSummaryDetailIDs();
                        budgetSummaryDetailIDs = callback.getIDsForWebCall();
                        dbHelper.getLoginInfo();
                    } else {
                        imgIndicator.setImageResource(R.drawable.down_arrow);
                    }
                }catch(Exception ex){
                    // Any exception from the callback or the database read falls back to the
                    // collapsed arrow.
                    imgIndicator.setImageResource(R.drawable.down_arrow);
                }
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });

        imgIndicator.startAnimation(rotate);
    }


    /**
     * Any class that wants to capture interaction events from {@link SectionHeaderViewHolder}
     * must implement this interface.
     */
    public interface HeaderViewHolderCallback {
        /**
         * Receives the adapter position of the tapped header, before the arrow animation starts.
         */
        void onHeaderClick(int headerIndex);
        /**
         * Queried when the arrow animation ends, to choose the up or down arrow.
         */
        boolean isExpanded(int headerIndex);
        /**
         * Supplies the IDs kept in budgetSummaryDetailIDs when a section opens.
         */
        SDSBudgetSummaryDetailIDs getIDsForWebCall();
        /**
         * Receives the details list from activityDone; the returned value is not used here.
         */
        SDSBudgetAdditionalDetail getBudgetAdditionalList(ArrayList< SDSBudgetAdditionalDetail> sdsBudgetAdditionalDetails);
    }
}

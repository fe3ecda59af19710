/*
 * Fills attendee rows from a list of strings, putting each string in the row's name field of
 * row_attendee_list. getItemCount is fixed at 1, so only the string at position 0 is bound. The
 * relationship and title views are looked up but not set here.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder> {

    /**
     * The list comes from the caller as given, and the adapter reads it by position.
     */
    private ArrayList<String> attendeeList;
    public AttendeesAdapter(ArrayList<String> attendeeList) {
        this.attendeeList = attendeeList;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView relationshipView, titleView, nameView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relationshipView = itemView.findViewById(R.id.txtRelationship);
            titleView = itemView.findViewById(R.id.txtTitle);
            nameView = itemView.findViewById(R.id.txtName);

        }
    }

    /**
     * The count ignores the list size, so exactly one row is requested.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendeesAdapter.ViewHolder holder, int position) {
        holder.nameView.setText(attendeeList.get(position));
    }

    @NonNull
    @Override
    public AttendeesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated against the parent for its layout params but not attached, as
        // RecyclerView attaches rows itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendee_list, parent, false);
        return new AttendeesAdapter.ViewHolder(itemLayoutView);
    }
}

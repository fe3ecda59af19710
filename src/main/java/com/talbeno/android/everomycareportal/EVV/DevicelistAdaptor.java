/*
 * Binds each EvvDevices entry to a row of the device RecyclerView, showing its status, type with
 * code, location type and nickname. Each row's parent layout is tagged with its position, which
 * DeviceListActivity.onDeviceDetailClick casts back to an int to look up the device in the same
 * list.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Model.EvvDevices;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

/**
 * This is adaptor for the EVV device list
 */
public class DevicelistAdaptor extends RecyclerView.Adapter<DevicelistAdaptor.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied; its indexes are the positions stored as row tags.
     */
    private ArrayList<EvvDevices> deviceDetailsArrayList;

    public DevicelistAdaptor(Context context, ArrayList<EvvDevices> deviceDetailsArrayList) {

        this.context = context;
        this.deviceDetailsArrayList = deviceDetailsArrayList;
    }

    @Override
    public int getItemCount() {
        return deviceDetailsArrayList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Only an isActive value of exactly 1 shows "Active"; 0, 2 or any other value shows
            // "Inactive".
            holder.statusText.setText(deviceDetailsArrayList.get(position).getIsActive()==1?"Active":"Inactive");
            // Concatenated as type, space and code in parentheses, e.g. type T and code 7 give "T
            // (7)"; a null field appears as the text "null".
            holder.deviceTypeText.setText(deviceDetailsArrayList.get(position).getDeviceType()+" ("+deviceDetailsArrayList.get(position).getDeviceCode()+")");
            holder.locationTypeText.setText(deviceDetailsArrayList.get(position).getLocationType());
            holder.nicknameText.setText(deviceDetailsArrayList.get(position).getLocationNickname());

            // The stored tag is the position at bind time; it is read back as an int to index the
            // device list.
            holder.parentLayout.setTag(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.row_evv_device, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up the row's views once when the row is created, so rebinding a recycled row only sets
     * their text and tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView deviceTypeText,nicknameText, locationTypeText, statusText;

        RelativeLayout parentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceTypeText = itemView.findViewById(R.id.txtDeviceType);
            nicknameText = itemView.findViewById(R.id.txtNickname);
            locationTypeText = itemView.findViewById(R.id.txtType);
            statusText = itemView.findViewById(R.id.txtStatus);
            parentLayout = itemView.findViewById(R.id.relativeLayoutParent);
        }
    }
}

/*
 * Feeds a list of EvvSearchType entries to a Spinner, showing each entry's getSearchType text in a
 * spinner_items row. Item ids are plain positions, so callers map a selection back to an entry by
 * index, as DeviceListActivity does to read the search id.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.Model.EvvSearchType;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

/**
 * This is the adaptor class for spinner
 */
public class SearchTypeSpinnerAdapter extends BaseAdapter {
    private ArrayList<EvvSearchType> searchTypeArrayList;
    private LayoutInflater mInflater = null;
    private Activity mActivity;

    public SearchTypeSpinnerAdapter(ArrayList<EvvSearchType> searchTypeArrayList, Activity mActivity) {
        this.searchTypeArrayList = searchTypeArrayList;
        this.mActivity = mActivity;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return searchTypeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchTypeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position, not the search id; the search id has to be read from the item at
        // that index.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;
        // Reuses the view passed in and inflates spinner_items only when none is given;
        // BaseAdapter's default drop-down view also comes from this method.
        if (view == null)
        vi = mInflater.inflate(R.layout.spinner_items, parent, false);
        TextView name = (TextView)vi.findViewById(R.id.cust_view);
        try {
            // If this throws, the row keeps whatever text it already had, which for a reused view
            // is the previous item's text.
            name.setText(searchTypeArrayList.get(position).getSearchType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}

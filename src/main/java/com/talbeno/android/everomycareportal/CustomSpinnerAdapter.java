/*
 * Adapts a list of strings to a spinner by writing each string into the text view of an inflated
 * spinner_items row.
 */
package com.talbeno.android.everomycareportal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter over plain texts; the selected item is the text itself.
 */
public class CustomSpinnerAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes made by the caller show up after the adapter is
     * told the data changed.
     */
    private ArrayList<String> itemList;
    private LayoutInflater mInflater;

    public CustomSpinnerAdapter(ArrayList<String> itemList, Activity mActivity) {
        this.itemList = itemList;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // A recycled row is reused and only its text is replaced; inflation happens only when
        // there is none. BaseAdapter's drop-down view also comes from this method.
        if (view == null)
            vi = mInflater.inflate(R.layout.spinner_items, parent, false);
        TextView name = vi.findViewById(R.id.cust_view);
        name.setText(itemList.get(position));
        return vi;
    }
}

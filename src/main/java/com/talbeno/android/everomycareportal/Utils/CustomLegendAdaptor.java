/*
 * A list adapter that shows each Legend as a text label next to an image resource, reusing
 * recycled rows through a ViewHolder stored in the row's tag. getCount follows the list's size, so
 * the list passed to the constructor must not be null.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.R;

import java.util.List;

public class CustomLegendAdaptor extends BaseAdapter {
    private List<Legend> mListLegands;
    private Context mContext;

    public CustomLegendAdaptor(List<Legend> listLegands, Context context) {
        mContext = context;
        mListLegands = listLegands;
    }

    @Override
    public int getCount() {
        return mListLegands.size();
    }

    @Override
    public Object getItem(int pos) {
        // This returns the position itself, not the Legend at that position.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;

        try {
            // A new row is inflated only when there is no recycled view. The holder saves its two
            // child views so later rows can skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.legend_layout, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.legend_text);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.legend_image);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // For a null entry the row keeps whatever text and image it had before. A recycled row
            // therefore still shows the legend it last displayed.
            if (mListLegands.get(i) != null) {
                viewHolder.text.setText(mListLegands.get(i).LegandText);
                viewHolder.image.setImageResource(mListLegands.get(i).LegandImageID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    class ViewHolder {
        TextView text;
        ImageView image;
    }

}

/*
 * Backs a fragment pager in which each page is a fragment with a title string, added in pairs
 * through addFragment so the two lists stay aligned by index. getPageTitle returns null, so tab
 * text comes only from the custom views that getTabView and getSelectedTabView inflate from the
 * stored titles.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding fragments and their tab titles
 */
public class DevicePagerAdapter extends FragmentStatePagerAdapter {


    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<Integer> mFragmentIconList = new ArrayList<>();

    /**
     * Kept index-parallel to mFragmentList; addFragment is the only place that adds to either
     * list.
     */
    private List<String> mFragmentTitleList = new ArrayList<>();

    private Context context;

    /**
     * Protected, so only classes in this package or subclasses can create it.
     */
    protected DevicePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No built-in title; callers label tabs with the views from getTabView or
        // getSelectedTabView instead.
        return null;
    }

    /**
     * Same as getTabView except that it also sets the title's text color from
     * R.color.violet_text_color.
     */
    public View getSelectedTabView(int position) {
        // Inflated with no parent, so the custom_tab root's layout parameters are not applied
        // until the view is attached somewhere.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTitle = (TextView) view.findViewById(R.id.tab);
        tabTitle.setText(mFragmentTitleList.get(position));
        tabTitle.setTextColor(context.getResources().getColor(R.color.violet_text_color));
        return view;
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTitle = (TextView) view.findViewById(R.id.tab);
        tabTitle.setText(mFragmentTitleList.get(position));
        return view;
    }
}

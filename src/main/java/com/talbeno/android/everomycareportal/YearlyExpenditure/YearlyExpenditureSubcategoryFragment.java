/*
 * Shows a list of yearly expenditure subcategories. The fragment inflates a layout that holds a
 * RecyclerView. Once its activity exists, it reads the list passed in its arguments under
 * "CATEGORYLIST" and hands it to an inner adapter. onCreateView must run before onActivityCreated,
 * because the latter reads rootView and categoryRecyclerview, which the former fills. A resource
 * flag turns the tablet header on or off, and whether the list has rows decides if the
 * empty-records text shows. Each row shows a service name, the budget, the year-to-date spend and
 * the remaining amount, with the name coloured by status.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Model.YearlyExpenditureSubCategoryData;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

public class YearlyExpenditureSubcategoryFragment extends Fragment {

    private YearlySummaryAdapter adapter;
    private RecyclerView categoryRecyclerview;
    private Activity activity;
    private boolean isTablet;
    /**
     * Null until onActivityCreated finds arguments, and it stays null when none were set; the
     * adapter's item count copes with that.
     */
    private ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> categoryList;
    /**
     * Filled in onCreateView and read in onActivityCreated to find the header and empty-records
     * views.
     */
    View rootView;

    /**
     * Sets no arguments, so callers must attach a bundle with a parcelable list under
     * "CATEGORYLIST" before the fragment is added. Without it the empty-records text shows instead
     * of the list.
     */
    public static YearlyExpenditureSubcategoryFragment newInstance() {
        return new YearlyExpenditureSubcategoryFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            activity = getActivity();
           // The isTablet resource flag picks the layout variant: true shows the column header row
           // above the list, and false removes that row from layout.
           isTablet = getResources().getBoolean(R.bool.isTablet);
            if (isTablet) {
                ((LinearLayout) rootView.findViewById(R.id.expenditure_tabheader)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) rootView.findViewById(R.id.expenditure_tabheader)).setVisibility(View.GONE);

            }
            if (getArguments() != null) {
                categoryList = getArguments().getParcelableArrayList("CATEGORYLIST");
            }

            // A null list and an empty list are handled the same way: the empty-records text
            // replaces the list. With, say, three rows, the text is removed and the list is shown.
            if(categoryList!=null && categoryList.size()>0){
                ((TextView) rootView.findViewById(R.id.EmptyRecordsTextView)).setVisibility(View.GONE);
                categoryRecyclerview.setVisibility(View.VISIBLE);
            }else{
                ((TextView) rootView.findViewById(R.id.EmptyRecordsTextView)).setVisibility(View.VISIBLE);
                categoryRecyclerview.setVisibility(View.GONE);
            }


            // The adapter is built even for a null list, in which case its item count is zero.
            adapter = new YearlySummaryAdapter(activity, categoryList);
            categoryRecyclerview.setAdapter(adapter);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // Inflated with attachToRoot false because the fragment manager adds the returned view
            // to the container itself.
            rootView = inflater.inflate(R.layout.yearlyexpenditure_listfragment, container, false);
            categoryRecyclerview = (RecyclerView) rootView.findViewById(R.id.annualexpenditure_recyclerview);
            categoryRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Binds SubcategoryListData items to rows. It keeps the list it was given by reference,
     * without copying, so rows show that list's contents at bind time.
     */
    private class YearlySummaryAdapter extends RecyclerView.Adapter<YearlySummaryAdapter.MyViewHolder> {
        private LayoutInflater mInflater = null;
        ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> items;
        /**
         * Reassigned on every bind, so it holds only the item bound last.
         */
        YearlyExpenditureSubCategoryData.SubcategoryListData currentItem;
        Context context;

        public YearlySummaryAdapter(Context context, ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> items) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.context = context;

        }

        /**
         * Looks up a row's views once per inflated row so that binding does not search the view
         * tree again. If one lookup throws, the fields after it stay null.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView headerService, totalBudget, spentYearToDate, remaining;
            RelativeLayout outerLayout;
            View divider;

            MyViewHolder(View groupItemChangesRow) {
                super(groupItemChangesRow);
                try {
                    headerService = (TextView) groupItemChangesRow.findViewById(R.id.txtHeaderService);
                    totalBudget = (TextView) groupItemChangesRow.findViewById(R.id.txt_header_total_budget);
                    spentYearToDate = (TextView) groupItemChangesRow.findViewById(R.id.txt_header_spent_year_to_date);
                    remaining = (TextView) groupItemChangesRow.findViewById(R.id.txt_header_remaining);
                    outerLayout = (RelativeLayout) groupItemChangesRow.findViewById(R.id.listitemouter_layout);
                    divider = (View) groupItemChangesRow.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            try {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_expenditure_listitem, parent, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                currentItem = new YearlyExpenditureSubCategoryData().new SubcategoryListData();
                currentItem = items.get(position);
                // Each amount is written as "$" followed by the getter's value turned into text by
                // StringBuilder.
                holder.remaining.setText((new StringBuilder()).append("$").append(currentItem.getItemtotalRemainingOrOverSpend()).toString());
                holder.headerService.setText(currentItem.getSdsItemType());
                holder.spentYearToDate.setText((new StringBuilder()).append("$").append(currentItem.getItemtotalSpendYearToDate()).toString());
                holder.totalBudget.setText((new StringBuilder()).append("$").append(currentItem.getItemtotalBudgetAmount()).toString());
                // The row's position is kept as a tag on its outer layout.
                holder.outerLayout.setTag(position);
                // Every branch sets a colour because rows are recycled: a holder last used for a
                // status-1 row would otherwise keep its orange text.
                if(currentItem.getStatus()==1){
                    holder.headerService.setTextColor(getResources().getColor(R.color.orange_color));
                }else if(currentItem.getStatus()==1){
                    holder.headerService.setTextColor(getResources().getColor(R.color.red_color));
                }else{
                    holder.headerService.setTextColor(Color.BLACK);
                }

                // Only the last row hides its divider. With five items, position 4 hides it and
                // positions 0 to 3 show it. The visible branch is needed for recycled holders that
                // last showed the final row.
                if (position == items.size() - 1)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public int getItemCount() {
            // no arguments means no list; show nothing instead of failing
            return items == null ? 0 : items.size();
        }
    }
}

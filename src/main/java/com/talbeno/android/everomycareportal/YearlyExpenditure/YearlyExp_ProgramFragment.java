/*
 * Lists a year's expenditure items, one row each, with a heading row shown only on tablets and an
 * empty-records message when there is nothing to show. onCreateView inflates the layout and sets
 * up the recycler view. onActivityCreated must run after it, because it reads rootView and
 * programRecyclerview; it takes the list from the "PROGRAMLIST" argument, picks which views are
 * visible and attaches the adapter. The inner adapter binds each item's therapy type and three
 * dollar amounts, colours the name by status and hides the divider under the last row.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.talbeno.android.everomycareportal.Model.YearlyExpenditureListData;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

public class YearlyExp_ProgramFragment extends Fragment {

    /**
     * Set in onCreateView and searched by onActivityCreated for the header, empty-text and list
     * views; it stays null if inflation threw.
     */
    View rootView;
    private Activity activity;
    private RecyclerView programRecyclerview;
    /**
     * Filled from the "PROGRAMLIST" argument and handed to the adapter as the same reference; it
     * stays null when there are no arguments or no such key.
     */
    private ArrayList<YearlyExpenditureListData.YearlyExpenditureListItemData> programList;
    private boolean isTablet;
    private YearlySummaryAdapter adapter;

    public YearlyExp_ProgramFragment() {
    }

    public static YearlyExp_ProgramFragment newInstance() {
        YearlyExp_ProgramFragment fragment = new YearlyExp_ProgramFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // A boolean resource decides the device class, and only the tablet case shows the column
        // heading row.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            LinearLayout expenditure_tabheader = rootView.findViewById(R.id.expenditure_tabheader);
            expenditure_tabheader.setVisibility(View.VISIBLE);
        } else {
            LinearLayout expenditure_tabheader = rootView.findViewById(R.id.expenditure_tabheader);
            expenditure_tabheader.setVisibility(View.GONE);
        }

        if (getArguments() != null) {
            programList = getArguments().getParcelableArrayList("PROGRAMLIST");

        }
        // A null or empty list shows the empty-records text and hides the list. The adapter is
        // still attached in both cases, and it reports zero rows for null.
        if (programList != null && programList.size() > 0) {
            TextView txtempty = rootView.findViewById(R.id.EmptyRecordsTextView);
            txtempty.setVisibility(View.GONE);
            programRecyclerview.setVisibility(View.VISIBLE);
        } else {
            TextView txtempty = rootView.findViewById(R.id.EmptyRecordsTextView);
            txtempty.setVisibility(View.VISIBLE);
            programRecyclerview.setVisibility(View.GONE);
        }
        adapter = new YearlySummaryAdapter(activity, programList);
        programRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, flattens the list to zero
        // vertical scale.
        programRecyclerview.setScaleY(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Errors during inflation are printed and swallowed, so this may return null.
        try {
            rootView = inflater.inflate(R.layout.yearlyexpenditure_listfragment, container, false);
            programRecyclerview = rootView.findViewById(R.id.annualexpenditure_recyclerview);
            programRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rootView;
    }

    /**
     * Binds expenditure items to rows of yearly_expenditure_listitem; it reads the fragment's
     * resources for the status colours.
     */
    private class YearlySummaryAdapter extends RecyclerView.Adapter<YearlySummaryAdapter.MyViewHolder> {
        private LayoutInflater mInflater = null;
        ArrayList<YearlyExpenditureListData.YearlyExpenditureListItemData> items;

        Context context;
        /**
         * Shared by every bind and left pointing at the most recently bound item; it holds no
         * per-row state.
         */
        YearlyExpenditureListData.YearlyExpenditureListItemData currentItem;

        /**
         * Caches the four text views, the outer layout and the divider of one row, so binding does
         * not search the row again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView serviceName;
            TextView totalBudget;
            TextView spentYearToDate;
            TextView remainingAmount;
            RelativeLayout outerLayout;
            View divider;

            MyViewHolder(View itemView) {
                super(itemView);
                try {
                    serviceName = itemView.findViewById(R.id.txtHeaderService);
                    totalBudget = itemView.findViewById(R.id.txt_header_total_budget);
                    spentYearToDate = itemView.findViewById(R.id.txt_header_spent_year_to_date);
                    remainingAmount = itemView.findViewById(R.id.txt_header_remaining);
                    outerLayout = itemView.findViewById(R.id.listitemouter_layout);
                    divider = itemView.findViewById(R.id.viewDivider);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public YearlySummaryAdapter(Context context, ArrayList<YearlyExpenditureListData.YearlyExpenditureListItemData> data) {
            try {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.items = data;
                this.context = context;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the recycler view simply shows nothing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                currentItem = new YearlyExpenditureListData().new YearlyExpenditureListItemData();
                currentItem = items.get(position);
                // Each amount is prefixed with "$" and shown exactly as the getter returns it,
                // with no number formatting.
                holder.remainingAmount.setText("$" + currentItem.getRemainingOrOverSpend());
                holder.serviceName.setText(currentItem.getTherapyType());
                holder.spentYearToDate.setText("$" + currentItem.getSpendYearToDate());
                holder.totalBudget.setText("$" + currentItem.getBudgetAmount());
                // The row position is kept as a tag on the outer layout.
                holder.outerLayout.setTag(position);
                // Status 1 colours the service name orange; every other status falls through to
                // black.
                if (currentItem.getStatus() == 1) {
                    holder.serviceName.setTextColor(getResources().getColor(R.color.orange_color));
                } else if (currentItem.getStatus() == 1) {
                    holder.serviceName.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    holder.serviceName.setTextColor(Color.BLACK);
                }
                // Only the last row hides its divider; for three items, positions 0 and 1 show it
                // and position 2 does not.
                if (position == items.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            try {
                // The row is inflated with the parent's context and attached later by the recycler
                // view, hence attachToRoot is false.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_expenditure_listitem, parent, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return new MyViewHolder(v);
        }
    }
}

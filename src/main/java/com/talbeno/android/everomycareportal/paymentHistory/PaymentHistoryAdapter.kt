/*
 * Shows payment records in a RecyclerView and narrows them with a text filter. The caller's list
 * is kept whole in paymentList, while filterList holds the rows on screen; getItemCount, getItem
 * and binding all read filterList. The filter from getFilter computes matches from paymentList.
 * publishResults then swaps filterList, refreshes the rows and passes the visible list to
 * visibilityCheckListener. Tapping a row hands its record to recyclerViewClickListener.
 */
package com.talbeno.android.everomycareportal.paymentHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.talbeno.android.everomycareportal.data.pojo.PaymentList
import com.talbeno.android.everomycareportal.databinding.PaymentHistoryListrowBinding

import java.util.Locale

class PaymentHistoryAdapter(
    arrayList: ArrayList<PaymentList>,
    private val recyclerViewClickListener: (PaymentList) -> Unit,
    private var visibilityCheckListener: (List<PaymentList>) -> Unit
) :
    RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder>(),Filterable {

    /**
     * Rows on screen; this field is replaced by each published filter result.
     */
    private var filterList: ArrayList<PaymentList>
    private var paymentList: ArrayList<PaymentList>

    /**
     * Both fields refer to the same ArrayList, not copies, so changes to the caller's list reach
     * both until a filter result replaces filterList.
     */
    init {
        this.paymentList = arrayList
        this.filterList = arrayList
    }

    override fun getFilter(): Filter? {
        // Created on the first request and reused for later filter calls.
        if (recordFilter == null) recordFilter = RecordFilter(visibilityCheckListener)
        return recordFilter
    }

    private var recordFilter: Filter? = null

    inner class RecordFilter(var visibilityCheckListener: (List<PaymentList>) -> Unit) : android.widget.Filter() {
        // Matches therapy type or SDS item type, ignoring spaces and case
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val result = FilterResults()
            val filterString = constraint.toString()
            val list: ArrayList<PaymentList> = paymentList
            val filteredItems = ArrayList<PaymentList>()
            // An empty constraint restores every record by publishing paymentList itself.
            if (filterString.isEmpty()) {
                result.values = list
                result.count = list.size
            } else {
                // Spaces are stripped from both the query and the fields, so "Speech Ther" becomes
                // "SPEECHTHER" and matches a therapyType of "speech therapy" when compared without
                // case.
                val filterableString = filterString.uppercase(Locale.getDefault()).replace(" ", "")
                for (item in paymentList) {
                    // A null therapyType or sdsItemType counts as no match for that field.
                    val therapyCheck = item.therapyType?.replace(" ", "")
                        ?.contains(filterableString, ignoreCase = true) == true
                    val sdsItemCheck = item.sdsItemType?.replace(" ", "")
                        ?.contains(filterableString, ignoreCase = true) == true
                    if (therapyCheck || sdsItemCheck) filteredItems.add(item)
                }
                result.values = filteredItems
                result.count = filteredItems.size
            }
            return result
        }

        override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
            // This cast holds because both branches of performFiltering store an ArrayList in
            // values.
            filterList = filterResults.values as ArrayList<PaymentList>
            notifyDataSetChanged()
            // Runs after the refresh, so the listener receives the list now displayed, even when
            // it is empty.
            visibilityCheckListener.invoke(filterList)
        }
    }


    /**
     * The position indexes the filtered rows, not the full list.
     */
    fun getItem(position: Int): PaymentList {
        return filterList[position]
    }


    override fun getItemCount(): Int {
        return filterList.size
    }

    class ViewHolder(val binding: PaymentHistoryListrowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticky: PaymentList = filterList[position]
        holder.binding.textProgram.text = sticky.therapyType
        holder.binding.invoiceDateText.text = sticky.receiptDate
        holder.binding.categoryText.text = sticky.sdsItemType
        holder.binding.invoiceAmountText.text = "$ "+sticky.amount
        holder.binding.paidAmountText.text = "$ "+sticky.paidAmount
	holder.binding.checkNumberText.text = sticky.docNumber
        holder.binding.checkDateText.text = sticky.paymentDate
	holder.binding.paymentDateText.text = sticky.billDate
        /**
         * Hides the divider only under the last visible row.
         */
        if (position == filterList.size - 1) {
            holder.binding.viewDivider.visibility = View.GONE
        } else {
            holder.binding.viewDivider.visibility = View.VISIBLE
        }

        /**
         * When tapped, the record is looked up in filterList at the position given at bind time.
         */
        holder.binding.constraintLayoutDetails.setOnClickListener {
            recyclerViewClickListener.invoke(filterList[position])
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Not attached to the parent here, because RecyclerView adds the row view itself.
        val binding =
            PaymentHistoryListrowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}

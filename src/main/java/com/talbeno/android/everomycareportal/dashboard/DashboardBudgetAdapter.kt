/*
 * Shows budget rows, each with a therapy name, the allowed amount, the balance and a two-slice
 * donut chart of the balance percentage, and lets the list be narrowed by a text filter on therapy
 * type. The constructor list is kept in budgetSummary as the unfiltered source, while filterList
 * is what the adapter counts and binds. getFilter lazily creates one RecordFilter. Its
 * performFiltering builds a result from budgetSummary, and its publishResults swaps filterList,
 * refreshes every row and hands the new list to the visibility callback. onCreateViewHolder sizes
 * each row's chart from a dimension, and onBindViewHolder fills it through setBudgetSpendChart.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetListItems
import com.talbeno.android.everomycareportal.databinding.DashboardBudgetListrowBinding
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToLong

class DashboardBudgetAdapter(
    arrayListPayment: List<DashboardBudgetListItems>,
    private var visibilityCheckListener: (List<DashboardBudgetListItems>) -> Unit,
    var context: Context
) :
    RecyclerView.Adapter<DashboardBudgetAdapter.ViewHolder>(), Filterable {
    /**
     * Starts as the same list as budgetSummary and is replaced only in publishResults, so every
     * item shows until a filter runs.
     */
    private var filterList: List<DashboardBudgetListItems> = arrayListPayment
    /**
     * Source scanned by every filter pass; an empty constraint returns it as is.
     */
    var budgetSummary: List<DashboardBudgetListItems> =
        arrayListPayment
    /**
     * Holds the chart of the most recently created row; binding draws on the holder's own chart
     * instead.
     */
    private lateinit var pieChart: PieChart
    /**
     * Chart side length in whole pixels, recomputed each time a row is created.
     */
    var piWidth: Int = 0
    private var recordFilter: Filter? = null

    /**
     * Divides pixels by densityDpi / DENSITY_DEFAULT (160), e.g. 300 px at 480 dpi gives 300 / 3 =
     * 100 dp.
     */
    private fun convertPixelsToDp(px: Float, context: Context): Float {
        return px / (context.resources
                .displayMetrics.densityDpi.toFloat() / DisplayMetrics
            .DENSITY_DEFAULT)
    }
    private fun roundToTwoDecimals(f: Float): String {
        val st: String = try {
            if (f.toString() == "100.00") {
                "100"

            } else {
                // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so
                // 42.456 gives "42.46" and 50.0 gives "50".
                val df = DecimalFormat("#.##")
                df.format(f)
            }
        } catch (e: java.lang.Exception) {
            ""
        }
        return st
    }
    /**
     * Draws a donut whose first slice is remainingPercentage and whose second slice is the rest of
     * 100. The percentage is written in bold in the centre. Any exception is printed and the chart
     * keeps its earlier state.
     */
    private fun setBudgetSpendChart(remainingPercentage: Float, pieChart: PieChart) {
        try {
            val value1: Int
            val value2: Int

            // Both dimensions are converted to dp and rounded to whole numbers before the hole
            // size is derived from them.
            value1 = (convertPixelsToDp(
                context.resources.getDimension(R.dimen.pichart_width_dashboard),
                context
            )).roundToLong().toInt()
            value2 = (convertPixelsToDp(
                context.resources.getDimension(R.dimen.pichart_radiusadjust_dashboard_new),
                context
            )).roundToLong().toInt()
            val entries = ArrayList<PieEntry>()


            // The two entries always sum to 100, e.g. 35 gives slices of 35 and 65.
            entries.add(PieEntry(remainingPercentage, 0))
            entries.add(PieEntry(100 - remainingPercentage, 1))

            val dataset = PieDataSet(entries, null)

            // storing data into pie
            val data = PieData(dataset)
            pieChart.data = data


            // setting colors in colors array and set to data set
            val colors = ArrayList<Int>()


            // Colours apply in entry order: green for the remaining share, the divider colour for
            // the rest.
            colors.add(ContextCompat.getColor(context, R.color.chartgreen_color))

            colors.add(ContextCompat.getColor(context, R.color.listview_divider))
            dataset.colors = colors
            dataset.sliceSpace = 0f
            dataset.setDrawValues(false)

            // Half the chart width minus the adjustment, e.g. a width of 100 dp and an adjustment
            // of 10 dp give 40.
            val holeradius = value1.toFloat() / 2 - value2
            pieChart.isDrawHoleEnabled = true
            pieChart.setTransparentCircleRadius(holeradius)
            pieChart.setHoleRadius(holeradius)

            pieChart.setCenterText(roundToTwoDecimals(remainingPercentage) + "%")
            pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD)
            pieChart.setCenterTextSizePixels(
                context.resources.getDimension(R.dimen.legend_textSize)
            )

            pieChart.setUsePercentValues(true)
            // Touch is off, so the chart only displays and never reacts to taps or rotation.
            pieChart.setTouchEnabled(false)
            pieChart.description = null

            val l: Legend = pieChart.legend
            l.isEnabled = false


            // Forces a redraw, because a reused chart may still show the previous item's data.
            pieChart.invalidate()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built once and then reused, so later calls keep the listener captured the first time.
     */
    override fun getFilter(): Filter? {
        if (recordFilter == null) {
            recordFilter = RecordFilter(visibilityCheckListener)
        }
        return recordFilter
    }


    inner class RecordFilter(var visibilityCheckListener: (List<DashboardBudgetListItems>) -> Unit) : Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()

            if (constraint.isEmpty()) {


                results.values = budgetSummary
                results.count = budgetSummary.size
            } else {
                val list = ArrayList<DashboardBudgetListItems>()
                val filteredTherapy: MutableList<DashboardBudgetListItems> = ArrayList()
                for (search in budgetSummary) {
                    // Matching ignores case (default locale) and spaces on both sides, so "Speech
                    // Therapy" matches the query "speech th". Items with a null therapyType never
                    // match a non-empty query.
                    val therapy = search.therapyType?.uppercase(Locale.getDefault())?.replace(" ", "")
                    if (therapy != null && therapy.contains(
                                constraint.toString().uppercase(Locale.getDefault()).replace(" ", "")
                            )
                    ) {
                        filteredTherapy.add(search)
                    }
                }
                list.addAll(filteredTherapy)
                results.values = list
                results.count = list.size

            }

            return results

        }

        override fun publishResults(
            constraint: CharSequence, results: FilterResults
        ) {
            // The shown list is replaced and all rows are refreshed before the callback receives
            // the new list.
            filterList = results.values as ArrayList<DashboardBudgetListItems>
            notifyDataSetChanged()
            visibilityCheckListener.invoke(filterList)
        }
    }


    fun getItem(position: Int): DashboardBudgetListItems {
        return filterList[position]
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // Because every type is unique, RecyclerView never hands one position's holder to another
        // position, and onCreateViewHolder runs once for each position.
        return position
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: DashboardBudgetListItems = filterList[position]

        holder.binding.textProgram.text = item.therapyType
        // Amounts use two decimals in the default locale, e.g. 1234.5 gives "$ 1234.50".
        holder.binding.textviewAmount.text =
            "$ ${String.format("%.2f", item.amountAllowed)}"

        holder.binding.textBalance.text = "$ ${String.format("%.2f", item.balance)}"

        val balPercentage: String? = item.balPercentage
        // A null or empty percentage draws a 0% chart; otherwise the string is parsed as a float.
        if (balPercentage.isNullOrEmpty()) {
            setBudgetSpendChart(0f, holder.binding.progressIndicator)
        } else {
            setBudgetSpendChart(
                item.balPercentage?.toFloat()!!, holder.binding.progressIndicator
            )
        }
        holder.binding.constraintLayoutDetails.setOnClickListener {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = DashboardBudgetListrowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Rounds the dimension in pixels to the nearest whole number, e.g. 120.6 becomes 121. The
        // result sets both height and width, so the chart is square.
        piWidth = (Math.round(
            context.resources.getDimension(
                R.dimen.pichart_width_dashboard
            )
        ))

        pieChart = binding.progressIndicator
        pieChart.layoutParams.height = piWidth
        pieChart.layoutParams.width = piWidth
        // Applies the changed layout params to the chart.
        pieChart.requestLayout()
        return ViewHolder(binding)

    }

    class ViewHolder(val binding: DashboardBudgetListrowBinding) :
        RecyclerView.ViewHolder(binding.root)

}

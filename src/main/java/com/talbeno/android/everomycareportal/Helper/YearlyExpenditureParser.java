/*
 * Turns JSON responses into the app's model objects: conference details, budget referential
 * entries, the yearly expenditure summary per therapy, and the item-type breakdown within a
 * therapy. The class keeps no state, and its four public methods do not depend on one another.
 * Each one reads the response's "items" key. The three expenditure parsers use only the first
 * element of that array, and each of them maps a month-wise array into
 * YearlyExpenditureMonthListData rows. Every method creates its result before parsing starts and
 * returns it even when parsing fails, so a caller gets a partly filled object rather than null or
 * an exception.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.ConferenceDetails;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureListData;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureMonthListData;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureSubCategoryData;
import com.talbeno.android.everomycareportal.Model.YearlyexpenditureReferentialData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YearlyExpenditureParser {
    /**
     * Reads the "items" object and copies six fields into the result in the order written. If a
     * key is absent, the keys before it stay set and the rest keep their defaults. For example,
     * without "downloadMessage" the client id, conference number, display name and download URL
     * are filled in, but the two message fields are not.
     */
    public ConferenceDetails getConferenceParseJSON(JSONObject response) {
        JSONObject jObject = new JSONObject();
        ConferenceDetails conferenceDetailsData = new ConferenceDetails();
        if (response != null) {
            try {
                // getJSONObject throws JSONException when "items" is missing or is not an object,
                // so control goes to the catch block and an empty ConferenceDetails comes back.
                jObject = response.getJSONObject("items");

                if (jObject != null) {

                    conferenceDetailsData.setClientId(jObject.getInt("clientID"));
                    conferenceDetailsData.setConferenceNumber(jObject.getString("conferenceNo"));
                    conferenceDetailsData.setDisplayName(jObject.getString("displayName"));
                    conferenceDetailsData.setDownLoadUrl(jObject.getString("conferenceDownloadLink"));
                    conferenceDetailsData.setDownloadMessage(jObject.getString("downloadMessage"));
                    conferenceDetailsData.setConferenceStatusMessage(jObject.getString("conferenceStatusMessage"));
                }
            } catch (Exception e) {
                // The exception is only printed, so the caller cannot tell a failed parse from a
                // response that held empty data.
                e.printStackTrace();
            }
        }
        return conferenceDetailsData;
    }

    /**
     * Builds one referential entry per element of the "items" array, each with a budget master id
     * and a start date kept as the raw string. A null response raises a NullPointerException,
     * which the catch block handles, and an empty list is returned. A failure partway through
     * keeps the earlier rows: if element 2 of 4 lacks "startDate", the list holds elements 0 and
     * 1.
     */
    public ArrayList<YearlyexpenditureReferentialData> getYearlyExpenditureReferentialData(JSONObject response) {
        JSONObject jObject;
        JSONArray jsonArray;
        ArrayList<YearlyexpenditureReferentialData> referentialDataList = new ArrayList<>();

        try {
            jsonArray = response.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                jObject = new JSONObject();
                YearlyexpenditureReferentialData referentialData = new YearlyexpenditureReferentialData();
                jObject = jsonArray.getJSONObject(i);

                referentialData.setBudgetMasterID(jObject.getInt("budgetMasterID"));
                referentialData.setStartDate(jObject.getString("startDate"));
                referentialDataList.add(referentialData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return referentialDataList;
    }


    //For Main program list
    public YearlyExpenditureListData parseYearlyExpenditureMainListData(JSONObject response) {
        // Only the first element of "items" is parsed, and the four totals are copied as strings
        // without conversion. When "items" is empty, none of the setters runs and both lists stay
        // unset on the result.
        YearlyExpenditureListData parseYearlyexpenditureListData = new YearlyExpenditureListData();
        ArrayList<YearlyExpenditureListData.YearlyExpenditureListItemData> yearlyexpenditureList = new ArrayList<>();

        try {
            JSONArray jsonArrayRoot = response.getJSONArray("items");
            if(jsonArrayRoot.length()>0)
            {
                JSONObject jsReloot = jsonArrayRoot.getJSONObject(0);
                parseYearlyexpenditureListData.setTotalBudgetAmount(jsReloot.getString("totalBudgetAmount"));
                parseYearlyexpenditureListData.setTotalRemainingOrOverSpend(jsReloot.getString("totalRemainingOrOverSpend"));
                parseYearlyexpenditureListData.setTotalSpendYearToDate(jsReloot.getString("totalSpendYearToDate"));
                parseYearlyexpenditureListData.setTotalRemainingPercetage(jsReloot.getString("totalRemainingPercetage"));

                // Each therapy row is created as an inner-class instance through
                // parseYearlyexpenditureListData.new, so every row is bound to this particular
                // result object.
                JSONArray jsonArray = jsReloot.getJSONArray("yearlyExpenditureTherapyList_Reslt");
                int nLen = jsonArray.length();
                YearlyExpenditureListData.YearlyExpenditureListItemData cls;
                for (int i = 0; i < nLen; i++) {
                    JSONObject jsObj = jsonArray.getJSONObject(i);
                    cls = parseYearlyexpenditureListData.new YearlyExpenditureListItemData();
                    cls.setBudgetAmount(jsObj.getString("budgetAmount"));
                    cls.setRemainingOrOverSpend(jsObj.getString("remainingOrOverSpend"));
                    // Status and therapy id are read with getInt, which fails on a value that
                    // cannot be turned into an int; parsing then stops here with the earlier rows
                    // built but the list not yet attached.
                    cls.setStatus(jsObj.getInt("status"));
                    cls.setTherapyID(jsObj.getInt("therapyID"));
                    cls.setTherapyType(jsObj.getString("therapyType"));
                    cls.setSpendYearToDate(jsObj.getString("spendYearToDate"));
                    yearlyexpenditureList.add(cls);
                }
                // The therapy list is attached before the month array is read. A failure in the
                // month section therefore still leaves the therapy rows available, but with no
                // month list.
                parseYearlyexpenditureListData.setYeralyexpenditureList(yearlyexpenditureList);

                // Month rows carry month, year and the running spend total as strings, in the
                // order the server sends them.
                JSONArray jsonArrayMonth = jsReloot.getJSONArray("yearlyExpenditureSummaryMonthWiseList_Reslt");
                int nMonthLen = jsonArrayMonth.length();
                ArrayList<YearlyExpenditureMonthListData> programMonthList = new ArrayList<>();
                YearlyExpenditureMonthListData monthlyListData;
                for (int i = 0; i < nMonthLen; i++) {
                    JSONObject jsObj = jsonArrayMonth.getJSONObject(i);
                    monthlyListData = new YearlyExpenditureMonthListData();
                    monthlyListData.setMonth(jsObj.getString("month"));
                    monthlyListData.setYear(jsObj.getString("year"));
                    monthlyListData.setMonthtotalSpendYearToDate(jsObj.getString("monthtotalSpendYearToDate"));
                    programMonthList.add(monthlyListData);
                }
                parseYearlyexpenditureListData.setProgramMonthList(programMonthList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseYearlyexpenditureListData;
    }

    //For Subcategory Item type description
    public YearlyExpenditureSubCategoryData parseYearlyExpenditureSubcategoryDetailtData(JSONObject response) {
        // Parses the detail for a single item type from the first element of "items". The item
        // type id and name go into the therapy id and type fields, and the accrued budget is read
        // from "amendmentAmount". If "items" is empty, the result comes back with no fields set.
        YearlyExpenditureSubCategoryData parseSubCategoryDetailData = new YearlyExpenditureSubCategoryData();
        try {
            JSONArray jsonArrayRoot = response.getJSONArray("items");
            if(jsonArrayRoot.length()>0)
            {
                JSONObject jsReloot = jsonArrayRoot.getJSONObject(0);

                parseSubCategoryDetailData.setTherapyID(jsReloot.getInt("sdsItemTypeID"));
                parseSubCategoryDetailData.setTherapyType(jsReloot.getString("sdsItemType"));

                parseSubCategoryDetailData.setTotalBudgetAmount(jsReloot.getString("itemtotalBudgetAmount"));
                parseSubCategoryDetailData.setTotalReimbursementAmount(jsReloot.getString("itemtotalReimbursementAmount"));
                parseSubCategoryDetailData.setTotalExternalSpendAmount(jsReloot.getString("itemtotalExternalSpendAmount"));
                parseSubCategoryDetailData.setTotalRemainingOrOverSpend(jsReloot.getString("itemtotalRemainingOrOverSpend"));
                parseSubCategoryDetailData.setTotalRemainingPercetage(jsReloot.getString("itemTotalRemainingPercetage"));
                parseSubCategoryDetailData.setTotalSpendYearToDate(jsReloot.getString("itemtotalSpendYearToDate"));
                parseSubCategoryDetailData.setTotalAccruedBudget(jsReloot.getString("amendmentAmount"));

                // Unlike the other month arrays, this one stores the per-month "spendYearToDate"
                // key in the same monthtotalSpendYearToDate field. Code that reads the field sees
                // the same property whichever parser filled it.
                JSONArray jsonArrayMonth = jsReloot.getJSONArray("yearlyExpenditureItemTypeMonthList_Reslt");
                int nMonthLen = jsonArrayMonth.length();
                ArrayList<YearlyExpenditureMonthListData> programMonthList = new ArrayList<>();
                YearlyExpenditureMonthListData monthlyListData;
                for (int i = 0; i < nMonthLen; i++) {
                    JSONObject jsObj = jsonArrayMonth.getJSONObject(i);
                    monthlyListData = new YearlyExpenditureMonthListData();
                    monthlyListData.setMonth(jsObj.getString("month"));
                    monthlyListData.setYear(jsObj.getString("year"));
                    monthlyListData.setMonthtotalSpendYearToDate(jsObj.getString("spendYearToDate"));
                    programMonthList.add(monthlyListData);
                }
                // The month list is set only after every month element has parsed. An error in any
                // element leaves the totals set but the month list unset.
                parseSubCategoryDetailData.setMonthDataList(programMonthList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseSubCategoryDetailData;
    }

    //For Subcategory list
    public YearlyExpenditureSubCategoryData parseYearlyExpenditureSubcategoryListData(JSONObject response) {
        // Parses one therapy's subcategory view: its totals, an optional list of item types, and a
        // month-wise list, all taken from the first element of "items". Accrued budget again comes
        // from "amendmentAmount".
        YearlyExpenditureSubCategoryData parseSubcatgeoryListData = new YearlyExpenditureSubCategoryData();
        ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> subcategoryList = new ArrayList<>();
        try {
            JSONArray jsonArrayRoot = response.getJSONArray("items");
            if(jsonArrayRoot.length()>0)
            {
                JSONObject jsReloot = jsonArrayRoot.getJSONObject(0);
                parseSubcatgeoryListData.setTherapyID(jsReloot.getInt("therapyID"));
                parseSubcatgeoryListData.setTherapyType(jsReloot.getString("therapyType"));
                parseSubcatgeoryListData.setTotalBudgetAmount(jsReloot.getString("totalBudgetAmount"));
                parseSubcatgeoryListData.setTotalReimbursementAmount(jsReloot.getString("totalReimbursementAmount"));
                parseSubcatgeoryListData.setTotalExternalSpendAmount(jsReloot.getString("totalExternalSpendAmount"));
                parseSubcatgeoryListData.setTotalRemainingOrOverSpend(jsReloot.getString("totalRemainingOrOverSpend"));
                parseSubcatgeoryListData.setTotalRemainingPercetage(jsReloot.getString("totalRemainingPercetage"));
                parseSubcatgeoryListData.setTotalSpendYearToDate(jsReloot.getString("totalSpendYearToDate"));
                parseSubcatgeoryListData.setTotalAccruedBudget(jsReloot.getString("amendmentAmount"));
                parseSubcatgeoryListData.setTotalOverAllocated(jsReloot.getString("totalOverAllocated"));
                // itemCount is stored before the item array is read because it decides below
                // whether that array is read at all.
                parseSubcatgeoryListData.setItemCount(jsReloot.getInt("itemCount"));

                int subCatgroyLen=parseSubcatgeoryListData.getItemCount();
                // When itemCount is zero or negative, "yearlyExpenditureItemTypeList_Reslt" is
                // never read, so its absence causes no failure and setSubcategoryList is never
                // called. When the count is positive, the loop length comes from the array itself:
                // an itemCount of 3 with a two-element array produces 2 rows.
                if(subCatgroyLen>0)
                {
                    JSONArray jsonArray = jsReloot.getJSONArray("yearlyExpenditureItemTypeList_Reslt");
                    int nLen = jsonArray.length();
                    YearlyExpenditureSubCategoryData.SubcategoryListData cls;
                    for (int i = 0; i < nLen; i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        // Rows are inner-class instances bound to this result, in the same way as
                        // the therapy rows of the main list.
                        cls = parseSubcatgeoryListData.new SubcategoryListData();
                        cls.setItemtotalBudgetAmount(jsObj.getString("itemtotalBudgetAmount"));
                        cls.setItemtotalExternalSpendAmount(jsObj.getString("itemtotalExternalSpendAmount"));
                        cls.setItemtotalReimbursementAmount(jsObj.getString("itemtotalReimbursementAmount"));
                        cls.setItemtotalRemainingOrOverSpend(jsObj.getString("itemtotalRemainingOrOverSpend"));
                        cls.setItemTotalRemainingPercetage(jsObj.getString("itemTotalRemainingPercetage"));
                        cls.setItemtotalSpendYearToDate(jsObj.getString("itemtotalSpendYearToDate"));

                        cls.setSdsItemType(jsObj.getString("sdsItemType"));
                        // The item type id and status are read as ints; a non-numeric value stops
                        // parsing here and drops every row built so far, because the list is
                        // attached only after the loop.
                        cls.setSdsItemTypeID(jsObj.getInt("sdsItemTypeID"));
                        cls.setStatus(jsObj.getInt("status"));

                        subcategoryList.add(cls);
                    }
                    parseSubcatgeoryListData.setSubcategoryList(subcategoryList);
                }

                // The month list is parsed whatever the item count. A missing month array after a
                // successful item section leaves the subcategory list attached and the month list
                // unset.
                JSONArray jsonArrayMonth = jsReloot.getJSONArray("yearlyExpenditureMonthWiseList_Reslt");
                int nMonthLen = jsonArrayMonth.length();
                ArrayList<YearlyExpenditureMonthListData> programMonthList = new ArrayList<>();
                YearlyExpenditureMonthListData monthlyListData;
                for (int i = 0; i < nMonthLen; i++) {
                    JSONObject jsObj = jsonArrayMonth.getJSONObject(i);
                    monthlyListData = new YearlyExpenditureMonthListData();
                    monthlyListData.setMonth(jsObj.getString("month"));
                    monthlyListData.setYear(jsObj.getString("year"));
                    monthlyListData.setMonthtotalSpendYearToDate(jsObj.getString("monthtotalSpendYearToDate"));
                    programMonthList.add(monthlyListData);
                }
                parseSubcatgeoryListData.setMonthDataList(programMonthList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is returned even after an exception, holding whichever fields were set before
        // the failing key.
        return parseSubcatgeoryListData;
    }
}

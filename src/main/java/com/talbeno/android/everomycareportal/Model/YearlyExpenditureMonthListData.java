/*
 * One month's entry of yearly spending, holding the year, the month and the spend up to that
 * month, all as strings. It is parcelled so it can sit inside YearlyExpenditureListData's month
 * list. The Parcel constructor and writeToParcel both use the order year, month, amount.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class YearlyExpenditureMonthListData implements Parcelable {

    private String year;
    private String month;
    private String monthtotalSpendYearToDate;

    public YearlyExpenditureMonthListData(){

    }

    protected YearlyExpenditureMonthListData(Parcel in) {
        year = in.readString();
        month = in.readString();
        monthtotalSpendYearToDate = in.readString();
    }

    /**
     * Static CREATOR that YearlyExpenditureListData passes to readTypedList to rebuild month
     * entries.
     */
    public static final Creator<YearlyExpenditureMonthListData> CREATOR = new Creator<YearlyExpenditureMonthListData>() {
        @Override
        public YearlyExpenditureMonthListData createFromParcel(Parcel in) {
            return new YearlyExpenditureMonthListData(in);
        }

        @Override
        public YearlyExpenditureMonthListData[] newArray(int size) {
            return new YearlyExpenditureMonthListData[size];
        }
    };

    public String getMonth() {
        return month;
    }

    public String getMonthtotalSpendYearToDate() {
        return monthtotalSpendYearToDate;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthtotalSpendYearToDate(String monthtotalSpendYearToDate) {
        this.monthtotalSpendYearToDate = monthtotalSpendYearToDate;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(year);
        parcel.writeString(month);
        parcel.writeString(monthtotalSpendYearToDate);
    }
}

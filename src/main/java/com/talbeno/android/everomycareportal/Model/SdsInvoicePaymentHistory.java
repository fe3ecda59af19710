/*
 * Models an invoice's payment history as two lists, one of payment records and one of billing
 * records, each record being a nested Parcelable value class. The outer holder is not Parcelable
 * and keeps both lists null until their setters run. Each nested class flattens its fields into a
 * Parcel in writeToParcel and rebuilds them in its Parcel constructor, reading in exactly the
 * order they were written, so the two methods of a class must always change together. Nullable
 * numbers and booleans travel with a leading marker byte because Parcel's int and double writes
 * cannot carry null.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SdsInvoicePaymentHistory {

    /**
     * Both lists are null until setAssociatedPayment or setAssociatedBilling is called, so callers
     * of either getter must check for null before iterating.
     */
    private ArrayList<SdsInvoiceAssociatedPayment> arrayListAssociatedPayment = null;
    private ArrayList<SdsInvoiceAssociatedBilling> arrayListAssociatedBilling = null;

    /**
     * Returns the stored list itself, so adding to or removing from the result also changes this
     * history.
     */
    public ArrayList<SdsInvoiceAssociatedBilling> getAssociatedBilling() {
        return arrayListAssociatedBilling;
    }

    public ArrayList<SdsInvoiceAssociatedPayment> getAssociatedPayment() {
        return arrayListAssociatedPayment;
    }

    public void setAssociatedBilling(ArrayList<SdsInvoiceAssociatedBilling> arrayListAssociatedBilling) {
        this.arrayListAssociatedBilling = arrayListAssociatedBilling;
    }

    public void setAssociatedPayment(ArrayList<SdsInvoiceAssociatedPayment> arrayListAssociatedPayment) {
        this.arrayListAssociatedPayment = arrayListAssociatedPayment;
    }

    /**
     * Static nested, so a payment record can be created and unparcelled without any enclosing
     * SdsInvoicePaymentHistory instance.
     */
    static public class SdsInvoiceAssociatedPayment implements Parcelable {
        private Integer billPaymentId;
        private String type;
        private String status;
        private Double amount;
        private String docNumber;
        private String paymentDate;
        private String billPaymentReferenceId;
        private String billId;
        private Double lineItemAmount;

        public SdsInvoiceAssociatedPayment() {
        }

        /**
         * Each Integer or Double is read as a presence byte first: 0 means the value was null and
         * nothing else follows for it, and any other byte means an int or double follows. For
         * example, billPaymentId 42 arrives as byte 1 then int 42, while a null billPaymentId
         * arrives as a lone byte 0.
         */
        protected SdsInvoiceAssociatedPayment(Parcel in) {
            if (in.readByte() == 0) {
                billPaymentId = null;
            } else {
                billPaymentId = in.readInt();
            }
            // Strings are read without a marker byte because Parcel's string encoding already
            // records null.
            type = in.readString();
            status = in.readString();
            if (in.readByte() == 0) {
                amount = null;
            } else {
                amount = in.readDouble();
            }
            docNumber = in.readString();
            paymentDate = in.readString();
            billPaymentReferenceId = in.readString();
            billId = in.readString();
            if (in.readByte() == 0) {
                lineItemAmount = null;
            } else {
                lineItemAmount = in.readDouble();
            }
        }

        /**
         * Android looks up this public static CREATOR to rebuild payments from a Parcel;
         * createFromParcel hands the Parcel to the protected constructor, and newArray supplies
         * typed arrays for parcelled arrays.
         */
        public static final Creator<SdsInvoiceAssociatedPayment> CREATOR = new Creator<SdsInvoiceAssociatedPayment>() {
            @Override
            public SdsInvoiceAssociatedPayment createFromParcel(Parcel in) {
                return new SdsInvoiceAssociatedPayment(in);
            }

            @Override
            public SdsInvoiceAssociatedPayment[] newArray(int size) {
                return new SdsInvoiceAssociatedPayment[size];
            }
        };

        public Double getAmount() {
            return amount;
        }

        public String getBillId() {
            return billId;
        }

        public Integer getBillPaymentId() {
            return billPaymentId;
        }

        public String getBillPaymentReferenceId() {
            return billPaymentReferenceId;
        }

        public String getDocNumber() {
            return docNumber;
        }

        public Double getLineItemAmount() {
            return lineItemAmount;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBillPaymentId(Integer billPaymentId) {
            this.billPaymentId = billPaymentId;
        }

        public void setBillPaymentReferenceId(String billPaymentReferenceId) {
            this.billPaymentReferenceId = billPaymentReferenceId;
        }

        public void setDocNumber(String docNumber) {
            this.docNumber = docNumber;
        }

        public void setLineItemAmount(Double lineItemAmount) {
            this.lineItemAmount = lineItemAmount;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * 0 means the flattened form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (billPaymentId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(billPaymentId);
            }
            dest.writeString(type);
            dest.writeString(status);
            if (amount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(amount);
            }
            dest.writeString(docNumber);
            dest.writeString(paymentDate);
            dest.writeString(billPaymentReferenceId);
            dest.writeString(billId);
            if (lineItemAmount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(lineItemAmount);
            }
        }
    }

    static public class SdsInvoiceAssociatedBilling implements Parcelable {
        private String billingDate;
        private Double billingAmount;
        private Integer billingQty;
        private Boolean billingFileCreated;
        private String billingStatus;

        public SdsInvoiceAssociatedBilling() {
        }

        /**
         * Reads billingDate, then billingAmount and billingQty each behind a presence byte, then a
         * single state byte for billingFileCreated, then billingStatus, matching writeToParcel
         * below.
         */
        protected SdsInvoiceAssociatedBilling(Parcel in) {
            billingDate = in.readString();
            if (in.readByte() == 0) {
                billingAmount = null;
            } else {
                billingAmount = in.readDouble();
            }
            if (in.readByte() == 0) {
                billingQty = null;
            } else {
                billingQty = in.readInt();
            }
            // Decodes the three-state byte: 0 gives null, 1 gives true and any other value gives
            // false. Tracing false: writeToParcel emits 2, and 2 == 1 is false, so the flag
            // returns as false rather than null.
            byte tmpBillingFileCreated = in.readByte();
            billingFileCreated = tmpBillingFileCreated == 0 ? null : tmpBillingFileCreated == 1;
            billingStatus = in.readString();
        }

        public static final Creator<SdsInvoiceAssociatedBilling> CREATOR = new Creator<SdsInvoiceAssociatedBilling>() {
            @Override
            public SdsInvoiceAssociatedBilling createFromParcel(Parcel in) {
                return new SdsInvoiceAssociatedBilling(in);
            }

            @Override
            public SdsInvoiceAssociatedBilling[] newArray(int size) {
                return new SdsInvoiceAssociatedBilling[size];
            }
        };

        public Double getBillingAmount() {
            return billingAmount;
        }

        public String getBillingDate() {
            return billingDate;
        }

        public Boolean getBillingFileCreated() {
            return billingFileCreated;
        }

        public Integer getBillingQty() {
            return billingQty;
        }

        public String getBillingStatus() {
            return billingStatus;
        }

        public void setBillingAmount(Double billingAmount) {
            this.billingAmount = billingAmount;
        }

        public void setBillingDate(String billingDate) {
            this.billingDate = billingDate;
        }

        public void setBillingFileCreated(Boolean billingFileCreated) {
            this.billingFileCreated = billingFileCreated;
        }

        public void setBillingQty(Integer billingQty) {
            this.billingQty = billingQty;
        }

        public void setBillingStatus(String billingStatus) {
            this.billingStatus = billingStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(billingDate);
            if (billingAmount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(billingAmount);
            }
            if (billingQty == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(billingQty);
            }
            // Packs the nullable Boolean into one byte, with null as 0, true as 1 and false as 2,
            // which keeps null distinct from false for the reader above.
            dest.writeByte((byte) (billingFileCreated == null ? 0 : billingFileCreated ? 1 : 2));
            dest.writeString(billingStatus);
        }
    }
}

/*
 * Holds one invoice record as mutable fields with plain getters and setters, and lets Android pass
 * it between components by flattening it into a Parcel. writeToParcel and the Parcel constructor
 * work as a pair: they must write and read the same fields, in the same order and with matching
 * types, or every later field is read from the wrong position. The attachment list and the nested
 * program and attachment classes are not part of that round trip, so they exist only in the
 * instance that built them. The nested classes are non-static, so each one needs an enclosing
 * instance to be created.
 */
package com.talbeno.android.everomycareportal.Model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The Parcelable contract is met by three members working together: describeContents,
 * writeToParcel, and the static CREATOR that calls the protected Parcel constructor.
 */
public class SDSInvoice implements Parcelable {
    private int sdsReceiptID;
    /**
     * The explicit 0 matches the int default. When an object is rebuilt from a Parcel, the
     * constructor body overwrites this value with the parceled one.
     */
    private int mappingId = 0;
    private int sdsBudgetID;
    private int clientId;
    private String receiptDate;
    private int sdsItemTypeId;
    private String sdsType;
    private int vendorId;
    private String vendorName;
    private int externalVendorId;
    private String description;
    private String approvedUser;
    private String approvedTime;
    /**
     * The amount is kept as text and parceled with writeString. remainingAmt, by contrast, is a
     * float and goes through writeFloat.
     */
    private String amount;
    private int sdsStatusId;
    private int billId;
    private int templateId;
    private int noteTitleId;
    private int therapyID;
    private String therapyType;
    private String internalName;
    private String datherapyName;
    private String milesToPay;
    private String checkMemo;
    private int sdsItemTypeSubId;
    private String invoiceNumber;
    private String status;
    private int isRequired_1099;
    private String chequeNo;
    private String chequeDate;
    private String membershipEndDate;
    private int isEdit;
    private int canDelete;
    private int showPayment = 0;
    private int isAcknowledged;
    private String reimburseFor;
    private String latestTripAttestation;
    private String billingDate;
    private int isTransportationType;
    private String InvoiceAttestation;
    private int isDischargeBufferDaysEditable;
    /**
     * Because this is a float, decimal amounts are stored only approximately. For example, 10.1f
     * is held as 10.1000003814697265625.
     */
    private float remainingAmt;
    /**
     * The field starts with a capital letter, and its setter assigns it without using this.
     */
    private int DateChanged;
    /**
     * This list has no initializer, so it is null until it is set. writeStringList writes a null
     * marker for a null list, and createStringArrayList turns that marker back into null, so null
     * survives the round trip.
     */
    private ArrayList<String> internalNameDataToSort;
    /**
     * The empty initial list means a freshly constructed invoice returns a non-null list. The
     * Parcel constructor replaces it with whatever createTypedArrayList returns.
     */
    private ArrayList<InvoiceServiceModel> arrayListInvoiceServices = new ArrayList<>();
    /**
     * This list is null until setInvoiceAttachementList is called. It is never written to the
     * Parcel, so an invoice rebuilt through CREATOR always has it null.
     */
    private ArrayList<InvoiceAttachments> invoiceAttachementList;

    /**
     * This no-argument constructor must be declared explicitly. Declaring the Parcel constructor
     * removes the implicit default one, and without this constructor callers could not build an
     * empty invoice to fill through setters.
     */
    public SDSInvoice() {
    }

    /**
     * The getter returns the stored list itself, so any changes a caller makes to it are visible
     * through this invoice.
     */
    public ArrayList<InvoiceAttachments> getInvoiceAttachmentList() {
        return invoiceAttachementList;
    }

    public void setInvoiceAttachementList(ArrayList<InvoiceAttachments> invoiceAttachementList) {
        this.invoiceAttachementList = invoiceAttachementList;
    }

    public int getIsDischargeBufferDaysEditable() {
        return isDischargeBufferDaysEditable;
    }

    public void setIsDischargeBufferDaysEditable(int isDischargeBufferDaysEditable) {
        this.isDischargeBufferDaysEditable = isDischargeBufferDaysEditable;
    }

    public float getRemainingAmt() {
        return remainingAmt;
    }

    public void setRemainingAmt(float remainingAmt) {
        this.remainingAmt = remainingAmt;
    }

    public int getIsTransportationType() {
        return isTransportationType;
    }

    public void setIsTransportationType(int isTransportationType) {
        this.isTransportationType = isTransportationType;
    }

    public String getInvoiceAttestation() {
        return InvoiceAttestation;
    }

    public void setInvoiceAttestation(String invoiceAttestation) {
        InvoiceAttestation = invoiceAttestation;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public String getLatestTripAttestation() {
        return latestTripAttestation;
    }

    public void setLatestTripAttestation(String latestTripAttestation) {
        this.latestTripAttestation = latestTripAttestation;
    }

    public String getReimburseFor() {
        return reimburseFor;
    }

    public void setReimburseFor(String reimburseFor) {
        this.reimburseFor = reimburseFor;
    }

    public int getIsAcknowledged() {
        return isAcknowledged;
    }

    public void setIsAcknowledged(int isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    /**
     * The live list is returned, not a copy, so adding services through it changes what
     * writeToParcel will write.
     */
    public ArrayList<InvoiceServiceModel> getArrayListInvoiceServices() {
        return arrayListInvoiceServices;
    }

    /**
     * The reference is stored as given. If null is passed, writeTypedList writes a null marker and
     * the Parcel constructor reads this field back as null.
     */
    public void setArrayListInvoiceServices(ArrayList<InvoiceServiceModel> arrayListInvoiceServices) {
        this.arrayListInvoiceServices = arrayListInvoiceServices;
    }

    public int getShowPayment() {
        return showPayment;
    }

    public void setShowPayment(int showPayment) {
        this.showPayment = showPayment;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getMembershipEndDate() {
        return membershipEndDate;
    }

    public void setMembershipEndDate(String membershipEndDate) {
        this.membershipEndDate = membershipEndDate;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public int getIsRequired_1099() {
        return isRequired_1099;
    }

    public void setIsRequired_1099(int isRequired_1099) {
        this.isRequired_1099 = isRequired_1099;
    }

    public int getDateChanged() {
        return DateChanged;
    }

    public void setDateChanged(int dateChanged) {
        DateChanged = dateChanged;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public int getMappingId() {
        return mappingId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public String getCheckMemo() {
        return checkMemo;
    }

    public void setCheckMemo(String checkMemo) {
        this.checkMemo = checkMemo;
    }

    public String getMilesToPay() {
        return milesToPay;
    }

    public void setMilesToPay(String milesToPay) {
        this.milesToPay = milesToPay;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getExternalVendorId() {
        return externalVendorId;
    }

    public void setExternalVendorId(int externalVendorId) {
        this.externalVendorId = externalVendorId;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getNoteTitleId() {
        return noteTitleId;
    }

    public void setNoteTitleId(int noteTitleId) {
        this.noteTitleId = noteTitleId;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public String getDatherapyName() {
        return datherapyName;
    }

    public void setDatherapyName(String datherapyName) {
        this.datherapyName = datherapyName;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public ArrayList<String> getInternalNameDataToSort() {
        return internalNameDataToSort;
    }

    public void setInternalNameDataToSort(ArrayList<String> internalNameDataToSort) {
        this.internalNameDataToSort = internalNameDataToSort;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getSdsReceiptID() {
        return sdsReceiptID;
    }

    public void setSdsReceiptID(int sdsReceiptID) {
        this.sdsReceiptID = sdsReceiptID;
    }

    public int getSdsBudgetID() {
        return sdsBudgetID;
    }

    public void setSdsBudgetID(int sdsBudgetID) {
        this.sdsBudgetID = sdsBudgetID;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public int getSdsItemTypeId() {
        return sdsItemTypeId;
    }

    public void setSdsItemTypeId(int sdsItemTypeId) {
        this.sdsItemTypeId = sdsItemTypeId;
    }

    public int getSdsItemTypeSubId() {
        return sdsItemTypeSubId;
    }

    public void setSdsItemTypeSubId(int sdsItemTypeSubId) {
        this.sdsItemTypeSubId = sdsItemTypeSubId;
    }

    public String getSdsType() {
        return sdsType;
    }

    public void setSdsType(String sdsType) {
        this.sdsType = sdsType;
    }

    public String getApprovedUser() {
        return approvedUser;
    }

    public void setApprovedUser(String approvedUser) {
        this.approvedUser = approvedUser;
    }

    public String getApprovedTime() {
        return approvedTime;
    }

    public void setApprovedTime(String approvedTime) {
        this.approvedTime = approvedTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getSdsStatusId() {
        return sdsStatusId;
    }

    public void setSdsStatusId(int sdsStatusId) {
        this.sdsStatusId = sdsStatusId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // therapyID is written fifth, right after clientId, not in declaration order. The Parcel
        // constructor reads it at the same position, so a new field must be added at the same
        // point in both methods. The flags argument is not used.
        dest.writeInt(this.sdsReceiptID);
        dest.writeInt(this.mappingId);
        dest.writeInt(this.sdsBudgetID);
        dest.writeInt(this.clientId);
        dest.writeInt(this.therapyID);
        dest.writeString(this.receiptDate);
        dest.writeInt(this.sdsItemTypeId);
        dest.writeString(this.sdsType);
        dest.writeInt(this.vendorId);
        dest.writeString(this.vendorName);
        dest.writeInt(this.externalVendorId);
        dest.writeString(this.description);
        dest.writeString(this.approvedUser);
        dest.writeString(this.approvedTime);
        dest.writeString(this.amount);
        dest.writeInt(this.sdsStatusId);
        dest.writeInt(this.billId);
        dest.writeInt(this.templateId);
        dest.writeInt(this.noteTitleId);
        dest.writeString(this.therapyType);
        dest.writeString(this.internalName);
        dest.writeString(this.datherapyName);
        dest.writeString(this.milesToPay);
        dest.writeString(this.checkMemo);
        dest.writeInt(this.sdsItemTypeSubId);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.status);
        dest.writeInt(this.isRequired_1099);
        dest.writeString(this.chequeNo);
        dest.writeString(this.chequeDate);
        dest.writeString(this.membershipEndDate);
        dest.writeInt(this.isEdit);
        dest.writeInt(this.canDelete);
        dest.writeInt(this.showPayment);
        dest.writeInt(this.isAcknowledged);
        dest.writeString(this.reimburseFor);
        dest.writeString(this.latestTripAttestation);
        dest.writeString(this.billingDate);
        dest.writeInt(this.isTransportationType);
        dest.writeString(this.InvoiceAttestation);
        dest.writeInt(this.isDischargeBufferDaysEditable);
        // This writeFloat must line up with the readFloat in the constructor. Reading it with
        // readInt, for example, would misread this field and shift every field after it.
        dest.writeFloat(this.remainingAmt);
        dest.writeInt(this.DateChanged);
        dest.writeStringList(this.internalNameDataToSort);
        // Each element is flattened by InvoiceServiceModel's own writeToParcel. The reader
        // rebuilds the list with InvoiceServiceModel.CREATOR, so that type must stay Parcelable.
        dest.writeTypedList(this.arrayListInvoiceServices);
    }

    /**
     * This constructor is only reached through CREATOR. It consumes values in exactly the order
     * writeToParcel produced them.
     */
    protected SDSInvoice(Parcel in) {
        this.sdsReceiptID = in.readInt();
        this.mappingId = in.readInt();
        this.sdsBudgetID = in.readInt();
        this.clientId = in.readInt();
        this.therapyID = in.readInt();
        this.receiptDate = in.readString();
        this.sdsItemTypeId = in.readInt();
        this.sdsType = in.readString();
        this.vendorId = in.readInt();
        this.vendorName = in.readString();
        this.externalVendorId = in.readInt();
        this.description = in.readString();
        this.approvedUser = in.readString();
        this.approvedTime = in.readString();
        this.amount = in.readString();
        this.sdsStatusId = in.readInt();
        this.billId = in.readInt();
        this.templateId = in.readInt();
        this.noteTitleId = in.readInt();
        this.therapyType = in.readString();
        this.internalName = in.readString();
        this.datherapyName = in.readString();
        this.milesToPay = in.readString();
        this.checkMemo = in.readString();
        this.sdsItemTypeSubId = in.readInt();
        this.invoiceNumber = in.readString();
        this.status = in.readString();
        this.isRequired_1099 = in.readInt();
        this.chequeNo = in.readString();
        this.chequeDate = in.readString();
        this.membershipEndDate = in.readString();
        this.isEdit = in.readInt();
        this.canDelete = in.readInt();
        this.showPayment = in.readInt();
        this.isAcknowledged = in.readInt();
        this.reimburseFor = in.readString();
        this.latestTripAttestation = in.readString();
        this.billingDate = in.readString();
        this.isTransportationType = in.readInt();
        this.InvoiceAttestation = in.readString();
        this.isDischargeBufferDaysEditable = in.readInt();
        this.remainingAmt = in.readFloat();
        this.DateChanged = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so callers must
        // still handle a null list.
        this.internalNameDataToSort = in.createStringArrayList();
        this.arrayListInvoiceServices = in.createTypedArrayList(InvoiceServiceModel.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild an SDSInvoice from a Parcel. Renaming
     * or removing it makes unparceling fail.
     */
    public static final Creator<SDSInvoice> CREATOR = new Creator<SDSInvoice>() {
        @Override
        public SDSInvoice createFromParcel(Parcel in) {
            return new SDSInvoice(in);
        }

        @Override
        public SDSInvoice[] newArray(int size) {
            // The returned array is filled with nulls. Parcel code uses it when reading arrays of
            // invoices and fills each slot itself.
            return new SDSInvoice[size];
        }
    };

    /**
     * This is a non-static inner class, so it must be created from an invoice, as in invoice.new
     * SDSInvoiceProgram(). It is not Parcelable and is not carried when the invoice is parceled.
     */
    public class SDSInvoiceProgram{
        public String pgmTherapyType;
        public int pgmTherapyId;
        public String pgmDaTherapyName;
        public int pgmDaTherapyId;
        public String pgmCategory;
        /**
         * The field and the isSelected() method share a name, which Java allows. setSelected
         * writes this same field.
         */
        public boolean isSelected;
        /**
         * categoryList starts empty and has no accessor methods, so callers read and modify the
         * public field directly.
         */
        public ArrayList<CategoryData> categoryList = new ArrayList<>();

        public String getPgmTherapyType() {
            return pgmTherapyType;
        }

        public void setPgmTherapyType(String pgmTherapyType) {
            this.pgmTherapyType = pgmTherapyType;
        }

        public int getPgmTherapyId() {
            return pgmTherapyId;
        }

        public void setPgmTherapyId(int pgmTherapyId) {
            this.pgmTherapyId = pgmTherapyId;
        }

        public String getPgmDaTherapyName() {
            return pgmDaTherapyName;
        }

        public void setPgmDaTherapyName(String pgmDaTherapyName) {
            this.pgmDaTherapyName = pgmDaTherapyName;
        }

        public int getPgmDaTherapyId() {
            return pgmDaTherapyId;
        }

        public void setPgmDaTherapyId(int pgmDaTherapyId) {
            this.pgmDaTherapyId = pgmDaTherapyId;
        }

        public String getPgmCategory() {
            return pgmCategory;
        }

        public void setPgmCategory(String pgmCategory) {
            this.pgmCategory = pgmCategory;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * This class is nested inside SDSInvoiceProgram and is also non-static, so an instance
         * needs a program, as in program.new CategoryData().
         */
        public class CategoryData{
            private String sdsItemType;
            private int sdsItemTypeID;
            private boolean isSelected;

            public String getSdsItemType() {
                return sdsItemType;
            }

            public void setSdsItemType(String sdsItemType) {
                this.sdsItemType = sdsItemType;
            }

            public int getSdsItemTypeID() {
                return sdsItemTypeID;
            }

            public void setSdsItemTypeID(int sdsItemTypeID) {
                this.sdsItemTypeID = sdsItemTypeID;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

        }

    }

    /**
     * Each attachment can hold a decoded Bitmap in memory. This class is not Parcelable, which is
     * why the attachment list is left out of writeToParcel.
     */
    public class InvoiceAttachments{
        public String imgDescription;
        private int attachmentId;
        private int documentNoteId;
        private Bitmap imgBitmap;
        private String fileName;
        /**
         * localfile starts false and is public, so it can be changed either directly or through
         * setLocalfile.
         */
        public boolean localfile=false;
        private String localImagepath;

        public String getImgDescription() {
            return imgDescription;
        }

        public void setImgDescription(String imgDescription) {
            this.imgDescription = imgDescription;
        }

        public int getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public int getDocumentNoteId() {
            return documentNoteId;
        }

        public void setDocumentNoteId(int documentNoteId) {
            this.documentNoteId = documentNoteId;
        }

        public Bitmap getImgBitmap() {
            return imgBitmap;
        }

        public void setImgBitmap(Bitmap imgBitmap) {
            this.imgBitmap = imgBitmap;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public boolean isLocalfile() {
            return localfile;
        }

        public void setLocalfile(boolean localfile) {
            this.localfile = localfile;
        }

        public String getLocalImagepath() {
            return localImagepath;
        }

        public void setLocalImagepath(String localImagepath) {
            this.localImagepath = localImagepath;
        }
    }
}

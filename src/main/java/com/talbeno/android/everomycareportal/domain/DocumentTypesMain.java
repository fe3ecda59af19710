/*
 * Groups a list of document types with a list of record statuses, and parcels the document-type
 * list so the group can cross Android component boundaries. writeToParcel and the Parcel
 * constructor each handle that one list in matching form, using DocumentTypes.CREATOR for every
 * element.
 */
package com.talbeno.android.everomycareportal.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DocumentTypesMain implements Parcelable {
    private ArrayList<DocumentTypes> arrayListDocumentType;

    private ArrayList<RecordStatusModel> arrayListRecordStatus;

    public DocumentTypesMain() {

    }

    public ArrayList<RecordStatusModel> getArrayListRecordStatus() {
        return arrayListRecordStatus;
    }

    public void setArrayListRecordStatus(ArrayList<RecordStatusModel> arrayListRecordStatus) {
        this.arrayListRecordStatus = arrayListRecordStatus;
    }

    public ArrayList<DocumentTypes> getArrayListDocumentType() {
        return arrayListDocumentType;
    }

    public void setArrayListDocumentType(ArrayList<DocumentTypes> arrayListDocumentType) {
        this.arrayListDocumentType = arrayListDocumentType;
    }

    public DocumentTypesMain(Parcel in) {
        // createTypedArrayList rebuilds each element through DocumentTypes.CREATOR, and a list
        // that was written as null comes back null rather than empty.
        arrayListDocumentType = in.createTypedArrayList(DocumentTypes.CREATOR);
    }

    public static final Creator<DocumentTypesMain> CREATOR = new Creator<DocumentTypesMain>() {
        @Override
        public DocumentTypesMain createFromParcel(Parcel in) {
            return new DocumentTypesMain(in);
        }

        @Override
        public DocumentTypesMain[] newArray(int size) {
            return new DocumentTypesMain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each element writes itself through its own writeToParcel, and a null list is recorded so
        // that the reader restores null.
        parcel.writeTypedList(arrayListDocumentType);

    }
}

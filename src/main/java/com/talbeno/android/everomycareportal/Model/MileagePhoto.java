/*
 * Carries one trip photo, holding both its IDs and its image content (thumbnail and full bytes, a
 * decoded Bitmap, a URL and a file name), between components as a Parcelable. Fields are public
 * and read and written directly. The Parcel constructor reads them back in writeToParcel's order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MileagePhoto implements Parcelable {

    public static final Creator<MileagePhoto> CREATOR = new Creator<MileagePhoto>() {
        @Override
        public MileagePhoto createFromParcel(Parcel in) {
            return new MileagePhoto(in);
        }

        @Override
        public MileagePhoto[] newArray(int size) {
            return new MileagePhoto[size];
        }
    };
    public int ID;
    public int TransportationID;
    public int DocumentNoteID;
    /**
     * Image bytes may be null; Parcel writes a null array as a marker and createByteArray returns
     * null for it.
     */
    public byte[] ThumbnailImage;
    public byte[] Photo;
    public String ImageDescription;
    /**
     * Parcelled through writeParcelable; a large bitmap plus both byte arrays can make the Parcel
     * big.
     */
    public Bitmap ImageBitmap;

    public String ImgUrl;
    public String fileName;

    /**
     * Sent through the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean localfile = false;

    public MileagePhoto() {
    }

    protected MileagePhoto(Parcel in) {
        ID = in.readInt();
        TransportationID = in.readInt();
        DocumentNoteID = in.readInt();
        ThumbnailImage = in.createByteArray();
        Photo = in.createByteArray();
        ImageDescription = in.readString();
        ImageBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        ImgUrl = in.readString();
        fileName = in.readString();
        // Any non-zero byte becomes true, so the value 1 written by writeToParcel restores true.
        localfile = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(TransportationID);
        dest.writeInt(DocumentNoteID);
        dest.writeByteArray(ThumbnailImage);
        dest.writeByteArray(Photo);
        dest.writeString(ImageDescription);
        dest.writeParcelable(ImageBitmap, flags);
        dest.writeString(ImgUrl);
        dest.writeString(fileName);
        dest.writeByte((byte) (localfile ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

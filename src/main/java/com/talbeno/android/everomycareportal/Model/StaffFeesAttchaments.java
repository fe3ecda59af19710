/*
 * Plain holder for an attachment tied to a staff activity, with file name, path, description, an
 * encoded image string, raw photo and thumbnail bytes, several ids and two flags. Unlike the
 * neighbouring models it is not Parcelable, so it cannot be put into an Intent or Bundle as is.
 * Its values are set and read only through the getters and setters, apart from the public
 * ThumbnailImage field.
 */
package com.talbeno.android.everomycareportal.Model;

public class StaffFeesAttchaments {
    /**
     * These ints default to 0. Synked is stored as an int rather than a boolean, so it holds any
     * number a caller sets.
     */
    private int StaffActivityID, LocalID, Synked, DocumentNoteID;
    // To Do to make private
    public byte[] ThumbnailImage;
    /**
     * EncodedImg keeps an image as a string alongside the raw Photo bytes; setting one does not
     * change the other.
     */
    private String FileName, EncodedImg, imageDesc;
    private String ImagePath;
    private boolean localFile;
    private boolean NewlyAdded;
    /**
     * Photo and ThumbnailImage hold the array references passed in, and the getters return those
     * same arrays, so a change made through one holder is seen by every other.
     */
    private byte[] Photo;

    public int getDocumentNoteID() {
        return DocumentNoteID;
    }

    public String getEncodedImg() {
        return EncodedImg;
    }

    public String getFileName() {
        return FileName;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public int getLocalID() {
        return LocalID;
    }

    public byte[] getPhoto() {
        return Photo;
    }

    public int getStaffActivityID() {
        return StaffActivityID;
    }

    public int getSynked() {
        return Synked;
    }

    public byte[] getThumbnailImage() {
        return ThumbnailImage;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public boolean isNewlyAdded() {
        return NewlyAdded;
    }

    public void setDocumentNoteID(int documentNoteID) {
        DocumentNoteID = documentNoteID;
    }

    public void setEncodedImg(String encodedImg) {
        EncodedImg = encodedImg;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    public void setLocalID(int localID) {
        LocalID = localID;
    }

    public void setNewlyAdded(boolean newlyAdded) {
        NewlyAdded = newlyAdded;
    }

    /**
     * Stores the caller's array as is, without copying it.
     */
    public void setPhoto(byte[] photo) {
        Photo = photo;
    }

    public void setStaffActivityID(int staffActivityID) {
        StaffActivityID = staffActivityID;
    }

    public void setSynked(int synked) {
        Synked = synked;
    }

    public void setThumbnailImage(byte[] thumbnailImage) {
        ThumbnailImage = thumbnailImage;
    }

}

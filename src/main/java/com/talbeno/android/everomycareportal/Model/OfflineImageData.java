package com.talbeno.android.everomycareportal.Model;

/**
 * An image saved offline for a receipt: its local file path and the name it is uploaded under.
 */
public class OfflineImageData {
    private String imageUrl;
    private String fileName;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

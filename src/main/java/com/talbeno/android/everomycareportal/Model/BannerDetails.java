/*
 * Holds one banner's ID, title, text, type, agreement ID, agreement text and acceptance ID, and
 * can be written to and rebuilt from an Android Parcel. A shared instance is reached through
 * getInstance and emptied with clearAll. The public constructor and the Parcel constructor still
 * create separate, unshared instances.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerDetails implements Parcelable {

    private int bannerId;
    private String bannerTitle;
    private String bannerText;
    private String bannerType;
    private int bannerAgreementId;
    private String bannerAgreementText;
    private int eulaAcceptId;

    public BannerDetails(){

    }

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them: an int, three
     * strings, an int, a string and an int. Changing one side without the other shifts every later
     * read.
     */
    protected BannerDetails(Parcel in) {
        bannerId = in.readInt();
        bannerTitle = in.readString();
        bannerText = in.readString();
        bannerType = in.readString();
        bannerAgreementId = in.readInt();
        bannerAgreementText = in.readString();
        eulaAcceptId = in.readInt();
    }

    public static final Creator<BannerDetails> CREATOR = new Creator<BannerDetails>() {
        @Override
        public BannerDetails createFromParcel(Parcel in) {
            return new BannerDetails(in);
        }

        @Override
        public BannerDetails[] newArray(int size) {
            return new BannerDetails[size];
        }
    };

    // Holds the shared instance, created on first access
    private static class SingletonHelper {
        /**
         * Class initialisation runs once even under concurrent calls, so a single instance is
         * guaranteed without explicit locking.
         */
        private static final BannerDetails INSTANCE = new BannerDetails();
    }

    /**
     * Returns the same object on every call, so values set through it are seen by all callers
     * until clearAll or a setter changes them.
     */
    public static BannerDetails getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Resets every field to its default, 0 for ints and null for strings, leaving the same state
     * as a freshly constructed instance.
     */
    public void clearAll(){
        bannerId=0 ;
        bannerTitle=null;
        bannerText=null;
        bannerType=null;
        bannerAgreementId=0 ;
        bannerAgreementText = null;
        eulaAcceptId = 0;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public int getBannerAgreementId() {
        return bannerAgreementId;
    }

    public void setBannerAgreementId(int bannerAgreementId) {
        this.bannerAgreementId = bannerAgreementId;
    }

    public String getBannerAgreementText() {
        return bannerAgreementText;
    }

    public void setBannerAgreementText(String bannerAgreementText) {
        this.bannerAgreementText = bannerAgreementText;
    }

    public int getEulaAcceptId() {
        return eulaAcceptId;
    }

    public void setEulaAcceptId(int eulaAcceptId) {
        this.eulaAcceptId = eulaAcceptId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bannerId);
        dest.writeString(bannerTitle);
        dest.writeString(bannerText);
        dest.writeString(bannerType);
        dest.writeInt(bannerAgreementId);
        dest.writeString(bannerAgreementText);
        dest.writeInt(eulaAcceptId);
    }
}

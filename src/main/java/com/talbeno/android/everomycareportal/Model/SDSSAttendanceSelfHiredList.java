/*
 * Holds six strings plus two lists of nested records and moves them between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must keep one shared order. The
 * static CREATOR, also returned by getCREATOR, rebuilds an instance by calling that constructor.
 * Both nested types are non-static inner classes with their own paired write and read code and an
 * instance-level CREATOR, which the outer constructor reaches by building a throwaway instance.
 * Getters and setters store and return references without checks or copies.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSSAttendanceSelfHiredList  implements Parcelable {
    /**
     * The six strings are private and set only through setters or the Parcel constructor; nothing
     * here checks their content.
     */
    private String service;
    private String comments;
    private String inResponse;
    private String serviceLocation;
    private String methodsUnformatedTxt;
    private String commentsBy;
    /**
     * The two lists are public as well as reachable through getters. Either may be null, which
     * writeTypedList marks and createTypedArrayList turns back into null; an empty list returns as
     * a new empty list.
     */
    public ArrayList<StaffSupport> sdsStaffSupport;
    public ArrayList<AllowableActivityList> sdsAllowableActivityList;

    /**
     * Reads six strings and then the two lists in the order writeToParcel writes them. The strings
     * all share a type, so a swapped line shifts values between fields with no error. A null
     * written comes back as null.
     */
    protected SDSSAttendanceSelfHiredList(Parcel in) {
        service = in.readString();
        comments = in.readString();
        inResponse = in.readString();
        serviceLocation = in.readString();
        methodsUnformatedTxt = in.readString();
        commentsBy = in.readString();
        // CREATOR on the inner classes is an instance field, so a throwaway StaffSupport is built
        // only to reach it. The records read are inner instances tied to the object being built.
        sdsStaffSupport = in.createTypedArrayList(new StaffSupport().CREATOR);
        sdsAllowableActivityList = in.createTypedArrayList(new AllowableActivityList().CREATOR);
    }

    /**
     * Android reads this public static field to rebuild the outer object. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls for the caller
     * to fill.
     */
    public static final Creator<SDSSAttendanceSelfHiredList> CREATOR = new Creator<SDSSAttendanceSelfHiredList>() {
        @Override
        public SDSSAttendanceSelfHiredList createFromParcel(Parcel in) {
            return new SDSSAttendanceSelfHiredList(in);
        }

        @Override
        public SDSSAttendanceSelfHiredList[] newArray(int size) {
            return new SDSSAttendanceSelfHiredList[size];
        }
    };

    /**
     * Leaves every string and both lists null until setters fill them.
     */
    public SDSSAttendanceSelfHiredList() {

    }


    /**
     * Returns the same static CREATOR, for callers that reach it through a method instead of the
     * field.
     */
    public static Creator<SDSSAttendanceSelfHiredList> getCREATOR() {
        return CREATOR;
    }

    /**
     * Getters hand back the stored references, so a returned list is the live one held here and
     * edits to it change this object.
     */
    public String getComments() {
        return comments;
    }

    public String getCommentsBy() {
        return commentsBy;
    }

    public String getInResponse() {
        return inResponse;
    }

    public String getMethodsUnformatedTxt() {
        return methodsUnformatedTxt;
    }

    public ArrayList<AllowableActivityList> getSdsAllowableActivityList() {
        return sdsAllowableActivityList;
    }

    public ArrayList<StaffSupport> getSdsStaffSupport() {
        return sdsStaffSupport;
    }

    public String getService() {
        return service;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    /**
     * Setters assign the given value or reference with no null check; a list passed in stays
     * shared with the caller.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsBy(String commentsBy) {
        this.commentsBy = commentsBy;
    }

    public void setInResponse(String inResponse) {
        this.inResponse = inResponse;
    }

    public void setMethodsUnformatedTxt(String methodsUnformatedTxt) {
        this.methodsUnformatedTxt = methodsUnformatedTxt;
    }

    public void setSdsAllowableActivityList(ArrayList<AllowableActivityList> sdsAllowableActivityList) {
        this.sdsAllowableActivityList = sdsAllowableActivityList;
    }

    public void setSdsStaffSupport(ArrayList<StaffSupport> sdsStaffSupport) {
        this.sdsStaffSupport = sdsStaffSupport;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened data carries no file descriptors.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor: service, comments, inResponse,
     * serviceLocation, methodsUnformatedTxt, commentsBy, sdsStaffSupport, sdsAllowableActivityList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service);
        dest.writeString(comments);
        dest.writeString(inResponse);
        dest.writeString(serviceLocation);
        dest.writeString(methodsUnformatedTxt);
        dest.writeString(commentsBy);
        // Each list is written as a count and then each element's own writeToParcel output, so the
        // inner classes below set the element layout.
        dest.writeTypedList(sdsStaffSupport);
        dest.writeTypedList(sdsAllowableActivityList);
    }


    /**
     * One staff support entry: an int id, two strings and an int count. As an inner class, each
     * instance keeps a reference to an enclosing SDSSAttendanceSelfHiredList.
     */
    public class StaffSupport implements Parcelable {
        private int staffSupportTypeID;
        private String  staffSupportTypeCode;
        private String  staffSupportName;
        private int  promptCount;

        public StaffSupport() {

        }

        /**
         * Reads int, string, string, int in the order writeToParcel writes them. The two strings
         * share a type, so swapping those two reads would only swap their values.
         */
        protected StaffSupport(Parcel in) {
            staffSupportTypeID = in.readInt();
            staffSupportTypeCode = in.readString();
            staffSupportName = in.readString();
            promptCount = in.readInt();
        }

        /**
         * An instance-level creator, reached through an existing StaffSupport. The objects it
         * builds share that instance's enclosing object.
         */
        public final Creator<StaffSupport> CREATOR = new Creator<StaffSupport>() {
            @Override
            public StaffSupport createFromParcel(Parcel in) {
                return new StaffSupport(in);
            }

            @Override
            public StaffSupport[] newArray(int size) {
                return new StaffSupport[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPromptCount() {
            return promptCount;
        }

        public String getStaffSupportName() {
            return staffSupportName;
        }

        public String getStaffSupportTypeCode() {
            return staffSupportTypeCode;
        }

        public int getStaffSupportTypeID() {
            return staffSupportTypeID;
        }

        public void setPromptCount(int promptCount) {
            this.promptCount = promptCount;
        }

        public void setStaffSupportName(String staffSupportName) {
            this.staffSupportName = staffSupportName;
        }

        public void setStaffSupportTypeCode(String staffSupportTypeCode) {
            this.staffSupportTypeCode = staffSupportTypeCode;
        }

        public void setStaffSupportTypeID(int staffSupportTypeID) {
            this.staffSupportTypeID = staffSupportTypeID;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(staffSupportTypeID);
            dest.writeString(staffSupportTypeCode);
            dest.writeString(staffSupportName);
            // The count goes last, after both strings, to match the constructor's final readInt.
            dest.writeInt(promptCount);
        }
    }

    /**
     * One activity entry: an int id, a type string and isExists. isExists is an int rather than a
     * boolean, so it crosses the parcel through writeInt and comes back as the same int, not
     * squeezed to 0 or 1.
     */
    public class AllowableActivityList implements Parcelable{
        private int rtS_ActivityTypeID;
        private String activityType;
        private int isExists;

        public AllowableActivityList() {

        }

        /**
         * Reads id, type and isExists in the order writeToParcel writes them.
         */
        protected AllowableActivityList(Parcel in) {
            rtS_ActivityTypeID = in.readInt();
            activityType = in.readString();
            isExists = in.readInt();
        }

        /**
         * Like the other inner creators, this is an instance field, so it is reached through an
         * existing AllowableActivityList.
         */
        public final Creator<AllowableActivityList> CREATOR = new Creator<AllowableActivityList>() {
            @Override
            public AllowableActivityList createFromParcel(Parcel in) {
                return new AllowableActivityList(in);
            }

            @Override
            public AllowableActivityList[] newArray(int size) {
                return new AllowableActivityList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getActivityType() {
            return activityType;
        }

        public int getIsExists() {
            return isExists;
        }

        public int getRtS_ActivityTypeID() {
            return rtS_ActivityTypeID;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setIsExists(int isExists) {
            this.isExists = isExists;
        }

        public void setRtS_ActivityTypeID(int rtS_ActivityTypeID) {
            this.rtS_ActivityTypeID = rtS_ActivityTypeID;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rtS_ActivityTypeID);
            dest.writeString(activityType);
            dest.writeInt(isExists);
        }
    }
}

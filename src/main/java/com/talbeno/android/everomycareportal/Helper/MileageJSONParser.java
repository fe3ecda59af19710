/*
 * Turns the mileage server's JSON responses into model objects. It covers five payloads: a
 * date-change check with therapy data, category names, favorite locations, the trip list, and
 * reference data for the mileage screens. Every method builds a fresh result, reads fixed keys in
 * order, and returns whatever was filled before a parse error, because errors are printed rather
 * than rethrown. Two methods enrich each therapy entry by scanning a separate receipt-balance
 * array for a matching therapyID. The class keeps no state between calls, so the methods can be
 * called in any order.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageDateFilter;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageStatusFilter;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can parse any number of responses, and each method depends only
 * on its argument.
 */
public class MileageJSONParser {


    /**
     * Takes a response that is already parsed and reads its "items" object. The validation section
     * fills the top-level fields, then the therapy section builds the list. Everything runs under
     * one try, so a missing required key stops the parse at that point. For example, a missing
     * "validationMsg" leaves the rate set but the message, the flags and the whole therapy list
     * unset.
     */
    public com.talbeno.android.everomycareportal.Model.MileageDateChange getDateChangeJSON(JSONObject response) {
        MileageDateChange mileageDateChange = new MileageDateChange();
        try {

            JSONObject jsonObject = response.getJSONObject("items");
            JSONArray msgValArray = jsonObject.getJSONArray("mileageValidationMsg_Result");
            // Each non-empty entry overwrites every field it sets. When the array holds several
            // entries, the last non-empty one decides the result.
            for (int i = 0; i < msgValArray.length(); i++) {
                JSONObject jsonValMsg = msgValArray.getJSONObject(i);
                // Empty objects are skipped, because reading their required keys below would throw
                // and end the whole parse.
                if (jsonValMsg.length() > 0) {
                    // An empty or null rate leaves the rate unset. Without this check, getDouble
                    // would throw and abort the whole parse.
                    if (jsonValMsg.get("mileagerate") != JSONObject.NULL && !jsonValMsg.getString("mileagerate").equalsIgnoreCase(""))
                        mileageDateChange.setMileageRate(jsonValMsg.getDouble("mileagerate"));
                    // These four keys are required once an entry has content. getString and getInt
                    // throw if any is absent, which skips straight to the outer catch.
                    mileageDateChange.setValidationMessage(jsonValMsg.getString("validationMsg"));
                    mileageDateChange.setProceed(jsonValMsg.getInt("proceed"));
                    mileageDateChange.setServiceGivenStatus(jsonValMsg.getString("serviceGivenStatus"));
                    mileageDateChange.setServiceGivenValidationMsg(jsonValMsg.getString("serviceGivenValidationMsg"));
                }
            }

            // A missing therapy array throws here. The validation fields set above are kept, but
            // no therapy list is attached.
            JSONArray jsonArrayTherapy = jsonObject.getJSONArray("sdsMileageTherapy_Reslt");
            ArrayList<MileageTherapyData> MileageTherapyList = new ArrayList<>();

            for (int i = 0; i < jsonArrayTherapy.length(); i++) {
                MileageTherapyData mileageTherapyData = new MileageTherapyData();
                JSONObject jTherapy = jsonArrayTherapy.getJSONObject(i);

                mileageTherapyData.setTherapyID(jTherapy.getInt("therapyID"));
                mileageTherapyData.setTherapyType(jTherapy.getString("therapyType"));
                mileageTherapyData.setDaTherapyID(jTherapy.getInt("daTherapyID"));
                mileageTherapyData.setDaTherapyName(jTherapy.getString("daTherapyName"));
                mileageTherapyData.setTripAttestation(jTherapy.getString("tripAttestation"));

                // isEditable is optional. When the key is absent, the model keeps whatever default
                // it starts with.
                if (jTherapy.has("isEditable"))
                    mileageTherapyData.setIsEditable(jTherapy.getInt("isEditable"));

                // Unlike isEditable, this key is required, and its absence ends the parse with the
                // list not yet set.
                mileageTherapyData.setIsTripAcknowledgmentRequired(jTherapy.getInt("isTripAcknowledgmentRequired"));

                // The receipt array is read again for every therapy. If the key is missing, the
                // first therapy throws and the method returns without a therapy list.
                JSONArray jReceiptArray = jsonObject.getJSONArray("sdsMileageReceiptBalanceList_Reslt");
                int jReceiptArrayLength = jReceiptArray.length();

                // Every receipt is compared with the current therapy, and each match overwrites
                // the earlier one. For example, receipts with therapyIDs 5, 7 and 5 give therapy 5
                // the values of the third receipt.
                for (int j = 0; j < jReceiptArrayLength; j++) {
                    // A receipt without a readable therapyID is logged and skipped, so one bad row
                    // does not stop the remaining receipts from being checked.
                    try {
                        JSONObject jReceipt = jReceiptArray.getJSONObject(j);
                        if (mileageTherapyData.getTherapyID() == jReceipt.getInt("therapyID")) {
                            // The three setters run in order. If "annualCost" is missing,
                            // isSDSProgram is already set but annualCost and receiptBalance keep
                            // their previous values.
                            try {
                                mileageTherapyData.setIsSDSProgram(jReceipt.getInt("isSDSProgram"));
                                mileageTherapyData.setAnnualCost(jReceipt.getDouble("annualCost"));
                                mileageTherapyData.setReceiptBalance(jReceipt.getDouble("receiptBalance"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A therapy is added even when no receipt matched it, so its SDS and balance
                // fields stay at their defaults.
                MileageTherapyList.add(mileageTherapyData);
            }
            mileageDateChange.setMileageTherapyList(MileageTherapyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mileageDateChange;
    }

    /**
     * Parses the raw response text and collects the "category" of each item in server order,
     * keeping duplicates. Any failure, including text that is not JSON, returns the categories
     * read so far, or an empty list.
     */
    public ArrayList<String> getMilaegeCategoryList(String response) {
        ArrayList<String> mileageCategoryList = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jArray;
            jArray = jObject.getJSONArray("items");

            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jRate = jArray.getJSONObject(i);
                    String category = jRate.getString("category");

                    mileageCategoryList.add(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mileageCategoryList;
    }

    /**
     * Builds one location per non-empty item, keeping server order. An item with a missing key or
     * a wrong type stops the loop, and the locations built before it are still returned.
     */
    public ArrayList<MileageIndividual_FavoritesLocation> getMileageFavoriteLocation(JSONObject jsonObject) {
        ArrayList<MileageIndividual_FavoritesLocation> mileageFavoriteAddressList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                MileageIndividual_FavoritesLocation mileageIndividualFavoriteLocation = new MileageIndividual_FavoritesLocation();
                JSONObject jsonAddress = jsonArray.getJSONObject(i);
                // Empty objects are skipped rather than added as blank locations.
                if (jsonAddress.length() > 0) {
                    mileageIndividualFavoriteLocation.setFavoriteId(jsonAddress.getInt("mileageFavouriteID"));
                    mileageIndividualFavoriteLocation.setUserId(jsonAddress.getInt("userID"));
                    mileageIndividualFavoriteLocation.setAddress(jsonAddress.getString("address"));
                    mileageIndividualFavoriteLocation.setNickName(jsonAddress.getString("nickName"));
                    mileageIndividualFavoriteLocation.setApt(jsonAddress.getString("apt"));
                    mileageIndividualFavoriteLocation.setCity(jsonAddress.getString("city"));
                    mileageIndividualFavoriteLocation.setState(jsonAddress.getString("state"));
                    mileageIndividualFavoriteLocation.setZip(jsonAddress.getString("zip"));
                    mileageIndividualFavoriteLocation.setLatitude(jsonAddress.getDouble("latitude"));
                    mileageIndividualFavoriteLocation.setLongitude(jsonAddress.getDouble("longitude"));
                    mileageIndividualFavoriteLocation.setClientId(jsonAddress.getInt("clientID"));
                    mileageIndividualFavoriteLocation.setIndividualName(jsonAddress.getString("clientName"));
                    mileageIndividualFavoriteLocation.setStreet(jsonAddress.getString("street"));
                    // Only the integer 1 means a favorite address, and any other value gives
                    // false. addressVerified, by contrast, is kept as the raw integer.
                    boolean isFavAddress = (jsonAddress.getInt("isFavouriteAddress") == 1);
                    mileageIndividualFavoriteLocation.setFavoriteAddress(isFavAddress);
                    mileageIndividualFavoriteLocation.setAddressVerified(jsonAddress.getInt("addressVerified"));
                    mileageFavoriteAddressList.add(mileageIndividualFavoriteLocation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mileageFavoriteAddressList;
    }

    /**
     * Builds the trip list with its trips and attachments, sorts it newest first, then marks date
     * header groups. Only JSONException is caught, so a mile value that is neither a number, "null"
     * nor empty still reaches the caller as a NumberFormatException.
     */
    public ArrayList<Mileage> getMileageList(String response) {
        // The list starts empty and is returned even after a JSONException, so callers get the
        // entries parsed before the error, already sorted and grouped.
        ArrayList<Mileage> mileageList = new ArrayList<>();
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray jsonArrrayItems = jsonRootObject.getJSONArray("items");
            if (jsonArrrayItems != null) {
                if (jsonArrrayItems.length() > 0) {
                    for (int i = 0; i < jsonArrrayItems.length(); i++) {
                        Mileage mileage = new Mileage();
                        JSONObject jsonObject = jsonArrrayItems.getJSONObject(i);

                        // Each of these keys is required. A missing one throws out of the item
                        // loop, so this entry and every later one are dropped.
                        mileage.setTransportationID(jsonObject.getInt("transportationID"));
                        mileage.setTransportationDate(jsonObject.getString("transportationDate"));
                        mileage.setComment(jsonObject.getString("comment"));
                        mileage.setNoteTitleID(jsonObject.getInt("noteTitleID"));
                        mileage.setTherapyID(jsonObject.getInt("therapyID"));
                        mileage.setTherapyType(jsonObject.getString("therapyType"));
                        mileage.setDaTherapyName(jsonObject.getString("daTherapyName"));
                        mileage.setVendorId(jsonObject.getInt("paidToID"));
                        mileage.setVendorName(jsonObject.getString("vendorName"));
                        mileage.setStatus(jsonObject.getString("status"));
                        // Only the integer 1 marks the entry as parent-reviewed.
                        Boolean isParentReviewed = (jsonObject.getInt("isParentReviewed") == 1) ? true : false;
                        mileage.setParentReviewed(isParentReviewed);
                        mileage.setCommentstatus(jsonObject.getString("commentstatus"));
                        mileage.setParentComment(jsonObject.getString("parentComment"));
                        // These mile totals arrive as strings and take the same "null" or empty
                        // check as the trip fields below.
                        if (!jsonObject.getString("autoMiles").equalsIgnoreCase("null") && !jsonObject.getString("autoMiles").equalsIgnoreCase(""))
                            mileage.setAutoMiles(Float.parseFloat(jsonObject.getString("autoMiles")));
                        mileage.setAutomatic(jsonObject.getInt("automatic"));
                        mileage.setMileageClientID(jsonObject.getInt("mileageClientID"));
                        if (!jsonObject.getString("totalMiles").equalsIgnoreCase("null") && !jsonObject.getString("totalMiles").equalsIgnoreCase(""))
                            mileage.setTotalMiles(Float.parseFloat(jsonObject.getString("totalMiles")));
                        mileage.setCurrentStatus(jsonObject.getString("currentStatus"));
                        mileage.setNotes(jsonObject.getString("notes"));
                        mileage.setExportedBatchNo(jsonObject.getInt("exportedBatchNo"));
                        mileage.setIsTripAcknowledged(jsonObject.getInt("isTripAcknowledged"));
                        mileage.setTripAttestation(jsonObject.getString("tripAttestation"));
                        mileage.setIsEditable(jsonObject.getInt("isEditable"));

                        // Trips are kept in server order. No trip is sorted or checked against the
                        // entry's transportationID.
                        JSONArray jArrray = jsonObject.getJSONArray("mileageTrip_Reslt");
                        int jArraylength = jArrray.length();
                        ArrayList<MileageTrip> MileageTripList = new ArrayList<>();

                        for (int k = 0; k < jArraylength; k++) {
                            JSONObject jObject1 = jArrray.getJSONObject(k);
                            MileageTrip mileageTrip = new MileageTrip();

                            mileageTrip.setMileageTripID(jObject1.getInt("mileageTripID"));
                            mileageTrip.setTransportationID(jObject1.getInt("transportationID"));
                            mileageTrip.setTripComment(jObject1.getString("tripComment"));

                            // Numeric trip values arrive as strings. Both the text "null" (in any
                            // letter case) and an empty string leave the field unset rather than
                            // zero.
                            if (!jObject1.getString("miles").equalsIgnoreCase("null") && !jObject1.getString("miles").equalsIgnoreCase(""))
                                mileageTrip.setMiles(Float.parseFloat(jObject1.getString("miles")));

                            // getBoolean in org.json accepts a JSON boolean or the strings "true"
                            // and "false" in any case. Any other value throws and drops the entry.
                            mileageTrip.setStartIsManual(jObject1.getBoolean("startIsManual"));
                            mileageTrip.setStartTrip(jObject1.getString("startTrip"));
                            mileageTrip.setStartTimeOfTrip(jObject1.getString("startTimeOfTrip"));

                            if (!jObject1.getString("startLatitude").equalsIgnoreCase("null") && !jObject1.getString("startLatitude").equalsIgnoreCase(""))
                                mileageTrip.setStartLatitude(Float.parseFloat(jObject1.getString("startLatitude")));

                            if (!jObject1.getString("startLongitude").equalsIgnoreCase("null") && !jObject1.getString("startLongitude").equalsIgnoreCase(""))
                                mileageTrip.setStartLongitude(Float.parseFloat(jObject1.getString("startLongitude")));

                            mileageTrip.setStartStreet(jObject1.getString("startStreet"));
                            mileageTrip.setStartCity(jObject1.getString("startCity"));
                            mileageTrip.setStartState(jObject1.getString("startState"));
                            mileageTrip.setStartPostalCode(jObject1.getString("startPostalCode"));
                            mileageTrip.setStopIsManual(jObject1.getBoolean("stopIsManual"));
                            mileageTrip.setStopTrip(jObject1.getString("stopTrip"));
                            mileageTrip.setStopTimeOfTrip(jObject1.getString("stopTimeOfTrip"));

                            if (!jObject1.getString("stopLatitude").equalsIgnoreCase("null") && !jObject1.getString("stopLatitude").equalsIgnoreCase(""))
                                mileageTrip.setStopLatitude(Float.parseFloat(jObject1.getString("stopLatitude")));

                            if (!jObject1.getString("stopLongitude").equalsIgnoreCase("null") && !jObject1.getString("stopLongitude").equalsIgnoreCase(""))
                                mileageTrip.setStopLongitude(Float.parseFloat(jObject1.getString("stopLongitude")));

                            mileageTrip.setStopStreet(jObject1.getString("stopStreet"));
                            mileageTrip.setStopCity(jObject1.getString("stopCity"));
                            mileageTrip.setStopState(jObject1.getString("stopState"));
                            mileageTrip.setStopPostalCode(jObject1.getString("stopPostalCode"));
                            mileageTrip.setTripSequence(jObject1.getString("tripSequence"));

                            if (!jObject1.getString("amount").equalsIgnoreCase("null") && !jObject1.getString("amount").equalsIgnoreCase(""))
                                mileageTrip.setAmount(Float.parseFloat(jObject1.getString("amount")));

                            if (!jObject1.getString("tollAndParkingFee").equalsIgnoreCase("null") && !jObject1.getString("tollAndParkingFee").equalsIgnoreCase(""))
                                mileageTrip.setTollAndParkingFee(Float.parseFloat(jObject1.getString("tollAndParkingFee")));

                            mileageTrip.setByAmount(jObject1.getBoolean("byAmount"));
                            mileageTrip.setRoundTrip(jObject1.getBoolean("roundtrip"));

                            // The server's startMiles and stopMiles values become the trip's start
                            // and stop odometer readings.
                            if (!jObject1.getString("startMiles").equalsIgnoreCase("null") && !jObject1.getString("startMiles").equalsIgnoreCase(""))
                                mileageTrip.setStartOdometer(Float.parseFloat(jObject1.getString("startMiles")));

                            if (!jObject1.getString("stopMiles").equalsIgnoreCase("null") && !jObject1.getString("stopMiles").equalsIgnoreCase(""))
                                mileageTrip.setStopOdometer(Float.parseFloat(jObject1.getString("stopMiles")));

                            if (jObject1.getString("adjustmentReason") != null)
                                mileageTrip.setAdjustmentReason(jObject1.getString("adjustmentReason"));

                            if (!jObject1.getString("autoMiles").equalsIgnoreCase("null") && !jObject1.getString("autoMiles").equalsIgnoreCase(""))
                                mileageTrip.setAutoMiles(Float.parseFloat(jObject1.getString("autoMiles")));
                            // Unlike the string-coded mile values, automatic must be an integer.
                            mileageTrip.setAutomatic(jObject1.getInt("automatic"));

                            MileageTripList.add(mileageTrip);
                        }
                        // The trip list is assigned to the public field directly instead of
                        // through a setter.
                        mileage.MileageTripList = MileageTripList;
                        // The same local array variable is reused for the attachment array. A
                        // missing "mileageAttachment_Reslt" key drops this entry even though its
                        // trips parsed.
                        jArrray = jsonObject.getJSONArray("mileageAttachment_Reslt");
                        int jArrayAttachmentLength = jArrray.length();
                        ArrayList<MileagePhoto> MileageAttachmentList = new ArrayList<>();
                        for (int k = 0; k < jArrayAttachmentLength; k++) {
                            JSONObject jObjectAttachment = jArrray.getJSONObject(k);
                            MileagePhoto mileagePhoto = new MileagePhoto();

                            mileagePhoto.ImageDescription = jObjectAttachment.getString("docDesc");
                            mileagePhoto.DocumentNoteID = jObjectAttachment.getInt("documentNoteID");
                            mileagePhoto.fileName = jObjectAttachment.getString("fileName");
                            // Every attachment parsed here has localfile set to false.
                            mileagePhoto.localfile = false;
                            MileageAttachmentList.add(mileagePhoto);
                        }
                        mileage.AttachmentList = MileageAttachmentList;
                        // The entry is added only after its trips and attachments are built, so a
                        // partly parsed entry never reaches the list.
                        mileageList.add(mileage);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the parse stops here, and execution falls through to the sort and header pass
            // below.
            e.printStackTrace();
        }

        // Sorts by transportationDate, highest string first. The comparison is character by
        // character, so the order is chronological only when the date text puts its larger units
        // first.
        Collections.sort(mileageList, new Comparator<Mileage>() {
            @Override
            public int compare(Mileage s1, Mileage s2) {
                String d1, d2;
                // If either entry has a null date, the comparator reports the two as equal and
                // leaves their relative order to the sort.
                if (s1.getTransportationDate() != null && s2.getTransportationDate() != null) {
                    // Ties on the date fall back to the transportationID, compared as a
                    // number in descending order. For example, IDs 9 and 10 compare as
                    // numbers, so 10 sorts ahead of 9.
                    if (s1.getTransportationDate().equals(s2.getTransportationDate())) {
                        return Integer.compare(s2.getTransportationID(), s1.getTransportationID());
                    } else {
                        // Swapping the operands reverses the natural string order, which gives a
                        // descending sort.
                        d1 = s2.getTransportationDate();
                        d2 = s1.getTransportationDate();
                    }
                    return d1.compareTo(d2);
                }
                return 0;
            }
        });
        // The first entry of each transportation date starts a new header group.
        ArrayList<String> dateListFilter = new ArrayList<>();
        // Header IDs start at 1 and rise by one for each new date. For example, sorted dates A, A,
        // B give the pairs (header, 1), (non-header, 1) and (header, 2).
        int dateHeader = 0;
        for (int i = 0; i < mileageList.size(); i++)
            if (dateListFilter.contains(mileageList.get(i).getTransportationDate())) {
                mileageList.get(i).setHeader(false);
                mileageList.get(i).setHeaderId(dateHeader);
            } else {
                dateHeader++;
                mileageList.get(i).setHeader(true);
                mileageList.get(i).setHeaderId(dateHeader);
                dateListFilter.add(mileageList.get(i).getTransportationDate());
            }

        return mileageList;
    }

    /**
     * Parses the raw response text and reads the "items" object. Scalars are read first, then
     * therapies, date filters, vendors and status filters, in that order. A JSONException in any
     * section leaves that section and all later ones unset. For example, a missing
     * "vendorList_Reslt" key keeps the therapies and date filters but leaves the vendor and status
     * lists unset.
     */
    public MileageReferentialData getMileageReferentialData(String response) {
        MileageReferentialData mileageReferentialData = new MileageReferentialData();
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("items");
            // The rate, the percent variant and the toll flag are stored as strings, while
            // isTimeRequired and msgAction must be integers.
            mileageReferentialData.setMileageRate(jsonObject.getString("mileageRate"));
            mileageReferentialData.setIsTimeRequired(jsonObject.getInt("isTimeRequired"));
            mileageReferentialData.setMsgAction(jsonObject.getInt("msgAction"));
            mileageReferentialData.setMilesPercentVariant(jsonObject.getString("mileageMilesPerecentVariant"));
            mileageReferentialData.setMileageTollAndParkingFeeActive(jsonObject.getString("mileageTollAndParkingFeeActive"));

            // This key is optional. When it is absent, the model keeps its default.
            if (jsonObject.has("mileageCompleteAddressRequired"))
                mileageReferentialData.setMileageCompleteAddressRequired(jsonObject.getInt("mileageCompleteAddressRequired"));

            // Uses the same therapyID match against the receipt array as getDateChangeJSON. Here
            // only the type and name fields are read, without attestation, editability or
            // acknowledgment.
            JSONArray jArrray = jsonObject.getJSONArray("sdsMileageTherapy_Reslt");
            int jArraylength = jArrray.length();
            ArrayList<MileageTherapyData> MileageTherapyList = new ArrayList<>();
            for (int k = 0; k < jArraylength; k++) {
                MileageTherapyData mileageTherapyData = new MileageTherapyData();
                JSONObject jTherapy = jArrray.getJSONObject(k);
                mileageTherapyData.setTherapyID(jTherapy.getInt("therapyID"));
                mileageTherapyData.setTherapyType(jTherapy.getString("therapyType"));
                mileageTherapyData.setDaTherapyID(jTherapy.getInt("daTherapyID"));
                mileageTherapyData.setDaTherapyName(jTherapy.getString("daTherapyName"));

                int jReceiptArrayLength;
                JSONArray jReceiptArray = jsonObject.getJSONArray("sdsMileageReceiptBalanceList_Reslt");
                jReceiptArrayLength = jReceiptArray.length();
                // Every receipt is checked for each therapy, and the last matching receipt's
                // values win. A bad receipt row is logged and skipped without ending the parse.
                for (int j = 0; j < jReceiptArrayLength; j++) {
                    try {
                        JSONObject jReceipt = jReceiptArray.getJSONObject(j);
                        if (mileageTherapyData.getTherapyID() == jReceipt.getInt("therapyID")) {
                            try {
                                mileageTherapyData.setIsSDSProgram(jReceipt.getInt("isSDSProgram"));
                                mileageTherapyData.setAnnualCost(jReceipt.getDouble("annualCost"));
                                mileageTherapyData.setReceiptBalance(jReceipt.getDouble("receiptBalance"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Therapies without a matching receipt are still added, with their balance fields
                // at default values.
                MileageTherapyList.add(mileageTherapyData);
            }
            mileageReferentialData.setMileageTherapyList(MileageTherapyList);
            // The same array variable and length are reused for each section in turn.
            jArrray = jsonObject.getJSONArray("sdsFilter_Reslt");
            jArraylength = jArrray.length();
            for (int i = 0; i < jArraylength; i++) {
                JSONObject jRate = jArrray.getJSONObject(i);
                MileageDateFilter mileageDateFilter = new MileageDateFilter();
                mileageDateFilter.setDurationFilterId(jRate.getInt("filterID"));
                mileageDateFilter.setDurationfilterName(jRate.getString("filter"));
                // Date filters are appended to the result's public list field, not set as a new
                // list. An error partway through the loop leaves the filters read so far in that
                // list.
                mileageReferentialData.MileageFilterListData.add(mileageDateFilter);
            }

            jArrray = jsonObject.getJSONArray("vendorList_Reslt");
            jArraylength = jArrray.length();
            ArrayList<MileageVendorData> MileageVendorList = new ArrayList<>();
            for (int m = 0; m < jArraylength; m++) {
                JSONObject jVendor = jArrray.getJSONObject(m);
                MileageVendorData mileageVendorData = new MileageVendorData();
                mileageVendorData.setVendorID(jVendor.getInt("vendorID"));
                mileageVendorData.setUserID(jVendor.getInt("userID"));
                mileageVendorData.setAddress(jVendor.getString("address"));
                mileageVendorData.setCity(jVendor.getString("city"));
                // The ternaries keep empty strings for state and zip. A missing key still throws
                // from getString before the check runs.
                mileageVendorData.setState(jVendor.getString("state") != null ? jVendor.getString("state") : "");
                mileageVendorData.setZip(jVendor.getString("zip") != null ? jVendor.getString("zip") : "");
                mileageVendorData.setDisplayName(jVendor.getString("displayName"));
                MileageVendorList.add(mileageVendorData);
            }
            mileageReferentialData.setMileageVendorList(MileageVendorList);
            jArrray = jsonObject.getJSONArray("sdsPendingFilter_Reslt");
            jArraylength = jArrray.length();
            ArrayList<MileageStatusFilter> MileageStatusList = new ArrayList<>();
            // Status filters are kept in server order. Each needs an integer pendingFilterID and a
            // pendingFilterName string.
            for (int i = 0; i < jArraylength; i++) {
                JSONObject jObject = jArrray.getJSONObject(i);
                if (jObject != null) {
                    MileageStatusFilter mileageStatusFilter = new MileageStatusFilter();
                    mileageStatusFilter.setPendingFilterID(jObject.getInt("pendingFilterID"));
                    mileageStatusFilter.setPendingFilterName(jObject.getString("pendingFilterName"));
                    MileageStatusList.add(mileageStatusFilter);
                }
            }
            mileageReferentialData.setMileageStatusFilters(MileageStatusList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mileageReferentialData;
    }
}

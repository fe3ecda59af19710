/*
 * Turns JSON responses from the portal's server into model objects for attendance, broker
 * documentation, budgets, invoices, payments and monthly summaries. Each public parse method reads
 * the payload under "items", which is either an array of rows or an object holding several
 * "_Reslt" arrays, and copies fields key by key into new models. The class keeps no state, so each
 * call stands alone and calls may come in any order. Most parsers catch any Exception and a few
 * only JSONException; either way they print the trace and return what was built before the
 * failure. All parsers but the semp one return a non-null result. The invoice list reuses the date
 * converter, and two private helpers put a "Select" placeholder at the front of category and
 * program lists.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.AttendanceSempSelectedActivity;
import com.talbeno.android.everomycareportal.Model.AttendanceSempStaffActionResult;
import com.talbeno.android.everomycareportal.Model.BrokerAgreementList;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationDetailData;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList;
import com.talbeno.android.everomycareportal.Model.InvoiceReimburseToModel;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.InvoiceStatusHistoryModel;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryFollowUp;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryNote;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryNoteMonth;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryProgressList;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryServiceList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceErrorMessage;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceSession;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceStatrtStopList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewService;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceWarning;
import com.talbeno.android.everomycareportal.Model.SDSAttendeeList;
import com.talbeno.android.everomycareportal.Model.SDSBillingSummaryList;
import com.talbeno.android.everomycareportal.Model.SDSBudgetAdditionalDetail;
import com.talbeno.android.everomycareportal.Model.SDSBudgetDetail;
import com.talbeno.android.everomycareportal.Model.SDSBudgetDetailMain;
import com.talbeno.android.everomycareportal.Model.SDSBudgetInvoiceMain;
import com.talbeno.android.everomycareportal.Model.SDSBudgetList;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSIndirectList;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSInvoiceDetails;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyExpenditureData;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyExpense;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyListData;
import com.talbeno.android.everomycareportal.Model.SDSMonthlySummaryDetails;
import com.talbeno.android.everomycareportal.Model.SDSPaidToDetail;
import com.talbeno.android.everomycareportal.Model.SDSPaidToDetailList;
import com.talbeno.android.everomycareportal.Model.SDSPaidToHeader;
import com.talbeno.android.everomycareportal.Model.SDSPayrollPending;
import com.talbeno.android.everomycareportal.Model.SDSReceiptServiceOverlapValidation;
import com.talbeno.android.everomycareportal.Model.SDSReciptReferential;
import com.talbeno.android.everomycareportal.Model.SDSSAttendanceSelfHiredList;
import com.talbeno.android.everomycareportal.Model.SdsAttendanceProgramList;
import com.talbeno.android.everomycareportal.Model.SdsInvoicePaymentHistory;
import com.talbeno.android.everomycareportal.Model.StaffsupportType;
import com.talbeno.android.everomycareportal.Model.UpdateIdObj;
import com.talbeno.android.everomycareportal.Model.ViewSummaryNote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no constructor logic, so one instance can serve any number of calls on any
 * thread that owns its own JSON input; results share nothing between calls.
 */
public class SDSJSONParser {

    // Method to parse attendance roster list
    public ArrayList<SDSAttendanceList> getAttendanceList(JSONObject jsonObject) {
        // Builds one SDSAttendanceList per element of the "items" array, with its start/stop rows
        // and an error-message object. Any failure ends the whole loop, so the caller gets only
        // the rows before the bad one; if the third row lacks "startStop_Reslt", the result holds
        // the first two rows.
        ArrayList<SDSAttendanceList> sdsAttendanceLists = new ArrayList<>();
        try {
            // With org.json, getJSONArray throws JSONException when "items" is missing or not an
            // array, and the empty list is returned.
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The parameter is reused as the current row. This is harmless because the
                    // root "items" array was already taken out before the loop.
                    jsonObject = jsonArray.getJSONObject(i);
                    SDSAttendanceList item = new SDSAttendanceList();
                    item.setBusClientLogID(jsonObject.getInt("busClientLogID"));
                    item.setNoServicesAvailable(jsonObject.getInt("noServicesAvailable"));
                    item.setNoServicesDoneBillable(jsonObject.getInt("noServicesDoneBillable"));
                    item.setSignedFullName(jsonObject.getString("signedFullName"));
                    // Server keys and setter names differ in places: "fiName" fills approved-by,
                    // "approvedStatus" fills setApproveStatus and "staffRate" fills setStaffrate.
                    // Keep the key strings exactly as the server spells them.
                    item.setAppprovedBy(jsonObject.getString("fiName"));
                    item.setFiApproveDate(jsonObject.getString("fiApproveDate"));
                    item.setDuration(jsonObject.getString("duration"));
                    item.setBusClientLogDate(jsonObject.getString("busClientLogDate"));
                    item.setBillingUnit(jsonObject.getInt("billingUnit"));
                    item.setStaff(jsonObject.getString("staff"));
                    item.setStatus(jsonObject.getString("status"));
                    item.setSiteID(jsonObject.getInt("siteID"));
                    item.setTherapyID(jsonObject.getInt("therapyID"));
                    item.setClientServiceGroupID(jsonObject.getInt("clientServiceGroupID"));
                    item.setTherapyType(jsonObject.getString("therapyType"));
                    item.setDatherapyName(jsonObject.getString("datherapyName"));
                    item.setPunchIn(jsonObject.getString("punchIn"));
                    item.setPunchout(jsonObject.getString("punchout"));
                    item.setBillableDuration(jsonObject.getString("billableDuration"));
                    item.setStaffDuration(jsonObject.getString("staffDuration"));
                    item.setIsIndividualStoped(jsonObject.getInt("isIndividualStoped"));
                    item.setPaymentStatus(jsonObject.getString("paymentStatus"));
                    item.setApproveStatus(jsonObject.getString("approvedStatus"));
                    item.setParentComment(jsonObject.getString("parentComment"));
                    item.setStaffrate(jsonObject.getString("staffRate"));
                    item.setModeOfSupport(jsonObject.getString("modeOfSupport"));
                    item.setIsTeleHealth(jsonObject.getInt("isTeleHealth"));
                    item.setReviewMsg(jsonObject.getString("reviewMsg"));
                    item.setSessionSummaryMsg(jsonObject.getString("sessionSummaryMsg"));
                    item.setReviewFlag(jsonObject.getInt("reviewFlag"));
                    item.setIsTeleHealthShow(jsonObject.getInt("isTeleHealthShow"));
                    item.setProgramType(jsonObject.getString("programType"));
                    item.setFaceToFaceTag(jsonObject.getString("faceToFaceTag"));
                    item.setEligibletoReview(jsonObject.getInt("eligibletoReview"));
                    item.setIsEditable(jsonObject.getInt("isEditable"));
                    item.setServiceRedirection(jsonObject.getString("serviceRedirection"));

                    // The nested array is required on every row. A row without it throws and ends
                    // parsing for that row and all rows after it.
                    JSONArray startResultJsonArray = jsonObject.getJSONArray("startStop_Reslt");

                    ArrayList<SDSAttendanceStatrtStopList> startStopArrayList = new ArrayList<>();

                    if (startResultJsonArray != null) {
                        for (int j = 0; j < startResultJsonArray.length(); j++) {
                            JSONObject jsonObjectStartStop = startResultJsonArray.getJSONObject(j);

                            SDSAttendanceStatrtStopList startItem = new SDSAttendanceStatrtStopList();
                            // Each start/stop entry takes its ID from "serviceClientLogID", and
                            // the entries keep the order the server sent.
                            startItem.setBusClientLogID(jsonObjectStartStop.getInt("serviceClientLogID"));
                            startItem.setTimeStart(jsonObjectStartStop.getString("timeStart"));
                            startItem.setTimeEnd(jsonObjectStartStop.getString("timeEnd"));

                            startStopArrayList.add(startItem);
                        }
                        item.setSdsAttendanceStartStopList(startStopArrayList);
                    }

                    // The error-message object copies the review flag and the two messages already
                    // set on this item. It must be built after those setters run, or it would copy
                    // unset values.
                    SDSAttendanceErrorMessage sdsAttendanceErrorMessage = new SDSAttendanceErrorMessage();
                    sdsAttendanceErrorMessage.setReviewFlag(item.getReviewFlag());
                    sdsAttendanceErrorMessage.setReviewMsg(item.getReviewMsg());
                    sdsAttendanceErrorMessage.setSessionSummaryMsg(item.getSessionSummaryMsg());

                    item.setAttendanceErrorMessage(sdsAttendanceErrorMessage);

                    // A row is added only after every field and its nested list have parsed, so
                    // the result never holds a half-filled row.
                    sdsAttendanceLists.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsAttendanceLists;
    }

    //method to parse program list
    public ArrayList<SdsAttendanceProgramList> getAttendanceProgramList(JSONObject jsonObject) {
        // Maps each "items" element to a program entry. An error ends the loop and returns the
        // programs read so far.
        ArrayList<SdsAttendanceProgramList> sdsAttendanceProgramLists = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    SdsAttendanceProgramList item = new SdsAttendanceProgramList();
                    item.setTherapyID(jsonObject.getInt("therapyID"));
                    item.setTherapyType(jsonObject.getString("therapyType"));
                    item.setDaTherapyName(jsonObject.getString("daTherapyName"));
                    // Both flags are stored as the ints the server sends. No conversion to boolean
                    // happens here.
                    item.setIsParentPortalEnabled(jsonObject.getInt("isParentPortalEnabled"));
                    item.setActiveProgram(jsonObject.getInt("activeProgram"));
                    sdsAttendanceProgramLists.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsAttendanceProgramLists;
    }

    //method to parse self hired
    public SDSSAttendanceSelfHiredList getAttendanceSelfHired(JSONObject jsonObject) {
        // The returned object is created before the try, so the caller always gets a non-null
        // value. Its lists and text fields are set only for sections that finish parsing.
        SDSSAttendanceSelfHiredList attendanceSelfHired = new SDSSAttendanceSelfHiredList();
        ArrayList<SDSSAttendanceSelfHiredList.AllowableActivityList> selectedActivityLists = new ArrayList<>();
        ArrayList<SDSSAttendanceSelfHiredList.StaffSupport> selectedStaffSupportLists = new ArrayList<>();

        try {
            // Here "items" is a single object holding three arrays, not an array of rows.
            jsonObject = jsonObject.getJSONObject("items");

            if (jsonObject != null) {
                // All three arrays are fetched before any parsing starts. If any key is missing,
                // the result comes back with no lists and no service text set.
                JSONArray jsonStaffArray = jsonObject.getJSONArray("staffSupport_Reslt");
                JSONArray jsonAllowableArray = jsonObject.getJSONArray("allowableActivity_Reslt");
                JSONArray jsonservicedetail = jsonObject.getJSONArray("serviceDetail_Reslt");
                if (jsonStaffArray != null) {
                    for (int i = 0; i < jsonStaffArray.length(); i++) {
                        jsonObject = jsonStaffArray.getJSONObject(i);
                        // StaffSupport is an inner class, so Java needs an enclosing instance. A
                        // fresh SDSSAttendanceSelfHiredList is made just to construct each row; it
                        // is not the object returned.
                        SDSSAttendanceSelfHiredList.StaffSupport item = new SDSSAttendanceSelfHiredList().new StaffSupport();
                        item.setStaffSupportTypeID(jsonObject.getInt("staffSupportTypeID"));
                        item.setStaffSupportTypeCode(jsonObject.getString("staffSupportTypeCode"));
                        item.setStaffSupportName(jsonObject.getString("staffSupportName"));
                        item.setPromptCount(jsonObject.getInt("promptCount"));
                        selectedStaffSupportLists.add(item);
                    }
                    // The staff list is attached only after every staff row parses. A bad row also
                    // skips the activity list and the service detail that follow.
                    attendanceSelfHired.setSdsStaffSupport(selectedStaffSupportLists);
                }

                if (jsonAllowableArray != null) {
                    for (int i = 0; i < jsonAllowableArray.length(); i++) {
                        jsonObject = jsonAllowableArray.getJSONObject(i);
                        SDSSAttendanceSelfHiredList.AllowableActivityList item = new SDSSAttendanceSelfHiredList().new AllowableActivityList();
                        item.setRtS_ActivityTypeID(jsonObject.getInt("rtS_ActivityTypeID"));
                        item.setActivityType(jsonObject.getString("activityType"));
                        item.setIsExists(jsonObject.getInt("isExists"));
                        selectedActivityLists.add(item);
                    }
                    attendanceSelfHired.setSdsAllowableActivityList(selectedActivityLists);
                }
                if (jsonservicedetail != null) {
                    // Only the first service-detail row is read. An empty array makes
                    // getJSONObject(0) throw, which is caught below, but the two lists already set
                    // stay on the result.
                    jsonObject = jsonservicedetail.getJSONObject(0);
                    attendanceSelfHired.setService(jsonObject.getString("service"));
                    attendanceSelfHired.setComments(jsonObject.getString("comments"));
                    attendanceSelfHired.setCommentsBy(jsonObject.getString("commentsBy"));
                    attendanceSelfHired.setInResponse(jsonObject.getString("inResponse"));
                    attendanceSelfHired.setServiceLocation(jsonObject.getString("serviceLocation"));
                    attendanceSelfHired.setMethodsUnformatedTxt(jsonObject.getString("methodsUnformatedTxt"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attendanceSelfHired;
    }

    //method to parse semps attendance
    public AttendanceSempStaffActionResult getAttendanceSempServiceDetails(JSONObject jsonObject1) {
        // Unlike the other parsers, this one starts with null and creates the result only after
        // "items" is read as an object. If that read fails, the caller gets null and must check
        // for it.
        AttendanceSempStaffActionResult attendanceSempStaffActionResult = null;
        ArrayList<AttendanceSempSelectedActivity> selectedActivityList = new ArrayList<>();
        try {

            JSONObject jsonObject = jsonObject1.getJSONObject("items");

            if (jsonObject != null) {
                attendanceSempStaffActionResult = new AttendanceSempStaffActionResult();

                JSONArray actionResultJsonArray = jsonObject.getJSONArray("staffAction_Reslt");

                // Only the first staff-action row is used. An empty array leaves those fields
                // unset, and parsing goes on to the service list.
                if (actionResultJsonArray != null && actionResultJsonArray.length() > 0) {
                    JSONObject actionResultJsonObject = actionResultJsonArray.getJSONObject(0);
                    attendanceSempStaffActionResult.setEmployerName(actionResultJsonObject.getString("employerName"));
                    attendanceSempStaffActionResult.setFacetoFace(actionResultJsonObject.getString("facetoFace"));
                    attendanceSempStaffActionResult.setOtherLocations(actionResultJsonObject.getString("otherLocations"));
                    attendanceSempStaffActionResult.setCity(actionResultJsonObject.getString("city"));
                    attendanceSempStaffActionResult.setStreet(actionResultJsonObject.getString("street"));
                    attendanceSempStaffActionResult.setState(actionResultJsonObject.getString("state"));
                    attendanceSempStaffActionResult.setZip(actionResultJsonObject.getString("zip"));
                    attendanceSempStaffActionResult.setSpecifyLocation(actionResultJsonObject.getString("specifyLocation"));
                    attendanceSempStaffActionResult.setMsC_HPInstanceID(actionResultJsonObject.getInt("msC_HPInstanceID"));
                    attendanceSempStaffActionResult.setSempActionLogID(actionResultJsonObject.getInt("sempActionLogID"));
                    attendanceSempStaffActionResult.setServicePerformed(actionResultJsonObject.getString("servicePerformed"));
                    attendanceSempStaffActionResult.setSempCategoryOfService(actionResultJsonObject.getString("sempCategoryOfService"));
                }

                // Flattens services and their activities into one list. Each service row (header
                // true) is followed by its activity rows (header false). Services S1 with
                // activities a, b and S2 with c become S1, a, b, S2, c.
                JSONArray serviceListJsonArray = jsonObject.getJSONArray("serviceActivityList_Reslt");

                if (serviceListJsonArray != null && serviceListJsonArray.length() > 0) {
                    int length = serviceListJsonArray.length();
                    for (int i = 0; i < length; i++) {
                        AttendanceSempSelectedActivity attendanceSempSelectedActivity = new AttendanceSempSelectedActivity();

                        JSONObject jsonObject2 = serviceListJsonArray.getJSONObject(i);

                        attendanceSempSelectedActivity.setMsC_HPServicesID(jsonObject2.getInt("msC_HPServicesID"));
                        attendanceSempSelectedActivity.setPerformed(jsonObject2.getBoolean("performed"));
                        attendanceSempSelectedActivity.setServiceTxt(jsonObject2.getString("serviceTxt"));
                        attendanceSempSelectedActivity.setHeader(true);

                        JSONArray array = jsonObject2.getJSONArray("activityTypeID_Reslt");

                        // The service row is added before its activities are read, which places
                        // the header just ahead of its children in the flat list.
                        selectedActivityList.add(attendanceSempSelectedActivity);
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject serviceTypeActivityObject = array.getJSONObject(j);
                                AttendanceSempSelectedActivity serviceTypeActivityThreerary = new AttendanceSempSelectedActivity();

                                serviceTypeActivityThreerary.setSempActivityTypeID(serviceTypeActivityObject.getInt("sempActivityTypeID"));
                                serviceTypeActivityThreerary.setSempActivityName(serviceTypeActivityObject.getString("sempActivityName"));
                                serviceTypeActivityThreerary.setHeader(false);

                                selectedActivityList.add(serviceTypeActivityThreerary);
                            }
                        }
                    }
                }
                // Set whenever parsing reaches this point, so an empty service array still gives
                // an empty list. It is skipped only when an exception is thrown above.
                attendanceSempStaffActionResult.setSelectedServiceList(selectedActivityList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendanceSempStaffActionResult;
    }

    //method to parse session
    public SDSAttendanceSession getAttendanceSessionDetails(JSONObject jsonObject) {
        // The returned session object always exists. Its fields come from the first
        // "roasterSession_Reslt" row and its attendees from "roasterAttendees_Reslt".
        SDSAttendanceSession sdsAttendanceSession = new SDSAttendanceSession();
        ArrayList<SDSAttendeeList> sdsAttendeeLists = new ArrayList<>();
        try {
            jsonObject = jsonObject.getJSONObject("items");

            if (jsonObject != null) {
                // Both arrays are fetched before either is parsed, so a missing one leaves the
                // session empty.
                JSONArray jsonArray = jsonObject.getJSONArray("roasterAttendees_Reslt");
                JSONArray jsonArray1 = jsonObject.getJSONArray("roasterSession_Reslt");

                // Only the first session row is read. An empty array leaves the session fields
                // unset while attendees are still parsed.
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(0);

                    sdsAttendanceSession.setEmployeeName(jsonObject1.getString("employee"));
                    sdsAttendanceSession.setFollowupPlans(jsonObject1.getString("followupPlans"));
                    sdsAttendanceSession.setSessionStatusComments(jsonObject1.getString("sessionStatusComments"));
                    sdsAttendanceSession.setTeleHealthRespiteAck(jsonObject1.getString("teleHealthRespiteAck"));
                    sdsAttendanceSession.setTypeofCall(jsonObject1.getString("typeofCall"));
                    sdsAttendanceSession.setSessionSuccessful(jsonObject1.getString("sessionSuccessful"));
                    sdsAttendanceSession.setDescribeCallDetail(jsonObject1.getString("describeCallDetail"));
                    sdsAttendanceSession.setCallTo(jsonObject1.getString("callTo"));
                    sdsAttendanceSession.setCallFrom(jsonObject1.getString("callFrom"));
                    sdsAttendanceSession.setTypeofCallInternalName(jsonObject1.getString("typeofCallInternalName"));
                    sdsAttendanceSession.setRespitetext(jsonObject1.getString("respitetext"));
                }

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        SDSAttendeeList item = new SDSAttendeeList();

                        item.setName(jsonObject1.getString("name"));
                        // The response key is spelled "releationship", and the lookup must match
                        // it exactly.
                        item.setRelationShip(jsonObject1.getString("releationship"));
                        item.setTitle(jsonObject1.getString("title"));

                        sdsAttendeeLists.add(item);
                    }
                    // The attendee list is attached only after every attendee parses. A bad
                    // attendee leaves it unset.
                    sdsAttendanceSession.setAttendeeList(sdsAttendeeLists);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sdsAttendanceSession;
    }

    //method to parse service
    public ArrayList<SDSAttendanceViewService> getAttendanceViewService(JSONObject jsonObject) {
        // Builds one SDSAttendanceViewService per "items" element, each with its nested
        // staff-support types. A failure ends the loop, keeping only the services already added.
        ArrayList<SDSAttendanceViewService> sdsAttendanceViewServices = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SDSAttendanceViewService item = new SDSAttendanceViewService();
                    // A fresh list is made per service so the services never share a staff-support
                    // list.
                    ArrayList<StaffsupportType> staffsupportTypes = new ArrayList<>();
                    JSONObject jsonObjectService = jsonArray.getJSONObject(i);

                    item.setHpServicesID(jsonObjectService.getInt("hpServicesID"));
                    item.setService(jsonObjectService.getString("service"));
                    item.setStaffSupportType(jsonObjectService.getString("staffSupportType"));
                    item.setIndividualResponse(jsonObjectService.getString("individualResponse"));
                    item.setComments(jsonObjectService.getString("comments"));
                    item.setServiceLocation(jsonObjectService.getString("serviceLocation"));
                    item.setStaffSupportTypeID(jsonObjectService.getInt("staffSupportTypeID"));
                    item.setValuedOutcomesTitle(jsonObjectService.getString("valuedOutcomesTitle"));

                    JSONArray array = jsonObjectService.getJSONArray("roster_staffSupportType");

                    // The staff-support list is set only when the nested array has rows. With an
                    // empty array, setStaffSupportList is never called and the model keeps its own
                    // default.
                    if (array != null && array.length() > 0) {
                        int length1 = array.length();
                        for (int j = 0; j < length1; j++) {
                            JSONObject jsonObject1 = array.getJSONObject(j);
                            StaffsupportType staffsupportType = new StaffsupportType();

                            staffsupportType.setPromptCount(jsonObject1.getInt("promptCount"));
                            staffsupportType.setStaffSupportName(jsonObject1.getString("staffSupportName"));
                            staffsupportType.setStaffSupportTypeCode(jsonObject1.getString("staffSupportTypeCode"));
                            staffsupportType.setStaffSupportTypeID(jsonObject1.getInt("staffSupportTypeID"));

                            staffsupportTypes.add(staffsupportType);
                        }
                        item.setStaffSupportList(staffsupportTypes);
                    }
                    sdsAttendanceViewServices.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsAttendanceViewServices;
    }

    //method to parse billing summary
    public ArrayList<SDSBillingSummaryList> getBillingSummaryList(JSONObject jsonObject) {
        // Maps each billing-summary row. A failure keeps the rows before it.
        ArrayList<SDSBillingSummaryList> sdsBillingSummaryLists = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    SDSBillingSummaryList item = new SDSBillingSummaryList();
                    item.setSdsBrokerSummaryID(jsonObject.getInt("sdsBrokerSummaryID"));
                    item.setStartDate(jsonObject.getString("startDate"));
                    item.setEndDate(jsonObject.getString("endDate"));
                    item.setBrokerName(jsonObject.getString("brokerName"));
                    item.setActualDuration(jsonObject.getString("actualDuration"));
                    item.setBillableDuration(jsonObject.getString("billableDuration"));

                    // An empty hourly rate is stored as "0", so the model always holds text that
                    // parses as a number. A non-empty value is stored as received.
                    String hourlyRate = jsonObject.getString("hourlyRate");

                    if (hourlyRate == null || hourlyRate.isEmpty()) {
                        item.setHourlyRate("0");
                    } else {
                        item.setHourlyRate(jsonObject.getString("hourlyRate"));
                    }
                    // getInt truncates a fractional number, so an invoice amount of 125.75 is
                    // stored as 125.
                    item.setInvoiceAmount(jsonObject.getInt("invoiceAmount"));
                    item.setSummaryStatus(jsonObject.getString("summaryStatus"));
                    item.setPaymentStatus(jsonObject.getString("paymentStatus"));
                    item.setInternalName(jsonObject.getString("internalName"));
                    item.setDocumentNoteID(jsonObject.getInt("documentNoteID"));
                    item.setSignedUserName(jsonObject.getString("signedUserName"));
                    item.setSignedUserID(jsonObject.getInt("signedUserID"));
                    item.setEligibletoReview(jsonObject.getInt("eligibletoReview"));
                    sdsBillingSummaryLists.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sdsBillingSummaryLists;
    }

    //method to parse broker agreement list
    public ArrayList<BrokerAgreementList> getBrokerAgreementList(JSONObject jsonObject) {
        // Only JSONException is caught here. A null argument or any other runtime error goes up to
        // the caller instead of giving an empty list.
        ArrayList<BrokerAgreementList> brokerAgreementLists = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                BrokerAgreementList brokerAgreementList = new BrokerAgreementList();
                JSONObject jsonObject1 = array.getJSONObject(i);

                // Several keys differ from the setters: "instanceStartDate" goes to start date,
                // "brockerName" to broker name, "hourlyFee" to rate, "totalAnnualCost" to amount
                // and "agreementType" to agreement type.
                brokerAgreementList.setStartDate(jsonObject1.getString("instanceStartDate"));
                brokerAgreementList.setBrokerName(jsonObject1.getString("brockerName"));
                brokerAgreementList.setRate(jsonObject1.getString("hourlyFee"));
                brokerAgreementList.setAmount(jsonObject1.getString("totalAnnualCost"));
                brokerAgreementList.setStatus(jsonObject1.getString("status"));
                brokerAgreementList.setSdsAgreementID(jsonObject1.getInt("sdsAgreementID"));
                brokerAgreementList.setSdsAgreementInstanceID(jsonObject1.getInt("sdsAgreementInstanceID"));
                brokerAgreementList.setSdsAgreementType(jsonObject1.getString("agreementType"));
                brokerAgreementList.setDocumentNoteID(jsonObject1.getInt("documentNoteID"));
                brokerAgreementList.setPaidTo(jsonObject1.getString("paidTo"));
                brokerAgreementList.setInternalName(jsonObject1.getString("internalName"));
                brokerAgreementList.setSignedUserName(jsonObject1.getString("signedUserName"));
                brokerAgreementList.setSignedUserID(jsonObject1.getInt("signedUserID"));
                brokerAgreementList.setEligibletoReview(jsonObject1.getInt("eligibletoReview"));
                brokerAgreementLists.add(brokerAgreementList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brokerAgreementLists;
    }

    //method to parse broker detail
    public BrokerDocumentationDetailData getBrokerDocumentDetailList(JSONObject jsonObject) {
        // Reads four sections in order: durations, services with sub-services, attendees, and
        // entered-by. A failure stops the sections after it, while anything already attached stays
        // on the returned object.
        BrokerDocumentationDetailData brokerDocumentationDetailData = new BrokerDocumentationDetailData();
        ArrayList<BrokerDocumentationDetailData.BrokerdocDurationData> durationList = new ArrayList<>();
        ArrayList<BrokerDocumentationDetailData.ServiceListData> serviceList = new ArrayList<>();
        ArrayList<BrokerDocumentationDetailData.BrokerServiceAttendee> brokerServiceAttendeeArrayList = new ArrayList<>();
        try {
            JSONObject jsonObjectData = jsonObject.getJSONObject("items");

            // duration
            JSONArray jsonDuration = jsonObjectData.getJSONArray("brokerDuration_Reslt");
            if (jsonDuration != null) {
                // The total is the float sum of every row's duration text, so "1.5" and "0.25"
                // give 1.75. A non-numeric duration throws NumberFormatException; the outer catch
                // takes it, and neither the total nor the list is set.
                float duration = 0;
                for (int i = 0; i < jsonDuration.length(); i++) {
                    BrokerDocumentationDetailData.BrokerdocDurationData brokerdocDurationData =
                            (new BrokerDocumentationDetailData()).new BrokerdocDurationData();

                    JSONObject jsonObject1 = jsonDuration.getJSONObject(i);

                    brokerdocDurationData.setBrokerServiceLogClientID(jsonObject1.getInt("brokerServiceLogClientID"));
                    brokerdocDurationData.setDuration(jsonObject1.getString("duration"));
                    brokerdocDurationData.setStartTime(jsonObject1.getString("startTime"));
                    brokerdocDurationData.setEndTime(jsonObject1.getString("endTime"));

                    // The sum parses the value just stored on the model, so the total always
                    // matches the rows shown.
                    duration = duration + Float.parseFloat(brokerdocDurationData.getDuration());

                    durationList.add(brokerdocDurationData);
                }
                brokerDocumentationDetailData.setTotalDuration(duration);
            }
            // Attached once the duration loop finishes, even if the array was empty.
            brokerDocumentationDetailData.setDurationList(durationList);

            // service list
            JSONArray jsonServiceList = jsonObjectData.getJSONArray("brokerService_Reslt");
            if (jsonServiceList != null) {
                for (int i = 0; i < jsonServiceList.length(); i++) {
                    JSONObject jsonObject1 = jsonServiceList.getJSONObject(i);
                    // Each service gets a throwaway outer instance for construction, because
                    // ServiceListData is an inner class.
                    BrokerDocumentationDetailData.ServiceListData serviceListData =
                            (new BrokerDocumentationDetailData()).new ServiceListData();

                    serviceListData.setBrokerServices(jsonObject1.getString("brokerServices"));
                    serviceListData.setSdsAgreementServiceID(jsonObject1.getInt("sdsAgreementServiceID"));

                    // Each service carries its own sub-service list. That list is set only if
                    // every sub-row parses; otherwise the exception leaves the service section
                    // unfinished.
                    JSONArray jsonSubService = jsonObject1.getJSONArray("brokerSubService_Reslt");
                    if (jsonSubService != null) {

                        ArrayList<BrokerDocumentationDetailData.ServiceSubListData> serviceSubListDataList = new ArrayList<>();
                        for (int j = 0; j < jsonSubService.length(); j++) {
                            JSONObject jsonObjectSubService = jsonSubService.getJSONObject(j);
                            BrokerDocumentationDetailData.ServiceSubListData serviceSubListData =
                                    (new BrokerDocumentationDetailData()).new ServiceSubListData();

                            serviceSubListData.setBrokerServiceID(jsonObjectSubService.getInt("brokerServiceID"));
                            serviceSubListData.setBrokerSubServices(jsonObjectSubService.getString("brokerSubServices"));

                            serviceSubListDataList.add(serviceSubListData);
                        }
                        serviceListData.setServiceSubList(serviceSubListDataList);
                    }

                    serviceList.add(serviceListData);
                }
                brokerDocumentationDetailData.setServiceList(serviceList);
            }
            // services attendees
            JSONArray jsonServiceAttendes = jsonObjectData.getJSONArray("brokerServiceAttendees_Reslt");
            if (jsonServiceAttendes != null) {
                // This inner try holds attendee errors here. A bad attendee ends the attendee
                // loop, but the rows read so far are still attached below, and the entered-by
                // section still runs.
                try {
                    for (int i = 0; i < jsonServiceAttendes.length(); i++) {
                        JSONObject jsonObjectAttendee = jsonServiceAttendes.getJSONObject(i);
                        BrokerDocumentationDetailData.BrokerServiceAttendee brokerServiceAttendee =
                                (new BrokerDocumentationDetailData()).new BrokerServiceAttendee();

                        brokerServiceAttendee.setAttendeeId(jsonObjectAttendee.getInt("brokerServiceLogAttendeeID"));
                        brokerServiceAttendee.setMeetingattendeeTypeId(jsonObjectAttendee.getInt("meetingAttendeeTypeID"));
                        brokerServiceAttendee.setAttendeeName(jsonObjectAttendee.getString("attendeeName"));
                        brokerServiceAttendee.setMeetingAttendeeType(jsonObjectAttendee.getString("meetingAttendeeType"));
                        brokerServiceAttendee.setIsAttendeePresent(jsonObjectAttendee.getInt("attendeePresent"));
                        brokerServiceAttendee.setAttendeeOtherTitleName(jsonObjectAttendee.getString("otherAttendeeTitleName"));

                        brokerServiceAttendeeArrayList.add(brokerServiceAttendee);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                brokerDocumentationDetailData.setAttendeeArrayList(brokerServiceAttendeeArrayList);
            }

            //EnterBy
            JSONArray jsonEntryBy = jsonObjectData.getJSONArray("brokerServiceEnterBy_Reslt");
            // Only the first entered-by row is used. Its four fields are read from the same object
            // through getJSONObject(0).
            if (jsonEntryBy != null && jsonEntryBy.length() > 0) {
                brokerDocumentationDetailData.setEnterBy(jsonEntryBy.getJSONObject(0).getString("enterBy"));
                brokerDocumentationDetailData.setSignedUserName(jsonEntryBy.getJSONObject(0).getString("signedUserName"));
                brokerDocumentationDetailData.setSignedUserID(jsonEntryBy.getJSONObject(0).getInt("signedUserID"));
                brokerDocumentationDetailData.setEligibletoReview(jsonEntryBy.getJSONObject(0).getInt("eligibletoReview"));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brokerDocumentationDetailData;
    }

    //method to parse broker document list
    public ArrayList<BrokerDocumentationList> getBrokerDocumentationList(JSONObject jsonObject) {
        // Builds documentation rows and marks the first row of each new service date as a group
        // header, giving every row a group number.
        ArrayList<BrokerDocumentationList> brokerDocumentationLists = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("items");
            // i1 counts the distinct dates seen so far, and headerDateList remembers them.
            // Together they decide header status and header IDs.
            int i1 = 0;
            ArrayList<String> headerDateList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                BrokerDocumentationList list = new BrokerDocumentationList();

                jsonObject = array.getJSONObject(i);
                list.setBrokerServiceLogID(jsonObject.getInt("brokerServiceLogID"));

                list.setSdsAgreementInstanceID(jsonObject.getInt("sdsAgreementInstanceID"));
                list.setBrokerServiceLogDate(jsonObject.getString("brokerServiceLogDate"));
                list.setSdsServiceType(jsonObject.getString("sdsServiceType"));
                list.setSDSServiceLocation(jsonObject.getString("sdsServiceLocation"));
                list.setAddress(jsonObject.getString("address"));
                list.setDescription(jsonObject.getString("description"));
                list.setDuration(jsonObject.getString("duration"));
                list.setApprovalUsername(jsonObject.getString("approvalUsername"));
                list.setApprovalDateTime(jsonObject.getString("approvalDateTime"));
                list.setStatus(jsonObject.getString("status"));
                list.setReview(jsonObject.getString("review"));
                list.setReviewdBy(jsonObject.getString("reviewdBy"));
                String duration = jsonObject.getString("duration");
                String finalDuration = "";
                // Duration text is split at the dot and both parts are printed as they stand:
                // "2.30" becomes "2 Hrs 30 Mins", "2.5" becomes "2 Hrs 5 Mins" and "2" becomes
                // "2 Hrs 0 Mins". An empty duration stores "". The result replaces the raw value
                // set a few lines above.
                if (duration != null && !duration.isEmpty()) {
                    String[] split = duration.split("\\.");
                    finalDuration = split[0] + " Hrs " + (split.length > 1 ? split[1] : "0") + " Mins";
                }
                list.setDuration(finalDuration);

                list.setServiceLocation(jsonObject.getString("serviceLocation"));
                list.setIndividualApprovalRequired(jsonObject.getInt("individualApprovalRequired"));
                list.setDocumentNoteID(jsonObject.getInt("documentNoteID"));
                list.setNoteTitleID(jsonObject.getInt("noteTitleID"));

                // Header trace: dates A, A, B give IDs 1, 1, 2, with headers on the first and
                // third rows. A later repeat of A would get ID 2, because non-header rows take the
                // counter's current value and not the ID their date first received.
                if (headerDateList.contains(jsonObject.getString("brokerServiceLogDate"))) {
                    list.setHeader(false);
                    list.setHeaderID(i1);
                } else {
                    headerDateList.add(jsonObject.getString("brokerServiceLogDate"));
                    ++i1;
                    list.setHeaderID(i1);
                    list.setHeader(true);
                }
                brokerDocumentationLists.add(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brokerDocumentationLists;
    }

    //method to parse detail for budget details
    public ArrayList<SDSBudgetAdditionalDetail> getBudgetDetailAdditionalList(JSONObject jsonObject) {
        // Maps budget lines that carry spent, additional, reimbursed and pending amounts. A
        // failure keeps the lines before it.
        ArrayList<SDSBudgetAdditionalDetail> sdsBudgetAdditionalDetailArrayList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    SDSBudgetAdditionalDetail item = new SDSBudgetAdditionalDetail();
                    item.setAmountSpentExternalID(jsonObject.getInt("amountSpentExternalID"));
                    item.setSdsTherapyID(jsonObject.getInt("sdsTherapyID"));
                    item.setTherapyID(jsonObject.getInt("therapyID"));
                    item.setTherapyType(jsonObject.getString("therapyType"));
                    item.setDaTherapyName(jsonObject.getString("daTherapyName"));
                    item.setSdsItemType(jsonObject.getString("sdsItemType"));

                    item.setBalance(jsonObject.getString("balance"));
                    item.setBudgetAmount(jsonObject.getString("budgetAmount"));
                    item.setAmountSpent(jsonObject.getString("amountSpent"));
                    item.setAdditionalAmount(jsonObject.getString("additionalAmount"));
                    // "balance" is stored a second time with the same value. The next lines store
                    // "invoiceAmount" as the payment-pending amount.
                    item.setBalance(jsonObject.getString("balance"));
                    item.setReimbursementAmount(jsonObject.getString("reimbursementAmount"));
                    item.setPaymentPending(jsonObject.getString("invoiceAmount"));
                    item.setPercentage(jsonObject.getString("percentage"));
                    item.setIsInvoice(jsonObject.getInt("isInvoice"));
                    item.setRequested(jsonObject.getInt("requested"));

                    sdsBudgetAdditionalDetailArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsBudgetAdditionalDetailArrayList;
    }

    //method to parse budget detail 
    public SDSBudgetDetailMain getBudgetDetailList(JSONObject jsonObject) {
        // Reads the overall balance percentage, then one SDSBudgetDetail per monthly-summary row.
        // The list is attached only after all rows parse.
        SDSBudgetDetailMain sdsBudgetDetailMain = new SDSBudgetDetailMain();
        ArrayList<SDSBudgetDetail> sdsBudgetDetails = new ArrayList<>();

        try {
            JSONObject jsonObjectData = jsonObject.getJSONObject("items");

            // getInt truncates before the value becomes a Double, so a percentage of 45.7 is
            // stored as 45.0.
            sdsBudgetDetailMain.setTotalBalancePercentage(Double.valueOf(String.valueOf(jsonObjectData.getInt("totalBalancePercentage"))));

            JSONArray jsonArray = jsonObjectData.getJSONArray("budgetMonthlySummaryDetailList_Reslt");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    SDSBudgetDetail sdsBudgetDetail = new SDSBudgetDetail();

                    sdsBudgetDetail.setTherapyID(jsonObject1.getInt("therapyID"));
                    sdsBudgetDetail.setSdsTherapyID(jsonObject1.getInt("sdsTherapyID"));
                    sdsBudgetDetail.setTherapyType(jsonObject1.getString("therapyType"));
                    sdsBudgetDetail.setSpent(jsonObject1.getString("amountSpent"));
                    sdsBudgetDetail.setBalance(jsonObject1.getString("balance"));
                    // programID is the row's 1-based position and headerId its 0-based position.
                    // The third row gets programID 3 and headerId 2.
                    sdsBudgetDetail.setProgramID(i + 1);
                    sdsBudgetDetail.setDaTherapyID(jsonObject1.getInt("daTherapyID"));
                    sdsBudgetDetail.setServiceRequestCode(jsonObject1.getString("serviceRequestCode"));
                    sdsBudgetDetail.setAmount(jsonObject1.getString("total"));
                    sdsBudgetDetail.setDaTherapyName(jsonObject1.getString("daTherapyName"));
                    sdsBudgetDetail.setItemType(jsonObject1.getString("itemType"));
                    sdsBudgetDetail.setRequested(jsonObject1.getInt("requested"));
                    sdsBudgetDetail.setIsSemp(jsonObject1.getInt("isSemp"));
                    sdsBudgetDetail.setBudgetID(jsonObject1.getInt("budgetID"));

                    sdsBudgetDetail.setPayrollPendingAmount(jsonObject1.getString("payrollPendingAmount"));
                    sdsBudgetDetail.setShowPayroll(jsonObject1.getInt("showPayroll"));
                    sdsBudgetDetail.setIsInvoice(jsonObject1.getInt("isInvoice"));
                    // The per-row balance percentage is truncated the same way, so 80.9 becomes
                    // 80.0.
                    sdsBudgetDetail.setBalPercentage(Double.valueOf(String.valueOf(jsonObject1.getInt("balPercentage"))));
                    sdsBudgetDetail.setProjectedBalance(jsonObject1.getString("projectedBalance"));
                    sdsBudgetDetail.setPayrollPendingApproval(jsonObject1.getString("payrollPendingApproval"));
                    sdsBudgetDetail.setHeaderId(i);
                    sdsBudgetDetails.add(sdsBudgetDetail);
                }
            }
            // Attached only when every row parsed. A failing row throws past this line and leaves
            // the list unset.
            sdsBudgetDetailMain.setSdsBudgetDetailArrayList(sdsBudgetDetails);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sdsBudgetDetailMain;
    }

    //method to parse budget invoice list
    public SDSBudgetInvoiceMain getBudgetInvoiceList(JSONObject jsonObject1) {
        // Reads invoices, categories, vendors and statuses from four arrays under "items".
        SDSBudgetInvoiceMain sdsBudgetInvoiceMain = new SDSBudgetInvoiceMain();
        ArrayList<SDSBudgetInvoiceMain.SDSBudgetInvoice> sdsBudgetInvoiceArrayList = new ArrayList<>();
        ArrayList<SDSBudgetInvoiceMain.SDSBudgetInvoiceCategory> sdsBudgetInvoiceCategories = new ArrayList<>();
        ArrayList<SDSBudgetInvoiceMain.SDSBudgetInvoiceVendor> sdsBudgetInvoiceVendors = new ArrayList<>();
        ArrayList<SDSBudgetInvoiceMain.SDSBudgetInvoiceStatus> sdsBudgetInvoiceStatuses = new ArrayList<>();

        try {
            JSONObject jsonObjectData = jsonObject1.getJSONObject("items");
            if (jsonObjectData != null) {
                // org.json's getJSONArray throws instead of returning null, so a missing array
                // ends parsing at once.
                JSONArray jsonArrayInvoice = jsonObjectData.getJSONArray("invoiceList_Reslt");
                for (int i = 0; i < jsonArrayInvoice.length(); i++) {
                    JSONObject jsonObject = jsonArrayInvoice.getJSONObject(i);
                    // These nested types are built without an outer instance, unlike the
                    // inner-class models elsewhere in this file.
                    SDSBudgetInvoiceMain.SDSBudgetInvoice sdsBudgetInvoice = new SDSBudgetInvoiceMain.SDSBudgetInvoice();
                    sdsBudgetInvoice.setSdsReceiptID(jsonObject.getInt("sdsReceiptID"));
                    sdsBudgetInvoice.setReceiptDate(jsonObject.getString("receiptDate"));
                    sdsBudgetInvoice.setProgram(jsonObject.getString("program"));
                    sdsBudgetInvoice.setCategory(jsonObject.getString("category"));
                    // The invoice amount is read as a double here, while most other amounts in
                    // this file are kept as text.
                    sdsBudgetInvoice.setAmount(jsonObject.getDouble("amount"));
                    sdsBudgetInvoice.setPaidTo(jsonObject.getString("paidTo"));
                    sdsBudgetInvoice.setStatus(jsonObject.getString("status"));
                    sdsBudgetInvoiceArrayList.add(sdsBudgetInvoice);
                }

                JSONArray jsonArrayCategory = jsonObjectData.getJSONArray("invoicecategory_Reslt");
                for (int i = 0; i < jsonArrayCategory.length(); i++) {
                    JSONObject jsonObject = jsonArrayCategory.getJSONObject(i);
                    SDSBudgetInvoiceMain.SDSBudgetInvoiceCategory sdsBudgetInvoiceCategory =
                            new SDSBudgetInvoiceMain.SDSBudgetInvoiceCategory();
                    sdsBudgetInvoiceCategory.setSdsItemTypeID(jsonObject.getInt("sdsItemTypeID"));
                    // The category name comes from the "sdsItemType" key.
                    sdsBudgetInvoiceCategory.setCategory(jsonObject.getString("sdsItemType"));
                    sdsBudgetInvoiceCategories.add(sdsBudgetInvoiceCategory);

                }

                JSONArray jsonArrayVendor = jsonObjectData.getJSONArray("invoiceVendor_Reslt");
                for (int i = 0; i < jsonArrayVendor.length(); i++) {
                    JSONObject jsonObject = jsonArrayVendor.getJSONObject(i);
                    SDSBudgetInvoiceMain.SDSBudgetInvoiceVendor sdsBudgetInvoiceVendor =
                            new SDSBudgetInvoiceMain.SDSBudgetInvoiceVendor();
                    sdsBudgetInvoiceVendor.setVendorID(jsonObject.getInt("vendorID"));
                    sdsBudgetInvoiceVendor.setDisplayName(jsonObject.getString("displayName"));
                    sdsBudgetInvoiceVendors.add(sdsBudgetInvoiceVendor);
                }

                JSONArray jsonStatus = jsonObjectData.getJSONArray("invoiceStatus_Reslt");
                for (int i = 0; i < jsonStatus.length(); i++) {
                    JSONObject jsonObject = jsonStatus.getJSONObject(i);
                    SDSBudgetInvoiceMain.SDSBudgetInvoiceStatus sdsBudgetInvoiceStatus =
                            new SDSBudgetInvoiceMain.SDSBudgetInvoiceStatus();
                    sdsBudgetInvoiceStatus.setSdsStatusID(jsonObject.getInt("sdsStatusID"));
                    sdsBudgetInvoiceStatus.setSdsStatus(jsonObject.getString("sdsStatus"));
                    sdsBudgetInvoiceStatuses.add(sdsBudgetInvoiceStatus);
                }
                // The four lists are attached only after all four arrays parse. Any failure leaves
                // the returned object with none of them.
                sdsBudgetInvoiceMain.setInvoiceList(sdsBudgetInvoiceArrayList);
                sdsBudgetInvoiceMain.setInvoiceVendor(sdsBudgetInvoiceVendors);
                sdsBudgetInvoiceMain.setInvoiceStatus(sdsBudgetInvoiceStatuses);
                sdsBudgetInvoiceMain.setInvoiceCategory(sdsBudgetInvoiceCategories);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsBudgetInvoiceMain;
    }

    //method to parse budget list
    public ArrayList<SDSBudgetList> getBudgetList(JSONObject jsonObject) {
        // Maps each budget row. A failure keeps the rows parsed before it.
        ArrayList<SDSBudgetList> sdsBudgetLists = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    SDSBudgetList item = new SDSBudgetList();
                    item.setSdsBudgetID(jsonObject.getInt("sdsBudgetID"));
                    item.setBudgetType(jsonObject.getString("budgetType"));

                    // The key uses the spelling "authorisedAmount", and the effective date comes
                    // from "budgetEffectiveDate".
                    item.setAuthorizedAmount(jsonObject.getString("authorisedAmount"));
                    item.setCalculatedAmount(jsonObject.getString("calculatedAmount"));
                    item.setIndividualReviewed(jsonObject.getInt("individualReviewed"));
                    item.setEffectiveDate(jsonObject.getString("budgetEffectiveDate"));
                    item.setBudgetStatus(jsonObject.getString("budgetStatus"));
                    item.setDocumentNoteID(jsonObject.getInt("documentNoteID"));
                    item.setInternalName(jsonObject.getString("internalName"));
                    item.setUpdateStatus(jsonObject.getString("updateStatus"));
                    item.setSignedUserName(jsonObject.getString("signedUserName"));
                    item.setSignedUserID(jsonObject.getInt("signedUserID"));
                    item.setEligibletoReview(jsonObject.getInt("eligibletoReview"));
                    
                    sdsBudgetLists.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsBudgetLists;
    }

    //method to parse budget referential
    public SDSReciptReferential getBudgetReferential(JSONObject jsonObject1) {
        // Reads invoice settings, the latest budget, and the status, sort, filter and template
        // lists into one referential object.
        SDSReciptReferential sdsReciptReferential = new SDSReciptReferential();
        ArrayList<SDSReciptReferential.ReciptStatus> reciptStatusArrayList = new ArrayList<>();
        ArrayList<SDSReciptReferential.FilterResult> filterResults = new ArrayList<>();
        ArrayList<SDSReciptReferential.SortResult> sortResults = new ArrayList<>();
        ArrayList<SDSReciptReferential.TemplateResult> templateList = new ArrayList<>();

        try {
            // The five settings are read as strings before any array. A missing one throws
            // JSONException, and nothing else is parsed.
            JSONObject jsonObjectData = jsonObject1.getJSONObject("items");
            sdsReciptReferential.setInvoiceLockDate(jsonObjectData.getString("invoiceLockedDate"));
            sdsReciptReferential.setInvoiceAllowOtherVendor(jsonObjectData.getString("invoiceAllowOtherVendor"));
            sdsReciptReferential.setFrrInvoiceMinimumRate(jsonObjectData.getString("frrInvoiceMinimumRate"));
            sdsReciptReferential.setFrrTimeEntryRequired(jsonObjectData.getString("frrTimeEntryRequired"));
            sdsReciptReferential.setAmountValidationMsg(jsonObjectData.getString("amountValidationMsg"));

            JSONArray jsonArray = jsonObjectData.getJSONArray("latestBudgetDate_Reslt");

            // Only the first latest-budget row is used. An empty array leaves the current budget
            // ID and date unset.
            if (jsonArray != null && jsonArray.length() > 0) {
                sdsReciptReferential.setCurrentBudgetId(jsonArray.getJSONObject(0).getInt("sdsBudgetID"));
                sdsReciptReferential.setCurrentBudgetDate(jsonArray.getJSONObject(0).getString("sdsBudgetDate"));
            }

            JSONArray jsonStatus = jsonObjectData.getJSONArray("sdsStatus_Reslt");
            if (jsonStatus != null) {

                for (int i = 0; i < jsonStatus.length(); i++) {
                    JSONObject jsonObject3 = jsonStatus.getJSONObject(i);

                    // Inner-class rows are built from the referential being returned, so they
                    // belong to that object.
                    SDSReciptReferential.ReciptStatus reciptStatusData = sdsReciptReferential.new ReciptStatus();

                    reciptStatusData.setStatusId(jsonObject3.getInt("sdsStatusID"));
                    reciptStatusData.setStatusName(jsonObject3.getString("sdsStatus"));
                    reciptStatusData.setStatusOrder(jsonObject3.getInt("statusOrder"));
                    reciptStatusData.setInternalName(jsonObject3.getString("internalName"));
                    // Every status starts with selected set to false.
                    reciptStatusData.setSelected(false);
                    reciptStatusArrayList.add(reciptStatusData);
                }
            }

            JSONArray jsonSort = jsonObjectData.getJSONArray("sortBy_Reslt");
            if (jsonSort != null) {

                for (int i = 0; i < jsonSort.length(); i++) {
                    JSONObject jsonObject2 = jsonSort.getJSONObject(i);
                    SDSReciptReferential.SortResult sortingData = sdsReciptReferential.new SortResult();
                    sortingData.setSortBy(jsonObject2.getString("sortBy"));
                    sortingData.setSortID(jsonObject2.getInt("sortID"));
                    sortingData.setInternalName(jsonObject2.getString("internalName"));
                    sortResults.add(sortingData);
                }
            }

            JSONArray jsonFilterArray = jsonObjectData.getJSONArray("filterBy_Reslt");
            if (jsonFilterArray != null) {
                int length = jsonFilterArray.length();

                // A "Select" placeholder with ID 0 always goes first. Server filters X (3) and Y
                // (5) give Select (0), X (3), Y (5).
                SDSReciptReferential.FilterResult filterResult = sdsReciptReferential.new FilterResult();
                filterResult.setFilterBy("Select");
                filterResult.setFilterID(0);
                filterResults.add(filterResult);

                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = jsonFilterArray.getJSONObject(i);
                    SDSReciptReferential.FilterResult filter = sdsReciptReferential.new FilterResult();
                    filter.setFilterBy(jsonObject2.getString("filterBy"));
                    filter.setFilterID(jsonObject2.getInt("filterID"));
                    filterResults.add(filter);
                }
            }

            JSONArray jsonArrayTemplate = jsonObjectData.getJSONArray("invoiceTemplate_Reslt");
            if (jsonArrayTemplate != null) {
                for (int i = 0; i < jsonArrayTemplate.length(); i++) {
                    // jsonObjectData is reused as the current template row. This is harmless
                    // because every top-level key was read before this loop.
                    jsonObjectData = jsonArrayTemplate.getJSONObject(i);
                    SDSReciptReferential.TemplateResult item = sdsReciptReferential.new TemplateResult();
                    item.setTemplateID(jsonObjectData.getInt("templateID"));
                    item.setTemplate(jsonObjectData.getString("template"));
                    templateList.add(item);
                }
            }

            // The four lists are attached only at the end. Only JSONException is caught, so a null
            // argument's NullPointerException reaches the caller.
            sdsReciptReferential.setSdsReciptStatusList(reciptStatusArrayList);
            sdsReciptReferential.setSdsReciptFilterList(filterResults);
            sdsReciptReferential.setSdsReciptSortList(sortResults);
            sdsReciptReferential.setArrayListTemplate(templateList);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return sdsReciptReferential;
    }

    //method to parse detail for category
    public ArrayList<SDSInvoiceDetails.SDSBudgetCategory> getCategoryParsed(JSONObject jsonObject) {
        // Parses item categories with their sub-types, then puts a "Select" entry at the front.
        ArrayList<SDSInvoiceDetails.SDSBudgetCategory> sdsBudgetCategoryArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonArrayLength = jsonArray.length();
                for (int i = 0; i < jsonArrayLength; i++) {
                    // A throwaway SDSInvoiceDetails is made for each row because SDSBudgetCategory
                    // is an inner class.
                    SDSInvoiceDetails.SDSBudgetCategory item = (new SDSInvoiceDetails()).new SDSBudgetCategory();
                    jsonObject = jsonArray.getJSONObject(i);
                    item.setItemTypeId(jsonObject.getInt("sdsItemTypeID"));
                    item.setItemType(jsonObject.getString("sdsItemType"));
                    item.setItemTypeSubId(jsonObject.getInt("sdsItemTypesSubID"));
                    item.setItemTypeSub(jsonObject.getString("sdsItemTypesSub"));
                    sdsBudgetCategoryArrayList.add(item);
                }
            }
            // Runs even when "items" is empty, giving a list that holds only the placeholder. If
            // "items" is missing, the exception skips this line and the list is empty.
            sdsBudgetCategoryArrayList = addSelectToCategory(sdsBudgetCategoryArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsBudgetCategoryArrayList;
    }

    //method to parse other vendor 
    public InvoiceVendorInfo getExternalVendorSaveData(JSONObject jsonObject) {
        // Fills one InvoiceVendorInfo from the single "items" object. "displayName" becomes the
        // vendor name, and "billAddrLine1" to "billAddrLine5" become the five address lines.
        InvoiceVendorInfo invoiceVendorInfo = new InvoiceVendorInfo();

        try {
            JSONObject jsonObjectData = jsonObject.getJSONObject("items");

            invoiceVendorInfo.setExternalVendorID(jsonObjectData.getInt("externalVendorID"));
            invoiceVendorInfo.setClientId(jsonObjectData.getInt("clientId"));
            invoiceVendorInfo.setVendorName(jsonObjectData.getString("displayName"));
            invoiceVendorInfo.setVendorAddressline1(jsonObjectData.getString("billAddrLine1"));
            invoiceVendorInfo.setVendorAddressline2(jsonObjectData.getString("billAddrLine2"));
            invoiceVendorInfo.setVendorAddressline3(jsonObjectData.getString("billAddrLine3"));
            invoiceVendorInfo.setVendorAddressline4(jsonObjectData.getString("billAddrLine4"));
            invoiceVendorInfo.setVendorAddressline5(jsonObjectData.getString("billAddrLine5"));
            invoiceVendorInfo.setVendorCity(jsonObjectData.getString("city"));
            invoiceVendorInfo.setVendorState(jsonObjectData.getString("state"));
            invoiceVendorInfo.setVendorZip(jsonObjectData.getString("zip"));
            invoiceVendorInfo.setVendorType(jsonObjectData.getString("vendorType"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return invoiceVendorInfo;
    }

    //method to parse indirect attendance list
    public ArrayList<SDSIndirectList> getIndirectAttendanceList(JSONObject jsonObject) {
        // Maps indirect time-capture rows and derives a review status for each. A failure keeps
        // the rows before it.
        ArrayList<SDSIndirectList> sdsIndirectList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                    SDSIndirectList item = new SDSIndirectList();
                    item.setUserID(jsonObjectData.getInt("userID"));
                    item.setEmployeeID(jsonObjectData.getInt("employeeID"));
                    item.setTimeCaptureDetailID(jsonObjectData.getInt("timeCaptureDetailID"));
                    // The display name joins first and last name with one space between them.
                    item.setName(jsonObjectData.getString("firstName") + " " + jsonObjectData.getString("lastName"));
                    item.setInTime(jsonObjectData.getString("inTime"));
                    item.setOutTime(jsonObjectData.getString("outTime"));
                    item.setDuration(jsonObjectData.getString("duration"));
                    item.setTimeCaptureReason(jsonObjectData.getString("timeCaptureReason"));
                    item.setReasonType(jsonObjectData.getString("reasonType"));
                    item.setParentComment(jsonObjectData.getString("parentComment"));
                    item.setParentReviewed(jsonObjectData.getString("parentReviewed"));
                    item.setParentReviewedDate(jsonObjectData.getString("parentReviewedDate"));


                    // The status is "REVIEWED" only when both the reviewer and the review date are
                    // non-empty. If either is empty, it is "Not Reviewed". The two strings differ
                    // in case and are stored exactly as written.
                    if (!item.getParentReviewed().equalsIgnoreCase("") && !item.getParentReviewedDate().equalsIgnoreCase("")) {
                        item.setStatus("REVIEWED");
                    } else {
                        item.setStatus("Not Reviewed");
                    }


                    item.setStaffAcknowledged(jsonObjectData.getString("staffAcknowledged"));
                    item.setStaffAcknowledgedDate(jsonObjectData.getString("staffAcknowledgedDate"));
                    item.setInComments(jsonObjectData.getString("inComments"));
                    item.setTimeCaptureDate(jsonObjectData.getString("timeCaptureDate"));
                    item.setEligibletoReview(jsonObjectData.getInt("eligibletoReview"));
                    item.setIsEditable(jsonObjectData.getInt("isEditable"));
                    sdsIndirectList.add(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sdsIndirectList;
    }

    //method to parse invoice history
    public ArrayList<InvoiceStatusHistoryModel> getInvoiceStatusHistory(JSONObject jsonObject) {
        // Maps status-history rows. A failure keeps the rows before it.
        ArrayList<InvoiceStatusHistoryModel> invoiceStatusHistoryModelArrayList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);

                    InvoiceStatusHistoryModel item = new InvoiceStatusHistoryModel();
                    // The ID stored is the status ID from "sdsStatusID", and "createdFullName"
                    // becomes the user name.
                    item.setId(childJsonObject.getInt("sdsStatusID"));
                    item.setUserName(childJsonObject.getString("createdFullName"));
                    item.setDateTime(childJsonObject.getString("createdDateTime"));
                    item.setStatus(childJsonObject.getString("sdsStatus"));
                    item.setRejectedReason(childJsonObject.getString("rejectedReason"));
                    invoiceStatusHistoryModelArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return invoiceStatusHistoryModelArrayList;
    }

    //method to parse monthly summary months
    public ArrayList<MonthlySummaryNoteMonth> getMonthList(JSONObject jsonObject1) {
        // Reads month entries from "monthlySummaryMonths_Reslt" inside the "items" object.
        ArrayList<MonthlySummaryNoteMonth> monthList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray jsonArray = jsonObject.getJSONArray("monthlySummaryMonths_Reslt");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MonthlySummaryNoteMonth item = new MonthlySummaryNoteMonth();
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // "dates" becomes the date and "monthYEAR" the month label.
                    item.setDate(jsonObject2.getString("dates"));
                    item.setMonth(jsonObject2.getString("monthYEAR"));
                    monthList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return monthList;
    }

    //method to parse expenditure list
    public SDSMonthlyExpenditureData getMonthlyExpenditureList(JSONObject jsonObject1) {
        // Reads the expenditure duration, then one entry per document with the total of its
        // billable amounts.
        SDSMonthlyExpenditureData sdsMonthlyExpenditureData = new SDSMonthlyExpenditureData();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray mExpenditurelist = jsonObject.getJSONArray("meDocument_Reslt");
            // The duration is set before the document loop, so it survives a failure inside the
            // loop.
            sdsMonthlyExpenditureData.setExpenditureDuration(jsonObject.getString("expenditureDuration"));
            int length = mExpenditurelist.length();
            if (mExpenditurelist.length() > 0) {
                ArrayList<SDSMonthlyExpenditureData.SDSMonthlyExpenditureListData> sdsMonthlyExpenditureListData = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = mExpenditurelist.getJSONObject(i);
                    SDSMonthlyExpenditureData.SDSMonthlyExpenditureListData monthlyExpenditureListData = new SDSMonthlyExpenditureData().new SDSMonthlyExpenditureListData();
                    monthlyExpenditureListData.setSummaryDate(jsonObject2.getString("summaryDate"));
                    monthlyExpenditureListData.setDocumentNoteID(jsonObject2.getInt("documentNoteID"));
                    JSONArray mExpenditure_Reslt = jsonObject2.getJSONArray("mExpenditurelist_Reslt");
                    int length1 = mExpenditure_Reslt.length();
                    // Sums "billableAmount" text as floats for each document. Amounts 10.5 and
                    // 20.25 total 30.75, and a document with no rows totals 0.
                    float count = 0.0f;
                    for (int c = 0; c < length1; c++) {
                        count += Float.parseFloat(mExpenditure_Reslt.getJSONObject(c).getString("billableAmount"));
                    }
                    // Concatenation uses Float's text form, so a whole total of 30 is stored as
                    // "30.0" and an empty one as "0.0".
                    String totalBillableAmount = count + "";
                    monthlyExpenditureListData.setTotalBillableAmount(totalBillableAmount);
                    sdsMonthlyExpenditureListData.add(monthlyExpenditureListData);
                }
                // The list is attached only when the document array has rows and every document
                // parses.
                sdsMonthlyExpenditureData.setMonthlyExpenditureList(sdsMonthlyExpenditureListData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsMonthlyExpenditureData;
    }

    //method to parse expense list
    public ArrayList<SDSMonthlyExpense> getMonthlyExpenseList(JSONObject jsonObject) {
        // Maps each expense row. A failure keeps the rows before it.
        ArrayList<SDSMonthlyExpense> sdsMonthlyExpenses = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SDSMonthlyExpense item = new SDSMonthlyExpense();

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // "externalExpenditureID" becomes the expenditure ID.
                    item.setExpenditureID(jsonObject1.getInt("externalExpenditureID"));
                    item.setTherapyID(jsonObject1.getInt("therapyID"));
                    item.setClientID(jsonObject1.getInt("clientID"));
                    item.setServiceRequestTypeID(jsonObject1.getInt("serviceRequestTypeID"));
                    item.setSpentDate(jsonObject1.getString("spentDate"));
                    item.setUnitRate(jsonObject1.getString("unitRate"));
                    // Units are read with getInt, which truncates fractions, and then stored as
                    // text.
                    item.setUnitSpent(String.valueOf(jsonObject1.getInt("unitSpent")));
                    item.setTotalAmount(jsonObject1.getString("totalAmount"));
                    item.setType(jsonObject1.getString("type"));
                    item.setProviderName(jsonObject1.getString("providerName"));

                    sdsMonthlyExpenses.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsMonthlyExpenses;
    }

    //method to parse monthly list
    public SDSMonthlyListData getMonthlyList(JSONObject jsonObject1) {
        // Reads monthly-summary rows and groups them under headers by therapy type.
        SDSMonthlyListData sdsMonthlyListData = new SDSMonthlyListData();
        ArrayList<String> therapyTypeList = new ArrayList<>();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray monthlySummaryResltJsonArray = jsonObject.getJSONArray("monthlySummary_Reslt");
            sdsMonthlyListData.setExpenditureDuration(jsonObject.getString("monthlySummaryDuration"));
            int monthlySummaryResltLength = monthlySummaryResltJsonArray.length();
            // headerId counts the distinct therapy types seen so far, and therapyTypeList
            // remembers them.
            int headerId = 0;
            if (monthlySummaryResltJsonArray.length() > 0) {
                ArrayList<SDSMonthlyListData.SDSMonthlyList> sdsMonthlyLists = new ArrayList<>();
                for (int i = 0; i < monthlySummaryResltLength; i++) {
                    JSONObject monthlySummaryResltJsonObject = monthlySummaryResltJsonArray.getJSONObject(i);
                    SDSMonthlyListData.SDSMonthlyList monthlyListData = new SDSMonthlyListData().new
                            SDSMonthlyList();
                    monthlyListData.setSummaryDate(monthlySummaryResltJsonObject.getString("summaryDate"));
                    monthlyListData.setPeriodStartDate(monthlySummaryResltJsonObject.getString("periodStartDate"));
                    monthlyListData.setMonthlyStatus(monthlySummaryResltJsonObject.getString("monthlyStatus"));
                    monthlyListData.setTherapyType(monthlySummaryResltJsonObject.getString("therapyType"));
                    monthlyListData.setReviewedBy(monthlySummaryResltJsonObject.getString("reviewedBy"));
                    monthlyListData.setReviewedDate(monthlySummaryResltJsonObject.getString("reviewedDate"));
                    monthlyListData.setSite(monthlySummaryResltJsonObject.getString("site"));
                    monthlyListData.setTherapyID(monthlySummaryResltJsonObject.getInt("therapyID"));
                    monthlyListData.setIsReviewed(monthlySummaryResltJsonObject.getInt("isReviewed"));
                    monthlyListData.setMsC_HPMonthlySummaryID(monthlySummaryResltJsonObject.getInt("msC_HPMonthlySummaryID"));
                    monthlyListData.setSignedUserId(monthlySummaryResltJsonObject.getInt("signedUserId"));
                    monthlyListData.setInternalName(monthlySummaryResltJsonObject.getString("internalName"));
                    monthlyListData.setDocumentNoteID(monthlySummaryResltJsonObject.getInt("documentNoteID"));
                    monthlyListData.setNoteTitleID(monthlySummaryResltJsonObject.getInt("noteTitleID"));
                    monthlyListData.setSiteID(monthlySummaryResltJsonObject.getInt("siteID"));
                    monthlyListData.setmSC_HPInstanceID(monthlySummaryResltJsonObject.getInt("msC_HPInstanceID"));
                    monthlyListData.setEligibletoReview(monthlySummaryResltJsonObject.getInt("eligibletoReview"));
                    // Trace: types T1, T1, T2 give IDs 1, 1, 2, with headers on the first and
                    // third rows. A later T1 would take ID 2, the counter's current value.
                    if (therapyTypeList.contains(monthlyListData.getTherapyType())) {
                        monthlyListData.setHeaderId(headerId);
                        monthlyListData.setHeader(false);
                    } else {
                        headerId = headerId + 1;
                        therapyTypeList.add(monthlyListData.getTherapyType());
                        monthlyListData.setHeaderId(headerId);
                        monthlyListData.setHeader(true);
                    }
                    sdsMonthlyLists.add(monthlyListData);
                }
                // The list is attached only when the array has rows and every row parses.
                sdsMonthlyListData.setMonthlyExpenditureList(sdsMonthlyLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsMonthlyListData;
    }

    //method to parse summary monthly list
    public SDSMonthlySummaryDetails getMonthlySummaryDetails(JSONObject jsonObject1) {
        // Reads header fields, the first detail row, and three lists: services, follow-ups and
        // progress.
        SDSMonthlySummaryDetails sdsMonthlySummaryDetails = new SDSMonthlySummaryDetails();
        ArrayList<MonthlySummaryServiceList> monthlySummaryServiceLists = new ArrayList<>();
        ArrayList<MonthlySummaryFollowUp> monthlySummaryFollowUpList = new ArrayList<>();
        ArrayList<MonthlySummaryProgressList> monthlySummaryProgressLists = new ArrayList<>();

        JSONArray monthlySummaryDetailListResltJsonArray = null;
        JSONArray monthlySummaryServicesReltJsonArray = null;
        JSONArray monthlySummaryFollowUpReltJsonArray = null;
        JSONArray monthlySummaryNoteProgressReltJsonArray = null;
        try {
            // Only JSONException is caught, so other runtime errors, such as a null argument,
            // reach the caller.
            JSONObject itemsJsonObject = jsonObject1.getJSONObject("items");

            // "medicaidNo" goes to setMedialNo.
            sdsMonthlySummaryDetails.setMedialNo(itemsJsonObject.getString("medicaidNo"));
            sdsMonthlySummaryDetails.setProviderName(itemsJsonObject.getString("providerName"));

            monthlySummaryDetailListResltJsonArray = itemsJsonObject.getJSONArray("monthlySummaryDetailList_Reslt");
            // Only the first detail row is read. An empty array leaves the note, approval, review
            // and rejection fields unset.
            if (monthlySummaryDetailListResltJsonArray != null && monthlySummaryDetailListResltJsonArray.length() > 0) {
                JSONObject jsonObject = monthlySummaryDetailListResltJsonArray.getJSONObject(0);
                sdsMonthlySummaryDetails.setMonthlySummaryNoteID(jsonObject.getInt("monthlySummaryNoteID"));
                sdsMonthlySummaryDetails.setClientID(jsonObject.getInt("clientID"));
                sdsMonthlySummaryDetails.setSummaryMonth(jsonObject.getString("summaryMonth"));
                sdsMonthlySummaryDetails.setImplementationSummary(jsonObject.getString("implementationSummary"));

                sdsMonthlySummaryDetails.setApprovedName(jsonObject.getString("approvalUserName"));
                sdsMonthlySummaryDetails.setApprovalDateTime(jsonObject.getString("approvalDateTime"));

                // Both review keys use the spelling "reviwed", and the lookups must match it.
                sdsMonthlySummaryDetails.setReviwedUserName(jsonObject.getString("reviwedUserName"));      // reviews
                sdsMonthlySummaryDetails.setReviwedDate(jsonObject.getString("reviwedDate"));

                sdsMonthlySummaryDetails.setRejectedByUserName(jsonObject.getString("rejectedByUserName"));  // rejection
                sdsMonthlySummaryDetails.setRejectedByDateTime(jsonObject.getString("rejectedByDateTime"));
                sdsMonthlySummaryDetails.setRejectedByReason(jsonObject.getString("rejectedByReason"));
                sdsMonthlySummaryDetails.setInternalName(jsonObject.getString("internalName"));
                sdsMonthlySummaryDetails.setDocumentNoteId(jsonObject.getInt("documentNoteID"));
                sdsMonthlySummaryDetails.setNoteTitleID(jsonObject.getInt("noteTitleID"));

                sdsMonthlySummaryDetails.setApprovalStatus(jsonObject.getString("approvalStatus"));
                sdsMonthlySummaryDetails.setAddlSignatureType(jsonObject.getString("addlSignatureType"));
            }

            monthlySummaryServicesReltJsonArray = itemsJsonObject.getJSONArray("monthlySummaryServices_Reslt");
            if (monthlySummaryServicesReltJsonArray != null) {
                for (int i = 0; i < monthlySummaryServicesReltJsonArray.length(); i++) {
                    JSONObject jsonObject = monthlySummaryServicesReltJsonArray.getJSONObject(i);
                    MonthlySummaryServiceList monthlySummaryServiceList = new MonthlySummaryServiceList();
                    monthlySummaryServiceList.setTherapyType(jsonObject.getString("therapyType"));
                    monthlySummaryServiceList.setOtherDescription(jsonObject.getString("otherDescription"));
                    monthlySummaryServiceList.setRecordStatus(jsonObject.getInt("recordStatus"));
                    monthlySummaryServiceLists.add(monthlySummaryServiceList);
                }
            }
            // Each list is attached right after its own loop, even when empty. A failure in a
            // later section therefore keeps the earlier lists.
            sdsMonthlySummaryDetails.setMonthlySummaryServiceLists(monthlySummaryServiceLists);

            monthlySummaryFollowUpReltJsonArray = itemsJsonObject.getJSONArray("monthlySummaryFollowUp_Reslt");
            if (monthlySummaryFollowUpReltJsonArray != null) {
                for (int i = 0; i < monthlySummaryFollowUpReltJsonArray.length(); i++) {
                    JSONObject jsonObject = monthlySummaryFollowUpReltJsonArray.getJSONObject(i);
                    MonthlySummaryFollowUp monthlySummaryFollowUp = new MonthlySummaryFollowUp();
                    monthlySummaryFollowUp.setMonthlySummaryFollowUpTypeID(jsonObject.getInt("monthlySummaryFollowUpTypeID"));
                    monthlySummaryFollowUp.setMonthlySummaryFollowUpType(jsonObject.getString("monthlySummaryFollowUpType"));
                    monthlySummaryFollowUp.setFollowUpStatus(jsonObject.getString("followUpStatus"));
                    monthlySummaryFollowUp.setFollowUpDescription(jsonObject.getString("followUpDescription"));
                    monthlySummaryFollowUp.setRecordStatus(jsonObject.getInt("recordStatus"));
                    monthlySummaryFollowUpList.add(monthlySummaryFollowUp);
                }
            }
            sdsMonthlySummaryDetails.setMonthlySummaryFollowUps(monthlySummaryFollowUpList);

            monthlySummaryNoteProgressReltJsonArray = itemsJsonObject.getJSONArray("monthlySummaryNoteProgress_Reslt");
            if (monthlySummaryNoteProgressReltJsonArray != null) {
                for (int i = 0; i < monthlySummaryNoteProgressReltJsonArray.length(); i++) {
                    JSONObject jsonObject = monthlySummaryNoteProgressReltJsonArray.getJSONObject(i);
                    MonthlySummaryProgressList monthlySummaryProgressList = new MonthlySummaryProgressList();
                    monthlySummaryProgressList.setMonthlySummaryProgressTypeID(jsonObject.getInt("monthlySummaryProgressTypeID"));
                    monthlySummaryProgressList.setMonthlySummaryProgressType(jsonObject.getString("monthlySummaryProgressType"));
                    monthlySummaryProgressList.setRecordStatus(jsonObject.getInt("recordStatus"));
                    monthlySummaryProgressLists.add(monthlySummaryProgressList);
                }
            }
            sdsMonthlySummaryDetails.setMonthlySummaryProgressLists(monthlySummaryProgressLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdsMonthlySummaryDetails;
    }

    //method to parse note
    public ArrayList<MonthlySummaryNote> getMonthlySummaryNoteList(JSONObject jsonObject1) {
        // Maps summary notes from "monthlySummaryNoteList_Reslt". A failure keeps the notes before
        // it.
        ArrayList<MonthlySummaryNote> monthlySummaryNoteArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray jsonArray = jsonObject.getJSONArray("monthlySummaryNoteList_Reslt");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MonthlySummaryNote item = new MonthlySummaryNote();

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    item.setMonthlySummaryNoteID(jsonObject2.getInt("monthlySummaryNoteID"));
                    item.setSummaryMonth(jsonObject2.getString("summaryMonth"));
                    item.setApprovalStatus(jsonObject2.getString("approvalStatus"));
                    // The "service" key fills the monthly service field.
                    item.setMonthlyService(jsonObject2.getString("service"));
                    item.setServicesAndSupports(jsonObject2.getString("servicesAndSupports"));
                    item.setConcernsAddressed(jsonObject2.getString("concernsAddressed"));
                    item.setShowSign(jsonObject2.getInt("showSign"));
                    item.setNextSignDate(jsonObject2.getString("nextSignDate"));

                    monthlySummaryNoteArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return monthlySummaryNoteArrayList;
    }

    //method to parse receipt service overlap validation
    public SDSReceiptServiceOverlapValidation getReceiptServiceAddValidation(JSONObject jsonObject1) {
        // Reads one validation message, a proceed flag and a return message. If "items" is
        // missing, the object comes back with nothing set.
        SDSReceiptServiceOverlapValidation sdsReceiptServiceOverlapValidation = new SDSReceiptServiceOverlapValidation();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");

            if (jsonObject != null) {
                sdsReceiptServiceOverlapValidation.setValidationMsg(jsonObject.getString("validationMsg"));
                // The proceed flag stays an int as received.
                sdsReceiptServiceOverlapValidation.setProceed(jsonObject.getInt("proceed"));
                sdsReceiptServiceOverlapValidation.setReturnMsg(jsonObject.getString("returnMsg"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sdsReceiptServiceOverlapValidation;
    }

    //method to parse reimburse list to
    public ArrayList<InvoiceReimburseToModel> getReimburseToList(JSONObject jsonObject) {
        // Maps reimburse-to options. A failure keeps the options before it.
        ArrayList<InvoiceReimburseToModel> invoiceReimburseToModels = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    InvoiceReimburseToModel item = new InvoiceReimburseToModel();
                    item.setReimburseFor(jsonObject.getString("reimburseFor"));
                    item.setVendorsReimburseID(jsonObject.getInt("vendorsReimburseID"));
                    // "active" is read with getBoolean, which org.json also accepts as the strings
                    // "true" or "false".
                    item.setActive(jsonObject.getBoolean("active"));
                    invoiceReimburseToModels.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return invoiceReimburseToModels;
    }

    //method to parse warning
    public ArrayList<SDSAttendanceWarning> getSDSAttendanceWarningList(JSONObject jsonObject1) {
        // Maps warning rows for attendance sessions.
        ArrayList<SDSAttendanceWarning> sdsAttendanceWarningArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            // This key ends in "_Result", unlike the "_Reslt" keys used elsewhere, and must match
            // the server exactly.
            JSONArray jsonArray = jsonObject.getJSONArray("roasterExceptionList_Result");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SDSAttendanceWarning item = new SDSAttendanceWarning();

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    item.setBusClientLogID(jsonObject2.getInt("busClientLogID"));
                    item.setSessionCount(jsonObject2.getInt("sessionCount"));
                    item.setException(jsonObject2.getString("exception"));

                    sdsAttendanceWarningArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsAttendanceWarningArrayList;
    }

    //method to parse Invoice list
    public ArrayList<SDSInvoice> getSDSInvoiceList(JSONObject jsonObject1,
                                                   ArrayList<SDSReciptReferential.SortResult> sortItemList) {
        // Maps receipts with their attachments and optional service rows. For each receipt it also
        // collects the values that the given sort options name.
        ArrayList<SDSInvoice> sdsInvoiceArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray jsonArrayReceipt = jsonObject.getJSONArray("receipts_Reslt");

            if (jsonArrayReceipt != null && jsonArrayReceipt.length() > 0) {
                int jsonArrayReceiptLength = jsonArrayReceipt.length();

                for (int i = 0; i < jsonArrayReceiptLength; i++) {
                    ArrayList<SDSInvoice.InvoiceAttachments> invoiceAttachmentsArrayList = new ArrayList<>();
                    ArrayList<InvoiceServiceModel> invoiceServiceModelArrayList = new ArrayList<>();
                    JSONObject jsonObject2 = jsonArrayReceipt.getJSONObject(i);

                    SDSInvoice item = new SDSInvoice();
                    // A zero ID is skipped, so its setter is never called and the model keeps its
                    // own default. Vendor, external vendor and template IDs are set even when they
                    // are zero.
                    if (jsonObject2.getInt("sdsReceiptID") != 0) {
                        item.setSdsReceiptID(jsonObject2.getInt("sdsReceiptID"));
                    }

                    if (jsonObject2.getInt("sdsBudgetID") != 0) {
                        item.setSdsBudgetID(jsonObject2.getInt("sdsBudgetID"));
                    }

                    if (jsonObject2.getInt("clientID") != 0) {
                        item.setClientId(jsonObject2.getInt("clientID"));
                    }

                    if (jsonObject2.getInt("therapyID") != 0) {
                        item.setTherapyID(jsonObject2.getInt("therapyID"));
                    }

                    item.setReceiptDate(jsonObject2.getString("receiptDate"));

                    if (jsonObject2.getInt("sdsItemTypeID") != 0) {
                        item.setSdsItemTypeId(jsonObject2.getInt("sdsItemTypeID"));
                    }

                    item.setSdsType(jsonObject2.getString("sdsItemType"));
                    item.setVendorId(jsonObject2.getInt("vendorID"));
                    item.setExternalVendorId(jsonObject2.getInt("externalVendorID"));
                    // An external vendor ID of 0 means the name comes from "vendor". Any other
                    // value takes "externalVendorName".
                    if (item.getExternalVendorId() == 0) {
                        item.setVendorName(jsonObject2.getString("vendor"));
                    } else {
                        item.setVendorName(jsonObject2.getString("externalVendorName"));
                    }

                    item.setDescription(jsonObject2.getString("description"));
                    item.setApprovedUser(jsonObject2.getString("approvedUser"));
                    item.setApprovedTime(jsonObject2.getString("approvedTime"));
                    item.setAmount(jsonObject2.getString("amount"));

                    if (jsonObject2.getInt("sdsStatusID") != 0) {
                        item.setSdsStatusId(jsonObject2.getInt("sdsStatusID"));
                    }

                    if (jsonObject2.getInt("billID") != 0) {
                        item.setBillId(jsonObject2.getInt("billID"));
                    }

                    item.setTemplateId(jsonObject2.getInt("templateId"));

                    if (jsonObject2.getInt("noteTitleID") != 0) {
                        item.setNoteTitleId(jsonObject2.getInt("noteTitleID"));
                    }

                    item.setTherapyType(jsonObject2.getString("therapyType"));
                    item.setInternalName(jsonObject2.getString("internalName"));
                    item.setDatherapyName(jsonObject2.getString("daTherapyName"));
                    item.setMilesToPay(jsonObject2.getString("milesToPay"));
                    item.setCheckMemo(jsonObject2.getString("checkMemo"));

                    if (jsonObject2.getInt("sdsItemTypesSubID") != 0) {
                        item.setSdsItemTypeSubId(jsonObject2.getInt("sdsItemTypesSubID"));
                    }

                    item.setStatus(jsonObject2.getString("status"));
                    item.setIsRequired_1099(jsonObject2.getInt("required1099"));
                    item.setChequeNo(jsonObject2.getString("checkNo"));
                    item.setChequeDate(jsonObject2.getString("checkDate"));
                    item.setMembershipEndDate(jsonObject2.getString("subscriptionEndDate"));
                    item.setIsEdit(jsonObject2.getInt("isEditable"));
                    item.setCanDelete(jsonObject2.getInt("canDelete"));

                    // The has() checks mark these keys as optional. All unguarded keys are
                    // required, and a missing one ends parsing for this and every later receipt.
                    if (jsonObject2.has("showPayment")) {
                        item.setShowPayment(jsonObject2.getInt("showPayment"));
                    }

                    item.setIsAcknowledged(jsonObject2.getInt("isAcknowledged"));
                    item.setInvoiceAttestation(jsonObject2.getString("invoiceAttestation"));
                    item.setReimburseFor(jsonObject2.getString("reimburseFor"));

                    if (jsonObject2.has("billingDate")) {
                        item.setBillingDate(jsonObject2.getString("billingDate"));
                    }

                    if (jsonObject2.has("isDischargeBufferDaysEditable")) {
                        item.setIsDischargeBufferDaysEditable(jsonObject2.getInt("isDischargeBufferDaysEditable"));
                    }

                    if (jsonObject2.has("latestTripAttestation")) {
                        item.setLatestTripAttestation(jsonObject2.getString("latestTripAttestation"));
                    }
                    // The remaining amount is parsed from text. Non-numeric text throws
                    // NumberFormatException, which the outer catch takes, ending the whole list.
                    item.setRemainingAmt(Float.parseFloat(jsonObject2.getString("remainingAmt")));

                    // For each sort option in order, this stores the receipt's value under the
                    // option's internal name. Options "receiptDate" and "amount" give that
                    // receipt's date and amount strings at positions 0 and 1. A null option list,
                    // or a name the receipt lacks, ends the parse.
                    ArrayList<String> internalNameDataToSort = new ArrayList<>();
                    for (SDSReciptReferential.SortResult item1 : sortItemList) {
                        internalNameDataToSort.add(jsonObject2.getString(item1.getInternalName()));
                    }

                    item.setInternalNameDataToSort(internalNameDataToSort);

                    // The attachment array is required. Each attachment has its own try, so a bad
                    // one is skipped and the rest are kept.
                    JSONArray invoiceAttachmentReslt = jsonObject2.getJSONArray("invoiceAttachment_Reslt");
                    for (int j = 0; j < invoiceAttachmentReslt.length(); j++) {
                        try {
                            SDSInvoice.InvoiceAttachments invoiceAttachments = new SDSInvoice().new InvoiceAttachments();
                            JSONObject jsonObject4 = invoiceAttachmentReslt.getJSONObject(j);
                            if (jsonObject4 != null) {
                                invoiceAttachments.setDocumentNoteId(jsonObject4.getInt("documentNoteID"));
                                invoiceAttachments.setFileName(jsonObject4.getString("fileName"));
                                invoiceAttachments.setImgDescription(jsonObject4.getString("docDesc"));

                                invoiceAttachmentsArrayList.add(invoiceAttachments);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    item.setInvoiceAttachementList(invoiceAttachmentsArrayList);

                    // Service rows are optional. Each row has its own try, so one bad row is
                    // dropped without losing the receipt.
                    if (jsonObject2.has("frrService_Reslt")) {
                        JSONArray frrServiceReslt = jsonObject2.getJSONArray("frrService_Reslt");
                        if (frrServiceReslt != null) {
                            for (int k = 0; k < frrServiceReslt.length(); k++) {
                                try {
                                    InvoiceServiceModel invoiceServiceModel = new InvoiceServiceModel();
                                    JSONObject jsonObject3 = frrServiceReslt.getJSONObject(k);
                                    if (jsonObject3 != null) {
                                        invoiceServiceModel.setServiceId(jsonObject3.getInt("frrServiceID"));
                                        // The service date arrives as month-day-year and is stored
                                        // as year-month-day. An unparsable date throws from the
                                        // converter and drops only this service row.
                                        invoiceServiceModel.setDate(convertDateForInvoiceService(jsonObject3.getString("serviceDate")));
                                        invoiceServiceModel.setTimeIn(jsonObject3.getString("timeIn"));
                                        invoiceServiceModel.setTimeOut(jsonObject3.getString("timeOut"));
                                        // Hours, rate and daily total arrive as text and are
                                        // parsed with Float.valueOf. Non-numeric text drops the
                                        // row.
                                        invoiceServiceModel.setNoOFHours(Float.valueOf(jsonObject3.getString("noOfHours")));
                                        invoiceServiceModel.setRatePerHour(Float.valueOf(jsonObject3.getString("ratePaidPerHour")));
                                        invoiceServiceModel.setTotalAmountPerDay(Float.valueOf(jsonObject3.getString("totalAmountPaidPerDay")));
                                        invoiceServiceModel.setIsOverNight(jsonObject3.getInt("isOverNight"));
                                        invoiceServiceModelArrayList.add(invoiceServiceModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Set on every receipt, even one with no service rows, which gives an empty
                    // list.
                    item.setArrayListInvoiceServices(invoiceServiceModelArrayList);
                    sdsInvoiceArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsInvoiceArrayList;
    }

    // This method is used to parse invoice program list
    public ArrayList<SDSInvoice.SDSInvoiceProgram> getSDSInvoiceProgramList(JSONObject jsonObject1) {
        // Maps invoice programs, each with its category list. Unlike getSDSProgramList, no
        // "Select" row is added.
        ArrayList<SDSInvoice.SDSInvoiceProgram> sdsInvoiceProgramArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray programResltJsonArray = jsonObject.getJSONArray("programCategory_Reslt");
            if (programResltJsonArray != null && programResltJsonArray.length() > 0) {

                int programResltJsonArrayLength = programResltJsonArray.length();

                for (int i = 0; i < programResltJsonArrayLength; i++) {
                    JSONObject jsonObject2 = programResltJsonArray.getJSONObject(i);

                    // A throwaway SDSInvoice serves as the enclosing instance, and categories are
                    // then built from the program itself.
                    SDSInvoice.SDSInvoiceProgram item = new SDSInvoice().new SDSInvoiceProgram();
                    item.setPgmTherapyId(jsonObject2.getInt("therapyID"));
                    item.setPgmDaTherapyId(jsonObject2.getInt("daTherapyID"));
                    item.setPgmDaTherapyName(jsonObject2.getString("daTherapyName"));
                    item.setPgmCategory(jsonObject2.getString("programCategory"));
                    item.setPgmTherapyType(jsonObject2.getString("therapyType"));

                    JSONArray category_reslt = jsonObject2.getJSONArray("category_Reslt");
                    int category_resltLength = category_reslt.length();

                    for (int j = 0; j < category_resltLength; j++) {
                        JSONObject jsonObject3 = category_reslt.getJSONObject(j);
                        SDSInvoice.SDSInvoiceProgram.CategoryData categoryData = item.new CategoryData();
                        categoryData.setSdsItemTypeID(jsonObject3.getInt("sdsItemTypeID"));
                        categoryData.setSdsItemType(jsonObject3.getString("sdsItemType"));
                        // Categories are added straight to the program's categoryList field, which
                        // must already hold a list.
                        item.categoryList.add(categoryData);
                    }
                    sdsInvoiceProgramArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsInvoiceProgramArrayList;
    }

    //method to parse paid to
    public SDSPaidToDetail getSDSPaidToList(JSONObject jsonObject1) {

        // Reads paid-to rows, amount headers and pending payroll into one SDSPaidToDetail.
        SDSPaidToDetail sdsPaidToDetail = new SDSPaidToDetail();
        ArrayList<SDSPaidToDetailList> sdsPaidToDetailLists = new ArrayList<>();
        ArrayList<SDSPaidToHeader> sdsPaidToHeaderList = new ArrayList<>();
        ArrayList<SDSPayrollPending> sdsPayrollPendings = new ArrayList<>();

        try {
            JSONObject itemsJsonObject = jsonObject1.getJSONObject("items");

            // All three arrays are fetched before any is parsed. A missing key leaves all three
            // lists unset.
            JSONArray paymentDetailResultJsonArray = itemsJsonObject.getJSONArray("paymentDetailMain_Reslt");
            JSONArray paymentAmountResultJsonArray = itemsJsonObject.getJSONArray("paymentAmountDetail_Reslt");
            JSONArray payrollPendingResultJsonArray = itemsJsonObject.getJSONArray("payrollPendingAmount_Reslt");

            if (paymentDetailResultJsonArray != null && paymentDetailResultJsonArray.length() > 0) {

                for (int i = 0; i < paymentDetailResultJsonArray.length(); i++) {
                    SDSPaidToDetailList sdsPaidToDetailList = new SDSPaidToDetailList();
                    JSONObject paymentDetailResultJsonArrayJsonObject = paymentDetailResultJsonArray.getJSONObject(i);

                    sdsPaidToDetailList.setAmount(paymentDetailResultJsonArrayJsonObject.getString("amount"));
                    sdsPaidToDetailList.setPaidDate(paymentDetailResultJsonArrayJsonObject.getString("datePaid"));
                    sdsPaidToDetailList.setPaidTo(paymentDetailResultJsonArrayJsonObject.getString("paidTo"));
                    sdsPaidToDetailList.setType(paymentDetailResultJsonArrayJsonObject.getString("type"));
                    sdsPaidToDetailList.setActualPaidDate(paymentDetailResultJsonArrayJsonObject.getString("actualPaidDate"));
                    sdsPaidToDetailList.setBillingPeriod(paymentDetailResultJsonArrayJsonObject.getString("billingPeriod"));

                    sdsPaidToDetailLists.add(sdsPaidToDetailList);
                }
                // Each list is attached only when its array has rows and every row parses.
                sdsPaidToDetail.setPaidToList(sdsPaidToDetailLists);
            }

            if (paymentAmountResultJsonArray != null && paymentAmountResultJsonArray.length() > 0) {

                for (int i = 0; i < paymentAmountResultJsonArray.length(); i++) {
                    SDSPaidToHeader sdsPaidToHeader = new SDSPaidToHeader();
                    JSONObject paymentAmountJsonObject = paymentAmountResultJsonArray.getJSONObject(i);

                    sdsPaidToHeader.setAdditionalAmount(paymentAmountJsonObject.getString("additionalAmount"));
                    sdsPaidToHeader.setReimbursementAmount(paymentAmountJsonObject.getString("reimbursementAmount"));
                    sdsPaidToHeader.setTransportationAmount(paymentAmountJsonObject.getString("transportationAmount"));
                    // The key is all lower case: "totalamountspent".
                    sdsPaidToHeader.setTotalAmountSpent(paymentAmountJsonObject.getString("totalamountspent"));
                    sdsPaidToHeader.setType(paymentAmountJsonObject.getString("type"));

                    sdsPaidToHeaderList.add(sdsPaidToHeader);
                }
                sdsPaidToDetail.setPaidToHeader(sdsPaidToHeaderList);
            }

            if (payrollPendingResultJsonArray != null && payrollPendingResultJsonArray.length() > 0) {

                for (int i = 0; i < payrollPendingResultJsonArray.length(); i++) {
                    SDSPayrollPending sdsPayrollPending = new SDSPayrollPending();
                    JSONObject payrollPendingJsonObject = payrollPendingResultJsonArray.getJSONObject(i);

                    sdsPayrollPending.setPaidTo(payrollPendingJsonObject.getString("paidTo"));
                    sdsPayrollPending.setPayPeriod(payrollPendingJsonObject.getString("payPeriod"));
                    sdsPayrollPending.setAmount(payrollPendingJsonObject.getString("amount"));
                    sdsPayrollPending.setStatus(payrollPendingJsonObject.getString("status"));

                    sdsPayrollPendings.add(sdsPayrollPending);
                }
                sdsPaidToDetail.setPayrollPendingList(sdsPayrollPendings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsPaidToDetail;
    }

    //method to parse program list
    public SDSInvoiceDetails getSDSProgramList(JSONObject jsonObject1) {
        // Builds invoice entry data: the current budget, programs, vendors from two sources, and
        // the mileage check.
        SDSInvoiceDetails sdsInvoiceDetails = new SDSInvoiceDetails();
        ArrayList<SDSBudgetProgram> sdsBudgetProgramArrayList = new ArrayList<>();
        ArrayList<InvoiceVendorInfo> invoiceVendorInfoArrayList = new ArrayList<>();

        JSONArray programResltJsonArray = null;
        JSONArray displayNameJsonArray = null;
        JSONArray clientExternalVendorListJsonArray = null;
        JSONArray currentBudgetDateReslt = null;
        JSONArray milegeTranspotationServiceCheckReslt = null;

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");

            // This first read sets the budget date and ID. The same array is read again further
            // down to add the amount.
            JSONArray currentBudgetDate_reslt = jsonObject.getJSONArray("currentBudgetDate_Reslt");
            if (currentBudgetDate_reslt != null && currentBudgetDate_reslt.length() > 0) {
                sdsInvoiceDetails.setSdsBudgetDate(currentBudgetDate_reslt.getJSONObject(0).getString("sdsBudgetDate"));
                sdsInvoiceDetails.setSdsBudgetId(currentBudgetDate_reslt.getJSONObject(0).getInt("sdsBudgetID"));
            }

            programResltJsonArray = jsonObject.getJSONArray("programCategory_Reslt");
            if (programResltJsonArray != null) {
                if (programResltJsonArray.length() > 0) {
                    for (int i = 0; i < programResltJsonArray.length(); i++) {
                        JSONObject programCategoryResltJsonObject = programResltJsonArray.getJSONObject(i);

                        SDSBudgetProgram item = new SDSBudgetProgram();
                        item.setPgmTherapyId(programCategoryResltJsonObject.getInt("therapyID"));
                        item.setPgmDaTherapyId(programCategoryResltJsonObject.getInt("daTherapyID"));
                        item.setPgmDaTherapyName(programCategoryResltJsonObject.getString("daTherapyName"));
                        item.setPgmCategory(programCategoryResltJsonObject.getString("programCategory"));
                        item.setPgmTherapyType(programCategoryResltJsonObject.getString("therapyType"));
                        item.setBillingDate(programCategoryResltJsonObject.getString("billingDate"));

                        if (programCategoryResltJsonObject.has("isEditable")) {
                            item.setIsEditable(programCategoryResltJsonObject.getInt("isEditable"));
                        }

                        sdsBudgetProgramArrayList.add(item);
                    }
                    // The "Select" placeholder is added only when at least one program exists.
                    // With no programs, the program list is never set.
                    sdsInvoiceDetails.setSdsBudgetProgramArrayList(addSelectToProgram(sdsBudgetProgramArrayList));
                }
            }

            displayNameJsonArray = jsonObject.getJSONArray("clientVendorsList_Reslt");
            if (displayNameJsonArray != null && displayNameJsonArray.length() > 0) {
                for (int i = 0; i < displayNameJsonArray.length(); i++) {
                    InvoiceVendorInfo item = new InvoiceVendorInfo();
                    // Vendors come from two groups in one list, with header ID 1 for client
                    // vendors and 2 for external ones. Each group's first row is its header. Two
                    // client vendors and one external give c1 (1, header), c2 (1), e1 (2, header).
                    if (i == 0) {
                        item.setHeader(true);
                    } else {
                        item.setHeader(false);
                    }
                    item.setHeaderId(1);

                    JSONObject clientVendorsJsonObject = displayNameJsonArray.getJSONObject(i);

                    item.setClientVendorId(clientVendorsJsonObject.getInt("clientVendorID"));
                    item.setClientId(clientVendorsJsonObject.getInt("clientId"));
                    item.setVendorId(clientVendorsJsonObject.getInt("vendorId"));
                    item.setVendorName(clientVendorsJsonObject.getString("displayName"));
                    item.setVendorAddressline1(clientVendorsJsonObject.getString("billAddrLine1"));
                    item.setVendorAddressline2(clientVendorsJsonObject.getString("billAddrLine2"));
                    item.setVendorAddressline3(clientVendorsJsonObject.getString("billAddrLine3"));
                    item.setVendorAddressline4(clientVendorsJsonObject.getString("billAddrLine4"));
                    item.setVendorAddressline5(clientVendorsJsonObject.getString("billAddrLine5"));
                    item.setVendorCity(clientVendorsJsonObject.getString("city"));
                    item.setVendorState(clientVendorsJsonObject.getString("state"));
                    item.setVendorZip(clientVendorsJsonObject.getString("zip"));
                    item.setVendorType(clientVendorsJsonObject.getString("vendorType"));

                    // The 1099 flag has its own try, so a missing or bad value leaves the flag
                    // unset and the vendor is still added.
                    try {
                        if (clientVendorsJsonObject.getInt("required1099") != 0) {
                            item.setRequired1099(true);
                        } else {
                            item.setRequired1099(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    invoiceVendorInfoArrayList.add(item);
                }
            }

            clientExternalVendorListJsonArray = jsonObject.getJSONArray("clientExternalVendorList_Reslt");
            if (clientExternalVendorListJsonArray != null && clientExternalVendorListJsonArray.length() > 0) {
                for (int i = 0; i < clientExternalVendorListJsonArray.length(); i++) {
                    InvoiceVendorInfo item = new InvoiceVendorInfo();
                    if (i == 0) {
                        item.setHeader(true);
                    } else {
                        item.setHeader(false);
                    }
                    item.setHeaderId(2);

                    JSONObject clientExternalVendorListJsonObject = clientExternalVendorListJsonArray.getJSONObject(i);

                    item.setExternalVendorID(clientExternalVendorListJsonObject.getInt("externalVendorID"));
                    item.setClientId(clientExternalVendorListJsonObject.getInt("clientId"));
                    item.setVendorName(clientExternalVendorListJsonObject.getString("displayName"));
                    item.setVendorAddressline1(clientExternalVendorListJsonObject.getString("billAddrLine1"));
                    item.setVendorAddressline2(clientExternalVendorListJsonObject.getString("billAddrLine2"));
                    item.setVendorAddressline3(clientExternalVendorListJsonObject.getString("billAddrLine3"));
                    item.setVendorAddressline4(clientExternalVendorListJsonObject.getString("billAddrLine4"));
                    item.setVendorAddressline5(clientExternalVendorListJsonObject.getString("billAddrLine5"));
                    item.setVendorCity(clientExternalVendorListJsonObject.getString("city"));
                    item.setVendorState(clientExternalVendorListJsonObject.getString("state"));
                    item.setVendorZip(clientExternalVendorListJsonObject.getString("zip"));
                    item.setVendorType(clientExternalVendorListJsonObject.getString("vendorType"));
                    // The "other" key fills otherId, which only external vendors carry.
                    item.setOtherId(clientExternalVendorListJsonObject.getInt("other"));

                    invoiceVendorInfoArrayList.add(item);
                }
            }

            // The vendor list is attached before the budget-amount and mileage steps, so a failure
            // there does not drop it.
            sdsInvoiceDetails.setInvoiceVendorInfoList(invoiceVendorInfoArrayList);

            currentBudgetDateReslt = jsonObject.getJSONArray("currentBudgetDate_Reslt");
            if (clientExternalVendorListJsonArray != null && currentBudgetDateReslt.length() > 0) {

                // Adds the budget amount and sets the ID and date again. The ID is read as text
                // and parsed, so that text must be a plain integer.
                JSONObject currentBudgetDateReslItObject = currentBudgetDateReslt.getJSONObject(0);

                sdsInvoiceDetails.setSdsBudgetId(Integer.parseInt(currentBudgetDateReslItObject.getString("sdsBudgetID")));
                sdsInvoiceDetails.setSdsBudgetAmount((currentBudgetDateReslItObject.getDouble("sdsBudgetAmount")));
                sdsInvoiceDetails.setSdsBudgetDate(currentBudgetDateReslItObject.getString("sdsBudgetDate"));
            }

            milegeTranspotationServiceCheckReslt = jsonObject.getJSONArray("invoiceMilegeTranspotationServiceCheck_Reslt");
            // Only the first mileage-check row is used for the service status and its message.
            if (milegeTranspotationServiceCheckReslt != null && milegeTranspotationServiceCheckReslt.length() > 0) {
                JSONObject milegeTranspotationJsonObject = milegeTranspotationServiceCheckReslt.getJSONObject(0);

                sdsInvoiceDetails.setServiceGivenStatus(milegeTranspotationJsonObject.getString("serviceGivenStatus"));
                sdsInvoiceDetails.setServiceGivenValidationMsg(milegeTranspotationJsonObject.getString("serviceGivenValidationMsg"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sdsInvoiceDetails;
    }

    //method to parse response list
    public ArrayList<SDSResponseList> getSDSResponseList(JSONObject jsonObject1) {
        // Maps "rtsServiceList_Reslt" rows. A failure keeps the rows before it.
        ArrayList<SDSResponseList> sdsResponseListArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray jsonArray = jsonObject.getJSONArray("rtsServiceList_Reslt");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SDSResponseList item = new SDSResponseList();

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    item.setChecklistDate(jsonObject2.getString("checklistDate"));
                    item.setSiteID(jsonObject2.getInt("siteID"));
                    item.setSiteName(jsonObject2.getString("siteName"));
                    item.setMonthYear(jsonObject2.getString("monthYear"));
                    item.setResponseToServices(jsonObject2.getString("responseToServices"));
                    item.setMsC_HPDocTypeID(jsonObject2.getInt("msC_HPDocTypeID"));
                    sdsResponseListArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsResponseListArrayList;
    }

    //method to parse therapy list
    public ArrayList<SDSTherapyRef> getSDSTherapyRef(JSONObject jsonObject1) {
        // Maps "rtsTherapy_Reslt" rows with their semp flag. A failure keeps the rows before it.
        ArrayList<SDSTherapyRef> sdsTherapyRefArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = jsonObject1.getJSONObject("items");
            JSONArray jsonArray = jsonObject.getJSONArray("rtsTherapy_Reslt");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SDSTherapyRef item = new SDSTherapyRef();

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    item.setTherapyID(jsonObject2.getInt("therapyID"));
                    item.setTherapyType(jsonObject2.getString("therapyType"));
                    item.setSempFlag(jsonObject2.getInt("sempFlag"));
                    item.setDaTherapyName(jsonObject2.getString("daTherapyName"));

                    sdsTherapyRefArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsTherapyRefArrayList;
    }

    /**
     * Reads associated payments and billings for an invoice. Each list is set only when its array
     * has rows and every row parses, and both arrays must be present or neither list is set.
     */
    public SdsInvoicePaymentHistory getSdsInvoicePaymentHistory(JSONObject jsonObject) {
        SdsInvoicePaymentHistory data = new SdsInvoicePaymentHistory();
        ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment> associatedPaymentArrayList = new ArrayList<>();
        ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling> associatedBillingArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("items");

            JSONArray associatedPaymentReslt = jsonObject1.getJSONArray("associatedPayment_Reslt");
            JSONArray associatedBillingReslt = jsonObject1.getJSONArray("associatedBilling_Reslt");

            if (associatedPaymentReslt != null && associatedPaymentReslt.length() > 0) {
                for (int i = 0; i < associatedPaymentReslt.length(); i++) {
                    SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment item = new SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment();
                    JSONObject jsonObject2 = associatedPaymentReslt.getJSONObject(i);

                    item.setBillPaymentId(jsonObject2.getInt("billPaymentId"));
                    item.setType(jsonObject2.getString("type"));
                    item.setStatus(jsonObject2.getString("status"));
                    item.setAmount(jsonObject2.getDouble("amount"));
                    item.setDocNumber(jsonObject2.getString("docNumber"));
                    item.setPaymentDate(jsonObject2.getString("paymentDate"));
                    item.setBillPaymentReferenceId(jsonObject2.getString("billPaymentReferenceId"));
                    item.setLineItemAmount(jsonObject2.getDouble("lineItemAmount"));
                    // The bill ID is read as a string here, while IDs elsewhere in this file are
                    // ints.
                    item.setBillId(jsonObject2.getString("billId"));

                    associatedPaymentArrayList.add(item);
                }
                data.setAssociatedPayment(associatedPaymentArrayList);
            }

            if (associatedBillingReslt != null && associatedBillingReslt.length() > 0) {

                for (int i = 0; i < associatedBillingReslt.length(); i++) {
                    SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling associatedBilling = new SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling();
                    JSONObject jsonObject3 = associatedBillingReslt.getJSONObject(i);

                    associatedBilling.setBillingDate(jsonObject3.getString("billingDate"));
                    associatedBilling.setBillingAmount(jsonObject3.getDouble("billingAmount"));
                    associatedBilling.setBillingQty(jsonObject3.getInt("billingQty"));

                    // "billingFileCreated" is read with getBoolean.
                    associatedBilling.setBillingFileCreated(jsonObject3.getBoolean("billingFileCreated"));
                    associatedBilling.setBillingStatus(jsonObject3.getString("billingStatus"));

                    associatedBillingArrayList.add(associatedBilling);
                }
                data.setAssociatedBilling(associatedBillingArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //method to parse summary note
    public ArrayList<ViewSummaryNote> getSummaryNoteList(JSONObject jsonObject) {
        // Only JSONException is caught, so a null argument's NullPointerException reaches the
        // caller.
        ArrayList<ViewSummaryNote> viewSummaryNoteArrayList = new ArrayList<>();

        try {
            JSONArray arr = jsonObject.getJSONArray("items");

            for (int i = 0; i < arr.length(); i++) {
                ViewSummaryNote item = new ViewSummaryNote();

                jsonObject = arr.getJSONObject(i);
                item.setSummaryNoteID(jsonObject.getInt("summaryNoteID"));
                item.setSdsBudgetID(jsonObject.getInt("sdsBudgetID"));
                item.setSummaryNoteDate(jsonObject.getString("summaryNoteDate"));
                item.setDescription(jsonObject.getString("description"));
                viewSummaryNoteArrayList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return viewSummaryNoteArrayList;
    }

    //method to parse ID
    public ArrayList<UpdateIdObj> getUpdatedID(JSONObject jsonObject1) {
        // Pairs each "mappingID" with the "monthlySummaryNoteID" the server returned for it. A
        // failure keeps the pairs before it.
        ArrayList<UpdateIdObj> updateIdObjArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject1.getJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UpdateIdObj item = new UpdateIdObj();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item.setMappingID(jsonObject.getInt("mappingID"));
                    item.setUpdatedID(jsonObject.getInt("monthlySummaryNoteID"));
                    updateIdObjArrayList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateIdObjArrayList;
    }

    //method to convert Date for Invoice Service
    public String convertDateForInvoiceService(String dob) {
        // Parses the input with the US-locale pattern month-day-year and formats it as
        // year-month-day. SimpleDateFormat is lenient by default, so an out-of-range month rolls
        // into the next year. Unparsable input leaves the date null, and the format call then
        // throws to the caller.
        SimpleDateFormat sdfInput = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date = null;
        try {
            date = sdfInput.parse(dob);
            // The same variable takes the output pattern only after a successful parse.
            sdfInput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdfInput.format(date);
    }

    /**
     * Puts a "Select" category with type and sub-type IDs 0 at index 0, shifting the others down.
     * It changes and returns the same list.
     */
    private ArrayList<SDSInvoiceDetails.SDSBudgetCategory> addSelectToCategory(ArrayList<SDSInvoiceDetails.SDSBudgetCategory> sdsBudgetCategoryArrayList) {

        SDSInvoiceDetails.SDSBudgetCategory sdsBudgetCategory = (new SDSInvoiceDetails()).new SDSBudgetCategory();
        sdsBudgetCategory.setItemType("Select");
        sdsBudgetCategory.setItemTypeId(0);
        sdsBudgetCategory.setItemTypeSub("Select");
        sdsBudgetCategory.setItemTypeSubId(0);
        sdsBudgetCategoryArrayList.add(0, sdsBudgetCategory);

        return sdsBudgetCategoryArrayList;
    }

    /**
     * Puts a "Select" program with therapy and therapy-type IDs 0 at index 0, shifting the others
     * down. Billing date and editable flag are not set on it. It changes and returns the same
     * list.
     */
    private ArrayList<SDSBudgetProgram> addSelectToProgram(ArrayList<SDSBudgetProgram> sdsBudgetProgramArrayList) {

        SDSBudgetProgram sdsBudgetProgram = new SDSBudgetProgram();
        sdsBudgetProgram.setPgmDaTherapyName("Select");
        sdsBudgetProgram.setPgmCategory("Select");
        sdsBudgetProgram.setPgmTherapyId(0);
        sdsBudgetProgram.setPgmDaTherapyId(0);
        sdsBudgetProgram.setPgmTherapyType("Select");
        sdsBudgetProgramArrayList.add(0, sdsBudgetProgram);

        return sdsBudgetProgramArrayList;
    }
}

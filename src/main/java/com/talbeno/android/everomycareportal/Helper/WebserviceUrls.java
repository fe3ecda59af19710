/*
 * Holds the web-service endpoint addresses as public string constants, so request code refers to
 * names rather than literal URLs. Most are NEW_COMMON_URL followed by a controller and action
 * path. The sign-in addresses, the place-details lookup, the external-vendor receipt save and the
 * two video-conference endpoints are written out in full and do not follow a change to
 * NEW_COMMON_URL. Each value is a compile-time constant, so Java copies it into the classes that
 * use it, and those classes must be recompiled after an edit here.
 */
package com.talbeno.android.everomycareportal.Helper;

/**
 * Holds only constants. The compiler folds each concatenation, so the class does no work at run
 * time.
 */
public class WebserviceUrls {

    /**
     * Ends in "api/", so each suffix joined to it starts directly with the controller name, for
     * example "Mileage/". A suffix with a leading slash would produce a double slash.
     */
    public static final String NEW_COMMON_URL = "https://api.sample-service.example/api/";
    /**
     * LOGIN_URL and USERINFO_URL repeat this host in full instead of using it, so changing this
     * value alone moves neither.
     */
    public static final String BASE_URL = "https://signin.sample-auth.example/";
    /**
     * On a different host from NEW_COMMON_URL, so changing the API host leaves sign-in untouched.
     */
    public static final String LOGIN_URL = "https://signin.sample-auth.example/connect/token";
    /**
     * Same host as LOGIN_URL, so the two must be edited together if the sign-in host changes.
     */
    public static final String USERINFO_URL = "https://signin.sample-auth.example/connect/userinfo";

    /*
    Facility Info
    **/
    public static final String GET_FACILITY_LIST = NEW_COMMON_URL + "Mileage/GetFacilityByProgramList";

    /**
     * USER
     **/
    public static final String CHECK_VERSION = NEW_COMMON_URL + "App/CheckVersion";
    /**
     * The trailing slash makes appended text the next path segment: appending "abc" gives a path
     * ending "ChangeActiveDirectoryPassword/abc".
     */
    public static final String CHANGE_PASSWORD = NEW_COMMON_URL + "App/ChangeActiveDirectoryPassword/";
    public static final String GET_PASSWORD_EXPIRY = NEW_COMMON_URL + "App/getPasswordExpDate";
    public static final String GET_EULA_AGREEMENT = NEW_COMMON_URL + "App/GetBannerWithAgreementlDataList";
    public static final String SAVE_EULA_AGREEMENT = NEW_COMMON_URL + "App/SavEULAAcceptance";
    public static final String REGISTER_DEVICE = NEW_COMMON_URL + "App/LogDevice";
    /**
     * Path text is sent exactly as written, so its spelling and letter case must match the server
     * route. Renaming a constant is harmless; editing its value changes the request.
     */
    public static final String GET_REFERENTIAL = NEW_COMMON_URL + "Individual/GetSDSRefrentialList";
    public static final String GET_ATTENDANCE_PROGRAM_LIST = NEW_COMMON_URL + "AttendanceRoster/GetSDSRoasterStaffTherapyList";

    /**
     * AGENCY Folder Info
     __*/
    public static final String GET_AGENCY_PROTOCOL_FOLDER_LIST = NEW_COMMON_URL + "AgencyProtocol/GetAgencyProtocolTypeList";
    /**
     * Uses the "App" controller, unlike the "AgencyProtocol" entries around it, so a group heading
     * does not imply a shared path.
     */
    public static final String GET_AGENCY_PROTOCOL_FOLDER_DETAIL = NEW_COMMON_URL + "App/GetAgencyProtocolTypeDetailReslt";
    /**
     * The name says REVIEW but the action is "AgencyProtocolAcknowledge". Match server logs by the
     * value, not by the constant name.
     */
    public static final String GET_AGENCY_PROTOCOL_DOCUMENT_REVIEW = NEW_COMMON_URL + "AgencyProtocol/AgencyProtocolAcknowledge";
    public static final String GET_AGENCY_PROTOCOL_DOCUMENT_PREVIEW = NEW_COMMON_URL + "AgencyProtocol/AgencyProtocolPreview";

    /**
     * Document Review
     __*/
    public static final String GET_TYPELIST = NEW_COMMON_URL + "Document/GetSDSDocuments";
    /**
     * The trailing slash after "DocumentPreview" makes an appended identifier the last segment.
     * Compare GET_MYRECORDS_PDF_PATH, which has no slash.
     */
    public static final String GET_PDF_PATH = NEW_COMMON_URL + "Individual/DocumentPreview/";
    public static final String GET_DOCUMENT_PENDING_REVIEW_LIST = NEW_COMMON_URL + "Document/GetSDSDocumentPlanReviewList";
    public static final String GET_DOCUMENT_PENDING_REVIEW_DETAIL = NEW_COMMON_URL + "Document/GetSDSDocumentPlanReviewDetailList";

    /**
     * DOCUMENT REJECTED
     __*/
    public static final String GET_DOCUMENT_REJECTED_LIST = NEW_COMMON_URL + "Individual/get_SDS_IndividualRejectCountList";
    public static final String GET_DOCUMENT_REJECTED_DETAIL = NEW_COMMON_URL + "Individual/GetSDSIndividualRejectCountDetailList";

    /**
     * Monthly Summary
     __*/
    public static final String GET_MONTHLY_SUMMARY_LIST = NEW_COMMON_URL + "MonthlySummary/GetMonthlySummaryList";
    public static final String GET_MONTHLY_PREVIEW = NEW_COMMON_URL + "MonthlySummary/MonthlySummaryPreview";
    /**
     * Listed under Monthly Summary but routed to the "Individual" controller, not
     * "MonthlySummary".
     */
    public static final String GET_MONTHLY_REVIEW = NEW_COMMON_URL + "Individual/DocumentReview";
    public static final String GET_MONTHLY_SUMMARY_REVIEW = NEW_COMMON_URL + "MonthlySummary/MonthlySummaryDocumentReview";
    public static final String GET_MONTHLY_SUMMARY_NEXT_SIGN = NEW_COMMON_URL + "MonthlySummary/GetNextMonthlySignList";

    /**
     * ICM CONFERENCE
     * **/
    public static final String GET_CONFERENCE_DETAILS = NEW_COMMON_URL + "Icm/GetIndividualConfrenceDetails";
    /**
     * Uses the "Icm" controller, while the individual lookups in the next group use "Individual";
     * both share NEW_COMMON_URL.
     */
    public static final String GET_INDIVIDUAL_LIST_URL = NEW_COMMON_URL + "Icm/GetIndividuals";

    /**
     * ICM CARETEAM,PROGRAM,MY RECORDS,SERVICE PLAN,EVALUATION
     * **/
    public static final String GET_INDIVIDUAL_INFO_URL = NEW_COMMON_URL + "Individual/GetIndividualInfo/";
    public static final String GET_EVALUATIONS_URL = NEW_COMMON_URL + "Individual/GetEvaluationsList/";
    public static final String GET_CARETEAM_URL = NEW_COMMON_URL + "Individual/GetCareTeamList/";
    public static final String GET_PROGRAM_URL = NEW_COMMON_URL + "Individual/GetIndividualProgramList/";
    public static final String GET_MYRECORDS_URL = NEW_COMMON_URL + "Document/GetSDSDocumentNotes";
    /**
     * No trailing slash, so text appended directly would fuse onto "DocumentView": "12" would give
     * "DocumentView12".
     */
    public static final String GET_MYRECORDS_PDF_PATH = NEW_COMMON_URL + "Individual/DocumentView";
    public static final String GET_SERVICEPLAN_URL = NEW_COMMON_URL + "SDSSummary/GetSDSServicePlanList/";


    /**
     * SDS BILLING SUMMARY ,BROKER, SUMMARY NOTE
     * **/
    public static final String GET_SDS_BUDGET_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSBudgetList/";
    /**
     * Each SDSSummary entry in this run ends in a slash and shares host, prefix and controller, so
     * only the action segment differs.
     */
    public static final String GET_SDS_BUDGET_DETAIL_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSBudgetSummaryList/";
    public static final String GET_SDS_BUDGET_DETAIL_ADDITIONAL_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSBudgetSummaryDetailList/";
    public static final String GET_SDS_BUDGET_EXPENSE_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSMonthlyExpenseList/";
    public static final String GET_SDS_BUDGET_PAID_TO_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSPaymentDetailList/";
    public static final String GET_BROKER_AGREEMENT_LIST_URL = NEW_COMMON_URL + "SDSSummary/GetSDSBrokerAgreementList/";
    /**
     * No trailing slash, so text appended directly would join the action name. Any identifier has
     * to start with "?" or travel another way.
     */
    public static final String GET_SDS_BRKERDOC_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSBrokerServiceLogList";
    public static final String GET_SDS_BRKERDOC_DETAIL = NEW_COMMON_URL + "SDSSummary/BrokerDocumentationList";
    public static final String BROKERDOCREVIEW = NEW_COMMON_URL + "SDSSummary/BrokerDocumentationReview/";
    public static final String GET_SDS_BILLING_SUMMARY = NEW_COMMON_URL + "SDSSummary/GetSDSBillingSummary";
    public static final String GET_SDS_SUMMARYNOTE_BUDGETDETAIL = NEW_COMMON_URL + "SummaryNote/GetBudgetValidateList";
    public static final String GET_SDS_SUMMARYNOTE_LIST = NEW_COMMON_URL + "SummaryNote/GetSummaryNoteList";
    public static final String GET_SDS_MONTHLY_SUMMARY_NOTE_LIST = NEW_COMMON_URL + "MonthlySummary/GetMonthlySummaryMonthNoteList";
    /**
     * A delete action reached through a URL like every other entry; the HTTP method is chosen by
     * the code that makes the request, not here.
     */
    public static final String GET_SDS_MONTHLY_SUMMARY_NOTE_LIST_DELETE = NEW_COMMON_URL + "MonthlySummary/DelSDSMonthlySummaryNote";
    public static final String SAV_SDS_SUMMARYNOTE_URL = NEW_COMMON_URL + "SummaryNote/SavSummaryNote";
    public static final String GET_SDS_MONTHLY_SUMMARY_DETAILS = NEW_COMMON_URL + "MonthlySummary/GetSDSMonthlySummaryNoteDetailList";
    public static final String SAVE_SDS_MONTHLY_SUMMARY = NEW_COMMON_URL + "MonthlySummary/SavSDSMonthlySummaryNote";
    public static final String GET_SERVICE_SEMP = NEW_COMMON_URL + "AttendanceRoster/GetSelfHiredStaffReslt/";
    public static final String GET_SERVICE_SELF_HIRED_ATTENDANCE = NEW_COMMON_URL + "AttendanceRoster/GetRosterSelfHiredcommunity/";
    public static final String GET_MILEAGE_LIST = NEW_COMMON_URL + "Mileage/GetSDSMileageList";
    public static final String GET_MILEAGE_FAVORITE_LIST = NEW_COMMON_URL + "Mileage/GetMileageFavouriteAddressList";
    public static final String GET_MILEAGE_REFERENTIALDATA = NEW_COMMON_URL + "Mileage/GetMileageRefrentialList/";
    /**
     * Only the controller and a slash. A request sent to exactly this value goes to the controller
     * root, and any action segment has to be appended by the caller.
     */
    public static final String SAVE_MILEAGE = NEW_COMMON_URL + "Mileage/";
    public static final String GET_INVOICE_SERVICE_ERROR_VALIDATION = NEW_COMMON_URL + "AttendanceRoster/GetFRRIsServiceListOverLap";
    /**
     * Same bare-controller form as SAVE_MILEAGE, so the same rule about appended segments applies.
     */
    public static final String SAVE_INVOICE_SERVICE = NEW_COMMON_URL + "InvoiceService/";
    public static final String VIEW_SERVICE_SDS_ATTENDANCE = NEW_COMMON_URL + "AttendanceRoster/GetRosterServiceList/";
    public static final String GET_SDS_ATTENDANCE_LIST = NEW_COMMON_URL + "AttendanceRoster/GetSDSRosterList/";
    public static final String GET_SDS_INDIRECT_ATTENDANCE_LIST = NEW_COMMON_URL + "AttendanceRoster/GetRosterIndirectHoursList/";
    public static final String GET_SDS_ATTENDANCE_WARNING_LIST = NEW_COMMON_URL + "AttendanceRoster/GetRosterException/";
    public static final String GET_SDS_ATTENDANCE_SESSION_INFO = NEW_COMMON_URL + "AttendanceRoster/GetRosterAttendeesSession/";
    public static final String GET_EVV_DEVICE_LIST = NEW_COMMON_URL + "EVV/GetSDSEVVDeviceTypeList";
    /**
     * The action is spelled "GetEVVFaceSheetList" while the constant says FACT_SHEET, so search by
     * value when tracing a request.
     */
    public static final String GET_EVV_FACT_SHEET_DETAIL = NEW_COMMON_URL + "EVV/GetEVVFaceSheetList";
    public static final String GET_EVV_FACT_SHEET_PREVIEW = NEW_COMMON_URL + "EVV/EVVFactSheetView";
    public static final String GET_EVV_FACT_SHEET_REVIEW = NEW_COMMON_URL + "EVV/SavEVVFactSheetReview";
    public static final String GET_EVV_DEVICE_DETAIL = NEW_COMMON_URL + "EVV/GetEVVDeviceTypeDetailList";
    public static final String GET_EVV_DEVICE_REVIEW = NEW_COMMON_URL + "EVV/EVVReview";
    public static final String GET_EVV_DEVICE_PREVIEW = NEW_COMMON_URL + "EVV/EVVPreview";
    /**
     * Approve actions here end in a slash, like the roster list lookups above them.
     */
    public static final String APPROVE_SDS_ATTENDANCE = NEW_COMMON_URL + "AttendanceRoster/SavSDSRosterApprove/";
    public static final String APPROVE_SDS_INDIRECT_ATTENDANCE = NEW_COMMON_URL + "AttendanceRoster/SavRosterIndirectHoursReview/";
    /**
     * Named SDS but routed to the "RTS" controller; the four entries from here share that segment.
     */
    public static final String GET_SDS_MONTH_SUMMARY_LIST = NEW_COMMON_URL + "RTS/GetRTSMonthlySummaryList";
    public static final String GET_SDS_REF_LIST = NEW_COMMON_URL + "RTS/GetRTSRefrentialList";
    public static final String GET_SDS_COMMENT_PREVIEW = NEW_COMMON_URL + "RTS/RTSCommentPreview";
    public static final String GET_SDS_SUMMARY_PREVIEW = NEW_COMMON_URL + "RTS/RTSSummaryPreview";
    public static final String GET_STAFFSACTIVITY_DETAIL = NEW_COMMON_URL + "StaffActivity/GetStaffActivityDetailList";
    public static final String GET_STAFFACTIVITY_FEE_REFERENTIALDATA = NEW_COMMON_URL + "StaffActivity/GetStaffActivityReferentialDataList";
    public static final String GET_STAFFACTIVITY_FEELIST = NEW_COMMON_URL + "StaffActivity/GetStaffActivityReslt";
    public static final String STAFFACTIVITY_REVIEW = NEW_COMMON_URL + "StaffActivity/StaffActivityReviewProcess";
    public static final String GET_MANAGE_SIGNATURE = NEW_COMMON_URL + "UserSignature/GetSignatureImage";
    public static final String DELETE_MANAGE_SIGNATURE = NEW_COMMON_URL + "UserSignature/DelSDSUserSignature";
    /**
     * A third bare-controller entry, for "UserSignature", next to two full actions on that
     * controller.
     */
    public static final String SAVE_MANAGE_SIGNATURE = NEW_COMMON_URL + "UserSignature/";
    public static final String GET_SDS_CATEGORY_LIST = NEW_COMMON_URL + "Receipt/GetSDSCategoryList/";
    public static final String GET_SDS_PROGRAM_LIST = NEW_COMMON_URL + "Receipt/GetSDSProgramList/";
    public static final String GET_SDS_INVOICE = NEW_COMMON_URL + "Receipt/GetSDSInvoice";
    public static final String GET_INVOICE_STATUS_HISTORY = NEW_COMMON_URL + "Receipt/GetSDSStatusHistory";
    public static final String GET_INVOICE_VALIDATION = NEW_COMMON_URL + "Receipt/GetSDSReceiptValidationReslt";
    /**
     * "Receipt/" is text shared with the Receipt actions around it, but each is its own constant,
     * so editing this one changes none of them.
     */
    public static final String SAVE_SDS_INVOICE = NEW_COMMON_URL + "Receipt/";
    public static final String DELETE_SDS_RECEIPT = NEW_COMMON_URL + "Receipt/DelSDSInvoice";
    public static final String GET_SDS_RECEIPT_FILE = NEW_COMMON_URL + "Receipt/GetReceiptFile";
    public static final String GET_SDS_INVOICE_REFERENTIAL = NEW_COMMON_URL + "Receipt/GetSDSReceiptReferentialDataList/";
    public static final String GET_SDS_INVOICE_PAYMENT_HISTORY = NEW_COMMON_URL + "Receipt/GetSDSProcessingDetails";
    public static final String GET_FAVORITE_MODULES = NEW_COMMON_URL + "Favourite/GetSDSFavourite";
    public static final String DELETE_FAVORITE_MODULE = NEW_COMMON_URL + "Favourite/DelSDSFavourite";
    public static final String SAVE_FAVORITE_MODULE = NEW_COMMON_URL + "Favourite/SavSDSFavourite";
    public static final String GET_MILEAGE_CATEGORIES = NEW_COMMON_URL + "Mileage/GetMileageCategoryList";
    public static final String GET_YERALY_EXPENDITURE_LIST = NEW_COMMON_URL + "SDSSummary/GetSDSYearlyExpenditureSummary";
    public static final String GET_YERALY_EXPENDITURE_REFERENTRIAL = NEW_COMMON_URL + "SDSSummary/GetSDSYearlyExpenditureReferentialList";
    public static final String GET_YERALY_EXPENDITURE_SUBCATEGORYLIST = NEW_COMMON_URL + "SDSSummary/GetSDSYearlyExpenditureDetailList";
    public static final String GET_YERALY_EXPENDITURE_CATEGORY_DETAIL = NEW_COMMON_URL + "SDSSummary/GetSDSYearlyExpenditureItemDetailList";
    public static final String GET_INVOICE_MILEAGE_LIST = NEW_COMMON_URL + "Mileage/GetMileageTripListWithInvoice";
    public static final String DELETE_MILEAGE = NEW_COMMON_URL + "Mileage/DelSDSTransportaion";
    /**
     * Google Maps Place Details JSON endpoint, on its own host. With no trailing slash, its
     * parameters can only follow a "?".
     */
    public static final String GET_PLACE_DETAILS = "https://maps.googleapis.com/maps/api/place/details/json";
    public static final String GET_REIMBURSEMENT_LIST = NEW_COMMON_URL + "Receipt/GetSDSVendorsReimburseList";
    /**
     * Written in full, but gives the same text as NEW_COMMON_URL plus
     * "Receipt/SavSDSExternalVendors". Unlike its neighbours, it stays fixed if NEW_COMMON_URL
     * changes.
     */
    public static final String SAVE_SDS_INVOICE_VENDORS = "https://api.sample-service.example/api/Receipt/SavSDSExternalVendors";
    public static final String GET_SMS_CONSENT_DETAILS = NEW_COMMON_URL + "App/GetICMSmsCenterIsPhoneConsented";
    public static final String SAVE_SMS_CONSENT_DETAILS = NEW_COMMON_URL + "App/SavSmsCenterSetPhoneIsConsented";
    /**
     * Review and comment actions on the "Mileage" controller, alongside the mileage list,
     * favourite and delete entries above.
     */
    public static final String REVIEW_STAFF_MILEAGE = NEW_COMMON_URL + "Mileage/MileageReviewProcess";
    public static final String SAVE_STAFF_COMMENT = NEW_COMMON_URL + "Mileage/SavSDSMileageComment";
    public static final String GET_DATE_CHANGE_VALIDATION = NEW_COMMON_URL + "Mileage/MileageValidationDateChange";
    public static final String DELETE_MILEAGE_FAVORITE = NEW_COMMON_URL + "Mileage/DelMileageFavouriteAddress";
    /**
     * The last entry built from NEW_COMMON_URL; everything after it uses the conference host.
     */
    public static final String SAVE_STAFFSACTIVITY_ADDCOMMENT = NEW_COMMON_URL + "StaffActivity/SavSDStaffActivityComment";

    /**
     * VIDEOCONFERENCE API END POINTS
     * **/
    public static final String GET_ACCESS_URL = "https://conference.sample-video.example/api/CreateRoomAccess";
    /**
     * Same host as GET_ACCESS_URL. VideoSessionHelper.saveVideoLog posts the audit token here and
     * treats a "TRUE" body as success.
     */
    public static final String SAVE_VIDEO_LOG = "https://conference.sample-video.example/api/CreateAuditFromToken";

}

/*
 * Turns JSON responses into the app's model objects: client lists, individual details, video room
 * data, login and token data, favorites, nested module trees, banner and agreement data,
 * referential settings, app version data and user claims. Each method creates its result first and
 * reads keys in order inside one try block; on a caught exception it prints the stack trace and
 * returns what was filled before the failure, so callers get a partly filled or empty result
 * rather than an error. individualJSON catches only JSONException, so a NumberFormatException from
 * its Integer.parseInt reaches the caller. The class keeps no fields, but getAttendanceReferential
 * also stores two lists on objects obtained through getInstance, outside its return value.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.AppVersionDetails;
import com.talbeno.android.everomycareportal.Model.BannerDetails;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EndUserLicenseAgreement;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleMain;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.FavoritesModule;
import com.talbeno.android.everomycareportal.Model.IndividualInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorStates;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Model.SDSActualBudgetDateList;
import com.talbeno.android.everomycareportal.Model.SDSTherapy;
import com.talbeno.android.everomycareportal.Model.VideoDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be reused for any number of parses and its methods can be
 * called in any order.
 */
public class LoginJSONParser {

    /**
     * Builds one ClientInfo per element of the individualData array, in array order, and returns
     * an empty list when the array is empty or parsing fails before the first entry is added.
     */
    public ArrayList<ClientInfo> individualJSON(JSONObject jsonObject) {
        ArrayList<ClientInfo> clientInfoArrayList = new ArrayList<>();
        String userId = "";
        try {
            // userID must be present at the top level even though each entry reads its own; if it
            // is missing, the JSONException skips the array and an empty list comes back.
            userId = jsonObject.getString("userID");
            JSONArray jsonArray = jsonObject.getJSONArray("individualData");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ClientInfo clientInfo = new ClientInfo();
                    JSONObject innerJsonObj = jsonArray.getJSONObject(i);
                    // clientID is read as text and parsed, so "12" gives 12; a non-numeric value
                    // throws NumberFormatException, which the JSONException catch below does not
                    // handle, so it reaches the caller.
                    clientInfo.setClientId(Integer.parseInt(innerJsonObj.getString("clientID")));
                    clientInfo.setClientName(innerJsonObj.getString("clientName"));
                    clientInfo.setClientAge(innerJsonObj.getInt("age"));
                    clientInfo.setClientGender(innerJsonObj.getString("gender"));
                    clientInfo.setClientDOB(innerJsonObj.getString("dobFormatted"));
                    clientInfo.setClientImage(innerJsonObj.getString("image"));
                    clientInfo.setClientAgencyCode(innerJsonObj.getString("agencyCode"));
                    clientInfo.setUserId(innerJsonObj.getString("userID"));
                    // An entry is added only after all its fields parse, so a failing entry ends
                    // the loop and only earlier entries are kept; if the third of five entries
                    // lacks age, two are returned.
                    clientInfoArrayList.add(clientInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientInfoArrayList;
    }

    /**
     * Reads the items object into one IndividualInfo, plus one AddressInfo per contactInfos
     * element and one HealthInfo per healthInfos element; on failure the object keeps the fields
     * set before the failing key.
     */
    public IndividualInfo individualInfoJSON(JSONObject jsonObject) {
        IndividualInfo individualInfo = new IndividualInfo();
        ArrayList<IndividualInfo.AddressInfo> addressInfoArrayList = new ArrayList<>();
        ArrayList<IndividualInfo.HealthInfo> healthInfoArrayList = new ArrayList<>();
        try {
            JSONObject object = jsonObject.getJSONObject("items");
            IndividualInfo.AddressInfo addressInfo;
            IndividualInfo.HealthInfo healthInfo;
            // An empty items object skips every read, so the IndividualInfo comes back as newly
            // constructed.
            if (object != null && object.length() > 0) {
                individualInfo.setClientID(object.getInt("clientID"));
                individualInfo.setFirstName(object.getString("firstName"));
                individualInfo.setLastName(object.getString("lastName"));
                individualInfo.setGender(object.getString("gender"));
                individualInfo.setAge(object.getInt("age"));
                individualInfo.setDob(object.getString("dobFormatted"));
                //parsing nested JSON object
                JSONArray contactArray=object.getJSONArray("contactInfos");
                // Both arrays are fetched before either is looped over, so a missing healthInfos
                // key stops parsing before any contact is read.
                JSONArray healthArray=object.getJSONArray("healthInfos");
                if(contactArray != null && contactArray.length() >0)
                {
                    for(int i = 0 ; i< contactArray.length();i++)
                    {
                        JSONObject contactObject = contactArray.getJSONObject(i);
                        // AddressInfo and HealthInfo are inner classes, so each must be created
                        // through the owning IndividualInfo instance.
                        addressInfo = individualInfo.new AddressInfo();
                        addressInfo.setIndividualAddress(contactObject.getString("address"));
                        addressInfo.setIndividualContact(contactObject.getString("contact"));
                        addressInfo.setIndividualPhone(contactObject.getString("phone"));
                        addressInfo.setIndividualEmail(contactObject.getString("email"));
                        addressInfoArrayList.add(addressInfo);
                    }
                    // A list is attached only when its array is non-empty and every element
                    // parsed; otherwise the setter is never called and IndividualInfo keeps
                    // whatever it held when constructed.
                    individualInfo.setAddressInfoArrayList(addressInfoArrayList);
                }
                if(healthArray != null && healthArray.length() >0)
                {
                    for(int i = 0 ; i< healthArray.length();i++)
                    {
                        JSONObject healthObject = healthArray.getJSONObject(i);
                        healthInfo = individualInfo.new HealthInfo();
                        healthInfo.setIndividualAllergy(healthObject.getString("allergy"));
                        healthInfo.setIndividualDiagnosis(healthObject.getString("diagnosis"));
                        healthInfo.setIndividualDiet(healthObject.getString("diet"));
                        healthInfoArrayList.add(healthInfo);
                    }
                    individualInfo.setHealthInfoArrayList(healthInfoArrayList);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return individualInfo;
    }

    /**
     * Copies seven video room fields into a VideoDetails; a missing key leaves that field and all
     * later ones unset.
     */
    public VideoDetails getVideoParse(JSONObject jsonObject) {
        VideoDetails video = new VideoDetails();
        try {
            // Serializes and reparses the input, so the fields are read from a separate
            // JSONObject.
            JSONObject obj = new JSONObject(jsonObject.toString());
            video.setToken(obj.getString("token"));
            video.setRoomNumber(obj.getString("roomNumber"));
            video.setRoomNumberReadable(obj.getString("roomNumberReadable"));
            video.setAgencyCode(obj.getString("agencyCode"));
            video.setAgencyRoom(obj.getString("agencyRoom"));
            video.setAuditToken(obj.getString("auditToken"));
            video.setNameSpacedAgencyRoom(obj.getString("namespacedAgencyRoom"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return video;
    }

    /**
     * Parses the login response text; refresh token, user name, account ID and names are copied
     * whenever present, while access token, expiry, user ID, full name and email are copied only
     * when agencylist has zero or one entry. With three agencies only the first five fields are
     * set.
     */
    public LoginInfo getLoginParsed(String jsonString) {
        new ArrayList<>();
        LoginInfo loginInfo = new LoginInfo();
        try {
            JSONObject object = new JSONObject(jsonString);
            // agencylist is fetched before anything else, so without it no field is set even
            // though only its length is used.
            JSONArray jsonArray = object.getJSONArray("agencylist");
            loginInfo.setRefreshToken(object.getString("refreshToken"));
            loginInfo.setUserName(object.getString("username"));
            // accountID and expireIn arrive as text and are parsed; since the catch covers
            // Exception, a non-numeric value is caught and parsing stops at that field.
            loginInfo.setAccountId(Integer.parseInt(object.getString("accountID")));
            loginInfo.setFirstName(object.getString("firstName"));
            loginInfo.setLastName(object.getString("lastName"));
            if (jsonArray.length() <= 1) {
                //Setting up the access token only when there is at most one agency.
                loginInfo.setAccessToken(object.getString("accessToken"));
                loginInfo.setRefreshTime(Integer.parseInt(object.getString("expireIn")));
                loginInfo.setUserId(object.getString("userID"));
                loginInfo.setFullName(object.getString("fullname"));
                loginInfo.setEmail(object.getString("email"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Reads two counts and the favourite_Reslt array from the items object into a
     * FavoriteModuleMain; a missing items object returns it as newly constructed.
     */
    public FavoriteModuleMain getFavoritesJSON(JSONObject jsonObject) {
        FavoriteModuleMain favoriteModuleMain = new FavoriteModuleMain();
        ArrayList<FavoriteModuleWeb> favoriteModuleList = new ArrayList<>();
        try {
            JSONObject obj = jsonObject.getJSONObject("items");
            favoriteModuleMain.setDocumentReviewTotalCount(obj.getInt("documentReviewTotalCount"));
            favoriteModuleMain.setIsEvvFactSheetReviewed(obj.getInt("isEvvFactSheetReviewed"));
            JSONArray jsonArray = obj.getJSONArray("favourite_Reslt");
            for (int i = 0; i < jsonArray.length(); i++) {
                FavoriteModuleWeb favModule = new FavoriteModuleWeb();
                JSONObject innerJsonObj = jsonArray.getJSONObject(i);
                favModule.setFavoriteId(innerJsonObj.getInt("favouriteID"));
                favModule.setFavoriteInternalName(innerJsonObj.getString("internalname"));
                favModule.setFavoriteDisplayName(innerJsonObj.getString("displayName"));
                favModule.setModuleId(innerJsonObj.getInt("moduleID"));
                favModule.setReferenceObjectNo(innerJsonObj.getInt("referenceObjectNo"));
                favoriteModuleList.add(favModule);

            }
            // The list is attached only after the whole loop succeeds, so one bad entry leaves the
            // main object with no list while the two counts set earlier remain.
            favoriteModuleMain.setFavoritesModulesList(favoriteModuleList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favoriteModuleMain;
    }

    /**
     * Converts an array of module objects into FavoritesModule entries, recursing into each
     * innerModules array, so the result has the same nesting depth as the input.
     */
    public ArrayList<FavoritesModule> getModulesLocalJSON(JSONArray jsonArray) {
        ArrayList<FavoritesModule> favoriteModuleList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FavoritesModule favModule = new FavoritesModule();
                // The key here starts with a capital R, unlike referenceObjectNo read in
                // getFavoritesJSON.
                favModule.setReferenceObjectNo(jsonObject.getInt("ReferenceObjectNo"));
                favModule.setModuleName(jsonObject.getString("moduleName"));
                favModule.setModuleDisplayName(jsonObject.getString("moduleDisplayName"));
                // Any integer other than 0 counts as a favourite; for example 2 gives true.
                if (jsonObject.getInt("isFavoriteModule") == 0)
                    favModule.setFavorite(false);
                else
                    favModule.setFavorite(true);

                // Every module object needs an innerModules key, even an empty one; a missing key
                // throws at this level and ends this level's loop, keeping earlier siblings. A
                // failure inside a nested array is caught by the nested call, so the parent still
                // gets the entries parsed there before the failure.
                if (jsonObject.getJSONArray("innerModules") != null && jsonObject.getJSONArray("innerModules").length() > 0) {
                    ArrayList<FavoritesModule> innerModulesList = getModulesLocalJSON(jsonObject.getJSONArray("innerModules"));
                    favModule.setInnerModuleList(innerModulesList);
                }
                favoriteModuleList.add(favModule);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return favoriteModuleList;
    }

    /**
     * Returns a map with the keys BannerDetail and AgreementDetails, each holding one parsed
     * object, or null when its array is empty.
     */
    public HashMap<String, Object> getJSONLicenseDetails(JSONObject jsonObject) {
        HashMap<String, Object> hashMap = new HashMap<>();
        BannerDetails bannerDetail = null;
        EndUserLicenseAgreement agreementDetails = null;
        try {
            JSONArray bannerDetails = jsonObject.getJSONArray("bannerDetails_Reslt");
            if (bannerDetails != null && bannerDetails.length() > 0) {
                for (int i = 0; i < bannerDetails.length(); i++) {
                    // Each iteration replaces the variable, so only the last element of each array
                    // reaches the map; with three banners, the third one is returned.
                    bannerDetail = BannerDetails.getInstance();
                    JSONObject jsonObject1 = bannerDetails.getJSONObject(i);
                    bannerDetail.setBannerId(jsonObject1.getInt("daBannerID"));
                    bannerDetail.setBannerText(jsonObject1.getString("daBannerText"));
                    bannerDetail.setBannerAgreementText(jsonObject1.getString("agreementText"));
                    bannerDetail.setBannerTitle(jsonObject1.getString("daBannerTitle"));
                    bannerDetail.setBannerType(jsonObject1.getString("bannerType"));
                    bannerDetail.setBannerAgreementId(jsonObject1.getInt("agreementID"));
                    bannerDetail.setEulaAcceptId(jsonObject1.getInt("eulaAcceptID"));
                }
            }
            JSONArray eulaDetails = jsonObject.getJSONArray("eulaAgreement_Reslt");
            if (eulaDetails != null && eulaDetails.length() > 0) {
                for (int i = 0; i < eulaDetails.length(); i++) {
                    agreementDetails = new EndUserLicenseAgreement();
                    JSONObject jsonObject2 = eulaDetails.getJSONObject(i);
                    agreementDetails.setEulaAgreementId(jsonObject2.getInt("eulaAgreementID"));
                    agreementDetails.setAgreemntText(jsonObject2.getString("agreementText"));
                    agreementDetails.setAgreementDate(jsonObject2.getString("agreementDate"));
                }
            }
            // Both puts run only after both arrays parse, so any failure, including a missing
            // eulaAgreement_Reslt key, returns an empty map rather than one with null values.
            hashMap.put("BannerDetail", bannerDetail);
            hashMap.put("AgreementDetails", agreementDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Parses a token refresh response text; unlike getLoginParsed it reads the access token and
     * related fields with no agencylist check, and sets no first or last name.
     */
    public LoginInfo getRefreshTokenDetails(String jsonObject) {
        new ArrayList<>();
        LoginInfo loginInfo = new LoginInfo();
        try {
            JSONObject object = new JSONObject(jsonObject);
            loginInfo.setRefreshToken(object.getString("refreshToken"));
            loginInfo.setAccessToken(object.getString("accessToken"));
            loginInfo.setUserName(object.getString("username"));
            loginInfo.setAccountId(Integer.parseInt(object.getString("accountID")));
            // expireIn is text parsed to an int; a non-numeric value is caught by the Exception
            // handler and leaves user ID, full name and email unset.
            loginInfo.setRefreshTime(Integer.parseInt(object.getString("expireIn")));
            loginInfo.setUserId(object.getString("userID"));
            loginInfo.setFullName(object.getString("fullname"));
            loginInfo.setEmail(object.getString("email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Fills PortalReferentialData from the items object: eleven scalar settings followed by five
     * arrays read in a fixed order. A failure stops at that point, so later settings and lists
     * stay unset while earlier ones keep their values.
     */
    public PortalReferentialData getAttendanceReferential(JSONObject jsonObject) {
        PortalReferentialData portalReferentialData = new PortalReferentialData();
        // These two variables are reused further down: sdsTherapy_Reslt later holds
        // activeBudgetDate_Reslt, and sdsFilter_Reslt holds the billing filter and state arrays.
        JSONArray sdsTherapy_Reslt = null;
        JSONArray sdsFilter_Reslt = null;
        ArrayList<SDSTherapy> therapyList = new ArrayList<>();

        ArrayList<SDSActualBudgetDateList> actualbudgetDateList = new ArrayList<>();
        ArrayList<InvoiceVendorStates> invoiceVendorStatesArrayList = new ArrayList<>();
        ArrayList<String> attendanceFilterList = new ArrayList<>();
        ArrayList<String> billingSummaryFilterList = new ArrayList<>();
        try {

            JSONObject jsonObject1 = jsonObject.getJSONObject("items");
            if (jsonObject1 != null) {

                portalReferentialData.setSignFlag(jsonObject1.getInt("signflag"));
                portalReferentialData.setShowTransportationModule(jsonObject1.getString("showTransportation"));
                portalReferentialData.setFavoriteCount(jsonObject1.getInt("favouriteCount"));
                portalReferentialData.setIsSDSClient(jsonObject1.getInt("sdsClient"));
                portalReferentialData.setIsDischargeBufferDaysEditable(jsonObject1.getInt("isDischargeBufferDaysEditable"));
                portalReferentialData.setDischargeBufferDaysMsg(jsonObject1.getString("dischargeBufferDaysMsg"));
                portalReferentialData.setIsDashboardVisible(jsonObject1.getInt("isDashBoardDisplay"));
                portalReferentialData.setIsIndividualApprovalRequired(jsonObject1.getInt("isIndividualApprovalRequired"));
                portalReferentialData.setTripAttestationText(jsonObject1.getString("tripAttestationText"));
                portalReferentialData.setReverseGeocodingLookupTurned(jsonObject1.getInt("reverseGeocodinglookupturned"));
                portalReferentialData.setInvoiceAttestationText(jsonObject1.getString("invoiceAttestationText"));

                sdsTherapy_Reslt = jsonObject1.getJSONArray("sdsTherapy_Reslt");
                if (sdsTherapy_Reslt != null) {
                    for (int i = 0; i < sdsTherapy_Reslt.length(); i++) {
                        JSONObject jsonObject2 = sdsTherapy_Reslt.getJSONObject(i);

                        SDSTherapy therapy = new SDSTherapy();
                        therapy.setTherapyID(jsonObject2.getInt("therapyID"));
                        therapy.setTherapyType(jsonObject2.getString("therapyType"));
                        therapy.setDaTherapyID(jsonObject2.getInt("daTherapyID"));
                        therapy.setDaTherapyName(jsonObject2.getString("daTherapyName"));

                        therapyList.add(therapy);
                    }
                    // The therapy list is attached only after every element parsed, so a bad
                    // therapy entry also prevents all the later lists from being read.
                    portalReferentialData.setTherapyList(therapyList);
                }
                sdsFilter_Reslt = jsonObject1.getJSONArray("sdsFilter_Reslt");
                if (sdsFilter_Reslt != null) {
                    for (int i = 0; i < sdsFilter_Reslt.length(); i++) {
                        JSONObject jsonObject2 = sdsFilter_Reslt.getJSONObject(i);
                        // Each filter element contributes only its filter string, so the
                        // attendance and billing filter lists are plain strings in array order.
                        attendanceFilterList.add(jsonObject2.getString("filter"));
                    }
                    portalReferentialData.setAttendanceFilterList(attendanceFilterList);
                }

                sdsFilter_Reslt = jsonObject1.getJSONArray("sdsBillingFilter_Reslt");
                if (sdsFilter_Reslt != null) {
                    for (int i = 0; i < sdsFilter_Reslt.length(); i++) {
                        JSONObject jsonObject2 = sdsFilter_Reslt.getJSONObject(i);
                        billingSummaryFilterList.add(jsonObject2.getString("filter"));
                    }
                    portalReferentialData.setBillingSummaryFilterList(billingSummaryFilterList);
                }
                sdsTherapy_Reslt = jsonObject1.getJSONArray("activeBudgetDate_Reslt");
                if (sdsTherapy_Reslt != null) {
                    for (int i = 0; i < sdsTherapy_Reslt.length(); i++) {
                        SDSActualBudgetDateList budgetDateList = new SDSActualBudgetDateList();
                        JSONObject jsonObject2 = sdsTherapy_Reslt.getJSONObject(i);
                        budgetDateList.setBudgetMasterID(jsonObject2.getInt("budgetMasterID"));
                        budgetDateList.setBudgetDate(jsonObject2.getString("startDate"));
                        budgetDateList.setBudgetEndDate(jsonObject2.getString("endDate"));
                        actualbudgetDateList.add(budgetDateList);
                    }
                    // Budget dates go only to the object returned by
                    // SDSActualBudgetDateList.getInstance(), not to the returned
                    // PortalReferentialData, so callers must read them from there.
                    SDSActualBudgetDateList.getInstance().setActualbudgetDateList(actualbudgetDateList);
                }
                sdsFilter_Reslt = jsonObject1.getJSONArray("stateList_Reslt");
                if (sdsFilter_Reslt != null) {
                    for (int i = 0; i < sdsFilter_Reslt.length(); i++) {
                        InvoiceVendorStates vendorStates = new InvoiceVendorStates();
                        JSONObject jsonObject2 = sdsFilter_Reslt.getJSONObject(i);
                        vendorStates.setStateID(jsonObject2.getInt("stateID"));
                        vendorStates.setStateCode(jsonObject2.getString("stateCode"));
                        vendorStates.setStateName(jsonObject2.getString("stateName"));
                        invoiceVendorStatesArrayList.add(vendorStates);
                    }
                    // The state list is handed both to the object from
                    // InvoiceVendorStates.getInstance() and to the returned data.
                    InvoiceVendorStates.getInstance().setInvoiceVendorStatesArrayList(invoiceVendorStatesArrayList);
                    portalReferentialData.setVendorStateList(invoiceVendorStatesArrayList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portalReferentialData;
    }

    /**
     * Copies five version fields; a missing key leaves it and the later fields unset.
     */
    public AppVersionDetails getAppUpdateDetails(JSONObject jsonObject) {
        AppVersionDetails appVersionDetails = new AppVersionDetails();
        try {
            appVersionDetails.setVersionNumber(jsonObject.getString("versionNumber"));
            appVersionDetails.setAppUpdateLocation(jsonObject.getString("appUpdateLocation"));
            appVersionDetails.setDescription(jsonObject.getString("description"));
            appVersionDetails.setLocalServerPath(jsonObject.getString("localServerPath"));
            // getBoolean accepts a JSON boolean or the text "true" or "false" in any letter case;
            // anything else throws and leaves the mandatory flag unset.
            appVersionDetails.setMandatory(jsonObject.getBoolean("mandatoryUpdate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionDetails;
    }

    /**
     * Reads the same keys, in the same order and under the same single-agency rule, as
     * getLoginParsed, so both give equal LoginInfo contents for the same input.
     */
    public LoginInfo getAccessTokenParsed(String jsonString) {
        new ArrayList<>();
        LoginInfo loginInfo = new LoginInfo();
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray jsonArray = object.getJSONArray("agencylist");
            loginInfo.setRefreshToken(object.getString("refreshToken"));
            loginInfo.setUserName(object.getString("username"));
            loginInfo.setAccountId(Integer.parseInt(object.getString("accountID")));
            loginInfo.setFirstName(object.getString("firstName"));
            loginInfo.setLastName(object.getString("lastName"));
            if (jsonArray.length() <= 1) {

                //Setting up the access token only when there is at most one agency.
                loginInfo.setAccessToken(object.getString("accessToken"));
                loginInfo.setRefreshTime(Integer.parseInt(object.getString("expireIn")));
                loginInfo.setUserId(object.getString("userID"));
                loginInfo.setFullName(object.getString("fullname"));
                loginInfo.setEmail(object.getString("email"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Maps claim-style keys onto LoginInfo: name to user name, given_name and family_name to first
     * and last name, nickname to full name; role and password expiry come last, so a missing
     * earlier key leaves them unset.
     */
    public LoginInfo getUserInfoParsed(JSONObject object) {
        LoginInfo loginInfo = new LoginInfo();
        try {
            loginInfo.setUserName(object.getString("name"));
            loginInfo.setFirstName(object.getString("given_name"));
            loginInfo.setLastName(object.getString("family_name"));
            loginInfo.setFullName(object.getString("nickname"));
            loginInfo.setRole(object.getString("role"));
            // pw_exp_unix is stored as text without conversion; getString also turns a numeric
            // value into its text form.
            loginInfo.setPwdExpiryUnix(object.getString("pw_exp_unix"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }
}

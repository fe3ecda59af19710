package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.CommonReturnMessage;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSBudgetViewDelegates;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDS requests of the receipt add screen, the budget list and the invoice status history. Each
 * request runs on its own thread and reports through the delegate callbacks on that thread; results
 * go under the "mData" key of the delegate's extras.
 */
public class SDSHelper {
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /** Outcome codes of post: reply[0]. */
    private static final int DONE = 0, STOPPED = 1, LOGOUT = 2;
    CommonViewDelegates commonViewDelegates;
    ReviewActionDelegates reviewActionDelegates;
    SDSBudgetViewDelegates sdsBudgetViewDelegates;
    private Context context;

    public SDSHelper(CommonViewDelegates commonViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.context = context;
    }

    public SDSHelper(CommonViewDelegates commonViewDelegates, ReviewActionDelegates reviewActionDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.reviewActionDelegates = reviewActionDelegates;
        this.context = context;
    }

    public SDSHelper(SDSBudgetViewDelegates sdsBudgetViewDelegates, Context context) {
        this.sdsBudgetViewDelegates = sdsBudgetViewDelegates;
        this.context = context;
    }

    /**
     * Programs, payees and the current budget for an invoice date: SDSInvoiceDetails.
     */
    public void getSDSProgramList(final String tok, final int clientId, final String date, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdsBudgetViewDelegates.sdsBudgetParseStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    postData.put("receiptDate", date);
                    Object[] reply = post(WebserviceUrls.GET_SDS_PROGRAM_LIST, postData, agencyCode, false);
                    if ((int) reply[0] == DONE) {
                        sdsBudgetViewDelegates.getBudgetExtras().put("mData", new SDSJSONParser().getSDSProgramList((JSONObject) reply[1]));
                        sdsBudgetViewDelegates.sdsBudgetParseDone();
                    } else if ((int) reply[0] == LOGOUT) {
                        sdsBudgetViewDelegates.sdsBudgetPraseAborted();
                    } else {
                        sdsBudgetViewDelegates.sdsBudgetParseError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdsBudgetViewDelegates.sdsBudgetParseError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Categories of a program on an invoice date: ArrayList of SDSInvoiceDetails.SDSBudgetCategory.
     */
    public void getSDSCategoryList(final String tok, final int clientId, final int therapyId, final String date, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdsBudgetViewDelegates.sdsCategoryParseStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    postData.put("therapyID", therapyId);
                    postData.put("receiptDate", date);
                    Object[] reply = post(WebserviceUrls.GET_SDS_CATEGORY_LIST, postData, agencyCode, false);
                    if ((int) reply[0] == DONE) {
                        sdsBudgetViewDelegates.getCategoryExtras().put("mData", new SDSJSONParser().getCategoryParsed((JSONObject) reply[1]));
                        sdsBudgetViewDelegates.sdsCategoryParseDone();
                    } else if ((int) reply[0] == LOGOUT) {
                        sdsBudgetViewDelegates.sdsCategoryPraseAborted();
                    } else {
                        sdsBudgetViewDelegates.sdsCategoryParseError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdsBudgetViewDelegates.sdsCategoryParseError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Image of one saved invoice attachment. The bitmap is set on the attachment itself and also
     * put under "mData"; the done callback gets the attachment's document note id.
     */
    public void getReceiptFile(final String tok, final SDSInvoice.InvoiceAttachments attachment, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdsBudgetViewDelegates.sdsInvoiceAttachmentParseStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("documentnoteid", attachment.getDocumentNoteId());
                    Object[] reply = post(WebserviceUrls.GET_SDS_RECEIPT_FILE, postData, agencyCode, true);
                    if ((int) reply[0] == DONE) {
                        byte[] bytes = (byte[]) reply[1];
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        attachment.setImgBitmap(bitmap);
                        sdsBudgetViewDelegates.getAttachmentFileExtras().put("mData", bitmap);
                        sdsBudgetViewDelegates.sdsInvoiceAttachmentParseDone(String.valueOf(attachment.getDocumentNoteId()));
                    } else if ((int) reply[0] == LOGOUT) {
                        sdsBudgetViewDelegates.sdsInvoiceAttachmnentParseAborted();
                    } else {
                        sdsBudgetViewDelegates.sdsinvoiceAttachmentparseError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdsBudgetViewDelegates.sdsinvoiceAttachmentparseError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Checks an invoice before it is saved. The body is the save JSON ({"receiptInputMode":{...}}).
     */
    public void getInvoiceSaveValidation(final String tok, final JSONObject saveJson, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdsBudgetViewDelegates.sdsBudgetParseStarted();
                try {
                    Object[] reply = post(WebserviceUrls.GET_INVOICE_VALIDATION, saveJson, agencyCode, false);
                    if ((int) reply[0] == DONE) {
                        JSONObject items = ((JSONObject) reply[1]).getJSONObject("items");
                        CommonReturnMessage message = new CommonReturnMessage();
                        message.setReturnMsg(items.getString("returnMsg"));
                        message.setValidationMsg(items.getString("validationMsg"));
                        sdsBudgetViewDelegates.sdsInvoiceSaveValidationDone(message);
                    } else if ((int) reply[0] == LOGOUT) {
                        sdsBudgetViewDelegates.sdsBudgetPraseAborted();
                    } else {
                        sdsBudgetViewDelegates.sdsBudgetParseError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdsBudgetViewDelegates.sdsBudgetParseError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * "Reimburse for" choices of a client: ArrayList of InvoiceReimburseToModel.
     */
    public void getReimburseToList(final String tok, final int clientId, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    Object[] reply = post(WebserviceUrls.GET_REIMBURSEMENT_LIST, postData, agencyCode, false);
                    deliver(reply, reply[0].equals(DONE) ? new SDSJSONParser().getReimburseToList((JSONObject) reply[1]) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Budgets of a client: ArrayList of SDSBudgetList.
     */
    public void getSDSBudgetList(final String tok, final int clientId, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    Object[] reply = post(WebserviceUrls.GET_SDS_BUDGET_LIST, postData, agencyCode, false);
                    deliver(reply, reply[0].equals(DONE) ? new SDSJSONParser().getBudgetList((JSONObject) reply[1]) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Status changes of an invoice: ArrayList of InvoiceStatusHistoryModel.
     */
    public void getInvoiceStatusHistory(final String tok, final int receiptId, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("sdsReceiptID", receiptId);
                    Object[] reply = post(WebserviceUrls.GET_INVOICE_STATUS_HISTORY, postData, agencyCode, false);
                    deliver(reply, reply[0].equals(DONE) ? new SDSJSONParser().getInvoiceStatusHistory((JSONObject) reply[1]) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * PDF of a document: byte[] under "mData", then activityCompleted.
     */
    public void getPDFPath(final String tok, final int documentNoteID, final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("documentNoteID", documentNoteID);
                    postData.put("agencyCode", agencyCode);
                    Object[] reply = post(WebserviceUrls.GET_PDF_PATH, postData, agencyCode, true);
                    if ((int) reply[0] == DONE) {
                        commonViewDelegates.getExtra().put("mData", reply[1]);
                        commonViewDelegates.activityCompleted();
                    } else {
                        deliver(reply, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Next sign action of a document: HashMap {signActionText, signActionID} under "mData", then
     * checkStatusDone(position).
     */
    public void getNextSign(final ClientInfo clientInfo, final int instanceId, final LoginInfo loginInfo, final String internalName, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reviewActionDelegates.reviewActionStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientInfo.getClientId());
                    postData.put("recordID", instanceId);
                    postData.put("internalName", internalName);
                    postData.put("userName", loginInfo.getUserName());
                    Object[] reply = post(WebserviceUrls.NEW_COMMON_URL + "Individual/GetNextSignList", postData, loginInfo.getAgencyArrayList().get(0), false);
                    if ((int) reply[0] == DONE) {
                        JSONArray items = ((JSONObject) reply[1]).getJSONArray("items");
                        HashMap<String, String> sign = new HashMap<>();
                        if (items.length() > 0) {
                            sign.put("signActionText", items.getJSONObject(0).getString("signActionText"));
                            sign.put("signActionID", items.getJSONObject(0).getString("signActionID"));
                        }
                        reviewActionDelegates.getReviewExtras().put("mData", sign);
                        reviewActionDelegates.checkStatusDone(position);
                    } else if ((int) reply[0] == LOGOUT) {
                        reviewActionDelegates.reviewActionLogout();
                    } else {
                        reviewActionDelegates.reviewActionError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reviewActionDelegates.reviewActionError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Signs (reviews) a budget document; the signed PDF comes back as byte[] under "mData".
     */
    public void reviewBudgetList(final ClientInfo clientInfo, final LoginInfo loginInfo, final int instanceId, final String internalName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reviewActionDelegates.reviewActionStarted();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientInfo.getClientId());
                    postData.put("recordID", instanceId);
                    postData.put("internalName", internalName);
                    postData.put("userName", loginInfo.getUserName());
                    postData.put("fullName", loginInfo.getFullName());
                    Object[] reply = post(WebserviceUrls.GET_MONTHLY_REVIEW, postData, loginInfo.getAgencyArrayList().get(0), true);
                    if ((int) reply[0] == DONE) {
                        reviewActionDelegates.getReviewExtras().put("mData", reply[1]);
                        reviewActionDelegates.reviewDone();
                    } else if ((int) reply[0] == LOGOUT) {
                        reviewActionDelegates.reviewActionLogout();
                    } else {
                        reviewActionDelegates.reviewActionError((String) reply[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reviewActionDelegates.reviewActionError(EXCEPTION_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Hands a CommonViewDelegates reply over: data under "mData" and activityDone, or the stop or
     * logout callback.
     */
    private void deliver(Object[] reply, Object data) {
        if ((int) reply[0] == DONE) {
            commonViewDelegates.getExtra().put("mData", data);
            commonViewDelegates.activityDone();
        } else if ((int) reply[0] == LOGOUT) {
            commonViewDelegates.activityLogout();
        } else {
            commonViewDelegates.activityStopped((String) reply[1]);
        }
    }

    /**
     * Posts postData as JSON with the bearer token and the X-Agency header (120 s timeouts).
     * Returns {DONE, JSONObject or byte[]}, {STOPPED, message} for success false or another status,
     * or {LOGOUT, null} for 401. A byte reply (PDF, image) is not checked for "success".
     */
    private Object[] post(String address, JSONObject postData, String agencyCode, boolean bytes) throws Exception {
        HttpURLConnection client = null;
        try {
            String accessToken = new CheckTokenExpiry(context).getAccessToken();
            client = (HttpURLConnection) new URL(address).openConnection();
            client.setReadTimeout(2 * 60 * 1000);
            client.setConnectTimeout(2 * 60 * 1000);
            client.setRequestMethod("POST");
            client.addRequestProperty("Accept", "application/json");
            client.setRequestProperty("Authorization", "Bearer " + accessToken);
            client.addRequestProperty("Content-Type", "application/json");
            client.addRequestProperty("X-Agency", agencyCode);
            client.setDoInput(true);
            client.setDoOutput(true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"));
            writer.write(postData.toString());
            writer.close();
            int responseCode = client.getResponseCode();
            if (responseCode == 401) {
                return new Object[]{LOGOUT, null};
            }
            InputStream in = responseCode == HttpURLConnection.HTTP_OK ? client.getInputStream() : client.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new Object[]{STOPPED, buffer.toString("UTF-8")};
            }
            if (bytes) {
                return new Object[]{DONE, buffer.toByteArray()};
            }
            JSONObject jsonObject = new JSONObject(buffer.toString("UTF-8"));
            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                return new Object[]{DONE, jsonObject};
            }
            return new Object[]{STOPPED, jsonObject.getString("message")};
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
    }
}

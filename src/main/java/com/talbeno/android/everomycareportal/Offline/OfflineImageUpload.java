/*
 * Uploads one saved offline receipt, its JSON plus its stored image files, to the invoice endpoint
 * and turns the server's reply into calls on ImageUploadDelegates. A caller builds it with the
 * pending receipt list and calls requestUploadImages for each item, and the delegate callbacks say
 * whether to go on. On success the receipt's rows in several tables and its image files are
 * removed, and the server's ids are collected in mappingList. That list is handed to the
 * delegate's extras once no saved receipts remain. Failures advance requestFailedCount, which
 * picks the next list item to offer.
 */
package com.talbeno.android.everomycareportal.Offline;

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;

import android.content.Context;
import android.util.Log;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.OfflineImageData;
import com.talbeno.android.everomycareportal.Model.OfflineReciptData;
import com.talbeno.android.everomycareportal.ViewDelegates.ImageUploadDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.WebServiceApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class OfflineImageUpload {

    Context context;
    ImageUploadDelegates uploadDelegates;
    /**
     * Pending receipts shared with the caller by reference; only a successful upload removes an
     * item, and the failure branches index into this list by requestFailedCount.
     */
    ArrayList<OfflineReciptData> reciptDataList;
    /**
     * databaseHelper is reassigned on every requestUploadImages call and read again by that call's
     * callback; mappingList gathers one OfflineMapping per successful upload for the life of this
     * object.
     */
    DatabaseHelper databaseHelper; ArrayList<OfflineMapping> mappingList;
    private static int mTotalCount;
    /**
     * Counts failed uploads on this object and is never reset here; it also serves as the index of
     * the next item to offer after a failure.
     */
    private int requestFailedCount = 0;
    public OfflineImageUpload(Context context, ImageUploadDelegates uploadDelegates, ArrayList<OfflineReciptData> reciptDataList) {
        this.context = context;
        this.uploadDelegates = uploadDelegates;
        this.reciptDataList = reciptDataList;
        mTotalCount = this.reciptDataList.size();
        mappingList = new ArrayList<>();
    }

    /**
     * Sends one receipt asynchronously and returns at once; the outcome reaches the caller later
     * through the delegate.
     */
    public void requestUploadImages(final OfflineReciptData data, final String syncModule) {
        // The delegate hears of the start before any database or network work, so it is told even
        // if the lookups below then throw.
        uploadDelegates.imageUploadStarted();
         final LoginInfo loginInfo;
        databaseHelper = new DatabaseHelper(context);
        loginInfo = databaseHelper.getLoginInfo();
        // Images are looked up by user id, the first agency and the receipt's save-JSON id; the
        // first agency is used for the header and every delete below, so the agency list must hold
        // at least one entry.
        ArrayList<OfflineImageData> receiptImages = databaseHelper.getReciptImages(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), data.getSaveJsonId());
        String saveJSON = data.getSavedJson();
        // Slots in imageParts follow positions in receiptImages, and a record with a null or empty
        // path gets no part; each file is named from getFileName plus ".JPEG", so "abc" is sent as
        // "abc.JPEG".
        MultipartBody.Part[] imageParts = new MultipartBody.Part[receiptImages.size()];
        for (int index = 0; index < receiptImages.size(); index++) {
            if (receiptImages.get(index).getImageUrl() != null && !receiptImages.get(index).getImageUrl().equalsIgnoreCase("")) {
                File sourceimage = new File(receiptImages.get(index).getImageUrl());
                RequestBody imageBody = RequestBody.create(MediaType.parse("image"), sourceimage);
                imageParts[index] = MultipartBody.Part.createFormData("file", receiptImages.get(index).getFileName() + ".JPEG", imageBody);
            }
        }
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Adds the bearer token and the agency header to every request this client
                        // sends; loginInfo is final so the anonymous class can capture it.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + loginInfo.getAccessToken())
                                .addHeader("X-Agency", loginInfo.getAgencyArrayList().get(0))
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();
        // The saved JSON travels as a plain-text part beside the file parts.
        RequestBody requestBodyjson = RequestBody.create(MediaType.parse("text/plain"), saveJSON);
        // A new Retrofit instance is built for each upload, against the SAVE_SDS_INVOICE base URL
        // and the 60-second client above.
        Call<ResponseBody> call = new retrofit2.Retrofit.Builder().baseUrl(WebserviceUrls.SAVE_SDS_INVOICE).client(okClient).build()
                .create(WebServiceApi.class).uploadFiles(imageParts,  requestBodyjson);
        // enqueue runs the request off the calling thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> response) {
                try {
                    String result = null;
                    Log.e("response.code()", String.valueOf(response.code()));

                    if (response.code() == 200) {
                        // Only a 200 is parsed; a body that is not JSON or lacks "success" throws
                        // and ends in imageUploadStopped.
                        JSONObject jsonResult = new JSONObject(response.body().string());
                        if (jsonResult.getBoolean("success")) {

                            // The receipt leaves the shared list, and its rows are cleared from
                            // every related table by receipt mapping id, user and first agency.
                            reciptDataList.remove(data);
                            databaseHelper.deleteSavedReciptImageTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteReciptDataTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteSavedJSONReciptDataTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteReceiptAttachmentDeleteTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteSavedReceiptServiceTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteReceiptServiceDeleteTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteReceiptMileageTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteReciptMileageDeleteTable(data.getReciptMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            Log.e("tables deleted", "tables deleted");
                            if (receiptImages != null && !receiptImages.isEmpty()) {
                                // Walking backward keeps remove(index) from shifting entries not
                                // yet visited; only files that exist are deleted and dropped from
                                // the list.
                                for (int index = receiptImages.size() - 1; index >= 0; index--) {
                                    if (receiptImages.get(index).getImageUrl() != null) {
                                        File file = new File(receiptImages.get(index).getImageUrl());
                                        if (file.exists()) {
                                            file.delete();
                                            receiptImages.remove(index);
                                        }
                                    }
                                }
                            }
                            OfflineMapping mapping = new OfflineMapping();
                            // Here "items" is a single object; its mappingID and receiptID become
                            // the mapping tagged with syncModule, and a missing key throws into
                            // the catch.
                            JSONObject mappingObj = jsonResult.getJSONObject("items");
                            if (mappingObj != null) {
                                mapping.setMappingId(mappingObj.getInt("mappingID"));
                                mapping.setDataId(mappingObj.getInt("receiptID"));
                                mapping.setSync_module(syncModule);
                                mappingList.add(mapping);
                            }
                            // The count of saved receipts left decides the next step: with some
                            // left the delegate is asked to continue, and with none the collected
                            // mappings go into its extras under "mappingData" before
                            // imageUploadDone.
                            int savedReceiptCount = databaseHelper.getReciptSavedDataCount(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            if (savedReceiptCount != 0) {
                                uploadDelegates.imageUploadGottoNext();
                            } else {
                                Log.e("imageUploadDone", "imageUploadDone");
                                uploadDelegates.getUploadExtras().put("mappingData", mappingList);
                                uploadDelegates.imageUploadDone();
                            }

                        } else {
                            // A false "success" counts as a failure. With 3 items, a first failure
                            // makes the count 1, and since 3 > 1 reciptDataList.get(1) is offered;
                            // once the count reaches the list size, the server's message is
                            // reported instead.
                            requestFailedCount++;
                            if (reciptDataList != null && reciptDataList.size() > requestFailedCount) {
                                uploadDelegates.imageUploadSkiptoNextReciptData(reciptDataList.get(requestFailedCount));
                            } else {
                                result = jsonResult.getString("message");
                                uploadDelegates.imageUploadError(result);
                            }
                        }
                    } else if (response.code() == 401) {
                        // A 401 aborts without changing the failure count or touching any table.
                        uploadDelegates.imagUploadAborted();
                    } else {
                        // Other status codes follow the same skip-or-report rule but report the
                        // HTTP reason phrase.
                        requestFailedCount++;
                        if (reciptDataList != null && reciptDataList.size() > requestFailedCount) {
                            uploadDelegates.imageUploadSkiptoNextReciptData(reciptDataList.get(requestFailedCount));
                        } else {
                            result = response.message();
                            uploadDelegates.imageUploadError(result);
                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the reply, including JSON errors, ends the
                    // upload through imageUploadStopped.
                    uploadDelegates.imageUploadStopped();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    // Transport failures such as a lost connection or a timeout arrive here with
                    // no response and leave requestFailedCount unchanged.
                    Log.e("Error.code()", String.valueOf(t.getMessage()));
                    String error =t.getMessage().toString();
                    uploadDelegates.mileageUploadError(error);
                }catch (Exception e) {
                    uploadDelegates.mileageUploadStopped();
                    e.printStackTrace();
                }
            }
        });

    }
}

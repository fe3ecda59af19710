/*
 * Uploads one saved mileage record, its JSON plus its image files, to the mileage endpoint and
 * maps the server reply onto ImageUploadDelegates calls. When syncModule equals the sync_mileage
 * string, outcomes go to the mileage callbacks. Otherwise completion goes to
 * invoiceMileageUploadDone and final failures open a dialog offering to clear pending mileage.
 * When syncModule equals sync_invoice, the new mapping is also written to the receipt mileage
 * table. Success deletes the record's rows and image files and adds its server ids to mappingList,
 * which is handed over once no saved mileage remains.
 */
package com.talbeno.android.everomycareportal.Offline;

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.OfflineMileageData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.ImageUploadDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageUploadServiceApi;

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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class OfflineMileageUpload {

    Context context;
    ImageUploadDelegates uploadDelegates;
    /**
     * Pending mileage records shared with the caller; only success removes an item, and failure
     * handling indexes into this list by requestFailedCount.
     */
    ArrayList<OfflineMileageData> mileageDataList;
    /**
     * databaseHelper is replaced on every upload call and is used later by the callback and by
     * syncErrorDialog, so the dialog needs a prior requestUploadImages call; mappingList keeps
     * every successful mapping for this object's life.
     */
    DatabaseHelper databaseHelper; ArrayList<OfflineMapping> mappingList;
    private static int mTotalCount;
    /**
     * Failures counted on this object, never reset here, and used as the index of the next record
     * to offer.
     */
    private int requestFailedCount = 0;
    public OfflineMileageUpload(Context context, ImageUploadDelegates uploadDelegates, ArrayList<OfflineMileageData> mileageDataList) {
        this.context = context;
        this.uploadDelegates = uploadDelegates;
        this.mileageDataList = mileageDataList;
        mTotalCount = this.mileageDataList.size();
        mappingList = new ArrayList<>();
    }

    /**
     * Sends one mileage record asynchronously and returns at once; results arrive through the
     * delegate.
     */
    public void requestUploadImages(final OfflineMileageData data, final String syncModule) {
        uploadDelegates.mileageUploadStarted();
         final LoginInfo loginInfo;
        databaseHelper = new DatabaseHelper(context);
        loginInfo = databaseHelper.getLoginInfo();
        // Image paths come back as plain strings keyed by user, first agency and save-JSON id; the
        // first agency is used for the header and every delete, so the agency list must not be
        // empty.
        ArrayList<String> mileageImages = databaseHelper.getMileageImages(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), data.getSaveJsonId());
        String saveJSON = data.getSavedJson();
        // Each part keeps the file's own name, unlike the receipt upload; a null or empty path
        // leaves its slot without a part.
        MultipartBody.Part[] imageParts = new MultipartBody.Part[mileageImages.size()];
        for (int index = 0; index < mileageImages.size(); index++) {
            if (mileageImages.get(index) != null && !mileageImages.get(index).equalsIgnoreCase("")) {
                File sourceimage = new File(mileageImages.get(index));
                RequestBody imageBody = RequestBody.create(MediaType.parse("image"), sourceimage);
                imageParts[index] = MultipartBody.Part.createFormData("file", sourceimage.getName(), imageBody);
            }
        }
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Adds the bearer token and the agency header to each request; loginInfo
                        // is final so this anonymous class can capture it.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + loginInfo.getAccessToken())
                                .addHeader("X-Agency", loginInfo.getAgencyArrayList().get(0))
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();
        RequestBody requestBodyjson = RequestBody.create(MediaType.parse("text/plain"), saveJSON);
        // A new Retrofit instance is built for each call, with the SAVE_MILEAGE base URL and
        // MileageUploadServiceApi.
        Call<ResponseBody> call = new retrofit2.Retrofit.Builder().baseUrl(WebserviceUrls.SAVE_MILEAGE).client(okClient).build()
                .create(MileageUploadServiceApi.class).uploadFiles(imageParts,  requestBodyjson);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> response) {
                try {
                    String result = null;
                    // Only a 200 is parsed; malformed JSON or a missing key throws into
                    // mileageUploadStopped.
                    if (response.code() == 200) {
                        JSONObject jsonResult = new JSONObject(response.body().string());
                        if (jsonResult.getBoolean("success")) {

                            // The record leaves the shared list, and its rows are removed from the
                            // image, trip, data and saved-JSON tables, keyed by mileage mapping
                            // id, user and first agency.
                            mileageDataList.remove(data);
                            databaseHelper.deleteSavedMileageImageTable(data.getMileageMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteSavedMileageTripTable(data.getMileageMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteMileageDataTable(data.getMileageMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            databaseHelper.deleteSavedJSONMileageDataTable(data.getMileageMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));

                            if (mileageImages != null && !mileageImages.isEmpty()) {
                                // The backward walk keeps removals from shifting entries not yet
                                // checked; only files that exist are deleted and dropped from the
                                // list.
                                for (int index = mileageImages.size() - 1; index >= 0; index--) {
                                    if (mileageImages.get(index) != null) {
                                        File file = new File(mileageImages.get(index));
                                        if (file.exists()) {
                                            file.delete();
                                            mileageImages.remove(index);
                                        }
                                    }
                                }
                            }
                            OfflineMapping mapping = new OfflineMapping();
                            // Here "items" is an array and only its first element is used. An
                            // empty array throws, and the catch below reports
                            // mileageUploadStopped.
                            JSONArray arrayItems = jsonResult.getJSONArray("items");
                            JSONObject mappingObj =  arrayItems.getJSONObject(0);
                            if (mappingObj != null) {
                                mapping.setMappingId(mappingObj.getInt("mappingID"));
                                // The server's transportationID becomes the mapping's data id.
                                mapping.setDataId(mappingObj.getInt("transportationID"));
                                mapping.setSync_module(syncModule);
                                mappingList.add(mapping);
                            }
                            // For the invoice module, the new server ids are written into the
                            // receipt mileage table before the delegate is told to continue or
                            // finish.
                            if(syncModule.equalsIgnoreCase(context.getString(R.string.sync_invoice))){
                                databaseHelper.updateReciptMileageTable(mapping);
                            }
                            // With saved mileage left, the delegate is asked for the next record.
                            // With none, the mappings go into its extras as "mappingData", and the
                            // module decides the done callback: mileageUploadDone for
                            // sync_mileage, invoiceMileageUploadDone otherwise.
                            int savedMileageCount = databaseHelper.getMileageSavedDataCount(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            if (savedMileageCount != 0) {
                                uploadDelegates.mileageUploadGottoNext();
                            } else {
                                uploadDelegates.getUploadExtras().put("mappingData", mappingList);
                                if(syncModule.equalsIgnoreCase(context.getString(R.string.sync_mileage))) {
                                    uploadDelegates.mileageUploadDone();
                                } else {
                                    uploadDelegates.invoiceMileageUploadDone();
                                }
                            }

                        } else {
                            // A false "success" counts as a failure. With 2 records, a first
                            // failure makes the count 1 and 2 > 1 offers mileageDataList.get(1); a
                            // second makes it 2, which is not below the size, so the mileage
                            // module gets the server message and any other module gets
                            // syncErrorDialog.
                            requestFailedCount++;
                            if (mileageDataList != null && mileageDataList.size() > requestFailedCount) {
                                uploadDelegates.mileageUploadSkiptoNextMileageData(mileageDataList.get(requestFailedCount));
                            } else {
                                if(syncModule.equalsIgnoreCase(context.getString(R.string.sync_mileage))) {
                                    result = jsonResult.getString("message");
                                    uploadDelegates.mileageUploadError(result);
                                } else {
                                    syncErrorDialog();
                                }
                            }
                        }
                    } else if (response.code() == 401) {
                        // A 401 aborts without counting a failure or touching any table.
                        uploadDelegates.mileageUploadAborted();
                    } else {
                        // Other status codes follow the same skip-or-report rule; the mileage
                        // module receives the HTTP reason phrase.
                        requestFailedCount++;
                        if (mileageDataList != null && mileageDataList.size() > requestFailedCount) {
                            uploadDelegates.mileageUploadSkiptoNextMileageData(mileageDataList.get(requestFailedCount));
                        } else {
                            if(syncModule.equalsIgnoreCase(context.getString(R.string.sync_mileage))) {
                                result = response.message();
                                uploadDelegates.mileageUploadError(result);
                            } else {
                                syncErrorDialog();
                            }
                        }
                    }

                }catch (Exception e) {
                    // Any parse or handling exception ends in mileageUploadStopped.
                    uploadDelegates.mileageUploadStopped();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    // Transport failures such as no connection or a timeout leave
                    // requestFailedCount unchanged; the mileage module gets the message and other
                    // modules get the dialog.
                    String error =t.getMessage().toString();
                    if(syncModule.equalsIgnoreCase(context.getString(R.string.sync_mileage))) {
                        uploadDelegates.mileageUploadError(error);
                    } else {
                        syncErrorDialog();
                    }
                }catch (Exception e) {
                    uploadDelegates.mileageUploadStopped();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a yes/no prompt from alertdialog_yes_no; it must be shown on the main thread, where
     * Retrofit's Android callbacks run.
     */
    public void syncErrorDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        // Not cancelable, so back or an outside tap cannot close it; the user must choose yes or
        // no.
        dialog.setCancelable(false);
        TextView comments_TextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
        LinearLayout yes_layout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
        LinearLayout no_layout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
        TextView textMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        comments_TextView.setText(context.getString(R.string.title_alert));
        yes_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes clears the three mileage tables named here through deleteSyncTableData, then
                // signals invoiceMileageUploadDone so the invoice flow can go on.
                databaseHelper.deleteSyncTableData("Tbl_SaveMileageImg");
                databaseHelper.deleteSyncTableData("Tbl_Mileage_Trips");
                databaseHelper.deleteSyncTableData("Tbl_SaveMileagedata");
                uploadDelegates.invoiceMileageUploadDone();
                dialog.dismiss();
            }
        });
        no_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog and makes no delegate call.
                dialog.dismiss();
            }
        });

        textMessage.setText("Transportation have some un synced values exist. Do you want clear and proceed");
        dialog.show();

    }
}

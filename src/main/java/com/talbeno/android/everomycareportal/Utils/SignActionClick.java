/*
 * Runs a document signing flow: an action dialog, a finger-drawn signature pad, and an upload of
 * the drawing as a PNG. SignActionDialog offers sign, view-PDF and cancel. Sign goes straight to
 * the view delegate when GlobalData.SIGN_FLAG is nonzero; otherwise it calls
 * openSaveSignatureDialog, which loads the login info and opens the pad. Saving the pad captures
 * the drawing and passes it to requestUploadsignature, which posts it with Retrofit. On success it
 * sets SIGN_FLAG and reports the remembered row position. Errors, logout and progress go to
 * ReviewActionDelegates, and row actions go to SignActionViewDelegates.
 */
package com.talbeno.android.everomycareportal.Utils;

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SignatureWebserviceApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class SignActionClick {
    Activity activity;
    Context context;
    ReviewActionDelegates reviewDelegates;
    SignActionViewDelegates viewDelegates;
    GlobalData globalData;
    /**
     * Set only by openSaveSignatureDialog. The upload reads the token, agency and user name from
     * it, so that method must run before requestUploadsignature.
     */
    LoginInfo loginInfo;
    DatabaseHelper dbHelper;
    private static String BUDGETLISTACTIVITY="sdsBudgetListActivity";
    /**
     * Row position from the last SignActionDialog call, reported to the view delegate after a
     * successful upload.
     */
    private int Itemposition;
    public SignActionClick(Context context,ReviewActionDelegates reviewDelegates){
        this.context = context;
        // The context must be an Activity whose application object is GlobalData, or these casts
        // throw ClassCastException.
        activity =(Activity)context;
        dbHelper =new DatabaseHelper(context);
        globalData=(GlobalData)activity.getApplicationContext();
        this.reviewDelegates = reviewDelegates;
    }
    /**
     * Only this constructor sets viewDelegates, which the sign, view-PDF and upload-success paths
     * call.
     */
    public SignActionClick(Context context,ReviewActionDelegates reviewDelegates,SignActionViewDelegates viewdelegates){
        this.context = context;
        activity =(Activity)context;
        dbHelper =new DatabaseHelper(context);
        globalData=(GlobalData)activity.getApplicationContext();
        this.viewDelegates = viewdelegates;
        this.reviewDelegates = reviewDelegates;
    }
    private void requestUploadsignature(Bitmap bmp){
       try {
            // One fixed file in the cache directory serves every upload. createNewFile leaves an
            // existing file in place, and the stream below overwrites its contents.
            File file = new File (activity.getCacheDir(), "signimage");
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }
            RequestBody file_body = RequestBody.create(MediaType.parse("image/png"), file);
            // The image goes in the multipart field "file", under the file's own name.
            MultipartBody.Part  Imagefileobj = MultipartBody.Part.createFormData("file", file.getName(), file_body);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Adds to every request from this client a bearer token and an X-Agency header, both
            // read from the login info. The agency is the first entry of its agency list.
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .addHeader("Authorization", "Bearer " + loginInfo
                                        .getAccessToken())
                             .addHeader("X-Agency",loginInfo.getAgencyArrayList().get(0)).build();
                    return chain.proceed(request);
                }
            });
            OkHttpClient client = httpClient.build();
            JSONObject json = new JSONObject();
            try {
                json.put("UserName", loginInfo.getUserName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The user name travels as a text/plain part holding a JSON object such as
            // {"UserName":"name"}.
            RequestBody username = RequestBody.create(MediaType.parse("text/plain"), json.toString());
            // A new client and Retrofit instance are built for each upload. No converter is added,
            // so the response comes back as a raw ResponseBody.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebserviceUrls.SAVE_MANAGE_SIGNATURE)
                    .client(client)
                    .build();
            SignatureWebserviceApi api = retrofit.create(SignatureWebserviceApi.class);
            Call<ResponseBody> responseBodyCall=null;
            if(Imagefileobj!=null){
                responseBodyCall = api.uploadFiles(Imagefileobj,username);
            }
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    int code =response.code();
                    // 200 and 401 are handled specially; other status codes report a generic error.
                    if(code==200){
                        try {
                            // A 200 body is parsed as JSON. Its boolean "success" decides between
                            // reporting the row and showing the server's "message".
                            JSONObject response_signature = new JSONObject(response.body().string());
                            if(response_signature.getBoolean("success")){
                                // Static flag shared by all instances; once set, later sign taps
                                // in SignActionDialog skip the signature pad.
                                GlobalData.SIGN_FLAG=1;
                                viewDelegates.signDialogActionClick(Itemposition);
                            }else{
                                reviewDelegates.reviewActionError(response_signature.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Non-JSON bodies, missing keys and read failures all end in the
                            // generic HTTP error.
                            reviewDelegates.reviewActionError(context.getString(R.string.http_error));
                            e.printStackTrace();
                        } catch (IOException e) {
                            reviewDelegates.reviewActionError(context.getString(R.string.http_error));
                            e.printStackTrace();
                        }catch (Exception e) {
                            reviewDelegates.reviewActionError(context.getString(R.string.http_error));
                            e.printStackTrace();
                        }
                    }else if(code==401){
                        // A 401 is handed to the review delegate's logout handling.
                        reviewDelegates.reviewActionLogout();
                    }else{
                        reviewDelegates.reviewActionError(context.getString(R.string.http_error));
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        // A throwable without a message makes toString throw, and the catch then
                        // reports the generic error instead.
                        String errormessage = t.getMessage().toString();
                        reviewDelegates.reviewActionError(errormessage);
                    } catch (Exception e) {
                        reviewDelegates.reviewActionError(context.getString(R.string.http_error));
                        e.printStackTrace();
                    }
                }
            });
        }catch (IOException e) {
        // Reached when writing the cache file fails. No request is sent, and only the generic
        // error is reported.
        reviewDelegates.reviewActionError(context.getString(R.string.http_error));
        e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog with a gesture pad and cancel, clear and save buttons; only
     * cancel or a non-empty save closes it.
     */
    private void showSignGuesture(int position){
        final Dialog guestiondialog = new Dialog(this.context);
        guestiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        guestiondialog.setContentView(R.layout.sign_entry_dialog);
        guestiondialog.setCancelable(false);
        TextView savesignbutton = (TextView)guestiondialog.findViewById(R.id.save_signbutton);
        final GestureOverlayView signaturePad = (GestureOverlayView)guestiondialog.findViewById(R.id.signaturePad);
        signaturePad.setGestureStrokeWidth(4.0f);
        TextView cancelButton = (TextView)guestiondialog.findViewById(R.id.cancel_signbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestiondialog.dismiss();
            }
        });
        TextView clearButton = (TextView)guestiondialog.findViewById(R.id.clear_signbutton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.cancelClearAnimation();
                signaturePad.clear(true);
            }
        });
        savesignbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or zero-length gesture does nothing, leaving the dialog open for the
                // user to sign.
                if ((signaturePad.getGesture() == null)||(signaturePad.getGesture().getLength() == 0)) {

                }else{
                    Bitmap bitmap;
                    // Tells the review delegate that work has started before the capture and
                    // upload.
                    reviewDelegates.reviewActionStarted();
                    // Enabling the drawing cache lets getDrawingCache return the pad's rendered
                    // strokes as a bitmap.
                    signaturePad.setDrawingCacheEnabled(true);
                    bitmap = Bitmap.createBitmap(signaturePad.getDrawingCache());
                    requestUploadsignature(bitmap);
                    // The dialog closes once the upload is queued; the result arrives later
                    // through the delegates.
                    guestiondialog.dismiss();
               }
            }
        });
        guestiondialog.show();
    }

    public void SignActionDialog(final int position,HashMap<String, ?> data){
        Itemposition=position;
        final Dialog signaturedialog = new Dialog(this.context);
        signaturedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signaturedialog.setContentView(R.layout.signature_action_dialog);
        TextView sign_button = (TextView)signaturedialog.findViewById(R.id.signature_button);
        TextView cancel_button = (TextView)signaturedialog.findViewById(R.id.cancel_button);
        TextView viewpdf_button = (TextView)signaturedialog.findViewById(R.id.viewpdf_button);
        // Falls back to "SIGN" when no data map is given. Otherwise the text comes from the map's
        // "signActionText" entry and is upper-cased below.
        String signActionText="SIGN";
        String signActionID;
        if (data != null) {
            signActionText = (String) data.get("signActionText");
            signActionID = String.valueOf(data.get("signActionID"));
        }
        sign_button.setText(signActionText.toUpperCase());
        sign_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero value, as set after a successful upload, skips the pad and reports the
                // row directly.
                if(GlobalData.SIGN_FLAG!=0){
                    viewDelegates.signDialogActionClick(position);
                }else{
                    openSaveSignatureDialog();
                }
                signaturedialog.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturedialog.dismiss();
            }
        });
        viewpdf_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View-PDF leaves the signature state untouched and only forwards the tapped row.
                viewDelegates.signDialogActionViewPdfClick(position);
                signaturedialog.dismiss();
            }
        });
        signaturedialog.show();
    }
     public void openSaveSignatureDialog(){
        // Loads the login info that the upload's headers and user name part read, before the pad
        // can be saved.
        loginInfo = dbHelper.getLoginInfo();
        showSignGuesture(0);
     }
     /**
      * signDialogActionClick is called with a row position once a signature exists.
      * signDialogActionViewPdfClick is called with the row whose PDF button was tapped.
      */
     public interface SignActionViewDelegates{
        void  signDialogActionClick(int position);
        void  signDialogActionViewPdfClick(int postion);
     }
}

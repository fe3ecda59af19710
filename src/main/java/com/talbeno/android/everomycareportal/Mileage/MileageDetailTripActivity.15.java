package com.talbeno.android.everomycareportal.Mileage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.ImageCompression;
import com.talbeno.android.everomycareportal.Utils.RealPathUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.io.File;
import java.util.ArrayList;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private File tempImageCompressFile = null;
    private Bitmap bitmap = null;



    public class VendorAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<MileageVendorData> vendorInfoArrayList;

        VendorAdapter(ArrayList<MileageVendorData> vendorInfoArrayList, Context context) {
            this.vendorInfoArrayList = vendorInfoArrayList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return vendorInfoArrayList.size();
        }

        @Override
        public MileageVendorData getItem(int position) {
            return vendorInfoArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the vendor ID, so the selected item id is the domain id, not the list
            // position.
            return vendorInfoArrayList.get(position).getVendorID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled through convertView and inflated only when none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView bandDisplayName = convertView
                    .findViewById(R.id.cust_view);
            try {
                bandDisplayName.setText(vendorInfoArrayList.get(position).getDisplayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    public class ProgramAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<MileageTherapyData> therapyArrayList;

        ProgramAdapter(ArrayList<MileageTherapyData> therapyArrayList, Context context) {
            this.therapyArrayList = therapyArrayList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return therapyArrayList.size();
        }

        @Override
        public MileageTherapyData getItem(int position) {
            return therapyArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the therapy ID rather than the list position.
            return therapyArrayList.get(position).getTherapyID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView bandDisplayName = convertView
                    .findViewById(R.id.cust_view);
            try {
                bandDisplayName.setText(therapyArrayList.get(position).getDaTherapyName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;

        }

    }

    private class GenericTextWatcher implements TextWatcher {
        private View view;

        GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only user edits in the focused field enable saving, so text set in code on an
            // unfocused field doesn't. The amount check runs on every change.
            if(view.isFocused()){
                enableSaveButton();
            }
            checkAmountValid();
        }
    }

    class GetPathAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        private Uri uri;
        private String path;
        public GetPathAsync(Uri uri, String path) {
            this.uri = uri;
            this.path = path;
        }

        /**
         * Resets the shared fields first so a failed or partial run never leaves the previous
         * photo's bitmap or temp file in place. These fields are written on the background thread.
         */
        @Override
        protected String doInBackground(Void... voids) {
            bitmap = null;
            tempImageCompressFile = null;
            String realPath = null;
            try{
                realPath = path;
               // A null path means the image came as a content Uri and must be resolved to a file
               // path first.
               if(realPath == null){
                   realPath = RealPathUtils.getPath(MileageDetailTripActivity.this, uri);
               }
                if(realPath != null){
                    ImageCompression imageCompression = new ImageCompression(MileageDetailTripActivity.this);
                    // lastIndexOf returns -1 when there is no "/", so the whole string becomes the
                    // file name.
                    String fileName = realPath.substring(realPath.lastIndexOf("/")+1);
                    // The second argument is true only when the path was resolved from the Uri
                    // rather than passed in.
                    tempImageCompressFile = getTempImageCompressFile(fileName, path==null);
                    // If no temp file is available, the uncompressed original path is returned
                    // unchanged.
                    if(tempImageCompressFile != null){
                        bitmap = imageCompression.convertFileToBitmap(new File(realPath), tempImageCompressFile);
                        realPath = tempImageCompressFile.getPath();

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

          // Null when no path could be resolved. onPostExecute then only dismisses the dialog.
          return realPath;



        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try{
                // Dismissed before the null check so the dialog always closes, even when no photo
                // dialog follows.
                progressDialog.dismiss();
                if(path != null){
                    showPhotoDescriptionDialog(path);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can't be cancelled by the user. It stays up until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(MileageDetailTripActivity.this, "", getString(R.string.progressDialog_mgs), false, false);
        }
    }


    /**
     * Both fields capture singleTrip's value at instance initialization. Later assignments to
     * singleTrip don't change them.
     */
    Boolean initialSingleTrip = singleTrip;
    Boolean singleTripSnapshot = singleTrip;
}

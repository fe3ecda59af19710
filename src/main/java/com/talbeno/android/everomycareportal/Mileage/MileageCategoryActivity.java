/*
 * Shows a header for the client (name, age and gender, photo) with the signed-in user's name, then
 * loads the mileage categories and lists them so that a tap opens either the individual or the
 * staff mileage listing. Loading runs only when the device is online. onCreate asks the token
 * checker to check, its refreshTokenDone callback asks the mileage helper for categories, and
 * activityDone reads the result from the shared extras map under "mData". Every callback posts to
 * the handler and shows or dismisses the single progress dialog. On failure the screen shows an
 * alert or a logout dialog, or logs the user out.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity receives both token-refresh and request callbacks, so the checker and helper built
 * in onCreate both report back here.
 */
public class MileageCategoryActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {

    private CommonUtils commonUtils;
    private ClientInfo clientInfo;
    private TextView txtName,txtMonth, txtOtherDetails;
    ImageView userIconView;
    ListView categoryListView;
    Handler handler;
    CheckTokenExpiry checkTokenExpiry;
    ProgressDialog progressDialog;
    MileageHelper mileageHelper;
    DatabaseHelper databaseHelper;
    /**
     * This is the map handed out by getExtra, and activityDone reads the category list from it
     * under key "mData".
     */
    HashMap<String, Object> extras;
    /**
     * The adapter's backing list starts empty and is replaced, not filled, when activityDone runs.
     */
    ArrayList<String>categories;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent carries no extras, clientInfo stays null and the client getters below
        // throw. The catch only prints the exception, so the later steps, including the token
        // check, are skipped.
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_mileagecategory);
            if(getIntent()!=null && getIntent().getExtras()!=null)
            {
                clientInfo= getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            // initalization must run before the header is filled, because it looks up txtName,
            // txtOtherDetails and userIconView.
            initalization();
            extras=new HashMap<>();
            categories = new ArrayList<>();
            databaseHelper=new DatabaseHelper(MileageCategoryActivity.this);
            mileageHelper=new MileageHelper(MileageCategoryActivity.this, MileageCategoryActivity.this);
            checkTokenExpiry=new CheckTokenExpiry(MileageCategoryActivity.this,MileageCategoryActivity.this);
            handler = new Handler();
            // One non-cancelable progress dialog is shared by every callback below.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            AppCompatTextView txtLoginUserName=(AppCompatTextView)findViewById(R.id.txtLoginUserName);
            LoginInfo loginInfo=databaseHelper.getLoginInfo();
            txtLoginUserName.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            // For example, age 34 and gender "Female" give "34 Years, Female".
            txtOtherDetails.setText(clientInfo.getClientAge()+ " Years, "+clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(),clientInfo.getClientImage(),userIconView);
            // Without a connection no token check runs, so no categories are requested and the
            // list stays empty.
            if(commonUtils.isConnectingToInternet())
            {
                // This starts the chain, and the checker reports back through the refreshToken
                // callbacks below.
                checkTokenExpiry.checkTokenTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initalization() {
        txtName = (TextView) findViewById(R.id.user_name);
        txtOtherDetails = (TextView) findViewById(R.id.other_details);
        userIconView = (ImageView) findViewById(R.id.user_icon_imageView);
        categoryListView=(ListView)findViewById(R.id.category_listview);
    }

    /**
     * Returns to HomeActivity with the client and the dashboard enabled. CLEAR_TOP removes
     * activities above an existing HomeActivity, and finish closes this screen.
     */
    public void onLaunchpadClick(View view){
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("INDIVIDUAL", clientInfo);
        intent.putExtra("ENABLE_DASHBOARD", "TRUE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens settings with "MILEAGE" as the calling screen and does not finish this one.
     */
    public void onNavigationClick(View view)
    {
        Intent intent = new Intent(this, SettingsScreen.class);
        intent.putExtra("CLASS","MILEAGE" );
        intent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onBackButton_Click(View view) {
        finish();
    }

    @Override
    public void refreshTokenStarted() {
        // Posting keeps UI work on the main thread, because the Handler was built in onCreate
        // without a looper argument and so uses the main looper.
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null)
                        progressDialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    LoginInfo loginInfo=databaseHelper.getLoginInfo();
                    mileageHelper.getMileageCategory(loginInfo.getAccessToken(),loginInfo.getAgencyArrayList().get(0));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void refreshTokenError(final String result) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(MileageCategoryActivity.this);
                    commonUtils.showRefreshLogoutDialog(result);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void refreshTokenAborted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils common_utils = new CommonUtils(MileageCategoryActivity.this);
                    if (common_utils.isConnectingToInternet(MileageCategoryActivity.this))
                        common_utils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        common_utils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && !progressDialog.isShowing())
                        progressDialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void activityCompleted() {


    }

    @Override
    public void activityAborted(final String result) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils common_utils = new CommonUtils(MileageCategoryActivity.this);
                    String msgTitle;
                    String msgDesc;
                    if (common_utils.isConnectingToInternet(MileageCategoryActivity.this)) {
                        msgTitle=getString(R.string.alert_title);
                        msgDesc=getString(R.string.http_error);
                    } else {
                        msgTitle=getString(R.string.alert_title);
                        msgDesc=getString(R.string.no_network);
                    }
                    common_utils.showCustomAlertDailog(msgTitle,msgDesc);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void activityStopped(final String result) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title),result);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(MileageCategoryActivity.this.getApplicationContext(),getString(R.string.session_expired),Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(MileageCategoryActivity.this);
                    commonUtils.logoutApp();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Replaces categories with the list the helper stored under "mData". The cast
                    // is unchecked, so the value must be a list of strings for the rows to render.
                    categories=(ArrayList)extras.get("mData");
                    // A new adapter is built on every completion, and it reads whatever list
                    // categories now holds.
                    CategoryListAdapter adapter = new CategoryListAdapter();
                    categoryListView.setAdapter(adapter);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});
    }

    /**
     * Reads the activity's categories field directly, so it always reflects the list that
     * activityDone last assigned.
     */
    private class CategoryListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        CategoryListAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            try {
                // Rows are recycled: a row is inflated and its holder stored in the tag only when
                // view is null; otherwise the tagged holder is reused.
                if (view == null) {
                    view = inflater.inflate(R.layout.mileage_categorylist_row, null);
                    holder = new ViewHolder();
                    holder.categoryText=(TextView)view.findViewById(R.id.txtCategory);
                    holder.categoryIcon=(ImageView)view.findViewById(R.id.img_mileage_category);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.categoryText.setText(categories.get(i));
                // "INDIVIDUAL" in any letter case gets the individual icon, and every other
                // category gets the employee icon.
                if(categories.get(i).equalsIgnoreCase("INDIVIDUAL"))
                {
                    holder.categoryIcon.setImageResource(R.drawable.individual_mileage);
                }else{
                    holder.categoryIcon.setImageResource(R.drawable.employee_mileage);
                }
                // The listener is reset on each bind, so a recycled row opens the screen for its
                // current position rather than the one it was inflated for.
                view.setOnClickListener(view1 -> {
                    if(categories.get(i).equalsIgnoreCase("INDIVIDUAL"))
                    {
                        // Both targets receive the client as INDIVIDUAL_DETAILS with CLEAR_TOP and
                        // NEW_TASK, and this activity is not finished.
                        startActivity(new Intent(MileageCategoryActivity.this, MileageListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INDIVIDUAL_DETAILS",clientInfo));
                    }else{
                        startActivity(new Intent(MileageCategoryActivity.this, StaffMileageListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INDIVIDUAL_DETAILS",clientInfo));
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class ViewHolder {
            TextView categoryText;
            ImageView categoryIcon;

        }

    }

    @Override
    public HashMap<String, Object> getExtra() {

        return extras;
    }
}

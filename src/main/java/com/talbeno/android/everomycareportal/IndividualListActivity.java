/*
 * Lists the individuals a logged-in user can open and starts HomeActivity for the tapped one.
 * onCreate chooses the list source from the launching intent: stored clients of the agency in
 * SELECTED_AGENCY, a parcelled INDIVIDUAL_LIST, or every stored client when the intent has no
 * extras. The inner adapter draws each row and highlights the individual already held in
 * GlobalData. LoginHelper and token-refresh callbacks are posted to a main-thread Handler before
 * they touch dialogs or toasts. Back either closes the screen when switching individual or asks to
 * log out.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This activity will display Individual List
 **/
public class IndividualListActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates, AdapterView.OnItemClickListener
{
    /**
     * Component declaration
     **/
    Button logoutButton;
    ListView listView;

    /**
     * Local list declaration
     **/
    ArrayList<ClientInfo> clientList;
    /**
     * Assigned only on the onCreate branches that find a list; it stays null on the
     * redirect-to-agency path, which is why onResume checks it.
     */
    private ListAdapter adapter;

    /**
     * Instance declaration
     **/
    GlobalData globalData;
    LoginHelper loginHelper;
    /**
     * Handed out unchanged by getExtra for the delegate interface; nothing in this class puts
     * entries into it.
     */
    HashMap<String, Object> extras;
    /**
     * Built in onCreate on the main thread, so every Runnable posted to it runs on the UI thread,
     * where dialogs and toasts may be used.
     */
    Handler handler;

    LoginInfo loginInfo;
    /**
     * Shared non-cancelable dialog; refreshTokenStarted shows it, and the finishing callbacks and
     * onStop dismiss it.
     */
    ProgressDialog progressDialog;
    CommonUtils commonUtils;
    DatabaseHelper databaseHelper;
    private AppAuth appAuth;
    private AuthStateManager mStateManager;
    private ImageButton imageButtonBack;
    /**
     * Set true only when the intent carries SWITCH_INDIVIDUAL together with SELECTED_AGENCY; it
     * decides whether back closes the screen or asks to log out.
     */
    private Boolean isSwitchIndividual = false;
    private String selectedAgency = null;

    private void intialization()
    {
        try
        {
            listView = findViewById(R.id.individual_list);
            logoutButton = findViewById(R.id.logout_button);
            imageButtonBack = findViewById(R.id.back_imagebutton);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /** public override methods **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_individuallist);
            loginHelper = new LoginHelper(this, this);

            /** getting instance of global data and initializing **/
            globalData = (GlobalData) getApplicationContext();
            extras = new HashMap<>();
            handler = new Handler();

            /** creating instances **/
            progressDialog = new ProgressDialog(this);
            commonUtils = new CommonUtils(this);
            databaseHelper = new DatabaseHelper(this);

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            /** Retrieving loginInfo **/
            loginInfo = databaseHelper.getLoginInfo();
            mStateManager = AuthStateManager.getInstance(this);


            TextView textLoginUser = findViewById(R.id.txtLoginUserName);
            textLoginUser.setText(loginInfo.getFullName());
            // Runs after setContentView, and must run before the next line, which needs listView
            // to be assigned.
            intialization();
            listView.setOnItemClickListener(this);
            // Sources are checked in order: SELECTED_AGENCY wins, then INDIVIDUAL_LIST, and an
            // intent with no extras at all gets the full stored list for this login.
            if (getIntent() != null && getIntent().getExtras() != null)
            {
                if(getIntent().getExtras().getString("SELECTED_AGENCY") != null)
                {
                    selectedAgency = getIntent().getExtras().getString("SELECTED_AGENCY");
                    isSwitchIndividual = getIntent().getExtras().getBoolean("SWITCH_INDIVIDUAL",false);
                    clientList = databaseHelper.getClientListByAgency(loginInfo,selectedAgency);

                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);

                    adapter = new ListAdapter(clientList);
                    listView.setAdapter(adapter);
                    // The back arrow appears only when switching from an already chosen
                    // individual; otherwise this screen is the entry point and back leads to the
                    // logout dialog.
                    if(isSwitchIndividual)
                    {
                        imageButtonBack.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        imageButtonBack.setVisibility(View.GONE);
                    }
                    // Returning here skips the INDIVIDUAL_LIST check below, so an intent carrying
                    // both keys uses the agency list.
                    return;
                }
                ArrayList<ClientInfo> individualList = getIntent().getExtras().getParcelableArrayList("INDIVIDUAL_LIST");
                // Extras without a list, for example an intent carrying only unrelated keys, send
                // the user to AgencyListActivity. CLEAR_TOP finishes anything above an existing
                // instance of it, and finish drops this screen.
                if (individualList == null)
                {
                    Intent intent = new Intent(this, AgencyListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    clientList = getIntent().getExtras().getParcelableArrayList("INDIVIDUAL_LIST");

                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);

                    adapter = new ListAdapter(clientList);
                    listView.setAdapter(adapter);
                }
            }
            else
            {
                // No extras at all, so every stored client for the logged-in user is shown.
                clientList = databaseHelper.getClientList(loginInfo);
                findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                adapter = new ListAdapter(clientList);
                listView.setAdapter(adapter);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Only releases the auth service when one exists; the field starts as null.
            if (appAuth != null)
            {
                appAuth.destroyAuthService();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // adapter is null when onCreate redirected or threw. Redrawing on resume lets the
        // highlighted row follow any change to the ClientInfo held in GlobalData, which getView
        // reads.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Closes the dialog when the activity leaves the screen, so it does not stay attached to a
        // window that is no longer shown.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** Interface methods **/
    @Override
    public void activityStarted()
    {

    }

    @Override
    public void activityStopped(final String message)
    {
        // Posted to the main thread; it ends any progress and shows the message as a short toast.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toast.makeText(IndividualListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void activityCompleted()
    {
    }

    @Override
    public void activityDone()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }



    @Override
    public void activityAborted(final String message)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(IndividualListActivity.this);
                    // The delegate's message is shown only while connected; without connectivity
                    // the generic no-network text replaces it.
                    if (commonUtils.isConnectingToInternet(IndividualListActivity.this))
                    {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    }
                    else
                    {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the token-refresh flow. refreshTokenDone then fetches the individual list, while
     * refreshTokenAborted and refreshTokenError end it with a logout dialog.
     */
    @Override
    public void refreshTokenStarted()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog != null)
                {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void refreshTokenDone()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Refetches using the first agency in the login's agency list; an empty list
                    // throws IndexOutOfBoundsException, which the catch logs.
                    loginHelper.getIndividualList(loginInfo.getAccessToken(), loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // The token could not be refreshed, so the user is offered a logout with the HTTP
                // error text.
                new CommonUtils(IndividualListActivity.this).showRefreshLogoutDialog(getString(R.string.http_error));
            }
        });
    }

    @Override
    public void refreshTokenError(final String message)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(IndividualListActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toast.makeText(IndividualListActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                // Uses the commonUtils field created in onCreate, after telling the user the
                // session expired.
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra()
    {
        return extras;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Listeners **/

    //click action for opening home activity with the selected individual
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // The flag is reset before HomeActivity opens with the tapped ClientInfo as the
            // INDIVIDUAL extra; CLEAR_TOP finishes any activities above an existing HomeActivity.
            GlobalData.isDashboardVisibleToUSer = 0;
            // position indexes clientList directly; this matches the rows because the adapter was
            // built from the same list object.
            startActivity(new Intent(this,HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("INDIVIDUAL", clientList.get(position)));

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //when click on logout button will ask to logout current user
    public void onLogoutClick(View v) {
        commonUtils.logoutAppDialog(this);
    }
    //when click on back button will go back when switching individual, else ask to logout
    public void onBackButton_Click(View view) {
        // Same rule as onBackPressed: close when switching individual, otherwise confirm logout.
        if(isSwitchIndividual)
        {
            finish();
        } else {
            commonUtils.logoutAppDialog(this);
        }
    }
    @Override
    public void onBackPressed()
    {
        if(isSwitchIndividual)
        {
            finish();
        } else {
            commonUtils.logoutAppDialog(this);
        }
    }
    public void onNavigationClick(View v) {
        // Adds CLASS = INDIVIDUALLIST to the intent that opens SettingsScreen.
        startActivity(new Intent(this,SettingsScreen.class).putExtra("CLASS", "INDIVIDUALLIST"));
    }
    /**
     * Individual List Adapter class
     **/
    private class ListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater = null;
        ArrayList<ClientInfo> clients;

        public ListAdapter(ArrayList<ClientInfo> clients)
        {
            this.clients = clients;
            mInflater = (LayoutInflater) IndividualListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // initialize Layout Inflater
        }

        @Override
        public int getCount()
        {
            return clients.size();
        }

        @Override
        public Object getItem(int position)
        {
            return clients.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row returns the same id, the hash of the whole list, so ids do not tell rows
            // apart; onItemClick relies on position instead.
            return clients.hashCode();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Each position is its own view type, and getViewTypeCount returns the row count but
            // at least 1, since a positive count is required. A recycled convertView is therefore
            // only ever one built for the same position; 3 clients give 3 types, and an empty list
            // gives 1.
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            return Math.max(1, getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            try
            {
                ViewHolder holder;
                // First use inflates the row and caches its three child views in a ViewHolder tag;
                // later binds reuse them without calling findViewById.
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.individual_listitem, null); // Passing the layout file

                    holder = new ViewHolder();

                    holder.name = convertView.findViewById(R.id.user_name);
                    holder.details = convertView.findViewById(R.id.other_details);
                    holder.icon = convertView.findViewById(R.id.user_icon_imageView);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Locale.US makes upper-casing the same on every device; a Turkish locale would
                // otherwise turn i into a dotted capital I.
                String name = clients.get(position).getClientName().toUpperCase(Locale.US);
                holder.name.setText(name);
                // For example, age 34 and gender Female give "34 Years, Female".
                holder.details.setText(clients.get(position).getClientAge() + " Years, " + clients.get(position).getClientGender());

                // With no image string, the icon keeps whatever the layout or an earlier bind of
                // this row set.
                if(clients.get(position).getClientImage()!=null)
                {
                    String strImage = clients.get(position).getClientImage();
                    // Invalid Base64 throws IllegalArgumentException, which the catch below logs,
                    // while bytes that are not an image give a null bitmap and fall back to a
                    // gender icon.
                    final byte[] imageByte = Base64.decode(strImage, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);

                    if (bitmap != null) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        // setCircular crops the drawn photo to a circle.
                        roundedBitmapDrawable.setCircular(true);
                        holder.icon.setImageDrawable(roundedBitmapDrawable);
                    } else {
                        // Case-insensitive match: "male" or "MALE" pick the male icon, and null or
                        // any other value picks the female one.
                        if (clients.get(position).getClientGender() != null && clients.get(position).getClientGender().equalsIgnoreCase("Male")) {
                            holder.icon.setImageResource(R.drawable.male);
                        } else {
                            holder.icon.setImageResource(R.drawable.female);
                        }
                    }
                }
                // Compares each row's client id with that of the ClientInfo held in GlobalData; a
                // match gets the previously-selected colour. Other rows, and every row when
                // GlobalData holds no client, get the normal list selector.
                convertView.setBackground(globalData.getClientInfo() != null ? (globalData.getClientInfo().getClientId() == clients.get(position).getClientId() ? ContextCompat.getDrawable(IndividualListActivity.this, R.color.colorPreviouslySelectedIndividual) : ContextCompat.getDrawable(IndividualListActivity.this, R.drawable.list_item_selector)) : ContextCompat.getDrawable(IndividualListActivity.this, R.drawable.list_item_selector));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView name, details;
            ImageView icon;
        }
    }
}

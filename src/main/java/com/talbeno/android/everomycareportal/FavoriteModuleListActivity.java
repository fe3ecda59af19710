/*
 * Shows a client's modules as a tree of up to three levels, where each module can be starred or
 * unstarred, and saves the changes as favorites. onCreate requests the favorites list through
 * LoginHelper, and activityCompleted then marks the matching modules and draws the rows. Taps fill
 * two change lists that decide whether Save is enabled. Saving runs in order through a token check
 * (refreshTokenDone), the helper's add call (activityDone) and then a return to HomeActivity.
 * Every helper callback posts its work to a Handler made in onCreate, so dialogs and views are
 * only touched on that Handler's thread.
 */
package com.talbeno.android.everomycareportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleMain;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.FavoritesModule;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for both the favorites web calls and the token refresh, and is itself the
 * click listener for the Save view.
 */
public class FavoriteModuleListActivity extends BaseAppCompatActivity implements CommonViewDelegates,
        RefreshTokenViewDelegates, View.OnClickListener {

    private TextView txtUsername, txtOtherinfo, txtSave;
    private DatabaseHelper dbHelper;
    private Handler mHandler;
    private ImageView userImageview;
    private ProgressDialog progressDialog;
    private ClientInfo clientInfo;
    private CommonUtils commonUtils;
    /**
     * Modules starred in this session that were not favorites when loaded; they hold net additions
     * only.
     */
    private ArrayList<FavoritesModule> selectedFavoriteList;
    /**
     * Modules that were favorites when loaded and have since been unstarred; they hold net
     * removals only.
     */
    private ArrayList<FavoritesModule> deleteFavoriteModule;
    private LoginInfo loginInfo;
    private int[] favouritesDrawables = null;
    /**
     * Running position in the drawables array, advanced once for every module row drawn, at any
     * level, in drawing order.
     */
    int drawableIndex = 0;
    /**
     * Filled in activityCompleted before any row is drawn; addItemstoView reads it, so it must not
     * be called earlier.
     */
    TypedArray drawables = null;

    CheckTokenExpiry tokenExpiryChecker;
    /**
     * Map handed out by getExtra; activityCompleted reads the loaded favorites from it under the
     * key mData.
     */
    HashMap<String, Object> extras;
    ViewGroup modulesContainer;
    LoginHelper loginHelper;
    /**
     * Set from the intent here, but replaced in activityCompleted by the freshly loaded list plus
     * the extra More entry.
     */
    private ArrayList<FavoriteModuleWeb> favoriteModuleWebList;

    /**
     * Event triggered on create activity, Set layout and get details from previous activity.
     *
     * @param savedInstanceState saved instance
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritemodulelist);
        try {
            // Views are looked up first because the code below writes to them straight away.
            initialization();
            // Without extras, clientInfo stays null and its first use below throws; the catch only
            // logs it, so the screen stays partly set up and no list is requested.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
                favoriteModuleWebList = getIntent().getParcelableArrayListExtra("FAVORITE_LIST");

            }
            loginHelper = new LoginHelper(this, this);
            dbHelper = new DatabaseHelper(this);
            commonUtils = new CommonUtils(this);
            selectedFavoriteList = new ArrayList<>();
            loginInfo = dbHelper.getLoginInfo();
            mHandler = new Handler();
            tokenExpiryChecker = new CheckTokenExpiry(this, this);
            progressDialog = new ProgressDialog(this);
            deleteFavoriteModule = new ArrayList<>();
            extras = new HashMap<>();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            txtUsername.setText(clientInfo.getClientName());
            txtOtherinfo.setText(clientInfo.getClientAge() + " " + "Years" + "," + " " + clientInfo.getClientGender());
            AppCompatTextView username = findViewById(R.id.txtLoginUserName);
            username.setText(loginInfo.getFullName());

            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Asks for the favorites with the first agency of the logged-in user; its result
            // arrives later through activityCompleted or an error callback.
            loginHelper.getFavoritesList(loginInfo.getUserName(), loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), clientInfo);
            txtSave.setOnClickListener(this);
            // Save starts disabled because nothing has changed yet; only taps on rows enable it.
            disableSaveButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the modules found in the web favorites list as favorites, including inner modules
     *
     * @param moduleArray favorite module list object
     */
    public void setFavorites(final ArrayList<FavoritesModule> moduleArray) {
        // For each module, any web entry with the same reference object number sets isFavorite and
        // copies its favorite id, so a tap can later tell a server favorite from a new pick.
        for (int i = 0; i < moduleArray.size(); i++) {
            for (int j = 0; j < favoriteModuleWebList.size(); j++) {
                if (moduleArray.get(i).getReferenceObjectNo() == favoriteModuleWebList.get(j).getReferenceObjectNo()) {
                    moduleArray.get(i).setFavorite(true);
                    moduleArray.get(i).setFavoriteID(favoriteModuleWebList.get(j).getFavoriteId());

                }
                // Inner modules are marked by the same rule through recursion, so nested modules
                // get their stars as well.
                if ((moduleArray.get(i).getInnerModuleList() != null)
                        && (!moduleArray.get(i).getInnerModuleList().isEmpty())) {
                    setFavorites(moduleArray.get(i).getInnerModuleList());
                }
            }

        }

    }

    /**
     * Method triggered on set favourite module
     *
     * @param moduleArray favourite module list object
     */
    private void addView(ViewGroup modulesContainer, FavoritesModule moduleArray) {
        // Builds one block per top-level module from three groups: the module itself, its children
        // and its grandchildren. Deeper levels are not drawn.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.frame_favoritemoduleitems, null);
            ViewGroup linearParentModule = row.findViewById(R.id.linearParentModule);
            ViewGroup linearSubParentModule = row.findViewById(R.id.linearSubParentModule);
            ViewGroup linearSubModule = row.findViewById(R.id.linearSubModule);
            addItemstoView(linearParentModule, moduleArray);
            if ((moduleArray.getInnerModuleList() != null)
                    && !moduleArray.getInnerModuleList().isEmpty()) {
                // Every child goes into the sub-parent group and every grandchild into the
                // sub-module group, so grandchildren show after all children, not right under
                // their own parent.
                for (int i = 0; i < moduleArray.getInnerModuleList().size(); i++) {
                    FavoritesModule farray = moduleArray.getInnerModuleList().get(i);
                    addItemstoView(linearSubParentModule, farray);
                    if ((farray.getInnerModuleList() != null) && !farray.getInnerModuleList().isEmpty()) {
                        for (int j = 0; j < farray.getInnerModuleList().size(); j++) {
                            FavoritesModule moduleInnerChildArray = farray.getInnerModuleList().get(j);
                            addItemstoView(linearSubModule, moduleInnerChildArray);
                        }
                    }

                }
            }

            // The block is added to the container only once all its rows exist.
            modulesContainer.addView(row);
        }
    }

    /**
     * Method triggered on set favourite module
     *
     * @param row         module layout
     * @param moduleArray favourite module list object
     */
    private void addItemstoView(ViewGroup row, final FavoritesModule moduleArray) {
        // The group the row is added to decides its indent and whether the subdirectory icon
        // shows, which lets one layout serve all three levels.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            LinearLayout parentLayout = (LinearLayout) inflater.inflate(R.layout.frame_favoritesmodule, null);
            TextView txtModulename = parentLayout.findViewById(R.id.txtModuleName);
            final ImageView favoriteImage = parentLayout.findViewById(R.id.imgFavorite);
            ImageView moduleImage = parentLayout.findViewById(R.id.imgModule);
            ImageView imgSubdirectory = parentLayout.findViewById(R.id.imgSubdirectory);
            ViewGroup touchLayout = parentLayout.findViewById(R.id.relativeModule);
            // Top-level rows hide the subdirectory icon; both nested levels show it.
            imgSubdirectory.setVisibility((row.getId() == R.id.linearParentModule) ? View.GONE : View.VISIBLE);
            if (row.getId() == R.id.linearSubParentModule) {
                // Converts dp to pixels, with +0.5 rounding to nearest: at density 2, top is
                // (int)20.5 = 20 and the left pad is (int)30.5 = 30.
                float d = this.getResources().getDisplayMetrics().density;
                int top = (int) ((10 * d) + 0.5f);
                touchLayout.setPadding((int) ((15 * d) + 0.5f), top, top, top);
            }

            if (row.getId() == R.id.linearSubModule) {
                float d = this.getResources().getDisplayMetrics().density;
                int top = (int) ((10 * d) + 0.5f);
                // Grandchildren are indented further than children: at density 2, 40 dp becomes
                // (int)80.5 = 80 px.
                touchLayout.setPadding((int) ((40 * d) + 0.5f), top, top, top);
            }
            favoriteImage.setImageResource(moduleArray.isFavorite() ? R.drawable.ic_star_selected_24dp : R.drawable.ic_star_unselected_24dp);
            // Icons are taken from the typed array in drawing order, so the icon a module gets
            // depends on how many rows were drawn before it.
            moduleImage.setImageDrawable(drawables.getDrawable(drawableIndex));
            drawableIndex++;
            // The tag holds the star currently shown, while isFavorite keeps the state as loaded;
            // the click handler compares the two.
            favoriteImage.setTag(moduleArray.isFavorite());
            txtModulename.setText(moduleArray.getModuleName());
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A lit star is turned off. If the module was not a favorite when loaded,
                        // this undoes a pending add; if it was, it becomes a pending removal.
                        if (Boolean.valueOf(Boolean.parseBoolean(favoriteImage.getTag().toString()))) {
                            favoriteImage.setImageResource(R.drawable.ic_star_unselected_24dp);
                            favoriteImage.setTag(false);
                            if (!moduleArray.isFavorite()) {
                                if (selectedFavoriteList.contains(moduleArray)) {
                                    selectedFavoriteList.remove(moduleArray);
                                }
                            } else {
                                if (!deleteFavoriteModule.contains(moduleArray)) {
                                    deleteFavoriteModule.add(moduleArray);
                                }
                            }
                        } else {
                            // A dark star is turned on. This undoes a pending removal for a loaded
                            // favorite, or records a new add for any other module.
                            favoriteImage.setImageResource(R.drawable.ic_star_selected_24dp);
                            favoriteImage.setTag(true);
                            // Starring and unstarring the same module cancel out: a loaded
                            // favorite tapped twice goes into the removal list and back out of it,
                            // leaving both lists empty.
                            if (moduleArray.isFavorite()) {
                                if (deleteFavoriteModule.contains(moduleArray)) {
                                    deleteFavoriteModule.remove(moduleArray);
                                }
                            } else {
                                if (!selectedFavoriteList.contains(moduleArray)) {
                                    selectedFavoriteList.add(moduleArray);
                                }
                            }
                        }
                        // Save is enabled only while there is at least one net change, so
                        // reverting every tap disables it again.
                        if (((selectedFavoriteList != null) && (!selectedFavoriteList.isEmpty()))
                                || ((deleteFavoriteModule != null) && (!deleteFavoriteModule.isEmpty()))) {
                            enableSaveButton();
                        } else {
                            disableSaveButton();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            row.addView(parentLayout);
        }

    }

    /**
     * Method triggered on add to new favorite module - more
     *
     * @param favouriteList Favourite list
     */
    private ArrayList<FavoriteModuleWeb> addNewtoFavorites(
            ArrayList<FavoriteModuleWeb> favouriteList) {
        // Adds one fixed extra entry named More with reference object number 1 and ids 0;
        // setFavorites then marks any module with that reference number as a favorite.
        FavoriteModuleWeb favoriteModuleWeb = new FavoriteModuleWeb();
        favoriteModuleWeb.setReferenceObjectNo(1);
        favoriteModuleWeb.setModuleId(0);
        favoriteModuleWeb.setFavoriteInternalName("More");
        favoriteModuleWeb.setFavoriteId(0);
        favouriteList.add(favoriteModuleWeb);
        return favouriteList;
    }

    /**
     * Method triggered on initialize layout components
     */
    private void initialization() {
        // Must run before anything writes to these views, since each is used straight after in
        // onCreate.
        modulesContainer = findViewById(R.id.linearModules);
        txtUsername = findViewById(R.id.user_name);
        txtOtherinfo = findViewById(R.id.other_details);
        userImageview = findViewById(R.id.user_icon_imageView);
        txtSave = findViewById(R.id.txtSave);
    }

    /**
     * Method triggered on button save disable
     */
    private void disableSaveButton() {
        // Disabled and unclickable are set together because onBackButton_Click checks both to
        // decide whether unsaved changes exist.
        txtSave.setClickable(false);
        txtSave.setEnabled(false);
        txtSave.setTextColor(Color.parseColor("#AEB0B3"));
        txtSave.setBackgroundResource(R.drawable.savebtn_pressed);
    }

    /**
     * Method triggered on button save enable
     */
    private void enableSaveButton() {
        txtSave.setClickable(true);
        txtSave.setEnabled(true);
        txtSave.setTextColor(Color.WHITE);
        txtSave.setBackgroundResource(R.drawable.save_cusbtn_selector);
    }

    /**
     * Asks whether to save the unsaved changes before leaving
     */
    private void showBackButtonAlerts() {
        // Three choices: Yes saves through the token check, as the Save button does, No leaves
        // without saving, and Cancel only closes the dialog and stays.
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.alertdialog_threebuttons);
        // Not cancelable, so one of the three buttons must be pressed to close it.
        deleteDialog.setCancelable(false);

        LinearLayout yes_click = deleteDialog.findViewById(R.id.yesButton_layout);
        LinearLayout no_click = deleteDialog.findViewById(R.id.noButton_layout);
        LinearLayout cancel_click = deleteDialog.findViewById(R.id.cancelButton_layout);
        TextView txtMessage = deleteDialog.findViewById(R.id.txtMessage);
        yes_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // Starts the same chain as the Save button; the screen closes later in
                // activityDone.
                tokenExpiryChecker.checkTokenTime();
            }
        });
        no_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                finish();
            }
        });
        cancel_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        txtMessage.setText("Do you want to save the changes?");

        deleteDialog.show();
    }

    /**
     * Method triggered on save favorites list
     */
    private void showSaveDialog() {
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_favorite_save);
        deleteDialog.setCancelable(false);

        TextView txtHead = deleteDialog.findViewById(R.id.commentsHead_TextView);
        LinearLayout yes_click = deleteDialog.findViewById(R.id.yesButton_layout);
        LinearLayout no_click = deleteDialog.findViewById(R.id.noButton_layout);
        TextView txtMessage = deleteDialog.findViewById(R.id.txtMessage);

        txtHead.setText("Favorites Update");
        // Builds an HTML summary, for example one added module gives a bold heading, a blank line
        // and then 1.Name; a removal section follows with its own numbering from 1.
        StringBuilder text = new StringBuilder();

        if (selectedFavoriteList != null && !selectedFavoriteList.isEmpty()) {
            text.append("<b>Adding screens to favorites</b><br>");
            for (int i = 0; i < selectedFavoriteList.size(); i++) {
                text.append("<br>").append(i + 1).append(".").append(selectedFavoriteList.get(i)
                        .getModuleName());
            }
        }
        if (deleteFavoriteModule != null && !deleteFavoriteModule.isEmpty()) {
            text.append("<br>");
            text.append("<b>Removing screens from favorites</b><br>");
            for (int i = 0; i < deleteFavoriteModule.size(); i++) {
                text.append("<br>").append(i + 1).append(".").append(deleteFavoriteModule.get(i)
                        .getModuleName());
            }
        }
        txtMessage.setText(Html.fromHtml(text.toString()));

        // Both buttons only close the dialog; neither sends anything.
        yes_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        no_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Method triggered on back click
     *
     * @param v button1 click
     */
    public void onBackButton_Click(View v) {
        try {
            // The Save button's enabled state stands for unsaved changes: if there are any the
            // user is asked, otherwise the screen closes at once.
            if (txtSave.isEnabled() && txtSave.isShown() && txtSave.isClickable()) {
                showBackButtonAlerts();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method triggered on before navigate to launch pad
     *
     * @param v button1 click
     */
    public void onLaunchpadClick(View v) {
        // CLEAR_TOP brings back an existing HomeActivity and drops the screens above it; this
        // screen is finished too.
        startActivity(new Intent(this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        // Opens settings and keeps this screen on the back stack.
        startActivity(new Intent(this, SettingsScreen.class)
                .putExtra("CLASS", "MYRECORDS")
                .putExtra("INDIVIDUAL", clientInfo));
    }


    /**
     * Method triggered on click of the save button
     *
     * @param v save button click
     */
    @Override
    public void onClick(View v) {
        // Acts only when there is a net change; the save itself runs after the token check reports
        // back through refreshTokenDone.
        if (((selectedFavoriteList != null) && (!selectedFavoriteList.isEmpty()))
                || (deleteFavoriteModule != null && (!deleteFavoriteModule.isEmpty()))) {
            tokenExpiryChecker.checkTokenTime();
        }


    }

    @Override
    public void activityCompleted() {
        //FAVORITE LIST CALL COMPLETED STEP1

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((progressDialog != null) && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Reads the loaded favorites from the shared extras map; if the entry is
                    // missing, the cast result is null and the next line throws into the catch, so
                    // no rows are drawn.
                    FavoriteModuleMain favoriteModuleMainObject = (FavoriteModuleMain) extras.get("mData");
                    favoriteModuleWebList = favoriteModuleMainObject.getFavoritesModulesList();
                    favoriteModuleWebList = addNewtoFavorites(favoriteModuleWebList);
                    // The module tree comes from the helper, and the favorites are marked on it
                    // before any row is drawn so that the first stars are right.
                    ArrayList<FavoritesModule> moduleArray = loginHelper.getModuleList(FavoriteModuleListActivity.this, clientInfo);
                    setFavorites(moduleArray);
                    Resources res = getResources();
                    // Clients flagged 1 use one icon set and all others another; this has to
                    // happen before addView because rows read drawables.
                    if (clientInfo.getIsSDSClient() == 1) {
                        drawables = res.obtainTypedArray(R.array.favorites_drawable);
                    } else {
                        drawables = res.obtainTypedArray(R.array.favorites_drawable_da_only);
                    }
                    for (int i = 0; i < moduleArray.size(); i++) {
                        addView(modulesContainer, moduleArray.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Runs after the add or remove call succeeds. Save is disabled first so the screen holds no
     * pending changes, then it closes and opens HomeActivity.
     */
    @Override
    public void activityDone() {
        //ADD FAVORITE LIST CALL COMPLETED STEP3

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((progressDialog != null) && progressDialog.isShowing())
                    progressDialog.dismiss();
                disableSaveButton();

                Toast.makeText(FavoriteModuleListActivity.this, "Favorite List updated successfully", Toast.LENGTH_SHORT).show();
                finish();
                // NEW_TASK with CLEAR_TOP brings HomeActivity back to the front with this client
                // and the SingleIndividual value 0.
                startActivity(new Intent(FavoriteModuleListActivity.this, HomeActivity.class)
                        .putExtra("INDIVIDUAL", clientInfo).putExtra("SingleIndividual", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    public void activityStopped(final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((progressDialog != null) && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Shows the reason the helper gave in a plain alert and keeps the screen open, so
                // the user can try again.
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), reason);
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                // A fresh CommonUtils is built here from this activity to run the logout.
                CommonUtils commonUtils = new CommonUtils(FavoriteModuleListActivity.this);
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps repeated start callbacks from showing the same dialog
                // twice.
                if ((progressDialog != null) && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    @Override
    public void activityAborted(final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((progressDialog != null) && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Without a connection the network message is shown in place of the helper's
                    // reason.
                    if (commonUtils.isConnectingToInternet(FavoriteModuleListActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), reason);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Hands out the same map that activityCompleted reads, not a copy, so entries put into it
        // are seen there.
        return extras;
    }

    @Override
    public void refreshTokenDone() {
        //ADD FAVORITE LIST CALL STARTED STEP2
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Additions and removals go out in one list; each module's isFavorite still
                    // holds its loaded state, which is what tells the two apart.
                    ArrayList<FavoritesModule> sendAdd = new ArrayList<FavoritesModule>();
                    sendAdd.addAll(selectedFavoriteList);
                    sendAdd.addAll(deleteFavoriteModule);
                    loginHelper.addModuleToFavorites(sendAdd, loginInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((progressDialog != null) && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(FavoriteModuleListActivity.this);
                    // A failed token refresh goes to the logout dialog with the reason given, not
                    // to a plain alert.
                    commonUtils.showRefreshLogoutDialog(reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows progress during the token refresh unless it is already showing.
                if ((progressDialog != null) && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((progressDialog != null) && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Connected: the HTTP error leads to the logout dialog. Offline: the
                    // no-network alert is shown with this activity passed in.
                    if (commonUtils.isConnectingToInternet(FavoriteModuleListActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomFinishAlertDailog(FavoriteModuleListActivity.this,
                                getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

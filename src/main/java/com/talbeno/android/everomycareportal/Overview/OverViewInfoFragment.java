/*
 * Shows one individual's overview screen: name, age and gender, photo, address rows, health rows,
 * plus links to daily notes, the launchpad and the individual list. onCreateView binds the views,
 * then onActivityCreated builds the helpers, reads the ClientInfo argument, fills the header and
 * starts a token-expiry check. The token callbacks show a progress dialog and ask LoginHelper for
 * the individual's details, and the activity callbacks then close the dialog and render the
 * result. The shared extras map, exposed through getExtra, carries that result under "mData".
 * Every callback posts its UI work through mHandler, so it runs on the thread that created the
 * handler.
 */
package com.talbeno.android.everomycareportal.Overview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.IndividualListActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.IndividualInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SDS.DailyNoteActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class OverViewInfoFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {

    /**
     * Root view inflated in onCreateView; it stays null and is returned as null if inflation
     * throws.
     */
    private View view = null;
    private TextView txtUsername;
    private TextView txtOtherinfo;
    /**
     * Containers that address and health rows are appended to; nothing in this class removes their
     * children, so each activityDone call adds another set of rows.
     */
    private LinearLayout vgHealthinfo, vgAddressInfo;
    private ImageView userImageview, imageViewSwitchIndividual;
    private LinearLayout infoLayout, linearLayoutDailyNote;
    private TextView emptyRecordTextview;
    /**
     * Created in onActivityCreated and returned as the same instance by getExtra; activityDone
     * reads its "mData" entry as an IndividualInfo.
     */
    private HashMap<String, Object> extras;
    Activity activity;
    CheckTokenExpiry tokenExpiryCheck;
    private LoginHelper loginHelper;

    /**
     * Non-cancelable dialog shown by refreshTokenStarted and refreshTokenDone and dismissed, if
     * showing, by the abort, done, logout, stopped and token-error callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Individual taken from the "INDIVIDUAL_DETAILS" argument; it feeds the header, supplies the
     * client id for the info request and is forwarded to HomeActivity and DailyNoteActivity.
     */
    private ClientInfo individuals;
    private IndividualInfo individualInfo;
    /**
     * Built in onActivityCreated, so a callback arriving before then would dereference null and
     * throw.
     */
    private Handler mHandler;
    DatabaseHelper databaseHelper;

    /**
     * Adds one inflated row per address to vgAddressInfo, hiding the divider on the last row only.
     * For example, three entries give three rows, and the divider is hidden when i is 2. A null or
     * empty list still gets one row, built from a fresh AddressInfo, so the section is never left
     * empty. Any exception is only printed, so rows added before a failure stay on screen.
     */
    private void addAddressView(ArrayList<IndividualInfo.AddressInfo> addressInfoArrayList) {
        try {
            if (addressInfoArrayList != null && addressInfoArrayList.size() > 0) {
                for (int i = 0; i < addressInfoArrayList.size(); i++) {
                    IndividualInfo ii = new IndividualInfo();
                    IndividualInfo.AddressInfo addressInfo = ii.new AddressInfo();
                    addressInfo = addressInfoArrayList.get(i);
                    // getActivity() returns null once the fragment is detached, so this call would
                    // throw and the outer catch would end the method.
                    final LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {
                        // Inflated with a null parent, so the root layout params from the XML are
                        // not applied; addView below gives the row the container's defaults.
                        LinearLayout addressInfoLayout = (LinearLayout) inflater.inflate(R.layout.frame_overview_addressinfo, null);
                        TextView txtAddressinfo = (TextView) addressInfoLayout.findViewById(R.id.address_text);
                        TextView txtContactName = (TextView) addressInfoLayout.findViewById(R.id.contact_text);
                        TextView txtPhone = (TextView) addressInfoLayout.findViewById(R.id.phone_text);
                        TextView txtEmail = (TextView) addressInfoLayout.findViewById(R.id.email_text);
                        View viewDivider = (View) addressInfoLayout.findViewById(R.id.viewDivider);
                        String address = addressInfo.getIndividualAddress();
                        String phoneNumber = addressInfo.getIndividualPhone();
                        String contactName = addressInfo.getIndividualContact();
                        String email = addressInfo.getIndividualEmail();

                        // checkNull turns both a real null and the text "null" into an empty
                        // string, so such fields show blank.
                        txtAddressinfo.setText(checkNull(address));
                        // The phone number skips checkNull and is passed as-is to the CommonUtils
                        // formatter.
                        txtPhone.setText(new CommonUtils(activity).convertPhoneNumberTo_USFormat(phoneNumber));
                        txtContactName.setText(checkNull(contactName));
                        txtEmail.setText(checkNull(email));
                        // Hiding the divider only on the last row keeps a separator between
                        // consecutive entries without a trailing one.
                        if (i == addressInfoArrayList.size() - 1) {
                            viewDivider.setVisibility(View.GONE);
                        }
                        vgAddressInfo.addView(addressInfoLayout);
                    }
                }
            } else {
                // The placeholder branch has its own try, so its failure is printed here instead
                // of by the outer catch.
                try {
                    IndividualInfo ii = new IndividualInfo();
                    // A freshly built AddressInfo is used, so the placeholder row shows whatever
                    // its getters return, after checkNull and the phone formatter.
                    IndividualInfo.AddressInfo addressInfo = ii.new AddressInfo();
                    final LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {
                        LinearLayout addressInfoLayout = (LinearLayout) inflater.inflate(R.layout.frame_overview_addressinfo, null);
                        TextView txtAddressinfo = (TextView) addressInfoLayout.findViewById(R.id.address_text);
                        TextView txtContactName = (TextView) addressInfoLayout.findViewById(R.id.contact_text);
                        TextView txtPhone = (TextView) addressInfoLayout.findViewById(R.id.phone_text);
                        TextView txtEmail = (TextView) addressInfoLayout.findViewById(R.id.email_text);
                        View viewDivider = (View) addressInfoLayout.findViewById(R.id.viewDivider);
                        String address = addressInfo.getIndividualAddress();
                        String phoneNumber = addressInfo.getIndividualPhone();
                        String contactName = addressInfo.getIndividualContact();
                        String email = addressInfo.getIndividualEmail();

                        txtAddressinfo.setText(checkNull(address));
                        txtPhone.setText(new CommonUtils(activity).convertPhoneNumberTo_USFormat(phoneNumber));
                        txtContactName.setText(checkNull(contactName));
                        txtEmail.setText(checkNull(email));
                        // The placeholder is the only row, so its divider is always hidden.
                        viewDivider.setVisibility(View.GONE);
                        vgAddressInfo.addView(addressInfoLayout);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as addAddressView for health entries: one row per entry in vgHealthinfo, the
     * divider hidden on the last row, and one placeholder row from a fresh HealthInfo when the
     * list is null or empty.
     */
    private void addHealthInfoView(ArrayList<IndividualInfo.HealthInfo> healthInfoArrayList) {
        try {
            if (healthInfoArrayList != null && healthInfoArrayList.size() > 0) {
                for (int i = 0; i < healthInfoArrayList.size(); i++) {
                    IndividualInfo ii = new IndividualInfo();
                    IndividualInfo.HealthInfo healthInfo = ii.new HealthInfo();
                    healthInfo = healthInfoArrayList.get(i);
                    final LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {
                        LinearLayout healthInfoLayout = (LinearLayout) inflater.inflate(R.layout.frame_overview_allergy, null);
                        TextView txtAllergy = (TextView) healthInfoLayout.findViewById(R.id.allergy_text);
                        TextView txtDiagnosis = (TextView) healthInfoLayout.findViewById(R.id.diagnosis_text);
                        TextView txtDiet = (TextView) healthInfoLayout.findViewById(R.id.diet_text);
                        View viewDivider = (View) healthInfoLayout.findViewById(R.id.viewDivider);

                        String allergy = healthInfo.getIndividualAllergy();
                        String diagnosis = healthInfo.getIndividualDiagnosis();
                        String diet = healthInfo.getIndividualDiet();

                        txtAllergy.setText(checkNull(allergy));
                        txtDiagnosis.setText(checkNull(diagnosis));
                        txtDiet.setText(checkNull(diet));
                        if (i == healthInfoArrayList.size() - 1) {
                            viewDivider.setVisibility(View.GONE);
                        }
                        vgHealthinfo.addView(healthInfoLayout);
                    }
                }
            } else {
                // Unlike the address version, this placeholder branch has no inner try; its
                // exceptions reach the outer catch, which also just prints them.
                IndividualInfo ii = new IndividualInfo();
                IndividualInfo.HealthInfo healthInfo = ii.new HealthInfo();
                final LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    LinearLayout healthInfoLayout = (LinearLayout) inflater.inflate(R.layout.frame_overview_allergy, null);
                    TextView txtAllergy = (TextView) healthInfoLayout.findViewById(R.id.allergy_text);
                    TextView txtDiagnosis = (TextView) healthInfoLayout.findViewById(R.id.diagnosis_text);
                    TextView txtDiet = (TextView) healthInfoLayout.findViewById(R.id.diet_text);
                    View viewDivider = (View) healthInfoLayout.findViewById(R.id.viewDivider);

                    String allergy = healthInfo.getIndividualAllergy();
                    String diagnosis = healthInfo.getIndividualDiagnosis();
                    String diet = healthInfo.getIndividualDiet();

                    txtAllergy.setText(checkNull(allergy));
                    txtDiagnosis.setText(checkNull(diagnosis));
                    txtDiet.setText(checkNull(diet));
                    viewDivider.setVisibility(View.GONE);
                    vgHealthinfo.addView(healthInfoLayout);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null and any casing of "null" to an empty string and returns other text unchanged:
     * "NULL" gives "", while "Peanuts" stays "Peanuts".
     */
    private String checkNull(String value) {
        return ((value == null || value.equalsIgnoreCase("null")) ? "" : value);
    }

    /**
     * No arguments are set, so the caller must supply an "INDIVIDUAL_DETAILS" parcelable before
     * the fragment reaches onActivityCreated. Without it the individual stays null and the header
     * setup throws into that method's catch.
     */
    public static OverViewInfoFragment newInstance() {
        OverViewInfoFragment fragment = new OverViewInfoFragment();
        return fragment;
    }

    /**
     * Posts to the handler, closes the dialog, then shows the given error in an alert when a
     * connection is reported and the no-network text otherwise.
     */
    @Override
    public void activityAborted(String error) {
        final String message = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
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
    public void activityCompleted() {

    }

    /**
     * Runs after the info request finishes. A non-null "mData" shows the info layout and builds
     * both row sections, while a missing entry shows the empty-record text instead.
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An entry of another type would throw ClassCastException here, which the
                    // catch below only prints.
                    individualInfo = (IndividualInfo) extras.get("mData");
                    if (individualInfo != null) {
                        infoLayout.setVisibility(View.VISIBLE);
                        emptyRecordTextview.setVisibility(View.GONE);
                        // Address rows are added before health rows; each method catches its own
                        // exceptions, so a failure in one does not stop the other.
                        addAddressView(individualInfo.getAddressInfoArrayList());
                        addHealthInfoView(individualInfo.getHealthInfoArrayList());
                    } else {
                        emptyRecordTextview.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Closes the dialog, shows the session-expired toast, then hands off to CommonUtils.logoutApp.
     */
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity,
                            getString(R.string.session_expired),
                            Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(activity);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityStarted() {

    }

    /**
     * Closes the dialog and shows the given message as a short toast, with no connectivity check.
     */
    @Override
    public void activityStopped(String error) {
        final String message = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity,
                            message,
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy, so entries put into it become visible to activityDone.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /*Back to Launchpad*/
    public void onLaunchpadClick(View view) {
        startActivity(new Intent(getActivity(), HomeActivity.class)
                .putExtra("INDIVIDUAL", individuals)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        getActivity().finish();
    }

    /*Switch Individual*/
    public void onSwitchIndividualClick(View view) {
        // requireContext() throws if the fragment is detached, and get(0) throws on an empty
        // agency list; neither is caught here.
        LoginInfo loginInfo = new DatabaseHelper(requireContext()).getLoginInfo();
        String agency = loginInfo.getAgencyArrayList().get(0);
        Intent intent = new Intent(requireContext(), IndividualListActivity.class);
        intent.putExtra("SWITCH_INDIVIDUAL", true);
        intent.putExtra("SELECTED_AGENCY", agency);
        startActivity(intent);
    }

    /**
     * Order matters: the helpers, handler and dialog must exist before the token check starts,
     * because its callbacks use them. The token check runs only when arguments are present. Any
     * exception stops the rest of setup, so a null individual also leaves the back button, the
     * daily-note click and the switch-icon visibility unset.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            extras = new HashMap<>();
            activity = getActivity();
            loginHelper = new LoginHelper(OverViewInfoFragment.this, getActivity());
            // The no-argument Handler binds to the current thread's Looper; lifecycle methods run
            // on the main thread, so posted runnables can touch views.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(activity);
            tokenExpiryCheck = new CheckTokenExpiry(OverViewInfoFragment.this, activity);
            databaseHelper = new DatabaseHelper(activity);

            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss it mid-request; only the callbacks close
            // it.
            progressDialog.setCancelable(false);
            if (getArguments() != null) {
                individuals = (ClientInfo) getArguments().getParcelable("INDIVIDUAL_DETAILS");
                // CheckTokenExpiry is given this fragment, which implements
                // RefreshTokenViewDelegates, so the check's outcome can reach the refreshToken
                // callbacks below.
                tokenExpiryCheck.checkTokenTime();
            }
            // Throws if no argument supplied an individual; the catch then skips every later step
            // of this method.
            txtUsername.setText(individuals.getClientName());
            // Age and gender are joined into one line, for example 34 and "Female" give "34 Years,
            // Female".
            txtOtherinfo.setText(individuals.getClientAge() + " Years, " + individuals.getClientGender());
            new CommonUtils(getActivity()).setUserImage(individuals.getClientGender(), individuals.getClientImage(), userImageview);


            ((TextView) (activity.findViewById(R.id.screen_head_TextView))).setText(getString(R.string.myinfo));
            activity.findViewById(R.id.back_imagebutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Forwards the same ClientInfo under the same "INDIVIDUAL_DETAILS" key this fragment
            // reads its own argument from.
            linearLayoutDailyNote.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), DailyNoteActivity.class);
                intent.putExtra("INDIVIDUAL_DETAILS", individuals);
                startActivity(intent);
            });
            // The switch-individual icon is hidden when GlobalData.SINGLEINDIVIDUAL is set and
            // shown otherwise.
            if (GlobalData.SINGLEINDIVIDUAL) {
                imageViewSwitchIndividual.setVisibility(View.GONE);
            } else {
                imageViewSwitchIndividual.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout without attaching it and caches the child views the other methods use;
     * they stay null if inflation throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_overviewinfo, container, false);
            txtUsername = view.findViewById(R.id.user_name);
            txtOtherinfo = view.findViewById(R.id.other_details);
            userImageview = view.findViewById(R.id.user_icon_imageView);
            infoLayout = view.findViewById(R.id.infolayout);
            emptyRecordTextview = view.findViewById(R.id.EmptyRecordsTextView);
            vgHealthinfo = view.findViewById(R.id.linearAllergy);
            vgAddressInfo = view.findViewById(R.id.linearAddressInfo);
            linearLayoutDailyNote = view.findViewById(R.id.linearLayoutDailyNote);
            imageViewSwitchIndividual = view.findViewById(R.id.imageViewSwitchIndividual);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * When connected, shows the refresh-logout dialog with the generic HTTP error; when offline,
     * shows only the no-network alert.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog and requests the individual's details using the stored access token, this
     * individual's client id and the first stored agency. Any exception here, such as a null
     * individual or an empty agency list, is turned into activityAborted with the HTTP error,
     * which closes the dialog.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }

                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    loginHelper.getIndividualInfo(loginInfo.getAccessToken(),
                            individuals.getClientId(),
                            loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    activityAborted(getString(R.string.http_error));
                }
            }
        });

    }

    /**
     * Closes the dialog and passes the error text straight to the refresh-logout dialog,
     * regardless of connectivity.
     */
    @Override
    public void refreshTokenError(String errorMessage) {
        final String error = errorMessage;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(activity);
                    commonUtils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog only; the later token callbacks close it or keep it up for the
     * info request.
     */
    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

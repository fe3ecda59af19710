/*
 * Shows favorite and individual locations in one RecyclerView, with a header over the first row of
 * each kind, and checks a tapped location before handing it to the hosting activity. A row tap
 * shows a progress dialog and, one second later, onItemClick requires city, zip and state. It then
 * geocodes the "street, city, state, zip" text with CommonUtils and reverse-geocodes any stored
 * coordinates, comparing city, zip and state through the hasMatching helpers. When those device
 * lookups don't agree, checkReverserCodingFavoriteLocation sends an asynchronous Retrofit geocoder
 * request. Each path ends in onFavoritesLocationClick on the delegate, or in a yes/no warning
 * whose "yes" passes the location on with zeroed coordinates. The constructor's context must be an
 * Activity that implements FavoriteLocationViewDelegates, because it is cast to both.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Model.GeoLocationAddress;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.data.network.ApiService;
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest;
import com.talbeno.android.everomycareportal.data.pojo.GeocoderAddressComponents;
import com.talbeno.android.everomycareportal.data.pojo.GeocoderGeometry;
import com.talbeno.android.everomycareportal.data.pojo.GeocoderResponse;
import com.talbeno.android.everomycareportal.data.pojo.GeocoderResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter class for displaying user favorites location
 */
public class FavoritesListAdapter extends RecyclerView.Adapter<FavoritesListAdapter.ViewHolder> {
    /**
     * Rows in display order, held by reference. Binds and clicks change these objects in place:
     * nick names, coordinates and the verified flag.
     */
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesList;  //favorites list
    private Context context; //The calling context
    /**
     * Same object as activity, cast in the constructor; every location-click result of this
     * adapter is delivered through it.
     */
    private FavoriteLocationViewDelegates favoriteLocationViewDelegates;  //Keep reference to parent view
    /**
     * Passed unchanged to every onFavoritesLocationClick and onFavoritesEditClick call, so the
     * host receives back whatever value it gave the constructor.
     */
    private String source; //source from where delegates to be called
    private Activity activity; // activity is referenced to context for convenience of use
    /**
     * Read only in onItemClick, and only for favorites that already hold non-zero coordinates.
     */
    private int reverseGeocodingTurned;   // reverse geocoding setting for mileage location; 0 lets verified favorites skip re-checking


    /**
     * Taken once from the RetrofitRequest singleton; used only for the network fallback in
     * checkReverserCodingFavoriteLocation.
     */
    private ApiService apiInterface; //API Interface for geocoder api to fetch lat-long

    /**
     * Favorite location view delegate interface
     */
    interface FavoriteLocationViewDelegates {
        /**
         * Receives every accepted location and every "yes" from the invalid-location warning. In
         * the shown code the flag is always false for individual rows. For favorites it is true,
         * except on the already-verified shortcut in onItemClick and when the API result has no
         * geometry.
         */
        void onFavoritesLocationClick(String source, MileageIndividual_FavoritesLocation currentLocation, boolean isValidLocation);

        /**
         * Called only after the user confirms with "Yes" in showDeleteAlert.
         */
        void onFavoritesDeleteClick(MileageIndividual_FavoritesLocation currentLocation);

        void onOtherClick(String source);

        /**
         * Reached from the edit icon, which onBindViewHolder shows only on favorite rows.
         */
        void onFavoritesEditClick(String source, boolean isFavorite, MileageIndividual_FavoritesLocation currentLocation);
    }

    /**
     * Class to hold views for individual row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps reference to the child view
         */
        TextView nameText, addressText, favoriteTypeText;
        ImageView deleteButton, editButton;   //Delete and edit mileage
        /**
         * Verified badge, shown when the row's getAddressVerified() is 1.
         */
        LinearLayout verifiedLayout;

        /**
         * Views are looked up once per holder; the per-position view types mean each holder only
         * ever binds the same row.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.otherindividual_name);
            addressText = itemView.findViewById(R.id.otherindividual_address);
            favoriteTypeText = itemView.findViewById(R.id.txtfavoritesType);
            deleteButton = itemView.findViewById(R.id.other_delete);
            editButton = itemView.findViewById(R.id.img_edit_favorite);
            verifiedLayout = itemView.findViewById(R.id.linearLayoutVerified);
        }
    }

    /**
     * Method to get item id
     *
     * @param position Integer parameter, position in adapter
     * @return long type double which specify the item at a particular position in adapter
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it follows the position rather than the location
        // itself.
        return position;
    }

    /**
     * Returns view type based on list position.
     *
     * @param position Position in list
     * @return Integer number specifying view type.
     */
    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type, so a holder is only ever reused for the same position.
        // The text left on a holder by an earlier bind stays correct only because of this.
        return position;
    }

    /**
     * On Bind View Holder starts here according to position.
     *
     * @param holder   Holding each list item
     * @param position Position of item in list
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Any exception while binding is printed and leaves the row partly bound instead of
        // stopping the list.
        try {
            // A section header goes on the first row of each kind, favorite or individual, in the
            // current list, so it is worked out again on every bind.
            if (isFirstOfKind(position)) {
                holder.favoriteTypeText.setTag(position);
            } else {
                holder.favoriteTypeText.setTag(null);
            }
            // The tag was just set from isFirstOfKind, so this holds only for the first row of
            // each kind. For favorite, favorite, individual, rows 0 and 2 show headers and row 1
            // hides its header.
            if (holder.favoriteTypeText.getTag() != null && Integer.parseInt(holder.favoriteTypeText.getTag().toString()) == position) {
                if (favoritesList.get(position).isFavoriteAddress()) {
                    holder.favoriteTypeText.setText("FAVORITES ADDRESS");
                } else {
                    holder.favoriteTypeText.setText("INDIVIDUAL ADDRESS");
                }
                holder.favoriteTypeText.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteTypeText.setVisibility(View.GONE);
            }
            // Individual rows put the person's name on top when present, and below it the nick
            // name or an address built from address and city.
            if (!favoritesList.get(position).isFavoriteAddress()) {
                if (favoritesList.get(position).getIndividualName() != null && !favoritesList.get(position).getIndividualName().equalsIgnoreCase("")) {
                    holder.nameText.setText(favoritesList.get(position).getIndividualName());
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }
                if (favoritesList.get(position).getNickName() != null && !favoritesList.get(position).getNickName().equalsIgnoreCase("")) {
                    holder.addressText.setText(favoritesList.get(position).getNickName());
                } else {
                    // Fallback order for the second line: with address "12 Oak St" and city "Reno"
                    // it shows "12 Oak St, Reno"; with only the address it shows the address;
                    // otherwise it shows the city.
                    if(favoritesList.get(position).getAddress() != null && !favoritesList.get(position).getAddress().equalsIgnoreCase("") && favoritesList.get(position).getCity() != null && !favoritesList.get(position).getCity().equalsIgnoreCase("")) {
                        holder.addressText.setText(favoritesList.get(position).getAddress() + ", " + favoritesList.get(position).getCity());
                    }else {
                        if(favoritesList.get(position).getAddress()!= null && !favoritesList.get(position).getAddress().equalsIgnoreCase("")) {
                            holder.addressText.setText(favoritesList.get(position).getAddress());
                        }else {
                            holder.addressText.setText(favoritesList.get(position).getCity());
                        }
                    }
                }
                // Stores the shown text as the row's nick name, so later binds of this row take
                // the nick-name branch directly. For example, no nick name plus "12 Oak St" and
                // "Reno" makes the nick name "12 Oak St, Reno".
                favoritesList.get(position).setNickName(holder.addressText.getText().toString());
            } else {
                // Favorite rows show the nick name on top, or "address, city" when both are
                // present; the second line shows the address when present.
                if (favoritesList.get(position).getNickName() != null && !favoritesList.get(position).getNickName().equalsIgnoreCase("")) {
                    holder.nameText.setText(favoritesList.get(position).getNickName());
                } else if(favoritesList.get(position).getAddress()!= null && !favoritesList.get(position).getAddress().equalsIgnoreCase("") && favoritesList.get(position).getCity()!= null && !favoritesList.get(position).getCity().equalsIgnoreCase("")){
                    holder.nameText.setText(favoritesList.get(position).getAddress() + ", " + favoritesList.get(position).getCity());
                }
                if (favoritesList.get(position).getAddress() != null && !favoritesList.get(position).getAddress().equalsIgnoreCase("")) {
                    holder.addressText.setText(favoritesList.get(position).getAddress());
                }
            }
            // The delayed task asks the holder for its current adapter position rather than using
            // the bound position, so an insert or removal during the delay still picks the right
            // row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is not cancelable, so it stays up until onItemClick or the
                    // removed-row check below dismisses it.
                    final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.progressDialog_mgs), false, false);
                    progressDialog.show();
                    // The Handler is bound to the thread running onClick, so onItemClick,
                    // including its geocoder lookups, runs on that same thread one second later,
                    // with the dialog already showing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            int position = holder.getAdapterPosition();
                            // The row was removed during the delay; the dialog is closed and
                            // nothing else happens.
                            if (position == RecyclerView.NO_POSITION) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                return;
                            }
                            onItemClick(source, favoritesList.get(position), progressDialog);
                        }
                    }, 1000);

                }
            });
            // Only favorite rows offer delete and edit; individual rows can only be tapped.
            if (favoritesList.get(position).isFavoriteAddress()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks for confirmation; the delete itself is left to the host through
                    // onFavoritesDeleteClick.
                    showDeleteAlert(activity, favoritesList.get(position));

                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts activity again instead of using the stored delegate field; both refer
                    // to the same object.
                    FavoriteLocationViewDelegates viewDelegates = (FavoriteLocationViewDelegates) activity;
                    boolean isFavorite = favoritesList.get(position).isFavoriteAddress();
                    viewDelegates.onFavoritesEditClick(source, isFavorite, favoritesList.get(position));
                }
            });
            // The flag is set to 1 by the successful match paths and reset to 0 by "yes" on the
            // invalid-location warning, so the badge reflects the last check once the row is
            // rebound.
            if (favoritesList.get(position).getAddressVerified() == 1) {
                holder.verifiedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedLayout.setVisibility(View.GONE);
            }
            holder.itemView.setTag(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Class constructor.
     *
     * @param list   Favorites list to be  displayed
     * @param source Source from where triggered
     */
    public FavoritesListAdapter(ArrayList<MileageIndividual_FavoritesLocation> list, Context context, String source, int reverseGeocodingTurned) {
        // Kept by reference, so the nick names and coordinates written by this adapter show up in
        // the caller's list objects.
        favoritesList = list;
        this.context = context;
        // A context that is not an Activity, or an Activity not implementing
        // FavoriteLocationViewDelegates, fails with a ClassCastException here or two lines below.
        this.activity = (Activity) context;
        this.source = source;
        this.favoriteLocationViewDelegates = (FavoriteLocationViewDelegates) activity;
        this.reverseGeocodingTurned = reverseGeocodingTurned;
        apiInterface = RetrofitRequest.INSTANCE.getRetrofitService();
    }

    @Override
    public int getItemCount() {
        return favoritesList.size();
    }


    /**
     * Runs after the one-second delay with the progress dialog showing. Every branch that reaches
     * a result or a warning dismisses that dialog first; any exception is printed and the method
     * just returns.
     */
    private void onItemClick(String source, final MileageIndividual_FavoritesLocation currentLocation, final ProgressDialog progressDialog) {
        try {
            // With nothing at all to geocode, only a plain alert is shown, with no way to
            // continue, unlike the warning for partly missing fields below.
            if (isAllFieldsEmpty(currentLocation)) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils commonUtils = new CommonUtils(context);
                commonUtils.showCustomAlertDailog(context.getString(R.string.invalid_location_message), "Ok");
                return;
            }
            // Collects the names of missing fields, such as "City.<br>Zip.<br>". Only whether it
            // is empty matters, since the warning shown uses the fixed location_lack_warning text.
            String msg = "";
            if (currentLocation.getCity() == null || currentLocation.getCity().equalsIgnoreCase("")) {
                msg = msg + "City" + "." + "<br>";
            }
            if (currentLocation.getZip() == null || currentLocation.getZip().equalsIgnoreCase("")) {
                msg = msg + "Zip" + "." + "<br>";
            }
            if (currentLocation.getState() == null || currentLocation.getState().equalsIgnoreCase("")) {
                msg = msg + "State" + "." + "<br>";
            }
            if (!msg.isEmpty()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                return;
            }
            // Builds "street, city, state, zip", e.g. "1 Main St, Austin, TX, 78701"; a null
            // street is appended as the text null by string concatenation.
            StringBuffer locationText = new StringBuffer();
            locationText.append(currentLocation.getStreet() + ", ");
            locationText.append(currentLocation.getCity() + ", ");
            locationText.append(currentLocation.getState() + ", ");
            locationText.append(currentLocation.getZip());
            GeoLocationAddress geoLocationAddress = null;
            // Stored coordinates are reverse-geocoded only when both are non-zero; a value of
            // exactly 0 on either axis counts as having no coordinates.
            if (currentLocation.getLatitude() != 0d && currentLocation.getLongitude() != 0d) {
                CommonUtils commonUtils = new CommonUtils(context);
                geoLocationAddress = commonUtils.getAddressFromLatLong(currentLocation.getLatitude(), currentLocation.getLongitude(), context);
            }
            CommonUtils commonUtils = new CommonUtils(context);
            // Forward lookup of the composed text; its result is used at once, so this call
            // completes before the branches below run.
            List<Address> locationAddressList = commonUtils.getAddressDetails(locationText.toString(), context);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty forward result sends every kind of row to the warning.
            if (locationAddressList != null && locationAddressList.size() > 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Favorites without coordinates are verified right here, favorites with
                // coordinates may take the shortcut below, and individual rows always go through
                // checkReverserCodingFavoriteLocation.
                if (currentLocation.isFavoriteAddress()){
                    if (currentLocation.getLatitude() == 0d || currentLocation.getLongitude() == 0d) {
                        boolean isReverseGeocodingTurnedOn = false;
                        // On a match, the first forward result supplies the coordinates and the
                        // row is marked verified. The flag passed is true, because this branch
                        // only runs for favorites.
                        if (hasMatchingAddress(locationAddressList, currentLocation)) {
                            double latitude = locationAddressList.get(0).getLatitude();
                            double longitude = locationAddressList.get(0).getLongitude();
                            currentLocation.setLatitude(latitude);
                            currentLocation.setLongitude(longitude);
                            currentLocation.setAddressVerified(1);
                            isReverseGeocodingTurnedOn = currentLocation.isFavoriteAddress();
                            favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
                        } else {
                            if (geoLocationAddress != null && hasMatchingAddressFromLatLong(geoLocationAddress, currentLocation)) {
                                double latitude = geoLocationAddress.getLatitude();
                                double longitude = geoLocationAddress.getLongitude();
                                currentLocation.setLatitude(latitude);
                                currentLocation.setLongitude(longitude);
                                currentLocation.setAddressVerified(1);
                                isReverseGeocodingTurnedOn = currentLocation.isFavoriteAddress();
                                favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
                            } else {
                                showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                            }
                        }
                    } else {
                        // A favorite already verified and holding coordinates is passed on with
                        // flag false and no further lookup when the setting is 0. Otherwise it is
                        // checked again like any other row.
                        if (currentLocation.getAddressVerified() == 1 && reverseGeocodingTurned == 0) {
                            favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, false);
                        } else {
                            checkReverserCodingFavoriteLocation(currentLocation, locationAddressList,geoLocationAddress);
                        }
                    }
                }else {
                    // Individual rows end with flag false on every path through
                    // checkReverserCodingFavoriteLocation.
                    checkReverserCodingFavoriteLocation(currentLocation, locationAddressList,geoLocationAddress);
                }
            } else {
                showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Compares only the first geocoder result. The city must equal its sub-locality or locality,
     * the zip its postal code, and the state must pass isSameState, all trimmed and ignoring case.
     * The result starts as true, so an empty list counts as a match; callers pass a non-empty
     * list, and onItemClick has already checked that city, zip and state are filled in.
     */
    private boolean hasMatchingAddress(List<Address> locationAddressList, MileageIndividual_FavoritesLocation currentLocation) {
        boolean isAddressCorrect = true;
        try {
            if (locationAddressList != null && !locationAddressList.isEmpty()) {
                // Example: city "austin " matches locality "Austin" after trimming; with postal
                // code "78701" equal to the zip and a matching state code, the result stays true.
                if (((locationAddressList.get(0).getSubLocality() != null && locationAddressList.get(0).getSubLocality().toUpperCase().trim().equalsIgnoreCase(currentLocation.getCity().toUpperCase().trim())) ||
                        (locationAddressList.get(0).getLocality() != null && locationAddressList.get(0).getLocality().toUpperCase().trim().equalsIgnoreCase(currentLocation.getCity().toUpperCase().trim()))) &&
                        (locationAddressList.get(0).getPostalCode() != null && locationAddressList.get(0).getPostalCode().trim().equalsIgnoreCase(currentLocation.getZip().trim())) &&
                        isSameState(locationAddressList.get(0).getAdminArea(), currentLocation)) {
                    isAddressCorrect = true;
                } else {
                    isAddressCorrect = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAddressCorrect;
    }

    /**
     * Scans every component of the first API result and needs all three of city, state and zip
     * found. Any component typed "political" that is neither state nor country counts as a city
     * candidate, so a county or neighborhood name can satisfy the city. An exception is printed
     * and gives false.
     */
    private boolean hasMatchingAddressFromApi(ArrayList<GeocoderAddressComponents> addressComponentsList, MileageIndividual_FavoritesLocation currentLocation) {
        boolean isCityPresent = false, isStatePresent = false, isZipPresent = false;
        try {
            if (addressComponentsList != null && !addressComponentsList.isEmpty()) {
                for (GeocoderAddressComponents addressComponents : addressComponentsList) {
                    if (addressComponents.getTypes() != null && !addressComponents.getTypes().isEmpty()) {
                        if (addressComponents.getTypes().contains("political") && !addressComponents.getTypes().contains("administrative_area_level_1") && !addressComponents.getTypes().contains("country")) {
                            // The city is compared with the component's long or short name after
                            // upper-casing, without trimming.
                            if (currentLocation.getCity().toUpperCase().equals(addressComponents.getLongName().toUpperCase()) || currentLocation.getCity().toUpperCase().equals(addressComponents.getShortName().toUpperCase())) {
                                isCityPresent = true;
                            }
                        }
                        // The state component may match on either its long or short name, each
                        // normalized through isSameState.
                        if (addressComponents.getTypes().contains("administrative_area_level_1") && (isSameState(addressComponents.getLongName(), currentLocation) || isSameState(addressComponents.getShortName(), currentLocation))) {
                            isStatePresent = true;
                        }
                        // The zip must equal the postal_code component's long or short name,
                        // ignoring case.
                        if (addressComponents.getTypes().contains("postal_code") && (currentLocation.getZip().toUpperCase().equals(addressComponents.getLongName().toUpperCase()) || currentLocation.getZip().toUpperCase().equals(addressComponents.getShortName().toUpperCase()))) {
                            isZipPresent = true;
                        }
                    }
                }
                if (isCityPresent && isStatePresent && isZipPresent)
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * More lenient than hasMatchingAddress: a city or postal code missing from the reverse result
     * is not held against the location, and only a present but different value fails. The state is
     * always compared, so a missing state there gives false.
     */
    private boolean hasMatchingAddressFromLatLong(GeoLocationAddress geoLocationAddress, MileageIndividual_FavoritesLocation currentLocation) {
        boolean isCorrectAddress = true;
        try {
            if (geoLocationAddress != null) {
                if (geoLocationAddress.getCity() != null) {
                    if (!geoLocationAddress.getCity().toUpperCase().trim().equalsIgnoreCase(currentLocation.getCity().toUpperCase().trim())) {
                        return false;
                    }
                }
                if (geoLocationAddress.getPostalCode() != null) {
                    if (!geoLocationAddress.getPostalCode().trim().equalsIgnoreCase(currentLocation.getZip().trim())) {
                        return false;
                    }
                }
                if (!isSameState(geoLocationAddress.getState(), currentLocation)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isCorrectAddress;
    }

    /**
     * True only when city, zip, state and address are all null or empty; the street is not looked
     * at.
     */
    private boolean isAllFieldsEmpty(MileageIndividual_FavoritesLocation currentLocation) {
        if ((currentLocation.getCity() == null || currentLocation.getCity().equalsIgnoreCase("")) &&
                (currentLocation.getZip() == null || currentLocation.getZip().equalsIgnoreCase("")) &&
                (currentLocation.getState() == null || currentLocation.getState().equalsIgnoreCase("")) &&
                (currentLocation.getAddress() == null || currentLocation.getAddress().equalsIgnoreCase("")))
            return true;
        return false;
    }

    /**
     * Tries three sources in order: the first forward geocoder result, then the reverse lookup of
     * stored coordinates, then a network geocoder request. The first source that matches supplies
     * coordinates, and the flag passed equals isFavoriteAddress().
     */
    private void checkReverserCodingFavoriteLocation(final MileageIndividual_FavoritesLocation currentLocation, List<Address> locationAddressList, GeoLocationAddress geoLocationAddress) {
        if (hasMatchingAddress(locationAddressList, currentLocation)) {
            double latitude = locationAddressList.get(0).getLatitude();
            double longitude = locationAddressList.get(0).getLongitude();
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
            currentLocation.setAddressVerified(1);
            boolean isReverseGeocodingTurnedOn = currentLocation.isFavoriteAddress();
            favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
        } else {
            if (geoLocationAddress != null && hasMatchingAddressFromLatLong(geoLocationAddress, currentLocation)) {
                double latitude = geoLocationAddress.getLatitude();
                double longitude = geoLocationAddress.getLongitude();
                currentLocation.setLatitude(latitude);
                currentLocation.setLongitude(longitude);
                currentLocation.setAddressVerified(1);
                boolean isReverseGeocodingTurnedOn = currentLocation.isFavoriteAddress();
                favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
            } else {
                // A second progress dialog covers the network request; both callbacks dismiss it
                // before doing anything else.
                final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.progressDialog_mgs), false, false);
                progressDialog.show();
                String apiKey = new CommonUtils(context).getGoogleApiKey();
                final StringBuffer locationText = new StringBuffer();
                locationText.append(currentLocation.getStreet() + ", ");
                locationText.append(currentLocation.getCity() + ", ");
                locationText.append(currentLocation.getState() + ", ");
                locationText.append(currentLocation.getZip());
                // Sends the same address text that onItemClick geocoded. enqueue returns at once,
                // so this method finishes before either callback runs; on Android, Retrofit
                // delivers those callbacks on the main thread, where they show dialogs.
                Call<GeocoderResponse> call = apiInterface.getGeocoderAddress(locationText.toString(), "true", apiKey);
                call.enqueue(new Callback<GeocoderResponse>() {
                    @Override
                    public void onResponse(Call<GeocoderResponse> call, Response<GeocoderResponse> response) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response != null) {
                                // body() is null for an unsuccessful HTTP response, which leads to
                                // the warning below.
                                GeocoderResponse result = response.body();
                                if (result != null && result.getResults() != null && !result.getResults().isEmpty()) {
                                    ArrayList<GeocoderResults> geocoderResultsList = result.getResults();
                                    GeocoderResults geocoderFirstResults = geocoderResultsList.get(0);
                                    ArrayList<GeocoderAddressComponents> geocoderAddressComponentsList = geocoderFirstResults.getAddressComponents();
                                    // A first result whose components don't match city, state and
                                    // zip gives the warning and leaves the coordinates untouched.
                                    if (!hasMatchingAddressFromApi(geocoderAddressComponentsList, currentLocation)) {
                                        showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                                        return;
                                    }
                                    GeocoderGeometry geocoderGeometryObj = geocoderResultsList.get(0).getGeometry();
                                    boolean isReverseGeocodingTurnedOn = false;
                                    // Without geometry, the coordinates are left as they were and
                                    // the flag stays false, but the delegate is still called.
                                    if (geocoderGeometryObj != null && geocoderGeometryObj.getLocation() != null) {
                                        double latitude = geocoderGeometryObj.getLocation().getLat();
                                        double longitude = geocoderGeometryObj.getLocation().getLng();
                                        currentLocation.setLatitude(latitude);
                                        currentLocation.setLongitude(longitude);

                                        // Individual rows get the API coordinates but keep their
                                        // verified flag unchanged, and are passed with flag false.
                                        if (currentLocation.isFavoriteAddress()) {
                                            currentLocation.setAddressVerified(1);
                                            isReverseGeocodingTurnedOn = true;
                                        }
                                    }
                                    favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
                                } else {
                                    showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                                }
                            } else {
                                showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                            }
                        } catch (Exception ex) {
                            // Parsing errors are handled the same way as a mismatch: the user sees
                            // the warning.
                            ex.printStackTrace();
                            showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                        }
                    }

                    @Override
                    public void onFailure(Call<GeocoderResponse> call, Throwable t) {
                        // A network failure is treated exactly like a mismatch.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showInvalidLocationWarning(context.getString(R.string.location_lack_warning), currentLocation);
                    }
                });
            }
        }
    }

    /**
     * Both the given state and the row's state go through getStateCode before the case-insensitive
     * comparison, so two spellings match whenever that method returns the same code for them. A
     * null or empty value on either side gives false.
     */
    private boolean isSameState(String state, MileageIndividual_FavoritesLocation currentLocation) {
        if (state != null && !state.equalsIgnoreCase("")) {
            if (currentLocation.getState() != null && !currentLocation.getState().equalsIgnoreCase("")) {
                String stateOne = new CommonUtils(context).getStateCode(state);
                String stateTwo = new CommonUtils(context).getStateCode(currentLocation.getState());
                if (stateOne.toUpperCase().equalsIgnoreCase(stateTwo.toUpperCase()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Set Data Set Changed func
     *
     * @param list MileageIndividual_FavoritesLocation ArrayList param
     */
    public void setNotifyDataSetChanged(ArrayList<MileageIndividual_FavoritesLocation> list) {
        // Headers are worked out again from the new list when its rows are bound.
        this.favoritesList = list;
        // Every row is rebound, and its header is recomputed from the new list.
        notifyDataSetChanged();
    }

    /**
     * True when no earlier row in the list is of the same kind, favorite or individual.
     */
    private boolean isFirstOfKind(int position) {
        // Linear scan of all earlier rows on each bind. Example: for individual, favorite,
        // individual, position 2 finds an individual row at 0 and returns false.
        boolean isFavorite = favoritesList.get(position).isFavoriteAddress();
        for (int i = 0; i < position; i++) {
            if (favoritesList.get(i).isFavoriteAddress() == isFavorite) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same row layout serves every view type; viewType is not used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_favorites_location, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Show Delete Alert function
     *
     * @param activity         Activity param
     * @param favoriteLocation MileageIndividual_FavoritesLocation param
     */
    public void showDeleteAlert(final Activity activity, final MileageIndividual_FavoritesLocation favoriteLocation) {
        // Not cancelable, so the user must answer. "Yes" hands the location to the host, and the
        // builder's button closes the dialog itself.
        AlertDialog.Builder b = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8, 8, 8, 8);
        title.setText(activity.getString(R.string.alert_title));
        title.setTextSize(20);
        b.setCancelable(false);
        b.setCustomTitle(title);
        b.setMessage("Do you want to remove this location from favorite?");
        b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FavoriteLocationViewDelegates viewDelegates = (FavoriteLocationViewDelegates) activity;
                viewDelegates.onFavoritesDeleteClick(favoriteLocation);
            }
        });
        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = b.show();
        // The message view exists only once the dialog has been shown, so it is looked up and
        // centered after show().
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Lets the user continue with a location that failed the checks. "No" just closes the dialog
     * and calls no delegate; any progress dialog was already dismissed by the caller.
     */
    public void showInvalidLocationWarning(String message, final MileageIndividual_FavoritesLocation currentLocation) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout btnYes = dialog.findViewById(R.id.yesButton_layout);
            LinearLayout btnNo = dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            txtMessage.setText(message);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Zeroed coordinates mean a later tap on this favorite goes down the path for
                    // rows without coordinates in onItemClick.
                    currentLocation.setLatitude(0d);
                    currentLocation.setLongitude(0d);
                    boolean isReverseGeocodingTurnedOn = false;
                    // Only favorites lose their verified flag and are passed with flag true;
                    // individual rows keep their flag and are passed with false.
                    if (currentLocation.isFavoriteAddress()) {
                        currentLocation.setAddressVerified(0);
                        isReverseGeocodingTurnedOn = true;
                    }
                    favoriteLocationViewDelegates.onFavoritesLocationClick(source, currentLocation, isReverseGeocodingTurnedOn);
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

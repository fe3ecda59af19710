/*
 * Shows the given favourite locations in a full-screen RecyclerView and reports the user's choice
 * to the hosting activity. The context must be an Activity that implements
 * FavoritesListAdapter.FavoriteLocationViewDelegates. The constructor casts it to Activity, and
 * each back or button press casts it to that interface. Back and Cancel both report
 * onOtherClick(null) and close the dialog. Other reports the stored source and leaves the dialog
 * open.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

public class MileageFavoritesLocationDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerFavorites;
    private TextView btnCancel, btnOther;
    /**
     * This is the caller's list itself, not a copy, so removals in refreshList are visible to the
     * caller.
     */
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesList;
    private PortalReferentialData portalReferentialData;
    FavoritesListAdapter favoritesAdapter;
    Context context;
    private Activity activity;
    /**
     * Passed on to the adapter, and sent back to the host when Other is pressed.
     */
    private String source;


    public MileageFavoritesLocationDialog(@NonNull Context context, ArrayList<MileageIndividual_FavoritesLocation> favoritesList, String source) {
        super(context);
        this.context = context;
        this.favoritesList = favoritesList;
        this.source = source;
        activity = (Activity) context;
    }

    private void initialization() {
        recyclerFavorites = (RecyclerView) findViewById(R.id.recyclerFavoritesLocation);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnOther = (TextView) findViewById(R.id.btnOther);

    }

    @Override
    public void onBackPressed() {
        FavoritesListAdapter.FavoriteLocationViewDelegates mainActivity = (FavoritesListAdapter.FavoriteLocationViewDelegates) activity;
        mainActivity.onOtherClick(null);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Cancel behaves like back: it reports a null source, then dismisses.
            case R.id.btnCancel:
                FavoritesListAdapter.FavoriteLocationViewDelegates mainActivity = (FavoritesListAdapter.FavoriteLocationViewDelegates) activity;
                mainActivity.onOtherClick(null);
                dismiss();
                break;

            // There is no dismiss here, so the dialog stays open after reporting the source.
            case R.id.btnOther:
                FavoritesListAdapter.FavoriteLocationViewDelegates mainActivityOther = (FavoritesListAdapter.FavoriteLocationViewDelegates) activity;
                mainActivityOther.onOtherClick(source);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_favoriteslocation);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initialization();
        // The application object must be GlobalData. Its referential data supplies the
        // reverse-geocoding setting that the adapter receives.
        GlobalData appContext = (GlobalData) context.getApplicationContext();
        portalReferentialData = appContext.getPortalReferentialData();
        int reverseGeocodingLookupTurned = portalReferentialData.getReverseGeocodingLookupTurned();
        favoritesAdapter = new FavoritesListAdapter(favoritesList, context, source, reverseGeocodingLookupTurned);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerFavorites.setLayoutManager(layoutManager);
        recyclerFavorites.setAdapter(favoritesAdapter);
        btnCancel.setOnClickListener(this);
        btnOther.setOnClickListener(this);
    }

    /**
     * Call this only after the dialog is created, since favoritesAdapter is built in onCreate. It
     * removes the first element equal to the argument, if there is one, then passes the same list
     * to the adapter so it redraws. An item not in the list only triggers the refresh.
     */
    public void refreshList(MileageIndividual_FavoritesLocation mileageIndividual_favoritesLocation) {

        if (favoritesList.contains(mileageIndividual_favoritesLocation))
            favoritesList.remove(mileageIndividual_favoritesLocation);
        favoritesAdapter.setNotifyDataSetChanged(favoritesList);

    }
}

/*
 * Mileage favorite location callbacks: parse start, done with a string result, delete done
 * carrying the affected MileageIndividual_FavoritesLocation, errors, and an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;

import java.util.HashMap;

public interface MileageDetailViewDelegates {
    void mileageFavoritesParseStarted();

    HashMap<String, Object> getFavoritesExtras();

    void mileageFavoritesParseDone(String mileageFavoritesDone);

    void mileageFavoriteDeleteDone(MileageIndividual_FavoritesLocation favoritesLocation);

    /**
     * Overloads the one-argument error below; this form also passes a resource name.
     */
    void mileageFavoriteParseError(String message, String resourceName);

    void mileageFavoriteParseError(String message);
}

package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

/**
 * The favourites reply: the user's favourite modules, the count of documents pending review and
 * whether the EVV fact sheet was reviewed.
 */
public class FavoriteModuleMain {
    private int documentReviewTotalCount;
    private int isEvvFactSheetReviewed;
    private ArrayList<FavoriteModuleWeb> favoritesModulesList;

    public int getDocumentReviewTotalCount() {
        return documentReviewTotalCount;
    }

    public void setDocumentReviewTotalCount(int documentReviewTotalCount) {
        this.documentReviewTotalCount = documentReviewTotalCount;
    }

    public int getIsEvvFactSheetReviewed() {
        return isEvvFactSheetReviewed;
    }

    public void setIsEvvFactSheetReviewed(int isEvvFactSheetReviewed) {
        this.isEvvFactSheetReviewed = isEvvFactSheetReviewed;
    }

    public ArrayList<FavoriteModuleWeb> getFavoritesModulesList() {
        return favoritesModulesList;
    }

    public void setFavoritesModulesList(ArrayList<FavoriteModuleWeb> favoritesModulesList) {
        this.favoritesModulesList = favoritesModulesList;
    }
}

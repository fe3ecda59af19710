/*
 * Turns JSON text from the overview service into lists of CareTeam, Programs or Evaluations
 * models, one model per array element. Each method builds a new list and, on a JSONException,
 * prints the trace and returns what was added so far, which may be empty. Ids that arrive as
 * strings are converted with Integer.parseInt, and an empty string leaves that id unset on the
 * model.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.CareTeam;
import com.talbeno.android.everomycareportal.Model.Evaluations;
import com.talbeno.android.everomycareportal.Model.Programs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverviewJSONParser {

    public OverviewJSONParser() {
    }

    /**
     * Expects JSON array text and marks the first row of each userID as a header whose header id
     * is its index plus one. Later rows with that userID take the most recent header's id, so
     * [7,7,9] gives ids 1,1,3 but [7,9,7] gives 1,2,2.
     */
    public ArrayList<CareTeam> getCareteamParsed(String str) {
        ArrayList<CareTeam> mData = new ArrayList<>();
        CareTeam mCareTeam;
        try {
            JSONArray careTeamArray = new JSONArray(str);
            // An empty array skips the loop and returns an empty list.
            if (careTeamArray.length() > 0) {
                // Holds the userID strings already seen; contains is a linear scan, so the check
                // grows with the number of distinct users.
                ArrayList<String> mTitleList = new ArrayList<>();
                int nCount = 0;
                for (int i = 0; i < careTeamArray.length(); i++) {
                    mCareTeam = new CareTeam();
                    JSONObject item = careTeamArray.getJSONObject(i);
                    // userID must be numeric text; Integer.parseInt throws NumberFormatException
                    // otherwise, and the catch below only handles JSONException.
                    mCareTeam.setCtUserId(Integer.parseInt(item.getString("userID")));
                    // An empty therapyID leaves the model's therapy id unset instead of failing in
                    // parseInt.
                    if (!item.getString("therapyID").equalsIgnoreCase("")) {
                        mCareTeam.setCtTherapyId(Integer.parseInt(item.getString("therapyID")));
                    }
                    mCareTeam.setCtName(item.getString("name"));
                    mCareTeam.setCtTitle(item.getString("title"));
                    mCareTeam.setCtPhone(item.getString("phone"));
                    mCareTeam.setCtProgram(item.getString("program"));
                    mCareTeam.setcEmail(item.getString("email"));
                    if (mTitleList.contains(item.getString("userID"))) {
                        mCareTeam.setHeader(false);
                    } else {
                        nCount = i;
                        nCount++;
                        mTitleList.add(item.getString("userID"));
                        mCareTeam.setHeader(true);
                    }
                    mCareTeam.setcHeaderId(nCount);
                    mData.add(mCareTeam);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * Expects JSON array text in which every element has providerID, therapyID, provider, program
     * and startDateFormatted keys. A missing key ends parsing with the rows read so far.
     */
    public ArrayList<Programs> getProgramParsed(String str) {
        ArrayList<Programs> mData = new ArrayList<>();
        Programs mPrograms;
        try {
            JSONArray programArray = new JSONArray(str);
            for (int i = 0; i < programArray.length(); i++) {
                mPrograms = new Programs();
                JSONObject item = programArray.getJSONObject(i);
                if (!item.getString("providerID").equalsIgnoreCase("")) {
                    mPrograms.setProviderId(Integer.parseInt(item.getString("providerID")));
                }
                if (!item.getString("therapyID").equalsIgnoreCase("")) {
                    mPrograms.setTherapyId(Integer.parseInt(item.getString("therapyID")));
                }
                mPrograms.setProvider(item.getString("provider"));
                mPrograms.setProgram(item.getString("program"));
                // Stores the server's preformatted date string unchanged; no date parsing happens
                // here.
                mPrograms.setStartDate(item.getString("startDateFormatted"));
                mData.add(mPrograms);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * Takes the whole response object rather than an array and reads its "items" array, so a body
     * without "items" yields an empty list.
     */
    public ArrayList<Evaluations> getEvaluationsParsed(String str) {
        ArrayList<Evaluations> mData = new ArrayList<>();
        Evaluations mEvaluations;
        try {
            JSONObject mItems = new JSONObject(str);
            JSONArray mArray = mItems.getJSONArray("items");
            for (int i = 0; i < mArray.length(); i++) {
                mEvaluations = new Evaluations();
                JSONObject item = mArray.getJSONObject(i);
                if (!item.getString("evaluationID").equalsIgnoreCase("")) {
                    mEvaluations.setEvaluationId(Integer.parseInt(item.getString("evaluationID")));
                }
                mEvaluations.setCaseManager(item.getString("caseManager"));
                mEvaluations.setEvaluationDate(item.getString("evaluationDate"));
                mEvaluations.setStatus(item.getString("evaluationStage"));
                mEvaluations.setEvaluationType(item.getString("evaluationType"));
                // Read with getInt rather than as a string; the other ids are read as strings.
                mEvaluations.setEvaluationTypeID(item.getInt("evaluationTypeID"));
                mEvaluations.setEmployeeID(item.getString("employeeID"));
                mData.add(mEvaluations);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }
}

/*
 * Unit tests give MileageJSONParser literal replies and check the models it builds.
 * getMileageReferentialData joins each program with its entry in the receipt balance list.
 * getDateChangeJSON takes an already parsed JSONObject. getMileageList reorders trips of the same
 * date and keeps trips whose mile fields are null or blank.
 */
package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;

import org.junit.Test;

public class MileageJSONParserTest {

    @Test
    public void referentialDataGivesEachProgramItsOwnReceiptBalance() {
        // Programs 3 and 4 are listed, but only program 4 has a receipt balance entry, so the join
        // is by therapyID and not by position.
        MileageReferentialData data = new MileageJSONParser().getMileageReferentialData("{\"items\":{"
                + "\"mileageRate\":\"0.58\",\"isTimeRequired\":1,\"msgAction\":0,\"mileageMilesPerecentVariant\":\"5\","
                + "\"mileageTollAndParkingFeeActive\":\"true\","
                + "\"sdsMileageTherapy_Reslt\":[{\"therapyID\":3,\"therapyType\":\"SDS\",\"daTherapyID\":30,\"daTherapyName\":\"Respite\"},"
                + "{\"therapyID\":4,\"therapyType\":\"SDS\",\"daTherapyID\":40,\"daTherapyName\":\"Day care\"}],"
                + "\"sdsMileageReceiptBalanceList_Reslt\":[{\"therapyID\":4,\"isSDSProgram\":1,\"annualCost\":900.0,\"receiptBalance\":120.5}],"
                + "\"sdsFilter_Reslt\":[],"
                + "\"vendorList_Reslt\":[{\"vendorID\":9,\"userID\":2,\"address\":\"1 Main St\",\"city\":\"Springfield\","
                + "\"state\":\"IL\",\"zip\":\"62701\",\"displayName\":\"Cab Co\"}],\"sdsPendingFilter_Reslt\":[]}}");
        // Program 3 has no balance entry and gets 0.0; the delta of 0.0 makes all three
        // comparisons exact.
        assertEquals(0.0, data.getMileageTherapyList().get(0).getReceiptBalance(), 0.0);
        assertEquals(120.5, data.getMileageTherapyList().get(1).getReceiptBalance(), 0.0);
        // annualCost comes from the same balance entry as the receipt balance, so program 4 gets
        // 900.0 from it.
        assertEquals(900.0, data.getMileageTherapyList().get(1).getAnnualCost(), 0.0);
        assertEquals("Cab Co", data.getMileageVendorList().get(0).getDisplayName());
        assertEquals(9, data.getMileageVendorList().get(0).getVendorID());
    }

    @Test
    public void nullRateKeepsTheDateAnswerAndPrograms() throws Exception {
        // Unlike the other parser calls, this one takes a JSONObject, so the test parses the reply
        // text itself first.
        MileageDateChange change = new MileageJSONParser().getDateChangeJSON(new org.json.JSONObject("{\"items\":{"
                + "\"mileageValidationMsg_Result\":[{\"mileagerate\":null,\"validationMsg\":\"\",\"proceed\":1,"
                + "\"serviceGivenStatus\":\"\",\"serviceGivenValidationMsg\":\"\"}],"
                + "\"sdsMileageTherapy_Reslt\":[{\"therapyID\":3,\"therapyType\":\"SDS\",\"daTherapyID\":30,\"daTherapyName\":\"Respite\","
                + "\"tripAttestation\":\"\",\"isTripAcknowledgmentRequired\":0}],\"sdsMileageReceiptBalanceList_Reslt\":[]}}"));
        // mileagerate is null in the validation row, yet proceed and the programs are still read
        // from it and from the program list.
        assertEquals(1, change.getProceed());
        assertEquals("Respite", change.getMileageTherapyList().get(0).getDaTherapyName());
    }

    @Test
    public void sameDayTripsListTheHigherIdFirst() {
        // %d fills transportationID; every other field, including the date, is the same for both
        // trips.
        String trip = "{\"transportationID\":%d,\"transportationDate\":\"12-05-2026\",\"comment\":\"\",\"noteTitleID\":0,"
                + "\"therapyID\":3,\"therapyType\":\"SDS\",\"daTherapyName\":\"Respite\",\"paidToID\":0,\"vendorName\":\"\","
                + "\"status\":\"Draft\",\"isParentReviewed\":0,\"commentstatus\":\"\",\"parentComment\":\"\",\"autoMiles\":\"0\","
                + "\"automatic\":0,\"mileageClientID\":0,\"totalMiles\":\"1\",\"currentStatus\":\"Draft\",\"notes\":\"\","
                + "\"exportedBatchNo\":0,\"isTripAcknowledged\":0,\"tripAttestation\":\"\",\"isEditable\":1,"
                + "\"mileageTrip_Reslt\":[],\"mileageAttachment_Reslt\":[]}";
        // The reply lists trip 9 before trip 10.
        java.util.List<Mileage> trips = new MileageJSONParser().getMileageList("{\"items\":[" + String.format(trip, 9) + ","
                + String.format(trip, 10) + "]}");
        // Trip 10 comes first, so trips with the same date are listed by descending
        // transportationID, not in reply order.
        assertEquals(10, trips.get(0).getTransportationID());
        assertEquals(9, trips.get(1).getTransportationID());
    }

    @Test
    public void blankMileTotalsKeepTheEntry() {
        // The trip has autoMiles null and totalMiles empty, and its single leg has miles "4" with
        // its location and amount fields empty or null.
        java.util.List<Mileage> trips = new MileageJSONParser().getMileageList("{\"items\":[{\"transportationID\":7,"
                + "\"transportationDate\":\"12-05-2026\",\"comment\":\"\",\"noteTitleID\":0,\"therapyID\":3,\"therapyType\":\"SDS\","
                + "\"daTherapyName\":\"Respite\",\"paidToID\":0,\"vendorName\":\"\",\"status\":\"Draft\",\"isParentReviewed\":0,"
                + "\"commentstatus\":\"\",\"parentComment\":\"\",\"autoMiles\":null,\"automatic\":0,\"mileageClientID\":0,"
                + "\"totalMiles\":\"\",\"currentStatus\":\"Draft\",\"notes\":\"\",\"exportedBatchNo\":0,\"isTripAcknowledged\":0,"
                + "\"tripAttestation\":\"\",\"isEditable\":1,\"mileageAttachment_Reslt\":[],\"mileageTrip_Reslt\":[{\"mileageTripID\":1,"
                + "\"transportationID\":7,\"tripComment\":\"\",\"miles\":\"4\",\"startIsManual\":true,\"startTrip\":\"\","
                + "\"startTimeOfTrip\":\"\",\"startLatitude\":null,\"startLongitude\":null,\"startStreet\":\"\",\"startCity\":\"\","
                + "\"startState\":\"\",\"startPostalCode\":\"\",\"stopIsManual\":true,\"stopTrip\":\"\",\"stopTimeOfTrip\":\"\","
                + "\"stopLatitude\":null,\"stopLongitude\":null,\"stopStreet\":\"\",\"stopCity\":\"\",\"stopState\":\"\","
                + "\"stopPostalCode\":\"\",\"tripSequence\":\"1\",\"amount\":null,\"tollAndParkingFee\":null,\"byAmount\":false,"
                + "\"roundtrip\":false,\"startMiles\":null,\"stopMiles\":null,\"adjustmentReason\":\"\",\"autoMiles\":null,\"automatic\":0}]}]}");
        // The blank totals do not drop the trip; it stays as the only entry.
        assertEquals(1, trips.size());
        // The leg's miles string "4" is read as the float 4, through the public MileageTripList
        // field.
        assertEquals(4f, trips.get(0).MileageTripList.get(0).getMiles(), 0f);
    }
}

package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.MileageReferentialData;

import org.junit.Test;

public class MileageJSONParserTest {

    @Test
    public void referentialDataGivesEachProgramItsOwnReceiptBalance() {
        MileageReferentialData data = new MileageJSONParser().getMileageReferentialData("{\"items\":{"
                + "\"mileageRate\":\"0.58\",\"isTimeRequired\":1,\"msgAction\":0,\"mileageMilesPerecentVariant\":\"5\","
                + "\"mileageTollAndParkingFeeActive\":\"true\","
                + "\"sdsMileageTherapy_Reslt\":[{\"therapyID\":3,\"therapyType\":\"SDS\",\"daTherapyID\":30,\"daTherapyName\":\"Respite\"},"
                + "{\"therapyID\":4,\"therapyType\":\"SDS\",\"daTherapyID\":40,\"daTherapyName\":\"Day care\"}],"
                + "\"sdsMileageReceiptBalanceList_Reslt\":[{\"therapyID\":4,\"isSDSProgram\":1,\"annualCost\":900.0,\"receiptBalance\":120.5}],"
                + "\"sdsFilter_Reslt\":[],"
                + "\"vendorList_Reslt\":[{\"vendorID\":9,\"userID\":2,\"address\":\"1 Main St\",\"city\":\"Springfield\","
                + "\"state\":\"IL\",\"zip\":\"62701\",\"displayName\":\"Cab Co\"}],\"sdsPendingFilter_Reslt\":[]}}");
        assertEquals(0.0, data.getMileageTherapyList().get(0).getReceiptBalance(), 0.0);
        assertEquals(120.5, data.getMileageTherapyList().get(1).getReceiptBalance(), 0.0);
        assertEquals(900.0, data.getMileageTherapyList().get(1).getAnnualCost(), 0.0);
        assertEquals("Cab Co", data.getMileageVendorList().get(0).getDisplayName());
        assertEquals(9, data.getMileageVendorList().get(0).getVendorID());
    }
}

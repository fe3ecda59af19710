package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.MonthlySummaryNoteMonth;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceSession;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class SDSJSONParserTest {

    @Test
    public void monthsOpenForANewSummaryKeepTheServerDateAndTheShownMonth() throws Exception {
        ArrayList<MonthlySummaryNoteMonth> months = new SDSJSONParser().getMonthList(new JSONObject(
                "{\"success\":true,\"items\":{\"monthlySummaryMonths_Reslt\":["
                        + "{\"dates\":\"2024-05-01\",\"monthYEAR\":\"May 2024\"},{\"dates\":\"2024-06-01\",\"monthYEAR\":\"June 2024\"}]}}"));
        assertEquals(2, months.size());
        assertEquals("2024-06-01", months.get(1).getDate());
        assertEquals("May 2024", months.get(0).getMonth());
    }

    @Test
    public void sessionAttendeesTakeTheRelationshipFromItsServerKey() throws Exception {
        SDSAttendanceSession session = new SDSJSONParser().getAttendanceSessionDetails(new JSONObject(
                "{\"items\":{\"roasterSession_Reslt\":[],\"roasterAttendees_Reslt\":["
                        + "{\"name\":\"Ann Lee\",\"releationship\":\"Mother\",\"title\":\"Guardian\"}]}}"));
        assertEquals(1, session.getAttendeeList().size());
        assertEquals("Mother", session.getAttendeeList().get(0).getRelationShip());
        assertEquals("Guardian", session.getAttendeeList().get(0).getTitle());
    }
}

/*
 * Unit tests that feed hand-built JSON replies into SDSJSONParser and check the model objects it
 * returns. Each test builds a fresh parser and one JSONObject shaped like a server reply, so the
 * cases share no state. Together they fix which reply keys each parse method reads, how broker
 * duration text is rewritten into hours and minutes, and how two vendor arrays are merged into one
 * payee list.
 */
package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryNoteMonth;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceSession;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class SDSJSONParserTest {

    @Test
    public void monthsOpenForANewSummaryKeepTheServerDateAndTheShownMonth() throws Exception {
        // getMonthList reads the array under items.monthlySummaryMonths_Reslt; each entry's
        // "dates" comes back through getDate() and its "monthYEAR" through getMonth(), and entries
        // keep the reply's order, which the index checks below rely on.
        ArrayList<MonthlySummaryNoteMonth> months = new SDSJSONParser().getMonthList(new JSONObject(
                "{\"success\":true,\"items\":{\"monthlySummaryMonths_Reslt\":["
                        + "{\"dates\":\"2024-05-01\",\"monthYEAR\":\"May 2024\"},{\"dates\":\"2024-06-01\",\"monthYEAR\":\"June 2024\"}]}}"));
        assertEquals(2, months.size());
        assertEquals("2024-06-01", months.get(1).getDate());
        assertEquals("May 2024", months.get(0).getMonth());
    }

    @Test
    public void sessionAttendeesTakeTheRelationshipFromItsServerKey() throws Exception {
        // The session array is left empty so the attendee array is parsed on its own; the
        // relationship is read from the key releationship exactly as the reply carries it.
        SDSAttendanceSession session = new SDSJSONParser().getAttendanceSessionDetails(new JSONObject(
                "{\"items\":{\"roasterSession_Reslt\":[],\"roasterAttendees_Reslt\":["
                        + "{\"name\":\"Ann Lee\",\"releationship\":\"Mother\",\"title\":\"Guardian\"}]}}"));
        assertEquals(1, session.getAttendeeList().size());
        assertEquals("Mother", session.getAttendeeList().get(0).getRelationShip());
        assertEquals("Guardian", session.getAttendeeList().get(0).getTitle());
    }

    @Test
    public void aBrokerDocumentationRowOfWholeHoursKeepsItAndTheRowsAfterIt() throws Exception {
        // One row template with two placeholders, the log ID and the duration text, so the two
        // rows differ only there and any difference in the result comes from the duration.
        String row = "{\"brokerServiceLogID\":%d,\"sdsAgreementInstanceID\":9411,\"brokerServiceLogDate\":\"12/01/2026\","
                + "\"sdsServiceType\":\"Planning meeting\",\"sdsServiceLocation\":\"Home\",\"address\":\"\",\"description\":\"\","
                + "\"duration\":\"%s\",\"approvalUsername\":\"Pat Broker\",\"approvalDateTime\":\"\",\"status\":\"Approved\","
                + "\"review\":\"\",\"reviewdBy\":\"\",\"serviceLocation\":\"In person\",\"individualApprovalRequired\":0,"
                + "\"documentNoteID\":9951,\"noteTitleID\":3201}";
        ArrayList<BrokerDocumentationList> rows = new SDSJSONParser().getBrokerDocumentationList(new JSONObject(
                "{\"items\":[" + String.format(row, 9901, "2") + "," + String.format(row, 9902, "1.30") + "]}"));
        // Duration text is read as hours, optionally followed by a dot and minutes: "2" becomes 2
        // hours and 0 minutes, and "1.30" becomes 1 hour and 30 minutes rather than one and
        // three-tenths hours. Two rows back show the whole-hour row did not stop the row after it.
        assertEquals(2, rows.size());
        assertEquals("2 Hrs 0 Mins", rows.get(0).getDuration());
        assertEquals("1 Hrs 30 Mins", rows.get(1).getDuration());
    }

    @Test
    public void payeesComeWithoutAnyProgramOfTheDay() throws Exception {
        String address = "\"billAddrLine1\":\"1 Elm St\",\"billAddrLine2\":\"\",\"billAddrLine3\":\"\",\"billAddrLine4\":\"\","
                + "\"billAddrLine5\":\"\",\"city\":\"Salem\",\"state\":\"OR\",\"zip\":\"97301\"";
        // The budget date, program category and mileage check arrays are empty, yet the returned
        // object still lists both kinds of payee.
        ArrayList<InvoiceVendorInfo> payees = new SDSJSONParser().getSDSProgramList(new JSONObject(
                "{\"items\":{\"currentBudgetDate_Reslt\":[],\"programCategory_Reslt\":[],"
                        + "\"clientVendorsList_Reslt\":[{\"clientVendorID\":1,\"clientId\":1003,\"vendorId\":51,\"displayName\":\"Home Care Co\","
                        + address + ",\"vendorType\":\"VENDOR\",\"required1099\":0}],"
                        + "\"clientExternalVendorList_Reslt\":[{\"externalVendorID\":61,\"clientId\":1003,\"displayName\":\"Corner Store\","
                        + address + ",\"vendorType\":\"OTHER\",\"other\":1}],"
                        + "\"invoiceMilegeTranspotationServiceCheck_Reslt\":[]}}")).getInvoiceVendorInfoList();
        // Client vendors come first, then external vendors; the header ID tells the source array
        // apart, 1 for the client vendor row and 2 for the external one, whose own ID is 61.
        assertEquals(2, payees.size());
        assertEquals("Home Care Co", payees.get(0).getVendorName());
        assertEquals(1, payees.get(0).getHeaderId());
        assertEquals("Corner Store", payees.get(1).getVendorName());
        assertEquals(2, payees.get(1).getHeaderId());
    }
}

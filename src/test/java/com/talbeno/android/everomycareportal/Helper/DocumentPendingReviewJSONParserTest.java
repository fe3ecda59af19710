/*
 * One test feeds DocumentPendingReviewJSONParser a top-level JSON array of two rows from one
 * template. Only the second row also has internalTypeName. The check is that the key is optional
 * and that therapyType fills the program.
 */
package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewDetail;

import java.util.ArrayList;

import org.junit.Test;

public class DocumentPendingReviewJSONParserTest {

    @Test
    public void internalTypeNameIsOptionalAndTherapyTypeIsTheProgram() {
        // %d is filled by String.format with the recordID, so the rows differ only in that value
        // and in the extra key of the second.
        String row = "\"documentTagID\":3,\"recordDate\":\"05/31/2024\",\"recordID\":%d,\"therapyID\":8,\"userID\":5,"
                + "\"therapyType\":\"Day Program\",\"documentNoteID\":40,\"noteTitleID\":12,\"updateStatus\":\"\","
                + "\"internalName\":\"MonthlySummary\",\"siteID\":2,\"msC_HPInstanceID\":0,\"eligibletoReview\":1";
        ArrayList<DocumentPendingReviewDetail> details = new DocumentPendingReviewJSONParser().getDocumentPendingReviewDetail(
                "[{" + String.format(row, 100) + "},{" + String.format(row, 101) + ",\"internalTypeName\":\"DocumentsReview\"}]");
        assertEquals(2, details.size());
        // With the key absent, the row gets an empty internalTypeName instead of the parse
        // failing.
        assertEquals("", details.get(0).getInternalTypeName());
        assertEquals("DocumentsReview", details.get(1).getInternalTypeName());
        // getProgram returns the row's therapyType value, here Day Program.
        assertEquals("Day Program", details.get(0).getProgram());
        assertEquals(101, details.get(1).getRecordID());
    }
}

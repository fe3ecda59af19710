/*
 * Unit tests feed literal JSON replies to AgencyProtocolJSONParser and check the parsed models.
 * getFolderList reads type items in order until one lacks its keys. getFolderDetailList gives
 * every document row the recordID set on the reply's items object.
 */
package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;

import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentType;
import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentTypeDetail;

import java.util.ArrayList;

import org.junit.Test;

public class AgencyProtocolJSONParserTest {

    @Test
    public void documentTypesStopAtTheFirstEntryWithoutItsKeys() {
        // The second item has no noteTypeID, and the third is valid but comes after it.
        ArrayList<AgencyProtocolDocumentType> types = new AgencyProtocolJSONParser().getFolderList(
                "{\"items\":[{\"noteTypeID\":4,\"noteType\":\"Policies\"},{\"noteType\":\"No id\"},"
                        + "{\"noteTypeID\":6,\"noteType\":\"Never read\"}]}");
        // Parsing ends at the second item, so the valid third item never becomes a type and only
        // Policies is kept.
        assertEquals(1, types.size());
        assertEquals(4, types.get(0).getNoteTypeID());
        assertEquals("Policies", types.get(0).getNoteType());
    }

    @Test
    public void documentsOfATypeTakeTheRecordIdOfTheReply() {
        // recordID 77 sits on items, beside the row array, not in each row.
        ArrayList<AgencyProtocolDocumentTypeDetail> docs = new AgencyProtocolJSONParser().getFolderDetailList(
                "{\"items\":{\"recordID\":77,\"noteTitleDetails_reslt\":["
                        + "{\"noteTitleID\":1,\"noteTitle\":\"Handbook\",\"documentNoteID\":10,\"ackStatus\":0,\"fileFormat\":\"pdf\"},"
                        + "{\"noteTitleID\":2,\"noteTitle\":\"Rules\",\"documentNoteID\":11,\"ackStatus\":1,\"fileFormat\":\"docx\"}]}}");
        assertEquals(2, docs.size());
        assertEquals("Rules", docs.get(1).getNoteTitle());
        assertEquals(1, docs.get(1).getAckStatus());
        // The first row carries no recordID of its own, yet gets 77 from the reply.
        assertEquals(77, docs.get(0).getRecordID());
        assertEquals("docx", docs.get(1).getFileFormat());
    }
}

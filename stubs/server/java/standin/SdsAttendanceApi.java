/*
 * Stand-in for the agency backend's SDS attendance calls (part of the stand-in server, not the product's server):
 * the roster programs of an individual, attendance rows per individual, program and month (start/stop times,
 * services, warnings, review state), indirect hours, the services / SEMP / self-hired details of a row, the
 * attendees of a telehealth session, and the reviews of rows and indirect hours, each stored in
 * `attendanceApprovals` with the reviewer and comment. Dates in these seed tables may be written "@k/dd": day dd
 * of the month k months from now.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class SdsAttendanceApi {
    private SdsAttendanceApi() {
    }

    private static final String A = "/api/AttendanceRoster/";
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final JsonObject DEFAULTS = JsonParser.parseString("{\"siteID\":1,\"billingUnit\":0,\"clientServiceGroupID\":0,"
            + "\"isIndividualStoped\":1,\"isTeleHealth\":0,\"isTeleHealthShow\":0,\"reviewFlag\":1,\"eligibletoReview\":1,"
            + "\"isEditable\":1,\"userID\":0,\"employeeID\":0}").getAsJsonObject();

    static void register(StandInServer s) {
        s.route(A + "GetSDSRoasterStaffTherapyList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject p : s.where("attendancePrograms", "clientID", str(c.json(), "clientID"))) {
                items.add(pick(p, "therapyID", "therapyType", "daTherapyName", "isParentPortalEnabled", "activeProgram"));
            }
            return StandInServer.ok(items);
        });

        s.route(A + "GetSDSRosterList", c -> {
            JsonObject in = c.json();
            JsonArray items = new JsonArray();
            for (JsonObject r : monthRows(s, "attendanceRows", in)) {
                items.add(row(s, r));
            }
            return StandInServer.ok(items);
        });

        s.route(A + "GetRosterIndirectHoursList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject r : monthRows(s, "indirectHours", c.json())) {
                JsonObject o = pick(r, "userID", "employeeID", "timeCaptureDetailID", "firstName", "lastName", "inTime", "outTime",
                        "duration", "timeCaptureReason", "reasonType", "parentComment", "staffAcknowledged",
                        "staffAcknowledgedDate", "inComments", "eligibletoReview", "isEditable");
                o.addProperty("parentReviewed", text(r, "parentReviewed"));
                o.addProperty("parentReviewedDate", text(r, "parentReviewedDate"));
                o.addProperty("timeCaptureDate", day(r).format(MDY));
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(A + "GetRosterException", c -> {
            JsonArray list = new JsonArray();
            for (String id : str(c.json(), "busClientLogIDs").split(",")) {
                JsonObject r = s.first("attendanceRows", "busClientLogID", id.trim());
                if (r == null || !r.has("warnings")) {
                    continue;
                }
                int sessions = 0;
                for (JsonObject o : s.where("attendanceRows", "clientID", text(r, "clientID"))) {
                    sessions += day(o).equals(day(r)) ? 1 : 0;
                }
                for (JsonElement w : r.getAsJsonArray("warnings")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("busClientLogID", r.get("busClientLogID").getAsInt());
                    o.addProperty("sessionCount", sessions);
                    o.add("exception", w);
                    list.add(o);
                }
            }
            JsonObject items = new JsonObject();
            items.add("roasterExceptionList_Result", list);
            return StandInServer.ok(items);
        });

        s.route(A + "GetRosterServiceList", c -> {
            JsonObject r = rowOf(s, c.json());
            JsonArray items = new JsonArray();
            for (JsonObject v : services(r, true)) {
                JsonObject o = pick(v, "hpServicesID", "service", "individualResponse", "comments", "serviceLocation", "valuedOutcomesTitle");
                JsonArray support = v.getAsJsonArray("staffSupport");
                JsonObject first = support.size() > 0 ? support.get(0).getAsJsonObject() : null;
                o.addProperty("staffSupportType", first == null ? "" : text(first, "staffSupportName"));
                o.addProperty("staffSupportTypeID", first == null ? 0 : first.get("staffSupportTypeID").getAsInt());
                o.add("roster_staffSupportType", support);
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(A + "GetSelfHiredStaffReslt", c -> {
            JsonObject r = rowOf(s, c.json());
            if (r == null || !r.has("semp")) {
                return fail("No SEMP service for this attendance");
            }
            JsonObject semp = r.getAsJsonObject("semp");
            JsonObject items = new JsonObject();
            JsonArray action = new JsonArray();
            action.add(semp.getAsJsonObject("staffAction"));
            items.add("staffAction_Reslt", action);
            items.add("serviceActivityList_Reslt", semp.getAsJsonArray("services"));
            return StandInServer.ok(items);
        });

        s.route(A + "GetRosterSelfHiredcommunity", c -> {
            JsonObject r = rowOf(s, c.json());
            if (r == null || !r.has("selfHired")) {
                return fail("No self-hired service for this attendance");
            }
            JsonObject h = r.getAsJsonObject("selfHired");
            JsonObject items = new JsonObject();
            items.add("staffSupport_Reslt", h.getAsJsonArray("staffSupport"));
            items.add("allowableActivity_Reslt", h.getAsJsonArray("allowableActivities"));
            JsonArray detail = new JsonArray();
            detail.add(pick(h, "service", "comments", "commentsBy", "inResponse", "serviceLocation", "methodsUnformatedTxt"));
            items.add("serviceDetail_Reslt", detail);
            return StandInServer.ok(items);
        });

        s.route(A + "GetRosterAttendeesSession", c -> {
            JsonObject g = s.first("attendanceSessions", "clientServiceGroupID", str(c.json(), "clientServiceGroupID"));
            if (g == null) {
                return fail("No session for this attendance");
            }
            JsonObject items = new JsonObject();
            items.add("roasterAttendees_Reslt", g.getAsJsonArray("attendees"));
            JsonObject session = g.deepCopy();
            session.remove("attendees");
            session.remove("clientServiceGroupID");
            JsonArray sessions = new JsonArray();
            sessions.add(session);
            items.add("roasterSession_Reslt", sessions);
            return StandInServer.ok(items);
        });

        s.route(A + "SavSDSRosterApprove", c -> {
            JsonObject in = c.json();
            boolean comment = "1".equals(str(in, "isComment"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("sdsRosterApproveList")) {
                JsonObject r = s.first("attendanceRows", "busClientLogID", str(e.getAsJsonObject(), "busClientLogID"));
                if (r == null || !text(r, "clientID").equals(str(in, "clientID"))) {
                    return fail("No such attendance for this individual");
                }
                if (!comment && num(r.has("isIndividualStoped") ? r : DEFAULTS, "isIndividualStoped") == 0) {
                    return fail("Individual session is still open.");
                }
                rows.add(r);
            }
            String by = fullName(s, str(in, "userName"));
            JsonArray list = in.getAsJsonArray("sdsRosterApproveList");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject r = rows.get(i);
                String note = str(list.get(i).getAsJsonObject(), "parentComment");
                if (comment) {
                    r.addProperty("parentComment", note);
                } else {
                    r.addProperty("reviewedBy", by);
                    r.addProperty("reviewedDate", str(in, "approveDate"));
                }
                approval(s, "ATTENDANCE", r.get("busClientLogID").getAsInt(), in, note);
            }
            return StandInServer.ok(new JsonPrimitive(rows.size()));
        });

        s.route(A + "SavRosterIndirectHoursReview", c -> {
            JsonObject in = c.json();
            boolean comment = "1".equals(str(in, "isComment"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("indirectHoursReviewList")) {
                JsonObject r = s.first("indirectHours", "timeCaptureDetailID", str(e.getAsJsonObject(), "timeCaptureDetailID"));
                if (r == null) {
                    return fail("No such indirect hours entry");
                }
                rows.add(r);
            }
            JsonArray list = in.getAsJsonArray("indirectHoursReviewList");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject r = rows.get(i);
                String note = str(list.get(i).getAsJsonObject(), "parentComment");
                if (comment) {
                    r.addProperty("parentComment", note);
                }
                r.addProperty("parentReviewed", fullName(s, str(in, "userName")));
                r.addProperty("parentReviewedDate", str(in, "reviewDate"));
                approval(s, "INDIRECT", r.get("timeCaptureDetailID").getAsInt(), in, note);
            }
            return StandInServer.ok(new JsonPrimitive(rows.size()));
        });
    }

    /** Rows of the individual and program in the month of the request's searchDate (yyyy-MM-dd). */
    private static List<JsonObject> monthRows(StandInServer s, String table, JsonObject in) {
        LocalDate month = LocalDate.parse(str(in, "searchDate").substring(0, 10));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.where(table, "clientID", str(in, "clientID"))) {
            LocalDate d = day(r);
            if (text(r, "therapyID").equals(str(in, "therapyID")) && d.getYear() == month.getYear() && d.getMonth() == month.getMonth()) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> day(a).compareTo(day(b)));
        return rows;
    }

    /** One attendance row as the roster list sends it; counts and review state computed from the record. */
    private static JsonObject row(StandInServer s, JsonObject r) {
        JsonObject o = pick(r, "busClientLogID", "siteID", "therapyID", "clientServiceGroupID", "duration", "billingUnit", "staff",
                "punchIn", "punchout", "billableDuration", "staffDuration", "isIndividualStoped", "paymentStatus",
                "parentComment", "staffRate", "modeOfSupport", "isTeleHealth", "isTeleHealthShow", "reviewMsg",
                "sessionSummaryMsg", "reviewFlag", "programType", "faceToFaceTag", "eligibletoReview", "isEditable",
                "serviceRedirection", "fiName", "fiApproveDate", "approvedStatus");
        JsonObject p = null;
        for (JsonObject q : s.where("attendancePrograms", "clientID", text(r, "clientID"))) {
            p = text(q, "therapyID").equals(text(r, "therapyID")) ? q : p;
        }
        o.addProperty("therapyType", text(p, "therapyType"));
        o.addProperty("datherapyName", text(p, "daTherapyName"));
        o.addProperty("busClientLogDate", day(r).format(MDY));
        o.addProperty("noServicesAvailable", services(r, false).size());
        o.addProperty("noServicesDoneBillable", services(r, true).size());
        boolean reviewed = !text(r, "reviewedBy").isEmpty();
        o.addProperty("status", reviewed ? "Reviewed" : "Not Reviewed");
        o.addProperty("signedFullName", text(r, "reviewedBy"));
        o.add("startStop_Reslt", r.getAsJsonArray("startStop"));
        return o;
    }

    private static List<JsonObject> services(JsonObject r, boolean doneOnly) {
        List<JsonObject> list = new ArrayList<>();
        if (r != null && r.has("services")) {
            for (JsonElement e : r.getAsJsonArray("services")) {
                if (!doneOnly || e.getAsJsonObject().get("done").getAsBoolean()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static JsonObject rowOf(StandInServer s, JsonObject ids) {
        JsonObject r = s.first("attendanceRows", "busClientLogID", str(ids, "busClientLogID"));
        return r != null && text(r, "clientID").equals(str(ids, "clientID")) ? r : null;
    }

    private static void approval(StandInServer s, String kind, int id, JsonObject in, String comment) {
        JsonObject a = new JsonObject();
        a.addProperty("kind", kind);
        a.addProperty("recordID", id);
        a.addProperty("isComment", str(in, "isComment"));
        a.addProperty("reviewer", str(in, "userName"));
        a.addProperty("userID", str(in, "userID"));
        a.addProperty("date", !str(in, "approveDate").isEmpty() ? str(in, "approveDate") : str(in, "reviewDate"));
        a.addProperty("comment", comment);
        s.table("attendanceApprovals").add(a);
    }

    private static String fullName(StandInServer s, String user) {
        JsonObject u = s.first("users", "userName", user);
        return u == null ? user : text(u, "fullName");
    }

    private static LocalDate day(JsonObject r) {
        String v = text(r, "date");
        if (v.startsWith("@")) {
            String[] p = v.substring(1).split("/");
            return LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0])).withDayOfMonth(Integer.parseInt(p[1]));
        }
        return LocalDate.parse(v);
    }

    private static String text(JsonObject o, String key) {
        String v = o == null ? null : str(o, key);
        return v == null ? "" : v;
    }

    /** The fields asked for; one a record leaves out gets its default (a number for the flags, else ""). */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.has(k) ? from.get(k) : DEFAULTS.has(k) ? DEFAULTS.get(k) : new JsonPrimitive(""));
        }
        return o;
    }
}

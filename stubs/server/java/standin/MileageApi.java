/*
 * Stand-in for the agency backend's mileage (transportation) calls and the offline sync uploads (part of the
 * stand-in server): categories, referential data (programs, rates, budget balances, paid-to, filters), trip
 * lists, the multipart trip save, deletes, favourite places, date-change validation, staff mileage review and
 * comments, and the SDS kinds the offline sync sends. Also plain stand-ins for the Google web services the
 * mileage code asks (directions, geocode, place autocomplete and details), computed from the `places` table.
 */
package standin;

import static standin.StandInServer.array;
import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MileageApi {
    private MileageApi() {
    }

    private static final String M = "/api/Mileage/";
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US);
    private static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("MM-dd-yyyy hh:mm a", Locale.US);
    /** Statuses in which a trip may still be edited or deleted. */
    private static final List<String> OPEN = List.of("draft", "rejected", "previously rejected", "document attached");
    /** Statuses in which the app acts on a trip (answered as isEditable): the open ones, and the staff list's comment also after review. */
    private static final List<String> EDITABLE = java.util.stream.Stream.concat(OPEN.stream(), java.util.stream.Stream.of("parent reviewed")).toList();

    static void register(StandInServer s) {
        s.route(M + "GetMileageCategoryList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject r : s.where("mileageCategories", "agencyCode", agency(s, c))) {
                JsonObject o = new JsonObject();
                o.addProperty("category", str(r, "category"));
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(M + "GetMileageRefrentialList", c -> {
            JsonObject in = c.json();
            String client = str(in, "clientID"), agency = agency(s, c);
            JsonObject items = new JsonObject();
            JsonObject set = s.first("mileageSettings", "agencyCode", agency);
            items.addProperty("mileageRate", String.valueOf(rate(s, agency, LocalDate.now())));
            for (String k : new String[]{"isTimeRequired", "msgAction", "mileageMilesPerecentVariant",
                    "mileageTollAndParkingFeeActive", "mileageCompleteAddressRequired"}) {
                items.add(k, set.get(k));
            }
            programsAndBalances(s, items, client, null, num(in, "therapyID"));
            items.add("sdsFilter_Reslt", s.table("mileageDateFilters"));
            JsonArray vendors = new JsonArray();
            for (JsonElement e : s.table("mileageVendors")) {
                JsonObject v = e.getAsJsonObject();
                if (v.getAsJsonArray("clientIDs").contains(new com.google.gson.JsonPrimitive(client))) {
                    JsonObject o = v.deepCopy();
                    o.remove("clientIDs");
                    vendors.add(o);
                }
            }
            items.add("vendorList_Reslt", vendors);
            JsonArray filters = new JsonArray();
            for (JsonObject f : s.where("mileageStatusFilters", "category", str(in, "category"))) {
                JsonObject o = new JsonObject();
                o.add("pendingFilterID", f.get("pendingFilterID"));
                o.add("pendingFilterName", f.get("pendingFilterName"));
                filters.add(o);
            }
            items.add("sdsPendingFilter_Reslt", filters);
            return StandInServer.ok(items);
        });

        s.route(M + "GetSDSMileageList", c -> {
            JsonObject in = c.json();
            LocalDate[] range = range(in.get("searchType").getAsInt(), str(in, "searchMonth"), str(in, "selectDate"));
            JsonObject filter = s.first("mileageStatusFilters", "pendingFilterID", str(in, "filters"));
            JsonArray items = new JsonArray();
            for (JsonObject t : s.where("mileageTrips", "clientID", str(in, "clientID"))) {
                LocalDate d = LocalDate.parse(str(t, "transportationDate"));
                boolean statusOk = filter == null || filter.getAsJsonArray("statuses").size() == 0
                        || filter.getAsJsonArray("statuses").contains(t.get("status"));
                if (str(t, "category").equalsIgnoreCase(str(in, "category")) && statusOk
                        && (range == null || !d.isBefore(range[0]) && !d.isAfter(range[1]))) {
                    items.add(out(s, t));
                }
            }
            return StandInServer.ok(items);
        });

        s.route(M + "GetMileageTripListWithInvoice", c -> {
            JsonObject in = c.json();
            JsonArray items = new JsonArray();
            for (JsonObject t : s.where("mileageTrips", "receiptID", str(in, "sdsReceiptID"))) {
                if (!str(t, "receiptID").equals("0") && str(t, "clientID").equals(str(in, "clientID"))) {
                    items.add(out(s, t));
                }
            }
            return StandInServer.ok(items);
        });

        s.route(M + "SavSDSMileage", c -> save(s, c));

        s.route(M + "DelSDSTransportaion", c -> {
            synchronized (s) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : c.json().getAsJsonArray("mileageTransportationDeleteList")) {
                    JsonObject t = s.first("mileageTrips", "transportationID", str(e.getAsJsonObject(), "transportationID"));
                    if (t == null) {
                        return fail("Transportation " + str(e.getAsJsonObject(), "transportationID") + " was not found.");
                    }
                    if (!OPEN.contains(str(t, "status").toLowerCase())) {
                        return fail("Transportation in status " + str(t, "status") + " can't be deleted.");
                    }
                    found.add(t);
                }
                found.forEach(t -> s.table("mileageTrips").remove(t));
                return StandInServer.ok(new JsonArray());
            }
        });

        s.route(M + "GetMileageFavouriteAddressList", c -> {
            JsonArray items = new JsonArray();
            s.where("mileageFavourites", "clientID", str(c.json(), "clientID")).forEach(items::add);
            return StandInServer.ok(items);
        });

        s.route(M + "DelMileageFavouriteAddress", c -> {
            synchronized (s) {
                for (JsonElement e : c.json().getAsJsonArray("mileageFavouriteAddressDeleteList")) {
                    JsonObject f = s.first("mileageFavourites", "mileageFavouriteID", str(e.getAsJsonObject(), "mileageFavouriteID"));
                    if (f == null) {
                        return fail("The favourite address was not found.");
                    }
                    s.table("mileageFavourites").remove(f);
                }
                return StandInServer.ok(new JsonArray());
            }
        });

        s.route(M + "MileageValidationDateChange", c -> {
            JsonObject in = c.json();
            LocalDate d = date(str(in, "transportationDate"));
            String agency = agency(s, c);
            JsonObject msg = new JsonObject();
            msg.addProperty("mileagerate", String.valueOf(rate(s, agency, d)));
            String refusal = refusal(s, d, in.get("therapyID").getAsInt());
            msg.addProperty("validationMsg", refusal == null ? "" : refusal);
            msg.addProperty("proceed", refusal == null ? 1 : 0);
            msg.addProperty("serviceGivenStatus", "");
            msg.addProperty("serviceGivenValidationMsg", "");
            JsonObject items = new JsonObject();
            JsonArray msgs = new JsonArray();
            msgs.add(msg);
            items.add("mileageValidationMsg_Result", msgs);
            programsAndBalances(s, items, str(in, "clientID"), d, 0);
            return StandInServer.ok(items);
        });

        s.route(M + "MileageReviewProcess", c -> {
            synchronized (s) {
                JsonArray list = c.json().getAsJsonArray("mileageReviewList");
                if (list == null || list.size() == 0) {
                    return fail("Nothing to review");
                }
                for (JsonElement e : list) {
                    JsonObject t = s.first("mileageTrips", "mileageClientID", str(e.getAsJsonObject(), "mileageClientID"));
                    if (t == null) {
                        return fail("Mileage " + str(e.getAsJsonObject(), "mileageClientID") + " was not found.");
                    }
                    t.addProperty("status", "Parent Reviewed");
                    t.addProperty("currentStatus", "Parent Reviewed");
                    t.addProperty("isParentReviewed", 1);
                    t.addProperty("reviewedBy", str(e.getAsJsonObject(), "parentReviewd"));
                    t.addProperty("reviewedOn", LocalDate.now().toString());
                }
                return StandInServer.ok(new JsonArray());
            }
        });

        s.route(M + "SavSDSMileageComment", c -> {
            synchronized (s) {
                for (JsonElement e : c.json().getAsJsonArray("mileageCommentSaveList")) {
                    JsonObject t = s.first("mileageTrips", "mileageClientID", str(e.getAsJsonObject(), "mileageClientID"));
                    if (t == null) {
                        return fail("Mileage " + str(e.getAsJsonObject(), "mileageClientID") + " was not found.");
                    }
                    t.addProperty("parentComment", str(e.getAsJsonObject(), "parentComment"));
                    t.addProperty("commentstatus", "Parent Commented");
                    t.addProperty("commentedBy", c.user);
                }
                return StandInServer.ok(new JsonArray());
            }
        });

        registerSyncKinds(s);
        registerGoogle(s);
    }

    // ---- trips ----

    /** The multipart trip save: part "data" holds {"inputMode":{...}}, parts "file" the photos. */
    private static Object save(StandInServer s, StandInServer.Call c) {
        List<Object[]> parts = multipart(c);
        JsonObject in = null;
        for (Object[] p : parts) {
            if ("data".equals(p[0])) {
                in = JsonParser.parseString(new String((byte[]) p[2], StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("inputMode");
            }
        }
        if (in == null) {
            return fail("No transportation data was sent.");
        }
        synchronized (s) {
            if (str(in, "transportationDate").isEmpty()) {
                return fail("Please select the transportation date.");
            }
            LocalDate d = date(str(in, "transportationDate"));
            int therapyID = in.get("therapyID").getAsInt();
            String refusal = therapyID == 0 ? "Please select a program." : refusal(s, d, therapyID);
            if (refusal != null) {
                return fail(refusal);
            }
            int id = in.get("transportationID").getAsInt();
            JsonObject t = id == 0 ? null : s.first("mileageTrips", "transportationID", id);
            if (id != 0 && t == null) {
                return fail("Transportation " + id + " was not found.");
            }
            if (t != null && !OPEN.contains(str(t, "status").toLowerCase())) {
                return fail("Transportation in status " + str(t, "status") + " can't be changed.");
            }
            if (t == null) {
                t = new JsonObject();
                id = next(s, "mileageTrips", "transportationID");
                t.addProperty("transportationID", id);
                t.addProperty("mileageClientID", next(s, "mileageTrips", "mileageClientID"));
                t.addProperty("status", "Draft");
                t.addProperty("isParentReviewed", 0);
                t.addProperty("commentstatus", "");
                t.addProperty("parentComment", "");
                t.addProperty("notes", "");
                t.addProperty("exportedBatchNo", 0);
                t.addProperty("noteTitleID", 0);
                t.add("mileageTrip_Reslt", new JsonArray());
                t.add("mileageAttachment_Reslt", new JsonArray());
                s.table("mileageTrips").add(t);
            } else if (str(t, "status").toLowerCase().contains("rejected")) {
                t.addProperty("status", "Previously Rejected");
            }
            t.addProperty("clientID", str(in, "clientID"));
            t.addProperty("category", str(in, "mileageSource"));
            t.addProperty("receiptID", in.get("receiptID").getAsInt());
            t.addProperty("transportationDate", d.toString());
            t.addProperty("comment", str(in, "comment"));
            t.addProperty("therapyID", therapyID);
            t.addProperty("paidToID", in.get("paidToID").getAsInt());
            t.addProperty("isTripAcknowledged", in.get("isTripAcknowledged").getAsInt());
            t.addProperty("tripAttestation", str(in, "tripAttestation"));
            t.addProperty("enteredBy", str(in, "enterdBy"));
            t.addProperty("sysUserID", str(in, "sysUserID"));
            JsonArray legs = t.getAsJsonArray("mileageTrip_Reslt");
            for (JsonElement e : array(in, "mileageTripDeleteList")) {
                legs.remove(byId(legs, "mileageTripID", str(e.getAsJsonObject(), "mileageTripID")));
            }
            for (JsonElement e : array(in, "mileageTripList")) {
                JsonObject leg = leg(e.getAsJsonObject());
                JsonObject old = byId(legs, "mileageTripID", str(leg, "mileageTripID"));
                if (old == null) {
                    leg.addProperty("mileageTripID", nextLeg(s));
                    legs.add(leg);
                } else {
                    legs.set(indexOf(legs, old), leg);
                }
                leg.addProperty("transportationID", id);
            }
            JsonArray atts = t.getAsJsonArray("mileageAttachment_Reslt");
            for (JsonElement e : array(in, "mileageAttachmentDeleteList")) {
                atts.remove(byId(atts, "documentNoteID", str(e.getAsJsonObject(), "documentNoteID")));
            }
            for (Object[] p : parts) {
                if ("file".equals(p[0]) && p[1] != null) {
                    String name = (String) p[1];
                    JsonObject a = new JsonObject();
                    a.addProperty("docDesc", name.replaceAll("\\.[A-Za-z]+$", ""));
                    a.addProperty("documentNoteID", nextAttachment(s));
                    a.addProperty("fileName", name);
                    a.addProperty("size", ((byte[]) p[2]).length);
                    atts.add(a);
                }
            }
            if (str(t, "status").equalsIgnoreCase("Draft") && atts.size() > 0) {
                t.addProperty("status", "Document Attached");
            }
            t.addProperty("currentStatus", str(t, "status"));
            for (JsonElement e : array(in, "mileageFavouriteAddressSaveList")) {
                saveFavourite(s, e.getAsJsonObject(), c.user);
            }
            JsonObject reply = out(s, t);
            reply.addProperty("mappingID", in.has("mappingID") ? in.get("mappingID").getAsInt() : 0);
            JsonArray items = new JsonArray();
            items.add(reply);
            return StandInServer.ok(items);
        }
    }

    /** A trip leg as stored: the keys the list parser reads, manual flags as booleans. */
    private static JsonObject leg(JsonObject in) {
        JsonObject l = new JsonObject();
        for (String k : new String[]{"mileageTripID", "transportationID", "tripComment", "miles", "startIsManual",
                "startTrip", "startTimeOfTrip", "startLatitude", "startLongitude", "startStreet", "startCity", "startState",
                "startPostalCode", "stopIsManual", "stopTrip", "stopTimeOfTrip", "stopLatitude", "stopLongitude", "stopStreet",
                "stopCity", "stopState", "stopPostalCode", "tripSequence", "amount", "tollAndParkingFee", "byAmount",
                "roundtrip", "startMiles", "stopMiles", "adjustmentReason", "autoMiles", "automatic"}) {
            JsonElement v = in.get(k);
            l.addProperty(k, v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        for (String k : new String[]{"startIsManual", "stopIsManual", "byAmount", "roundtrip"}) {
            String v = str(l, k);
            l.addProperty(k, v.equals("1") || v.equalsIgnoreCase("true"));
        }
        for (String k : new String[]{"mileageTripID", "automatic"}) {
            l.addProperty(k, str(l, k).isEmpty() ? 0 : (int) Double.parseDouble(str(l, k)));
        }
        if (str(l, "autoMiles").isEmpty()) {
            l.addProperty("autoMiles", "0");
        }
        return l;
    }

    /** A trip as the list parser reads it: dates as MM-dd-yyyy, program, paid-to and totals filled in. */
    private static JsonObject out(StandInServer s, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("transportationDate", LocalDate.parse(str(t, "transportationDate")).format(MDY));
        JsonObject p = s.first("mileagePrograms", "therapyID", str(t, "therapyID"));
        JsonObject named = p != null ? p : s.first("budgets", "therapyID", str(t, "therapyID")); // a receipt's trip: its SDS budget program
        o.addProperty("therapyType", named == null ? "" : str(named, "therapyType"));
        o.addProperty("daTherapyName", named == null ? "" : str(named, "daTherapyName"));
        JsonObject v = s.first("mileageVendors", "vendorID", str(t, "paidToID"));
        o.addProperty("vendorName", v == null ? "" : str(v, "displayName"));
        double total = 0, auto = 0;
        int automatic = 0;
        for (JsonElement e : o.getAsJsonArray("mileageTrip_Reslt")) {
            JsonObject l = e.getAsJsonObject();
            total += num(l, "miles");
            auto += num(l, "autoMiles");
            automatic = Math.max(automatic, l.get("automatic").getAsInt());
            for (String k : new String[]{"startTimeOfTrip", "stopTimeOfTrip"}) {
                try {
                    l.addProperty(k, LocalDateTime.parse(str(l, k), TIME_IN).format(TIME_OUT));
                } catch (Exception ignored) {
                    // empty or already in the reply form
                }
            }
        }
        o.addProperty("totalMiles", String.format(Locale.US, "%.2f", total));
        o.addProperty("autoMiles", String.format(Locale.US, "%.2f", auto));
        o.addProperty("automatic", automatic);
        o.addProperty("isEditable", EDITABLE.contains(str(t, "status").toLowerCase()) && (p == null || p.get("isEditable").getAsInt() == 1) ? 1 : 0);
        return o;
    }

    // ---- programs, rates, budgets, validation ----

    /**
     * The client's programs (those running on the date, or all) and their budget balances; asked with a receipt's
     * program (therapyID not 0), that program as the client's SDS budgets hold it.
     */
    private static void programsAndBalances(StandInServer s, JsonObject items, String client, LocalDate date, double therapyID) {
        JsonArray programs = new JsonArray(), balances = new JsonArray();
        for (JsonObject b : therapyID != 0 ? s.where("budgets", "clientID", client) : List.<JsonObject>of()) {
            if (num(b, "therapyID") == therapyID) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"therapyID", "therapyType", "daTherapyID", "daTherapyName"}) {
                    o.add(k, b.get(k));
                }
                o.addProperty("isEditable", 1);
                programs.add(o);
                break;
            }
        }
        for (JsonObject p : therapyID != 0 ? List.<JsonObject>of() : s.where("mileagePrograms", "clientID", client)) {
            if (date != null && (date.isBefore(LocalDate.parse(str(p, "startDate"))) || date.isAfter(LocalDate.parse(str(p, "endDate"))))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"therapyID", "therapyType", "daTherapyID", "daTherapyName", "tripAttestation",
                    "isEditable", "isTripAcknowledgmentRequired"}) {
                o.add(k, p.get(k));
            }
            programs.add(o);
            double spent = num(p, "openingBalance");
            for (JsonObject t : s.where("mileageTrips", "therapyID", str(p, "therapyID"))) {
                for (JsonElement e : t.getAsJsonArray("mileageTrip_Reslt")) {
                    spent += num(e.getAsJsonObject(), "amount") + num(e.getAsJsonObject(), "tollAndParkingFee");
                }
            }
            JsonObject b = new JsonObject();
            b.add("therapyID", p.get("therapyID"));
            b.add("isSDSProgram", p.get("isSDSProgram"));
            b.add("annualCost", p.get("annualCost"));
            b.addProperty("receiptBalance", Math.round(spent * 100) / 100.0);
            balances.add(b);
        }
        items.add("sdsMileageTherapy_Reslt", programs);
        items.add("sdsMileageReceiptBalanceList_Reslt", balances);
    }

    /** The agency's mileage rate on a date. */
    private static double rate(StandInServer s, String agency, LocalDate d) {
        for (JsonObject r : s.where("mileageRates", "agencyCode", agency)) {
            if (!d.isBefore(LocalDate.parse(str(r, "from"))) && !d.isAfter(LocalDate.parse(str(r, "to")))) {
                return r.get("rate").getAsDouble();
            }
        }
        return 0;
    }

    /** Why a trip on this date and program can't be saved, or null. */
    private static String refusal(StandInServer s, LocalDate d, int therapyID) {
        if (d.isAfter(LocalDate.now())) {
            return "Transportation date can't be a future date.";
        }
        JsonObject p = therapyID == 0 ? null : s.first("mileagePrograms", "therapyID", therapyID);
        if (p == null) {
            return null;
        }
        if (p.get("isEditable").getAsInt() == 0) {
            return "Can't Save, Program disabled, Please choose another program.";
        }
        if (d.isBefore(LocalDate.parse(str(p, "startDate"))) || d.isAfter(LocalDate.parse(str(p, "endDate")))) {
            return "The program " + str(p, "daTherapyName") + " is not active on " + d.format(MDY) + ".";
        }
        return null;
    }

    /** The date range a list asks for: a given date, or the duration filter around the month asked. */
    private static LocalDate[] range(int searchType, String month, String date) {
        if (!date.isEmpty()) {
            LocalDate d = date(date.substring(0, 10));
            return new LocalDate[]{d, d};
        }
        LocalDate m = month.isEmpty() ? LocalDate.now().withDayOfMonth(1) : LocalDate.parse(month.length() == 10 ? month
                : String.format("%s-%02d-01", month.split("-")[0], Integer.parseInt(month.split("-")[1])));
        switch (searchType) {
            case 1: // current month (the dashboard sends the first of the month)
            case 3: // the month chosen
                m = m.withDayOfMonth(1);
                return new LocalDate[]{m, m.plusMonths(1).minusDays(1)};
            case 2: {
                LocalDate p = LocalDate.now().withDayOfMonth(1).minusMonths(1);
                return new LocalDate[]{p, p.plusMonths(1).minusDays(1)};
            }
            case 4:
                return new LocalDate[]{LocalDate.now().withDayOfYear(1), LocalDate.now().withMonth(12).withDayOfMonth(31)};
            default:
                return null;
        }
    }

    /** A date as the app sends it: yyyy-MM-dd (maybe with a time), or MM-dd-yyyy. */
    private static LocalDate date(String v) {
        v = v.length() > 10 ? v.substring(0, 10) : v; // the date part of a date-time
        return v.indexOf('-') == 4 ? LocalDate.parse(v) : LocalDate.parse(v, MDY);
    }

    private static void saveFavourite(StandInServer s, JsonObject in, String user) {
        JsonObject f = s.first("mileageFavourites", "mileageFavouriteID", str(in, "mileageFavouriteID"));
        if (f == null || in.get("mileageFavouriteID").getAsInt() == 0) {
            f = new JsonObject();
            f.addProperty("mileageFavouriteID", next(s, "mileageFavourites", "mileageFavouriteID"));
            s.table("mileageFavourites").add(f);
        }
        JsonObject u = s.first("users", "userName", user);
        JsonObject ind = s.first("individuals", "clientID", str(in, "clientID"));
        f.addProperty("userID", Integer.parseInt(str(u, "userID")));
        f.addProperty("clientID", in.get("clientID").getAsInt());
        f.addProperty("clientName", ind == null ? "" : str(ind, "clientName"));
        f.addProperty("nickName", str(in, "nickName"));
        String street = in.has("street") ? str(in, "street") : str(in, "Street");
        f.addProperty("street", street);
        f.addProperty("address", str(in, "address").isEmpty() ? street : str(in, "address"));
        f.addProperty("apt", str(in, "apt"));
        f.addProperty("city", str(in, "city"));
        f.addProperty("state", str(in, "state"));
        f.addProperty("zip", str(in, "zip"));
        f.addProperty("latitude", num(in, "latitude"));
        f.addProperty("longitude", num(in, "longitude"));
        f.addProperty("isFavouriteAddress", 1);
        f.addProperty("addressVerified", (int) num(in, in.has("addressVerified") ? "addressVerified" : "AddressVerified"));
    }

    // ---- the SDS kinds the offline sync sends ----

    private static void registerSyncKinds(StandInServer s) {
        // OfflineImageUpload: multipart receipt save, reply items{mappingID, receiptID} (kept by SdsBudgetApi)
        s.route("/api/Receipt/SavSDSInvoice", c -> SdsBudgetApi.saveReceipt(s, c));
        s.route("/api/Receipt/DelSDSInvoice", c -> SdsBudgetApi.deleteReceipts(s, c));
        s.route("/api/SummaryNote/SavSummaryNote", c -> {
            synchronized (s) {
                JsonArray items = new JsonArray();
                for (JsonElement e : c.json().getAsJsonObject("saveNoteInputMode").getAsJsonArray("saveNoteInputList")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    int id = find(n, "summaryNoteID");
                    s.where("summaryNotes", "summaryNoteID", id).forEach(s.table("summaryNotes")::remove);
                    n.addProperty("summaryNoteID", id == 0 ? next(s, "summaryNotes", "summaryNoteID") : id);
                    s.table("summaryNotes").add(n);
                    JsonObject o = new JsonObject();
                    o.add("summaryNoteID", n.get("summaryNoteID"));
                    o.addProperty("mappingID", find(n, "mappingID"));
                    items.add(o);
                }
                return StandInServer.ok(items);
            }
        });
        s.route("/api/MonthlySummary/SavSDSMonthlySummaryNote", c -> {
            synchronized (s) {
                JsonObject n = c.json();
                int id = find(n, "monthlySummaryNoteID");
                s.where("monthlySummaryNotes", "monthlySummaryNoteID", id).forEach(s.table("monthlySummaryNotes")::remove);
                n.addProperty("monthlySummaryNoteID", id == 0 ? next(s, "monthlySummaryNotes", "monthlySummaryNoteID") : id);
                s.table("monthlySummaryNotes").add(n);
                JsonObject o = new JsonObject();
                o.addProperty("mappingID", find(n, "mappingID"));
                o.add("monthlySummaryNoteID", n.get("monthlySummaryNoteID"));
                JsonArray items = new JsonArray();
                items.add(o);
                return StandInServer.ok(items);
            }
        });
    }

    // ---- Google web services (no token) ----

    private static void registerGoogle(StandInServer s) {
        String g = "/maps/api/";
        // Unlike the Google Directions API, which follows roads, accepts addresses or place IDs as
        // origin and destination, and needs an API key, this stub reads no key. It answers
        // INVALID_REQUEST unless both origin and destination parse as "lat,lng" pairs. Otherwise
        // it returns exactly one route with one leg, whose distance is the great-circle line
        // between the points and whose polyline joins only those two end points. Parameters such
        // as mode, waypoints, alternatives and units are ignored.
        s.open(g + "directions/json", c -> {
            JsonObject r = new JsonObject();
            JsonArray routes = new JsonArray();
            r.add("routes", routes);
            double[] a = latLng(c.query.get("origin")), b = latLng(c.query.get("destination"));
            if (a == null || b == null) {
                r.addProperty("status", "INVALID_REQUEST");
                return r;
            }
            double meters = greatCircle(a, b), miles = meters / 1609.344;
            long seconds = Math.round(miles / 30 * 3600); // 30 mph on average
            JsonObject leg = new JsonObject();
            leg.add("distance", textValue(String.format(Locale.US, "%.1f mi", miles), Math.round(meters)));
            leg.add("duration", textValue(seconds < 3600 ? Math.max(1, seconds / 60) + " mins"
                    : seconds / 3600 + " hours " + seconds % 3600 / 60 + " mins", seconds));
            // Google fills start_address and end_address with a geocoded street address. Here each
            // is the first stored place within 100 metres of the point, or else the coordinates
            // themselves as text, for example "40.71280,-74.00600".
            leg.addProperty("start_address", addressNear(s, a));
            leg.addProperty("end_address", addressNear(s, b));
            leg.add("start_location", location(a[0], a[1]));
            leg.add("end_location", location(b[0], b[1]));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            JsonObject poly = new JsonObject();
            poly.addProperty("points", polyline(a, b));
            route.add("overview_polyline", poly);
            route.addProperty("summary", "Straight line");
            routes.add(route);
            r.addProperty("status", "OK");
            return r;
        });
        // Google's Geocoding API can return several results, each with its own types and
        // location_type. This stub returns at most one result and ignores any key. For latlng it
        // gives the nearest stored place, however far away it is. For address it gives bestMatch's
        // pick. The result is always typed street_address with a ROOFTOP location_type.
        s.open(g + "geocode/json", c -> {
            JsonArray results = new JsonArray();
            double[] at = latLng(c.query.get("latlng"));
            JsonObject best = null;
            if (at != null) {
                for (JsonElement e : s.table("places")) {
                    JsonObject p = e.getAsJsonObject();
                    if (best == null || greatCircle(at, pos(p)) < greatCircle(at, pos(best))) {
                        best = p;
                    }
                }
            } else {
                best = bestMatch(s, c.query.getOrDefault("address", ""));
            }
            if (best != null) {
                JsonObject p = place(best);
                p.add("types", types("street_address"));
                results.add(p);
            }
            JsonObject r = new JsonObject();
            r.add("results", results);
            r.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            return r;
        });
        // Google's Place Autocomplete ranks its predictions, returns at most five of them, and
        // weighs location and session parameters. This stub reads only input. It lists, in table
        // order and without a cap, every stored place whose name plus address contains every input
        // word as a substring, so "main spring" matches a place on Main St in Springfield. Empty
        // or blank input gives ZERO_RESULTS, and matched_substrings and terms are left out.
        s.open(g + "place/autocomplete/json", c -> {
            String[] words = c.query.getOrDefault("input", "").toLowerCase().trim().split("[\\s,]+");
            JsonArray predictions = new JsonArray();
            for (JsonElement e : s.table("places")) {
                JsonObject p = e.getAsJsonObject();
                String text = (str(p, "name") + " " + full(p)).toLowerCase();
                boolean all = words.length > 0 && !words[0].isEmpty();
                for (String w : words) {
                    all &= text.contains(w);
                }
                if (all) {
                    JsonObject o = new JsonObject();
                    o.add("place_id", p.get("placeID"));
                    o.addProperty("description", str(p, "name") + ", " + full(p));
                    JsonObject f = new JsonObject();
                    f.add("main_text", p.get("name"));
                    f.addProperty("secondary_text", full(p));
                    o.add("structured_formatting", f);
                    o.add("types", types("establishment"));
                    predictions.add(o);
                }
            }
            JsonObject r = new JsonObject();
            r.add("predictions", predictions);
            r.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            return r;
        });
        // Google's Place Details honours the fields parameter and can return many more fields.
        // This stub ignores every parameter except place_id (or placeid). It returns only
        // place_id, name, formatted_address, address_components and geometry, or NOT_FOUND for an
        // id not in the places table.
        s.open(g + "place/details/json", c -> {
            String id = c.query.getOrDefault("place_id", c.query.getOrDefault("placeid", ""));
            JsonObject p = s.first("places", "placeID", id), r = new JsonObject();
            if (p != null) {
                JsonObject result = place(p);
                result.add("name", p.get("name"));
                r.add("result", result);
            }
            r.addProperty("status", p == null ? "NOT_FOUND" : "OK");
            return r;
        });
    }

    /** A place in Google's result shape: place_id, formatted_address, address_components, geometry. */
    private static JsonObject place(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("place_id", p.get("placeID"));
        o.addProperty("formatted_address", full(p) + ", USA");
        JsonArray comps = new JsonArray();
        // Google puts the house number in its own street_number component. Here the whole stored
        // street address goes into the single route component, and the country is always fixed to
        // the United States.
        comps.add(component(str(p, "address"), str(p, "address"), "route"));
        comps.add(component(str(p, "city"), str(p, "city"), "locality", "political"));
        comps.add(component(str(p, "county"), str(p, "county"), "administrative_area_level_2", "political"));
        comps.add(component(str(p, "stateName"), str(p, "state"), "administrative_area_level_1", "political"));
        comps.add(component("United States", "US", "country", "political"));
        comps.add(component(str(p, "zip"), str(p, "zip"), "postal_code"));
        o.add("address_components", comps);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location(num(p, "lat"), num(p, "lng")));
        geometry.addProperty("location_type", "ROOFTOP");
        o.add("geometry", geometry);
        return o;
    }

    /** The place whose address parts the free text names most (zip, city, street, name), or null. */
    private static JsonObject bestMatch(StandInServer s, String text) {
        String t = text.toLowerCase();
        JsonObject best = null;
        int bestScore = 0;
        for (JsonElement e : s.table("places")) {
            JsonObject p = e.getAsJsonObject();
            int score = 0;
            for (String k : new String[]{"zip", "city", "address", "name"}) {
                score += t.contains(str(p, k).toLowerCase()) ? (k.equals("city") ? 1 : 2) : 0;
            }
            if (score > bestScore && (t.contains(str(p, "address").toLowerCase()) || t.contains(str(p, "name").toLowerCase())
                    || t.contains(str(p, "zip")))) {
                best = p;
                bestScore = score;
            }
        }
        return best;
    }

    private static String full(JsonObject p) {
        return str(p, "address") + ", " + str(p, "city") + ", " + str(p, "state") + " " + str(p, "zip");
    }

    private static String addressNear(StandInServer s, double[] at) {
        for (JsonElement e : s.table("places")) {
            if (greatCircle(at, pos(e.getAsJsonObject())) < 100) {
                return full(e.getAsJsonObject()) + ", USA";
            }
        }
        return String.format(Locale.US, "%.5f,%.5f", at[0], at[1]);
    }

    private static double[] pos(JsonObject p) {
        return new double[]{num(p, "lat"), num(p, "lng")};
    }

    private static double[] latLng(String v) {
        try {
            String[] a = v.split(",");
            return new double[]{Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine). */
    static double greatCircle(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the straight line a -> b. */
    static String polyline(double[] a, double[] b) {
        StringBuilder out = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] pt : new double[][]{a, b}) {
            long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
            for (long d : new long[]{lat - pLat, lng - pLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return out.toString();
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject location(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", longName);
        o.addProperty("short_name", shortName);
        o.add("types", types(types));
        return o;
    }

    private static JsonArray types(String... types) {
        JsonArray a = new JsonArray();
        for (String t : types) {
            a.add(t);
        }
        return a;
    }

    // ---- small helpers ----

    /** Parts of a multipart/form-data body: {name, filename or null, bytes}. */
    static List<Object[]> multipart(StandInServer.Call c) {
        List<Object[]> parts = new ArrayList<>();
        String type = c.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            parts.add(new Object[]{n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    /** The agency of the call: its X-Agency header, else the user's first agency. */
    private static String agency(StandInServer s, StandInServer.Call c) {
        String a = c.header("X-Agency");
        if (a != null && !a.isEmpty()) {
            return a;
        }
        JsonObject u = s.first("users", "userName", c.user);
        return str(u.getAsJsonArray("agencies").get(0).getAsJsonObject(), "agencyCode");
    }

    /** The first integer value of a key anywhere in the JSON, or 0. */
    private static int find(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                return (int) num(o, key);
            }
            for (String k : o.keySet()) {
                int v = find(o.get(k), key);
                if (v != 0) {
                    return v;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                int v = find(x, key);
                if (v != 0) {
                    return v;
                }
            }
        }
        return 0;
    }

    private static JsonObject byId(JsonArray a, String k, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), k).equals(id) && !id.equals("0")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    /** A new id: one more than the largest of the table's field. */
    private static int next(StandInServer s, String table, String field) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, (int) num(e.getAsJsonObject(), field));
        }
        return max + 1;
    }

    private static int nextLeg(StandInServer s) {
        int max = 0;
        for (JsonElement t : s.table("mileageTrips")) {
            for (JsonElement l : t.getAsJsonObject().getAsJsonArray("mileageTrip_Reslt")) {
                max = Math.max(max, (int) num(l.getAsJsonObject(), "mileageTripID"));
            }
        }
        return max + 1;
    }

    private static int nextAttachment(StandInServer s) {
        int max = 0;
        for (JsonElement t : s.table("mileageTrips")) {
            for (JsonElement a : t.getAsJsonObject().getAsJsonArray("mileageAttachment_Reslt")) {
                max = Math.max(max, (int) num(a.getAsJsonObject(), "documentNoteID"));
            }
        }
        return max + 1;
    }
}

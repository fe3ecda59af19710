/*
 * Stand-in for the agency backend's shell calls (part of the stand-in server, not the product's server):
 * referential data, favourites (per user and individual), individual info, signature image (per user), change
 * password (decrypted with the key pair of shellSettings), SMS consent (per phone), telehealth conference details
 * (per individual), document review / acknowledgement with the reviewed PDF, public PDF files linked from HTML
 * text, and the Retrofit calls of the Kotlin layer: dashboard counts, count details, budget per program,
 * payment history, document validation and invoice category detail, all computed from the seed records.
 * Dates in this area's seed tables may be written "@k/dd": day dd of the month k months from now.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ShellApi {
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private ShellApi() {
    }

    static void register(StandInServer s) {
        // the individual each user last opened: favourites saved without a client go to it
        Map<String, String> currentClient = new ConcurrentHashMap<>();

        s.route("/api/Individual/GetSDSRefrentialList", call -> {
            JsonObject body = call.json();
            String client = str(body, "ClientID");
            String user = or(str(body, "userName"), call.user);
            currentClient.put(call.user, client);
            JsonObject set = s.first("individualSettings", "clientID", client);
            JsonObject cfg = s.data.getAsJsonObject("shellSettings");
            if (set == null) {
                return fail("No referential data for this individual");
            }
            JsonObject o = new JsonObject();
            o.addProperty("signflag", s.first("signatures", "userName", user) == null ? 0 : 1);
            o.addProperty("showTransportation", set.get("showTransportation").getAsString());
            o.addProperty("favouriteCount", favourites(s, user, client).size());
            for (String k : new String[]{"sdsClient", "isDischargeBufferDaysEditable", "isIndividualApprovalRequired", "reverseGeocodinglookupturned"}) {
                o.addProperty(k, set.get(k).getAsInt());
            }
            o.addProperty("isDashBoardDisplay", set.get("isDashBoardDisplay").getAsInt());
            for (String k : new String[]{"dischargeBufferDaysMsg", "tripAttestationText", "invoiceAttestationText"}) {
                o.addProperty(k, cfg.get(k).getAsString());
            }
            JsonArray therapies = new JsonArray();
            JsonArray budgetDates = new JsonArray();
            for (JsonObject b : s.where("budgets", "clientID", client)) {
                JsonObject t = pick(b, "therapyID", "therapyType", "daTherapyID", "daTherapyName");
                if (!therapies.contains(t)) {
                    therapies.add(t);
                }
                JsonObject d = new JsonObject();
                d.addProperty("budgetMasterID", b.get("budgetMasterId").getAsInt());
                // MM-dd-yyyy: ReceiptFragment converts the budget end date from that form
                d.addProperty("startDate", date(b, "startDate").replace('/', '-'));
                d.addProperty("endDate", date(b, "endDate").replace('/', '-'));
                budgetDates.add(d);
            }
            o.add("sdsTherapy_Reslt", therapies);
            o.add("sdsFilter_Reslt", filters(cfg.getAsJsonArray("attendanceFilters")));
            o.add("sdsBillingFilter_Reslt", filters(cfg.getAsJsonArray("billingFilters")));
            o.add("activeBudgetDate_Reslt", budgetDates);
            o.add("stateList_Reslt", cfg.getAsJsonArray("states"));
            return StandInServer.ok(o);
        });

        s.route("/api/Favourite/GetSDSFavourite", call -> {
            JsonObject body = call.json();
            String user = or(str(body, "userName"), call.user);
            String client = str(body, "clientID");
            currentClient.put(call.user, client);
            JsonArray rows = new JsonArray();
            for (JsonObject f : favourites(s, user, client)) {
                JsonObject m = s.first("modules", "referenceObjectNo", f.get("referenceObjectNo").getAsInt());
                JsonObject r = pick(m, "internalname", "displayName", "moduleID", "referenceObjectNo");
                r.addProperty("favouriteID", f.get("favouriteID").getAsInt());
                rows.add(r);
            }
            JsonObject o = new JsonObject();
            // the rows of the pending review list the tile opens; the EVV fact sheet's review is the one DocsApi stores
            o.addProperty("documentReviewTotalCount", DocsApi.pending(s, Integer.parseInt(client), user).size());
            o.addProperty("isEvvFactSheetReviewed", DocsApi.factSheetReviewed(s, client, call.user) ? 1 : 0);
            o.add("favourite_Reslt", rows);
            return StandInServer.ok(o);
        });

        s.route("/api/Favourite/DelSDSFavourite", call -> {
            JsonObject f = s.first("favourites", "favouriteID", str(call.json(), "favouriteID"));
            if (f == null || !call.user.equals(f.get("userName").getAsString())) {
                return fail("No such favourite");
            }
            s.table("favourites").remove(f);
            return message("Favourite removed");
        });

        s.route("/api/Favourite/SavSDSFavourite", call -> {
            JsonArray list = call.json().getAsJsonObject("favouritesavInputMode").getAsJsonArray("favouritesavInputList");
            String client = currentClient.get(call.user);
            if (client == null) {
                return fail("No individual chosen");
            }
            for (JsonElement e : list) {
                JsonObject in = e.getAsJsonObject();
                String user = or(str(in, "userName"), call.user);
                int ref = in.get("referenceObjectNo").getAsInt();
                if (in.get("isDeleted").getAsInt() == 1) {
                    JsonObject f = s.first("favourites", "favouriteID", in.get("favouriteID").getAsInt());
                    if (f != null && user.equals(f.get("userName").getAsString())) {
                        s.table("favourites").remove(f);
                    }
                } else if (favourites(s, user, client).stream().noneMatch(f -> f.get("referenceObjectNo").getAsInt() == ref)) {
                    JsonObject f = new JsonObject();
                    f.addProperty("favouriteID", nextId(s, "favourites", "favouriteID"));
                    f.addProperty("userName", user);
                    f.addProperty("clientID", client);
                    f.addProperty("referenceObjectNo", ref);
                    s.table("favourites").add(f);
                }
            }
            return message("Favourites saved");
        });

        s.route("/api/UserSignature/GetSignatureImage", call -> {
            JsonObject sig = s.first("signatures", "userName", or(call.query.get("UserName"), call.user));
            return new StandInServer.Reply(200, "image/png", sig == null ? new byte[0] : Base64.getDecoder().decode(sig.get("image").getAsString()));
        });

        s.route("/api/UserSignature/SavSDSUserSignature", call -> {
            Map<String, byte[]> parts = multipart(call);
            byte[] image = parts.get("file");
            String user = str(com.google.gson.JsonParser.parseString(new String(parts.getOrDefault("data", "{}".getBytes()),
                    StandardCharsets.UTF_8)).getAsJsonObject(), "UserName");
            if (image == null || image.length == 0) {
                return fail("No signature image was sent");
            }
            if (user == null || !user.equalsIgnoreCase(call.user)) {
                return fail("A signature can only be saved for the signed-in user");
            }
            s.table("signatures").remove(s.first("signatures", "userName", user));
            JsonObject sig = new JsonObject();
            sig.addProperty("userName", user);
            sig.addProperty("fileName", new String(parts.getOrDefault("file.name", new byte[0]), StandardCharsets.UTF_8));
            sig.addProperty("savedDate", LocalDate.now().format(US));
            sig.addProperty("image", Base64.getEncoder().encodeToString(image));
            s.table("signatures").add(sig);
            return message("Signature saved");
        });

        s.route("/api/UserSignature/DelSDSUserSignature", call -> {
            String user = or(str(call.json(), "userName"), call.user);
            JsonObject sig = s.first("signatures", "userName", user);
            if (sig == null || !user.equalsIgnoreCase(call.user)) {
                return fail("No signature to delete");
            }
            s.table("signatures").remove(sig);
            return message("Signature deleted");
        });

        s.route("/api/App/ChangeActiveDirectoryPassword", call -> {
            JsonObject body = call.json();
            String userName = str(body, "userName");
            JsonObject user = s.first("users", "userName", userName);
            if (user == null || !userName.equalsIgnoreCase(call.user)) {
                return fail("The password can only be changed for the signed-in user");
            }
            JsonObject cfg = s.data.getAsJsonObject("shellSettings");
            String oldPassword;
            String newPassword;
            try {
                oldPassword = decrypt(str(body, "oldPassword"), cfg);
                newPassword = decrypt(str(body, "newPassword"), cfg);
            } catch (Exception e) {
                return fail("The passwords could not be read");
            }
            if (!user.get("password").getAsString().equals(oldPassword)) {
                return fail("The current password is incorrect");
            }
            if (newPassword.length() < 8 || newPassword.equals(oldPassword)) {
                return fail("The new password does not meet the password rules");
            }
            user.addProperty("password", newPassword);
            user.addProperty("passwordChangedDate", LocalDate.now().format(US));
            return message("Your password has been changed. Please sign in again.");
        });

        s.route("/api/App/GetICMSmsCenterIsPhoneConsented", call -> {
            JsonObject c = s.first("smsConsents", "userName", or(str(call.json(), "loginUserName"), call.user));
            JsonObject t = s.data.getAsJsonObject("shellSettings").getAsJsonObject("sms");
            boolean in = c != null && c.get("isConsented").getAsInt() == 1;
            JsonObject o = t.deepCopy();
            o.addProperty("phoneNumber", c == null ? "" : c.get("phoneNumber").getAsString());
            o.addProperty("isConsented", in ? 1 : 0);
            o.addProperty("optedText", c == null ? "No mobile phone number is on file."
                    : in ? "You receive text messages at this number." : "You do not receive text messages at this number.");
            o.addProperty("smsConsent", in ? "<b>Opt out</b>" : "<b>Opt in</b>");
            JsonArray items = new JsonArray();
            items.add(o);
            return StandInServer.ok(items);
        });

        s.route("/api/App/SavSmsCenterSetPhoneIsConsented", call -> {
            JsonObject body = call.json();
            JsonObject c = s.first("smsConsents", "phoneNumber", str(body, "phoneNumber"));
            if (c == null || !call.user.equalsIgnoreCase(c.get("userName").getAsString())) {
                return fail("This phone number is not on file for you");
            }
            boolean wanted = "1".equals(str(body, "isConsentWanted"));
            c.addProperty("isConsented", wanted ? 1 : 0);
            c.addProperty("consentDate", LocalDate.now().format(US));
            return message(wanted ? "You have opted in to text messages." : "You have opted out of text messages.");
        });

        s.route("/api/Icm/GetIndividualConfrenceDetails", call -> {
            String client = str(call.json(), "clientID");
            JsonObject i = s.first("individuals", "clientID", client);
            if (i == null) {
                return fail("No such individual");
            }
            JsonObject c = s.first("conferences", "clientID", client);
            JsonObject cfg = s.data.getAsJsonObject("shellSettings");
            JsonObject o = new JsonObject();
            o.addProperty("clientID", Integer.parseInt(client));
            o.addProperty("conferenceNo", c == null ? "" : c.get("conferenceNo").getAsString());
            o.addProperty("displayName", c == null ? i.get("clientName").getAsString() : c.get("displayName").getAsString());
            o.addProperty("conferenceDownloadLink", cfg.get("telehealthDownloadLink").getAsString());
            o.addProperty("downloadMessage", cfg.get("telehealthDownloadMessage").getAsString());
            o.addProperty("conferenceStatusMessage", c == null ? "No conference is set up for " + i.get("clientName").getAsString() + "." : "");
            return StandInServer.ok(o);
        });

        // reviews from the PDF viewer: the record turns reviewed by the user; the reply is the reviewed document
        StandInServer.Route review = call -> {
            JsonObject body = call.json();
            JsonObject d = null;
            for (JsonObject r : s.where("dashboardItems", "recordID", str(body, "recordID"))) {
                if (r.get("internalName").getAsString().equalsIgnoreCase(str(body, "internalName"))
                        && r.get("clientID").getAsString().equals(str(body, "clientID"))) {
                    d = r;
                }
            }
            if (d == null) {
                return StandInServer.Reply.status(404, "No such document");
            }
            if ("REVIEW_PENDING".equals(d.get("status").getAsString())) {
                d.addProperty("status", "REVIEWED");
                d.addProperty("reviewedBy", call.user);
                d.addProperty("reviewDate", LocalDate.now().format(US));
            }
            JsonObject i = s.first("individuals", "clientID", d.get("clientID").getAsString());
            return StandInServer.pdf(d.get("title").getAsString() + " " + d.get("recordID").getAsString(),
                    "Individual: " + i.get("clientName").getAsString(), "Date: " + date(d, "recordDate"),
                    "Program: " + d.get("daTherapyName").getAsString(), "Status: " + d.get("status").getAsString(),
                    d.has("reviewedBy") ? "Reviewed by " + d.get("reviewedBy").getAsString() + " on " + d.get("reviewDate").getAsString() : "");
        };
        s.route("/api/Individual/DocumentReview", review);
        s.route("/api/MonthlySummary/MonthlySummaryDocumentReview", review);

        // PDF links inside HTML texts (banners, SMS terms): a plain GET without a token
        s.open("/files", call -> {
            JsonObject f = s.first("publicFiles", "fileName", call.tail("/files"));
            return f == null ? StandInServer.Reply.status(404, "No such file") : StandInServer.pdf(strings(f.getAsJsonArray("lines")));
        });

        // ---- Kotlin layer (Retrofit, base .../api/) ----

        s.route("/api/DashBoard/GetDashBoardPortalCountist", call -> {
            JsonObject body = call.json();
            String client = str(body, "clientID");
            LocalDate month = LocalDate.of(Integer.parseInt(str(body, "year")), Integer.parseInt(str(body, "month")), 1);
            JsonObject o = new JsonObject();
            String[][] lists = {{"REJECTED", "rejectedData_Reslt", "rejectCount"}, {"REVIEW_PENDING", "reviewPendingData_Reslt", "pendingCount"},
                    {"PAID", "paidData_reslt", "paidCount"}};
            for (String[] l : lists) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : s.data.getAsJsonObject("shellSettings").getAsJsonArray("dashboardTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.getAsJsonArray("statuses").contains(new JsonPrimitive(l[0]))) {
                        JsonObject r = pick(t, "documentTag", "internalName");
                        r.addProperty(l[2], records(s, client, month, t.get("internalName").getAsString(), l[0], call.user).size());
                        if (!"REVIEW_PENDING".equals(l[0])) {
                            r.add("transportationFilterID", t.get("transportationFilterID"));
                        }
                        r.addProperty("viewType", l[0]);
                        rows.add(r);
                    }
                }
                o.add(l[1], rows);
            }
            JsonArray summary = new JsonArray();
            double total = 0;
            double spent = 0;
            int firstId = 0;
            for (JsonObject b : budgets(s, client, month)) {
                total += b.get("amountAllowed").getAsDouble();
                spent += spent(s, b, month);
                firstId = firstId == 0 ? b.get("budgetMasterId").getAsInt() : firstId;
            }
            if (firstId != 0) {
                JsonObject r = new JsonObject();
                r.addProperty("budgetMasterId", firstId);
                r.addProperty("totalBudgetAmount", total);
                r.addProperty("spentYearTodate", spent);
                r.addProperty("remainingBalance", total - spent);
                r.addProperty("totalBalancePer", percent(total - spent, total));
                summary.add(r);
            }
            o.add("budgetSummary_reslt", summary);
            return StandInServer.ok(o);
        });

        s.route("/api/DashBoard/GetDashBoardPortalDetailList", call -> {
            JsonObject body = call.json();
            String client = str(body, "clientID");
            LocalDate month = LocalDate.of(Integer.parseInt(str(body, "year")), Integer.parseInt(str(body, "month")), 1);
            String type = str(body, "internalType");
            JsonObject i = s.first("individuals", "clientID", client);
            JsonArray rows = new JsonArray();
            for (JsonObject d : records(s, client, month, str(body, "internalName"),
                    type == null || type.isEmpty() || "null".equals(type) ? null : type, call.user)) {
                JsonObject r = pick(d, "recordID", "clientID", "therapyID", "daTherapyName");
                r.addProperty("recordDate", date(d, "recordDate"));
                r.add("clientName", i.get("clientName"));
                rows.add(r);
            }
            return StandInServer.ok(rows);
        });

        s.route("/api/DashBoard/GetDashBoardPortalBudgetSummaryDetails", call -> {
            JsonObject body = call.json();
            LocalDate month = LocalDate.of(Integer.parseInt(str(body, "Year")), Integer.parseInt(str(body, "Month")), 1);
            JsonArray rows = new JsonArray();
            for (JsonObject b : budgets(s, str(body, "clientID"), month)) {
                JsonObject r = pick(b, "budgetMasterId", "therapyID", "sdsTherapyID", "therapyType", "daTherapyID", "daTherapyName", "amountAllowed");
                double balance = b.get("amountAllowed").getAsDouble() - spent(s, b, month);
                r.addProperty("balance", balance);
                r.addProperty("balPercentage", percent(balance, b.get("amountAllowed").getAsDouble()));
                rows.add(r);
            }
            return StandInServer.ok(rows);
        });

        s.route("/api/PaymentHistory/GetPaymentHistoryList", call -> {
            JsonObject body = call.json();
            String start = str(body, "startDate");
            LocalDate month = LocalDate.of(Integer.parseInt(start.substring(0, 4)), Integer.parseInt(start.substring(5, 7)), 1);
            JsonArray rows = new JsonArray();
            for (JsonObject p : s.where("payments", "clientID", str(body, "clientID"))) {
                if (sameMonth(day(p, "paymentDate"), month)) {
                    JsonObject r = pick(p, "billId", "amount", "billReferenceId", "vendorID", "displayName", "therapyID", "therapyType",
                            "paidAmount", "sdsReceiptID", "docNumber", "sdsItemType");
                    for (String k : new String[]{"billDate", "receiptDate", "paymentDate"}) {
                        r.addProperty(k, date(p, k));
                    }
                    rows.add(r);
                }
            }
            return StandInServer.ok(rows);
        });

        s.route("/api/MonthlySummary/UserDocumentValidationList", call -> {
            JsonObject body = call.json();
            JsonObject tile = s.first("noteTiles", "noteTileID", str(body, "NoteTileID"));
            String user = or(str(body, "UserName"), call.user);
            boolean allowed = tile != null && tile.getAsJsonArray("users").contains(new JsonPrimitive(user));
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("message", tile == null ? "No such monthly summary" : allowed ? "" : "You are not authorized to view or review this document.");
            o.addProperty("items", allowed ? 1 : 0);
            return o;
        });

        s.route("/api/Receipt/GetSDSCategoryDetailList", call -> {
            JsonObject body = call.json();
            String client = str(body, "ClientID");
            JsonObject cat = s.first("invoiceCategories", "sdsItemTypeID", str(body, "SDSItemTypeID"));
            if (cat == null) {
                return fail("No such item type");
            }
            String receiptDate = str(body, "ReceiptDate");
            LocalDate day = receiptDate == null || receiptDate.isEmpty() ? LocalDate.now() : SdsBudgetApi.parse(receiptDate); // the receipt screen sends MM-dd-yyyy
            double remaining = 0;
            for (JsonObject b : budgets(s, client, day.withDayOfMonth(1))) {
                if (b.get("therapyID").getAsString().equals(str(body, "TherapyID"))) {
                    remaining += b.get("amountAllowed").getAsDouble() - spent(s, b, day.withDayOfMonth(1));
                }
            }
            double itemSpent = 0;
            for (JsonObject p : s.where("payments", "clientID", client)) {
                if (p.get("sdsItemTypeID").getAsString().equals(cat.get("sdsItemTypeID").getAsString())
                        && day(p, "paymentDate").getYear() == day.getYear() && !p.get("sdsReceiptID").getAsString().equals(str(body, "ReceiptID"))) {
                    itemSpent += p.get("paidAmount").getAsDouble();
                }
            }
            double receiptBalance = cat.get("annualCost").getAsDouble() - itemSpent;
            JsonObject cfg = s.data.getAsJsonObject("shellSettings");
            JsonObject o = pick(cat, "annualCost", "rangeStart", "rangeEnd", "isAcknowledgementrequired", "isTransporatationType",
                    "isTripAcknowledgmentRequired", "splitBilling");
            o.addProperty("receiptBalance", receiptBalance);
            o.addProperty("remainingAmt", remaining);
            o.addProperty("isWarning", remaining <= 0 || receiptBalance <= 0 ? 1 : 0);
            o.add("invoiceAttestation", cfg.get("invoiceAttestationText"));
            o.add("tripAttestation", cfg.get("tripAttestationText"));
            return StandInServer.ok(o);
        });
    }

    // ---- data helpers ----

    private static List<JsonObject> favourites(StandInServer s, String user, String client) {
        List<JsonObject> rows = s.where("favourites", "userName", user);
        rows.removeIf(f -> !f.get("clientID").getAsString().equals(client));
        return rows;
    }

    /**
     * The records behind a dashboard count of one internal name and (unless null) one status, as the screen the count
     * opens lists them: the individual's receipts and trips of the month (a trip by the status filter its count
     * carries), monthly summary notes, staff activity fees of the month (paid once exported), the EVV fact sheet until
     * the user has reviewed it, and else the user's pending reviews of that name (DocsApi).
     */
    private static List<JsonObject> records(StandInServer s, String client, LocalDate month, String internalName, String status, String user) {
        List<JsonObject> rows = new ArrayList<>();
        switch (internalName.toUpperCase(Locale.US)) {
            case "SDS_RECEIPTS":
                for (JsonObject r : s.where("receipts", "clientID", client)) {
                    if ((status == null || str(r, "status").equalsIgnoreCase(status)) && sameMonth(day(r, "receiptDate"), month)) {
                        JsonObject b = null;
                        for (JsonObject x : s.where("budgets", "clientID", client)) {
                            b = str(x, "therapyID").equals(str(r, "therapyID")) ? x : b;
                        }
                        rows.add(record(client, r.get("sdsReceiptID"), r.get("therapyID"), str(b, "daTherapyName"), str(r, "receiptDate")));
                    }
                }
                break;
            case "SDS_TRANSPORTATION":
                JsonObject filter = null;
                for (JsonElement e : s.data.getAsJsonObject("shellSettings").getAsJsonArray("dashboardTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    if (str(t, "internalName").equalsIgnoreCase(internalName) && (status == null || t.getAsJsonArray("statuses").contains(new JsonPrimitive(status)))) {
                        filter = s.first("mileageStatusFilters", "pendingFilterID", str(t, "transportationFilterID"));
                    }
                }
                for (JsonObject t : s.where("mileageTrips", "clientID", client)) {
                    if ("INDIVIDUAL".equals(str(t, "category")) && sameMonth(day(t, "transportationDate"), month) && (filter == null
                            || filter.getAsJsonArray("statuses").size() == 0 || filter.getAsJsonArray("statuses").contains(t.get("status")))) {
                        JsonObject p = s.first("mileagePrograms", "therapyID", str(t, "therapyID"));
                        rows.add(record(client, t.get("transportationID"), t.get("therapyID"), str(p, "daTherapyName"), str(t, "transportationDate")));
                    }
                }
                break;
            case "SDS_MONTHLYSUMMARYNOTE": // the note list shows every month's notes
                for (JsonObject n : s.where("monthlySummaryNotes", "clientID", client)) {
                    if (status == null || str(n, "approvalStatus").equalsIgnoreCase(status)) {
                        rows.add(record(client, n.get("monthlySummaryNoteID"), new JsonPrimitive(0), "", str(n, "summaryMonth")));
                    }
                }
                break;
            case "SDS_STAFFACTIVITY":
                for (JsonObject f : s.where("staffActivities", "clientID", client)) {
                    if ((status == null || str(f, "status").equalsIgnoreCase("PAID".equalsIgnoreCase(status) ? "Exported" : status))
                            && sameMonth(day(f, "activityDate"), month)) {
                        rows.add(record(client, f.get("staffActivityID"), f.get("therapyID"), str(f, "therapyType"), str(f, "activityDate")));
                    }
                }
                break;
            case "EVV":
                if (!DocsApi.factSheetReviewed(s, client, user)) {
                    rows.add(record(client, new JsonPrimitive(0), new JsonPrimitive(0), "", LocalDate.now().format(US)));
                }
                break;
            default:
                for (JsonObject p : DocsApi.pending(s, Integer.parseInt(client), user)) {
                    if (str(p, "internalName").equalsIgnoreCase(internalName)) {
                        rows.add(record(client, p.get("recordID"), p.get("therapyID"), str(p, "therapyType"), str(p, "recordDate")));
                    }
                }
        }
        return rows;
    }

    /** A record as the dashboard's count list reads it (the date as the seed or the app writes it). */
    private static JsonObject record(String client, JsonElement id, JsonElement therapyID, String program, String date) {
        JsonObject r = new JsonObject();
        r.add("recordID", id);
        r.addProperty("clientID", client);
        r.add("therapyID", therapyID);
        r.addProperty("daTherapyName", program);
        r.addProperty("recordDate", date);
        return r;
    }

    /** The individual's budgets whose period covers the month. */
    private static List<JsonObject> budgets(StandInServer s, String client, LocalDate month) {
        List<JsonObject> rows = s.where("budgets", "clientID", client);
        rows.removeIf(b -> day(b, "startDate").isAfter(month.plusMonths(1).minusDays(1)) || day(b, "endDate").isBefore(month));
        return rows;
    }

    /** Paid for the budget's program from the budget's start to the end of the month. */
    private static double spent(StandInServer s, JsonObject budget, LocalDate month) {
        double sum = 0;
        for (JsonObject p : s.where("payments", "clientID", budget.get("clientID").getAsString())) {
            LocalDate paid = day(p, "paymentDate");
            if (p.get("therapyID").getAsInt() == budget.get("therapyID").getAsInt() && !paid.isBefore(day(budget, "startDate"))
                    && paid.isBefore(month.plusMonths(1))) {
                sum += p.get("paidAmount").getAsDouble();
            }
        }
        return sum;
    }

    private static String percent(double part, double whole) {
        return String.format(Locale.US, "%.2f", whole == 0 ? 0 : part * 100 / whole);
    }

    private static boolean sameMonth(LocalDate d, LocalDate month) {
        return d.getYear() == month.getYear() && d.getMonthValue() == month.getMonthValue();
    }

    /** A date field as the app shows it (MM/dd/yyyy), "@k/dd" resolved against today. */
    private static String date(JsonObject row, String field) {
        return day(row, field).format(US);
    }

    private static LocalDate day(JsonObject row, String field) {
        return parse(row.get(field).getAsString());
    }

    private static LocalDate parse(String v) {
        if (v.startsWith("@")) {
            String[] p = v.substring(1).split("/");
            return LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0])).withDayOfMonth(Integer.parseInt(p[1]));
        }
        return v.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(v.substring(0, 10)) : LocalDate.parse(v.replace('-', '/'), US);
    }

    private static int nextId(StandInServer s, String table, String field) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    // ---- request/reply helpers ----

    private static String or(String v, String fallback) {
        return v == null || v.isEmpty() ? fallback : v;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonArray filters(JsonArray names) {
        JsonArray rows = new JsonArray();
        for (JsonElement n : names) {
            JsonObject f = new JsonObject();
            f.add("filter", n);
            rows.add(f);
        }
        return rows;
    }

    private static String[] strings(JsonArray a) {
        String[] out = new String[a.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.get(i).getAsString();
        }
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", text);
        return o;
    }

    /** AES-256-CBC with PKCS7 padding and Base64 text, key and IV as CryptHelper fills them (zero-padded UTF-8 bytes). */
    private static String decrypt(String value, JsonObject cfg) throws Exception {
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        byte[] k = cfg.get("cryptKey").getAsString().getBytes(StandardCharsets.UTF_8);
        byte[] v = cfg.get("cryptIV").getAsString().getBytes(StandardCharsets.UTF_8);
        System.arraycopy(k, 0, key, 0, Math.min(k.length, 32));
        System.arraycopy(v, 0, iv, 0, Math.min(v.length, 16));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    /** Parts of a multipart/form-data body by name; a part's file name under "name.name". */
    static Map<String, byte[]> multipart(StandInServer.Call call) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(call.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String content = part.substring(end + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                if (file.find()) {
                    parts.put(name.group(1) + ".name", file.group(1).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return parts;
    }
}

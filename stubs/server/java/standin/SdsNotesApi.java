/*
 * Stand-in for the agency backend's SDS notes calls (part of the stand-in server): daily summary notes, monthly
 * summary notes and the monthly summaries by period, billing summaries, broker agreements and documentation,
 * monthly expenditure and the responses to services, with their reviews and PDFs. Every reply is computed from
 * the data of seed.json and the request. Dates in the seed may be "@m/d": day d of the month m months from now.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SdsNotesApi {
    static final String NOTE = "SDS_MONTHLYSUMMARYNOTE", MONTHLY = "MONTHLY_SUMMARY", BILLING = "SDS_BILLING_SUMMARY",
            AGREEMENT = "SDS_BROKER_AGREEMENT", PENDING = "Pending Review", REVIEWED = "Reviewed";
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy"), SLASH = DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US), SHORT = DateTimeFormatter.ofPattern("MMM yyyy", Locale.US),
            YMD = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** The tables whose rows have a document (documentNoteID) the previews show. */
    static final String[] DOCUMENTS = {"monthlySummaryNotes", "monthlySummaries", "billingSummaries", "brokerAgreements",
            "brokerServiceLogs", "monthlyExpenditureDocs"};

    private SdsNotesApi() {
    }

    static void register(StandInServer s) {
        registerNotes(s);
        registerMonthly(s);
        registerBroker(s);
        registerReviews(s);
    }

    /* ------------------------------------- daily summary notes ------------------------------------- */

    private static void registerNotes(StandInServer s) {
        // SDSHelper.getSummaryNoteList -> SDSJSONParser.getSummaryNoteList: the notes of the month of summaryNoteDate
        s.route("/api/SummaryNote/GetSummaryNoteList", c -> {
            JsonObject b = c.json();
            LocalDate month = day(str(b, "summaryNoteDate")).withDayOfMonth(1);
            JsonArray items = new JsonArray();
            for (JsonObject n : s.where("summaryNotes", "clientID", str(b, "clientID"))) {
                LocalDate d = day(str(n, "summaryNoteDate"));
                if (d.withDayOfMonth(1).equals(month)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("summaryNoteID", integer(n, "summaryNoteID"));
                    r.addProperty("sdsBudgetID", budget(s, str(b, "clientID"), d));
                    r.addProperty("summaryNoteDate", d.format(MDY));
                    r.addProperty("description", str(n, "description"));
                    items.add(r);
                }
            }
            return StandInServer.ok(items);
        });

        // SDSHelper.getBudgetDetail: "items" is the active budget's id on the date, "0" when there is none
        s.route("/api/SummaryNote/GetBudgetValidateList", c -> {
            JsonObject b = c.json();
            JsonObject o = StandInServer.ok(null);
            o.addProperty("items", String.valueOf(budget(s, str(b, "clientID"), day(str(b, "summaryNoteDate")))));
            return o;
        });
    }

    /** The budget of the individual that covers the date, or 0. */
    private static int budget(StandInServer s, String clientID, LocalDate d) {
        for (JsonObject b : s.where("budgets", "clientID", clientID)) {
            if (!d.isBefore(day(str(b, "startDate"))) && !d.isAfter(day(str(b, "endDate")))) {
                return integer(b, "budgetMasterId");
            }
        }
        return 0;
    }

    /* ------------------------------------- monthly summary notes and summaries ------------------------------------- */

    private static void registerMonthly(StandInServer s) {
        // SDSHelper.getMonthlySummaryNoteList -> SDSJSONParser.getMonthlySummaryNoteList and getMonthList
        s.route("/api/MonthlySummary/GetMonthlySummaryMonthNoteList", c -> {
            String client = str(c.json(), "clientID");
            JsonArray notes = new JsonArray(), months = new JsonArray();
            List<LocalDate> taken = new ArrayList<>();
            LocalDate now = LocalDate.now().withDayOfMonth(1);
            for (JsonObject n : s.where("monthlySummaryNotes", "clientID", client)) {
                LocalDate m = day(str(n, "summaryMonth")).withDayOfMonth(1);
                taken.add(m);
                JsonObject r = new JsonObject();
                r.addProperty("monthlySummaryNoteID", integer(n, "monthlySummaryNoteID"));
                r.addProperty("summaryMonth", m.format(MDY));
                r.addProperty("approvalStatus", str(n, "approvalStatus"));
                r.addProperty("service", services(s, client));
                r.addProperty("servicesAndSupports", join(n.getAsJsonArray("monthlySummaryServicesList"), "serviceName"));
                r.addProperty("concernsAddressed", join(n.getAsJsonArray("monthlySummaryFollowUpList"), "followUpDescription"));
                r.addProperty("showSign", m.isBefore(now) ? 1 : 0);
                r.addProperty("nextSignDate", m.plusMonths(1).format(MDY));
                notes.add(r);
            }
            // a new note can be started for each month of a budget up to this one that has no note yet
            for (JsonObject b : s.where("budgets", "clientID", client)) {
                for (LocalDate m = day(str(b, "startDate")).withDayOfMonth(1); !m.isAfter(now) && !m.isAfter(day(str(b, "endDate"))); m = m.plusMonths(1)) {
                    if (!taken.contains(m)) {
                        taken.add(m);
                        JsonObject r = new JsonObject();
                        r.addProperty("dates", m.format(MDY));
                        r.addProperty("monthYEAR", m.format(MONTH));
                        months.add(r);
                    }
                }
            }
            JsonObject items = new JsonObject();
            items.add("monthlySummaryNoteList_Reslt", notes);
            items.add("monthlySummaryMonths_Reslt", months);
            return StandInServer.ok(items);
        });

        // SDSHelper.deleteMonthlySummaryNote: only a Draft goes
        s.route("/api/MonthlySummary/DelSDSMonthlySummaryNote", c -> {
            JsonObject n = s.first("monthlySummaryNotes", "monthlySummaryNoteID", integer(c.json(), "monthlySummaryNoteID"));
            if (n == null || !"Draft".equalsIgnoreCase(str(n, "approvalStatus"))) {
                return fail(n == null ? "No such monthly summary note" : "Only a Draft note can be deleted");
            }
            s.table("monthlySummaryNotes").remove(n);
            return StandInServer.ok(new JsonArray());
        });

        // SDSHelper.getMonthlySummaryNoteDetails -> SDSJSONParser.getMonthlySummaryDetails (id 0: a new Draft)
        s.route("/api/MonthlySummary/GetSDSMonthlySummaryNoteDetailList", c -> {
            JsonObject b = c.json();
            String client = str(b, "clientID");
            JsonObject n = s.first("monthlySummaryNotes", "monthlySummaryNoteID", integer(b, "monthlySummaryNoteID"));
            JsonObject types = s.data.getAsJsonObject("monthlySummaryTypes");
            JsonObject d = new JsonObject();
            d.addProperty("monthlySummaryNoteID", n == null ? 0 : integer(n, "monthlySummaryNoteID"));
            d.addProperty("clientID", Integer.parseInt(client));
            d.addProperty("summaryMonth", day(n == null ? str(b, "summaryMonth") : str(n, "summaryMonth")).format(MDY));
            d.addProperty("implementationSummary", n == null ? "" : str(n, "implementationSummary"));
            for (String k : new String[]{"approvalUserName", "approvalDateTime", "reviwedUserName", "reviwedDate", "rejectedByUserName",
                    "rejectedByDateTime", "rejectedByReason", "addlSignatureType"}) {
                d.addProperty(k, n == null ? "" : str(n, k));
            }
            d.addProperty("internalName", NOTE);
            d.addProperty("documentNoteID", n == null ? 0 : integer(n, "documentNoteID"));
            d.addProperty("noteTitleID", n != null ? integer(n, "noteTitleID") : noteTile(s, client));
            d.addProperty("approvalStatus", n == null ? "Draft" : str(n, "approvalStatus"));
            JsonArray services = new JsonArray(), followUps = new JsonArray(), progress = new JsonArray();
            for (JsonElement e : types.getAsJsonArray("services")) {
                JsonObject chosen = n == null ? null : match(n.getAsJsonArray("monthlySummaryServicesList"), "serviceName", e.getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("therapyType", e.getAsString());
                r.addProperty("otherDescription", chosen == null ? "" : str(chosen, "otherDescription"));
                r.addProperty("recordStatus", chosen == null ? 0 : 1);
                services.add(r);
            }
            for (JsonElement e : types.getAsJsonArray("followUps")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject chosen = n == null ? null : match(n.getAsJsonArray("monthlySummaryFollowUpList"), "monthlySummaryFollowUpTypeID", str(t, "id"));
                JsonObject r = new JsonObject();
                r.addProperty("monthlySummaryFollowUpTypeID", integer(t, "id"));
                r.addProperty("monthlySummaryFollowUpType", str(t, "name"));
                r.addProperty("followUpStatus", chosen == null ? "false" : str(chosen, "followUpStatus"));
                r.addProperty("followUpDescription", chosen == null ? "" : str(chosen, "followUpDescription"));
                r.addProperty("recordStatus", chosen == null ? 0 : 1);
                followUps.add(r);
            }
            for (JsonElement e : types.getAsJsonArray("progress")) {
                JsonObject t = e.getAsJsonObject();
                boolean chosen = n != null && match(n.getAsJsonArray("monthlySummaryProgressList"), "monthlySummaryProgressTypeID", str(t, "id")) != null;
                JsonObject r = new JsonObject();
                r.addProperty("monthlySummaryProgressTypeID", integer(t, "id"));
                r.addProperty("monthlySummaryProgressType", str(t, "name"));
                r.addProperty("recordStatus", chosen ? 1 : 0);
                progress.add(r);
            }
            JsonObject individual = s.first("individuals", "clientID", client);
            JsonObject items = new JsonObject();
            items.addProperty("medicaidNo", "MC" + client);
            items.addProperty("providerName", str(individual, "agencyCode"));
            JsonArray detail = new JsonArray();
            detail.add(d);
            items.add("monthlySummaryDetailList_Reslt", detail);
            items.add("monthlySummaryServices_Reslt", services);
            items.add("monthlySummaryFollowUp_Reslt", followUps);
            items.add("monthlySummaryNoteProgress_Reslt", progress);
            return StandInServer.ok(items);
        });

        // SDSHelper.saveMonthlySummaryDetails (and the offline sync): MileageApi's route stores the posted note and
        // gives the id; here the note's fields are laid flat on the stored row and it keeps (or starts) its state.
        StandInServer.Route[] save = new StandInServer.Route[1];
        save[0] = s.route("/api/MonthlySummary/SavSDSMonthlySummaryNote", c -> {
            JsonObject b = c.json();
            JsonObject in = b.has("monthlyInputMode") ? b.getAsJsonObject("monthlyInputMode") : b;
            JsonObject old = s.first("monthlySummaryNotes", "monthlySummaryNoteID", integer(in, "monthlySummaryNoteID"));
            old = old == null ? null : old.deepCopy();
            if (old != null && !"Draft".equalsIgnoreCase(str(old, "approvalStatus")) && !"Rejected".equalsIgnoreCase(str(old, "approvalStatus"))) {
                return fail("A signed note cannot be changed");
            }
            synchronized (s) {
                JsonObject reply = (JsonObject) save[0].handle(c);
                JsonObject row = s.first("monthlySummaryNotes", "monthlySummaryNoteID",
                        integer(reply.getAsJsonArray("items").get(0).getAsJsonObject(), "monthlySummaryNoteID"));
                for (String k : in.keySet()) {
                    if (!k.equals("monthlySummaryNoteID")) { // a new note posts 0: it keeps the id just given
                        row.add(k, in.get(k));
                    }
                }
                row.remove("monthlyInputMode");
                row.remove("mappingID");
                row.addProperty("clientID", str(in, "clientID"));
                row.addProperty("approvalStatus", old == null ? "Draft" : str(old, "approvalStatus"));
                row.addProperty("noteTitleID", old == null ? noteTile(s, str(in, "clientID")) : integer(old, "noteTitleID"));
                row.addProperty("documentNoteID", old == null ? 9600 + integer(row, "monthlySummaryNoteID") : integer(old, "documentNoteID"));
                return reply;
            }
        });

        // SDSHelper.previewMonthlySummary -> the note as a PDF
        s.route("/api/MonthlySummary/MonthlySummaryPreview", c -> {
            JsonObject n = s.first("monthlySummaryNotes", "monthlySummaryNoteID", integer(c.json(), "recordID"));
            return n == null ? StandInServer.Reply.status(404, "No such monthly summary note") : pdf(s, "monthlySummaryNotes", n);
        });

        // SDSHelper.getSDSMonthlyList -> SDSJSONParser.getMonthlyList: the summaries of a three-month period; page 1
        // ends with the month of searchDate, each next page is the period before
        s.route("/api/MonthlySummary/GetMonthlySummaryList", c -> {
            JsonObject b = c.json();
            LocalDate[] p = period(str(b, "searchDate"), integer(b, "pageIndex"));
            JsonArray rows = new JsonArray();
            for (JsonObject m : s.where("monthlySummaries", "clientID", str(b, "clientID"))) {
                LocalDate d = day(str(m, "summaryDate"));
                if (!d.isBefore(p[0]) && !d.isAfter(p[1])) {
                    JsonObject r = pick(m, "therapyType", "site", "therapyID", "msC_HPMonthlySummaryID", "documentNoteID", "noteTitleID", "siteID",
                            "msC_HPInstanceID");
                    r.addProperty("summaryDate", d.format(MDY));
                    r.addProperty("periodStartDate", day(str(m, "periodStartDate")).format(MDY));
                    r.addProperty("monthlyStatus", str(m, "status"));
                    r.addProperty("reviewedBy", String.join(", ", names(s, m)));
                    r.addProperty("reviewedDate", str(m, "reviewedDate"));
                    r.addProperty("isReviewed", REVIEWED.equals(str(m, "status")) ? 1 : 0);
                    r.addProperty("signedUserId", signer(s, m));
                    r.addProperty("internalName", MONTHLY);
                    r.addProperty("eligibletoReview", in(m, "reviewers", str(b, "userName")) ? 1 : 0);
                    rows.add(r);
                }
            }
            JsonObject items = new JsonObject();
            items.add("monthlySummary_Reslt", rows);
            items.addProperty("monthlySummaryDuration", p[0].format(SHORT) + " - " + p[1].format(SHORT));
            return StandInServer.ok(items);
        });

        // SDSHelper.getMonthlySummaryNextSign -> its NextSign reader
        s.route("/api/MonthlySummary/GetNextMonthlySignList", c -> {
            JsonObject b = c.json();
            return StandInServer.ok(nextSign(s.first("monthlySummaries", "msC_HPMonthlySummaryID", integer(b, "recordID")), str(b, "accountName")));
        });

        // SDSHelper.getSDSMonthlyExpenditureList -> SDSJSONParser.getMonthlyExpenditureList (periods as above)
        s.route("/api/SDSSummary/GetSDSMonthlyExpenditureList", c -> {
            JsonObject b = c.json();
            LocalDate[] p = period(str(b, "searchDate"), integer(b, "pageIndex"));
            JsonArray docs = new JsonArray();
            for (JsonObject e : s.where("monthlyExpenditureDocs", "clientID", str(b, "clientID"))) {
                LocalDate d = day(str(e, "summaryDate"));
                if (!d.isBefore(p[0]) && !d.isAfter(p[1])) {
                    JsonObject r = new JsonObject();
                    r.addProperty("summaryDate", d.format(MDY));
                    r.addProperty("documentNoteID", integer(e, "documentNoteID"));
                    r.add("mExpenditurelist_Reslt", e.getAsJsonArray("lines"));
                    docs.add(r);
                }
            }
            JsonObject items = new JsonObject();
            items.add("meDocument_Reslt", docs);
            items.addProperty("expenditureDuration", p[0].format(SHORT) + " - " + p[1].format(SHORT));
            return StandInServer.ok(items);
        });

        // SDSHelper.getResponseRefList -> SDSJSONParser.getSDSTherapyRef: the programs the individual has responses for
        s.route("/api/RTS/GetRTSRefrentialList", c -> {
            JsonArray programs = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject r : s.where("rtsResponses", "clientID", str(c.json(), "clientID"))) {
                if (!seen.contains(str(r, "therapyID"))) {
                    seen.add(str(r, "therapyID"));
                    programs.add(pick(r, "therapyID", "therapyType", "sempFlag", "daTherapyName"));
                }
            }
            JsonObject items = new JsonObject();
            items.add("rtsTherapy_Reslt", programs);
            return StandInServer.ok(items);
        });

        // SDSHelper.getSDSResponseList -> SDSJSONParser.getSDSResponseList: one program's responses in the year of fromDate
        s.route("/api/RTS/GetRTSMonthlySummaryList", c -> {
            JsonObject b = c.json();
            int year = day(str(b, "fromDate")).getYear();
            JsonArray rows = new JsonArray();
            for (JsonObject r : s.where("rtsResponses", "clientID", str(b, "clientID"))) {
                LocalDate d = day(str(r, "checklistDate"));
                if (integer(r, "therapyID") == integer(b, "therapyID") && d.getYear() == year) {
                    JsonObject o = pick(r, "siteID", "siteName", "responseToServices", "msC_HPDocTypeID");
                    o.addProperty("checklistDate", d.toString());
                    o.addProperty("monthYear", d.format(MONTH));
                    rows.add(o);
                }
            }
            JsonObject items = new JsonObject();
            items.add("rtsServiceList_Reslt", rows);
            return StandInServer.ok(items);
        });

        // SDSHelper.getResponseCommentPDF: the comments or the summary of the response asked for, as a PDF
        StandInServer.Route response = c -> {
            JsonObject b = c.json();
            for (JsonObject r : s.where("rtsResponses", "clientID", str(b, "clientID"))) {
                if (integer(r, "therapyID") == integer(b, "therapyID") && integer(r, "siteID") == integer(b, "siteID") && integer(r, "msC_HPDocTypeID") == integer(b, "msC_HPDocTypeID")
                        && day(str(r, "checklistDate")).equals(day(str(b, "fromDate")))) {
                    boolean comments = c.path.toLowerCase().contains("comment");
                    return StandInServer.pdf((comments ? "Comments on services: " : "Response to services: ") + str(r, "daTherapyName"),
                            "Individual: " + clientName(s, str(b, "clientID")), "Month: " + day(str(r, "checklistDate")).format(MONTH),
                            "Site: " + str(r, "siteName"), comments ? str(r, "comments") : "Response: " + str(r, "responseToServices"));
                }
            }
            return StandInServer.Reply.status(404, "No such response");
        };
        s.route("/api/RTS/RTSCommentPreview", response);
        s.route("/api/RTS/RTSSummaryPreview", response);
    }

    /* ------------------------------------- billing and broker ------------------------------------- */

    private static void registerBroker(StandInServer s) {
        // SDSHelper.getSDSBillingSummaryList -> SDSJSONParser.getBillingSummaryList
        s.route("/api/SDSSummary/GetSDSBillingSummary", c -> {
            JsonObject b = c.json();
            JsonArray items = new JsonArray();
            for (JsonObject m : s.where("billingSummaries", "clientID", str(b, "clientID"))) {
                JsonObject r = pick(m, "sdsBrokerSummaryID", "brokerName", "actualDuration", "billableDuration", "hourlyRate", "invoiceAmount",
                        "paymentStatus", "documentNoteID");
                r.addProperty("startDate", day(str(m, "startDate")).format(SLASH));
                r.addProperty("endDate", day(str(m, "endDate")).format(SLASH));
                r.addProperty("summaryStatus", str(m, "status"));
                r.addProperty("internalName", BILLING);
                signed(s, m, r, str(b, "userName"));
                items.add(r);
            }
            return StandInServer.ok(items);
        });

        // SDSHelper.getBrokerAgreementList -> SDSJSONParser.getBrokerAgreementList: rowCount rows from the 1-based startIndex
        s.route("/api/SDSSummary/GetSDSBrokerAgreementList", c -> {
            JsonObject b = c.json();
            List<JsonObject> all = s.where("brokerAgreements", "clientID", str(b, "clientID"));
            JsonArray items = new JsonArray();
            for (int k = Math.max(integer(b, "startIndex"), 1) - 1; k < all.size() && items.size() < integer(b, "rowCount"); k++) {
                JsonObject m = all.get(k);
                JsonObject r = pick(m, "brockerName", "hourlyFee", "totalAnnualCost", "status", "sdsAgreementID", "sdsAgreementInstanceID",
                        "agreementType", "documentNoteID", "paidTo");
                r.addProperty("instanceStartDate", day(str(m, "instanceStartDate")).format(SLASH));
                r.addProperty("internalName", AGREEMENT);
                signed(s, m, r, str(b, "userName"));
                items.add(r);
            }
            return StandInServer.ok(items);
        });

        // SDSHelper.getSDSBrokerDocumentationList -> SDSJSONParser.getBrokerDocumentationList: the month of
        // searchDate, rowCount rows from the 1-based startIndex
        s.route("/api/SDSSummary/GetSDSBrokerServiceLogList", c -> {
            JsonObject b = c.json();
            LocalDate month = day(str(b, "searchDate")).withDayOfMonth(1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject l : s.where("brokerServiceLogs", "clientID", str(b, "clientID"))) {
                if (day(str(l, "brokerServiceLogDate")).withDayOfMonth(1).equals(month)) {
                    all.add(l);
                }
            }
            all.sort((x, y) -> day(str(x, "brokerServiceLogDate")).compareTo(day(str(y, "brokerServiceLogDate"))));
            JsonArray items = new JsonArray();
            for (int k = Math.max(integer(b, "startIndex"), 1) - 1; k < all.size() && items.size() < integer(b, "rowCount"); k++) {
                JsonObject l = all.get(k);
                JsonObject r = pick(l, "brokerServiceLogID", "sdsAgreementInstanceID", "sdsServiceType", "sdsServiceLocation", "address",
                        "description", "duration", "approvalUsername", "approvalDateTime", "status", "serviceLocation",
                        "individualApprovalRequired", "documentNoteID", "noteTitleID");
                r.addProperty("brokerServiceLogDate", day(str(l, "brokerServiceLogDate")).format(SLASH));
                r.addProperty("review", str(l, "parentComment"));
                r.addProperty("reviewdBy", String.join(", ", names(s, l)));
                items.add(r);
            }
            return StandInServer.ok(items);
        });

        // SDSHelper.getSDSBrokerDocumentationDetail -> SDSJSONParser.getBrokerDocumentDetailList
        s.route("/api/SDSSummary/BrokerDocumentationList", c -> {
            JsonObject b = c.json();
            JsonObject l = s.first("brokerServiceLogs", "brokerServiceLogID", integer(b, "brokerServiceLogID"));
            if (l == null) {
                return fail("No such broker documentation");
            }
            JsonObject enter = new JsonObject();
            enter.addProperty("enterBy", str(l, "approvalUsername"));
            signed(s, l, enter, str(b, "userName"));
            JsonArray enterBy = new JsonArray();
            enterBy.add(enter);
            JsonObject items = new JsonObject();
            items.add("brokerDuration_Reslt", l.getAsJsonArray("durations"));
            items.add("brokerService_Reslt", l.getAsJsonArray("services"));
            items.add("brokerServiceAttendees_Reslt", l.getAsJsonArray("attendees"));
            items.add("brokerServiceEnterBy_Reslt", enterBy);
            return StandInServer.ok(items);
        });

        // SDSHelper.brokerDocumentationReview: the reviewer's comment kept with the log, which is then Reviewed
        s.route("/api/SDSSummary/BrokerDocumentationReview", c -> {
            JsonObject b = c.json();
            JsonObject l = s.first("brokerServiceLogs", "brokerServiceLogID", integer(b, "brokerServiceLogID"));
            if (l == null || !in(l, "reviewers", str(b, "userName"))) {
                return fail(l == null ? "No such broker documentation" : "You are not authorized to review this document.");
            }
            if (str(b, "parentComment").length() > 8000) {
                return fail("The comment may have 8000 characters at most.");
            }
            review(l, str(b, "userName"), day(str(b, "reviewDate")));
            l.addProperty("parentComment", str(b, "parentComment"));
            return StandInServer.ok(new JsonArray());
        });
    }

    /* ------------------------------------- next sign, reviews and previews ------------------------------------- */

    private static void registerReviews(StandInServer s) {
        // SDSHelper.getNextSign for billing summaries and broker agreements; other records: the earlier route (DocsApi)
        StandInServer.Route[] next = new StandInServer.Route[1];
        next[0] = s.route("/api/Individual/GetNextSignList", c -> {
            JsonObject b = c.json();
            JsonObject r = budgetDocument(s, str(b, "internalName"), integer(b, "recordID"));
            return r == null ? next[0].handle(c) : StandInServer.ok(nextSign(r, str(b, "accountName")));
        });

        // SDSHelper.reviewBudgetList for billing summaries and broker agreements -> the reviewed PDF
        StandInServer.Route[] budgetReview = new StandInServer.Route[1];
        budgetReview[0] = s.route("/api/Individual/DocumentReview", c -> {
            JsonObject b = c.json();
            String table = BILLING.equalsIgnoreCase(str(b, "internalName")) ? "billingSummaries" : "brokerAgreements";
            JsonObject r = budgetDocument(s, str(b, "internalName"), integer(b, "recordID"));
            return r == null ? budgetReview[0].handle(c) : reviewed(s, table, r, str(b, "accountName"));
        });

        // SDSHelper.reviewMonthlySummary (a note signed by its individual's user) and reviewMonthlySummaryList (a
        // summary by period); other records: the earlier route (ShellApi's dashboard records)
        StandInServer.Route[] monthlyReview = new StandInServer.Route[1];
        monthlyReview[0] = s.route("/api/MonthlySummary/MonthlySummaryDocumentReview", c -> {
            JsonObject b = c.json();
            String user = str(b, "accountName");
            if (NOTE.equalsIgnoreCase(str(b, "internalName"))) {
                JsonObject n = s.first("monthlySummaryNotes", "monthlySummaryNoteID", integer(b, "recordID"));
                if (n == null) {
                    return StandInServer.Reply.status(404, "No such monthly summary note");
                }
                if (!day(str(n, "summaryMonth")).withDayOfMonth(1).isBefore(LocalDate.now().withDayOfMonth(1))) {
                    return StandInServer.Reply.status(403, "Cannot sign prior to the end of the month.");
                }
                if ("Draft".equalsIgnoreCase(str(n, "approvalStatus")) || "Rejected".equalsIgnoreCase(str(n, "approvalStatus"))) {
                    n.addProperty("approvalStatus", "Approved");
                    n.addProperty("approvalUserName", str(b, "fullName"));
                    n.addProperty("approvalUser", user);
                    n.addProperty("approvalDateTime", LocalDate.now().format(SLASH));
                }
                return pdf(s, "monthlySummaryNotes", n);
            }
            // a summary by period is named so in its list, and by the pending reviews' name in theirs
            JsonObject m = MONTHLY.equalsIgnoreCase(str(b, "internalName")) || DocsApi.MONTHLY_SUMMARY.equalsIgnoreCase(str(b, "internalName"))
                    ? s.first("monthlySummaries", "msC_HPMonthlySummaryID", integer(b, "recordID")) : null;
            return m == null ? monthlyReview[0].handle(c) : reviewed(s, "monthlySummaries", m, user);
        });

        // SDSHelper.getPDFPath for the records of this file; other documents: the earlier route (DocsApi)
        StandInServer.Route[] preview = new StandInServer.Route[1];
        preview[0] = s.route("/api/Individual/DocumentPreview", c -> {
            int id = integer(c.json(), "documentNoteID");
            for (String t : DOCUMENTS) {
                JsonObject r = s.first(t, "documentNoteID", id);
                if (r != null) {
                    return pdf(s, t, r);
                }
            }
            return preview[0].handle(c);
        });
    }

    private static JsonObject budgetDocument(StandInServer s, String internalName, int recordID) {
        return BILLING.equalsIgnoreCase(internalName) ? s.first("billingSummaries", "sdsBrokerSummaryID", recordID)
                : AGREEMENT.equalsIgnoreCase(internalName) ? s.first("brokerAgreements", "sdsAgreementInstanceID", recordID) : null;
    }

    /** "Review" while the record awaits the user's review, else nothing (the app then shows the PDF). */
    private static JsonArray nextSign(JsonObject r, String user) {
        JsonArray items = new JsonArray();
        if (r != null && PENDING.equalsIgnoreCase(str(r, "status")) && !in(r, "reviewedBy", user)) {
            JsonObject sign = new JsonObject();
            sign.addProperty("signActionText", "Review");
            sign.addProperty("signActionID", "2");
            items.add(sign);
        }
        return items;
    }

    private static Object reviewed(StandInServer s, String table, JsonObject r, String user) {
        if (!in(r, "reviewers", user)) {
            return StandInServer.Reply.status(403, "You are not authorized to review this document.");
        }
        review(r, user, LocalDate.now());
        return pdf(s, table, r);
    }

    private static void review(JsonObject r, String user, LocalDate on) {
        if (!in(r, "reviewedBy", user)) {
            r.getAsJsonArray("reviewedBy").add(user);
        }
        r.addProperty("status", REVIEWED);
        r.addProperty("reviewedDate", on.format(SLASH));
    }

    /** Who signed (the first reviewer) and whether the asking user may review. */
    private static void signed(StandInServer s, JsonObject m, JsonObject r, String user) {
        List<String> names = names(s, m);
        JsonArray by = m.getAsJsonArray("reviewedBy");
        JsonObject u = by.size() == 0 ? null : s.first("users", "userName", by.get(0).getAsString());
        r.addProperty("signedUserName", names.isEmpty() ? "" : names.get(0));
        r.addProperty("signedUserID", u == null ? 0 : integer(u, "userID"));
        r.addProperty("eligibletoReview", in(m, "reviewers", user) ? 1 : 0);
    }

    private static int signer(StandInServer s, JsonObject m) {
        JsonArray by = m.getAsJsonArray("reviewedBy");
        JsonObject u = by.size() == 0 ? null : s.first("users", "userName", by.get(0).getAsString());
        return u == null ? 0 : integer(u, "userID");
    }

    private static List<String> names(StandInServer s, JsonObject m) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("reviewedBy")) {
            JsonObject u = s.first("users", "userName", e.getAsString());
            names.add(u == null ? e.getAsString() : str(u, "fullName"));
        }
        return names;
    }

    /** The document of a record as a one-page PDF. */
    private static byte[] pdf(StandInServer s, String table, JsonObject r) {
        List<String> lines = new ArrayList<>();
        switch (table) {
            case "monthlySummaryNotes":
                lines.add("Monthly summary note: " + day(str(r, "summaryMonth")).format(MONTH));
                lines.add("Summary: " + str(r, "implementationSummary"));
                lines.add("Services: " + join(r.getAsJsonArray("monthlySummaryServicesList"), "serviceName"));
                lines.add("Status: " + str(r, "approvalStatus") + (str(r, "approvalUserName").isEmpty() ? "" : ", signed by " + str(r, "approvalUserName")));
                break;
            case "monthlySummaries":
                lines.add("Monthly summary: " + str(r, "therapyType") + ", " + day(str(r, "summaryDate")).format(MONTH));
                lines.add("Site: " + str(r, "site"));
                break;
            case "billingSummaries":
                lines.add("Billing summary: " + day(str(r, "startDate")).format(SLASH) + " - " + day(str(r, "endDate")).format(SLASH));
                lines.add("Broker: " + str(r, "brokerName") + ", " + str(r, "billableDuration") + " hrs at $" + str(r, "hourlyRate"));
                lines.add("Invoice amount: $" + str(r, "invoiceAmount"));
                break;
            case "brokerAgreements":
                lines.add("Broker agreement: " + str(r, "agreementType") + " from " + day(str(r, "instanceStartDate")).format(SLASH));
                lines.add("Broker: " + str(r, "brockerName") + ", $" + str(r, "hourlyFee") + "/hr");
                break;
            case "brokerServiceLogs":
                lines.add("Broker documentation: " + str(r, "sdsServiceType") + ", " + day(str(r, "brokerServiceLogDate")).format(SLASH));
                lines.add("Parent comment: " + str(r, "parentComment"));
                break;
            default:
                double total = 0;
                for (JsonElement e : r.getAsJsonArray("lines")) {
                    lines.add(str(e.getAsJsonObject(), "item") + ": $" + str(e.getAsJsonObject(), "billableAmount"));
                    total += Double.parseDouble(str(e.getAsJsonObject(), "billableAmount"));
                }
                lines.add(0, "Monthly expenditure: " + day(str(r, "summaryDate")).format(MONTH));
                lines.add(String.format(Locale.US, "Total: $%.2f", total));
        }
        lines.add(1, "Individual: " + clientName(s, str(r, "clientID")));
        if (r.has("reviewedBy")) {
            lines.add("Status: " + str(r, "status") + ", reviewed by: " + String.join(", ", names(s, r)));
        }
        return StandInServer.pdf(lines.toArray(new String[0]));
    }

    /* ------------------------------------- small helpers ------------------------------------- */

    /** Page 1: the three months that end with the month of the date; page n: the period n-1 periods before. */
    private static LocalDate[] period(String date, int page) {
        LocalDate end = day(date).withDayOfMonth(1).minusMonths(3L * (Math.max(page, 1) - 1));
        return new LocalDate[]{end.minusMonths(2), end.plusMonths(1).minusDays(1)};
    }

    /** The note title the individual's monthly summary notes are signed under. */
    private static int noteTile(StandInServer s, String client) {
        JsonObject t = s.first("noteTiles", "clientID", client);
        return t == null ? 0 : integer(t, "noteTileID");
    }

    private static String services(StandInServer s, String client) {
        List<String> names = new ArrayList<>();
        for (JsonObject b : s.where("budgets", "clientID", client)) {
            names.add(str(b, "daTherapyName"));
        }
        return String.join(", ", names);
    }

    private static String clientName(StandInServer s, String client) {
        return str(s.first("individuals", "clientID", client), "clientName");
    }

    private static JsonObject match(JsonArray a, String key, String value) {
        for (JsonElement e : a == null ? new JsonArray() : a) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String join(JsonArray a, String key) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : a == null ? new JsonArray() : a) {
            if (!str(e.getAsJsonObject(), key).isEmpty()) {
                parts.add(str(e.getAsJsonObject(), key));
            }
        }
        return String.join(", ", parts);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static boolean in(JsonObject r, String list, String user) {
        return user != null && r.has(list) && r.getAsJsonArray(list).contains(new JsonPrimitive(user));
    }

    /** "@m/d", yyyy-M-d (the app may leave month and day unpadded), MM-dd-yyyy or MM/dd/yyyy. */
    static LocalDate day(String v) {
        if (v.startsWith("@")) {
            String[] p = v.substring(1).split("/");
            return LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0])).withDayOfMonth(Integer.parseInt(p[1]));
        }
        return v.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*") ? LocalDate.parse(v.split("[ T]")[0], YMD) : LocalDate.parse(v.substring(0, 10).replace('/', '-'), MDY);
    }

    private static int integer(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }
}

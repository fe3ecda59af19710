/*
 * Stand-in for the agency backend's SDS budget, receipt and invoice calls (part of the stand-in server): budgets of
 * an individual by period with their lines by program and type, spent and balance computed from the stored receipts
 * and payments; receipts with photos, payee, service lines, mileage trips, status history and payments; payees of an
 * individual; validation of a receipt and of overlapping service lines against what is stored.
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
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

final class SdsBudgetApi {
    private static final String R = "/api/Receipt/";
    private static final String B = "/api/SDSSummary/";
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private static final DateTimeFormatter DASH = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);

    private SdsBudgetApi() {
    }

    static void register(StandInServer s) {
        // ---- budgets ----
        s.route(B + "GetSDSBudgetList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject b : s.where("budgets", "clientID", str(c.json(), "clientID"))) {
                JsonObject o = new JsonObject();
                o.add("sdsBudgetID", b.get("budgetMasterId"));
                o.add("budgetType", b.get("therapyType"));
                o.addProperty("authorisedAmount", money(num(b, "amountAllowed")));
                double calc = 0;
                for (JsonObject l : lines(s, b)) {
                    calc += num(l, "amount");
                }
                o.addProperty("calculatedAmount", money(calc));
                JsonObject review = s.first("budgetReviews", "budgetMasterId", str(b, "budgetMasterId"));
                o.addProperty("individualReviewed", review == null ? 0 : 1);
                o.addProperty("budgetEffectiveDate", day(b, "startDate").format(US));
                o.addProperty("budgetStatus", day(b, "endDate").isBefore(LocalDate.now()) ? "Expired" : "Active");
                o.add("documentNoteID", b.get("budgetMasterId"));
                o.addProperty("internalName", "SDS_BUDGET");
                o.addProperty("updateStatus", review == null ? "" : "Reviewed");
                o.addProperty("signedUserName", review == null ? "" : str(review, "userName"));
                o.addProperty("signedUserID", review == null ? 0 : (int) num(review, "userID"));
                o.addProperty("eligibletoReview", review == null ? 1 : 0);
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(B + "GetSDSBudgetSummaryList", c -> {
            JsonObject b = s.first("budgets", "budgetMasterId", str(c.json(), "budgetMasterID"));
            if (b == null) {
                return fail("No such budget");
            }
            JsonArray rows = new JsonArray();
            double total = 0, spentAll = 0;
            for (JsonObject l : lines(s, b)) {
                JsonObject o = pick(b, "therapyID", "sdsTherapyID", "therapyType", "daTherapyID", "daTherapyName");
                double amount = num(l, "amount"), spent = lineSpent(s, b, l), pending = linePending(s, b, l), payroll = payroll(s, l, "Pending");
                o.add("itemType", l.get("itemType"));
                o.add("serviceRequestCode", l.get("serviceRequestCode"));
                o.add("budgetID", l.get("budgetID"));
                o.add("isSemp", l.get("isSemp"));
                o.add("showPayroll", l.get("showPayroll"));
                o.add("isInvoice", l.get("isInvoice"));
                o.addProperty("total", money(amount));
                o.addProperty("amountSpent", money(spent));
                o.addProperty("balance", money(amount - spent));
                o.addProperty("requested", (int) Math.round(pending));
                o.addProperty("balPercentage", amount == 0 ? 0 : (int) ((amount - spent) * 100 / amount));
                o.addProperty("payrollPendingAmount", money(payroll));
                o.addProperty("payrollPendingApproval", money(payroll(s, l, "Pending Approval")));
                o.addProperty("projectedBalance", money(amount - spent - pending - payroll));
                total += amount;
                spentAll += spent;
                rows.add(o);
            }
            JsonObject items = new JsonObject();
            items.addProperty("totalBalancePercentage", total == 0 ? 0 : (int) ((total - spentAll) * 100 / total));
            items.add("budgetMonthlySummaryDetailList_Reslt", rows);
            return StandInServer.ok(items);
        });

        s.route(B + "GetSDSBudgetSummaryDetailList", c -> {
            JsonObject in = c.json();
            JsonObject b = s.first("budgets", "budgetMasterId", str(in, "budgetMasterID"));
            if (b == null) {
                return fail("No such budget");
            }
            JsonObject detail = null;
            for (JsonObject l : lines(s, b)) {
                detail = "DETAIL".equals(str(l, "itemType")) ? l : detail;
            }
            JsonArray items = new JsonArray();
            for (JsonObject cat : s.where("invoiceCategories", "therapyID", str(b, "therapyID"))) {
                JsonObject o = pick(b, "sdsTherapyID", "therapyID", "therapyType", "daTherapyName");
                double budget = num(cat, "annualCost"), spent = 0, pending = 0;
                for (JsonObject r : receipts(s, b)) {
                    if (str(r, "sdsItemTypeID").equals(str(cat, "sdsItemTypeID"))) {
                        spent += num(r, "amount");
                        pending += "SUBMITTED".equals(str(r, "status")) ? num(r, "amount") : 0;
                    }
                }
                o.add("amountSpentExternalID", cat.get("sdsItemTypeID"));
                o.addProperty("sdsItemType", str(cat, "name"));
                o.addProperty("budgetAmount", money(budget));
                o.addProperty("amountSpent", money(spent));
                o.addProperty("additionalAmount", money(0));
                o.addProperty("reimbursementAmount", money(spent - pending));
                o.addProperty("invoiceAmount", money(pending));
                o.addProperty("balance", money(budget - spent));
                o.addProperty("percentage", String.format(Locale.US, "%.0f", budget == 0 ? 0 : (budget - spent) * 100 / budget));
                o.addProperty("isInvoice", detail == null ? 0 : (int) num(detail, "isInvoice"));
                o.addProperty("requested", (int) Math.round(pending));
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(B + "GetSDSMonthlyExpenseList", c -> {
            JsonObject in = c.json();
            JsonArray items = new JsonArray();
            for (JsonObject e : s.where("budgetExpenses", "budgetMasterId", str(in, "budgetMasterID"))) {
                if (str(e, "serviceRequestCode").equals(str(in, "serviceRequestCode"))) {
                    JsonObject o = pick(e, "externalExpenditureID", "therapyID", "clientID", "serviceRequestTypeID", "unitRate", "unitSpent",
                            "totalAmount", "type", "providerName");
                    o.addProperty("spentDate", day(e, "spentDate").format(DASH));
                    items.add(o);
                }
            }
            return StandInServer.ok(items);
        });

        s.route(B + "GetSDSPaymentDetailList", c -> {
            JsonObject in = c.json();
            JsonObject b = s.first("budgets", "budgetMasterId", str(in, "budgetMasterID"));
            if (b == null) {
                return fail("No such budget");
            }
            JsonArray paid = new JsonArray();
            double total = 0, transport = 0;
            for (JsonObject p : payments(s, b)) {
                JsonObject o = new JsonObject();
                o.add("amount", p.get("paidAmount"));
                o.addProperty("datePaid", day(p, "paymentDate").format(US));
                o.addProperty("actualPaidDate", day(p, "paymentDate").format(US));
                o.add("paidTo", p.get("displayName"));
                o.add("type", p.get("sdsItemType"));
                o.addProperty("billingPeriod", day(p, "billDate").withDayOfMonth(1).format(US) + " - "
                        + day(p, "billDate").withDayOfMonth(day(p, "billDate").lengthOfMonth()).format(US));
                total += num(p, "paidAmount");
                transport += "Mileage".equalsIgnoreCase(str(p, "sdsItemType")) ? num(p, "paidAmount") : 0;
                paid.add(o);
            }
            JsonObject head = new JsonObject();
            head.addProperty("additionalAmount", money(0));
            head.addProperty("reimbursementAmount", money(total - transport));
            head.addProperty("transportationAmount", money(transport));
            head.addProperty("totalamountspent", money(total));
            head.add("type", b.get("therapyType"));
            JsonArray payroll = new JsonArray();
            for (JsonObject p : s.where("budgetPayrolls", "budgetID", str(in, "budgetID"))) {
                JsonObject o = pick(p, "paidTo", "amount", "status");
                o.addProperty("payPeriod", resolved(str(p, "payPeriod")));
                payroll.add(o);
            }
            JsonObject items = new JsonObject();
            items.add("paymentDetailMain_Reslt", paid);
            JsonArray heads = new JsonArray();
            heads.add(head);
            items.add("paymentAmountDetail_Reslt", heads);
            items.add("payrollPendingAmount_Reslt", payroll);
            return StandInServer.ok(items);
        });

        // ---- receipts: referential, programs, categories, payees ----
        s.route(R + "GetSDSReceiptReferentialDataList", c -> {
            String client = str(c.json(), "clientID");
            JsonObject set = s.first("receiptSettings", "clientID", client);
            if (set == null) {
                return StandInServer.ok(new JsonObject());
            }
            JsonObject items = pick(set, "invoiceLockedDate", "invoiceAllowOtherVendor", "frrInvoiceMinimumRate", "frrTimeEntryRequired",
                    "amountValidationMsg", "sortBy_Reslt", "filterBy_Reslt", "invoiceTemplate_Reslt");
            items.add("sdsStatus_Reslt", s.table("receiptStatuses"));
            JsonArray latest = new JsonArray();
            for (JsonObject b : s.where("budgets", "clientID", client)) {
                if (latest.size() == 0 || day(b, "startDate").isAfter(parse(str(latest.get(0).getAsJsonObject(), "sdsBudgetDate")))) {
                    JsonObject o = new JsonObject();
                    o.add("sdsBudgetID", b.get("budgetMasterId"));
                    o.addProperty("sdsBudgetDate", day(b, "startDate").format(US));
                    latest = new JsonArray();
                    latest.add(o);
                }
            }
            items.add("latestBudgetDate_Reslt", latest);
            return StandInServer.ok(items);
        });

        s.route(R + "GetSDSProgramList", c -> {
            JsonObject in = c.json();
            String client = str(in, "clientID");
            LocalDate day = parse(str(in, "receiptDate"));
            JsonArray programs = new JsonArray(), current = new JsonArray();
            for (JsonObject b : covering(s, client, day)) {
                JsonObject p = pick(b, "therapyID", "daTherapyID", "daTherapyName", "therapyType");
                p.add("programCategory", b.get("therapyType"));
                p.addProperty("billingDate", day.withDayOfMonth(day.lengthOfMonth()).format(US));
                p.addProperty("isEditable", 1);
                programs.add(p);
                if (current.size() == 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("sdsBudgetID", str(b, "budgetMasterId"));
                    o.add("sdsBudgetAmount", b.get("amountAllowed"));
                    o.addProperty("sdsBudgetDate", day(b, "startDate").format(US));
                    current.add(o);
                }
            }
            JsonArray clientVendors = new JsonArray(), external = new JsonArray();
            for (JsonObject v : s.where("invoiceVendors", "clientId", client)) {
                (num(v, "externalVendorID") != 0 ? external : clientVendors).add(v);
            }
            JsonObject items = new JsonObject();
            items.add("currentBudgetDate_Reslt", current);
            items.add("programCategory_Reslt", programs);
            items.add("clientVendorsList_Reslt", clientVendors);
            items.add("clientExternalVendorList_Reslt", external);
            items.add("invoiceMilegeTranspotationServiceCheck_Reslt", new JsonArray());
            return StandInServer.ok(items);
        });

        s.route(R + "GetSDSCategoryList", c -> {
            JsonObject in = c.json();
            JsonArray items = new JsonArray();
            if (!covering(s, str(in, "clientID"), parse(str(in, "receiptDate"))).stream().anyMatch(b -> str(b, "therapyID").equals(str(in, "therapyID")))) {
                return StandInServer.ok(items);
            }
            for (JsonObject cat : s.where("invoiceCategories", "therapyID", str(in, "therapyID"))) {
                JsonObject o = new JsonObject();
                o.add("sdsItemTypeID", cat.get("sdsItemTypeID"));
                o.add("sdsItemType", cat.get("name"));
                o.addProperty("sdsItemTypesSubID", 0);
                o.addProperty("sdsItemTypesSub", "");
                items.add(o);
            }
            return StandInServer.ok(items);
        });

        s.route(R + "GetSDSVendorsReimburseList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject r : s.where("reimburseFor", "clientID", str(c.json(), "clientID"))) {
                items.add(pick(r, "reimburseFor", "vendorsReimburseID", "active"));
            }
            return StandInServer.ok(items);
        });

        s.route(R + "SavSDSExternalVendors", c -> {
            synchronized (s) {
                JsonObject in = c.json();
                for (String k : new String[]{"displayName", "billAddrLine1", "city", "state", "zip"}) {
                    if (str(in, k).trim().isEmpty()) {
                        return fail("The payee's " + k + " is required.");
                    }
                }
                JsonObject v = pick(in, "displayName", "billAddrLine1", "billAddrLine2", "billAddrLine3", "billAddrLine4", "billAddrLine5",
                        "city", "state", "zip", "vendorType");
                v.addProperty("externalVendorID", next(s, "invoiceVendors", "externalVendorID"));
                v.addProperty("clientId", (int) num(in, "clientID"));
                v.addProperty("clientVendorID", 0);
                v.addProperty("vendorId", 0);
                v.addProperty("required1099", 0);
                v.addProperty("other", 1);
                v.addProperty("createdBy", str(in, "sysUserID"));
                s.table("invoiceVendors").add(v);
                return StandInServer.ok(v);
            }
        });

        // ---- receipts: list, validation, save, delete, history, payments ----
        s.route(R + "GetSDSInvoice", c -> {
            JsonObject in = c.json();
            String client = str(in, "clientID");
            LocalDate month = parse(str(in, "receiptDate"));
            JsonArray rows = new JsonArray();
            for (JsonObject r : s.where("receipts", "clientID", client)) {
                LocalDate d = parse(str(r, "receiptDate"));
                boolean inMonth = num(in, "isAllMonthData") == 1 || d.getYear() == month.getYear() && d.getMonth() == month.getMonth();
                boolean program = num(in, "therapyID") == 0 || str(r, "therapyID").equals(str(in, "therapyID"));
                boolean template = num(in, "templateID") == 0 || str(r, "templateId").equals(str(in, "templateID"));
                if (inMonth && program && template) {
                    rows.add(row(s, r));
                }
            }
            JsonArray programs = new JsonArray();
            for (JsonObject b : s.where("budgets", "clientID", client)) {
                JsonObject p = pick(b, "therapyID", "daTherapyID", "daTherapyName", "therapyType");
                p.add("programCategory", b.get("therapyType"));
                JsonArray cats = new JsonArray();
                for (JsonObject cat : s.where("invoiceCategories", "therapyID", str(b, "therapyID"))) {
                    JsonObject o = new JsonObject();
                    o.add("sdsItemTypeID", cat.get("sdsItemTypeID"));
                    o.add("sdsItemType", cat.get("name"));
                    cats.add(o);
                }
                p.add("category_Reslt", cats);
                if (!programs.contains(p)) {
                    programs.add(p);
                }
            }
            JsonObject items = new JsonObject();
            items.add("receipts_Reslt", rows);
            items.add("programCategory_Reslt", programs);
            return StandInServer.ok(items);
        });

        s.route(R + "GetSDSReceiptValidationReslt", c -> {
            JsonObject in = c.json().getAsJsonObject("receiptInputMode");
            JsonObject o = new JsonObject();
            String msg = validate(s, in);
            o.addProperty("returnMsg", msg.isEmpty() ? "true" : "false");
            o.addProperty("validationMsg", msg);
            return StandInServer.ok(o);
        });

        s.route("/api/AttendanceRoster/GetFRRIsServiceListOverLap", c -> {
            JsonObject in = c.json();
            LocalDate day = parse(str(in, "serviceDate"));
            LocalTime from = time(str(in, "timeIn")), to = time(str(in, "timeOut"));
            String msg = "";
            for (JsonObject r : s.where("receipts", "clientID", str(in, "clientID"))) {
                if (str(r, "sdsReceiptID").equals(str(in, "sdsReceiptID")) || "REJECTED".equals(str(r, "status"))) {
                    continue;
                }
                for (JsonElement e : array(r, "sdsfrrServiceList")) {
                    JsonObject sv = e.getAsJsonObject();
                    if (parse(str(sv, "pServiceDate")).equals(day) && from.isBefore(time(str(sv, "pTimeOut"))) && time(str(sv, "pTimeIn")).isBefore(to)) {
                        msg = "The service time overlaps a service of invoice " + str(r, "sdsReceiptID") + " (" + str(sv, "pTimeIn") + " - "
                                + str(sv, "pTimeOut") + ").";
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("returnMsg", msg.isEmpty() ? "true" : "false");
            o.addProperty("proceed", msg.isEmpty() ? 1 : 0);
            o.addProperty("validationMsg", msg);
            return StandInServer.ok(o);
        });

        s.route(R + "GetSDSStatusHistory", c -> {
            JsonObject r = s.first("receipts", "sdsReceiptID", str(c.json(), "sdsReceiptID"));
            if (r == null) {
                return fail("No such invoice");
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : array(r, "history")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("createdDateTime", resolved(str(h, "createdDateTime")));
                items.add(h);
            }
            return StandInServer.ok(items);
        });

        s.route(R + "GetSDSProcessingDetails", c -> {
            JsonObject in = c.json();
            JsonObject r = s.first("receipts", "sdsReceiptID", str(in, "sdsReceiptID"));
            if (r == null || !str(r, "clientID").equals(str(in, "clientID"))) {
                return fail("No such invoice");
            }
            JsonArray paid = new JsonArray(), billed = new JsonArray();
            int n = 0;
            for (JsonObject p : s.where("payments", "sdsReceiptID", str(r, "sdsReceiptID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("billPaymentId", ++n);
                o.addProperty("type", "Check");
                o.addProperty("status", num(p, "paidAmount") < num(p, "amount") ? "Partially Paid" : "Paid");
                o.addProperty("amount", num(p, "paidAmount"));
                o.add("docNumber", p.get("docNumber"));
                o.addProperty("paymentDate", day(p, "paymentDate").format(US));
                o.add("billPaymentReferenceId", p.get("billReferenceId"));
                o.addProperty("lineItemAmount", num(p, "amount"));
                o.add("billId", p.get("billId"));
                paid.add(o);
                JsonObject b = new JsonObject();
                b.addProperty("billingDate", day(p, "billDate").format(US));
                b.addProperty("billingAmount", num(p, "amount"));
                b.addProperty("billingQty", 1);
                b.addProperty("billingFileCreated", true);
                b.addProperty("billingStatus", "Billed");
                billed.add(b);
            }
            JsonObject items = new JsonObject();
            items.add("associatedPayment_Reslt", paid);
            items.add("associatedBilling_Reslt", billed);
            return StandInServer.ok(items);
        });
    }

    /** SavSDSInvoice (the receipt screen and the offline sync): multipart parts "data" and "file"; reply items{mappingID, receiptID}. */
    static JsonObject saveReceipt(StandInServer s, StandInServer.Call c) {
        synchronized (s) {
            JsonObject data = null;
            List<Object[]> files = new ArrayList<>();
            for (Object[] p : MileageApi.multipart(c)) {
                if ("data".equals(p[0])) {
                    data = JsonParser.parseString(new String((byte[]) p[2], StandardCharsets.UTF_8)).getAsJsonObject();
                } else if (p[1] != null) {
                    files.add(p);
                }
            }
            if (data == null) {
                return fail("No receipt data was sent.");
            }
            JsonObject in = data.has("receiptInputMode") ? data.getAsJsonObject("receiptInputMode") : data;
            String msg = validate(s, in);
            if (!msg.isEmpty()) {
                return fail(msg);
            }
            int id = (int) num(in, "sdsReceiptID");
            JsonObject r = id == 0 ? null : s.first("receipts", "sdsReceiptID", id);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("sdsReceiptID", id == 0 ? next(s, "receipts", "sdsReceiptID") : id);
                r.add("attachments", new JsonArray());
                r.add("history", new JsonArray());
                s.table("receipts").add(r);
            }
            for (String k : new String[]{"clientID", "therapyID", "receiptDate", "sdsItemTypeID", "sdsItemTypesSubID", "vendorID", "externalVendorID",
                    "description", "amount", "miles", "checkMemo", "ReimburseFor", "subscriptionEndDate", "isAcknowledged", "invoiceAttestation"}) {
                r.add(k, in.has(k) ? in.get(k) : r.get(k));
            }
            r.addProperty("sdsBudgetID", (int) num(in, "sdsBudgetID"));
            r.addProperty("enteredBy", c.user);
            JsonArray atts = array(r, "attachments");
            for (JsonElement e : array(in, "receiptsAttachmentDeleteList")) {
                atts.remove(byId(atts, "documentNoteID", str(e.getAsJsonObject(), "documentNoteID")));
            }
            for (Object[] f : files) {
                JsonObject a = new JsonObject();
                a.addProperty("documentNoteID", nextDocument(s));
                String name = String.valueOf(f[1]);
                a.addProperty("fileName", name);
                a.addProperty("docDesc", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                a.addProperty("content", Base64.getEncoder().encodeToString((byte[]) f[2]));
                atts.add(a);
            }
            JsonArray services = new JsonArray();
            for (JsonElement e : array(r, "sdsfrrServiceList")) {
                services.add(e);
            }
            for (JsonElement e : array(in, "delFRRServiceID")) {
                services.remove(byId(services, "frrServiceID", str(e.getAsJsonObject(), "serviceId")));
            }
            for (JsonElement e : array(in, "sdsfrrServiceList")) {
                JsonObject sv = e.getAsJsonObject().deepCopy();
                services.remove(byId(services, "frrServiceID", str(sv, "frrServiceID")));
                if (num(sv, "frrServiceID") == 0) {
                    sv.addProperty("frrServiceID", nextService(s));
                }
                services.add(sv);
            }
            r.add("sdsfrrServiceList", services);
            String rid = str(r, "sdsReceiptID");
            for (JsonElement e : array(in, "mileageTransportationDeleteList")) {
                s.where("mileageTrips", "transportationID", str(e.getAsJsonObject(), "transportationID")).forEach(t -> t.addProperty("receiptID", 0));
            }
            for (JsonElement e : array(in, "mileageClientReceiptList")) {
                s.where("mileageTrips", "transportationID", str(e.getAsJsonObject(), "transportationID")).forEach(t -> t.addProperty("receiptID", Integer.parseInt(rid)));
            }
            status(s, r, "SUBMITTED", str(in, "fullName").isEmpty() ? c.user : str(in, "fullName"), "");
            JsonObject items = new JsonObject();
            items.addProperty("mappingID", (int) num(in, "mappingID"));
            items.add("receiptID", r.get("sdsReceiptID"));
            return StandInServer.ok(items);
        }
    }

    /** DelSDSInvoice: only SUBMITTED receipts are deleted; their trips are set free. */
    static JsonObject deleteReceipts(StandInServer s, StandInServer.Call c) {
        synchronized (s) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonArray("sdsInvoiceDeleteList")) {
                JsonObject r = s.first("receipts", "sdsReceiptID", str(e.getAsJsonObject(), "sdsReceiptID"));
                if (r == null) {
                    return fail("Invoice " + str(e.getAsJsonObject(), "sdsReceiptID") + " was not found.");
                }
                if (!"SUBMITTED".equals(str(r, "status"))) {
                    return fail("Invoice in status " + str(r, "status") + " can't be deleted.");
                }
                found.add(r);
            }
            for (JsonObject r : found) {
                s.table("receipts").remove(r);
                s.where("mileageTrips", "receiptID", str(r, "sdsReceiptID")).forEach(t -> t.addProperty("receiptID", 0));
            }
            return StandInServer.ok(new JsonArray());
        }
    }

    /** The image or PDF of a receipt photo, or null when no receipt holds that document. */
    static StandInServer.Reply receiptFile(StandInServer s, int documentNoteId) throws java.io.IOException {
        for (JsonElement e : s.table("receipts")) {
            JsonObject a = byId(array(e.getAsJsonObject(), "attachments"), "documentNoteID", String.valueOf(documentNoteId));
            if (a != null) {
                boolean pdf = str(a, "fileName").toLowerCase(Locale.US).endsWith(".pdf");
                byte[] bytes = a.has("content") ? Base64.getDecoder().decode(str(a, "content"))
                        : pdf ? StandInServer.pdf("Invoice " + str(e.getAsJsonObject(), "sdsReceiptID"), str(a, "docDesc")) : DocsApi.png(str(a, "fileName"));
                return new StandInServer.Reply(200, pdf ? "application/pdf" : "image/jpeg", bytes);
            }
        }
        return null;
    }

    // ---- rules ----

    /** What keeps a receipt from being saved: an empty text when nothing does. */
    private static String validate(StandInServer s, JsonObject in) {
        String client = str(in, "clientID");
        LocalDate day = parse(str(in, "receiptDate"));
        if (day.isAfter(LocalDate.now())) {
            return "The invoice date can't be in the future.";
        }
        JsonObject budget = null;
        for (JsonObject b : covering(s, client, day)) {
            budget = str(b, "therapyID").equals(str(in, "therapyID")) ? b : budget;
        }
        if (budget == null) {
            return "There is no active budget for this program on " + day.format(US) + ".";
        }
        JsonObject old = s.first("receipts", "sdsReceiptID", str(in, "sdsReceiptID"));
        if (old != null && !"SUBMITTED".equals(str(old, "status")) && !"REJECTED".equals(str(old, "status"))) {
            return "An invoice in status " + str(old, "status") + " can't be changed.";
        }
        JsonObject cat = s.first("invoiceCategories", "sdsItemTypeID", str(in, "sdsItemTypeID"));
        double amount = num(in, "amount");
        if (cat == null || !str(cat, "therapyID").equals(str(in, "therapyID"))) {
            return "The category does not belong to the program.";
        }
        if (amount < num(cat, "rangeStart") || amount > num(cat, "rangeEnd")) {
            return String.format(Locale.US, "The amount for %s must be between %.2f and %.2f.", str(cat, "name"), num(cat, "rangeStart"), num(cat, "rangeEnd"));
        }
        double spent = 0;
        for (JsonObject r : receipts(s, budget)) {
            spent += str(r, "sdsReceiptID").equals(str(in, "sdsReceiptID")) ? 0 : num(r, "amount");
        }
        if (amount > num(budget, "amountAllowed") - spent) {
            return String.format(Locale.US, "The amount exceeds the remaining budget of %.2f.", num(budget, "amountAllowed") - spent);
        }
        return "";
    }

    private static void status(StandInServer s, JsonObject r, String status, String who, String reason) {
        JsonObject st = s.first("receiptStatuses", "internalName", status);
        r.addProperty("status", status);
        r.add("sdsStatusID", st.get("sdsStatusID"));
        JsonObject h = new JsonObject();
        h.add("sdsStatusID", st.get("sdsStatusID"));
        h.add("sdsStatus", st.get("sdsStatus"));
        h.addProperty("createdFullName", who);
        h.addProperty("createdDateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US)));
        h.addProperty("rejectedReason", reason);
        array(r, "history").add(h);
    }

    /** A receipt as the invoice list reads it. */
    private static JsonObject row(StandInServer s, JsonObject r) {
        JsonObject o = pick(r, "sdsReceiptID", "sdsBudgetID", "clientID", "therapyID", "sdsItemTypeID", "sdsItemTypesSubID", "vendorID",
                "externalVendorID", "description", "amount", "sdsStatusID", "checkMemo", "subscriptionEndDate", "isAcknowledged",
                "invoiceAttestation");
        for (String k : new String[]{"sdsBudgetID", "therapyID", "sdsItemTypeID", "sdsItemTypesSubID", "vendorID", "externalVendorID", "isAcknowledged"}) {
            o.addProperty(k, (int) num(r, k));
        }
        o.addProperty("receiptDate", parse(str(r, "receiptDate")).format(DASH));
        JsonObject cat = s.first("invoiceCategories", "sdsItemTypeID", str(r, "sdsItemTypeID"));
        o.addProperty("sdsItemType", cat == null ? "" : str(cat, "name"));
        JsonObject v = num(r, "externalVendorID") != 0 ? s.first("invoiceVendors", "externalVendorID", str(r, "externalVendorID"))
                : s.first("invoiceVendors", "vendorId", str(r, "vendorID"));
        o.addProperty("vendor", v == null ? "" : str(v, "displayName"));
        o.addProperty("externalVendorName", v == null ? "" : str(v, "displayName"));
        o.addProperty("required1099", v == null ? 0 : (int) num(v, "required1099"));
        JsonObject b = null;
        for (JsonObject x : s.where("budgets", "clientID", str(r, "clientID"))) {
            b = str(x, "therapyID").equals(str(r, "therapyID")) ? x : b;
        }
        o.addProperty("therapyType", b == null ? "" : str(b, "therapyType"));
        o.addProperty("daTherapyName", b == null ? "" : str(b, "daTherapyName"));
        List<JsonObject> paid = s.where("payments", "sdsReceiptID", str(r, "sdsReceiptID"));
        o.addProperty("billID", paid.isEmpty() ? 0 : Integer.parseInt(str(paid.get(0), "billId").replaceAll("\\D", "")));
        o.addProperty("checkNo", paid.isEmpty() ? "" : str(paid.get(0), "docNumber"));
        o.addProperty("checkDate", paid.isEmpty() ? "" : day(paid.get(0), "paymentDate").format(US));
        o.addProperty("showPayment", paid.isEmpty() ? 0 : 1);
        o.addProperty("templateId", 0);
        o.addProperty("noteTitleID", 0);
        JsonObject st = s.first("receiptStatuses", "internalName", str(r, "status"));
        o.addProperty("internalName", str(r, "status"));
        o.addProperty("status", st == null ? str(r, "status") : str(st, "sdsStatus"));
        o.addProperty("isDischargeBufferDaysEditable", 1);
        o.addProperty("approvedUser", "");
        o.addProperty("approvedTime", "");
        JsonArray hist = array(r, "history");
        for (JsonElement e : hist) {
            if ("APPROVED".equalsIgnoreCase(str(e.getAsJsonObject(), "sdsStatus"))) {
                o.add("approvedUser", e.getAsJsonObject().get("createdFullName"));
                o.add("approvedTime", e.getAsJsonObject().get("createdDateTime"));
            }
        }
        o.addProperty("milesToPay", str(r, "miles").isEmpty() ? "0" : str(r, "miles"));
        o.addProperty("reimburseFor", str(r, "ReimburseFor"));
        o.addProperty("isEditable", "SUBMITTED".equals(str(r, "status")) || "REJECTED".equals(str(r, "status")) ? 1 : 0);
        o.addProperty("canDelete", "SUBMITTED".equals(str(r, "status")) ? 1 : 0);
        double spent = 0;
        if (b != null) {
            for (JsonObject x : receipts(s, b)) {
                spent += num(x, "amount");
            }
        }
        o.addProperty("remainingAmt", String.valueOf(b == null ? 0 : num(b, "amountAllowed") - spent));
        JsonArray atts = new JsonArray();
        for (JsonElement e : array(r, "attachments")) {
            atts.add(pick(e.getAsJsonObject(), "documentNoteID", "fileName", "docDesc"));
        }
        o.add("invoiceAttachment_Reslt", atts);
        JsonArray services = new JsonArray();
        for (JsonElement e : array(r, "sdsfrrServiceList")) {
            JsonObject sv = e.getAsJsonObject(), x = new JsonObject();
            x.add("frrServiceID", sv.get("frrServiceID"));
            x.addProperty("serviceDate", parse(str(sv, "pServiceDate")).format(DASH));
            x.addProperty("timeIn", str(sv, "pTimeIn"));
            x.addProperty("timeOut", str(sv, "pTimeOut"));
            x.addProperty("noOfHours", str(sv, "pNoOfHours"));
            x.addProperty("ratePaidPerHour", str(sv, "ratePaidPerHour"));
            x.addProperty("totalAmountPaidPerDay", str(sv, "totalAmountPaidPerDay"));
            x.addProperty("isOverNight", time(str(sv, "pTimeOut")).isBefore(time(str(sv, "pTimeIn"))) ? 1 : 0);
            services.add(x);
        }
        o.add("frrService_Reslt", services);
        sortDates(r, paid, o);
        return o;
    }

    /** The dates the invoice list sorts by (the sort options of receiptSettings), as yyyy-MM-dd; "" when there is none yet. */
    private static void sortDates(JsonObject r, List<JsonObject> paid, JsonObject o) {
        JsonArray hist = array(r, "history");
        o.addProperty("invoiceDate", parse(str(r, "receiptDate")).toString());
        o.addProperty("submittedDate", hist.size() == 0 ? "" : parse(resolved(str(hist.get(0).getAsJsonObject(), "createdDateTime"))).toString());
        o.addProperty("paidDate", paid.isEmpty() ? "" : day(paid.get(0), "paymentDate").toString());
    }

    // ---- data helpers ----

    /** The lines of a budget (by type), from the budgetLines table. */
    private static List<JsonObject> lines(StandInServer s, JsonObject b) {
        return s.where("budgetLines", "budgetMasterId", str(b, "budgetMasterId"));
    }

    /** Budgets of the individual whose period holds the day. */
    private static List<JsonObject> covering(StandInServer s, String client, LocalDate day) {
        List<JsonObject> rows = s.where("budgets", "clientID", client);
        rows.removeIf(b -> day.isBefore(day(b, "startDate")) || day.isAfter(day(b, "endDate")));
        return rows;
    }

    /** Receipts (not rejected) of the budget's individual and program within its period. */
    private static List<JsonObject> receipts(StandInServer s, JsonObject b) {
        List<JsonObject> rows = s.where("receipts", "clientID", str(b, "clientID"));
        rows.removeIf(r -> !str(r, "therapyID").equals(str(b, "therapyID")) || "REJECTED".equals(str(r, "status"))
                || parse(str(r, "receiptDate")).isBefore(day(b, "startDate")) || parse(str(r, "receiptDate")).isAfter(day(b, "endDate")));
        return rows;
    }

    private static List<JsonObject> payments(StandInServer s, JsonObject b) {
        List<JsonObject> rows = s.where("payments", "clientID", str(b, "clientID"));
        rows.removeIf(p -> !str(p, "therapyID").equals(str(b, "therapyID")) || day(p, "paymentDate").isBefore(day(b, "startDate"))
                || day(p, "paymentDate").isAfter(day(b, "endDate")));
        return rows;
    }

    /** Spent on a line: receipts for DETAIL, payments for PAYMENT, the line's monthly expenses for ASSD/DPPS. */
    private static double lineSpent(StandInServer s, JsonObject b, JsonObject l) {
        double sum = 0;
        switch (str(l, "itemType")) {
            case "DETAIL":
                for (JsonObject r : receipts(s, b)) {
                    sum += num(r, "amount");
                }
                break;
            case "PAYMENT":
                for (JsonObject p : payments(s, b)) {
                    sum += num(p, "paidAmount");
                }
                break;
            default:
                for (JsonObject e : s.where("budgetExpenses", "budgetMasterId", str(b, "budgetMasterId"))) {
                    sum += str(e, "serviceRequestCode").equals(str(l, "serviceRequestCode")) ? num(e, "totalAmount") : 0;
                }
        }
        return sum;
    }

    /** Submitted, not yet approved receipts of a DETAIL line. */
    private static double linePending(StandInServer s, JsonObject b, JsonObject l) {
        double sum = 0;
        if ("DETAIL".equals(str(l, "itemType"))) {
            for (JsonObject r : receipts(s, b)) {
                sum += "SUBMITTED".equals(str(r, "status")) ? num(r, "amount") : 0;
            }
        }
        return sum;
    }

    private static double payroll(StandInServer s, JsonObject l, String status) {
        double sum = 0;
        for (JsonObject p : s.where("budgetPayrolls", "budgetID", str(l, "budgetID"))) {
            sum += status.equalsIgnoreCase(str(p, "status")) ? num(p, "amount") : 0;
        }
        return sum;
    }

    private static int nextDocument(StandInServer s) {
        int max = 70000;
        for (JsonElement e : s.table("receipts")) {
            for (JsonElement a : array(e.getAsJsonObject(), "attachments")) {
                max = Math.max(max, (int) num(a.getAsJsonObject(), "documentNoteID"));
            }
        }
        return max + 1;
    }

    private static int nextService(StandInServer s) {
        int max = 0;
        for (JsonElement e : s.table("receipts")) {
            for (JsonElement a : array(e.getAsJsonObject(), "sdsfrrServiceList")) {
                max = Math.max(max, (int) num(a.getAsJsonObject(), "frrServiceID"));
            }
        }
        return max + 1;
    }

    private static int next(StandInServer s, String table, String field) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, (int) num(e.getAsJsonObject(), field));
        }
        return max + 1;
    }

    // ---- small helpers ----

    private static LocalDate day(JsonObject row, String field) {
        return parse(str(row, field));
    }

    /** A date as the app or the seed writes it: MM-dd-yyyy, MM/dd/yyyy, yyyy-MM-dd, or "@k/dd" (k months from this month). */
    static LocalDate parse(String v) {
        if (v.startsWith("@")) {
            String[] p = v.substring(1).split("/");
            return LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0])).withDayOfMonth(Integer.parseInt(p[1]));
        }
        if (v.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return LocalDate.parse(v.substring(0, 10));
        }
        return LocalDate.parse(v.substring(0, 10).replace('/', '-'), DASH);
    }

    /** A seed text that starts with a date "@k/dd": that date as MM/dd/yyyy, the rest kept. */
    private static String resolved(String v) {
        return v.startsWith("@") ? parse(v.split(" ")[0]).format(US) + v.substring(v.split(" ")[0].length()) : v;
    }

    /** A time as "hh:mm a" or "HH:mm". */
    private static LocalTime time(String v) {
        String t = v.trim().toUpperCase(Locale.US);
        if (t.endsWith("AM") || t.endsWith("PM")) {
            return LocalTime.parse(t.length() == 7 ? "0" + t : t, DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        }
        t = t.substring(t.lastIndexOf(' ') + 1); // the service screen sends "1900-01-01 HH:mm:ss.SSS"
        return LocalTime.parse(t.length() == 4 ? "0" + t : t);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static JsonObject byId(JsonArray a, String k, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), k).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

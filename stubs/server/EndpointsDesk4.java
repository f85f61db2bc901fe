/*
 * Part of the back-office stand-in (see Server.java): sanction desk 4 (the payment requests whose work is
 * complete) and the officials' inspection report.
 * Tables (seedDesk4.json): PaymentRequest {WorkReportID, ApplicationID, RequestNumber, RequestDate, RequestAmount,
 * InspectorAmount, ApprovalStageID ("6" = desk 4), StatusID, ApplicationStatus, CoordinatesDifference, InsPectionDoc,
 * PopupLink, Notes, IsShoweThibak, CanCulateOnPercent, PMURemark, PaymentTerms [{PaymentTerm, Percent}]} joined with
 * Application (EndpointsDesk2AndSync); WorkCompletion {WorkCompletionID, WorkReportID, ApplicationID, DocTypes, DocLevels,
 * DocumentDetails, CompletionDate, DocumentUploaded} (the beneficiary's documents, served by EndpointsPaymentRequests: DocTypes and
 * DocLevels are ids of its DocumentType and DocLevel); InspectionDocument (the same plus
 * RequestNo, LatitudeMap, LongitudeMap, UpdateByRegID); Desk4Status {StatusID, Status}; InspectionLevel {LevelID, Level};
 * ImageTitle (EndpointsDesk2AndSync). The subsidy allowed per payment term is the application's SanctionedAmount times the
 * term's Percent.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EndpointsDesk4 {
    static final String[] DOCUMENT = {"WorkCompletionID", "DocTypes", "DocLevels", "DocumentDetails", "CompletionDate", "DocumentUploaded"};

    public static void register(Server s) throws Exception {
        // more payment requests at desk 4 (a community's application, one request a month), so that the desk list pages
        for (int i = 0; i < 10; i++)
            if (Store.first("PaymentRequest", "WorkReportID", String.valueOf(1521 + i)) == null)
                Store.insert("PaymentRequest", null, Server.row("WorkReportID", String.valueOf(1521 + i), "ApplicationID", "1503",
                        "RequestNumber", String.valueOf(1 + i), "RequestDate", String.format("%02d/07/2024", 1 + i), "RequestAmount", "15000",
                        "InspectorAmount", "", "ApprovalStageID", "6", "StatusID", "1", "ApplicationStatus", "Pending",
                        "CoordinatesDifference", "8 m", "InsPectionDoc", "", "PopupLink", "https://api.agri-portal.example/app/admintrans/Popup/rptPaymentRequestStatus.aspx?WID=" + (1521 + i),
                        "Notes", "", "IsShoweThibak", "FALSE", "CanCulateOnPercent", "100", "PMURemark", "null",
                        "PaymentTerms", List.of(Server.row("PaymentTerm", "Installment " + (1 + i), "Percent", 10))));
        // params: UserId, ApprovalStatus, From/ToRegistrationDate, ComponentID, SubComponentID, ActivityCategoryID, ActivityID,
        // BeneficiaryTypesID, GPCode, BeneficiaryName ("" = any), PageSize, PageNumber. Reply: the payment requests at desk 4.
        s.on("GetDataSanctionDesk4_Paging", r -> {
            List<Object> out = new ArrayList<>();
            if (!EndpointsDesk2AndSync.hasModule(r.p("UserId"), 10)) return out;
            for (Map<String, Object> a : EndpointsDesk2AndSync.deskList(r, "", ""))
                if (r.p("BeneficiaryTypesID").isEmpty() || r.p("BeneficiaryTypesID").equals(Store.s(a, "BeneficiaryTypesID")))
                    for (Map<String, Object> pr : Store.filter("PaymentRequest", "ApplicationID", Store.s(a, "ApplicationID"),
                            "ApprovalStageID", "6", "StatusID", r.p("ApprovalStatus")))
                        out.add(deskRow(a, pr));
            return Server.page(out, r.p("PageSize"), r.p("PageNumber"));
        });
        s.on("GetDesk4ApplicationStatus", r -> Server.kv(Store.rows("Desk4Status"), "StatusID", "Status", r));
        s.on("GetInspectionLevels", r -> Server.kv(Store.rows("InspectionLevel"), "LevelID", "Level", r));
        // params: ApplicationID, WorkReportID. Reply: the inspection documents of the payment request.
        s.on("GetDataInspectionDetails", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : Store.find("InspectionDocument", "ApplicationID", r.p("ApplicationID"), "WorkReportID", r.p("WorkReportID"))) {
                Map<String, Object> row = Server.pick(d, DOCUMENT);
                row.putAll(Server.pick(d, "LatitudeMap", "LongitudeMap"));
                out.add(row);
            }
            return out;
        });
        // params: UWorkReportID, BenWorkReportID, RequestNo, ApplicationID, UpdateByRegID, LatitudeMap, LongitudeMap, DocTypes
        // (image title text, or its KeyID when replayed from the offline store), DocLevels (level KeyID or text),
        // DocumentDetails, InspectionImage (Base64 photo or PDF).
        s.on("SaveEditInspectionDetails", r -> {
            r.need("UWorkReportID", "ApplicationID", "UpdateByRegID", "DocTypes", "InspectionImage");
            Map<String, Object> pr = Store.first("PaymentRequest", "WorkReportID", r.p("UWorkReportID"), "ApplicationID", r.p("ApplicationID"));
            if (pr == null) return Server.msg("Error", "Unknown payment request");
            String path = Server.saveFile(r.p("InspectionImage"), "", "Inspection");
            Map<String, Object> d = Store.insert("InspectionDocument", "WorkCompletionID", Server.row("WorkReportID", r.p("UWorkReportID"),
                    "ApplicationID", r.p("ApplicationID"), "RequestNo", r.p("RequestNo"),
                    "DocTypes", EndpointsDesk2AndSync.name("ImageTitle", "TitleID", r.p("DocTypes"), "Title"),
                    "DocLevels", EndpointsDesk2AndSync.name("InspectionLevel", "LevelID", r.p("DocLevels"), "Level"),
                    "DocumentDetails", r.p("DocumentDetails"), "CompletionDate", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()),
                    "DocumentUploaded", path, "LatitudeMap", r.p("LatitudeMap"), "LongitudeMap", r.p("LongitudeMap"),
                    "UpdateByRegID", r.p("UpdateByRegID")));
            return Server.msg("Sucess", "Inspection details saved successfully", "WorkCompletionID", d.get("WorkCompletionID"), "DocumentUploaded", path);
        });
        // params: WorkReportID, ApplicationID, ExpenditureAmount, eThibakAmount, IndecativeCost, eThibakMbBookPath (Base64 PDF).
        s.on("SaveInspectionAmount", r -> {
            r.need("WorkReportID", "ApplicationID", "ExpenditureAmount");
            Map<String, Object> pr = Store.first("PaymentRequest", "WorkReportID", r.p("WorkReportID"), "ApplicationID", r.p("ApplicationID"));
            if (pr == null) return Server.msg("Error", "Unknown payment request");
            if (!r.p("ExpenditureAmount").trim().matches("\\d+(\\.\\d+)?")) return Server.msg("Error", "Expenditure amount must be a number");
            pr.put("InspectorAmount", r.p("ExpenditureAmount").trim());
            pr.put("eThibakAmount", r.p("eThibakAmount"));
            pr.put("IndecativeCost", r.p("IndecativeCost"));
            pr.put("eThibakMbBookPath", Server.saveFile(r.p("eThibakMbBookPath"), "", "eThibak"));
            return Server.msg("Sucess", "Inspection amount saved successfully");
        });
        // params: ApplicationID, WorkReportID, UpdateByRegID, ApplicationStatusID ("20" = back to beneficiary), ApprovalStageID,
        // ReasonID, TotalAmtByVCRMC, LogDetails. Approval (5) and "back to beneficiary" move the request off desk 4.
        s.on("UpdateSanctionDesk4", r -> {
            r.need("ApplicationID", "WorkReportID", "UpdateByRegID", "ApplicationStatusID");
            Map<String, Object> pr = Store.first("PaymentRequest", "WorkReportID", r.p("WorkReportID"), "ApplicationID", r.p("ApplicationID"), "ApprovalStageID", "6");
            if (pr == null) return Server.msg("Error", "Payment request is not at sanction desk 4");
            String id = r.p("ApplicationStatusID");
            String status = id.equals("20") ? "Back To Beneficiary" : EndpointsDesk2AndSync.name("Desk4Status", "StatusID", id, "Status");
            pr.put("StatusID", id);
            pr.put("ApplicationStatus", status);
            pr.put("TotalAmtByVCRMC", r.p("TotalAmtByVCRMC"));
            EndpointsDesk2AndSync.log(Store.first("Application", "ApplicationID", r.p("ApplicationID")), r.p("WorkReportID"), r.p("UpdateByRegID"),
                    "Sanction Desk 4", status, r.p("LogDetails"), r.p("ReasonID"));
            if (id.equals("5")) pr.put("ApprovalStageID", "7");
            if (id.equals("20")) pr.put("ApprovalStageID", "1");
            return Server.msg("Sucess", "Payment request status updated successfully");
        });
        // params: WorkCompletionID (the WorkReportID). Reply: the approval log of the payment request.
        s.on("GetDataDesk4ApprovalLog", r -> EndpointsDesk2AndSync.logRows(Store.find("ApprovalLog", "WorkReportID", r.p("WorkCompletionID"))));
        // The status page PopupLink points at: the payment request and its state.
        s.on("rptPaymentRequestStatus.aspx", r -> {
            Map<String, Object> pr = Store.first("PaymentRequest", "WorkReportID", r.p("WID"));
            return Server.raw(pr == null ? 404 : 200, "text/html; charset=utf-8", pr == null ? "not found" : "<html><body><h3>Payment request "
                    + Store.s(pr, "RequestNumber") + "</h3><p>Status: " + Store.s(pr, "ApplicationStatus") + "</p><p>Requested: "
                    + Store.s(pr, "RequestAmount") + "</p><p>Inspection amount: " + Store.s(pr, "InspectorAmount") + "</p></body></html>");
        });
    }

    /** One desk-4 row: the application's fields, the payment request's, and the subsidy allowed per payment term. */
    static Map<String, Object> deskRow(Map<String, Object> a, Map<String, Object> pr) {
        Map<String, Object> row = Server.pick(a, "RegistrationID", "ApplicationID", "BeneficiaryTypesID", "BeneficiaryTypes", "RegisterName",
                "Activity", "ActivityCode", "SubComponentName", "AadharlinkStatus");
        row.put("ComponentName", Store.s(a, "Component"));
        row.put("ApplicationDate", Store.s(a, "Date"));
        row.putAll(Server.pick(pr, "ApplicationStatus", "RequestNumber", "RequestDate", "RequestAmount", "InspectorAmount", "WorkReportID",
                "CoordinatesDifference", "InsPectionDoc", "PopupLink", "Notes", "IsShoweThibak", "CanCulateOnPercent", "PMURemark"));
        row.put("ApprovalStages", "Sanction Desk 4");
        List<Object> terms = new ArrayList<>();
        double sanctioned = Double.parseDouble(Store.s(a, "SanctionedAmount").isEmpty() ? "0" : Store.s(a, "SanctionedAmount"));
        if (pr.get("PaymentTerms") instanceof List)
            for (Object t : (List<?>) pr.get("PaymentTerms")) {
                Map<?, ?> term = (Map<?, ?>) t;
                long amount = Math.round(sanctioned * Double.parseDouble(String.valueOf(term.get("Percent"))) / 100);
                terms.add(Server.row("PaymentTerm", String.valueOf(term.get("PaymentTerm")), "Amount", String.valueOf(amount)));
            }
        row.put("PaymentTerm", terms);
        return row;
    }
}

/*
 * Part of the back-office stand-in (see Server.java): the beneficiary's payment requests and the
 * work-completion documents behind them. CommanAPI.asmx/GetDocumentType, GetLevels,
 * registration.asmx/GetWorkComlpetionUpdatedData, WorkCompletionUpdation, SaveSubsidyAmount, RemoveCompletedWork.
 * Tables (seedPaymentRequests.json; applications are EndpointsBeneficiaryDashboard's Application rows):
 *   DocumentType {DocumentTypeID, DocumentType}, DocLevel {LevelID, Level}  (Marathi twins with "Mr")
 *   PaymentRequest {WorkReportID, ApplicationID, RequestNumber, RequestDate, TotalAmtByBen (claimed amount),
 *     FinalAmtApproved, Editable ("YES" while the beneficiary may still change it), ApprovalStage, ApprovalStagesFarmer}
 *   WorkCompletion {WorkCompletionID, WorkReportID, ApplicationID, DocTypes, DocLevels (ids), DocumentDetails,
 *     CompletionDate, DocumentUploaded (stored file path, served back), UpdateByRegID}
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EndpointsPaymentRequests {
    public static void register(Server s) {
        s.on("GetDocumentType", r -> Server.kv(Store.rows("DocumentType"), "DocumentTypeID", "DocumentType", r));
        s.on("GetLevels", r -> Server.kv(Store.rows("DocLevel"), "LevelID", "Level", r));
        // params: ApplicationID, WorkReportID, Lang. Reply: the documents uploaded for the payment request.
        s.on("GetWorkComlpetionUpdatedData", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : Store.find("WorkCompletion", "WorkReportID", r.p("WorkReportID"))) {
                Map<String, Object> row = Server.pick(w, "WorkCompletionID", "DocumentDetails", "CompletionDate", "DocumentUploaded");
                row.put("DocTypes", EndpointsSchemeApplication.name(Store.first("DocumentType", "DocumentTypeID", Store.s(w, "DocTypes")), "DocumentType", r));
                row.put("DocLevels", EndpointsSchemeApplication.name(Store.first("DocLevel", "LevelID", Store.s(w, "DocLevels")), "Level", r));
                out.add(row);
            }
            return out;
        });
        // params: UWorkReportID ("" for a new request), ApplicationID, RequestNo, UpdateByRegID, CompletionDate, DocTypes,
        // DocLevels, DocumentDetails, PaymentRequestDoc (Base64), Lang. A new request is opened for a sanctioned
        // application; the document is stored under the request.
        s.on("registration.asmx/WorkCompletionUpdation", r -> {
            r.need("CompletionDate", "DocTypes", "DocLevels", "DocumentDetails", "PaymentRequestDoc");
            if (Store.first("DocumentType", "DocumentTypeID", r.p("DocTypes")) == null || Store.first("DocLevel", "LevelID", r.p("DocLevels")) == null)
                return Server.msg("Error", "Unknown document type or level");
            Map<String, Object> req;
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            if (r.p("UWorkReportID").isEmpty()) {
                Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
                if (a == null || !Boolean.parseBoolean(Store.s(a, "ShowPaymentBtn")) || Store.s(a, "Closed").equals("YES"))
                    return Server.msg("Error", "Payment can be requested only for a sanctioned, open application");
                String n = String.valueOf(Store.find("PaymentRequest", "ApplicationID", r.p("ApplicationID")).size() + 1);
                req = Store.insert("PaymentRequest", "WorkReportID", Server.row("ApplicationID", r.p("ApplicationID"),
                        "RequestNumber", "PR/" + r.p("ApplicationID") + "/" + n, "RequestDate", today, "TotalAmtByBen", "",
                        "FinalAmtApproved", "", "Editable", "YES", "ApprovalStage", "Submitted by the beneficiary",
                        "ApprovalStagesFarmer", "<b>Submitted</b> on " + today));
            } else {
                req = Store.first("PaymentRequest", "WorkReportID", r.p("UWorkReportID"));
                if (req == null) return Server.msg("Error", "Unknown payment request");
                if (!Store.s(req, "Editable").equals("YES")) return Server.msg("Error", "This payment request can no longer be changed");
            }
            String file = Server.saveFile(r.p("PaymentRequestDoc"), "", "WorkCompletion");
            Map<String, Object> w = Store.insert("WorkCompletion", "WorkCompletionID", Server.row("WorkReportID", Store.s(req, "WorkReportID"),
                    "ApplicationID", Store.s(req, "ApplicationID"), "DocTypes", r.p("DocTypes"), "DocLevels", r.p("DocLevels"),
                    "DocumentDetails", r.p("DocumentDetails"), "CompletionDate", r.p("CompletionDate"), "DocumentUploaded", file,
                    "UpdateByRegID", r.p("UpdateByRegID")));
            return Server.msg("Sucess", "Document uploaded successfully", "WorkCompletionID", Store.s(w, "WorkCompletionID"),
                    "DocumentUploaded", file, "RequestNo", Store.s(req, "RequestNumber"), "RequestDate", Store.s(req, "RequestDate"),
                    "WorkReportID", Store.s(req, "WorkReportID"));
        });
        // params: WorkReportID, ApplicationID, ExpenditureAmount, Lang. The amount the beneficiary claims.
        s.on("SaveSubsidyAmount", r -> {
            r.need("WorkReportID", "ExpenditureAmount");
            Map<String, Object> req = Store.first("PaymentRequest", "WorkReportID", r.p("WorkReportID"));
            if (req == null) return Server.msg("Error", "Unknown payment request");
            if (!Store.s(req, "Editable").equals("YES")) return Server.msg("Error", "This payment request can no longer be changed");
            if (!r.p("ExpenditureAmount").trim().matches("[0-9]+(\\.[0-9]+)?")) return Server.msg("Error", "Please enter the amount in rupees");
            req.put("TotalAmtByBen", r.p("ExpenditureAmount").trim());
            return Server.msg("Sucess", "Amount saved successfully");
        });
        // params: WorkCompletionID. Removes the document (the app does not read the reply).
        s.on("RemoveCompletedWork", r -> {
            r.need("WorkCompletionID");
            Map<String, Object> w = Store.first("WorkCompletion", "WorkCompletionID", r.p("WorkCompletionID"));
            if (w == null) return Server.msg("Error", "Unknown document");
            Store.delete("WorkCompletion", "WorkCompletionID", r.p("WorkCompletionID"));
            return Server.msg("Sucess", "Document removed");
        });
    }
}

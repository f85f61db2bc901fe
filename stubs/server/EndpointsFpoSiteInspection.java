/*
 * Part of the back-office stand-in (see Server.java): the FPO pre-site and post-site inspection photos
 * of the SharedAPI (Shareddbtapi/OtherApp/...), over the tables of seedFpoSiteInspection.json:
 * FPOSiteApplication {FpoApplicationID, FPORegistrationID, Name, ActivityCodes, District, Total_Estimated_Amount,
 * ApplicationStatus, ApplicationDate, ApprovalStageID (54 district desk, 55 PMU, 64 after payment)},
 * FPOPaymentRequest {PaymentRequestID, FpoApplicationID, PaymentRequestNo, PaymentRequestDate, RequestAmount,
 * ApprovalStageID}, FPODeskWiseDocument {DeskWiseDocumentID, DocumentTypeName}, and the saved photos
 * FPOSiteImage {FPOGeofencingID, FPOApplicationID, FPORegistrationID, ApprovalStageID, PaymentRequestID, UserID,
 * DeskWiseDocumentID, DocumentType, DocumentDetails, CompletionDate, DocumentUploadedPath, latitude, Longitude,
 * CoordinateAddress}.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EndpointsFpoSiteInspection {
    public static void register(Server s) {
        // query: SecurityKey, FromDate, ToDate (d/M/yyyy or ""), Name, PageSize, ApprovalStageID, UserID.
        // Reply: [{Name, ActivityCodes, District, Total_Estimated_Amount, ApplicationStatus, ApplicationDate,
        // FpoApplicationID, FPORegistrationID, Error}] of the applications at that stage.
        s.on("GetFPOPreSiteInspectionList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("FPOSiteApplication", "ApprovalStageID", r.p("ApprovalStageID")))
                if (matches(r, a, "ApplicationDate")) out.add(Server.pick(a, "Name", "ActivityCodes", "District",
                        "Total_Estimated_Amount", "ApplicationStatus", "ApplicationDate", "FpoApplicationID", "FPORegistrationID", "Error"));
            return Server.page(out, r.p("PageSize"), "1");
        });
        // The same query. Reply: the payment requests at that stage with their application:
        // [{Name, ActivityCodes, District, RequestAmount, PaymentRequestNo, PaymentRequestDate, FpoApplicationID,
        // FPORegistrationID, PaymentRequestID, Error}].
        s.on("GetFPOPostSiteInspectionList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : Store.find("FPOPaymentRequest", "ApprovalStageID", r.p("ApprovalStageID"))) {
                Map<String, Object> a = new java.util.LinkedHashMap<>(Store.first("FPOSiteApplication", "FpoApplicationID", Store.s(p, "FpoApplicationID")));
                a.putAll(p);
                if (matches(r, a, "PaymentRequestDate")) out.add(Server.pick(a, "Name", "ActivityCodes", "District", "RequestAmount",
                        "PaymentRequestNo", "PaymentRequestDate", "FpoApplicationID", "FPORegistrationID", "PaymentRequestID", "Error"));
            }
            return Server.page(out, r.p("PageSize"), "1");
        });
        // query: SecurityKey. Reply: [{DocumentTypeName, DeskWiseDocumentID, Error}].
        s.on("GetDeskWiseDocumentType", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : Store.rows("FPODeskWiseDocument")) out.add(Server.pick(d, "DocumentTypeName", "DeskWiseDocumentID", "Error"));
            return out;
        });
        // JSON body: SecurityKey, UserID, FPOApplicationID, FPORegistrationID, ApprovalStageID, latitude, longitude,
        // CoordinateAddress, CoordinateImage (Base64), Remark, DeskWiseDocumentID, DocumentTypeName.
        s.on("SaveFPOSiteInspectionImage", r -> save(r, "ApprovalStageID"));
        // The same with PaymentRequestID in place of ApprovalStageID; stored at the post-site stage 64.
        s.on("SaveFPOPostSiteInspectionImage", r -> save(r, "PaymentRequestID"));
        // query: SecurityKey, FPOApplicationID, ApprovalStageID. Reply: [{FPOGeofencingID, DocumentType, DocumentDetails,
        // CompletionDate, DocumentUploadedPath, latitude, Longitude, CoordinateAddress, Error}].
        s.on("GetFPOSiteInspectionImages", r -> images(Store.find("FPOSiteImage", "FPOApplicationID", r.p("FPOApplicationID"),
                "ApprovalStageID", r.p("ApprovalStageID"), "PaymentRequestID", "")));
        // query: SecurityKey, FPOApplicationID, PaymentRequestID, ApprovalStageID. Reply: as above.
        s.on("GetFPOPostSiteInspectionImages", r -> images(Store.find("FPOSiteImage", "FPOApplicationID", r.p("FPOApplicationID"),
                "PaymentRequestID", r.p("PaymentRequestID"), "ApprovalStageID", r.p("ApprovalStageID"))));
    }

    /** Name contains the Name filter (any case) and the date lies in [FromDate, ToDate]; a blank filter matches all. */
    static boolean matches(Server.Req r, Map<String, Object> row, String dateField) {
        if (!Store.s(row, "Name").toLowerCase(Locale.ROOT).contains(r.p("Name").trim().toLowerCase(Locale.ROOT))) return false;
        Date d = date(Store.s(row, dateField)), from = date(r.p("FromDate")), to = date(r.p("ToDate"));
        return (from == null || d != null && !d.before(from)) && (to == null || d != null && !d.after(to));
    }

    static Date date(String text) {
        if (text.isBlank()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy", Locale.ROOT);
            f.setLenient(false);
            return f.parse(text.trim());
        } catch (java.text.ParseException e) {
            throw Server.fail(200, Server.msg("Error", "Date " + text + " is not d/M/yyyy", "Error", "Invalid date"));
        }
    }

    static Object save(Server.Req r, String stageOrRequest) {
        r.need("FPOApplicationID", stageOrRequest, "CoordinateImage");
        if (Store.first("FPOSiteApplication", "FpoApplicationID", r.p("FPOApplicationID")) == null)
            return Server.msg("Error", "Unknown FPO application " + r.p("FPOApplicationID"), "Error", "Unknown application");
        boolean post = stageOrRequest.equals("PaymentRequestID");
        if (post && Store.first("FPOPaymentRequest", "PaymentRequestID", r.p("PaymentRequestID"), "FpoApplicationID", r.p("FPOApplicationID")) == null)
            return Server.msg("Error", "Unknown payment request " + r.p("PaymentRequestID"), "Error", "Unknown payment request");
        Map<String, Object> doc = Store.first("FPODeskWiseDocument", "DeskWiseDocumentID", r.p("DeskWiseDocumentID"));
        String type = doc != null ? Store.s(doc, "DocumentTypeName") : r.p("DocumentTypeName");
        String path = Server.saveFile(r.p("CoordinateImage"), "", post ? "FPOPostSiteInspection" : "FPOSiteInspection");
        Map<String, Object> row = Store.insert("FPOSiteImage", "FPOGeofencingID", Server.row(
                "FPOApplicationID", r.p("FPOApplicationID"), "FPORegistrationID", r.p("FPORegistrationID"),
                "ApprovalStageID", post ? "64" : r.p("ApprovalStageID"), "PaymentRequestID", post ? r.p("PaymentRequestID") : "",
                "UserID", r.p("UserID"), "DeskWiseDocumentID", r.p("DeskWiseDocumentID"), "DocumentType", type,
                "DocumentDetails", r.p("Remark"), "CompletionDate", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date()),
                "DocumentUploadedPath", path, "latitude", r.p("latitude"), "Longitude", r.p("longitude"),
                "CoordinateAddress", r.p("CoordinateAddress")));
        return Server.msg("Sucess", "Image saved successfully", "Error", "", "FPOGeofencingID", Store.s(row, "FPOGeofencingID"));
    }

    static List<Object> images(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(Server.pick(x, "FPOGeofencingID", "DocumentType", "DocumentDetails",
                "CompletionDate", "DocumentUploadedPath", "latitude", "Longitude", "CoordinateAddress", "Error"));
        return out;
    }
}

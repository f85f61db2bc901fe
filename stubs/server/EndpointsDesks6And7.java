/*
 * Part of the back-office stand-in (see Server.java): the Retrofit services of desk 6 (inspection of work)
 * and desk 7 (completion of work) under uat/APPData/SanctionAPI/ (paths named in the app's ApiInterface), JSON in and
 * out, over the tables of EndpointsDesk5 (seedDesks6And7.json adds applications at desks 6 and 7) and:
 * CompletionDocumentType {KeyID, Value}; CompletionDocument {ApplicationID, RegistrationID, CommunityID, DocumentDetails,
 * DocumentUplodadpath, CreateDate}; the completion figures are kept on the Application row.
 * Desk 6 photos are SitePhoto rows of Desk "6" (GetInspectionImage1); the earlier desk's are Desk "5" (GetInspectionImage).
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsDesks6And7 {
    public static void register(Server s) {
        // desk 6: bodies and queries as for desk 5 (EndpointsDesk5)
        s.on("GetDataSanctionDesk6", r -> EndpointsDesk5.deskList(r, "31"));
        s.on("SearchSanctionDesk6", r -> EndpointsDesk5.search(r, "31"));
        s.on("AddSitePhotoDesk6", r -> EndpointsDesk5.addPhoto(r, "6"));
        s.on("UpdateSanctionDesk6", r -> EndpointsDesk5.decide(r, "31"));
        s.on("GetApprovalLogDesk6", r -> EndpointsDesk5.approvalLog(r));
        s.on("GetReasonDesk6", r -> EndpointsDesk5.reasons(r));
        s.on("GetInspectionImage", r -> EndpointsDesk5.photos(r, "5"));
        s.on("GetInspectionImage1", r -> EndpointsDesk5.photos(r, "6"));

        // desk 7; the search body is Search_Request1 {FromRegistrationDate, ApprovalStatus, ActivityID, UserId, RegisterName}
        s.on("GetDataSanctionDesk7", r -> EndpointsDesk5.deskList(r, "32"));
        s.on("SearchSanctionDesk7", r -> EndpointsDesk5.search(r, "32"));
        s.on("GetSanctionDesk7Status", r -> EndpointsDesk5.statuses(null));
        s.on("GetSanctionDesk7Activity", r -> EndpointsDesk5.activities());
        s.on("AddSitePhotoDesk7", r -> EndpointsDesk5.addPhoto(r, "7"));
        s.on("UpdateSanctionDesk7", r -> EndpointsDesk5.decide(r, "32"));
        s.on("GetReasonDesk7", r -> EndpointsDesk5.reasons(r));
        s.on("GetSitePhotoDesk7", r -> EndpointsDesk5.photos(r, "7"));
        // body Document_Level_Request {SecurityKey}; reply [{KeyID, Value, Message, Error}]
        s.on("GetDocumentName", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.rows("CompletionDocumentType"))
                out.add(Server.row("KeyID", Store.s(x, "KeyID"), "Value", Store.s(x, "Value"), "Message", "", "Error", ""));
            return out;
        });
        // body Upload_Document_Request {SecurityKey, RequestNo, RegistrationID, ApplicationID, CreateDate, DocumentDetails,
        // InspectionImage (Base64), LatitudeMap, LongitudeMap, Desk_No}
        s.on("UploadDocumentDesk7", r -> {
            Map<String, Object> miss = EndpointsDesk5.missing(r, "ApplicationID", "DocumentDetails", "InspectionImage");
            if (miss != null) return miss;
            if (Store.first("CompletionDocumentType", "Value", r.p("DocumentDetails")) == null)
                return EndpointsDesk5.result("Error", "Select the document name", r);
            String path = Server.saveFile(r.p("InspectionImage"), r.p("DocumentDetails").replaceAll("\\W+", "_"), "Completion");
            Store.insert("CompletionDocument", null, Server.row("ApplicationID", r.p("ApplicationID"),
                    "RegistrationID", r.p("RegistrationID"), "CommunityID", r.p("RegistrationID"), "DocumentDetails", r.p("DocumentDetails"),
                    "DocumentUplodadpath", path, "CreateDate", r.p("CreateDate")));
            Map<String, Object> m = EndpointsDesk5.result("Sucess", "Document uploaded", r);
            m.put("DocumentUploaded", path);
            return m;
        });
        // body Document_Display_Request {SecurityKey, ApplicationID, RegistrationId}; reply [{CommunityID, DocumentDetails, DocumentUplodadpath}]
        s.on("GetUploadedDocuments", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.filter("CompletionDocument", "ApplicationID", r.p("ApplicationID"), "RegistrationID", r.p("RegistrationId")))
                out.add(Server.pick(x, "CommunityID", "DocumentDetails", "DocumentUplodadpath"));
            return out;
        });
        // body Insert_Communtity_Request {SecurityKey, RequestNo, ApplicationID, CreateDate (completion date), ApprovalDesksevID,
        // RegistrationId, AmtProposedestimate, AmtproposedMB, benificiaries, serveyNo, Male, Female, SpecialCategorise}
        s.on("InsertCompletionDetails", r -> {
            Map<String, Object> miss = EndpointsDesk5.missing(r, "ApplicationID", "CreateDate");
            if (miss != null) return miss;
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
            if (a == null) return EndpointsDesk5.result("Error", "Application not found", r);
            a.put("CompletionDate", r.p("CreateDate"));
            for (String k : new String[]{"AmtProposedestimate", "AmtproposedMB", "benificiaries", "serveyNo", "Male", "Female", "SpecialCategorise"})
                a.put(k, r.p(k));
            return EndpointsDesk5.result("Sucess", "Completion details saved", r);
        });
    }
}

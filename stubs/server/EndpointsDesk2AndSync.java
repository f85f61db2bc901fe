/*
 * Part of the back-office stand-in (see Server.java): pre-sanction desk 2 (geofencing) and the
 * calls of the offline sync (datasync.Manager) that no other part serves.
 * Tables (seedDesk2AndSync.json): Application {ApplicationID, RegistrationID, BeneficiaryTypesID, BeneficiaryTypes, RegisterName,
 * ActivityID, Activity, ActivityCode, ActivityCategoryID, ComponentID, Component, SubComponentID, SubComponentName,
 * GPCode, Date (dd/MM/yyyy), ApprovalStageID ("1"/"2" desk 1, "3" desk 2,
 * "4" approved at desk 2), ApprovalStages, APPStatusID,
 * APPStatus, RAppStatus, LandHect, AssignTo, AadharlinkStatus, BtnStatus, SanctionedAmount};
 * PreSanctionStatus {StatusID, Status}; StatusReason {ReasonID, StatusID, ApprovalStageID, Reason};
 * FeasibilityReport {ReportID, Report}; ImageTitle {TitleID, Title}; written here: Geofencing (the site photos),
 * ApprovalLog {ApplicationID, WorkReportID, Date, UpdatedBy, Hierarchy, Stage, Status, Remark, Reason}.
 * The look-ups that other parts serve too (statuses, reasons, approval log) are registered only when no
 * earlier part registered them.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EndpointsDesk2AndSync {
    static final String[] DESK_ROW = {"RegistrationID", "ApplicationID", "Date", "BeneficiaryTypesID", "BeneficiaryTypes",
            "RegisterName", "Activity", "ActivityCode", "Component", "SubComponentName", "ApprovalStages", "APPStatus",
            "RAppStatus", "LandHect", "AssignTo", "AadharlinkStatus", "BtnStatus"};

    public static void register(Server s) throws Exception {
        // more desk-2 applications, so that the desk list pages (25 a page)
        for (int i = 0; i < 24; i++)
            if (Store.first("Application", "ApplicationID", String.valueOf(1431 + i)) == null)
                Store.insert("Application", null, Server.row("ApplicationID", String.valueOf(1431 + i), "RegistrationID", "1003",
                        "BeneficiaryTypesID", "3", "BeneficiaryTypes", "FPO", "RegisterName", "Akola Farmers Producer Company",
                        "ActivityID", "31", "Activity", "Custom Hiring Centre", "ActivityCode", "C31", "ActivityCategoryID", "3",
                        "ComponentID", "3", "Component", "Farm Mechanisation", "SubComponentID", "31", "SubComponentName", "Custom Hiring",
                        "GPCode", "1102", "Date", String.format("%02d/06/2024", 1 + i), "ApprovalStageID", "3",
                        "ApprovalStages", "Pre-Sanction Desk 2", "APPStatusID", "1", "APPStatus", "Pending", "RAppStatus", "Pending",
                        "LandHect", "0.00", "AssignTo", "Anil Deshmukh", "AadharlinkStatus", "Linked", "BtnStatus", "True",
                        "SanctionedAmount", "300000"));
        // params: UserID, ApprovalStatus, From/ToRegistrationDate, ComponentID, SubComponentID, ActivityCategoryID,
        // ActivityID, GPCode, BeneficiaryName ("" = any), PageSize, PageNumber. Reply: desk rows at stage 3, paged.
        s.on("GetAPPLICATIONforGeofencing_Paging", r -> {
            List<Object> out = new ArrayList<>();
            if (!hasModule(r.p("UserID"), 9)) return out;
            for (Map<String, Object> a : deskList(r, "3", r.p("ApprovalStatus"))) out.add(Server.pick(a, DESK_ROW));
            return Server.page(out, r.p("PageSize"), r.p("PageNumber"));
        });
        // params: UpdateByRegID, ApplicationID, ApplicationStatusID, ApprovalStageID, ReasonID, FeasibilityID, LogDetails.
        // Status 5 (approved) moves the application on from desk 2; any other status stays on desk 2.
        s.on("UpdatePreSanctionDesk2", r -> {
            r.need("UpdateByRegID", "ApplicationID", "ApplicationStatusID");
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"), "ApprovalStageID", "3");
            if (a == null) return Server.msg("Error", "Application is not at pre-sanction desk 2");
            String status = name("PreSanctionStatus", "StatusID", r.p("ApplicationStatusID"), "Status");
            a.put("APPStatusID", r.p("ApplicationStatusID"));
            a.put("APPStatus", status);
            a.put("RAppStatus", status);
            a.put("FeasibilityID", r.p("FeasibilityID"));
            log(a, "", r.p("UpdateByRegID"), "Pre-Sanction Desk 2", status, r.p("LogDetails"), r.p("ReasonID"));
            if (r.p("ApplicationStatusID").equals("5")) {
                a.put("ApprovalStageID", "4");
                a.put("ApprovalStages", "Pre-Sanction Approved");
            }
            return Server.msg("Sucess", "Application status updated successfully");
        });
        // params: as UpdatePreSanctionDesk2 + AssignTo, BackToStageID ("2"): the application goes back to desk 1.
        s.on("UpdateBackToBenPreSanctionDesk2", r -> {
            r.need("UpdateByRegID", "ApplicationID", "AssignTo", "BackToStageID");
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"), "ApprovalStageID", "3");
            if (a == null) return Server.msg("Error", "Application is not at pre-sanction desk 2");
            log(a, "", r.p("UpdateByRegID"), "Pre-Sanction Desk 2", "Back To Pre-Sanction Desk 1", r.p("LogDetails"), r.p("ReasonID"));
            a.put("ApprovalStageID", r.p("BackToStageID"));
            a.put("ApprovalStages", "Pre-Sanction Desk 1");
            a.put("APPStatusID", "1");
            a.put("APPStatus", "Back To Pre-Sanction Desk 1");
            a.put("AssignTo", r.p("AssignTo"));
            return Server.msg("Sucess", "Application sent back to pre-sanction desk 1");
        });
        // params: UserID, ApplicationID, LatitudeMap, LongitudeMap, CoordinateAddress, CoordinateImage (Base64 photo or PDF),
        // Remark, ImageTitleID. Stores the file and the geotag.
        s.on("SaveGeofencing", r -> {
            r.need("UserID", "ApplicationID", "LatitudeMap", "LongitudeMap", "CoordinateImage", "ImageTitleID");
            if (Store.first("Application", "ApplicationID", r.p("ApplicationID")) == null) return Server.msg("Error", "Unknown application");
            String path = Server.saveFile(r.p("CoordinateImage"), "", "Geofencing");
            Map<String, Object> g = Store.insert("Geofencing", "GeofencingID", Server.row("ApplicationID", r.p("ApplicationID"),
                    "UserID", r.p("UserID"), "LatitudeMap", r.p("LatitudeMap"), "LongitudeMap", r.p("LongitudeMap"),
                    "CoordinateAddress", r.p("CoordinateAddress"), "Remark", r.p("Remark"), "ImageTitleID", r.p("ImageTitleID"),
                    "CoordinateImage", path));
            return Server.msg("Sucess", "Photo saved successfully", "GeofencingID", g.get("GeofencingID"), "CoordinateImage", path);
        });
        s.on("GetFeasibilityReport", r -> Server.kv(Store.rows("FeasibilityReport"), "ReportID", "Report", r));
        s.on("GetImageTitle", r -> Server.kv(Store.rows("ImageTitle"), "TitleID", "Title", r));

        s.onUnlessServed("GetPreSanctionApplicationStatus", r -> Server.kv(Store.rows("PreSanctionStatus"), "StatusID", "Status", r));
        // params: ApprovalStageID, ApplicationStatusID.
        s.onUnlessServed("GetApplicationStatusWiseReason", r -> Server.kv(Store.find("StatusReason", "StatusID", r.p("ApplicationStatusID"),
                "ApprovalStageID", r.p("ApprovalStageID")), "ReasonID", "Reason", r));
        // params: ApplicationID. Reply: [{Date, UpdatedBy, Hierarchy, Stage, Status, Remark, Reason}]
        s.onUnlessServed("GetDataApprovalLog", r -> logRows(Store.find("ApprovalLog", "ApplicationID", r.p("ApplicationID"))));
    }

    /** Applications at the stage with the status, filtered by the desk-list parameters ("" = any). */
    static List<Map<String, Object>> deskList(Server.Req r, String stage, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.filter("Application", "ApprovalStageID", stage, "APPStatusID", status,
                "ComponentID", r.p("ComponentID"), "SubComponentID", r.p("SubComponentID"), "ActivityCategoryID",
                r.p("ActivityCategoryID"), "ActivityID", r.p("ActivityID"), "GPCode", r.p("GPCode"))) {
            if (Store.s(a, "RegisterName").toLowerCase().contains(r.p("BeneficiaryName").trim().toLowerCase())
                    && inRange(Store.s(a, "Date"), r.p("FromRegistrationDate"), r.p("ToRegistrationDate"))) out.add(a);
        }
        return out;
    }

    /** True when date (dd/MM/yyyy) is within from..to; a blank bound is open. */
    static boolean inRange(String date, String from, String to) {
        return (from.isBlank() || key(date).compareTo(key(from)) >= 0) && (to.isBlank() || key(date).compareTo(key(to)) <= 0);
    }

    private static String key(String ddMMyyyy) {
        String[] p = ddMMyyyy.trim().split("/");
        return p.length == 3 ? p[2] + p[1] + p[0] : ddMMyyyy;
    }

    /** Whether the official's modules include the desk (9 = pre-sanction desk 2, 10 = sanction desk 4). */
    static boolean hasModule(String userId, int module) {
        for (Object m : EndpointsLogin.modules(Store.first("User", "UserId", userId)))
            if (String.valueOf(((Map<?, ?>) m).get("id")).equals(String.valueOf(module))) return true;
        return false;
    }

    /** The name field of the row whose idField is id, or id itself when there is none. */
    static String name(String table, String idField, String id, String nameField) {
        Map<String, Object> row = Store.first(table, idField, id);
        return row == null ? id : Store.s(row, nameField);
    }

    /** Adds a row to the application's (or payment request's) approval log; reasonIds are joined with "/". */
    static void log(Map<String, Object> application, String workReportId, String userId, String stage, String status,
                    String remark, String reasonIds) {
        List<String> reasons = new ArrayList<>();
        for (String id : reasonIds.split("/")) if (!id.isBlank()) reasons.add(name("StatusReason", "ReasonID", id, "Reason"));
        Map<String, Object> user = Store.first("User", "UserId", userId);
        Store.insert("ApprovalLog", null, Server.row("ApplicationID", Store.s(application, "ApplicationID"), "WorkReportID", workReportId,
                "Date", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()),
                "UpdatedBy", user == null ? userId : Store.s(user, "Name"), "Hierarchy", user == null ? "" : "Desig " + Store.s(user, "Desig_ID"),
                "Stage", stage, "Status", status, "Remark", remark, "Reason", String.join(", ", reasons)));
    }

    static List<Object> logRows(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(Server.pick(x, "Date", "UpdatedBy", "Hierarchy", "Stage", "Status", "Remark", "Reason"));
        return out;
    }
}

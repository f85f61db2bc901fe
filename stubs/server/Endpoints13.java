/*
 * Part of the back-office stand-in (see Server.java). Issue 13: pre-sanction desk 1 (list, details, decision, approval
 * log), the VCRMC meetings (pending applications, meeting date, minutes and photographs), the catalogue look-ups the
 * desks filter by, and the application table the officials' desks share. Tables (seed13.json):
 *  Application {ApplicationID, RegistrationID (= User.registration_id), Date dd/MM/yyyy, ActivityID, ApprovalStageID,
 *    ApplicationStatusID, VillageID (the GP code the desks filter by), LandHect, AssignTo, AadharlinkStatus,
 *    BanklinkStatus, BalanceFundSource, PastBenefitHistory, Hectare8A, SURVEYNo712, Hectare712, Are712, LANDVILLAGE,
 *    ApplicationMeetingID}; app() adds the names the lists show (activity, component, beneficiary, stage, status).
 *  ApprovalStage {ApprovalStageID, ApprovalStages}: 2 pre-sanction desk 1, 3 desk 2, 6 sanction desk 4 (the ids the
 *    app itself sends, util/ConnectivityReceiver). PreSanctionStatus {ApplicationStatusID, ApplicationStatus}: a desk-1
 *    decision "5" sends the application on to the next stage (the app then drops it from its list).
 *  ApplicationReason {ReasonID, ApprovalStageID, ApplicationStatusID, Reason}: the app asks with stage "3" (other desks
 *    add their rows). ApprovalLog {ApplicationID, Date, UpdatedBy, Hierarchy, Stage, Status, Remark, Reason}.
 *  OfficialVillage {UserId, VillageID}: an official's GP codes. VCRMCMeeting {ApplicationMeetingID, UserID, GPCode,
 *    VCRMCGPCode, MeetingnDate, ApplicationIDs [..], FileMinuteOfmeeting, FilePhotographsVCRMC}.
 *  Catalogue: Component, SubComponent, ActivityCategory, Activity {ActivityID, ActivityName, ActivityCode, ComponentID,
 *    SubComponentID, ActivityCategoryID, ActivityImagePath}; Designation {Desig_ID, Designation}.
 */
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Endpoints13 {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    public static void register(Server s) {
        // One desk-1 application for each farmer Endpoints12 adds (registrations 1301-1327), so the desk lists page.
        for (int i = 0; i < 27; i++)
            Store.insert("Application", null, Server.row("ApplicationID", String.valueOf(5101 + i), "RegistrationID", String.valueOf(1301 + i),
                    "Date", String.format("%02d/06/2024", 2 + i), "ActivityID", "105", "ApprovalStageID", "2", "ApplicationStatusID", "1",
                    "VillageID", i % 2 == 0 ? "1301" : "1302", "LandHect", "0", "AssignTo", "Anil Deshmukh", "AadharlinkStatus", "Linked",
                    "BanklinkStatus", "Linked", "BalanceFundSource", "Own funds", "PastBenefitHistory", "None"));

        // ---- look-ups (KV) ----
        s.on("GetComponent", r -> Server.kv(Store.rows("Component"), "ComponentID", "ComponentName", r));
        Server.Handler sub = r -> Server.kv(Store.filter("SubComponent", "ComponentID", r.p("ComponentID")), "SubComponentID", "SubComponentName", r);
        s.on("GetComponentWiseSubComponent", sub);
        s.on("GetComponentWiseSubComponentMr", sub);
        // params: ActivityID, ComponentID, SubComponentID, ActivityName ("" = any). Reply: [{ActivityName, ActivityID, ComponentID, SubComponentID, ...}]
        Server.Handler activities = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.filter("Activity", "ActivityID", r.p("ActivityID"), "ComponentID", r.p("ComponentID"), "SubComponentID", r.p("SubComponentID"))) {
                if (!name(a, "ActivityName", r).toLowerCase().contains(r.p("ActivityName").toLowerCase())) continue;
                Map<String, Object> m = Server.pick(a, "ActivityID", "ActivityCode", "ComponentID", "SubComponentID", "ActivityCategoryID");
                m.put("ActivityName", name(a, "ActivityName", r));
                out.add(m);
            }
            return out;
        };
        s.on("GetActivity", activities);
        s.on("GetActivityMr", activities);
        s.on("GetActivityCategory", r -> Server.kv(Store.rows("ActivityCategory"), "ActivityCategoryID", "ActivityCategory", r));
        s.on("GetPreSanctionApplicationStatus", r -> Server.kv(Store.rows("PreSanctionStatus"), "ApplicationStatusID", "ApplicationStatus", r));
        // params: ApprovalStageID, ApplicationStatusID. Reply: KV of the reasons for that status.
        s.on("GetApplicationStatusWiseReason", r -> Server.kv(Store.find("ApplicationReason", "ApprovalStageID", r.p("ApprovalStageID"),
                "ApplicationStatusID", r.p("ApplicationStatusID")), "ReasonID", "Reason", r));
        // params: UserId, PageSize, PageNumber ("" = all). Reply: KV of the official's GP codes (villages).
        s.on("GetVCRMCGPCodeByUser_WithPaging", r -> {
            List<Map<String, Object>> v = new ArrayList<>();
            for (String id : villages(uid(r))) v.add(Store.first("Village", "VillageID", id));
            return Server.page(Server.kv(v, "VillageID", "VillageName", r), r.p("PageSize"), pageNo(r));
        });

        // ---- pre-sanction desk 1 ----
        // params: UserId, ApprovalStatus, From/ToRegistrationDate, ComponentID, SubComponentID, ActivityCategoryID,
        // ActivityID, GPCode, BeneficiaryName, PageSize, PageNumber. Reply: the desk's applications of the official's GPs.
        s.on("GetDataPreSanctionDesk1Paging", r -> Server.page(rows(apps(r, "2", false), "RegistrationID", "ApplicationID", "Date",
                "BeneficiaryTypesID", "BeneficiaryTypes", "RegisterName", "Activity", "ActivityCode", "Component", "SubComponentName",
                "ApprovalStages", "APPStatus", "RAppStatus", "LandHect", "AssignTo", "AadharlinkStatus", "BtnStatus"), r.p("PageSize"), pageNo(r)));
        s.on("GetDataApprovalLog", r -> rows(Store.find("ApprovalLog", "ApplicationID", r.p("ApplicationID")),
                "Date", "UpdatedBy", "Hierarchy", "Stage", "Status", "Remark", "Reason"));
        // params: ApplicationID. Reply: KV of the VCRMC meetings that took up the application (KeyID = ApplicationMeetingID).
        s.on("GetGPCodeVCRMCMeetingDate", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : Store.rows("VCRMCMeeting"))
                if (ids(m).contains(r.p("ApplicationID")))
                    out.add(Server.row("KeyID", Store.s(m, "ApplicationMeetingID"), "Value", Store.s(m, "VCRMCGPCode") + " - " + Store.s(m, "MeetingnDate")));
            return out;
        });
        // params: UserId, ApplicationID, ApplicationStatusID, ReasonID ("/"-joined), LogDetails, ApplicationMeetingID.
        s.on("UpdatePreDeskOne", r -> {
            r.need("ApplicationID", "ApplicationStatusID", "ApplicationMeetingID");
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
            Map<String, Object> st = Store.first("PreSanctionStatus", "ApplicationStatusID", r.p("ApplicationStatusID"));
            Map<String, Object> meeting = Store.first("VCRMCMeeting", "ApplicationMeetingID", r.p("ApplicationMeetingID"));
            if (a == null || !Store.s(a, "ApprovalStageID").equals("2")) return Server.msg("Error", "The application is not pending at pre-sanction desk 1");
            if (st == null) return Server.msg("Error", "Unknown application status");
            if (meeting == null || !ids(meeting).contains(r.p("ApplicationID"))) return Server.msg("Error", "The VCRMC meeting did not take up this application");
            if (r.p("ReasonID").isBlank() && !Store.find("ApplicationReason", "ApprovalStageID", "3", "ApplicationStatusID", r.p("ApplicationStatusID")).isEmpty())
                return Server.msg("Error", "Reason required for this status");
            log(a, r.p("UserId"), "Pre-Sanction Desk 1", Store.s(st, "ApplicationStatus"), r.p("LogDetails"), reasons("ApplicationReason", r.p("ReasonID")));
            if (r.p("ApplicationStatusID").equals("5")) {
                a.put("ApprovalStageID", "3");
                a.put("ApplicationStatusID", "1");
            } else {
                a.put("ApplicationStatusID", r.p("ApplicationStatusID"));
            }
            return Server.msg("Sucess", "Application status updated successfully");
        });
        // params: ApplicationID. Reply: [the application with its names, land used and bank-link status].
        s.on("GetAPPLICATIONDetails", r -> {
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
            return a == null ? new ArrayList<>() : rows(List.of(app(a, r)), "ActivityImagePath", "BeneficiaryTypes", "RegisterName", "Date",
                    "ApprovalStages", "APPStatus", "Component", "SubComponentName", "Activity", "ActivityCode", "BalanceFundSource",
                    "PastBenefitHistory", "BanklinkStatus", "Hectare8A", "SURVEYNo712", "Hectare712", "Are712", "LANDVILLAGE");
        });

        // ---- VCRMC meetings ----
        // Desk-1 applications of the official's GPs that no meeting has taken up yet (same filters as desk 1, PageNo).
        s.on("GetDataPendingVCRMCMeeting_WithPaging", r -> Server.page(rows(apps(r, "2", true), "Date", "RegisterName", "Activity",
                "ActivityCode", "Status", "GPCode", "ApplicationID"), r.p("PageSize"), pageNo(r)));
        // params: UserID, GPCode, VCRMCGPCode, ApplicationID ("/"-joined), MeetingDate. Stores the meeting; the
        // applications leave the pending list and the meeting shows in GetDataVCRMCMeetingDate.
        s.on("SaveDataVCRMCMeetingDate", r -> {
            r.need("UserID", "GPCode", "ApplicationID", "MeetingDate");
            List<String> apps = List.of(r.p("ApplicationID").split("/"));
            for (String id : apps) {
                Map<String, Object> a = Store.first("Application", "ApplicationID", id);
                if (a == null || !Store.s(a, "ApprovalStageID").equals("2") || !Store.s(a, "ApplicationMeetingID").isEmpty())
                    return Server.msg("Error", "Application " + id + " is not pending for a VCRMC meeting");
                if (!Store.s(a, "VillageID").equals(r.p("GPCode")))
                    return Server.msg("Error", "Application " + id + " is not of the chosen GP");
            }
            String gp = r.p("VCRMCGPCode").isBlank() ? Store.s(Store.first("Village", "VillageID", r.p("GPCode")), "VillageName") : r.p("VCRMCGPCode");
            Map<String, Object> m = Store.insert("VCRMCMeeting", "ApplicationMeetingID", Server.row("UserID", r.p("UserID"),
                    "GPCode", r.p("GPCode"), "VCRMCGPCode", gp, "MeetingnDate", r.p("MeetingDate"), "ApplicationIDs", new ArrayList<>(apps),
                    "FileMinuteOfmeeting", "", "FilePhotographsVCRMC", ""));
            for (String id : apps) Store.update("Application", "ApplicationID", id, Server.row("ApplicationMeetingID", Store.s(m, "ApplicationMeetingID")));
            return Server.msg("Sucess", "Meeting date saved");
        });
        // params: UserID, PageSize, PageNo. Reply: the official's meetings with their files.
        s.on("GetDataVCRMCMeetingDate", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : Store.find("VCRMCMeeting", "UserID", uid(r))) {
                Map<String, Object> x = Server.pick(m, "ApplicationMeetingID", "MeetingnDate", "VCRMCGPCode", "FileMinuteOfmeeting", "FilePhotographsVCRMC");
                x.put("ListOfbeneficiary", "/admintrans/Popup/rptVCRMCBeneficiaryList.aspx?MID=" + Store.s(m, "ApplicationMeetingID"));
                out.add(x);
            }
            return Server.page(out, r.p("PageSize"), pageNo(r));
        });
        // params: ApplicationMeetingID, FileMinuteOfmeeting (b64), FilePhotographsVCRMC (b64).
        s.on("SaveUploadMenuteofMeeting", r -> {
            r.need("ApplicationMeetingID", "FileMinuteOfmeeting", "FilePhotographsVCRMC");
            Map<String, Object> m = Store.first("VCRMCMeeting", "ApplicationMeetingID", r.p("ApplicationMeetingID"));
            if (m == null) return Server.msg("Error", "Meeting not found");
            m.put("FileMinuteOfmeeting", Server.saveFile(r.p("FileMinuteOfmeeting"), "minutes_" + Store.s(m, "ApplicationMeetingID"), "VCRMC"));
            m.put("FilePhotographsVCRMC", Server.saveFile(r.p("FilePhotographsVCRMC"), "photo_" + Store.s(m, "ApplicationMeetingID"), "VCRMC"));
            return Server.msg("Sucess", "Minutes of meeting uploaded successfully", "MinuteofMeetingCont", m.get("FileMinuteOfmeeting"));
        });
        // The "list of beneficiaries" page a meeting row opens in the browser.
        s.on("rptVCRMCBeneficiaryList.aspx", r -> {
            Map<String, Object> m = Store.first("VCRMCMeeting", "ApplicationMeetingID", r.p("MID").trim());
            StringBuilder h = new StringBuilder("<html><body><h3>VCRMC " + esc(Store.s(m, "VCRMCGPCode")) + " " + esc(Store.s(m, "MeetingnDate")) + "</h3><table>");
            if (m != null) for (String id : ids(m)) {
                Map<String, Object> a = Store.first("Application", "ApplicationID", id);
                if (a != null) h.append("<tr><td>").append(id).append("</td><td>").append(esc(Store.s(app(a, r), "RegisterName")))
                        .append("</td><td>").append(esc(Store.s(app(a, r), "Activity"))).append("</td></tr>");
            }
            return Server.raw(200, "text/html; charset=utf-8", h.append("</table></body></html>").toString());
        });
    }

    /** The request's user: UserId or UserID. */
    static String uid(Server.Req r) { return r.p("UserId").isEmpty() ? r.p("UserID") : r.p("UserId"); }

    static String pageNo(Server.Req r) { return r.p("PageNumber").isEmpty() ? r.p("PageNo") : r.p("PageNumber"); }

    /** The official's GP codes (village ids). */
    static List<String> villages(String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> v : Store.find("OfficialVillage", "UserId", userId)) out.add(Store.s(v, "VillageID"));
        return out;
    }

    /** A name field, or its Marathi twin when the request asks for Marathi and the row has one. */
    static String name(Map<String, ?> row, String field, Server.Req r) {
        String mr = Store.s(row, field + "Mr");
        return r != null && r.mr() && !mr.isEmpty() ? mr : Store.s(row, field);
    }

    @SuppressWarnings("unchecked")
    static List<String> ids(Map<String, Object> meeting) {
        List<String> out = new ArrayList<>();
        if (meeting.get("ApplicationIDs") instanceof List) for (Object o : (List<Object>) meeting.get("ApplicationIDs")) out.add(Store.text(o));
        return out;
    }

    /** The application with the names its lists show, looked up from the catalogue and the registrations. */
    static Map<String, Object> app(Map<String, Object> a, Server.Req r) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
        Map<String, Object> ben = Store.first("User", "registration_id", Store.s(a, "RegistrationID"));
        fill(m, "Activity", name(act, "ActivityName", r));
        for (String k : new String[]{"ActivityCode", "ComponentID", "SubComponentID", "ActivityCategoryID", "ActivityImagePath"}) fill(m, k, Store.s(act, k));
        fill(m, "Component", name(Store.first("Component", "ComponentID", Store.s(m, "ComponentID")), "ComponentName", r));
        fill(m, "SubComponentName", name(Store.first("SubComponent", "SubComponentID", Store.s(m, "SubComponentID")), "SubComponentName", r));
        fill(m, "RegisterName", Store.s(ben, "Name"));
        fill(m, "BeneficiaryTypesID", Store.s(ben, "BeneficiaryTypesID"));
        fill(m, "BeneficiaryTypes", name(Store.first("BeneficiaryType", "BeneficiaryTypesID", Store.s(m, "BeneficiaryTypesID")), "BeneficiaryTypes", r));
        m.put("ApprovalStages", name(Store.first("ApprovalStage", "ApprovalStageID", Store.s(a, "ApprovalStageID")), "ApprovalStages", r));
        m.put("APPStatus", name(Store.first("PreSanctionStatus", "ApplicationStatusID", Store.s(a, "ApplicationStatusID")), "ApplicationStatus", r));
        m.put("RAppStatus", m.get("APPStatus"));
        m.put("Status", m.get("APPStatus"));
        m.put("GPCode", name(Store.first("Village", "VillageID", Store.s(a, "VillageID")), "VillageName", r));
        // Only an application that a VCRMC meeting has taken up can be decided at desk 1 (the decision names the meeting).
        m.put("BtnStatus", Store.s(a, "ApplicationMeetingID").isEmpty() ? "False" : "True");
        return m;
    }

    private static void fill(Map<String, Object> m, String k, String v) { if (Store.s(m, k).isEmpty()) m.put(k, v); }

    /** The stage's applications of the official's GPs that match the list filters; pendingMeeting = no meeting yet. */
    static List<Map<String, Object>> apps(Server.Req r, String stage, boolean pendingMeeting) {
        List<String> mine = villages(uid(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.find("Application", "ApprovalStageID", stage)) {
            if (!mine.contains(Store.s(a, "VillageID")) || pendingMeeting && !Store.s(a, "ApplicationMeetingID").isEmpty()) continue;
            Map<String, Object> m = app(a, r);
            if (!is(m, "ApplicationStatusID", r.p("ApprovalStatus")) || !is(m, "ComponentID", r.p("ComponentID"))
                    || !is(m, "SubComponentID", r.p("SubComponentID")) || !is(m, "ActivityCategoryID", r.p("ActivityCategoryID"))
                    || !is(m, "ActivityID", r.p("ActivityID")) || !is(m, "VillageID", r.p("GPCode"))
                    || !Store.s(m, "RegisterName").toLowerCase().contains(r.p("BeneficiaryName").trim().toLowerCase())
                    || !inRange(Store.s(m, "Date"), r.p("FromRegistrationDate"), r.p("ToRegistrationDate"))) continue;
            out.add(m);
        }
        return out;
    }

    static boolean is(Map<String, ?> row, String field, String want) { return want.isEmpty() || Store.s(row, field).equals(want); }

    /** dd/MM/yyyy date within [from, to] (a blank bound is open). */
    static boolean inRange(String date, String from, String to) {
        try {
            LocalDate d = LocalDate.parse(date, DMY);
            return (from.isBlank() || !d.isBefore(LocalDate.parse(from.trim(), DMY))) && (to.isBlank() || !d.isAfter(LocalDate.parse(to.trim(), DMY)));
        } catch (RuntimeException e) {
            return from.isBlank() && to.isBlank();
        }
    }

    static List<Object> rows(List<Map<String, Object>> l, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l) out.add(Server.pick(m, keys));
        return out;
    }

    /** The names of the "/"-joined reason ids, from the given reason table. */
    static String reasons(String table, String idList) {
        List<String> out = new ArrayList<>();
        for (String id : idList.split("/")) {
            Map<String, Object> x = Store.first(table, "ReasonID", id.trim());
            if (x != null) out.add(Store.s(x, "Reason"));
        }
        return String.join(", ", out);
    }

    /** The official's name and designation, as the logs show them. */
    static String[] official(String userId) {
        Map<String, Object> u = Store.first("User", "UserId", userId);
        return new String[]{Store.s(u, "Name"), Store.s(Store.first("Designation", "Desig_ID", Store.s(u, "Desig_ID")), "Designation")};
    }

    static void log(Map<String, Object> a, String userId, String stage, String status, String remark, String reasons) {
        String[] o = official(userId);
        Store.insert("ApprovalLog", null, Server.row("ApplicationID", Store.s(a, "ApplicationID"), "Date", LocalDate.now().format(DMY),
                "UpdatedBy", o[0], "Hierarchy", o[1], "Stage", stage, "Status", status, "Remark", remark, "Reason", reasons));
    }

    static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}

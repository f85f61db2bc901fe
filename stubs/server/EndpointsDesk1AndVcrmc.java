/*
 * Part of the back-office stand-in (see Server.java): pre-sanction desk 1 (list, details, decision, approval
 * log) and the VCRMC meetings (pending applications, meeting date, minutes and photographs), over the shared tables:
 *  Application: the fields the officials' desks read (ApplicationID, RegistrationID (= User.registration_id), Date
 *    dd/MM/yyyy, ActivityID, ApprovalStageID, APPStatusID, GPCode (village id), LandHect, AssignTo, AadharlinkStatus,
 *    BanklinkStatus, BalanceFundSource (ArrangeFund id), PastBenefitHistory, Hectare8A, SURVEYNo712, Hectare712, Are712,
 *    LANDVILLAGE, ApplicationMeetingID) and the names they show (RegisterName, Activity, Component, ApprovalStages,
 *    APPStatus, ...); app() derives what a row lacks (a submitted application carries only its ids) and complete()
 *    stores it once a desk moves the application. Desk 1 holds stages "1" (submitted) and "2"; a decision "5"
 *    (Approved) sends it to "3" (desk 2, which the app's own offline desk-2 update names), any other keeps it there.
 *  PreSanctionStatus {StatusID, Status}, StatusReason {ReasonID, StatusID, ApprovalStageID, Reason} (the app asks for
 *    desk-1 reasons with stage "3"), ApprovalLog {ApplicationID, Date, UpdatedBy, Hierarchy, Stage, Status, Remark,
 *    Reason} (+ the beneficiary's ApplicationLog), UserVillage {UserId, VillageID} (an official's GP codes), the
 *    catalogue Component, SubComponent, Activity, ArrangeFund: register() adds the rows this desk needs that no seed
 *    holds yet. Own tables (seedDesk1AndVcrmc.json): ApprovalStage {ApprovalStageID, ApprovalStages}, ActivityCategory,
 *    Designation {Desig_ID, Designation}, VCRMCMeeting {ApplicationMeetingID, UserID, GPCode, VCRMCGPCode,
 *    MeetingnDate, ApplicationIDs [..], FileMinuteOfmeeting, FilePhotographsVCRMC}.
 * Look-ups that another part also serves (GetComponent, sub-components, the official's GP codes) are registered
 * only when no earlier part did.
 */
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EndpointsDesk1AndVcrmc {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] NAMES = {"RegisterName", "BeneficiaryTypesID", "BeneficiaryTypes", "Activity", "ActivityCode",
            "ActivityCategoryID", "ComponentID", "Component", "SubComponentID", "SubComponentName", "GPCode", "APPStatusID"};

    public static void register(Server s) throws Exception {
        seedShared();
        // ---- look-ups (KV) ----
        s.onUnlessServed("GetComponent", r -> Server.kv(Store.rows("Component"), "ComponentID", "ComponentName", r));
        for (String m : new String[]{"GetComponentWiseSubComponent", "GetComponentWiseSubComponentMr"})
            s.onUnlessServed(m, r -> Server.kv(Store.filter("SubComponent", "ComponentID", r.p("ComponentID")), "SubComponentID", "SubComponentName", r));
        // params: ActivityID, ComponentID, SubComponentID, ActivityName ("" = any). Reply: [{ActivityName, ActivityID, ComponentID, SubComponentID}]
        Server.Handler activities = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.filter("Activity", "ActivityID", r.p("ActivityID"), "ComponentID", r.p("ComponentID"), "SubComponentID", r.p("SubComponentID")))
                if (name(a, "ActivityName", r).toLowerCase().contains(r.p("ActivityName").toLowerCase()))
                    out.add(Server.row("ActivityName", name(a, "ActivityName", r), "ActivityID", Store.s(a, "ActivityID"),
                            "ComponentID", Store.s(a, "ComponentID"), "SubComponentID", Store.s(a, "SubComponentID")));
            return out;
        };
        s.on("GetActivity", activities);
        s.on("GetActivityMr", activities);
        s.on("GetActivityCategory", r -> Server.kv(Store.rows("ActivityCategory"), "ActivityCategoryID", "ActivityCategory", r));
        s.on("GetPreSanctionApplicationStatus", r -> Server.kv(Store.rows("PreSanctionStatus"), "StatusID", "Status", r));
        // params: ApprovalStageID, ApplicationStatusID. Reply: KV of the reasons for that status.
        s.on("GetApplicationStatusWiseReason", r -> Server.kv(Store.find("StatusReason", "ApprovalStageID", r.p("ApprovalStageID"),
                "StatusID", r.p("ApplicationStatusID")), "ReasonID", "Reason", r));
        // params: UserId, PageSize, PageNumber ("" = all). Reply: KV of the official's GP codes (villages).
        s.onUnlessServed("GetVCRMCGPCodeByUser_WithPaging", r -> {
            List<Map<String, Object>> v = new ArrayList<>();
            for (String id : villages(uid(r))) v.add(Store.first("Village", "VillageID", id));
            return Server.page(Server.kv(v, "VillageID", "VillageName", r), r.p("PageSize"), pageNo(r));
        });

        // ---- pre-sanction desk 1 ----
        // params: UserId, ApprovalStatus, From/ToRegistrationDate, ComponentID, SubComponentID, ActivityCategoryID,
        // ActivityID, GPCode, BeneficiaryName, PageSize, PageNumber. Reply: the desk's applications of the official's GPs.
        s.on("GetDataPreSanctionDesk1Paging", r -> Server.page(rows(desk1(r, false), "RegistrationID", "ApplicationID", "Date",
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
            Map<String, Object> st = Store.first("PreSanctionStatus", "StatusID", r.p("ApplicationStatusID"));
            Map<String, Object> meeting = Store.first("VCRMCMeeting", "ApplicationMeetingID", r.p("ApplicationMeetingID"));
            if (a == null || !atDesk1(a)) return Server.msg("Error", "The application is not pending at pre-sanction desk 1");
            if (st == null) return Server.msg("Error", "Unknown application status");
            if (meeting == null || !ids(meeting).contains(r.p("ApplicationID"))) return Server.msg("Error", "The VCRMC meeting did not take up this application");
            if (r.p("ReasonID").isBlank() && !Store.find("StatusReason", "ApprovalStageID", "3", "StatusID", r.p("ApplicationStatusID")).isEmpty())
                return Server.msg("Error", "Reason required for this status");
            complete(a);
            log(a, r.p("UserId"), name(Store.first("ApprovalStage", "ApprovalStageID", "2"), "ApprovalStages", null), Store.s(st, "Status"),
                    r.p("LogDetails"), reasons("StatusReason", r.p("ReasonID")));
            boolean forward = r.p("ApplicationStatusID").equals("5");
            state(a, forward ? "3" : "2", forward ? "1" : r.p("ApplicationStatusID"));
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
        s.on("GetDataPendingVCRMCMeeting_WithPaging", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : desk1(r, true)) {
                Map<String, Object> x = Server.pick(m, "Date", "RegisterName", "Activity", "ActivityCode", "APPStatus", "ApplicationID");
                x.put("Status", x.remove("APPStatus"));
                x.put("GPCode", name(Store.first("Village", "VillageID", Store.s(m, "GPCode")), "VillageName", r));
                out.add(x);
            }
            return Server.page(out, r.p("PageSize"), pageNo(r));
        });
        // params: UserID, GPCode, VCRMCGPCode, ApplicationID ("/"-joined), MeetingDate. Stores the meeting; the
        // applications leave the pending list and the meeting shows in GetDataVCRMCMeetingDate.
        s.on("SaveDataVCRMCMeetingDate", r -> {
            r.need("UserID", "GPCode", "ApplicationID", "MeetingDate");
            List<String> apps = List.of(r.p("ApplicationID").split("/"));
            for (String id : apps) {
                Map<String, Object> a = Store.first("Application", "ApplicationID", id);
                if (a == null || !atDesk1(a) || !Store.s(a, "ApplicationMeetingID").isEmpty())
                    return Server.msg("Error", "Application " + id + " is not pending for a VCRMC meeting");
                if (!Store.s(app(a, r), "GPCode").equals(r.p("GPCode")))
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

    /** The shared rows this desk needs that no seed holds yet (an id or official's village already present is left as it is). */
    static void seedShared() {
        add("Component", "ComponentID", "1", "ComponentName", "Promoting climate resilient agriculture", "ComponentNameMr", "हवामान अनुकूल शेतीस प्रोत्साहन");
        add("Component", "ComponentID", "2", "ComponentName", "Post-harvest management and value chain", "ComponentNameMr", "काढणीपश्चात व्यवस्थापन व मूल्य साखळी");
        add("SubComponent", "SubComponentID", "11", "ComponentID", "1", "SubComponentName", "Water resources management", "SubComponentNameMr", "जलसंपदा व्यवस्थापन");
        add("SubComponent", "SubComponentID", "14", "ComponentID", "1", "SubComponentName", "Soil health", "SubComponentNameMr", "जमीन आरोग्य");
        add("SubComponent", "SubComponentID", "21", "ComponentID", "2", "SubComponentName", "Farm mechanisation", "SubComponentNameMr", "शेती यांत्रिकीकरण");
        add("SubComponent", "SubComponentID", "23", "ComponentID", "2", "SubComponentName", "Livestock and allied", "SubComponentNameMr", "पशुधन व संलग्न");
        String[][] act = {{"101", "Farm Pond (Individual)", "शेततळे (वैयक्तिक)", "WH-01", "1", "11", "1"}, {"104", "Community Farm Pond", "सामुदायिक शेततळे", "WH-04", "1", "11", "2"},
                {"201", "Drip Irrigation", "ठिबक सिंचन", "MI-01", "1", "11", "1"}, {"202", "Sprinkler Irrigation", "तुषार सिंचन", "MI-02", "1", "11", "1"},
                {"402", "Custom Hiring Centre", "अवजारे बँक", "FM-02", "2", "21", "3"}, {"601", "Small Ruminants (Goat Rearing)", "शेळीपालन", "SR-01", "2", "23", "1"},
                {"901", "Vermicompost Unit", "गांडूळ खत युनिट", "SH-01", "1", "14", "1"}};
        for (String[] a : act)
            add("Activity", "ActivityID", a[0], "ActivityName", a[1], "ActivityNameMr", a[2], "ActivityCode", a[3], "ComponentID", a[4],
                    "SubComponentID", a[5], "BeneficiaryTypesID", a[6].equals("3") ? List.of("3", "4", "5", "6", "7") : List.of(a[6]),
                    "ActivityImagePath", "/Activity/" + a[3] + ".png");
        add("ArrangeFund", "FundID", "1", "FundSource", "Own funds", "FundSourceMr", "स्वनिधी");
        add("ArrangeFund", "FundID", "2", "FundSource", "Bank loan", "FundSourceMr", "बँक कर्ज");
        add("ArrangeFund", "FundID", "3", "FundSource", "Own funds and bank loan", "FundSourceMr", "स्वनिधी व बँक कर्ज");
        String[][] st = {{"1", "Pending", "प्रलंबित"}, {"5", "Approved", "मंजूर"}, {"4", "Back To Beneficiary", "लाभार्थ्याकडे परत"},
                {"6", "Hold", "रोखून ठेवले"}, {"2", "Rejected", "नाकारले"}};
        for (String[] x : st) add("PreSanctionStatus", "StatusID", x[0], "Status", x[1], "StatusMr", x[2]);
        // desk-1 reasons (asked with stage "3") for the statuses that have none yet
        String[][] reasons = {{"1301", "4", "Required documents not uploaded", "आवश्यक कागदपत्रे अपलोड केलेली नाहीत"},
                {"1302", "4", "7/12 extract not clear", "७/१२ उतारा स्पष्ट नाही"}, {"1303", "4", "Other", "इतर"},
                {"1311", "6", "Site visit pending", "स्थळ पाहणी प्रलंबित"}, {"1312", "6", "Other", "इतर"},
                {"1321", "2", "Beneficiary not eligible", "लाभार्थी पात्र नाही"}, {"1322", "2", "Other", "इतर"}};
        List<String> had = new ArrayList<>();
        for (Map<String, Object> x : Store.find("StatusReason", "ApprovalStageID", "3")) had.add(Store.s(x, "StatusID"));
        for (String[] x : reasons)
            if (!had.contains(x[1])) add("StatusReason", "ReasonID", x[0], "StatusID", x[1], "ApprovalStageID", "3", "Reason", x[2], "ReasonMr", x[3]);
        for (String v : new String[]{"1101", "1102", "1201"})
            if (Store.first("UserVillage", "UserId", "1", "VillageID", v) == null) Store.insert("UserVillage", null, Server.row("UserId", "1", "VillageID", v));
        for (String v : new String[]{"2101", "2102"})
            if (Store.first("UserVillage", "UserId", "2", "VillageID", v) == null) Store.insert("UserVillage", null, Server.row("UserId", "2", "VillageID", v));
        // one desk-1 application for each farmer EndpointsRegistrationVerification adds (registrations 1301-1327), so the desk lists page
        for (int i = 0; i < 27; i++)
            Store.insert("Application", null, Server.row("ApplicationID", String.valueOf(1331 + i), "ApplicationCode", "APP/2024/" + (1331 + i),
                    "RegistrationID", String.valueOf(1301 + i), "Date", String.format("%02d/06/2024", 2 + i), "ActivityID", "901",
                    "ApprovalStageID", "2", "APPStatusID", "1", "GPCode", i % 2 == 0 ? "1101" : "1102", "LandHect", "0",
                    "AssignTo", "Anil Deshmukh", "AadharlinkStatus", "Linked", "BanklinkStatus", "Linked", "BalanceFundSource", "1",
                    "PastBenefitHistory", "None", "Closed", "NO", "ShowPaymentBtn", false, "PreSanctionLetter", ""));
        // these applications carry their names, as the other desks' lists read them
        for (Map<String, Object> a : Store.rows("Application"))
            if (Store.s(a, "ApplicationID").startsWith("13")) complete(a);
    }

    private static void add(String table, String idField, String id, Object... fields) {
        if (Store.first(table, idField, id) != null) return;
        Map<String, Object> row = Server.row(idField, id);
        row.putAll(Server.row(fields));
        Store.insert(table, null, row);
    }

    /** The request's user: UserId or UserID. */
    static String uid(Server.Req r) { return r.p("UserId").isEmpty() ? r.p("UserID") : r.p("UserId"); }

    static String pageNo(Server.Req r) { return r.p("PageNumber").isEmpty() ? r.p("PageNo") : r.p("PageNumber"); }

    /** The official's GP codes (village ids). */
    static List<String> villages(String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> v : Store.find("UserVillage", "UserId", userId))
            if (!out.contains(Store.s(v, "VillageID"))) out.add(Store.s(v, "VillageID"));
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

    static boolean atDesk1(Map<String, Object> a) { return Store.s(a, "ApprovalStageID").matches("[12]"); }

    /** The application with the names its lists show: what the row lacks comes from the catalogue and the registration. */
    static Map<String, Object> app(Map<String, Object> a, Server.Req r) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
        Map<String, Object> ben = Store.first("User", "registration_id", Store.s(a, "RegistrationID"));
        fill(m, "Activity", name(act, "ActivityName", r));
        for (String k : new String[]{"ActivityCode", "ComponentID", "SubComponentID", "ActivityImagePath"}) fill(m, k, Store.s(act, k));
        String types = Store.s(act, "BeneficiaryTypesID");
        fill(m, "ActivityCategoryID", types.contains("1") ? "1" : types.contains("2") ? "2" : act == null ? "" : "3");
        fill(m, "Component", name(Store.first("Component", "ComponentID", Store.s(m, "ComponentID")), "ComponentName", r));
        fill(m, "SubComponentName", name(Store.first("SubComponent", "SubComponentID", Store.s(m, "SubComponentID")), "SubComponentName", r));
        fill(m, "RegisterName", Store.s(ben, "Name"));
        fill(m, "BeneficiaryTypesID", Store.s(ben, "BeneficiaryTypesID"));
        fill(m, "BeneficiaryTypes", name(Store.first("BeneficiaryType", "BeneficiaryTypesID", Store.s(m, "BeneficiaryTypesID")), "BeneficiaryTypes", r));
        fill(m, "GPCode", Store.s(ben, "Address1VillageID"));
        fill(m, "APPStatusID", "1");
        fill(m, "ApprovalStages", name(Store.first("ApprovalStage", "ApprovalStageID", Store.s(a, "ApprovalStageID")), "ApprovalStages", r));
        fill(m, "ApprovalStages", Store.s(a, "Stage"));
        fill(m, "APPStatus", name(Store.first("PreSanctionStatus", "StatusID", Store.s(m, "APPStatusID")), "Status", r));
        fill(m, "RAppStatus", Store.s(m, "APPStatus"));
        Map<String, Object> fund = Store.first("ArrangeFund", "FundID", Store.s(a, "BalanceFundSource"));
        if (fund != null) m.put("BalanceFundSource", name(fund, "FundSource", r));
        // Only an application that a VCRMC meeting has taken up can be decided at desk 1 (the decision names the meeting).
        m.put("BtnStatus", Store.s(a, "ApplicationMeetingID").isEmpty() ? "False" : "True");
        return m;
    }

    private static void fill(Map<String, Object> m, String k, String v) { if (Store.s(m, k).isEmpty()) m.put(k, v); }

    /** Stores the derived names on the row, so that the other desks' lists (which read the row) show them. */
    static void complete(Map<String, Object> a) {
        Map<String, Object> m = app(a, null);
        for (String k : NAMES) fill(a, k, Store.s(m, k));
        state(a, Store.s(a, "ApprovalStageID"), Store.s(a, "APPStatusID"));
    }

    /** Moves the application to the stage and status, with the names every list shows. */
    static void state(Map<String, Object> a, String stage, String status) {
        String stageName = name(Store.first("ApprovalStage", "ApprovalStageID", stage), "ApprovalStages", null);
        String statusName = name(Store.first("PreSanctionStatus", "StatusID", status), "Status", null);
        a.putAll(Server.row("ApprovalStageID", stage, "ApprovalStages", stageName, "Stage", stageName, "APPStatusID", status,
                "APPStatus", statusName, "RAppStatus", statusName));
    }

    /** Desk-1 applications of the official's GPs matching the list filters; pendingMeeting: only those no meeting took up. */
    static List<Map<String, Object>> desk1(Server.Req r, boolean pendingMeeting) {
        List<String> mine = villages(uid(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.rows("Application")) {
            if (!atDesk1(a) || pendingMeeting && !Store.s(a, "ApplicationMeetingID").isEmpty()) continue;
            Map<String, Object> m = app(a, r);
            if (!mine.contains(Store.s(m, "GPCode")) || !is(m, "APPStatusID", r.p("ApprovalStatus")) || !is(m, "ComponentID", r.p("ComponentID"))
                    || !is(m, "SubComponentID", r.p("SubComponentID")) || !is(m, "ActivityCategoryID", r.p("ActivityCategoryID"))
                    || !is(m, "ActivityID", r.p("ActivityID")) || !is(m, "GPCode", r.p("GPCode"))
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

    /** A desk decision in the officials' approval log and in the beneficiary's application log. */
    static void log(Map<String, Object> a, String userId, String stage, String status, String remark, String reasons) {
        String[] o = official(userId);
        String date = LocalDate.now().format(DMY);
        Store.insert("ApprovalLog", null, Server.row("ApplicationID", Store.s(a, "ApplicationID"), "Date", date,
                "UpdatedBy", o[0], "Hierarchy", o[1], "Stage", stage, "Status", status, "Remark", remark, "Reason", reasons));
        Store.insert("ApplicationLog", null, Server.row("ApplicationID", Store.s(a, "ApplicationID"), "Date", date,
                "UpdatedBy", o[0], "Level", o[1], "Stage", stage, "Status", status, "Remark", remark, "Reason", reasons));
    }

    static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}

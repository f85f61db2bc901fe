/*
 * Part of the back-office stand-in (see Server.java): the Retrofit services of sanction desk 5
 * (commencement of work) under uat/APPData/SanctionAPI/ (paths named in the app's ApiInterface), JSON in and out,
 * and the helpers that desks 6 and 7 (EndpointsDesks6And7) share.
 * Tables (seedDesk5.json, seedDesks6And7.json): Application {ApplicationID, RegistrationID, RegisterName, ActivityID, Activity,
 * ActivityCode, ComponentName, SubComponentName, ApplicationDate, ApprovalStageID ("30" desk 5, "31" desk 6, "32" desk 7,
 * "33" work completed), ApplicationStatusID ("1" pending, "5" approved, "6" hold, "2" rejected), Hectare, Acre, SurveyNo,
 * EstimateNo, ProposedAmount, UploadDoc, AssignToUserID, ...}; SanctionStatus {Id, Name, NameMr};
 * SanctionReason {ReasonID, StatusID, Reasons, ReasonsMr, ReasonsCode}; ApprovalLog {ApplicationID, Date, FullName,
 * Desig_Name, ApplicationStatus, ApprovalStages, Reason, Remark, ...}; SitePhoto {ApplicationID, Desk ("5"/"6"/"7"),
 * DocumentDetails, InspectionImage (file path), LatitudeMap, LongitudeMap, date}; Designation {Desig_ID, Desig_Name};
 * the applicants' registrations are User rows (registration_id and the Registration_Details_Response fields).
 * A desk list shows the applications at the desk's stage that are not rejected; approving moves one to the next
 * desk (pending), holding keeps it with status hold, rejecting takes it off the list.
 * The desk lists answer the page asked for (page k of size n: rows (k-1)*n to k*n), which the app adds to its list.
 */
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EndpointsDesk5 {
    static final String[] COW_KEYS = {"RegistrationID", "ApplicationID", "BeneficiaryTypesID", "BeneficiaryTypes", "RegisterName",
            "Activity", "ActivityCode", "ComponentName", "SubComponentName", "ApplicationDate", "ApplicationStatus", "RequestNumber",
            "RequestDate", "RequestAmount", "WorkReportID", "ApprovalStages", "InspectorAmount", "Message", "CoordinatesDifference",
            "InsPectionDoc", "ActivityImagePath", "Hectare", "Acre", "SurveyNo", "EstimateNo", "ProposedAmount", "UploadDoc",
            "AadharlinkStatus"};
    static final String[] SEARCH_KEYS = {"DeskTwoApprovalBy", "ApplicationID", "ApprovalStageID", "BeneficiaryTypesID",
            "ApplicationDate", "BeneficiaryTypes", "AaDharNumber", "GramPanchayatCode", "RegisterName", "FPORegistrationNo",
            "ActivityName", "ActivityCode", "ComponentName", "SubComponentName", "ApplicantName", "MobileNo", "Gender", "Category",
            "PersonWithDisability", "ActivityAppliedFor", "ActivityImagePath", "RegistrationID", "ApplicationStatusID",
            "ApplicationStatus", "ComponentID", "SubComponentID", "ActivityCategoryID", "AssignTo", "lnk", "ApprovalStages",
            "btnFarmer", "RAppStatus", "Pay", "VillageCode", "TotalLand", "FarmerType", "RegistrationNo", "ApplicationCode",
            "AdStatus", "Hectare", "Acre", "SurveyNo", "ProposedAmount", "UploadDoc"};
    static final String[] DETAIL_KEYS = {"SecurityKey", "RegistrationID", "RegistrationDate", "BeneficiaryTypesID", "AaDharNumber",
            "GramPanchayatCode", "GramPanchayatMobile", "GramPanchayatEmail", "RegisterName", "Com_PeriodofMicroplanningFrom",
            "Com_PeriodofMicroplanningTo", "Com_ProjectReportDate", "Com_DCCApprovalDate", "Com_For21ProjectReport", "Message",
            "Com_UseOfWaterProjectReport", "Com_CFCReport", "Com_VillageDevelopmentPlan", "Com_UpscaleTCM", "Com_PreventionTCM",
            "Com_BalanceExclusionTCM", "Com_Troubleshoot", "eTerndingBy", "ForestrybasedfarmingPractices", "TotalorchardPlanting",
            "Totalalkalinelandmanagement", "Totalprotectedfarming", "TotalIntegratedfarming", "ImprovingoverallSoilhealth",
            "EfficientAndsustainableuseoftotalwater", "WaterStorageAtthebase", "FineIrrigation", "CreatingInfrastructure",
            "AvailabilitywaterForProtectedIrrigation", "AgriculturalEquipmentCenter", "Climatefriendlyvarieties",
            "TotalSeedHubInfrastructure", "DateOfBirth", "Gender", "RegisterUnderID", "RegisteredThroughID", "RegistrationCertifecate",
            "CategoryMasterID", "CastCategoryDoc", "Address1HouseNo", "Address1StreetName", "Address1City_ID", "Address1TalukaID",
            "Address1Post_ID", "Address1VillageID", "Address1PinCode", "MobileNumber", "MobileNumber2", "LandLineNumber", "EmailID",
            "PanNumber"};
    static final String[] STAGE_NAMES = {"Commencement of Work", "Inspection of Work", "Completion of Work", "Work Completed"};

    public static void register(Server s) {
        // Desk 5 holds more than one page (25 rows): the seeded applications and these, of the same applicants.
        String[][] acts = {{"161", "Community Farm Pond", "CRW-01"}, {"162", "Cement Nala Bund", "CRW-02"},
                {"163", "Desilting of Water Body", "CRW-03"}, {"164", "Recharge Shaft", "CRW-04"}};
        for (int i = 0; i < 24; i++) {
            Map<String, Object> a = new java.util.LinkedHashMap<>(Store.first("Application", "ApplicationID", "160" + (1 + i % 3)));
            String[] act = acts[i % 4];
            a.put("ApplicationID", String.valueOf(1611 + i));
            a.put("ActivityID", act[0]);
            a.put("Activity", act[1]);
            a.put("ActivityCode", act[2]);
            a.put("ApplicationDate", String.format("%02d/09/2024", 6 + i));
            a.put("ApplicationStatusID", "1");
            a.put("EstimateNo", "EST/" + (1611 + i));
            Store.rows("Application").add(a);
        }
        // body Commencement_Of_Work_Request {UserId, ApprovalStatus, FromRegistrationDate, ToRegistrationDate, ComponentID,
        // SubComponentID, ActivityCategoryID, ActivityID, BeneficiaryTypesID, GPCode, BeneficiaryName, PageSize, PageNumber}
        s.on("GetDataSanctionDesk5", r -> deskList(r, "30"));
        // body Search_Request {ApprovalStatusID, FromRegistrationDate, ApprovalStatus, ActivityID, UserId, RegisterName}
        s.on("SearchSanctionDesk5", r -> search(r, "30"));
        // query SecurityKey, Lang
        s.on("GetSanctionDeskStatus", r -> statuses(r));
        s.on("GetSanctionDeskActivity", r -> activities());
        // body Add_Request {SecurityKey, RequestNo, ApplicationID, CreateDate, DocumentDetails, InspectionImage, LatitudeMap, LongitudeMap}
        s.on("AddSitePhotoDesk5", r -> addPhoto(r, "5"));
        // body Update_Request {ApplicationStatusID, ApplicationID, Remark, ReasonID, ApprovalStageID, UpdateByRegID, SupportingDoc}
        s.on("UpdateSanctionDesk5", r -> decide(r, "30"));
        // query ApplicationID
        s.on("GetApprovalLogDesk5", r -> approvalLog(r));
        // query ApplicationID, StatusID
        s.on("GetReasonDesk5", r -> reasons(r));
        s.on("GetSitePhotoDesk5", r -> photos(r, "5"));
        // body Registeration_Details_Request {SecurityKey, RegistrationID}
        s.on("GetRegistrationDetails", r -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            if (u != null) {
                Map<String, Object> d = Server.pick(u, DETAIL_KEYS);
                d.put("RegistrationID", Store.s(u, "registration_id"));
                d.put("RegisterName", Store.s(u, "Name"));
                d.put("SecurityKey", "");
                out.add(d);
            }
            return out;
        });
    }

    /** The applications at the stage that are not rejected, filtered by the request, the page asked for. */
    static List<Object> deskList(Server.Req r, String stage) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : Store.filter("Application", "ApprovalStageID", stage, "AssignToUserID", r.p("UserId"),
                "ApplicationStatusID", r.p("ApprovalStatus"), "ComponentID", r.p("ComponentID"), "SubComponentID", r.p("SubComponentID"),
                "ActivityCategoryID", r.p("ActivityCategoryID"), "ActivityID", r.p("ActivityID"),
                "BeneficiaryTypesID", r.p("BeneficiaryTypesID"), "GPCode", r.p("GPCode"))) {
            if (Store.s(a, "ApplicationStatusID").equals("2") || !contains(a, "RegisterName", r.p("BeneficiaryName"))
                    || !inRange(Store.s(a, "ApplicationDate"), r.p("FromRegistrationDate"), r.p("ToRegistrationDate"))) continue;
            Map<String, Object> row = Server.pick(a, COW_KEYS);
            row.put("ApplicationStatus", statusName(a));
            row.put("ApprovalStages", stageName(a));
            out.add(row);
        }
        return Server.page(out, r.p("PageSize"), r.p("PageNumber"));
    }

    /** The desk's applications (rejected ones too) matching the search: status, activity, from date, name part. */
    static List<Object> search(Server.Req r, String stage) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : Store.filter("Application", "ApprovalStageID", stage, "AssignToUserID", r.p("UserId"),
                "ApplicationStatusID", r.p("ApprovalStatus"), "ActivityID", r.p("ActivityID"))) {
            if (!r.p("ApprovalStatusID").isEmpty() && !Store.s(a, "ApplicationStatusID").equals(r.p("ApprovalStatusID"))) continue;
            if (!contains(a, "RegisterName", r.p("RegisterName")) || !inRange(Store.s(a, "ApplicationDate"), r.p("FromRegistrationDate"), "")) continue;
            Map<String, Object> row = Server.pick(a, SEARCH_KEYS);
            row.put("ActivityName", Store.s(a, "Activity"));
            row.put("ApplicantName", Store.s(a, "RegisterName"));
            row.put("ApplicationStatus", statusName(a));
            row.put("ApprovalStages", stageName(a));
            out.add(row);
        }
        return out;
    }

    static List<Object> statuses(Server.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : Store.rows("SanctionStatus"))
            out.add(Server.row("Id", Store.s(x, "Id"), "Name", r != null && r.mr() ? Store.s(x, "NameMr") : Store.s(x, "Name")));
        return out;
    }

    /** The activities of the applications at the desks, once each. */
    static List<Object> activities() {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> a : Store.rows("Application")) {
            String id = Store.s(a, "ActivityID");
            if (!Store.s(a, "ApprovalStageID").matches("3[0-3]") || seen.contains(id)) continue;
            seen.add(id);
            out.add(Server.row("Id", id, "Name", Store.s(a, "Activity")));
        }
        return out;
    }

    static Object addPhoto(Server.Req r, String desk) {
        Map<String, Object> miss = missing(r, "ApplicationID", "InspectionImage");
        if (miss != null) return miss;
        Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
        if (a == null) return result("Error", "Application not found", r);
        String path = Server.saveFile(r.p("InspectionImage"), "site_" + r.p("ApplicationID") + ".png", "Sanction");
        Store.insert("SitePhoto", null, Server.row("ApplicationID", r.p("ApplicationID"), "Desk", desk,
                "CommunityID", Store.s(a, "RegistrationID"), "DocumentDetails", r.p("DocumentDetails"), "InspectionImage", path,
                "LatitudeMap", r.p("LatitudeMap"), "LongitudeMap", r.p("LongitudeMap"), "date", ddMMyyyy(r.p("CreateDate"))));
        Map<String, Object> m = result("Sucess", "Photograph saved", r);
        m.put("DocumentUploaded", path);
        return m;
    }

    /** A desk decision: approve moves the application to the next desk, hold keeps it, reject closes it; logged. */
    static Object decide(Server.Req r, String stage) {
        Map<String, Object> miss = missing(r, "ApplicationID", "ApplicationStatusID", "UpdateByRegID");
        if (miss != null) return miss;
        Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
        Map<String, Object> st = Store.first("SanctionStatus", "Id", r.p("ApplicationStatusID"));
        if (a == null || !Store.s(a, "ApprovalStageID").equals(stage)) return result("Error", "Application is not at this desk", r);
        if (st == null) return result("Error", "Unknown status", r);
        Map<String, Object> reason = Store.first("SanctionReason", "ReasonID", r.p("ReasonID"));
        if (Store.s(st, "Id").equals("6") && reason == null) return result("Error", "ReasonID required", r);
        String stageBefore = stageName(a);
        if (Store.s(st, "Id").equals("5")) {
            a.put("ApprovalStageID", String.valueOf(Integer.parseInt(stage) + 1));
            a.put("ApplicationStatusID", stage.equals("32") ? "5" : "1");
        } else {
            a.put("ApplicationStatusID", Store.s(st, "Id"));
        }
        Map<String, Object> u = Store.first("User", "UserId", r.p("UpdateByRegID"));
        Map<String, Object> d = u == null ? null : Store.first("Designation", "Desig_ID", Store.s(u, "Desig_ID"));
        Store.insert("ApprovalLog", "ApplicationLogID", Server.row("ApplicationID", r.p("ApplicationID"),
                "OrderNo", String.valueOf(Store.find("ApprovalLog", "ApplicationID", r.p("ApplicationID")).size() + 1),
                "Date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "Remark", r.p("Remark"),
                "UpdateByRegID", r.p("UpdateByRegID"), "FullName", Store.s(u, "Name"), "Desig_Name", Store.s(d, "Desig_Name"),
                "ApplicationStatus", Store.s(st, "Name"), "ApprovalStages", stageBefore,
                "Reason", Store.s(reason, "Reasons"), "IsBackToPrevious", "NO"));
        return result("Sucess", "Application updated", r);
    }

    static List<Object> approvalLog(Server.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : Store.find("ApprovalLog", "ApplicationID", r.p("ApplicationID")))
            out.add(Server.pick(x, "ApplicationID", "ApplicationLogID", "OrderNo", "Date", "Remark", "UpdateByRegID", "FullName",
                    "Desig_Name", "ApplicationStatus", "RptNo", "ApprovalStages", "Reason", "FileLocationMap", "FileFeasibilityRpt",
                    "IsBackToPrevious"));
        return out;
    }

    static List<Object> reasons(Server.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : Store.find("SanctionReason", "StatusID", r.p("StatusID")))
            out.add(Server.pick(x, "ReasonID", "Reasons", "ReasonsMr", "ReasonsCode"));
        return out;
    }

    static List<Object> photos(Server.Req r, String desk) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : Store.find("SitePhoto", "ApplicationID", r.p("ApplicationID"), "Desk", desk))
            out.add(Server.pick(x, "CommunityID", "LongitudeMap", "DocumentDetails", "LatitudeMap", "InspectionImage", "ApplicationID", "date"));
        return out;
    }

    /** The save answer object {RegistrationID, MessageType, Message, ...} (not wrapped in an array). */
    static Map<String, Object> result(String type, String message, Server.Req r) {
        Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
        return Server.row("RegistrationID", Store.s(a, "RegistrationID"), "MessageType", type, "Message", message,
                "WorkReportID", "", "WorkCompletionID", "", "DocumentUploaded", "", "RequestNo", r.p("RequestNo"), "RequestDate", "");
    }

    /** The error answer naming the blank parameters, or null when all are given. */
    static Map<String, Object> missing(Server.Req r, String... keys) {
        List<String> miss = new ArrayList<>();
        for (String k : keys) if (r.p(k).isBlank()) miss.add(k);
        return miss.isEmpty() ? null : result("Error", String.join(", ", miss) + " required", r);
    }

    static String statusName(Map<String, Object> a) {
        String id = Store.s(a, "ApplicationStatusID");
        Map<String, Object> st = Store.first("SanctionStatus", "Id", id);
        return st != null ? Store.s(st, "Name") : "Pending";
    }

    static String stageName(Map<String, Object> a) {
        try {
            return STAGE_NAMES[Integer.parseInt(Store.s(a, "ApprovalStageID")) - 30];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static boolean contains(Map<String, Object> a, String field, String part) {
        return part.isBlank() || Store.s(a, field).toLowerCase().contains(part.trim().toLowerCase());
    }

    /** Whether the dd/MM/yyyy date lies between from and to (either may be blank). */
    static boolean inRange(String date, String from, String to) {
        try {
            Date d = parse(date);
            return (from.isBlank() || !d.before(parse(from))) && (to.isBlank() || !d.after(parse(to)));
        } catch (ParseException e) {
            return false;
        }
    }

    static Date parse(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(date.matches("\\d{4}-.*") ? "yyyy-MM-dd" : "d/M/yyyy");
        f.setLenient(false);
        return f.parse(date.trim());
    }

    static String ddMMyyyy(String date) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

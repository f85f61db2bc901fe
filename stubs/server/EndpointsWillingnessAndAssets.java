/*
 * Part of the back-office stand-in (see Server.java): willingness to work (Reports.asmx/GetWillingnesList,
 * UpdateWillingness), the official's villages (ApplicationDetailSD.asmx/GetVCRMCGPCodeByUser_WithPaging, also
 * listed by EndpointsDesk1AndVcrmc) and post-payment asset verification (SharedAPI/Shareddbtapi/OtherApp/GetUserWiseVillage,
 * GetUserWiseVillageWiseApplications, GetReasonListForYes, GetReasonList, UpdateAssetVerification).
 * Tables (seedWillingnessAndAssets.json; Village and Taluka from seed.json): UserVillage {UserId, VillageID};
 * WillingnessApplication {ApplicationID, VillageID, FullName, MobileNumber, ActivityName(+Mr), ApplicationDate
 * dd/MM/yyyy; IsInterested etc. once answered}; PaidApplication {ApplicationID, VillageID, NameOfFarmer, MobileNo,
 * ActivityName, DateOfPayment; AssetStatus etc. once verified}; AssetReasonYes / AssetReasonNo {Value, Test}.
 * An answered willingness or a verified asset leaves its pending list.
 */
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsWillingnessAndAssets {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final int WILLINGNESS_PAGE = 10;

    public static void register(Server s) {
        // params: UserId, LevelType_ID, PageSize, PageNumber ("" = all), Lang. Reply: [{KeyID: VillageID, Value: name}]
        s.on("GetVCRMCGPCodeByUser_WithPaging", r -> Server.page(Server.kv(villages(r.p("UserId")), "VillageID", "VillageName", r),
                r.p("PageSize"), r.p("PageNumber")));

        // params: UserID, VillageID ("" = all the user's), FromDate, ToDate (dd/MM/yyyy or ""), PageNo, RegisterName, Lang
        s.on("GetWillingnesList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            LocalDate from = date(r.p("FromDate")), to = date(r.p("ToDate"));
            String name = r.p("RegisterName").trim().toLowerCase();
            for (Map<String, Object> a : Store.rows("WillingnessApplication")) {
                LocalDate d = date(Store.s(a, "ApplicationDate"));
                if (!Store.s(a, "IsInterested").isEmpty() || !mine(r.p("UserID"), Store.s(a, "VillageID"))) continue;
                if (!r.p("VillageID").isEmpty() && !r.p("VillageID").equals(Store.s(a, "VillageID"))) continue;
                if (from != null && (d == null || d.isBefore(from)) || to != null && (d == null || d.isAfter(to))) continue;
                if (!name.isEmpty() && !Store.s(a, "FullName").toLowerCase().contains(name)) continue;
                String activity = r.mr() && !Store.s(a, "ActivityNameMr").isEmpty() ? Store.s(a, "ActivityNameMr") : Store.s(a, "ActivityName");
                rows.add(Server.row("ApplicationID", Store.s(a, "ApplicationID"), "MobileNumber", Store.s(a, "MobileNumber"),
                        "FullName", Store.s(a, "FullName"), "ActivityName", activity,
                        "ApplicationPrint", "ApplicationPrint.aspx?ApplicationID=" + Store.s(a, "ApplicationID")));
            }
            return Server.page(rows, String.valueOf(WILLINGNESS_PAGE), r.p("PageNo"));
        });

        // the application page the willingness list links to (…/app/ApplicationPrint.aspx?ApplicationID=)
        s.on("ApplicationPrint.aspx", r -> {
            Map<String, Object> a = Store.first("WillingnessApplication", "ApplicationID", r.p("ApplicationID"));
            if (a == null) return Server.raw(404, "text/html; charset=utf-8", "<html><body>Application not found</body></html>");
            return Server.raw(200, "text/html; charset=utf-8", "<html><body><h3>Application " + Store.s(a, "ApplicationID")
                    + "</h3><p>" + Store.s(a, "FullName") + ", " + Store.s(a, "MobileNumber") + "</p><p>" + Store.s(a, "ActivityName")
                    + ", " + Store.s(a, "ApplicationDate") + "</p></body></html>");
        });

        // params: UserID, ApplicationID, IsInterested (the radio label upper-cased: YES/NO or होय/नाही), ExpectedStartWeek,
        // ReasonofNotInterested, SelfiImageString (b64), LatitudeMap, LongitudeMap. Reply: [{"Error": "Saved Sucessfully" or why not}]
        s.on("UpdateWillingness", r -> {
            String missing = missing(r, "UserID", "ApplicationID", "IsInterested", "SelfiImageString", "LatitudeMap", "LongitudeMap");
            if (missing != null) return error(missing);
            Map<String, Object> a = Store.first("WillingnessApplication", "ApplicationID", r.p("ApplicationID"));
            if (a == null || !mine(r.p("UserID"), Store.s(a, "VillageID"))) return error("Application not found");
            if (!Store.s(a, "IsInterested").isEmpty()) return error("Willingness already recorded");
            String answer = r.p("IsInterested").trim();
            boolean yes = answer.equalsIgnoreCase("YES") || answer.equals("होय");
            if (!yes && !answer.equalsIgnoreCase("NO") && !answer.equals("नाही")) return error("IsInterested must be YES or NO");
            if (yes && !r.p("ExpectedStartWeek").matches("[1-4]")) return error("ExpectedStartWeek required");
            if (!yes && r.p("ReasonofNotInterested").isBlank()) return error("ReasonofNotInterested required");
            a.put("IsInterested", yes ? "YES" : "NO");
            a.put("ExpectedStartWeek", yes ? r.p("ExpectedStartWeek") : "");
            a.put("ReasonofNotInterested", yes ? "" : r.p("ReasonofNotInterested"));
            a.put("SelfiImage", Server.saveFile(r.p("SelfiImageString"), "selfie_" + r.p("ApplicationID") + ".png", "Willingness"));
            a.put("LatitudeMap", r.p("LatitudeMap"));
            a.put("LongitudeMap", r.p("LongitudeMap"));
            a.put("UpdatedBy", r.p("UserID"));
            a.put("UpdatedOn", LocalDate.now().format(DMY));
            return error("Saved Sucessfully");
        });

        // params: UserID. Reply: {"Data": [{"Test": village name, "Value": VillageID}]}
        s.on("GetUserWiseVillage", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> v : villages(r.p("UserID")))
                data.add(Server.row("Test", Store.s(v, "VillageName"), "Value", Store.s(v, "VillageID")));
            return Server.row("Data", data);
        });

        // params: UserID, VillageID ("0" or "" = all the user's). Reply: {"ApplicationList": [...]}, paid and not yet verified
        s.on("GetUserWiseVillageWiseApplications", r -> {
            String village = r.p("VillageID").equals("0") ? "" : r.p("VillageID");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : Store.rows("PaidApplication")) {
                if (!Store.s(a, "AssetStatus").isEmpty() || !mine(r.p("UserID"), Store.s(a, "VillageID"))) continue;
                if (!village.isEmpty() && !village.equals(Store.s(a, "VillageID"))) continue;
                Map<String, Object> v = Store.first("Village", "VillageID", Store.s(a, "VillageID"));
                Map<String, Object> t = Store.first("Taluka", "TalukaID", Store.s(v, "TalukaID"));
                list.add(Server.row("ApplicationID", Store.s(a, "ApplicationID"), "NameOfFarmer", Store.s(a, "NameOfFarmer"),
                        "MobileNo", Store.s(a, "MobileNo"), "ActivityName", Store.s(a, "ActivityName"),
                        "Village", Store.s(v, "VillageName"), "Taluka", Store.s(t, "Taluka"), "DateOfPayment", Store.s(a, "DateOfPayment")));
            }
            return Server.row("ApplicationList", list);
        });

        // params: UserID. Reply: {"Data": [{"Test": label, "Value": id}]}
        s.on("GetReasonListForYes", r -> reasons("AssetReasonYes"));
        s.on("GetReasonList", r -> reasons("AssetReasonNo"));

        // params: ApplicationID, Remarks (a reason label, or the reason typed for "इतर"), AssetStatus YES/NO, UpdateOnDate, UserID, UpdateByNameOfUser,
        // LatitudeMap, LongitudeMap, CoordinateAddress, CoordinateImage (b64). Reply: {"Message": ...}
        s.on("UpdateAssetVerification", r -> {
            String missing = missing(r, "ApplicationID", "AssetStatus", "Remarks", "UserID", "LatitudeMap", "LongitudeMap", "CoordinateImage");
            if (missing != null) return Server.row("Message", missing);
            Map<String, Object> a = Store.first("PaidApplication", "ApplicationID", r.p("ApplicationID"));
            if (a == null || !mine(r.p("UserID"), Store.s(a, "VillageID"))) return Server.row("Message", "Application not found");
            if (!Store.s(a, "AssetStatus").isEmpty()) return Server.row("Message", "Asset already verified");
            if (!r.p("AssetStatus").matches("YES|NO")) return Server.row("Message", "AssetStatus must be YES or NO");
            a.put("AssetStatus", r.p("AssetStatus"));
            a.put("Remarks", r.p("Remarks"));
            a.put("UpdateOnDate", r.p("UpdateOnDate"));
            a.put("UpdateBy", r.p("UserID"));
            a.put("UpdateByNameOfUser", r.p("UpdateByNameOfUser"));
            a.put("LatitudeMap", r.p("LatitudeMap"));
            a.put("LongitudeMap", r.p("LongitudeMap"));
            a.put("CoordinateAddress", r.p("CoordinateAddress"));
            a.put("CoordinateImage", Server.saveFile(r.p("CoordinateImage"), "asset_" + r.p("ApplicationID"), "AssetVerification"));
            return Server.row("Message", "Asset verification saved");
        });
    }

    /** The seeded villages (seed.json Village rows) assigned to the user in UserVillage. */
    static List<Map<String, Object>> villages(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> uv : Store.find("UserVillage", "UserId", userId)) {
            Map<String, Object> v = Store.first("Village", "VillageID", Store.s(uv, "VillageID"));
            if (v != null) out.add(v);
        }
        return out;
    }

    static boolean mine(String userId, String villageId) {
        return Store.first("UserVillage", "UserId", userId, "VillageID", villageId) != null;
    }

    static Map<String, Object> reasons(String table) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> x : Store.rows(table)) data.add(Server.row("Test", Store.s(x, "Test"), "Value", Store.s(x, "Value")));
        return Server.row("Data", data);
    }

    /** "A, B required" for the blank ones among keys, or null. */
    static String missing(Server.Req r, String... keys) {
        List<String> miss = new ArrayList<>();
        for (String k : keys) if (r.p(k).isBlank()) miss.add(k);
        return miss.isEmpty() ? null : String.join(", ", miss) + " required";
    }

    /** UpdateWillingness answers in an "Error" field, success included. */
    static List<Object> error(String text) {
        return new ArrayList<>(List.of(Server.row("Error", text)));
    }

    static LocalDate date(String dmy) {
        try { return LocalDate.parse(dmy.trim(), DMY); } catch (RuntimeException e) { return null; }
    }
}

/*
 * Part of the back-office stand-in (see Server.java): registration verification (farmer, community, FPO /
 * other groups) and the registration profiles the officials open, over the User table (a registration is a
 * beneficiary's User row, keyed by registration_id; seed.json, seedRegistrationVerification.json, self-registrations) and seedRegistrationVerification.json:
 *  BeneficiaryType {BeneficiaryTypesID, BeneficiaryTypes}; RegistrationStatus {RegistrationStatusID, RegistrationStatus}
 *  (the names the app's status lists use: 1 Pending, 4 Back To Beneficiary, 6 Hold, 7 Verified, 2 Rejection, and the
 *  FPO list's names); RegistrationReason {ReasonID, RegistrationStatusID, Reason}; VerificationLog {RegistrationID,
 *  Date, FullName, Hierarchy, Status, Remark, Reason}; the land holdings in Land (as EndpointsFarmerProfile keeps them:
 *  an 8A row {LandID, RegistrationID, ParentLandID "", SURVEYNo8A, Hectare8A, Are8A, LANDDISTRICT, LANDTALUKA,
 *  LANDVILLAGE (ids), FileFORM8A}, its 7/12 rows {LandID, ParentLandID, SurveyNo712, Hectare712, Are712, File712});
 *  GetLandDetails is registered only when EndpointsFarmerProfile has not.
 * A registration's status is its ApprovalStatus name (RegistrationStatusID once an official has set it); none = Pending.
 * register() also adds 27 pending farmer registrations (Kapshi and Dahihanda), so that the lists have more than a page.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsRegistrationVerification {
    public static void register(Server s) throws Exception {
        String[] first = {"Amol", "Bhushan", "Chetan", "Dnyaneshwar", "Eknath", "Gajanan", "Harish", "Kishor", "Mahesh"};
        String[] last = {"Bhagat", "Ingole", "Raut"};
        for (int i = 0; i < 27; i++) {
            String id = String.valueOf(1301 + i);
            Store.insert("User", null, Server.row("UserType", "Beneficiary", "UserId", id, "registration_id", id, "RegistrationNo", "FR" + id,
                    "Name", first[i % 9] + " " + last[i / 9], "BeneficiaryTypesID", "1", "ApprovalStatus", "Pending",
                    "RegistrationDate", String.format("%02d/06/2024", 1 + i), "Gender", "Male", "CATEGORY", String.valueOf(1 + i % 5),
                    "HANDICAP", "NO", "LandStatus", "NO", "Address1City_ID", "1", "Address1TalukaID", "11", "Address1Post_ID", i % 2 == 0 ? "112" : "111",
                    "Address1PinCode", i % 2 == 0 ? "444102" : "444001", "Address1VillageID", i % 2 == 0 ? "1101" : "1102", "MobileNumber", "98000" + id + "0"));
        }

        // params: UserId, DISTRICT, TALUKA, VILLAGE, CATEGORY, LANDSTATUS, GENDER, PHYSICALLYHANDICAP,
        // From/ToRegistrationDate, Status (id), PageSize, PageNumber.
        s.on("GetDataFarmerForVerification", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : registrations(r, "1")) {
                if (!EndpointsDesk1AndVcrmc.is(u, "CATEGORY", r.p("CATEGORY")) || !EndpointsDesk1AndVcrmc.is(u, "LandStatus", r.p("LANDSTATUS"))
                        || !EndpointsDesk1AndVcrmc.is(u, "HANDICAP", r.p("PHYSICALLYHANDICAP"))) continue;
                double land = land(Store.s(u, "registration_id"));
                out.add(Server.row("RegistrationID", Store.s(u, "registration_id"), "RegistrationNo", or(u, "RegistrationNo", "registration_id"),
                        "Date", Store.s(u, "RegistrationDate"), "Name", Store.s(u, "Name"),
                        "CATEGORY", EndpointsDesk1AndVcrmc.name(Store.first("CastCategory", "CategoryID", Store.s(u, "CATEGORY")), "CategoryMaster", r),
                        "GENDER", Store.s(u, "Gender"), "LANDSTATUS", Store.s(u, "LandStatus"), "Totalland", String.format("%.2f", land),
                        "Status", status(u), "FarmerType", land == 0 ? "Landless" : land <= 1 ? "Marginal" : land <= 2 ? "Small" : "Other"));
            }
            return Server.page(out, r.p("PageSize"), EndpointsDesk1AndVcrmc.pageNo(r));
        });
        // params: UserId, DISTRICT, TALUKA, VILLAGE, GENDER, From/ToRegistrationDate, Status, PageSize, PageNo.
        s.on("GetDataCommunityForVerification", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : registrations(r, "2"))
                out.add(Server.row("RegistrationID", Store.s(u, "registration_id"), "GramPanchayatCode", Store.s(u, "GramPanchayatCode"),
                        "RegistrationDate", Store.s(u, "RegistrationDate"), "RegisterName", Store.s(u, "Name"), "Gender", Store.s(u, "Gender"),
                        "ApprovalStatus", status(u)));
            return Server.page(out, r.p("PageSize"), EndpointsDesk1AndVcrmc.pageNo(r));
        });
        // The FPO, FPC, FIG, SHG and other-group registrations (types other than 1 and 2); same filters as above.
        s.on("GetDataOthersForVerification", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : registrations(r, null))
                out.add(Server.row("RegistrationID", Store.s(u, "registration_id"), "RegistrationNo", or(u, "FPORegistrationNo", "RegistrationNo"),
                        "RegistrationDate", Store.s(u, "RegistrationDate"), "RegisterName", Store.s(u, "Name"),
                        "RegisterUnder", Store.s(u, "RegisterUnder"), "RegisteredThrough", Store.s(u, "RegisteredThrough"),
                        "BeneficiaryTypes", type(u, r), "ApprovalStatus", status(u)));
            return Server.page(out, r.p("PageSize"), EndpointsDesk1AndVcrmc.pageNo(r));
        });
        s.on("GetFarmarVerificationLog", r -> EndpointsDesk1AndVcrmc.rows(Store.find("VerificationLog", "RegistrationID", r.p("RegistrationID")),
                "Date", "FullName", "Hierarchy", "Status", "Remark", "Reason"));
        s.on("GetRegistrationStatusWiseReason", r -> Server.kv(Store.find("RegistrationReason", "RegistrationStatusID", r.p("ApplicationStatusID")), "ReasonID", "Reason", r));
        // params: RegistrationID, RegistrationStatus (the status name), Remark, ReasonID ("/"-joined), UpdateByRegID.
        s.on("UpdateRegistrationVerification", r -> {
            r.need("RegistrationID", "RegistrationStatus");
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            Map<String, Object> st = Store.first("RegistrationStatus", "RegistrationStatus", r.p("RegistrationStatus"));
            if (u == null) return Server.msg("Error", "Registration not found");
            if (st == null) return Server.msg("Error", "Unknown registration status");
            String id = Store.s(st, "RegistrationStatusID");
            if (r.p("ReasonID").isBlank() && !Store.find("RegistrationReason", "RegistrationStatusID", id).isEmpty())
                return Server.msg("Error", "Reason required for this status");
            u.put("ApprovalStatus", r.p("RegistrationStatus"));
            u.put("RegistrationStatusID", id);
            String[] o = EndpointsDesk1AndVcrmc.official(r.p("UpdateByRegID"));
            Store.insert("VerificationLog", null, Server.row("RegistrationID", r.p("RegistrationID"), "Date", java.time.LocalDate.now().format(EndpointsDesk1AndVcrmc.DMY),
                    "FullName", o[0], "Hierarchy", o[1], "Status", r.p("RegistrationStatus"), "Remark", r.p("Remark"),
                    "Reason", EndpointsDesk1AndVcrmc.reasons("RegistrationReason", r.p("ReasonID"))));
            return Server.msg("Sucess", "Registration status updated successfully");
        });

        // ---- profiles ----
        s.on("FarmerProfileDetails", r -> {
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            if (u == null) return new ArrayList<>();
            Map<String, Object> m = Server.pick(u, "AadharNo", "DOB", "Name", "Gender", "Address1HouseNo", "Address1StreetName", "MobileNumber",
                    "MobileNumber2", "LandLineNumber", "EmailId", "PanNumber", "HANDICAP", "DISABILITYPer", "LandStatus",
                    "FileCATEGORYCERITIFICATE", "FileHANDICAPCERITIFICATE", "LandLessCertificate");
            m.put("CategoryMaster", EndpointsDesk1AndVcrmc.name(Store.first("CastCategory", "CategoryID", Store.s(u, "CATEGORY")), "CategoryMaster", r));
            m.putAll(address(u, r, "CLUSTERCODE"));
            return new ArrayList<>(List.of(m));
        });
        s.on("CommunityProfileDetails", r -> {
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            if (u == null) return new ArrayList<>();
            Map<String, Object> m = Server.pick(u, "GramPanchayatCode", "Gender", "Address1HouseNo", "Address1StreetName", "MobileNumber",
                    "MobileNumber2", "LandLineNumber", "EmailId", "PanNumber");
            m.put("Name", or(u, "AuthorisedPersonName", "Name"));
            m.put("GramPanchayatMobile", or(u, "GramPanchayatMobile", "MobileNumber"));
            m.put("GramPanchayatEmail", or(u, "GramPanchayatEmail", "EmailId"));
            m.putAll(address(u, r, "CLUSTERCODE"));
            return new ArrayList<>(List.of(m));
        });
        s.on("FPOFPCOtherProfileDetails", r -> {
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            if (u == null) return new ArrayList<>();
            Map<String, Object> m = Server.pick(u, "RegistrationDate", "RegisterUnder", "RegisteredThrough", "RegistrationCertifecate",
                    "PromoterName", "PromoterGender", "Promotermobile", "Promoterlandline", "PromoterEmail", "CeoName", "CeoGender",
                    "CeoMobile", "CeoLandline", "CeoEmail", "CeoAuthorisedPerson", "CeoDesignation", "AuthorisedCertifecate",
                    "CeoAuthorisedPersonGen", "CeoAuthorisedPersonMob", "CeoAuthorisedPersonEmail", "Address1HouseNo", "Address1StreetName",
                    "MobileNumber", "MobileNumber2", "LandLineNumber", "PanNumber", "Address2HouseNo", "Address2StreetName",
                    "Address2PinCode", "Address2Mob1", "Address2Mob2", "Address2LandLine");
            m.put("BeneficiaryTypes", type(u, r));
            m.put("FPORegistrationNo", or(u, "FPORegistrationNo", "RegistrationNo"));
            m.put("RegisterName", Store.s(u, "Name"));
            m.put("EmailID", Store.s(u, "EmailId"));
            m.putAll(address(u, r, "Clusters"));
            // The correspondence address is shown as the app receives it: names in the *_ID / *ID fields.
            Map<String, Object> c = address(Server.row("Address1City_ID", u.get("Address2City_ID"), "Address1TalukaID", u.get("Address2TalukaID"),
                    "Address1Post_ID", u.get("Address2Post_ID"), "Address1VillageID", u.get("Address2VillageID")), r, "Clusters");
            m.put("Address2City_ID", c.get("CityName"));
            m.put("Address2TalukaID", c.get("Taluka"));
            m.put("Address2Post_ID", c.get("PostName"));
            m.put("Address2VillageID", c.get("VillageName"));
            m.put("Address2Clusters", c.get("Clusters"));
            return new ArrayList<>(List.of(m));
        });
        // params: RegistrationID. Reply: the registration's 8A holdings, each with its 7/12 extracts (cls712).
        s.onUnlessServed("GetLandDetails", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("Land", "RegistrationID", r.p("RegistrationID"), "ParentLandID", "")) {
                List<Object> cls712 = new ArrayList<>();
                for (Map<String, Object> c : Store.find("Land", "ParentLandID", Store.s(a, "LandID")))
                    cls712.add(Server.pick(c, "SurveyNo712", "Hectare712", "Are712", "LandID", "File712"));
                Map<String, Object> row = Server.pick(a, "LandID", "SURVEYNo8A", "Hectare8A", "Are8A", "FileFORM8A");
                row.put("LANDDISTRICT", EndpointsDesk1AndVcrmc.name(Store.first("District", "City_ID", Store.s(a, "LANDDISTRICT")), "CityName", r));
                row.put("LANDTALUKA", EndpointsDesk1AndVcrmc.name(Store.first("Taluka", "TalukaID", Store.s(a, "LANDTALUKA")), "Taluka", r));
                row.put("LANDVILLAGE", EndpointsDesk1AndVcrmc.name(Store.first("Village", "VillageID", Store.s(a, "LANDVILLAGE")), "VillageName", r));
                row.put("cls712", cls712);
                out.add(row);
            }
            return out;
        });
    }

    /** The beneficiaries of the type (null = any but 1 and 2) matching the address, gender, date and status filters. */
    static List<Map<String, Object>> registrations(Server.Req r, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Store.find("User", "UserType", "Beneficiary")) {
            String t = Store.s(u, "BeneficiaryTypesID");
            if (type != null ? !t.equals(type) : t.equals("1") || t.equals("2") || t.isEmpty()) continue;
            if (!EndpointsDesk1AndVcrmc.is(u, "Address1City_ID", r.p("DISTRICT")) || !EndpointsDesk1AndVcrmc.is(u, "Address1TalukaID", r.p("TALUKA"))
                    || !EndpointsDesk1AndVcrmc.is(u, "Address1VillageID", r.p("VILLAGE")) || !EndpointsDesk1AndVcrmc.is(u, "Gender", r.p("GENDER"))
                    || !r.p("Status").isEmpty() && !statusId(u).equals(r.p("Status"))
                    || !EndpointsDesk1AndVcrmc.inRange(Store.s(u, "RegistrationDate"), r.p("FromRegistrationDate"), r.p("ToRegistrationDate"))) continue;
            out.add(u);
        }
        return out;
    }

    static String status(Map<String, Object> u) { return Store.s(u, "ApprovalStatus").isEmpty() ? "Pending" : Store.s(u, "ApprovalStatus"); }

    static String statusId(Map<String, Object> u) {
        if (!Store.s(u, "RegistrationStatusID").isEmpty()) return Store.s(u, "RegistrationStatusID");
        Map<String, Object> st = Store.first("RegistrationStatus", "RegistrationStatus", status(u));
        return st == null ? "" : Store.s(st, "RegistrationStatusID");
    }

    static String type(Map<String, Object> u, Server.Req r) {
        return EndpointsDesk1AndVcrmc.name(Store.first("BeneficiaryType", "BeneficiaryTypesID", Store.s(u, "BeneficiaryTypesID")), "BeneficiaryTypes", r);
    }

    /** The first non-blank of the fields. */
    static String or(Map<String, Object> u, String... fields) {
        for (String f : fields) if (!Store.s(u, f).isEmpty()) return Store.s(u, f);
        return "";
    }

    /** Hectares held: the 8A holdings' hectares and ares. */
    static double land(String registrationId) {
        double h = 0;
        for (Map<String, Object> l : Store.find("Land", "RegistrationID", registrationId, "ParentLandID", ""))
            try { h += Double.parseDouble("0" + Store.s(l, "Hectare8A")) + Double.parseDouble("0" + Store.s(l, "Are8A")) / 100; } catch (NumberFormatException ignored) { }
        return h;
    }

    /** The names of the registered address's district, taluka, post, village, its pin code and cluster code. */
    static Map<String, Object> address(Map<String, Object> u, Server.Req r, String clusterKey) {
        Map<String, Object> v = Store.first("Village", "VillageID", Store.s(u, "Address1VillageID"));
        Map<String, Object> p = Store.first("Post", "Post_ID", Store.s(u, "Address1Post_ID"));
        return Server.row("CityName", EndpointsDesk1AndVcrmc.name(Store.first("District", "City_ID", Store.s(u, "Address1City_ID")), "CityName", r),
                "Taluka", EndpointsDesk1AndVcrmc.name(Store.first("Taluka", "TalukaID", Store.s(u, "Address1TalukaID")), "Taluka", r),
                "PostName", Store.s(p, "PostName"), "Address1PinCode", or(u, "Address1PinCode").isEmpty() ? Store.s(p, "PinCode") : Store.s(u, "Address1PinCode"),
                "VillageName", EndpointsDesk1AndVcrmc.name(v, "VillageName", r), clusterKey, Store.s(v, "CLUSTERCODE"));
    }
}

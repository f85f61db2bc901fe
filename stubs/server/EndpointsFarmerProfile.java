/*
 * Part of the back-office stand-in (see Server.java): the farmer's profile -- registration.asmx
 * SaveLandStatus, SaveBasicDetails and the land holdings (Save8ADetail, Save712Detail, Get8A, GetLandDetails,
 * RemoveLandDetails) -- and ApplicationDetailSD.asmx/GetRelatedToBeneficiaryCriteria.
 * A farmer's record is his User row (found by registration_id); the saves write its fields under the names of the
 * app's "user_details" preferences (EndpointsLogin.LOGIN_KEYS), so the next login answers what was saved.
 * Tables: BeneficiaryCriteria {CriteriaID, Criteria} (seedFarmerProfile.json);
 * Land {LandID, RegistrationID, ParentLandID ("" for a Form 8A, the 8A's LandID for a 7/12 under it),
 *       SURVEYNo8A, Hectare8A, Are8A, LANDDISTRICT, LANDTALUKA, LANDVILLAGE (ids), FileFORM8A,
 *       SurveyNo712, Hectare712, Are712, File712}.
 * seedFarmerProfile.json also holds the farmers of these calls (farmer6, farmer6b, farmer6d: landless; farmer6c: one 8A with a 7/12).
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsFarmerProfile {
    public static void register(Server s) {
        // params: SecurityKey. Reply: [{KeyID, Value}]
        s.on("GetRelatedToBeneficiaryCriteria", r -> Server.kv(Store.rows("BeneficiaryCriteria"), "CriteriaID", "Criteria", r));

        // params: RegistrationID, LandStatus YES/NO, FileLandLessCertificate (b64 or ""), RelatedToBeneficiaryCriteria
        // (a CriteriaID or "NA"), BENEFICIARYCriteriaCertificates (b64 or ""). Reply: MSG
        s.on("SaveLandStatus", r -> {
            r.need("RegistrationID", "LandStatus");
            Map<String, Object> u = registration(r.p("RegistrationID"));
            String status = r.p("LandStatus").equalsIgnoreCase("YES") ? "YES" : "NO";
            keepFile(u, "LandLessCertificate", r.p("FileLandLessCertificate"), "LandLessCertificate", "Certificates");
            if (status.equals("NO") && Store.s(u, "LandLessCertificate").isEmpty())
                return Server.msg("Error", "FileLandLessCertificate required");
            keepFile(u, "BeneficiaryCriteriaCertificate", r.p("BENEFICIARYCriteriaCertificates"), "CriteriaCertificate", "Certificates");
            u.put("LandStatus", status);
            u.put("RelatedToBeneficiaryCriteria", r.p("RelatedToBeneficiaryCriteria"));
            return Server.msg("Sucess", "Land status saved successfully");
        });

        // params: RegistrationID, the address (Address1*), contacts (the e-mail as EmailID), PhysicallyHandicap, DISABILITYPer,
        // CATEGORY and the two certificates (b64, sent only when needed). Reply: MSG
        s.on("SaveBasicDetails", r -> {
            r.need("RegistrationID", "MobileNumber", "Address1City_ID", "Address1TalukaID", "Address1VillageID", "CATEGORY");
            Map<String, Object> u = registration(r.p("RegistrationID"));
            for (String k : new String[]{"Address1HouseNo", "Address1StreetName", "Address1City_ID", "Address1TalukaID",
                    "Address1VillageID", "Address1Post_ID", "Address1PinCode", "MobileNumber", "MobileNumber2",
                    "LandLineNumber", "PanNumber", "CATEGORY", "DISABILITYPer"})
                u.put(k, r.p(k));
            u.put("EmailId", r.p("EmailID"));
            u.put("HANDICAP", r.p("PhysicallyHandicap").equalsIgnoreCase("YES") ? "YES" : "NO");
            keepFile(u, "FileHANDICAPCERITIFICATE", r.p("FileHANDICAPCERITIFICATE"), "DisabilityCertificate", "Certificates");
            keepFile(u, "FileCATEGORYCERITIFICATE", r.p("FileCATEGORYCERITIFICATE"), "CategoryCertificate", "Certificates");
            return Server.msg("Sucess", "Basic details saved successfully");
        });

        // params: RegistrationID, LandStatus, LANDDISTRICT, LANDTALUKA, LANDVILLAGE (ids), SURVEYNo8A (khata number),
        // Hectare8A, Are8A, FileFORM8A (b64). Reply: MSG
        s.on("Save8ADetail", r -> {
            r.need("RegistrationID", "LANDDISTRICT", "LANDTALUKA", "LANDVILLAGE", "SURVEYNo8A", "Hectare8A", "Are8A", "FileFORM8A");
            Map<String, Object> u = registration(r.p("RegistrationID"));
            if (Store.first("Village", "VillageID", r.p("LANDVILLAGE"), "TalukaID", r.p("LANDTALUKA"), "City_ID", r.p("LANDDISTRICT")) == null)
                return Server.msg("Error", "Invalid district, taluka or village");
            Store.insert("Land", "LandID", Server.row("RegistrationID", r.p("RegistrationID"), "ParentLandID", "",
                    "SURVEYNo8A", r.p("SURVEYNo8A"), "Hectare8A", r.p("Hectare8A"), "Are8A", r.p("Are8A"),
                    "LANDDISTRICT", r.p("LANDDISTRICT"), "LANDTALUKA", r.p("LANDTALUKA"), "LANDVILLAGE", r.p("LANDVILLAGE"),
                    "FileFORM8A", Server.saveFile(r.p("FileFORM8A"), "Form8A", "Land")));
            u.put("LandStatus", "YES");
            return Server.msg("Sucess", "Form 8A saved successfully");
        });

        // params: RegistrationID, SURVEYNo8A (the KeyID of Get8A: the 8A's LandID), SurveyNo712, Hectare712, Are712,
        // File712 (b64). Reply: MSG
        s.on("Save712Detail", r -> {
            r.need("RegistrationID", "SURVEYNo8A", "SurveyNo712", "Hectare712", "Are712", "File712");
            if (Store.first("Land", "LandID", r.p("SURVEYNo8A"), "RegistrationID", r.p("RegistrationID"), "ParentLandID", "") == null)
                return Server.msg("Error", "Form 8A not found");
            Store.insert("Land", "LandID", Server.row("RegistrationID", r.p("RegistrationID"), "ParentLandID", r.p("SURVEYNo8A"),
                    "SurveyNo712", r.p("SurveyNo712"), "Hectare712", r.p("Hectare712"), "Are712", r.p("Are712"),
                    "File712", Server.saveFile(r.p("File712"), "Form712", "Land")));
            return Server.msg("Sucess", "7/12 saved successfully");
        });

        // params: RegistrationID. Reply: [{KeyID: the 8A's LandID, Value: its khata number}]
        s.on("Get8A", r -> Server.kv(Store.find("Land", "RegistrationID", r.p("RegistrationID"), "ParentLandID", ""), "LandID", "SURVEYNo8A", r));

        // params: RegistrationID. Reply: one row per Form 8A with the place names and its 7/12s in cls712.
        s.on("GetLandDetails", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("Land", "RegistrationID", r.p("RegistrationID"), "ParentLandID", "")) {
                List<Object> cls712 = new ArrayList<>();
                for (Map<String, Object> c : Store.find("Land", "ParentLandID", Store.s(a, "LandID"))) {
                    Map<String, Object> row = Server.pick(c, "LandID", "SurveyNo712", "Hectare712", "Are712", "File712");
                    row.put("UpDateLink", "");
                    cls712.add(row);
                }
                Map<String, Object> row = Server.pick(a, "LandID", "SURVEYNo8A", "Hectare8A", "Are8A");
                row.put("LANDDISTRICT", name(r, "District", "City_ID", Store.s(a, "LANDDISTRICT"), "CityName"));
                row.put("LANDTALUKA", name(r, "Taluka", "TalukaID", Store.s(a, "LANDTALUKA"), "Taluka"));
                row.put("LANDVILLAGE", name(r, "Village", "VillageID", Store.s(a, "LANDVILLAGE"), "VillageName"));
                row.put("City_ID", Store.s(a, "LANDDISTRICT"));
                row.put("TalukaID", Store.s(a, "LANDTALUKA"));
                row.put("VillageID", Store.s(a, "LANDVILLAGE"));
                row.put("FileFORM8A", Store.s(a, "FileFORM8A"));
                row.put("UpDateLink", "");
                row.put("cls712", cls712);
                out.add(row);
            }
            return out;
        });

        // params: LandID (a Form 8A, with its 7/12s, or one 7/12), RegistrationID.
        // Reply: [{MessageType, Message, LandStatus}] -- YES while the farmer still holds a Form 8A.
        s.on("RemoveLandDetails", r -> {
            r.need("LandID", "RegistrationID");
            Map<String, Object> u = registration(r.p("RegistrationID"));
            if (Store.first("Land", "LandID", r.p("LandID"), "RegistrationID", r.p("RegistrationID")) == null)
                return Server.msg("Error", "Land record not found");
            Store.delete("Land", "ParentLandID", r.p("LandID"));
            Store.delete("Land", "LandID", r.p("LandID"));
            String status = Store.find("Land", "RegistrationID", r.p("RegistrationID"), "ParentLandID", "").isEmpty() ? "NO" : "YES";
            u.put("LandStatus", status);
            return Server.msg("Sucess", "Land details removed successfully", "LandStatus", status);
        });
    }

    /** The User row of a registration; answers an error when there is none. */
    static Map<String, Object> registration(String registrationId) {
        Map<String, Object> u = Store.first("User", "registration_id", registrationId);
        if (u == null) throw Server.fail(200, Server.msg("Error", "Registration not found"));
        return u;
    }

    /** Stores a sent file and keeps its path in field; an empty upload keeps the path stored before. */
    static void keepFile(Map<String, Object> u, String field, String base64, String name, String folder) {
        String path = Server.saveFile(base64, name, folder);
        if (!path.isEmpty()) u.put(field, path);
    }

    private static String name(Server.Req r, String table, String idField, String id, String nameField) {
        Map<String, Object> x = Store.first(table, idField, id);
        String mr = Store.s(x, nameField + "Mr");
        return r.mr() && !mr.isEmpty() ? mr : Store.s(x, nameField);
    }
}

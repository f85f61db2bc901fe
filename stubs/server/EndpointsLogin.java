/*
 * Part of the back-office stand-in (see Server.java): the login (usermaster.asmx/UserLogin), the
 * officials' module list (SharedAPI/MobileApp/MobileAppGetResponsibilityWiseModulesData) and
 * usermaster.asmx/ChangePassword, over the User table.
 * User {UserName, Password, UserType ("Beneficiary"/"Official"), ModuleIDs [ids], and the user_details fields
 * of LOGIN_KEYS}; Module {id (number), SubModuleName, SubModuleDisplayName}.
 * A self-registration adds a login with Store.insert("User", "UserId", row) using the same field names.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsLogin {
    /** The keys of the login reply, named as the app's "user_details" preferences read them. */
    static final String[] LOGIN_KEYS = {"UserId", "Name", "UserType", "BeneficiaryTypesID", "Desig_ID", "registration_id",
            "MobileNumber", "ApprovalStatus", "RegistrationDate", "LinkStatus", "ProfilImage", "LandStatus", "DOB", "Gender",
            "AadharNo", "LandLessCertificate", "BeneficiaryCriteriaCertificate", "RelatedToBeneficiaryCriteria",
            "Address1HouseNo", "Address1StreetName", "Address1City_ID", "Address1TalukaID", "Address1Post_ID",
            "Address1VillageID", "CATEGORY", "HANDICAP", "DISABILITYPer", "EmailId", "LandLineNumber", "MobileNumber2",
            "PanNumber", "FileCATEGORYCERITIFICATE", "FileHANDICAPCERITIFICATE"};

    public static void register(Server s) {
        // params: UserName, Password (+ SecurityKey, Lang). Reply: [user record + Modules] or [Error message].
        s.on("UserLogin", r -> {
            Map<String, Object> u = Store.first("User", "UserName", r.p("UserName").trim());
            if (u == null || r.p("Password").isEmpty() || !Store.s(u, "Password").equals(r.p("Password")))
                return Server.msg("Error", "Invalid user name or password");
            Map<String, Object> rec = Server.row("MessageType", "Sucess", "Message", "Login successful");
            rec.putAll(Server.pick(u, LOGIN_KEYS));
            rec.put("Desig_ID", u.get("Desig_ID") instanceof Number ? u.get("Desig_ID") : 0);
            rec.put("Modules", modules(u));
            if (!"Official".equals(Store.s(u, "UserType"))) rec.putAll(profile(u));
            return new ArrayList<>(List.of(rec));
        });
        // params: UserID (+ SecurityKey, Lang). Reply: {"StatusMessage":"Success","Modules":[{id, SubModuleName, SubModuleDisplayName}]}
        s.on("MobileAppGetResponsibilityWiseModulesData", r -> {
            Map<String, Object> u = Store.first("User", "UserId", r.p("UserID"));
            return Server.row("StatusMessage", u == null ? "Error" : "Success", "Modules", modules(u));
        });
        // params: UserName, Password (the new one), FFSID. Reply: [{"MessageType":"Sucess","Message":...}]
        s.on("usermaster.asmx/ChangePassword", r -> {
            Map<String, Object> u = Store.first("User", "UserName", r.p("UserName"));
            if (u == null) return Server.msg("Error", "User not found");
            if (r.p("Password").isBlank()) return Server.msg("Error", "Password required");
            u.put("Password", r.p("Password"));
            return Server.msg("Sucess", "Password changed successfully");
        });
    }

    /**
     * The community / FPO profile pages pre-fill from the preference files "Registration Details", "Registered Address
     * Details" and "Correspondence Address Details"; the login hands them over as objects under those names, with the
     * keys the pages read, taken from the user's record (the field names of EndpointsGroupProfile).
     */
    static Map<String, Object> profile(Map<String, Object> u) {
        boolean community = "2".equals(Store.s(u, "BeneficiaryTypesID"));
        String[] registration = community
                ? new String[]{"name", "AuthorisedPersonName", "gender", "Gender", "gramPanchayatCode", "GramPanchayatCode",
                "GramPanchayatMobile", "GramPanchayatMobile", "GramPanchayatEmail", "GramPanchayatEmail"}
                : new String[]{"name", "Name", "registration_no", "RegistrationNo", "registration_date", "PORegistrationDate",
                "register_as_id", "RegisterAs", "regester_under_id", "RegistrationUnder", "register_through_id",
                "RegistrationThrough", "promoter_name", "PramoterName", "promoter_gender", "Gender", "promoter_mobile", "MobileNo",
                "promoter_land_line", "LandlineNo", "promoter_email", "Email", "ceo_name", "CeoName", "ceo_gender", "CeoGender",
                "ceo_mobile", "CeoMobileNo", "ceo_land_line", "CeoLandlineNo", "ceo_email", "CeoEmail", "auth_person_name",
                "AuthorisedPersonName", "auth_designation", "Disignation", "auth_gender", "AuthorizedGender", "auth_mobile",
                "AuthorisedMobileNo", "auth_email", "AuthorisedEmailId", "registration_certificate", "RegistrationCertificate",
                "proof_of_auth", "ProofAuthorisation"};
        String[] address = {"office_no", "Address1HouseNo", "street_no", "Address1StreetName", "district_id", "Address1City_ID",
                "taluka_id", "Address1TalukaID", "post_id", "Address1Post_ID", "pin_code", "Address1PinCode", "village_id",
                "Address1VillageID", "cluster_code", "CLUSTERCODE", "mobile1", "MobileNumber", "mobile2", "MobileNumber2",
                "land_line", "LandLineNumber", "email", "EmailId", "pan", "PanNumber"};
        String[] correspondence = {"office_no", "CorresOfficeNo", "street_no", "CorresStreetNo", "district_id", "CorresDistrict",
                "taluka_id", "CorresTaluka", "post_id", "CorresPost", "pin_code", "CorresPinCode", "village_id", "CorresVillage",
                "cluster_code", "CorresCLUSTERCODE", "mobile1", "CorresMobile1", "mobile2", "CorresMobile2", "land_line",
                "CorresLandlineNo", "bankAccountNo", "BankAccoNo", "bankAccountHolder", "AccoHolderName", "nameOFbank", "BankID",
                "branchName", "BranchID", "IFSCCode", "IFSCCode"};
        Map<String, Object> corres = keys(u, correspondence);
        corres.put("sameAsRegistered", "true".equals(Store.s(u, "SameAsAddress")));
        return Server.row("Registration Details", keys(u, registration), "Registered Address Details", keys(u, address),
                "Correspondence Address Details", corres);
    }

    private static Map<String, Object> keys(Map<String, Object> u, String[] pairs) {
        Map<String, Object> out = Server.row();
        for (int i = 0; i < pairs.length; i += 2)
            if (!Store.s(u, pairs[i + 1]).isEmpty()) out.put(pairs[i], Store.s(u, pairs[i + 1])); // an unknown value keeps the page's default
        return out;
    }

    static List<Object> modules(Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        Object ids = user == null ? null : user.get("ModuleIDs");
        if (ids instanceof List)
            for (Object id : (List<?>) ids) {
                Map<String, Object> m = Store.first("Module", "id", id);
                if (m != null) out.add(Server.row("id", Long.parseLong(Store.s(m, "id")),
                        "SubModuleName", Store.s(m, "SubModuleName"), "SubModuleDisplayName", Store.s(m, "SubModuleDisplayName")));
            }
        return out;
    }
}

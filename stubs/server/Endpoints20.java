/*
 * Part of the back-office stand-in (see Server.java). Issue 20: the login (usermaster.asmx/UserLogin), the
 * officials' module list (SharedAPI/MobileApp/MobileAppGetResponsibilityWiseModulesData) and
 * usermaster.asmx/ChangePassword, over the User table.
 * User {UserName, Password, UserType ("Beneficiary"/"Official"), ModuleIDs [ids], and the user_details fields
 * of LOGIN_KEYS}; Module {id (number), SubModuleName, SubModuleDisplayName}.
 * A self-registration adds a login with Store.insert("User", "UserId", row) using the same field names.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Endpoints20 {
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

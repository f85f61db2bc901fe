/*
 * Part of the back-office stand-in (see Server.java): self-registration before login.
 * The registration is the beneficiary's User row, found by registration_id (as in EndpointsFarmerProfile/7, whose
 * SaveBasicDetails, Get8A, Save8ADetail, Save712Detail, GetLandDetails, OtherRegistrationDetails,
 * OtherRegisteredAddress and OtherCorrespondenceAddress the registration pages share). Here:
 *  - registration.asmx/FarmerRegistrationDetails (the farmer's first page): without a RegistrationID it creates the
 *    User row (BeneficiaryTypesID 1, RegistrationNo "FR" + id, no login, no UserType until it is finished) and
 *    answers its new RegistrationID;
 *    fields AadharNo, Name, DOB, Gender, LandStatus, RelatedToBeneficiaryCriteria, and the stored paths
 *    LandLessCertificate, BeneficiaryCriteriaCertificate. An Aadhaar number registers once.
 *  - SaveDeclretion (farmer) and OtherDeclaration (FPO / group): the declaration; the registration is then finished:
 *    Declaration "YES", UserType "Beneficiary" and ApprovalStatus "Pending" (so the officials' verification lists of
 *    EndpointsRegistrationVerification show it), RegistrationDate today for a farmer.
 *  - SaveOtherPassword: the FPO's login, UserName = its registration number (RegistrationNo), Password.
 */
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EndpointsSelfRegistration {
    public static void register(Server s) {
        // params: RegistrationID ("" before the first save), AADHARNo, Name, DOB, Gender, LandStatus YES/NO,
        // FileLandLessCertificate (b64 or ""), RelatedToBeneficiaryCriteria (a CriteriaID or "NA"),
        // BENEFICIARYCriteriaCertificates (b64 or ""). Reply: [{MessageType, Message, RegistrationID}]
        s.on("FarmerRegistrationDetails", r -> {
            r.need("AADHARNo", "Name", "DOB", "LandStatus");
            Map<String, Object> same = Store.first("User", "AadharNo", r.p("AADHARNo"));
            Map<String, Object> u;
            if (r.p("RegistrationID").isEmpty()) {
                if (same != null) return Server.msg("Error", "This Aadhaar number is already registered");
                String id = Store.nextId("User", "registration_id");
                u = Store.insert("User", "UserId", Server.row("registration_id", id,
                        "RegistrationNo", "FR" + id, "BeneficiaryTypesID", "1", "Desig_ID", 0, "LinkStatus", "Not Linked"));
            } else {
                u = EndpointsFarmerProfile.registration(r.p("RegistrationID"));
                if (same != null && same != u) return Server.msg("Error", "This Aadhaar number is already registered");
            }
            String status = r.p("LandStatus").equalsIgnoreCase("YES") ? "YES" : "NO";
            EndpointsFarmerProfile.keepFile(u, "LandLessCertificate", status.equals("NO") ? r.p("FileLandLessCertificate") : "", "LandLessCertificate", "Certificates");
            if (status.equals("NO") && Store.s(u, "LandLessCertificate").isEmpty())
                return Server.msg("Error", "FileLandLessCertificate required");
            EndpointsFarmerProfile.keepFile(u, "BeneficiaryCriteriaCertificate", r.p("BENEFICIARYCriteriaCertificates"), "CriteriaCertificate", "Certificates");
            u.put("AadharNo", r.p("AADHARNo"));
            u.put("Name", r.p("Name"));
            u.put("DOB", r.p("DOB"));
            u.put("Gender", r.p("Gender"));
            u.put("LandStatus", status);
            u.put("RelatedToBeneficiaryCriteria", r.p("RelatedToBeneficiaryCriteria"));
            return Server.msg("Sucess", "Registration details saved successfully", "RegistrationID", Store.s(u, "registration_id"));
        });

        // params: RegistrationID, AADHARNo, Name. Reply: MSG
        s.on("SaveDeclretion", r -> {
            r.need("RegistrationID", "AADHARNo", "Name");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("RegistrationID"));
            if (!Store.s(u, "AadharNo").equals(r.p("AADHARNo")))
                return Server.msg("Error", "The Aadhaar number does not match the registration");
            finish(u);
            u.put("RegistrationDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            return Server.msg("Sucess", "Registration completed successfully");
        });

        // params: PoRegistrationID, RegisterAs, RegistrationNo, Name. Reply: MSG
        s.on("OtherDeclaration", r -> {
            r.need("PoRegistrationID", "RegistrationNo", "Name");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("PoRegistrationID"));
            if (!Store.s(u, "RegistrationNo").equals(r.p("RegistrationNo")))
                return Server.msg("Error", "The registration number does not match the registration");
            finish(u);
            return Server.msg("Sucess", "Declaration saved successfully");
        });

        // params: RegistrationID, Password, ConfirmPassword. Reply: MSG
        s.on("SaveOtherPassword", r -> {
            r.need("RegistrationID", "Password", "ConfirmPassword");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("RegistrationID"));
            if (!r.p("Password").equals(r.p("ConfirmPassword")))
                return Server.msg("Error", "Password and confirm password do not match");
            if (!Store.s(u, "Declaration").equals("YES"))
                return Server.msg("Error", "The registration is not complete");
            String userName = Store.s(u, "RegistrationNo");
            Map<String, Object> other = Store.first("User", "UserName", userName);
            if (other != null && other != u) return Server.msg("Error", "User name " + userName + " is already taken");
            u.put("UserName", userName);
            u.put("Password", r.p("Password"));
            return Server.msg("Sucess", "Password created. Log in with the user name " + userName);
        });
    }

    /** A finished registration waits for the officials' verification. */
    private static void finish(Map<String, Object> u) {
        u.put("Declaration", "YES");
        u.put("UserType", "Beneficiary");
        u.put("ApprovalStatus", "Pending");
    }
}

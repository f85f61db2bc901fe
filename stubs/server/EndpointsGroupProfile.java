/*
 * Part of the back-office stand-in (see Server.java): the community profile (registration.asmx
 * CommunityRegistrationDetails, CommunityRegisteredAddress, CommunityVCRMCBankDetails) and the FPO / FPC / FIG / SHG /
 * other-group profile (OtherRegistrationDetails, OtherRegisteredAddress, OtherCorrespondenceAddress), which the
 * FPO self-registration also uses: OtherRegistrationDetails without a PoRegistrationID creates the registration (a
 * User row without a login yet) and answers its new RegistrationID.
 * The record is the User row found by registration_id. Fields written:
 *  community: GramPanchayatCode, AuthorisedPersonName, Gender, GramPanchayatMobile, GramPanchayatEmail;
 *             BankAccoNo, AccoHolderName, RBIBankID, BankID, BranchID, IFSCCode;
 *  FPO:       the OtherRegistrationDetails parameters under their own names (RegisterAs, Name, PORegistrationDate,
 *             RegistrationNo, RegistrationUnder, RegistrationThrough, PramoterName, Gender, MobileNo, LandlineNo, Email,
 *             CeoName, ..., AuthorisedEmailId), BeneficiaryTypesID = RegisterAs, and the stored paths of
 *             RegistrationCertificate and ProofAuthorisation; Corres* (SameAsAddress, CorresOfficeNo, ...,
 *             CorresLandlineNo);
 *  both:      the registered address as Address1HouseNo, Address1StreetName, Address1City_ID, Address1TalukaID,
 *             Address1Post_ID, Address1PinCode, Address1VillageID, CLUSTERCODE, MobileNumber, MobileNumber2,
 *             LandLineNumber, EmailId (and PanNumber for an FPO).
 * seedGroupProfile.json holds the logins of these profiles: community7 (a Gram Panchayat) and fpo7 (an FPC).
 */
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EndpointsGroupProfile {
    static final String[] FPO_FIELDS = {"RegisterAs", "Name", "PORegistrationDate", "RegistrationNo", "RegistrationUnder",
            "RegistrationThrough", "PramoterName", "Gender", "MobileNo", "LandlineNo", "Email", "CeoName", "CeoGender",
            "CeoMobileNo", "CeoLandlineNo", "CeoEmail", "AuthorisedPersonName", "Disignation", "AuthorizedGender",
            "AuthorisedMobileNo", "AuthorisedEmailId"};

    public static void register(Server s) {
        // params: ComRegistrationID, GramPanchayatCode, AuthorisedPersonName, Gender, AuthorisedMobileNo, AuthorisedEmailId
        s.on("CommunityRegistrationDetails", r -> {
            r.need("ComRegistrationID", "AuthorisedPersonName", "AuthorisedMobileNo");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("ComRegistrationID"));
            if (!r.p("GramPanchayatCode").isEmpty()) u.put("GramPanchayatCode", r.p("GramPanchayatCode"));
            u.put("AuthorisedPersonName", r.p("AuthorisedPersonName"));
            u.put("Gender", r.p("Gender"));
            u.put("GramPanchayatMobile", r.p("AuthorisedMobileNo"));
            u.put("GramPanchayatEmail", r.p("AuthorisedEmailId"));
            return Server.msg("Sucess", "Registration details saved successfully");
        });

        // params: ComRegistrationID, GramPanchayatAddress, StreetNo, District, Taluka, Post, PinCode, Village,
        // CLUSTERCODE, Mobile1, Mobile2, LandlineNo, EmailId
        s.on("CommunityRegisteredAddress", r -> {
            r.need("ComRegistrationID", "GramPanchayatAddress", "District", "Taluka", "Post", "Village", "Mobile1");
            address(EndpointsFarmerProfile.registration(r.p("ComRegistrationID")), r, "GramPanchayatAddress");
            return Server.msg("Sucess", "Registered address saved successfully");
        });

        // params: ComRegistrationID, BankAccoNo, AccoHolderName, RBIBankID (the KeyID of GetBankBranchWiseIFSC)
        s.on("CommunityVCRMCBankDetails", r -> {
            r.need("ComRegistrationID", "BankAccoNo", "AccoHolderName", "RBIBankID");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("ComRegistrationID"));
            Map<String, Object> branch = Store.first("Branch", "RBIBankID", r.p("RBIBankID"));
            if (branch == null) return Server.msg("Error", "Invalid IFSC code");
            u.put("BankAccoNo", r.p("BankAccoNo"));
            u.put("AccoHolderName", r.p("AccoHolderName"));
            u.putAll(Server.pick(branch, "RBIBankID", "BankID", "BranchID", "IFSCCode"));
            return Server.msg("Sucess", "Bank details saved successfully");
        });

        // params: PoRegistrationID ("" before the first save), FPO_FIELDS, RegistrationCertificate and ProofAuthorisation
        // (b64, "" when not changed). Reply: [{MessageType, Message, RegistrationID}]
        s.on("OtherRegistrationDetails", r -> {
            r.need("RegisterAs", "Name", "RegistrationNo", "PORegistrationDate", "AuthorisedPersonName", "AuthorisedMobileNo");
            Map<String, Object> u;
            if (r.p("PoRegistrationID").isEmpty()) {
                r.need("RegistrationCertificate", "ProofAuthorisation");
                u = Store.insert("User", "UserId", Server.row("UserType", "Beneficiary",
                        "registration_id", Store.nextId("User", "registration_id"), "Desig_ID", 0, "ApprovalStatus", "Pending",
                        "RegistrationDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "LinkStatus", "Linked",
                        "LandStatus", "NO"));
            } else {
                u = EndpointsFarmerProfile.registration(r.p("PoRegistrationID"));
            }
            for (String k : FPO_FIELDS) u.put(k, r.p(k));
            u.put("BeneficiaryTypesID", r.p("RegisterAs"));
            EndpointsFarmerProfile.keepFile(u, "RegistrationCertificate", r.p("RegistrationCertificate"), "RegistrationCertificate", "Certificates");
            EndpointsFarmerProfile.keepFile(u, "ProofAuthorisation", r.p("ProofAuthorisation"), "ProofAuthorisation", "Certificates");
            return Server.msg("Sucess", "Registration details saved successfully", "RegistrationID", Store.s(u, "registration_id"));
        });

        // params: PoRegistrationID, OfficeNo, StreetNo, District, Taluka, Post, PinCode, Village, CLUSTERCODE, Mobile1,
        // Mobile2, LandlineNo, EmailId, PanNo
        s.on("OtherRegisteredAddress", r -> {
            r.need("PoRegistrationID", "OfficeNo", "District", "Taluka", "Post", "Village", "Mobile1");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("PoRegistrationID"));
            address(u, r, "OfficeNo");
            u.put("PanNumber", r.p("PanNo"));
            return Server.msg("Sucess", "Registered address saved successfully");
        });

        // params: PoRegistrationID, SameAsAddress "true"/"false", CorresOfficeNo, CorresStreetNo, CorresDistrict,
        // CorresTaluka, CorresPost, CorresPinCode, CorresVillage, CorresCLUSTERCODE, CorresMobile1, CorresMobile2, and
        // CorresLandlineNo (the registration page) or LandlineNo (the profile page)
        s.on("OtherCorrespondenceAddress", r -> {
            r.need("PoRegistrationID", "SameAsAddress");
            if (!r.p("SameAsAddress").equalsIgnoreCase("true"))
                r.need("CorresOfficeNo", "CorresDistrict", "CorresTaluka", "CorresVillage");
            Map<String, Object> u = EndpointsFarmerProfile.registration(r.p("PoRegistrationID"));
            for (String k : new String[]{"SameAsAddress", "CorresOfficeNo", "CorresStreetNo", "CorresDistrict", "CorresTaluka",
                    "CorresPost", "CorresPinCode", "CorresVillage", "CorresCLUSTERCODE", "CorresMobile1", "CorresMobile2"})
                u.put(k, r.p(k));
            u.put("CorresLandlineNo", r.p("CorresLandlineNo").isEmpty() ? r.p("LandlineNo") : r.p("CorresLandlineNo"));
            return Server.msg("Sucess", "Correspondence address saved successfully");
        });
    }

    /** The registered address of a community or an FPO, kept under the farmer's address names. */
    private static void address(Map<String, Object> u, Server.Req r, String houseParam) {
        if (Store.first("Village", "VillageID", r.p("Village"), "TalukaID", r.p("Taluka"), "City_ID", r.p("District")) == null)
            throw Server.fail(200, Server.msg("Error", "Invalid district, taluka or village"));
        Object[] map = {"Address1HouseNo", houseParam, "Address1StreetName", "StreetNo", "Address1City_ID", "District",
                "Address1TalukaID", "Taluka", "Address1Post_ID", "Post", "Address1PinCode", "PinCode", "Address1VillageID", "Village",
                "CLUSTERCODE", "CLUSTERCODE", "MobileNumber", "Mobile1", "MobileNumber2", "Mobile2", "LandLineNumber", "LandlineNo",
                "EmailId", "EmailId"};
        for (int i = 0; i < map.length; i += 2) u.put((String) map[i], r.p((String) map[i + 1]));
    }
}

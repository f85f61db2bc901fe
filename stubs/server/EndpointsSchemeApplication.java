/*
 * Part of the back-office stand-in (see Server.java): applying for a scheme activity.
 * registration.asmx/GetActivityGroupWithPaging, GetActivityWithPagingByGroupID (+ Mr), CommanAPI.asmx/GetComponent,
 * GetComponentWiseSubComponent (+ Mr), GetSearchTermSJson, registration.asmx/GetActivityWiseSubsidy,
 * GetActivityWiseRequirementEDF, Get712SurveyNumber, CommanAPI.asmx/GetApplicantArrangeFund,
 * registration.asmx/SubmitApplication (stores an Application of EndpointsBeneficiaryDashboard), and the application print page.
 * Tables (seedSchemeApplication.json):
 *   Component {ComponentID, ComponentName}, SubComponent {SubComponentID, ComponentID, SubComponentName}
 *   ActivityGroup {ActivityGroupID, ActivityGroupName, ActivityGroupCode, ActivityGroupImagePath}
 *   Activity {ActivityID, ActivityGroupID, ActivityName, ActivityCode, ActivityImagePath, BeneficiaryTypesID [types that
 *     may apply], LandRequired ("YES": only for farmers holding land), ComponentID, SubComponentID, MaxSubsidyAmt,
 *     SubsidyPer, SubsidyAmt}; a group is offered when one of its activities is.
 *   ActivitySubsidy {ActivityID, PaymentTermName, SubsidyPerComm, SubsidyAmtComm, SubsidyPerScST, SubsidyAmtScST}
 *   ActivityRequirement {ActivityID, Type ("Eligibility" / "Document" / "Feasibility"), Text}
 *   ArrangeFund {FundID, FundSource}
 *   Land {LandID, RegistrationID, ParentLandID ("" for a Form 8A, its 8A's LandID for a 7/12), SURVEYNo8A, SurveyNo712, ...}:
 *     the farmer's land holdings, as EndpointsFarmerProfile keeps them; seedSchemeApplication.json holds farmer1's. registration.asmx/Get8A
 *     is EndpointsFarmerProfile's.
 * Names with an "Mr" twin are answered in Marathi when Lang (or Lan) is not en-IN.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EndpointsSchemeApplication {
    public static void register(Server s) {
        // params: BeneficiaryTypesID, LandRequired ("YES"/"NO" for farmers, "" otherwise), ActivityName, PageSize,
        // PageNumber, Lang. Reply: a page of the groups that hold an activity offered to this beneficiary.
        s.on("GetActivityGroupWithPaging", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : Store.rows("ActivityGroup")) {
                if (offered(Store.find("Activity", "ActivityGroupID", Store.s(g, "ActivityGroupID")), r).isEmpty()) continue;
                out.add(Server.row("ActivityGroupID", Store.s(g, "ActivityGroupID"), "ActivityGroupName", name(g, "ActivityGroupName", r),
                        "ActivityGroupCode", Store.s(g, "ActivityGroupCode"), "ActivityGroupImagePath", Store.s(g, "ActivityGroupImagePath")));
            }
            return Server.page(out, r.p("PageSize"), r.p("PageNumber"));
        });
        // params: as above + ActivityGroupID (no Lang: the Mr path asks for Marathi names).
        s.on("GetActivityWithPagingByGroupID", r -> activities(r, false));
        s.on("GetActivityMrWithPagingByGroupID", r -> activities(r, true));
        s.on("GetComponent", r -> Server.kv(Store.rows("Component"), "ComponentID", "ComponentName", r));
        for (String m : new String[]{"GetComponentWiseSubComponent", "GetComponentWiseSubComponentMr"})
            s.on(m, r -> Server.kv(Store.find("SubComponent", "ComponentID", r.p("ComponentID")), "SubComponentID", "SubComponentName", r));
        // params: prefix (typed text), ID (BeneficiaryTypesID), Lan. Reply: [{"Value": activity name}] containing the text.
        s.on("GetSearchTermSJson", r -> {
            List<Object> out = new ArrayList<>();
            String prefix = r.p("prefix").trim().toLowerCase();
            for (Map<String, Object> a : Store.rows("Activity")) {
                String n = name(a, "ActivityName", r);
                if (types(a).contains(r.p("ID")) && !prefix.isEmpty() && n.toLowerCase().contains(prefix)) out.add(Server.row("Value", n));
            }
            return out;
        });
        // params: ActivityID, Lang. Reply: the subsidy per payment term (general / SC-ST).
        s.on("GetActivityWiseSubsidy", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.find("ActivitySubsidy", "ActivityID", r.p("ActivityID"))) {
                Map<String, Object> row = Server.pick(x, "SubsidyPerComm", "SubsidyAmtComm", "SubsidyPerScST", "SubsidyAmtScST");
                row.put("PaymentTermName", name(x, "PaymentTermName", r));
                out.add(row);
            }
            return out;
        });
        // params: ActivityID, Lang. Reply: [{EligibilityCriateria:[..], DocumentDetails:[..], FeasibilityDetails:[..]}].
        s.on("GetActivityWiseRequirementEDF", r -> List.of(Server.row(
                "EligibilityCriateria", requirements(r, "Eligibility", "EligibilityCriateria"),
                "DocumentDetails", requirements(r, "Document", "DocumentDetails"),
                "FeasibilityDetails", requirements(r, "Feasibility", "FeasibilityDetails"))));
        s.on("GetApplicantArrangeFund", r -> Server.kv(Store.rows("ArrangeFund"), "FundID", "FundSource", r));
        // params: RegistrationID, ParentLandID (the chosen 8A), Lang. Reply: KV of the 7/12 survey numbers under it.
        s.on("Get712SurveyNumber", r -> Server.kv(r.p("ParentLandID").isEmpty() ? new ArrayList<>() : Store.find("Land",
                "RegistrationID", r.p("RegistrationID"), "ParentLandID", r.p("ParentLandID")), "LandID", "SurveyNo712", r));
        // params: RegistrationID, ServeNo712, ActivityID, BalanceFundSource, PastBenefitHistory, AreaOfLandUsed, Lang.
        // Stores the application (open, at the first desk) with its first log entry.
        s.on("SubmitApplication", r -> {
            r.need("RegistrationID", "ActivityID", "BalanceFundSource");
            Map<String, Object> u = Store.first("User", "registration_id", r.p("RegistrationID"));
            Map<String, Object> act = Store.first("Activity", "ActivityID", r.p("ActivityID"));
            if (u == null) return Server.msg("Error", "Unknown registration");
            if (act == null || !types(act).contains(Store.s(u, "BeneficiaryTypesID"))) return Server.msg("Error", "This activity is not offered to you");
            if (Store.first("ArrangeFund", "FundID", r.p("BalanceFundSource")) == null) return Server.msg("Error", "Unknown source of the balance funds");
            if (Store.s(act, "LandRequired").equals("YES") && !Store.s(u, "LandStatus").equals("YES"))
                return Server.msg("Error", "This activity needs land");
            if (Store.s(u, "BeneficiaryTypesID").equals("1") && Store.s(u, "LandStatus").equals("YES")) {
                r.need("ServeNo712", "AreaOfLandUsed");
                Map<String, Object> land = Store.first("Land", "LandID", r.p("ServeNo712"), "RegistrationID", r.p("RegistrationID"));
                if (land == null || Store.s(land, "ParentLandID").isEmpty())
                    return Server.msg("Error", "The 7/12 survey number is not yours");
            }
            String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            String id = Store.nextId("Application", "ApplicationID");
            Store.insert("Application", null, Server.row("ApplicationID", id, "ApplicationCode", "APP/" + date.substring(6) + "/" + id,
                    "RegistrationID", r.p("RegistrationID"), "ActivityID", r.p("ActivityID"), "Date", date, "ApprovalStageID", "1",
                    "Stage", "Application submitted", "PreSanctionLetter", "", "ShowPaymentBtn", false, "Closed", "NO",
                    "ServeNo712", r.p("ServeNo712"), "BalanceFundSource", r.p("BalanceFundSource"),
                    "PastBenefitHistory", r.p("PastBenefitHistory"), "AreaOfLandUsed", r.p("AreaOfLandUsed")));
            Store.insert("ApplicationLog", null, Server.row("ApplicationID", id, "Date", date, "UpdatedBy", Store.s(u, "Name"),
                    "Level", "Beneficiary", "Stage", "Application submitted", "Status", "Submitted", "Remark", "", "Reason", ""));
            return Server.msg("Sucess", "Application submitted successfully", "ApplicationID", id,
                    "ApplPrint", "/admintrans/Popup/rptApplicationPrint.aspx?ApplicationID=");
        });
        // GET <host>/app/admintrans/Popup/rptApplicationPrint.aspx?ApplicationID=: the printable application.
        s.on("rptApplicationPrint.aspx", r -> {
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
            if (a == null) return Server.raw(404, "text/plain; charset=utf-8", "no such application");
            Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
            Map<String, Object> u = Store.first("User", "registration_id", Store.s(a, "RegistrationID"));
            Map<String, Object> fund = Store.first("ArrangeFund", "FundID", Store.s(a, "BalanceFundSource"));
            Map<String, Object> land = Store.first("Land", "LandID", Store.s(a, "ServeNo712"));
            return Server.raw(200, "text/html; charset=utf-8", "<html><body><h3>Application " + Store.s(a, "ApplicationCode")
                    + "</h3><p>Applicant: " + Store.s(u, "Name") + " (registration " + Store.s(a, "RegistrationID") + ")<br>Activity: "
                    + Store.s(act, "ActivityName") + " (" + Store.s(act, "ActivityCode") + ")<br>Date: " + Store.s(a, "Date")
                    + "<br>7/12 survey number: " + Store.s(land, "SurveyNo712") + "<br>Area of land used: " + Store.s(a, "AreaOfLandUsed")
                    + "<br>Balance funds: " + Store.s(fund, "FundSource") + "<br>Status: " + Store.s(a, "Stage") + "</p></body></html>");
        });
    }

    /** A page of the group's activities offered to the beneficiary, whose name holds ActivityName. */
    static List<Object> activities(Server.Req r, boolean mr) {
        List<Object> out = new ArrayList<>();
        String find = r.p("ActivityName").trim().toLowerCase();
        for (Map<String, Object> a : offered(Store.find("Activity", "ActivityGroupID", r.p("ActivityGroupID")), r)) {
            String n = mr && !Store.s(a, "ActivityNameMr").isEmpty() ? Store.s(a, "ActivityNameMr") : Store.s(a, "ActivityName");
            if (!find.isEmpty() && !n.toLowerCase().contains(find) && !Store.s(a, "ActivityName").toLowerCase().contains(find)) continue;
            Map<String, Object> c = Store.first("Component", "ComponentID", Store.s(a, "ComponentID"));
            Map<String, Object> sc = Store.first("SubComponent", "SubComponentID", Store.s(a, "SubComponentID"));
            out.add(Server.row("ActivityName", n, "ActivityID", Store.s(a, "ActivityID"), "ActivityCode", Store.s(a, "ActivityCode"),
                    "ActivityImagePath", Store.s(a, "ActivityImagePath"), "BeneficiaryTypesID", r.p("BeneficiaryTypesID"),
                    "ComponentID", Store.s(a, "ComponentID"), "ComponentName", mr ? Store.s(c, "ComponentNameMr") : Store.s(c, "ComponentName"),
                    "SubComponentID", Store.s(a, "SubComponentID"), "SubComponentName", mr ? Store.s(sc, "SubComponentNameMr") : Store.s(sc, "SubComponentName"),
                    "MaxSubsidyAmt", Store.s(a, "MaxSubsidyAmt"), "SubsidyPer", Store.s(a, "SubsidyPer"), "SubsidyAmt", Store.s(a, "SubsidyAmt")));
        }
        return Server.page(out, r.p("PageSize"), r.p("PageNumber"));
    }

    /** The activities offered to the request's beneficiary type; a farmer without land is not offered those needing land. */
    static List<Map<String, Object>> offered(List<Map<String, Object>> acts, Server.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : acts)
            if (types(a).contains(r.p("BeneficiaryTypesID")) && !(r.p("LandRequired").equals("NO") && Store.s(a, "LandRequired").equals("YES")))
                out.add(a);
        return out;
    }

    static List<String> types(Map<String, Object> activity) {
        List<String> out = new ArrayList<>();
        Object t = activity.get("BeneficiaryTypesID");
        if (t instanceof List) for (Object x : (List<?>) t) out.add(String.valueOf(x));
        return out;
    }

    static String name(Map<String, Object> row, String field, Server.Req r) {
        String mr = Store.s(row, field + "Mr");
        return r.mr() && !mr.isEmpty() ? mr : Store.s(row, field);
    }

    static List<Object> requirements(Server.Req r, String type, String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : Store.find("ActivityRequirement", "ActivityID", r.p("ActivityID"), "Type", type))
            out.add(Server.row(key, name(x, "Text", r)));
        return out;
    }
}

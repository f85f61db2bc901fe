/*
 * Part of the back-office stand-in (see Server.java): what an officials' dashboard tile (EndpointsOfficialsDashboard's
 * CheckUserExistance) opens: ApplicationDetailSD.asmx/GetDistrictWise<tile>, one method per tile.
 * params: RegistrationDate (dd/MM/yyyy). Reply: [{District, NoOfRegistration}] (the registrations tile) or
 * [{District, NoOfApplication}] (the others), one row per district (District table order) that has any: what the tile
 * counts as it stood on that date, i.e. registered or applied on or before it and still waiting there.
 * Computed from the registrations (User rows of EndpointsRegistrationVerification) and the Application table of EndpointsDesk1AndVcrmc.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class EndpointsDashboardTiles {
    public static void register(Server s) {
        s.on("GetDistrictWisePendingRegistration", r -> {
            List<String> districts = new ArrayList<>();
            for (Map<String, Object> u : Store.find("User", "UserType", "Beneficiary"))
                if (EndpointsRegistrationVerification.statusId(u).equals("1") && EndpointsDesk1AndVcrmc.inRange(Store.s(u, "RegistrationDate"), "", date(r)))
                    districts.add(Store.s(u, "Address1City_ID"));
            return perDistrict(districts, "NoOfRegistration");
        });
        applications(s, "GetDistrictWisePendingVCRMCMeeting", m -> EndpointsDesk1AndVcrmc.atDesk1(m) && Store.s(m, "ApplicationMeetingID").isEmpty());
        String[][] stages = {{"GetDistrictWisePreSanctionDesk1", "Pre-Sanction Desk 1"}, {"GetDistrictWisePreSanctionDesk2", "Pre-Sanction Desk 2"},
                {"GetDistrictWiseSanctionDesk4", "Sanction Desk 4"}, {"GetDistrictWiseWorkInProgress", "Work in progress"},
                {"GetDistrictWiseWorkCompletion", "Work Completion"}};
        for (String[] stage : stages)
            applications(s, stage[0], m -> Store.s(m, "ApprovalStages").equals(stage[1]));
    }

    /** The open applications of that date that the tile counts, per district of their GP. */
    private static void applications(Server s, String method, Predicate<Map<String, Object>> counted) {
        s.on(method, r -> {
            List<String> districts = new ArrayList<>();
            for (Map<String, Object> a : Store.rows("Application")) {
                Map<String, Object> m = EndpointsDesk1AndVcrmc.app(a, null);   // the row with the names and GP its lists show
                if (!Store.s(m, "Closed").equals("YES") && EndpointsDesk1AndVcrmc.inRange(Store.s(m, "Date"), "", date(r)) && counted.test(m))
                    districts.add(Store.s(Store.first("Village", "VillageID", Store.s(m, "GPCode")), "City_ID"));
            }
            return perDistrict(districts, "NoOfApplication");
        });
    }

    private static String date(Server.Req r) {
        r.need("RegistrationDate");
        return r.p("RegistrationDate");
    }

    private static List<Object> perDistrict(List<String> districtIds, String countField) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : Store.rows("District")) {
            int n = 0;
            for (String id : districtIds) if (id.equals(Store.s(d, "City_ID"))) n++;
            if (n > 0) out.add(Server.row("District", Store.s(d, "CityName"), countField, String.valueOf(n)));
        }
        return out;
    }
}

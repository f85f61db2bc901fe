/*
 * Part of the back-office stand-in (see Server.java): the officials' dashboard: the pending-work counts
 * (Reports.asmx/CheckUserExistance), the beneficiary search (registration.asmx/GetFarmers, an ASMX ArrayOfString of
 * "Name/RegistrationID") and the application-history report it opens (rptApplicationHistory.aspx?RID=...).
 * Computed from the Application table of EndpointsDesk1AndVcrmc and the registrations (User rows) of EndpointsRegistrationVerification.
 * (The module list, MobileAppGetResponsibilityWiseModulesData, is EndpointsLogin's.)
 */
import java.util.LinkedHashMap;
import java.util.Map;

public class EndpointsOfficialsDashboard {
    public static void register(Server s) {
        // params: UserID. Reply: {"<count name>": "<count>", ...}, one dashboard tile each.
        s.on("CheckUserExistance", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            int registrations = 0;
            for (Map<String, Object> u : Store.find("User", "UserType", "Beneficiary"))
                if (EndpointsRegistrationVerification.statusId(u).equals("1")) registrations++;
            out.put("Registrations Pending Verification", String.valueOf(registrations));
            int pendingMeeting = 0;
            Map<String, Integer> byStage = new LinkedHashMap<>();
            for (Map<String, Object> a : Store.rows("Application")) {
                Map<String, Object> m = EndpointsDesk1AndVcrmc.app(a, r);
                if (Store.s(a, "Closed").equals("YES") || !EndpointsDesk1AndVcrmc.villages(r.p("UserID")).contains(Store.s(m, "GPCode"))) continue;
                byStage.merge(Store.s(m, "ApprovalStages"), 1, Integer::sum);
                if (EndpointsDesk1AndVcrmc.atDesk1(a) && Store.s(a, "ApplicationMeetingID").isEmpty()) pendingMeeting++;
            }
            out.put("Pending VCRMC Meeting", String.valueOf(pendingMeeting));
            for (Map.Entry<String, Integer> e : byStage.entrySet()) if (!e.getKey().isEmpty()) out.put(e.getKey(), String.valueOf(e.getValue()));
            return out;
        });
        // params: prefix, ID, Lan. Reply: <ArrayOfString><string>Name/RegistrationID</string>...</ArrayOfString> of the
        // farmers whose name contains the prefix.
        s.on("GetFarmers", r -> {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString xmlns=\"http://tempuri.org/\">");
            String q = r.p("prefix").trim().toLowerCase();
            for (Map<String, Object> u : Store.find("User", "BeneficiaryTypesID", "1"))
                if (!q.isEmpty() && Store.s(u, "Name").toLowerCase().contains(q))
                    x.append("\n  <string>").append(EndpointsDesk1AndVcrmc.esc(Store.s(u, "Name") + "/" + Store.s(u, "registration_id"))).append("</string>");
            return Server.raw(200, "text/xml; charset=utf-8", x.append("\n</ArrayOfString>").toString());
        });
        // The application-history report of a registration (RID), as the web view shows it.
        s.on("rptApplicationHistory.aspx", r -> {
            String rid = r.p("RID").trim();
            Map<String, Object> u = Store.first("User", "registration_id", rid);
            StringBuilder h = new StringBuilder("<html><body><h3>" + EndpointsDesk1AndVcrmc.esc(Store.s(u, "Name")) + " (" + EndpointsDesk1AndVcrmc.esc(rid) + ")</h3>");
            for (Map<String, Object> a : Store.find("Application", "RegistrationID", rid)) {
                Map<String, Object> m = EndpointsDesk1AndVcrmc.app(a, r);
                h.append("<h4>").append(Store.s(m, "ApplicationID")).append(" ").append(EndpointsDesk1AndVcrmc.esc(Store.s(m, "Activity")))
                        .append(": ").append(EndpointsDesk1AndVcrmc.esc(Store.s(m, "ApprovalStages"))).append(" (").append(EndpointsDesk1AndVcrmc.esc(Store.s(m, "APPStatus"))).append(")</h4><ul>");
                for (Map<String, Object> l : Store.find("ApprovalLog", "ApplicationID", Store.s(a, "ApplicationID")))
                    h.append("<li>").append(EndpointsDesk1AndVcrmc.esc(Store.s(l, "Date") + " " + Store.s(l, "Stage") + ": " + Store.s(l, "Status") + " "
                            + Store.s(l, "Reason") + " " + Store.s(l, "Remark") + " (" + Store.s(l, "UpdatedBy") + ")")).append("</li>");
                h.append("</ul>");
            }
            return Server.raw(200, "text/html; charset=utf-8", h.append("</body></html>").toString());
        });
    }
}

/*
 * Part of the back-office stand-in (see Server.java): the beneficiary's dashboard
 * (registration.asmx/GetDataDashboardWithPaymentHideFlag, GetPaymentRequestDetails, GetPendingReasons,
 * SendForReVerification, ApplicationDetailSD.asmx/GetClosedApplication) and the pre-sanction letter page that its
 * "Status" button opens. (usermaster.asmx/ChangePassword is answered by EndpointsLogin.)
 * Tables (seedBeneficiaryDashboard.json):
 *   Application {ApplicationID, ApplicationCode, RegistrationID, ActivityID, Date, ApprovalStageID, Stage (current
 *     stage, shown as the row's status), PreSanctionLetter (page path or ""), ShowPaymentBtn (boolean: sanctioned, so
 *     payment requests may be made), Closed ("YES"/"NO"), ServeNo712, BalanceFundSource, PastBenefitHistory,
 *     AreaOfLandUsed}  (SubmitApplication, EndpointsSchemeApplication, adds rows)
 *   ApplicationLog {ApplicationID, Date, UpdatedBy, Level, Stage, Status, Remark, Reason}
 *   PendingReason {RegistrationID, ReasonID, Reasons, Resolved ("YES"/"NO")}: why a registration was sent back.
 *   User: two more logins: a community (gpwadgaon), whose password the change-password test changes, and a farmer
 *     whose registration was sent back (farmer52), with the PendingReason rows.
 * Activity / Component (EndpointsSchemeApplication) and PaymentRequest (EndpointsPaymentRequests) are read for the rows' names and requests; the
 * registration's ApprovalStatus lives on its User row (EndpointsLogin).
 * The dashboard reads a log entry's stage from "PreStatus" / "Status" and its status from "PreStage" / "Stage"
 * (DashBoard fills ApplicationStatus that way), so those keys are answered accordingly.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EndpointsBeneficiaryDashboard {
    public static void register(Server s) {
        // params: RegistrationID. Reply: the open applications, each with its approval log.
        s.on("GetDataDashboardWithPaymentHideFlag", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("Application", "RegistrationID", r.p("RegistrationID"), "Closed", "NO")) {
                Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
                List<Object> log = new ArrayList<>();
                for (Map<String, Object> l : Store.find("ApplicationLog", "ApplicationID", Store.s(a, "ApplicationID")))
                    log.add(Server.row("PreArvDate", Store.s(l, "Date"), "UpdatedBy", Store.s(l, "UpdatedBy"), "Level", Store.s(l, "Level"),
                            "PreStatus", Store.s(l, "Stage"), "PreStage", Store.s(l, "Status"), "Remark", Store.s(l, "Remark"), "Reason", Store.s(l, "Reason")));
                out.add(Server.row("Activity", Store.s(act, "ActivityName"), "Date", Store.s(a, "Date"), "ApplicationID", Store.s(a, "ApplicationID"),
                        "ActivityCode", Store.s(act, "ActivityCode"), "ApplicationCode", Store.s(a, "ApplicationCode"),
                        "Component", componentName(act), "ApprovalStageID", Store.s(a, "ApprovalStageID"), "Status", Store.s(a, "Stage"),
                        "PreSanctionLetter", Store.s(a, "PreSanctionLetter"), "ActivityImage", Store.s(act, "ActivityImagePath"),
                        "ShowPaymentBtn", Boolean.parseBoolean(Store.s(a, "ShowPaymentBtn")), "log", log));
            }
            return out;
        });
        // params: ApplicationID. Reply: the application's payment requests.
        s.on("GetPaymentRequestDetails", r -> {
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("ApplicationID"));
            Map<String, Object> act = a == null ? null : Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : Store.find("PaymentRequest", "ApplicationID", r.p("ApplicationID")))
                out.add(Server.row("RequestNumber", Store.s(p, "RequestNumber"), "RequestDate", Store.s(p, "RequestDate"),
                        "TotalAmtByBen", Store.s(p, "TotalAmtByBen"), "FinalAmtApproved", Store.s(p, "FinalAmtApproved"),
                        "btnFarmer", Store.s(p, "Editable").equals("YES") ? "View & Edit Request" : "", "WorkReportID", Store.s(p, "WorkReportID"),
                        "Activity", Store.s(act, "ActivityName"), "ActivityCode", Store.s(act, "ActivityCode"), "ApplicationDate", Store.s(a, "Date")));
            return out;
        });
        // params: RegistrationID. Reply: the closed applications with their log (AppRep) and payment requests (PayReq).
        s.on("GetClosedApplication", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.find("Application", "RegistrationID", r.p("RegistrationID"), "Closed", "YES")) {
                Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
                List<Object> log = new ArrayList<>(), pay = new ArrayList<>();
                for (Map<String, Object> l : Store.find("ApplicationLog", "ApplicationID", Store.s(a, "ApplicationID")))
                    log.add(Server.row("UpdatedBy", Store.s(l, "UpdatedBy"), "Level", Store.s(l, "Level"), "Status", Store.s(l, "Stage"),
                            "Stage", Store.s(l, "Status"), "Remark", Store.s(l, "Remark"), "Reason", Store.s(l, "Reason")));
                for (Map<String, Object> p : Store.find("PaymentRequest", "ApplicationID", Store.s(a, "ApplicationID")))
                    pay.add(Server.row("RequestNo", Store.s(p, "RequestNumber"), "RequestAmount", Store.s(p, "TotalAmtByBen"),
                            "FinalAmtApproved", Store.s(p, "FinalAmtApproved"), "ApprovalStagesFarmer", Store.s(p, "ApprovalStagesFarmer"),
                            "ApprovalStage", Store.s(p, "ApprovalStage")));
                out.add(Server.row("ActivityName", Store.s(act, "ActivityName"), "Date", Store.s(a, "Date"), "ApplicationID", Store.s(a, "ApplicationID"),
                        "ActivityCode", Store.s(act, "ActivityCode"), "ComponentName", componentName(act), "AppRep", log, "PayReq", pay));
            }
            return out;
        });
        // params: RegistrationID. Reply: the reasons, not yet answered, for which the registration was sent back.
        s.on("GetPendingReasons", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.find("PendingReason", "RegistrationID", r.p("RegistrationID"), "Resolved", "NO"))
                out.add(Server.row("ReasonID", Store.s(x, "ReasonID"), "Reasons", Store.s(x, "Reasons")));
            return out;
        });
        // params: RegistrationID, ReasonID (ids joined with "/"), Lang. Every pending reason must be answered; the
        // registration then goes back to the verifiers.
        s.on("SendForReVerification", r -> {
            r.need("RegistrationID");
            List<String> ids = Arrays.asList(r.p("ReasonID").split("/"));
            List<Map<String, Object>> pending = Store.find("PendingReason", "RegistrationID", r.p("RegistrationID"), "Resolved", "NO");
            if (pending.isEmpty()) return Server.msg("Error", "Nothing is pending for this registration");
            for (Map<String, Object> x : pending)
                if (!ids.contains(Store.s(x, "ReasonID"))) return Server.msg("Error", "Every pending reason must be resolved");
            for (Map<String, Object> x : pending) x.put("Resolved", "YES");
            Store.update("User", "registration_id", r.p("RegistrationID"), Server.row("ApprovalStatus", "Re-Submitted"));
            return Server.msg("Sucess", "Your registration has been sent for re-verification");
        });
        // GET <files host>/app/admintrans/Popup/rptPreSanctionLetter.aspx?AID=: the letter of a sanctioned application.
        s.on("rptPreSanctionLetter.aspx", r -> {
            Map<String, Object> a = Store.first("Application", "ApplicationID", r.p("AID"));
            if (a == null || Store.s(a, "PreSanctionLetter").isEmpty()) return Server.raw(404, "text/plain; charset=utf-8", "no letter");
            Map<String, Object> act = Store.first("Activity", "ActivityID", Store.s(a, "ActivityID"));
            Map<String, Object> u = Store.first("User", "registration_id", Store.s(a, "RegistrationID"));
            return Server.raw(200, "text/html; charset=utf-8", "<html><body><h3>Pre-sanction letter</h3><p>Application "
                    + Store.s(a, "ApplicationCode") + " of " + Store.s(u, "Name") + " for " + Store.s(act, "ActivityName") + " ("
                    + Store.s(act, "ActivityCode") + "), applied on " + Store.s(a, "Date") + ", is sanctioned up to Rs "
                    + Store.s(act, "MaxSubsidyAmt") + ".</p></body></html>");
        });
    }

    static String componentName(Map<String, Object> activity) {
        return Store.s(Store.first("Component", "ComponentID", Store.s(activity, "ComponentID")), "ComponentName");
    }
}

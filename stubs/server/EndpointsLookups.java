/*
 * Part of the back-office stand-in (see Server.java): the shared master look-ups of CommanAPI.asmx,
 * each filtered by the id the app sends. Tables (seed.json): District {City_ID, CityName, State_ID, PoCRA},
 * Taluka {TalukaID, Taluka, City_ID}, Post {Post_ID, PostName, City_ID, TalukaID, PinCode},
 * Village {VillageID, VillageName, City_ID, TalukaID, CLUSTERCODE}, CastCategory {CategoryID, CategoryMaster},
 * Bank {BankID, BankName}, Branch {BranchID, BankID, BranchName, RBIBankID, IFSCCode},
 * RegisteredThrough {RegisteredThroughID, RegisteredThrough}, RegisteredUnder {RegisteredUnderID, RegisterUnder};
 * a name field with an "Mr" twin (CityNameMr, ...) is used when Lang is not en-IN.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointsLookups {
    public static void register(Server s) {
        s.on("GetDistrict", r -> Server.kv(Store.filter("District", "State_ID", r.p("State_ID")), "City_ID", "CityName", r));
        s.on("GetCityPoCRA", r -> Server.kv(Store.filter("District", "State_ID", r.p("State_ID"), "PoCRA", "YES"), "City_ID", "CityName", r));
        s.on("GetTaluka", r -> Server.kv(Store.find("Taluka", "City_ID", r.p("City_ID")), "TalukaID", "Taluka", r));
        s.on("GetPostMaster", r -> Server.kv(Store.find("Post", "City_ID", r.p("City_ID"), "TalukaID", r.p("TalukaID")), "Post_ID", "PostName", r));
        s.on("GetPostWisePin", r -> values(Store.find("Post", "Post_ID", r.p("Post_ID")), "PinCode"));
        s.on("GetVillage", r -> Server.kv(Store.find("Village", "City_ID", r.p("City_ID"), "TalukaID", r.p("TalukaID")), "VillageID", "VillageName", r));
        s.on("GetVillageWiseCluster", r -> values(Store.find("Village", "VillageID", r.p("VillageID")), "CLUSTERCODE"));
        s.on("GetCastCategory", r -> Server.kv(Store.rows("CastCategory"), "CategoryID", "CategoryMaster", r));
        s.on("GetBank", r -> Server.kv(Store.rows("Bank"), "BankID", "BankName", r));
        s.on("GetBankWiseBrach", r -> Server.kv(Store.find("Branch", "BankID", r.p("NameOFbank")), "BranchID", "BranchName", r));
        s.on("GetBankBranchWiseIFSC", r -> Server.kv(Store.find("Branch", "BankID", r.p("NameOFbank"), "BranchID", r.p("BranchNamek")), "RBIBankID", "IFSCCode", r));
        s.on("GetRegisteredThrough", r -> Server.kv(Store.rows("RegisteredThrough"), "RegisteredThroughID", "RegisteredThrough", r));
        s.on("GetRegisteredUnder", r -> Server.kv(Store.rows("RegisteredUnder"), "RegisteredUnderID", "RegisterUnder", r));
    }

    /** [{"Value": field}] per row: the pin code / cluster code answers. */
    static List<Object> values(List<Map<String, Object>> rows, String field) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(Server.row("Value", Store.s(x, field)));
        return out;
    }
}

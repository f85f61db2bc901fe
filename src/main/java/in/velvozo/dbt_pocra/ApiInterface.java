/*
 * Declares every HTTP call of the desk and FPO screens as a Retrofit method; Retrofit.create turns
 * it into a service whose calls are run with enqueue or execute. Each path is relative, so a
 * method resolves against the base URL of whichever client built the service: a desk method on a
 * service built from ApiClient2 would go to the SharedAPI base instead. Desks 5, 6 and 7 repeat
 * one pattern of list, search, photo add, update with remark and reason look-up, each on its own
 * desk's path. The FPO calls pass the security key and their filters in the query string rather
 * than in a body.
 */
package in.velvozo.dbt_pocra;

import java.util.ArrayList;
import java.util.List;

import in.velvozo.dbt_pocra.Models.Activity_Response;
import in.velvozo.dbt_pocra.Models.Add_Data_Response;
import in.velvozo.dbt_pocra.Models.Add_Image_Request;
import in.velvozo.dbt_pocra.Models.Add_Image_Response;
import in.velvozo.dbt_pocra.Models.Add_Request;
import in.velvozo.dbt_pocra.Models.Approval_Log_Response;
import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Request;
import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Response;
import in.velvozo.dbt_pocra.Models.Display_Documents_Response;
import in.velvozo.dbt_pocra.Models.Document_Display_Request;
import in.velvozo.dbt_pocra.Models.Document_Level_Request;
import in.velvozo.dbt_pocra.Models.Document_Level_Response;
import in.velvozo.dbt_pocra.Models.Document_Response;
import in.velvozo.dbt_pocra.Models.Insert_Community_Response;
import in.velvozo.dbt_pocra.Models.Insert_Communtity_Request;
import in.velvozo.dbt_pocra.Models.Inspection_Image_Desk_5;
import in.velvozo.dbt_pocra.Models.Inspection_Response;
import in.velvozo.dbt_pocra.Models.Post_Inspection_Image_Request;
import in.velvozo.dbt_pocra.Models.Post_Inspection_Response;
import in.velvozo.dbt_pocra.Models.Reason_Response;
import in.velvozo.dbt_pocra.Models.Registeration_Details_Request;
import in.velvozo.dbt_pocra.Models.Registration_Details_Response;
import in.velvozo.dbt_pocra.Models.Search_Request;
import in.velvozo.dbt_pocra.Models.Search_Request1;
import in.velvozo.dbt_pocra.Models.Search_Response;
import in.velvozo.dbt_pocra.Models.Status_Response;
import in.velvozo.dbt_pocra.Models.Update_Request;
import in.velvozo.dbt_pocra.Models.Update_Response;
import in.velvozo.dbt_pocra.Models.Upload_Document;
import in.velvozo.dbt_pocra.Models.Upload_Document_Request;
import in.velvozo.dbt_pocra.Models.Upload_Document_Response;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the officials' desks 5-7 (built on ApiClient, base .../uat/APPData/) and of the
 * FPO site inspections (built on ApiClient2, base .../SharedAPI/). Model arguments go as JSON bodies,
 * String arguments as query values. The paths are:
 * uat/APPData/SanctionAPI/{GetDataSanctionDesk5|6|7, SearchSanctionDesk5|6|7, GetSanctionDeskStatus,
 * GetSanctionDesk7Status, GetSanctionDeskActivity, GetSanctionDesk7Activity, AddSitePhotoDesk5|6|7,
 * UpdateSanctionDesk5|6|7, GetApprovalLogDesk5|6, GetReasonDesk5|6|7, GetSitePhotoDesk5|7, GetInspectionImage,
 * GetInspectionImage1, UploadDocumentDesk7, InsertCompletionDetails, GetUploadedDocuments, GetDocumentName,
 * GetRegistrationDetails} and
 * SharedAPI/Shareddbtapi/OtherApp/{GetFPOPreSiteInspectionList, GetFPOPostSiteInspectionList,
 * GetDeskWiseDocumentType, SaveFPOSiteInspectionImage, GetFPOSiteInspectionImages,
 * SaveFPOPostSiteInspectionImage, GetFPOPostSiteInspectionImages}.
 */
public interface ApiInterface {

    // ---- desk 5: commencement of work (ApiClient) ----
    @POST("SanctionAPI/GetDataSanctionDesk5")
    Call<ArrayList<Commencement_Of_Work_Response>> getData(@Body Commencement_Of_Work_Request request);

    /**
     * The search filters travel as a JSON body built from Search_Request; desk 6 posts the same
     * model, desk 7 a different one.
     */
    @POST("SanctionAPI/SearchSanctionDesk5")
    Call<ArrayList<Search_Response>> getSearchData(@Body Search_Request request);

    /**
     * Unlike getStatus7, desk 5's status list needs the security key and the language as query
     * values.
     */
    @GET("SanctionAPI/GetSanctionDeskStatus")
    Call<List<Status_Response>> getStatus(@Query("SecurityKey") String securityKey, @Query("Lang") String lang);

    @GET("SanctionAPI/GetSanctionDeskActivity")
    Call<List<Activity_Response>> getActivity();

    /**
     * Answered by a single Add_Data_Response object, where the list calls expect a JSON array.
     */
    @POST("SanctionAPI/AddSitePhotoDesk5")
    Call<Add_Data_Response> addData(@Body Add_Request request);

    /**
     * Posts the decision with its remark as an Update_Request; desks 6 and 7 post the same model
     * to their own update paths.
     */
    @POST("SanctionAPI/UpdateSanctionDesk5")
    Call<Update_Response> updateDataWithRemark(@Body Update_Request request);

    /**
     * The approval history of one application, addressed by its ApplicationID query value; desk 7
     * has no counterpart here.
     */
    @GET("SanctionAPI/GetApprovalLogDesk5")
    Call<List<Approval_Log_Response>> getApproval(@Query("ApplicationID") String applicationId);

    /**
     * Both values go in the query string; Retrofit leaves out any parameter whose argument is
     * null.
     */
    @GET("SanctionAPI/GetReasonDesk5")
    Call<List<Reason_Response>> getReason(@Query("ApplicationID") String applicationId, @Query("StatusID") String statusId);

    /**
     * Reads the same Inspection_Image_Desk_5 model as the photo calls of desks 6 and 7.
     */
    @GET("SanctionAPI/GetSitePhotoDesk5")
    Call<ArrayList<Inspection_Image_Desk_5>> getImage(@Query("ApplicationID") String applicationId);

    /**
     * Listed among the desk 5 calls, but its path carries no desk number; the body is a
     * Registeration_Details_Request.
     */
    @POST("SanctionAPI/GetRegistrationDetails")
    Call<List<Registration_Details_Response>> getDetails(@Body Registeration_Details_Request request);

    // ---- desk 6: inspection of work (ApiClient) ----
    @POST("SanctionAPI/GetDataSanctionDesk6")
    Call<ArrayList<Commencement_Of_Work_Response>> getData6(@Body Commencement_Of_Work_Request request);

    /**
     * Posts a Search_Request and reads the same Search_Response list as desk 5's search.
     */
    @POST("SanctionAPI/SearchSanctionDesk6")
    Call<ArrayList<Search_Response>> getSearchData6(@Body Search_Request request);

    @POST("SanctionAPI/AddSitePhotoDesk6")
    Call<Add_Data_Response> addData6(@Body Add_Request request);

    /**
     * Same Update_Request body and Update_Response answer as desk 5, on desk 6's path.
     */
    @POST("SanctionAPI/UpdateSanctionDesk6")
    Call<Update_Response> updateData6WithRemark(@Body Update_Request request);

    @GET("SanctionAPI/GetApprovalLogDesk6")
    Call<List<Approval_Log_Response>> getApproval6(@Query("ApplicationID") String applicationId);

    @GET("SanctionAPI/GetReasonDesk6")
    Call<List<Reason_Response>> getReason6(@Query("ApplicationID") String applicationId, @Query("StatusID") String statusId);

    /** Photos of the earlier desk (desk 5). */
    @GET("SanctionAPI/GetInspectionImage")
    Call<ArrayList<Inspection_Image_Desk_5>> getInspectionImage(@Query("ApplicationID") String applicationId);

    /** Photos of desk 6. */
    @GET("SanctionAPI/GetInspectionImage1")
    Call<ArrayList<Inspection_Image_Desk_5>> getInspectionImage1(@Query("ApplicationID") String applicationId);

    // ---- desk 7: completion of work (ApiClient) ----
    @POST("SanctionAPI/GetDataSanctionDesk7")
    Call<ArrayList<Commencement_Of_Work_Response>> getData7(@Body Commencement_Of_Work_Request request);

    /**
     * Desk 7's search posts Search_Request1, which has no ApprovalStatusID, unlike Search_Request.
     */
    @POST("SanctionAPI/SearchSanctionDesk7")
    Call<ArrayList<Search_Response>> getSearchData7(@Body Search_Request1 request);

    /**
     * Sends no security key or language, unlike getStatus.
     */
    @GET("SanctionAPI/GetSanctionDesk7Status")
    Call<List<Status_Response>> getStatus7();

    @GET("SanctionAPI/GetSanctionDesk7Activity")
    Call<List<Activity_Response>> getActivity7();

    @POST("SanctionAPI/AddSitePhotoDesk7")
    Call<Add_Data_Response> addData7(@Body Add_Request request);

    @POST("SanctionAPI/UpdateSanctionDesk7")
    Call<Update_Response> updateData7WithRemark(@Body Update_Request request);

    @GET("SanctionAPI/GetReasonDesk7")
    Call<List<Reason_Response>> getReason7(@Query("ApplicationID") String applicationId, @Query("StatusID") String statusId);

    @GET("SanctionAPI/GetSitePhotoDesk7")
    Call<ArrayList<Inspection_Image_Desk_5>> getImage7(@Query("ApplicationID") String applicationId);

    @POST("SanctionAPI/GetDocumentName")
    Call<List<Document_Level_Response>> getDocumentName(@Body Document_Level_Request request);

    /**
     * Answered by one Upload_Document_Response object; the document goes inside the JSON body, not
     * as a multipart part.
     */
    @POST("SanctionAPI/UploadDocumentDesk7")
    Call<Upload_Document_Response> uploadDocument(@Body Upload_Document_Request request);

    /**
     * Lists the uploaded documents selected by the Document_Display_Request body.
     */
    @POST("SanctionAPI/GetUploadedDocuments")
    Call<List<Display_Documents_Response>> getUploadDocument(@Body Document_Display_Request request);

    /**
     * Answered by one Insert_Community_Response object rather than a list.
     */
    @POST("SanctionAPI/InsertCompletionDetails")
    Call<Insert_Community_Response> insertDetails(@Body Insert_Communtity_Request request);

    // ---- FPO pre-site and post-site inspection (ApiClient2) ----
    @GET("Shareddbtapi/OtherApp/GetFPOPreSiteInspectionList")
    Call<ArrayList<Inspection_Response>> getInspectionData(@Query("SecurityKey") String securityKey,
            @Query("FromDate") String fromDate, @Query("ToDate") String toDate, @Query("Name") String name,
            @Query("PageSize") String pageSize, @Query("ApprovalStageID") String approvalStageId,
            @Query("UserID") String userId);

    /**
     * Takes the same seven query values as the pre-site list, all strings including PageSize, and
     * any null argument is dropped from the URL; the rows are read as Post_Inspection_Response.
     */
    @GET("Shareddbtapi/OtherApp/GetFPOPostSiteInspectionList")
    Call<ArrayList<Post_Inspection_Response>> getPostInspectionData(@Query("SecurityKey") String securityKey,
            @Query("FromDate") String fromDate, @Query("ToDate") String toDate, @Query("Name") String name,
            @Query("PageSize") String pageSize, @Query("ApprovalStageID") String approvalStageId,
            @Query("UserID") String userId);

    /**
     * Only the security key is sent; the answer is read as a list of Document_Response.
     */
    @GET("Shareddbtapi/OtherApp/GetDeskWiseDocumentType")
    Call<List<Document_Response>> getResponse(@Query("SecurityKey") String securityKey);

    /**
     * Even a single upload is answered by a JSON array, read as a list of Add_Image_Response; the
     * photo itself goes inside the JSON body.
     */
    @POST("Shareddbtapi/OtherApp/SaveFPOSiteInspectionImage")
    Call<List<Add_Image_Response>> addImageData(@Body Add_Image_Request request);

    /** The photos already uploaded for an FPO application at a stage. */
    @GET("Shareddbtapi/OtherApp/GetFPOSiteInspectionImages")
    Call<ArrayList<Upload_Document>> getSiteInspectionImages(@Query("SecurityKey") String securityKey,
            @Query("FPOApplicationID") String fpoApplicationId, @Query("ApprovalStageID") String approvalStageId);

    /** Post-site inspection (Add_Image_Activity2): a photo for a payment request. */
    @POST("Shareddbtapi/OtherApp/SaveFPOPostSiteInspectionImage")
    Call<List<Add_Image_Response>> addImageData1(@Body Post_Inspection_Image_Request request);

    /** Post-site inspection (Add_Image_Activity2): the photos already uploaded for a payment request. */
    @GET("Shareddbtapi/OtherApp/GetFPOPostSiteInspectionImages")
    Call<ArrayList<Upload_Document>> getPostSiteInspectionImages(@Query("SecurityKey") String securityKey,
            @Query("FPOApplicationID") String fpoApplicationId, @Query("PaymentRequestID") String paymentRequestId,
            @Query("ApprovalStageID") String approvalStageId);
}

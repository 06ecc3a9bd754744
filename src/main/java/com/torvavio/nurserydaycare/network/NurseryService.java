/*
 * Declares the backend HTTP API as a Retrofit interface; RestClient turns it into a live service
 * whose calls pass through its header-adding, token-refreshing interceptor. Every method returns
 * an unstarted Call that the caller must enqueue or execute, for example with a CallbackWithRetry.
 * The login and SMS endpoints send no Authorization header, while most others take the header
 * value as a plain string sent as given. Request bodies are LinkedHashMaps that the Gson converter
 * writes as JSON objects with keys in insertion order, and answers are parsed into the model type
 * named in each Call.
 */
package com.torvavio.nurserydaycare.network;

import com.torvavio.nurserydaycare.network.models.AccountStatus;
import com.torvavio.nurserydaycare.network.models.ActivityResult;
import com.torvavio.nurserydaycare.network.models.AdsResult;
import com.torvavio.nurserydaycare.network.models.CameraResult;
import com.torvavio.nurserydaycare.network.models.KidResult;
import com.torvavio.nurserydaycare.network.models.KidsListResult;
import com.torvavio.nurserydaycare.network.models.MoodResult;
import com.torvavio.nurserydaycare.network.models.NotificationResult;
import com.torvavio.nurserydaycare.network.models.ParentResult;
import com.torvavio.nurserydaycare.network.models.ParentsListResult;
import com.torvavio.nurserydaycare.network.models.ProductResult;
import com.torvavio.nurserydaycare.network.models.ProductsResult;
import com.torvavio.nurserydaycare.network.models.ReportsResult;
import com.torvavio.nurserydaycare.network.models.Result;
import com.torvavio.nurserydaycare.network.models.Settings;
import com.torvavio.nurserydaycare.network.models.StaffListResult;
import com.torvavio.nurserydaycare.network.models.StaffResult;
import com.torvavio.nurserydaycare.network.models.Status;
import com.torvavio.nurserydaycare.network.models.Streams;
import com.torvavio.nurserydaycare.network.models.Token;
import com.torvavio.nurserydaycare.network.models.TrackerResult;
import com.torvavio.nurserydaycare.network.models.UploadResult;

import java.util.LinkedHashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NurseryService {

    /**
     * Sent with no Authorization header; each map entry becomes a field of the JSON body.
     */
    @POST("/api/account/checkuser")
    Call<Result> checkUser(@Body LinkedHashMap<String, Object> user);

    /**
     * Form-encoded token request; RestClient and CallbackWithRetry call it with the parent's phone
     * number, the stored verification code and "password" as grant_type.
     */
    @FormUrlEncoded
    @POST("/api/account/Token")
    Call<Token> getToken(@Field("Username") String Username, @Field("Password") String Password, @Field("grant_type") String grant_type);

    /**
     * Form fields ConfirmationToken and PhoneNumber, with no Authorization header.
     */
    @FormUrlEncoded
    @POST("/api/account/ConfirmPhone")
    Call<Result> confirmPhone(@Field("ConfirmationToken") String ConfirmationToken, @Field("PhoneNumber") String PhoneNumber);

    @POST("/api/account/resendsmscode")
    Call<Result> resendSMSCode(@Body LinkedHashMap<String, Object> verifierData);

    /**
     * The token string is sent unchanged as the Authorization value, so callers pass the full
     * header value, including any scheme prefix.
     */
    @GET("/api/social/")
    Call<Streams> getNewsFeed(@Header("Authorization") String token);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null lastId sends no lastid
     * at all; kidId is URL-encoded into the path segment.
     */
    @GET("/api/social/child/{kidId}")
    Call<Streams> getKidStream(@Header("Authorization") String token, @Path("kidId") String kidId, @Query("lastid") String lastId);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Header("Authorization") String accessToken, @Url String fileUrl);

    /**
     * The Part annotation has no name, so the MultipartBody.Part passed in must carry its own
     * form-data name and content.
     */
    @Multipart
    @POST("/api/video/")
    Call<UploadResult> uploadVideo(@Header("Authorization") String token, @Part MultipartBody.Part video);

    /**
     * A POST carrying only the Authorization header and no body.
     */
    @POST("/api/account/hasprofile")
    Call<Result> hasProfile(@Header("Authorization") String token);

    @POST("/api/account/CompleteParentProfile")
    Call<Result> completeProfile(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @GET("/api/account/ParentProfile")
    Call<ParentResult> getParentProfile(@Header("Authorization") String token);

    @GET("/api/account/StaffProfile")
    Call<StaffResult> getStaffProfile(@Header("Authorization") String token);

    /**
     * Returns AccountStatus rather than the Result that completeProfile returns.
     */
    @POST("/api/account/SaveParentProfile")
    Call<AccountStatus> editParentProfile(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @GET("/api/social/Moods")
    Call<MoodResult> getMoods(@Header("Authorization") String token);

    @POST("/api/social/")
    Call<AccountStatus> addPost(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    /**
     * Edit and delete address a post by its id in the path; edit sends the changed fields as the
     * JSON body.
     */
    @PUT("/api/social/{postId}")
    Call<AccountStatus> editPost(@Header("Authorization") String token, @Path("postId") String postId, @Body LinkedHashMap<String, Object> data);

    @DELETE("/api/social/{postId}")
    Call<AccountStatus> deletePost(@Header("Authorization") String token, @Path("postId") String postId);

    @Multipart
    @POST("/api/image/")
    Call<UploadResult> uploadImage(@Header("Authorization") String token, @Part MultipartBody.Part image);

    /**
     * Same multipart form as uploadImage, sent to the account avatar path instead.
     */
    @Multipart
    @POST("/api/account/avatar")
    Call<UploadResult> uploadImageAndAssign(@Header("Authorization") String token, @Part MultipartBody.Part photo);

    /**
     * Lists all parents; the overload further down that takes an id lists one child's parents.
     */
    @GET("/api/Parents/")
    Call<ParentsListResult> getParents(@Header("Authorization") String token);

    @GET("/api/Admins/")
    Call<StaffListResult> getAdmins(@Header("Authorization") String token);

    @GET("/api/Supervisors/")
    Call<StaffListResult> getSupervisors(@Header("Authorization") String token);

    @GET("/api/Nannies/")
    Call<StaffListResult> getNannies(@Header("Authorization") String token);

    @GET("/api/Children/")
    Call<KidsListResult> getKids(@Header("Authorization") String token);

    @POST("/api/notifications")
    Call<NotificationResult> registerNotification(@Header("Authorization") String token);

    /**
     * The create calls for admins, supervisors, nannies and parents return Status, while createKid
     * returns a KidResult.
     */
    @POST("/api/Admins/")
    Call<Status> createAdmin(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @POST("/api/Supervisors/")
    Call<Status> createSupervisor(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @POST("/api/Nannies/")
    Call<Status> createNanny(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @POST("/api/Parents/")
    Call<Status> createParent(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @POST("/api/Children")
    Call<KidResult> createKid(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @DELETE("/api/Admins/{id}")
    Call<Status> deleteAdmin(@Header("Authorization") String token, @Path("id") String id);

    @DELETE("/api/Supervisors/{id}")
    Call<Status> deleteSupervisor(@Header("Authorization") String token, @Path("id") String id);

    @DELETE("/api/Nannies/{id}")
    Call<Status> deleteNany(@Header("Authorization") String token, @Path("id") String id);

    @PUT("/api/Admins/{id}")
    Call<AccountStatus> editAdmin(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/Supervisors/{id}")
    Call<AccountStatus> editSupervisor(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/Nannies/{id}")
    Call<AccountStatus> editNanny(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/Parents/{id}")
    Call<AccountStatus> editParent(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    /**
     * Activation and deactivation are bodiless POSTs to the record's Activation or Deactivation
     * sub-path; the same pattern repeats for children and cameras below.
     */
    @POST("/api/Admins/{id}/Deactivation")
    Call<AccountStatus> AdminDecActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Supervisors/{id}/Deactivation")
    Call<AccountStatus> SupervisorDecActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Nannies/{id}/Deactivation")
    Call<AccountStatus> NanyDecActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Admins/{id}/Activation")
    Call<AccountStatus> AdminActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Supervisors/{id}/Activation")
    Call<AccountStatus> SupervisorActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Nannies/{id}/Activation")
    Call<AccountStatus> NanyActivation(@Header("Authorization") String token, @Path("id") String id);

    @PUT("/api/Children/{id}")
    Call<AccountStatus> editKid(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    /**
     * Fetches one child by id, parsed into the same KidResult type that createKid returns.
     */
    @GET("/api/Children/{id}")
    Call<KidResult> getKid(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Children/{id}/Deactivation")
    Call<AccountStatus> kidDecActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Children/{id}/Activation")
    Call<AccountStatus> kidActivation(@Header("Authorization") String token, @Path("id") String id);

    @GET("/api/Cameras")
    Call<CameraResult> getCameras(@Header("Authorization") String token);

    @GET("/api/Trackers")
    Call<TrackerResult> getTrackers(@Header("Authorization") String token);

    /**
     * Updates a notification by id with a JSON body; registerNotification above takes no id and no
     * body.
     */
    @PUT("/api/notifications/{notificationId}")
    Call<AccountStatus> updateNotification(@Header("Authorization") String token, @Path("notificationId") String notificationId, @Body LinkedHashMap<String, Object> data);

    /**
     * Reads the Settings resource, parsed into the Settings model.
     */
    @GET("/api/Settings")
    Call<Settings> getAppId(@Header("Authorization") String token);

    @POST("/api/Cameras")
    Call<AccountStatus> addCamera(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/Cameras/{id}")
    Call<AccountStatus> editCamera(@Header("Authorization") String token, @Path("id") String id, @Body LinkedHashMap<String, Object> data);

    @DELETE("/api/Cameras/{id}")
    Call<Status> cameraDelete(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Cameras/{id}/Deactivation")
    Call<AccountStatus> cameraDecActivation(@Header("Authorization") String token, @Path("id") String id);

    @POST("/api/Cameras/{id}/Activation")
    Call<AccountStatus> cameraActivation(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Overload of getParents with the same name; the id selects one child's parents under the
     * Children path.
     */
    @GET("/api/Children/{id}/Parents")
    Call<ParentsListResult> getParents(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Assign and unassign pairs use POST and DELETE on the same path with both ids in it;
     * assigning a parent returns ParentResult, the other pairs AccountStatus.
     */
    @POST("/api/Children/{kidId}/Parents/{parentId}")
    Call<ParentResult> assignParent(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("parentId") String parentId);

    /**
     * Unlike most paths here this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root; both forms give the same URL only when the base
     * URL has no path.
     */
    @POST("api/Children/{kidId}/Nannies/{nannyId}")
    Call<AccountStatus> assignNanny(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("nannyId") String nannyId);

    /**
     * Same relative-path resolution as assignNanny.
     */
    @DELETE("api/Children/{kidId}/Nannies/{nannyId}")
    Call<AccountStatus> unAssignNanny(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("nannyId") String nannyId);

    @DELETE("/api/Children/{kidId}/Parents/{parentId}")
    Call<AccountStatus> unAssignParent(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("parentId") String parentId);

    @POST("/api/Children/{kidId}/Trackers/{trackerId}")
    Call<AccountStatus> assignTrackerToKid(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("trackerId") String trackerId);

    @DELETE("/api/Children/{kidId}/Trackers/{trackerId}")
    Call<AccountStatus> unAssignTrackerToKid(@Header("Authorization") String token, @Path("kidId") String kidId, @Path("trackerId") String trackerId);

    @DELETE("/api/notifications/{notificationId}")
    Call<Status> deleteNotification(@Header("Authorization") String token, @Path("notificationId") String notificationId);

    @GET("/api/Ads")
    Call<AdsResult> getAds(@Header("Authorization") String token);

    @POST("/api/Ads")
    Call<AccountStatus> addAd(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/Ads/{adId}")
    Call<AccountStatus> editAd(@Header("Authorization") String token, @Path("adId") String adId, @Body LinkedHashMap<String, Object> data);

    @DELETE("/api/Ads/{adId}")
    Call<AccountStatus> deleteAd(@Header("Authorization") String token, @Path("adId") String adId);

    /**
     * date is sent in the query string exactly as given, so the caller chooses its format.
     */
    @GET("/api/social/Report/{id}")
    Call<ReportsResult> getReports(@Header("Authorization") String token, @Path("id") String id, @Query("date") String date);

    @GET("/api/social/Activities/")
    Call<ActivityResult> getActivities(@Header("Authorization") String token);

    @POST("/api/social/Activity")
    Call<AccountStatus> addReport(@Header("Authorization") String token, @Body LinkedHashMap<String, Object> data);

    @PUT("/api/social/Activity/{reportId}")
    Call<AccountStatus> editReport(@Header("Authorization") String token, @Path("reportId") String id, @Body LinkedHashMap<String, Object> data);

    /**
     * The organization id is an int and fills the path as its decimal text.
     */
    @GET("/api/Products/Organization/{organizationId}")
    Call<ProductsResult> getProducts(@Header("Authorization") String token, @Path("organizationId") int organizationId);

    /**
     * Same method, path and parameters as getProducts, so both send identical requests.
     */
    @GET("/api/Products/Organization/{organizationId}")
    Call<ProductsResult> getProductsPrent(@Header("Authorization") String token, @Path("organizationId") int organizationId);

    /**
     * Looks up one product by its int id.
     */
    @GET("/api/Products/{id}")
    Call<ProductResult> getProductById(@Header("Authorization") String token, @Path("id") int id);
}

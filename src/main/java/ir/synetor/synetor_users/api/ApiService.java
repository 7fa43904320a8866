/*
 * Declares the server endpoints for Retrofit. Each is a POST that returns a Call of the shared
 * ApiResponse, which the caller must execute or enqueue before anything is sent. Form endpoints
 * send their arguments as url-encoded fields under the names in @Field. register_load and
 * update_profile take a prebuilt multipart body, so the caller must put api_key and every other
 * field into that body itself.
 */
package ir.synetor.synetor_users.api;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. api_key carries the user's token, except in login, where it is the app's key.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("username") String username, @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("user_data")
    Call<ApiResponse> getUserData(@Field("api_key") String token);

    @FormUrlEncoded
    @POST("city_items")
    Call<ApiResponse> getCityItems(@Field("api_key") String token, @Field("id_city") int cityId);

    @FormUrlEncoded
    @POST("request_items")
    Call<ApiResponse> getRequestItems(@Field("api_key") String token, @Field("id_request") int requestId);

    /**
     * select_db 0 asks for cargo categories and 1 for packings, the same values CargoFormFragment
     * passes under the key select_db.
     */
    @FormUrlEncoded
    @POST("categories")
    Call<ApiResponse> getCategories(@Field("api_key") String token, @Field("select_db") int selectType);

    @FormUrlEncoded
    @POST("regions")
    Call<ApiResponse> getRegions(@Field("api_key") String token);

    /**
     * select_layout carries 1 for the origin or another value for the destination, as
     * SearchAdapter reads it.
     */
    @FormUrlEncoded
    @POST("search")
    Call<ApiResponse> search(@Field("api_key") String token, @Field("search") String search,
                             @Field("select_layout") int selectLayout);

    @FormUrlEncoded
    @POST("route")
    Call<ApiResponse> getRoute(@Field("api_key") String apiKey, @Field("origin") String origin,
                               @Field("destination") String destination, @Field("query") String query,
                               @Field("mode") int mode);

    @POST("register_load")
    Call<ApiResponse> registerLoad(@Body MultipartBody body);

    @POST("update_profile")
    Call<ApiResponse> updateProfile(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("change_load_status")
    Call<ApiResponse> changeLoadStatus(@Field("api_key") String apiKey, @Field("id_load") int loadId);

    /**
     * kind is 1 to accept and 0 to reject, as ItemAdapter sends it.
     */
    @FormUrlEncoded
    @POST("change_request_status")
    Call<ApiResponse> changeRequestStatus(@Field("api_key") String apiKey, @Field("id_request") int requestId,
                                          @Field("kind") int kind);

    @FormUrlEncoded
    @POST("submit_score")
    Call<ApiResponse> submitScore(@Field("api_key") String apiKey, @Field("score") int score,
                                  @Field("id_load") int loadId, @Field("id_driver") int driverId);

    @FormUrlEncoded
    @POST("get_name")
    Call<ApiResponse> getName(@Field("api_key") String apiKey, @Field("code_mali") String nationalCode);

    @FormUrlEncoded
    @POST("loads")
    Call<ApiResponse> getLoads(@Field("api_key") String token, @Field("status") int status);

    @FormUrlEncoded
    @POST("tracking")
    Call<ApiResponse> getTracking(@Field("api_key") String token);

    @FormUrlEncoded
    @POST("requests")
    Call<ApiResponse> getRequests(@Field("api_key") String token);
}

/*
 * Retrofit declaration of the backend endpoints. RetrofitClient.getService turns it into a working
 * client, and its Gson converter maps each reply onto the model class named in the return type.
 * Calling a method only builds a Call: nothing is sent until the caller runs enqueue or execute.
 * With enqueue, the callback runs on the main thread because of RetrofitClient's callback
 * executor. @FormUrlEncoded POSTs send their @Field values as form fields, while the GETs that
 * need a user pass user_id as a query parameter.
 */
package com.zenralin.strangerapp.retrofit;

import com.zenralin.strangerapp.modal.PayuUpiS2sResponse;
import com.zenralin.strangerapp.modal.PendingRequestsResponse;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.coinpackage.CoinPackages;
import com.zenralin.strangerapp.modal.fakeuser.FakeUser;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.modal.upi.UpiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every backend call the app makes. The first argument of each call is the access key the
 * screens pass ("123"), sent as the "key" header.
 */
public interface ApiService {

    /** Upsert by "identity"; "fullname" and "gender" are stored when given. */
    @FormUrlEncoded
    @POST("api/registerUser")
    Call<User> registerUser(@Header("key") String key, @FieldMap Map<String, Object> params);

    @GET("api/fetchAppSettings")
    Call<AppSettings> fetchAppSettings(@Header("key") String key);

    @GET("api/fetchFakeUsers")
    Call<FakeUser> fetchFakeUsers(@Header("key") String key);

    /**
     * user_id travels in the query string, so the server can shape the package list per user.
     */
    @GET("api/fetchCoinPackages")
    Call<CoinPackages> fetchCoinPackages(@Header("key") String key, @Query("user_id") int userId);

    /**
     * Only the user id and coin count are sent. The balance stored on the device is separate and
     * changes only through SessionManager.manageWallet.
     */
    @FormUrlEncoded
    @POST("api/addCoins")
    Call<AppSettings> addCoins(@Header("key") String key, @Field("user_id") int userId, @Field("coins") int coins);

    @FormUrlEncoded
    @POST("api/removeCoins")
    Call<AppSettings> removeCoins(@Header("key") String key, @Field("user_id") int userId, @Field("coins") int coins);

    /**
     * amount is a double, so fractional prices are sent as they are. payment_type and order_id are
     * free strings chosen by the caller.
     */
    @FormUrlEncoded
    @POST("api/recordTransaction")
    Call<AppSettings> recordTransaction(@Header("key") String key, @Field("user_id") int userId,
                                        @Field("package_id") int packageId, @Field("amount") double amount,
                                        @Field("coins") int coins, @Field("payment_type") String paymentType,
                                        @Field("order_id") String orderId);

    @GET("api/getNextUpi")
    Call<UpiResponse> getNextUpi(@Header("key") String key);

    /**
     * Both PayU UPI calls share one reply type. Initiating takes the user, the package and an app
     * string, and verifying takes only the transaction id, sent as "txnid".
     */
    @FormUrlEncoded
    @POST("api/initiatePayuUpiS2s")
    Call<PayuUpiS2sResponse> initiatePayuUpiS2s(@Header("key") String key, @Field("user_id") int userId,
                                                @Field("package_id") int packageId, @Field("app") String app);

    @FormUrlEncoded
    @POST("api/verifyPayuUpiS2s")
    Call<PayuUpiS2sResponse> verifyPayuUpiS2s(@Header("key") String key, @Field("txnid") String txnId);

    /**
     * The QR flow sends the payer's banking name for a user and package pair. checkQrStatus then
     * asks about that same pair.
     */
    @FormUrlEncoded
    @POST("api/submitQrPayment")
    Call<AppSettings> submitQrPayment(@Header("key") String key, @Field("user_id") int userId,
                                      @Field("package_id") int packageId, @Field("banking_name") String bankingName);

    @FormUrlEncoded
    @POST("api/checkQrStatus")
    Call<AppSettings> checkQrStatus(@Header("key") String key, @Field("user_id") int userId,
                                    @Field("package_id") int packageId);

    @GET("api/getPendingRequests")
    Call<PendingRequestsResponse> getPendingRequests(@Header("key") String key, @Query("user_id") int userId);

    /**
     * status is a free string. CallActionReceiver, for example, passes "declined" to
     * updateFakeCallStatus.
     */
    @FormUrlEncoded
    @POST("api/updateProfileRequestStatus")
    Call<AppSettings> updateProfileRequestStatus(@Header("key") String key, @Field("request_id") int requestId,
                                                 @Field("user_id") int userId, @Field("status") String status);

    @FormUrlEncoded
    @POST("api/updateFakeCallStatus")
    Call<AppSettings> updateFakeCallStatus(@Header("key") String key, @Field("call_id") int callId,
                                           @Field("user_id") int userId, @Field("status") String status);

    /**
     * Sends the device's messaging token together with the user id.
     */
    @FormUrlEncoded
    @POST("api/updateFcmToken")
    Call<AppSettings> updateFcmToken(@Header("key") String key, @Field("user_id") int userId,
                                     @Field("fcm_token") String token);
}

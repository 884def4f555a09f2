/*
 * Declares each server endpoint as a Retrofit method that returns an unexecuted Call. The caller
 * must enqueue or execute that Call, and the declared output class decides how the reply is read.
 * Form-encoded methods send their arguments as named form fields. createFarm and
 * getInvestigationList send a single object as the request body instead. createFarm and updateFarm
 * post to the same Farm/createUpdateFarm path, and four methods read their replies as
 * InviteListOutput.
 */
package com.app.interfaces;

import com.app.dataobject.FarmListOutput;
import com.app.dataobject.InputCreateFarmStep1;
import com.app.dataobject.InviteListOutput;
import com.app.dataobject.OutputActionData;
import com.app.dataobject.OutputFarmDetails;
import com.app.dataobject.OutputForgotPassword;
import com.app.dataobject.OutputInvestigationData;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.OutputRegistration;
import com.app.dataobject.SearchListResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit contract of the server calls made through LoginManager. Paths are relative to
 * Constants.WebServices.WS_BASE_URL; ApiClient adds the "webservice-token" header to each call.
 */
public interface ApiInterface {

    /**
     * Email and password go as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("User/login")
    Call<OutputLogin> loginUser(@Field("email") String email,
                                @Field("password") String password);

    /**
     * Only the email field is sent, and the reply is read as OutputForgotPassword.
     */
    @FormUrlEncoded
    @POST("User/forgotPassword")
    Call<OutputForgotPassword> forgotPassword(@Field("email") String email);

    /**
     * The farm is sent as a JSON body; the user id goes in the query string.
     */
    @POST("Farm/createUpdateFarm")
    Call<OutputRegistration> createFarm(@Body InputCreateFarmStep1 body,
                                        @Query("user_id") String userId);

    /**
     * Parameter order is what LoginManager.updateFarm passes.
     */
    @FormUrlEncoded
    @POST("Farm/createUpdateFarm")
    Call<OutputRegistration> updateFarm(@Field("farm_town") String farm_town,
                                        @Field("user_id") String user_id,
                                        @Field("name") String name,
                                        @Field("primary_name") String primary_name,
                                        @Field("primary_role") String primary_role,
                                        @Field("primary_mobile") String primary_mobile,
                                        @Field("primary_email") String primary_email,
                                        @Field("secondary_name") String secondary_name,
                                        @Field("secondary_role") String secondary_role,
                                        @Field("secondary_mobile") String secondary_mobile,
                                        @Field("secondary_email") String secondary_email,
                                        @Field("farm_address") String farm_address,
                                        @Field("postcode") String postcode,
                                        @Field("gps_coordinates") String gps_coordinates,
                                        @Field("dairy_factory") String dairy_factory,
                                        @Field("supplier_no") String supplier_no,
                                        @Field("field_officer") String field_officer,
                                        @Field("fo_mobile") String fo_mobile,
                                        @Field("fo_email") String fo_email,
                                        @Field("machine_technician") String machine_technician,
                                        @Field("mt_mobile") String mt_mobile,
                                        @Field("mt_email") String mt_email,
                                        @Field("chemical_representative") String chemical_representative,
                                        @Field("cr_mobile") String cr_mobile,
                                        @Field("cr_email") String cr_email,
                                        @Field("region") String region,
                                        @Field("sub_region") String sub_region,
                                        @Field("mt_company") String mt_company,
                                        @Field("cr_company") String cr_company,
                                        @Field("fo_company") String fo_company,
                                        @Field("farm_id") String farm_id);

    /**
     * Each page of results is a separate call selected by page_no. The page number is passed as a
     * string, so the caller formats it.
     */
    @FormUrlEncoded
    @POST("User/searchList")
    Call<SearchListResponse> searchList(@Field("user_id") String userId,
                                        @Field("search") String search,
                                        @Field("page_no") String pageNo);

    /**
     * Retrofit leaves out a field whose argument is null, while "" sends the field empty.
     * Arguments are matched to fields by position, so callers must follow this order.
     */
    @FormUrlEncoded
    @POST("User/register")
    Call<OutputRegistration> registerUser(@Field("first_name") String first_name,
                                          @Field("last_name") String last_name,
                                          @Field("mobile") String mobile,
                                          @Field("i_am") String i_am,
                                          @Field("email") String email,
                                          @Field("password") String password,
                                          @Field("position") String position,
                                          @Field("company") String company);

    /**
     * Unlike registerUser, this call sends home_contact first and user_id in the middle. Swapping
     * two String arguments still compiles but sends values under the wrong field names.
     */
    @FormUrlEncoded
    @POST("User/updateUserData")
    Call<OutputRegistration> updateUser(@Field("home_contact") String home_contact,
                                        @Field("first_name") String first_name,
                                        @Field("last_name") String last_name,
                                        @Field("mobile") String mobile,
                                        @Field("user_id") String user_id,
                                        @Field("email") String email,
                                        @Field("password") String password,
                                        @Field("position") String position,
                                        @Field("company") String company);

    /**
     * Only the user id is sent, and the reply is read as FarmListOutput.
     */
    @FormUrlEncoded
    @POST("Farm/getFarmList")
    Call<FarmListOutput> getFarmList(@Field("user_id") String userId);

    /**
     * This method has no form encoding. The JSONObject goes to the configured body converter as
     * the whole request body, so its shape on the wire depends on that converter.
     */
    @POST("FarmHygeineInvestigation/getInvestigationList")
    Call<OutputInvestigationData> getInvestigationList(@Body JSONObject body);

    /**
     * Posts just the user id and reads the actions as OutputActionData.
     */
    @FormUrlEncoded
    @POST("Farm/getActionsList")
    Call<OutputActionData> getActionList(@Field("user_id") String userId);

    /**
     * Both ids are sent together so the server can pick one farm of that user.
     */
    @FormUrlEncoded
    @POST("Farm/getFarmDetails")
    Call<OutputFarmDetails> getFarmDetails(@Field("user_id") String userId,
                                           @Field("farm_id") String farmId);

    /**
     * Lists the user's invitations, and the reply type is shared with the three calls below.
     */
    @FormUrlEncoded
    @POST("User/getInviteList")
    Call<InviteListOutput> getInviteList(@Field("user_id") String userId);

    /**
     * A delete reply is read as InviteListOutput, so after this call only the fields that type
     * declares are available.
     */
    @FormUrlEncoded
    @POST("FarmHygeineInvestigation/deleteInvestigation")
    Call<InviteListOutput> deleteInvestigation(@Field("user_id") String userId,
                                               @Field("invest_id") String investId);

    /**
     * status is an int, which Retrofit sends as its decimal text in the form.
     */
    @FormUrlEncoded
    @POST("User/acceptRejectInvitation")
    Call<InviteListOutput> acceptRejectInvitation(@Field("user_id") String userId,
                                                  @Field("invitation_id") String invitationId,
                                                  @Field("status") int status);

    /**
     * Takes the same three fields as acceptRejectInvitation and differs only in its path,
     * User/acceptRejectInvite, so calling the wrong method reaches the other endpoint with an
     * identical form.
     */
    @FormUrlEncoded
    @POST("User/acceptRejectInvite")
    Call<InviteListOutput> acceptRejectInvitationInvite(@Field("user_id") String userId,
                                                        @Field("invitation_id") String invitationId,
                                                        @Field("status") int status);
}

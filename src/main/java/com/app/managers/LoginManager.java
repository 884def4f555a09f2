/*
 * Sends the app's account, farm, invitation and investigation requests through Retrofit and turns
 * each reply into a success or failure signal for the screen that owns this manager. Each request
 * method builds a Call from the ApiInterface made in the constructor, records a task id, and hands
 * both to a new CommunicationManager with this object as the CallBack. onResult picks the branch
 * for that task id, stores the parsed body in the AppInstance singleton where the branch does so,
 * and calls the ServiceRedirection given at construction. Screens read the stored output from
 * AppInstance after onSuccessRedirection fires.
 */
package com.app.managers;

import android.content.Context;
import android.util.Log;

import com.app.async.ApiClient;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmListOutput;
import com.app.dataobject.ForgotPassword;
import com.app.dataobject.InputCreateFarmStep1;
import com.app.dataobject.InputLogin;
import com.app.dataobject.InputRegister;
import com.app.dataobject.InputUpdateFarm;
import com.app.dataobject.InviteListOutput;
import com.app.dataobject.OutputActionData;
import com.app.dataobject.OutputFarmDetails;
import com.app.dataobject.OutputForgotPassword;
import com.app.dataobject.OutputInvestigationData;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.OutputRegistration;
import com.app.dataobject.SearchListResponse;
import com.app.dataobject.UpdateUser;
import com.app.dataobject.User;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ApiInterface;
import com.app.interfaces.ServiceRedirection;
import com.app.utils.Constants;
import com.app.utils.Utility;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import sdei.support.lib.interfaces.CallBack;

/**
 * This Manager Class is used for Login purpose
 * 
 *
 */
public class LoginManager implements CallBack
{


    /**
     * Every request method replaces this with a new instance. The instance holds only the Context,
     * so it keeps no state from one request to the next.
     */
    CommunicationManager commObj;
    /**
     * The token is read once in the constructor and used to build apiService, so this instance
     * never sees a token saved later.
     */
    String                              authentication;
    Utility                             utilObj;
    Context                             context;
    /**
     * Each request method sets this before handing the call on. The int is passed by value, so a
     * later request that overwrites it does not change the id an earlier request was given, and
     * onResult routes by its parameter, not by this field.
     */
    int                                 tasksID;

    ApiInterface apiService;
    /**
     * Receives every outcome: onSuccessRedirection with the task id, or onFailureRedirection with
     * the msg from the body or the error string passed to onResult.
     */
    ServiceRedirection              serviceRedirectionObj;

    /**
     * The stored token is read before apiService is built, so it must be saved before this manager
     * is created for apiService to be built with it.
     */
    public LoginManager(Context paramContex, ServiceRedirection serviceRedirection)
    {
        context = paramContex;
        authentication = SharedPrefrence.getInstance(context).getString("webservice_token");
        utilObj = new Utility(context);
        this.serviceRedirectionObj = serviceRedirection;
        apiService = ApiClient.createService(ApiInterface.class, authentication);
    }

    public void authenticateLogin(InputLogin input)
    {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.LOGIN_TASK_ID;
        // Only the email and password fields of input are sent.
        Call<OutputLogin> call = apiService.loginUser(input.email,input.password);
        commObj.CallWebService(this, tasksID, call);
    }

    public void forgotPassword(ForgotPassword value) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.FORGOT_PASSWORD;
        Call<OutputForgotPassword> call = apiService.forgotPassword(value.email);
        commObj.CallWebService(this, tasksID, call);
    }


    public void createNewFarm(InputCreateFarmStep1 step1CreateFarmDetails, String userID) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.CREATE_FARM;
        // The whole step-one object is passed to createFarm together with the userID given by the
        // caller.
        Call<OutputRegistration> call = apiService.createFarm(step1CreateFarmDetails,userID);
        commObj.CallWebService(this, tasksID, call);
    }

    public void updateFarm(InputUpdateFarm step1CreateFarmDetails) {
        commObj = new CommunicationManager(context);
        // This reuses CREATE_FARM, so the reply goes through the CREATE_FARM branch of onResult
        // and onSuccessRedirection receives CREATE_FARM. A listener cannot tell an update from a
        // create by the id.
        tasksID = Constants.TaskID.CREATE_FARM;
        // Arguments are positional and almost all Strings, so their order must follow updateFarm
        // in ApiInterface, and a swap would still compile. user_id comes from SharedPrefrence, not
        // from the input object.
        Call<OutputRegistration> call = apiService.updateFarm(
                step1CreateFarmDetails.farm_town,
                SharedPrefrence.getInstance(context).getString("user_id"),
        step1CreateFarmDetails.name,
        step1CreateFarmDetails.primary_name,
        step1CreateFarmDetails.primary_role,
        step1CreateFarmDetails.primary_mobile,
        step1CreateFarmDetails.primary_email,
        step1CreateFarmDetails.secondary_name,
        step1CreateFarmDetails.secondary_role,
        step1CreateFarmDetails.secondary_mobile,
        step1CreateFarmDetails.secondary_email,
        step1CreateFarmDetails.farm_address,
        step1CreateFarmDetails.postcode,
        step1CreateFarmDetails.gps_coordinates,
        step1CreateFarmDetails.dairy_factory,
        step1CreateFarmDetails.supplier_no,
        step1CreateFarmDetails.field_officer,
        step1CreateFarmDetails.fo_mobile,
        step1CreateFarmDetails.fo_email,
        step1CreateFarmDetails.machine_technician,
        step1CreateFarmDetails.mt_mobile,
        step1CreateFarmDetails.mt_email,
        step1CreateFarmDetails.chemical_representative,
        step1CreateFarmDetails.cr_mobile,
        step1CreateFarmDetails.cr_email,
        step1CreateFarmDetails.region,
        step1CreateFarmDetails.sub_region,
        step1CreateFarmDetails.mt_company,
        step1CreateFarmDetails.cr_company,
        step1CreateFarmDetails.fo_company,
        step1CreateFarmDetails.farm_id
        );
        commObj.CallWebService(this, tasksID, call);
    }

    public void searchList(String search, String page_no) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.SEARCH_LIST_ID;
        // user_id is read from SharedPrefrence on every call, so the currently stored user is
        // used, and page_no is sent as text.
        Call<SearchListResponse> call = apiService.searchList(SharedPrefrence.getInstance(context).getString("user_id"), search, page_no);
        commObj.CallWebService(this, tasksID, call);
    }

    public void signup(InputRegister inputRegister) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.REGISTER_USER;
        // These positional String arguments must keep the parameter order of registerUser, since
        // swapping two of them still compiles.
        Call<OutputRegistration> call = apiService.registerUser(inputRegister.first_name, inputRegister.last_name, inputRegister.mobile,
                inputRegister.i_am, inputRegister.email, inputRegister.password, inputRegister.position, inputRegister.company);

        commObj.CallWebService(this, tasksID, call);

    }
    public void updateProfile(UpdateUser updateUser) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.UPDATE_USER;
        // Here user_id comes from UpdateUser, while the farm and list requests read it from
        // SharedPrefrence.
        Call<OutputRegistration> call = apiService.updateUser(updateUser.home_contact, updateUser.first_name, updateUser.last_name,
                updateUser.mobile, updateUser.user_id, updateUser.email, updateUser.password, updateUser.position, updateUser.company);
        commObj.CallWebService(this, tasksID, call);
    }

    public void farmList() {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.FARM_LIST;
        // The reply fills AppInstance.farmListOutput, which is read once the FARM_LIST success
        // signal arrives.
        Call<FarmListOutput> call = apiService.getFarmList(SharedPrefrence.getInstance(context).getString("user_id"));
        commObj.CallWebService(this, tasksID, call);
    }

    public void forgotPassword(User user) {

    }

    public void getInvestigationList() {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.GET_INVESTIGATION_API;
        try{
            // The body is a JSONObject holding user_id and farm_id. If selectedFarm is null,
            // reading farm_id throws, and the catch swallows it, so no request is sent and
            // onResult is not called for this task.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("user_id", SharedPrefrence.getInstance(context).getString("user_id"));
            jsonObject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            Call<OutputInvestigationData> call = apiService.getInvestigationList(jsonObject);
            commObj.CallWebService(this, tasksID, call);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hitSyncApi(JSONObject jsonArray){
    }



    public void getActionsData() {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.ACTION_LIST;
        Call<OutputActionData> call = apiService.getActionList(SharedPrefrence.getInstance(context).getString("user_id"));
        commObj.CallWebService(this, tasksID, call);
    }

    public void farmDetail(){
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.FARM_DETAIL;
        // selectedFarm.farm_id is read with no guard, so a farm must be selected before this call,
        // or the NullPointerException reaches the caller.
        Call<OutputFarmDetails> call = apiService.getFarmDetails(
                SharedPrefrence.getInstance(context).getString("user_id"),AppInstance.getAppInstance().selectedFarm.farm_id);
        commObj.CallWebService(this, tasksID, call);
    }

    public void inviteList() {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.INVITE_LIST;
        Call<InviteListOutput> call = apiService.getInviteList(SharedPrefrence.getInstance(context).getString("user_id"));
        commObj.CallWebService(this, tasksID, call);
    }

    public void deleteInvestigation(String invest_id) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.DELETE_INVEST;
        // The Call is typed InviteListOutput, but the DELETE_INVEST branch decides from the HTTP
        // code alone and never reads the body.
        Call<InviteListOutput> call = apiService.deleteInvestigation(SharedPrefrence.getInstance(context).getString("user_id"), invest_id);
        commObj.CallWebService(this, tasksID, call);
    }

    public void acceptRejectInvitation(String invitation_id, int status) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.ACCEPT_REJECT_INVITATION;
        // status is sent as given. This and acceptRejectInvite call different apiService methods
        // under different task ids, so onResult reports them separately.
        Call<InviteListOutput> call = apiService.acceptRejectInvitation(SharedPrefrence.getInstance(context).getString("user_id"),invitation_id, status);
        commObj.CallWebService(this, tasksID, call);
    }

    public void acceptRejectInvite(String invitation_id, int status) {
        commObj = new CommunicationManager(context);
        tasksID = Constants.TaskID.ACCEPT_REJECT_INVITATION_INVITE;
        Call<InviteListOutput> call = apiService.acceptRejectInvitationInvite(SharedPrefrence.getInstance(context).getString("user_id"),invitation_id, status);
        commObj.CallWebService(this, tasksID, call);
    }

    /**
     * statusCode is compared with 200, the HTTP OK code. Some branches decide success from it, others
     * from the status field in the body (1 means success). A task id that matches no branch gets
     * no callback at all.
     */
    @Override
    public void onResult(Response response, int taskID, int statusCode, String error) {

        if (taskID == Constants.TaskID.LOGIN_TASK_ID) {

            if (response != null && response.body() != null) {
                // The cast must match the Call type used for this task id. A null body, as
                // Retrofit gives for an unsuccessful HTTP code, is reported as a failure.
                AppInstance.getAppInstance().outputLogin = (OutputLogin) response.body();
                // outputLogin is stored before status is checked, so it is replaced even when
                // login fails. Status 1 is success, and any other value passes the server's msg to
                // the failure callback.
                if (AppInstance.getAppInstance().outputLogin.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputLogin.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        } else if (taskID == Constants.TaskID.CREATE_FARM) {

            // Replies from updateFarm arrive here too, since it shares this task id.
            if (response != null && response.body() != null) {
                AppInstance.getAppInstance().outputRegistration = (OutputRegistration) response.body();
                if (AppInstance.getAppInstance().outputRegistration.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputRegistration.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        } else if (taskID == Constants.TaskID.REGISTER_USER) {

            if (response != null && response.body() != null) {
                AppInstance.getAppInstance().outputRegistration = (OutputRegistration) response.body();
                if (AppInstance.getAppInstance().outputRegistration.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputRegistration.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }else if (taskID == Constants.TaskID.UPDATE_USER) {

            // This branch and the FARM_LIST, FARM_DETAIL and ACTION_LIST branches check only
            // response. The body's status is read right after the cast, so they rely on the body
            // being present.
            if (response != null) {
                AppInstance.getAppInstance().outputRegistration = (OutputRegistration) response.body();
                if (AppInstance.getAppInstance().outputRegistration.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputRegistration.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }else if (taskID == Constants.TaskID.FARM_LIST) {

            if (response != null) {
                AppInstance.getAppInstance().farmListOutput = (FarmListOutput) response.body();
                if (AppInstance.getAppInstance().farmListOutput.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().farmListOutput.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.FARM_DETAIL) {

            if (response != null) {
                AppInstance.getAppInstance().outputFarmDetails = (OutputFarmDetails) response.body();
                if (AppInstance.getAppInstance().outputFarmDetails.status==1) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputFarmDetails.msg);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.FORGOT_PASSWORD_TASK_ID) {

            // A response whose statusCode is 200 produces no redirection in this branch. Only failures
            // are reported.
            if (response!=null){
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    serviceRedirectionObj.onFailureRedirection(error);
                }
            }else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.ACTION_LIST){
            if (response!=null){
                AppInstance.getAppInstance().outputActionData = (OutputActionData) response.body();
                if (AppInstance.getAppInstance().outputActionData.status==1){
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                }else{
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputActionData.msg);
                }
            }else{
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.INVITE_LIST){
            if (response!=null && response.body()!=null){

                AppInstance.getAppInstance().inviteListOutput= (InviteListOutput) response.body();
                // status is a String here and succeeds only on text equal to "1". For example, "1"
                // succeeds while "0" or "01" fails, and a null status would throw.
                if (AppInstance.getAppInstance().inviteListOutput.getStatus().equalsIgnoreCase(String.valueOf(1))){
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                }else{
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().inviteListOutput.getMsg());
                }
            }else{
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }

        else if (taskID == Constants.TaskID.ACCEPT_REJECT_INVITATION){
            if (response!=null) {
                // Success depends on the HTTP code alone. The body is neither read nor stored, so
                // nothing in AppInstance changes.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(error);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.ACCEPT_REJECT_INVITATION_INVITE){
            if (response!=null) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // Same rule as ACCEPT_REJECT_INVITATION, reported under its own task id.
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(error);
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }

        else if (taskID == Constants.TaskID.SEARCH_LIST_ID) {
            if (response != null && response.body() != null) {
                AppInstance.getAppInstance().searchListResponse = (SearchListResponse) response.body();
                if (AppInstance.getAppInstance().searchListResponse.getStatus().equalsIgnoreCase(String.valueOf(1))) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().searchListResponse.getMsg());
                }
            } else {
             serviceRedirectionObj.onFailureRedirection(error);
            }
        }

        else if (taskID == Constants.TaskID.HIT_SYNC_API) {

            if (response != null) {
                // The response is only logged under the tag "Data" and no success signal follows,
                // so a listener hears only failures for this task.
                Log.e("Data",""+response);
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }

        else if (taskID == Constants.TaskID.GET_INVESTIGATION_API) {
            if (response != null) {
                Log.e("Data",""+response);
                // Any non-null response counts as success. Neither statusCode nor the body is
                // checked, and the body is not stored in AppInstance.
                serviceRedirectionObj.onSuccessRedirection(taskID);
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.DELETE_INVEST) {
            // Both conditions are needed: a response with a code other than 200 is reported as a
            // failure with the error string.
            if (response != null && statusCode == HttpURLConnection.HTTP_OK) {
                serviceRedirectionObj.onSuccessRedirection(taskID);
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
        else if (taskID == Constants.TaskID.FORGOT_PASSWORD) {
            if (response != null && response.body() != null) {
                AppInstance.getAppInstance().outputForgotPassword = (OutputForgotPassword) response.body();
                // Handles replies from forgotPassword(ForgotPassword), which uses this id rather
                // than FORGOT_PASSWORD_TASK_ID. As with the invite and search lists, the status
                // text must equal "1".
                if (AppInstance.getAppInstance().outputForgotPassword.getStatus().equalsIgnoreCase(String.valueOf(1))) {
                    serviceRedirectionObj.onSuccessRedirection(taskID);
                } else {
                    serviceRedirectionObj.onFailureRedirection(AppInstance.getAppInstance().outputForgotPassword.getMsg());
                }
            } else {
                serviceRedirectionObj.onFailureRedirection(error);
            }
        }
    }
}

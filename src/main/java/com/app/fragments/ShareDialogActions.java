/*
 * Shows a full-screen dialog where the user builds a list of people to share a recommendation
 * with. A person is added either by typing an email or by picking the email of an existing user of
 * the selected farm. Both paths append a UserShare to arrayListShareList, which backs the
 * on-screen list through userShareAdapter, after checkEmailAlreadyAdded has rejected
 * case-insensitive duplicates. Tapping Send Invites passes the list to the host activity picked by
 * the "RecommendationType" argument and closes the dialog. The fragment needs that argument, and
 * its host must be the activity class matching the type, or the casts throw ClassCastException.
 */
package com.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.CipWashCreateNewActivity;
import com.app.activities.CoolingActions;
import com.app.activities.HygieneTrackerActivity;
import com.app.activities.MilkWashCreateNewActivity;
import com.app.activities.MyApp;
import com.app.activities.WashProgramCreateNewActivity;
import com.app.adapters.UserShareAdapter;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmListOutput;
import com.app.dataobject.UserShare;
import com.app.interfaces.ServiceRedirection;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ServiceRedirection callbacks are implemented with empty bodies, so this dialog does nothing
 * when they are called.
 */
public class ShareDialogActions extends DialogFragment implements ServiceRedirection {

    /**
     * Read from the arguments in onCreateDialog: 3, 4, 5 and 6 each select one host activity
     * class, and any other value, including this default 0, selects CoolingActions.
     */
    private int recommendationType = 0;
    private ListView listViewUserShare;
    private ImageView imgClose, imgaddnewuser, imgaddexisitnguser;
    private EditText edtemail;
    /**
     * Taken from the selected farm; only entries with a non-null email reach the picker.
     */
    private ArrayList<FarmListOutput.Data.FarmUser> userInviteList;
    /**
     * Emails offered by the existing-user picker, fixed when the dialog is created, so later
     * changes to the farm's users do not show up until it is rebuilt.
     */
    private String[] userArray;
    /**
     * Details of the farm user picked most recently in the picker; they are read when
     * imgaddexisitnguser is tapped and are null until a pick is made.
     */
    private String fName, lName, id, mobile;
    private TextView textViewExistingUser, textSendInvites, txtSkip;
    /**
     * The adapter holds this same list, so each add must be followed by notifyDataSetChanged for
     * the row to appear.
     */
    private ArrayList<UserShare> arrayListShareList;
    private UserShareAdapter userShareAdapter;
    /**
     * Host context captured in onAttach and used for Utility, the adapter, toasts and the picker's
     * AlertDialog.Builder.
     */
    private Context context;
    private Utility utility;

    @Override
    public void onAttach(Context activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends one screen-view hit each time the fragment is created; the application object must
        // be a MyApp for this cast to succeed.
        Tracker mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName(ShareDialogActions.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // getArguments() must not be null here; if the key is missing getInt returns 0, which
        // routes every host cast to CoolingActions.
        recommendationType = getArguments().getInt("RecommendationType");
        utility = new Utility(context);

        arrayListShareList = new ArrayList<>();
        listViewUserShare = (ListView) dialog.findViewById(R.id.listViewUserShare);
        textViewExistingUser = (TextView) dialog.findViewById(R.id.textViewExistingUser);
        txtSkip = (TextView) dialog.findViewById(R.id.txtSkip);
        textSendInvites = (TextView) dialog.findViewById(R.id.textSendInvites);

        userShareAdapter = new UserShareAdapter(arrayListShareList, context);
        listViewUserShare.setAdapter(userShareAdapter);
        imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        imgaddnewuser = (ImageView) dialog.findViewById(R.id.imgaddnewuser);
        imgaddexisitnguser = (ImageView) dialog.findViewById(R.id.imgaddexisitnguser);
        edtemail = (EditText) dialog.findViewById(R.id.edtEmail);
        ArrayList<String> userArrayList = new ArrayList<>();
        // Farm users in the same order as userArray, so a picked index maps to the right user
        final ArrayList<FarmListOutput.Data.FarmUser> usersWithEmail = new ArrayList<>();
        // selectedFarm must already be set. Users without an email are skipped in both lists
        // together, which keeps indices aligned: farm users [A(a@x), B(null), C(c@x)] give
        // userArray [a@x, c@x] and usersWithEmail [A, C], so picking index 1 yields C.
        userInviteList = AppInstance.getAppInstance().selectedFarm.farm_users;
        if (userInviteList != null && userInviteList.size() > 0) {
            for (int i = 0; i < userInviteList.size(); i++) {
                if (userInviteList.get(i).email != null) {
                    userArrayList.add(userInviteList.get(i).email);
                    usersWithEmail.add(userInviteList.get(i));
                }
            }
        }


        userArray = userArrayList.toArray(new String[userArrayList.size()]);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Hands the current list to the host's setShareData, even when it is empty, then closes
        // the dialog.
        textSendInvites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommendationType == 3) {
                    CipWashCreateNewActivity ac = (CipWashCreateNewActivity) getContext();
                    ac.setShareData(arrayListShareList);
                } else if (recommendationType == 4) {

                    MilkWashCreateNewActivity ac = (MilkWashCreateNewActivity) getContext();
                    ac.setShareData(arrayListShareList);
                } else if (recommendationType == 5) {
                    WashProgramCreateNewActivity ac = (WashProgramCreateNewActivity) getContext();
                    ac.setShareData(arrayListShareList);
                } else if (recommendationType == 6) {
                    HygieneTrackerActivity ac = (HygieneTrackerActivity) getContext();
                    ac.setShareData(arrayListShareList);
                } else {
                    CoolingActions ac = (CoolingActions) getContext();
                    ac.setShareData(arrayListShareList);
                }

                dialog.cancel();
            }
        });

        // Closes without passing anything to the host, so entries added so far are not delivered.
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Every branch hides the keyboard in the same way; the branches differ only in the cast,
        // so a host that does not match recommendationType throws here before any email is
        // handled.
        imgaddnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputManager;
                if (recommendationType == 3) {
                    CipWashCreateNewActivity ac = (CipWashCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 4) {

                    MilkWashCreateNewActivity ac = (MilkWashCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 5) {
                    WashProgramCreateNewActivity ac = (WashProgramCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 6) {
                    HygieneTrackerActivity ac = (HygieneTrackerActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else {
                    CoolingActions ac = (CoolingActions) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                }

                // Empty input is ignored silently and an invalid address shows a toast. A
                // duplicate is reported and cleared inside checkEmailAlreadyAdded. Typed emails
                // are stored with "0" and empty name, id and mobile, unlike picked farm users,
                // which get "1".
                if (!edtemail.getText().toString().isEmpty()) {

                    if (utility.checkEmail(edtemail.getText().toString())) {
                        if (checkEmailAlreadyAdded(edtemail.getText().toString())) {
                            UserShare userEntity = new UserShare(edtemail.getText().toString(), "0", "", "", "", "");
                            arrayListShareList.add(userEntity);
                            userShareAdapter.notifyDataSetChanged();
                            edtemail.setText("");
                        }

                    } else {
                        Toast.makeText(context, "Provide valid email", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        textViewExistingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Logs the recommendation type at error level each time the existing-user control
                // is tapped.
                Log.e("value", "" + recommendationType);
                InputMethodManager inputManager;
                if (recommendationType == 3) {
                    CipWashCreateNewActivity ac = (CipWashCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 4) {

                    MilkWashCreateNewActivity ac = (MilkWashCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 5) {
                    WashProgramCreateNewActivity ac = (WashProgramCreateNewActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else if (recommendationType == 6) {
                    HygieneTrackerActivity ac = (HygieneTrackerActivity) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                } else {
                    CoolingActions ac = (CoolingActions) getContext();
                    inputManager =
                            (InputMethodManager) ac.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                }

                // Lists userArray as selectable items; when the farm has no users with email the
                // list is empty and no pick can be made.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Email Id ");
                builder.setItems(userArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 'id' is the index position of the selected item
                        List<String> userlist = Arrays.asList(userArray);
                        String emailName = userlist.get(id);
                        fName = usersWithEmail.get(id).first_name;
                        lName = usersWithEmail.get(id).last_name;
                        ShareDialogActions.this.id = usersWithEmail.get(id).id;
                        mobile = usersWithEmail.get(id).mobile;
                        // The chosen email is shown on textViewExistingUser, whose text then
                        // serves as the pending selection read by imgaddexisitnguser.
                        textViewExistingUser.setText(emailName);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        imgaddexisitnguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds whatever email textViewExistingUser currently shows, together with the
                // name, id and mobile saved by the last pick.
                if (!textViewExistingUser.getText().toString().isEmpty()) {

                    if (checkEmailAlreadyAdded(textViewExistingUser.getText().toString())) {
                        UserShare userEntity = new UserShare(textViewExistingUser.getText().toString(), "1", fName, lName, id, mobile);
                        arrayListShareList.add(userEntity);
                        userShareAdapter.notifyDataSetChanged();
                        // Clearing the text stops a second tap from adding the same user again;
                        // checkEmailAlreadyAdded would reject it anyway.
                        textViewExistingUser.setText("");
                    }

                }
            }
        });

        return dialog;
    }

    private boolean checkEmailAlreadyAdded(String email) {
        if (arrayListShareList != null && arrayListShareList.size() > 0) {
            for (int i = 0; i < arrayListShareList.size(); i++) {
                if (arrayListShareList.get(i).getEmail().equalsIgnoreCase(email)) {
                    Toast.makeText(context, "Email id already added in invites", Toast.LENGTH_SHORT).show();
                    textViewExistingUser.setText("");
                    edtemail.setText("");
                    return false;
                }

            }
        }

        return true;
    }


    @Override
    public void onStart() {
        // super.onStart shows the dialog, and after that its window is sized to fill the screen in
        // both directions, overriding the default dialog size.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }


    /**
     * Empty: the service callbacks trigger no action in this dialog.
     */
    @Override
    public void onSuccessRedirection(int requestType) {

    }

    @Override
    public void onFailureRedirection(String message) {

    }
}

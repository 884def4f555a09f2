/*
 * Builds a full-screen invite dialog that collects email recipients and hands the list to one of
 * three recommendation activities. Recipients come either from an email typed into the text field,
 * after format and duplicate checks, or from an email picked among the selected farm's users held
 * in AppInstance. Each accepted entry becomes a UserShare in arrayListShareList, which the
 * UserShareAdapter displays, and the send action passes that same list to the host activity chosen
 * by the RecommendationType argument. Closing or skipping cancels the dialog without returning
 * anything.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.DHICheckProgress;
import com.app.activities.DHIRecommendation2;
import com.app.activities.DHIRecommendation3;
import com.app.activities.MyApp;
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

public class ShareDialog extends DialogFragment implements ServiceRedirection {

    private ListView listViewUserShare;

    private ImageView imgClose, imgaddnewuser, imgaddexisitnguser;
    private Context context;
    private EditText edtemail;
    /**
     * Invites gathered so far; the adapter is given this same list, so each add is followed by
     * notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<UserShare> arrayListShareList;
    private UserShareAdapter userShareAdapter;
    private Utility utility;
    /**
     * Read from the RecommendationType argument; only 2, 3 and 4 select an activity to receive the
     * invites.
     */
    private int recommendationType = 0;
    private TextView textViewExistingUser, txtSkip, textSendInvites;
    private ArrayList<FarmListOutput.Data.FarmUser> userInviteList;
    /**
     * Details of the farm user last picked from the existing-user list, held until the add button
     * copies them into a UserShare.
     */
    private String fName, lName, id, mobile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ShareDialog.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The arguments bundle must be set before the dialog is shown; a missing key gives 0,
        // which matches no send target.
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

        ArrayList<String> mStringList = new ArrayList<>();
        // Farm users in the same order as the listed emails
        final ArrayList<FarmListOutput.Data.FarmUser> emailUsers = new ArrayList<>();
        // Only farm users with a non-null email are kept, and each is added to mStringList and
        // emailUsers together, so an index means the same user in both; with users A (email), B
        // (no email), C (email), index 1 is C.
        userInviteList = AppInstance.getAppInstance().selectedFarm.farm_users;
        if (userInviteList != null && userInviteList.size() > 0) {
            for (int i = 0; i < userInviteList.size(); i++) {
                if (userInviteList.get(i).email != null) {
                    mStringList.add(userInviteList.get(i).email);
                    emailUsers.add(userInviteList.get(i));
                }
            }
        }
        // The array is built once here, so the picker lists the farm's users as they were when the
        // dialog was created.
        final String[] userArray = mStringList.toArray(new String[mStringList.size()]);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        textSendInvites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hand the invites back to the activity matching the recommendation type
                if (recommendationType == 2) {
                    // The dialog is cancelled before the list is handed over, and the host must be
                    // exactly this activity type or the cast throws.
                    dialog.cancel();
                    ((DHIRecommendation2) getContext()).setShareData(arrayListShareList);
                } else if (recommendationType == 3) {
                    dialog.cancel();
                    ((DHIRecommendation3) getContext()).setShareData(arrayListShareList);
                } else if (recommendationType == 4) {
                    // Any type other than 2, 3 or 4 falls through, leaving the dialog open and
                    // sending nothing.
                    dialog.cancel();
                    ((DHICheckProgress) getContext()).setShareData(arrayListShareList);
                }
            }
        });
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        imgaddnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored silently and a malformed email shows a toast;
                // duplicates are rejected inside checkEmailAlreadyAdded, which also clears the
                // field.
                if (!edtemail.getText().toString().isEmpty()) {
                    if (utility.checkEmail(edtemail.getText().toString())) {
                        if (checkEmailAlreadyAdded(edtemail.getText().toString())){
                            // Typed entries carry the flag "0" and no name, id or mobile, unlike
                            // entries picked from the farm users.
                            UserShare userShare = new UserShare(edtemail.getText().toString(), "0", "", "", "", "");
                            arrayListShareList.add(userShare);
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
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Email Id ");
                builder.setItems(userArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes userArray and emailUsers alike, because both were filled
                        // in step, so the shown email and the stored details belong to the same
                        // user.
                        String selectedText = Arrays.asList(userArray).get(which);
                        fName = emailUsers.get(which).first_name;
                        lName = emailUsers.get(which).last_name;
                        id = emailUsers.get(which).id;
                        mobile = emailUsers.get(which).mobile;
                        textViewExistingUser.setText(selectedText);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        imgaddexisitnguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is expected to hold an email picked from the list; the fName, lName,
                // id and mobile saved by that pick go with it, flagged "1".
                if (!textViewExistingUser.getText().toString().isEmpty()) {
                    if (checkEmailAlreadyAdded(textViewExistingUser.getText().toString())) {
                        UserShare userShare = new UserShare(textViewExistingUser.getText().toString(), "1", fName, lName, id, mobile);
                        arrayListShareList.add(userShare);
                        userShareAdapter.notifyDataSetChanged();
                        // Clearing the label means adding another existing user needs a fresh pick
                        // first.
                        textViewExistingUser.setText("");
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Returns true when the value is not yet in arrayListShareList, comparing emails without
     * regard to case; on a match it shows a toast, clears both the typed email and the picked
     * label, and returns false. With an empty list it returns true.
     */
    private boolean checkEmailAlreadyAdded(String value) {
        boolean isMatchfound = true;
        if (arrayListShareList != null && arrayListShareList.size() > 0) {
            for (int i = 0; i < arrayListShareList.size(); i++) {
                if (arrayListShareList.get(i).getEmail().equalsIgnoreCase(value)) {
                    Toast.makeText(context, "Email id already added in invites", Toast.LENGTH_SHORT).show();
                    textViewExistingUser.setText("");
                    edtemail.setText("");
                    isMatchfound = false;
                    break;
                }
            }
        }
        return isMatchfound;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to fill the screen each time the dialog starts, once getDialog
            // returns the dialog built in onCreateDialog.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onSuccessRedirection(int responseCode) {

    }

    @Override
    public void onFailureRedirection(String errorMessage) {

    }
}

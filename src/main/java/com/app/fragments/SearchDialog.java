/*
 * Presents a full-screen dialog where the user types an email or a name, runs a user search
 * through LoginManager, and lists the results so one can be picked. LoginManager reports back
 * through this class's ServiceRedirection methods, and on success the results are read from the
 * shared AppInstance searchListResponse rather than being passed in. Tapping a row records its
 * index in selectedPosition and in shared preferences, and the details label then hands that
 * result to the host's OnResultCallBack. onAttach casts the host context to both
 * AppListeners.OnResultCallBack and SetUser.
 */
package com.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activities.MyApp;
import com.app.adapters.SearchResultAdapter;
import com.app.dataobject.AppInstance;
import com.app.dataobject.SearchListResponse;
import com.app.dataobject.UserSearch;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.AppListeners;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends DialogFragment implements ServiceRedirection {

    private EditText edtEmail, edtName;
    private TextView txtUseDetails, txtResultLabel;
    private LinearLayout heading;
    private ImageView imgClose;
    private Context con;
    private TextView txtSearch;
    private ListView searchResult;
    private Utility utilObj;
    /**
     * Index of the tapped row in searchUsersList; each new result set resets it to -1, meaning no
     * row is picked yet.
     */
    private int selectedPosition;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Results of the latest successful search, replaced wholesale in onSuccessRedirection; adapter
     * row positions index into this list.
     */
    private  List<SearchListResponse.SearchUserDetail> searchUsersList = new ArrayList<>();
    private ArrayList<UserSearch> filterList =  new ArrayList<UserSearch>();

    private AppListeners.OnResultCallBack onResultCallBack;
    private UserSearch selectedObj = new UserSearch();


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(SearchDialog.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    // Container Activity must implement this interface
    public interface SetUser {
        void onUserSelection(UserSearch searchUser);
    }

    SetUser setUser;

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);
        this.con = con;
        // Both casts throw ClassCastException when the host activity lacks either interface, so
        // attaching fails at once rather than later on a click.
        onResultCallBack = (AppListeners.OnResultCallBack)con;
        setUser = (SetUser) con;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView, which Android rejects
        // afterwards.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_search_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        edtName = (EditText) dialog.findViewById(R.id.edtName);
        edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        txtSearch = (TextView) dialog.findViewById(R.id.txtSearch);
        txtUseDetails = (TextView) dialog.findViewById(R.id.txtUseDetails);
        txtResultLabel = (TextView) dialog.findViewById(R.id.txtResultLabel);
        searchResult = (ListView) dialog.findViewById(R.id.searchResult);
        imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        heading = (LinearLayout) dialog.findViewById(R.id.heading);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        txtUseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After results load, selectedPosition is -1 until a row is tapped, so the click
                // does nothing; otherwise the dialog closes before the chosen user is passed to
                // the host.
                if (selectedPosition < 0) {
                    return;
                }
                dialog.cancel();
                onResultCallBack.onResult(searchUsersList.get(selectedPosition));
            }
        });
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs if at least one field has text. The email is searched when given,
                // otherwise the name, and the first page of results is asked for.
                if (!edtEmail.getText().toString().isEmpty() ||!edtName.getText().toString().isEmpty()) {

                    // The new Utility is kept in utilObj so the success and failure callbacks stop
                    // the same loader this click started.
                    utilObj = new Utility(con);
                    utilObj.startLoader(getActivity(), R.drawable.image_for_rotation);
                    LoginManager loginManagerNonDHI = new LoginManager(con, SearchDialog.this);
                    String search = edtEmail.getText().toString().isEmpty() ? edtName.getText().toString() : edtEmail.getText().toString();
                    loginManagerNonDHI.searchList(search, "1");
                }
            }
        });

        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to the whole screen; done in onStart, when getDialog returns
            // the dialog built in onCreateDialog.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onSuccessRedirection(int responseCode) {
        utilObj.stopLoader();
        // A null data list leaves the previous results, selection and list view unchanged.
        if (AppInstance.getAppInstance().searchListResponse.getData() != null) {
            searchUsersList = AppInstance.getAppInstance().searchListResponse.getData();

            // The stored selection in preferences is cleared together with selectedPosition, so
            // both agree that the new list has no pick yet.
            SharedPrefrence.getInstance(con).saveString("selecteduserposition","");
            selectedPosition = -1;
            SearchResultAdapter adapter = new SearchResultAdapter(searchUsersList, con, new AppListeners.OnViewClick() {
                @Override
                public void onClick(int position) {
                    Log.e("position", String.valueOf(position));
                    Log.e("position_value",searchUsersList.get(position).getFirstName());
                    // The details label becomes visible only after a tap, which is what makes the
                    // confirm action reachable; the index is also saved as a string in
                    // preferences.
                    txtUseDetails.setVisibility(View.VISIBLE);
                    SearchDialog.this.selectedPosition = position;
                    SharedPrefrence.getInstance(con).saveString("selecteduserposition",String.valueOf(selectedPosition));
                }
            });
            searchResult.setAdapter(adapter);
            searchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailureRedirection(String errorMessage) {
        // Only the loader is stopped; the list and any selection keep their previous state.
        utilObj.stopLoader();
    }



}

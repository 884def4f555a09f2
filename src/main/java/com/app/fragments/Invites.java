/*
 * Loads a list of farm invites and action invites when the network is up, shows them in two
 * expandable lists, and narrows both lists as the user types into a search field. onViewCreated
 * starts the request through LoginManager, which is given this fragment as its ServiceRedirection.
 * onSuccessRedirection then reads the response from the AppInstance singleton and builds each list
 * from a LinkedHashMap keyed by invite id, paired with a list of that map's keys. The search
 * watcher rereads the same singleton data on each edit and rebuilds both maps and adapters from
 * the matching entries. A loader spinner is shown while the request runs, and both outcome
 * handlers stop it.
 */
package com.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.MyApp;
import com.app.adapters.CustomExpandableListAdapterInviteActions;
import com.app.adapters.CustomExpandableListAdapterInviteFarms;
import com.app.dataobject.AppInstance;
import com.app.dataobject.InviteListOutput;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements ServiceRedirection so the LoginManager created in onViewCreated can report the invite
 * request's outcome through onSuccessRedirection or onFailureRedirection.
 */
public class Invites extends Fragment implements ServiceRedirection {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LoginManager loginManager;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private Utility utilObj;
    /**
     * Each list keeps at most one group expanded, through the expand listeners set in
     * onViewCreated.
     */
    ExpandableListView actionInviteList, farmInviteList;
    /**
     * Key snapshots of the two maps, in map insertion order. Each is rebuilt whenever its map is
     * replaced, and each adapter receives a title list together with its map.
     */
    List<String> farmListTitle, actionistTitle;
    ExpandableListAdapter farmListAdapter, actionListAdapter;
    /**
     * Farm id to farm invite. It is replaced by a new map on each successful response and on each
     * search edit rather than cleared, so a map already handed to an adapter is not modified.
     */
    LinkedHashMap<String, InviteListOutput.FarmInviteList> farmListDetail = new LinkedHashMap<>();
    /**
     * Action invite id to action invite, from all categories.
     */
    LinkedHashMap<String, InviteListOutput.FarmDetailReponse> actionListDetail = new LinkedHashMap<>();
    TextView actioninvite, titleFarm;
    private EditText search;
    TextView textViewVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity's Application to be MyApp. The screen view is
        // sent under the simple class name, once per fragment creation.
        Tracker t = ((MyApp) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName(Invites.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_invites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utilObj = new Utility(getActivity());
        loginManager = new LoginManager(getActivity(), this);
        textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);


        SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(getActivity());

        // Shows whatever string is stored under the "version" key in shared preferences.
        String version = sharedPrefrence.getString("version");

        textViewVersion.setText(version);

        search = (EditText) view.findViewById(R.id.search);
        actionInviteList = (ExpandableListView) view.findViewById(R.id.actionInviteList);
        farmInviteList = (ExpandableListView) view.findViewById(R.id.farmInviteList);
        titleFarm = (TextView) view.findViewById(R.id.titleFarm);
        actioninvite = (TextView) view.findViewById(R.id.actioninvite);
        // The request is sent only when connected. Otherwise an informational dialog is shown, and
        // the lists stay empty unless a search edit finds invite data already held in AppInstance.
        if (utilObj.isNetworkConnected()) {
            // The loader starts before the request, and onSuccessRedirection and
            // onFailureRedirection both stop it.
            utilObj.startLoader(getActivity(), R.drawable.image_for_rotation);
            loginManager.inviteList();
        } else {
            showNetworkDialog();
        }
        // Keeps one farm group open at a time: previousGroup remembers the last expanded group,
        // and expanding a different one collapses it. For example, expanding group 2 and then
        // group 5 collapses 2 and leaves previousGroup at 5, while re-expanding 5 skips the
        // collapse call.
        farmInviteList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    farmInviteList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });
        // Applies the same one-open-group rule to the action list, with its own previousGroup
        // counter, so the two lists do not affect each other.
        actionInviteList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    actionInviteList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            // Runs after every edit, including the clear done by the touch listener. Matching is a
            // case-insensitive substring test, so an empty string matches every entry and restores
            // the full lists.
            public void afterTextChanged(Editable s) {
                String searchData = s.toString();
                // Nothing to filter until the invite list has arrived.
                if (AppInstance.getAppInstance().inviteListOutput.getData() == null) {
                    return;
                }

                // The farm list is rebuilt only when the response holds at least one farm invite.
                // Otherwise the current farm adapter is left as it was.
                if (AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList() != null) {
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().size() > 0) {






                            // A new map is built for each edit from the full response list, so
                            // earlier filtering never narrows later searches. Example: typing
                            // "Oak" keeps a farm named "Green Oaks" because "green oaks" contains
                            // "oak".
                            farmListDetail = new LinkedHashMap<>();
                            for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().size(); j++) {
                                if (AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().get(j).getFarm_name().toLowerCase().contains(searchData.toLowerCase())) {
                                    farmListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().get(j).getFarm_id(), AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().get(j));
                                }
                            }

                            // Titles are copied from the key set, so group order matches the order
                            // in which matching farms were found.
                            farmListTitle = new ArrayList(farmListDetail.keySet());

                            farmListAdapter = new CustomExpandableListAdapterInviteFarms(getActivity(), farmListTitle, farmListDetail);
                            farmInviteList.setAdapter(farmListAdapter);
                        }
                    }

                // Only the action list object itself is required here; each of the seven
                // categories below is checked for null on its own and skipped if absent.
                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList() != null) {

                    // The map is rebuilt from every category on each edit, and matching uses the
                    // action name rather than the invite id used as the key.
                    actionListDetail = new LinkedHashMap<>();

                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                // The map is keyed by action invite id and shared by all seven
                                // categories.
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().get(j));
                            }
                        }
                    }

                    // Each remaining category repeats the same null check and name match and adds
                    // into the same map. The categories are processed in the same fixed order as
                    // in onSuccessRedirection.
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().get(j));
                            }
                        }
                    }
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().get(j));
                            }
                        }
                    }
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().get(j));
                            }
                        }
                    }
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().get(j));
                            }
                        }
                    }
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().get(j));
                            }
                        }
                    }
                    if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation() != null) {
                        for (int j = 0; j < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().size(); j++) {
                            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().get(j).getAction_name().toLowerCase().contains(searchData.toLowerCase())) {
                                actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().get(j).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().get(j));
                            }
                        }
                    }
                    // The adapter is replaced even when nothing matched, so the action list shows
                    // empty. The actioninvite heading's visibility is not changed here.
                    actionistTitle = new ArrayList(actionListDetail.keySet());
                    actionListAdapter = new CustomExpandableListAdapterInviteActions(getActivity(), actionistTitle, actionListDetail);
                    actionInviteList.setAdapter(actionListAdapter);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Tapping the right-hand drawable of the search field clears it
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right drawable, because the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                // The check runs only on ACTION_UP, so the clear happens once per tap, when the
                // finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // event.getX() is measured from the field's left edge, so the hit zone is the
                    // last drawable-width of pixels. Example: with a width of 600 and a
                    // 48-pixel-wide drawable, taps at x of 552 or more clear the text.
                    if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Clearing fires afterTextChanged with an empty string, which restores
                        // both unfiltered lists. Returning true consumes the touch.
                        search.setText("");
                        return true;
                    }
                }
                // Returning false lets the EditText handle every other touch normally, such as
                // focusing and placing the cursor.
                return false;
            }
        });
    }

    private void showNetworkDialog() {
        // Both callbacks are empty, so dismissing the dialog does nothing further and the invite
        // request is not retried.
        utilObj.showAlertDialog(getActivity(), R.string.network_service_message_title,
                R.string.network_service_message,
                R.string.Ok, 0, new DialogActionCallback() {
                    @Override
                    public void doOnPositive() {

                    }

                    @Override
                    public void doOnNegative() {


                    }

                });
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds both lists from the complete response held in AppInstance, unfiltered, regardless of
     * any text already in the search field.
     */
    @Override
    public void onSuccessRedirection(int taskID) {
        // The loader is stopped for any task id, before the code checks which task finished.
        utilObj.stopLoader();
        if (taskID == Constants.TaskID.INVITE_LIST) {
            // Both maps start empty for each response, so a repeated success does not keep entries
            // from an earlier one.
            farmListDetail = new LinkedHashMap<>();
            actionListDetail = new LinkedHashMap<>();

            if (AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList() != null) {
                if (AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().size() > 0) {
                    // INVISIBLE rather than GONE keeps the heading's space in the layout when
                    // there are no farm invites.
                    titleFarm.setVisibility(View.VISIBLE);

                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().size(); i++) {
                        // Entries are added to the map started fresh above. Any farm id already
                        // present is replaced, and the LinkedHashMap keeps its first insertion
                        // position.
                        farmListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().get(i).getFarm_id(), AppInstance.getAppInstance().inviteListOutput.getData().getFarmInviteList().get(i));
                    }

                    farmListTitle = new ArrayList(farmListDetail.keySet());
                    farmListAdapter = new CustomExpandableListAdapterInviteFarms(getActivity(), farmListTitle, farmListDetail);
                    farmInviteList.setAdapter(farmListAdapter);

                    Log.e("response", "success");
                } else {
                    titleFarm.setVisibility(View.INVISIBLE);
                }
            } else {
                titleFarm.setVisibility(View.INVISIBLE);
            }

            // When the action list object is missing, neither the actioninvite heading nor the
            // action adapter is touched.
            if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList() != null) {

                // All categories write into one map keyed by action invite id, so every action
                // invite is shown.
                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkMachineCleaning().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineTracker().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getMilkTankCleaning().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCipCleaning().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getCoolingPerformance().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigation().get(i));
                    }
                }

                if (AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation() != null) {
                    for (int i = 0; i < AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().size(); i++) {
                        actionListDetail.put(AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().get(i).getAction_invite_id(), AppInstance.getAppInstance().inviteListOutput.getData().getActionInviteList().getHygeineInvestigationRecommendation().get(i));
                    }
                }

                // The heading and adapter depend on the merged count. If all seven categories are
                // null or empty, the heading is hidden and no new adapter is set, so the previous
                // one stays.
                if (actionListDetail != null && actionListDetail.size() > 0) {
                    actioninvite.setVisibility(View.VISIBLE);
                    actionistTitle = new ArrayList(actionListDetail.keySet());
                    actionListAdapter = new CustomExpandableListAdapterInviteActions(getActivity(), actionistTitle, actionListDetail);
                    actionInviteList.setAdapter(actionListAdapter);
                } else {
                    actioninvite.setVisibility(View.INVISIBLE);
                }

            }
        }
    }


    @Override
    public void onFailureRedirection(String message) {
        // Stops the loader and shows the failure message as a short toast. Existing lists and
        // headings are left unchanged.
        utilObj.stopLoader();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }
}

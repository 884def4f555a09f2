package com.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.activities.MyApp;
import com.app.database.DataBaseHelper;
import com.app.dataobject.HelpData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

/**
 * Help for one screen. The caller passes the screen's Constants.HelpId value under the argument
 * "HelpId"; the dialog shows the title and description of that row of the help table, which log
 * in fills from the server. Without a row it says that no help is available. Close dismisses it.
 */
public class HelpDialog extends DialogFragment {

    public HelpDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(HelpDialog.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.help_dialog);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtHelpTitle);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtHelpDescription);
        TextView txtClose = (TextView) dialog.findViewById(R.id.txtHelpClose);

        String helpId = "";
        if (getArguments() != null && getArguments().getString("HelpId") != null) {
            helpId = getArguments().getString("HelpId");
        }

        String title = "";
        String description = "";
        try {
            HelpData helpData = new DataBaseHelper(getActivity()).getHelpData(helpId);
            if (helpData != null) {
                title = helpData.getTitle() == null ? "" : helpData.getTitle().trim();
                description = helpData.getDescription() == null ? "" : helpData.getDescription().trim();
            }
        } catch (Exception e) {
            // The database could not be opened: treated as no help row.
            e.printStackTrace();
        }

        if (title.isEmpty() && description.isEmpty()) {
            txtTitle.setText("Help");
            txtDescription.setText("No help available");
        } else {
            txtTitle.setText(title.isEmpty() ? "Help" : title);
            // Help texts may carry simple HTML markup; plain text is shown as it is.
            if (description.contains("<") && description.contains(">")) {
                txtDescription.setText(Html.fromHtml(description));
            } else {
                txtDescription.setText(description);
            }
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}

package com.app.utils;

import com.app.dataobject.SearchListResponse;

/**
 * Small callbacks between dialogs, adapters and their hosts.
 */
public class AppListeners {

    /**
     * A user was picked in SearchDialog.
     */
    public interface OnResultCallBack {
        void onResult(SearchListResponse.SearchUserDetail searchUserDetail);
    }

    /**
     * A row of a list was tapped.
     */
    public interface OnViewClick {
        void onClick(int position);
    }
}

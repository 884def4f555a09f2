package com.app.interfaces;

import com.app.model.CipTypesModel;

import java.util.List;

/**
 * Told when the order or content of a routine list changed.
 */
public interface OnCustomerListChangedListener {

    void onNoteListChanged(List<CipTypesModel> notes);
}

package com.app.adapters;

import com.app.model.CipTypesModel;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Sectioned adapter of the CIP and bulk-milk create screens. Sections are added with the library's
 * addSection(tag, section); each section, when built, also hands its rows to setUserList, so the
 * adapter keeps the rows of the section built last.
 */
public class SectionedRecyclerViewAdapterNew extends SectionedRecyclerViewAdapter {

    private List<CipTypesModel.Row> userList = new ArrayList<>();

    public SectionedRecyclerViewAdapterNew() {
        super();
    }

    /**
     * Keeps the given list itself (not a copy), so later edits to it are seen here.
     */
    public void setUserList(List<CipTypesModel.Row> userList) {
        this.userList = userList != null ? userList : new ArrayList<CipTypesModel.Row>();
    }

    public List<CipTypesModel.Row> getUserList() {
        return userList;
    }
}

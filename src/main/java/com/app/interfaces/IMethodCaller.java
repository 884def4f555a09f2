package com.app.interfaces;

/**
 * Lets a list adapter report a changed selection back to its host screen.
 */
public interface IMethodCaller {

    void changeSelectionStatus(String email, int radioIndex);
}

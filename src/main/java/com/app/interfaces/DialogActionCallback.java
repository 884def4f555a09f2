package com.app.interfaces;

/**
 * Answer of an alert shown by Utility.showAlertDialog / showAlertDialog1: doOnPositive for the
 * ok button, doOnNegative for the cancel button (only present when a cancel text is given).
 */
public interface DialogActionCallback {

    void doOnPositive();

    void doOnNegative();
}

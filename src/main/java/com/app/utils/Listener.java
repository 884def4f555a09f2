package com.app.utils;

/**
 * Told when the upper or lower list of a screen becomes empty or gets rows again.
 */
public interface Listener {

    void setEmptyListTop(boolean visibility);

    void setEmptyListBottom(boolean visibility);
}

package com.matriksdata.view.controls;

import java.util.EventObject;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): the listener a control
 * calls when its action (for example a TypeWriter's typing) has finished.
 */
public interface ActionCompleteListener {
    void onActionFinish(EventObject event);
}

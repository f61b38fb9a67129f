/*
 * Callback contract notified with an event object when an action finishes.
 */
package com.almedor.MobilAsistan.data.actions;

import java.util.EventObject;

public interface ActionEventListener {
    void onActionFinish(EventObject eventObject);
}

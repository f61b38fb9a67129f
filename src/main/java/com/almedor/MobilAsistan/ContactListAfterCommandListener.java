/*
 * Finish listener chained after the last command view; it inflates the stored SelectContactAction
 * into the container, passing the owning ContactSearchTask's queryText.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class ContactListAfterCommandListener implements ActionCompleteListener {
    final CommandLaunchRunnable runnable;

    ContactListAfterCommandListener(CommandLaunchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onActionFinish(EventObject e) {
        runnable.action.inflate(runnable.owner.activity.container, runnable.owner.queryText);
    }
}

/*
 * UI-thread runnable that shows MainActivity's last command again; when that view finishes,
 * ContactListAfterCommandListener inflates the contact selection action with the search query.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.SelectContactAction;

class CommandLaunchRunnable implements Runnable {
    final ContactSearchTask owner;
    final SelectContactAction action;

    CommandLaunchRunnable(ContactSearchTask task, SelectContactAction act) {
        this.owner = task;
        this.action = act;
    }

    @Override
    public void run() {
        new Command(owner.activity, owner.activity.lastCommand, new ContactListAfterCommandListener(this))
                .inflate(owner.activity.container);
    }
}

/*
 * Reports a failed dispatch on the UI thread.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ErrorAction;

class ErrorTask implements Runnable {
    final ActionDispatcher outer;

    ErrorTask(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        // If there is a last command, it is echoed first and ErrorFinishListener adds the message;
        // if there is none, ErrorAction shows the message directly.
        if(outer.request.activity.lastCommand!=null)
            new Command(outer.request.activity, outer.request.activity.lastCommand, new ErrorFinishListener(this)).inflate(outer.request.activity.container);
        else
            new ErrorAction(outer.request.activity, outer.request.activity.getString(R.string.noAction)).inflate(outer.request.activity.container, true);
        // The reset runs right after the inflate call, not after the echo completes.
        outer.request.activity.resetToIdle();


    }
}

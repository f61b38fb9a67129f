/*
 * Runs after ErrorTask has echoed the last command and shows the noAction string as plain text. A
 * failed request therefore reads as the command followed by the error message.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import java.util.EventObject;

class ErrorFinishListener implements ActionCompleteListener {
    final ErrorTask outer;

    ErrorFinishListener(ErrorTask outer){
        this.outer=outer;
    }

    @Override
    public void onActionFinish(EventObject arg0) {
        new ShowPlainText(outer.outer.request.activity, outer.outer.request.activity.getString(R.string.noAction)).inflate(
                outer.outer.request.activity.container, false);
    }
}

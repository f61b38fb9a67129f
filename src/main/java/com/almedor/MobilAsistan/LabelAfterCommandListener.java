/*
 * Second step after ShowCommandTask: when the command echo completes, it shows the request label
 * as plain text. The openAddress flow uses this while the address screen waits for speech to end.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import java.util.EventObject;

class LabelAfterCommandListener implements ActionCompleteListener {
    final ShowCommandTask outer;

    LabelAfterCommandListener(ShowCommandTask outer){
        this.outer=outer;
    }

    @Override
    public void onActionFinish(EventObject arg0) {
        new ShowPlainText(outer.outer.request.activity, outer.outer.request.label).inflate(outer.outer.request.activity.container, false);
    }
}

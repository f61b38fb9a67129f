/*
 * Middle step of the showText chain: after the command echo, it shows the request label and passes
 * TextViewFinishListener, so the first item is appended once the label is done.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import java.util.EventObject;

class LabelAndItemAfterCommandListener implements ActionCompleteListener {
    final ShowTextTask outer;

    LabelAndItemAfterCommandListener(ShowTextTask outer){
        this.outer=outer;
    }

    @Override
    public void onActionFinish(EventObject arg0) {
        new ShowPlainText(outer.outer.request.activity, outer.outer.request.label).inflate(outer.outer.request.activity.container,
                false, new TextViewFinishListener(this));
    }
}

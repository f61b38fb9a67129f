/*
 * Last step of the showText chain: after the label is shown, it appends the request's first item
 * as a styled white TextView in the container.
 */
package com.almedor.MobilAsistan;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import java.util.EventObject;

import org.json.JSONException;

class TextViewFinishListener implements ActionCompleteListener {
    final LabelAndItemAfterCommandListener outer;

    TextViewFinishListener(LabelAndItemAfterCommandListener outer){
        this.outer=outer;
    }

    @Override
    public void onActionFinish(EventObject arg0) {
        // A missing first item makes getString(0) throw a JSONException; in that case the noAction
        // message is shown instead of the item.
        try {
            // A new view is built on each call and added to the end of the container, below the
            // command echo and the label.
            TextView textView = new TextView(outer.outer.outer.request.activity);
            // The leading newline puts a blank line above the item text.
            textView.setText("\n" + outer.outer.outer.request.items.getString(0));
            com.matriksdata.view.style.TextStyler.applyStyle(outer.outer.outer.request.activity, textView, com.matriksdata.view.style.TextStyle.RESULT_TEXT);
            textView.setTextColor(ContextCompat.getColor(outer.outer.outer.request.activity, android.R.color.white));
            outer.outer.outer.request.activity.container.addView(textView);
        } catch (JSONException e) {
            //ekranda bir hata oluştuğunu yazalım
            new ShowPlainText(outer.outer.outer.request.activity, outer.outer.outer.request.activity.getString(R.string.noAction)).inflate(outer.outer.outer.request.activity.container, false);
        }
    }
}

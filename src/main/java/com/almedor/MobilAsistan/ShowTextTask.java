package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;

/**
 * Echoes the last command, then shows the label, then appends item 0 as a separate text view.
 */
class ShowTextTask implements Runnable {
    final ActionDispatcher outer;

    ShowTextTask(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        //eğer comutar bir aksiyon içeriyorsa bu aksiyonu başlatmadan evvel komutu ekrana yaz
        new Command(outer.request.activity, outer.request.activity.lastCommand,new LabelAndItemAfterCommandListener(this)).inflate(outer.request.activity.container);
        // The idle reset happens right after the echo is inflated, before the label and text
        // appear.
        outer.request.activity.resetToIdle();
    }
}

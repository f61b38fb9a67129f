package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;

/**
 * Echoes the last command. LabelAfterCommandListener then shows the label once the echo completes.
 */
class ShowCommandTask implements Runnable {
    final ActionDispatcher outer;

    ShowCommandTask(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        //eğer comutar bir aksiyon içeriyorsa bu aksiyonu başlatmadan evvel komutu ekrana yaz
        new Command(outer.request.activity, outer.request.activity.lastCommand, new LabelAfterCommandListener(this)).inflate(outer.request.activity.container);
        // The idle reset happens right after the echo is inflated, not after the label appears.
        outer.request.activity.resetToIdle();
    }
}

package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;

/**
 * Echoes the last command, then the label. The dispatcher announces the same label over HTTP in
 * parallel.
 */
class ControlGpsTask implements Runnable {
    final ActionDispatcher outer;

    ControlGpsTask(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        //eğer comutar bir aksiyon içeriyorsa bu aksiyonu başlatmadan evvel komutu ekrana yaz
        new Command(outer.request.activity, outer.request.activity.lastCommand,new ControlGpsFinishListener(this)).inflate(outer.request.activity.container);
        outer.request.activity.resetToIdle();
    }
}

/*
 * Final UI step of the clear action, posted by CancelAnounceTask: it clears stored state,
 * refreshes the mic, marks the activity not busy, empties the container and shows the greeting
 * again.
 */
package com.almedor.MobilAsistan;

class ResetUiTask implements Runnable {
    final CancelAnounceTask outer;

    ResetUiTask(CancelAnounceTask outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        new ClearStateTask(outer.outer.activity).run();
        outer.outer.activity.refreshMicState();
        outer.outer.activity.setBusy(false);
        outer.outer.activity.container.removeAllViews();

        //UI artık anasayfaya döndürülebilir
        outer.outer.activity.showGreeting();

        //ayrıca dinleme tusunun baye gelmesi için
        outer.outer.activity.setMyButtonState(ButtonState.NONE);
    }
}

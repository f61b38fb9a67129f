/*
 * Clears the activity's in-progress conversation state: the pending question and listener, plus
 * the last command, text and description. ResetUiTask calls run() directly, on the UI thread.
 */
package com.almedor.MobilAsistan;

class ClearStateTask implements Runnable {
    final MainActivity activity;

    ClearStateTask(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void run()
    {
        //işlemleri geçici hafızada tutan question ve diğer değerleri temizle
        activity.pendingQuestion=null;
        activity.pendingCommandListener=null;
        activity.lastCommand=null;
        activity.lastText=null;
        activity.lastDescription=null;
    }
}

package com.almedor.MobilAsistan;

class AnounceFinishTask implements Runnable {
    final MainActivity activity;
    final AnounceListener listener;

    AnounceFinishTask(MainActivity activity, AnounceListener listener){
        this.activity=activity;
        this.listener=listener;
    }

    /**
     * Calls finish on the listener captured at construction, unlike FinishTask, which reads it
     * from the activity.
     */
    @Override
    public void run()
    {
        //eğer anounce işlemi bittikten sonra önceden eklenen bir listener patametresi var ise onu çağır
        listener.finish();
    }
}

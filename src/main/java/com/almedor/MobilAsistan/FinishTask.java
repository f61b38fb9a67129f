package com.almedor.MobilAsistan;

class FinishTask implements Runnable {
    final MainActivity activity;

    FinishTask(MainActivity activity){
        this.activity=activity;
    }

    /**
     * The listener is read from the activity when this runs, so a listener replaced after posting
     * is the one called.
     */
    @Override
    public void run() {

        //eğer anounce işlemi bittikten sonra önceden eklenen bir listener patametresi var ise onu çağır
        activity.anounceListener.finish();
    }
}

/*
 * Process-wide singleton that drives a PinProgressButton through a repeating 1.5-second progress
 * cycle. start switches to the given button, cancels any running ProgressTimer and begins a new
 * one. Each timer starts the next when it finishes, so the cycle repeats until cancel.
 */
package com.galvevan.views;

public class ProgressController
{
    private static ProgressController instance;
    PinProgressButton button;
    private ProgressTimer timer;
    
    public static ProgressController getInstance()
    {
        if (instance == null)
        {
            instance = new ProgressController();
        }
        return instance;
    }
    
    public void start(PinProgressButton button)
    {
        this.button = button;
        // Cancelling before starting leaves a single timer driving the button.
        cancel();
        startTimer();
    }
    
    public void cancel()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
    final void startTimer()
    {
        timer = new ProgressTimer(this, 1500, 30);
        timer.start();
    }
}

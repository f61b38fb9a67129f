/*
 * Service whose onStart launches a worker thread calling runCycle repeatedly with loopDelayMs
 * sleeps; onStop sets stopRequested, waits up to 200 ms, then interrupts the thread.
 */
package com.lansalix.service;

public class ThreadedService extends SpeechService implements Runnable
{
    /** 
     * Time gap (in milliseconds) the loop waits after each runCycle() call.
     */
    protected int loopDelayMs=500;
	protected volatile Boolean stopRequested;
    
    Thread thread;
	public ThreadedService(String name)
	{
		super(name);
	}
	@Override
	protected void onStart()
	{
		thread=new Thread(this);
		thread.setName(super.getName()+".Name");
		thread.start();
	}	
	
	@Override
	protected void onStop()
	{		
		try 
		{
			stopRequested=true;		
			thread.join(200);
			thread.interrupt();
		} 
		catch (Exception e) { }
	};	
	
	
	@Override
	public void run()
	{
		stopRequested=false;
		
		while (!stopRequested)			
		{
			// An interrupt during sleep ends the loop; any other exception is printed and the loop
			// continues.
			try 
			{
				runCycle();
				if(!stopRequested)
					Thread.sleep(loopDelayMs);
			} 
			catch (InterruptedException e) { break; }
			catch (Exception e) { e.printStackTrace(); }			
		}			
	}

	protected void runCycle() {		
	}
	
}

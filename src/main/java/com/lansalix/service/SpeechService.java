/*
 * Base service with a guarded start: start proceeds only from Stoped, moves to Starting, then runs
 * onStart inline or, when useThread is true, on a ServiceStarter thread, ending in Started or back
 * in Stoped. Start and stop tags come from the name.
 */
package com.lansalix.service;

public class SpeechService extends LoggerBase
{
	private String name;
	protected ServiceState state;
	protected String stopTag;
	protected String startTag;
	private Object lock=new Object();
	
	/**
	 * If set true the start function is execured asyncronously
	 */
	protected Boolean useThread;

	public SpeechService(String name)
	{
		this.name=name;

		stopTag = name+".Stop";
		startTag = name+".Start";

		setState(ServiceState.Stoped);
		useThread=false;
	}

	public String getName()
	{
		return name;
	}
	
	public ServiceState getState()
	{
		return state;
	}

	public void setState(ServiceState state){
		synchronized(lock){
			this.state=state; 
		}
	}
	
	public void start() throws Exception
	{
		logEnter(startTag);

		// Any other state, including Starting, makes a repeated start throw.
		if (getState()!=ServiceState.Stoped)
			throw new Exception("Speechtoolkit stop durumda degil");

		setState(ServiceState.Starting);

		try
		{
			// In background mode start returns while still Starting; the started thread sets the
			// final state.
			if (useThread)
				startInBackground();
			else
			{
				this.onStart();
				setState(ServiceState.Started);
			}
		}
		catch (Exception exception) 
		{ 
			setState(ServiceState.Stoped);
			logException(startTag,exception); 
			throw exception;
		}
	}
	
	private void startInBackground()
	{
		new Thread(new ServiceStarter(this)).start();
	}

	protected void onStart()
	{
	}

	protected void onStop(){};
}

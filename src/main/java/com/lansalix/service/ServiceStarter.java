/*
 * Starts a SpeechService on a separate thread, running onStart and then setting Started, or Stoped
 * if it throws.
 */
package com.lansalix.service;

import java.util.concurrent.CancellationException;

class ServiceStarter implements Runnable
{

	final SpeechService service;

	ServiceStarter(SpeechService service)
	{
		this.service = service;
	}

	public void run()
	{

		try
		{
			service.onStart();
			service.setState(ServiceState.Started);
		} 
		catch (CancellationException e)
		{
			// Cancellation counts as a quiet stop: the state resets without logging.
			service.setState(ServiceState.Stoped);
		}
		catch (Exception e)
		{
			service.setState(ServiceState.Stoped);
			service.logException(service.startTag,e);
		}
		
	}
}

/*
 * Gives subclasses protected shortcuts that forward to the static Logger: enter and end markers
 * and formatted text at info level, errors at error level.
 */
package com.lansalix.service;

public class LoggerBase 
{
	protected void logEnter(String tag)
	{
		logInfo(tag,"Enter");
	}
	
	protected void logEnterWith(String tag,String info, Object... args)
	{
		logInfoFormat(tag,"Enter "+info,args);
	}
		
	protected void logEnd(String tag)
	{
		logInfo(tag,"End");
	}
	
	protected void logException(String tag,Exception exception)
	{
		// printStackTrace writes straight to standard error, so the trace bypasses Logger's level
		// and tag filtering; only the message line is filtered.
		exception.printStackTrace();
		logError(tag, "Error:"+exception.getMessage());
	}
	
	protected void logError(String tag,String message)
	{
	    Logger.error(tag, message);
	}
	
	protected void logInfo(String tag,String message)
	{
	    Logger.info(tag, message);
	}
	
	protected void logInfoFormat(String tag,String format, Object... args)
	{
		Logger.infof(tag, format, args);
	}
}

package com.lansalix.service;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs a ThreadedService loop where in each cycle all the items in the
 * queue are processed. When the queue is empty, onFlush() is called at most once per interval.
 */
public class BatchWorker<T> extends ThreadedService 
{
	/** minimum interval (milliseconds) between two onFlush() calls; 0 or less disables them*/
	protected int intervalMs=5000; 
	/**
	 * Starts at construction, so the first onFlush comes no sooner than intervalMs later.
	 */
	private long lastFlushTime=System.currentTimeMillis();;
	
	Queue<T> queue;

	public BatchWorker(String name) 
	{
		super(name);
	}
	
	@Override
	protected void onStart() 
	{
		// The queue exists only after start; enqueue before that throws NullPointerException.
		queue=new LinkedBlockingQueue<T>();
		super.onStart();
	}
	
	public void enqueue(T object)
	{
		queue.add(object);
	}
	
	@Override
	protected void runCycle() 
	{
		// A flush happens only in a cycle that finds the queue empty, so a steady stream of items
		// postpones it.
		if (queue.size()==0)
			flushIfDue();
		else
		{
			// Items added during processing are drained in the same cycle.
			while (queue.size()>0)
				process(queue.poll());
		}
	}
	
	private void flushIfDue()
	{
		if (intervalMs>0 && (System.currentTimeMillis()-lastFlushTime)>=intervalMs)
		{
			lastFlushTime=System.currentTimeMillis();
			onFlush();
		}
	}
	
	public void onFlush(){};
	protected void process(T object){};
	
}

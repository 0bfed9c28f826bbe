/*
 * Lazily created singleton that owns a fixed thread pool sized at twice the available processors,
 * so 4 cores give 8 threads. addTask queues a Runnable to run in the background.
 */
package com.lb.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private ThreadPoolManager(){
		
	}
	private static ThreadPoolManager tpm;
	public static ThreadPoolManager getInstance(){
		if(tpm==null){
			tpm=new ThreadPoolManager();
		}
		return tpm;
	}
	
	private ExecutorService service=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	
	public void addTask(Runnable command){
		// submit wraps the task in a Future that is dropped here, so an exception thrown by the
		// task stays inside it and is not reported.
		service.submit(command);
	}
}

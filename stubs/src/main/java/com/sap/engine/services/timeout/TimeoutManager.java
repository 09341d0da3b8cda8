/*
 * Stand-in for the engine's timeout service (JNDI "timeout"): one timer thread runs each registered
 * listener after its delay and then every repeat time (once, where the repeat time is 0).
 */
package com.sap.engine.services.timeout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimeoutManager {

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Timeout");
		thread.setDaemon(true);
		return thread;
	});

	private final Map<TimeoutListener, ScheduledFuture<?>> listeners = new ConcurrentHashMap<>();

	/**
	 * The two flags choose the engine's thread handling; here one timer thread runs all listeners.
	 */
	public void registerTimeoutListener(TimeoutListener listener, boolean synchronous, long delayTime,
			long repeatTime, boolean daemon) {
		Runnable run = () -> {
			try {
				if (listener.check())
					listener.timeout();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		};
		ScheduledFuture<?> future = repeatTime > 0
				? timer.scheduleAtFixedRate(run, delayTime, repeatTime, TimeUnit.MILLISECONDS)
				: timer.schedule(run, delayTime, TimeUnit.MILLISECONDS);
		ScheduledFuture<?> previous = listeners.put(listener, future);
		if (previous != null)
			previous.cancel(false);
	}

	public void unregisterTimeoutListener(TimeoutListener listener) {
		ScheduledFuture<?> future = listeners.remove(listener);
		if (future != null)
			future.cancel(false);
	}
}

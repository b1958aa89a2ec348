package com.rennotia.healthcenter.modules.referral;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared fixed-size pool for background jobs such as picture uploads. destroy() lets queued
 * jobs finish, takes no new ones, and the next getThreadPool builds a new pool.
 */
public class ThreadPool {

	private static ThreadPool sThreadPool;

	private final ExecutorService mExecutor;

	private ThreadPool(int threadCount) {
		mExecutor = Executors.newFixedThreadPool(threadCount);
	}

	public static synchronized ThreadPool getThreadPool(int threadCount) {
		if (sThreadPool == null) {
			sThreadPool = new ThreadPool(threadCount);
		}
		return sThreadPool;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}

	public void destroy() {
		mExecutor.shutdown();
		synchronized (ThreadPool.class) {
			if (sThreadPool == this) {
				sThreadPool = null;
			}
		}
	}
}

/*
 * Keeps open activities in a singleton linked list, in the order they were pushed. A push beyond
 * the configured maximum finishes and drops the oldest one. Pop removes a given activity without
 * finishing it, and finishAllActivity empties the list and finishes each activity in it.
 */
package com.belradex.app.runner.util;

import com.belradex.app.runner.activity.BaseActivity;
import com.belradex.app.runner.config.Config;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * <p>Activity队列,描述：限定Activity最大数，超过最大数自动关闭队列里面最底部的Activity，用finishAllActivity().来关闭全部.</p>
 *
 * <pre>
 *  Config info : activity.queue.max=10
 * </pre>
 *
 */
public class ActivityQueue {
	private static final ActivityQueue INSTANCE = new ActivityQueue();

	/**
	 * doPushActivity only enforces a limit when max > 0, so -1 means no limit.
	 */
	private static final int DEFAULT_MAX = -1;

	private LinkedList<BaseActivity> queue = new LinkedList<BaseActivity>();

	private int max;

	private ActivityQueue() {
		// Any failure reading the key, including a missing entry, falls back to no limit.
		try {
			max = Config.getInt("activity.queue.max");
		} catch (Throwable e) {
			max = DEFAULT_MAX;
		}
	}

	/**
	 * 添加Activity
	 *
	 * @param activity Activity实例
	 */
	public static void pushActivity(BaseActivity activity) {
		INSTANCE.doPushActivity(activity);
	}

	/**
	 * 从队列移除Activity
	 *
	 * @param activity Activity实例
	 */
	public static void popActivity(BaseActivity activity){
		INSTANCE.doPopActivity(activity);
	}

	public static void finishAllActivity(){
		INSTANCE.doFinishAll();
	}

	private void doPushActivity(BaseActivity activity) {
		// For example, with max 3 and 3 activities queued, the first one pushed is removed and
		// finished before the new one is added, so the size stays 3.
		if (max > 0 && queue.size() >= max) {
			BaseActivity ba = queue.remove();
			ba.finish();
		}
		queue.add(activity);
	}

	private void doPopActivity(BaseActivity activity){
		queue.remove(activity);
	}

	private void doFinishAll(){
		Iterator<BaseActivity> it = queue.iterator();
		while(it.hasNext()){
			BaseActivity a = it.next();
			// The entry is removed through the iterator, which allows removal during the
			// traversal, and only then is the activity finished.
			it.remove();
			a.finish();
		}
	}
}

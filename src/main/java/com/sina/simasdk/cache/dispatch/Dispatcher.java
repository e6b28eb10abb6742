/*
 * Contract for a single action, dispatch, which takes and returns nothing.
 */
package com.sina.simasdk.cache.dispatch;

public interface Dispatcher {
	void dispatch();
}

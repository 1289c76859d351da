/*
 * Stand-in for China Mobile's music SDK (not available here): the answer of an asynchronous
 * SDK call. The stand-in calls it once, on the caller's thread, before the call returns.
 */
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {

	void operationResult(T result);
}

/*
 * Stand-in for China Mobile's music SDK (not available here): the answer of a subscription query.
 */
package com.cmsc.cmmusic.common.data;

public class QueryResult extends Result {

	public QueryResult(String resCode, String resMsg) {
		super(resCode, resMsg);
	}
}

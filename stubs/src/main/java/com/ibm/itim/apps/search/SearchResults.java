/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.search;

import java.util.Collection;

/**
 * 一次搜索的结果。
 */
public class SearchResults {

	private Collection results;

	public SearchResults(Collection results) {
		this.results = results;
	}

	public Collection getResults() {
		return results;
	}
}

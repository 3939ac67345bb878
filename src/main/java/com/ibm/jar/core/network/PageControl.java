/*
 * Tracks the current page, starting at 1, along with the page size and the total item count.
 * getNextpage moves forward one page but stops at the last page, which it works out from those two
 * counts.
 */
package com.ibm.jar.core.network;

import java.io.Serializable;

/**
 * 分页控制：当前页(从1开始)、页大小和总条数
 */
public class PageControl implements Serializable {
	private int cpage = 1;
	private int pagesize;
	private int totalitem;

	public int getCpage() {
		return cpage;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setTotalitem(int totalitem) {
		this.totalitem = totalitem;
	}

	/**
	 * 翻到下一页并返回它，不超过最后一页
	 */
	public int getNextpage() {
		// Ceiling division: 25 items with a page size of 10 gives (25+9)/10 = 3 pages. A page size
		// of 0 or less counts as 1 page.
		int last = pagesize > 0 ? (totalitem + pagesize - 1) / pagesize : 1;
		// With 0 items the last page is 0, and max raises it to 1, so cpage stays at 1. On the
		// last page it does not change.
		if (cpage < Math.max(1, last)) cpage++;
		return cpage;
	}
}

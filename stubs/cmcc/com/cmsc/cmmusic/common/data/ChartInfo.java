/*
 * Stand-in for China Mobile's music SDK (not available here): a music chart, its code and name.
 */
package com.cmsc.cmmusic.common.data;

public class ChartInfo {

	private String chartCode;
	private String chartName;

	public ChartInfo(String chartCode, String chartName) {
		this.chartCode = chartCode;
		this.chartName = chartName;
	}

	public String getChartCode() {
		return chartCode;
	}

	public String getChartName() {
		return chartName;
	}
}

/*
 * Stand-in for XCL-Charts' pie slice (org.xclcharts.chart.PieData): a value class with a key, a label,
 * the slice's share in percent and its colour.
 */
package org.xclcharts.chart;

public class PieData {
	private final String key;
	private final String label;
	private final double percentage;
	private final int color;

	public PieData(String key, String label, double percentage, int color) {
		this.key = key;
		this.label = label;
		this.percentage = percentage;
		this.color = color;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public double getPercentage() {
		return percentage;
	}

	public int getSliceColor() {
		return color;
	}
}

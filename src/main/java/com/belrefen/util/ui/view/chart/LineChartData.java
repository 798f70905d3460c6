/*
 * One class plays two roles. The header, built with the max/advise/average constructor, holds the
 * reference lines and, through setItems, the list of day points. Each day point is built with the
 * date/value/clocked constructor. LineChartNewView reads the package-private fields directly.
 */
package com.belrefen.util.ui.view.chart;

import java.util.List;

/**
 * 折线图数据：表头带最高/建议/平均线与各天的点，各天为日期、数值（分钟）与是否打卡
 */
public class LineChartData {
    /**
     * When true, the chart view skips the reference lines and draws the polyline in grey.
     */
    public boolean empty;
    int maxValue, adviseValue, averageValue;
    String date;
    float value;
    boolean clocked;
    List<LineChartData> items;

    public LineChartData(int maxValue, int adviseValue, int averageValue) {
        this.maxValue = maxValue;
        this.adviseValue = adviseValue;
        this.averageValue = averageValue;
    }

    public LineChartData(String date, int value, boolean clocked) {
        this.date = date;
        this.value = value;
        this.clocked = clocked;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setItems(List<LineChartData> items) {
        this.items = items;
    }
}

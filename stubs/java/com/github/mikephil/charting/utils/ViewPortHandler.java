/*
 * Stand-in for MPAndroidChart's ViewPortHandler (see charts.PieChart here); only its type is used.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

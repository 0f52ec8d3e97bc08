/*
 * Wraps a JFreeChart XY chart in a Swing panel with wheel zoom, panning and crosshairs, starting
 * from one empty dataset. Each add method appends a Line's dataset and renderer at the next free
 * index, so every line keeps its own renderer. The other methods adjust the shared chart's title,
 * legend, axes and ticks.
 */
package edu.umd.umiacs.armor.util.plot;

import edu.umd.umiacs.armor.util.BasicUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Plot2d extends JPanel {

	private JFreeChart chart;
	private static final long serialVersionUID = 6417094471617136091L;
	
	public Plot2d() {
		setLayout(new BorderLayout(0, 0));
		XYSeriesCollection collection = new XYSeriesCollection();
		// The empty collection occupies dataset index 0, so the first added line lands at index 1.
		chart = ChartFactory.createXYLineChart(
				"", // title
				"X", // x-axis label
				"Y", // y-axis label
				collection, // data
				PlotOrientation.VERTICAL, true, // create legend?
				true, // generate tooltips?
				false // generate URLs?
				);

		ChartPanel chartpanel = new ChartPanel(chart);
		chartpanel.setMouseWheelEnabled(true);
		XYPlot xyplot = chart.getXYPlot();
		xyplot.setBackgroundAlpha(0.0f);
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setDomainPannable(true);
		xyplot.setRangePannable(true);
		// Forward order draws dataset 0 first and later ones over it; setRenderingOrderReverse
		// flips this.
		xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
		numberaxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
		add(chartpanel, BorderLayout.CENTER);
	}
	
	public void setRenderingOrderReverse(){
		chart.getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
	}

	public void addErrorLine(Line line) {
		// getDatasetCount gives the next unused index, so a new dataset never replaces an earlier
		// one.
		int            index       = chart.getXYPlot().getDatasetCount();	
		chart.getXYPlot().setDataset(index, line.getYIntervalSeriesCollection());
		chart.getXYPlot().setRenderer(index, line.getXYErrorRenderer());
	}
	
	public void addBar(Line line) {
		int            index       = chart.getXYPlot().getDatasetCount();	
		chart.getXYPlot().setDataset(index, line.getDefaultTableXYDataset());
		chart.getXYPlot().setRenderer(index, line.getXYStackBarRenderer());
	}
	
	/**
	 * Merges all lines onto one shared x set, filling 0 where a line lacks a point, because
	 * DefaultTableXYDataset needs equal x values in every series. For A x {1,2} y {5,6} and B x
	 * {2,3} y {7,8}, the map becomes 1:[5,0], 2:[6,7], 3:[0,8]. An empty list fails at
	 * lines.get(0).
	 */
	public void addStackedBar(List<Line> lines) {
		int            index       = chart.getXYPlot().getDatasetCount();
		HashMap<Double, double[]> values = new HashMap<>();
		int count = 0;
		for (Line line: lines) {
			double[] x = line.getX();
			double[] y = line.getY();
			for (int iter = 0; iter < x.length; iter++) {
				double[] list = values.get(x[iter]);
				if (list == null) {
					list = BasicUtils.createArray(lines.size(), 0.0);
				    values.put(x[iter], list);
				}
				list[count] = y[iter];
			}
			count++;
		}
		
		DefaultTableXYDataset collection = new DefaultTableXYDataset();
		for (int iter = 0; iter < lines.size(); iter++) {
			// Auto-sorting orders points by x, whatever order the HashMap keys come out in.
			XYSeries newSeries = new XYSeries(lines.get(iter).getName(),true,false);
			for ( Double d : values.keySet() ) {
				double x = d;
				newSeries.add(x, values.get(x)[iter]);
			}
			collection.addSeries(newSeries);
		}
		chart.getXYPlot().setDataset(index, collection);
		// Only the first line's renderer is used, so its paint styles series 0 alone.
		chart.getXYPlot().setRenderer(index, lines.get(0).getXYStackBarRenderer());
	}
	
	public void addLine(Line line) {
		int            index       = chart.getXYPlot().getDatasetCount();	
		chart.getXYPlot().setDataset(index, line.getXYSeriesCollection());
		chart.getXYPlot().setRenderer(index, line.getXYLineAndShapeRenderer());
	}	
	
	public void setIntegerTicks(boolean value) {
		// Changes the domain (x) axis ticks, while the constructor set standard ticks on the range
		// axis.
		NumberAxis numberaxis = (NumberAxis) chart.getXYPlot().getDomainAxis();          
		if (value)
			numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		else
			numberaxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
	}

	public void addXErrorLine(Line line) {
		int            index       = chart.getXYPlot().getDatasetCount();	
		chart.getXYPlot().setDataset(index, line.getXIntervalSeriesCollection());
		chart.getXYPlot().setRenderer(index, line.getXYErrorRenderer());
	}
	
	public void removeLegend() {
		chart.removeLegend();
	}	
	
	public void setTitle(String title) {
		chart.setTitle( title );
	}
	
	public void setTitle(String title, Font font) {
		chart.setTitle( new TextTitle(title, font));
	}
	
	public void setXAxisLimit(Limit limit) {
		// Setting a range turns off auto-ranging, and the axis rejects a Limit whose min is not
		// below max.
		chart.getXYPlot().getDomainAxis().setRange( limit.getMin(), limit.getMax());
	}
	
	public void setXAxisTicksInteger() {
		NumberAxis numberaxis = (NumberAxis)chart.getXYPlot().getDomainAxis();
		numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	}

	public void setXLabel(String label) {
		chart.getXYPlot().getDomainAxis().setLabel(label);
	}
	
	public void setYAxisLimit(Limit limit) {
		chart.getXYPlot().getRangeAxis().setRange( limit.getMin(), limit.getMax());
	}
	
	public void setYLabel(String label) {
		chart.getXYPlot().getRangeAxis().setLabel(label);
	}

	public void setYLogScale() {
		// The new axis keeps only the old label, so earlier range limits and ticks are lost; call
		// setYAxisLimit afterwards.
		LogarithmicAxis axis = new LogarithmicAxis(chart.getXYPlot().getRangeAxis().getLabel());
		chart.getXYPlot().setRangeAxis(axis);
	}

	public void alignX(Plot2d toPlot) {
		chart.getXYPlot().setAxisOffset( toPlot.chart.getXYPlot().getAxisOffset());
	}
}

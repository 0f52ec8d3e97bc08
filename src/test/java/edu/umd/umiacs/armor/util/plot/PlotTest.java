/*
 * Exercises the plotting wrappers against the JFreeChart plot they build, reading series data,
 * dataset counts and axis settings back from the ChartPanel that each Plot2d holds as its first
 * child component.
 */
package edu.umd.umiacs.armor.util.plot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

class PlotTest {
	@Test
	void instantPlotShowsEveryKindOfLine() {
		InstantPlot window = new InstantPlot();
		try {
			Plot2d plot = window.getPlot();
			// Points are passed out of order; the asserts show Line sorts them by x with y and
			// error following: (1,10,1),(2,20,2),(3,30,1).
			Line line = new Line(new double[] { 3, 1, 2 }, new double[] { 30, 10, 20 }, new double[] { 1, 1, 2 }, "data");
			assertEquals(1, line.getX(0));
			assertEquals(20, line.getY(1));
			assertEquals(2, line.getError(1));
			assertEquals(1, line.getXLimit().getMin());
			assertEquals(30, line.getYLimit().getMax());
			plot.addLine(line);
			plot.addErrorLine(line);
			plot.addXErrorLine(line);
			plot.addBar(new Line(new double[] { 1, 2 }, new double[] { 5, 6 }, "bar"));
			plot.addStackedBar(Arrays.asList(new Line(new double[] { 1, 2 }, new double[] { 1, 2 }, "a"),
					new Line(new double[] { 2, 3 }, new double[] { 3, 4 }, "b")));
			plot.setXAxisLimit(new Limit(0, 4));
			plot.setXLabel("q");
			plot.setYLabel("I(q)");

			XYPlot xy = ((ChartPanel) plot.getComponent(0)).getChart().getXYPlot();
			assertEquals(6, xy.getDatasetCount());
			// The final dataset is expected to hold three points, the last with y zero.
			assertEquals(3, xy.getDataset(5).getItemCount(0));
			assertEquals(0.0, xy.getDataset(5).getYValue(0, 2), 0.0);
			assertEquals(4.0, xy.getDomainAxis().getUpperBound(), 0.0);
			assertEquals("q", xy.getDomainAxis().getLabel());
			assertEquals("I(q)", xy.getRangeAxis().getLabel());

			Plot2d logPlot = new Plot2d();
			logPlot.addLine(line);
			// The label is set before switching to a log axis, so the asserts check it survives
			// the axis swap.
			logPlot.setYLabel("I(q)");
			logPlot.setYLogScale();
			logPlot.setYAxisLimit(new Limit(1, 100));
			XYPlot logXy = ((ChartPanel) logPlot.getComponent(0)).getChart().getXYPlot();
			assertTrue(logXy.getRangeAxis() instanceof LogarithmicAxis);
			assertEquals("I(q)", logXy.getRangeAxis().getLabel());
			assertEquals(100.0, logXy.getRangeAxis().getUpperBound(), 0.0);
			// The upper bound counts as inside the Limit.
			assertTrue(new Limit(0, 4).contains(4));
		} finally {
			// Closes the window even when an assertion fails.
			window.dispose();
		}
	}
}

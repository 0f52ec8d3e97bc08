/*
 * Holds one plottable series of x, y, optional y-error and optional per-point tooltip values,
 * copied and reordered at construction, plus display settings. Plot2d asks it for a JFreeChart
 * dataset from a collection builder and for a matching renderer; every dataset built here holds
 * one series, so each renderer styles series 0. Setters only change fields, so they must run
 * before the line is handed to Plot2d.
 */
package edu.umd.umiacs.armor.util.plot;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.util.SortablePair;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XIntervalSeries;
import org.jfree.data.xy.XIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class Line implements Serializable {
	
	private boolean drawLine;
	private boolean drawShape;
	private String name;
	private Paint  paint;
	private Shape  shape;
	private Stroke stroke;
	/**
	 * Tooltip text per point, kept in the same order as the sorted data; null when none was given.
	 */
	private ArrayList<String> toolTips;
	private boolean           visibleInLegend;
	private double[]          xData;
	private double[]          yData;
	/**
	 * Half-width of each point's error bar, null when the line has none; the interval builders and
	 * getError(int) need it non-null.
	 */
	private double[]          yDataError;
	private static final long serialVersionUID = 7567638422760043004L;

	public Line(double[] xData, double[] yData, double[] yDataError, String name) {
		this(xData, yData, yDataError, name, null);
	}
	
	/**
	 * Pairs each x with its original index, sorts the pairs and copies every array in that order,
	 * so the stored data never aliases the caller's arrays. For x {3,1,2} sorted to pairs
	 * (1,1),(2,2),(3,0), oldIndex runs 1,2,0 and y {30,10,20} becomes {10,20,30}. The y, error and
	 * tooltip inputs need at least xData.length entries or the copy throws.
	 */
	public Line(double[] xData, double[] yData, double[] yDataError, String name, ArrayList<String> tooltips) {
		ArrayList<SortablePair<Double, Integer>> sortIndex = new ArrayList<>(xData.length);
		for (int index = 0; index < xData.length; index++) {
			sortIndex.add(new SortablePair<>(xData[index], index));
		}
		Collections.sort(sortIndex);
		this.xData      = new double[xData.length];
		this.yData      = new double[yData.length];
		if (yDataError != null) {
			this.yDataError = new double[yDataError.length];
		} else {
			this.yDataError = null;
		}
		if (tooltips != null)
			this.toolTips   = new ArrayList<>(tooltips.size());
		else 
			this.toolTips = null;
		for (int index = 0; index < sortIndex.size(); index++) {
			int oldIndex      = sortIndex.get(index).y;
			this.xData[index] = xData[oldIndex];
			this.yData[index] = yData[oldIndex];
			if (yDataError != null) {
				this.yDataError[index] = yDataError[oldIndex];
			}
			// Tooltips move with their points because the generator looks them up by item position
			// in the sorted series.
			if (tooltips != null)
				this.toolTips.add(tooltips.get(oldIndex));
		}
		this.name   = name;
		drawLine    = true;
		drawShape   = true;
		visibleInLegend = true;
		// A null stroke is left off the renderers, while null paint and shape are passed through
		// as they are.
		stroke      = null;
		shape       = null;
		paint       = null;
	}
	
	public Line(double[] xData, double[] yData, String name) {
		this(xData, yData, null, name, null);
	}
	
	public Line(double[] xData, double[] yData, String name, ArrayList<String> tooltips) {
		this(xData, yData, null, name, tooltips);
	}

	public final String getName() {
		return name;
	}
	
	public final Paint getPaint() {
		return paint;
	}
	
	public Shape getShape() {
		return shape;
	}

	/**
	 * Uses yDataError as a horizontal half-width: x = 2 with error 0.5 spans 1.5 to 2.5 at height
	 * y. The series neither sorts nor rejects repeated x, so points keep constructor order.
	 */
	public XIntervalSeriesCollection getXIntervalSeriesCollection() {
		XIntervalSeries         newSeries  = new XIntervalSeries(name, false, true);
		for (int iter = 0; iter < xData.length; iter++) {
			newSeries.add(xData[iter], xData[iter] - yDataError[iter], xData[iter] + yDataError[iter], yData[iter]);
		}
		XIntervalSeriesCollection      collection = new XIntervalSeriesCollection();
		collection.addSeries(newSeries);
		return collection;
	}

	public Limit getXLimit() {
		return new Limit(BasicMath.min(xData), BasicMath.max(xData));
	}

	/**
	 * Gives flat bars with no shadow, outline or gradient; only series 0 receives this line's
	 * paint and legend setting, while the tooltip generator is the base for every series.
	 */
	protected XYBarRenderer getXYStackBarRenderer() {
	    XYBarRenderer lineRenderer = new StackedXYBarRenderer();
		lineRenderer.setSeriesPaint(0, getPaint());	
		lineRenderer.setBarPainter(new StandardXYBarPainter());
		lineRenderer.setShadowVisible(false);
		lineRenderer.setDrawBarOutline(false);
		lineRenderer.setGradientPaintTransformer(null);
		lineRenderer.setSeriesVisibleInLegend(0, visibleInLegend);
		if ( toolTips != null ) {
			CustomXYToolTipGenerator toolTip = new CustomXYToolTipGenerator(); 
			toolTip.addToolTipSeries(toolTips);
			lineRenderer.setBaseToolTipGenerator(toolTip);
		}
		return lineRenderer;
	}
	
	/**
	 * Plot2d uses this for both y-interval and x-interval datasets; drawLine and drawShape switch
	 * lines and markers, and the stroke is set only when one was given.
	 */
	protected XYErrorRenderer getXYErrorRenderer(){
		XYErrorRenderer lineRenderer = new XYErrorRenderer();
		lineRenderer.setSeriesPaint(0, getPaint());	
		lineRenderer.setSeriesShape(0, getShape());
		lineRenderer.setBaseShapesVisible(isDrawShape());
		lineRenderer.setBaseLinesVisible(isDrawLine());
		lineRenderer.setSeriesVisibleInLegend(0, visibleInLegend);
		if ( toolTips != null ) {
			CustomXYToolTipGenerator toolTip = new CustomXYToolTipGenerator(); 
			toolTip.addToolTipSeries(toolTips);
			lineRenderer.setBaseToolTipGenerator(toolTip);
		}
		if (stroke != null)
			lineRenderer.setSeriesStroke(0, stroke);
		return lineRenderer;
	}

	protected XYLineAndShapeRenderer getXYLineAndShapeRenderer(){
		XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer(isDrawLine(), isDrawShape());
		lineRenderer.setSeriesPaint(0, getPaint());	
		lineRenderer.setSeriesShape(0, getShape());
		lineRenderer.setSeriesVisibleInLegend(0, visibleInLegend);
		if ( toolTips != null ) {
			CustomXYToolTipGenerator toolTip = new CustomXYToolTipGenerator(); 
			toolTip.addToolTipSeries(toolTips);
			lineRenderer.setBaseToolTipGenerator(toolTip);
		}
		if (stroke != null)
		    lineRenderer.setSeriesStroke(0, stroke);
		return lineRenderer;
	}

	protected XYSeries getXYSeries() {
		return getXYSeries(true);
	}
	
	/**
	 * autoSort is off, so points keep the sorted constructor order; with allowRepeats false, a
	 * second point at the same x throws.
	 */
	protected XYSeries getXYSeries(boolean allowRepeats) {
		XYSeries newSeries = new XYSeries(name, false, allowRepeats);
		for (int iter = 0; iter < xData.length; iter++) {
			newSeries.add(xData[iter], yData[iter]);
		}
		return newSeries;
	}

	/**
	 * Returns the stored array itself, so writes through it change this line; addStackedBar reads
	 * data this way.
	 */
	protected double[] getX() {
		return xData;
	}

	protected double[] getY() {
		return yData;
	}

	protected double[] getError() {
		return yDataError;
	}

	public double  getX( int index ) {
		return xData[index];
	} 
	
	public double  getY( int index ) {
		return yData[index];
	} 
	
	/**
	 * Throws a NullPointerException when the line was built without errors.
	 */
	public double  getError( int index ) {
		return yDataError[index];
	} 
	
	protected XYSeriesCollection getXYSeriesCollection() {
		return new XYSeriesCollection(getXYSeries());
	}
	
	protected XYSeriesCollection getXYSeriesCollection(boolean allowRepeats) {
		XYSeriesCollection collection = new XYSeriesCollection();
		collection.addSeries(getXYSeries(allowRepeats));
		return collection; 
	}
	
	/**
	 * Builds the series without repeats because DefaultTableXYDataset refuses series that allow
	 * duplicate x, so a line with a repeated x fails here.
	 */
	protected DefaultTableXYDataset getDefaultTableXYDataset() {
		DefaultTableXYDataset collection = new DefaultTableXYDataset();
		collection.addSeries(getXYSeries(false));
		return collection;
	}
	
	/**
	 * Error bars span y minus to y plus the error: y = 5 with error 1 draws from 4 to 6.
	 */
	public YIntervalSeriesCollection getYIntervalSeriesCollection() {
		YIntervalSeries         newSeries  = new YIntervalSeries(name, false, true);
		for (int iter = 0; iter < xData.length; iter++) {
			newSeries.add(xData[iter], yData[iter], yData[iter] - yDataError[iter], yData[iter] + yDataError[iter]);
		}
		YIntervalSeriesCollection      collection = new YIntervalSeriesCollection();
		collection.addSeries(newSeries);
		return collection;
	}

	public Limit getYLimit() {
		return new Limit(BasicMath.min(yData), BasicMath.max(yData));
	}
	
	public boolean isDrawLine() {
		return drawLine;
	}

	public boolean isDrawShape() {
		return drawShape;
	}

	public final void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
	}

	public final void setDrawShape(boolean drawShape) {
		this.drawShape = drawShape;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	public final void setShape(Shape shape) {
		this.shape = shape;
	}
	
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}
	
	public final void setVisibleInLegend(boolean visibleInLegend) {
		this.visibleInLegend = visibleInLegend;
	}
}

/*
 * Opens a window at once holding a single Plot2d chart panel that fills a one-column grid. Callers
 * add lines through getPlot while the frame is already showing.
 */
package edu.umd.umiacs.armor.util.plot;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class InstantPlot extends JFrame {
	
	private Plot2d         plot;
	private static final long serialVersionUID = 4370035550301019527L;
	
	public InstantPlot() {
		getContentPane().setBackground(Color.WHITE);
		setBounds(100, 100, 500, 600);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new GridLayout(0, 1, 0, 0));
		plot    = new Plot2d();
		getContentPane().add(plot);
		setVisible(true);
	}

	public Plot2d getPlot() {
		return plot;
	}
}

/*
 * Builds a Swing window that shows a cartogram and drives one of several cartogram algorithms from
 * buttons. Each algorithm-specific constructor first calls the general constructor, which lays out
 * the drawing panel, view check boxes, Run/Step/Compute rows, a debug text field and a zoom
 * slider. That constructor then loads the algorithm's cart map, stores the algorithm in invoker
 * with a numeric invokerType, and wires the Run and Step buttons to that algorithm's own loop.
 * Every loop runs on the event thread and repaints through refresh. The stop and param combo
 * indices are decoded by position, so their item order must match the index branches in the
 * listeners and in constructComputationOutput.
 */
package GUI;

import algorithms.BivariateGastnerNewman;
import algorithms.BivariateNonContiguous;
import algorithms.BivariateRectangular;
import algorithms.CircularArc;
import algorithms.Dorling;
import algorithms.Evolution;
import algorithms.GastnerNewman;
import algorithms.GenericCartogram;
import algorithms.IterativeTRect;
import algorithms.NonContiguous;
import algorithms.RectangularCartogram;
import algorithms.Segment;
import algorithms.TShapeCartogram;

import graph.MapTopology;
import graph.ShapeToMap;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A JFrame whose state lives in the widget fields below; the algorithm-specific constructors
 * differ mainly in what they attach to runButton and stepButton and which rows they rebuild.
 */
public class CartogramFrame extends JFrame {

	private JMenuBar menuBar;
	private JMenu menuFile;
	private JSlider zoom;
	private JCheckBox showMap, showDual, showGrid;
	private JTextField minW, maxW, maxE, aspect;
	private JButton viewCenter, runButton, computeButton, stepButton;
	private CartogramPanel drawPanel;
	private JPanel opPanel, runPanel, stepPanel;
	private JLabel viewL, untilL, relateL, unitL, iterLabel, secLabel;
	private JTextField valueField, iterField, timeField;
	private JComboBox stop, param;
	private String wName1, wName2;
	private int[] attributeIndex;
	/**
	 * Previous slider value. Each slider change scales the panel size by new/previous, so this
	 * must be updated after every change or the zoom would compound. It is set to the slider's
	 * start value of 2000 once the slider exists.
	 */
	private double zoomVal = 1.0;	// for keeping track of zoom changes
	/**
	 * The algorithm being shown; listeners cast it back to the concrete type that matches the
	 * constructor which set it.
	 */
	public GenericCartogram invoker;
	/**
	 * Codes set by the constructors: 1 Gastner-Newman (both kinds), 2 circular arc, 3 T-shape, 4
	 * IterativeTRect, 5 rectangular (plain and bivariate), 6 Evolution, 7 Dorling, 8
	 * non-contiguous (both kinds). Only 4 and 5 are tested, in the debug field and next button
	 * handlers.
	 */
	public int invokerType;
	/**
	 * Passed to schematizeOne in every generation of the circular-arc Run button; that frame's
	 * step button passes 0.5 directly instead.
	 */
	private double percent = 0.5;	// percent of segments to change in circular arc schematization
	/**
	 * Set only by the three-argument constructor; selects BivariateCartogramPanel and the
	 * bivariate JSON writer on save.
	 */
	private boolean biv = false;
	
	
	/**
	 * Starts with an empty panel and then loads gn.cart, which also enables the Map and Dual Graph
	 * boxes. The run row is greyed out because this algorithm runs in one go: the step button runs
	 * it whole and prints the elapsed seconds.
	 */
	public CartogramFrame(GastnerNewman gn) {
		this(constructTitle(gn),null);
		loadMap(gn.cart);
		invokerType = 1;
		invoker = gn;
		disableRun();
		stepButton.setText("Run Gastner-Newman Algorithm");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GastnerNewman gn = (GastnerNewman)invoker;
				long current = System.currentTimeMillis();
				gn.runGastnerNewman();
				System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
			}
		});
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * Same wiring as the univariate Gastner-Newman frame, but passes true so the bivariate panel
	 * and writer are used; the two weight names are copied before loadMap.
	 */
	public CartogramFrame(BivariateGastnerNewman gn) {
		this(constructTitle(gn), null, true);
		wName1 = gn.weightName1;
		wName2 = gn.weightName2;
		loadMap(gn.cart);
		
		invokerType = 1;
		invoker = gn;
		disableRun();
		stepButton.setText("Run Gastner-Newman Algorithm");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BivariateGastnerNewman gn = (BivariateGastnerNewman)invoker;
				long current = System.currentTimeMillis();
				gn.runBivariateGastnerNewman();
				System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
			}
		});
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * Replaces the generic run row with 'Run For <n> Iterations|sec'. Run executes the algorithm
	 * once, records that result in optMap/optCart with its error, then repeats
	 * schematize-and-rerun generations with saveOptimum after each, and finishes with loadOptimum.
	 */
	public CartogramFrame(CircularArc circ) {
		this(constructTitle(circ),null);
		loadMap(circ.cart);
		
		invokerType = 2;
		invoker = circ;
	
		// removeAll drops the generic Run button, label, combo, value field and unit label built
		// by the main constructor; the fields are then pointed at new widgets, so later code uses
		// these.
		runPanel.removeAll();
		runButton = new JButton("Run");
		runButton.setEnabled(true);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CircularArc circ = (CircularArc)invoker;
												
				// Read as a double, so the same field serves as a generation count or a number of
				// seconds, depending on the combo. Example: '20' with Iterations gives generations
				// 1 to 20, since the loop counts 0.0 to 19.0.
				double gen = Double.parseDouble(iterField.getText());
				// Reset so the generation numbers printed by this run start from zero.
				ShapeToMap.genNo = 0;
				long current = System.currentTimeMillis();
				// This first run is reported as generation 0 and happens before any schematizing.
				circ.runCircularArc();
				// New MapTopology objects built from newMap and cart become the starting optimum.
				// The loop then carries each country's cartWeight across by index, which relies on
				// all these maps listing countries in the same order as cart.
				circ.optMap = new MapTopology(circ.newMap);
				circ.optCart = new MapTopology(circ.cart);
				
				for (int i=0;i<circ.cart.numCountries;i++) {
					circ.optCart.countries.get(i).cartWeight = circ.cart.countries.get(i).cartWeight;
					circ.optMap.countries.get(i).cartWeight = circ.newMap.countries.get(i).cartWeight;
					
					circ.optMap.foundPaths = circ.newMap.foundPaths;			
				}
				// Stored as optError together with the snapshot; the shared ShapeToMap.errorMode
				// is the mode argument.
				circ.optError = circ.computeError(1, ShapeToMap.errorMode);
				System.out.println("generation "+0+": "+"error="+circ.optError);
				// Index 1 is 'Iterations'. Any other index that reaches here takes the time
				// branch, which can only be 2 ('sec'), because index 0 keeps Run disabled.
				if (stop.getSelectedIndex()==1) {
					for (double i=0;i<gen;i+=1.0) {
						ShapeToMap.genNo++;
						System.out.print("generation "+ShapeToMap.genNo+": ");
						// Every generation schematizes using the field percent, reruns the
						// algorithm, then calls saveOptimum.
						circ.schematizeOne(percent);
						circ.runCircularArc();
						
						circ.saveOptimum();
					}
					// After loadOptimum, circ.cart is handed to the panel again so the repaint
					// draws it.
					circ.loadOptimum();
					drawPanel.loadMap(circ.cart);
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
				}
				else {
					// Wall-clock budget: generations continue until gen seconds have elapsed. A
					// generation already started finishes, so the total can overrun.
					while ((System.currentTimeMillis()-current)/1000.0<gen) {
						System.out.print("generation "+ShapeToMap.genNo+": ");
						circ.schematizeOne(percent);
						circ.runCircularArc();
						circ.saveOptimum();
					}
					circ.loadOptimum();
					drawPanel.loadMap(circ.cart);
				}
				
				refresh();	
			}
		});
		runPanel.add(runButton);
		
		// Kept disabled until a non-blank stop choice is picked in the combo below.
		runButton.setEnabled(false);
		
		untilL = new JLabel(" For ");
		runPanel.add(untilL);
		
		iterField = new JTextField("20");
		iterField.setEditable(true);
		iterField.setEnabled(true);
		runPanel.add(iterField);
		
		stop = new JComboBox();
		// Only enables or disables Run; unlike the generic combo it has no relation or unit labels
		// to update, since those were removed.
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = stop.getSelectedIndex();
				if (index==0) {
					runButton.setEnabled(false);
				}
				else {
					runButton.setEnabled(true);
				}
			}
		});
		runPanel.add(stop);
		stop.removeAllItems();
		stop.addItem("");
		stop.addItem("Iterations");
		stop.addItem("sec");
					
		// One step is a single schematize-and-rerun with a fixed 0.5 and no optimum bookkeeping,
		// so it shows whatever that single generation produced.
		stepButton.setText("Run One Step");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CircularArc circ = (CircularArc)invoker;	
				circ.schematizeOne(0.5);
				circ.runCircularArc();
				
				refresh();
			}
		});
		
		enableStep();
		enableCompute();
	}
	
	/**
	 * Uses the generic run row. Run loops runOneStep until the chosen error falls to the typed
	 * value or the time runs out, and the step button makes one call per segment.
	 */
	public CartogramFrame(TShapeCartogram tCart) {
		this(constructTitle(tCart),null);
		loadMap(tCart.cart);
		
		invokerType = 3;
		invoker = tCart;
		
		// enableRun enables the combo and value field but not Run itself, which waits for a stop
		// choice.
		enableRun();
		runButton.setEnabled(false);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TShapeCartogram tCart = (TShapeCartogram)invoker;
				
				// Stop indices: 1-3 are the plain errors, passed as measure 0-2 with mode 0; 4-6
				// are the normalized ones, measure 0-2 with mode 1; 7 is Time.
				int index = stop.getSelectedIndex();
				
				if (index<4) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					// The run also ends once 100 passes over the segments bring the error no lower,
					// so a value it never reaches does not hold the event thread.
					double best = Double.MAX_VALUE;
					// Counts consecutive steps without a new best, and any improvement resets it
					// to zero. Example: with 40 segments the loop stops after 4000 steps in a row
					// that fail to beat best.
					int stale = 0;
					while (true) {
						tCart.runOneStep();
						// The error is measured again after every single step, so each loop pass
						// pays for both a step and an error computation.
						double now = tCart.computeError(index-1, 0);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*tCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index<7) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						tCart.runOneStep();
						// Same loop as the branch above, but with mode 1 for the normalized
						// measures.
						double now = tCart.computeError(index-4, 1);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*tCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index==7){
					long current = System.currentTimeMillis();
					// Here the value field holds seconds, and the combo listener switches the
					// labels to '<' and 's' for this index. The clock is checked only between
					// steps, so the last step can overrun the limit.
					double time = Double.parseDouble(valueField.getText());
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						tCart.runOneStep();
					}
					refresh();
				}
				return;
			}
		});
		
		stepButton.setText("Run One Step");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TShapeCartogram tCart = (TShapeCartogram)invoker;
				// One press makes as many runOneStep calls as there are segments.
				for (int i=0;i<tCart.segments.size();i++) {
					tCart.runOneStep();
				}
				refresh();
			}
		});
		
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * The run row becomes '<gen> iterations for <time> seconds each'. Each generation runs
	 * runOneStep for a fixed time, removes zero-weight rectangles, measures the error and keeps
	 * the best cart with saveOptimumCart. Mode 1 redistributes the weights randomly every
	 * generation; other modes mostly perturb an earlier distribution.
	 */
	public CartogramFrame (IterativeTRect tRect) {
		this(constructTitle(tRect),null);
		loadMap(tRect.cart);
		
		invokerType = 4;
		invoker = tRect;
		
		// Both generic rows are cleared, so this frame has no step button and no stop combo on
		// screen; stop and valueField still hold the removed widgets.
		runPanel.removeAll();
		stepPanel.removeAll();
		
		runButton = new JButton("Run");
		runButton.setEnabled(true);
		
		if (tRect.mode==1) {	
			runButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					IterativeTRect tRect = (IterativeTRect)invoker;
					
					int gen = Integer.parseInt(iterField.getText());
					double time = Double.parseDouble(timeField.getText());
					
					double error;
					long current = System.currentTimeMillis();
					// Static values shared through TShapeCartogram, set to the same numbers before
					// every generation so each generation starts from identical settings.
					TShapeCartogram.Epsilon = 0.001;
					TShapeCartogram.minEpsilon = 0.0000000000001;
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						tRect.runOneStep();
					}
					// Runs before the error is measured, so the measured and saved cart has its
					// zero-weight rectangles removed.
					tRect.vanishZeroWeightRectangles();
					error = invoker.computeError(1, ShapeToMap.errorMode);
					System.out.println("error for gen "+1+": "+error);

					// The first generation starts from the current cart with no redistribution and
					// is always saved, so loadOptimumCart at the end always has something to
					// restore.
					double minError = error;
					
					tRect.saveOptimumCart();
					for (int i=1;i<gen;i++) {
						TShapeCartogram.Epsilon = 0.001;
						TShapeCartogram.minEpsilon = 0.0000000000001;
						
						// Each generation gets its own time window. Example: 20 generations of 5.0
						// s take roughly 100 s, all on the event thread.
						current = System.currentTimeMillis();
						// Segments are rebuilt from the current cart before the weights are
						// redistributed, and computeMaxMin runs after the new distribution.
						tRect.initCartSegments(tRect.cart);
													
						tRect.DistributeWeightRandom();
						
						tRect.computeMaxMin();
						while ((System.currentTimeMillis()-current)/1000.0<time) {
							tRect.runOneStep();
						}
						tRect.vanishZeroWeightRectangles();
						error = invoker.computeError(1, ShapeToMap.errorMode);
						System.out.println("error for gen "+(i+1)+": "+error);
						if (error<minError) {
							minError = error;
							tRect.saveOptimumCart();
						}
					}
					tRect.loadOptimumCart();
					drawPanel.loadMap(tRect.cart);
					
					refresh();
				}
			});
		}
		else {
			runButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					IterativeTRect tRect = (IterativeTRect)invoker;
					
					int gen = Integer.parseInt(iterField.getText());
					double time = Double.parseDouble(timeField.getText());
					
					double error;
					long current = System.currentTimeMillis();
					TShapeCartogram.Epsilon = 0.001;
					TShapeCartogram.minEpsilon = 0.0000000000001;
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						tRect.runOneStep();
					}
					tRect.vanishZeroWeightRectangles();
					error = invoker.computeError(1, ShapeToMap.errorMode);	
					System.out.println("error for gen "+1+": "+error);

					double minError = error;
					
					tRect.saveOptimumCart();
					
					// True when the previous generation set a new best; in that case optCart holds
					// the last result, so best and last coincide.
					boolean saved = false;
					for (int i=1;i<gen;i++) {
						TShapeCartogram.Epsilon = 0.001;
						TShapeCartogram.minEpsilon = 0.0000000000001;
						
						current = System.currentTimeMillis();
						tRect.initCartSegments(tRect.cart);
													
						// One draw picks the starting point. If r is below 0.1, a random
						// distribution is used. Otherwise, after an improvement, the best is used.
						// Failing that, r in [0.1, 0.2) gives the best and r of 0.2 or more gives
						// the last cart. Example: r = 0.15 with no improvement loads optCart.
						double r = Math.random();
						double p1 = 0.1, p2 = 0.1;	// p1: chance of a random distribution, p2: chance of starting from the best one
						if (r<p1) {
							System.out.println("generating random distribution in gen "+(i+1));
							tRect.DistributeWeightRandom();
						}
						else {
							if (saved) {
								System.out.println("changing best/last distribution in gen "+(i+1));
								tRect.loadWhichRect(tRect.optCart);
							}
							else {
								if (r<p1+p2) {
									System.out.println("changing best distribution in gen "+(i+1));
									tRect.loadWhichRect(tRect.optCart);								
								}
								else {
									System.out.println("changing last distribution in gen "+(i+1));
									tRect.loadWhichRect(tRect.cart);
								}
							}
						}
						// change values
						tRect.changeWeightDistribution(3*tRect.cart.numCountries/10);	// 3 out of 10 countries
						
						tRect.computeMaxMin();
						while ((System.currentTimeMillis()-current)/1000.0<time) {
							tRect.runOneStep();
						}
						tRect.vanishZeroWeightRectangles();
						error = invoker.computeError(1, ShapeToMap.errorMode);
						System.out.println("error for gen "+(i+1)+": "+error);
						
						// Only a strict improvement is saved; a tie keeps the earlier optimum.
						if (error<minError) {
							minError = error;
							tRect.saveOptimumCart();
							saved = true;
						}
						else {
							saved = false;
						}
					}
					// The best cart is restored and handed to the panel again before repainting.
					tRect.loadOptimumCart();
					drawPanel.loadMap(tRect.cart);
					refresh();
				}
			});
		}
		runPanel.add(runButton);
		
		iterField = new JTextField("20");
		iterField.setEditable(true);
		iterField.setEnabled(true);
		runPanel.add(iterField);
		
		iterLabel = new JLabel(" iterations for ");
		iterLabel.setEnabled(true);
		runPanel.add(iterLabel);
		
		timeField = new JTextField("5.0");
		timeField.setEditable(true);
		timeField.setEnabled(true);
		runPanel.add(timeField);
		
		secLabel = new JLabel(" seconds each");
		secLabel.setEnabled(true);
		runPanel.add(secLabel);
		
		setVisible(true);
		
		enableCompute();
		
		refresh();
	}
	
	/**
	 * Same run and step wiring as the T-shape frame, applied to RectangularCartogram.
	 */
	public CartogramFrame(RectangularCartogram rectCart) {
		this(constructTitle(rectCart),null);
		loadMap(rectCart.cart);
		
		invokerType = 5;
		invoker = rectCart;
		
		enableRun();
		runButton.setEnabled(false);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RectangularCartogram rectCart = (RectangularCartogram)invoker;
				
				int index = stop.getSelectedIndex();
				
				if (index<4) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						rectCart.runOneStep();
						double now = rectCart.computeError(index-1, 0);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*rectCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index<7) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						rectCart.runOneStep();
						double now = rectCart.computeError(index-4, 1);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*rectCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index==7){
					long current = System.currentTimeMillis();
					double time = Double.parseDouble(valueField.getText());
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						rectCart.runOneStep();
					}
					refresh();
				}
				return;
			}
		});
		
		stepButton.setText("Run One Step");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RectangularCartogram rectCart = (RectangularCartogram)invoker;
				
				for (int i=0;i<rectCart.segments.size();i++) {
					rectCart.runOneStep();
				}
				refresh();
			}
		});
		
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * Bivariate version of the rectangular frame, with invokerType 5 as for the univariate one.
	 * After each Run branch and each step press, setRectangularInnerBoundaries is called on the
	 * cart before repainting.
	 */
	public CartogramFrame(BivariateRectangular rectCart) {
		this(constructTitle(rectCart),null, true);
		wName1 = rectCart.weightName1;
		wName2 = rectCart.weightName2;
		loadMap(rectCart.cart);
		
		invokerType = 5;
		invoker = rectCart;
		
		enableRun();
		runButton.setEnabled(false);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BivariateRectangular rectCart = (BivariateRectangular)invoker;
				
				int index = stop.getSelectedIndex();
				
				if (index<4) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						rectCart.runOneStep();
						double now = rectCart.computeError(index-1, 0);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*rectCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					rectCart.cart.setRectangularInnerBoundaries();
					refresh();
				}
				else if (index<7) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						rectCart.runOneStep();
						double now = rectCart.computeError(index-4, 1);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*rectCart.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					rectCart.cart.setRectangularInnerBoundaries();
					refresh();
				}
				else if (index==7){
					long current = System.currentTimeMillis();
					double time = Double.parseDouble(valueField.getText());
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						rectCart.runOneStep();
					}
					rectCart.cart.setRectangularInnerBoundaries();
					refresh();
				}
				return;
			}
		});
		
		stepButton.setText("Run One Step");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BivariateRectangular rectCart = (BivariateRectangular)invoker;
				
				for (int i=0;i<rectCart.segments.size();i++) {
					rectCart.runOneStep();
				}
				rectCart.cart.setRectangularInnerBoundaries();
				refresh();
			}
		});
		
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * Same run and step wiring as the T-shape frame, applied to Evolution; the stale limit scales
	 * with evol.segments.
	 */
	public CartogramFrame(Evolution evol) {
		this(constructTitle(evol),null);
		loadMap(evol.cart);
		
		invokerType = 6;
		invoker = evol;
		
		enableRun();
		runButton.setEnabled(false);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Evolution evol = (Evolution)invoker;
				
				int index = stop.getSelectedIndex();
				
				if (index<4) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						evol.runOneStep();
						double now = evol.computeError(index-1, 0);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*evol.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index<7) {
					long current = System.currentTimeMillis();
					double error = Double.parseDouble(valueField.getText());
					double best = Double.MAX_VALUE;
					int stale = 0;
					while (true) {
						evol.runOneStep();
						double now = evol.computeError(index-4, 1);
						if (now<=error){
							break;
						}
						if (now<best) { best = now; stale = 0; }
						else if (++stale == 100*evol.segments.size()) break;
					}
					System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
					refresh();
				}
				else if (index==7){
					long current = System.currentTimeMillis();
					double time = Double.parseDouble(valueField.getText());
					while ((System.currentTimeMillis()-current)/1000.0<time) {
						evol.runOneStep();
					}
					refresh();
				}
				return;
			}
		});
		
		stepButton.setText("Run One Step");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Evolution evol = (Evolution)invoker;
				
				for (int i=0;i<evol.segments.size();i++) {
					evol.runOneStep();
				}
				refresh();
			}
		});
		
		enableStep();
		enableCompute();
		
		refresh();
	}

	/**
	 * A single-run algorithm like Gastner-Newman: the run row is greyed out, and the step button
	 * calls runDorling once and prints the time.
	 */
	public CartogramFrame(Dorling dor) {
		this(constructTitle(dor),null);
		loadMap(dor.cart);

		invokerType = 7;
		invoker = dor;
		disableRun();
		stepButton.setText("Run Dorling Algorithm");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Dorling dor = (Dorling)invoker;
				long current = System.currentTimeMillis();
				dor.runDorling();
				System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
			}
		});
		enableStep();
		enableCompute();
		
		refresh();
	}
	
	/**
	 * The step button calls runNonContiguous once and prints the elapsed seconds.
	 */
	public CartogramFrame(NonContiguous nc) {
		this(constructTitle(nc),null);
		loadMap(nc.cart);

		invokerType = 8;
		invoker = nc;
		disableRun();
		stepButton.setText("Run Non-Contiguous Cartogram Algorithm");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NonContiguous nc = (NonContiguous)invoker;
				
				long current = System.currentTimeMillis();
				nc.runNonContiguous();
				System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
			}
		});
		
		enableStep();
		enableCompute();
		refresh();
	}
	
	/**
	 * Bivariate counterpart that shares invokerType 8 with the univariate non-contiguous frame.
	 */
	public CartogramFrame(BivariateNonContiguous nc) {
		this(constructTitle(nc),null,true);
		wName1 = nc.weightName1;
		wName2 = nc.weightName2;
		loadMap(nc.cart);

		invokerType = 8;
		invoker = nc;
		disableRun();
		stepButton.setText("Run Non-Contiguous Cartogram Algorithm");
		stepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BivariateNonContiguous nc = (BivariateNonContiguous)invoker;
				
				long current = System.currentTimeMillis();
				nc.runBivariateNonContiguous();
				System.out.println("time taken: "+(System.currentTimeMillis()-current)/1000.0+"s");
			}
		});
		
		enableStep();
		enableCompute();
		refresh();
	}
		
	/**
	 * A plain frame with the univariate panel.
	 */
	public CartogramFrame(String title, MapTopology m) {
		this(title, m, false);
	}
	
	/**
	 * Builds every widget the other constructors rely on. They reach it through this(...) with a
	 * null map and load the real one afterwards, so everything here must cope with m being null.
	 */
	public CartogramFrame(String title, MapTopology m, boolean bv) {
		super(title);
		
		setLocation(250,0);
		setSize(1200,768);
		
		MapTopology cart = m;
		biv = bv;
		
		menuBar = new JMenuBar();
		
		menuFile = new JMenu("File");
		menuBar.add(menuFile);
		
		JMenuItem save = new JMenuItem("Save Cartogram");
		menuFile.add(save);
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// A null name from saveFile means nothing is written.
				String file = ShapeToMap.saveFile();
				System.out.println(file);
				if (file!=null)
				{
					// A bivariate map is written as JSON straight from the panel's map; otherwise
					// a new MapTopology built from the panel's map is written with writeMap.
					if (biv)
						drawPanel.getMap().writeBivariateJson(file);
					else 
						new MapTopology(drawPanel.getMap()).writeMap(file);
				}
			}
		});
			
		JMenuItem capture = new JMenuItem("Save Screenshot");
		menuFile.add(capture);
		capture.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String file = ShapeToMap.saveFile();
				if (file!=null)
				{
					try {
						// The capture copies whatever is on screen over the panel, so a short 50
						// ms pause on the event thread comes first.
						TimeUnit.MILLISECONDS.sleep(50);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					captureScreen(file);
				}
			}
		});
		
		setLayout(new BorderLayout());
		
		// The panel class follows biv; either kind is stored in the CartogramPanel field and used
		// through the same calls.
		if (biv)
			drawPanel = new BivariateCartogramPanel(this, cart);
		else
			drawPanel = new CartogramPanel(this, cart);
	
		drawPanel.setSize(900, 675);
		drawPanel.addMouseListener(new MouseListener() {
			// The press position is kept until release, and the drag is applied once on release
			// rather than while the mouse moves.
			int xPressed, yPressed;
			public void mouseClicked(MouseEvent arg0) {

			}
			public void mouseEntered(MouseEvent arg0) {
			}
			public void mouseExited(MouseEvent arg0) {
			}
			public void mousePressed(MouseEvent ev) {
				xPressed = ev.getX();
				yPressed = ev.getY();
			}
			public void mouseReleased(MouseEvent ev) {
				// All operands are ints, so the shift is integer-divided: width 900, a 20 px drag
				// and zoom 2000 give 900*20/2000 = 9, while a 2 px drag gives 0.
				drawPanel.translate(drawPanel.getWidth()*(ev.getX()-xPressed)/zoom.getValue(), 
							drawPanel.getHeight()*(ev.getY()-yPressed)/zoom.getValue());
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		add(drawPanel, BorderLayout.CENTER);
		
		JPanel menuPanel = new JPanel();
		menuPanel.setBorder(BorderFactory.createEtchedBorder());
		menuPanel.setLayout(new FlowLayout());
		add(menuPanel, BorderLayout.NORTH);
		
		// for view modes
		JPanel viewPanel = new JPanel();
		viewPanel.setBorder(BorderFactory.createEtchedBorder());
		viewPanel.setLayout(new BorderLayout());
		menuPanel.add(viewPanel);
		
		viewL = new JLabel("     View"); 
		viewPanel.add(viewL, BorderLayout.NORTH);
		viewL.setBorder(BorderFactory.createEtchedBorder());
		
		JPanel viewOptionPanel = new JPanel();
		viewOptionPanel.setBorder(BorderFactory.createEtchedBorder());
		// A 3x2 grid in which the two blank labels fill cells, so GridLines, Map, Reset View and
		// Dual Graph land in fixed places.
		viewOptionPanel.setLayout(new GridLayout(3,2));
		viewPanel.add(viewOptionPanel, BorderLayout.CENTER);
		
		showGrid = new JCheckBox("GridLines");
		showGrid.setSelected(false);
		showGrid.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (showGrid.isSelected()) 
					drawPanel.showGrids();
				else 
					drawPanel.hideGrids();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		viewOptionPanel.add(showGrid);
		
		JLabel dummy1 = new JLabel("");
		viewOptionPanel.add(dummy1);
		
		showMap = new JCheckBox("Map");
		// With no map there is nothing to show, so Map is unchecked and disabled; loadMap makes
		// this choice again later.
		if (cart==null) {
			showMap.setSelected(false);
			showMap.setEnabled(false);
		}
		else {
			showMap.setSelected(true);
			showMap.setEnabled(true);
		}
		showMap.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (showMap.isSelected()) 
					drawPanel.showMap();
				else 
					drawPanel.hideMap();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		viewOptionPanel.add(showMap);
		
		viewCenter = new JButton ("Reset View");
		viewCenter.setEnabled(false);
		viewCenter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				drawPanel.resetTranslation();
				drawPanel.adjustTranslation();
			}
		});
		viewOptionPanel.add(viewCenter);
		
		showDual = new JCheckBox("Dual Graph");
		if (cart==null) {
			showDual.setEnabled(false);
		}
		else {
			// Dual Graph is offered only for a map whose sorted flag is set.
			if (cart.sorted)
				showDual.setEnabled(true);
			else 
				showDual.setEnabled(false);
		}
		showDual.setSelected(false);
		showDual.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (showDual.isSelected()) 
					drawPanel.showDual();
				else 
					drawPanel.hideDual();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		viewOptionPanel.add(showDual);
		
		JLabel dummy2 = new JLabel("");
		viewOptionPanel.add(dummy2);
		
		// for cartogram operations	
		opPanel = new JPanel();
		opPanel.setBorder(BorderFactory.createEtchedBorder());
		opPanel.setLayout(new BorderLayout());
		menuPanel.add(opPanel);
		
		JLabel opL = new JLabel("                                   Cartogram Operation");
		opL.setBorder(BorderFactory.createEtchedBorder());
		opPanel.add(opL, BorderLayout.NORTH);
		
		JPanel cartoPanel = new JPanel();
		cartoPanel.setBorder(BorderFactory.createEtchedBorder());
		cartoPanel.setLayout(new GridLayout(3,1));
		opPanel.add(cartoPanel, BorderLayout.CENTER);
		
		runPanel = new JPanel();
		runPanel.setBorder(BorderFactory.createEtchedBorder());
		runPanel.setLayout(new FlowLayout());
		cartoPanel.add(runPanel);
		
		runButton = new JButton("Run ");
		runPanel.add(runButton);
		
		untilL = new JLabel(" until ");
		runPanel.add(untilL);
		
		stop = new JComboBox();
		// Index 0 is the blank entry and keeps Run disabled. Index 7 (Time) makes the row read
		// 'until Time < value s'; the error indices read 'until ... > value'.
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = stop.getSelectedIndex();
				if (index==0) {
					runButton.setEnabled(false);
				}
				else {
					runButton.setEnabled(true);
					if (index==7) {
						relateL.setText("<");
						unitL.setText("s");
					}
					else {
						relateL.setText(">");
						unitL.setText("");
					}
				}
			}
		});
		runPanel.add(stop);
			
		relateL = new JLabel(">");
		runPanel.add(relateL);
		
		valueField = new JTextField("1.0");
		runPanel.add(valueField);
		
		unitL = new JLabel("");
		runPanel.add(unitL);
		
		stepPanel = new JPanel();
		stepPanel.setBorder(BorderFactory.createEtchedBorder());
		stepPanel.setLayout(new FlowLayout());
		cartoPanel.add(stepPanel);
		
		stepButton = new JButton("Run");
	
		stepPanel.add(stepButton);
			
		JPanel computePanel = new JPanel();
		computePanel.setBorder(BorderFactory.createEtchedBorder());
		computePanel.setLayout(new FlowLayout());
		cartoPanel.add(computePanel);
			
		computeButton = new JButton("Compute ");
		computeButton.addActionListener(new ActionListener() {
			// Prints the selected measure with its label to standard output; nothing is drawn.
			public void actionPerformed(ActionEvent e) {
				int index = param.getSelectedIndex();		// run Compute here
				
				System.out.println(constructComputationOutput(index));
			}
		});
		computePanel.add(computeButton);
		
		param = new JComboBox();
		// Compute stays disabled while the blank entry is selected, so constructComputationOutput
		// normally receives 1 to 14.
		param.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = param.getSelectedIndex();
				if (index==0) {
					computeButton.setEnabled(false);
				}
				else {
					computeButton.setEnabled(true);
				}
			}
		});
		computePanel.add(param);
		
		
		// The item order set by these two methods defines the indices that the Run and Compute
		// branches decode.
		populateRun();
		populateCompute();
		
		JPanel aspectPanel = new JPanel();
		aspectPanel.setLayout(new FlowLayout());
		menuPanel.add(aspectPanel);
	
		aspect = new JTextField("1.00");
		// Debug input with two formats. Text longer than 2 characters is read as '<country>
		// <type>' and prints one bounding segment of that country. Text of 1 or 2 characters is
		// taken as a country name; that country is drawn and then outlined in red.
		aspect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String str = aspect.getText();
				// Length alone chooses the format: 'AB 2' prints AB's bottom segment, while 'AB'
				// draws country AB. The long format needs both parts, separated by whitespace;
				// type 0 is left, 1 right, 2 bottom and anything else top.
				if (str.length()>2) {
					StringTokenizer token = new StringTokenizer(str);
					int sno = drawPanel.getMap().findIndex(token.nextToken());
					int type = Integer.parseInt(token.nextToken());
					Segment seg;
					if (type==0) {
						seg = drawPanel.getMap().countries.get(sno).leftVert;
					}
					else if (type==1) {
						seg = drawPanel.getMap().countries.get(sno).rightVert;
					}
					else if (type==2) {
						seg = drawPanel.getMap().countries.get(sno).bottomHor;
					}
					else {	// top
						seg = drawPanel.getMap().countries.get(sno).topHor;
					}
					seg.printSegment();
				}
				else {
					System.out.println(str);
					Graphics g = drawPanel.getGraphics();
					MapTopology.Country c = drawPanel.getMap().countries.get(drawPanel.getMap().findIndex(str));
					drawPanel.drawCountry(g, c);
					System.out.println("frac for country "+c.name+" = "+drawPanel.signedFrac);
					// refresh repaints the whole map over the country just drawn, and the red
					// border is drawn afterwards so it stays visible.
					refresh();
				
					g.setColor(Color.RED);
					drawPanel.drawCountryBorder(g, c);
					// For IterativeTRect frames the error for this one country is computed as
					// well.
					if (invokerType==4) {
						IterativeTRect tRect = (IterativeTRect)invoker;
						tRect.computeErrorForCountry(c,ShapeToMap.errorMode);
					}
				}
				return;
			}
		});
		aspect.setEditable(true);
		aspectPanel.add(aspect);
		
		JButton next = new JButton("next>>");
		// Debug button. For IterativeTRect frames it removes zero-weight rectangles. For type 5
		// frames it prints the segment whose index is typed in the debug field, which must then
		// hold an integer.
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (invokerType==4) {
					IterativeTRect tRect = (IterativeTRect)invoker;
					tRect.vanishZeroWeightRectangles();
				}
				if (invokerType==5) {
					RectangularCartogram rectCart = (RectangularCartogram)invoker;
					rectCart.segments.get(Integer.parseInt(aspect.getText())).printSegment();
				}
				return;
			}
		});
		next.setVisible(true);
		menuPanel.add(next);
		
		// A vertical slider from 50 to 5000, starting at 2000.
		zoom = new JSlider(JSlider.VERTICAL, 50, 5000, 2000);
		zoom.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				// Scales relative to the last value. Example: moving from 2000 to 3000 multiplies
				// sizex and sizey by 1.5, and moving back multiplies them by 2000/3000, restoring
				// them up to rounding.
				double scale = zoom.getValue()/zoomVal;
				drawPanel.sizex = drawPanel.sizex*scale;
				drawPanel.sizey = drawPanel.sizey*scale;
				zoomVal = zoom.getValue();
				drawPanel.paintComponent(drawPanel.getGraphics());
				return;
			}
		});
		add("East",zoom);
		zoomVal = zoom.getValue();	
		
		this.setJMenuBar(menuBar);
		setVisible(true);
		
		// Painted directly with the panel's Graphics once the frame is visible.
		drawPanel.paintComponent(drawPanel.getGraphics());
	}
	/**
	 * Maps a Compute index to a label and a value from invoker. Indices 1-3 call computeError(0-2,
	 * 0), 4-6 call computeError(0-2, 1), and 7-14 call the adjacency, position, angle, shape and
	 * aspect measures. Example: index 5 gives 'Average Normalized Cartographic Error = ' followed
	 * by computeError(1, 1).
	 */
	public String constructComputationOutput(int index){
		String start="", end="";
		double val = 0;
		if (index==1) {
			start="Maximum Cartographic Error = ";
		}
		else if (index==2) {
			start="Average Cartographic Error = ";
		}
		else if (index==3) {
			start="RMS Cartographic Error = ";
		}
		else if (index==4) {
			start="Maximum Normalized Cartographic Error = ";
		}
		else if (index==5) {
			start="Average Normalized Cartographic Error = ";
		}
		else if (index==6) {
			start="RMS Normalized Cartographic Error = ";
		}
		else if (index==7) {
			start="Percentage of Adjacencies Maintained = ";
			end = "%";
		}
		else if (index==8) {
			start="Percentage of Orthogonal Relative Positions Maintained = ";
			end="%";
		}
		else if (index==9) {
			start="Average Distortion Angle for Relative Positions = ";
			end=" degree";
		}
		else if (index==10) {
			start="Percentage of Country-Shape Maintained = ";
			end="%";
		}
		else if (index==11) {
			start="Percentage of Country-Shape Maintained (Modified) = ";
			end="%";
		}
		else if (index==12) {
			start="Percentage of Country-Shape Maintained (Translation-Scaling) = ";
			end="%";
		}
		else if (index==13) {
			start="Maximum Aspect Ratio = ";
		}
		else if (index==14) {
			start="Average Aspect Ratio = ";
		}

		// Every index below 4 lands here, so 0 would call computeError(-1, 0); an index above 14
		// gives an empty label and 0.0.
		if (index<4) {
			val = invoker.computeError(index-1, 0);
		}
		else if (index<7) {
			val = invoker.computeError(index-4, 1);
		}
		else if (index==7) {
			val = invoker.computePercentAdjacencies();
		}
		else if (index==8) {
			val = invoker.computePercentPosition();
		}
		else if (index==9) {
			val = invoker.computeAngularPosition();
		}
		else if (index==10) {
			val = invoker.computePercentShape(0);
		}
		else if (index==11) {
			val = invoker.computePercentShape(1);
		}
		else if (index==12) {
			val = invoker.computePercentShape(2);
		}
		else if (index==13) {
			val = invoker.computeAspectRatio(0);
		}
		else if (index==14) {
			val = invoker.computeAspectRatio(1);
		}
		return start+val+end;
	}
	
	/**
	 * Each title keeps only the text after the last '/' or '\' anywhere in the string. Example:
	 * path 'maps/world.shp' with weight 'GDP' gives 'world.shp GDP Cartogram by Gastner and
	 * Newman'.
	 */
	static public String constructTitle (GastnerNewman gn) {
		String title = gn.cart.path+" "+gn.weightName+" Cartogram by Gastner and Newman";
		// Math.max takes whichever separator occurs later; with neither present, last is -1 and
		// the whole title is kept.
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}

	static public String constructTitle (BivariateGastnerNewman gn) {
		// Same stripping as above, with both weight names after the path.
		String title = gn.cart.path+" Bivariate Cartogram by Gastner and Newman with "+gn.weightName1+" and "+gn.weightName2;
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}

	static public String constructTitle (CircularArc circ) {
		String title = circ.cart.path+" "+circ.weightName+" Circular-Arc Cartogram";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (TShapeCartogram tCart) {
		String title = tCart.cart.path+" "+tCart.weightName+" T-Shape Cartogram";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (IterativeTRect tRect) {
		String title = tRect.cart.path+" "+tRect.weightName+" Degenerate T-Shape Cartogram";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (RectangularCartogram rectCart) {
		String title = rectCart.cart.path+" "+rectCart.weightName+" Rectangular Cartogram";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (BivariateRectangular rectCart) {
		// The bivariate rectangular title names both weights instead of a single weightName.
		String title = rectCart.cart.path+" Bivariate Rectangular Cartogram with "+rectCart.weightName1+" and "+rectCart.weightName2;
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (Evolution evol) {
		String title = evol.cart.path+" "+evol.weightName+" Rectangular Cartogram in Evolution Strategy";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	static public String constructTitle (Dorling dor) {
		String title = dor.cart.path+" "+dor.weightName+" Cartogram by Dorling";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}

	static public String constructTitle (NonContiguous nc) {
		String title = nc.cart.path+" "+nc.weightName+" Non-Contiguous Cartogram";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}

	static public String constructTitle (BivariateNonContiguous nc) {
		String title = nc.cart.path+" Bivariate NonContiguous Cartogram with "+nc.weightName1+" and "+nc.weightName2;
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
	}
	
	/**
	 * Paints at once through getGraphics rather than queuing a repaint, so the result shows even
	 * while a long loop holds the event thread.
	 */
	public void refresh() {		
		drawPanel.paintComponent(drawPanel.getGraphics());
	}
	
	public void computeMaxFrac() {
		drawPanel.computeMaxFrac();
	}
	/******** Methods for enabling and disabling part of the menubar ***************/
	public void enableRun() {
		// Leaves runButton as it is; Run is enabled only by the stop combo listener once a
		// non-blank index is picked.
		untilL.setEnabled(true);
		stop.setEnabled(true);
		relateL.setEnabled(true);
		valueField.setEnabled(true);
		unitL.setEnabled(true);		
	}
	public void disableRun() {
		runButton.setEnabled(false);	// also disable run button
		untilL.setEnabled(false);
		stop.setEnabled(false);
		relateL.setEnabled(false);
		valueField.setEnabled(false);
		unitL.setEnabled(false);		
	}
	public void enableStep() {
		stepButton.setEnabled(true);
	}
	public void disableStep() {
		stepButton.setEnabled(false);
	}
	public void enableCompute() {
		// Only the combo is enabled; the button follows the param listener.
		param.setEnabled(true);	
	}
	public void disableCompute() {
		computeButton.setEnabled(false);
		param.setEnabled(false);
	}
	/**************************************************/
	public void loadMap(MapTopology m) {
		// Hands the map to the panel and repeats the constructor's check-box rules: Map is enabled
		// and checked for a non-null map, and Dual Graph is enabled only for a sorted map and is
		// always left unchecked.
		MapTopology cart = m;
		drawPanel.loadMap(cart);
		if (cart==null) {
			showMap.setEnabled(false);
			showDual.setEnabled(false);
			showMap.setSelected(false);
		}
		else {
			showMap.setEnabled(true);
			showMap.setSelected(true);
			if (cart.sorted)
				showDual.setEnabled(true);
			else 
				showDual.setEnabled(false);
		}
		showDual.setSelected(false);
		
		refresh();
	}
	
	public void captureScreen(String file) {
	    try {
	    	Robot rob = new Robot();
	    	// Forces the panel to paint now, so the screen holds the current map before pixels are
	    	// copied.
	    	drawPanel.paintImmediately(drawPanel.getVisibleRect());
	    	Point p1 = drawPanel.getLocation();
	    	Point p2 = this.getContentPane().getLocation();
	    	System.out.println("drawPanel location: "+p1);
	    	System.out.println("contentpane location: "+p2);
	    	
	    	// The panel's screen position is the frame origin plus the content-pane offset plus
	    	// the panel offset, with the top inset added to y. Example: frame (250, 0), content
	    	// pane (0, 0), panel (0, 60) and inset 30 give (250, 90).
	    	int x = this.getX()+(int)p1.getX()+(int)p2.getX();
	    	int y = this.getY()+(int)p1.getY()+(int)p2.getY()+this.getInsets().top;
	    	int w = drawPanel.getWidth();
	    	int h = drawPanel.getHeight();
	    	
	    	BufferedImage img = rob.createScreenCapture(new Rectangle(x,y,w,h));
	    	
	    	// Written as PNG under exactly the chosen name; no extension is added.
	    	ImageIO.write(img, "png", new File(file));
	    }
	    catch (AWTException ex)
	    {
	    	ex.printStackTrace();
	    }
	    catch (IOException ex) {
	    	ex.printStackTrace();
	    }
	}	

	// populate menu bar for Run
	public void populateRun() {
		// Order matters: indices 1-6 must stay the six errors in computeError order and 7 must be
		// Time, because the Run listeners and the combo listener decode by index.
		stop.removeAllItems();
		stop.addItem("");
		stop.addItem("Maximum Cartographic Error");
		stop.addItem("Average Cartographic Error");
		stop.addItem("RMS Cartographic Error");
		stop.addItem("Maximum Normalized Cartographic Error");
		stop.addItem("Average Normalized Cartographic Error");
		stop.addItem("RMS Normalized Cartographic Error");
		stop.addItem("Time");
	}
	
	// populate menu bar for Compute
	public void populateCompute() {
		// Indices 1-14 must match the branches of constructComputationOutput, and 1-6 match the
		// stop combo's error entries.
		param.removeAllItems();
		param.addItem("");
		param.addItem("Maximum Cartographic Error");
		param.addItem("Average Cartographic Error");
		param.addItem("RMS Cartographic Error");
		param.addItem("Maximum Normalized Cartographic Error");
		param.addItem("Average Normalized Cartographic Error");
		param.addItem("RMS Normalized Cartographic Error");
		param.addItem("Percentage of Adjacency Maintained");
		param.addItem("Percentage of Relative Position Maintained");
		param.addItem("Average Distortion Angle for Relative Positions");
		param.addItem("Percentage of Country-Shape Maintained");
		param.addItem("Percentage of Country-Shape Maintained (Modified)");
		param.addItem("Percentage of Country-Shape Maintained (Translation-Scaling)");
		param.addItem("Maximum Aspect Ratio");
		param.addItem("Average Aspect Ratio");
	}
}

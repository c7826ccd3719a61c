/*
 * Runs a batch of cartogram experiments over a list of map files. The constructor reads the list
 * and, for each map, builds a MapTopology with its neighbours and its "_weights.dat" attributes.
 * It fills the public fields and then calls a run method. Each run method loops over the collected
 * attributes, runs one algorithm per attribute and times it. It then writes a report: twelve lines
 * from the algorithm's draw object, then a "time taken" line. The run methods read map, file,
 * name, attributeNames and attributeIndex, so they must only be called after the constructor has
 * set these for the current map.
 */
package Experiment;

import algorithms.CircularArc;
import algorithms.GastnerNewman;
import algorithms.IterativeTRect;
import algorithms.RectangularCartogram;
import algorithms.TShapeCartogram;

import com.vividsolutions.jump.feature.AttributeType;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class RunExperiment {

    //these values should not be edited!
    //they are computed by this class!!!!!!!!
    public String file;
    /**
     * Current non-comment line of the list file, used as the map path and as the base of every
     * report file name.
     */
    public String name;
    /**
     * Parallel to attributeNames; slot 0 holds 0 for area, and each later slot holds the map
     * attribute position plus one.
     */
    public int[] attributeIndex;
    public int numAttribute;
    public String[] attributeNames;
    public MapTopology map;

    public Object invoker;
    public int invokerType;

    /**
     * Step-loop time budget in seconds for runTShape and runRect and the first run of runIterTRect
     * modes 0 and 1; every other iterative round gets half of it.
     */
    public double secToRun = 10;
    /**
     * Number of runs in runIterTRect (the first run plus iterToRun-1 restarts) and number of
     * schematize rounds in runCircularArc.
     */
    public int iterToRun = 150;
    /**
     * Passed to CircularArc.schematizeOne in each round of runCircularArc.
     */
    public double percent = 0.5;

    /**
     * Per attribute, builds a GastnerNewman instance and runs it once, timing construction plus
     * run, then writes a "_DiffGN.txt" report.
     */
    public void runGastnerNewman() {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            GastnerNewman gn = new GastnerNewman(map, 1024, 1024,
                    attributeNames[i], attributeIndex[i]);
            gn.runGastnerNewman();
            String time = "time taken: "
                    + (System.currentTimeMillis() - current)
                    / 1000.0 + "s";

            try {
                // Reports go into the folder of the list file, not the map's own folder, named
                // from the map name plus the attribute name, so two attributes never share a
                // report.
                String fl = ShapeToMap.folderFromPath(file) + "/"
                        + ShapeToMap.fileNameFromPath(name) + "_"
                        + attributeNames[i] + "_DiffGN.txt";
                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                // Output kinds are numbered from 1 to 12, so j+1 maps loop index 0..11 onto them,
                // one report line each.
                for (int j = 0; j < 12; j++) {
                    String out = gn.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs CircularArc once per attribute with no optimisation rounds. It writes to the same
     * "_Circ_single.txt" name as runCircularArc, so the later of the two replaces the earlier
     * report.
     */
    public void runCircularArcOnce(int mode) {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            CircularArc circ = new CircularArc(map,
                    attributeNames[i], attributeIndex[i], mode);

            circ.runCircularArc();

            String time = "time taken: "
                    + (System.currentTimeMillis() - current)
                    / 1000.0 + "s";

            try {
                String fl = ShapeToMap.folderFromPath(file) + "/"
                        + ShapeToMap.fileNameFromPath(name) + "_"
                        + attributeNames[i] + "_Circ_single.txt";

                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                for (int j = 0; j < 12; j++) {
                    String out = circ.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs CircularArc once, takes that result as the starting optimum, then does iterToRun rounds
     * of schematizing and rerunning, and restores the best state saved before writing the report.
     */
    public void runCircularArc(int mode) {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            CircularArc circ = new CircularArc(map,
                    attributeNames[i], attributeIndex[i], mode);

            circ.runCircularArc();


            // Fresh MapTopology copies are made so that the optimum snapshot is separate from
            // newMap and cart, which the later rounds keep changing; cartWeight is then copied
            // country by country.
            circ.optMap = new MapTopology(circ.newMap);
            circ.optCart = new MapTopology(circ.cart);

            for (int j = 0; j < circ.cart.numCountries; j++) {
                circ.optCart.countries.get(j).cartWeight =
                        circ.cart.countries.get(j).cartWeight;
                circ.optMap.countries.get(j).cartWeight =
                        circ.newMap.countries.get(j).cartWeight;
                circ.optMap.foundPaths = circ.newMap.foundPaths;
            }

            // Baseline error of the first result, against which the saveOptimum calls in the
            // rounds below compare.
            circ.optError = circ.computeError(1, ShapeToMap.errorMode);

            for (int j = 0; j < iterToRun; j++) {
                circ.schematizeOne(percent);
                circ.runCircularArc();
                circ.saveOptimum();
            }

            // Restores the saved optimum so the report describes the best state found, not the
            // last round.
            circ.loadOptimum();
            String time = "time taken: "
                    + (System.currentTimeMillis() - current)
                    / 1000.0 + "s";

            try {
                String fl = ShapeToMap.folderFromPath(file) + "/"
                        + ShapeToMap.fileNameFromPath(name) + "_"
                        + attributeNames[i] + "_Circ_single.txt";
                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                for (int j = 0; j < 12; j++) {
                    String out = circ.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Per attribute, builds a TShapeCartogram and then calls runOneStep repeatedly until secToRun
     * seconds have passed. The reported time is construction time plus stepping time.
     */
    public void runTShape() {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            TShapeCartogram tCart = new TShapeCartogram(map,
                    attributeNames[i], attributeIndex[i], 1);

            long t = System.currentTimeMillis() - current;
            current = System.currentTimeMillis();
            // segNo is static, so it is reset here before each attribute's run to avoid carrying
            // over a value from the previous instance.
            TShapeCartogram.segNo = 0;
            while ((System.currentTimeMillis() - current)/1000.0 < secToRun)
                tCart.runOneStep();

            // Refreshes the draw object after stepping, before the report lines are built from it.
            tCart.draw.refresh();

            String time = "time taken: "
                    + (t+System.currentTimeMillis()-current)/1000.0 + "s";

            try {
                String fl = ShapeToMap.folderFromPath(file) + "/"
                        + ShapeToMap.fileNameFromPath(name) + "_"
                        + attributeNames[i] + "_CombTShape.txt";
                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                
                for (int j = 0; j < 12; j++) {
                    String out = tCart.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same timed step loop as runTShape for RectangularCartogram; mode 1 writes "_Rect.txt" and
     * any other mode writes "_RectRes.txt".
     */
    public void runRect(int mode) {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            RectangularCartogram rect = new RectangularCartogram(map,
                    attributeNames[i], attributeIndex[i], mode);

            long t = System.currentTimeMillis() - current;
            current = System.currentTimeMillis();
            RectangularCartogram.segNo = 0;
            while ((System.currentTimeMillis() - current)/1000.0 < secToRun)
                rect.runOneStep();

            rect.draw.refresh();

            String time = "time taken: "
                    + (t+System.currentTimeMillis()-current)/1000.0 + "s";

            try {
                String fl;
                if (mode == 1) {
                    fl = ShapeToMap.folderFromPath(file) + "/"
                            + ShapeToMap.fileNameFromPath(name) + "_"
                            + attributeNames[i] + "_Rect.txt";
                } else {
                    fl = ShapeToMap.folderFromPath(file) + "/"
                            + ShapeToMap.fileNameFromPath(name) + "_"
                            + attributeNames[i] + "_RectRes.txt";
                }
                
                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                for (int j = 0; j < 12; j++) {
                    String out = rect.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs IterativeTRect with restarts and keeps the lowest-error cartogram. Mode 0 does one run
     * of secToRun. Mode 1 adds iterToRun-1 restarts from random weights at secToRun/2 each. Higher
     * modes start with a half-budget run, then perturb from either the optimum or the current
     * state. With the defaults (10 s, 150), mode 1 takes about 10 + 149*5 = 755 s per attribute
     * and mode 2 about 750 s.
     */
    public void runIterTRect(int mode) {
        for (int i = 0; i < numAttribute; i++) {
            long current = System.currentTimeMillis();
            IterativeTRect itRect = new IterativeTRect(map,
                    attributeNames[i], attributeIndex[i], mode);

            //modes 0 and 1: restart from random weight distributions (mode 0 runs only once)
            if (mode <= 1) {
                // first run
                long cur = System.currentTimeMillis();
                // Epsilon and minEpsilon are static on TShapeCartogram and are reset before every
                // run, so each run starts from the same values whatever earlier runs left there.
                TShapeCartogram.Epsilon = 0.001;
                TShapeCartogram.minEpsilon = 0.0000000000001;
                while ((System.currentTimeMillis() - cur)/1000.0 < secToRun)
                    itRect.runOneStep();

                // Zero-weight rectangles are removed before the error is measured; every round
                // keeps this same order, so the errors stay comparable.
                itRect.vanishZeroWeightRectangles();
                double error = itRect.computeError(1, ShapeToMap.errorMode);
                double minError = error;
                itRect.saveOptimumCart();

                // The mode != 0 condition is what limits mode 0 to its first run.
                for (int j = 1; j < iterToRun && mode != 0; j++) {
                    TShapeCartogram.Epsilon = 0.001;
                    TShapeCartogram.minEpsilon = 0.0000000000001;
                    cur = System.currentTimeMillis();
                    
                    // Segments are reinitialised before new weights are assigned, and
                    // computeMaxMin runs after the weights change, so the step loop sees
                    // consistent bounds.
                    itRect.initCartSegments(itRect.cart);
                    itRect.DistributeWeightRandom();
                    itRect.computeMaxMin();
                    
                    while ((System.currentTimeMillis() - cur)/1000.0 < secToRun/2.0)
                        itRect.runOneStep();

                    itRect.vanishZeroWeightRectangles();
                    error = itRect.computeError(1, ShapeToMap.errorMode);
                    // Only a strictly lower error replaces the optimum, so on a tie the earlier
                    // result is kept.
                    if (error < minError) {
                        minError = error;
                        itRect.saveOptimumCart();
                    }
                }
                
                itRect.loadOptimumCart();
                itRect.draw.refresh();
            } else {
                // first run
                long cur = System.currentTimeMillis();
                TShapeCartogram.Epsilon = 0.001;
                TShapeCartogram.minEpsilon = 0.0000000000001;
                while ((System.currentTimeMillis() - cur)/1000.0 < secToRun/2.0)
                    itRect.runOneStep();

                itRect.vanishZeroWeightRectangles();
                double error = itRect.computeError(1, ShapeToMap.errorMode);
                double minError = error;
                itRect.saveOptimumCart();
                
                // True when the previous round improved the optimum; it steers the next round's
                // starting point.
                boolean saved = false;

                for (int j = 1; j < iterToRun; j++) {
                    TShapeCartogram.Epsilon = 0.001;
                    TShapeCartogram.minEpsilon = 0.0000000000001;
                    cur = System.currentTimeMillis();
                    
                    itRect.initCartSegments(itRect.cart);
                    // With r uniform in [0,1): r < 0.1 gives a random distribution. Otherwise, if
                    // the last round improved, the optimum is reloaded. If it did not, 0.1 <= r <
                    // 0.2 reloads the optimum and r >= 0.2 (80%) continues from the current cart.
                    double r = Math.random();
                    double p1 = 0.1;
                    double p2 = 0.1;
                    if (r < p1) {
                        itRect.DistributeWeightRandom();
                    } else {
                        if (saved) {
                            itRect.loadWhichRect(itRect.optCart);
                        } else {
                            //with probability p2 continue from the optimum
                            if (r < p1 + p2) {
                                itRect.loadWhichRect(itRect.optCart);
                            } else {
                                itRect.loadWhichRect(itRect.cart);
                            }
                        }
                    }
                    // The weight change count uses integer division, e.g. 25 countries gives
                    // 3*25/10 = 7.
                    itRect.changeWeightDistribution(3*itRect.cart.numCountries/10);
                        
                    itRect.computeMaxMin();
                    
                    while ((System.currentTimeMillis() - cur)/1000.0 < secToRun/2.0)
                        itRect.runOneStep();
                    
                    itRect.vanishZeroWeightRectangles();
                    error = itRect.computeError(1, ShapeToMap.errorMode);
                    if (error < minError) {
                        minError = error;
                        itRect.saveOptimumCart();
                        saved = true;
                    } else {
                        saved = false;
                    }
                }
                
                itRect.loadOptimumCart();
                itRect.draw.refresh();
            }
            // Measured from before construction, so it covers every run for this attribute.
            String time = "time taken: "
                    + (System.currentTimeMillis() - current)
                    / 1000.0 + "s";

            try {
                String fl;
                // The report suffix depends on mode: 0 gives "_CombRSingle", 1 gives "_CombRRand",
                // and any other mode gives "_CombRIter".
                if (mode == 0) {
                    fl = ShapeToMap.folderFromPath(file) + "/"
                            + ShapeToMap.fileNameFromPath(name) + "_"
                            + attributeNames[i] + "_CombRSingle.txt";
                } else if (mode == 1) {
                    fl = ShapeToMap.folderFromPath(file) + "/"
                            + ShapeToMap.fileNameFromPath(name) + "_"
                            + attributeNames[i] + "_CombRRand.txt";
                } else {
                    fl = ShapeToMap.folderFromPath(file) + "/"
                            + ShapeToMap.fileNameFromPath(name) + "_"
                            + attributeNames[i] + "_CombRIter.txt";
                }
                
                System.out.println(fl);

                BufferedWriter w = new BufferedWriter(new FileWriter(fl));
                
                for (int j = 0; j < 12; j++) {
                    String out = itRect.draw.constructComputationOutput(j+1);
                    w.write(out);
                    w.newLine();
                }

                w.write(time);
                w.newLine();
                w.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gets the list file path from ShapeToMap.openFile. It treats each line not starting with "#"
     * as a map path, used as written without resolving it against the list folder, and processes
     * that map fully before reading the next line.
     */
    public RunExperiment() {
        file = ShapeToMap.openFile();

        try {
            BufferedReader r = new BufferedReader(new FileReader(file));

            while (true) {
                name = r.readLine();
                
                if (name == null) break;
                
                if (name.startsWith("#"))  continue;

                map = new MapTopology(name);
                map.computeNeighbors();
                map.path = ShapeToMap.dropExtension(name);

                // The weights file sits beside the map, named from the map path without its
                // extension plus "_weights.dat".
                map.addAttributes(ShapeToMap.dropExtension(name) + "_weights.dat");

                numAttribute = map.attInt + map.attDouble;
                attributeIndex = new int[numAttribute];
                attributeNames = new String[numAttribute];

                // Slot 0 is always area with index 0. The loop then starts from map attribute 1
                // and appends only INTEGER or DOUBLE attributes, with k counting the slots filled.
                int k = 1;
                attributeIndex[0] = 0;
                attributeNames[0] = "Area";
                for (int i = 1; i < map.numAttribute; i++) {
                    if (map.attributeTypes[i] == AttributeType.INTEGER ||
                            map.attributeTypes[i] == AttributeType.DOUBLE) {
                        attributeIndex[k] = i+1;
                        attributeNames[k] = map.attributeNames[i];
                        k++;
                    }
                }

                // Only the iterative restart method in mode 2 is run for each map; the other run
                // methods are not called here.
                runIterTRect(2);

                System.out.println("finished operations");
            }
            r.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public static void main(String[] args) {
        new RunExperiment();
    }
}

/*
 * Command-line driver that loads a map topology and its weight attributes, runs one chosen
 * cartogram algorithm for one or every numeric attribute, and writes each resulting cartogram and,
 * optionally, a statistics report. The argument constructor parses the options and fills the
 * shared map and attribute tables. It then dispatches on the algorithm name to a run method. Each
 * run method builds an algorithm object from map and an attribute slot, times it, derives output
 * paths into the shared out and stat fields when none were given, writes the cartogram and calls
 * writeStatictics. The no-argument constructor does the same in batch mode for a list of map
 * files.
 */
package Experiment;

import algorithms.CircularArc;
import algorithms.Dorling;
import algorithms.Evolution;
import algorithms.GastnerNewman;
import algorithms.GenericCartogram;
import algorithms.IterativeTRect;
import algorithms.NonContiguous;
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

/**
 * Holds the parsed options and the loaded map as instance state, so every run method reads map,
 * attributeNames and attributeIndex set up by a constructor.
 */
public class RunAlgorithms {

	public String file;
	public String name;
	public String wPath;
	/**
	 * Output path for the cartogram; when outGiven is false, each run overwrites it with a path
	 * derived from name, attribute and algorithm suffix.
	 */
	public String out = null;
	public String stat = null;

	/**
	 * Parallel to attributeNames: the attribute slot passed to each algorithm constructor; slot 0
	 * stands for area.
	 */
	public int[] attributeIndex;
	public int numAttribute;
	public String[] attributeNames;
	public MapTopology map;
	/**
	 * Wall-clock budget in seconds for the step loops in runTShape, runRect and runIterTRect; the
	 * restart loops use half of it.
	 */
	public double secToRun = 1.0;
	/**
	 * Number of improvement rounds in runCircularArc and runIterTRect.
	 */
	public int iterToRun = 150;
	public double percent = 0.5;

	/**
	 * Number of labelled lines writeStatictics emits before the timing line; it must match the
	 * highest index getStatictics handles.
	 */
	public int numStat = 14;

	public boolean outGiven = false;
	public boolean statOutGiven = false;
	public boolean dataInGiven = false;

	/**
	 * Writes numStat statistic lines, indices 1 through numStat, followed by the timing line. It
	 * writes only when a statistics path was given with -so; otherwise the call does nothing even
	 * if a stat path was derived. IO failures are printed, not rethrown.
	 */
	public void writeStatictics(String filename, GenericCartogram invoker, String time){
		if(!statOutGiven){
			return;
		}
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(filename));
			for(int j=0;j<numStat;j++){
				String out = getStatictics(invoker, j+1);
				w.write(out);
				w.newLine();
			}
			w.write(time); w.newLine();
			w.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Builds one report line as label + value + unit for index 1 to 14. An index outside that
	 * range yields just the value 0.0 with no label.
	 */
	public String getStatictics(GenericCartogram invoker, int index){
		String start = ""; String end = "";
		double val = 0;
		if(index == 1){
			start = "Maximum Cartographic Error = ";
		}
		else if(index == 2){
			start = "Average Cartographic Error = ";
		}
		else if(index == 3){
			start = "RMS Cartographic Error = ";
		}
		else if(index == 4){
			start = "Maximum Normalized Cartographic Error = ";
		}
		else if(index == 5){
			start = "Average Normalized Cartographic Error = ";
		}
		else if(index == 6){
			start = "RMS Normalized Cartographic Error = ";
		}
		else if(index == 7){
			start = "Percentage of Adjacencies Maintained = ";
			end = "%";
		}
		else if(index == 8){
			start = "Percentage of Orthogonal Relative Positions Maintained = ";
			end = "%";
		}
		else if(index == 9){
			start = "Average Distortion Angle for Relative Positions = ";
			end = " degree";
		}
		else if(index == 10){
			start = "Percentage of Country-Shape Maintained = ";
			end = "%";
		}
		else if(index == 11){
			start = "Percentage of Country-Shape Maintained (Modified) = ";
			end = "%";
		}
		else if(index == 12){
			start = "Percentage of Country-Shape Maintained (Translation-Scaling) = ";
			end = "%";
		}
		else if(index == 13){
			start = "Maximum Aspect Ratio = ";
		}
		else if(index == 14){
			start = "Average Aspect Ratio = ";
		}
		// Indices 1-3 map to error kinds 0-2 in mode 0, and indices 4-6 map to the same kinds in
		// mode 1. For example, index 5 calls computeError(1, 1), the average normalized error.
		if(index<4){
			val = invoker.computeError(index-1, 0);
		}
		else if(index<7){
			val = invoker.computeError(index-4, 1);
		}
		else if(index == 7){
			val = invoker.computePercentAdjacencies();
		}
		else if(index == 8){
			val = invoker.computePercentPosition();
		}
		else if(index == 9){
			val = invoker.computeAngularPosition();
		}
		else if(index == 10){
			val = invoker.computePercentShape(0);
		}
		else if(index == 11){
			val = invoker.computePercentShape(1);
		}
		else if(index == 12){
			val = invoker.computePercentShape(2);
		}
		else if(index == 13){
			val = invoker.computeAspectRatio(0);
		}
		else if(index == 14){
			val = invoker.computeAspectRatio(1);
		}
		return (start+val+end);
	}

	/**
	 * Runs the algorithm once for attribute slot i. The reported time covers construction and the
	 * run, but not writing the map.
	 */
	public void runGastnerNewman(int i){
		long current = System.currentTimeMillis();
		GastnerNewman gn = new GastnerNewman(map, 1024,1024,attributeNames[i],attributeIndex[i]);
		gn.runGastnerNewman();

		String time = "time taken for GN: "+((System.currentTimeMillis()-current)/1000.0)+"s";
		System.out.println(time);
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_DiffGN.dat", "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_DiffGN.dat", "Statistics");
		}
		gn.cart.writeMap(out);

		writeStatictics(stat, gn, time);
	}
	/**
	 * Looks up the attribute by case-insensitive name and runs only the first match; an unknown
	 * name runs nothing and prints nothing. The other name-based overloads behave the same way.
	 */
	public void runGastnerNewman(String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runGastnerNewman(i);
				break;
			}
		}
	}
	public void runGastnerNewmanForAll(){
		for(int i=0;i<numAttribute;i++){
			runGastnerNewman(i);
		}
	}

	/**
	 * Single pass of the circular-arc algorithm; mode 1 selects the -W file suffix and any other
	 * mode the -S suffix.
	 */
	public void runCircularArcOnce(int mode, int i){
		long current = System.currentTimeMillis();
		CircularArc circ = new CircularArc(map,attributeNames[i],attributeIndex[i],mode);

		circ.runCircularArc();

		String time = "time taken for CIRC: "+((System.currentTimeMillis()-current)/1000.0)+"s";
		System.out.println(time);
		String suffix;
		if(mode == 1){ suffix = "_CIRC-W.dat"; }
		else{ suffix = "_CIRC-S.dat"; }
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "Statistics");
		}
		circ.cart.writeMap(out);

		writeStatictics(stat, circ, time);
	}
	public void runCircularArcOnce(int mode, String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runCircularArcOnce(mode, i);
				break;
			}
		}
	}
	public void runCircularArcOnceForAll(int mode){
		for(int i=0;i<numAttribute;i++){
			runCircularArcOnce(mode, i);
		}
	}

	/**
	 * Adaptive circular-arc run: it first runs once and records that result as the optimum, then
	 * spends iterToRun rounds schematizing, re-running and offering each result to saveOptimum,
	 * and finally restores the best with loadOptimum.
	 */
	public void runCircularArc(int mode, int i){
		long current = System.currentTimeMillis();
		CircularArc circ = new CircularArc(map,attributeNames[i],attributeIndex[i],mode);

		circ.runCircularArc();
		// The optimum holders are fresh MapTopology copies, and the cart weights are copied onto
		// them explicitly. The foundPaths reference is shared with newMap, not copied.
		circ.optMap = new MapTopology(circ.newMap);
		circ.optCart = new MapTopology(circ.cart);
		for(int j=0;j<circ.cart.numCountries;j++){
			circ.optCart.countries.get(j).cartWeight = circ.cart.countries.get(j).cartWeight;
			circ.optMap.countries.get(j).cartWeight = circ.newMap.countries.get(j).cartWeight;
			circ.optMap.foundPaths = circ.newMap.foundPaths;
		}
		// Baseline error (kind 1 in the global error mode) that later saveOptimum calls can
		// compare against.
		circ.optError = circ.computeError(1, ShapeToMap.errorMode);

		for(int j=0;j<iterToRun;j++){
			// Global generation counter, bumped once per round before the map is altered.
			ShapeToMap.genNo++;
			circ.schematizeOne(percent);
			circ.runCircularArc();
			circ.saveOptimum();
		}
		circ.loadOptimum();

		String time = "time taken for CIRC-A: "+((System.currentTimeMillis()-current)/1000.0)+"s";
		System.out.println(time);
		String suffix;
		if(mode == 1){ suffix = "_CIRC-A-W.dat"; }
		else{ suffix = "_CIRC-A-S.dat"; }
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "Statistics");
		}
		circ.cart.writeMap(out);

		writeStatictics(stat, circ, time);
	}
	public void runCircularArc(int mode, String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runCircularArc(mode, i);
				break;
			}
		}
	}
	public void runCircularArcForAll(int mode){
		for(int i=0;i<numAttribute;i++){
			runCircularArc(mode , i);
		}
	}

	/**
	 * Measures construction time separately as t. It then runs steps until secToRun seconds pass,
	 * and reports t plus the loop time.
	 */
	public void runTShape(int i){
		long current = System.currentTimeMillis();
		TShapeCartogram tCart = new TShapeCartogram(map,attributeNames[i],attributeIndex[i],1);
		long t = System.currentTimeMillis() - current;

		current = System.currentTimeMillis();
		// The static segment counter is shared across instances, so it is reset before each run.
		TShapeCartogram.segNo = 0;
		// At least one step runs whenever secToRun is positive; the loop checks elapsed time only
		// between steps, so a long step can overrun the budget.
		while(((System.currentTimeMillis()-current)/1000.0)<secToRun){
			tCart.runOneStep();
		}

		String time = "time taken for T-shape: "+(((double)(t+System.currentTimeMillis()-current))/1000)+"s";
		System.out.println(time);
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_CombTShape.dat", "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_CombTShape.dat", "Statistics");
		}
		tCart.cart.writeMap(out);

		writeStatictics(stat, tCart, time);
	}
	public void runTShape(String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runTShape(i);
				break;
			}
		}
	}
	public void runTShapeForAll(){
		for(int i=0;i<numAttribute;i++){
			runTShape(i);
		}
	}

	/**
	 * Same timed step loop as runTShape. Mode 1 writes the _Rect suffix and any other mode writes
	 * _Rect-R.
	 */
	public void runRect(int mode, int i){
		long current = System.currentTimeMillis();
		RectangularCartogram rect = new RectangularCartogram(map,attributeNames[i],attributeIndex[i],mode);
		long t = System.currentTimeMillis() - current;

		current = System.currentTimeMillis();
		RectangularCartogram.segNo = 0;
		while(((System.currentTimeMillis()-current)/1000.0)<secToRun){
			rect.runOneStep();
		}

		String time = "time taken for RECT: "+(((double)(t+System.currentTimeMillis()-current))/1000)+"s";
		System.out.println(time);
		String suffix;
		if(mode == 1){ suffix = "_Rect.dat"; }
		else{ suffix = "_Rect-R.dat"; }
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "Statistics");
		}
		rect.cart.writeMap(out);

		writeStatictics(stat, rect, time);
	}
	public void runRect(int mode, String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runRect(mode, i);
				break;
			}
		}
	}
	public void runRectForAll(int mode){
		for(int i=0;i<numAttribute;i++){

			runRect(mode, i);
		}
	}

	/**
	 * Only constructs the Evolution object and then writes its cart, so the reported time is
	 * construction time alone. Mode 1 selects the _evol suffix.
	 */
	public void runEvol(int mode, int i){
		long current = System.currentTimeMillis();
		Evolution evol = new Evolution(map,attributeNames[i],attributeIndex[i],mode);
		long t = System.currentTimeMillis() - current;

		String time = "time taken for RECT-E: "+((double)(t))/1000+"s";
		System.out.println(time);
		String suffix;
		if(mode == 1){ suffix = "_evol.dat"; }
		else{ suffix = "_evol-R.dat"; }
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "Statistics");
		}
		evol.cart.writeMap(out);

		writeStatictics(stat, evol, time);
	}
	public void runEvol(int mode, String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runEvol(mode, i);
				break;
			}
		}
	}
	public void runEvolForAll(int mode){
		for(int i=0;i<numAttribute;i++){
			runEvol(mode, i);
		}
	}

	/**
	 * Runs the combined T-shape/rectangle algorithm in one of three modes and keeps the
	 * lowest-error cartogram seen. Mode 0 does a single run of secToRun seconds. Mode 1 adds
	 * random restarts. Any mode of 2 or more runs the iterative perturbation search.
	 */
	public void runIterTRect(int mode, int i){
		long current = System.currentTimeMillis();
		IterativeTRect itRect = new IterativeTRect(map, attributeNames[i], attributeIndex[i], mode);
		if(mode <= 1){
			long cur = System.currentTimeMillis();
			// The static tolerances are reset before every run and every restart, because steps
			// from the previous run may have altered these shared values.
			TShapeCartogram.Epsilon = 0.001;
			TShapeCartogram.minEpsilon = 0.0000000000001;
			while(((System.currentTimeMillis()-cur)/1000.0)<secToRun){
				itRect.runOneStep();
			}
			// Zero-weight rectangles are removed before scoring, so the error compares the
			// cartogram that would actually be written.
			itRect.vanishZeroWeightRectangles();
			double error = itRect.computeError(1, ShapeToMap.errorMode);
			double minError = error;
			itRect.saveOptimumCart();

			// The mode!=0 guard skips this loop entirely for mode 0. For mode 1 it performs
			// iterToRun-1 restarts, each from a random weight distribution and each limited to
			// half the time budget.
			for(int j=1;j<iterToRun && mode!=0;j++){
				TShapeCartogram.Epsilon = 0.001;
				TShapeCartogram.minEpsilon = 0.0000000000001;

				cur = System.currentTimeMillis();
				itRect.initCartSegments(itRect.cart);
				itRect.DistributeWeightRandom();
				itRect.computeMaxMin();
				while(((System.currentTimeMillis()-cur)/1000.0)<secToRun/2.0){
					itRect.runOneStep();
				}

				itRect.vanishZeroWeightRectangles();
				error = itRect.computeError(1, ShapeToMap.errorMode);
				if(error < minError){
					minError = error;
					itRect.saveOptimumCart();
				}
			}
			// Restores the best saved cartogram, which may be the first run if no restart lowered
			// the error.
			itRect.loadOptimumCart();
		}
		else{//Iterative
			long cur = System.currentTimeMillis();
			TShapeCartogram.Epsilon = 0.001;
			TShapeCartogram.minEpsilon = 0.0000000000001;
			while(((System.currentTimeMillis()-cur)/1000.0)<secToRun/2.0){
				itRect.runOneStep();
			}
			itRect.vanishZeroWeightRectangles();
			double error = itRect.computeError(1, ShapeToMap.errorMode);
			double minError = error;
			itRect.saveOptimumCart();

			boolean saved = false;
			// Each round rebuilds segments and chooses a starting rectangle assignment. With
			// probability p1 (0.1) it redistributes weight randomly. Otherwise, if the last round
			// improved, it continues from the optimum. Otherwise it picks the optimum with
			// probability p2 (0.1), and the current cart the rest of the time.
			for(int j=1;j<iterToRun;j++){
				TShapeCartogram.Epsilon = 0.001;
				TShapeCartogram.minEpsilon = 0.0000000000001;

				cur = System.currentTimeMillis();
				itRect.initCartSegments(itRect.cart);
				double r = Math.random();
				double p1 = 0.1; double p2 = 0.1; 
				if(r<p1){ itRect.DistributeWeightRandom(); }
				else if(saved){ itRect.loadWhichRect(itRect.optCart);}
				else if(r<(p1+p2)){ itRect.loadWhichRect(itRect.optCart);}
				else{ itRect.loadWhichRect(itRect.cart); }
				// Perturbs the weight distribution using an integer count: with 25 countries,
				// 3*25/10 gives 7.
				itRect.changeWeightDistribution(3*itRect.cart.numCountries/10);
				itRect.computeMaxMin();
				while(((System.currentTimeMillis()-cur)/1000.0)<secToRun/2.0){
					itRect.runOneStep();
				}

				itRect.vanishZeroWeightRectangles();
				error = itRect.computeError(1, ShapeToMap.errorMode);
				// Only a strict improvement is saved; saved records whether this round improved,
				// so the next round continues from the new optimum.
				if(error < minError){
					minError = error;
					itRect.saveOptimumCart();
					saved=true;
				}
				else{ saved=false; }
			}
			itRect.loadOptimumCart();
		}

		String time = "time taken: "+((System.currentTimeMillis()-current)/1000.0)+"s";
		System.out.println(time);
		String suffix;
		// Mode 0 gives suffix S, mode 1 gives R, and any other mode gives I.
		if(mode == 0){ suffix = "_CombR-S.dat"; }
		else if(mode == 1){ suffix = "_CombR-R.dat"; }
		else{ suffix = "_CombR-I.dat"; }
		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ suffix, "Statistics");
		}
		itRect.cart.writeMap(out);

		writeStatictics(stat, itRect, time);
	}
	public void runIterTRect(int mode, String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runIterTRect(mode, i);
				break;
			}
		}
	}
	public void runIterTRectForAll(int mode){
		for(int i=0;i<numAttribute;i++){
			runIterTRect(mode, i);
		}
	}

	/**
	 * The timer is restarted after construction, so the reported time covers the run and writing
	 * the map file but not building the Dorling object.
	 */
	public void runDorling(int i){
		long current = System.currentTimeMillis();
		Dorling dor = new Dorling(map,attributeNames[i],attributeIndex[i]);
		current = System.currentTimeMillis();

		dor.runDorling();

		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_Dorling.dat", "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_Dorling.dat", "Statistics");
		}
		dor.cart.writeMap(out);

		String time = "time taken for Dorling: "+(((double)(System.currentTimeMillis()-current))/1000)+"s";
		System.out.println(time);
		writeStatictics(stat, dor, time);
	}
	public void runDorling(String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runDorling(i);
				break;
			}
		}
	}
	public void runDorlingForAll(){
		for(int i=0;i<numAttribute;i++){
			runDorling(i);
		}
	}

	/**
	 * Timing works as in runDorling: construction is excluded and writing the map is included.
	 */
	public void runNonCont(int i){
		long current = System.currentTimeMillis();
		NonContiguous nc = new NonContiguous(map,attributeNames[i],attributeIndex[i]);
		current = System.currentTimeMillis();

		nc.runNonContiguous();

		if(!outGiven){
			out = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_NonCont.dat", "output");
		}
		if(!statOutGiven){
			stat = ShapeToMap.insideFolder(ShapeToMap.dropExtension(name)+"_"+attributeNames[i]+ "_NonCont.dat", "Statistics");
		}
		nc.cart.writeMap(out);

		String time = "time taken for Dorling: "+
		(((double)(System.currentTimeMillis()-current))/1000)+"s";
		System.out.println(time);
		writeStatictics(stat, nc, time);
	}
	public void runNonCont(String attName){
		for(int i=0;i<numAttribute;i++){
			if(attributeNames[i].equalsIgnoreCase(attName)){
				runNonCont(i);
				break;
			}
		}
	}
	public void runNonContForAll(){
		for(int i=0;i<numAttribute;i++){
			runNonCont(i);
		}
	}

	/**
	 * Parses the command line, loads the map and its attributes, builds the attribute tables and
	 * runs the requested algorithm. The -h option prints usage and returns before anything is
	 * loaded. An option that needs a value but comes last prints a formatting error and returns.
	 * Unknown dash options are ignored. Any other argument becomes the input file, and the last
	 * one wins.
	 */
	public RunAlgorithms(int argc, String[] argv){
		System.out.println("");
		ShapeToMap.runStat = false;
		ShapeToMap.IS_DRAWN = false;
		String algName = null;
		String wName = null;
		out = null;
		stat = null;
		name = null;
		for(int i=0;i<argc;i++){
			if(argv[i].startsWith("-")){
				if(argv[i].equalsIgnoreCase("-h")){
					System.out.println("Format Options:");
					System.out.println("   [-o output_file] [-stat [-so Statistics_output_file]] [-w attribute | all] [-wp attrbute_file] [-alg AlgName] input_file");
					System.out.println("   AlgName = Diff | GN | CIRC-A | CIRC-AS | CIRC-AW | CIRC | CIRC-S | CIRC-W | RECT | RECT-A | RECT-R | RECT-T | RECT-E | RECT-EA | RECT-ER | RECT-ET | Comb-T | Comb-R | Comb-R-S | Comb-R-R | Comb-R-I | Dorling | NonCont");
					return;
				}
				else if(argv[i].equalsIgnoreCase("-o")){
					if(++i >= argc){ System.out.println("Formatting Error"); return; }
					out = argv[i];
				}
				else if(argv[i].equalsIgnoreCase("-so")){
					if(++i >= argc){ System.out.println("Formatting Error"); return; }
					stat = argv[i];
				}
				else if(argv[i].equalsIgnoreCase("-wp")){
					if(++i >= argc){ System.out.println("Formatting Error"); return; }
					wPath = argv[i];
					dataInGiven = true;
				}
				else if(argv[i].equalsIgnoreCase("-w")){
					if(++i >= argc){ System.out.println("Formatting Error"); return; }
					if(argv[i].equalsIgnoreCase("all")){
						// A null weight name means run the algorithm for every attribute slot.
						wName = null;
					}
					else{
						wName = argv[i];
					}
				}
				else if(argv[i].equalsIgnoreCase("-alg")){
					if(++i >= argc){ System.out.println("Formatting Error"); return; }
					algName = argv[i];
				}
				else if(argv[i].equalsIgnoreCase("-stat")){
					// This flag is global and separate from -so; only -so makes writeStatictics
					// produce a file.
					ShapeToMap.runStat = true;
				}
			}
			else{
				name = argv[i];
			}
		}

		if(algName == null){ System.out.println("No Algorithm given ... terminating"); return; }
		if(name == null){
			// Falls back to interactive file selection when no input file was named.
			name = ShapeToMap.openFile();
			if(name == null){ System.out.println("input file not given ... terminating"); return; }
		}

		if(out == null){
			outGiven = false;
		}
		else{ outGiven = true; }
		if(stat == null){
			statOutGiven = false;
		}
		else{ statOutGiven = true; }

		map = new MapTopology(name);	
		map.computeNeighbors();
		map.path = ShapeToMap.dropExtension(name);
		// Weights come from the -wp file, or else from the input path without extension plus
		// _weights.dat.
		if(dataInGiven){ map.addAttributes(wPath); }
		else{ map.addAttributes(ShapeToMap.dropExtension(name)+"_weights.dat"); }

		// Slot 0 is reserved for area with attribute index 0. The loop skips the map's attribute 0
		// and places each INTEGER or DOUBLE attribute i at the next slot with index i+1. For
		// example, if attribute 2 is the first numeric one after attribute 0, slot 1 gets index 3.
		numAttribute = map.attInt+map.attDouble;
		attributeIndex = new int[numAttribute];
		attributeNames = new String[numAttribute];
		int k=1; attributeIndex[0] = 0; attributeNames[0] = "Area";
		for(int i=1;i<map.numAttribute;i++){
			if(map.attributeTypes[i] == AttributeType.INTEGER || 
					map.attributeTypes[i] == AttributeType.DOUBLE){
				attributeIndex[k] = i+1;
				attributeNames[k] = map.attributeNames[i];
				k++;
			}
		}

		// Names are matched case-insensitively, and several aliases share a branch. An
		// unrecognised algorithm name runs nothing and prints nothing.
		if(algName.equalsIgnoreCase("Diff") || algName.equalsIgnoreCase("GN")){
			if(wName == null){ runGastnerNewmanForAll(); }
			else{ runGastnerNewman(wName); }
		}
		else if(algName.equalsIgnoreCase("CIRC-A") || algName.equalsIgnoreCase("CIRC-AS")){
			if(wName == null){ runCircularArcForAll(0); }
			else{ runCircularArc(0, wName); }
		}
		else if(algName.equalsIgnoreCase("CIRC-AW")){
			if(wName == null){ runCircularArcForAll(1); }
			else{ runCircularArc(1, wName); }
		}
		else if(algName.equalsIgnoreCase("CIRC") || algName.equalsIgnoreCase("CIRC-S")){
			if(wName == null){ runCircularArcOnceForAll(0); }
			else{ runCircularArcOnce(0, wName); }
		}
		else if(algName.equalsIgnoreCase("CIRC-W")){
			if(wName == null){ runCircularArcOnceForAll(1); }
			else{ runCircularArcOnce(1, wName); }
		}
		else if(algName.equalsIgnoreCase("RECT") || algName.equalsIgnoreCase("RECT-A")){
			if(wName == null){ runRectForAll(1); }
			else{ runRect(1, wName); }
		}
		else if(algName.equalsIgnoreCase("RECT-R") || algName.equalsIgnoreCase("RECT-T")){
			if(wName == null){ runRectForAll(2); }
			else{ runRect(2, wName); }
		}
		else if(algName.equalsIgnoreCase("RECT-EA")){
			if(wName == null){ runEvolForAll(1); }
			else{ runEvol(1, wName); }
		}
		else if(algName.equalsIgnoreCase("RECT-E") || algName.equalsIgnoreCase("RECT-ER") || algName.equalsIgnoreCase("RECT-ET")){
			if(wName == null){ runEvolForAll(2); }
			else{ runEvol(2, wName); }
		}
		else if(algName.equalsIgnoreCase("Comb-T")){
			if(wName == null){ runTShapeForAll(); }
			else{ runTShape(wName); }
		}
		else if(algName.equalsIgnoreCase("Comb-R") || algName.equalsIgnoreCase("Comb-R-S")){
			if(wName == null){ runIterTRectForAll(0); }
			else{ runIterTRect(0, wName); }
		}
		else if(algName.equalsIgnoreCase("Comb-R-R")){
			if(wName == null){ runIterTRectForAll(1); }
			else{ runIterTRect(1, wName); }
		}
		else if(algName.equalsIgnoreCase("Comb-R-I")){
			if(wName == null){ runIterTRectForAll(2); }
			else{ runIterTRect(2, wName); }
		}
		else if(algName.equalsIgnoreCase("Dorling")){
			if(wName == null){ runDorlingForAll(); }
			else{ runDorling(wName); }
		}
		else if(algName.equalsIgnoreCase("NonCont")){
			if(wName == null){ runNonContForAll(); }
			else{ runNonCont(wName); }
		}
	}

	/**
	 * Batch mode with statistics enabled. It reads a chosen list file whose lines name map files,
	 * skipping lines that start with #. It runs the iterative combined algorithm (mode 2) on the
	 * GDP and POPULATION attributes of each map. Since no -so path exists here, statistics files
	 * are not written.
	 */
	public RunAlgorithms(){
		ShapeToMap.runStat = true;
		ShapeToMap.IS_DRAWN = false;
		file = ShapeToMap.openFile();
		String dir = ShapeToMap.folderFromPath(file);
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			// The name field doubles as the loop variable, so it is null once the list is
			// exhausted.
			while((name = r.readLine())!=null){
				if(name.startsWith("#")){ continue; }
				// Paths not starting with / are resolved against the list file's folder.
				if(!name.startsWith("/")){ name = dir+"/"+name; }
				// Output and statistics paths are reset per map, so each run derives its file
				// names from the current map.
				outGiven = false;
				statOutGiven = false;

				map = new MapTopology(name);	
				map.computeNeighbors();
				map.path = ShapeToMap.dropExtension(name);
				map.addAttributes(ShapeToMap.dropExtension(name)+"_weights.dat");

				numAttribute = map.attInt+map.attDouble;
				attributeIndex = new int[numAttribute];
				attributeNames = new String[numAttribute];
				int k=1; attributeIndex[0] = 0; attributeNames[0] = "Area";
				for(int i=1;i<map.numAttribute;i++){
					if(map.attributeTypes[i] == AttributeType.INTEGER || 
							map.attributeTypes[i] == AttributeType.DOUBLE){
						attributeIndex[k] = i+1;
						attributeNames[k] = map.attributeNames[i];
						k++;
					}
				}

				runIterTRect(2, "GDP");
				runIterTRect(2, "POPULATION");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		System.out.println("finished operations");
	}

	/**
	 * Entry point: all work happens inside the argument-parsing constructor.
	 */
	public static void main(String[] args) {
		new RunAlgorithms(args.length, args);
	}
}

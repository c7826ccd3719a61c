/*
 * Gathers per-algorithm statistics reports into one CSV per metric. The constructor asks for a
 * list file, reads each listed report and matches the report's file name to an algorithm with
 * getAlgIndex. parseLine then stores each recognised line in values[algorithm][metric]. Once all
 * reports are read, each metric gets its own file: a header row of algorithm names and one row of
 * values for the map folder. values carries the numbers from the parsing step to the writing step.
 */
package Experiment;

import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

public class CreateCSV {

	/**
	 * nAlg and nMetric size values and bound every loop, so they must match the lengths of
	 * algoNames and of the three parallel metric arrays.
	 */
	public int nAlg = 10;
	public int nMetric = 15;

	public String startPath = "/Users/exampleuser/Documents/cartograms/figs-and-plot/data/Statistics";

	/**
	 * A case-insensitive linear search of algoNames; it returns -1 when no name matches, and the
	 * caller then skips that report.
	 */
	public int getAlgIndex(String algName) {
		for (int i = 0; i < nAlg; i++) {
			if (algName.equalsIgnoreCase(algoNames[i]))
				return i;
		}
		return -1;

	}

	// strips the unit suffix, then splits the line at '=' (or ':' for the timing line)
	public int parseLine(String line, int algIndex) {
		// Example: "Percentage of Adjacencies Maintained = 80%" loses the '%' and splits at '='
		// into that name and "80"; since inverted[6] is true, 20 is stored.
		if (line.endsWith("%")) {
			line = line.substring(0, line.length() - 1);
		} else if (line.endsWith("degree")) {
			line = line.substring(0, line.length() - 6);
		} else if (line.endsWith("s")) {

			line = line.substring(0, line.length() - 1);

		}
		// Because lastIndexOf is used, only the final '=' separates the name from the value.
		int index = line.lastIndexOf('=');
		String prefix;

		// A line without '=' is taken as the timing line, split at its last ':' and filed under
		// "time taken", which is metricNames[14]. A line with neither '=' nor ':' names no
		// metric, so it is reported and skipped.
		if (index == -1) {
			index = line.lastIndexOf(':');
			prefix = index == -1 ? "" : "time taken";
		} else {
			prefix = line.substring(0, index).trim();
		}
		String suffix = line.substring(index + 1).trim();
		int metricIndex = 0;

		// The prefix is matched ignoring case, but otherwise it must equal a metric name exactly
		// once trimmed.
		while ((metricIndex < nMetric) && !prefix.equalsIgnoreCase(metricNames[metricIndex])) {
			metricIndex++;
		}
		if (metricIndex == nMetric) {
			System.out.println("cannot parse a line :" + line);
			System.out.println("line = " + line + "; prefix=" + prefix);

			return -1;
		}

		// A suffix that is not a number makes parseDouble throw NumberFormatException, which is
		// unchecked and passes the constructor's IOException handler. A repeated metric line
		// overwrites the earlier value.
		if (inverted[metricIndex]) {
			values[algIndex][metricIndex] = 100 - Double.parseDouble(suffix);
		} else {
			values[algIndex][metricIndex] = Double.parseDouble(suffix);

		}

		return metricIndex;
	}

	// metrics stored as 100 minus the reported percentage
	public boolean[] inverted = { false, false, false, false, false, false, true, true, false, true, true, true, false, false,
			false };

	public CreateCSV() {
		algoNames = new String[] { "Diff", "CIRC", "CIRC-A", "RECT-T", "RECT-A", "RECT-E", "Comb-T", "Comb-R-S", "Comb-R-R",
				"Comb-R-I" };
		// metricNames, metricFiles and inverted are parallel by index and must keep the same order
		// and length nMetric.
		metricNames = new String[] { "Maximum Cartographic Error", "Average Cartographic Error", "RMS Cartographic Error",
				"Maximum Normalized Cartographic Error", "Average Normalized Cartographic Error",
				"RMS Normalized Cartographic Error", "Percentage of Adjacencies Maintained",
				"Percentage of Orthogonal Relative Positions Maintained", "Average Distortion Angle for Relative Positions",
				"Percentage of Country-Shape Maintained", "Percentage of Country-Shape Maintained (Modified)",
				"Percentage of Country-Shape Maintained (Translation-Scaling)", "Maximum Aspect Ratio",
				"Average Aspect Ratio", "time taken" };

		metricFiles = new String[] { "MAX_Error", "Av_Error", "RMS_Error", "MAX_Norm_Error", "Av_Norm_Error",
				"RMS_Norm_Error", "Topology_Error", "Orthogonal_Position_Distortion", "Angular_Position_Distortion",
				"Shape_Error_Arkin", "Shape_Error_Arkin_NonRotation", "Hamming_Dist", "MAX_Aspect_Ratio", "Av_Aspect_Ratio",
				"Time" };

		String path = openShapeFile();

		String folder = ShapeToMap.folderFromPath(path);
		// Cells that no report fills stay 0.0 and are written to the CSV as 0.0.
		values = new double[nAlg][nMetric];
		boolean[] mark = new boolean[nMetric];

		// read the text files one by one
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			// i counts list lines read, including comment lines and unmatched names, so at most
			// nAlg lines of the list are consulted.
			for (int i = 0; i < nAlg; i++) {
				name = br.readLine();
				if (name == null)
					break;
				if (name.startsWith("#"))
					continue;
				// Entries that do not start with '/' are taken relative to the list file's folder.
				if (!name.startsWith("/")) {
					name = folder + "/" + name;
				}
				System.out.println(name);

				int algoIndex = getAlgIndex(ShapeToMap.fileNameFromPath(name));
				if (algoIndex == -1) {
					System.out.println(name + " is named after no algorithm");
					continue;
				}

				BufferedReader inp = new BufferedReader(new FileReader(name));

				// mark is reused for every report, so it is cleared before each one.
				for (int j = 0; j < nMetric; j++)
					mark[j] = false;
				while (true) {
					String temp = inp.readLine();
					if (temp == null)
						break;

					int metricIndex = parseLine(temp.trim(), algoIndex);
					if (metricIndex != -1)
						mark[metricIndex] = true;
				}
				inp.close();
				for (int j = 0; j < nMetric; j++) {
					if (!mark[j]) {
						System.out.println("the metric " + metricNames[j] + " is not computed for " + algoNames[algoIndex]);
					}
				}
			}
			br.close();
			// Each CSV holds a header row naming the algorithms and one data row that starts with
			// the folder's name, with fields separated by ';'.
			for (int j = 0; j < nMetric; j++) {
				String filename = ShapeToMap.insideFolder(folder + "/" + ShapeToMap.fileNameFromPath(folder) + "_"
						+ metricFiles[j] + ".csv", "CSV");
				BufferedWriter oup = new BufferedWriter(new FileWriter(filename));
				oup.write("Map+Data" + ";");
				for (int i = 0; i < nAlg; i++) {
					oup.write("" + algoNames[i]);
					if (i != nAlg - 1)
						oup.write(";");
				}
				oup.newLine();
				oup.write(ShapeToMap.fileNameFromPath(folder) + ";");
				for (int i = 0; i < nAlg; i++) {
					oup.write(values[i][j] + "");
					if (i != nAlg - 1)
						oup.write(";");
				}

				oup.newLine();

				oup.close();

			}
		} catch (

		IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the absolute path of the chosen file, or null when the dialog is not approved or the
	 * start folder cannot be canonicalised.
	 */
	public String openShapeFile() {
		try {
			JFileChooser choose = new JFileChooser(new File(startPath).getCanonicalPath());
			int result = choose.showOpenDialog(null);
			if (result == JFileChooser.APPROVE_OPTION) {
				return choose.getSelectedFile().getAbsolutePath();
			}
		} catch (IOException e) {

		}
		return null;
	}

	public String[] algoNames;
	double[][] values;
	public String[] metricNames;
	String name;
	public String[] metricFiles;

	public static void main(String[] args) {
		new CreateCSV();
	}
}

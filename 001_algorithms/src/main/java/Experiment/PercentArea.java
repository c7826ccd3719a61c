/*
 * For each map named in a list file, writes a table of country names and their share of total
 * area. The output path is dropExtension of the map path plus "_fracArea.dat". The constructor
 * reads the list and calls percentForMap for each entry, which builds a MapTopology and has it
 * compute the percentages.
 */
package Experiment;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class PercentArea {
	public MapTopology map;
	/**
	 * Field initialisers run before the constructor body, so the chooser opens on construction and
	 * file is set before the list is read.
	 */
	public String file = ShapeToMap.openFile();

	public void percentForMap(String name) {
		MapTopology map = new MapTopology(name);
		String outputFileName = ShapeToMap.dropExtension(name) + "_fracArea.dat";
		int nameIndex = -1;
		// The last attribute named "Name", ignoring case, supplies the name column; without one,
		// country.name is used.
		for (int i = 0; i < map.numAttribute; i++) {
			if (map.attributeNames[i].equalsIgnoreCase("Name")) {
				nameIndex = i;
			}

		}
		map.computePercentAreaForCountries();
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(outputFileName));
			bw.write("Name     Percentage of Total Area");
			bw.newLine();
			for (int i = 0; i < map.numCountries; i++) {
				MapTopology.Country country = map.countries.get(i);
				// Dummy and special countries are left out of the table.
				if (country.isdummy || country.isSpecial)
					continue;

				if (nameIndex == -1) {
					bw.write(country.name.trim() + "");
				} else {
					bw.write(country.attributeValue[nameIndex].toString().trim() + "");
				}

				bw.write("          " + country.percentArea);

				bw.newLine();

			}
			bw.close();


		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String name;

	public PercentArea() {
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String folder = ShapeToMap.folderFromPath(file);
			while (true) {
				name = br.readLine();
				if (name == null)
					break;
				if (name.startsWith("#"))
					continue;
				if (!name.startsWith("/")) {
					name = folder + "/" + name;
				}
				System.out.println(name);
				percentForMap(name);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public static void main(String[] args) {
		new PercentArea();
	}
}

/*
 * Copies each file named in a list file to a path given by insideFolder with "changed", leaving
 * out lines that mention GDP or Population. Relative entries resolve against the list's folder,
 * and lines starting with '#' are skipped.
 */
package Experiment;

import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class RemoveLines {

	public RemoveLines() {
		String name = ShapeToMap.openFile();
		String folder = ShapeToMap.folderFromPath(name);

		try {
			BufferedReader br = new BufferedReader(new FileReader(name));
			while (true) {
				String temp = br.readLine();
				if (temp == null)
					break;
				if (temp.startsWith("#"))
					continue;
				if (!temp.startsWith("/")) {
					temp = folder + "/" + temp;
				}
				BufferedReader br2 = new BufferedReader(new FileReader(temp));
				BufferedWriter oup = new BufferedWriter(new FileWriter(ShapeToMap.insideFolder(temp, "changed")));

				while (true) {
					String temp1 = br2.readLine();
					if (temp1 == null)
						break;
					// contains is case-sensitive, so only the exact substrings "GDP" and
					// "Population" drop a line.
					if (temp1.contains("GDP") || temp1.contains("Population"))
						continue;
					oup.write(temp1);
					oup.newLine();
				}
				br2.close();
				oup.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public static void main(String[] args) {
		new RemoveLines();
	}
}

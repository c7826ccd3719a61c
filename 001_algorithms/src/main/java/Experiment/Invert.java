/*
 * Transposes semicolon-separated tables named in a list file. Each listed path is resolved against
 * the list's folder unless it starts with '/'. The table is read into strs, then written back
 * column by column to a path ending in "_inverted" that is passed through insideFolder with
 * "inverted".
 */
package Experiment;

import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class Invert {

	public Invert() {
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
				// Tables are limited to nR rows and nC columns, and each table's cells start as ""
				// so short rows write empty fields.
				strs = new String[nR][nC];
				for (int i = 0; i < nR; i++) {
					for (int j = 0; j < nC; j++) {
						strs[i][j] = "";
					}
				}
				int j = 0;
				while (true) {
					String temp1 = br2.readLine();
					if (temp1 == null)
						break;
					// StringTokenizer skips empty tokens, so a field left empty between two ';'
					// shifts later fields left. A row with more than nC fields, or a table with
					// more than nR rows, throws ArrayIndexOutOfBoundsException.
					StringTokenizer st = new StringTokenizer(temp1, ";");

					int i = 0;
					while (st.hasMoreTokens()) {
						strs[j][i] = st.nextToken();

						i++;

					}
					j++;
				}
				br2.close();
				String path = ShapeToMap.dropExtension(temp) + "_inverted." + ShapeToMap.extensionFromPath(temp);

				// write the table transposed
				BufferedWriter oup = new BufferedWriter(new FileWriter(ShapeToMap.insideFolder(path, "inverted")));
				// The output always has nC lines of nR fields, each field followed by ';'.
				for (int i = 0; i < nC; i++) {
					for (j = 0; j < nR; j++) {
						oup.write(strs[j][i] + ";");
					}

					oup.newLine();
				}

				oup.close();

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int nC = 15;
	public int nR = 15;
	public String[][] strs;

	public static void main(String[] args) {
		new Invert();
	}
}

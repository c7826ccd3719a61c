/*
 * Builds a cartogram on a regular grid from region weights. The constructor gives each region two
 * normalized weights and fixes the grid scale. runBivariateGastnerNewman then writes a density
 * grid to a file, runs the external ./cart program on it, and reads back the moved grid vertices.
 * It then moves every real region's outer ring by bilinear interpolation in that grid. Two copies
 * of the input topology are kept, map unchanged and cart reshaped, and the metric methods compare
 * them country by country at the same index. The grid/map transforms need cellX and cellY from the
 * constructor, and interpolate needs a prior run to fill distortedX and distortedY.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class BivariateGastnerNewman implements GenericCartogram {
    /**
     * Unchanged copy of the input map; the position, angle and shape metrics compare cart against
     * it at the same country index.
     */
    public MapTopology map;
    /**
     * Working copy that receives the weights and, after a run, the reshaped boundaries.
     */
    public MapTopology cart;
    public CartogramFrame draw;
    public int gridX, gridY;
    public String weightName1, weightName2;
    public int attributeIndex1, attributeIndex2;
    /**
     * Map units per grid cell in x and y, chosen so the map's extent covers 0.4 of the grid in
     * each direction.
     */
    public double cellX, cellY;
    public double distortedX[][], distortedY[][];		// size = (gridX + 1, gridY + 1): one value per grid vertex

    public BivariateGastnerNewman(MapTopology m, int gx, int gy, String wName1, String wName2, int a_index1, int a_index2) {
        map = new MapTopology(m);
        cart = new MapTopology(m);
        gridX = gx;
        gridY = gy;
        weightName1 = wName1;
        weightName2 = wName2;
        attributeIndex1 = a_index1;
        attributeIndex2 = a_index2;
        double total1;
        double total2;
        // When sameDom is set the raw area or attribute values are used as weights, since dividing
        // by 1 leaves them unscaled; otherwise each weight is a share of its total.
        if (ShapeToMap.sameDom == true) {
            total1 = 1;
            total2 = 1;
        } else {
            // Index 0 selects polygon area; any other index is 1-based into attributeValue and
            // attributeNames, hence the "- 1" below.
            if (a_index1 == 0)
                total1 = cart.totalArea();
            else total1 = cart.totalAttributeValue(a_index1);

            if (a_index2 == 0)
                total2 = cart.totalArea();
            else total2 = cart.totalAttributeValue(a_index2);
        }

        for (int i = 0; i < cart.numCountries; i++) {
            if (!cart.countries.get(i).isdummy && !cart.countries.get(i).isSpecial) {
                double val1;
                if (a_index1 == 0) {
                    val1 = cart.countries.get(i).getBoundary().getArea() / total1;  //set weight proportional to area
                    cart.countries.get(i).attName1 = "area";
                    cart.countries.get(i).attVal1 = cart.countries.get(i).getBoundary().getArea(); // set  ('area' as attribute if no weight is specified)
                } else {
                    // Concatenating with "" turns the stored value into a string before parsing,
                    // so a value that is not numeric makes parseDouble throw
                    // NumberFormatException.
                    val1 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index1 - 1] + "") / total1;  // set weight proportional to attribute value (weight chosen based on attribute)
                    cart.countries.get(i).attName1 = cart.attributeNames[a_index1 - 1];
                    cart.countries.get(i).attVal1 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index1 - 1] + "");   // set attribute name & value
                }
                double val2;
                if (a_index2 == 0) {
                    val2 = cart.countries.get(i).getBoundary().getArea() / total2;  //set weight proportional to area
                    cart.countries.get(i).attName2 = "area";
                    cart.countries.get(i).attVal2 = cart.countries.get(i).getBoundary().getArea(); // set  ('area' as attribute if no weight is specified)
                } else {
                    val2 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index2 - 1] + "") / total2;  // set weight proportional to attribute value (weight chosen based on attribute)
                    cart.countries.get(i).attName2 = cart.attributeNames[a_index2 - 1];
                    cart.countries.get(i).attVal2 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index2 - 1] + "");   // set attribute name & value
                }
                cart.countries.get(i).setCartogramWeights(val1, val2);
            } else {  //dummy and special polygons get a small weight
                // Dummy and special regions get MIN_VAL divided by the same total, which keeps
                // their weight on the same scale as the real countries.
                double val1 = MapTopology.MIN_VAL / total1;
                double val2 =  MapTopology.MIN_VAL / total2;
                cart.countries.get(i).setCartogramWeights(val1, val2);
            }
        }

        // For example, a map 100 units wide on a 500-cell grid gives cellX = 100 / 200 = 0.5, so
        // the map fills grid x from 150 to 350 and leaves 0.3 * 500 = 150 cells of margin on each
        // side.
        cellX = (cart.maxX - cart.minX) / (0.4 * gridX);
        cellY = (cart.maxY - cart.minY) / (0.4 * gridY);
        cart.setInnerBoundaries();
        if (ShapeToMap.IS_DRAWN)
            draw = new CartogramFrame(this);
    }

    public void runBivariateGastnerNewman() {
        // The density input file is named after the map path and both weight names; its folder
        // also holds output.dat.
        String datFile = cart.path + "_" + weightName1 + "_" + weightName2 + ".dat";
        int last = datFile.lastIndexOf("/");
        // Takes the last separator of either style; with no separator last stays -1 and datPath
        // becomes "", so the files are taken relative to the working directory.
        last = Math.max(last, datFile.lastIndexOf("\\"));
        String datPath = datFile.substring(0, last + 1);		// path to the folder where output will be placed
        // Earlier input and output files are deleted before the new density file is written and
        // ./cart is run on it.
        System.out.println(RunCommand.runWithOutput("./rmFile.sh " + datFile));
        System.out.println(RunCommand.runWithOutput("./rmFile.sh " + datPath + "output.dat"));
        computePopulationDensityMatrix();
        RunCommand.runWithoutOutput("./cart " + gridX + " " + gridY + " " + datFile + " " + datPath + "output.dat");
        // The distorted grid holds vertices, not cells, so it is one larger than the density grid
        // in each direction.
        distortedX = new double[gridX + 1][];
        distortedY = new double[gridX + 1][];
        for (int i = 0; i <= gridX; i++) {
            distortedX[i] = new double[gridY + 1];
            distortedY[i] = new double[gridY + 1];
        }
        readDistortedGrid(datPath + "output.dat");
        System.out.println("---------------------");
        for (int k = 0; k < cart.numCountries; k++) {
            System.out.println("" + k);
            MapTopology.Country c = cart.countries.get(k);
            if (!c.isdummy && !c.isSpecial) {
                // The ring's closing point equals its first point and interpolate is
                // deterministic, so the moved ring stays closed as createLinearRing requires.
                Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
                for (int i = 0; i < points.length; i++)
                    points[i] = interpolate(points[i]);
                GeometryFactory factory = new GeometryFactory();
                // Passing null for holes gives the new polygon only its shell, so any interior
                // rings of the original boundary are not carried over.
                c.setBoundary(factory.createPolygon(factory.createLinearRing(points), null));
            }
        }
        // Inner boundaries are rebuilt from the reshaped polygons, as they were after the weights
        // were set in the constructor.
        cart.setInnerBoundaries();
        if (ShapeToMap.IS_DRAWN)
            draw.refresh();
    }

    /**
     * Fills a gridX by gridY matrix of cell densities and writes it to the
     * path_weight1_weight2.dat file that runBivariateGastnerNewman passes to ./cart.
     */
    public void computePopulationDensityMatrix() {
        double totalArea = 0;
        double totalWeight = 0;
        for (int k = 0; k < cart.numCountries; k++) {
            MapTopology.Country c = cart.countries.get(k);
            if (!c.isSpecial && !c.isdummy) {
                // Caches the current area in c.area, which the density value below divides by.
                c.area = c.getBoundary().getArea();
                totalArea += c.area;
                totalWeight += c.cartWeight;
            }
        }
        System.out.println("totalArea: " + totalArea);
        System.out.println("totalWeight: " + totalWeight);
        double density[][] = new double[gridX][];
        for (int i = 0; i < gridX; i++) {
            density[i] = new double[gridY];
            for (int j = 0; j < gridY; j++)
                density[i][j] = totalWeight / totalArea;
        }
        GeometryFactory factory = new GeometryFactory();
        for (int k = 0; k < cart.numCountries; k++) {
            System.out.println("" + k);
            MapTopology.Country c = cart.countries.get(k);
            if (!c.isdummy && !c.isSpecial) {
                // The country's bounding box is converted to grid coordinates and widened to whole
                // cells, so only those cells are tested.
                double mx = Math.floor(gridX(c.minX));
                double my = Math.floor(gridY(c.minY));
                double MX = Math.ceil(gridX(c.maxX));
                double MY = Math.ceil(gridY(c.maxY));
                for (double x = mx; x <= MX; x++)
                    for (double y = my; y <= MY; y++) {
                        // Tests the centre of cell (x, y): its lower-left corner in map units is
                        // mapX(x), mapY(y), plus half a cell in each direction.
                        Point p = factory.createPoint(new Coordinate(mapX(x) + cellX / 2, mapY(y) + cellY / 2));
                        if (c.getBoundary().contains(p))
                            density[(int) x][(int) y] = c.cartWeight / c.area;     // "Brute-force" way of computing the population density
                    }                                                                             // value for a grid cell
                // the density info is renewed for every country, so only
                // the information of the last country containing the cell is kept
            }
        }
        try {
            System.out.println(cart.path + "_" + weightName1  + "_" + weightName2  + ".dat");
            BufferedWriter w = new BufferedWriter(new FileWriter(cart.path + "_" + weightName1  + "_" + weightName2  + ".dat"));
            // Writes one text line per grid row y, each holding gridX space-separated values in
            // increasing x, with row 0 written first.
            for (int i = 0; i < gridY; i++) {
                for (int j = 0; j < gridX; j++)
                    w.write(density[j][i] + " ");
                w.newLine();
            }
            w.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects (gridX + 1) * (gridY + 1) lines, each holding the new x and y of one grid vertex in
     * grid units.
     */
    public void readDistortedGrid(String file) {
        try {
            BufferedReader r = new BufferedReader(new FileReader(file));
            // The y index is the outer loop, so the file lists vertices row by row, with x
            // increasing within each row.
            for (int j = 0; j <= gridY; j++) {
                for (int i = 0; i <= gridX; i++) {
                    StringTokenizer token = new StringTokenizer(r.readLine());
                    distortedX[i][j] = Double.parseDouble(token.nextToken());
                    distortedY[i][j] = Double.parseDouble(token.nextToken());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a point to grid coordinates, then blends the moved positions of the four surrounding
     * vertices with bilinear weights and converts the result back to map units.
     */
    public Coordinate interpolate(Coordinate p) {
        double x = Math.floor(gridX(p.x));
        double y = Math.floor(gridY(p.y));
        double X = Math.ceil(gridX(p.x));
        double Y = Math.ceil(gridY(p.y));
        // When a coordinate lies exactly on a grid line, floor and ceil agree and the fraction is
        // 0, so the blend reduces to a single edge or vertex.
        double dx = gridX(p.x) - x;
        double dy = gridY(p.y) - y;
        // For example, with grid coordinates (150.25, 200.5), dx = 0.25 and dy = 0.5 give weights
        // 0.375, 0.375, 0.125 and 0.125 for the vertices (150,200), (150,201), (151,200) and
        // (151,201); the weights always sum to 1.
        double disX = (1 - dx) * (1 - dy) * distortedX[(int) x][(int) y] + (1 - dx) * dy * distortedX[(int) x][(int) Y] + dx * (1 - dy) * distortedX[(int) X][(int) y] + dx * dy * distortedX[(int) X][(int) Y];
        double disY = (1 - dx) * (1 - dy) * distortedY[(int) x][(int) y] + (1 - dx) * dy * distortedY[(int) x][(int) Y] + dx * (1 - dy) * distortedY[(int) X][(int) y] + dx * dy * distortedY[(int) X][(int) Y];
        // ./cart's vertex positions are read as grid units, so mapX and mapY carry them back to
        // map units.
        return new Coordinate(mapX(disX), mapY(disY));
    }

    /**
     * Area is scaled into weight units by the total weight-to-area ratio and compared with the
     * weight, and the result is returned as an absolute value.
     */
    public double computeErrorForCountry(MapTopology.Country c, int mode) {
        double error = 0;
        // For example, area 10 with ratio 2 gives 20; with weight 25 the error is |20 - 25| / 25 =
        // 0.2.
        if (mode == 0)				// error relative to the country's weight
            error = (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) - c.cartWeight) / c.cartWeight;
        else                        // asymmetric error: relative to weight if too small, relative to area if too large
        if (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) < c.cartWeight)
            error = (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) - c.cartWeight) / c.cartWeight;
        else
            error = (c.getBoundary().getArea() - c.cartWeight * (cart.totalArea() / cart.totalWeight())) / c.getBoundary().getArea();
        // In the other mode, area 10, ratio 2 and weight 10 give a scaled area of 20 that is not
        // below the weight, so the error is (10 - 10 * 0.5) / 10 = 0.5.
        return Math.abs(error);
    }
    //-------------------------------------------------------------------
    // the following are implementations of the methods declared in GenericCartogram, i.e. methods that evaluate
    // generic properties of cartograms
    // Note: in the following, 'type' refers to either the maximum error (type = 0), the average error (type = 1)
    // or the root-mean-square error (type = 2). The argument 'mode' is passed on to computeErrorForCountry().
    @Override
    public double computeError(int type, int mode) {
        // Max starts at 0 and the sums start at 0; with no real countries, types 1 and 2 divide
        // 0.0 by 0 and return NaN.
        double acc = 0;
        int i, realCountry = 0;
        double error;
        double totalA = 0, totalW = 0;

        for (i = 0; i < cart.numCountries; i++)               // total cartogram weight & area
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                totalA += cart.countries.get(i).getBoundary().getArea();
                totalW += cart.countries.get(i).cartWeight;
            }

        for (i = 0; i < cart.numCountries; i++) {
            MapTopology.Country c = cart.countries.get(i);
            if (!c.isdummy && !c.isSpecial) {
                realCountry++;
                error = computeErrorForCountry(c, mode);
                if (type == 0) {              // MAX error
                    if (error > acc)
                        acc = error;
                } else if (type == 1)          // AVERAGE error
                    acc += error;
                else
                    acc += error * error;
            }
        }

        if (type == 0)
            return acc;
        if (type == 1)
            return acc / realCountry;
        // Any type other than 0 or 1 gives the root-mean-square error.
        return Math.sqrt(acc / realCountry);
    }

    @Override
    public double computePercentAdjacencies() {
        // adjacencies are always preserved by this algorithm, so this is a trivial 100%
        return 100;
    }

    /**
     * Each pair of real countries (j < i) adds 2 to the total, one for x order and one for y
     * order. For each axis, the pair counts if the sign of the centroid difference (negative, zero
     * or positive) is the same in cart and in map.
     */
    @Override
    public double computePercentPosition() {          // percentage of pairwise x and y orderings of country centroids
        // that are the same in the cartogram as in the original map
        double total = 0, count = 0;
        for (int i = 0; i < cart.numCountries; i++) {
            MapTopology.Country c1 = cart.countries.get(i);
            MapTopology.Country c3 = map.countries.get(i);
            if (!c1.isdummy && !c1.isSpecial) {
                for (int j = 0; j < i; j++) {
                    MapTopology.Country c2 = cart.countries.get(j);
                    MapTopology.Country c4 = map.countries.get(j);
                    if (!c2.isdummy && !c2.isSpecial) {
                        // The three sign tests on each axis exclude one another, so a pair adds 0,
                        // 1 or 2 to count.
                        total += 2;
                        // x(a-b) = 0 in both
                        if (((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) == 0) && ((c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) == 0)) {
                            count += 1;
                        }
                        // x(a-b) < 0 in both
                        else if (((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) < 0) && ((c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) < 0)) {
                            count += 1;
                        }
                        // x(a-b) > 0 in both
                        else if (((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) > 0) && ((c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) > 0)) {
                            count += 1;
                        }
                        // y(a-b) = 0 in both
                        if (((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) == 0) && ((c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) == 0)) {
                            count += 1;
                        }
                        // y(a-b) < 0 in both
                        if (((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) < 0) && ((c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) < 0)) {
                            count += 1;
                        }
                        // y(a-b) > 0 in both
                        if (((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) > 0) && ((c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) > 0)) {
                            count += 1;
                        }
                    }
                }
            }
        }
        // For example, 3 real countries give 3 pairs and total 6; if one y order flips, count is 5
        // and the result is about 83.3. With fewer than two real countries total is 0 and the
        // result is NaN.
        return (100 * count) / total;
    }

    @Override
    public double computeAngularPosition() {        // average difference (in degrees) of the angle to the x-axis for each pair of countries
        // Uses the centroids of the exterior rings as lines, which JTS weights by boundary length,
        // not the polygon centroids used by computePercentPosition.
        double totalAngle = 0, total = 0;
        for (int i = 0; i < cart.numCountries; i++) {
            MapTopology.Country c1 = cart.countries.get(i);
            MapTopology.Country c3 = map.countries.get(i);
            if (!c1.isdummy && !c1.isSpecial) {
                for (int j = 0; j < i; j++) {
                    MapTopology.Country c2 = cart.countries.get(j);
                    MapTopology.Country c4 = map.countries.get(j);
                    if (!c2.isdummy && !c2.isSpecial) {
                        total += 1;
                        LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
                        double angle = seg.angle();
                        seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
                        // Angle.diff returns the smaller angle between the two directions in
                        // radians, from 0 to pi, so the result below is an average in degrees from
                        // 0 to 180.
                        totalAngle += Angle.diff(angle, seg.angle());
                    }
                }
            }
        }
        return (180 / Math.PI) * totalAngle / total;
    }

    @Override
    public double computeAspectRatio(int type) {        // maximum or average aspect ratio of countries
        // Type 0 returns the largest aspect ratio and any other type returns the mean over real
        // countries.
        double val = 0.0;
        double realCountries = 0.0;
        double acc = 0;                        // for AVERAGE error

        for (int i = 0; i < cart.numCountries; i++)
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                realCountries += 1.0;
                val = cart.countries.get(i).aspectRatio();
                // A zero ratio is only reported on the console; it still takes part in the max or
                // the mean.
                if (val == 0.0)
                    System.out.println("Error in computing aspect ratio");

                if (type == 0) {              // MAX error
                    if (val > acc)
                        acc = val;
                } else acc += val;
            }

        if (type == 0)
            return acc;
        return acc / realCountries;                   // AVERAGE error
    }

    @Override
    public double computePercentShape(int type) {
        // The original outline is passed first as the model and the cartogram outline second as
        // the comparison.
        double val = 0.0, sim;
        double realCountries = 0.0;

        for (int i = 0; i < cart.numCountries; i++)
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                realCountries += 1.0;
                Polygon p = cart.countries.get(i).getBoundary();
                Polygon q = map.countries.get(i).getBoundary();
                if (type < 2)
                    sim = computeDissimilarity(q, p, cart.path, type);
                else sim = computeShapeOverlap(q, p, cart.path);
                val += sim;
                // A value of -1 only raises a dialog; it is still added into val and so lowers the
                // mean.
                if (sim == -1.0)
                    JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
            }
        if (type < 2)
            return 50 * (2 * Math.PI - val / realCountries) / Math.PI;
        else return 100 * val / realCountries;
    }

    /**
     * Writes both exterior rings, in reversed point order, to path_model.txt and path_compare.txt,
     * runs script1 (type 0) or script2 (any other type) on them, and parses the script's output as
     * a double.
     */
    public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type) {
        String str;
        try {
            BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
            BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));

            Coordinate points1[] = p1.getExteriorRing().reverse().getCoordinates();
            Coordinate points2[] = p2.getExteriorRing().reverse().getCoordinates();

            // Each file holds the point count on its first line and then one "x y" line per point,
            // with the closing point repeated.
            w1.write("" + points1.length);
            w1.newLine();
            for (int i = 0; i < points1.length; i++) {
                w1.write(points1[i].x + " " + points1[i].y);
                w1.newLine();
            }
            w1.close();
            w2.write("" + points2.length);
            w2.newLine();
            for (int i = 0; i < points2.length; i++) {
                w2.write(points2[i].x + " " + points2[i].y);
                w2.newLine();
            }
            w2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If writing fails the stack trace is printed and the script still runs on whatever files
        // exist. A script output that is not a number makes parseDouble throw.
        if (type == 0)
            str = RunCommand.runWithOutput("./src/algorithms/script1 " + path + "_model.txt " + path + "_compare.txt");
        else
            str = RunCommand.runWithOutput("./src/algorithms/script2 " + path + "_model.txt " + path + "_compare.txt");
        return Double.parseDouble(str);
    }

    /**
     * Writes the same two files in the same format as computeDissimilarity and hands their names
     * to findintersection.comparePolygons. It returns -1 if writing fails.
     */
    public double computeShapeOverlap(Polygon p1, Polygon p2, String path) {
        double sim = -1;
        try {
            // Both shape methods write to the same fixed file names for every country, so each
            // call overwrites the previous one's files and calls must not overlap.
            BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
            BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));
            Coordinate points1[] = p1.getExteriorRing().reverse().getCoordinates();
            Coordinate points2[] = p2.getExteriorRing().reverse().getCoordinates();
            w1.write("" + points1.length);
            w1.newLine();
            for (int i = 0; i < points1.length; i++) {
                w1.write(points1[i].x + " " + points1[i].y);
                w1.newLine();
            }
            w1.close();
            w2.write("" + points2.length);
            w2.newLine();
            for (int i = 0; i < points2.length; i++) {
                w2.write(points2[i].x + " " + points2[i].y);
                w2.newLine();
            }
            w2.close();
            sim = findintersection.comparePolygons(path + "_model.txt", path + "_compare.txt");
            return sim;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sim;
    }

    public double relativeX(double x) {                // x relative to the map's minimum x
        return (x - cart.minX);
    }

    public double relativeY(double y) {                // y relative to the map's minimum y
        return (y - cart.minY);
    }

    public double gridX(double x) {                    // map x to grid x (map is placed with a 0.3 margin on each side)
        // For example, with minX 0, cellX 0.5 and gridX 500, x = 0 maps to 150 and x = 100 maps to
        // 350.
        return (relativeX(x) / cellX + 0.3 * gridX);
    }

    public double gridY(double y) {                    // map y to grid y (map is placed with a 0.3 margin on each side)
        return (relativeY(y) / cellY + 0.3 * gridY);
    }

    public double mapX(double x) {                    // grid x back to map x
        // Exact inverse of gridX: mapX(gridX(x)) returns x, and grid vertex i starts cell i in map
        // units.
        return ((x - 0.3 * gridX) * cellX + cart.minX);
    }

    public double mapY(double y) {                        // grid y back to map y
        return ((y - 0.3 * gridY) * cellY + cart.minY);
    }
}

/*
 * Builds a non-contiguous cartogram: each real country polygon is resized on its own by a factor
 * drawn from its cartogram weight, so countries never have to stay joined. The constructor makes
 * two copies of the input topology. `map` keeps the original shapes as the reference, and `cart`
 * is the copy that gets scaled. Both copies get the same weights, taken from two attributes or
 * from area. `findScale` bisects for one global scale, calling `isScaleFeasible` on throwaway
 * copies to reject scales that make countries overlap. `runBivariateNonContiguous` then applies
 * that scale to `cart`, and the `compute*` methods measure how `cart` differs from `map`.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class BivariateNonContiguous implements GenericCartogram {

    /**
     * Unscaled reference copy; feasibility tests start from it and every quality measure compares
     * against it.
     */
    public MapTopology map;
    /**
     * Working copy whose real-country boundaries are rescaled by `runBivariateNonContiguous`.
     */
    public MapTopology cart;
    /**
     * Stays null unless `ShapeToMap.IS_DRAWN` was set during construction, so `draw.refresh()` is
     * only reached under that same flag.
     */
    public CartogramFrame draw;
    public String weightName1, weightName2;
    public int attributeIndex1, attributeIndex2;
    public int mode = 2; //mode=1 uses the largest-weight scale directly, otherwise binary search for a feasible scale
    /**
     * Bisection stops once the scale bracket is narrower than this. Each extra halving costs one
     * more `isScaleFeasible` call, which means a full topology copy plus a pairwise intersection
     * test.
     */
    public double minInterval = 0.0000000001;

    /**
     * An attribute index of 0 selects polygon area; any other index k reads `attributeValue[k-1]`.
     * Each value is divided by the total of its kind, so the weights are shares of the whole
     * unless `sameDom` forces both totals to 1.
     */
    public BivariateNonContiguous(MapTopology m, String wName1, String wName2, int a_index1, int a_index2) {
        map = new MapTopology(m);
        cart = new MapTopology(m);
        this.weightName1 = wName1;
        this.weightName2 = wName2;
        this.attributeIndex1 = a_index1;
        this.attributeIndex2 = a_index2;
        double total1, total2;
        
        if (ShapeToMap.sameDom){
            total1 = 1.0;
            total2 = 1.0;
        }
        else{
            if (a_index1 == 0) {
                total1 = cart.totalArea();
            } else {
                total1 = cart.totalAttributeValue(a_index1);
            }
            if (a_index2 == 0) {
                total2 = cart.totalArea();
            } else {
                total2 = cart.totalAttributeValue(a_index2);
            }
        }
        
        double val1, val2;
        for (int i = 0; i < cart.numCountries; i++) {
            // Dummy and special countries still get a weight, `MIN_VAL` over each total, rather
            // than zero. They are never scaled, and `findScale` skips them.
            if (!cart.countries.get(i).isdummy && !cart.countries.get(i).isSpecial) {
                if (a_index1 == 0) {
                    val1 = cart.countries.get(i).getBoundary().getArea()/total1;
                    map.countries.get(i).attName1 = "area";
                    map.countries.get(i).attVal1 = map.countries.get(i).getBoundary().getArea();
                    cart.countries.get(i).attName1 = "area";
                    cart.countries.get(i).attVal1 = cart.countries.get(i).getBoundary().getArea();
                } else {
                    // The raw attribute is converted through its string form. A value whose text
                    // is not numeric throws `NumberFormatException` and aborts construction.
                    val1 = (Double.parseDouble(cart.countries.get(i).attributeValue[a_index1 - 1] + "")) / total1;
                    map.countries.get(i).attName1 = map.attributeNames[a_index1 - 1];
                    map.countries.get(i).attVal1 = Double.parseDouble(map.countries.get(i).attributeValue[a_index1 - 1] + "");
                    cart.countries.get(i).attName1 = cart.attributeNames[a_index1 - 1];
                    cart.countries.get(i).attVal1 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index1 - 1] + "");
                }

                if (a_index2 == 0) {
                    val2 = cart.countries.get(i).getBoundary().getArea()/total2;
                    map.countries.get(i).attName2 = "area";
                    map.countries.get(i).attVal2 = map.countries.get(i).getBoundary().getArea();
                    cart.countries.get(i).attName2 = "area";
                    cart.countries.get(i).attVal2 = cart.countries.get(i).getBoundary().getArea();
                } else {
                    val2 = (Double.parseDouble(cart.countries.get(i).attributeValue[a_index2 - 1] + "")) / total2;
                    map.countries.get(i).attName2 = map.attributeNames[a_index2 - 1];
                    map.countries.get(i).attVal2 = Double.parseDouble(map.countries.get(i).attributeValue[a_index2 - 1] + "");
                    cart.countries.get(i).attName2 = cart.attributeNames[a_index2 - 1];
                    cart.countries.get(i).attVal2 = Double.parseDouble(cart.countries.get(i).attributeValue[a_index2 - 1] + "");
                }
                map.countries.get(i).setCartogramWeights(val1, val2);
                cart.countries.get(i).setCartogramWeights(val1, val2);
            } else {
                val1 = MapTopology.MIN_VAL / total1;
                val2 = MapTopology.MIN_VAL / total2;
                map.countries.get(i).setCartogramWeights(val1, val2);
                cart.countries.get(i).setCartogramWeights(val1, val2);
            }

        }
        // Inner boundaries of `cart` are rebuilt here and again after scaling, so they always
        // match the current polygons.
        cart.setInnerBoundaries();
        if (ShapeToMap.IS_DRAWN) {
            draw = new CartogramFrame(this);
        }
    }

    /**
     * Finds the global scale first, then resizes each real country of `cart` by
     * `scale*sqrt(cartWeight/area)`. For example, with `scale` 0.5, weight 4 and area 1, the
     * factor is 0.5*2 = 1. Each factor uses the area the boundary has just before its own scaling
     * step.
     */
    public void runBivariateNonContiguous() {
        double scale = findScale();
        MapTopology.Country c;
        for (int i = 0; i < cart.numCountries; i++) {
            c = cart.countries.get(i);
            if (!c.isdummy && !c.isSpecial) {
                c.scaleBoundary(scale * Math.sqrt(c.cartWeight / c.getBoundary().getArea()));
            }

        }
        cart.setInnerBoundaries();
        if (ShapeToMap.IS_DRAWN) {
            draw.refresh();
        }
    }

    /**
     * Tests a candidate scale on a fresh copy of `map`, leaving both `map` and `cart` untouched.
     * It applies the same per-country factor as `runBivariateNonContiguous`, then checks every
     * pair of real countries. It returns false at the first intersecting pair, so the cost is up
     * to n(n-1)/2 intersection tests.
     */
    public boolean isScaleFeasible(double scale) {
        MapTopology.Country c, d;
        MapTopology test = new MapTopology(map);
        for (int i = 0; i < map.numCountries; i++) {
            // Weights are copied over explicitly, so the scaled copy uses exactly the weights held
            // by `map`.
            test.countries.get(i).cartWeight = map.countries.get(i).cartWeight;
        }
        for (int i = 0; i < test.numCountries; i++) {
            c = test.countries.get(i);
            if (!c.isdummy && !c.isSpecial) {
                c.scaleBoundary(scale * Math.sqrt(c.cartWeight / c.getBoundary().getArea()));
            }
        }

        // the scale is feasible only if no two scaled countries overlap
        for (int i = 0; i < test.numCountries; i++) {
            c = test.countries.get(i);
            if (!c.isdummy && !c.isSpecial) {
                for (int j = i + 1; j < test.numCountries; j++) {
                    d = test.countries.get(j);
                    if (!d.isdummy && !d.isSpecial) {
                        if (c.intersects(d)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each real country has a ratio `sqrt(weight/area)`. At scale `1/maxScale` the country with
     * the largest ratio gets factor 1 and all others shrink. At `1/minScale` the smallest-ratio
     * country gets factor 1 and all others grow. For example, ratios 2 and 0.5 give a bracket of
     * [0.5, 2]. If no country qualifies, `maxScale` stays 0 and the lower bound becomes infinite.
     */
    public double findScale() {
        // Only real countries of positive weight set the bounds; a weight of 0 would make
        // minScale 0 and its inverse infinite.
        MapTopology.Country c;
        double maxScale;
        double minScale;
        maxScale = 0;
        minScale = Double.MAX_VALUE;
        for (int i = 0; i < map.numCountries; i++) {
            c = map.countries.get(i);
            if (!c.isSpecial && !c.isdummy && c.cartWeight != 0) {
                if (maxScale < Math.sqrt(c.cartWeight / c.getBoundary().getArea())) {
                    maxScale = Math.sqrt(c.cartWeight / c.getBoundary().getArea());
                }
                if (minScale > Math.sqrt(c.cartWeight / c.getBoundary().getArea())) {
                    minScale = Math.sqrt(c.cartWeight / c.getBoundary().getArea());
                }
            }
        }
        // Mode 1 returns the lower bound without any overlap test. Every factor is then at most 1:
        // the largest-ratio country keeps its size and the rest shrink.
        if (mode == 1) {
            System.out.println("scale=" + (1 / maxScale));
            return 1 / maxScale;
        }
        double l = 1 / maxScale;
        double r = 1 / minScale;
        System.out.println("inverse maxScale=" + l);
        System.out.println("inverse minScale=" + r);
        // The bisection moves the lower end up when the midpoint is feasible and the upper end
        // down otherwise, which assumes larger scales only add overlaps. The value returned is
        // either the untested initial `1/maxScale` or a midpoint that passed `isScaleFeasible`.
        // About log2((r-l)/minInterval) iterations run.
        while (r - l >= minInterval) {
            if (isScaleFeasible((l + r) / 2)) {
                l = (l + r) / 2;
            } else {
                r = (l + r) / 2;
            }
        }
        System.out.println("scale=" + l);
        return l;
    }

    /**
     * `area*(totalWeight/totalArea)` is the weight the country's current area stands for. Mode 0
     * gives the relative error against the true weight. Other modes divide by whichever of the two
     * values is larger, which keeps the result below 1. With a ratio of 1, area 2 and weight 1,
     * mode 0 gives 1 while other modes give 0.5. With area 0.5 and weight 1, both give 0.5.
     */
    public double computeErrorForCountry(MapTopology.Country c,int mode) {
        double error;
        
        if(mode ==0)
            error = (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) - c.cartWeight) / c.cartWeight;
        else
            if (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) < c.cartWeight) {
                error = (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea()) - c.cartWeight) / c.cartWeight;
            } else {
                error = (c.getBoundary().getArea() - c.cartWeight * (cart.totalArea() / cart.totalWeight())) / c.getBoundary().getArea();
            }
        
        return Math.abs(error);
    }

    /**
     * Type 0 returns the largest per-country error, type 1 the mean, and any other type the root
     * mean square, all over real countries only. With no real countries, types other than 0 return
     * NaN from 0/0.
     */
    @Override
    public double computeError(int type, int mode) {
        double acc = 0.0;
        MapTopology.Country c;
        int realCountry = 0;
        double error;
        double totalA = 0;
        double totalW = 0;
        for (int i = 0; i < cart.numCountries; i++) {
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                totalA += cart.countries.get(i).getBoundary().getArea();
                totalW += cart.countries.get(i).cartWeight;
            }
        }
        for (int i = 0; i < cart.numCountries; i++) {
            c = cart.countries.get(i);
            if (!c.isdummy && !c.isSpecial) {
                realCountry++;
                error = computeErrorForCountry(c,mode);

                if (type == 0) {
                    if (error > acc) {
                        acc = error;
                    }
                } else if (type == 1) {
                    acc += error;
                } else {
                    acc += error * error;
                }
            }
        }
        if (type == 0) {
            return acc;
        } else if (type == 1) {
            return (acc / realCountry);
        } else {
            return Math.sqrt(acc / realCountry);
        }
    }

    /**
     * Returns a fixed 100 without looking at any country.
     */
    @Override
    public double computePercentAdjacencies() {
        return 100;
    }

    /**
     * For each unordered pair of real countries it makes two checks, one on x and one on y,
     * counting a hit when the centroid difference has the same sign (or is zero in both) in `cart`
     * and in `map`. For example, three real countries form 3 pairs, giving a denominator of 6. At
     * most one hit per axis is possible because the three sign cases exclude each other.
     */
    @Override
    public double computePercentPosition() {
        int i, j;
        MapTopology.Country c1, c2, c3, c4;
        double total = 0.0;
        double count = 0.0;
        for (i = 0; i < cart.numCountries; i++) {
            c1 = cart.countries.get(i);
            c3 = map.countries.get(i);
            if (!c1.isdummy && !c1.isSpecial) {
                for (j = 0; j < i; j++) {
                    c2 = cart.countries.get(j);
                    c4 = map.countries.get(j);
                    if (!c2.isdummy && !c2.isSpecial) {
                        total += 2;
                        if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) == 0 && (c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x == 0)) {
                            count++;
                        } else if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) < 0 && (c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x < 0)) {
                            count++;
                        } else if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) > 0 && (c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x > 0)) {
                            count++;
                        }

                        // The zero case here is a separate `if` from the `<0`/`>0` chain. It still
                        // adds at most one, because a difference cannot be both zero and signed.
                        if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) == 0 && (c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y == 0)) {
                            count++;
                        }
                        if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) < 0 && (c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y < 0)) {
                            count++;
                        } else if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) > 0 && (c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y > 0)) {
                            count++;
                        }
                    }
                }
            }
        }
        return 100 * count / total;
    }

    /**
     * For each pair of real countries, it compares the direction of the segment joining the two
     * ring centroids in `cart` with the same segment in `map`. `Angle.diff` gives the unsigned
     * angle between the two directions, in [0, π]. It uses the exterior ring's line centroid,
     * unlike the polygon centroid used by `computePercentPosition`.
     */
    @Override
    public double computeAngularPosition() {
        double totalAngle = 0.0;
        double total = 0.0;
        MapTopology.Country c1, c2, c3, c4;
        for (int i = 0; i < cart.numCountries; i++) {
            c1 = cart.countries.get(i);
            c3 = map.countries.get(i);
            if (!c1.isdummy && !c1.isSpecial) {
                for (int j = 0; j < i; j++) {
                    c2 = cart.countries.get(j);
                    c4 = map.countries.get(j);
                    if (!c2.isdummy && !c2.isSpecial) {
                        total += 1;
                        LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
                        double angle = seg.angle();
                        seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
                        totalAngle += Angle.diff(angle, seg.angle());
                    }
                }
            }
        }
        // Converts the mean angle from radians to degrees, so the result lies between 0 and 180.
        return 180 / Math.PI * totalAngle / total;
    }

    /**
     * Type 0 returns the largest aspect ratio among real countries; any other type returns the
     * mean. A zero ratio is reported on the console but still counted.
     */
    @Override
    public double computeAspectRatio(int type) {
        double val = 0.0;
        double realCountries = 0.0;
        double acc = 0.0;
        for (int i = 0; i < cart.numCountries; i++) {
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                realCountries = realCountries + 1.0;
                val = cart.countries.get(i).aspectRatio();
                if (val == 0) {
                    System.out.println("Error in computing aspect ratio");
                }
                if (type == 0) {
                    if (val > acc) {
                        acc = val;
                    }
                } else {
                    acc += val;
                }

            }
        }
        if (type == 0) {
            return acc;
        } else {
            return acc / realCountries;
        }
    }

    /**
     * Compares each real country's original shape (passed first) with its scaled shape. Types 0
     * and 1 use the external dissimilarity scripts; type 2 and above use polygon overlap. Any -1
     * result triggers a dialog but is still added into the sum.
     */
    @Override
    public double computePercentShape(int type) {
        double val = 0.0, sim;
        double realCountries = 0.0;
        for (int i = 0; i < cart.numCountries; i++) {
            if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy) {
                realCountries = realCountries + 1.0;
                Polygon p = (cart.countries.get(i).getBoundary());
                Polygon q = (map.countries.get(i).getBoundary());

                if (type < 2) {
                    sim = computeDissimilarity(q, p, cart.path, type);
                } else {
                    sim = computeShapeOverlap(q, p, cart.path);
                }
                val += sim;
                if (sim == -1.0) {
                    JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
                }

            }
        }
        if (type < 2) {
            // Maps a mean dissimilarity in [0, 2π] onto a 100-to-0 percentage. For example, a mean
            // of π gives 50 and a mean of 0 gives 100.
            return 50 * (2 * Math.PI - val / realCountries) / Math.PI;
        } else {
            return 100 * val / realCountries;
        }
    }

    /**
     * Writes both exterior rings, reversed in orientation, to `path_model.txt` and
     * `path_compare.txt`. Each file holds the point count on its first line followed by one "x y"
     * line per point, with the closing point repeated as JTS rings do. It then runs script1 for
     * type 0 or script2 otherwise, and parses the command's output as a double. A non-numeric
     * output throws `NumberFormatException`.
     */
    public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type) {

        BufferedWriter w1, w2;
        String str;
        try {
            w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
            w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));
            Coordinate points1[] = (p1.getExteriorRing().reverse()).getCoordinates();
            Coordinate points2[] = (p2.getExteriorRing().reverse()).getCoordinates();
            w1.write(points1.length + "");
            w1.newLine();
            for (int i = 0; i < points1.length; i++) {
                w1.write(points1[i].x + " " + points1[i].y);
                w1.newLine();
            }
            w1.close();
            w2.write(points2.length + "");
            w2.newLine();
            for (int i = 0; i < points2.length; i++) {
                w2.write(points2[i].x + " " + points2[i].y);
                w2.newLine();
            }
            w2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (type == 0) {
            str = RunCommand.runWithOutput("./src/algorithms/script1 " + path + "_model.txt " + path + "_compare.txt");
        } else {
            str = RunCommand.runWithOutput("./src/algorithms/script2 " + path + "_model.txt " + path + "_compare.txt");
        }

        return Double.parseDouble(str);
    }

    /**
     * Writes the same two files in the same format as `computeDissimilarity`, then passes their
     * names to `findintersection.comparePolygons`. It returns -1 if writing fails. Both methods
     * overwrite the same two files for a given path, so calls sharing a path must not run
     * concurrently.
     */
    public double computeShapeOverlap(Polygon p1, Polygon p2, String path) {
        BufferedWriter w1, w2;
        double sim = -1.0;
        try {
            w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
            w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));
            Coordinate points1[] = (p1.getExteriorRing().reverse()).getCoordinates();
            Coordinate points2[] = (p2.getExteriorRing().reverse()).getCoordinates();
            w1.write(points1.length + "");
            w1.newLine();
            for (int i = 0; i < points1.length; i++) {
                w1.write(points1[i].x + " " + points1[i].y);
                w1.newLine();
            }
            w1.close();
            w2.write(points2.length + "");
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
    
}

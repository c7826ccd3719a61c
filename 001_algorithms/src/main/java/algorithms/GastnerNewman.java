/*
 * Builds a cartogram by rasterising weighted country polygons into a gridX by gridY density grid,
 * passing that grid to the external cart program, and warping each country's outer boundary
 * through the distorted grid it returns. The constructor copies the input topology twice: map
 * stays as the original and cart is reshaped. runGastnerNewman must run before the metric methods,
 * which compare cart with map country by country at the same index. gridX/gridY and mapX/mapY
 * convert between map units and grid units for both rasterising and warping. Countries flagged
 * dummy or special are left out of rasterising, warping and every metric loop.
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
import graph.MapTopology.Country;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class GastnerNewman implements GenericCartogram {
	public MapTopology map;
	public MapTopology cart;
	public CartogramFrame draw;

	public int gridX;
	public int gridY;
	
	public String weightName;
	public int attributeIndex;
	
	/**
	 * Map units per grid cell. For example, a map width of 100 with gridX 250 gives 100 /
	 * (0.4*250) = 1.
	 */
	public double cellX;
	public double cellY;
	
	/**
	 * Grid-unit position of grid node (i, j) after distortion, filled by readDistortedGrid;
	 * indexed x first, then y.
	 */
	public double distortedX[][];
	public double distortedY[][];
	
	
	public GastnerNewman(MapTopology m, int gridX_arg, int gridY_arg, String wName, int a_index) {
		map = new MapTopology(m);
		cart = new MapTopology(m);
		gridX = gridX_arg;
		gridY = gridY_arg;
		weightName = wName;
		attributeIndex = a_index;
		
		//NO NORMALIZATION
		for (int i=0; i<cart.numCountries; i++){
			cart.countries.get(i).setCartogramWeight(a_index);
		}

		// the map occupies the middle 40% of the grid, leaving a 30% margin on each side
		cellX = (cart.maxX - cart.minX) / (0.4*gridX);
		// Example: height 200 with gridY 500 gives cellY 1, so cart.minY falls on grid row 150 and
		// cart.maxY on row 350.
		cellY = (cart.maxY - cart.minY) / (0.4*gridY);
		if(ShapeToMap.IS_DRAWN)
		draw = new CartogramFrame(this);
	}
	
	/**
	 * The order matters: old density and output files are removed so stale results are not read
	 * back, then the density file is written, cart is run, the node arrays are allocated, and only
	 * then is the output read and applied to each country.
	 */
	public void runGastnerNewman(){
		String datFile = cart.path+"_"+weightName+".dat";
		// Accepts either separator style; with no separator, last is -1 and datPath is empty, so
		// output.dat is taken from the working directory.
		int last = Math.max(datFile.lastIndexOf("/"), datFile.lastIndexOf("\\"));
		String datPath = datFile.substring(0,last+1);
		System.out.println(RunCommand.runWithOutput("./rmFile.sh "+ datFile));
		System.out.println(RunCommand.runWithOutput("./rmFile.sh "+ datPath+"output.dat"));
		computePopulationDensityMatrix();
		RunCommand.runWithoutOutput("./cart "+gridX+" "+gridY+" "+datFile+" "+datPath+"output.dat");
		// gridX cells per row have gridX+1 node columns, and likewise for rows, so the arrays are
		// one larger than the density grid on each axis.
		distortedX = new double[gridX+1][];
		distortedY = new double[gridX+1][];
		for(int i=0; i<=gridX; i++){
			distortedX[i] = new double[gridY+1];
			distortedY[i] = new double[gridY+1];
		}
		readDistortedGrid(datPath+"output.dat");
		System.out.println("---------------------");
		for(int k=0; k<cart.numCountries; k++){
			System.out.println(k+"");
			Country c = cart.countries.get(k);
			if(!c.isdummy && !c.isSpecial){
				// Only the exterior ring is warped, and the polygon is rebuilt without holes. The
				// ring's first and last coordinates are equal, so they map to the same point and
				// the ring stays closed.
				Coordinate points[] = c.getBoundary().getExteriorRing().getCoordinates();
				for(int i=0; i<points.length; i++){
					points[i] = interpolate(points[i]);
				}
				GeometryFactory factory = new GeometryFactory();
				c.setBoundary(factory.createPolygon(factory.createLinearRing(points),null));
			}
		}
		if(ShapeToMap.IS_DRAWN)
		draw.refresh();
	}
	
	/**
	 * Background cells get the average density totalWeight/totalArea (weight 1000 over area 500
	 * gives 2). A cell whose centre lies inside a country gets that country's cartWeight/area
	 * instead. If countries overlap, the one with the later index wins.
	 */
	public void computePopulationDensityMatrix(){
		double totalArea = 0.0;
		double totalWeight = 0.0;
		for(int k=0; k<cart.numCountries; k++){
			Country c = cart.countries.get(k);
			if(!c.isSpecial && !c.isdummy){
				c.area = c.getBoundary().getArea();
				totalArea += c.area;
				totalWeight += c.cartWeight;
			}
		}
		//assigning average density as background
		System.out.println("totalArea: "+totalArea);
		System.out.println("totalWeight: "+totalWeight);
		double density[][] = new double[gridX][];
		for(int i=0; i<gridX; i++){
			density[i] = new double[gridY];
			for(int j=0; j<gridY; j++){
				density[i][j] = totalWeight/totalArea;
			}
		}
		GeometryFactory factory = new GeometryFactory();
		for(int k=0; k<cart.numCountries; k++){
			System.out.println(k+"");
			Country c = cart.countries.get(k);
			if(!c.isdummy && !c.isSpecial){
				// The scan covers the country's bounding box in whole grid cells. The 30% margins
				// keep these indices within the density array.
				double mx = Math.floor(gridX(c.minX));
				double my = Math.floor(gridY(c.minY));
				double MX = Math.ceil(gridX(c.maxX));
				double MY = Math.ceil(gridY(c.maxY));
				for(double x=mx; x<=MX; x++){
					for(double y=my; y<=MY; y++){
						// mapX(x) is the left edge of cell x, so adding half a cell tests the
						// cell's centre.
						Point p = factory.createPoint(new Coordinate(mapX(x)+cellX/2, mapY(y)+cellY/2));
						if( c.getBoundary().contains(p)){
							density[(int)x][(int)y] = c.cartWeight/c.area;
						}
					}
				}
			}
		}
		
		try{
			System.out.println(cart.path+"_"+weightName+".dat");
			BufferedWriter w = new BufferedWriter(new FileWriter(cart.path+"_"+weightName+".dat"));
			// Each output line holds one grid row of gridX values, starting at row 0. The density
			// array is indexed x first, so it is read transposed here.
			for(int i=0; i<gridY; i++){
				for(int j=0; j<gridX; j++){
					w.write(density[j][i]+" ");
				}
				w.newLine();
			}
			w.close();
		}catch(IOException ex){ex.printStackTrace();}
	}

	/**
	 * Expects (gridX+1)*(gridY+1) lines in the same row-by-row order, each holding an "x y" pair
	 * in grid units.
	 */
	public void readDistortedGrid(String file){
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			for(int j=0; j<=gridY; j++){
				for(int i=0; i<=gridX; i++){
					StringTokenizer token = new StringTokenizer(r.readLine());
					distortedX[i][j] = Double.parseDouble(token.nextToken());
					distortedY[i][j] = Double.parseDouble(token.nextToken());
				}
			}
		}catch(IOException e){e.printStackTrace();}
	}
	
	/**
	 * Bilinear interpolation between the four surrounding distorted nodes. For example, grid point
	 * (10.25, 20.5) gives dx .25 and dy .5, so nodes (10,20) and (10,21) weigh .375 each and
	 * (11,20) and (11,21) weigh .125 each. On an exact node, floor equals ceil and all the weight
	 * falls on that node. The result is converted back to map units.
	 */
	public Coordinate interpolate(Coordinate p){
		double xl = Math.floor(gridX(p.x));
		double yl = Math.floor(gridY(p.y));
		double xh = Math.ceil(gridX(p.x));
		double yh = Math.ceil(gridY(p.y));
		double dx = gridX(p.x)-xl;
		double dy = gridY(p.y)-yl;
		double disX = (1-dx)*(1-dy)*distortedX[(int)xl][(int)yl] 
				+ (1-dx)*(dy)*distortedX[(int)xl][(int)yh]
				          + (dx)*(1-dy)*distortedX[(int)xh][(int)yl]
				                    + dx*dy*distortedX[(int)xh][(int)yh];
		double disY = (1-dx)*(1-dy)*distortedY[(int)xl][(int)yl] 
				+ (1-dx)*(dy)*distortedY[(int)xl][(int)yh]
				          + (dx)*(1-dy)*distortedY[(int)xh][(int)yl]
				                    + dx*dy*distortedY[(int)xh][(int)yh];
		return new Coordinate(mapX(disX), mapY(disY));
	}
	
	/**
	 * Area times totalWeight/totalArea is the weight the current area represents. Mode 0 measures
	 * the gap against the desired weight: area 10 with totals 100/50 represents 20, so weight 25
	 * gives |20-25|/25 = 0.2. In mode 1, an oversized country is measured against its area
	 * instead: area 10 with weight 15 needs area 7.5, giving (10-7.5)/10 = 0.25.
	 */
	public double computeErrorForCountry(Country c, int mode){
		//uniquely defined
		double error=0;
		if(mode == 0){
			error = (c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea()) - c.cartWeight)/(c.cartWeight);		
		}else{
			//heuristic rule
			if((c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea() )) < c.cartWeight){
				error = (c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea() ) - c.cartWeight)/(c.cartWeight);
			}else{
				error = (c.getBoundary().getArea() - c.cartWeight*(cart.totalArea()/cart.totalWeight()))/(c.getBoundary().getArea());
			}
		}
		return Math.abs(error);
	}
	
	@Override
	public double computeError(int type, int mode){
		// acc starts at 0, so the max is 0 when there are no real countries. The mean and
		// square-root forms then divide 0 by 0 and give NaN.
		double acc=0;
		int realCountry = 0;
		double totalA=0.0;
		double totalW=0.0;
		for(int i=0; i<cart.numCountries; i++){
			//real country
			if(!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy){
				totalA += cart.countries.get(i).getBoundary().getArea();
				totalW += cart.countries.get(i).cartWeight;
			}
		}
		for(int i=0; i<cart.numCountries; i++){
			Country c = cart.countries.get(i);
			if(!c.isdummy && !c.isSpecial){
				realCountry += 1;
				double error = computeErrorForCountry(c, mode);
				// Any type other than 0 or 1 sums squared errors, and the result is the square
				// root of their mean.
				if(type==0){//max error
					if(error > acc)
						acc = error;
				}else if (type==1){// mean error
					acc += error;
				}else {//std error
					acc += error*error;
				}
			}
		}
		if(type==0){
			return acc;
		}else if(type==1){
			return acc/realCountry;
		}else{
			return Math.sqrt(acc/realCountry);
		}	
	}

	@Override
	public double computePercentAdjacencies(){
		// Returns a fixed 100 without examining the countries.
		return 100;
	}
	
	@Override
	public double computePercentPosition(){
		// Each unordered pair of real countries adds two checks, one for x and one for y. A check
		// counts when the sign of the centroid difference, including zero, is the same in cart and
		// map. Three real countries give three pairs, so total is 6.
		double total=0;
		double count=0;
		for(int i=0; i<cart.numCountries; i++){
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			if(!c1.isdummy && !c1.isSpecial){
				for(int j=0; j<i; j++){
					Country c2 = cart.countries.get(j);
					Country c4 = map.countries.get(j);
					if(!c2.isdummy && !c2.isSpecial){
						total +=2;
						//cartogram
						if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x==0 && c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x==0){
							count++;
						}
						else if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x<0 && c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x<0){
							//x increasing
							count++;
						}
						else if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x>0 && c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x>0){
							//x decreasing
							count++;
						}
						if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y==0 && c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y==0){
							count++;
						}
						if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y<0 && c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y<0){
							//y increasing
							count++;
						}
						if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y>0 && c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y>0){
							//y decreasing
							count++;
						}
					}
				}
			}
		}
		return 100*count/total;
	}
	
	@Override
	public double computeAngularPosition(){
		// Averages, over pairs of real countries, the angle between the centroid-to-centroid
		// direction in cart and in map, then converts it to degrees. Directions of 0.1 and 0.3 rad
		// differ by 0.2 rad, about 11.46 degrees. The centroids are those of the exterior rings as
		// lines.
		double totalAngle = 0;
		double total = 0;
		for(int i=0; i<cart.numCountries; i++){
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			if(!c1.isdummy && !c1.isSpecial){
				for(int j=0; j<i; j++){
					Country c2 = cart.countries.get(j);
					Country c4 = map.countries.get(j);
					if(!c2.isdummy && !c2.isSpecial){
						total +=1;
						LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(),
								c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
						double angle = seg.angle();
						seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(),
								c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
						totalAngle += Angle.diff(angle, seg.angle());
					}
				}
			}
		}
		return 180/Math.PI*totalAngle/total;
	}
	
	@Override
	public double computeAspectRatio(int type){
		// Type 0 gives the maximum and any other type the mean. A zero ratio is reported but still
		// counted.
		double val = 0;
		double realCountries = 0;
		double acc = 0;
		for(int i = 0; i < cart.numCountries; i++){
			if(!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy){
				realCountries += 1.0;
				val = cart.countries.get(i).aspectRatio();
				if(val == 0.0) System.out.println("Error in computing aspect ratio");
				if(type == 0) {
					if(val > acc) acc = val;
				} else {
					acc += val;
				}
			}
		}
		if(type == 0) return acc;
		return acc/realCountries;
		
	}
	
	@Override
	public double computePercentShape(int type){
		/*
		 * 0, 1 = dissimilarity from the external shape scripts
		 * 2 = Shape Overlap
		 */
		double val = 0, sim;
		// Types 0 and 1 turn the mean dissimilarity D into 50*(2π−D)/π, so D=0 gives 100, D=π
		// gives 50 and D=2π gives 0. Type 2 is the mean overlap times 100. A -1 result shows a
		// dialog but is still added to val.
		double realCountries = 0;
		for(int i = 0; i < cart.numCountries; i++){
			if(!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy){
				realCountries += 1.0;
				Polygon p = cart.countries.get(i).getBoundary();
				Polygon q = map.countries.get(i).getBoundary();
				if(type < 2) sim = computeDissimilarity(q, p, cart.path , type);
				else sim = computeShapeOverlap(q, p, cart.path);
				val += sim;
				if(sim == -1){
					JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
				}
			}
		}
		if (type < 2) return (50*(2*Math.PI - (val/realCountries))/Math.PI) ;
		return (100*val/realCountries);
	}
	
	/**
	 * Writes both exterior rings, reversed, as a count line followed by "x y" lines to
	 * path_model.txt and path_compare.txt, then parses the number printed by script1 or script2.
	 * computePercentShape passes the original polygon as p1 and the cartogram polygon as p2. Both
	 * files are overwritten on every call.
	 */
	public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type){
		double sim = -1;
		try {
			
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate points1[] = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate points2[] = p2.getExteriorRing().reverse().getCoordinates();
			w1.write(points1.length+"");
			w1.newLine();
			for(int i=0; i<points1.length; i++){
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
			}

			w1.close();
			w2.write(points2.length+"");
			w2.newLine();
			for(int i=0; i<points2.length; i++){
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
			}
			w2.close();
		} catch (IOException e) {e.printStackTrace();}
		String str;
		if(type == 0){
			str = RunCommand.runWithOutput("./src/algorithms/script1 " + path+"_model.txt " + path+"_compare.txt");
		}else{
			str = RunCommand.runWithOutput("./src/algorithms/script2 " + path+"_model.txt " + path+"_compare.txt");
		}
		sim = Double.parseDouble(str);
		return sim;
	}
	
	/**
	 * Uses the same two files as computeDissimilarity but compares them with
	 * findintersection.comparePolygons. It returns -1 if writing fails.
	 */
	public double computeShapeOverlap(Polygon p1, Polygon p2, String path){
		double sim = -1;
		try {			
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate points1[] = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate points2[] = p2.getExteriorRing().reverse().getCoordinates();
			w1.write(points1.length+"");
			w1.newLine();
			for(int i=0; i<points1.length; i++){
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
			}

			w1.close();
			w2.write(points2.length+"");
			w2.newLine();
			for(int i=0; i<points2.length; i++){
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
			}
			w2.close();
			sim = findintersection.comparePolygons(path+"_model.txt", path+"_compare.txt");
		} catch (IOException e) {e.printStackTrace();}
		return sim;
	}
	
	public double relativeX(double x){
		return (x-cart.minX);
	}
	
	public double relativeY(double y){
		return (y-cart.minY);
	}
	
	/**
	 * Shifts the map's left edge onto grid column 0.3*gridX. With cellX 1, gridX 250 and minX 0, x
	 * = 50 maps to 125.
	 */
	public double gridX(double x){
		return relativeX(x)/cellX + 0.3*gridX;
	}
		
	public double gridY(double y){
		return relativeY(y)/cellY + 0.3*gridY;
	}
	
	/**
	 * Inverse of gridX: 125 maps back to (125-75)*1 + 0 = 50.
	 */
	public double mapX(double x){
		return ((x-0.3*gridX)*cellX)+cart.minX;
	}
	
	public double mapY(double y){
		return ((y-0.3*gridY)*cellY)+cart.minY;
	}
}

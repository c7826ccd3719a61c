package graph;

import algorithms.RunCommand;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MapTopology {
	
	public int numCountries;
	public int numAttribute;
	public boolean framed = false;
	public boolean sorted = false;
	public boolean triangulated = false;
	public boolean seaFramed = false;
	public ArrayList<Country> countries;
	public Country L, T, R, B;
	public Country LSea, RSea;
	public Polygon exterior;
	public double minX, maxX, minY, maxY;	
	
    public CoordinateList deg2Points; // list of points of degree 2
    public int[] deg2C1;  // index of 1st country containing the point
    public int[] deg2C2;  // index of 2nd country containing the point
    
    // delete degree 2 vertices from the country boundaries
    public void deleteDeg2(){
    	// This fills deg2Points, deg2C1 and deg2C2, which are read in parallel below.
    	detectDegree2(); //compute points with degree 2 first
    	Polygon p1,p2;
    	for(int i=0;i<deg2Points.size();i++){
    		// rarely occur, but may have such case
    		if((countries.get(deg2C1[i]).getBoundary().getExteriorRing().getNumPoints() <=4)||(countries.get(deg2C2[i]).getBoundary().getExteriorRing().getNumPoints() <=4))
				  continue;
    		
    		p1 = countries.get(deg2C1[i]).deletePoint(deg2Points.getCoordinate(i));
    		p2 = countries.get(deg2C2[i]).deletePoint(deg2Points.getCoordinate(i));
    		
    		// check if the polygons are simple, if not,  then do not delete point
    		if(isFeasibleToDelete(deg2Points.getCoordinate(i),p1,p2)){
    			// Both boundaries are replaced or neither is, so the shared vertex stays
    			// consistent between the two countries.
    			countries.get(deg2C1[i]).setBoundary(p1);
    			countries.get(deg2C2[i]).setBoundary(p2);
    		}
    	}
    	
    }
    
    // check if the polygons are simple after removing, if not,  then do not delete point
    public boolean isFeasibleToDelete(Coordinate point, Polygon p1, Polygon p2){
    	if(p1.isSimple() && p2.isSimple()) return true;
    	return false;
    }
    
    // check if a point on a polygon, return index if yes, else return -1
    public int pointOnPolygon(Polygon p, Coordinate point){
    	// A match needs exactly equal coordinates. The first match is returned, or -1 if there is
    	// none.
    	CoordinateList list = new CoordinateList(p.getExteriorRing().getCoordinates());
    	return list.indexOf(point);
    }

	// reset c.neighbors
	// assume that this c is closest to p
	public void scrollNeighbors(Country c, Coordinate p){
		// With at most one neighbor, rotating the list changes nothing.
		if (c.numNeighbor <=1) return;

		Polygon exterior = (Polygon) getExteriorBoundary();

		Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		// The closing coordinate repeats the first one and is excluded.
		int num = points.length-1;
		// Squared distance is enough because it is only compared.
		double dist = (p.x-points[0].x)*(p.x-points[0].x)+(p.y-points[0].y)*(p.y-points[0].y);
		int index = 0;
		double min = dist;

		for (int i = 0; i < num; i++){
				dist = (p.x-points[i].x)*(p.x-points[i].x)+(p.y-points[i].y)*(p.y-points[i].y);
				if (dist<min){
					min = dist;
					index = i;
				}

		}
		// advance to the first edge whose end point is not on the exterior boundary
		int indexO = index; 
		// This skips boundary points that lie on the exterior. Indices wrap mod num.
		while(pointOnPolygon(exterior,points[(indexO+1)%num]) != -1){
			indexO++;
		}
		
		for (int i = 0; i < numCountries; i++) {
			// The country sharing both ends of that edge becomes the start of c's neighbor list.
			if (countries.get(i) != c && pointOnPolygon(countries.get(i).getBoundary(), points[indexO%num]) != -1 && pointOnPolygon(countries.get(i).getBoundary(), points[(indexO + 1) % num]) != -1) {
				c.neighbors = c.getNeighbor(countries.get(i));
				return;
			}
		}
	}

	public void triangulate(){
		if (triangulated) return;

		// Triangulation needs sorted neighbor lists and the frame first.
		if (!this.sorted) this.sortNeighbors();
		if (!this.framed) this.createFrame();
		
		for (int i = 0; i < numCountries; i++){
			Country single = countries.get(i);
			// A country with one neighbor lies inside that neighbor. It is merged into it and
			// recorded as its centerMerged.
			if(single.numNeighbor == 1) {
				// merge adjacent countries
				single.neighbors.target.centerMerged = single;
				this.mergeCountries(single, single.neighbors.target);
				// A merge changes the list, so the scan starts over after each one.
				i = 0;
			}
		}

		int extra = 0;
		
		// set neighbor edges as untouched
		for (int i =0; i < this.numCountries; i++){
			Country c = countries.get(i);
			HalfEdge nbr = c.neighbors;
			for (int j = 0; j < c.numNeighbor; j++, nbr=nbr.next){
				nbr.resetTouched();
			}
		}
		
		boolean flag = false;
		for (int i = 0; i < this.numCountries && !flag; i++){
			
			Country c = countries.get(i);
			if (c.isSpecial) continue;
			HalfEdge nbr = c.neighbors;

			HalfEdge temp;

			for (int j = 0; j < c.numNeighbor; j++){
				if(nbr.touched){
					nbr = nbr.next;
					continue;
				} else {
					// Following pair.next three times returns to nbr only when the face to the
					// left of nbr is a triangle, so it needs no dummy country.
					if (nbr.pair.next.pair.next.pair.next == nbr){
						// nbr is contained in a triangle, no triangulation needed
						nbr.setTouched();
						nbr.pair.next.setTouched();
						nbr.pair.next.pair.next.setTouched();
						nbr = nbr.next;
						continue;
					}
				}
				
				// there are edges after nbr blocking triangulation
				for (temp = nbr.pair.next; temp != nbr; temp = temp.pair.next);

				// create a dummy country
				Country dum = new Country(this.numAttribute, "d"+(this.numCountries+extra+1));

				for (temp = nbr.pair.next; temp != nbr; temp = temp.pair.next) {					
					// Each edge of the face gets an edge to the dummy, inserted just before temp
					// in its source's circular neighbor list. numNeighbor is raised to match.
					HalfEdge e3 = new HalfEdge(temp.source, dum);
					HalfEdge e4 = new HalfEdge(dum, temp.source);

					e3.pair = e4;
					e4.pair = e3;

					e3.next = temp;
					e3.prev = temp.prev;
					e3.prev.next = e3;
					e3.next.prev = e3;
					
					temp.source.numNeighbor++;
					
					dum.addNeighborAtBeginning(e4);
	
					temp.setTouched();
					e3.setTouched();
					e4.setTouched();
				}
				
				HalfEdge e1 = new HalfEdge(nbr.source, dum);
				HalfEdge e2 = new HalfEdge(dum, nbr.source);

				e1.pair = e2;
				e2.pair = e1;
				
				e1.next = nbr;
				e1.prev = nbr.prev;
				e1.prev.next = e1;
				e1.next.prev = e1;
				
				nbr.source.numNeighbor++;
				
				dum.addNeighborAtBeginning(e2);

				nbr.setTouched();
				e1.setTouched();
				e2.setTouched();
				
				// The dummy's boundary is placed within the current bounding box.
				dum.findDummyBoundary(minX, maxX, minY, maxY);

				this.countries.add(dum);
				
				extra++;
				nbr = nbr.next;
			}
		}
		
		// numCountries grows only after the loop, so the outer loop never visits the dummy
		// countries it has just added.
		this.numCountries += extra;
		
		this.triangulated = true;
	}

	public void createFrame(){
		if (this.framed) return;

		// Only the four corners chosen below stay flagged.
		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).isCorner = false;

		// find 4 countries closest to four corners
		Country nw, ne, sw, se;
		nw = closest(minX, maxY);
		ne = closest(maxX, maxY);
		sw = closest(minX, minY);
		se = closest(maxX, minY);

		// Each corner's neighbor list is rotated before frame edges are added to it.
		scrollNeighbors(nw, new Coordinate(minX, maxY));
		scrollNeighbors(ne, new Coordinate(maxX, maxY));
		scrollNeighbors(sw, new Coordinate(minX, minY));
		scrollNeighbors(se, new Coordinate(maxX, minY));

		nw.isCorner = true;
		ne.isCorner = true;
		sw.isCorner = true;
		se.isCorner = true;

		// create the four frame countries
		L = new Country(this.numAttribute, "L");
		T = new Country(this.numAttribute, "T");
		R = new Country(this.numAttribute, "R");
		B = new Country(this.numAttribute, "B");
		
		createFullEdge(nw, T);
		createFullEdge(nw, L);
		createFullEdge(ne, R);
		createFullEdge(ne, T);
		createFullEdge(sw, L);
		createFullEdge(sw, B);
		createFullEdge(se, B);
		createFullEdge(se, R);
		
		countries.add(L);
		countries.add(T);
		countries.add(R);
		countries.add(B);

		// The frame countries must be counted before attachToDegOne renumbers the list.
		numCountries += 4;
		
		B.neighbors = B.neighbors.next;
		L.neighbors = L.neighbors.next;
		
		HalfEdge tl = new HalfEdge(T, L);
		HalfEdge lt = new HalfEdge(L, T);
		tl.pair = lt;
		lt.pair = tl;
		
		HalfEdge tr = new HalfEdge(T, R);
		HalfEdge rt = new HalfEdge(R, T);
		tr.pair = rt;
		rt.pair = tr;

		HalfEdge bl = new HalfEdge(B, L);
		HalfEdge lb = new HalfEdge(L, B);
		bl.pair = lb;
		lb.pair = bl;

		HalfEdge br = new HalfEdge(B, R);
		HalfEdge rb = new HalfEdge(R, B);
		br.pair = rb;
		rb.pair = br;

		HalfEdge lr = new HalfEdge(L, R);
		HalfEdge rl = new HalfEdge(R, L);
		lr.pair = rl;
		rl.pair = lr;

		T.addNeighborAtBeginning(tr);
		T.addNeighborAtEnd(tl);
		L.addNeighborAtBeginning(lt);
		L.addNeighborAtEnd(lb);
		// Besides their frame neighbors, L and R are also joined to each other.
		L.addNeighborAtEnd(lr);
		B.addNeighborAtBeginning(bl);
		B.addNeighborAtEnd(br);
		R.addNeighborAtBeginning(rb);
		R.addNeighborAtBeginning(rl);
		R.addNeighborAtEnd(rt);

		attachToDegOne(T, ne, nw);
		attachToDegOne(L, nw, sw);
		attachToDegOne(B, sw, se);
		attachToDegOne(R, se, ne);
		
		this.framed = true;
	}

	// connect c to the degree 1 countries met between start and end
	public void attachToDegOne(Country c, Country start, Country end){
		System.out.println("attaching with Country "+c.name);
		// cIndex is refreshed because the frame countries were just appended, and the comparisons
		// below use it.
		for (int i = 0; i < numCountries; i++)
			countries.get(i).cIndex = i;

		HalfEdge first = null, last = null;
		HalfEdge nbr = c.neighbors;
		
		for (int i = 0 ; i < c.numNeighbor; i++){
			if (nbr.target.cIndex == start.cIndex)
				first = nbr;
			if (nbr.target.cIndex == end.cIndex)
				last = nbr;
			nbr = nbr.next;
		}
		
		nbr = c.neighbors;
		//make sure when adding to neighbors, last is count last
		c.neighbors = last;		
		
		Country temp2;
		
		// start and end must both be neighbors of c, or first stays null and this throws.
		while(first.target.cIndex != end.cIndex){
			temp2 = first.target;
			System.out.print(temp2.name+" ");
			
			if (temp2.numNeighbor == 1){
				createFullEdge(c, temp2);
				first = c.neighbors.pair.prev;
				System.out.println("degree 1; first is between "+first.source.name+" and "+first.target.name);
				c.neighbors = c.neighbors.next;
			}

			first = first.pair.prev;
			System.out.println("first is between "+first.source.name+" and "+first.target.name);
			System.out.println("c.neighbors is between "+c.name+" and "+c.neighbors.target.name);
		}
		System.out.println("");		
		// Restore the neighbor list start changed above.
		c.neighbors = nbr;
	}

	public void createSeaFrame(){
		if (this.seaFramed) return;
		// Clearing these flags makes createFrame and triangulate run again.
		this.framed = false;
		this.triangulated = false;
		
		// remove special and dummy countries, then build the left and right sea
		// split at x = (minX+maxX)/2
		for (int i = 0; ; i = 0){
			for (i = 0; i < numCountries; i++) 
				if (this.countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name);
					this.deleteCountry(i);
					break;
				}
			if (i==numCountries) break;
		}

		Coordinate[] points;
		exterior = (Polygon) getExteriorBoundary();
		
		double ctx = 0, cbx = 0, cty, cby;
		int topIndex = 0, bottomIndex = 0;

		points = exterior.getExteriorRing().getCoordinates();
		// The bounding box is recomputed from the exterior after removing special and dummy
		// countries.
		maxX = points[0].x;
		maxY = points[0].y;
		minX = points[0].x;
		minY = points[0].y;
		for (int i = 1; i < points.length; i++){
			if (points[i].x < minX) minX = points[i].x;
			if (points[i].x > maxX) maxX = points[i].x;
			if (points[i].y < minY) minY = points[i].y;
			if (points[i].y > maxY) maxY = points[i].y;
		}

		// These start outside the y range, so the first crossing edge replaces both.
		cby = maxY + 1;
		cty = minY - 1;
		
		for (int i = 0; i < points.length-1; i++){
			// Only edges strictly crossing the vertical line x=(minX+maxX)/2 count. A vertex lying
			// exactly on it is ignored.
			if ((points[i].x < (minX+maxX)/2 && points[i+1].x > (minX+maxX)/2) 
					|| (points[i].x > (minX+maxX)/2 && points[i+1].x < (minX+maxX)/2)){
				if (points[i].y < cby){
					cbx = points[i].x;
					cby = points[i].y;
					bottomIndex = i;
				}
				if (points[i].y > cty){
					ctx = points[i].x;
					cty = points[i].y;
					topIndex = i;
				}
			}				
		}
		
		CoordinateList leftSeaPoints = new CoordinateList(), rightSeaPoints = new CoordinateList();
		
		int len = points.length-1; // exclude the duplicated point
		
		// This walks the ring from the bottom crossing to the top crossing, stopping before the
		// top point. Adding len keeps i%len in range.
		for (int i = bottomIndex+len; i%len != topIndex; i++){ 
			leftSeaPoints.add(points[i%len],true);
		}

		leftSeaPoints.add(new Coordinate(ctx, cty), true);
		// The sea extends 20% past the bounding box. With minX=0 and maxX=10, its outer edge is at
		// x=-2.
		leftSeaPoints.add(new Coordinate(ctx, maxY+0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(minX-0.2*(maxX-minX), maxY+0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(minX-0.2*(maxX-minX), minY-0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(cbx, minY-0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(cbx, cby), true); //duplicate of closed ring

		for (int i = topIndex+len; i%len != bottomIndex; i++){ 
			rightSeaPoints.add(points[i%len],true);
		}
		rightSeaPoints.add(new Coordinate(cbx, cby), true);
		rightSeaPoints.add(new Coordinate(cbx, minY-0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(maxX+0.2*(maxX-minX), minY-0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(maxX+0.2*(maxX-minX), maxY+0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(ctx, maxY+0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(ctx, cty), true);

		GeometryFactory factory = new GeometryFactory();

		LSea = new Country(factory.createPolygon(factory.createLinearRing(leftSeaPoints.toCoordinateArray()), null), this.numAttribute, "LSea");
		RSea = new Country(factory.createPolygon(factory.createLinearRing(rightSeaPoints.toCoordinateArray()), null), this.numAttribute, "RSea");
	}
	
	public void createSeaFrame2(){
		if (this.seaFramed) return;
		this.framed = false;
		this.triangulated = false;
		
		// remove special and dummy countries, then build the left and right sea
		for (int i = 0; ; i = 0){
			for (i = 0; i < numCountries; i++) 
				if (countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name);
					this.deleteCountry(i);
					break;
				}
			if (i==numCountries) break;
		}

		Coordinate[] points;
		exterior = (Polygon) getExteriorBoundary();
		
		points = exterior.getExteriorRing().getCoordinates();
		int len = points.length-1; // exclude the duplicated point

		// tL/tR: leftmost/rightmost point, bT/bB: lowest/highest point
		int tL=0, tR=0, bT=0, bB=0;
		double tLx = points[0].x, tRx = points[0].x, bTx = points[0].x, bBx = points[0].x;
		double tLy = points[0].y, tRy = points[0].y, bTy = points[0].y, bBy = points[0].y;
		for (int i = 1; i < len; i++){
			if (points[i].x < tLx){ tLx = points[i].x; tL = i;}
			if (points[i].x > tRx){ tRx = points[i].x; tR = i;}
			if (points[i].y < bTy){ bTy = points[i].y; bT = i;}
			if (points[i].y > bBy){ bBy = points[i].y; bB = i;}
		}

		int lTopIndex = tL, rTopIndex = tR; 
		double lTopx = points[tL].x, lTopy = points[tL].y;
		double rTopx = points[tR].x, rTopy = points[tR].y;

		// From the leftmost point forward to the highest point, keep the last point at or above
		// the best height seen that lies left of the highest point.
		for (int i = tL+1; (bB-i+len)%len > 0; i++){
			if (points[i%len].y>=lTopy && points[i%len].x < points[bB].x){
				lTopIndex = i%len;
				lTopx = points[i%len].x;
				lTopy = points[i%len].y;
			}
		}
		for (int i = tR-1; (i-bB+len)%len > 0; i--){
			if (points[(i+len)%len].y>=rTopy && points[(i+len)%len].x > points[bB].x){
				rTopIndex = (i+len)%len;
				rTopx = points[(i+len)%len].x;
				rTopy = points[(i+len)%len].y;
			}
		}
		
		int startIndex, endIndex;
		// Choose the shorter arc, in ring order, between the highest point and the chosen left or
		// right point.
		if ((bB - lTopIndex +len)%len <= (rTopIndex - bB +len)%len) {
			startIndex = lTopIndex;
			endIndex = bB;
		} else {
			startIndex = bB;
			endIndex = rTopIndex;
		}
		
		CoordinateList leftSeaPoints = new CoordinateList(), rightSeaPoints = new CoordinateList();

		for (int i = endIndex; (startIndex-i+len)%len > 0; i++){
			leftSeaPoints.add(points[i%len],true);
		}
		leftSeaPoints.add(points[startIndex], true);
		// The left sea goes around a box with a 20% margin. With x from 0 to 10 and y from 0 to 5,
		// the box spans x -2..12 and y -1..6.
		leftSeaPoints.add(new Coordinate(points[startIndex].x, bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tLx-0.2*(tRx-tLx), bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tLx-0.2*(tRx-tLx), bTy-0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tRx+0.2*(tRx-tLx), bTy-0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tRx+0.2*(tRx-tLx), bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(points[endIndex].x, bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(points[endIndex], true);

		// The right sea is the short arc closed by a strip above it.
		for (int i = startIndex; (endIndex-i+len)%len > 0; i++){
			rightSeaPoints.add(points[i%len],true);
		}
		rightSeaPoints.add(points[endIndex], true);
		rightSeaPoints.add(new Coordinate(points[endIndex].x, bBy+0.2*(bBy-bTy)), true);
		rightSeaPoints.add(new Coordinate(points[startIndex].x, bBy+0.2*(bBy-bTy)), true);
		rightSeaPoints.add(points[startIndex], true);

		GeometryFactory factory = new GeometryFactory();

		LSea = new Country(factory.createPolygon(factory.createLinearRing(leftSeaPoints.toCoordinateArray()), null), this.numAttribute, "LSea");
		RSea = new Country(factory.createPolygon(factory.createLinearRing(rightSeaPoints.toCoordinateArray()), null), this.numAttribute, "RSea");
	}
	
	public Geometry getExteriorBoundary(){
		// This needs at least one country. Callers cast the union to Polygon, so the countries
		// must union to a single polygon.
		Geometry g = countries.get(0).getBoundary();

        System.out.println("computing exterior");
        System.out.println("country "+countries.get(0).name+" completed"); 

		for (int i = 1; i < numCountries; i++){
			g = g.union(countries.get(i).getBoundary());
	        System.out.println("country "+countries.get(i).name+" completed");   
		}
		return g;
	}
	
	public void setRectangularInnerBoundaries() {
		for (int i = 0; i < numCountries; i++) {
			Country c = countries.get(i);
			if (c.isdummy || c.isSpecial) continue;
			c.setRectangularInnerBoundary();
		}
	}
	

	// write out offsetpolygonInput
	public void writeOffsetPolygonInput(String file){
		int real = 0, tReal = 0;
		
		// need cIndex
		for (int i = 0; i < numCountries; i++){
			Country c = countries.get(i);
			// The id written is the list index. setInnerBoundaries maps it back through cIndex, so
			// the list must not change between writing and reading.
			c.cIndex = i;
			if(!c.isdummy && !c.isSpecial)
				tReal++;
		}
		
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			// The count of non-dummy, non-special countries comes first so the reader knows how
			// many records follow.
			w.write(tReal+"");
			w.newLine();
			for (int i = 0; i < numCountries; i++){
				Country c = countries.get(i);
				if(!c.isdummy && !c.isSpecial){
					Polygon p = c.getBoundary();
					// normalize changes the country's own boundary in place. JTS orients the shell
					// clockwise, so the reversed output runs counterclockwise.
					p.normalize();
					Coordinate[] points = p.getExteriorRing().getCoordinates();
					// The record header is id, vertex count, then biRatio.
					w.write(i+" "+(points.length-1)+" "+c.biRatio);
					w.newLine();
					// The closing coordinate is written but points[0] is not, so each vertex
					// appears once in reverse order. Ring A,B,C,A gives A,C,B.
					for (int j = 0; j < points.length-1; j++){
						w.write(points[points.length-1-j].x + " " + points[points.length-1-j].y);
						w.newLine();
					}
				}
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setInnerBoundaries() {
		// write input file
		RunCommand.runWithoutOutput("./rmFile.sh ./src/algorithms/Offset-Polygon/input.txt");		
		RunCommand.runWithoutOutput("./rmFile.sh ./src/algorithms/Offset-Polygon/output.txt");

		writeOffsetPolygonInput("./src/algorithms/Offset-Polygon/input.txt");
		RunCommand.runWithoutOutput("./src/algorithms/Offset-Polygon/Create_inner_polygons_frac ./src/algorithms/Offset-Polygon/input.txt ./src/algorithms/Offset-Polygon/output.txt "+ShapeToMap.stopForInwardOffset);

		int num = 0;
		try {
			BufferedReader r = new BufferedReader(new FileReader("./src/algorithms/Offset-Polygon/output.txt"));
			String str;
			StringTokenizer token;
			
			int numState = Integer.parseInt(r.readLine());
			for (int i = 0; i < numState; i++){
				str = r.readLine();
				// A truncated output file ends the loop early instead of failing.
				if (str == null) {

					break;
				}
				token = new StringTokenizer(str);
				int id = Integer.parseInt(token.nextToken());
				num = Integer.parseInt(token.nextToken());
				// The id must match a cIndex set when writing. Otherwise indexFromCindex gives -1
				// and get throws.
				Country c = countries.get(indexFromCindex(id));
				// The rest of this record is read by setInnerBoundary from the same reader.
				c.setInnerBoundary(r,num);
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for(int i = 0; i < numCountries; i++){
			Country ct = countries.get(i);
			if(ct.isdummy || ct.isSpecial) continue;
			System.out.print(ct.name+"...");
			System.out.print("outside boundary = "+ct.getBoundary().getExteriorRing());
			// Every non-dummy, non-special country is expected to have innerBoundaries[0] set by
			// now.
			System.out.println(", inside boundary = "+ct.innerBoundaries[0].getExteriorRing());
		}
	}

	public int indexFromCindex(int id){
		for (int i = 0; i < this.numCountries; i++){
			if (countries.get(i).cIndex == id)
				return i;
		}
		// -1 means no country has this cIndex.
		return -1;
	}

}

package graph;
import algorithms.douglasp;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.feature.AttributeType;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/* Class representing boundary graph of a map
 * a map consists of a list of countries
 * a topological boundary consisting of a set of countries is 
 * stored in symmetric half-edge structure:
 * for a neighbor (outer-face or inner boundary) e of a country c, 
 * e.target points to the other side country in between
 * */
public class MapTopology {
	
	public String path;
	public int numCountries, numAttribute;
	public boolean foundPaths = false;
	public ArrayList<Country> countries;
	public int[] attributeIndex;
	public String[] attributeNames;
	public AttributeType attributeTypes[];
	public int attInt, attDouble, attString; //indicates the number occurrence of each type
	
	
	public void printAllPaths(Country c){
		if(!foundPaths) findAllPaths();
		double[][] path;
		System.out.println("-----------------------------------");
		//printing indices for the external paths
		Coordinate[] points;
		points = c.getBoundary().getExteriorRing().getCoordinates();
		System.out.println("external boundary of country "+c.name + " ("+(points.length-1)+" points)");
		for(int j=0; j<c.numExternal; j++){
			int num = c.endExternal[j]-c.startExternal[j]+1;
			// Wraps past vertex 0 of the closed ring: n=10, start=8, end=2 gives -5+10 = 5 points
			// (8,9,0,1,2). start == end gives a single point.
			if(num <= 0) num += points.length -1;
			path = new double[num][2];
			for(int k=0; k<path.length; k++){
				path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
				path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
			}
			System.out.print("      path-"+j+"("+c.startExternal[j]+","+c.endExternal[j]+")--length="+path.length+" : ");
			printPath(path);
		}
		// Neighbor paths index into this country's own exterior ring, not the neighbor's.
		HalfEdge e = c.neighbors;
		for(int i=0; i<c.numNeighbor; i++){
			System.out.println("boundary between countries "+c.name+" and "+e.target.name);
			for(int j=0; j<e.numIndex; j++){
				int num = e.endIndex[j]-e.startIndex[j]+1;
				if(num <= 0) num += points.length -1;
				path = new double[num][2];
				for(int k=0; k<path.length; k++){
					path[k][0]=points[(k+e.startIndex[j])%(points.length-1)].x;
					path[k][1]=points[(k+e.startIndex[j])%(points.length-1)].y;
				}
				System.out.print("      path-"+j+"("+e.startIndex[j]+","+e.endIndex[j]+")--length="+path.length+" : ");
				printPath(path);
			}
			e = e.next;
		}
		System.out.println("-----------------------------------");
	}
	
	//check if two insular polygons are the same
	public boolean checkSamePath(double[][] path, double[][] ref){
		// Paths match only at the same length, with every coordinate exactly equal in the same
		// order. A reversed path does not match.
		if(path.length != ref.length) return false;
		for(int k=0; k<path.length; k++){
			if((path[k][0]!=ref[k][0])||(path[k][1]!=ref[k][1])) return false;
		}
		return true;
	}

	//checks whether the simplified path ref crosses any other boundary path;
	//on a crossing, orig is simplified again against that path and checked up to tol more times
	public double[][] checkForCross(double[][] orig, double[][] ref, double percent, int tol){
		Country c;
		// cIndex must equal the list position for the neighbor filter below to visit each shared
		// boundary once.
		for(int i=0;i<numCountries;i++) countries.get(i).cIndex = i;
		for(int i=0;i<numCountries;i++){
			c = countries.get(i);
			for(int j=0; j<c.numExternal; j++){
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				double[][] path;
				if(c.endExternal[j]>c.startExternal[j]) path = new double[c.endExternal[j]-c.startExternal[j]+1][2];
				else path = new double[c.endExternal[j]-c.startExternal[j]+points.length][2];
				for(int k=0; k<path.length; k++){
					path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
					path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
				}
				//if it from a different path, then we check for crossing only
				if(!(checkSamePath(path,orig)||(checkSamePath(reversePath(path),orig)))){
					if(douglasp.pairintersection(copyPath(ref), copyPath(path))!=-1){ 
						System.out.println(">>>crossing in the outerface for country "+c.name);
						System.out.print("      orig = ");
						printPath(orig);
						System.out.print("      ref = ");
						printPath(ref);
						System.out.print("      path = ");
						printPath(path);
						if(tol==0) return null;
						System.out.println("going second round at checkpoint 3");
						double[][] out;
						// orig is simplified again, now also against the crossing path, and the
						// whole scan restarts with one retry fewer. Recursion is at most tol+1
						// calls deep, and null means no retries were left.
						out = douglasp.simplyfyPolygons2(copyPath(orig), copyPath(path),percent);
						return checkForCross(orig, out, percent,tol-1);
					}
				}
			}//for accross all forms of outer boundaries
			HalfEdge e = c.neighbors;
			for(int j=0; j<c.numNeighbor; j++){
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				// Each shared boundary is stored on both sides, so only the side whose neighbor
				// has a lower list index tests it. This relies on cIndex having been set at the
				// top of the method.
				if(e.target.cIndex<i){
					for(int l=0; l<e.numIndex; l++){
						double[][] path;
						if(e.endIndex[l]>e.startIndex[l]) path = new double[e.endIndex[l]-e.startIndex[l]+1][2];
						else path = new double[e.endIndex[l]-e.startIndex[l]+points.length][2];
						for(int k=0; k<path.length; k++){
							path[k][0]=points[(k+e.startIndex[l])%(points.length-1)].x;
							path[k][1]=points[(k+e.startIndex[l])%(points.length-1)].y;
						}
						//if it from a different path, then we check for crossing only
						if(!(checkSamePath(path,orig)||(checkSamePath(reversePath(path),orig)))) {
							if(douglasp.pairintersection(copyPath(ref), copyPath(path))!=-1){ 
								System.out.println(">>>crossing in between countries "+c.name+" and "+e.target.name+", l="+l);
								System.out.print("      orig = ");
								printPath(orig);
								System.out.print("      ref = ");
								printPath(ref);
								System.out.println("start = "+e.startIndex[l]+", end = "+e.endIndex[l]+", num="+(points.length-1));
								System.out.print("      path = ");
								printPath(path);
								if(tol==0) return null;
								System.out.println("going second round at checkpoint 5");
								double[][] out;
								out = douglasp.simplyfyPolygons2(copyPath(orig), copyPath(path),percent);
								return checkForCross(orig, out, percent,tol-1);
							}
						}
					}
					e = e.next;
				}
				else e = e.next;
			} //for all neighbors
		}	
		// Reached only when ref crosses no other boundary path.
		return ref;
	}
	
	public void computePercentAreaForCountries(){
		double totArea = 0;
		for(int i=0; i < numCountries ; i++){
			if(countries.get(i).isdummy || countries.get(i).isSpecial) continue;
			totArea += countries.get(i).getBoundary().getArea();
		}
		// Dummy and special countries are left out of both the total and the result, so the others
		// sum to 100 and theirs keep old values. A zero total gives NaN or infinity.
		for(int i=0; i < numCountries ; i++){
			if(countries.get(i).isdummy || countries.get(i).isSpecial) continue;
			countries.get(i).percentArea = 100 * countries.get(i).getBoundary().getArea()/totArea;
		}
	}
	
	public void writeMapForSchematization(String file){
		int intransition = -1; 
		// The last attribute named "Name" wins. With none, country names are written.
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) intransition = i;	
		int i; 
		// The scan restarts from index 0 after every deletion. It stops only when a full pass
		// reaches numCountries without a match. Dummy and special countries are removed from the
		// map itself, not just from the file.
		do{ 
			for(i=0; i<numCountries; i++){
				if(countries.get(i).isSpecial || countries.get(i).isdummy){
					deleteCountry(i);
					break;
				}
			}
		} while (i!=numCountries);
		
		try{
		    BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    w.write(numCountries+"");
		    w.newLine();
		    for(int i1=0; i1<numCountries; i1++){
		    	Country c = countries.get(i1);
		    	Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		    	// Per country: index, vertex count n without the closing duplicate, and label.
		    	// Indices are consecutive because deletion ran first.
		    	w.write(i1+" "+(points.length-1)+" ");
		    	if(intransition == -1) w.write(c.name+"");
		    	else w.write(""+c.attributeValue[intransition]);
		    	w.newLine();
		    	w.write(points[0].x+" "+points[0].y);
		    	if(c.isDeg2[0]) w.write(" 0");
		    	else w.write(" 1");
		    	w.newLine();
		    	// points[0] comes first, then the rest in reverse, so the ring is written with
		    	// reversed orientation and without the repeated closing point. A vertex is flagged
		    	// 0 when isDeg2, else 1.
		    	for(int j=points.length-2; j>0; j--){
		    		w.write(points[j].x+" "+points[j].y);
		    		if(c.isDeg2[j]) w.write(" 0");
			    	else w.write(" 1");
		    		w.newLine();
		    	}
		    }
		    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void saveAsJson(String fileName){
		int real = 0;
		int tReal=0;
		for(int i=0;i<numCountries;i++) {
			Country c = countries.get(i);
			c.cIndex = i;
			// tReal counts exported features so every one but the last gets a trailing comma.
			if((!c.isdummy)&&(!c.isSpecial)) tReal++;
		}
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(fileName));
		    w.write("{\"type\":\"FeatureCollection\",\"features\":[");
		    w.newLine();
		    for(int i=0; i<numCountries; i++) {
				Country c = countries.get(i);
				if(c.isdummy||c.isSpecial) continue;
				real++;
				// id is the list index, so ids skip the positions of dummy and special countries.
				w.write("{\"type\":\"Feature\",\"id\":\""+i+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				for(int j=0; j<points.length-2;j++) {
					w.write("["+points[j].x +"," + points[j].y +"]"+",");
				}
				// The last point written is points.length-2; the ring's closing duplicate is
				// omitted.
				w.write("["+points[points.length-2].x +"," + points[points.length-2].y +"]");
				// Only "#" followed by six characters is used; anything else gets the default
				// color.
				if(c.colorScheme.startsWith("#")&&(c.colorScheme.length()==7))
					w.write("], \"color\":\""+c.colorScheme+"\"");
				else w.write("], \"color\":\"#0000EE\"");
				
				w.write("},\"properties\":" + "{\"name\":\"" + c.name + "\"}}");
				if(real<tReal) w.write(",");
				w.newLine();
			}
			w.write("]}");
			w.newLine();
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void writeBivariateJson(String file) { 
		int real = 0;
		int tReal=0;
		for(int i=0;i<numCountries;i++) {
			Country c = countries.get(i);
			c.cIndex = i;
			if((!c.isdummy)&&(!c.isSpecial)) tReal++;
		}
		try{
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    w.write("{\"type\":\"FeatureCollection\",\"features\":[");
		    w.newLine();
		    
			for(int i=0; i<numCountries; i++){
				Country c = countries.get(i);
				if(c.isdummy||c.isSpecial) continue;
				real++;
				Coordinate[] points1,points2;
		    	points1 = c.getBoundary().getExteriorRing().getCoordinates();
		    	// Every exported country needs at least one inner boundary. The first one becomes
		    	// a second, white feature.
		    	points2 = c.innerBoundaries[0].getExteriorRing().getCoordinates();
				
		    	// Both features share the list index, with "b" for the outer polygon and "f" for
		    	// the inner one.
		    	w.write("{\"type\":\"Feature\",\"id\":\""+i+"b"+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
		    	for(int j=0; j<points1.length-2;j++) {
					w.write("["+points1[j].x +"," + points1[j].y +"]"+",");
				}
				w.write("["+points1[points1.length-2].x +"," + points1[points1.length-2].y +"]]");
				//changes according to bivariate ratio
				if(c.greaterWeight){ //will use colorOrange or gray
					if(c.biRatio<0.970873786407767)
						w.write(", \"color\":"+ "\""+ShapeToMap.colorOrange +"\"");
					else {
						w.write(", \"color\":"+ "\""+ShapeToMap.coloGray +"\"");
					}
				}
				else{ //will use colorBlue or gray
					if(c.biRatio<0.970873786407767){
						w.write(", \"color\":"+ "\""+ShapeToMap.colorBlue +"\"");
					}
					else{
						w.write(", \"color\":"+ "\""+ShapeToMap.coloGray +"\"");
					}
				}
				w.write("},"+"\"properties\":" + "{\"name\":\"" + c.name+"\",\"area\":"+c.getBoundary().getArea() );
				w.write(",\""+c.attName1+"\":"+c.attVal1+",\""+c.attName2+"\":"+c.attVal2+"}}");
				// This comma is unconditional because the inner feature of the same country always
				// follows.
				w.write(",");w.newLine();
				
				//inner boundary part
				
				w.write("{\"type\":\"Feature\",\"id\":\""+i+"f"+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
				for(int j=0; j<points2.length-2;j++) {
					w.write("["+points2[j].x +"," + points2[j].y +"]"+",");
				}
				w.write("["+points2[points2.length-2].x +"," + points2[points2.length-2].y +"]]");
				w.write(", \"color\":"+ "\"#FFFFFF\"");
				w.write("},"+"\"properties\":" + "{\"name\":\"" + c.name+"\",\"area\":"+c.innerBoundaries[0].getArea() );
				w.write(",\""+c.attName1+"\":"+c.attVal1+",\""+c.attName2+"\":"+c.attVal2+"}}");
				//End of inner boundary part
				
				if(real<tReal) w.write(",");
				w.newLine();
			}
			w.write("]}");
			w.newLine();
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}	
	}
	
	public void writeMap(String file){
		int intransition = -1; 
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) intransition = i;	
		int i; 
		do{ 
			for(i=0; i<numCountries; i++){
				if(countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name );
					deleteCountry(i);
					break;
				}
			}
		} while (i!=numCountries);
		
		try{
		    BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    w.write(numCountries+"");
		    w.newLine();
		    for(int i1=0; i1<numCountries; i1++){
		    	Country c = countries.get(i1);
		    	Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		    	w.write(i1+" "+(points.length-1)+" ");
		    	if(ShapeToMap.saveWithColor) w.write("#"+c.colorScheme+" ");
		    	if(intransition == -1) w.write(c.name+"");
		    	else w.write(""+c.attributeValue[intransition]);
		    	w.newLine();
		    	// This starts at the closing duplicate, which equals points[0], and runs back to
		    	// index 1. That writes n points in reversed orientation.
		    	for(int j=points.length-1; j>0; j--){
		    		w.write(points[j].x+" "+points[j].y);
		    		w.newLine();
		    	}
		    }
		    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void writeData(String file){	
		int nameIndex = -1; 
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) nameIndex = i;
		//write only numeric attributes
		int[] att= new int[numAttribute];
		int numeric = 0;
		for(int i=0; i<numAttribute; i++){
			if(attributeTypes[i] == AttributeType.INTEGER
				|| attributeTypes[i] == AttributeType.DOUBLE){
				att[numeric] = i;
				numeric++;
			}
		}
		try{
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			for(int i=0; i<numeric; i++) w.write(attributeNames[att[i]]+",");
			w.write("name");
			w.newLine();
			for(int i=0; i<numeric; i++) w.write(attributeTypes[att[i]]+",");
			w.write("String");
			w.newLine();
			// There is one row per listed country, and the name is always the last column.
			for(int j=0; j<numCountries; j++){
				Country c = countries.get(j);
				for(int i=0; i<numeric; i++){
					w.write(c.attributeValue[att[i]]+",");
				}
				if(nameIndex == -1) w.write(c.name+"");
				else w.write(c.name+"");
				w.newLine();
		    }	    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	//reads country colors from a file with a header naming the name or ID column and the Color column
	public void addColor(String file){
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			String current;
			int namepos = -1, IDpos = -1, colorpos = -1;

			StringTokenizer token = new StringTokenizer(r.readLine(),",");
			String[] values;
			int i=0;
			while(token.hasMoreTokens()){
				current = token.nextToken();
				// When both name and ID columns exist, rows are matched by name.
				if(current.equalsIgnoreCase("name")) namepos = i;
				else if (current.equalsIgnoreCase("ID")) IDpos = i;
				else if (current.equalsIgnoreCase("Color")) colorpos = i;
				i++;
			}
			if((namepos==-1)&&(IDpos==-1)){
				System.out.println("no name or ID for countries");
				return;
			}
			// Data rows may hold at most three fields.
			values = new String[3];
			while((current=r.readLine())!=null){
				//read country name or ID, color codes
				token = new StringTokenizer(current,",");
				i=0;
				while(token.hasMoreTokens()){
					values[i] = token.nextToken();
					i++;
				}
				if(namepos!=-1){
					int index = findIndexForName(values[namepos]);
					if(index==-1)
						System.out.println("Could not find country name: "+values[namepos]);
					else countries.get(index).setColorScheme(values[colorpos]);
				}	
				else{
					// An ID that does not parse as an integer throws NumberFormatException, which
					// is not caught here.
					int index = findIndexForID(Integer.parseInt(values[IDpos]));
					if(index==-1)
						System.out.println("Could not find country ID: "+Integer.parseInt(values[IDpos]));
					else countries.get(index).setColorScheme(values[colorpos]);
				}
			}
			r.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void addAttributes(String file){
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			String current;
			int namepos = -1, IDpos = -1;
			int j=0;

			//read attribute names
			StringTokenizer token = new StringTokenizer(r.readLine(),",");
			int new1num = token.countTokens();
			String[] values = new String[token.countTokens()];
			int[] original = new int[token.countTokens()];
			int i=0;
			while(token.hasMoreTokens()){
				current = token.nextToken();
				if(current.equalsIgnoreCase("name")) namepos = i;
				else if (current.equalsIgnoreCase("ID")) IDpos = i;
				else{
					// original maps a file column to its offset among the new attributes. Name and
					// ID columns get none and are skipped later.
					original[i] = j;
					// New attributes go after the existing numAttribute entries, so the attribute
					// arrays must already have room for them.
					attributeNames[numAttribute+j] = current;
					attributeIndex[numAttribute+j] = numAttribute+j;
					j++;
				}
				i++;
			}
			if((namepos==-1)&&(IDpos==-1)){
				System.out.println("no name or ID for countries");
				return;
			}
			
			//read attribute formats
			token = new StringTokenizer(r.readLine(),",");
			j=0; i=0;	
			while(token.hasMoreTokens()){
				current = token.nextToken();
				if(i==namepos) {
					i++;
					continue;
				}
				if(i==IDpos){
					i++;
					continue;
				}
				if(current.equalsIgnoreCase("int")||current.equalsIgnoreCase("Integer")){
					attributeTypes[numAttribute+original[i]] = AttributeType.INTEGER;
					attInt++;
				}
				else if(current.equalsIgnoreCase("double")) {
					attributeTypes[numAttribute+original[i]] = AttributeType.DOUBLE;
					attDouble++;
				}
				else if(current.equalsIgnoreCase("string")) {
					attributeTypes[numAttribute+original[i]] = AttributeType.STRING;
					attString++;
				}
				else System.out.println("wrong attribute format : "+current);
				i++;
			}
			int index;
			while((current=r.readLine())!=null){
				//read new attributes, country name, atttribute values
				token = new StringTokenizer(current,",");
				i=0;
				// values is sized to the header's column count; a longer row overflows it.
				while(token.hasMoreTokens()){
					values[i] = token.nextToken();
					i++;
				}
				//find index for the country
				if(namepos!=-1){
					index = findIndexForName(values[namepos]);
					if(index==-1)
						System.out.println("Could not find country name: "+values[namepos]);
				}
				else{
					index = findIndexForID(Integer.parseInt(values[IDpos]));
					if(index==-1)
						System.out.println("Could not find country ID: "+Integer.parseInt(values[IDpos]));
				}
				//add the new attributes
				for(i=0; (i<values.length)&&(index!=-1);i++){
					if(i==namepos) continue;
					if(i==IDpos) continue;
					// numAttribute still holds the old count here. It is raised only after all
					// rows are read.
					if(attributeTypes[numAttribute+original[i]] == AttributeType.INTEGER){
						int valInt = Integer.parseInt(values[i]);
						countries.get(index).setAttribute(numAttribute+original[i], valInt);
					}
					else if(attributeTypes[numAttribute+original[i]] == AttributeType.DOUBLE){
						double valDouble = Double.parseDouble(values[i]);
						countries.get(index).setAttribute(numAttribute+original[i], valDouble);
					}
					else{
						countries.get(index).setAttribute(numAttribute+original[i], values[i]);
					}
				}
			}
			// The count grows by the columns minus the key columns. Both "name,ID,pop,gdp" and
			// "name,pop,gdp" add 2.
			if((namepos!=-1)&&(IDpos!=-1)){
				numAttribute+= new1num-2;
				for(i=0; i<numCountries; i++)
					countries.get(i).numAttribute += new1num-2;
			}
			else{
				numAttribute+= new1num-1;
				for(i=0; i<numCountries; i++)
					countries.get(i).numAttribute += new1num-1;
			}
			
			r.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

}

/*
 * Builds a rectangular cartogram that gives each country two weights. The constructor triangulates
 * and 4-connects a copy of the map, normalizes each country's two chosen values, passes the dual
 * graph to an external rect program through files, and reads back one rectangle per country. The
 * rectangles are scaled into the map's coordinate frame, their left and top edges are merged into
 * maximal segments, and the outer edges are marked as L, R, B and T. runOneStep then moves one
 * non-boundary segment per call to its computed optimum, while computeMaxMin refreshes the shared
 * step tolerance. The other methods compare the result with the original map: area error, centroid
 * order and angle, adjacency agreement, aspect ratio, and shape similarity, the last through
 * external scripts and temporary files placed beside the map's path.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class BivariateRectangular implements GenericCartogram
{

	 public static double Epsilon=0.001;

	 public static int segNo=0;
	 
	 /**
	  * map keeps the triangulated, 4-connected input as the reference for every metric; cart
	  * starts as a copy of it and receives the rectangles.
	  */
	 public MapTopology map, cart;
	 public CartogramFrame draw;
 
	 public String weightName1, weightName2;
	 /**
	  * An attribute index of 0 selects the country's polygon area; any other value k reads
	  * attributeValue[k-1]. A mode of 2 adds blocking sets between segments and makes
	  * computePercentAdjacencies report 100.
	  */
	 public int attributeIndex1, attributeIndex2, mode;
	 /**
	  * Map units per unit of the rect program's output; setCountriesSegments sets these before any
	  * getMapX or getMapY call.
	  */
	 private double cellX, cellY;
	 
	 /**
	  * Extremes and totals over all countries, dummy and special ones included, refreshed by
	  * computeMaxMin.
	  */
	 private double maxA, minA, maxW, minW, totalA, totalW;
	 
	 /**
	  * Outer boundary segments, picked in setCountriesSegments by exact equality of their
	  * coordinate with the converted extremes of the layout.
	  */
	 public Segment L, T, B, R;
	 /**
	  * Maximal segments; after setCountriesSegments each segment's index equals its position in
	  * this list.
	  */
	 public ArrayList<Segment> segments;
	 
	 public BivariateRectangular(MapTopology source_map, String wName1, String wName2, int a_index1, int a_index2, int mode)
	 {
		 // initialize local variables
		 map=new MapTopology(source_map);
		 weightName1=wName1;
		 weightName2=wName2;
		 attributeIndex1=a_index1;
		 attributeIndex2=a_index2;
		 this.mode=mode;
		 
		 // creat corresponding cartogram now
		 map.triangulate();
		 map.make4Connected();
		 cart=new MapTopology(map);
		 double total1, total2;
		 
		 // make sure to have the same domain in the plot
		 if(ShapeToMap.sameDom)
		 {
			 total1=1.0;
			 total2=1.0;
		 }
		 else
		 {
			 if(a_index1==0) total1=cart.totalArea();
			 else total1=cart.totalAttributeValue(a_index1);
		
			 if(a_index2==0) total2=cart.totalArea();
			 else total2=cart.totalAttributeValue(a_index2);
		 }
		 for(int i=0;i<cart.numCountries;i++)
		 {
			 // Only real countries get their chosen values; attName and attVal keep the raw,
			 // unnormalized value alongside the normalized weight.
			 if((!cart.countries.get(i).isdummy)&&(!cart.countries.get(i).isSpecial))
			 {
			 
				 double val1,val2;
				 if(a_index1==0)
				 {
					 val1=cart.countries.get(i).getBoundary().getArea()/total1;
					 cart.countries.get(i).attName1="area";
					 cart.countries.get(i).attVal1=cart.countries.get(i).getBoundary().getArea();
				 }
				 else
				 {
					 // Attribute values go through string concatenation and parseDouble, so an
					 // entry that does not parse as a number throws NumberFormatException here.
					 val1=Double.parseDouble(cart.countries.get(i).attributeValue[a_index1-1]+"")/total1;
					 cart.countries.get(i).attName1=cart.attributeNames[a_index1-1];
					 cart.countries.get(i).attVal1=Double.parseDouble(cart.countries.get(i).attributeValue[a_index1-1]+"");
				 }
			 
				 if(a_index2==0)
				 {
					 val2=cart.countries.get(i).getBoundary().getArea()/total2;
					 cart.countries.get(i).attName2="area";
					 cart.countries.get(i).attVal2=cart.countries.get(i).getBoundary().getArea();
				 }
				 else
				 {
					 val2=Double.parseDouble(cart.countries.get(i).attributeValue[a_index2-1]+"")/total2;
					 cart.countries.get(i).attName2=cart.attributeNames[a_index2-1];
					 cart.countries.get(i).attVal2=Double.parseDouble(cart.countries.get(i).attributeValue[a_index2-1]+"");
				 }
				 cart.countries.get(i).setCartogramWeights(val1, val2);
			 	}
			 else
			 {
				 // Dummy and special countries get MapTopology.MIN_VAL, scaled by the same totals,
				 // as both weights.
				 double val1,val2;
				 val1=MapTopology.MIN_VAL/total1;
				 val2=MapTopology.MIN_VAL/total2;
				 cart.countries.get(i).setCartogramWeights(val1, val2);
			 }
		 }
		 // use the external rect program to compute rectangular cartogram
		 Process process=null;
		 
		 // Old input and output files are removed first so that a .sankar.out from an earlier run
		 // is not read back.
		 System.out.println(RunCommand.runWithOutput("./rmFile.sh "+cart.path+".sankar.in")); // delete old files if they exist
		 System.out.println(RunCommand.runWithOutput("./rmFile.sh "+cart.path+".sankar.out"));
		 						
		 // Writing the dual, running rect and parsing its output must happen in this order, since
		 // each step reads the file the previous one wrote.
		 cart.writeDual2(cart.path+".sankar.in");
		 System.out.println(RunCommand.runWithOutput("./rect "+cart.path+".sankar.in "+cart.path+".sankar.out"));
		 setCountriesSegments(cart.path+".sankar.out");
		 
		 // now compute area for dummy and special countries here
		 for(int i=0;i<cart.numCountries;i++)
		 {
			 // Dummy and special countries now get a weight equal to their new rectangle area
			 // times totalWeight/totalArea, e.g. area 5 with a ratio of 3 gives 15; the copy into
			 // itself is needed because the rectangle took the old weight when it was created.
			 if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
			 {
				 cart.countries.get(i).cartWeight=cart.countries.get(i).getBoundary().getArea()*(cart.totalWeight()/cart.totalArea());
				 cart.countries.get(i).itself.cartWeight=cart.countries.get(i).cartWeight;
			 }
		 }
		 if(mode==2)
		 {
			 computeAdditionalBlockingSet();
		 }
		 cart.setRectangularInnerBoundaries();
		 
		 if(ShapeToMap.IS_DRAWN)
				draw=new CartogramFrame(this);
	 }
	 
	 /**
	  * Compares each unordered pair of segments once. Two segments of the same type whose ranges
	  * meet end to start are linked: the one with the smaller coordinate lists the other as right
	  * blocking and the other lists it as left blocking; equal coordinates fall to the else
	  * branch.
	  */
	 public void computeAdditionalBlockingSet()
	 {
		 for(int i=0;i<segments.size();i++)
		 {
			 for(int j=0; j<i;j++)
			 {
				 if(segments.get(i).type==segments.get(j).type)
				 {
					 if( (segments.get(i).startR==segments.get(j).endR) || (segments.get(i).endR==segments.get(j).startR))
					 {
						if(segments.get(i).coordinate <segments.get(j).coordinate)
						{
							segments.get(i).addToRightBlocking(segments.get(j));
							segments.get(j).addToLeftBlocking(segments.get(i));
						}
						else
						{
							segments.get(i).addToLeftBlocking(segments.get(j));
							segments.get(j).addToRightBlocking(segments.get(i));
						}
					 }
				 }
			 }
		 }
	 }
	 
	 /**
	  * Reads numCountries records of two lines each, a country index and then four numbers x y X
	  * Y; the index k chooses the country, so records may come in any order. A missing line makes
	  * readLine return null, and parseInt then throws NumberFormatException. On IOException the
	  * trace is printed and all later steps are skipped.
	  */
	 public void setCountriesSegments(String file)
	 {
		 try
		 {
			 BufferedReader r=new BufferedReader(new FileReader(file));
			 for(int i=0;i<cart.numCountries;i++)
			 {
				 int k=Integer.parseInt(r.readLine());
			 	 StringTokenizer token=new StringTokenizer(r.readLine()); 		
			 	 double x=Double.parseDouble(token.nextToken());
			 	 double y=Double.parseDouble(token.nextToken());
			 	 double X=Double.parseDouble(token.nextToken());
			 	 double Y=Double.parseDouble(token.nextToken());
				 cart.countries.get(k).itself=cart.new RectangularCountry(cart.countries.get(k),4,x,y,X,Y);
				 // The new RectangularCountry is a fresh object, so the weight set in the
				 // constructor is copied onto it.
				 cart.countries.get(k).itself.cartWeight=cart.countries.get(k).cartWeight;
			 }
			 
			 //following code changes the original coordinates of the rect cartogram
			 double maxX=cart.countries.get(0).itself.rightX;
			 double minX=cart.countries.get(0).itself.leftX;
			 double maxY=cart.countries.get(0).itself.topY;
			 double minY=cart.countries.get(0).itself.bottomY;
			 
			 for(int i=1;i<cart.numCountries;i++)
			 {
				 double x=cart.countries.get(i).itself.leftX;
				 double X=cart.countries.get(i).itself.rightX;
				 double y=cart.countries.get(i).itself.bottomY;
				 double Y=cart.countries.get(i).itself.topY;
				 
				 if(x<minX) minX=x;
				 if(X>maxX) maxX=X;
				 if(y<minY) minY=y;
				 if(Y>maxY) maxY=Y;
			 }
			 // For example, a map spanning x from 0 to 100 and a layout from 0 to 10 give cellX
			 // 10, and getMapX(3) yields 30. getMapX adds map.minX without subtracting the
			 // layout's minX.
			 cellX=(map.maxX-map.minX)/(maxX-minX);
             cellY=(map.maxY-map.minY)/(maxY-minY);
			 
			 for(int i=0;i<cart.numCountries;i++)
			 {
				 MapTopology.Country c=cart.countries.get(i);
				 
				 // Edges are converted in place; this must come before computeRectangularBoundary
				 // and computeMaximalSegments, which read the converted values.
				 c.itself.leftX=getMapX(c.itself.leftX);
    			 c.itself.rightX=getMapX(c.itself.rightX);
    			 c.itself.topY=getMapY(c.itself.topY);
    			 c.itself.bottomY=getMapY(c.itself.bottomY);
    			 
    			 c.itself.computeRectangularBoundary();
    			 c.setRectangularBoundary();
			 }
			 
			 computeMaximalSegments();
			 // add the following two segments manually 
			 segments.add(new Segment(2*cart.numCountries,getMapX(maxX),getMapY(minY),getMapX(maxX),getMapY(maxY)));
			 segments.add(new Segment(2*cart.numCountries,getMapX(minX),getMapY(minY),getMapX(maxX),getMapY(minY)));
			 
			 // Exact == works here because the rectangle edges and getMapX(minX) or getMapY(minY)
			 // come from the same formula applied to the same raw values. Types 0 and 1 are
			 // compared with the x extremes, the rest with the y extremes; if several segments
			 // match one side, the last one seen is kept in L, R, B or T.
			 for(int i=0; i<segments.size();i++)
			 {
				 segments.get(i).index=i;
				 if(segments.get(i).type <= 1)
				 {
					 if(segments.get(i).coordinate==getMapX(minX)) 
					 {
						 segments.get(i).isBoundary=true;
						 L=segments.get(i);
					 }
					 else 	if(segments.get(i).coordinate==getMapX(maxX)) 
					 {
						 segments.get(i).isBoundary=true;
						 R=segments.get(i);
					 }
				 }
				 else
				 {
					 if(segments.get(i).coordinate==getMapY(minY)) 
					 {
						 segments.get(i).isBoundary=true;
						 B=segments.get(i);
					 }
					 else 	if(segments.get(i).coordinate==getMapY(maxY)) 
					 {
						 segments.get(i).isBoundary=true;
						 T=segments.get(i);
					 }
				 }
			 }
			 
			 for(int i=0;i<cart.numCountries;i++)
	    	 {
				 // Runs only after every index is set, since each country matches its edges
				 // against the final list.
				 cart.countries.get(i).itself.findSegments(segments);
	    	 }
		 }
		 catch(IOException e)
		 {
			 e.printStackTrace();
		 }
	 }
	 
	 /**
	  * Each country adds its left and top edge, 2n segments in all before merging. For each
	  * segment i, the code scans later segments of the same type and coordinate; if their ranges
	  * meet end to start, i is extended and the other is removed. For example, left edges at x=4
	  * with ranges 0..2 and 2..5 become one segment from 0 to 5. Matching uses exact double
	  * equality, and ranges that overlap without sharing an endpoint stay separate.
	  */
	 public void computeMaximalSegments()
	 {
		 segments=new ArrayList<Segment> (8*cart.numCountries);
		 for(int i=0;i<cart.numCountries;i++)
		 {
			 MapTopology.Country c=cart.countries.get(i);
			 Segment left=new Segment(2*cart.numCountries,c.itself.leftX,c.itself.bottomY,c.itself.leftX,c.itself.topY);
			 Segment top=new Segment(2*cart.numCountries,c.itself.leftX,c.itself.topY,c.itself.rightX,c.itself.topY);

			 segments.add(left);
			 segments.add(top);
		 }	
		 
		 //now find maximal segments by combining all segments that are in the same line and can be merged to form another segment
		 for(int i=0;i<segments.size();i++)
		 {
			 Segment current=segments.get(i);
			 for(int j=(i+1);j<segments.size();j++)
     		 {
				 Segment next=segments.get(j);
				 
     			 if(current.type==next.type)
     			 {
					 if(current.coordinate==next.coordinate)
					 {
						 if(current.startR==next.endR)
	        			 {
	        				 segments.get(i).startR=next.startR;
	        			 	 current=segments.get(i);
	        			 	 segments.remove(j);
	        			 	 // The loop increment then makes j equal to i+1, so the extended
	        			 	 // segment is checked again against every remaining segment.
	        			 	 j=i; // reset j so that we can search till the end again
	        			 }
	        			 else if(current.endR==next.startR)
	        			 {
	        				 segments.get(i).endR=next.endR;
	        			 	 current=segments.get(i);
	        			 	 segments.remove(j);
	        			 	 j=i; // reset j so that we can search till the end again
	        			 }
	        		 }
	        	 }
	         }

		 }
	 }
	 
	 //use the following formulae to get map coordinates from tile coordinates
     public double getMapX(double x)
     {
    	 // A linear map from layout units; for example, map.minX -50 with cellX 2 turns x 10 into
    	 // -30.
    	 return map.minX+x*cellX;
       
     }
     public double getMapY(double y)
     {
    	 return map.minY+y*cellY;
        
     }
     
     /**
      * Reads country 0 first, so the list must not be empty; dummy and special countries count
      * toward the extremes and totals.
      */
     public void computeMaxMin()
     {
    	 maxA=cart.countries.get(0).getBoundary().getArea();
    	 maxW=cart.countries.get(0).cartWeight;
    	 minA=maxA; minW=maxW;
    	 totalA=minA;
    	 totalW=minW;
    	 
    	 for(int i=1;i<cart.numCountries;i++)
    	 {
    		 MapTopology.Country c=cart.countries.get(i);
    		 
    		 double val=c.getBoundary().getArea();
    		 totalA+=val;
    		 if(val>maxA) maxA=val;
    		 if(val<minA) minA=val;
    		 
    		 val=c.cartWeight;
    		 totalW+=val;
    		 if(val>maxW) maxW=val;
    		 if(val<minW) minW=val;
    	 }
    	 // h is the larger of the cartogram's height and width.
    	 double h=(cart.getHeight()>cart.getWidth()?cart.getHeight():cart.getWidth());
    	 // Sets the step tolerance used by RectangularCartogram. For example, minW/maxW 0.1, minA
    	 // 4 and h 20 give (0.1*4/20)/2 = 0.01. Below 2 × minEpsilon it is not taken.
    	 if((minW/maxW)*(minA/h)>=2*TShapeCartogram.minEpsilon)
    		 RectangularCartogram.Epsilon=((minW/maxW)*(minA/h))/2;    	
     }

     //remove those segments that are within another segment
     public void deleteNonMaximal()
     {
    	 // After each removal the search starts again by recursion, so the indices stay valid;
    	 // recursion depth grows with the number of removals. Of two identical segments, the first
    	 // test removes the earlier one and keeps the other.
    	 for(int i=0;i<segments.size();i++)
    	 {
    		 for(int j=0;j<i;j++)
    		 {
    			 if(segments.get(i).contains(segments.get(j)))
    			 {
    				 segments.remove(j);
    				 deleteNonMaximal();
    				 return;
    			 }
    			 else if(segments.get(j).contains(segments.get(i)))
    			 {
    				 segments.remove(i);
    				 deleteNonMaximal();
    				 return;
    			 }
    		 }
    	 }
     }
     
     /**
      * Moves one segment per call, using the shared cursor RectangularCartogram.segNo, which wraps
      * modulo the segment count; a cursor left beyond this cartogram's segments by another starts
      * a new sweep. Max and min are refreshed when a sweep starts. The cursor advances even when a
      * boundary segment is skipped.
      */
     public void runOneStep()
     {
    	// move the segments one at a time, cycling through all of them
    	 if(RectangularCartogram.segNo>=segments.size()) RectangularCartogram.segNo=0;
    	 // With an empty segment list the cursor resets to 0 and this get throws
    	 // IndexOutOfBoundsException.
    	 Segment optS=segments.get(RectangularCartogram.segNo);
    	 
    	 if(RectangularCartogram.segNo==0) computeMaxMin();
    	 RectangularCartogram.segNo=(RectangularCartogram.segNo+1)%segments.size();
    	 	
		 if(optS.isBoundary) return; //boundary segments stay fixed
	 		
    	 // down to the map's own tolerance, or to 0.001 where that is finer
    	 optS.setRectangularCoordinate(optS.computeOptimumCoordinate(Math.min(0.001, RectangularCartogram.Epsilon)));
    	 
     }
	
	//error for current iteration
     public double computeErrorForCountry(MapTopology.Country c, int mode) 
     {
    	 // Scaled area is area*totalWeight/totalArea. In mode 0 the error is relative to the
    	 // weight: area 10, ratio 2 and weight 25 give (20-25)/25, so 0.2. In other modes the
    	 // error is divided by the larger of the two: area 15 with the same ratio and weight
    	 // scales to 30, so (15-12.5)/15 ≈ 0.167, and the result stays below 1. A cartWeight of 0
    	 // gives an infinite or NaN result.
    	 double error;
    	 if(mode==0) //area vs weight
    	 {
	         error=(c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea()) - c.cartWeight)/c.cartWeight;
    	 }
		 else  //inverted
		 {
			if(c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea()) < c.cartWeight)
			{
	         	error=(c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea()) - c.cartWeight)/c.cartWeight;
			}
			else
			{
				error=(c.getBoundary().getArea()-c.cartWeight*(cart.totalArea()/cart.totalWeight()))/c.getBoundary().getArea();
			}
		 }

         return Math.abs(error);
     }

	@Override
	public double computeError(int type, int mode) 
	{
	   // computeMaxMin runs first and can update RectangularCartogram.Epsilon as a side effect.
	   // Type 0 gives the maximum, 1 the mean and any other value the root mean square; errors 0.1
	   // and 0.3 give 0.3, 0.2 and about 0.224. With no real countries the mean and the RMS are
	   // 0/0, which is NaN.
	   double acc=0;
	   int realCountry=0;
    	 
	   computeMaxMin();
 	
	   for(int i=0;i<cart.numCountries;i++)
	   {
		   MapTopology.Country c=cart.countries.get(i);
		   if((!c.isdummy)&&(!c.isSpecial))
		   {
			   realCountry++;
    	  	   double error=computeErrorForCountry(c, mode);
    	  	   if(type==0)
    	  	   { 
    	  		   if(error>acc) acc=error;
    	  	   }
    	  	   else if(type==1)
    	  	   {
    	  		   acc+=error;
    	  	   }
    	  	   //for RMSE 
    	  	   else
    	  	   {
    	  		   acc+=(error*error);
    	  	   }           	          	 
		   }
	   }
	    if(type==0) return acc;
	    else if(type==1) return acc/realCountry;
	    else return Math.sqrt(acc/realCountry);
	}
	  
	@Override
	public double computePercentPosition() 
	{
		// Countries are paired by index between cart and map, and each pair of real countries adds
		// two comparisons, one for x order and one for y order. For example, 3 countries give 3
		// pairs and a total of 6; 5 agreements give about 83.3. Fewer than two real countries give
		// 0/0, which is NaN.
		double total=0;
		double count=0;
		
		 // for each pair of countries count if the relative X (Y)-coordinates of their centroids in the
		 //cartogram is the same as that in the original map
		for(int i=0;i<cart.numCountries;i++)
		{
		  MapTopology.Country c1=cart.countries.get(i);
	      MapTopology.Country c3=map.countries.get(i);
	      if((!c1.isdummy)&&(!c1.isSpecial))
	      {
	    	  for(int j=0;j<i;j++)
	    	  {
	    		  MapTopology.Country c2=cart.countries.get(j);
	    		  MapTopology.Country c4=map.countries.get(j);
	    		  if((!c2.isdummy)&&(!c2.isSpecial))
	    		  {
	    			  // see if their x-coordinates of the centroids are the same
	    			  total+=2;
	    			  // A comparison agrees when the centroid difference has the same sign
	    			  // (negative, zero or positive) in the cartogram and in the map.
	    			  if(((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x==0)) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x==0))
	    			  {
	    				  count++;
	    			  }
	    			  else if(((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x<0)) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x<0))
	    			  {
	    				  count++;
	    			  }
	    			  else if(((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x>0)) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x>0))
	    			  {
	    				  count++;
	    			  }
	    			  // see if the y-coordinates of the centroids are the same
	    			  if(((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y==0)) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y==0))
	    			  {
	    				  count++;
	    			  }
	    			  else if(((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y<0)) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y<0))
	    			  {
	    				  count++;
	    			  }
	    			  else if(((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y>0)) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y>0))
	    			  {
	    				  count++;
	    			  }
	    		  }
	    	  }
	      }
		}
		return 100 * count / total;
	}
	   
	@Override
	public double computeAngularPosition() 
	{
		// For each pair, the direction from one centroid to the other in the cartogram is compared
		// with the same direction in the map. Angle.diff returns a difference from 0 to π, so the
		// mean in degrees ranges from 0, all directions kept, to 180.
		double totalAngle=0;
		double total=0;

		// for each pair of countries v and w compute angle between v's centroid and w's centroid
		for(int i=0;i<cart.numCountries;i++)
		{
		  MapTopology.Country c1=cart.countries.get(i);
	      MapTopology.Country c3=map.countries.get(i);
	      if((!c1.isdummy)&&(!c1.isSpecial))
	      {
	    	  for(int j=0;j<i;j++)
	    	  {
	    		  MapTopology.Country c2=cart.countries.get(j);
	    		  MapTopology.Country c4=map.countries.get(j);
	    		  if((!c2.isdummy)&&(!c2.isSpecial))
	    		  {
	    			  total+=1;
	    			  // Uses the centroid of the exterior ring rather than the polygon centroid
	    			  // used in computePercentPosition.
	    			  LineSegment seg=new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(),c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
	    			  double angle=seg.angle();
	    			  seg=new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(),c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
	    			  totalAngle+=Angle.diff(angle, seg.angle());
	    		  }
	    	  }
		  }
	    }
	   // radians to degrees
	   return 180/Math.PI*totalAngle/total;
	}
	 
	@Override
	public double computePercentAdjacencies() 
	{
		// In mode 2 the method returns 100 without comparing any pair.
		if(mode==2) return 100;
		int realCountries=0;
		int count=0;
		for(int i=0;i<cart.numCountries;i++)
		{
			if((!cart.countries.get(i).isSpecial)&&(!cart.countries.get(i).isdummy))
			{
				realCountries++;
				MapTopology.RectangularCountry r1=cart.countries.get(i).itself;
				for(int j=0;j<i;j++)
				{
					if((!cart.countries.get(j).isSpecial)&&(!cart.countries.get(j).isdummy))
					{
						MapTopology.RectangularCountry r2=cart.countries.get(j).itself;
						// A pair agrees when the neighbor relation and the touching of the
						// rectangles are both true or both false.
						if(cart.countries.get(i).isNeighbor(cart.countries.get(j)) && r1.touches(r2))
						{
							count++;
						}
						if(!cart.countries.get(i).isNeighbor(cart.countries.get(j)) && !r1.touches(r2))
						{
							count++;
						}
					}
				}
			}
		}
		// n real countries form n(n-1)/2 pairs; for example, n=4 and 5 agreeing pairs give
		// 100*10/12 ≈ 83.3.
		return 100.0*(2.0*count)/(realCountries*(realCountries-1));
	}
	  
	 
	@Override
	public double computeAspectRatio(int type) 
	{
		 // acc starts at 0, so with type 0 and no real countries the result is 0; with any other
		 // type it is 0/0, which is NaN.
		 double val=0;
		 double realCountries=0;
		 double acc=0;

		 for(int i=0;i<cart.numCountries;i++)
		 {
			 if((!cart.countries.get(i).isSpecial)&&(!cart.countries.get(i).isdummy))
			 {
				 realCountries+=1;
				 val=cart.countries.get(i).aspectRatio();
				 if(val==0) System.out.println("Error in computing aspect ratio");
				 if(type==0) //find max of the aspect ratios
				 {
					  if(val>acc) acc=val; 
				 }
				 else //average aspect ratio
				 {
					 acc+=val;
				 }
			 }
		 }
		 if(type==0) return acc;
		 return acc/realCountries;
	}
	  
	@Override
	public double computePercentShape(int type) 
	{
		 double val=0, sim;
		 double realCountries=0;
		 for(int i=0;i<cart.numCountries;i++)
		 {
			 if((!cart.countries.get(i).isSpecial)&&(!cart.countries.get(i).isdummy))
			 {
				 realCountries+=1;
				 Polygon cartPolygon=cart.countries.get(i).getBoundary();
				 Polygon mapPolygon=map.countries.get(i).getBoundary();
		         if(type<2)
		           sim = computeDissimilarity(mapPolygon, cartPolygon, cart.path,type);
		         else 
		        	 sim = computeShapeOverlap(mapPolygon, cartPolygon, cart.path);
		         val += sim;
		         
		         if(sim == -1) JOptionPane.showMessageDialog(null,"Error in computing Shape similarity");
	         }
		 }
		 // The dissimilarity score maps a mean of 0 to 100, π to 50 and 2π to 0; the overlap score
		 // is the mean similarity as a percentage.
		 if(type<2) return 50*(2*Math.PI-val/realCountries)/Math.PI;
		 else return (100*val)/realCountries;
	}
	
	// use external scripts to compute dissimilarity of the boundary polygons of the country
	public double computeDissimilarity(Polygon model, Polygon compare, String path,int type)
	{
		try 
		{
			// Each file holds the point count followed by one "x y" line per point of the reversed
			// exterior ring.
			BufferedWriter w1=new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2=new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate []points1=model.getExteriorRing().reverse().getCoordinates();
			Coordinate []points2=compare.getExteriorRing().reverse().getCoordinates();
			
			w1.write(points1.length+"");
			w1.newLine();
			for(int i=0;i<points1.length;i++)
			{
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
			}
			w1.close();
			
			w2.write(points2.length+"");
			w2.newLine();
			for(int i=0;i<points2.length;i++)
			{
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
			}
			w2.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		String result;
		if(type==0)
			result=RunCommand.runWithOutput("./src/algorithms/script1 "+path+"_model.txt "+path+"_compare.txt");
		else
			result=RunCommand.runWithOutput("./src/algorithms/script2 "+path+"_model.txt "+path+"_compare.txt");
			
		
		// Output that does not parse as a number throws NumberFormatException; if writing failed,
		// the script still runs on whatever files already exist.
		return Double.parseDouble(result);
		
	}
	
	public double computeShapeOverlap(Polygon model, Polygon compare, String path)
	{
		// Stays -1 if writing the files fails; computePercentShape then shows an error dialog.
		double sim=-1;
		try 
		{
			BufferedWriter w1=new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2=new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate []points1=model.getExteriorRing().reverse().getCoordinates();
			Coordinate []points2=compare.getExteriorRing().reverse().getCoordinates();
			
			w1.write(points1.length+"");
			w1.newLine();
			for(int i=0;i<points1.length;i++)
			{
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
			}
			w1.close();
			
			w2.write(points2.length+"");
			w2.newLine();
			for(int i=0;i<points2.length;i++)
			{
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
			}
			w2.close();
			
			// The file names match the ones computeDissimilarity uses, so for one path the two
			// methods must not run at the same time.
			sim=findintersection.comparePolygons(path+"_model.txt",path+"_compare.txt");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return sim;
	}
}

package graph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MapTopology
{
  public String path;
  public ArrayList<Country> countries; // list of all countries in the given map
    
  public double minX, maxX, minY, maxY;

 
  public class Country 
  {
    private Polygon boundary; // annotate this boundary for changes done in scaling and replacing a path.
    
    public Polygon[] innerBoundaries;
    public int numNeighbor;
    public Object[] attributeValue;
    public String name;
    public HalfEdge neighbors; // list of neighbors.
    public boolean touchSea;
    
    public HalfEdge redOut, blueOut, greenOut; // each country is directed toward at most three neighbors,
    // red, blue, and green.
    
    public double minX, maxX, minY, maxY;
    public int name_index;
    public boolean isSpecial, isdummy;
    public double cartWeight;
    public double area;
    public int[] startExternal, endExternal;
    public int numExternal = 0; // number of edges without adjacent countries
    public boolean crossing = false; // true if crossing is needed to realize the input graph
    public boolean[] isDeg2; // true if the corresponding vertex has degree two.
    
    public RectangularCountry base, Stump, leftB, rightB, itself;
    public boolean isBivariate = false;
    public boolean greaterWeight = false;
    public double biRatio = 1;
    
    
    /**
     * A vertex at selfX lands on targetX. For example, selfX=10, targetX=0 and xFac=2 move x=12 to
     * 4.
     */
    public void adjustCoordinate(double xFac, double yFac, double selfX, double targetX, double selfY, double targetY)
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = targetX + (now[i].x - selfX)*xFac; // keep the self counter fixed at x0, when resized at the new self
        double y = targetY + (now[i].y - selfY)*yFac;
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    public double lengthBoundary()
    {
      Coordinate[] points = this.getBoundary().getCoordinates();
      double len = 0.0;
      for(int i = 0; i < points.length - 1; i++) len += points[i].distance(points[i+1]);
      return len;
    }
    
    /**
     * Moves the head of the neighbor list to the first shared edge that follows a sea edge. Both
     * loops stop only at a change between shared and unshared edges, so the ring needs at least
     * one of each.
     */
    public void rotateAfterSea()
    {
      if(!touchSea || numNeighbor == 0) return;
      
      HalfEdge edge = neighbors;
      Coordinate[] points = this.getBoundary().getCoordinates();
      int i = 0;
      while(whichNeighborIsEdgeOn(points[i], points[i+1]) != null) i = (i+1)%(points.length - 1);
      
      while(whichNeighborIsEdgeOn(points[i], points[i+1]) == null) i = (i+1)%(points.length - 1);
      
      neighbors = whichNeighborIsEdgeOn(points[i], points[i+1]);
    }
    
    /**
     * Neighbors trace a shared edge in the opposite direction, so both orientations are tested.
     * Matching uses exact double equality.
     */
    public HalfEdge whichNeighborIsEdgeOn(Coordinate a, Coordinate b)
    {
      HalfEdge edge = neighbors;
      for(int i = 0; i < numNeighbor; i++)
      {
        Coordinate[] points = edge.target.getBoundary().getCoordinates();
        
        for(int j = 0; j < points.length -1 ; j++)
        {
          if(points[j].x == a.x && points[j].y == a.y && points[j+1].x == b.x && points[j+1].y == b.y) return edge;
          if(points[j].x == b.x && points[j].y == b.y && points[j+1].x == a.x && points[j+1].y == a.y) return edge;
        }
        edge = edge.next;
      }
      
      return null;
    }
    
    /**
     * Scaling is about the centroid, so the area grows by factor squared; factor 2 gives four
     * times the area.
     */
    public void scaleBoundary(double factor) // scale the polygon to the given factor
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      Coordinate cen = this.getBoundary().getCentroid().getCoordinate();
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = cen.x + (now[i].x - cen.x)*factor; 
        double y = cen.y + (now[i].y - cen.y)*factor;
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    public void computeEnvelop() // determine the axis-aligned bounding box
    {
      if(isSpecial || isdummy) return;
      
      Coordinate[] points = this.getBoundary().getCoordinates();
      
      this.minX = points[0].x;
      this.minY = points[0].y;
      this.maxX = points[0].x;
      this.maxY = points[0].y;
      
      // The last coordinate repeats the first, so it is skipped.
      for(int i = 1; i < points.length - 1; i++) 
      {
        if(points[i].x < minX) this.minX = points[i].x;
        if(points[i].x > maxX) this.maxX = points[i].x;
        if(points[i].y < minY) this.minY = points[i].y;
        if(points[i].y > maxY) this.maxY = points[i].y;
      }
    }
    
    /**
     * x is multiplied and y is divided, so the area is kept. With factor 2, a unit square becomes
     * 2 wide and 0.5 high.
     */
    public void scale(double factor)
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = now[i].x*factor;
        double y = now[i].y/factor;
       
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    /**
     * Only a positive overlap area counts, so countries that merely touch along an edge do not
     * intersect.
     */
    public boolean intersects(Country c)
    {
      if(this.getBoundary().intersection(c.getBoundary()).getArea() > 0) return true; 
      
      return false;
    }
    
    /**
     * The result is the longer side over the shorter one, so it is at least 1 for a real country
     * and 0.0 for dummy or special ones. A box of zero width or height gives infinity.
     */
    public double aspectRatio()
    {
      if(isdummy || isSpecial) return 0.0;
      
      Coordinate[] points = boundary.getCoordinates();
      
      double minX = points[0].x;
      double maxX = points[0].x;
      double minY = points[0].y;
      double maxY = points[0].y;
      
      for(int i = 1; i < points.length -1;  i++)
      {
        if(points[i].x < minX) minX = points[i].x;
        if(points[i].x > maxX) maxX = points[i].x;
        if(points[i].y < minY) minY = points[i].y;
        if(points[i].y > maxY) maxY = points[i].y;
      }
      
      if(maxX - minX < maxY - minY) 
        return (maxY - minY)/(maxX -minX);
      else
        return (maxX -minX)/(maxY - minY);
    }
    
    public void addControlPointAtClick(double x, double y)
    {
      Coordinate[] points = this.getBoundary().getExteriorRing().getCoordinates(); 
      
      for(int i = 0; i < points.length -1; i++)
      {
        if(points[i].x == x && points[i].y == y)
        {
          this.addControlPointAtClick(i, false);
          return;
        }
      }
    }
    
    /**
     * Shared segments are searched before external runs. With first=true, the neighbor is told by
     * coordinate, and it then calls back with first=false, so the split happens only once on each
     * side.
     */
    public void addControlPointAtClick(int index, boolean first)
    {
      HalfEdge edge = neighbors;
      
      for(int d = 0; d < numNeighbor; d++)
      {
        for(int i = 0; i < edge.numIndex; i++)
        {
          if(edge.startIndex[i] < index && index < edge.endIndex[i])
          {
            edge.insertControPoint(i, index);
            
            if(first)
            {
              Coordinate[] points = getBoundary().getExteriorRing().getCoordinates(); 
              edge.target.addControlPointAtClick(points[index].x, points[index].y);
            }
            
            return;
          }
        }
        edge = edge.next;
      }
      
      for(int i = 0; i < numExternal; i++)
      {
        if(startExternal[i] < index && index < endExternal[i])
        {
          insertControlPoint(i, index);
          return;
        }
        
        // A wrapped run contains the indices above start or below end.
        if(startExternal[i] > endExternal[i]) // unibound
        {
          if(index > startExternal[i] || index < endExternal[i])
          {
            insertControlPoint(i, index);
            return;
          }
        }
      }
    }
    
    /**
     * Run r becomes [start, index] and the appended run becomes [index, old end]. The arrays must
     * have capacity greater than numExternal.
     */
    public void insertControlPoint(int r, int index)
    {
      isDeg2[index] = false;
        
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary    
    }
    
    /**
     * Splits a randomly chosen external run at its middle vertex. Runs with no interior vertex are
     * retried, so at least one run must have an interior vertex. endExternal and startExternal
     * need room for one more entry.
     */
    public void addControlPoint()
    {
      double val = Math.floor(Math.random()*numExternal);
      int r = (int)val; // random number: 0 to numExternal - 1
      
      Coordinate[] points = boundary.getExteriorRing().getCoordinates();
      int num = points.length - 1;
      
      System.out.println("val = "+val+", r="+r);
      
      if(endExternal[r] - startExternal[r] == 1 || (startExternal[r] == (num-1) && endExternal[r] == 0))
      {
        addControlPoint();  // recursively retry
        return;
      }
      
      int index = (startExternal[r] + endExternal[r])/2;
      // A wrapped run (start > end) passes index 0. For example, num=10, start=8 and end=2 give
      // (5+5)%10=0, the middle of 8,9,0,1,2.
      if(startExternal[r] > endExternal[r]) index = (num/2 + index)%num; // unibound
      
      isDeg2[index] = false;
      
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary

    }
    
    public void addControlPoint(int r)
    {
      Coordinate[] points = boundary.getExteriorRing().getCoordinates();
      int num = points.length - 1;
        
      if(endExternal[r] - startExternal[r] == 1 || (startExternal[r] == (num-1) && endExternal[r] == 0))
      {
        return;
      }
      
      int index = (startExternal[r] + endExternal[r])/2;
      if(startExternal[r] > endExternal[r]) index = (num/2 + index)%num; // unibound
      
      isDeg2[index] = false;
      
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary

    }

    /**
     * Assumes the runs are stored in boundary order, from run 0 to the last one.
     */
    public int lengthOfContact()
    {
      return endExternal[numExternal - 1] - startExternal[0];
    }
    
    public boolean isInside(double x, double y) // check if the given point is inside the country boundary
    {
      GeometryFactory factory = new GeometryFactory();
      Point p = factory.createPoint(new Coordinate(x, y));
      
      return this.getBoundary().contains(p);
    }

    /**
     * Only a non-wrapped run counts here, because a wrapped run has end < start and gives a
     * negative difference.
     */
    public boolean isFeasibleToSchematize()
    {
      if(crossing) return false;
      
      for(int i = 0; i < numExternal; i++)
      {
        if(endExternal[i] - startExternal[i] > 1) return true;
      }
      
      return false;
    }
    
    /**
     * Rebuilds the ring from the kept part, which runs from end around past index 0 up to, but not
     * including, start, followed by the whole path. The path must begin at vertex start and finish
     * at vertex end, so that its last point closes the ring; a mismatch is only printed. For
     * example, num=6, start=1 and end=4 keep vertices 4, 5 and 0.
     */
    public void replacePath(double[][] path, int start, int end) // path starts at start-index and ends at end-index
    {
      Coordinate[] prevPoints = boundary.getExteriorRing().getCoordinates();
      int num = prevPoints.length - 1;
      
      CoordinateList points = new CoordinateList();
      
      if(prevPoints[start].x != path[0][0] || prevPoints[start].y != path[0][1])
        System.out.println("country "+name+" wrong replace path start: replacing "+prevPoints[start]+" with ("+path[0][0]+", "+path[0][1]+")");


      if(prevPoints[end].x != path[path.length -1][0] || prevPoints[end].y != path[path.length -1][1])
        System.out.println("country "+name+" wrong replace path end: replacing "+prevPoints[end]+" with ("+path[path.length -1][0]+", "+path[path.length -1][1]+")");
      
      
      for(int i = end; i%num != start; i++) points.add(prevPoints[i%num]);
      for(int i = 0; i < path.length; i++) points.add(new Coordinate(path[i][0], path[i][1]));
      
      GeometryFactory factory = new GeometryFactory();
      this.boundary = factory.createPolygon(factory.createLinearRing(points.toCoordinateArray()), null);
      
      // After the rebuild, every stored index is remapped by exact coordinate match. A vertex that
      // is not found keeps its old index. isDeg2 ends up true everywhere except at segment and run
      // endpoints.
      Coordinate[] newPoints = this.boundary.getExteriorRing().getCoordinates(); //boundary index is update
      num = newPoints.length - 1;
      
      isDeg2 = new boolean[num];
      for(int i = 0; i < num; i++) isDeg2[i] = true; // initialize
      
      
      HalfEdge edge = neighbors;
      
      for(int j = 0; j < numNeighbor; j++)
      {
        for(int l = 0; l < edge.numIndex; l++)
        {
          for(int i = 0; i < num; i++)
          {
            if(prevPoints[edge.startIndex[l]].x == newPoints[i].x && prevPoints[edge.startIndex[l]].y == newPoints[i].y)
            {
              edge.startIndex[l] = i;
              isDeg2[i] = false;
              break;
            }
          }
          
          for(int i = 0; i < num; i++)
          {
            if(prevPoints[edge.endIndex[l]].x == newPoints[i].x && prevPoints[edge.endIndex[l]].y == newPoints[i].y)
            {
              edge.endIndex[l] = i;
              isDeg2[i] = false;
              break;
            }
          }
          
          
        }
        edge = edge.next;
      }
      
      for(int j = 0; j < numExternal; j++)
      {
        for(int i = 0; i < num; i++)
        {
          if(prevPoints[startExternal[j]].x == newPoints[i].x && prevPoints[startExternal[j]].y == newPoints[i].y)
          {
            startExternal[j] = i;
            isDeg2[i] = false;
            break;
          }
        }
        
        for(int i = 0; i < num; i++)
        {
          if(prevPoints[endExternal[j]].x == newPoints[i].x && prevPoints[endExternal[j]].y == newPoints[i].y)
          {
            endExternal[j] = i;
            isDeg2[i] = false;
            break;
          }
        }
      }
    }
    
    /**
     * The loop skips the repeated closing coordinate. Compare the result against squared
     * thresholds.
     */
    public double closestDistance(double x, double y) // closest distance of the given point to a vertex in this polygon
    {
      Coordinate[] points = this.boundary.getExteriorRing().getCoordinates();

      if(points.length == 0)
      {
        JOptionPane.showMessageDialog(null, "no point on the boundary of "+name);
        return Double.MAX_VALUE;
      }
      
      double minDist = (points[0].x - x)*(points[0].x - x) + (points[0].y - y)*(points[0].y - y);
      
      for(int i = 1; i < points.length - 1; i++)
      {
        double dist = (points[i].x - x)*(points[i].x - x) + (points[i].y - y)*(points[i].y - y);
        if(dist < minDist) minDist = dist;
      }
      
      return minDist; // this is the square distance ||p - q||^2
    }
    
    /**
     * Index 0 selects the area, and index k selects attributeValue[k-1] parsed from its string
     * form; a non-numeric value throws NumberFormatException. Dummy and special countries get the
     * fixed small weight 0.01.
     */
    public void setCartogramWeight(int index)
    {
      if(isSpecial || isdummy)
      {
        this.cartWeight = 0.01;
        return;
      }
      
      this.area = this.getBoundary().getArea();
      if(index == 0) this.cartWeight = this.area;
      else this.cartWeight = Double.parseDouble(""+attributeValue[index-1]);
    }

    /**
     * cartWeight is the larger weight, and biRatio is smaller/larger, which lies in (0,1] for
     * positive weights. greaterWeight records whether wg1 was the larger one, and a tie counts as
     * true.
     */
    public void setCartogramWeights(double wg1, double wg2)
    {
      isBivariate = true;
      
        if(isSpecial || isdummy)
        {
          this.cartWeight = 0.01;
          this.biRatio = 1;
          greaterWeight = true;
          return;
        }

        if(wg1 < wg2)
        {
          System.out.println("false for "+this.name);
            this.cartWeight = wg2;
            this.biRatio = wg1/wg2;
            this.greaterWeight = false;
        } else
        {
          System.out.println("true for "+this.name);
            this.cartWeight = wg1;
            this.biRatio = wg2/wg1;
            this.greaterWeight = true;
        }
    }

    public void setCartogramWeight(int index, double factor)
    {
      if(isSpecial || isdummy)
      {
        this.cartWeight = 0.01;
        return;
      }
      
      this.area = this.getBoundary().getArea();
      if(index == 0) this.cartWeight = this.area;
      else this.cartWeight = Double.parseDouble(""+attributeValue[index-1])*factor;
    }
    
    /**
     * Rebuilds c's circular doubly linked neighbor list against the countries of map, found by
     * name, so the copy never points into c's map. numNeighbor must already equal c's count. Index
     * arrays are copied, not shared. If several edges have the same color, the last one wins the
     * colored slot.
     */
    public void copyNeighbors(MapTopology map, Country c)
    {
      if(c.neighbors == null) 
      {
        this.neighbors = null;
        return;
      }
      
      Country src = map.countries.get(map.findIndex(c.neighbors.source.name));
      Country tar = map.countries.get(map.findIndex(c.neighbors.target.name));
      
      this.neighbors = new HalfEdge(src, tar);
      this.neighbors.crossing = c.neighbors.crossing;
      this.neighbors.numIndex = c.neighbors.numIndex;
      neighbors.startIndex = new int[neighbors.numIndex];
      neighbors.endIndex = new int[neighbors.numIndex];
      
      for(int j = 0; j < neighbors.numIndex; j++)
      {
        neighbors.startIndex[j] = c.neighbors.startIndex[j];
        neighbors.endIndex[j] = c.neighbors.endIndex[j];
      }
                 
      neighbors.color = c.neighbors.color;
      
      //packing the neighbors
      if(neighbors.color == 1)
      {
        blueOut = neighbors;
      }
      else if(neighbors.color == 2)
      {
        greenOut = neighbors;
      }
      else if(neighbors.color == 3)
      {
        redOut = neighbors;
      }
      
      HalfEdge back = neighbors;
      HalfEdge pointer = c.neighbors;
      
      for(int i = 1; i < numNeighbor; i++)
      {
        pointer = pointer.next;
        
        src = map.countries.get(map.findIndex(pointer.source.name));
        tar = map.countries.get(map.findIndex(pointer.target.name));
        
        HalfEdge now = new HalfEdge(src, tar);
        now.crossing = pointer.crossing;
        now.numIndex = pointer.numIndex;
        now.startIndex = new int[now.numIndex];
        now.endIndex = new int[now.numIndex];
        
        for(int j = 0; j < now.numIndex; j++)
        {
          now.startIndex[j] = pointer.startIndex[j];
          now.endIndex[j] = pointer.endIndex[j];
        }
                   
        now.color = pointer.color;
        
        //packing the neighbors
        if(now.color == 1)
        {
          blueOut = now;
        }
        else if(now.color == 2)
        {
          greenOut = now;
        }
        else if(now.color == 3)
        {
          redOut = now;
        }
        
        //adding the copied edge to the list of neighbors of this country
        back.next = now;
        now.prev = back;
        back = now;
      }
      
      neighbors.prev = back; // making the list closed
      back.next = neighbors;
      
    }
    
    /**
     * Targets are compared by identity, not by name.
     */
    public HalfEdge getNeighbor(Country tar)
    {
      HalfEdge pointer = neighbors;
      
      for(int i = 0; i < numNeighbor; i++)
      {
        if(pointer.target == tar)
        {

          return pointer;
        }
        
        pointer = pointer.next;
      }
      
      System.out.println("not found "+tar.name+" in the neighbor-list of "+this.name);
      return null;
    }

    /**
     * Builds a polygon through the neighbor centroids, in list order. A special neighbor L, T, R
     * or B stands for a point one tenth of the box size beyond that side of [x,X]×[y,Y]. A JTS
     * ring needs at least four coordinates after closing, so at least three neighbors are
     * required.
     */
    public void findDummyBoundary(double x, double X, double y, double Y)
    {
      if(!isdummy) return;
      
      CoordinateList list = new CoordinateList();
      
      HalfEdge nbr = neighbors;
      
      for(int i = 0; i < numNeighbor; i++)
      {
        if(nbr.target.isSpecial)
        {
          if(nbr.target.name.equalsIgnoreCase("L")) list.add(new Coordinate(x - (X-x)/10d, (y+Y)/2d), false);
          else if(nbr.target.name.equalsIgnoreCase("T")) list.add(new Coordinate((x+X)/2d, Y + (Y-y)/10d), false);
          else if(nbr.target.name.equalsIgnoreCase("R")) list.add(new Coordinate(X + (X-x)/10d, (y+Y)/2d), false);
          else if(nbr.target.name.equalsIgnoreCase("B")) list.add(new Coordinate((x+X)/2d, y - (Y-y)/10d), false);
        } else list.add(nbr.target.getBoundary().getCentroid().getCoordinate(), false);
        
        System.out.print(" "+nbr.target.name);
        nbr = nbr.next;
      }
      System.out.println("");
      list.closeRing();
      
      // create the dummy polygon
      GeometryFactory factory = new GeometryFactory();
      this.boundary = factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
    }
    
    public boolean isWithin(Geometry g1, Geometry g2) //return true if geometry g1 contained inside geometry g2
    {
      // A null g1 counts as contained, and a null g2 contains nothing else.
      if(g1 == null) return true;
      if(g2 == null) return false;
      
      return g2.contains(g1);
    }
    
    /**
     * True exactly when two neighbors are outer and unlabeled; fewer than two also shows a dialog.
     */
    public boolean isChordFree()
    {
    
      HalfEdge nbr = neighbors;
      int count = 0;
      for(int i = 0; i < numNeighbor; i++)
      {
        if(nbr.target.outer && !nbr.target.labeled) count++;
        nbr = nbr.next;
      }
     
      if(count == 2) return true;
      
      if(count > 2) return false;
      
      JOptionPane.showMessageDialog(null, "Error for country: "+name+"; count = "+count);
      return false;
    }
    
    /**
     * The offsets differ from the weight setters. Here 0 is name_index, 1 is the area and k
     * selects attributeValue[k-2].
     */
    public void setName(int index)
    {
      if(isdummy || isSpecial) return;
      
      if (index == 0) {
			name = "" + name_index;
		} else if (index == 1) {
			name = "" + this.boundary.getArea();
		} else name = "" + attributeValue[index - 2];
    } 
    
    public void setBoundary(Polygon p)
    {
      boundary = p;
      Coordinate[] points = p.getCoordinates();
      
      minX = points[0].x;
      maxX = points[0].x;
      minY = points[0].y;
      maxY = points[0].y;
      
      for(int i = 0; i < points.length; i++)
      {
        if(points[i].x > maxX) maxX = points[i].x;
        if(points[i].x < minX) minX = points[i].x;
        if(points[i].y > maxY) maxY = points[i].y;
        if(points[i].y < minY) minY = points[i].y;
      }
    }

    /**
     * The parts are recomputed first because setTShapeBoundary combines their new boundaries.
     */
    public void recomputeTShapeBoundary()
    {
      base.recomputeBoundary();
      Stump.recomputeBoundary();
      leftB.recomputeBoundary();
      rightB.recomputeBoundary();
      
      setTShapeBoundary(); //the above recompute already created new boundaries
    }
    
    public void recomputeRectangularBoundary()
    {
      itself.recomputeBoundary();
      
      boundary = itself.getBoundary();
    }
    
    /**
     * The bounds come from the rectangle fields and not from the polygon coordinates.
     */
    public void setRectangularBoundary()
    {
      boundary = itself.getBoundary();
      maxX = itself.rightX;
      minX = itself.leftX;
      maxY = itself.topY;
      minY = itself.bottomY;
    }
    
    public void setRectangularInnerBoundary()
    {
      setRectangularBoundary();
      
      double w1 = maxX - minX, h1 = maxY-minY;
      double a1 = w1*h1, a2 = a1*biRatio;
      
      if(biRatio > 1)
      {
        System.out.println("biRatio is "+biRatio);
      }
      
      // margin d such that the inner rectangle (w1-2d)*(h1-2d) has area a2
      double d = (w1+h1-Math.sqrt((w1+h1)*(w1+h1) - 4*(a1-a2)))/4d;
      Coordinate[] points = new Coordinate[5];
      
      points[0] = new Coordinate(minX + d, minY + d);
      points[1] = new Coordinate(minX + d, maxY - d);
      points[2] = new Coordinate(maxX - d, maxY - d);
      points[3] = new Coordinate(maxX - d, minY + d);
      points[4] = new Coordinate(minX + d, minY + d);
      
      GeometryFactory factory = new GeometryFactory();
      innerBoundaries = new Polygon[1];
      innerBoundaries[0] = factory.createPolygon(factory.createLinearRing(points), null);
   
    }
  }
}

/*
 * Paints a cartogram: each paint clears to white, recomputes area and weight statistics over the
 * countries, and fills every non-dummy, non-special country with a translucent tint comparing its
 * area share to its weight share. It then adds country names and, optionally, dual-graph edges
 * between neighbouring countries. computeMaxFrac fills the shared totals and maxfrac that
 * drawCountry and subclass overrides divide by, so paintComponent calls it before any country is
 * drawn. Label and edge anchors come from a country's centroid, or from its Stump and base fields
 * when the frame's invokerType is 3.
 */
package GUI;

import com.vividsolutions.jts.geom.Coordinate;

import graph.MapTopology;
import graph.ShapeToMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

public class CartogramPanel extends DrawingPanel 
{
   
   /**
    * Written by computeMaxFrac on each paint and read while drawing countries.
    */
   public double maxArea;
   public double maxWeight;
   public double totalArea;
   public double totalWeight;
   /**
    * Largest single-country share of total area or total weight; divides the share gap so the tint
    * fraction falls within 0..1.
    */
   public double maxfrac;
   public double minArea;
   public double minWeight;
   public CartogramFrame basis;
   /**
    * Tint from the most recent drawCountry call: positive when the area share exceeded the weight
    * share, negative otherwise.
    */
   public double signedFrac;
   
   
   public CartogramPanel(CartogramFrame basis, MapTopology map)
   {
      super(map);
      this.basis = basis;
   }
   
   public void loadMap(MapTopology m)
   {
      super.loadMap(m);
   }
   
   /**
    * Seeds every statistic from country 0, then folds in countries from index 1 on, skipping dummy
    * and special ones; the list must hold at least one entry. Example: areas 2, 3, 5 give
    * totalArea 10 and a largest area share of 0.5. Weights 1, 1, 2 give totalWeight 4 and a
    * largest weight share of 0.5, so maxfrac is 0.5.
    */
   public void computeMaxFrac() 
   {
      maxArea = getMap().countries.get(0).getBoundary().getArea();
      maxWeight = getMap().countries.get(0).cartWeight;
      minArea = maxArea;
      minWeight = maxWeight;
      totalArea = maxArea;
      totalWeight = maxWeight;
      
      for (int i = 1;i<getMap().numCountries;i++) {
         MapTopology.Country c = getMap().countries.get(i);
         if (c.isdummy || c.isSpecial) continue;
         double val = c.getBoundary().getArea();
         totalArea += val;
         if (val > maxArea)
            maxArea = val;
         if (val < minArea)
            minArea = val;
         val = c.cartWeight;
         totalWeight += val;
         if (val > maxWeight)
            maxWeight = val;
         if (val < minWeight)
            minWeight = val; 
      }
      
      // largest share of total area or total weight held by a single country
      maxfrac = (maxArea/totalArea > maxWeight/totalWeight ? maxArea/totalArea : maxWeight/totalWeight);               
   }
   
   public void paintComponent(Graphics g)
   {
      setBackground(Color.WHITE);
      g.setColor(Color.BLACK);
      g.clearRect(0,0,getWidth(),getHeight());
      
      if (getMap() == null)
         return;
      
      if (mapDrawn)
      {
         // Recomputed on every paint so the tints follow the current country areas and weights.
         computeMaxFrac();
         
         for (int i=0;i<getMap().numCountries;i++)
         {
            if (getMap().countries.get(i).isSpecial || getMap().countries.get(i).isdummy) continue;
            g.setColor(Color.BLACK);

            drawCountry(g,getMap().countries.get(i));
                        
         }
         
      }
      
      // Names are drawn after all fills so no tint covers a label.
      if (mapDrawn || dual)
      {
         for (int i=0;i<getMap().numCountries;i++)
         {
            if (getMap().countries.get(i).isSpecial || getMap().countries.get(i).isdummy) continue;
            g.setColor(Color.BLACK);

            drawName(g,getMap().countries.get(i));
            
         }
      }

      // This loop skips only special countries; dummy neighbours are filtered inside drawDual.
      if (dual) {
         for (int i=0;i<getMap().numCountries;i++)
         {
            if (getMap().countries.get(i).isSpecial) continue;
            g.setColor(Color.BLACK);
   
            drawDual(g, getMap().countries.get(i));
            
         }
      }
   }   

   /**
    * Fills the outer ring at half opacity with white blended toward green when the area share
    * exceeds the weight share, or toward red otherwise. The blend fraction is the share gap
    * divided by maxfrac. Equal shares take the red branch with frac 0, which yields plain white.
    */
   public void drawCountry(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      
      Color red = Color.RED;
      Color green = Color.GREEN;
      Color white = Color.WHITE;
      
      Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();


      Path2D.Double path = new Path2D.Double();
      path.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));

      for (int i = 1; i < points.length; i++)
      {
         path.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
      }
      path.closePath();
      
      double area = c.getBoundary().getArea(); 
      
      Color col; 
      if (area/totalArea > c.cartWeight/totalWeight) {
         double frac = (area/totalArea - c.cartWeight/totalWeight)/maxfrac;
         signedFrac = frac;
         if (frac < 0 || frac > 1) {
            System.out.println("frac = "+frac+", maxfrac = "+maxfrac);
            if (frac < 0) frac = 0;
            else frac = 1;
         }
         col = new Color(
               (float) ((frac* green.getRed() + (1.0 - frac)*white.getRed())/255.0),
               (float) ((frac*green.getGreen() + (1.0 - frac)*white.getGreen())/255.0), 
               (float) ((frac*green.getBlue() + (1.0 - frac)*white.getBlue())/255.0), 
               0.5f);
      } else {
         double frac = (c.cartWeight/totalWeight - area/totalArea)/maxfrac;
         signedFrac = -1.0*frac;
         if (frac < 0 || frac > 1) {
            if (frac < 0) frac = 0;
            else frac = 1;
         }
         col =  new Color(
               (float) ((frac* red.getRed() + (1.0 - frac)*white.getRed())/255.0),
               (float) ((frac*red.getGreen() + (1.0 - frac)*white.getGreen())/255.0), 
               (float) ((frac*red.getBlue() + (1.0 - frac)*white.getBlue())/255.0), 
               0.5f);
      }
      
      g2.setColor(col);
      g2.fill(path);
      g2.setColor(Color.BLACK);
      g2.draw(path);
      
      g2.dispose();
   }
  
   /**
    * Strokes only the outer ring, in whatever colour and stroke the caller's Graphics carries,
    * since create copies that state.
    */
   public void drawCountryBorder(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();      

      Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();


      Path2D.Double path = new Path2D.Double();
      path.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));

      for (int i = 1; i < points.length; i++)
      {
         path.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
      }
      path.closePath();
            
      g2.draw(path);      
      g2.dispose();
   }

   
   public void drawName(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      Coordinate center;
      // With invokerType 3 the label sits at the horizontal middle of Stump and at the top of base
      // instead of the centroid.
      if (basis.invokerType == 3) {
         center = new Coordinate((c.Stump.leftX + c.Stump.rightX)/2.0, c.base.topY);
      } else {
         center = c.getBoundary().getCentroid().getCoordinate();
      }
      Font ff = new Font("Serif", Font.BOLD, ShapeToMap.fSize);
      g2.setFont(ff);
            
      // The -10 and +10 pixel offsets shift the string's baseline left and down from the anchor
      // point.
      g2.drawString(c.name,(float)(getXCoordinate(center.x)-10),(float)(getYCoordinate(center.y)+10));
      g2.dispose();
   }
   
   public void drawDual(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();      

      Coordinate center;
      if (basis.invokerType == 3) {
         center = new Coordinate((c.Stump.leftX + c.Stump.rightX)/2.0, c.base.topY);
      } else {
         center = c.getBoundary().getCentroid().getCoordinate();
      }
      // Neighbours are linked half-edges followed through next, and numNeighbor bounds how many
      // are visited.
      MapTopology.HalfEdge nbr = c.neighbors;
      if (nbr == null) { g2.dispose(); return; }
      
      for (int i=0;i<c.numNeighbor;i++) {
         // dummy and special neighbours are skipped unless invokerType is 3
         if (nbr.target.isdummy || nbr.target.isSpecial)
            if (basis.invokerType != 3) {
               // Advancing before continue keeps the half-edge walk in step with the loop counter.
               nbr = nbr.next;
               continue;
            }
         Coordinate other;
         if (basis.invokerType == 3) {
            other = new Coordinate((nbr.target.Stump.leftX + nbr.target.Stump.rightX)/2.0, nbr.target.base.topY);
         } else {
            other = nbr.target.getBoundary().getCentroid().getCoordinate();
         }
         // With dual colouring on, color values of 1, 2 or 3 of either sign map to blue, green and
         // red; any other value draws black.
         if(!drawDualColor)
            g2.setColor(Color.DARK_GRAY);
         else if (nbr.color == 1 || nbr.color == (-1))
            g2.setColor(Color.BLUE);
         else if (nbr.color == 2 || nbr.color == (-2))
            g2.setColor(Color.GREEN);
         else if (nbr.color == 3 || nbr.color == (-3))
            g2.setColor(Color.RED);
         else 
            g2.setColor(Color.BLACK);
         
         Line2D.Double dualLine = new Line2D.Double(getXCoordinate(center.x),getYCoordinate(center.y),
               getXCoordinate(other.x),getYCoordinate(other.y));
         g2.draw(dualLine);
         nbr = nbr.next;
      }      
      g2.dispose();
   }
   

}

/*
 * Draws one country of a bivariate cartogram. The outer region gets a flat class colour from its
 * biRatio and greaterWeight flags. Each inner boundary gets a translucent green-to-red tint
 * showing how far the country's share of total area differs from its share of total weight. The
 * tint reads totalArea, totalWeight and maxfrac from the parent panel, so these must be set first,
 * as the parent's paint routine does through computeMaxFrac. Each call overwrites the inherited
 * signedFrac with the last tint it computed.
 */
package GUI;

import com.vividsolutions.jts.geom.Coordinate;

import graph.MapTopology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Path2D;

public class BivariateCartogramPanel extends CartogramPanel 
{
   public BivariateCartogramPanel(CartogramFrame basis, MapTopology map)
   {
      super(basis, map);
   }
   
   /**
    * Builds the outer ring as a panel path and cuts each inner ring out of an Area copy of it,
    * filling every inner ring with its tint. It then fills what remains of the outer region and
    * strokes the outer ring 3 pixels wide, so the thick outline sits on top of both fills.
    */
   public void drawCountry(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      

      Color outCol = Color.WHITE;
      // A biRatio above 0.97 wins over the greaterWeight flag: biRatio 0.98 gives gray whatever
      // greaterWeight holds.
      if (c.biRatio>0.97)
         outCol = Color.GRAY;
      else if (c.greaterWeight)
         outCol = Color.ORANGE;
      else
         outCol = Color.BLUE;
            
      Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();

      Path2D.Double path = new Path2D.Double();
      // The first coordinate starts the path and each later one extends it; getXCoordinate and
      // getYCoordinate convert map coordinates to panel positions.
      path.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));
      for (int i = 1; i < points.length; i++)
      {
         path.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
      }
      path.closePath();
      
      // outer region with the inner boundaries cut out
      Area outside = new Area(path);
      
      Color red = Color.RED;
      Color green = Color.GREEN;
      Color white = Color.WHITE;
      for (int j = 0; j < c.innerBoundaries.length; j++)
      {
         points = c.innerBoundaries[j].getExteriorRing().getCoordinates();
         Path2D.Double inPath = new Path2D.Double();
         inPath.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));

         for (int i = 1; i < points.length; i++)
         {
            inPath.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
         }
         inPath.closePath();
         
         outside.exclusiveOr(new Area(inPath));
         
         // The share always uses the country's whole boundary area, so every inner ring of one
         // country receives the same tint.
         double area = c.getBoundary().getArea(); 
         
         Color col; 
         // With area share 0.5, weight share 0.25 and maxfrac 0.5, frac is (0.5 - 0.25) / 0.5 =
         // 0.5. That gives RGB (0.5, 1.0, 0.5) at half opacity, halfway between white and green.
         if (area/totalArea > c.cartWeight/totalWeight) {
            double frac = (area/totalArea - c.cartWeight/totalWeight)/maxfrac;
            signedFrac = frac;
            // Out-of-range values are logged and clamped so every Color component stays within
            // 0..1; the other branch clamps without logging.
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
            // Stored negated so the sign of signedFrac records the branch taken: negative when the
            // weight share is at least the area share.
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
         g2.fill(inPath);
         g2.setColor(Color.BLACK);
      }
      
      // Filled after the inner tints; because outside has the inner regions removed, this fill
      // does not cover them.
      g2.setColor(outCol);
      g2.fill(outside);
      g2.setColor(Color.BLACK);
      g2.setStroke(new BasicStroke(3));
      g2.draw(path);
      
      g2.dispose();
   }

   /**
    * Draws the same colouring, but builds the outer fill as one path: the exterior ring, a return
    * to its start, a jump to the first inner ring, then that ring traced backwards. Under the
    * default non-zero winding rule, the reversal leaves a hole when both rings are stored with the
    * same orientation. Only innerBoundaries[0] is cut this way, and every inner ring is then
    * painted over the outer fill. The gray threshold here is 0.95.
    */
   public void drawCountryOld(Graphics g, MapTopology.Country c)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      

      Color outCol = Color.WHITE;
      if (c.biRatio>0.95)
         outCol = Color.GRAY;
      else if (c.greaterWeight)
         outCol = Color.ORANGE;
      else
         outCol = Color.BLUE;
            
      Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();

      Path2D.Double path = new Path2D.Double();
      // path2 holds the exterior ring alone and is used for the outline, so the connecting
      // segments inside path are never stroked.
      Path2D.Double path2 = new Path2D.Double();
      path.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));
      path2.moveTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));
      for (int i = 1; i < points.length; i++)
      {
         path.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
         path2.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
      }
      path.lineTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));
      points = c.innerBoundaries[0].getExteriorRing().getCoordinates();
      path.lineTo(getXCoordinate(points[0].x),getYCoordinate(points[0].y));
      for (int i = points.length - 1; i >=0; i--)
      {
         path.lineTo(getXCoordinate(points[i].x),getYCoordinate(points[i].y));
      }
      path.closePath();
      path2.closePath();
      // The outer fill and outline come first and the inner tints are painted over them, the
      // reverse of drawCountry's order.
      g2.setColor(outCol);
      g2.fill(path);
      g2.setColor(Color.BLACK);
      g2.draw(path2);
      
      Color red = Color.RED;
      Color green = Color.GREEN;
      Color white = Color.WHITE;
      for (int j = 0; j < c.innerBoundaries.length; j++)
      {
         points = c.innerBoundaries[j].getExteriorRing().getCoordinates();
         path = new Path2D.Double();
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
      }


      
      g2.dispose();
   }

      
}

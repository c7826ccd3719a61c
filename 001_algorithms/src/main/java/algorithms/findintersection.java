/*
 * Scores how well two polygons read from text files can be made to overlap. Each polygon is
 * rescaled to unit area using JTS and centred on the mean of its vertices. Polygon B is then slid
 * over polygon A across a grid of offsets. At each offset, java.awt.geom.Area forms the
 * intersection, and a shoelace sum over its outline gives the overlap area. The best value of
 * 2·overlap/(areaA+areaB) is returned.
 */
package algorithms;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class findintersection {
    /**
     * FindLeft, FindRight, FindUp and FindDown give the minimum x, maximum x, maximum y and
     * minimum y; the array must be non-empty.
     */
    static double FindLeft(double a[][]){
        int i=0;
        double x=a[0][0];
        for(i=0;i<a.length;i++){
            if(a[i][0]<x)
                x=a[i][0];
        }
        return x;
    }
    static double FindRight(double a[][]){
        int i=0;
        double x=a[0][0];
        for(i=0;i<a.length;i++){
            if(a[i][0]>x)
                x=a[i][0];
        }
        return x;
    }
    static double FindUp(double a[][]){
        int i=0;
        double x=a[0][1];
        for(i=0;i<a.length;i++){
            if(a[i][1]>x)
                x=a[i][1];
        }
        return x;
    }
    static double FindDown(double a[][]){
        int i=0;
        double x=a[0][1];
        for(i=0;i<a.length;i++){
            if(a[i][1]<x)
                x=a[i][1];
        }
        return x;
    }
    /**
     * closeRing appends the first coordinate only if the list is not already closed, so input may
     * or may not repeat its first point.
     */
    static Polygon getPolygon(double p[][])
    {
    	GeometryFactory factory = new GeometryFactory();
    	CoordinateList list = new CoordinateList();
    	for (int i=0;i<p.length;i++)
    	{
    		list.add(new Coordinate(p[i][0] , p[i][1]));
    	}
    	list.closeRing();
    	return factory.createPolygon(factory.createLinearRing( list.toCoordinateArray()), null );
    }
    
    static double area(double polygon_a[][])
    {
    	return getPolygon(polygon_a).getArea();
    }
    
    /**
     * Returns the area common to both polygons. The last point is added only when it differs from
     * the first, so a closed input gets no zero-length edge before closePath.
     */
    static double FindIntersectionArea(double polygon_a[][],double polygon_b[][]){
    	int i = 0; 
    	Path2D.Double pa = new Path2D.Double(); 
    	pa.moveTo(polygon_a[0][0],polygon_a[0][1]);
        for (i=1;i<polygon_a.length-1;i++){
        	pa.lineTo(polygon_a[i][0],polygon_a[i][1]);
        }
        if ((polygon_a[0][0]!=polygon_a[polygon_a.length-1][0])||(polygon_a[0][1]!=polygon_a[polygon_a.length-1][1]))
        	pa.lineTo(polygon_a[polygon_a.length-1][0],polygon_a[polygon_a.length-1][1]);
        pa.closePath();
        Area area_a = new Area(pa);
        
        Path2D.Double pb = new Path2D.Double(); 
    	pb.moveTo(polygon_b[0][0],polygon_b[0][1]);
        for (i=1;i<polygon_b.length-1;i++){
        	pb.lineTo(polygon_b[i][0],polygon_b[i][1]);
        }
        if ((polygon_b[0][0]!=polygon_b[polygon_b.length-1][0])||(polygon_b[0][1]!=polygon_b[polygon_b.length-1][1]))
        	pb.lineTo(polygon_b[polygon_b.length-1][0],polygon_b[polygon_b.length-1][1]);
        pb.closePath();
        Area area_b = new Area(pb);
        area_a.intersect(area_b);
        
        // Shoelace sum: each LINETO adds prev.x·cur.y − prev.y·cur.x. For the unit square
        // (0,0),(1,0),(1,1),(0,1), the terms are 0, 1, 1 and a closing 0, giving |2/2| = 1.
        PathIterator iter = area_a.getPathIterator(null);
        double coords[] = new double[6];
        double start[] = new double[2];
        double prev[] = new double[2];
        if(area_a.isEmpty()){
        	return 0;
        }
        double area=0;
        while(!iter.isDone()) {
            if (iter.currentSegment(coords)==PathIterator.SEG_MOVETO){
                start[0]=coords[0];
                start[1]=coords[1];
                
                prev[0]=coords[0];
                prev[1]=coords[1];
            }
            else if(iter.currentSegment(coords)==PathIterator.SEG_LINETO){
                area+=prev[0]*coords[1]-prev[1]*coords[0];
                
                prev[0]=coords[0];
                prev[1]=coords[1];
            }
            else
            {
            	// SEG_CLOSE writes no coordinates, so coords still holds the last LINETO point,
            	// and this term closes the subpath back to start.
            	area+= start[1]*coords[0]-start[0]*coords[1];
            	
            	prev[0]=coords[0];
                prev[1]=coords[1];
            }
            iter.next();
        }
        return Math.abs(area/2.0);
      }
    
    /**
     * Divides each coordinate by √area, which scales the polygon's area by 1/area: passing the
     * polygon's own area gives unit area, and passing 1 copies it. Each index is read before it is
     * written, so source and target may be the same array.
     */
    static void ScalePolygon(double polygon_a_un[][],double polygon_a[][],double area){
        int i=0;
        for(i=0;i<polygon_a_un.length;i++){
            polygon_a[i][0]=polygon_a_un[i][0]/Math.sqrt(area);
            polygon_a[i][1]=polygon_a_un[i][1]/Math.sqrt(area);
        }
    }
    /**
     * Writes polygon_a shifted by (−left, −down) into polygon_b.
     */
    static void MoveLeftDown(double polygon_a[][],double polygon_b[][],double left, double down){
        int i=0;
        for(i=0;i<polygon_a.length;i++){
            polygon_b[i][0]=polygon_a[i][0]-left;
            polygon_b[i][1]=polygon_a[i][1]-down;
        }
    }
    /**
     * The vertex mean is complete before any write, so the target may be the source, as with newB.
     */
    static void MoveToOrigin(double polygon_a[][],double polygon_b[][]){
        int i=0;
        double centrex=0,centrey=0;
        for(i=0;i<polygon_a.length;i++){
            centrex+= polygon_a[i][0];
            centrey+= polygon_a[i][1];
        }
        centrex/=polygon_a.length;
        centrey/=polygon_a.length;
        for(i=0;i<polygon_a.length;i++){
            polygon_b[i][0]=polygon_a[i][0]-centrex;
            polygon_b[i][1]=polygon_a[i][1]-centrey;
        }
    }

        /**
         * Both paths resolve against the working directory, and the score is discarded.
         */
        public static void mainFunc() throws IOException {           
            
             comparePolygons("model.txt", "compare.txt");

            }
        
        /**
         * In each file, the first line gives the point count and each later line fills one row
         * with space-separated x y values. A missing file prints a stack trace and returns -1;
         * other IO or number-format errors propagate.
         */
        public static double comparePolygons(String path1,String path2) throws IOException { 
        try
        {
			int sizeb;
			BufferedReader br = new BufferedReader(new FileReader(path1));
			String line = br.readLine();
			sizeb=Integer.parseInt(line);

			double[][] polygon_b_unscaled=new double[sizeb][2];
			line=br.readLine();

			int u=0;	
			while (line!=null){
				StringTokenizer strtok=new StringTokenizer(line," ");
				while(strtok.hasMoreElements())
				{
					polygon_b_unscaled[u][0]=Double.parseDouble(strtok.nextElement().toString());
					polygon_b_unscaled[u][1]=Double.parseDouble(strtok.nextElement().toString());
				}
				u++;
				line=br.readLine();
			}
			br.close();
			
			BufferedReader br1 = new BufferedReader(new FileReader(path2));
			String line1 = br1.readLine();
			sizeb=Integer.parseInt(line1);
			double[][] polygon_a_unscaled=new double[sizeb][2];
			line1=br1.readLine();

			u=0;	
			while (line1!=null){
				StringTokenizer strtok=new StringTokenizer(line1," ");
				while(strtok.hasMoreElements())
				{
					polygon_a_unscaled[u][0]=Double.parseDouble(strtok.nextElement().toString());
					polygon_a_unscaled[u][1]=Double.parseDouble(strtok.nextElement().toString());
				}
				u++;
				line1=br1.readLine();
			}
			br1.close();
			
		
        double[][] polygon_a=new double[polygon_a_unscaled.length][2];
        double[][]polygon_b=new double[polygon_b_unscaled.length][2];
        double[][]newB=new double[polygon_b_unscaled.length][2];
        double[][]newA=new double[polygon_a_unscaled.length][2];
        double[][]newBB=new double[polygon_b_unscaled.length][2];
        double area1=area(polygon_a_unscaled);
        ScalePolygon(polygon_a_unscaled,polygon_a,area1);
        double area2=area(polygon_b_unscaled);
        ScalePolygon(polygon_b_unscaled,polygon_b,area2);
        double scalingfactor=0.5;
        double optvalue=-1;
        double optx = 0;
        double opty = 0;
        double optscaling = -1;
        // The body runs once, with scalingfactor 1, so newB is an unchanged copy of polygon_b.
        for(scalingfactor=1;scalingfactor<1.1;scalingfactor+=2){
            ScalePolygon(polygon_b,newB,scalingfactor);
            MoveToOrigin(polygon_a,newA);
            MoveToOrigin(newB,newB);

            double lefta = FindLeft(newA);
            double leftb = FindLeft(newB);
            double righta= FindRight(newA);
            double rightb=FindRight(newB);
            double downa = FindDown(newA);
            double downb = FindDown(newB);
            double upa = FindUp(newA);
            double upb = FindUp(newB);
            double jj=0,kk=0;
            // The jj sweep starts with B's left edge on A's right edge (jj = leftb−righta) and
            // ends with B's right edge on A's left edge. Each step is the summed widths over 50,
            // giving about 50 positions; kk does the same vertically.
            for(jj=leftb-righta;jj<rightb-lefta;jj+=(rightb+righta-(leftb+lefta))/50){
                for(kk=downb-upa;kk<upb-downa;kk+=(upb+upa-(downb+downa))/50){
                    MoveLeftDown(newB,newBB,jj,kk);

                    double commonarea = FindIntersectionArea(newBB,newA);
                    // Both areas are about 1 after normalization, so an overlap of 0.5 scores
                    // 2·0.5/2 = 0.5.
                    if( (2.0*commonarea/(area(polygon_a)+area(newB)) )>optvalue)
                    {
                        optvalue=2.0*commonarea/(area(polygon_a)+area(newB));
                        optx = jj;
                        opty = kk;
                        optscaling = scalingfactor;
                    }
                }
            }
            }
        return optvalue;
         } catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return -1;
    }

}

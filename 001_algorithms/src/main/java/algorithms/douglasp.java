/*
 * Simplifies polylines by recursive farthest-point splitting, where how deep a span is split
 * depends on its point count times a fraction, not on a distance tolerance. simplify reduces the
 * points. removeloop runs repeatedly until it returns the same array, and each pass cuts out one
 * self-crossing. pairintersection, built on get_line_intersection, finds where the result crosses
 * a second line. simplyfyPolygons2 repairs such crossings by resimplifying the offending stretch
 * of the original points and splicing it back. Output rows are the same double[] objects as the
 * input rows, so coordinates can be matched back to the original by equality.
 */
package algorithms;

public class douglasp {

	/**
	 * Returns i for the first segment (points i to i+1) of line1 that meets any segment of line2,
	 * or -1 if none does.
	 */
	public static int pairintersection(double line1[][],double line2[][]){
		int i=0,j=0;

		// Segments meeting at a shared endpoint always test as touching, so each branch skips
		// exactly those pairs; here both lines run the same way, so first-with-first and
		// last-with-last are ignored.
		if((line1[0][0]==line2[0][0])&&(line1[0][1]==line2[0][1])&&(line1[line1.length-1][0]==line2[line2.length-1][0])&&(line1[line1.length-1][1]==line2[line2.length-1][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if(flag==1)
					{
						if((i==0&& j==0)||(i==line1.length-2 && j==line2.length-2))
						{
							flag=0;
							continue;
						}
						else
							return i;
					}
				}
			}
			return -1;
		}
		else if((line1[0][0]==line2[line2.length-1][0])&&(line1[0][1]==line2[line2.length-1][1])&&(line1[line1.length-1][0]==line2[0][0])&&(line1[line1.length-1][1]==line2[0][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1)
					{
						// The lines run in opposite directions, so line1's first segment meets
						// line2's last segment, and line1's last segment meets line2's first.
						if ((i==0  && j==line2.length-2) || (i==line1.length-2  && j==0))
						{
							flag=0;
							continue;
						}
						else
							return i;
					}
				}
			}
			return -1;
		}
		else if((line1[0][0]==line2[0][0])&&(line1[0][1]==line2[0][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1)
					{
						if (i==0 && j==0)
						{
							flag=0;
							continue;
						}
						else
							return i;
					}
				}
			}
			return -1;
		}
		else if((line1[line1.length-1][0]==line2[0][0])&&(line1[line1.length-1][1]==line2[0][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1)
					{
						if (i==line1.length-2 && j==0)
						{
							flag=0;
							continue;
						}
						else
							return i;
					}
				}
			}
			return -1;
		}
		else if((line1[0][0]==line2[line2.length-1][0])&&(line1[0][1]==line2[line2.length-1][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1){
						if (i==0 && j==line2.length-2)
						{
							flag=0;
							continue;
						}
						else 
							return i;
					}
				}
			}
			return -1;
		}
		else if((line1[line1.length-1][0]==line2[line2.length-1][0])&&(line1[line1.length-1][1]==line2[line2.length-1][1]))
		{
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1){
						if (i==line1.length-2 && j==line2.length-2)
						{
							flag=0;
							continue;
						}
						else return i;
					}	
				}
			}
			return -1;
		}
		else 
		{
			// With no shared endpoint, any contact counts.
			for(i=0;i<line1.length-1;i++){
				for(j=0;j<line2.length-1;j++){
					int flag=get_line_intersection(line1[i][0],line1[i][1],line1[i+1][0],line1[i+1][1],line2[j][0],line2[j][1],line2[j+1][0],line2[j+1][1]);
					if (flag==1)
					{
						return i;
					}
				}
			}
			return -1;
		}
	}

	/**
	 * Distance from x to the infinite line through p and q: the absolute cross product divided by
	 * the length of p−q. If p equals q, this is 0/0 = NaN, as for a closed ring whose first and
	 * last points coincide.
	 */
	static double perpendicularDistance(double[] x, double[] p, double[] q)
	{
		double p1 = p[0];
		double q1 = p[1];
		double p2 = q[0];
		double q2 = q[1];
		double x1 = x[0];
		double y1 = x[1];

		double dp = p1-p2;
		double dq = q1-q2;

		double d = Math.abs(dq*x1 + p1*q2 - (dp*y1 + p2*q1)) / Math.sqrt(dp*dp + dq*dq);
		return d;

	}

	/**
	 * Solves p0 + t(p1−p0) = p2 + s(p3−p2) and returns 1 when both s and t lie in [0,1], so
	 * endpoint contact counts. For parallel segments the denominator is zero, s and t become
	 * infinite or NaN, every comparison fails, and the method returns 0.
	 */
	static int get_line_intersection(double p0_x,double p0_y,double p1_x,double p1_y, 
			double p2_x,double p2_y,double p3_x,double p3_y)
	{
		double s1_x, s1_y, s2_x, s2_y;
		s1_x = p1_x - p0_x;     s1_y = p1_y - p0_y;
		s2_x = p3_x - p2_x;     s2_y = p3_y - p2_y;

		double s, t;
		s = (-s1_y * (p0_x - p2_x) + s1_x * (p0_y - p2_y)) / (-s2_x * s1_y + s1_x * s2_y);
		t = ( s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / (-s2_x * s1_y + s1_x * s2_y);

		if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
		{
			return 1;
		}
		return 0; 
	}

	/**
	 * Finds the first crossing of non-adjacent segments (i−1,i) and (j,j+1) and drops points i..j.
	 * For example, with six points where P1–P2 crosses P3–P4, i=2 and j=3, giving 6−1+2−3 = 4
	 * points: P0,P1,P4,P5. The input array comes back when nothing crosses. The incoming flag
	 * decides the outcome only when no pair is tested (below four points); callers pass 0.
	 */
	static double[][] removeloop(double[][] points, int flag){
		int sizep = points.length;
		int i=0, j=0;
		for(i=1;i<points.length;i++){
			for(j=i+1;j<points.length-1;j++){
				flag=get_line_intersection(points[i][0], points[i][1], points[i-1][0], points[i-1][1], points[j][0], points[j][1], points[j+1][0], points[j+1][1]);
				if(flag==1)
					break;
			}
			if(flag==1)
				break;
		}


		if(flag==1){
			int k1=0,k=0;
			double newpoints[][]=new double[sizep-1+i-j][2];
			for(k=0;k<i;k++){
				newpoints[k1]=points[k];
				k1++;
			}
			for(k=j+1;k<points.length; k++){
				newpoints[k1]=points[k];
				k1++;
			}

			return newpoints;
		}
		return points;	
	}

	/**
	 * Returns the kept points from startindex to endindex, both included. A span of n =
	 * 1+endindex−startindex points splits at its farthest point while n·percent > 2: with percent
	 * 0.5, five points split (2.5), but three points (1.5) keep only their ends. With percent at
	 * most 1, a split needs three points, so index lies strictly inside the span and the recursion
	 * shrinks.
	 */
	static double[][] simplify(double[][] points, int startindex,int endindex, double percent)
	{
		System.out.println("inside simplify");
		double dmax = 0;
		// A span whose inner points all lie on the chord splits at its middle.
		int index = (startindex+endindex)/2;
		double[] start = points[startindex];
		double[] end = points[endindex];
		int i=0;		
		double d;
		for (i= startindex+1; i < endindex; i++){
			d = perpendicularDistance(points[i], start, end);
			if (d > dmax )
			{
				index = i;
				dmax = d;
			}
		}

		if ((1+endindex-startindex)*percent > 2 ){
			double[][] recresult1 = simplify(points, startindex,index, percent);
			double[][] recresult2 = simplify(points, index,endindex, percent);
			double[][] recresult = new double[recresult1.length+recresult2.length-1][2];

			// The split point ends recresult1 and starts recresult2, so it is copied only once.
			for(i=0;i<recresult1.length-1;i++){
				recresult[i]=recresult1[i];
			}
			for(i=0;i<recresult2.length;i++){
				recresult[i+recresult1.length-1]=recresult2[i];
			}
			return recresult;
		}
		else
		{
			double[][] recresult = new double[2][2];
			recresult[0]=start;
			recresult[1]=end;
			return recresult;
		}
	}



	/**
	 * While the simplified line1 crosses line2, each pass takes the first crossing, finds the
	 * stretch of line1 up to the next crossing, and simplifies the parts before and after on their
	 * own. The stretch itself is simplified recursively with a larger fraction.
	 */
	public static double[][] simplyfyPolygons2(double line1[][],double line2[][],double percent){
		System.out.println("inside simplify 2");
		int sizeb=line1.length;
		double result[][];
		result=simplify(line1,0,sizeb-1,percent);

		int i=0;
		int flag=1;
		while(flag==1){
			flag=0;
			double[][] before=result;
			result=removeloop(result,flag);
			if(result!=before) flag=1;
		}

		int index1=-1;
		index1=pairintersection(result,line2);	
		int index2=-1;
		
		//Case 1
		if (index1 == -1){
			return result;
		}

		//Case 2	
		while(index1!=-1){
			// A two-point result cannot shrink further, so the original line1 is returned.
			if (result.length==2){
				return line1;
			}
			for(i=0;i<result.length;i++){}
			// The tail after the crossing segment has at least one point, because index1 is at
			// most result.length−2.
			double newline1[][]=new double[result.length-(index1+1)][2];
			
			
			//Case 3
			if(result.length-(index1+1)>=2){
				for(i=0;i<newline1.length;i++)
					newline1[i]=result[index1+1+i];
				index2=pairintersection(newline1, line2);
			}
			else{
				index2=0;
				newline1[0]=result[index1+1];
			}

			int start=-1,end=-1;
			// Rows of result are rows of line1, so equal coordinates give their original
			// positions.
			for(i=0;i<sizeb;i++)
			{
				if((line1[i][0]==result[index1][0])&&(line1[i][1]==result[index1][1]))
				{
					start=i;
					break;
				}
			}
			// With no further crossing, the stretch ends just after the crossing segment;
			// otherwise it ends at the start of the next crossing segment.
			if (index2==-1) {
				for(i=0;i<sizeb;i++)
				{
					if((line1[i][0]==newline1[0][0])&&(line1[i][1]==newline1[0][1]))
					{
						end=i;
						break;
					}
				}
			}
			else 
			{
				for(i=0;i<sizeb;i++)
				{
					if((line1[i][0]==newline1[index2][0])&&(line1[i][1]==newline1[index2][1]))
					{
						end=i;
						break;
					}
				}
			}
			
			double result1[][]=null;
			if(start>0){
				result1=simplify(line1,0,start,percent);
				flag=1;
				while(flag==1){
					flag=0;
					double[][] before=result1;
					result1=removeloop(result1,flag);
					if(result1!=before) flag=1;
				}
			}
			else {
				result1=new double[1][2];
				result1[0]=line1[0];
			}
			
			double result2[][]=null;
			if (end<sizeb-1)
			{
				result2=simplify(line1,end, sizeb-1,percent);
				flag=1;
				while(flag==1){
					flag=0;
					double[][] before=result2;
					result2=removeloop(result2,flag);
					if(result2!=before) flag=1;
				}
			}
			else{
				result2=new double[1][2];
				result2[0]=line1[sizeb-1];
			}
			double midpath[][]=new double[end+1-start][2];
			for(i=0; i<midpath.length;i++){
				midpath[i]=line1[start+i];
			}
			double midresult[][];
			double increase=1.0;
			// A larger percent makes simplify split smaller spans, so the stretch keeps more
			// points: 0.5 becomes 0.75, but 0.7 stays 0.7 because 1.05 is not below 1.
			if(percent*1.5<1)
				increase=1.5;
			midresult=simplyfyPolygons2(midpath,line2, percent*increase);

			// Joining the 3 together
			result=new double[result1.length+result2.length+midresult.length-2][2];

			// result1 ends at line1[start] and result2 begins at line1[end], which are midresult's
			// first and last points, so only midresult's interior is copied.
			int ii=0;
			for (i=0;i<result1.length;i++){
				result[ii]=result1[i];
				ii++;

			}
			for(i=1;i<midresult.length-1;i++){
				result[ii]=midresult[i];
				ii++;
			}

			for (i=0;i<result2.length;i++){
				result[ii]=result2[i];
				ii++;
			}
			flag=1;
			while (flag==1){
				flag=0;
				double[][] before=result;
				result=removeloop(result,flag);
				if(result!=before) flag=1;
			}

			index1=pairintersection(result,line2);
		}
		return result;
	}


	/**
	 * Simplifies a single outline and strips self-crossings, without reference to another line.
	 */
	public static double[][] simplyfyPolygons1(double[][] polygon_b, double percent){
		System.out.println("here starting");
		int sizeb = polygon_b.length;
		double[][] result =  simplify(polygon_b, 0, sizeb-1, percent );

		int flag = 1;
		while (flag == 1){
			flag = 0;
			double[][] before=result;
			result = removeloop(result, flag );
			if(result!=before) flag=1;
		}
		System.out.println("here ending");
		return result;
	}
}

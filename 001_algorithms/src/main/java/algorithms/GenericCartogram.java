package algorithms;

public interface GenericCartogram {
	/*
	 * computeError function returns maximum, mean or standard deviation of error
	 * first argument is to specify the desired 'function' and second for the 'heuristic'
	 * first argument value = 0: max error, 1: mean error, 2: std error
	 * second argument value = 0: uniquely defined error, 1: heuristic error used in evaluation
	 * 
	 */
	public abstract double computeError(int type, int mode);
	public abstract double computePercentAdjacencies();
	public abstract double computePercentPosition();
	public abstract double computeAngularPosition();
	/*
	 * computeAspectRatio(0) returns max aspect ratio
	 * 
	 */
	public abstract double computeAspectRatio(int type);
	/*
	 * computePercentShape function returns similarity between the shapes of cartogram and desired shape.
	 * type = 0, 1 -> dissimilarity so percentage similarity is computed by 50*(2*Pi - D)/Pi
	 * type = 2 -> overlap
	 */
	public abstract double computePercentShape(int type);
}

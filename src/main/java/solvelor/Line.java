/*
 * Keeps a two-dimensional line segment as four stored endpoint coordinates and tests whether a
 * point lies on it. Setters mark the object modified inside a transaction before assigning, and
 * getters fetch stored state inside a transaction before reading. The point test first checks the
 * segment's bounding box, then checks that the point is collinear with the endpoints.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.util.concurrent.Callable;

class Line extends Shape {
	
	private double startX;
	
	private double startY;
	
	private double endX;
	
	private double endY;
	
	/**
	 * Each coordinate goes through its public setter, so every assignment is marked modified in
	 * its own transaction wrapper.
	 */
	protected Line(ooObj scope, User owner, double startX, double startY, double endX, double endY) {
		super(scope, owner);
		
		setStartX(startX);
		
		setStartY(startY);
		
		setEndX(endX);
		
		setEndY(endY);
	}
	
	public void setEndY(final double y) {
		transactionWrapped(new Runnable(){

			@Override
			public void run() {
				markModified(); endY = y;
			}
			
		});
	}

	public void setEndX(final double x) {
		transactionWrapped(new Runnable(){

			@Override
			public void run() {
				markModified(); endX = x;
			}
			
		});
	}

	public void setStartX(final double x) {
		transactionWrapped(new Runnable(){

			@Override
			public void run() {
				markModified(); startX = x;
			}
		});
	}

	public void setStartY(final double y) {
		transactionWrapped(new Runnable(){

			@Override
			public void run() {
				markModified(); startY = y;
			}
		});
	}
	
	public double getStartX() { 
		return transactionWrapped(new Callable<Double>() {
			
			@Override
			public Double call() { 
				fetch(); 
				return startX; 
			}
			
		}).doubleValue(); 
	}
	
	public double getEndX() { 
		return transactionWrapped(new Callable<Double>() {
			
			@Override
			public Double call() { 
				fetch(); 
				return endX; 
			}
			
		}).doubleValue(); 
	}
	
	public double getStartY() { 
		return transactionWrapped(new Callable<Double>() {
			
			@Override
			public Double call() { 
				fetch();
				return startY; 
			}
			
		}).doubleValue(); 
	}
	
	public double getEndY() { 
		return transactionWrapped(new Callable<Double>() {
			
			@Override
			public Double call() { 
				fetch();
				return endY; 
			}
			
		}).doubleValue(); 
	}
	
	/**
	 * True if the two dimensional point lies on this line segment.
	 */
	@Override
	protected boolean contains(double[] point) {
		// Only points with exactly two elements are accepted; any other length throws.
		if( point.length != 2) {
			throw(new SolvelorException("The point given must be two dimensional!"));
		}
		
		// The endpoints are sorted per axis so the bounding-box test works whichever end comes
		// first.
		double largeX, smallX;
		double largeY, smallY;
		
		if(getStartX() > getEndX()) {
			largeX = getStartX();
			smallX = getEndX();
		}
		else {
			smallX = getStartX();
			largeX = getEndX();
		}
		
		if(getStartY() > getEndY()) {
			largeY = getStartY();
			smallY = getEndY();
		}
		else {
			smallY = getStartY();
			largeY = getEndY();
		}
		
		
		// A cross product is compared exactly, with no tolerance. For segment (0,0)-(2,4), point
		// (1,2) gives 1*4 = 2*2, so it is true; point (1,3) gives 4 against 6, so it is false.
		if( point[0] <= largeX && point[0] >= smallX && point[1] <= largeY && point[1] >= smallY ) {
			return ((point[0]-getStartX())*(getEndY()-getStartY()) == (point[1]-getStartY())*(getEndX()-getStartX()));
		}
		else {
			return false;
		}
	}
}

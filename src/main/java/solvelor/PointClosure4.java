package solvelor;

import java.util.concurrent.Callable;

// Fetches the point and returns its second stored value
class PointClosure4 implements Callable<Double> {
	/**
	 * Must be called where a transaction is active, because fetch is done here.
	 */
	final Point point;
	PointClosure4(Point point) {
		this.point = point;
	}
	@Override
	public Double call() {
		// Loads the persisted state before the direct field read.
		point.fetch();
		return Point.access$100(point);
	}
}

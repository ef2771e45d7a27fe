package solvelor;

import java.util.concurrent.Callable;

// Fetches the point and returns its first stored value
class PointClosure3 implements Callable<Double> {
	/**
	 * Must be called where a transaction is active, because fetch is done here.
	 */
	final Point point;
	PointClosure3(Point point) {
		this.point = point;
	}
	@Override
	public Double call() {
		// Loads the persisted state before the direct field read.
		point.fetch();
		return Point.access$000(point);
	}
}

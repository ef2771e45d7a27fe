/*
 * Converts positions along one dimension between raw values and this coordinate system: to
 * convert, subtract the reference point and multiply by the scale factor; to convert back, divide
 * and add the reference point back. Each property is read inside transactionWrapped after fetch
 * and written after markModified. Instances live in a container named "CoordinateSystemContainer"
 * that is looked up through an ImageAnnotatable. insertCoordinateSystem creates that container on
 * first use, and getCoordinateSystems scans it with a query string, returning an empty set when
 * the container is absent. validate checks that every array is non-empty and that the dimension
 * counts agree.
 */
package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooObj;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A named coordinate system defined by a reference point, units and scale
 * factors per dimension. Coordinate systems are stored in a named container
 * clustered with the owning ImageAnnotatable.
 */
public class CoordinateSystem extends EntityBase {
	
	private String name;
	/**
	 * Reference point, one entry per dimension, kept in a field named origin.
	 */
	private double[] origin;
	/**
	 * Units kept as one string; getUnits splits it on ';' to give one entry per dimension.
	 */
	private String units;
	/**
	 * One scale factor per dimension; toCoordinateSystem multiplies by it and fromCoordinateSystem
	 * divides by it, so a zero entry makes the reverse conversion yield Infinity or NaN.
	 */
	private double[] pixelsToUnits;
	
	/**
	 * Name used both to look up the container on the ImageAnnotatable and to register a new one.
	 */
	private static String COORDINATE_SYSTEM_CONTAINER = "CoordinateSystemContainer";
	
	protected CoordinateSystem(ooObj scope, User owner, String name, double[] referencePoint, String[] units, double[] pixelsToUnits) {
		super(scope, owner);
		// With no reference point given, an all-zero one is built with one entry per scale factor,
		// so pixelsToUnits must not be null in that case.
		if (referencePoint == null){
			referencePoint = new double[pixelsToUnits.length];
			for (int i = 0; i < referencePoint.length; ++i)
				referencePoint[i] = 0;
		}
		
		// setName assigns the field directly, with no transaction wrapper or markModified, unlike
		// the other setters called here.
		setName(name);
		setReferencePoint(referencePoint);
		setUnits(units);
		setScaleFactors(pixelsToUnits);
	}
	
	public double[] getReferencePoint() {
		return transactionWrapped(new Callable<double[]>() { public double[] call() {
			fetch();
			return origin;
		}});
	}

	public void setReferencePoint(final double[] refPoint) {
		transactionWrapped(new Runnable() { public void run() {
			markModified();
			origin = refPoint;
		}});
	}

	public String[] getUnits() {
		return transactionWrapped(new Callable<String[]>() { public String[] call() {
			fetch();
			// Null stays null; "mm;mm" gives ["mm", "mm"], and String.split drops trailing empty
			// pieces.
			return units == null ? null : units.split(";");
		}});
	}

	public void setUnits(String[] units) {
		// The array is turned into one string by IOBase.convertUnits and then stored through the
		// protected overload.
		setUnits(IOBase.convertUnits(units));
	}
	
	protected void setUnits(final String value) {
		transactionWrapped(new Runnable() { public void run() {
			markModified();
			units = value;
		}});
	}

	public double[] getScaleFactors() {
		return transactionWrapped(new Callable<double[]>() { public double[] call() {
			fetch();
			return pixelsToUnits;
		}});
	}

	public void setScaleFactors(final double[] scaleFactors) {
		transactionWrapped(new Runnable() { public void run() {
			markModified();
			pixelsToUnits = scaleFactors;
		}});
	}	

	public String getName() {
		return transactionWrapped(new Callable<String>() { public String call() {
			fetch();
			return name;
		}});
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected double[] toCoordinateSystem(double[] coordinates, int dimension) {
		// Only the scale-factor length is checked, so dimension must also be a valid index into
		// the reference point.
		if (getScaleFactors().length <= dimension)
			throw new SolvelorException("Invalid coordinate system for coordinates!");

		// Every element is converted along the same dimension, so the array holds values on one
		// axis, not the components of one point.
		double[] translatedCoordinates = new double[coordinates.length];

		for (int i = 0; i < coordinates.length; i++) {
			translatedCoordinates[i] = toCoordinateSystem(coordinates[i], dimension);
		}
		
		return translatedCoordinates;
	}

	protected double toCoordinateSystem(double coordinate, int dimension) {
		// With reference 10, scale 0.5 and coordinate 30 this gives (30 - 10) * 0.5 = 10; each
		// call fetches both arrays again in its own transaction.
		return (coordinate - getReferencePoint()[dimension]) * getScaleFactors()[dimension];
	}
	
	protected double[] fromCoordinateSystem(double[] coordinates, int dimension) {
		if (getScaleFactors().length <= dimension)
			throw new SolvelorException("Invalid coordinate system for coordinates!");
		
		double[] translatedCoordinates = new double[coordinates.length];
		
		for (int i = 0; i < coordinates.length; i++) {
			translatedCoordinates[i] = fromCoordinateSystem(coordinates[i], dimension);
		}

		return translatedCoordinates;
		
	}
	
	protected double fromCoordinateSystem(double coordinate, int dimension) {
		// Reverses the conversion above: 10 in the system gives 10 + 10 / 0.5 = 30.
		return getReferencePoint()[dimension] + (coordinate / getScaleFactors()[dimension]);
	}

	/**
	 * A length, such as a width, converts by the scale alone: the reference point shifts only
	 * positions.
	 */
	protected double lengthToCoordinateSystem(double length, int dimension) {
		return length * getScaleFactors()[dimension];
	}

	protected double lengthFromCoordinateSystem(double length, int dimension) {
		// With scale 0.5, a length of 4 in the system becomes 4 / 0.5 = 8; the reference point is
		// not involved.
		return length / getScaleFactors()[dimension];
	}

	protected static Set<CoordinateSystem> getCoordinateSystems(ImageAnnotatable imageAnnotatable, String pql) {
		ooContObj container = null;
		try{
			// lookupObj reports a missing container as ObjyRuntimeException, which here yields an
			// empty set.
			container = (ooContObj) imageAnnotatable.lookupObj(COORDINATE_SYSTEM_CONTAINER);
		} catch (ObjyRuntimeException e){
			return new HashSet<CoordinateSystem>();
		}
		
		// The scan filters by class name and the pql predicate; its results are copied into a
		// HashSet so they outlive the iterator.
		Iterator<CoordinateSystem> itr = container.scan("solvelor.CoordinateSystem", pql);
		Set<CoordinateSystem> css = new HashSet<CoordinateSystem>();
		while(itr.hasNext()){
			css.add(itr.next());
		}
		
		return css;
	}

	protected static CoordinateSystem insertCoordinateSystem(ImageAnnotatable imageAnnotatable, User owner, String name, double[] origin, String[] units, double[] scaleFactors) {
		// Names must be unique among the systems getMyCoordinateSystem finds on this object; a
		// duplicate throws before any container is touched.
		if (imageAnnotatable.getMyCoordinateSystem(name) != null)
			throw new SolvelorException("CoordinateSystem exists with name '" + name + "' and owner '" + owner.getUsername() + "'!");
		
		ooContObj container = null;
		try{
			container = (ooContObj) imageAnnotatable.lookupObj(COORDINATE_SYSTEM_CONTAINER);
		} catch (ObjyRuntimeException e){
			// On first insertion the container is created, clustered with the annotatable and
			// named, so later lookups by name find it.
			container = new ooContObj();
			imageAnnotatable.cluster(container);
			imageAnnotatable.nameObj(container, COORDINATE_SYSTEM_CONTAINER);
		}
		
		// The container is passed as the scope of the new entity.
		return new CoordinateSystem(container, owner, name, origin, units, scaleFactors);
	}

	@Override
	public ValidationResult validate() {
		ValidationResult result = super.validate();
		// Each missing or empty array is recorded under its own key.
		if (getReferencePoint() == null || getReferencePoint().length == 0)
			result.put("referencePoint", getReferencePoint());
		if (getUnits() == null || getUnits().length == 0)
			result.put("units", getUnits());
		if (getScaleFactors() == null || getScaleFactors().length == 0)
			result.put("scaleFactors", getScaleFactors());
		
		// Counts are compared only when all three arrays exist; for example, 2 reference entries,
		// 2 units and 3 scale factors are reported under "referencePoint dimensions".
		if (getReferencePoint() != null && getUnits() != null && getScaleFactors() != null
				&& (getReferencePoint().length != getUnits().length || getScaleFactors().length != getUnits().length))
			result.put("referencePoint dimensions", getReferencePoint().length, "The number of dimensions between the reference point, units, and scale factors don't match");
		
		return result;
	}

}

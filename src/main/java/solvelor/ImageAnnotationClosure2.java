package solvelor;

import java.util.concurrent.Callable;

/**
 * Load the CoordinateSystem of an ImageAnnotation
 *
 */
class ImageAnnotationClosure2 implements Callable<CoordinateSystem> {
	
	final ImageAnnotation imageAnnotation;
	
	/**
	 * Construct a new Loader
	 * @param annotation the ImageAnnotation.
	 */
	ImageAnnotationClosure2(final ImageAnnotation annotation) {
		imageAnnotation = annotation;
	}

	@Override
	public CoordinateSystem call() throws Exception {
		// Returns null when no coordinate system is linked, instead of calling get() on an absent
		// relationship.
		if(!imageAnnotation.getCoordinateSystemRelationship().exists()) {
			return null;
		}
		return (CoordinateSystem) imageAnnotation.getCoordinateSystemRelationship().get();
	}
	
}

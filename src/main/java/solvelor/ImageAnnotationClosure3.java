package solvelor;

/**
 * Task that sets the origin of the annotation's coordinate system
 *
 */
class ImageAnnotationClosure3 implements Runnable {
		
	/**
	 * New origin value
	 */
	final double[] value;
	
	/**
	 * ImageAnnotation
	 */
	final ImageAnnotation imageAnnotation;
	
	/**
	 * New origin task
	 * @param annotation The ImageAnnotation
	 * @param origin New origin value
	 */
	ImageAnnotationClosure3(final ImageAnnotation annotation, final double[] origin) {
		imageAnnotation = annotation;
		value = origin;
	}

	@Override
	public void run() {
		// getCoordinateSystem() must return a system here, or this throws NullPointerException.
		imageAnnotation.getCoordinateSystem().setReferencePoint(value);
	}
	
}

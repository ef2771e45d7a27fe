package solvelor;

/**
 * Task that sets the pixels-to-units scale of the annotation's coordinate system
 *
 */
class ImageAnnotationClosure4 implements Runnable {
		
	/**
	 * New pixelsToUnits value
	 */
	final double[] value;
	
	/**
	 * ImageAnnotation
	 */
	final ImageAnnotation imageAnnotation;
	
	/**
	 * New pixelsToUnits task
	 * @param annotation The ImageAnnotation
	 * @param pixelsToUnits New pixelsToUnits value
	 */
	ImageAnnotationClosure4(final ImageAnnotation annotation, final double[] pixelsToUnits) {
		imageAnnotation = annotation;
		value = pixelsToUnits;
	}

	@Override
	public void run() {
		// getCoordinateSystem() must return a system here, or this throws NullPointerException.
		imageAnnotation.getCoordinateSystem().setScaleFactors(value);
	}
	
}

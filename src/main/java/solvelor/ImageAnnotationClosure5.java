package solvelor;

/**
 * Task that sets the units of the annotation's coordinate system
 */
class ImageAnnotationClosure5 implements Runnable {
    
    /**
     * New units value
     */
    final String[] value;
    
    /**
     * ImageAnnotation
     */
    final ImageAnnotation imageAnnotation;
    
    /**
     * New units task
     * @param annotation The ImageAnnotation
     * @param units New units value
     */
    ImageAnnotationClosure5(final ImageAnnotation annotation, final String[] units) {
        imageAnnotation = annotation;
        value = units;
    }

    @Override
    public void run() {
        // Units are converted with IOBase.convertUnits before being stored; the coordinate system
        // must already exist.
        imageAnnotation.getCoordinateSystem().setUnits(IOBase.convertUnits(value));
    }
    
}

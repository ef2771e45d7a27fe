/*
 * Adds image-specific annotation to an annotatable entity. Each ellipse, line, polygon or point
 * annotation carries text and a tag. Named coordinate systems are built from a reference point,
 * per-axis units and scale factors. The image data can be read as a stream or as bytes. The "My"
 * variants follow the owner split used in IAnnotatableEntityBase.
 */
package solvelor;

import java.io.InputStream;

public interface ImageAnnotatable extends IAnnotatableEntityBase {

    public ImageAnnotation addEllipseAnnotation(String text, String tag, double x, double y, double width, double height);

    public ImageAnnotation addLineAnnotation(String text, String tag, double startX, double startY, double endX, double endY);

    public ImageAnnotation addPolygonAnnotation(String text, String tag, double[] xCoordinates, double[] yCoordinates);

    public ImageAnnotation addPointAnnotation(String text, String tag, double x, double y);

    public CoordinateSystem addCoordinateSystem(String name, double[] referencePoint, String[] units, double[] scaleFactors);

    public InputStream getDataStream();

    public byte[] getDataBytes();


    public CoordinateSystem getMyCoordinateSystem(String name);


    /**
     * @param name
     * @return may return null
     */
    public CoordinateSystem[] getCoordinateSystems(String name);

    public CoordinateSystem[] getMyCoordinateSystems();

    public CoordinateSystem[] getCoordinateSystems(); //May be null
}

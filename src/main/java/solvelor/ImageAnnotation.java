package solvelor;

import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.concurrent.Callable;

/**
 * Image Annotation type
 * <br><br>
 * Provide annotation on an Epoch's data blob via a {@link Shape}.
 * 
 */
public class ImageAnnotation extends Annotation {
	
	/**
	 * ManyToOne relationship to shapes
	 */
	private ToOneRelationship shape;
	
	/**
	 * @suppress ooRelationship decl
	 */
	private static ManyToOne shape_Relationship() { return new ManyToOne("shape", "solvelor.Shape", "annotations", (byte) 1, (byte) 2, false, false, (byte) 0); }
	
	/**
	 * This ImageAnnotation's internal {@link Shape}.
	 * 
	 * @return Internal {@link Shape} relationship. Note that this relation may not exist.
	 */
	protected ToOneRelationship getShapeRelationship() {
		fetch();
		return shape;
	}
	
	/**
	 * Get the internal shape.
	 * @return {@link Shape}, or null if none is set
	 */
	protected Shape getInternalShape() {
		// The shape is read inside a transaction wrapper so the relationship can be fetched even
		// when the caller holds no open transaction.
		return transactionWrapped(new Callable<Shape>() {

			@Override
			public Shape call() throws Exception {
				// Returns null rather than calling get() when no shape relationship has been
				// formed.
				if(!getShapeRelationship().exists()) {
					return null;
				}
				return (Shape) getShapeRelationship().get();
			}
			
		});
	}
	
	/**
	 * The coordinate system relationship of the internal {@link Shape}, which must exist.
	 */
	protected ToOneRelationship getCoordinateSystemRelationship() {
		return Shape.access$000(getInternalShape());
	}

	/**
	 * The coordinate system of the internal {@link Shape}, or null if none is set.
	 */
	protected CoordinateSystem getCoordinateSystem() {
		return transactionWrapped(new ImageAnnotationClosure2(this));
	}

	/**
	 * Return a view of the {@link Shape} without an explicit {@link CoordinateSystem}
	 * @return {@link IShape} view of the shape
	 */
	public IShape getShape() {
		return getShape(null);
	}
	
	/**
	 * Return a view of the {@link Shape}, optionally using a {@link CoordinateSystem}
	 * @param cs {@link CoordinateSystem} for the view
	 * @return {@link IShape} view of the shape, or null if the shape type is unknown
	 */
	public IShape getShape(CoordinateSystem cs) {
		// A null shape fails every instanceof test, so an annotation without a shape falls through
		// to the final return of null.
		Shape s = getInternalShape(); 
		if( s instanceof Polygon)
			return new PolygonView( (Polygon) s,cs);
		if( s instanceof Oval) 
			return new OvalView((Oval) s,cs);
		if( s instanceof Point)
			return new PointView( (Point) s,cs);
		if( s instanceof Line)
			return new LineView( (Line) s,cs);
		// Also reached for any Shape subclass other than these four; callers must handle null.
		return null;
	}
	
	/**
	 * Construct a new Image Annotation
	 * @param scope ooObj this image annotation is clustered near
	 * @param owner User that owns this image annotation
	 * @param text annotation text
	 * @param tag annotation tag / type
	 */
	protected ImageAnnotation(ooObj scope, User owner, String text, String tag) {
		super(scope, owner, text, tag);
	}
	
	/**
	 * Add an ellipse ImageAnnotation.
	 * @param target parent object to which the annotation is attached
	 * @param text annotation text
	 * @param tag annotation tag/type
	 * @param x the X coordinate of the upper-left corner of the framing rectangle of the ellipse to add.
	 * @param y the Y coordinate of the upper-left corner of the framing rectangle of the ellipse to add.
	 * @param width width of the framing rectangle of the ellipse. 
	 * @param height height of the framing rectangle of the ellipse.
	 * @return added {@link ImageAnnotation}
	 */
	protected static ImageAnnotation addEllipseAnnotation(AnnotatableEntityBase target, String text, String tag, double x, double y, double width, double height) {
        User current = target.getContext().currentAuthenticatedUser();
        Oval oval = new Oval(current.getAnnotationsContainer(), current, x, y, width, height);
		return ImageAnnotation.addImageAnnotation(target, oval, text, tag);
	}
	
	
	/**
	 * Add a line ImageAnnotation.
	 * @param target parent object to which the annotation is attached
	 * @param text annotation text
	 * @param tag annotation tag/type
	 * @param startX the X coordinate of the starting point of the line segment 
	 * @param startY the Y coordinate of the starting point of the line segment 
	 * @param endX the X coordinate of the end point of the line segment 
	 * @param endY the Y coordinate of the end point of the line segment 
	 * @return added {@link ImageAnnotation}
	 */
	protected static ImageAnnotation addLineAnnotation(AnnotatableEntityBase target, String text, String tag, double startX, double startY, double endX, double endY) {
        User current = target.getContext().currentAuthenticatedUser();
		Line line = new Line(current.getAnnotationsContainer(), current, startX, startY, endX, endY);
		return ImageAnnotation.addImageAnnotation(target, line, text, tag);
	}
	
	
	/**
	 * Add a point ImageAnnotation.
	 * @param target parent object to which the annotation is attached
	 * @param text annotation text
	 * @param tag annotation tag/type
	 * @param x the X coordinate of the point
	 * @param y the Y coordinate of the point 
	 * @return added {@link ImageAnnotation}
	 */
	protected static ImageAnnotation addPointAnnotation(AnnotatableEntityBase target, String text, String tag, double x, double y) {
        User current = target.getContext().currentAuthenticatedUser();
        // A point is stored as a two-element coordinate array {x, y}.
        Point point = new Point(current.getAnnotationsContainer(), current, new double[] {x,y});
		return ImageAnnotation.addImageAnnotation(target, point, text, tag);
	}
	
	
	/**
	 * Add a polygon ImageAnnotation
	 * @param target parent object to which the annotation is attached
	 * @param text annotation text
	 * @param tag annotation tag/type
	 * @param Xs double[] array of x values of the polygon corners
	 * @param Ys double[] array of y values of the polygon corners 
	 * @return added {@link ImageAnnotation}
	 */
	protected static ImageAnnotation addPolygonAnnotation(AnnotatableEntityBase target, String text, String tag, double[] Xs, double[] Ys) {
        User current = target.getContext().currentAuthenticatedUser();
		// Xs and Ys are passed through unchanged, so matching lengths rest on the Polygon
		// constructor.
		Polygon polygon = new Polygon(current.getAnnotationsContainer(), current, Xs, Ys);
		return ImageAnnotation.addImageAnnotation(target, polygon, text, tag);
	}
	
	
	/**
	 * Strategy method to add any ImageAnnotation.
	 * @param target parent object to which the annotation is attached
	 * @param shape new {@link Shape} to attach to this annotation
	 * @param text annotation text
	 * @param tag annotation tag/type
	 * @return added {@link ImageAnnotation}
	 */
	protected static ImageAnnotation addImageAnnotation(AnnotatableEntityBase target, Shape shape, String text, String tag) {
		// The annotation is clustered in the current user's annotations container, the same
		// container the add methods use for the shape.
		ImageAnnotation a = new ImageAnnotation(target.getContext().currentAuthenticatedUser().getAnnotationsContainer(), target.getContext().currentAuthenticatedUser(), text, tag);
		// The shape link is formed before the annotation is attached to the target, so the target
		// never holds an annotation without its shape.
		a.getShapeRelationship().form(shape);
		target.addBaseAnnotation(a);
		return a;
	}
	
	
	/**
	 * getShape() may return null, so this throws NullPointerException for an annotation without a
	 * recognised shape.
	 */
	public boolean contains( double[] point) {
		return getShape().contains(point);	
	}
	
	@Override
	public ValidationResult validate() {
		ValidationResult m = super.validate();
		// Text is dropped from the inherited checks, so an image annotation may have no text; a
		// missing or unrecognised shape is reported instead.
		m.remove("Text");
		if(getShape() == null) {
			m.put("Shape", null);
		}
		return m;
	}
	
}

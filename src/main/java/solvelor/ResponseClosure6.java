/*
 * Callable that holds the text, tag, position and size of an ellipse and, when called, adds it to
 * the captured response through ImageAnnotation.addEllipseAnnotation. It returns the annotation
 * that call produces, which matches what ResponseDataBase.addEllipseAnnotation does inside a write
 * transaction.
 */
package solvelor;

import java.util.concurrent.Callable;

class ResponseClosure6 implements Callable<ImageAnnotation> {

    final String text;
    final String tag;
    final double x;
    final double y;
    final double width;
    final double height;
    final Response response;

    ResponseClosure6(Response response, String text, String tag, double x,
                                 double y, double width, double height) {
        this.response = response;
        this.text = text;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public ImageAnnotation call() {
        return ImageAnnotation.addEllipseAnnotation(response, text, tag, x, y,
                width, height);
    }

}

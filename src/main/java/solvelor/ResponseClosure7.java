/*
 * Callable that holds the text, tag and the start and end points of a line and, when called, adds
 * that line to the captured response through ImageAnnotation.addLineAnnotation. It returns the
 * created annotation, the same call ResponseDataBase.addLineAnnotation makes in a write
 * transaction.
 */
package solvelor;

import java.util.concurrent.Callable;

class ResponseClosure7 implements Callable<ImageAnnotation> {
    final String text;
    final String tag;
    final double startX;
    final double startY;
    final double endX;
    final double endY;
    final Response response;

    ResponseClosure7(Response response, String text, String tag, double startX,
                              double startY, double endX, double endY) {
        this.response = response;
        this.text = text;
        this.tag = tag;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public ImageAnnotation call() {
        return ImageAnnotation.addLineAnnotation(response, text, tag, startX,
                startY, endX, endY);
    }
}

/*
 * Callable that adds a point annotation at x, y with the given text and tag to the captured
 * response through ImageAnnotation.addPointAnnotation.
 */
package solvelor;

import java.util.concurrent.Callable;

class ResponseClosure9 implements Callable<ImageAnnotation> {
	
	final String text;
	final String tag;
	final double x;
	final double y;
	final Response response;
	
	ResponseClosure9(Response response, String text, String tag,
			double x, double y) {
		this.response= response;
		this.text= text;
		this.tag= tag;
		this.x= x;
		this.y= y;
	}
	
	@Override
	public ImageAnnotation call() {
		return ImageAnnotation.addPointAnnotation(response, text, tag, x, y);
	}
	
}

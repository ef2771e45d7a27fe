/*
 * Callable that adds a polygon annotation, given as paired xs and ys coordinate arrays, to the
 * captured response through ImageAnnotation.addPolygonAnnotation.
 */
package solvelor;

import java.util.concurrent.Callable;

class ResponseClosure8 implements Callable<ImageAnnotation> {

	final String text;
	final String tag;
	final double[] xs;
	final double[] ys;
	final Response response;
	
	ResponseClosure8(Response response, String text, String tag, double[] xs, double[] ys) {
		this.response= response;
		this.text= text;
		this.tag= tag;
		this.xs= xs;
		this.ys= ys;
	}

	@Override
	public ImageAnnotation call() {
		return ImageAnnotation.addPolygonAnnotation(response, text, tag, xs, ys);
	}
}

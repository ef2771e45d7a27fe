/*
 * Unchecked exception type that adds no fields, messages or constructors.
 */
package solvelor;

@SuppressWarnings("serial")
public class PropertyConversionException extends RuntimeException {

}

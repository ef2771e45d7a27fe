/*
 * Contract for objects that can create Sources under themselves and find them by label.
 */
package solvelor;

public interface SourceContainer {

    Source insertSource(String label);

    Iterable<Source> getSourcesWithLabel(String label);
}

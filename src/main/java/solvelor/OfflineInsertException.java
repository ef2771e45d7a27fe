/*
 * Thrown for disallowed inserts while offline; its fixed message names the permitted types and
 * goOnline.
 */
package solvelor;

public class OfflineInsertException extends SolvelorException {
    public OfflineInsertException() {
        super("Only AnalysisRecords, Tags, Properties, Queries and DerivedResponses are allowed for insertion while offline. To go online, call the current DataContext's goOnline method.");
    }
}

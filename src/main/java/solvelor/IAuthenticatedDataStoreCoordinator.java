/*
 * Extends IDataStoreCoordinator and declares its getContext method again, with the same
 * DataContext return type.
 */
package solvelor;

public interface IAuthenticatedDataStoreCoordinator extends IDataStoreCoordinator {

    @Override
    public DataContext getContext();
}

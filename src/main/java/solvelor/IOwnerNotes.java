/*
 * Declares a getter and setter for a single notes string.
 */
package solvelor;

public interface IOwnerNotes {

    public String getNotes();

    public void setNotes(String notes);
}

package solvelor;

/**
 *
 * Specifies a description of what experimental objective this entity is targeted at
 *
 */
public interface IScientificPurpose {
    /**
     * The purpose is stored as free text.
     */
    public String getPurpose();

    public void setPurpose(String purpose);
}

package solvelor;

/**
 * A common interface for the IOData and Response objects that return raw data.
 */
public interface IIOData {


    /**
     * @return The units the data is specified in, eg pA (pico-Amps) or m/s^2 (meters per second squared).
     */
    public String getUnits();


}

package solvelor;

import java.util.Map;

/**
 *
 * Base interface for input and output data entities.
 *
 * Such an entity is associated with an external device and its device parameters,
 * and carries units and dimension labels for its data.
 *
 * @see IIOBase#getDimensionLabels()
 *
 */

abstract public interface IIOBase extends IAnnotatableEntityBase, IIOData {
    /**
    * @return The external device
    */
    public ExternalDevice getExternalDevice();

    /**
     * @return Map of properties
     */
    public Map<String,Object> getDeviceParameters();

    /**
     * Set the device parameters.
     *
     * @param parameters
     */
    public void setDeviceParameters(Map<String, Object> parameters);

    /**
     * Implementations add the units and external-device checks on top of the base entity checks.
     */
    @Override
    public ValidationResult validate();

	/**
	 * Converts the IIOBase object to a SerializedObject for saving to a HDF5 file
	 * 
	 * @return SerializedObject containing IIOBase object data
	 */
    public SerializedObject tohdf5();


    /**
     * The names of the dimensions of the data (e.g. "Time", "Voltage").
     *
     **/
    public String[] getDimensionLabels();

    /**
     * Declared here as well as in IIOData, so both interfaces name the same single method.
     */
    @Override
    public String getUnits();

}

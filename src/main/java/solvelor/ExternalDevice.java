/*
 * Stores a device's name and manufacturer in a container inside its experiment's own database and
 * links the device back to that experiment. Creation goes through insertExternalDevice, which
 * places the object, sets both fields and forms the experiment link; Experiment checks for an
 * existing device with the same name and manufacturer before calling it. Reads and writes run
 * inside transaction wrappers, and fetch loads state before fields are read. Arrays of devices are
 * sorted by name followed by manufacturer.
 */
package solvelor;

import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Devices that are used in an experiment.
 *
 * External devices belong to an experiment.
 *
 */
public class ExternalDevice extends AnnotatableEntityBase {

	private static final String EXTERNAL_DEVICE_CONTAINER = "externalDevice_container";
	private String name;
	private String manufacturer;
	private ToOneRelationship experiment;

	private ExternalDevice(ooObj scope, User owner) {
		super(scope, owner);

	}

	static ExternalDevice insertExternalDevice(User owner,
			final Experiment experiment, String name, String manufacturer) {

		
		// The container is looked up, or created, in the database that holds the experiment, so
		// devices are stored beside it.
		final ExternalDevice result = new ExternalDevice(
				container(experiment.getExperimentDB()), owner);
				
		result.setName(name);
		result.setManufacturer(manufacturer);
		
		result.getExperimentRelationship().form(experiment);

		return result;
	}

	/**
	 * Declares the link to one Experiment, whose inverse is Experiment's externalDevices
	 * relationship.
	 */
	private static ManyToOne experiment_Relationship() {
		return new ManyToOne("experiment", "solvelor.Experiment",
				"externalDevices", (byte) 1,
				(byte) 2, false, false,
				(byte) 0);
	}

	public String getName() {
		return transactionWrapped(new Callable<String>() {
			@Override
			public String call() throws Exception {
				fetch();
				return name;
			}
		});
	}

	private void setName(final String theName) {
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
				markModified();
				name = theName;
			}
		});
	}

	static ooContObj container(final ooDBObj db) {
		return transactionWrappedReturn(db.getSession(),
				new Callable<ooContObj>() {
					@Override
					public ooContObj call() throws Exception {

						// Creates the shared container once per database; later calls only look it
						// up.
						if (!db.hasContainer(EXTERNAL_DEVICE_CONTAINER)) {
							db.getSession().setOpenMode(2);
							db.addContainer(new ooContObj(), 0,
									EXTERNAL_DEVICE_CONTAINER, 100, 50);
						}
						ooContObj entityContainer = db
								.lookupContainer(EXTERNAL_DEVICE_CONTAINER);
						return entityContainer;
					}
				}, false);
	}

	public String getManufacturer() {
		return transactionWrapped(new Callable<String>() {
			@Override
			public String call() throws Exception {
				fetch();
				return manufacturer;
			}
		});
	}

	private void setManufacturer(final String aManufacturer) {
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
				markModified();
				manufacturer = aManufacturer;
			}
		});
	}

	public Experiment getExperiment() {
		return transactionWrapped(new Callable<Experiment>() {
			@Override
			public Experiment call() throws Exception {
				if (!getExperimentRelationship().exists())
					return null;
				return (Experiment) getExperimentRelationship().get();
			}
		});
	}

	private ToOneRelationship getExperimentRelationship() {
		fetch();
		return experiment;
	}

	@Override
	public ValidationResult validate() {
		ValidationResult m = super.validate();

		// A null or empty name is recorded under the Name key, and the manufacturer is checked the
		// same way, added to whatever the superclass found.
		if (getName() == null || getName().isEmpty())
			m.put("Name", getName());

		if (getManufacturer() == null || getManufacturer().isEmpty())
			m.put("Manufacturer", getManufacturer());

		return m;

	}

	@Override
	public String toString() {
		return super.toString() + "Device name: " + getName()
				+ " Manufacturer: " + getManufacturer() + "\n";
	}

	static Comparator<? extends ExternalDevice> nameComparator() {
		return new Comparator<ExternalDevice>() {
			@Override
			public int compare(ExternalDevice o, ExternalDevice o1) {

				// Orders by the concatenation, so name Amp with maker Acme compares as AmpAcme.
				String first = o.getName() + o.getManufacturer();
				String second = o1.getName() + o1.getManufacturer();

				return first.compareTo(second);
			}
		};
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static ExternalDevice[] setToArray(Set<ExternalDevice> s) {
		// A null set, which Experiment returns when it has no device relationship, becomes an
		// empty array.
		if (s == null) {
			return new ExternalDevice[0];
		}
		else
		{
			ArrayList l = new ArrayList<ExternalDevice>(s);
			Collections.sort(l, ExternalDevice.nameComparator());
			return (ExternalDevice[]) l.toArray(new ExternalDevice[0]);
		}
	}

	@Override
	protected void accept(SolvelorVisitor v, boolean followAllLinks) {
		super.accept(v, followAllLinks);
		v.push(getExperiment());
	}

	@Override
	public String getSerializedLocation() {
		// For example, device Amp gives /Experiment_ followed by the experiment uuid, then /Amp_
		// followed by the device uuid. This needs a linked experiment.
		return getExperiment().getSerializedLocation() + "/" + getName() + "_" + getUuid();
	}

}

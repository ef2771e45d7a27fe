/*
 * Holds a group name and a many-to-many link to users, both read and written inside transaction
 * wrappers.
 */
package solvelor;

import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ToManyRelationship;

import java.util.concurrent.Callable;

/**
 * A named group of users.
 *
 */
public class Group extends TaggableEntityBase {

	protected ToManyRelationship users;
	
	private String groupName;

	/**
	 * The inverse side is User's groups relationship.
	 */
	private static ManyToMany users_Relationship() {
		return new ManyToMany("users", "solvelor.User", "groups",
				(byte) 3,
				(byte) 2, false, false,
				(byte) 0);
	}

	/**
	 * Fetches first so the relationship field reflects the stored object.
	 */
	private ToManyRelationship getUsers() {
		fetch();
		return users;
	}

	public String getGroupName() {
		return transactionWrapped(new Callable<String>() {
			@Override
			public String call() throws Exception {
				fetch();
				return groupName;
			}
		});
	}

	public void setGroupName(String value) {
		final String fValue = value;
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
				markModified();
				groupName = fValue;
			}
		});
	}

	@Override
	public ValidationResult validate() {
		ValidationResult m = super.validate();
		// A null or empty name is reported under the GroupName key, added to whatever the
		// superclass found.
		if (getGroupName() == null || getGroupName().isEmpty())
			m.put("GroupName", getGroupName());
		
		return m;

	}

}

package solvelor;

import com.dorvevik.db.app.SessionData;

/**
 * Session data that carries the authenticated User of a session; null after logout.
 */
class UserSessionData extends SessionData {

	private User user;

	public UserSessionData(User u) {
		setUser(u);
	}

	public User getUser() {
		return user;
	}

	/**
	 * Null clears the user, as after logout, and getUser then returns null.
	 */
	public void setUser(User u) {
		this.user = u;
	}

}

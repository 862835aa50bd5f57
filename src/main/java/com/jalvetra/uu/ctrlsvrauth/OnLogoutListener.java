/*
 * Receives the logout result: false when not logged in, or when the server reply is negative or
 * malformed.
 */
package com.jalvetra.uu.ctrlsvrauth;

public interface OnLogoutListener {

	public void onLogout(boolean isLogoutSuccess);
	
}

package com.briteTo.distributortransaction.switching;

import android.os.Bundle;

/**
 * Interface is used to open the switch scheme list
 *
 **/
public interface SwitchListLauncher {
	
	/**
	 * Receives the bundle that is forwarded unchanged as the scheme list arguments.
	 */
	public void openSchemeList(Bundle fragmentArguments);

}

/*
 * Event carrying one flag, isOpened, set when the event is built.
 */
package com.fennovel.android.events;

public class DrawerStateChanged {


	public boolean isOpened;
	
	public DrawerStateChanged(boolean opened){
		this.isOpened = opened;
	}

}

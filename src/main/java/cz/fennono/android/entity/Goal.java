/*
 * A serializable goal event holding the scorer, the time, and whether it was an own goal, which is
 * false by default.
 */
package cz.fennono.android.entity;

import java.io.Serializable;

public class Goal implements Serializable {

	public PlayerInfo player;
	public int time;
	public boolean isOwn = false;
	
	public Goal() {
	}

	public Goal(PlayerInfo player, int time, boolean isOwn) {
		super();
		this.player = player;
		this.time = time;
		this.isOwn = isOwn;
	} 

}

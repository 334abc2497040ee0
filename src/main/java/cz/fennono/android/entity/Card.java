/*
 * A serializable card event holding player, time and type; the type is 1 for yellow or 2 for red
 * and defaults to yellow.
 */
package cz.fennono.android.entity;

import java.io.Serializable;

public class Card implements Serializable {

	public static final int TYPE_YELLOW = 1;
	public static final int TYPE_RED = 2;
	public PlayerInfo player;
	public int time;

    public int type = TYPE_YELLOW;

    public Card() {
    }

    public Card(PlayerInfo player, int time, int type) {
        super();
        this.player = player;
        this.time = time;
        this.type = type;
    }
}

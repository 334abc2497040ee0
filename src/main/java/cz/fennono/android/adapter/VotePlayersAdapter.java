/*
 * Lists vote candidates in the platform's single-choice row, where ArrayAdapter's default view
 * shows each player's toString() text.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cz.fennono.android.entity.PlayerVoteInfo;

import java.util.List;

public class VotePlayersAdapter extends ArrayAdapter<PlayerVoteInfo.Player> {

	public VotePlayersAdapter(Context context, List<PlayerVoteInfo.Player> objects) {
		super(context, android.R.layout.simple_list_item_single_choice,
				objects);
	}

}

package cz.fennono.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchRound;

import java.util.ArrayList;

/**
 * Rounds for the round Spinner and the HorizontalPicker. The item_round TextView shows the round's
 * toString(), and its background marks the picked round (the picker calls setSelected).
 */
public class RoundSelAdapter extends ArrayAdapter<MatchRound> {

	public RoundSelAdapter(Context context, ArrayList<MatchRound> data) {
		super(context, R.layout.item_round, data);
	}

}

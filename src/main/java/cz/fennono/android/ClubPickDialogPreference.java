/*
 * Dialog-style preference that adds nothing beyond DialogPreference; the constructor only forwards
 * XML attributes.
 */
package cz.fennono.android;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ClubPickDialogPreference extends DialogPreference {

	public ClubPickDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

}

package cz.fennono.android.exception;

import android.content.Intent;

/**
 * Výjimka vznikající při nedostupném připojení
 */
public class NoConnectionException
extends Exception
{
	/**
	 * Získání intentu pro dialog
	 */
	public Intent getExceptionIntent()
	{
		Intent intDialog = new Intent();
		return intDialog;
	}
}

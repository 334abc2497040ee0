/*
 * Base for parcelable table data that can build the ArrayAdapter used to display it.
 */
package cz.fennono.android.entity;

import android.content.Context;
import android.os.Parcelable;
import android.widget.ArrayAdapter;

public abstract class BaseTable implements Parcelable {

    public static final String TYPE = null;


    public abstract ArrayAdapter newAdapterInstance(Context ctx);


}

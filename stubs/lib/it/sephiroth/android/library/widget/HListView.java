/*
 * Stand-in for the HListView library class, which no registry serves. The app only declares a
 * field of this type and never uses it.
 */
package it.sephiroth.android.library.widget;

public class HListView {
}

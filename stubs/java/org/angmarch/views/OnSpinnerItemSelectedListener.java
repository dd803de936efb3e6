// Replaces org.angmarch.views.OnSpinnerItemSelectedListener (NiceSpinner library, not served): the
// callback a NiceSpinner makes when the user picks an item.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}

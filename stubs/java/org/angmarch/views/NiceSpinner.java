// Replaces org.angmarch.views.NiceSpinner (not served): a TextView that holds a list of items and a
// selected index, shows the selected item's text, opens a drop-down list when clicked and calls the
// listeners when the user picks an item. Positions are indexes into the list or adapter given.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private ListAdapter adapter;
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setSingleLine(true);
    }

    /** Shows the items' toString() texts; the first item is selected. */
    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(list)));
    }

    /** Shows the adapter's items; the first item is selected. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        showSelected();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects and shows the item at position; the listeners are not called. A position outside the items is ignored. */
    public void setSelectedIndex(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            selectedIndex = position;
            showSelected();
        }
    }

    public Object getSelectedItem() {
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getItem(selectedIndex);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showSelected() {
        Object item = getSelectedItem();
        setText(item == null ? "" : item.toString());
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (adapter != null && adapter.getCount() > 0 && isEnabled()) {
            showDropDown();
            return true;
        }
        return handled;
    }

    private void showDropDown() {
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    select(parent, view, position, id);
                }
            });
        }
        popup.setAdapter(adapter);
        popup.show();
    }

    private void select(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        showSelected();
        if (onSpinnerItemSelectedListener != null) {
            onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }
}

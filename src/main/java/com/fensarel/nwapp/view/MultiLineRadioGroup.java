/*
 * Keeps a single RadioButton checked among buttons nested at any depth inside this layout.
 * Children added through addView are walked by attach, which gives each button an id and the
 * shared childListener. When a button gets checked, the listener calls setChecked, which unchecks
 * every other button with the updating flag raised. It then stores the id and notifies the group's
 * listener. Only buttons inside a child at the moment that child is added are wired.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows (a RadioGroup only manages direct children):
 * checking one button unchecks the others anywhere inside it and reports the checked id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or View.NO_ID until a button has been checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while uncheckOthers runs, so the unchecks it causes are not treated as user
     * choices.
     */
    private boolean updating = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * One listener shared by all wired buttons; it reacts only to a button becoming checked and
     * ignores events raised during the group's own sweep.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (updating || !isChecked) {
                return;
            }
            setChecked(buttonView.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Wiring happens after super.addView so the child is already attached when its buttons are
        // scanned.
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are told apart only by id, so a button without one gets a generated id; two
            // NO_ID buttons would otherwise match each other.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button already checked in XML becomes the selection; if several are, each later
            // one unchecks the earlier ones, so the last one attached wins.
            if (button.isChecked()) {
                setChecked(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void setChecked(int id) {
        // Checking the already-selected id again changes nothing and does not notify the listener.
        if (id == checkedId) {
            return;
        }
        updating = true;
        uncheckOthers(this, id);
        updating = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int keepId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Every button except the one whose id equals keepId is unchecked, including any
                // in deeper nested groups.
                if (child.getId() != keepId) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, keepId);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}

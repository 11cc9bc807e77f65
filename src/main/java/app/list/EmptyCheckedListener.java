package app.list;

import android.widget.CompoundButton;

/**
 * Ignores every toggle. The checked state is not written back to any item.
 */
public class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public EmptyCheckedListener(SelectableVideoAdapter selectableVideoAdapter) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    }
}

// Told each time a wheel's current item changes.
package com.cynolix.proxii.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}

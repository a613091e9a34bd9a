/*
 * Stand-in for the OnKeyboardListener of gyf's ImmersionBar 2.x (com.gyf.barlibrary), which no registry
 * serves: told when the soft keyboard opens or closes.
 */
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}

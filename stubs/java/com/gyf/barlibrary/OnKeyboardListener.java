/*
 * Stand-in for the OnKeyboardListener of gyf's ImmersionBar 2.x (com.gyf.barlibrary), which no registry
 * serves: would be told when the soft keyboard opens or closes; the app's listeners do nothing, so
 * the stand-in never calls it.
 */
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}

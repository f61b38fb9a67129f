/*
 * Lets the caller style a menu cell as selected or not selected whenever the selection is redrawn.
 */
package com.galvevan.views;

import android.view.View;

public interface ViewSelectionListener {
    void viewSelected(View view);
    void viewNotSelected(View view);
}

/*
 * Callback pair for a dialog's positive and negative buttons, keyed by dialog id.
 */
package com.app.videotoimageconvertor.interfaces;

public interface OnDialogClick {
    public void onDialogPositiveClick(int dialogId);

    public void onDialogNegativeClick(int dialogId);
}

package com.briteTo.utils;

/**
 * The dialog that the transaction screens show by "dialog_type": UserActionDialog under the name
 * those screens use, with the same arguments, listener and DialogListener.
 */
public class GenericDialogFragment extends UserActionDialog {
}

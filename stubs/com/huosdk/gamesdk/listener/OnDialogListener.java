// Stand-in for the game platform SDK (no registry serves it).
package com.huosdk.gamesdk.listener;

public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}

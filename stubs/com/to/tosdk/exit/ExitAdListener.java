// Stand-in for the ad SDK: the answer given in the exit ad dialog.
package com.to.tosdk.exit;

public interface ExitAdListener {
    void onExit();

    void onCancel();
}

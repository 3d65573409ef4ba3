// Stand-in for LemonHello's LemonHelloView (library not served here).
package net.lemonsoft.lemonhello;

import android.app.Dialog;

/**
 * The shown dialog, handed to each action's delegate.
 */
public class LemonHelloView {

    private final Dialog dialog;

    LemonHelloView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

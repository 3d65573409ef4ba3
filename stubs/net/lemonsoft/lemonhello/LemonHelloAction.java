// Stand-in for LemonHello's LemonHelloAction (library not served here).
package net.lemonsoft.lemonhello;

import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

/**
 * A button of a LemonHello dialog: its title and what a tap does.
 */
public class LemonHelloAction {

    private final String title;
    private final LemonHelloActionDelegate delegate;

    public LemonHelloAction(String title, LemonHelloActionDelegate delegate) {
        this.title = title;
        this.delegate = delegate;
    }

    String getTitle() {
        return title;
    }

    LemonHelloActionDelegate getDelegate() {
        return delegate;
    }
}

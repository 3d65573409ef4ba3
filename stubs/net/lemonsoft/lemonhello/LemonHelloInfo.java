// Stand-in for LemonHello's LemonHelloInfo (library not served here).
package net.lemonsoft.lemonhello;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A modal dialog with a title, a content text and one button per action, in order. A button
 * calls its action's delegate; the dialog stays open until the delegate hides it.
 */
public class LemonHelloInfo {

    private String title;
    private String content;
    private final List<LemonHelloAction> actions = new ArrayList<>();

    public LemonHelloInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public LemonHelloInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public LemonHelloInfo addAction(LemonHelloAction action) {
        actions.add(action);
        return this;
    }

    public void show(Context context) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // This stub shows a plain AlertDialog that the back key and outside taps cannot close,
        // while the LemonHello library draws its own animated panel, so the dialog looks different
        // here.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setView(buttons)
                .setCancelable(false)
                .create();
        final LemonHelloView helloView = new LemonHelloView(dialog);
        for (final LemonHelloAction action : actions) {
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setText(action.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.getDelegate() != null) {
                        action.getDelegate().onClick(helloView, LemonHelloInfo.this, action);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.show();
    }
}

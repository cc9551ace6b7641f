/*
 * Lets the user write a short note and pin it as a notification. onCreate binds the views and then
 * fills the text box from the launching intent's NOTE_CONTENT extra, or shows clipboard text as a
 * hint when there is none. The right button posts the text through NoteNotifier with an intent
 * that reopens this activity. Tapping that notification brings the note back for editing, and both
 * buttons close the activity.
 */
package me.pelmevex.notifynote;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class EA extends Activity {
    private EditText contentEditText;

    private void bindContent() {
        // The extra is present when the activity is launched from a notification that its own
        // right button posted.
        String content = getIntent().getStringExtra(NoteNotifier.NOTE_CONTENT);
        if (content != null) {
            contentEditText.setText(content);
        } else {
            // Without passed content, offer the clipboard text as a hint
            content = getClipboardText();
            if (content != null) {
                contentEditText.setHint(content);
            }
        }
    }

    private void initViews() {
        contentEditText = findViewById(R.id.content_et);
        View.OnClickListener listener = new NoteButtonListener();
        findViewById(R.id.left_btn).setOnClickListener(listener);
        findViewById(R.id.right_btn).setOnClickListener(listener);
    }

    private String getClipboardText() {
        String result = null;
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (manager != null && manager.hasPrimaryClip()) {
            // Only the first clip item is read; a non-text item gives null text and leaves the
            // result null.
            CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
            if (text != null) {
                result = text.toString();
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea);
        // Views must be bound first, because bindContent writes into contentEditText.
        initViews();
        bindContent();
    }

    private class NoteButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The left button just falls through to finish, closing without posting anything.
                case R.id.left_btn:
                    break;
                case R.id.right_btn:
                    String content = contentEditText.getText().toString();
                    // Fall back to the hint (clipboard text) when nothing was typed
                    if ("".equals(content)) {
                        CharSequence hint = contentEditText.getHint();
                        content = hint == null ? "" : hint.toString();
                        if ("".equals(content)) {
                            return;
                        }
                    }
                    Intent intent = new Intent(v.getContext(), EA.class);
                    intent.putExtra(NoteNotifier.NOTE_CONTENT, content);
                    // Seconds since the epoch fit an int; for example, 1700000000 is below
                    // 2147483647. Notes posted within the same second share an id, so the later
                    // one replaces the earlier.
                    int id = (int) (System.currentTimeMillis() / 1000);
                    new NoteNotifier(v.getContext()).showNotification(id, content, intent);
                    break;
                default:
                    // Clicks from any other view return here without closing the activity.
                    return;
            }
            EA.this.finish();
        }
    }
}

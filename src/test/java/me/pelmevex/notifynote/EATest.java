/*
 * Robolectric tests that drive EA through intents and button clicks, then check what the shadow
 * NotificationManager recorded. Each test builds the activity with an intent, optionally fills the
 * content field, and clicks right_btn (post) or left_btn (close). The post helper bundles that
 * flow and asserts that the activity finishes and that exactly one notification was posted. The
 * last two tests check the clipboard fallback and the case where nothing is sent.
 */
package me.pelmevex.notifynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EATest {
    /**
     * JUnit creates a new instance for each test, so these fields are fetched again in every
     * test's fresh Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private EA start(Intent intent) {
        // setup() runs create, start and resume, so views exist before findViewById is called.
        return Robolectric.buildActivity(EA.class, intent).setup().get();
    }

    private static EditText field(EA ea) {
        return ea.findViewById(R.id.content_et);
    }

    private List<Notification> notifications() {
        // The shadow keeps every notification posted in the current test, so an empty list means
        // nothing was posted.
        return shadowOf(manager).getAllNotifications();
    }

    private Notification post(String text) {
        EA ea = start(new Intent(app, EA.class));
        field(ea).setText(text);
        ea.findViewById(R.id.right_btn).performClick();
        assertTrue(ea.isFinishing());
        // Checking for exactly one notification lets callers safely take index 0.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    @Test
    public void launchIntentOpensEA() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launcher intent confirms that the manifest routes app launch to EA.
        assertEquals(EA.class.getName(), launch.getComponent().getClassName());
        EA ea = start(launch);
        assertNotNull(field(ea));
        assertNotNull(ea.findViewById(R.id.left_btn));
        assertNotNull(ea.findViewById(R.id.right_btn));
    }

    @Test
    public void rightButtonPostsLowPriorityNote() {
        Notification n = post("buy milk");
        assertEquals("buy milk", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("notify_note", n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel("notify_note").getImportance());
        // Masking with both flags checks that each one is set and ignores any other flags.
        assertEquals(Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL,
                n.flags & (Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL));
    }

    @Test
    public void tappingNotificationReopensSameNote() {
        // getSavedIntent unwraps the intent inside the notification's PendingIntent, so starting
        // it simulates a tap.
        Intent reopen = shadowOf(post("call home").contentIntent).getSavedIntent();
        assertEquals("call home", field(start(reopen)).getText().toString());
    }

    @Test
    public void clipboardIsHintOnlyWithoutPassedText() {
        // The clip is set before start so the activity built afterward can read it.
        app.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText(null, "from clip"));
        EA ea = start(new Intent(app, EA.class));
        assertEquals("from clip", field(ea).getHint().toString());
        ea.findViewById(R.id.right_btn).performClick();
        assertEquals("from clip",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Passing NOTE_CONTENT should fill the field and leave no clipboard hint.
        EA passed = start(new Intent(app, EA.class).putExtra(NoteNotifier.NOTE_CONTENT, "given"));
        assertEquals("given", field(passed).getText().toString());
        assertNull(field(passed).getHint());
    }

    @Test
    public void leftButtonClosesWithoutPosting() {
        EA ea = start(new Intent(app, EA.class));
        field(ea).setText("unsent");
        ea.findViewById(R.id.left_btn).performClick();
        assertTrue(ea.isFinishing());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void emptyNoteWithEmptyClipboardStaysOpen() {
        EA ea = start(new Intent(app, EA.class));
        // No clipboard text is set here, so the empty field has no fallback.
        ea.findViewById(R.id.right_btn).performClick();
        assertFalse(ea.isFinishing());
        assertTrue(notifications().isEmpty());
    }
}

/*
 * Exercises the update flow on the started login screen, plus the helper that clears the download
 * folder. The first test makes AsyncTask work run inline, so pressing the positive button carries
 * the download through to its failure toast within the test. The second test checks
 * deleteRecursively on a plain file.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	@Test
	public void yesStartsTheDownloadWhichStopsAtTheHiddenMethodName() throws Exception {
		// nothing in the program shows the update dialog; it is shown here on the login screen it names
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The cast holds only while the manifest's launcher activity is LoginActivity.
		LoginActivity login = (LoginActivity) StartApp.launch();
		new UpdateDialog(login, "http://127.0.0.1/update.apk", "").run();
		// The dialog is read back from ShadowAlertDialog because run() does not return it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.update_info), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the results the task posted, including the one that shows
		// the toast; without it the latest toast would not be set yet.
		shadowOf(Looper.getMainLooper()).idle();
		// setRequestMethod("") throws (DownloadTask:82), so DownloadErrorRunnable reports it
		assertEquals(login.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPlainFileWhereTheDownloadFolderGoesIsDeleted() throws Exception {
		// DownloadTask:88 clears the folder's path with deleteRecursively; a plain file there has no listing
		File old = File.createTempFile("update", ".apk");
		// A true result together with the missing file shows that a plain file is deleted, not
		// skipped.
		assertTrue(AppUtils.deleteRecursively(old));
		assertFalse(old.exists());
	}
}

/*
 * Background task that downloads the file at the first given URL and opens it through an intent
 * started from the login activity. When the external storage state equals a value from the string
 * table, the file goes to a per-package folder under external storage; otherwise it goes to the
 * app's private files area. An IOException is reported by posting a DownloadErrorRunnable to the
 * UI thread. The finally block closes the streams and disconnects on every path.
 */
package com.media.FormaTV;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<URL, Void, Void>
{
    /**
     * Built once at class load by decode(splitChars(...)). The request method, storage state,
     * folder format, file names, intent action, URI and MIME type used below are all read from
     * this table by index.
     */
    private static final String[] strings = { decode(splitChars("")),
            decode(splitChars("")),
            decode(splitChars("")),
            decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")) };
    final LoginActivity activity;
    
    private DownloadTask(final LoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * The listener argument is accepted but not stored; only the login activity is kept.
     */
    DownloadTask(final LoginActivity loginActivity, final LoginEnterKeyListener loginEnterKeyListener) {
        this(loginActivity);
    }
    
    /**
     * Reverses, in place, an XOR on each character whose key cycles with index modulo 5, then
     * returns the interned string. For example, index 7 takes the case-2 key.
     */
    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final char c = array[i];
            int n = 0;
            switch (i % 5) {
                case 0: {
                    n = 77;
                    break;
                }
                case 1: {
                    n = 103;
                    break;
                }
                case 2: {
                    n = 67;
                    break;
                }
                case 3: {
                    n = 101;
                    break;
                }
                default:
                    n = 16;
                    break;
            }
            array[i] = (char)(c ^ n);
        }
        return new String(array).intern();
    }
    
    /**
     * Converts the string to a char array. Only a one-character input gets an extra XOR with 0x10
     * here, before decode applies its own keys.
     */
    private static char[] splitChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 0x10;
        }
        return charArray;
    }
    
    @Override
    protected Void doInBackground(final URL... urls) {
        final boolean legacyMode = AppUtils.legacyMode;
        HttpURLConnection httpURLConnection = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // Only urls[0] is used and extra URLs are ignored. An empty array fails with
            // ArrayIndexOutOfBoundsException, outside the IOException handler.
            httpURLConnection = (HttpURLConnection)urls[0].openConnection();
            httpURLConnection.setRequestMethod(DownloadTask.strings[7]);
            httpURLConnection.connect();
            if (DownloadTask.strings[5].equals(Environment.getExternalStorageState())) {
                // Target folder is the external storage root plus a path formatted with the
                // package name.
                final String path = Environment.getExternalStorageDirectory().getPath() + String.format(DownloadTask.strings[4], this.activity.getPackageName());
                final File dir = new File(path);
                final File oldDir = new File(path);
                // An existing folder at that path is removed through AppUtils.deleteRecursively
                // and then recreated, so files from an earlier download do not remain.
                AppUtils.deleteRecursively(oldDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File outputFile = new File(dir, DownloadTask.strings[2]);
                fileOutputStream = new FileOutputStream(outputFile);
                inputStream = httpURLConnection.getInputStream();
                // Copies the response body in 1024-byte chunks until read returns -1.
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        fileOutputStream.close();
                        inputStream.close();
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    if (legacyMode) {
                        break;
                    }
                }
                final Intent intent = new Intent(DownloadTask.strings[3], Uri.parse(DownloadTask.strings[6]));
                // setDataAndType replaces the data URI given to the constructor with the local
                // file URI and sets the MIME type from the table.
                intent.setDataAndType(Uri.fromFile(new File(outputFile.getAbsolutePath())), DownloadTask.strings[1]);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start as a
                // new task.
                intent.setFlags(268435456);
                this.activity.startActivity(intent);
                return null;
            }
            // Private-storage branch, taken when the external state does not match. Any previous
            // copy under getFilesDir() is deleted first.
            final File oldFile = new File(this.activity.getFilesDir() + DownloadTask.strings[0]);
            if (oldFile != null) {
                oldFile.delete();
            }
            try {
                // Mode 1 is Context.MODE_WORLD_READABLE, which makes the file readable by other
                // apps, including the one the intent opens.
                fileOutputStream = this.activity.getBaseContext().openFileOutput(DownloadTask.strings[2], 1);
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
                fileOutputStream = null;
            }
            inputStream = httpURLConnection.getInputStream();
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    fileOutputStream.close();
                    inputStream.close();
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                if (legacyMode) {
                    break;
                }
            }
            final Intent intent = new Intent(DownloadTask.strings[3], Uri.parse(DownloadTask.strings[6]));
            intent.setDataAndType(Uri.fromFile(new File(this.activity.getFilesDir() + DownloadTask.strings[0])), DownloadTask.strings[1]);
            intent.setFlags(268435456);
            this.activity.startActivity(intent);
            return null;
        }
        catch (IOException ex) {
            // The error UI is posted with runOnUiThread because doInBackground runs off the UI
            // thread.
            this.activity.runOnUiThread(new DownloadErrorRunnable(this));
        }
        finally {
            // Streams are closed again here; on the success paths they were already closed inside
            // the loop. A failure while closing is only printed.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
    }
}

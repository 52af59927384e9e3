/*
 * Builder for a change-password dialog with new, confirm and old password fields, each wired to
 * its own enter-key listener. The builder handles its own OK and Cancel clicks. On OK, when the
 * new passwords match and the old one is non-empty, it passes both to the abstract
 * onPasswordEntered and dismisses; on a mismatch it shows a toast. Subclasses decide what happens
 * with the entered passwords.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public abstract class PasswordChangeDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener
{
    final EditText confirmPasswordField;
    Context context;
    final EditText newPasswordField;
    final EditText oldPasswordField;
    private String passwordKey;
    /**
     * System service name for getSystemService, built once at class load by
     * decode(splitChars(...)).
     */
    private static final String strings = decode(splitChars(""));
    
    public PasswordChangeDialog(final Context context, final String passwordKey) {
        super(context);
        this.passwordKey = passwordKey;
        this.context = context;
        // The service is cast to LayoutInflater, so the looked-up name must resolve to the
        // inflater service or the cast fails.
        final View inflate = ((LayoutInflater)context.getSystemService(PasswordChangeDialog.strings)).inflate(R.layout.change_password, null);
        this.setTitle(R.string.parent_password_change);
        this.setIcon(android.R.drawable.ic_dialog_alert);
        this.setView(inflate);
        (this.newPasswordField = (EditText)inflate.findViewById(R.id.editText1)).setOnEditorActionListener(new NewPasswordEnterKeyListener(this));
        (this.confirmPasswordField = (EditText)inflate.findViewById(R.id.editText2)).setOnEditorActionListener(new ConfirmPasswordEnterKeyListener(this));
        (this.oldPasswordField = (EditText)inflate.findViewById(R.id.editOldPassword)).setOnEditorActionListener(new OldPasswordEnterKeyListener(this));
        // The builder itself listens to both buttons; onClick tells them apart by the which
        // argument.
        this.setPositiveButton(android.R.string.ok, this);
        this.setNegativeButton(android.R.string.cancel, this);
    }
    
    /**
     * Reverses a per-character XOR whose key repeats every 5 positions. The default case covers
     * index modulo 5 equal to 4.
     */
    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final char c = array[i];
            int n;
            switch (i % 5) {
                default: {
                    n = 55;
                    break;
                }
                case 0: {
                    n = 43;
                    break;
                }
                case 1: {
                    n = 126;
                    break;
                }
                case 2: {
                    n = 104;
                    break;
                }
                case 3: {
                    n = 83;
                    break;
                }
            }
            array[i] = (char)(c ^ n);
        }
        return new String(array).intern();
    }
    
    /**
     * Only a one-character input gets an extra XOR with 0x37 before decode runs.
     */
    private static char[] splitChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x37);
        }
        return chars;
    }
    
    public void dismissDialog(final DialogInterface obj) {
        obj.dismiss();
    }
    
    /**
     * Called only after the new and confirm fields match exactly, untrimmed, and the old field is
     * non-empty. The new password may still be empty if both fields are empty.
     */
    public abstract void onPasswordEntered(final String oldPassword, final String newPassword);
    
    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        final boolean legacyMode = AppUtils.legacyMode;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final String newPassword = this.newPasswordField.getText().toString();
            final String confirmPassword = this.confirmPasswordField.getText().toString();
            final String oldPassword = this.oldPasswordField.getText().toString();
            // The labeled block lets the success path skip the mismatch check without leaving the
            // method.
            passwordCheck: {
                if (newPassword.equals(confirmPassword)) {
                    if (!oldPassword.equals("")) {
                        this.onPasswordEntered(oldPassword, newPassword);
                        dialogInterface.dismiss();
                        if (!legacyMode) {
                            break passwordCheck;
                        }
                    }
                }
                // Only a mismatch gets a toast. Matching passwords with an empty old password give
                // no message and return without an explicit dismiss here.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(this.context, this.context.getString(R.string.err_password_match), Toast.LENGTH_LONG).show();
                }
            }
            if (!legacyMode) {
                return;
            }
        }
        // Reached for Cancel or any other non-positive button, which are closed through
        // dismissDialog.
        this.dismissDialog(dialogInterface);
    }
}

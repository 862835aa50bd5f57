/*
 * An AlertDialog with a default title, fluent setters that return this, and button helpers that
 * all go through setButton. When no button was set, show() adds a right-hand button so the dialog
 * can be closed with a button.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's confirm dialog: a title, a message and up to two buttons (left cancels, right
 * confirms), set with fluent calls.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
        // Every dialog starts with this title until setTitle replaces it.
        setTitle("提示");
    }

    public CustomDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    public CustomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public CustomDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Lower-case alias of setMessage.
     */
    public CustomDialog setmessage(String message) {
        return setMessage(message);
    }

    public CustomDialog setLeftButton(String text, DialogInterface.OnClickListener listener) {
        // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE.
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public CustomDialog setRightButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    /** A single confirm button. */
    public CustomDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        return setOnClickListener("确定", listener);
    }

    public CustomDialog setOnClickListener(String text, DialogInterface.OnClickListener listener) {
        return setRightButton(text, listener);
    }

    public CustomDialog setOnCancelClickListener(String text, DialogInterface.OnClickListener listener) {
        return setLeftButton(text, listener);
    }

    /** A single cancel button. */
    public CustomDialog setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        return setOnCancelClickListener("取消", listener);
    }

    @Override
    public void show() {
        // With no button set, a right "确定" button with a null listener is added; an AlertDialog
        // button dismisses the dialog after its click, so this button only closes it.
        if (!hasButtons) {
            setOnClickListener(null);
        }
        super.show();
    }

    /**
     * Set by every button helper, since they all end in setButton; it is never reset, so a later
     * show() adds nothing.
     */
    private boolean hasButtons;

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        hasButtons = true;
        super.setButton(whichButton, text, listener);
    }

    public void showDialog() {
        show();
    }
}

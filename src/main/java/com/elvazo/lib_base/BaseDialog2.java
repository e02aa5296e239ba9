/*
 * Dialog base with a fluent setup API: each setter changes the window or dialog and returns this,
 * so calls can be chained before show. The constructor removes the title and gives the window a
 * transparent background and a 0.2 dim. show and dismiss swallow any exception, and the back key
 * does nothing. Helpers cover a full-width layout, entry animations chosen by AnimInType, and
 * showing or hiding the keyboard.
 */
package com.elvazo.lib_base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class BaseDialog2 extends Dialog {

    public BaseDialog2(Context context) {
        // Defaults to the dialog_common style.
        this(context, R.style.dialog_common);
    }

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(drawable);
        dimAmount(0.2f);
    }

    public BaseDialog2 contentView(int layoutResID) {
        getWindow().setContentView(layoutResID);
        return this;
    }

    public BaseDialog2 contentView(View view) {
        getWindow().setContentView(view);
        return this;
    }

    public BaseDialog2 contentView(View view, ViewGroup.LayoutParams params) {
        getWindow().setContentView(view, params);
        return this;
    }

    public BaseDialog2 layoutParams(ViewGroup.LayoutParams params) {
        // Only width and height are copied from params; any other fields they carry are ignored.
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog2 canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog2 gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Edits the attributes object returned by the window in place; setAttributes is not called
     * here.
     */
    public BaseDialog2 offset(int x, int y) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = x;
        p.y = y;
        return this;
    }

    /**
     * Also edited in place. The constructor sets 0.2, so calling this before show replaces that
     * value.
     */
    public BaseDialog2 dimAmount(float amount) {
        getWindow().getAttributes().dimAmount = amount;
        return this;
    }

    /**
     * Maps the enum's int code to a window animation style: 0 gives dialog_zoom, and 1 to 4 give
     * dialog_anim_left, top, right and bottom. A null animType throws inside the try and is
     * ignored, which leaves the animation unchanged.
     */
    public BaseDialog2 animType(AnimInType animType) {
        try {
            switch (animType.getIntType()) {
                case 0:
                    getWindow().setWindowAnimations(R.style.dialog_zoom);
                    break;
                case 1:
                    getWindow().setWindowAnimations(R.style.dialog_anim_left);
                    break;
                case 2:
                    getWindow().setWindowAnimations(R.style.dialog_anim_top);
                    break;
                case 3:
                    getWindow().setWindowAnimations(R.style.dialog_anim_right);
                    break;
                case 4:
                    getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
                    break;
            }
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * Width is MATCH_PARENT and height WRAP_CONTENT; a gravity of -1 keeps the current
     * gravity. Returns null when there is no window.
     */
    protected WindowManager.LayoutParams fillShow(int gravity) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams p = win.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (gravity != -1) {
                p.gravity = gravity;
            }

            // The changed width, height and gravity only reach the window through setAttributes.
            win.setAttributes(p);
            return p;
        } else {
            return null;
        }
    }

    /**
     * animType switches on these int codes, so a new constant needs a matching case there or it
     * changes nothing.
     */
    public enum AnimInType {
        CENTER(0),
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4);

        final int intType;

        public int getIntType() {
            return this.intType;
        }

        AnimInType(int intType) {
            this.intType = intType;
        }
    }

    public void showSoftKeyboard() {
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // This toggles the keyboard, so if it is already showing, the call hides it. Any
            // exception, such as a missing service, is ignored.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus and has a window token; otherwise
        // nothing happens.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed, so a failed show leaves no error for the
        // caller.
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Empty override: the back key never closes dialogs built on this class unless they
        // override it again.
        return;
    }
}

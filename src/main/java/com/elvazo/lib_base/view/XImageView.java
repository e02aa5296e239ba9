/*
 * AppCompatImageView subclass that adds nothing; its two constructors cover creation in code and
 * inflation from XML.
 */
package com.elvazo.lib_base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class XImageView extends AppCompatImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

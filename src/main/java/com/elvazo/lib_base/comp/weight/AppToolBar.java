/*
 * Builds a fixed-height title bar with an optional left icon, a left text, a bold centered title
 * and up to two right icons, configured from XML attributes and later through setters. The
 * constructor reads the attributes into fields, and initView then builds the child views from
 * them. Each icon view is created the first time a non-null drawable is set and is reused after
 * that. Icon taps go to one listener as ID_LEFT_ICON, ID_RIGHT_ICON_1 or ID_RIGHT_ICON_2.
 */
package com.elvazo.lib_base.comp.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elvazo.lib_base.R;
import com.elvazo.lib_utils.ScreenUtils;

public class AppToolBar extends AppToolBarContainer implements View.OnClickListener {
    /**
     * These are the values passed to OnItemClickListener; they are not view ids.
     */
    public static final int ID_LEFT_ICON = 100;
    public static final int ID_RIGHT_ICON_1 = 101;
    public static final int ID_RIGHT_ICON_2 = 102;

    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * usable here. The value is the px size of each icon slot, and it is also reused as title
     * padding and as the margin that places icon 2.
     */
    private final int IconSize = ScreenUtils.dip2px(getContext(),50f);

    private ImageView mLeftIcon;
    private Drawable mLeftIconDrawable;

    private TextView mCenterTitle;
    private String mCenterTitleText;
    /**
     * These are defaults that the XML attributes override in initAttrs.
     */
    private int mCenterTitleColor = Color.BLACK;
    private int mCenterTitleTextSize = ScreenUtils.sp2px(getContext(),18f);

    private ImageView mRightIcon1;
    private Drawable mRightIcon1Drawable;

    private ImageView mRightIcon2;
    private Drawable mRightIcon2Drawable;

    private TextView mLeftTextV;
    private String mLeftText;
    private int mLeftTitleColor = Color.BLACK;
    private int mLeftTitleTextSize = ScreenUtils.sp2px(getContext(),18f);

    private int mRightTitleColor = Color.BLACK;
    private int mRightTitleTextSize = ScreenUtils.sp2px(getContext(),18f);


    private String mRightText;

    /**
     * Defaults to true when the attribute is absent, and is handed to the container's bottom line
     * in initView.
     */
    private boolean mShowLine;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // super.setId is called because this class overrides setId to do nothing, which keeps this
        // id fixed.
        super.setId(R.id.mAppToolBar);
        // The attributes must be read first, because initView builds the children from these
        // fields.
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(@Nullable AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // attrs is null when the one-argument constructor is used, and then every getter
            // returns its default. The TypedArray must be recycled, which is why the finally block
            // is there.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AppToolBar);
            mLeftIconDrawable = typedArray.getDrawable(R.styleable.AppToolBar_appLeftIcon);
            mCenterTitleText = typedArray.getString(R.styleable.AppToolBar_appCenterTitleText);
            mCenterTitleColor = typedArray.getColor(R.styleable.AppToolBar_appCenterTitleColor, mCenterTitleColor);
            mRightIcon1Drawable = typedArray.getDrawable(R.styleable.AppToolBar_appRightIcon1);
            mRightIcon2Drawable = typedArray.getDrawable(R.styleable.AppToolBar_appRightIcon2);
            // Dimension attributes come back in px, which matches the sp2px defaults.
            mCenterTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.AppToolBar_appCenterTitleTextSize, mCenterTitleTextSize);

            mLeftText = typedArray.getString(R.styleable.AppToolBar_appLeftText);
            mLeftTitleColor = typedArray.getColor(R.styleable.AppToolBar_appLeftTitleColor, mLeftTitleColor);
            mLeftTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.AppToolBar_appLeftTitleTextSize, mLeftTitleTextSize);


            mShowLine = typedArray.getBoolean(R.styleable.AppToolBar_appShowLine, true);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void initView() {
        // Children added later draw on top of earlier ones, so the left icon sits beneath the text
        // and title.
        setLeftIcon(mLeftIconDrawable);
        // The left text view is created even when no left text is set.
        setLeftTextView();
        mCenterTitle = new TextView(getContext());
        mCenterTitle.setTextColor(mCenterTitleColor);
        mCenterTitle.setSingleLine();
        mCenterTitle.getPaint().setTextSize(mCenterTitleTextSize);
        mCenterTitle.setText(mCenterTitleText);
        // One icon slot of padding on each side widens the centered title, which keeps its text
        // away from the icons at the edges.
        mCenterTitle.setPadding(IconSize, 0, IconSize, 0);
        mCenterTitle.getPaint().setFakeBoldText(true);
        // Passes the attribute to AppToolBarContainer, which draws or hides the bottom line.
        setShowLine(mShowLine);
        addView(mCenterTitle, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setRightIcon1(mRightIcon1Drawable);
        setRightIcon2(mRightIcon2Drawable);
    }

    public void setLeftIcon(int drawableId) {
        Drawable drawable = null;
        try {
            // An invalid id makes ContextCompat throw. The exception is swallowed and null is
            // passed on, which clears the icon.
            drawable = ContextCompat.getDrawable(getContext(), drawableId);
        } catch (Exception ignored) {
        }
        setLeftIcon(drawable);
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftIconDrawable = drawable;
        // The ImageView is added once, on the first non-null drawable. Passing null later keeps
        // the view but clears its image, and onClick then ignores taps on it.
        if (mLeftIconDrawable != null && mLeftIcon == null) {
            mLeftIcon = createLeftIcon();
            addView(mLeftIcon, createLayoutParams(IconSize, IconSize, Gravity.LEFT));
        }

        if (mLeftIcon != null) {
            mLeftIcon.setImageDrawable(mLeftIconDrawable);
        }
    }

    private void setLeftTextView() {
        mLeftTextV = new TextView(getContext());
        mLeftTextV.setTextColor(mLeftTitleColor);
        mLeftTextV.setSingleLine();
        mLeftTextV.getPaint().setTextSize(mLeftTitleTextSize);
        mLeftTextV.setText(mLeftText);
        // Half a slot of padding on the left and a full slot on the right.
        mLeftTextV.setPadding(IconSize/2, 0, IconSize, 0);
        mLeftTextV.getPaint().setFakeBoldText(true);
        addView(mLeftTextV, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }


    private ImageView createLeftIcon() {
        // Gives the left icon the same setup as the right icons: this view as its click listener
        // and CENTER scaling.
        return createRightIcon();
    }

    public void setRightIcon1(int drawableId) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(), drawableId);
        } catch (Exception ignored) {
        }
        setRightIcon1(drawable);
    }

    public void setRightIcon1(Drawable drawable) {
        mRightIcon1Drawable = drawable;
        if (mRightIcon1Drawable != null && mRightIcon1 == null) {
            mRightIcon1 = createRightIcon();
            addView(mRightIcon1, createLayoutParams(IconSize, IconSize, Gravity.END));
        }

        if (mRightIcon1 != null) {
            mRightIcon1.setImageDrawable(mRightIcon1Drawable);
        }

    }

    public void setRightIcon2(int drawableId) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(), drawableId);
        } catch (Exception ignored) {
        }

        setRightIcon2(drawable);
    }

    public void setRightIcon2(Drawable drawable) {
        mRightIcon2Drawable = drawable;
        if (mRightIcon2Drawable != null && mRightIcon2 == null) {
            mRightIcon2 = createRightIcon();
            // RIGHT gravity plus a right margin of one IconSize puts icon 2 just left of icon 1,
            // which sits at the END edge.
            LayoutParams layoutParams = createLayoutParams(IconSize, IconSize, Gravity.RIGHT);
            layoutParams.rightMargin = IconSize;
            addView(mRightIcon2, layoutParams);
        }

        if (mRightIcon2 != null) {
            mRightIcon2.setImageDrawable(mRightIcon2Drawable);
        }
    }

    public void setCenterTitle(CharSequence text) {
        // mCenterTitle is created in initView, so these setters work at any time after
        // construction.
        mCenterTitle.setText(text);
    }

    public void setCenterTitle(int textId) {
        mCenterTitle.setText(textId);
    }

    private ImageView createRightIcon() {
        ImageView v = new ImageView(getContext());
        v.setOnClickListener(this);
        v.setScaleType(ImageView.ScaleType.CENTER);
        return v;
    }

    private LayoutParams createLayoutParams(int width, int height, int gravity) {
        return new LayoutParams(width, height, gravity);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when there is no listener. An icon also needs a current drawable to
        // report, so a cleared icon stays silent.
        if (mOnItemClickListener == null) {
            return;
        }
        if (v == mLeftIcon) {
            if (mLeftIconDrawable == null) {
                return;
            }
            mOnItemClickListener.onItemClick(ID_LEFT_ICON);
        } else if (v == mRightIcon1) {
            if (mRightIcon1Drawable == null) {
                return;
            }
            mOnItemClickListener.onItemClick(ID_RIGHT_ICON_1);
        } else if (v == mRightIcon2) {
            if (mRightIcon2Drawable == null) {
                return;
            }
            mOnItemClickListener.onItemClick(ID_RIGHT_ICON_2);
        }
    }

    /**
     * Left empty so that the id set in the constructor cannot be changed through setId.
     */
    @Override
    public void setId(int id) {

    }

    /**
     * Receives one of the ID_ constants declared above.
     */
    public interface OnItemClickListener {
        void onItemClick(int id);
    }
}

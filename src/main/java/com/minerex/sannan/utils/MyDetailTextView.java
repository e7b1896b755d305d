/*
 * Builds a form row from a key label, a value field and a divider, set up in the constructor from
 * MyView attributes and changed later through setters. The flags isEdit, istext and isArrow decide
 * in onInterceptTouchEvent whether touches reach the value field or stay with the row, so a
 * read-only row can act as a click target. The setters switch the row between a clickable text row
 * with a trailing drawable and a free-text field.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.sannan.R;

public class MyDetailTextView extends LinearLayout {
    private TextView key;
    private ContainsEmojiEditText value;
    private View view_line;
    public boolean isEdit; //是否是可编辑状态
    private String keystr;//类目
    private String valuestr;//内容
    private String valueHint;//value的hint
    private boolean isArrow;
    private boolean isRight;//内容是否居右
    private Context context;
    /**
     * -1 means no length filter is applied.
     */
    private int maxLength = -1;
    private int show_line = 1;
    /**
     * Holds a color resource id, not a color value; it is resolved through getResources when
     * applied.
     */
    private int valueColor = R.color.color333;
    private boolean istext = false;//判断是否是点击性textview
    /**
     * Code taken from the vaule_inputtype attribute; setValueType maps 1 to 5 to input types, and
     * 0 or any other value leaves the field's input type as it is.
     */
    private int vaule_inputtype;
    private boolean isDetail;
    private boolean isNameDetail;


    public MyDetailTextView(Context context) {
        this(context, null);
    }

    public MyDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the row layout into this view, so public_my_item_detail must contain key, value
        // and view_line.
        inflater.inflate(R.layout.public_my_item_detail, this);
        key = findViewById(R.id.key);
        value = findViewById(R.id.value);

        view_line = findViewById(R.id.view_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MyView);

        // 参数为 R.styleable.MyView 中的属性下标
        isEdit = typedArray.getBoolean(R.styleable.MyView_isEdit, false);
        keystr = typedArray.getString(R.styleable.MyView_keystr);
        valuestr = typedArray.getString(R.styleable.MyView_valuestr);
        valueHint = typedArray.getString(R.styleable.MyView_valueHint);
        isArrow = typedArray.getBoolean(R.styleable.MyView_isArrow, false);
        isRight = typedArray.getBoolean(R.styleable.MyView_isRight, false);
        vaule_inputtype = typedArray.getInt(R.styleable.MyView_vaule_inputtype, 0);
        isDetail = typedArray.getBoolean(R.styleable.MyView_isDetail, false);
        isNameDetail = typedArray.getBoolean(R.styleable.MyView_isNameDetail, false);
        maxLength = typedArray.getInt(R.styleable.MyView_maxLength, -1);
        show_line = typedArray.getInt(R.styleable.MyView_show_line, 1);

        key.setText(keystr);
        value.setText(valuestr);
        value.setHint(valueHint);

        // Detail rows hide the divider but keep its space (INVISIBLE, not GONE) and give both
        // texts 3 px of padding.
        if (isDetail) {
            view_line.setVisibility(INVISIBLE);
            key.setPadding(3, 3, 3, 3);
            value.setPadding(3, 3, 3, 3);
        }
        if (isNameDetail) {
            view_line.setVisibility(INVISIBLE);
        }
        // Read-only rows can't take focus from touch; isArrow adds a right-hand arrow drawable.
        if (!isEdit) {
            value.setFocusableInTouchMode(false);
            if (isArrow) {
                Drawable nav_up = getResources().getDrawable(R.mipmap.date_right);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // minimum width and height.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                value.setCompoundDrawables(null, null, nav_up, null);
            }
        } else {
            setValueType(vaule_inputtype);
            value.setTextColor(context.getResources().getColor(valueColor));
            value.setFocusableInTouchMode(true);
            if (maxLength != -1) {
                value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            value.setLines(show_line);
        }
        if (isRight) {
            value.setGravity(Gravity.RIGHT);
        }
        // Recycling is done only after every attribute is read, since the TypedArray must not be
        // used afterwards.
        typedArray.recycle();
    }

    /**
     * 设置输入类型（按属性中的 vaule_inputtype 设置，参数不参与判断）
     */
    public void setValueType(int type) {
        switch (this.vaule_inputtype) {
            case 1:
                //数字类型
                value.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                //数字类型
                value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3:
                value.setInputType(192);
                break;
            case 4:
                //邮箱类型
                value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 5:
                value.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }


    /**
     * color is a resource id, as with valueColor.
     */
    public void setTextColor(int color) {
        this.valueColor = color;
        value.setTextColor(context.getResources().getColor(color));

    }

    //设置值类型为文本
    public void setIsTextView(String hint, int drawable) {
        this.valueHint = hint;
        // Setting istext makes onInterceptTouchEvent keep every touch, so the row works as a click
        // target.
        istext = true;
        value.setFocusableInTouchMode(false);
        value.setHint(valueHint);
        value.setTextColor(context.getResources().getColor(R.color.gray));
        Drawable arrow_drawable = getResources().getDrawable(drawable);
        arrow_drawable.setBounds(0, 0, arrow_drawable.getMinimumWidth(), arrow_drawable.getMinimumHeight());
        value.setCompoundDrawables(null, null, arrow_drawable, null);
    }

    //设置值类型为可编辑
    public void setIsEdit() {
        isEdit = true;
        // Clearing istext and isArrow and removing the drawable lets touches reach the field again
        // through onInterceptTouchEvent.
        istext = false;
        isArrow = false;
        value.setFocusableInTouchMode(true);
        value.setHint(valueHint);
        value.setCompoundDrawables(null, null, null, null);
    }

    //设置可编辑 并根据行数改编高度
    public void setIsEdit(int line) {
        isEdit = true;
        istext = false;
        isArrow = false;
        value.setFocusableInTouchMode(true);
        value.setHint(valueHint);
        value.setCompoundDrawables(null, null, null, null);
        // setLines fixes the field's height at exactly line rows of text.
        value.setLines(line);
    }

    public void setEditMaxLeng(int num) {
        // This applies only in edit mode; the new filter replaces any set before, including the
        // maxLength one.
        if (isEdit) {
            value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        }
    }

    public void setKey(String key) {

        this.key.setText(key);
    }

    //设置内容居左还是居右
    public void setIsRight(boolean isRight) {
        if (isRight) {
            value.setGravity(Gravity.RIGHT);
        } else {
            value.setGravity(Gravity.LEFT);
        }
    }

    public void setValue(String value) {
        this.valuestr = value;
        this.value.setText(valuestr);
    }

    /**
     * Unlike setValue(String), this leaves valuestr unchanged.
     */
    public void setValue(String value, int color) {
        this.value.setText(value);
        this.valueColor = color;
        this.value.setTextColor(context.getResources().getColor(color));
    }


    public void setValueHint(String valueHint) {
        this.valueHint = valueHint;
        this.value.setHint(valueHint);
    }

    public String getValue() {
        return value.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps the gesture on the row itself; only an editable row with neither
        // text mode nor an arrow falls through to the default, which lets the field get touches.
        return isEdit && !istext && !isArrow ? super.onInterceptTouchEvent(ev) : true;
    }
}

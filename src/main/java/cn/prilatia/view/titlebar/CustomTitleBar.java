/*
 * A RelativeLayout title bar that inflates the custom_title_bar layout and fills it from XML
 * attributes: a left image and text, a title, and a right image and text. Everything is read and
 * applied once in init. Later setters change text or visibility on the inflated views. The
 * listener setters use the current shown flags to decide whether the text view or the image
 * receives clicks.
 */
package cn.prilatia.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilatia.view.R;

public class CustomTitleBar extends RelativeLayout {
    private ImageView leftButton;
    private TextView tvTitle;
    private ImageView rightButton;
    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * These flags start from XML. The shown setters update them, and the listener setters read
     * them.
     */
    private boolean leftImageButtonShown = false;
    private int leftImageButtonRes = R.drawable.ic_arrow_left;
    private boolean leftTextShown = false;
    private String leftText = "";
    private int leftTextColor = Color.WHITE;
    private float leftTextSize;

    private String title = "Title";
    private int titleTextColor = Color.WHITE;
    private float titleTextSize;

    private boolean rightImageButtonShown = false;
    private int rightImageButtonRes = R.drawable.ic_arrow_left;
    private boolean rightTextShown = false;
    private String rightText = "";
    private int rightTextColor = Color.WHITE;
    private float rightTextSize;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With null attrs, as passed by the one-argument constructor, no values are present, so
        // every default below applies.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // The default sizes are in sp, converted to pixels like the attributes' dimensions.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        //左侧image
        leftImageButtonShown = typedArray.getBoolean(R.styleable.CustomTitleBar_leftImageButtonShown, false);
        // Both the left and right images fall back to the same arrow drawable when no resource is
        // given.
        leftImageButtonRes = typedArray.getResourceId(R.styleable.CustomTitleBar_leftImageButtonRes, R.drawable.ic_arrow_left);
        //左侧text
        leftTextShown = typedArray.getBoolean(R.styleable.CustomTitleBar_leftTextShown, false);
        // A missing string attribute yields "" rather than null, so setText never receives null
        // from here.
        leftText = getAttrsString(typedArray, R.styleable.CustomTitleBar_leftText);
        leftTextColor = typedArray.getColor(R.styleable.CustomTitleBar_leftTextColor, Color.WHITE);
        // The default is 14 sp in pixels. For example, with a scaled density of 3, sp is 3 and the
        // default is 42 px. The title default of 19 sp then becomes 57 px.
        leftTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_leftTextSize, 14 * sp);
        // title
        title = getAttrsString(typedArray, R.styleable.CustomTitleBar_title);
        titleTextColor = typedArray.getColor(R.styleable.CustomTitleBar_titleTextColor, Color.WHITE);
        titleTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_titleTextSize, 19 * sp);
        //右侧image
        rightImageButtonShown = typedArray.getBoolean(R.styleable.CustomTitleBar_rightImageButtonShown, false);
        rightImageButtonRes = typedArray.getResourceId(R.styleable.CustomTitleBar_rightImageButtonRes, R.drawable.ic_arrow_left);
        //右侧text
        rightTextShown = typedArray.getBoolean(R.styleable.CustomTitleBar_rightTextShown, false);
        rightText = getAttrsString(typedArray, R.styleable.CustomTitleBar_rightText);
        rightTextColor = typedArray.getColor(R.styleable.CustomTitleBar_rightTextColor, Color.WHITE);
        rightTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_rightTextSize, 14 * sp);
        //装载自定义View
        View titlebarView = LayoutInflater.from(getContext()).inflate(R.layout.custom_title_bar, null);
        //设置背景色
        titlebarView.setBackgroundResource(typedArray.getResourceId(R.styleable.CustomTitleBar_background, R.color.colorPrimary));
        //设置左侧image
        leftButton = titlebarView.findViewById(R.id.iv_per);
        // A false flag leaves the view at the visibility the layout file gives it. Only the shown
        // setters can set GONE.
        if (leftImageButtonShown) {
            leftButton.setVisibility(VISIBLE);
            leftButton.setImageResource(leftImageButtonRes);
        }
        //设置左侧text
        leftTextView = titlebarView.findViewById(R.id.leftText);
        if (leftTextShown) {
            leftTextView.setVisibility(VISIBLE);
            setUpTextView(leftTextView, leftText, leftTextColor, leftTextSize);
        }
        //标题属性
        tvTitle = titlebarView.findViewById(R.id.title);
        // The title is always applied. Without the attribute it becomes "", replacing the "Title"
        // field default.
        setUpTextView(tvTitle, title, titleTextColor, titleTextSize);

        //右侧image
        rightButton = titlebarView.findViewById(R.id.iv_next);
        if (rightImageButtonShown) {
            rightButton.setImageResource(rightImageButtonRes);
            rightButton.setVisibility(VISIBLE);
        }
        //右侧text
        rightTextView = titlebarView.findViewById(R.id.rightText);
        if (rightTextShown) {
            setUpTextView(rightTextView, rightText, rightTextColor, rightTextSize);
            rightTextView.setVisibility(VISIBLE);
        }
        // The array is recycled only after every attribute has been read. Reading it after this
        // point is not allowed.
        typedArray.recycle();
        // Inserting at index 0 puts the bar before any children declared in XML, so those children
        // draw on top of it.
        this.addView(titlebarView, 0);
    }

    /**
     * Only the TextView changes. The title field keeps the value read in init.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Only the text changes. Visibility is untouched, so a hidden left text stays hidden until
     * setLeftTextShown(true).
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftTextView.setText(leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
    }

    /**
     * hasValue separates a missing attribute, which returns "", from one that is present.
     */
    private String getAttrsString(TypedArray typedArray, int resId) {
        if (typedArray.hasValue(resId)) {
            return typedArray.getString(resId);
        } else {
            return "";
        }
    }

    /**
     * textSize is in pixels, as getDimension gives it.
     */
    private void setUpTextView(TextView textView, String text, int textColor, float textSize) {
        textView.setText(text);
        textView.setTextColor(textColor);
        // The size is given in pixels. The plain setTextSize(float) would treat it as sp and scale
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置左侧按钮的监听
     *
     * @param listener
     */
    public void setLeftBtnListener(OnClickListener listener) {
        // The target is chosen once, at call time. If setLeftTextShown(true) is called afterwards,
        // the listener stays on the image and the text receives no clicks.
        if (leftTextShown) {
            if (leftTextView != null) {// 有左侧的text
                leftTextView.setOnClickListener(listener);
            }
        } else {
            if (leftButton != null) {
                leftButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右侧按钮的监听
     *
     * @param listener
     */
    public void setRightBtnListener(OnClickListener listener) {
        // Same rule as the left side: the right text gets the listener only if rightTextShown is
        // true when this is called.
        if (rightTextShown) {
            if (rightTextView != null) {// 有右侧的text
                rightTextView.setOnClickListener(listener);
            }
        } else {
            if (rightButton != null) {
                rightButton.setOnClickListener(listener);
            }
        }

    }

    /**
     * 设置是否显示左侧图片
     *
     * @param leftImageButtonShown
     */
    public void setLeftImageButtonShown(boolean leftImageButtonShown) {
        // Unlike init, these setters can also hide a view with GONE. They do not change which view
        // the listener setters pick.
        this.leftImageButtonShown = leftImageButtonShown;
        if (leftImageButtonShown) {
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
        }
    }

    public void setLeftTextShown(boolean leftTextShown) {
        this.leftTextShown = leftTextShown;
        if (leftTextShown) {
            leftTextView.setVisibility(VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
    }

    public void setRightImageButtonShown(boolean rightImageButtonShown) {
        this.rightImageButtonShown = rightImageButtonShown;
        if (rightImageButtonShown) {
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
        }
    }

    public void setRightTextShown(boolean rightTextShown) {
        this.rightTextShown = rightTextShown;
        if (rightTextShown) {
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }

    /**
     * Only the left image is exposed, so callers can change its drawable or other properties
     * directly.
     */
    public ImageView getLeftButton() {
        return leftButton;
    }
}

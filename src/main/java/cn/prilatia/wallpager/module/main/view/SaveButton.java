/*
 * Pill-shaped button drawn by hand in onDraw: a translucent fill, a stroke inset by half its
 * width, an icon centred and chosen by selected state, and centred text, followed by the button's
 * own drawing. The constructor reads the icons, text, text size and stroke width from XML
 * attributes once and builds every Paint used later. setSelected changes the state only when the
 * new value differs and no animation flag is set.
 */
package cn.prilatia.wallpager.module.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.R;

/**
 * 目的：
 * 带图标、文字和描边的圆角按钮
 *
 */
public class SaveButton extends AppCompatButton {
    private static final String TAG = "ShapeColorAnimButton";
    private int mDuration = 500;
    private RectF mRectF;
    private RectF mRoundRectF;
    private int mNormalBgColor = Color.parseColor("#66000000");
    private int mSuccessBgColor = Color.parseColor("#66000000");
    private int mStrokeColor = Color.parseColor("#FFFFFFFF");
    /**
     * Copies mNormalBgColor, so it relies on that field being declared above it.
     */
    private int mPaintColor = mNormalBgColor;
    private float storkeWidth;
    private boolean isAnim = false;
    private Paint mBgPaint;
    private Paint mStrokePaint;
    private float mRadius = 0;
    private String text;


    private Bitmap selectBitmap = null;
    private Bitmap unselectBitmap = null;
    private Paint mIconPaint;

    private Paint textPaint;
    private int textColor = Color.parseColor("#FFFFFFFF");

    private Paint mTransColorPaint;
    private int transColor = Color.parseColor("#01000000");


    /**
     * This is the only constructor, so creating the button needs an AttributeSet.
     */
    public SaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the default button background so that only the shapes drawn in onDraw show.
        this.setBackgroundResource(0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeColorAnimButton);
        // A resource id of 0 means the attribute is absent.
        int selectBitmapResId = a.getResourceId(R.styleable.ShapeColorAnimButton_scabSelectIcon, 0);
        int unSelectBitmapResId = a.getResourceId(R.styleable.ShapeColorAnimButton_scabUnselectIcon, 0);

        int textResId = a.getResourceId(R.styleable.ShapeColorAnimButton_scabText, 0);
        int textColorResId = a.getResourceId(R.styleable.ShapeColorAnimButton_scabTextColor, 0);

        // Defaults to 0 when the attribute is absent, and that value goes to the text paint
        // unchanged.
        float textSize = a.getDimension(R.styleable.ShapeColorAnimButton_scabTextSize, 0);

        storkeWidth = a.getDimension(R.styleable.ShapeColorAnimButton_scabStrokeWidth, 0);

        a.recycle();


        //bitmap
        if (selectBitmapResId > 0) {
            selectBitmap = decodeResource(getResources(), selectBitmapResId);
        }
        if (unSelectBitmapResId > 0) {
            unselectBitmap = decodeResource(getResources(), unSelectBitmapResId);
        }

        //文本
        if (textResId > 0 && textColorResId > 0) {
            text = context.getString(textResId);
            textColor = ContextCompat.getColor(context, textColorResId);
        }

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);//设置实心还是空心
        textPaint.setTextSize(textSize);//设置文字大小
        textPaint.setColor(textColor);//设置文字颜色
        textPaint.setAntiAlias(true);//去除锯齿
        textPaint.setTextAlign(Paint.Align.CENTER);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setDither(true);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mPaintColor);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setDither(true);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(storkeWidth);

        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconPaint.setAntiAlias(true);

        mTransColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransColorPaint.setAntiAlias(true);
        mTransColorPaint.setColor(transColor);
    }

    private Bitmap decodeResource(Resources res, int resId) {
        TypedValue value = new TypedValue();
        res.getValue(resId, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // getValue fills value with the density of the resource's bucket. Decoding to that
        // same target density skips scaling to screen density, so the bitmap keeps the file's
        // pixel size.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LOG.d(TAG, "onMeasure ");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        LOG.d(TAG, "onDraw");
        if (mRectF == null) {
            mRectF = new RectF();
        }

        int width = this.getWidth();
        int height = this.getHeight();

        mRectF.set(0, 0, width, height);
        // The radius is worked out once, on the first draw, and kept even if the size changes
        // later. Example: height 101 and stroke 4 give 101 / 2 = 50 in integer division, minus 4,
        // so 46.
        if (mRadius == 0) {
            mRadius = height / 2 - storkeWidth;
        }

        canvas.drawRoundRect(mRectF, mRadius, mRadius, mBgPaint);

        canvas.clipRect(mRectF);

        // Inset by half the stroke width because a stroke is centred on its path. For a 200 x 100
        // view with stroke 4, the rect runs from 2,2 to 198,98, so the whole stroke stays inside
        // the view.
        if (mRoundRectF == null) {
            mRoundRectF = new RectF(storkeWidth / 2, storkeWidth / 2, width - storkeWidth / 2, height - storkeWidth / 2);
        } else {
            mRoundRectF.set(storkeWidth / 2, storkeWidth / 2, width - storkeWidth / 2, height - storkeWidth / 2);
        }
        canvas.drawRoundRect(mRoundRectF, mRadius, mRadius, mStrokePaint);

        // Later icon and text drawing is clipped to this inner rectangle, and the clip has square
        // corners, not rounded ones.
        canvas.clipRect(mRoundRectF);
        if (isSelected()) {
            drawBitmap(canvas, width, height, selectBitmap);
        } else {
            drawBitmap(canvas, width, height, unselectBitmap);
        }

        if (!TextUtils.isEmpty(text)) {
            drawText(canvas, text, mRectF);
        }

        canvas.save();
        super.onDraw(canvas);
    }


    private void drawBitmap(Canvas canvas, int width, int height, Bitmap bitmap) {
        if (bitmap != null) {

            int bm_w = bitmap.getWidth();
            int bm_h = bitmap.getHeight();
            // Integer centring: a 48 px icon in a 120 px wide view starts at x = 36. An icon
            // larger than the view gets a negative offset and is cut by the clip.
            int bm_l = (width - bm_w) / 2;
            int bm_t = (height - bm_h) / 2;
            canvas.drawBitmap(bitmap, bm_l, bm_t, mIconPaint);
        }
    }

    private void drawText(Canvas canvas, String text, RectF targetRect) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the vertical centre of the text box to the baseline. Example: top -30 and
        // bottom 8 give 38 / 2 - 8 = 11, so the baseline sits 11 px below centerY and the text box
        // spans centerY - 19 to centerY + 19.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = targetRect.centerY() + distance;
        //画字
        canvas.drawText(text, targetRect.centerX(), baseline, textPaint);
    }


    @Override
    public void setSelected(boolean selected) {
        // Ignores a value equal to the current state, and any change while isAnim is true.
        if (selected != isSelected() && !isAnim) {
            super.setSelected(selected);
        }
    }


}

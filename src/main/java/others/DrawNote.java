/*
 * Implements a freehand drawing view that records each stroke as an HV (start point, color and
 * following Diem points) in hv_list, which Gson can read from JSON. Live strokes are built as
 * smoothed quadratic segments in mPath and committed to an offscreen bitmap when the finger lifts;
 * onDraw layers that bitmap, the open stroke and a cursor circle. Strokes passed to setDraw are
 * replayed through the same touch_start, touch_move and touch_up steps in onSizeChanged, so
 * setDraw must run before the view is first sized for them to appear.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class DrawNote extends View implements
        ColorPickerDialog.OnColorSelectedListener {
    /**
     * When false, onTouchEvent returns false, so touches pass on and nothing is drawn.
     */
    public boolean enable = true;
    /**
     * Every finished stroke in drawing order; only clear() empties it.
     */
    public ArrayList<HV> hv_list = new ArrayList<HV>();
    /**
     * Pen color; it is 0 in both constructors, so strokes use color 0 until setPenColor or
     * onColorSelected sets it.
     */
    public int color;
    Context context;
    int width;
    int height;
    /**
     * Stroke being recorded between ACTION_DOWN and ACTION_UP.
     */
    HV hv;
    boolean isdrawing;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath = new Path();
    private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private   Paint circlePaint = new Paint();
    private   Paint mPaint;
    private Path circlePath = new Path();
    private float mX, mY;
    /**
     * Minimum movement in pixels along either axis before touch_move extends the path.
     */
    private static final float TOUCH_TOLERANCE = 4;


    public DrawNote(Context context) {
        super(context);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(3f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(this.color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);
    }

    public DrawNote(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(3f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(this.color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);
    }

    /**
     * Appends strokes parsed from a JSON array of HV objects, and an empty string adds nothing.
     * Existing strokes are kept, and the new ones are only painted on the next onSizeChanged.
     */
    public void setDraw(String hv_lists) {
        if (!hv_lists.equals("")) {
            Gson gson = new Gson();
            Type listOfTestObject = new TypeToken<ArrayList<HV>>() {
            }.getType();
            ArrayList<HV> list2 = null;
            list2 = gson.fromJson(hv_lists, listOfTestObject);
            hv_list.addAll(list2);
        }

    }

    public void setPenColor(int color) {
        this.color = color;
        mPaint.setColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        mCanvas = new Canvas(mBitmap);
        // Replays every stored stroke onto the new bitmap in order, each in its own color. mPaint
        // keeps the last stroke's color afterwards, so later drawing continues in that color.
        if (hv_list != null && hv_list.size() > 0) {
            for (HV hv : hv_list) {
                touch_start(hv.eventX, hv.eventY);
                mPaint.setColor(hv.color);
                for (Diem diem : hv.list_diem) {
                    touch_move(diem.x, diem.y);
                }
                touch_up();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Committed strokes are drawn first, with the stroke in progress and the cursor circle on
        // top.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(circlePath, circlePaint);
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Ignores points that moved less than TOUCH_TOLERANCE on both axes. Otherwise it adds a
     * quadratic curve controlled by the previous point and ending at the midpoint. Example: from
     * (0,0), a move to (10,2) adds a curve ending at (5,1), and a following move to (12,4) has dx
     * 2 and dy 2, so it is skipped.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

            circlePath.reset();
            // Ring of radius 30 that onDraw draws around the pen while a stroke is active.
            circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
        }
    }

    private void touch_up() {
        // Finishes the path at the last accepted point, since touch_move only reaches the midpoint
        // before it.
        mPath.lineTo(mX, mY);
        circlePath.reset();
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);

        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Wipes the drawing and the recorded strokes by swapping in a blank bitmap of the size last
     * given to onSizeChanged.
     */
    public void clear() {
        mPath.reset();

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        hv_list.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enable == false)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                hv = new HV();
                hv.eventX = x;
                hv.eventY = y;

                // Saves the pen color at the start so each stroke replays in its own color.
                hv.color = mPaint.getColor();
                isdrawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only ACTION_DOWN sets isdrawing, so moves and lifts after a two-finger clear are
                // not recorded.
                if (isdrawing) {
                    touch_move(x, y);
                    invalidate();
                    hv.list_diem.add(new Diem(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isdrawing) {
                    touch_up();
                    invalidate();
                    // A stroke is recorded only when the finger lifts normally.
                    hv_list.add(hv);
                    isdrawing = false;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // second finger lifted: a two-finger gesture clears the drawing
                if (event.getPointerCount() == 2) {
                    clear();

                }
                // Ends the current stroke without adding it to hv_list.
                isdrawing = false;
                break;
        }
        return true;
    }

    @Override
    public void onColorSelected(int color) {

        mPaint.setColor(color);
        this.color = color;
    }

    /**
     * One recorded stroke: its starting point, its color and the points that followed. Gson fills
     * these fields when setDraw parses JSON.
     */
    public class HV {
        float eventX, eventY;
        int color;
        ArrayList<Diem> list_diem = new ArrayList<Diem>();
    }

    /**
     * One touch point of a stroke; the boxed Float values are unboxed when passed to touch_move.
     */
    public class Diem {
        Float x;
        Float y;

        Diem(Float _x, Float _y) {
            x = _x;
            y = _y;
        }
    }

}

package com.melsarex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melsarex.blitfeedback.androidutils.AndroidCommTools;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * 
 * EditView
 * 
 *         Uso:
 * 
 *         (a)Para usar esta clase, primero se debe declarar en un xml de un
 *         layout un elemento EditView. Ejemplo: <com.melsarex.views.EditView
 *         android:id="@+id/editview" android:layout_width="fill_parent"
 *         android:layout_height="fill_parent" android:layout_centerInParent="true" />
 *         (b)Luego se debe crear un objeto de tipo EditView.
 *         Ejemplo: EditView mEditView;
 *         (c)Inicializar el editView desde dentro del onCreate de la actividad
 *         con: mEditView = (EditView) findViewById(R.id.editview);
 *         (d)Seteamos la imagen con: mEditView.setImageFilename(filename);
 *         (e)Se pueden setear diferentes propiedades del objeto mEditView, los
 *         metodos son los que comiencen con set, y el tipo de valores que
 *         reciben.
 *         (e*)la propiedad mas importante es mEditView.setEditMode(mode).
 *         Dependiendo al tipo que se se le asigne se cambia la forma de agregar
 *         elementos edicion a la imagen asignada (texto, circulo, flecha,
 *         cuadrado, etc)
 * 
 */
public final class EditView extends View {
  /**
   * The mode decides what onTouchEvent does with a touch: PENCIL, SQUARE, CIRCLE and ARROW create
   * the matching Stroke per pointer, ERASER creates a Pencil in Color.TRANSPARENT whose paint
   * clears pixels, TEXT places a Text label on release, and MOVE pans and pinch-zooms the image
   * instead of drawing.
   */
  public enum EditMode {
    PENCIL, SQUARE, CIRCLE, ARROW, TEXT, ERASER, MOVE
  }
 
  /**
   * Handed to the soft keyboard by onCreateInputConnection; because getEditable returns a
   * MySpannableStringBuilder, every edit the keyboard makes to its text is mirrored into the Text
   * label currently being edited.
   */
  class MyInputConnection extends BaseInputConnection {

    private SpannableStringBuilder mEditable;
    
    public MyInputConnection(View targetView, boolean fullEditor) {
      super(targetView, fullEditor);
    }

    @Override
    public Editable getEditable() {
      // The editable is created on the first request and then reused for the life of this
      // connection, so the keyboard keeps editing the same buffer.
      if (mEditable==null)
        mEditable = new MySpannableStringBuilder();
      return mEditable;
    }
    
  }
  
  /**
   * Holds the keyboard's composing text: replace copies the whole current contents into the edited
   * Text as its in-progress word, and clear moves those contents into the Text's committed text
   * before emptying the buffer. Both invalidate the view so the label is redrawn after each
   * change.
   */
  private class MySpannableStringBuilder extends SpannableStringBuilder {
    @Override
    public void clear() {
      try{
        // The word is committed before super.clear() because toString() would return nothing
        // afterwards and the typed characters would be lost.
        if (mEditingText!= null)
          mEditingText.commitWord(toString());
        super.clear();
        invalidate();
      } catch (Exception e) {
        Log.e("[EditView][MySpannableStringBuilder]", e.getStackTrace().toString());
      }
    }
    
    @Override
    public SpannableStringBuilder replace(int start, int end,
        CharSequence tb, int tbstart, int tbend) {
      // The base replace runs first so that toString() below already reflects the new contents;
      // its return value is passed through unchanged.
      SpannableStringBuilder retval = super.replace(start, end, tb, tbstart, tbend);
      try{
        if (mEditingText!= null)
          mEditingText.setEditedWord(toString());
        invalidate();
      } catch (Exception e) {
        Log.e("[EditView][SpannableStringBuilder]", e.getStackTrace().toString());
      }
      return retval;
    }
  }

  /**
   * An arrow from the first touched point to the last one, with a two-segment head at the last
   * point, drawn in buffer coordinates from the normalized points kept by SquareStroke.
   */
  public static final class Arrow extends SquareStroke {
    /**
     * The head may be up to this many stroke widths long, cut down to the length of the line when
     * the line is shorter.
     */
    public static final float ARROW_LENGTH_RATIO = 10.0f;
    private static final long serialVersionUID = 1L;
    
    public Arrow(int color, float strokeSize) {
      super(color, strokeSize);
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect) {
      Paint paint = getPaint(context.getResources(), normalizedRect.height());
      paint.setStyle(Style.STROKE);
      
      float arrowLengthPx = paint.getStrokeWidth()*ARROW_LENGTH_RATIO;
      
      float fx = getFirstX(normalizedRect, bufferRect);
      float fy = getFirstY(normalizedRect, bufferRect);
      float lx = getLastX(normalizedRect, bufferRect);
      float ly = getLastY(normalizedRect, bufferRect);
      // Arrow body
      canvas.drawLine(fx, fy, lx, ly, paint);
      
      // Direction vector
      float dx = fx-lx;
      float dy = fy-ly;
      
      // Example: a horizontal arrow drawn from (0,0) to (100,0) gives dx -100 and dy 0, so
      // distance is 100, unityCos is -1 and unitySin is 0, a unit vector pointing from the tip
      // back toward the tail.
      float distance = (float)Math.sqrt(dx*dx+dy*dy);
      float unitySin;
      float unityCos;
      // A tap leaves both points equal; to avoid dividing by zero the direction is fixed along +x
      // and the head shrinks to at most one pixel, so a dot with a tiny head is drawn.
      if (distance == 0) {
        distance = arrowLengthPx;
        arrowLengthPx = Math.min(distance, 1.0f);
        unityCos = 1.0f;
        unitySin = 0.0f;
      } else {
        // With a 4 px stroke the head would be 40 px; on a 25 px arrow it is cut to 25 px so the
        // head does not reach past the tail.
        arrowLengthPx = Math.min(distance, arrowLengthPx);
        unitySin = dy/distance;
        unityCos = dx/distance;
      }
      
      /*
       * We want to draw head.
       * -\    <- |
       *    >    | -A-   
       * -/    <- |
       *  
       */

      // We divide A by square-root(2) because we want to span the arrowhead
      // in a 90 degree angle (pi/2 radians)
      // After that we get |A/sqrt(2)| which is a right directed vector that is inline with A   
      
      float arrowheadSize =  0.5f * arrowLengthPx / (float)Math.sqrt(2.0);
      
      // The two head points are the back-pointing unit vector rotated by +45 and -45 degrees and
      // scaled by arrowheadSize times sqrt(2), which expands to (cos-sin, sin+cos) and (cos+sin,
      // sin-cos) times arrowheadSize. For the 100 px example with a 40 px head, arrowheadSize is
      // about 14.14, giving head points near (85.86,-14.14) and (85.86,14.14), each segment 20 px
      // long.
      float sAux = arrowheadSize * (unityCos + unitySin);
      float cAux = arrowheadSize * (unitySin - unityCos);
      
      float headLeftX = lx + arrowheadSize * (unityCos - unitySin);
      float headLeftY = ly + sAux;
      
      float headRightX = lx + sAux;
      float headRightY = ly + cAux;
      
      canvas.drawLine(lx, ly, headLeftX, headLeftY, paint);
      canvas.drawLine(lx, ly, headRightX, headRightY, paint);
      
      // Points are over-drawn by its diameter in order to avoid not solid round ends
      paint.setStyle(Style.FILL);
      float radius = 0.5f*paint.getStrokeWidth();
      canvas.drawCircle(fx,  fy,  radius, paint);
      canvas.drawCircle(lx,  ly,  radius, paint);
      canvas.drawCircle(headLeftX,  headLeftY,  radius, paint);
      canvas.drawCircle(headRightX,  headRightY,  radius, paint);
    }
  }

  /**
   * An ellipse inscribed in the rectangle spanned by the first and last points.
   */
  public static final class Circle extends SquareStroke {
    private static final long serialVersionUID = 1L;

    public Circle(int color, float strokeSize) {
      super(color, strokeSize);
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect) {
      Paint paint = getPaint(context.getResources(), normalizedRect.height());
      float l = getLeft(normalizedRect, bufferRect);
      float r = getRight(normalizedRect, bufferRect);
      float t = getTop(normalizedRect, bufferRect);
      float b = getBottom(normalizedRect, bufferRect);
      // size is the shorter side of that rectangle, in buffer pixels.
      float size = Math.min(r-l, b-t);
      float sizeSP = getStrokeSizeSP(context.getResources(), normalizedRect.height());
      
      // When the shorter side is narrower than the stroke, a stroked outline would overlap itself,
      // so the oval is filled instead, with the side length as width. The paint is cached by
      // Stroke and shared between draws, so both branches set width and style every time instead
      // of relying on earlier values.
      if (size<sizeSP) {
        paint.setStrokeWidth(size);
        paint.setStyle(Style.FILL);
      } else {
        paint.setStrokeWidth(sizeSP);
        paint.setStyle(Style.STROKE);
      }
      canvas.drawOval(new RectF(l, t, r, b), paint);
    }
  }
  
  /**
   * Multi-pointer variant of WrappedMotionEvent that passes the pointer index through to
   * MotionEvent, so getSpacing and getMidPoint can read the second finger; wrapEvent tries to
   * create this one first and falls back to the base class.
   */
  private class EclairMotionEvent extends WrappedMotionEvent {

    protected EclairMotionEvent(MotionEvent event) {
      super(event);
    }

    @Override
    public float getX(int pointerIndex) {
      return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
      return event.getY(pointerIndex);
    }
  }

  /**
   * Serializable record of an edited image: the background file name, the page number and the
   * committed strokes, which getEditedImage copies in from the view. mStrokes starts as an empty
   * array so draw works on an instance that was never filled.
   */
  public static class EditedImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mFilename;
    private int mPage;
    private Stroke[] mStrokes = {};

    /**
     * @return Returns the mPage.
     */
    public int getPage() {
      return this.mPage;
    }

    /**
     * @return Returns the mFilename.
     */
    public String getFileName() {
      return this.mFilename;
    }

    public Uri getFileUri(Context context) {
      return null;
    }

    public URI getFileURI(Context context) {
      return null;
    }

    /**
     * Decodes the background file as a mutable bitmap, because a Canvas can only draw into a
     * mutable one, then paints the strokes over it; the returned bitmap is the annotated image.
     */
    public Bitmap draw(Context context) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inMutable = true;
      
      Bitmap backgroundImage = BitmapFactory.decodeFile(mFilename, options);
      Canvas canvas = new Canvas(backgroundImage);

      draw(context, canvas, backgroundImage);
      return backgroundImage;
    }

    /**
     * Draws only the strokes, not the background, onto the given canvas. The background's size is
     * used to work out where the image sits inside the canvas, so strokes stored in normalized
     * coordinates land on the spot they had in the editor.
     */
    public void draw(Context context, Canvas canvas, Bitmap background) {
      int width = canvas.getWidth();
      int height = canvas.getHeight();

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      Paint paint = new Paint();
      paint.setStyle(Style.FILL);
      paint.setAntiAlias(true);

      float bw = background.getWidth();
      float bh = background.getHeight();
      
      // The width is fitted first: an image smaller in both directions, or wider than the canvas,
      // is scaled to the canvas width; an image that is then still too tall is scaled to the
      // canvas height. Example: a 500x500 image on a 1000x800 canvas becomes 1000x1000, then
      // 800x800, and is centred at left 100, top 0.
      if (bw < width && bh < height || bw > width) {
        float zoom1 = (float) width / bw;
        bw *= zoom1;
        bh *= zoom1;
      }

      if (bh > height) {
        float zoom2 = (float) height / bh;
        bw *= zoom2;
        bh *= zoom2;
      }
      // Center image
      float left = width * 0.5f - bw * 0.5f;
      // When called from draw(Context) the canvas wraps the background itself, so neither scaling
      // step runs and the image rect equals the whole canvas.
      float top = height * 0.5f - bh * 0.5f;
      Rect localImageRect = new Rect((int) left, (int) top, (int) (left + bw), (int) (top + bh));
      Rect intrinsicImageRect = new Rect(0, 0, width, height);
      
      // Strokes go into a separate transparent bitmap that is composited afterwards, so an eraser
      // stroke's CLEAR mode removes only earlier strokes and leaves the background pixels intact.
      Bitmap b = Bitmap.createBitmap(width, height, Config.ARGB_8888);
      Canvas c = new Canvas(b);
      c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      
      for (Stroke stroke : mStrokes) {
        // The fitted image rect is the normalized rect, and the canvas-sized rect at origin 0 is
        // the buffer rect, so buffer coordinates equal canvas pixels.
        stroke.drawOnCanvas(c, context, localImageRect, intrinsicImageRect);
      }
      
      canvas.drawBitmap(b, null, intrinsicImageRect, paint);
    }
  }

  /**
   * Freehand stroke whose points are kept as a flat list x0,y0,x1,y1,... normalized to the image
   * rect. While the finger moves it is drawn as straight segments; finishDrawing builds a smoothed
   * cubic path from the points, and from then on that path is drawn, scaled to the current rects.
   */
  public static final class Pencil extends Stroke {
    private static final long serialVersionUID = 1L;
    
    private final ArrayList<Float> mPoints = new ArrayList<Float>();
    private final long mBeginTime;
    private long mEndTime;
    private final float mSmoothValue;
    /**
     * mLines caches the segments in buffer coordinates; mLinesPoints holds the list size they were
     * built from.
     */
    private float[] mLines;
    private transient int mLinesPoints;
    
    private transient Path mPath;
    /**
     * Cache key for mTransformedPath: the buffer area and the offset between the normalized and
     * buffer origins used for the last build; -1 forces the first build.
     */
    private transient float lastArea = -1;
    private transient float lastX = -1;
    private transient float lastY = -1;
    private transient Path mTransformedPath;

    public Pencil(long beginTime, float smoothValue, int color, float strokeSize) {
      super(color, strokeSize);
      this.mBeginTime = beginTime;
      this.mSmoothValue = smoothValue;
    }

    /**
     * x and y are appended as a pair, so the list length stays even and index 2i is the x of point
     * i.
     */
    @Override
    public void addPoint(float x, float y) {
      this.mPoints.add(Float.valueOf(x));
      this.mPoints.add(Float.valueOf(y));
    }

    /**
     * Turns consecutive points into segments of four floats each, the layout Canvas.drawLines
     * expects. n points give n-1 segments: 3 points (6 floats) give 2 segments (8 floats). A
     * single point becomes a zero-length segment so a tap still leaves a dot once the round caps
     * are drawn.
     */
    public float[] getLines(Rect normalizedRect, Rect bufferRect) {
      // Rebuilt when there is no cache yet or the point count has changed since it was made.
      if (this.mLines == null || this.mLinesPoints != this.mPoints.size()) {
        this.mLinesPoints = this.mPoints.size();
        if (this.mPoints.size() == 0) {
          this.mLines = new float[0];
        } else if (this.mPoints.size() == 2) {
          this.mLines = new float[4];
          this.mLines[0] = this.mLines[2] = fromNormalizedToBufferX(mPoints.get(0).floatValue(), normalizedRect,
              bufferRect);
          this.mLines[1] = this.mLines[3] = fromNormalizedToBufferY(mPoints.get(1).floatValue(), normalizedRect,
              bufferRect);
        } else {
          int lines = this.mPoints.size() / 2 - 1;
          this.mLines = new float[lines * 4];
          for (int i = 0; i < lines; ++i) {
            this.mLines[i * 4 + 0] = fromNormalizedToBufferX(mPoints.get((i + 0) * 2 + 0).floatValue(), normalizedRect,
                bufferRect);
            this.mLines[i * 4 + 1] = fromNormalizedToBufferY(mPoints.get((i + 0) * 2 + 1).floatValue(), normalizedRect,
                bufferRect);
            this.mLines[i * 4 + 2] = fromNormalizedToBufferX(mPoints.get((i + 1) * 2 + 0).floatValue(), normalizedRect,
                bufferRect);
            this.mLines[i * 4 + 3] = fromNormalizedToBufferY(mPoints.get((i + 1) * 2 + 1).floatValue(), normalizedRect,
                bufferRect);
          }
        }
      }
      return this.mLines;
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect) {
      Paint paint = getPaint(context.getResources(), normalizedRect.height());
      float strokeWidth = paint.getStrokeWidth();
      // mPath stays null until finishDrawing runs, so this branch draws a stroke that is still in
      // progress.
      if (this.mPath == null) {
        float[] lines = getLines(normalizedRect, bufferRect);
        canvas.drawLines(lines, paint);
        Style oldStyle = paint.getStyle();
        paint.setStyle(Style.FILL);
        float thickness = 0.45f*strokeWidth;
        // Each x,y pair in the segment array gets a filled circle of 0.45 stroke widths, rounding
        // the ends and the joints between separately drawn segments; interior points are covered
        // twice because they end one segment and start the next.
        for (int i = 0; i<lines.length; i+=2) {
          canvas.drawCircle(lines[i], lines[i+1], thickness, paint);
        }
        paint.setStyle(oldStyle);
      } else {
        // The smoothed path is stored in normalized units, so it is scaled by the normalized
        // rect's size and shifted by the normalized origin relative to the buffer origin to land
        // in buffer pixels.
        float left = normalizedRect.left-bufferRect.left;
        float top = normalizedRect.top-bufferRect.top;
        float width = bufferRect.width();
        float height = bufferRect.height();
        // The transformed copy is rebuilt only when there is none yet or the buffer size or offset
        // has changed, not on every draw.
        if (this.mTransformedPath == null || this.lastArea != width*height || this.lastX != left || this.lastY != top) {
          this.lastArea = width*height;
          this.lastX = left;
          this.lastY = top;
          float norwidth = normalizedRect.width();
          float norheight = normalizedRect.height();
          Matrix m = new Matrix();
          m.setScale(norwidth, norheight);
          m.postTranslate(left, top);
          this.mTransformedPath = new Path();
          this.mPath.transform(m, this.mTransformedPath);
        }
        canvas.drawPath(this.mTransformedPath, paint);
        
        // Draw points over stroke if at least we have 2 points
        int np = mPoints.size();
        // The smoothed path begins and ends exactly at the first and last raw points, so these two
        // filled circles give it round end caps.
        if (np>1) {
          float x1 = fromNormalizedToBufferX(mPoints.get(0), normalizedRect, bufferRect);
          float y1 = fromNormalizedToBufferY(mPoints.get(1), normalizedRect, bufferRect);
          float x2 = fromNormalizedToBufferX(mPoints.get(np-2), normalizedRect, bufferRect);
          float y2 = fromNormalizedToBufferY(mPoints.get(np-1), normalizedRect, bufferRect);
          
          Style oldStyle = paint.getStyle();
          paint.setStyle(Style.FILL);
          
          float radius = 0.5f*strokeWidth;
          canvas.drawCircle(x1, y1, radius, paint);
          canvas.drawCircle(x2, y2, radius, paint);
          

          paint.setStyle(oldStyle);
        }
      }
    }

    /**
     * Builds the smoothed path in normalized units. Points are filtered twice with an exponential
     * filter, forward into sx, sy and backward into tx, ty; averaging the two passes into mx, my
     * cancels the lag each pass has on its own. The averaged points are then joined by cubic
     * Bezier segments whose handles come from neighbouring points, as in a Catmull-Rom spline. At
     * least two points are needed, since mx[1] is read.
     */
    @Override
    public Stroke finishDrawing(long endTime) {
      this.mEndTime = endTime;

      // dt is the average time per recorded vertex; with event times in milliseconds, 160 ms over
      // 16 vertices gives dt 10.
      float dt = (float)((this.mEndTime - this.mBeginTime)/(double)(this.mPoints.size()/2));

      this.mPath = new Path();
      final int numVerts = this.mPoints.size()/2;

      // With dt 10 and mSmoothValue 15, f is 10/25 = 0.4, so each filtered value moves 40% of the
      // way toward the next raw point; slower drawing gives a larger dt and less smoothing.
      final float f = dt/(float)(dt+this.mSmoothValue);

      float[] sx = new float[numVerts];
      float[] sy = new float[numVerts];
      float[] tx = new float[numVerts];
      float[] ty = new float[numVerts];

      // The forward pass starts at the first raw point and the backward pass at the last one; the
      // loop fills the interior of both from these seeds.
      sx[0] = this.mPoints.get(0).floatValue();
      sy[0] = this.mPoints.get(1).floatValue();
      tx[numVerts-1] = this.mPoints.get((numVerts-1)*2+0).floatValue();
      ty[numVerts-1] = this.mPoints.get((numVerts-1)*2+1).floatValue();

      // Forward: sx[i] steps from sx[i-1] toward raw point i by the factor f; backward: tx walks
      // from the end toward the start in the same way.
      for (int i = 1; i<numVerts-1; ++i) {
        sx[i] = sx[i-1]+(this.mPoints.get(i*2+0).floatValue()-sx[i-1])*f;
        sy[i] = sy[i-1]+(this.mPoints.get(i*2+1).floatValue()-sy[i-1])*f;
        tx[numVerts-i-1] = tx[numVerts-i]+(this.mPoints.get((numVerts-i-1)*2+0).floatValue()-tx[numVerts-i])*f;
        ty[numVerts-i-1] = ty[numVerts-i]+(this.mPoints.get((numVerts-i-1)*2+1).floatValue()-ty[numVerts-i])*f;
      }

      // Each pass's far end, which the loop never reached, is set to the raw endpoint, so both
      // passes and their average start and end on the raw first and last points.
      sx[numVerts-1] = this.mPoints.get((numVerts-1)*2+0).floatValue();
      sy[numVerts-1] = this.mPoints.get((numVerts-1)*2+1).floatValue();
      tx[0] = this.mPoints.get(0*2+0).floatValue();
      ty[0] = this.mPoints.get(0*2+1).floatValue();

      float[] mx = new float[numVerts];
      float[] my = new float[numVerts];

      float[] dx = new float[numVerts];
      float[] dy = new float[numVerts];

      mx[0] = (sx[0]+tx[0])/2.0f;
      my[0] = (sy[0]+ty[0])/2.0f;

      mx[1] = (sx[1]+tx[1])/2.0f;
      my[1] = (sy[1]+ty[1])/2.0f;

      // For each interior vertex the handle offset is one sixth of the vector between its two
      // neighbours, the usual conversion of Catmull-Rom tangents to Bezier control points.
      for (int i = 1; i<numVerts-1; ++i) {
        mx[i+1] = (sx[i+1]+tx[i+1])/2.0f;
        my[i+1] = (sy[i+1]+ty[i+1])/2.0f;
        dx[i] = (mx[i+1]-mx[i-1])/6.0f;
        dy[i] = (my[i+1]-my[i-1])/6.0f;
      }

      // End vertices have only one neighbour; their handle is half the span to it, corrected by
      // that neighbour's own handle.
      dx[0] = (mx[1]-dx[1]-mx[0])/2.0f;
      dy[0] = (my[1]-dy[1]-my[0])/2.0f;

      dx[numVerts-1] = (mx[numVerts-1]-mx[numVerts-2]+dx[numVerts-2])/2.0f;
      dy[numVerts-1] = (my[numVerts-1]-my[numVerts-2]+dy[numVerts-2])/2.0f;

      this.mPath.moveTo(mx[0], my[0]);
      // Segment i runs from m[i-1] to m[i], leaving along +d[i-1] and arriving along -d[i], so
      // consecutive segments share a tangent at each vertex.
      for (int i = 1; i<numVerts; ++i) {
        this.mPath.cubicTo(mx[i-1]+dx[i-1], my[i-1]+dy[i-1], mx[i]-dx[i], my[i]-dy[i], mx[i], my[i]);
      }

      return this;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
      oos.defaultWriteObject();
    }

    /**
     * Points and end time come back through defaultReadObject, but the path is transient, so
     * finishDrawing rebuilds it. ClassNotFoundException is wrapped in an IOException; the
     * constructor taking a cause exists only from Gingerbread on, so older systems get just the
     * message.
     */
    private void readObject(ObjectInputStream ois) throws IOException {
      try {
        ois.defaultReadObject();
      } catch (ClassNotFoundException e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          throw new IOException(e);
        }
        throw new IOException(e.getMessage());
      }
      finishDrawing(this.mEndTime);
    }
  }

  /**
   * Gesture state in MOVE mode: DRAG while one finger pans, ZOOM once a second finger starts a
   * pinch, NONE otherwise.
   */
  enum State {
    NONE, DRAG, ZOOM
  }

  /**
   * Axis-aligned rectangle spanned by the first and last points, drawn with the stroke's paint.
   */
  public static class Square extends SquareStroke {
    private static final long serialVersionUID = 1L;

    public Square(int color, float strokeSize) {
      super(color, strokeSize);
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect) {
      Paint paint = getPaint(context.getResources(), normalizedRect.height());

      float l = getLeft(normalizedRect, bufferRect);
      float r = getRight(normalizedRect, bufferRect);
      float t = getTop(normalizedRect, bufferRect);
      float b = getBottom(normalizedRect, bufferRect);

      canvas.drawRect(l, t, r, b, paint);
    }
  }

  /**
   * Base for shapes defined by two points: the first point given to addPoint is kept as the anchor
   * and each later one replaces the moving end. The bounds getters sort the two, so a shape
   * dragged up or to the left still has left below right and top below bottom. Values stay
   * normalized and are converted to buffer coordinates on read.
   */
  public static abstract class SquareStroke extends Stroke {
    private static final long serialVersionUID = 1L;

    private float mFirstX;
    private float mFirstY;
    private float mLastX;
    private float mLastY;
    /**
     * Tells the first addPoint apart from later ones; it is serialized with the points, so a
     * restored shape keeps its anchor.
     */
    private boolean mFirstPointSetted = false;
    
    protected SquareStroke(int color, float strokeSize) {
      super(color, strokeSize);
    }

    @Override
    public final void addPoint(float x, float y) {
      if (!mFirstPointSetted) {
        mLastX = mFirstX = x;
        mLastY = mFirstY = y;
        mFirstPointSetted = true;
      } else {
        mLastX = x;
        mLastY = y;
      }
    }
    
    public final float getFirstX(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferX(this.mFirstX, normalizedRect, bufferRect);
    }

    public final float getFirstY(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferY(this.mFirstY, normalizedRect, bufferRect);
    }

    public final float getLastX(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferX(this.mLastX, normalizedRect, bufferRect);
    }

    public final float getLastY(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferY(this.mLastY, normalizedRect, bufferRect);
    }

    public final float getLeft(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferX(Math.min(this.mFirstX, this.mLastX), normalizedRect, bufferRect);
    }

    public final float getRight(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferX(Math.max(this.mFirstX, this.mLastX), normalizedRect, bufferRect);
    }

    public final float getTop(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferY(Math.min(this.mFirstY, this.mLastY), normalizedRect, bufferRect);
    }

    public final float getBottom(Rect normalizedRect, Rect bufferRect) {
      return fromNormalizedToBufferY(Math.max(this.mFirstY, this.mLastY), normalizedRect, bufferRect);
    }
    
    /**
     * Two-point shapes need no post-processing, so the same object is committed.
     */
    public final Stroke finishDrawing(long endTime) {
      return this;
    }
  }

  /**
   * Shared part of every annotation: a color and a size expressed as a fraction of the image
   * height, so a stroke keeps its proportions when the image is drawn at another size. Subclasses
   * store points normalized to the image rect and convert them to buffer pixels with the
   * fromNormalizedToBuffer helpers when drawing.
   */
  public static abstract class Stroke implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The color for this stroke */
    private final int mCurrentColor;
    
    /** The stroke size, as a fraction of the image height. */
    private final float mStrokeSize;
    
    /**
     * The paint for this Stroke, this variable does NOT have to be saved to
     * disk because is created on time of use.
     */
    private transient Paint mPaint;
    
    /**
     * The last height used to create the paint, so the paint is only
     * recreated when the height changes.
     */
    private transient int mLastHeight = -1;
    
    public Stroke(int currentColor, float strokeSize) {
      this.mCurrentColor = currentColor;
      this.mStrokeSize = strokeSize;
    }

    /**
     * Returns the cached paint, rebuilding it when there is none yet (also after deserialization)
     * or the height has changed. The width is size times height, read as dp and converted to
     * pixels: 0.01 on a height of 1000 gives 10 dp, 20 px at density 2. A fully transparent color
     * gets a CLEAR transfer mode, which is how the eraser removes pixels from the bitmap it draws
     * into.
     */
    protected Paint getPaint(Resources r, int height) {
      if (this.mPaint == null || height != mLastHeight) {
        mLastHeight = height;
        this.mPaint = new Paint();
        this.mPaint.setColor(this.mCurrentColor);
        if (this.mCurrentColor == Color.TRANSPARENT) {
          this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mStrokeSize*height, r.getDisplayMetrics()));
        this.mPaint.setAntiAlias(true);
      }
      return this.mPaint;
    }

    protected int getColor() {
      return this.mCurrentColor;
    }
    
    protected float getStrokeSize() {
      return this.mStrokeSize;
    }

    /**
     * Converts the stroke size to pixels, in SP units.
     * @param r
     * @param height image height
     * @return the stroke size in pixels
     */
    protected float getStrokeSizeSP(Resources r, int height) {
      // Same product as in getPaint but scaled as SP, so it also follows the user's font scale;
      // Circle and Text size themselves with it.
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.mStrokeSize*height, r.getDisplayMetrics());
    }

    public abstract void addPoint(float x, float y);

    public abstract void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect);

    public abstract Stroke finishDrawing(long endTime);
  }

  /**
   * A text label anchored at one normalized point. Its text is the committed part followed by the
   * word the keyboard is still composing; only the committed part is serialized, by writeObject
   * after the default fields.
   */
  public static final class Text extends Stroke {
    private static final long serialVersionUID = 1L;
    float mX;
    float mY;
    private transient Paint mPaint = new Paint();
    /**
     * Initializers of transient fields do not run on deserialization, which is why readObject
     * recreates the paint and the builders itself.
     */
    private transient StringBuilder mWrittedText = new StringBuilder();
    private transient StringBuilder mEditedWord = new StringBuilder();

    public Text(int color, float strokeSize) {
      super(color, strokeSize);
      this.mPaint.setAntiAlias(true);
    }

    /**
     * Each call replaces the anchor instead of adding to it, clamped into 0..1 so the label starts
     * inside the image; for example (1.3, -0.2) becomes (1, 0).
     */
    @Override
    public void addPoint(float x, float y) {
      // Keeps the X and Y bounds fixed in 0 and 1
      this.mX = x;
      this.mY = y;
      if (x > 1)
        this.mX = 1;
      if (mX < 0)
        this.mX = 0;
      if (y > 1)
        this.mY = 1;
      if (mY < 0)
        this.mY = 0;
    }

    /**
     * The anchor is the start of the text baseline; the text size is twice the SP stroke size.
     */
    @Override
    public void drawOnCanvas(Canvas canvas, Context context, Rect normalizedRect, Rect bufferRect) {
      float x = fromNormalizedToBufferX(this.mX, normalizedRect, bufferRect);
      float y = fromNormalizedToBufferY(this.mY, normalizedRect, bufferRect);
      this.mPaint.setColor(getColor());
      float sizeSP = getStrokeSizeSP(context.getResources(), normalizedRect.height());
      
      mPaint.setTextSize(sizeSP*2f);
      canvas.drawText(this.toString(), x, y, this.mPaint);
      
    }

    /**
     * Returns the highlight box for the label in buffer pixels: the text bounds, measured from the
     * baseline origin, are moved to the anchor, stretched to at least the font's ascent and
     * descent so short or empty text still gets a full-height box, and padded by the SP stroke
     * size on each side.
     */
    public Rect getDrawingRect(Context context, Rect normalizedRect, Rect bufferRect) {
      float sizeSP = getStrokeSizeSP(context.getResources(), normalizedRect.height());
      mPaint.setTextSize(sizeSP*2f);
      String text = this.toString();
      Rect r = new Rect();
      mPaint.getTextBounds(text, 0, text.length(), r);
      
      float x = fromNormalizedToBufferX(this.mX, normalizedRect, bufferRect);
      float y = fromNormalizedToBufferY(this.mY, normalizedRect, bufferRect);
      
      r.left += x;
      r.right += x;
      r.top += y;
      r.bottom += y;
      
      if (r.top>mPaint.ascent()+y)
        r.top = (int)(mPaint.ascent()+y);
      if (r.bottom<mPaint.descent()+y)
        r.bottom = (int)(mPaint.descent()+y);      
      
      r.left -= sizeSP;
      r.top -= sizeSP;
      r.right += sizeSP;
      r.bottom += sizeSP;      
      
      return r;
    }
    
    /**
     * Replaces the in-progress word with the whole composing text, which MySpannableStringBuilder
     * passes in full after each edit.
     */
    public void setEditedWord(CharSequence word) {
      mEditedWord = new StringBuilder(word);
    }

    /**
     * Appends to the committed text and empties the in-progress word.
     */
    public void commitWord(CharSequence word) {
      mEditedWord = new StringBuilder();
      mWrittedText.append(word);
    }
    
    /**
     * Removes the last committed character only; the composing word is left to the keyboard, and
     * empty text is left unchanged.
     */
    public void removeSingleCharacter() {
      if (mWrittedText.length()>0)
        mWrittedText.delete(mWrittedText.length()-1, mWrittedText.length());
    }
    
    @Override
    public String toString() {
      return new StringBuilder(mWrittedText.toString()).append(mEditedWord.toString()).toString();
    }
    
    private void writeObject(ObjectOutputStream oos) throws IOException {
      oos.defaultWriteObject();
      oos.writeObject(mWrittedText.toString());
    }

    /**
     * Reads in the order writeObject wrote: default fields first, then the committed text string;
     * the in-progress word starts empty.
     */
    private void readObject(ObjectInputStream ois) throws IOException {
      try {
        ois.defaultReadObject();
        mWrittedText = new StringBuilder((String) ois.readObject());
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mEditedWord = new StringBuilder();
      } catch (ClassNotFoundException e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          throw new IOException(e);
        }
        throw new IOException(e.getMessage());
      }
    }

        
    @Override
    public Stroke finishDrawing(long endTime) {
      return this;
    }
  }
  
  /**
   * Single-pointer view of a MotionEvent for platforms whose MotionEvent has no per-pointer
   * getters: it accepts only pointer index 0 and returns the primary pointer's coordinates.
   */
  private class WrappedMotionEvent {
    protected MotionEvent event;

    protected WrappedMotionEvent(MotionEvent event) {
      this.event = event;
    }

    /**
     * @return Returns the action.
     * @see MotionEvent#getAction
     */
    public int getAction() {
      return this.event.getAction();
    }

    /**
     * @return Returns the X coordinate of this event.
     */
    public float getX() {
      return this.event.getX();
    }

    /**
     * @return Returns the X coordinate of this event.
     * @see MotionEvent#getX(int)
     */
    public float getX(int pointerIndex) {
      // Index checks happen before the coordinate is read, so a request for a second pointer
      // throws here.
      verifyPointerIndex(pointerIndex);
      return getX();
    }

    /**
     * @return Returns the Y coordinate of this event.
     */
    public float getY() {
      return this.event.getY();
    }

    /**
     * @return Returns the Y coordinate of this event.
     * @see MotionEvent#getY(int)
     */
    public float getY(int pointerIndex) {
      verifyPointerIndex(pointerIndex);
      return getY();
    }

    private void verifyPointerIndex(int pointerIndex) {
      // Any index above 0 is rejected, so getSpacing and getMidPoint throw on this class unless
      // the multi-pointer subclass is in use.
      if (pointerIndex > 0) {
        throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
      }
    }

    /** Returns the distance between the first 2 fingers on the event */
    public float getSpacing() {
      // Euclidean distance between pointers 0 and 1; fingers at (0,0) and (30,40) are 50 px apart.
      float x = getX(0)-getX(1);
      float y = this.event.getY(0)-this.event.getY(1);
      return (float) Math.sqrt(x*x+y*y);
    }

    /** Returns the x,y point between the first 2 fingers on the event */
    public PointF getMidPoint() {
      // Average of the two pointers' positions, used as the pivot of a pinch zoom.
      float x = getX(0)+getX(1);
      float y = getY(0)+getY(1);
      return new PointF(x/2f, y/2f);
    }
  }

  /**
   * Returns the image file of the given page, or null if it does not exist.
   */
  private static File getImageFile(Context context, int page) {
    // The file is image-<page>.png opened through AndroidCommTools.openExternalFile; null is
    // returned both when that call gives nothing and when the file does not exist.
    File retval = AndroidCommTools.openExternalFile(context, "image-" + page + ".png");
    if (retval!=null && retval.exists())
      return retval;
    return null;
  }

  /**
   * The decoded background; onMeasure and onDraw read its size, so an image must be set before the
   * view is laid out.
   */
  private Bitmap mBackground;
  /**
   * The zoom limits apply to mTotalScale, which onMeasure resets to 1 at the fitted size, so the
   * image can shrink to 75% of the fit and grow to eight times it. mOldPanX, mOldPanY and the
   * mBase fields are recorded when a second finger goes down.
   */
  private float mMinZoom = 0.75f, mMaxZoom = 8.0f, mOldPanX, mOldPanY, mBaseX, mBaseY, mBaseWidth, mBaseHeight;
  /**
   * mStartingPoint is where a MOVE gesture began and serves click detection; mPreviousPoint is the
   * last drag position and mMidPoint the pinch pivot.
   */
  private PointF mStartingPoint = new PointF(), mPreviousPoint = new PointF(), mMidPoint = new PointF();

  private State mMode = State.NONE;
  /**
   * Finger spacing when the pinch began; the pinch scale is measured against it.
   */
  private float mStartingDistance = 1.0f;
  private RectF mViewport = new RectF();

  /** Real size of loaded image before it's scaled */
  private RectF mIntrinsicRect = new RectF();
  /**
   * mPrevScale is the pinch ratio already applied in the current gesture; mTotalScale is the
   * accumulated zoom relative to the fitted size.
   */
  private float mPrevScale = 1.0f, mTotalScale = 1.0f;
  /**
   * Top of the image rect saved when a text cycle starts, so commitText can undo the shift made to
   * keep the label visible.
   */
  private float mTextPreviousTop;
  /**
   * Set by finishStroke, undo and redo; cleared only by cleanModificationsBit.
   */
  private boolean mHasModifications = false;

  public boolean hasModifications() {
    return this.mHasModifications;
  }

  public void cleanModificationsBit() {
    this.mHasModifications = false;
  }

  /**
   * Matrix use to determine the image "size" and how it can be included in the
   * view non-intrusive way.
   * 
   * This matrix is multiplied by every rect to determine the "real" bounds of
   * the bitmaps to be draw.
   */
  private Matrix mMatrix;
  /**
   * Image rect in background pixel space: origin 0 and the bitmap's size once laid out, moved
   * vertically while a label is edited.
   */
  private Rect mBackgroundRect;
  /**
   * Rect of the stroke buffer, offset from the image rect; mBaseColorBufferRect holds its size at
   * origin 0 and mViewRect covers the whole view.
   */
  private Rect mColorBufferRect;
  private Rect mBaseColorBufferRect;
  private Rect mViewRect;
  private Paint mBackgroundPaint;
  /**
   * Returned by getEditedImage after its strokes are refreshed; the file name and page are written
   * by the image setters.
   */
  private EditedImage mEditedImage = new EditedImage();

  /**
   * Smoothing constant for new Pencil strokes, in event-time units; the stroke size is in image
   * pixels and is mapped through the zoom matrix in onTouchEvent; the color applies to new strokes
   * and labels.
   */
  private float mSmoothValue = 15.0f;
  private float mStrokeSize = 10.0f;
  private int mCurrentColor = Color.BLACK;

  public float getSmoothValue() {
    return mSmoothValue;
  }

  public void setSmoothValue(float smoothValue) {
    mSmoothValue = smoothValue;
  }

  public float getStrokeSize() {
    return mStrokeSize;
  }

  public void setStrokeSize(float strokeSize) {
    mStrokeSize = strokeSize;
  }

  public int getCurrentColor() {
    return mCurrentColor;
  }

  public void setCurrentColor(int currentColor) {
    mCurrentColor = currentColor;
  }

  /**
   * The width of the buffer, the buffer width is calculated in base to the
   * amount of space the image background needs to be scrolled to can see all
   * image without being stopped by the screen dimensions
   */
  private int mColorBufferWidth;
  /**
   * Buffer height, computed like the width in setupBackgroundRect.
   */
  private int mColorBufferHeight;
  /**
   * Offset from the image origin to the buffer origin, set in setupBackgroundRect.
   */
  private int mBackgroundBufferDX;
  private int mBackgroundBufferDY;


  /**
   * Three coordinate spaces are used: view pixels, normalized values where 0..1 spans
   * normalizedRect, and buffer pixels, which are view pixels relative to bufferRect's origin.
   * Example: with normalizedRect left 100 and width 400, view x 300 is normalized 0.5; with
   * bufferRect left -50 that is buffer x 350.
   */
  static float fromViewToNormalizedX(float vx, Rect normalizedRect) {
    return (vx-normalizedRect.left)/normalizedRect.width();
  }

  static float fromViewToNormalizedY(float vy, Rect normalizedRect) {
    return (vy-normalizedRect.top)/normalizedRect.height();
  }

  static float fromNormalizedToViewX(float vx, Rect normalizedRect) {
    return vx*normalizedRect.width()+normalizedRect.left;
  }

  static float fromNormalizedToViewY(float vy, Rect normalizedRect) {
    return vy*normalizedRect.height()+normalizedRect.top;
  }

  static float fromViewToBufferX(float vx, Rect bufferRect) {
    return vx-bufferRect.left;
  }

  static float fromViewToBufferY(float vy, Rect bufferRect) {
    return vy-bufferRect.top;
  };

  static float fromNormalizedToBufferX(float nx, Rect normalizedRect, Rect bufferRect) {
    return fromViewToBufferX(fromNormalizedToViewX(nx, normalizedRect), bufferRect);
  }

  static float fromNormalizedToBufferY(float ny, Rect normalizedRect, Rect bufferRect) {
    return fromViewToBufferY(fromNormalizedToViewY(ny, normalizedRect), bufferRect);
  }

  private Activity mActivity;

  /**
   * Strokes still being drawn, keyed by pointer id so several fingers can draw at once; each moves
   * to mStrokes when its finger lifts.
   */
  private HashMap<Integer, Stroke> mDrawingStrokes = new HashMap<Integer, Stroke>();

  /**
   * Committed strokes in drawing order: later ones paint over earlier ones, and undo removes from
   * the end.
   */
  private ArrayList<Stroke> mStrokes = new ArrayList<Stroke>();

  /**
   * Strokes removed by undo, kept so that redo can restore them.
   */
  private Stack<Stroke> mRedoStack = new Stack<Stroke>();

  private Rect mAuxRect = new Rect();
  private EditMode mEditMode = EditMode.PENCIL;
  
  /**
   * The label being typed; it is not in mStrokes until committed and is null outside a text cycle.
   */
  private Text mEditingText;
  /**
   * ARGB fill drawn behind the label being edited.
   */
  private int mEditTextModeBackground = 0x33978B6C;
  private Paint mUtilityPaint = new Paint();
  private Rect mUtilityRect = new Rect();
  /**
   * Offscreen buffers created lazily in onDraw and dropped by setupBackgroundRect whenever the
   * rects are recomputed, so they are rebuilt at the new sizes.
   */
  private Bitmap mDrawedStrokesBitmap = null;
  private Bitmap mDrawingBitmap = null;
  private Canvas mDrawedStrokesCanvas = null;
  private Canvas mDrawingCanvas = null;

  public EditView(Context context) {
    super(context);
    commonInit();
  }

  public EditView(Context context, AttributeSet attrs) {
    super(context, attrs);
    commonInit();
  }

  public EditView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    commonInit();
  }

  /**
   * Used only to close the activity when drawing runs out of memory; it may stay unset.
   */
  public void setActivity(Activity activity) {
    this.mActivity = activity;
  }

  private void commonInit() {
    mBackgroundPaint = new Paint();
    mBackgroundPaint.setStyle(Paint.Style.FILL);
    mBackgroundPaint.setAntiAlias(true);
    
    mMatrix = new Matrix();
    // onMeasure replaces this matrix with a fit-to-view scale before the first layout is drawn.
    mMatrix.setTranslate(1f, 1f);

    // These two flags are required so key strokes are not swallowed.
    setFocusable(true);
    setFocusableInTouchMode(true);

    // The listener acts only while a Text label is being edited.
    setOnKeyListener(mOnKeyListener);
  }

  /**
   * Scales the matrix around (x, y), keeping the total scale between
   * mMinZoom and mMaxZoom.
   */
  private void zoomTo(float newTotalScale, float x, float y) {
    // Clamps the requested total, then post-scales by its ratio to the current total so the
    // accumulated scale equals the clamped value. Example: total 2 and a request of 10 is clamped
    // to 8, giving a post-scale of 4 around (x, y).
    if (newTotalScale>mMaxZoom) {
      newTotalScale = mMaxZoom;
    } else if (newTotalScale<mMinZoom) {
      newTotalScale = mMinZoom;
    }

    float newFinalScale = newTotalScale/mTotalScale;
    mTotalScale = newTotalScale;
    mMatrix.postScale(newFinalScale, newFinalScale, x, y);
  }

  /**
   * Translates the matrix so the image is centered when smaller than the
   * viewport, or otherwise leaves no empty space at its edges.
   */
  private void center(boolean horizontal, boolean vertical) {
    // Current bounds
    RectF bounds = new RectF(mIntrinsicRect);
    // Bounds are the intrinsic image mapped through the current matrix. On each axis an image
    // smaller than the viewport is centred, while a larger one is shifted only enough to close a
    // gap at an edge. Example: viewport height 800 and an image 600 tall at top 50 give dy = 100 -
    // 50 = 50, moving the top to 100.
    mMatrix.mapRect(bounds);
    float dy = 0;
    float dx = 0;
    if (vertical) {
      if (bounds.height()<mViewport.height()) {
        dy = (mViewport.height()-bounds.height())/2-bounds.top;
      } else if (bounds.top>0) {
        dy = -bounds.top;
      } else if (bounds.bottom<mViewport.height()) {
        dy = mViewport.height()-bounds.bottom;
      }
    }
    if (horizontal) {
      if (bounds.width()<mViewport.width()) {
        dx = (mViewport.width()-bounds.width())/2-bounds.left;
      } else if (bounds.left>0) {
        dx = -bounds.left;
      } else if (bounds.right<mViewport.width()) {
        dx = mViewport.width()-bounds.right;
      }
    }
    mMatrix.postTranslate(dx, dy);
  }

  private WrappedMotionEvent wrapEvent(MotionEvent event) {
    WrappedMotionEvent retval;

    // On old platforms a class that calls the per-pointer MotionEvent methods fails verification
    // with a VerifyError, so the single-pointer wrapper is used instead.
    try {
      retval = new EclairMotionEvent(event);
    } catch (VerifyError e) {
      retval = new WrappedMotionEvent(event);
    }

    return retval;
  }

  /**
   * Sets the background of the editor to an image file.
   * 
   * @param filename
   */
  public void setImageFilename(String filename) {
    // The name is stored for EditedImage, and the rects are recomputed for the new bitmap size.
    this.mEditedImage.mFilename = filename;
    this.mBackground = BitmapFactory.decodeFile((new File(filename).getPath()));
    setupBackgroundRect();
  }

  /**
   * Sets the background of the editor to the image file of the given page.
   * 
   * @param page
   */
  public void setImagePage(int page) {
    this.mEditedImage.mPage = page;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    File imageFile = getImageFile(getContext(), page);
    // With no file for the page the previous background stays, although the page number has
    // already been updated.
    if (imageFile != null) {
      this.mBackground = BitmapFactory.decodeFile((imageFile.getPath()));
      setupBackgroundRect();
    }
  }

  /**
   * Takes the page and file name, loads the background by page, replaces the committed strokes
   * with the saved ones, and drops any in-progress strokes and redo history.
   */
  public void setEditedImage(EditedImage editedImage) {
    this.mEditedImage.mPage = editedImage.mPage;
    this.mEditedImage.mFilename = editedImage.mFilename;

    setImagePage(this.mEditedImage.mPage);

    this.mStrokes.clear();
    for (Stroke stroke : editedImage.mStrokes) {
      this.mStrokes.add(stroke);
    }
    this.mDrawingStrokes.clear();
    this.mRedoStack.clear();
  }

  public EditedImage getEditedImage() {
    // The strokes are copied into a fresh array on the shared EditedImage, so strokes added to the
    // view later do not appear in it.
    int len = this.mStrokes.size();
    this.mEditedImage.mStrokes = new Stroke[len];
    for (int i = 0; i<len; ++i) {
      this.mEditedImage.mStrokes[i] = this.mStrokes.get(i);
    }
    return this.mEditedImage;
  }

  /**
   * Fits the background image into the measured view and centers it.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Needs mBackground. The image is scaled uniformly to fit the view and centred: a 2000x1000
    // image in a 1080x1920 view gives scales 0.54 and 1.92, uses 0.54, and centres the resulting
    // 1080x540 image at top 690. mTotalScale is reset so the zoom limits are relative to this
    // fitted size.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    setupBackgroundRect();
    
    mViewport.set(0, 0, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    mIntrinsicRect.set(0, 0, mBackground.getWidth(), mBackground.getHeight());
    
    float scaleX = mViewport.width()/mIntrinsicRect.width();
    float scaleY = mViewport.height()/mIntrinsicRect.height();
    float newTotalScale = Math.min(scaleX, scaleY); 
    mMatrix.setScale(newTotalScale, newTotalScale);
    mTotalScale = 1.0f;
    center(true, true);
    
    forceBackgroundRectsToShowEditingText();    
  }
  
  /**
   * Recomputes the view rect, the image rect and the stroke buffer rect from the current view and
   * bitmap sizes; it runs on measure, on image change, and from onDraw while the view rect is
   * empty.
   */
  private void setupBackgroundRect() {
    // The view rect covers the whole view
    this.mViewRect = new Rect(0, 0, getWidth(), getHeight());
    
    // The background rect represents the rect of the image itself
    if (getWidth()==0 || getHeight()==0) {
      // The view has not been laid out yet
      if (this.mBackgroundRect == null)
        this.mBackgroundRect = new Rect(0, 0, 1, 1);
    } else {
      // Needs mBackground once the view has a size.
      this.mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
    }

    // Size of the buffer to draw the color strokes. It is at least as large
    // as the background image
    if (getWidth()>this.mBackgroundRect.width()) {
      // When the view is wider than the image, the buffer is twice the view width minus the image
      // width, so a 1080 px view over an 800 px image gives 1360 px; otherwise it matches the
      // image width.
      this.mColorBufferWidth = getWidth()*2-this.mBackgroundRect.width();
    } else {
      this.mColorBufferWidth = this.mBackgroundRect.width();
    }
    
    if (getHeight()>this.mBackgroundRect.height()) {
      this.mColorBufferHeight = getHeight()*2-this.mBackgroundRect.height();
    } else {
       this.mColorBufferHeight = this.mBackgroundRect.height();
    }
    
    this.mBaseColorBufferRect = new Rect(0, 0, mColorBufferWidth, mColorBufferHeight);
    
    // The buffer top and left are offset from the background rect position
    int buffLeft;
    // The buffer origin is minus the absolute offset of the image rect on each axis, so it is zero
    // or negative.
    if (mBackgroundRect.left<0) {
      buffLeft = mBackgroundRect.left;
    } else if (mBackgroundRect.left>0) {
      buffLeft = -mBackgroundRect.left;
    } else {
      buffLeft = 0;
    }
    
    int buffTop;
    if (mBackgroundRect.top<0) {
      buffTop = mBackgroundRect.top;
    } else if (mBackgroundRect.top>0) {
      buffTop = -mBackgroundRect.top;
    } else {
      buffTop = 0;
    }

    this.mColorBufferRect = new Rect(buffLeft, buffTop,
        this.mColorBufferWidth+buffLeft, this.mColorBufferHeight+buffTop);
    
    // For an image left of 5 the buffer left is -5 and this offset is -10; for a negative left it
    // is 0.
    this.mBackgroundBufferDX = mColorBufferRect.left-mBackgroundRect.left;
    this.mBackgroundBufferDY = mColorBufferRect.top-mBackgroundRect.top;

    // The stroke buffers are made again at the next draw, in the sizes of the new rects
    this.mDrawedStrokesBitmap = this.mDrawingBitmap = null;
    this.mDrawedStrokesCanvas = this.mDrawingCanvas = null;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
  
  /**
   * Draws in layers: the background through mMatrix, then the committed strokes rendered into an
   * offscreen bitmap and stretched over the mapped image rect, then in-progress strokes and the
   * edited label. In ERASER mode in-progress strokes go into a second buffer over a copy of the
   * committed ones, so their CLEAR paint removes stroke pixels instead of cutting through the
   * background.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    // hide virtual keyboard when not in text editing mode
    if (mEditMode!=EditMode.TEXT) {
      // Runs on every redraw, so leaving TEXT mode closes the keyboard at the next invalidate.
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getWindowToken(), 0); 
    }

    if (mViewRect.width()==0 || mViewRect.height()==0) {
      // The view rect is empty when the rects were set up before layout, so they are recomputed at
      // the first draw with a real size.
      setupBackgroundRect();
    }

    canvas.drawBitmap(mBackground, mMatrix, mBackgroundPaint);

    HashMap<Integer, Stroke> drawingStrokes = this.mDrawingStrokes;
    ArrayList<Stroke> strokes = this.mStrokes;
    EditMode editMode = this.mEditMode;
    
    try {
      // Lazy initialization of color buffers
      if (mDrawedStrokesBitmap == null) {
        mDrawedStrokesBitmap = Bitmap.createBitmap(this.mBackgroundRect.width(), mBackgroundRect.height(),
            Config.ARGB_8888);
      }
      
      if (mDrawingBitmap==null) {
        mDrawingBitmap = Bitmap.createBitmap(this.mColorBufferRect.width(), mColorBufferRect.height(),
            Config.ARGB_8888);
      }
      
      if (mDrawedStrokesCanvas==null) {
        mDrawedStrokesCanvas = new Canvas(mDrawedStrokesBitmap);
      }
      
      if (mDrawingCanvas == null) {
        mDrawingCanvas = new Canvas(mDrawingBitmap);
      }
      
      // The committed-strokes buffer is cleared and fully redrawn each frame, so undo and redo
      // show at once.
      mDrawedStrokesCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
      
      for (Stroke stroke : strokes) {
        // Committed strokes use the image rect as normalized rect and the buffer rect as origin.
        stroke.drawOnCanvas(mDrawedStrokesCanvas, getContext(), mBackgroundRect, mColorBufferRect);
      }
      
      if (editMode == EditMode.ERASER) { 
        mDrawingCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        mDrawingCanvas.drawBitmap(mDrawedStrokesBitmap, 0, 0, mBackgroundPaint);
        for (Stroke stroke : drawingStrokes.values()) {
          stroke.drawOnCanvas(mDrawingCanvas, getContext(), mBackgroundRect, mColorBufferRect);
        }
        
        float[] points = {
            mColorBufferRect.left,
            mColorBufferRect.top,
            mColorBufferRect.right,
            mColorBufferRect.bottom
        };
        
        // The buffer rect's corners are mapped through the zoom matrix, and the composited buffer
        // is stretched onto that screen rect.
        mMatrix.mapPoints(points);
        mAuxRect.left = (int) points[0];
        mAuxRect.top = (int) points[1];
        mAuxRect.right = (int) points[2];
        mAuxRect.bottom = (int) points[3];
        canvas.drawBitmap(mDrawingBitmap, null, mAuxRect, mBackgroundPaint);
      } else {
        // Draw strokes in Buffer bitmap
        // The new position is mapped using mMatrix points
        float[] points = {
            mBackgroundRect.left,
            mBackgroundRect.top,
            mBackgroundRect.right,
            mBackgroundRect.bottom
        };
        
        // The image rect's corners mapped through the zoom matrix give its on-screen rect
        // mAuxRect, onto which the committed bitmap is stretched.
        mMatrix.mapPoints(points);
        
        mAuxRect.left = (int) points[0];
        mAuxRect.top = (int) points[1];
        mAuxRect.right = (int) points[2];
        mAuxRect.bottom = (int) points[3];
        
        canvas.drawBitmap(mDrawedStrokesBitmap, null, mAuxRect, mBackgroundPaint);

        for (Stroke stroke : drawingStrokes.values()) {
          // In-progress strokes are drawn straight onto the view: mAuxRect is their normalized
          // rect, and mViewRect at origin 0 makes buffer coordinates equal view pixels, matching
          // how onTouchEvent normalized the touches.
          stroke.drawOnCanvas(canvas, getContext(), mAuxRect, mViewRect);
        }
        
        if (mEditingText!=null) {
          // The highlight box is drawn first so the text paints over it.
          Rect textRect = mEditingText.getDrawingRect(getContext(), mAuxRect, mViewRect);
          
          mUtilityPaint.setColor(mEditTextModeBackground);
          mUtilityPaint.setStyle(Paint.Style.FILL);
          canvas.drawRect(textRect, mUtilityPaint);
          
          mEditingText.drawOnCanvas(canvas, getContext(), mAuxRect, mViewRect);
        }
      }
    }
    catch (OutOfMemoryError e) {
      // Show a message and close the activity
      Toast.makeText(getContext(), "Not enought memory available to open image editor", Toast.LENGTH_LONG).show();
      // On OutOfMemoryError while creating or filling the buffers, a toast is shown and the
      // activity, if set, is finished.
      if (this.mActivity != null) {
        this.mActivity.finish();
      }
    }
  }

  private OnKeyListener mOnKeyListener = new OnKeyListener() {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Acts only on key-down while a label is being edited, and then consumes every key: digits
      // are appended straight to the committed text, DEL removes the last committed character,
      // ENTER commits the label, and other keys return true without effect so they do not reach
      // other handlers.
      if (event.getAction() == KeyEvent.ACTION_DOWN && mEditingText!=null) {
        invalidate();

        switch (keyCode) {
        case KeyEvent.KEYCODE_0:
          mEditingText.commitWord("0");
          return true;

        case KeyEvent.KEYCODE_1:
          mEditingText.commitWord("1");
          return true;

        case KeyEvent.KEYCODE_2:
          mEditingText.commitWord("2");
          return true;

        case KeyEvent.KEYCODE_3:
          mEditingText.commitWord("3");
          return true;

        case KeyEvent.KEYCODE_4:
          mEditingText.commitWord("4");
          return true;

        case KeyEvent.KEYCODE_5:
          mEditingText.commitWord("5");
          return true;

        case KeyEvent.KEYCODE_6:
          mEditingText.commitWord("6");
          return true;

        case KeyEvent.KEYCODE_7:
          mEditingText.commitWord("7");
          return true;

        case KeyEvent.KEYCODE_8:
          mEditingText.commitWord("8");
          return true;

        case KeyEvent.KEYCODE_9:
          mEditingText.commitWord("9");
          return true;
        
        case KeyEvent.KEYCODE_DEL:
          mEditingText.removeSingleCharacter();
          return true;
          
        case KeyEvent.KEYCODE_ENTER:
          commitText();
          return true;

        default:
          return true;
        }
      }
      
      return false;
    }
  };

  @Override
  public boolean onCheckIsTextEditor() {
    // Returning true lets the soft keyboard attach to this view.
    return true;
  }
  
  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    InputConnection retval;
    // Plain text input with a Done action; the connection's editable forwards typing to
    // mEditingText.
    retval = new MyInputConnection(this, false);
    outAttrs.actionLabel = null;
    outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
    outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
    return retval;
  }

  /**
   * Commits the label as a stroke, ends the text cycle and hides the keyboard; mEditingText must
   * be set here, since finishStroke calls finishDrawing on it.
   */
  void commitText() {
    finishStroke(mEditingText, 0);
    mEditingText = null;
    
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY); 
    
    // Restore the vertical position the rects had before editing the text
    float difTop = mTextPreviousTop-this.mBackgroundRect.top;
    // Moves both rects back by the difference to the top saved when the cycle began: a saved top
    // of 0 and a current top of -300 give a shift of +300.
    this.mBackgroundRect.top += difTop;
    this.mBackgroundRect.bottom += difTop;
    this.mColorBufferRect.top += difTop;
    this.mColorBufferRect.bottom += difTop;
  }
  
  /**
   * Each stroke and each label is committed through here: it is finalized and appended, the redo
   * stack is emptied because it no longer follows from the current list, and the view is marked
   * modified.
   */
  private Stroke finishStroke(Stroke s, long endTime) {
    Stroke newS = s.finishDrawing(endTime);
    this.mStrokes.add(newS);
    this.mRedoStack.clear();
    this.mHasModifications = true;
    invalidate();
    return newS;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Log.e("prueba","velocidad");
    // The masked action separates a second finger's down and up from the pointer index carried in
    // the raw action.
    int action = event.getActionMasked();
    int len = event.getHistorySize();
    int pointerCount = event.getPointerCount();

    // The background rect and a segment as long as the stroke size are mapped
    // through the current zoom matrix
    float[] inPoints = new float[8];

    // Four points are mapped: the image rect's corners and a segment from the origin of length
    // mStrokeSize. The matrix scale turns that segment into the on-screen stroke width, since the
    // translation cancels in the difference.
    inPoints[0] = mBackgroundRect.left;
    inPoints[1] = mBackgroundRect.top;
    inPoints[2] = mBackgroundRect.right;
    inPoints[3] = mBackgroundRect.bottom;
    inPoints[4] = 0;
    inPoints[5] = 0;
    inPoints[6] = this.mStrokeSize;
    inPoints[7] = 0;
    
    // The new position is mapped using mMatrix points
    this.mMatrix.mapPoints(inPoints);
    
    // Keeps the new mapped value in the view rect just to used every where needed 
    mAuxRect.left = (int) inPoints[0];
    mAuxRect.top = (int) inPoints[1];
    mAuxRect.right = (int) inPoints[2];
    mAuxRect.bottom = (int) inPoints[3];

    // Example: stroke size 10 at zoom 2 gives 20 px; with the mapped image 1000 px tall, new
    // strokes get a size of 0.02 of the image height.
    float strokeWidthPx = Math.abs(inPoints[6]-inPoints[4]);

    // In MOVE mode touches pan and zoom the matrix and create no strokes; the event is consumed in
    // every case.
    if (this.mEditMode == EditMode.MOVE) {
      WrappedMotionEvent wme = wrapEvent(event);
      switch (action) {
      case MotionEvent.ACTION_DOWN:
        this.mStartingPoint.set(wme.getX(), wme.getY());
        this.mPreviousPoint.set(wme.getX(), wme.getY());
        this.mMode = State.DRAG;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        this.mStartingDistance = wme.getSpacing();
        // A pinch starts only when the fingers are more than 10 px apart, which keeps the starting
        // distance used as divisor away from tiny values.
        if (this.mStartingDistance>10f) {
          this.mMidPoint = wme.getMidPoint();
          this.mPrevScale = 1.0f;
          this.mMode = State.ZOOM;
        }
        this.mOldPanX = event.getX();
        this.mOldPanY = event.getY();
        this.mBaseX = this.mBackgroundRect.left;
        this.mBaseY = this.mBackgroundRect.top;
        this.mBaseWidth = this.mBackgroundRect.right-this.mBaseX;
        this.mBaseHeight = this.mBackgroundRect.bottom-this.mBaseY;
        break;
      case MotionEvent.ACTION_MOVE:
        if (this.mMode == State.DRAG) {
          float x = wme.getX()-this.mPreviousPoint.x;
          float y = wme.getY()-this.mPreviousPoint.y;
          // A drag moves by the change since the previous event, then center() pulls the image
          // back so no gap opens at an edge.
          this.mMatrix.postTranslate(x, y);
          center(true, true);
          this.mPreviousPoint.set(wme.getX(), wme.getY());
        } else if (this.mMode == State.ZOOM) {
          float newDistance = wme.getSpacing();
          if (newDistance>10f) {
            // scale is the ratio to the spacing at pinch start, and dividing by mPrevScale applies
            // only the change since the last event. Example: start 100 px and now 150 px give 1.5;
            // with 1.2 already applied and a total of 2, the new total is 2 * 1.5 / 1.2 = 2.5.
            float scale = newDistance/this.mStartingDistance;
            zoomTo(this.mTotalScale*scale/this.mPrevScale, this.mMidPoint.x, this.mMidPoint.y);
            center(true, true);
            this.mPrevScale = scale;
          }
        }
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        int xDiff = (int) Math.abs(wme.getX()-this.mStartingPoint.x);
        int yDiff = (int) Math.abs(wme.getY()-this.mStartingPoint.y);
        // A release within 8 px of the press on both axes counts as a click.
        if (xDiff<8 && yDiff<8) {
          performClick();
        }
        this.mMode = State.NONE;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        this.mMode = State.NONE;
        break;
      }
      return true;
    }
    // MOVE MODE END

    if (this.mEditMode == EditMode.TEXT) {
      // Each release in text mode commits the Text being edited, if it holds text, and starts a
      // new one at the touched point. The vertical position is saved only at the start of a
      // cycle, so commitText can restore it.
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
        if (mEditingText==null) {
          // new text cycle
          mTextPreviousTop = this.mBackgroundRect.top;          
        } else if (mEditingText.toString().length()>0) {
          finishStroke(mEditingText, 0);
        }
        // The label size is the stroke size as a fraction of the image rect's height, and its
        // anchor is the touch normalized to the on-screen image rect.
        mEditingText = new Text(mCurrentColor, mStrokeSize/this.mBackgroundRect.height());
        mEditingText.addPoint(fromViewToNormalizedX(event.getX(), mAuxRect),
            fromViewToNormalizedY(event.getY(), mAuxRect));
        
        this.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        
        // Shifts the rects if the new label lies outside the upper 160 sp, so it stays visible
        // above the keyboard.
        forceBackgroundRectsToShowEditingText();
        
        invalidate();
      }
      return true;
    }
    
    
    boolean desiredEvent = false;
    
    // Drawing modes: a press creates a stroke of the current mode under the new pointer's id;
    // press, move and release then add each pointer's batched historical positions and its current
    // one, in order, to that pointer's stroke.
    switch (action) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN:
      desiredEvent = true;
      final int pointerIndex = event.getActionIndex();
      final int pointerId = event.getPointerId(pointerIndex);
      switch (this.mEditMode) {
      case PENCIL:
        this.mDrawingStrokes.put(pointerId, new Pencil(event.getEventTime(), this.mSmoothValue,
            this.mCurrentColor, strokeWidthPx/mAuxRect.height()));
        break;
      case SQUARE:
        this.mDrawingStrokes.put(pointerId, new Square(this.mCurrentColor,
            strokeWidthPx/mAuxRect.height()));
        break;
      case CIRCLE:
        this.mDrawingStrokes.put(pointerId, new Circle(this.mCurrentColor,
            strokeWidthPx/mAuxRect.height()));
        break;
      case ARROW:
        this.mDrawingStrokes.put(pointerId, new Arrow(this.mCurrentColor,
            strokeWidthPx/mAuxRect.height()));
        break;
      case ERASER:
        this.mDrawingStrokes.put(pointerId, new Pencil(
            event.getEventTime(), this.mSmoothValue, Color.TRANSPARENT, strokeWidthPx/mAuxRect.height()));
        break;
      case TEXT:
      case MOVE:
        break;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      desiredEvent = true;
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP:
      desiredEvent = true;
      break;
    }

    if (desiredEvent) {
      for (int i = 0; i<pointerCount; ++i) {
        final int pointerId = event.getPointerId(i);
        Stroke stroke = this.mDrawingStrokes.get(pointerId);
        for (int h = 0; h<len; ++h) {
          stroke.addPoint(fromViewToNormalizedX(event.getHistoricalX(i, h), mAuxRect),
              fromViewToNormalizedY(event.getHistoricalY(i, h), mAuxRect));
        }
        stroke.addPoint(fromViewToNormalizedX(event.getX(i), mAuxRect),
            fromViewToNormalizedY(event.getY(i), mAuxRect));
      }
      invalidate();
    }

    // The lifted pointer's stroke is taken out of the in-progress map and committed with the event
    // time as its end; other fingers keep drawing.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
      desiredEvent = true;
      final int pointerIndex = event.getActionIndex();
      final int pointerId = event.getPointerId(pointerIndex);
      finishStroke(this.mDrawingStrokes.remove(pointerId), event.getEventTime());
    }

    return desiredEvent;
  }

  /**
   * Keeps the edited label's anchor within the top 160 sp, measured in the image rect's
   * coordinates, by sliding both rects vertically. Example at density 2, where 160 sp is 320 px:
   * an anchor at 900 gives a shift of -580, putting it at 320; an anchor above 0 is moved down to
   * 320 the same way.
   */
  private void forceBackgroundRectsToShowEditingText() {
    if (mEditingText!=null) {
      float textTop = fromNormalizedToViewY(mEditingText.mY, this.mBackgroundRect);
      float maxViewable = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 160, getResources().getDisplayMetrics());
      if (textTop>maxViewable || textTop<0) {
        float dif = maxViewable-textTop;
        this.mBackgroundRect.top += dif;
        this.mBackgroundRect.bottom += dif;
        this.mColorBufferRect.top += dif;
        this.mColorBufferRect.bottom += dif;
      }
    }
  }
  
  /**
   * Returns the live list, so changes to it change what is drawn.
   */
  public ArrayList<Stroke> getStrokes() {
    return this.mStrokes;
  }

  /**
   * Replaces the committed strokes; in-progress strokes and the redo stack are left as they are.
   */
  public void setStrokes(ArrayList<Stroke> strokes) {
    this.mStrokes.clear();
    this.mStrokes.addAll(strokes);
  }

  public void setEditMode(EditMode editMode) {
    this.mEditMode = editMode;
  }

  public EditMode getEditMode() {
    return this.mEditMode;
  }

  /**
   * Moves the latest committed stroke to the redo stack; with no strokes nothing happens.
   */
  public void undo() {
    if (this.mStrokes.size()>0) {
      Stroke stroke = this.mStrokes.remove(this.mStrokes.size()-1);
      this.mRedoStack.push(stroke);
      this.mHasModifications = true;
      invalidate();
    }
  }

  /**
   * Restores the most recently undone stroke; committing a new stroke empties this stack through
   * finishStroke.
   */
  public void redo() {
    if (!this.mRedoStack.isEmpty()) {
      Stroke stroke = this.mRedoStack.pop();
      this.mStrokes.add(stroke);
      this.mHasModifications = true;
      invalidate();
    }
  }
}

package com.meldavio.airport.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Provides fast-scrolling for a listview - takes care of drawing the indicator
 * overlay and handling touch events.
 */
public class FastScroller {
  private float density;
  private float scaledDensity;
  private float indexWidth;
  private float padding;
  private float spacing;
  private int viewWidth;
  private int viewHeight;
  private RectF bounds;
  float alpha;
  /**
   * State moves hiding, showing (fade in), locked, fading (fade out after a delay), then back to
   * hiding.
   */
  int state = STATE_HIDING;
  private int selectedIndex = -1;
  private boolean dragging = false;

  ListView listView = null;

  private SectionIndexer sectionIndexer = null;
  private String[] sections = null;

  final static int STATE_HIDING = 0;
  final static int STATE_SHOWING = 1;
  final static int STATE_LOCKED = 2;
  final static int STATE_FADING = 3;

  // Handling of fading in/out
  @SuppressLint("HandlerLeak")
  private Handler handler = new ScrollHandler(this);

  /**
   * constructor
   * 
   * @param context
   *          context
   * @param listView
   *          listview
   */
  public FastScroller(Context context, ListView listView) {
    density = context.getResources().getDisplayMetrics().density;
    scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

    this.listView = listView;
    setAdapter(this.listView.getAdapter());

    // Example: at density 2 the bar is 40 px wide with 20 px padding.
    indexWidth = 20 * density;
    padding = 10 * density;
    spacing = 5 * density;
  }

  /**
   * draw the control
   * 
   * @param canvas
   *          canvas to draw to
   */
  public void draw(Canvas canvas) {
    // Nothing is drawn, and bounds may still be unset, before the first show.
    if (state == STATE_HIDING)
      return;

    // Background
    Paint backgroundPaint = new Paint();

    backgroundPaint.setColor(Color.BLACK);
    // Background stays translucent: at most 64 of 255 at full alpha.
    backgroundPaint.setAlpha((int) (64 * alpha));
    backgroundPaint.setAntiAlias(true);

    canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

    if (sections == null || sections.length <= 0)
      return;

    // "Bubble" (Popup when dragging)
    if (selectedIndex >= 0) {
      Paint square = new Paint();
      square.setColor(Color.BLACK);
      square.setAlpha(96);
      square.setAntiAlias(true);
      square.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

      Paint textPaint = new Paint();
      textPaint.setColor(Color.WHITE);
      textPaint.setAntiAlias(true);
      textPaint.setTextSize(50 * scaledDensity);

      float textWidth = textPaint.measureText(sections[selectedIndex]);
      float bubbleSize = 2 * spacing + textPaint.descent() - textPaint.ascent();

      // Bubble is a square centred in the view, sized to the text height plus spacing on both
      // sides.
      RectF bubble = new RectF((viewWidth - bubbleSize) / 2, (viewHeight - bubbleSize) / 2,
          (viewWidth - bubbleSize) / 2 + bubbleSize, (viewHeight - bubbleSize) / 2 + bubbleSize);

      canvas.drawRoundRect(bubble, 5 * density, 5 * density, square);
      canvas.drawText(sections[selectedIndex], (bubbleSize - textWidth) / 2 + bubble.left - 1,
          spacing + bubble.top - textPaint.ascent() + 1, textPaint);
    }

    // Section index letters
    Paint textPaint = new Paint();

    textPaint.setColor(Color.WHITE);
    textPaint.setAlpha((int) (255 * alpha));
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(12 * scaledDensity);

    // Example: bounds 400 px tall, padding 10, 19 sections gives 20 px per section.
    float sectionHeight = ((bounds.height() - 2 * padding) / sections.length);
    float textPadding = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;

    // Logic for (possibly only drawing a subset of) the text
    float sectionStep = computeSectionStep(sectionHeight, textPaint.getTextSize());

    // The step is cast to int; for a positive ratio it is at least 1, so the loop always moves
    // forward.
    for (int i = 0; i < sections.length; i = (int) (i + sectionStep)) {
      float paddingLeft = (indexWidth - textPaint.measureText(sections[i])) / 2;

      canvas.drawText(sections[i], paddingLeft + bounds.left,
          bounds.top + padding + i * sectionHeight + textPadding - textPaint.ascent(), textPaint);
    }
  }

  /**
   * helper function: compute the section step so that only a subset of all
   * sections are displayed.
   * 
   * @param sectionHeight
   *          pixel height for one section
   * @param textSize
   *          text size
   * @return number of sections to skip while drawing
   */
  private float computeSectionStep(float sectionHeight, float textSize) {
    // Example: ratio 1.2 gives round(1.7) = 2, every second letter; ratio 0.4 gives round(0.9) =
    // 1, all letters.
    return Math.round(textSize / sectionHeight + 0.5d);
  }

  /**
   * handle touch event of the user
   * 
   * @param event
   *          event
   * @return true if touch is handled, false otherwise
   */
  public boolean handleTouch(MotionEvent event) {
    // View or cancel fading depending upon action
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // The bar can only be grabbed while visible; touches on a hidden bar fall through to the
      // list.
      if (state != STATE_HIDING && isInBounds(event.getX(), event.getY())) {
        setState(STATE_LOCKED);
        dragging = true;

        selectedIndex = sectionForY(event.getY());
        // Requires an adapter implementing SectionIndexer to have been set.
        listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
        return true;
      }
      break;
    case MotionEvent.ACTION_UP:
      if (dragging) {
        dragging = false;

        selectedIndex = -1;
      }

      // Releasing the finger starts the delayed fade-out.
      if (state == STATE_LOCKED) {
        setState(STATE_FADING);
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (dragging) {
        // Moves outside the bar keep the drag but leave the selection unchanged.
        if (isInBounds(event.getX(), event.getY())) {
          selectedIndex = sectionForY(event.getY());
          listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
        }

        return true;
      }
      break;
    }

    return false;
  }

  /**
   * set bounds
   * 
   * @param w
   *          view width
   * @param h
   *          view height
   * @param oldw
   *          old view width
   * @param oldh
   *          old view height
   */
  public void setBounds(int w, int h, int oldw, int oldh) {
    viewWidth = w;
    viewHeight = h;
    // Bar hugs the right edge, inset by padding. Example: w 720, padding 20, width 40 gives left
    // 660, right 700.
    bounds = new RectF(w - this.padding - indexWidth, this.padding, w - this.padding, h - this.padding);
  }

  public void show() {
    if (state == STATE_HIDING) {
      setState(STATE_SHOWING);
    } else if (state == STATE_FADING) {
      // Setting fading again resets alpha to 1 and restarts the 3 s delay, so repeated flings keep
      // the bar up.
      setState(STATE_FADING);
    }
  }

  public void hide() {
    if (state == STATE_LOCKED) {
      setState(STATE_FADING);
    }
  }

  /**
   * set adapter
   * 
   * @param adapter
   *          adapter
   */
  public void setAdapter(Adapter adapter) {
    if (adapter instanceof SectionIndexer) {
      this.sectionIndexer = (SectionIndexer) adapter;
      this.sections = (String[]) this.sectionIndexer.getSections();
    }
  }

  /**
   * set current state of the control
   * 
   * @param newState
   *          new state
   */
  void setState(int newState) {
    // Values outside 0 to 3 are ignored.
    if (newState < STATE_HIDING || newState > STATE_FADING)
      return;

    this.state = newState;

    switch (state) {
    case STATE_HIDING:
      // Cancel any fade.
      handler.removeMessages(0);
      break;
    case STATE_SHOWING:
      // Start by fading in.
      alpha = 0f;

      scheduleFade(0);
      break;
    case STATE_LOCKED:
      // Cancel any fade.
      handler.removeMessages(0);
      break;
    case STATE_FADING:
      // Start fading out after a delay.
      alpha = 1f;

      scheduleFade(3000);
      break;
    }
  }

  /**
   * check whether the given coordinate is within bounds of the control
   * 
   * @param x
   *          x coordinate
   * @param y
   *          y coordinate
   * @return <code>true</code> if coordinates are in bounds, <code>false</code>
   *         otherwise
   */
  private boolean isInBounds(float x, float y) {
    // Only the left edge is tested for x, so any touch to the right of bounds.left hits.
    return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
  }

  /**
   * get index of section for the given y-coordinate
   * 
   * @param y
   * @return index of corresponding section
   */
  private int sectionForY(float y) {
    // empty section set: return 0
    if (sections == null || sections.length == 0)
      return 0;

    // above bounds: 0
    if (y < bounds.top + padding)
      return 0;

    // below bounds: max
    if (y >= bounds.top + bounds.height() - padding)
      return sections.length - 1;

    // compute index linearly depending on y position
    return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
  }

  /**
   * schedule fade behaviour - used to show or hide control
   * 
   * @param delay
   *          delay in ms
   */
  void scheduleFade(long delay) {
    // At most one fade message is pending; a new schedule replaces the old one.
    handler.removeMessages(0);
    handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
  }

  /**
   * get idle status
   * 
   * @return <code>true</code> if control is not currently drawn (hiding),
   *         <code>false</code> otherwise
   */
  public boolean isIdle() {
    return state == STATE_HIDING;
  }

}

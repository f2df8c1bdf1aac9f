/*
 * Holds the shared drawing state for one offscreen canvas: a single Paint, the bitmap and canvas
 * that StartupDrawListener creates, the scale factors, and the text colors and stroke widths.
 * drawText draws a string with the chosen alignment in up to three passes: shadow stroke, outline
 * stroke, then fill. setTextColor routes colors through applyAlpha, setTextSize scales sizes by
 * scale, and drawFrame paints a band of nested rectangles. Every draw call changes the shared
 * paint, textBounds and textColor, so calls must not overlap across threads.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public abstract class Painter
{
    public static final char[] glyphBuffer = new char[64 * 4 + 2];
    public static final Point displaySize = new Point();
    public static final Point centerPoint = new Point();
    /**
     * One Paint is shared by every draw method, and each call leaves color, style, stroke width
     * and text alignment as it set them, so callers must set what they need.
     */
    public static final Paint paint = new Paint();
    /**
     * Scratch bounds reused by each drawText call.
     */
    public static final Rect textBounds = new Rect();
    public static final RectF tempRect = new RectF();

    public static Canvas canvas;
    public static Bitmap canvasBitmap;

    /**
     * StartupDrawListener sets this to the view size, or makes it the very same object as
     * displaySize when the view has no size.
     */
    public static Point canvasSize = new Point();

    public static Typeface typeface;

    public static Rect buttonRects[];

    public static float scaleX = 1.0f;
    public static float density = 1.0f;
    /**
     * Fit factor against an 800×480 layout, taken as the smaller of the two axis ratios and set at
     * startup; setTextSize multiplies by it.
     */
    public static float scale = 1.0f;
	public static final float lineWidth = 1.0f;

    public static int pageWidth;
    public static int pageHeight;

    /**
     * A width of zero turns the outline pass off in drawText, and shadowWidth does the same for
     * the shadow pass.
     */
    public static int outlineWidth = 0;
    public static int outlineColor = 0xff00ffff;

    public static int shadowWidth = 0;
    public static int shadowColor = 0xffff00ff;

    public static int textColor = 0xffffffff;

    /**
     * With 1.0, applyAlpha returns every color unchanged, since round(a * 1.0) is a.
     */
    public static final float alphaScale = 1.0f;
    public static int stockFrame = 0;

    public static boolean isDirty = false;

    public static int layoutLeft;

    public static long frameTime = 0;
    public static long turnStartTime = 0;

    public static int playedFrames = 0;

	public static int rowCount = 5;

    public static int screenMidY = 220;
    public static int screenMidX = 218;

    public static int sizeUnit;
	public static int layoutTop = 306;

    public static long explosionEnd = 0;
    public static long totalCredit = 0;

	/**
	 * An xAlign below 0 aligns left, 0 centers and above 0 aligns right on x. y starts as the
	 * baseline, and a yAlign below 0 leaves it there.
	 */
	public static void drawText(float x, float y, int xAlign, int yAlign, final String text)
	{
		paint.setTextAlign((xAlign < 0) ? Paint.Align.LEFT : (xAlign == 0) ? Paint.Align.CENTER : Paint.Align.RIGHT);

		final int length = text.length();
		paint.getTextBounds(text, 0, length, textBounds);

		if (yAlign == 0)
		{
			// Bounds are measured from the baseline, so centerY is usually negative: top -30 and
			// bottom 6 give -12, which moves the baseline 12 down so the glyphs are centered on y.
			final int height = textBounds.centerY();
			y -= height;
		}
		else if (yAlign > 0)
		{
			// Raises the baseline by the full bounds height: a height of 36 draws with the
			// baseline at y - 36.
			final int height = textBounds.height();
			y -= height;
		}

		// Order matters: the wider shadow stroke (shadowWidth + outlineWidth) is drawn first, then
		// the outline, then the fill on top, so each layer covers the inner part of the one
		// before.
		if (shadowWidth > 0)
		{
			paint.setColor(shadowColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(shadowWidth + outlineWidth);
			canvas.drawText(text, x, y, paint);
		}

		if (outlineWidth > 0)
		{
			paint.setColor(outlineColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(outlineWidth);
			canvas.drawText(text, x, y, paint);
		}

		// The fill pass always runs, and it leaves paint in FILL style with textColor.
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, paint);
	}

    /**
     * Takes the top byte as alpha, scales it by alphaScale and writes it back over the same RGB,
     * so 0x80ff0000 keeps alpha 128 and stays 0x80ff0000. The & 0xff undoes the sign extension
     * that >> gives colors with alpha 128 or more.
     */
    public static int applyAlpha(final int color)
    {
        int argb = color;
        final int now = (argb >> 24) & 0xff;
        final int next = Math.round(now * alphaScale);
        argb &= 0x00ffffff;
        argb |= next << 24;

        return argb;
    }

    public static void setTextColor(final int rgb)
	{
		textColor = applyAlpha(rgb);
	}

    /**
     * Scales by scale and rounds half up: size 13 at scale 1.5 gives 19.5 + 0.5 = 20.
     */
    public static void setTextSize(final int size)
    {
        final int sz = (int) (size * scale + 0.5f);
        paint.setTextSize(sz);
    }

	/**
	 * Paints six filled rectangles, each inset one pixel more than the last, so each covers all
	 * but a one-pixel band of the one before, with gray levels c = 5, 55, 105, 155, 205, 255 from
	 * the outer edge inward. It leaves textColor and the paint color set to the last band.
	 */
	public static void drawFrame(final Rect rect, final boolean opaqued)
	{
		for (int i = 0; i < 6; ++i)
		{
			final int origin = 5;
			final int c = origin + 50 * i;
			final int rgb = (c << 16) | (c << 8) | 0xff000000;
			// Alpha stays 0xff in both branches; opaqued only picks the blue byte, which is c for
			// a neutral gray or otherwise (5 - i) * i, giving 0, 4, 6, 6, 4, 0.
			int argb = opaqued ? rgb | c : rgb | ((origin - i) * i);
			setTextColor(argb);
			final float lt = (rect.left + i);
			final float tc = (rect.top + i);
			final float rc = (rect.right - i);
			final float dc = (rect.bottom - i);
			paint.setColor(textColor);
			paint.setStrokeWidth(lineWidth);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(lt, tc, rc, dc, paint);
		}
	}
}

/**
 * Stand-in for AvatarView's AvatarPlaceholder: a Drawable that shows the first letter of a name,
 * white on a coloured circle (the colour follows from the name).
 */
package agency.tango.android.avatarview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AvatarPlaceholder extends Drawable {

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String letter;

    public AvatarPlaceholder(String name) {
        String trimmed = name == null ? "" : name.trim();
        letter = trimmed.isEmpty() ? "-" : trimmed.substring(0, 1).toUpperCase();
        float[] hsv = {Math.abs(trimmed.hashCode() % 360), 0.5f, 0.8f};
        background.setColor(android.graphics.Color.HSVToColor(hsv));
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, background);
        text.setTextSize(radius);
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

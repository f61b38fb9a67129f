package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the android-spinnerwheel library (not served): the vertical wheel that layouts
 * declare; dragging up brings the following items.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    protected float touchPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected int itemSize() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }
}

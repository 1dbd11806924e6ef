/*
 * A text view that, when built from XML attributes, replaces its typeface with a font file from
 * the app's assets; one created in code without attributes keeps the default font.
 */
package talvetra.mulltywin.dowapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Talvetra_MainPageTextFont extends AppCompatTextView {
    public Talvetra_MainPageTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public Talvetra_MainPageTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Talvetra_MainPageTextFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * The styled attributes are obtained and recycled without being read. The font is loaded from
     * assets on every call, and createFromAsset throws if the file is absent.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTheme);
            String customFont = "Arturo-Light Trial.ttf";
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), customFont));
            a.recycle();
        }
    }
}

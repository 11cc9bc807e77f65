package app.download.core;

import com.drasavik.smartvideodownloader.R;

/** The attributes Base_TopBar reads from its XML tag (declare-styleable Base_TopBar). */
public class AttrIds {
    public static final int[] attrIds = R.styleable.Base_TopBar;
}

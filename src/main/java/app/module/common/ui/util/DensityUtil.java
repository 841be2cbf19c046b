package app.module.common.ui.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp to px with the system display density, for callers that have no Context.
     */
    public static int dp2px(float dp) {
        // Uses the system display density and rounds to nearest. For example, 3dp at density 1.5
        // gives 4.5 + 0.5, which is 5px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

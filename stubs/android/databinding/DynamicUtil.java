// Stand-in for android.databinding.DynamicUtil of the Android data binding runtime, which no
// registry serves: unboxes a possibly null value to its default.
package android.databinding;

public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}

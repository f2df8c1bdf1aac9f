// Stand-in for ActivityRecreator's reflective members; they stay null, so recreate() is used.
package recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRestarter {
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method altStopMethod;
    public static Field tokenField;
    public static Field threadField;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}

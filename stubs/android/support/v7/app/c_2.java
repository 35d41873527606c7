// Stand-in for the support library's AppCompatActivity (android.support.v7.app.c_2), built on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.t;

public class c_2 extends Activity {

    public t e() {
        return new t(getFragmentManager());
    }
}

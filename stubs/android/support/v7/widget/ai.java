// Stand-in for the support library's DefaultItemAnimator (android.support.v7.widget.ai): nothing is animated.
package android.support.v7.widget;

public class ai {
}

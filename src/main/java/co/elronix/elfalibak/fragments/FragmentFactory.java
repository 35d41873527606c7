/*
 * Maps a screen name to a new fragment, with an id for screens that show one item and a flag for
 * the splash screen. The two-argument form holds the switch; the other two forms fill in defaults
 * and delegate to it.
 */
package co.elronix.elfalibak.fragments;

/**
 * Builds a screen from the name MainActivity keeps on its stack.
 */
public class FragmentFactory {

    public BaseFragment createFragment(String name) {
        // The id defaults to 0 for screens that ignore it.
        return createFragment(name, 0);
    }

    public BaseFragment createFragment(String name, int id) {
        // Unknown names return null, and a null name throws NullPointerException in the string
        // switch.
        switch (name) {
            case "SPLASH_SCREEN":
                return SplashFragment.newInstance(false, id);
            case "LOGIN_FRAGMENT":
                return new LoginFragment();
            case "HOME_FRAGMENT":
                return new HomeFragment();
            case "LOOK_FORTUNE_FRAGMENT":
                return new LookFortuneFragment();
            case "FORTUNE_ANALYSIS_LIST_FRAGMENT":
                return new FortuneAnalysisListFragment();
            case "FORTUNE_ANALYSIS_FRAGMENT":
                return FortuneAnalysisFragment.newInstance(id);
            case "BUY_FRAGMENT":
                return new BuyFragment();
            default:
                return null;
        }
    }

    // The splash screen is told whether to open the analysis list after login
    public BaseFragment createFragment(String name, boolean openDirect, int id) {
        // openDirect matters only for the splash screen; for any other name it is dropped and the
        // id is kept.
        if (name.equals("SPLASH_SCREEN")) {
            return SplashFragment.newInstance(openDirect, id);
        }
        return createFragment(name, id);
    }
}

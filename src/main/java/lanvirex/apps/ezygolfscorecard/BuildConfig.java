package lanvirex.apps.ezygolfscorecard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package androidx.media3.session;

/**
 * The app's string joining helper.
 */
public final class o000O000 {
    public static String OooOOo0(String a, String b) {
        return a + b;
    }

    public static String OooOOo(String a, String b, String c) {
        return a + b + c;
    }
}

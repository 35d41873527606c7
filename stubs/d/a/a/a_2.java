// Stand-in for Retrofit's Gson converter factory (d.a.a.a_2): accepted by the builder, converts nothing
// (bodies stay raw b.aa / b.ac).
package d.a.a;

public final class a_2 {
    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }
}

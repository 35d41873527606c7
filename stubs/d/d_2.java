// Stand-in for Retrofit's Callback (d.d_2): both methods are called on the main looper.
package d;

public interface d_2<T> {
    void a(b_2<T> call, l<T> response);

    void a(b_2<T> call, Throwable t);
}

// Stand-in for Retrofit's Response (d.l): a() is the body, null unless the status was 2xx.
package d;

public final class l<T> {
    private final T body;

    l(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}

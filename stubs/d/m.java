// Stand-in for Retrofit (d.m): a(Class) makes a service interface whose methods POST to base url + @o route,
// with the @d.b.a_2 body as it is or, for @l methods, the @q parts as multipart/form-data.
package d;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class m {
    private final String baseUrl;

    private m(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> T a(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return new b_2<Object>(request(method, args));
                }));
    }

    private Request request(Method method, Object[] args) {
        Annotation[][] annotations = method.getParameterAnnotations();
        RequestBody body = null;
        if (method.isAnnotationPresent(d.b.l.class)) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < args.length; i++) {
                if (has(annotations[i], d.b.q.class)) {
                    parts.addPart(((b.v.b_2) args[i]).okhttp);
                }
            }
            body = parts.build();
        } else {
            for (int i = 0; i < args.length; i++) {
                if (has(annotations[i], d.b.a_2.class)) {
                    body = ((b.aa) args[i]).okhttp;
                }
            }
        }
        String route = method.getAnnotation(d.b.o.class).a();
        return new Request.Builder().url(baseUrl + route).post(body).build();
    }

    private static boolean has(Annotation[] annotations, Class<? extends Annotation> type) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == type) {
                return true;
            }
        }
        return false;
    }

    public static final class a_2 {
        private String baseUrl;

        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        // The converter does nothing here: bodies stay raw.
        public a_2 a(d.a.a.a_2 converterFactory) {
            return this;
        }

        public m a() {
            return new m(baseUrl);
        }
    }
}

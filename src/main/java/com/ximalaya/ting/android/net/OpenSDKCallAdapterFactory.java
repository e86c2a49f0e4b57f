/*
 * Adapts Retrofit service methods that return an RxJava Observable so that, instead of Retrofit
 * running the HTTP call, the request Retrofit builds is split into a URL and a string parameter
 * map and handed to CommonRequest. get() picks one of two adapters per service method. With
 * @ApiProxy, a static CommonRequest method named by the annotation is called reflectively. Without
 * it, CommonRequest.baseGetRequest or basePostRequest is called with the URL and a parser for the
 * declared type. Both adapters wait for a subscriber, then turn the callback into onNext followed
 * by onComplete, or into onError, and both use the shared helpers createUrl, createParams and
 * isRawTypeList.
 */
package com.ximalaya.ting.android.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.net.json.XimalayaListResponse;
import com.ximalaya.ting.android.net.proxy.ApiProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class OpenSDKCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Holds no state, so one instance registered on a Retrofit builder can serve every service
     * method.
     */
    public static OpenSDKCallAdapterFactory create() {
        return new OpenSDKCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, Observable<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // 如果类型不匹配，就返回 null
        if (getRawType(returnType) != Observable.class) {
            // Returning null tells Retrofit this factory does not handle the method, so Retrofit
            // moves on to the next registered call adapter factory.
            return null;
        }
        // returnType 的类型是 Observable<XimalayaResponse> 这种形式
        ParameterizedType innerType = (ParameterizedType) returnType;
        // <XimalayaResponse> 这种形式包含1个泛型参数
        // 先取出第0个参数 ---> XimalayaResponse
        Type parameterUpperBound = getParameterUpperBound(0, innerType);
        Class<XimalayaResponse> responseBeanType = XimalayaResponse.class;
        // Accepted element types are XimalayaResponse or any subclass, or any List type; for
        // Observable<List<T>> the raw type List passes the second test. Anything else fails with
        // the exception below when Retrofit builds the service method.
        if (responseBeanType.isAssignableFrom(getRawType(parameterUpperBound)) || isRawTypeList(parameterUpperBound)) {
            ApiProxy proxy = findAnnotation(annotations, ApiProxy.class);
            // Whether @ApiProxy is present decides the adapter; the proxy adapter reads the
            // annotation's value again at subscription.
            return proxy != null
                    ? new OpenSDKProxyCallAdapter(parameterUpperBound, annotations)
                    : new OpenSDKCallAdapter(parameterUpperBound, annotations);
        }
        throw new IllegalStateException("ResponseType must be one of Observable<XimalayaResponse> or Observable<? extends XimalayaResponse>");
    }

    @SuppressWarnings("unchecked") // Annotation has a right type.
    private static <T extends Annotation> T findAnnotation(Annotation[] annotations, Class<T> annotationClass) {
        T a = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == annotationClass) {
                a = (T) annotation;
            }
        }
        return a;
    }

    private static class OpenSDKProxyCallAdapter implements CallAdapter {
        public static final String TAG = OpenSDKProxyCallAdapter.class.getSimpleName();
        private Type responseType;
        private Annotation[] annotations;

        public OpenSDKProxyCallAdapter(Type responseType, Annotation[] annotations) {
            this.responseType = responseType;
            this.annotations = annotations;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(Call call) {
            // Observable.create defers all work to subscription, so each subscriber triggers its
            // own CommonRequest call.
            return Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    ApiProxy apiProxy = findAnnotation(annotations, ApiProxy.class);
                    // With no annotation this emits nothing and never terminates; get() only
                    // chooses this adapter when the annotation is present.
                    if (apiProxy == null) return;

                    // Only the request Retrofit assembled is read; the Call itself is never
                    // executed, so the path declared on the service method is never contacted.
                    Request request = call.request();
                    HttpUrl url = request.url();
                    final String method = request.method();
                    try {
                        // The target must be declared in CommonRequest with exactly (Map,
                        // IDataCallBack) parameters and be static, since it is invoked with a null
                        // receiver; for example @ApiProxy("getCategories") resolves
                        // CommonRequest.getCategories(Map, IDataCallBack). A wrong name surfaces
                        // as NoSuchMethodException through onError.
                        Method queryMethod = CommonRequest.class.getDeclaredMethod(apiProxy.value(), Map.class, IDataCallBack.class);
                        queryMethod.invoke(null, createParams(request), new IDataCallBack<XimalayaResponse>() {
                            @Override
                            public void onSuccess(@Nullable XimalayaResponse ximalayaResponse) {
                                if (ximalayaResponse != null) {
                                    emitter.onNext(ximalayaResponse);
                                } else {
                                    try {
                                        // A null result is replaced by a fresh instance of the
                                        // declared type built with its no-argument constructor, so
                                        // the subscriber still receives one item before
                                        // completion.
                                        emitter.onNext(getRawType(responseType()).newInstance());
                                    } catch (InstantiationException | IllegalAccessException e) {
                                        String errorMsg = String.format("CommonRequest.%s()$onSuccess(): %s ximalayaResponse newInstance fail", apiProxy.value(), responseType().toString());
                                        emitter.onError(new IllegalStateException(errorMsg, e));
                                    }
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int code, String message) {
                                emitter.onError(new XimalayaException(code, message));
                            }
                        });
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        // Reflection failures become stream errors instead of escaping subscribe;
                        // an exception thrown inside the invoked method arrives wrapped in
                        // InvocationTargetException.
                        emitter.onError(e);
                    }
                }
            });
        }
    }

    private static class OpenSDKCallAdapter implements CallAdapter {
        private Type responseType;
        private Annotation[] annotations;

        public OpenSDKCallAdapter(Type responseType, Annotation[] annotations) {
            this.responseType = responseType;
            this.annotations = annotations;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(final Call call) {
            return Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    Request request = call.request();
                    final HttpUrl url = request.url();
                    String method = request.method();

                    // Only GET and POST are routed; any other HTTP method fails the stream at
                    // subscription.
                    if (method.equals("GET")) {
                        // The query string is split off: createUrl drops it, and createParams
                        // carries each query pair in the map instead.
                        CommonRequest.baseGetRequest(createUrl(url), createParams(request), new IDataCallBack<XimalayaResponse>() {
                            @Override
                            public void onSuccess(@Nullable XimalayaResponse ximalayaResponse) {
                                if (ximalayaResponse != null) {
                                    // Unwraps the list that success() below wrapped, so an
                                    // Observable<List<T>> receives the plain List rather than the
                                    // wrapper.
                                    if (isRawTypeList(responseType()) && ximalayaResponse instanceof XimalayaListResponse) {
                                        /*
                                         * emitter 的onNext方法只能发射 XimalayaResponse 基类或者 XimalayaResponse 的子类
                                         * 所以需要适配 Observable<List<T>>
                                         * 需要的变成 Observable<XimalayaResponse> 需要走 ObservableEmitter<XimalayaResponse>
                                         * 所以经过 ListResponse 一层封装之后，再拆包
                                         */
                                        emitter.onNext(((XimalayaListResponse) ximalayaResponse).list);
                                    } else {
                                        emitter.onNext(ximalayaResponse);
                                    }
                                } else {
                                    try {
                                        // For a null result, list types get an empty ArrayList
                                        // because the List interface cannot be instantiated; other
                                        // types get a no-argument instance.
                                        if (isRawTypeList(responseType())) {
                                            emitter.onNext(new ArrayList<>());
                                        } else {
                                            emitter.onNext(getRawType(responseType()).newInstance());
                                        }
                                    } catch (InstantiationException | IllegalAccessException e) {
                                        String errorMsg = String.format("CommonRequest.baseGetRequest(%s)$onSuccess(): %s ximalayaResponse is null", url.uri().toString(), responseType().toString());
                                        emitter.onError(new IllegalStateException(errorMsg, e));
                                    }
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int code, String message) {
                                emitter.onError(new XimalayaException(code, message));
                            }
                        }, new CommonRequest.IRequestCallBack<XimalayaResponse>() {
                            @Override
                            public XimalayaResponse success(String responseBody) throws Exception {
                                XimalayaResponse response;
                                if (isRawTypeList(responseType())) {
                                    List<?> list = (List<?>) BaseResponse.getResponseBodyStringToObject(responseType(), responseBody);
                                    // 把 List<T> 数据包裹成 XimalayaListResponse<T> ，方便通用处理
                                    response = new XimalayaListResponse(list);
                                } else {
                                    // Non-list types must be XimalayaResponse subclasses, which
                                    // get() already checked, so this cast matches the callback's
                                    // type.
                                    response = (XimalayaResponse) BaseResponse.getResponseBodyStringToObject(responseType(), responseBody);
                                }
                                return response;
                            }
                        });
                    } else if (method.equals("POST")) {
                        // Same flow as the GET branch above, differing only in the CommonRequest
                        // entry point and in the empty-body handling inside success().
                        CommonRequest.basePostRequest(createUrl(url), createParams(request), new IDataCallBack<XimalayaResponse>() {
                            @Override
                            public void onSuccess(@Nullable XimalayaResponse ximalayaResponse) {
                                if (ximalayaResponse != null) {
                                    if (isRawTypeList(responseType()) && ximalayaResponse instanceof XimalayaListResponse) {
                                        /*
                                         * emitter 的onNext方法只能发射 XimalayaResponse 基类或者 XimalayaResponse 的子类
                                         * 所以需要适配 Observable<List<T>>
                                         * 需要的变成 Observable<XimalayaResponse> 需要走 ObservableEmitter<XimalayaResponse>
                                         * 所以经过 ListResponse 一层封装之后，再拆包
                                         */
                                        emitter.onNext(((XimalayaListResponse) ximalayaResponse).list);
                                    } else {
                                        emitter.onNext(ximalayaResponse);
                                    }
                                } else {
                                    try {
                                        if (isRawTypeList(responseType())) {
                                            emitter.onNext(new ArrayList<>());
                                        } else {
                                            emitter.onNext(getRawType(responseType()).newInstance());
                                        }
                                    } catch (InstantiationException | IllegalAccessException e) {
                                        String errorMsg = String.format("CommonRequest.basePostRequest(%s)$onSuccess(): %s ximalayaResponse is null", url.uri().toString(), responseType().toString());
                                        emitter.onError(new IllegalStateException(errorMsg, e));
                                    }
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int code, String message) {
                                emitter.onError(new XimalayaException(code, message));
                            }
                        }, new CommonRequest.IRequestCallBack<XimalayaResponse>() {
                            @Override
                            public XimalayaResponse success(String responseBody) throws Exception {
                                XimalayaResponse response;
                                if (isRawTypeList(responseType())) {
                                    // An empty POST body becomes "[]" here and "{}" in the other
                                    // branch, so the converter always receives valid JSON and
                                    // yields an empty list or an empty object.
                                    responseBody = TextUtils.isEmpty(responseBody) ? "[]" : responseBody;
                                    List<?> list = (List<?>) BaseResponse.getResponseBodyStringToObject(responseType(), responseBody);
                                    // 把 List<T> 数据包裹成 XimalayaListResponse<T> ，方便通用处理
                                    response = new XimalayaListResponse(list);
                                } else {
                                    responseBody = TextUtils.isEmpty(responseBody) ? "{}" : responseBody;
                                    response = (XimalayaResponse) BaseResponse.getResponseBodyStringToObject(responseType(), responseBody);
                                }
                                return response;
                            }
                        });
                    } else {
                        emitter.onError(new IllegalArgumentException(String.format("HTTP method %s is not support, please try GET or POST", method)));
                    }
                }
            });
        }
    }

    /**
     * Rebuilds scheme, host, port and path without the query. The port is always written: an https
     * URL with no explicit port yields host:443, because HttpUrl.port() falls back to the scheme's
     * default.
     */
    private static String createUrl(HttpUrl httpUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(httpUrl.scheme()).append("://");
        sb.append(httpUrl.host()).append(":");
        sb.append(httpUrl.port()).append(httpUrl.uri().getPath());
        return sb.toString();
    }

    /**
     * For GET, query pairs are copied in order, so a repeated name keeps only its last value. For
     * POST, the body is read as a flat JSON object of string values. Any other method yields an
     * empty map.
     */
    private static Map<String, String> createParams(Request request) {
        HttpUrl url = request.url();
        String method = request.method();
        Map<String, String> params = new HashMap<>();
        if (method.equals("GET")) {
            for (int i = 0; i < url.querySize(); i++) {
                params.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
            CommonRequest.getInstanse().setPageSize(params);
        } else if (method.equals("POST")) {
            RequestBody body = request.body();
            String json = "";
            try {
                // Reads the raw JSON content out of okhttp's anonymous RequestBody
                Field content = Class.forName("okhttp3.RequestBody$1").getDeclaredField("val$content");
                // setAccessible is needed because the captured field is private to the anonymous
                // class; if any lookup fails, the stack trace is printed and json stays empty.
                content.setAccessible(true);
                ByteString byteString = (ByteString) content.get(body);
                json = byteString.utf8();
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the HashMap<String, String> generic arguments
            // available at runtime for Gson.
            params = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return params;
    }

    /**
     * Checks whether the raw type is a {@link List}.
     */
    private static boolean isRawTypeList(Type returnType) {
        // Compares raw types, so both List<T> and ArrayList<T> count as lists.
        return List.class.isAssignableFrom(getRawType(returnType));
    }
}

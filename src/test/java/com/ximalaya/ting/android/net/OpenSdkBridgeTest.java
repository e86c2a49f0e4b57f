/*
 * Checks that Retrofit interfaces built with OpenSDKCallAdapterFactory turn their calls into
 * content SDK requests against StubServer, which records each request by path and replies by path.
 * Api's GETs and POST reach the content.test stub host with app_key and sig added to their
 * parameters. OpenSdkApi's calls land on the SDK's own endpoints on the api host. setUp registers
 * both stub hosts, starts the server and gives CommonRequest its secret and key before any
 * interface is created; server errors come back as a RuntimeException wrapping XimalayaException.
 */
package com.ximalaya.ting.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.net.param.RequestParams;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import stubs.StubServer;

/**
 * The Retrofit bridge: OpenSdkApi (@ApiProxy) calls the content SDK's method of that name; interfaces
 * without it (as the app's content backend API) go through the SDK's generic GET and POST, signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class OpenSdkBridgeTest {

    /**
     * Endpoints resolve against the content.test base; albums/secret has no case in the stub, so
     * it gets the 403 reply.
     */
    interface Api {
        @GET("albums/browse")
        Observable<AlbumList> albums(@Query("category_id") String categoryId);

        @GET("albums/hot")
        Observable<List<Album>> hot();

        @GET("albums/secret")
        Observable<AlbumList> secret();

        @POST("subscribe/add")
        Observable<PostResponse> subscribe(@Body RequestParams.AddOrDelSubscribe params);
    }

    /**
     * Keyed by path, so a repeated path keeps only the last request; it is concurrent because the
     * stub handlers may run off the test thread.
     */
    private final Map<String, StubServer.Call> calls = new ConcurrentHashMap<>();
    private Api api;

    @Before
    public void setUp() throws Exception {
        StubServer.register("content.test", call -> {
            calls.put(call.path, call);
            switch (call.path) {
                case "/albums/browse":
                    // total_page 2 and the album title are what the GET test reads back parsed.
                    return new StubServer.Reply(200, "{\"albums\":[{\"id\":5,\"album_title\":\"Five\"}],\"total_page\":2}");
                case "/albums/hot":
                    return new StubServer.Reply(200, "[{\"id\":6},{\"id\":7}]");
                case "/subscribe/add":
                    // An empty body must still yield a non-null PostResponse, as the POST
                    // assertions check.
                    return new StubServer.Reply(200, "");
                default:
                    // Any other path is refused with error_code 206 and a message, which must
                    // surface on XimalayaException.
                    return new StubServer.Reply(403, "{\"error_code\":206,\"error_message\":\"no right\"}");
            }
        });
        StubServer.register("api.ximalaya.com", call -> {
            calls.put(call.path, call);
            // The api host answers categories/list with one category of id 3, and every other
            // path, such as subscribe/add_or_delete, with an empty 200.
            return call.path.equals("/categories/list")
                    ? new StubServer.Reply(200, "{\"categories\":[{\"id\":3}]}")
                    : new StubServer.Reply(200, "");
        });
        // The host name goes in as a path segment of the stub's address; recorded paths exclude
        // it, as the switch cases show.
        String base = StubServer.start() + "/content.test/";
        // The SDK must hold its secret and app key before any request, since every request is
        // expected to carry app_key and sig.
        CommonRequest.getInstanse().init(RuntimeEnvironment.getApplication(), "secret");
        CommonRequest.getInstanse().setAppkey("key");
        api = new Retrofit.Builder().baseUrl(base)
                .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    @Test
    public void getAndPostReachTheServerSignedAndComeBackParsed() {
        AlbumList list = api.albums("3").blockingFirst();
        assertEquals(2, list.getTotalPage());
        assertEquals("Five", list.getAlbums().get(0).getAlbumTitle());
        StubServer.Call get = calls.get("/albums/browse");
        assertEquals("3", get.params.get("category_id"));
        // The SDK adds app_key and sig next to the @Query parameter.
        assertEquals("key", get.params.get("app_key"));
        assertTrue(get.params.containsKey("sig"));

        // A bare JSON array parses into List<Album>; index 1 is the entry with id 7.
        assertEquals(7, api.hot().blockingFirst().get(1).getId());

        // AddOrDelSubscribe(1, "42") reaches the server as operation_type 1 and album_id 42.
        PostResponse posted = api.subscribe(new RequestParams.AddOrDelSubscribe(1, "42")).blockingFirst();
        assertTrue(posted != null);
        StubServer.Call post = calls.get("/subscribe/add");
        assertEquals("1", post.params.get("operation_type"));
        assertEquals("42", post.params.get("album_id"));
    }

    @Test
    public void theOpenSdkApiReachesTheContentSdksMethodOfItsName() {
        OpenSdkApi openSdkApi = new Retrofit.Builder().baseUrl("https://api.ximalaya.com/")
                .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(OpenSdkApi.class);
        // Category id 3 comes from the api host's categories/list reply.
        assertEquals(3, openSdkApi.getCategories().blockingFirst().getCategories().get(0).getId());

        PostResponse posted = openSdkApi.addOrDelSubscribe(new RequestParams.AddOrDelSubscribe(0, "42")).blockingFirst();
        assertTrue(posted != null);
        // The proxied call lands on subscribe/add_or_delete as a POST, carrying operation_type 0
        // and album_id 42.
        StubServer.Call post = calls.get("/subscribe/add_or_delete");
        assertEquals("POST", post.method);
        assertEquals("0", post.params.get("operation_type"));
        assertEquals("42", post.params.get("album_id"));
    }

    @Test
    public void aServerErrorArrivesAsXimalayaException() {
        try {
            api.secret().blockingFirst();
            // Reached only if the stream emitted, which the 403 reply must prevent.
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            // blockingFirst rethrows the failure wrapped in a RuntimeException; its cause carries
            // the server's error_code and error_message.
            XimalayaException cause = (XimalayaException) e.getCause();
            assertEquals(206, cause.getErrorCode());
            assertEquals("no right", cause.getErrorMessage());
        }
    }
}

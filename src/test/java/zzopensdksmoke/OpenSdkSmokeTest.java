package zzopensdksmoke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ximalaya.ting.android.net.OpenSDKCallAdapterFactory;
import com.ximalaya.ting.android.net.OpenSdkApi;
import com.ximalaya.ting.android.net.param.RequestParams;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import stubs.ContentServer;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OpenSdkSmokeTest {
    public static class Search extends XimalayaResponse { int total_count; List<Album> items; }
    public static class Tracks extends XimalayaResponse { List<Object> items; boolean is_subscribe; }
    interface XyApi {
        @GET("app/search/albums") Observable<Search> search(@Query("q") String q, @Query("page") String page, @Query("limit") String limit, @Query("category_id") String c);
        @GET("app/search/album/{id}/browse") Observable<Tracks> browse(@Path("id") long id);
    }

    @Test
    public void smoke() throws Exception {
        ContentServer.start();
        CommonRequest.getInstanse().setAppkey("k");
        CommonRequest.getInstanse().init(RuntimeEnvironment.getApplication(), "secret");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XmlySsoHandler h = new XmlySsoHandler(activity, new XmlyAuthInfo(activity, "k", "https://r", ""));
        final Bundle[] got = new Bundle[1];
        h.authorize(new IXmlyAuthListener() {
            public void onComplete(Bundle b) { got[0] = b; }
            public void onXmlyException(XmlyException e) { fail(e.getMessage()); }
            public void onCancel() { fail("cancel"); }
        });
        h.authorizeCallBack(XmlySsoHandler.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("uid", "u1"));
        for (int i = 0; i < 100 && got[0] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("u1", got[0].getString("uid"));
        assertEquals("u1", AccessTokenManager.getInstanse().getUid());

        OpenSdkApi api = new Retrofit.Builder().baseUrl("https://api.ximalaya.com/").addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(OpenSdkApi.class);
        assertEquals(4, api.getCategories().blockingFirst().getCategories().size());
        assertEquals("明朝那些事儿", api.getRankAlbums("ranking:album:paid:1:0", "1").blockingFirst().getAlbums().get(0).getAlbumTitle());
        assertEquals(4, api.getRankAlbumList("ranking:album:playedEndUsers:30:0", "1").blockingFirst().getRankAlbumList().size());
        api.addOrDelSubscribe(new RequestParams.AddOrDelSubscribe(1, "101")).blockingFirst();
        List<Album> subs = api.getAlbumByUid("u1", "0", "20", "true").blockingFirst().getAlbums();
        assertEquals(1, subs.size());
        assertEquals(101, subs.get(0).getId());
        assertEquals(2, api.getAlbumList("1", "1", "1").blockingFirst().getTotalPage() > 0 ? 2 : 0);

        XyApi xy = new Retrofit.Builder().baseUrl("https://xyapi.ximalaya.com/").addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(XyApi.class);
        Search s = xy.search("三体", "1", "20", "0").blockingFirst();
        assertEquals(1, s.total_count);
        assertEquals(101, s.items.get(0).getId());
        Tracks t = xy.browse(101).blockingFirst();
        assertTrue(t.is_subscribe);
        assertEquals(3, t.items.size());
        java.lang.reflect.Field f = ContentServer.class.getDeclaredField("sessions"); f.setAccessible(true);
        String old = AccessTokenManager.getInstanse().getAccessToken();
        Object sess = ((java.util.Map) f.get(null)).get(old);
        java.lang.reflect.Field e = sess.getClass().getDeclaredField("expiresAt"); e.setAccessible(true); e.setLong(sess, 0);
        assertEquals(1, api.getAlbumByUid("u1", "0", "20", "true").blockingFirst().getAlbums().size());
        assertNotEquals(old, AccessTokenManager.getInstanse().getAccessToken());
        final int[] out = {0};
        AccessTokenManager.getInstanse().loginOut(new com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack() {
            public void onSuccess() { out[0] = 1; } public void onFail(int c, String m) { out[0] = 2; } });
        for (int i = 0; i < 100 && out[0] == 0; i++) Thread.sleep(50);
        assertEquals(1, out[0]);
        assertNull(AccessTokenManager.getInstanse().getUid());
        try { api.getAlbumByUid("u1", "0", "20", "true").blockingFirst(); fail(); } catch (RuntimeException ex) { assertTrue(ex.toString(), ex.toString().contains("401")); }
    }
}

/*
 * Exercises DataFetcher's static caches and cloud calls with a bound car. It covers frequently
 * used addresses, route preferences, the contacts upload and the place search history. setUp
 * clears frequentlyUsedList and frequentlyUsedMap because they are static and would otherwise
 * carry entries from test to test. Each call answers through Result, so a test can await the first
 * answer and count how many arrived.
 */
package com.albera.xiaoyaRok.business.car.util;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albera.xiaoyaRok.business.car.CarDevice;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.model.PoiSearchHistory;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.callback.Callback;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.CarCloud;

/**
 * The car's navigation data and phone book in the device cloud, and the place search history on the
 * phone, as the map pages and the contacts sync keep them through DataFetcher (the AMap parts of the
 * map can't run here).
 */
@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {
    private CarDevice device;

    @Before
    public void setUp() throws Exception {
        device = new CarDevice();
        CarCloud.register();
        DataFetcher.frequentlyUsedList.clear();
        DataFetcher.frequentlyUsedMap.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (device != null) device.close();
    }

    /**
     * Appends the data for each success, or "failed" for each failure, in the order the answers
     * come.
     */
    private static class Result<T> implements Callback<T> {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            calls.add(data);
        }

        @Override
        public void onFailure(String msg) {
            calls.add("failed");
        }
    }

    @Test
    public void frequentlyUsedStartWithHomeAndWorkOnce() throws Exception {
        Result<List<FrequentlyUsedModel>> result = new Result<>();
        DataFetcher.getFrequentlyUsed(result);
        await(() -> !result.calls.isEmpty());
        // The extra half second gives a second answer or a repeated upload time to arrive, and the
        // counts below would catch either.
        Thread.sleep(500);
        // An empty list uploads the two defaults once and answers once with what the cloud holds.
        assertEquals(1, result.calls.size());
        assertEquals(1, CarCloud.addressUploads.size());
        // The two defaults are 家 and 公司, which the rest of the test looks up in frequentlyUsedMap.
        assertEquals(2, DataFetcher.frequentlyUsedList.size());

        // A new address keeps the id the cloud gave it: the next upload doesn't make it anew, and it can be deleted.
        Result<String> school = new Result<>();
        DataFetcher.addFrequentlyUsed(new FrequentlyUsedModel("学校", new PoiItem("poi2", new LatLonPoint(31.3, 121.5), "中学", "路2号")), school);
        await(() -> !school.calls.isEmpty());
        // The school is the third address in the cloud (index 2). Its id is kept to check that it
        // survives the next upload.
        String schoolId = CarCloud.addresses.get(CarDevice.ID).get(2).getAsJsonObject().get("id").getAsString();

        FrequentlyUsedModel home = DataFetcher.frequentlyUsedMap.get("家");
        home.update("家", new PoiItem("poi1", new LatLonPoint(31.2, 121.4), "小区", "路1号"));
        Result<String> added = new Result<>();
        // Adding the updated home replaces the existing entry rather than adding a fourth, so
        // three remain. The cloud still holds the school under its original id.
        DataFetcher.addFrequentlyUsed(home, added);
        await(() -> !added.calls.isEmpty());
        assertEquals(3, DataFetcher.frequentlyUsedList.size());
        assertTrue(CarCloud.addresses.get(CarDevice.ID).toString().contains("小区"));
        assertTrue(CarCloud.addresses.get(CarDevice.ID).toString().contains("\"id\":\"" + schoolId + "\""));

        Result<String> schoolRemoved = new Result<>();
        // Removing uses the cached model and its cloud id. Removing 公司 next leaves only 家, in both
        // the cloud and the cache.
        DataFetcher.removeFrequentlyUsed(DataFetcher.frequentlyUsedMap.get("学校"), schoolRemoved);
        await(() -> !schoolRemoved.calls.isEmpty());
        assertEquals(2, CarCloud.addresses.get(CarDevice.ID).size());

        Result<String> removed = new Result<>();
        DataFetcher.removeFrequentlyUsed(DataFetcher.frequentlyUsedMap.get("公司"), removed);
        await(() -> !removed.calls.isEmpty());
        assertEquals(1, CarCloud.addresses.get(CarDevice.ID).size());
        assertEquals(1, DataFetcher.frequentlyUsedList.size());
    }

    @Test
    public void routePreferencesAreKeptInTheCloud() throws Exception {
        NavConfig config = new NavConfig();
        config.setPreferences("3");
        config.setCruiseSwitch("1");
        Result<String> saved = new Result<>();
        DataFetcher.saveNavConfig(config, saved);
        await(() -> !saved.calls.isEmpty());
        // Clearing the cached config makes the read below fetch from the cloud, so both values
        // must survive the round trip.
        DataFetcher.navConfig = null;
        Result<NavConfig> read = new Result<>();
        DataFetcher.getNavConfig(read);
        await(() -> !read.calls.isEmpty());
        assertEquals("3", ((NavConfig) read.calls.get(0)).getPreferences());
        assertEquals("1", ((NavConfig) read.calls.get(0)).getCruiseSwitch());
    }

    @Test
    public void contactsUploadReportsTheUnsayableNames() throws Exception {
        Result<BlueContractModel> result = new Result<>();
        // The all-star name can't be spoken, so only 张三 counts as uploaded. The failure list
        // reports the other contact's number.
        DataFetcher.uploadSimpleDials(Arrays.asList(new SimpleDial(1, "张三", "13800000000", 2), new SimpleDial(2, "★★", "13900000000", 2)), result);
        await(() -> !result.calls.isEmpty());
        BlueContractModel model = (BlueContractModel) result.calls.get(0);
        assertEquals(1, model.getSuccessSize());
        assertEquals("13900000000", model.getFailPersons().get(0).getNumber());
    }

    @Test
    public void searchHistoryIsKeptOnThePhone() {
        PoiSearchHistoryDao dao = new PoiSearchHistoryDao(RuntimeEnvironment.getApplication());
        dao.addHistory(new PoiSearchHistory("人民广场"));
        dao.addHistory(new PoiSearchHistory("虹桥站"));
        Result<List<PoiSearchHistory>> read = new Result<>();
        DataFetcher.getPoiSearchHistory(RuntimeEnvironment.getApplication(), read);
        // The list is read straight after the call, with no wait, so this test needs
        // getPoiSearchHistory to answer synchronously.
        List<PoiSearchHistory> histories = (List<PoiSearchHistory>) read.calls.get(0);
        assertEquals(2, histories.size());
        // Removing the first entry must leave 虹桥站, so 人民广场, the one added first, must be listed
        // first.
        dao.removeHistory(histories.get(0));
        assertEquals("虹桥站", dao.getAllHistory().get(0).name);
    }
}

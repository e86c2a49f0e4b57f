/*
 * Exercises Callback, LifefulCallBack, IFragmentFinish and CronExpressionEx as plain JUnit tests
 * with no runner, recording each delivery in a list and comparing the order. Each Callback here
 * overrides only one pair of names, so the expectations fix which default method forwards to
 * which.
 */
package com.albera.xiaoyaRok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.callback.LifefulCallBack;
import com.albera.xiaoyaRok.util.cron.CronExpressionEx;

import org.junit.Test;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The shared layer's rules: a result reaches a Callback whichever name the caller and the
 * implementer use, a finished fragment reaches its opener, and cron hours are read.
 */
public class SharedLayerTest {

    @Test
    public void callbackNamesReachEachOther() {
        List<String> heard = new ArrayList<>();
        Callback<String> onFail = new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                heard.add("ok " + data);
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
            }
        };
        Callback<String> responses = new Callback<String>() {
            @Override
            public void onSuccessResponse(String data) {
                heard.add("response " + data);
            }

            @Override
            public void onErrorResponse(String msg) {
                heard.add("errorResponse " + msg);
            }
        };
        // onError and onFailed are expected to end in onFail, onSuccess and onFailure in
        // onSuccessResponse and onErrorResponse, and a direct onSuccess still reaches onSuccess.
        onFail.onError("a");
        onFail.onFailed("b");
        responses.onSuccess("c");
        responses.onFailure("d");
        onFail.onSuccess("e");
        // The exact list proves that each call lands once and synchronously, in call order.
        assertEquals(List.of("fail a", "fail b", "response c", "errorResponse d", "ok e"), heard);
    }

    @Test
    public void callbackWithoutOverridesEndsAndLifefulDropsWhenDead() {
        new Callback<String>() {
        }.onError("nobody listens");
        List<String> heard = new ArrayList<>();
        Callback<String> inner = new Callback<String>() {
            @Override
            public void onResult(String data) {
                heard.add(data);
            }
        };
        // The second argument reports whether the owner is alive: true forwards onSuccess to the
        // inner callback's onResult, and false drops it.
        new LifefulCallBack<>(inner, () -> true).onSuccess("alive");
        new LifefulCallBack<>(inner, () -> false).onSuccess("dead");
        assertEquals(List.of("alive"), heard);
    }

    @Test
    public void fragmentFinishReachesEveryName() {
        List<Object> heard = new ArrayList<>();
        IFragmentFinish dataChanged = new IFragmentFinish() {
            @Override
            public void onFragmentDataChanged(Class<?> cls, Object... args) {
                heard.add(cls);
                heard.add(args[0]);
            }
        };
        // onFinish must pass the class and the argument array on unchanged to
        // onFragmentDataChanged.
        dataChanged.onFinish(String.class, "done");
        assertEquals(List.of(String.class, "done"), heard);
    }

    @Test
    public void cronHoursAndBadExpression() throws ParseException {
        // The fields are seconds, minutes, hours, day, month and weekday; 8-20/4 steps by 4 from 8
        // up to 20, giving 8, 12, 16 and 20, which the TreeSet keeps sorted.
        TreeSet<Integer> hours = (TreeSet<Integer>) new CronExpressionEx("0 0 8-20/4 * * ?").getFieldSet();
        assertEquals(List.of(8, 12, 16, 20), new ArrayList<>(hours));
        try {
            new CronExpressionEx("0 0 25 * * ?");
            // Reached only if hour 25 were accepted; valid hours run from 0 to 23.
            assertTrue("hour 25 accepted", false);
        } catch (ParseException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}

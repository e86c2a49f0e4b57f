/*
 * Wrapper holding a public list of BaseEvent entries.
 */
package com.ximalaya.xiaoya;

import com.ximalaya.xiaoya.model.BaseEvent;

import java.util.List;

public class EventRecord {
    public List<BaseEvent> events;
}

/*
 * Subclasses inherit a toString that serializes the bean with JSONHelper, so logging or
 * concatenating one prints its JSON.
 */
package com.qualerix.mobile.lib.entity;

import com.qualerix.mobile.lib.base.json.JSONHelper;

import java.io.Serializable;

/**
 * Base of the SDK's data beans: its text form is its JSON.
 */
public class BaseBean implements Serializable {
    @Override
    public String toString() {
        return JSONHelper.toJson(this);
    }
}

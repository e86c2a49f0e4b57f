package com.qualerix.mobile.lib.xbase.device;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.entity.bean.device.Accent;

import java.util.List;

/**
 * Gson type token so List<Accent> keeps its element type.
 */
final class DeleteAccentListTypeToken extends TypeToken<List<Accent>> {
}

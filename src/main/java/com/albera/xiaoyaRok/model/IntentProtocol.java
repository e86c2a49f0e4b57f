/*
 * Holds an intent message as a Gson-mapped object: setAction fills the intent code, both domain
 * fields and the source number from one action, setSlots replaces the slot payload, and data can
 * only be read. Fields that are never set keep their initial values, so text and both domains
 * serialize as "nonsense" and slots as an empty object.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class IntentProtocol {
    private static final JsonElement DEFAULT_SLOTS = new JsonObject();
    public String code;
    public String desc;
    @SerializedName(value = "intent")
    public String intentCode;
    @SerializedName(value = "source")
    public int source;
    private String text = "nonsense";
    @SerializedName(value = "domain")
    private String domain = "nonsense";
    @SerializedName(value = "english_domain")
    private String english_domain = "nonsense";
    private JsonElement slots = DEFAULT_SLOTS;
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setAction(IntentActions.Action action) {
        this.intentCode = action.action;
        // domain and english_domain always receive the same service value here.
        this.domain = this.english_domain = action.service;
        this.source = action.version;
    }

    public void setSlots(JsonElement slots) {
        // A null argument falls back to the shared empty object, so slots is not null after this
        // call.
        this.slots = slots == null ? DEFAULT_SLOTS : slots;
    }

    @Override
    public String toString() {
        return "IntentProtocol{" +
                "text='" + text + '\'' +
                ", english_domain='" + english_domain + '\'' +
                ", domain='" + domain + '\'' +
                ", source='" + source + '\'' +
                ", code='" + code + '\'' +
                ", slots=" + slots +
                ", intentCode='" + intentCode + '\'' +
                ", data=" + data +
                '}';
    }
}

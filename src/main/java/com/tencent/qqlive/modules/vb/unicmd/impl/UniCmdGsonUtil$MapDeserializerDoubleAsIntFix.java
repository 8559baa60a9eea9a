/*
 * Turns a Gson JSON tree into plain Java values so a map-typed target gets ordinary objects. JSON
 * objects become LinkedTreeMap, arrays become ArrayList, and primitives become Boolean, String,
 * Long or Double. Gson calls deserialize, which hands the root to the recursive convertJsonElement
 * and casts the result to Map, so the root is expected to be a JSON object.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

class UniCmdGsonUtil$MapDeserializerDoubleAsIntFix implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // A root array or primitive converts to an ArrayList, Boolean, String or number, and this
        // cast to Map then throws ClassCastException.
        Map result = (Map)this.convertJsonElement(element);
        return result;
    }

    public Object convertJsonElement(JsonElement element) {
        // A Java null, as distinct from JsonNull, throws NullPointerException here.
        Objects.requireNonNull(element);
        Object result;
        if (element instanceof JsonArray) {
            result = new ArrayList();
            Iterator iterator = element.getAsJsonArray().iterator();

            while(iterator.hasNext()) {
                JsonElement child = (JsonElement)iterator.next();
                ((List)result).add(this.convertJsonElement(child));
            }
        } else {
            if (element instanceof JsonObject) {
                // LinkedTreeMap keeps the keys in the order they appear in the JSON.
                result = new LinkedTreeMap();
                Iterator entryIterator = element.getAsJsonObject().entrySet().iterator();

                while(entryIterator.hasNext()) {
                    Entry entry = (Entry)entryIterator.next();
                    ((Map)result).put((String)entry.getKey(), this.convertJsonElement((JsonElement) entry.getValue()));
                }

                return result;
            }

            if (element instanceof JsonPrimitive) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    result = primitive.getAsBoolean();
                } else if (primitive.isString()) {
                    result = primitive.getAsString();
                } else if (primitive.isNumber()) {
                    Number number = primitive.getAsNumber();
                    // Whole numbers become longs instead of doubles
                    if (number.doubleValue() == (double)number.longValue()) {
                        result = number.longValue();
                    } else {
                        result = number.doubleValue();
                    }
                } else {
                    result = null;
                }
            } else {
                // JsonNull reaches this branch, so JSON null values become Java null.
                result = null;
            }
        }

        return result;
    }

    public UniCmdGsonUtil$MapDeserializerDoubleAsIntFix() {
    }
}

/*
 * Static wrappers over fastjson that parse JSON text into a bean or a bean list, and turn a bean
 * into JSON text or an org.json JSONObject. The static block sets fastjson's
 * JavaBean-compatibility flag once, when the class loads, before any of these methods runs.
 */
package com.telrovan.witdress.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class JsonMananger {
    static {
        TypeUtils.compatibleWithJavaBean = true;
    }

    private final static String TAG = JsonMananger.class.getSimpleName();

    public static <T> T fromJson(String json, Class<T> beanClass) throws HttpException {
        return JSON.parseObject(json, beanClass);
    }

    public static String toJson(Object obj) throws HttpException {
        String result;
        result = JSON.toJSONString(obj);
        // Every serialization is logged at error level together with its full JSON output.
        Log.e(TAG, "beanToJson: " + result);
        return result;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> beanClass) throws HttpException {
        return JSON.parseArray(json, beanClass);
    }

    public static JSONObject toJsonObject(Object obj) throws HttpException {
        try {
            return new JSONObject(JSON.toJSONString(obj));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}

package com.example.callandchargemodule.Utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static String object2Json(Object object) {
        return new Gson().toJson(object);
    }
}

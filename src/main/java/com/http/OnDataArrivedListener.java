package com.http;

public interface OnDataArrivedListener<T> {

    void onDataArrived(T data);

    void onFailure(Throwable throwable, String errMsg);
}

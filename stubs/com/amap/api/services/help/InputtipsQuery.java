// Stand-in for AMap's InputtipsQuery: a keyword and the city to suggest places in.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String mKeyword;
    final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }
}

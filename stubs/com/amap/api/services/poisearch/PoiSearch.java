// Stand-in for AMap's place-search service: searches the POI table by keyword and either a circle around a
// point (nearest first) or the query's city, one page at a time; answers on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiTable.load()) {
            boolean inArea = mBound != null
                    ? PoiTable.distance(mBound.mCenter, item.getLatLonPoint()) <= mBound.mRadius
                    : TextUtils.isEmpty(mQuery.mCity) || mQuery.mCity.equals(item.getCityName());
            if (inArea && item.getTitle().contains(mQuery.mKeyword)) {
                found.add(item);
            }
        }
        if (mBound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(PoiTable.distance(mBound.mCenter, a.getLatLonPoint()),
                            PoiTable.distance(mBound.mCenter, b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(found.size(), (mQuery.mPageNum - 1) * mQuery.mPageSize);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + mQuery.mPageSize))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onPoiSearched(result, 1000);
            }
        });
    }

    public static class Query {
        final String mKeyword;
        final String mCity;
        int mPageSize = 20;
        int mPageNum = 1;

        /**
         * This stub ignores category, so results are not narrowed by POI type as they are in
         * AMap's search.
         */
        public Query(String keyword, String category, String city) {
            mKeyword = keyword;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint mCenter;
        final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}

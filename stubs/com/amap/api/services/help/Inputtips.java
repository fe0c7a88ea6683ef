// Stand-in for AMap's input-tips service: suggests the places of the POI table whose name holds the keyword,
// in the query's city; answers on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    /**
     * Filters the local POI table by name substring and city on the calling thread, then always
     * reports code 1000 on the main thread; AMap's real service queries its server and can report
     * error codes.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem item : PoiTable.load()) {
            if (item.getTitle().contains(mQuery.mKeyword)
                    && (TextUtils.isEmpty(mQuery.mCity) || mQuery.mCity.equals(item.getCityName()))) {
                Tip tip = new Tip();
                tip.setID(item.getPoiId());
                tip.setName(item.getTitle());
                tip.setAddress(item.getSnippet());
                tip.setDistrict(item.getCityName());
                tip.setPostion(item.getLatLonPoint());
                tips.add(tip);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetInputtips(tips, 1000);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}

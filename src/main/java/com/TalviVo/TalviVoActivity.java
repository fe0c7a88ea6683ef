/*
 * Lets the user pick a place on a map and reports it back to the React Native side. Typed text
 * starts an asynchronous input-tip query in the current city, and each finished camera move starts
 * a nearby POI search around the map center. Both callbacks rebuild the shared mCurrentTipList,
 * which the AddressAdapter in the sliding bottom panel reads. Tapping a row turns its tip into a
 * Poi, emits it as an updateLatLng event and closes the screen, optionally returning it as a
 * result. The search city starts as a fixed default and is overwritten by location fixes and by
 * the recenter button.
 */
package com.TalviVo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telrafen.BasePopupWiondow;
import com.telrafen.BaseViewHolder;
import com.telrafen.SlidingHeightView;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.app.reactnative.modules.BridgeModule;
import com.lzy.app.utils.CommonUtils;
import com.lzy.app.utils.Const;
import com.vellerio.R;
import com.utils.Location;
import com.utils.LocationMap;

import java.util.ArrayList;
import java.util.List;

public class TalviVoActivity extends AppCompatActivity implements TextWatcher,
        Inputtips.InputtipsListener, AdapterView.OnItemClickListener, View.OnTouchListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener,
        BasePopupWiondow.OnClickListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener,BaseViewHolder.IViewHolderListener   {
    MapView map_view;
    ImageView search_location_center;
    ImageButton choose_location_move_camera;
    SlidingHeightView choose_location_sliding_bottom;
    /**
     * Static, so its value is shared by all instances; both selection paths set it to "1".
     */
    private static String CONTINUE_TYPE = "1";

    /**
     * 当前的poi点坐标
     */
    private AMapLocation startPoi;

    /**
     * 选中的poi点
     */
    private Poi selectedPoi;

    /**
     * 搜索输入框
     */
    private AutoCompleteTextView search_input;

    /**
     * 搜索正在加载的进度框
     */
    private ProgressBar search_loading;

    /**
     * 搜索结果的适配联想提示
     */
    private AddressAdapter resultAdapter;

    /**
     * 当前从接口获取的搜索列表
     */
    private List<Tip> mCurrentTipList;

    private AMap mAmap;
    /**
     * 当前搜索操作的区域，这里默认是佛山
     */
    private String city = "佛山市";

    /**
     * 判断是否初次加载地图
     */
    private boolean isFirst = true;

    /**
     * 自制定位控件
     */
    private LocationMap location;

    private BasePopupWiondow pop;
    private String selectId;
    private Tip selectTip;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    /**
     * 起点参数的关键字
     */
    public static final String PARAM_START_POI = "start_poi";
    /**
     * 区分起中终点的关键字
     */
    public static final String PARAM_POINTTYPE = "pointType";

    /** 起点或目的地的类型 */
    private int pointType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi_withmap);
        initData(savedInstanceState, getIntent());
    }

    protected void initData(@Nullable Bundle savedInstanceState, Intent intent) {
        map_view = findViewById(R.id.map_view);
        search_location_center = findViewById(R.id.search_location_center);
        choose_location_move_camera = findViewById(R.id.choose_location_move_camera);
        choose_location_sliding_bottom = findViewById(R.id.choose_location_sliding_bottom);
        choose_location_move_camera.setOnClickListener(this);
        // The MapView is given the saved state before its map is fetched and configured below.
        map_view.onCreate(savedInstanceState);
        mAmap = map_view.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(Const.GaodeMap.GAODE_MAP_ZOOM));
        mAmap.setMyLocationEnabled(true);
        // Registering this activity means every finished camera move reaches onCameraChangeFinish,
        // which starts a nearby POI search.
        mAmap.setOnCameraChangeListener(this);
        location=LocationMap.getLocationMap(this,mAmap);


        //获取起点或终点的数据
        startPoi=intent.getParcelableExtra(PARAM_START_POI);
        // -1 marks a missing point type.
        pointType=intent.getIntExtra(PARAM_POINTTYPE,-1);

        mCurrentTipList=new ArrayList<>();

        View header =View.inflate(this, R.layout.search_address_header_layout,null);
        search_input=header.findViewById(R.id.search_input);
        search_loading=header.findViewById(R.id.search_loading);
        search_input.addTextChangedListener(this);
        choose_location_sliding_bottom.addHeader(header);
        // 底部列表
        resultAdapter = new AddressAdapter(this,this,mCurrentTipList);
        // The same list instance serves the adapter as both its constructor list and its data, so
        // clearing and refilling mCurrentTipList in the callbacks is what changes the rows.
        resultAdapter.setDatas(mCurrentTipList);
        choose_location_sliding_bottom.addSrollItemAdapter(resultAdapter);
        if(mCurrentTipList.size()==0){//数据为空时先走一次结果回调
            // Runs the result callback once with the empty list and the success code 1000. This
            // clears the list, refreshes the panel and shows the locating toast if no start point
            // came in the intent.
            onGetInputtips(mCurrentTipList,1000);
        }
        // 250 dp is converted to pixels for the panel's automatic height.
        SlidingHeightView.Config config=new SlidingHeightView.Config.Builder().
                setAutoHeight(CommonUtils.dp2px(250))
                .setMode(SlidingHeightView.MODE_AUTO).
                build();
        choose_location_sliding_bottom.setConfig(config);
        // 开始获取当前定位点
        Location.getInstance().addLocationListener(new Location.LocationListen() {
            @Override
            public void location(AMapLocation amapLocation) {
                // Each fix replaces the start point and the search city, so later tip queries use
                // the located city instead of the default.
                startPoi=amapLocation;
                city=amapLocation.getCity();
            }
        }).start();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle event to the MapView, just as its onCreate was forwarded in
        // initData.
        map_view.onDestroy();
    }



    /**
     * 搜索框的输入监听
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       try {
           // Whitespace-only input trims to empty and starts no query, so the list keeps its
           // previous rows.
           String newText = s.toString().trim();
           if (!TextUtils.isEmpty(newText)) {
               // The spinner shown here is hidden again in onGetInputtips, whatever the result
               // code.
               setLoadingVisible(true);
               InputtipsQuery inputquery = new InputtipsQuery(newText, city);
               Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
               inputTips.setInputtipsListener(this);
               // The answer arrives later in onGetInputtips; each keystroke starts its own
               // request.
               inputTips.requestInputtipsAsyn();
           }
       }catch (Throwable e){
           e.printStackTrace();
       }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    private void setLoadingVisible(boolean isVis) {
        // Exceptions are swallowed, so a missing spinner view does not interrupt the search
        // callbacks.
        try {
            if (isVis) {
                search_loading.setVisibility(View.VISIBLE);
            } else {
                search_loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.choose_location_move_camera) { // 快速移动到定位点
            try {
                // The location helper is fetched again and shows the current position. If any step
                // throws, the city keeps its previous value.
                location=LocationMap.getLocationMap(this,mAmap);
                location.showLocation();
                city=location.getNowLocation().getCity();
            }catch (Exception e){

            }
        }
    }

    /**
     * 单击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mCurrentTipList == null || mCurrentTipList.size() == 0){
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tapped row's tip is turned into a Poi carrying its name, latitude, longitude and POI
        // id.
        final Tip info = (Tip) parent.getItemAtPosition(position);
        selectedPoi = new Poi(info.getName(), new LatLng(info.getPoint().getLatitude(), info.getPoint().getLongitude()), info.getPoiID());
        if(startPoi == null){
            return;
        }

        CONTINUE_TYPE = "1";
        Toast.makeText(this, selectedPoi.getName()+selectedPoi.getCoordinate().latitude+selectedPoi.getCoordinate().longitude, Toast.LENGTH_LONG).show();
        // Here the Poi object itself is emitted, whereas holderOnClickListener emits a
        // name|longitude|latitude string.
        BridgeModule.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("updateLatLng", selectedPoi);
        if(getIntent().getIntExtra("purpose",0) != 0){
            getIntent().getIntExtra("purpose",0);
        }else {
            finish();
        }
        CommonUtils.hideKeyboard(this);

    }

    /**
     * 返回结果回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        setLoadingVisible(false);
        try {
            if (rCode == 1000) {//正确返回

                // Only a result code of 1000 replaces the rows; any other code leaves the previous
                // rows in place.
                mCurrentTipList.clear();
                for(Tip tip:tipList){
                    // Tips without coordinates are dropped, because selecting a row reads
                    // getPoint() to build the Poi's LatLng.
                    if(tip.getPoint()==null) continue;
                    mCurrentTipList.add(tip);
                }
                resultAdapter.setDatas(mCurrentTipList);
                choose_location_sliding_bottom.notifyDataSetChanged();
                if(startPoi == null){
                    Toast.makeText(TalviVoActivity.this,"正在定位当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            } else {
                if(startPoi == null){
                    Toast.makeText(TalviVoActivity.this,"正在定位当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

        System.out.println("test point");
        if (poiResult != null && poiResult.getPois() != null) {
            // POI results replace whatever tips were shown, so the list holds the results of
            // whichever search answered last.
            mCurrentTipList.clear();
            ArrayList<PoiItem> poiItemList = poiResult.getPois();
            for(int j = 0; j < poiItemList.size(); j++){
                PoiItem poiItem = poiItemList.get(j);
                // Each PoiItem is copied into a Tip so the adapter can show it. The title becomes
                // the name, the snippet the address, the POI point the position and the city name
                // the district.
                Tip info = new Tip();
                info.setID(poiItem.getPoiId());
                String poiInfo = poiItem.getSnippet();
                info.setAddress(poiInfo);

                info.setName(poiItem.getTitle());

                info.setPostion(poiItem.getLatLonPoint());
                info.setDistrict(poiItem.getCityName());
                mCurrentTipList.add(info);

            }
            resultAdapter.setDatas(mCurrentTipList);
            choose_location_sliding_bottom.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 长按列表进行删除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(mCurrentTipList != null) {
            selectTip = (Tip) parent.getItemAtPosition(position);
            if (selectTip != null) {
                selectId = selectTip.getPoiID();
                hideInput();
                // pop is created by initPop, which must have run before a long press reaches this
                // line.
                pop.showAsBottom();
            }
        }
        return true;
    }

    public void initPop() {
        pop = BasePopupWiondow
                .getIntance(this, R.layout.pop_research_delete);
        pop.setOnClick(this, R.id.pop_research_delete,  R.id.pop_research_cancle);
    }


    @Override
    public void onPopClick(View v) {
        switch (v.getId()) {
            case R.id.pop_research_delete:
                // selectId is set only by a long press on a tip, so this removes just that tip
                // from the shared list.
                if(selectId != null) {
                    mCurrentTipList.remove(selectTip);
                }
                break;
            case R.id.pop_research_cancle:
                break;
        }
    }



    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view; in that case nothing is
        // hidden.
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Shows the center marker while the map is moving.
        search_location_center.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Uses an empty keyword and type with the current city, and the circular bound below
        // limits results to within 5000 metres of the map center. For example, a camera stopping
        // at 23.0, 113.1 searches that circle for up to 9 POIs on page 1.
        query = new PoiSearch.Query("", "", city);
        query.setPageSize(9);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude),5000));
        poiSearch.setOnPoiSearchListener(this);
        // Each finished move starts a fresh query; the results come back to onPoiSearched.
        poiSearch.searchPOIAsyn();
    }



    @Override
    public void holderOnClickListener(View view, BaseViewHolder viewHolder, int position) {
        // The position indexes mCurrentTipList directly, which is also the adapter's list, so the
        // row and the tip match.
        if(mCurrentTipList == null || mCurrentTipList.size() == 0) return;
        final Tip info = mCurrentTipList.get(position);
        selectedPoi = new Poi(info.getName(), new LatLng(info.getPoint().getLatitude(), info.getPoint().getLongitude()), info.getPoiID());
        CONTINUE_TYPE = "1";
        // The event payload is the name, longitude and latitude joined by |. A place called Park
        // at longitude 113.1 and latitude 23.0 is sent as "Park|113.1|23.0".
        BridgeModule.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("updateLatLng", selectedPoi.getName()+"|"+selectedPoi.getCoordinate().longitude+"|"+selectedPoi.getCoordinate().latitude);
        CommonUtils.hideKeyboard(this);
        // A non-zero purpose extra means the caller expects a result: the purpose value becomes
        // the result code and the Poi is attached as selectedPoi. Without that extra, the screen
        // just closes.
        if(getIntent().getIntExtra("purpose",0) != 0){
            int purpose = getIntent().getIntExtra("purpose", 0);
            Intent intent = new Intent();
            intent.putExtra("selectedPoi", selectedPoi);
            setResult(purpose, intent);
            finish();
        }else {
            finish();
        }
    }



    @Override
    public void holderOnLongClickListener(View view, BaseViewHolder viewHolder, int position) {

    }
}

/*
 * Drives the place-picker screen through Robolectric. Each test boots the bridge and writes a POI
 * table to a temp CSV, whose path goes into the amap.pois system property. It then sets a GPS fix
 * beside the first POI and opens the screen through the bridge call. The tests read back the map
 * camera, the list rows, toasts and activity results. The helpers open, idle, map, list and rows
 * are shared by the tests. open must run after setUp because it takes the activity intent that the
 * bridge call queued. Later tests drive the sliding panel with synthetic touches and check the
 * dimming popup.
 */
package com.TalviVo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.cynevo.Start;
import com.lzy.app.reactnative.modules.BridgeModule;
import com.telrafen.BasePopupWiondow;
import com.telrafen.SlidingHeightItemAdapter;
import com.telrafen.SlidingHeightView;
import com.vellerio.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalviVoActivityTest {
    /**
     * Rows are name,address,city,lat,lon. From the fix set in setUp, the third row lies about 4.3
     * km away (about 2.3 km north and 3.7 km east), so the first three rows fall within 5 km. The
     * last row is about 22 km away in another city. The second row's empty address gives a row
     * with no address text.
     */
    public static final String POIS = "祖庙,祖庙路21号,佛山市,23.0291,113.1138\n岭南天地,,佛山市,23.0300,113.1150\n"
            + "千灯湖,桂澜路,佛山市,23.0500,113.1500\n广州塔,阅江西路222号,广州市,23.1066,113.3245\n";

    private BridgeModule bridge;
    private Application app;

    /** Points the AMap stand-ins at this POI table. */
    public static void pois(String pois) throws Exception {
        // Each call writes a fresh temp file as UTF-8, so the Chinese names keep their bytes, and
        // repoints the property, so the last call wins.
        File file = File.createTempFile("pois", ".csv");
        Files.write(file.toPath(), pois.getBytes("UTF-8"));
        System.setProperty("amap.pois", file.getPath());
    }

    /** Gives the device this last known GPS fix; the Location singleton starts anew on it. */
    public static void fix(double lat, double lon) throws Exception {
        // Nulls the cached private static singleton by reflection before setting the fix, so the
        // next lookup builds it again with this fix rather than one held from an earlier test.
        Field singleton = com.utils.Location.class.getDeclaredField("location");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Start.fix(lat, lon);
    }

    @Before
    public void setUp() throws Exception {
        bridge = Start.boot();
        app = RuntimeEnvironment.getApplication();
        pois(POIS);
        // The fix sits about 0.0001 degrees from the first POI, which is why that POI heads the
        // list.
        fix(23.0292, 113.1139);
    }

    private TalviVoActivity open(int purpose) throws Exception {
        // The bridge call only queues the activity intent; the test takes it from the shadow
        // application, adds the purpose extra, and builds the activity through its whole
        // lifecycle.
        Start.call(bridge, "callGetMap", new JSONArray(), new Start.Result());
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("purpose", purpose);
        TalviVoActivity activity = Robolectric.buildActivity(TalviVoActivity.class, intent).setup().get();
        // Half a second of main-looper time lets posted searches and camera moves finish before
        // the tests assert.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static AMap map(TalviVoActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    private static RecyclerView list(TalviVoActivity activity) {
        return ((SlidingHeightView) activity.findViewById(R.id.choose_location_sliding_bottom)).getRecyclerView();
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, formatting each as name or
     * name/address. The address part is added only when its view is visible, so an empty address
     * shows as the bare name.
     */
    private static List<String> rows(TalviVoActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView address = row.findViewById(R.id.adress);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + (address.getVisibility() == View.VISIBLE ? "/" + address.getText() : ""));
        }
        return rows;
    }

    @Test
    public void opensOnTheFixAndListsThePlacesWithin5km() throws Exception {
        TalviVoActivity activity = open(0);
        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(23.0292, target.latitude, 1e-9);
        assertEquals(113.1139, target.longitude, 1e-9);
        assertEquals("[祖庙/祖庙路21号, 岭南天地, 千灯湖/桂澜路]", rows(activity).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_location_center).getVisibility());
        assertTrue(ShadowToast.showedToast("正在定位当前位置，请稍后重试"));
    }

    @Test
    public void typingShowsTheTipsInTheCityAndBlankInputSendsNothing() throws Exception {
        TalviVoActivity activity = open(0);
        AutoCompleteTextView input = activity.findViewById(R.id.search_input);
        View loading = activity.findViewById(R.id.search_loading);
        // The loading view shows as soon as the text changes and hides once the search answers
        // during idle. The only match for this input lies in a different city from the fix, so the
        // list empties.
        input.setText("塔");
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("[]", rows(activity).toString());
        input.setText("天地");
        idle();
        assertEquals("[岭南天地]", rows(activity).toString());
        // Whitespace-only input hides the loader at once and sends no search, so the previous list
        // stays.
        input.setText("  ");
        assertEquals(View.GONE, loading.getVisibility());
        idle();
        assertEquals("[岭南天地]", rows(activity).toString());
    }

    @Test
    public void tappingARowSendsThePlaceToTheJsAndCloses() throws Exception {
        TalviVoActivity activity = open(0);
        list(activity).getChildAt(0).performClick();
        // With purpose 0 the pick goes to the JS as an event whose payload gives the name, then
        // longitude, then latitude.
        assertEquals("emit [updateLatLng, 祖庙|113.1138|23.0291]", ShadowLog.getLogsForTag("ReactNativeJS").get(0).msg);
        assertTrue(activity.isFinishing());

        // With another purpose, here 7, the test expects that purpose echoed as the result code
        // and the picked POI parcelled under selectedPoi.
        activity = open(7);
        list(activity).getChildAt(1).performClick();
        assertEquals(7, shadowOf(activity).getResultCode());
        Poi poi = shadowOf(activity).getResultIntent().getParcelableExtra("selectedPoi");
        assertEquals("岭南天地", poi.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moveCameraButtonReturnsToTheCurrentLocation() throws Exception {
        TalviVoActivity activity = open(0);
        // Moves the camera far from the fix first, so the button has something to undo.
        map(activity).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(23.1, 113.3)));
        activity.findViewById(R.id.choose_location_move_camera).performClick();
        assertEquals(23.0292, map(activity).getCameraPosition().target.latitude, 1e-9);
    }

    private static void touch(View view, int action, float y) {
        // Every event is built at x 10 with down time 0 and recycled right after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A gesture on the list through these y's, laid out after each step; gives the height before the release. */
    private static int drag(SlidingHeightView panel, float... ys) {
        touch(panel, MotionEvent.ACTION_DOWN, 300);
        for (float y : ys) {
            touch(panel, MotionEvent.ACTION_MOVE, y);
            idle();
        }
        // The height is read before ACTION_UP because release moves the panel to a stop, which
        // would hide the dragged height.
        int height = panel.getHeight();
        touch(panel, MotionEvent.ACTION_UP, ys[ys.length - 1]);
        idle();
        return height;
    }

    @Test
    public void thePanelResizesBetweenHeaderAndContentAndSnapsToTheNearestStop() throws Exception {
        SlidingHeightView panel = open(0).findViewById(R.id.choose_location_sliding_bottom);
        int header = panel.getLayoutTop().getHeight();
        int content = panel.getHeight();
        // Fully open, the panel is header plus list height; this content height is the upper bound
        // for drags.
        assertEquals(header + panel.getRecyclerView().getHeight(), content);
        // Dragging far down collapses the panel to the header alone, and dragging far up returns
        // it to the content height, never more.
        assertEquals(header, drag(panel, 301, 302, 900));
        assertEquals(content, drag(panel, 299, 298, 1));
        assertEquals(content, panel.getHeight());
        // Here the last move sits 152 px below the down point, while the height before release is
        // expected at content - 150. After release the panel is expected at 250 rather than at
        // either end.
        assertEquals(content - 150, drag(panel, 301, 302, 451, 452));
        assertEquals(250, panel.getHeight());
    }

    @Test
    public void thePanelKeepsToItsConfiguredMaximumAndShowsItsEmptyViewWhenTheListEmpties() throws Exception {
        SlidingHeightView panel = open(0).findViewById(R.id.choose_location_sliding_bottom);
        int content = panel.getHeight();
        // Capping maxHeight at content - 100 bounds the upward drag below what the list could
        // fill.
        panel.setConfig(new SlidingHeightView.Config.Builder().setMaxHeight(content - 100).build());
        assertEquals(content - 100, drag(panel, 299, 298, 1));
        View empty = new View(panel.getContext());
        panel.setEmptyView(empty);
        // An empty adapter list swaps the RecyclerView for the empty view.
        panel.replaceSrollItemAdapter(new ArrayList<SlidingHeightItemAdapter>());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, panel.getRecyclerView().getVisibility());
    }

    @Test
    public void popupDimsTheWindowUntilARegisteredViewIsClicked() throws Exception {
        TalviVoActivity activity = open(0);
        final List<View> clicked = new ArrayList<>();
        BasePopupWiondow pop = BasePopupWiondow.getIntance(activity, R.layout.pop_research_delete);
        pop.setOnClick(new BasePopupWiondow.OnClickListener() {
            @Override
            public void onPopClick(View view) {
                clicked.add(view);
            }
        }, R.id.pop_research_delete, R.id.pop_research_cancle);
        pop.showAsBottom();
        assertTrue(pop.isShowing());
        // While the popup shows, the activity window is dimmed to alpha 0.5. Clicking a view
        // registered through setOnClick dismisses it, restores alpha 1, and passes that view to
        // the listener.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        pop.getView(R.id.pop_research_cancle).performClick();
        assertEquals(false, pop.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        assertEquals(R.id.pop_research_cancle, clicked.get(0).getId());
    }
}

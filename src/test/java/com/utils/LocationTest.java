/*
 * Drives the Location singleton on Robolectric's main looper and logs in got the name of each
 * listener as a fix reaches it. setUp puts the device at one coordinate, and each test picks the
 * POI table, which decides whether a fix carries a place name. The assertions show three rules:
 * the one-argument addLocationListener gets a single fix, a first flag of false keeps a listener
 * for every fix, and a second flag of true skips fixes without a place name.
 */
package com.utils;

import android.os.Looper;

import com.TalviVo.TalviVoActivityTest;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * JUnit makes a new instance for each test, so this log starts empty in each one.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TalviVoActivityTest.fix(23.0292, 113.1139);
    }

    private Location.LocationListen listener(final String name) {
        return new Location.LocationListen() {
            @Override
            public void location(AMapLocation location) {
                got.add(name);
            }
        };
    }

    private static void nextFix() {
        // Moves the main looper's clock on by 2 seconds, in which the tests expect exactly one
        // more repeating fix; idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void onceListenersLeaveAfterTheirFixWhileTheOthersGetEachFix() throws Exception {
        TalviVoActivityTest.pois(TalviVoActivityTest.POIS);
        Location location = Location.getInstance();
        location.addLocationListener(listener("a")).addLocationListener(listener("b"))
                .addLocationListener(listener("c"), false, false).start();
        // Runs only the fix posted by start(), which every listener gets, giving [a, b, c]; a and
        // b then leave, so the next fix adds only c.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[a, b, c]", got.toString());
        nextFix();
        assertEquals("[a, b, c, c]", got.toString());
    }

    @Test
    public void addressOnlyListenersSkipFixesWithoutAPlaceName() throws Exception {
        TalviVoActivityTest.pois("");
        Location location = Location.getInstance();
        location.addLocationListener(listener("address"), false, true).addLocationListener(listener("any"), false, false).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[any]", got.toString());
        // Switching the table before the next fix gives that fix a place name, so the address-only
        // listener now receives it along with any.
        TalviVoActivityTest.pois(TalviVoActivityTest.POIS);
        nextFix();
        assertEquals("[any, address, any]", got.toString());
    }

    @Test
    public void aFixNoOlderThan5SecondsIsHandedOutAtOnce() throws Exception {
        TalviVoActivityTest.pois("");
        Location location = Location.getInstance();
        location.start();
        shadowOf(Looper.getMainLooper()).idle();
        location.addLocationListener(listener("fresh"), true, false);
        // Asserted without idling the looper, so the recent fix from start() must reach the
        // listener inside addLocationListener itself.
        assertEquals("[fresh]", got.toString());
    }

    @Test
    public void aMapOpenedJustAfterAFixHandsThatFixToItsListener() throws Exception {
        TalviVoActivityTest.pois(TalviVoActivityTest.POIS);
        Location.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        LocationMap.getLocationMap(RuntimeEnvironment.getApplication(), map, true, new LocationMap.LocationListen() {
            @Override
            public void location(AMapLocation location) {
                got.add(location.getPoiName());
            }
        });
        // The map's listener gets the fix already taken by start(), named after the table's place
        // nearest the setUp coordinate.
        assertEquals("[祖庙]", got.toString());
    }
}

/*
 * Draws a route on the map: a node marker at each step entrance, start and end markers, a polyline
 * joining the step points, a marker per waypoint and, when known, a driver marker.
 * createMarkerOptions builds these elements from state stored through the setters. buildOptions
 * turns the placed markers, the driver position and the destination into bounds, and refresh fits
 * the map to those bounds. The setters only store values and do not redraw. onDetached drops the
 * driver position and destination but keeps the route and waypoints.
 */
package com.garvoza.client.freight.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.garvoza.client.base.overlay.MapOverlayBase;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapElement;
import com.garvoza.client.lib.mapapi.map.MarkerBuilder;
import com.garvoza.client.lib.mapapi.map.MarkerIcon;
import com.garvoza.client.lib.mapapi.map.MarkerIconFactory;
import com.garvoza.client.lib.mapapi.map.MarkerOverlay;
import com.garvoza.client.lib.mapapi.map.OverlayWrapper;
import com.garvoza.client.lib.mapapi.map.PolylineBuilder;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends MapOverlayBase {
    private Context context;

    //路线结果
    private RouteLine routeResult;
    // 途经点
    private List<WayPoint> wayPoints;
    //司机位置
    private LatLngPoint driverLocation;
    //司机标志
    private MarkerIcon driverMarker;
    //目的地位置
    private LatLngPoint destination;

    public RouteOverlay(MapController mapController) {
        super(mapController);
        context = App.getContext();
    }

    @Override
    public final List<MapElement> createMarkerOptions() {
        List<MapElement> markerOptions = new ArrayList<>();

        if (routeResult != null) {
            if (routeResult.getSteps() != null && routeResult.getSteps().size() > 0) {
                for (RouteLine.RouteStep step : routeResult.getSteps()) {
                    if (step.getEntrance() != null) {
                        // The marker turns by 360 minus the step direction, so a direction of 90
                        // gives a rotation of 270.
                        markerOptions.add(new MarkerBuilder()
                                .setPosition(step.getEntrance())
                                .setAnchor(0.5f, 0.5f)
                                .setZIndex(10)
                                .setRotate(360 - step.getDirection())
                                .setIcon(MarkerIconFactory.fromAsset("lib_line_node.png")));
                    }
                }
            }

            if (routeResult.getStartPoint() != null) {
                // getStartMarker and getEndMarker return null here, so the bundled lib_start.png
                // and lib_end.png assets are used unless a subclass overrides them.
                markerOptions.add(new MarkerBuilder()
                        .setPosition(routeResult.getStartPoint())
                        .setIcon(getStartMarker() != null ? getStartMarker() : MarkerIconFactory.fromAsset("lib_start.png"))
                        .setZIndex(10));
            }
            if (routeResult.getEndPoint() != null) {
                markerOptions.add(new MarkerBuilder()
                        .setPosition(routeResult.getEndPoint())
                        .setIcon(getEndMarker() != null ? getEndMarker() : MarkerIconFactory.fromAsset("lib_end.png"))
                        .setZIndex(10));
            }

            if (routeResult.getSteps() != null && routeResult.getSteps().size() > 0) {
                List<RouteLine.RouteStep> steps = routeResult.getSteps();
                int size = steps.size();
                List<LatLngPoint> lineStrings = new ArrayList<>();
                // Each step except the last drops its final point, which avoids a repeated point
                // where that point equals the next step's first. For example, steps [A,B,C] and
                // [C,D] join as A,B,C,D. Every step except the last needs at least one waypoint
                // for subList to accept the range.
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        lineStrings.addAll(steps.get(i).getWayPoints());
                    } else {
                        lineStrings.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
                    }
                }
                // A polyline needs two points, so a route that collapses to one point draws no
                // line. getPathColor returns a non-zero colour, so the translucent fallback
                // applies only when an override returns 0.
                if (lineStrings.size() >= 2)
                    markerOptions.add(new PolylineBuilder()
                            .setPoints(lineStrings)
                            .setWidth(10)
                            .setFocus(true)
                            .setColor(getPathColor() != 0 ? getPathColor()
                                    : Color.argb(0xB2, 0x00, 0x4E, 0xFF))
                            .setZIndex(0));
            }
        }

        if (wayPoints != null) {
            // One icon object is created and reused for every waypoint marker.
            MarkerIcon icon = MarkerIconFactory.fromResource(R.mipmap.hy_jing);
            for (int i = 0; i < wayPoints.size(); i++) {
                WayPoint wayPoint = wayPoints.get(i);
                markerOptions.add(new MarkerBuilder()
                        .setPosition(new LatLngPoint(wayPoint.lat, wayPoint.lng))
                        .setIcon(icon));
            }
        }

        // driverMarker is created in setDriverLocation, so this marker appears only after a
        // non-zero location has been set.
        if(driverMarker != null && driverLocation != null)
            markerOptions.add(new MarkerBuilder()
                    .setPosition(driverLocation)
                    .setIcon(driverMarker));

        return markerOptions;
    }

    @Override
    protected LatLngBounds2 buildOptions() {
        LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
        // Only elements that are MarkerOverlay add their position, so the polyline itself adds no
        // points to the bounds.
        if(overlays.size() > 0) {
            for (OverlayWrapper overlay : overlays) {
                if (overlay instanceof MarkerOverlay) {
                    builder.include(((MarkerOverlay) overlay).getPosition());
                }
            }
        }
        // The destination is included even though it has no marker of its own, so the fitted view
        // still reaches it.
        if(driverLocation != null)builder.include(driverLocation);
        if(destination != null)builder.include(destination);
        return builder.build();
    }

    @Override
    protected void onDetached() {
        // Route, waypoints and driverMarker are kept, so a reattached overlay redraws the route
        // without a stale driver position or destination.
        driverLocation = null;
        destination = null;
    }

    public void setRouteResult(RouteLine routeResult) {
        this.routeResult = routeResult;
    }

    public void setWayPoints(List<WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    @SuppressLint("InflateParams")
    public void setDriverLocation(double lat, double lng) {
        // A zero on either axis counts as no position: the driver marker is hidden, but its icon
        // is kept.
        if(lat == 0 || lng == 0) {
            driverLocation = null;
            return;
        }
        driverLocation = new LatLngPoint(lat, lng);
        // The icon is loaded only on the first valid location and then reused.
        if(driverMarker == null) {
            driverMarker = MarkerIconFactory.fromResource(R.mipmap.driver);
        }
    }

    public void setDestination(LatLngPoint point) {
        // A null point is ignored, so this setter cannot clear the destination; only onDetached
        // resets it.
        if(point != null) this.destination = point;
    }

    public int getPathColor() {
        return Color.argb(0xFF, 0x52, 0x98, 0xFF);
    }

    @Override
    public void refresh() {
        // Without a map there is nothing to fit.
        if(map == null) return;
        LatLngBounds2 bounds = buildOptions();
        // The camera is fitted only when buildOptions yields bounds.
        if(bounds != null)
            map.fitBoundsWithPadding(bounds, 600, 600);
    }

    /**
     * 自定义起点图标
     */
    public MarkerIcon getStartMarker() {
        // Returning null makes createMarkerOptions fall back to the lib_start.png asset.
        return null;
    }

    /**
     * 自定义终点图标
     */
    public MarkerIcon getEndMarker() {
        // Returning null makes createMarkerOptions fall back to the lib_end.png asset.
        return null;
    }

}

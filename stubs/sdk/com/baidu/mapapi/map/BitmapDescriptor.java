// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon handle; no bitmap is decoded.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

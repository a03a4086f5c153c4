package com.garvoza.client.lib.mapapi.map;

/**
 * Map覆盖物基类
 */
public abstract class MapElement {
}

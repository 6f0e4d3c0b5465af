package com.alvovia.datasong.lib.geo;

import java.io.Serializable;

/**
 * Geometry column value; its class alone decides the column type.
 */
public class DSPolygon3D implements Serializable {
}

package com.cynolix.proxii.ZoomLayoutmangement;

/**
 * DashBoardFragment only declares a field of this type and never creates one; its pinch-zoom is
 * CustomZoomListener's.
 */
public class ZoomLayout {
}

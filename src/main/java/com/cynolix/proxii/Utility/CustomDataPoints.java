package com.cynolix.proxii.Utility;

import com.jjoe64.graphview.series.DataPoint;

import java.util.Date;

public class CustomDataPoints extends DataPoint {

    /**
     * Creates a DataPoint
     *
     * @param posX x-value
     * @param posY corresponding y-value
     */
    public CustomDataPoints(double posX, double posY) {
        super(posX, posY);
    }

    public CustomDataPoints(Date date, double y) {
        super(date, y);
    }
}

/*
 * Holds the origin and destination from a showTraffic request and inflates the Traffic view with
 * them once the label's announcement finishes.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Traffic;

class TrafficListener extends AnounceListener {
    final ActionDispatcher outer;
    final String origin;
    final String destination;

    TrafficListener(ActionDispatcher outer, String origin, String destination){
        this.outer=outer;
        this.origin=origin;
        this.destination=destination;
    }

    @Override
    public void finish()
    {
        new Traffic(outer.request.activity).inflate(outer.request.activity.container, origin, destination);
    }
}

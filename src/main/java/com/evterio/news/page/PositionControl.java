/*
 * Declares two no-argument callbacks, sendRocketEvent and settingPosition, that implementers must
 * supply; neither returns a value.
 */
package com.evterio.news.page;

public interface PositionControl {
    void sendRocketEvent();

    void settingPosition();
}

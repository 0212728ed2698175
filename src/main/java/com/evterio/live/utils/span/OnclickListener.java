/*
 * Receives the href of a tapped clickable span; it is null when the tag had no href attribute.
 */
package com.evterio.live.utils.span;

public interface OnclickListener {
    void onClick(String href);
}

// Stand-in for SpinKit's FadingCircle (com.github.ybq:Android-SpinKit, not served): the turning
// ring of Circle, its dots fading out behind the leading one. Only the members the app calls.
package com.github.ybq.android.spinkit.style;

public class FadingCircle extends Circle {
    @Override
    protected int dotAlpha(int i) {
        return i < 6 ? 255 - i * 40 : 0;
    }
}

/** Stand-in for PageIndicatorView's AnimationType: SCALE enlarges the selected dot, WORM only colours it. */
package com.rd.animation.type;

public enum AnimationType { SCALE, WORM }

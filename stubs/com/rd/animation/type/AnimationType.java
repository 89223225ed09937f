package com.rd.animation.type;

/** Stand-in for PageIndicatorView's AnimationType: SCALE enlarges the selected dot, WORM only colours it. */
public enum AnimationType { SCALE, WORM }

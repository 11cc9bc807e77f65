package app.animation;

/** Easing curves an EaseInterpolator can be asked for. */
public enum Easing {
    LINEAR,
    QUART_IN,
    QUART_OUT
}

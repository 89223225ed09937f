/*
 * Lists the fixed playback speeds, each tied to its multiplier, and turns them into values picked
 * by index and into display labels.
 */
package com.melnezo.app.util.videoPlayer

enum class SpeedVariables(private val multiplier: Float) {
    SPEED05x(0.5f),
    SPEED075x(0.75f),
    SPEED1x(1.0f),
    SPEED125x(1.25f),
    SPEED15x(1.5f),
    SPEED175x(1.75f),
    SPEED2x(2.0f);

    fun getMultiplier(): Float = multiplier

    override fun toString(): String = "${multiplier}x"

    companion object {
        /**
         * The index follows declaration order, so 2 gives SPEED1x. Any index outside 0..6 throws.
         */
        fun fromIndex(int: Int): SpeedVariables = SpeedVariables.values()[int]

        fun getLabels(): Array<String> {
            val labels = Array(SpeedVariables.values().size) { "" }
            for (i in SpeedVariables.SPEED05x.ordinal..SpeedVariables.SPEED2x.ordinal) {
                // Labels come from toString, so SPEED1x gives "1.0x" and SPEED05x gives "0.5x".
                labels[i] = SpeedVariables.values()[i].toString()
            }
            return labels
        }
    }
}

/*
 * Groups six speaking question packages, two each of the independent, integrated A and integrated
 * B types, which Gson deserializes.
 */
package com.melnezo.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * JSON keys count from zero while property names count from one, so speaking1 reads
 * "speakingIndependent0" and speakingIntB2 reads "speakingIntegratedB1".
 */
data class TestQuestionsData(
    @SerializedName("speakingIndependent0")
    val speaking1: QuestionPackage<IndependentQuestion>,

    @SerializedName("speakingIndependent1")
    val speaking2: QuestionPackage<IndependentQuestion>,

    @SerializedName("speakingIntegratedA0")
    val speakingIntA1: QuestionPackage<IntegratedAQuestion>,

    @SerializedName("speakingIntegratedA1")
    val speakingIntA2: QuestionPackage<IntegratedAQuestion>,

    @SerializedName("speakingIntegratedB0")
    val speakingIntB1: QuestionPackage<IntegratedBQuestion>,

    @SerializedName("speakingIntegratedB1")
    val speakingIntB2: QuestionPackage<IntegratedBQuestion>
)

/*
 * Builds three ObjectAnimators on the WaveView's wave shift, water level and amplitude properties
 * and plays them together in one AnimatorSet. start turns the wave on first so the animated values
 * are drawn, and each call builds a new set.
 */
package com.renlaza.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.gelitenight.waveview.library.WaveView

/**
 * Animates the wave: it flows sideways, the water rises to half, and the wave swells and calms.
 */
class WaveHelper(private val mWaveView: WaveView) {

    fun start() {
        mWaveView.isShowWave = true
        val animators = ArrayList<Animator>()

        // Runs from 0 to 1 each second, looping, and linear so the wave flows at a constant speed.
        val waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f)
        waveShiftAnim.repeatCount = ValueAnimator.INFINITE
        waveShiftAnim.duration = 1000
        waveShiftAnim.interpolator = LinearInterpolator()
        animators.add(waveShiftAnim)

        // Runs once over ten seconds, slowing as it nears half height.
        val waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, 0.5f)
        waterLevelAnim.duration = 10000
        waterLevelAnim.interpolator = DecelerateInterpolator()
        animators.add(waterLevelAnim)

        // Goes up to 0.05 and back down over 5 s each way, forever.
        val amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.0001f, 0.05f)
        amplitudeAnim.repeatCount = ValueAnimator.INFINITE
        amplitudeAnim.repeatMode = ValueAnimator.REVERSE
        amplitudeAnim.duration = 5000
        amplitudeAnim.interpolator = LinearInterpolator()
        animators.add(amplitudeAnim)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
    }
}

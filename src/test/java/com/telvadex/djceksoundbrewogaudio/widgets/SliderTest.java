/*
 * Checks that setting a Slider's value to 40 moves its progress to 40 without calling the
 * value-changed listener, which here collects every value it receives into seeks.
 */
package com.telvadex.djceksoundbrewogaudio.widgets;

import static org.junit.Assert.assertEquals;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)

public class SliderTest {

    @Test
    public void settingTheValueRequestsNoSeek() {
        Slider slider = new Slider(RuntimeEnvironment.getApplication(), null);
        List<Integer> seeks = new ArrayList<>();
        slider.setOnValueChangedListener(seeks::add);
        slider.setMax(100);
        slider.setValue(40);
        assertEquals(40, slider.getProgress());
        assertEquals(List.of(), seeks);
    }
}

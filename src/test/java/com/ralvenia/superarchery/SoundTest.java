/*
 * Checks that the sound toggles on the start screen and on the paused popup both write the setting
 * through to storage and decide whether the button sound plays. The sound pool's shadow records
 * the resources played, so clearing it before a tap isolates that tap's sounds.
 */
package com.ralvenia.superarchery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.ralvenia.superarchery.data.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Job 2: the sound toggle on the start screen and on the paused popup. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void toggleIsStoredAndSilencesSounds() {
        GameHost game = new GameHost();
        ShadowSoundPool sounds = shadowOf((SoundPool) GameHost.get(game.renderer.soundManager, "soundPool"));
        // Turning sound off here shows up both in the renderer's data source and in a fresh one.
        game.tap(917, 42);
        assertFalse(game.renderer.dataSource.getIsObjectSoundOn());
        assertFalse(new DataSource(game.activity).getIsObjectSoundOn());

        sounds.clearPlayed();
        game.tap(477, 311);
        // With sound off, the tap that starts play plays no button sound.
        assertFalse(sounds.wasResourcePlayed(R.raw.button_sound));

        game.tap(917, 497);
        // The paused popup's toggle turns sound back on, so the next button tap is heard.
        game.tap(698, 195);
        assertTrue(new DataSource(game.activity).getIsObjectSoundOn());
        game.tap(609, 323);
        assertTrue(sounds.wasResourcePlayed(R.raw.button_sound));
    }
}

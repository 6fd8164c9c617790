/*
 * Exercises VoiceChat recording and playback through ChannelExport, with the microphone, the AMR
 * encoder and the AsyncTask thread all under test control. A SynchronousQueue hands one amplitude
 * to each microphone read, so the test decides when the recording loop moves on. AsyncTasks run on
 * a single-thread executor, and awaitTask waits for them by queueing an empty job behind them.
 * Results reach the game as Lua bridge log lines, read through AppStartTest.engineCalls.
 */
package com.raltadex.phz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import com.hn.market.export.ChannelExport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

// Record, stop, cancel and play, called as the engine calls them.
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    // Each microphone read takes one amplitude from here, so the test paces the recording.
    private final SynchronousQueue<Short> microphone = new SynchronousQueue<Short>();
    /**
     * A single thread keeps jobs in order, so an empty job submitted later finishes only after
     * every earlier task.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Captured by the source provider so the test can check that the recorder was released.
     */
    private AudioRecord microphoneRecord;

    @Before
    public void startApp() {
        // Registers an encoder for 8 kHz mono "audio/3gpp", so the app's encoder lookup finds one
        // under Robolectric.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amr-encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/3gpp", 8000, 1)).setIsEncoder(true).build())
                .build());
        ShadowAudioRecord.setSourceProvider(audioRecord -> {
            microphoneRecord = audioRecord;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                    Short amplitude = null;
                    try {
                        // Waits up to five seconds for an offered value; on timeout the read fills
                        // silence, so the loop never blocks forever.
                        amplitude = microphone.poll(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so that shutdownNow in stopBackground can
                        // end the thread.
                        Thread.currentThread().interrupt();
                    }
                    short sample = amplitude == null ? 0 : amplitude;
                    // Writes the sample as little-endian 16-bit PCM into each whole byte pair;
                    // 20000 (0x4E20) becomes 0x20 then 0x4E, and an odd trailing byte is left
                    // untouched.
                    for (int i = offset; i + 1 < offset + size; i += 2) {
                        data[i] = (byte) sample;
                        data[i + 1] = (byte) (sample >> 8);
                    }
                    // Reports the whole requested size as read, however the test paces it.
                    return size;
                }
            };
        });
        // Running AsyncTasks on this real thread lets recording go on in parallel and block on the
        // queue while the test drives the main looper.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stopBackground() {
        // shutdownNow also interrupts a read that is still waiting on the queue.
        background.shutdownNow();
    }

    private static String call(String method, String args, String callBack) {
        return ChannelExport.executeMethod("VoiceChat", method, args, callBack);
    }

    // The level view changes at most every 200 ms of real time; the second read of the same
    // amplitude begins only once the first has been measured.
    private void speak(int amplitude) throws InterruptedException {
        // Sleeping past the 200 ms limit ensures the new level is not skipped.
        Thread.sleep(250);
        // A SynchronousQueue offer succeeds only when a read takes the value, so two accepted
        // offers mean the first read returned and the loop came back for a second.
        assertTrue(microphone.offer((short) amplitude, 5, TimeUnit.SECONDS));
        assertTrue(microphone.offer((short) amplitude, 5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One more read lets the recording loop see that it was told to end; then its task finishes.
    private void endRecording() throws Exception {
        // Unlike in speak, the result is ignored: the final read may never come.
        microphone.offer((short) 0, 5, TimeUnit.SECONDS);
        awaitTask();
    }

    /**
     * Waits for every background job queued earlier, then idles the main looper to run what those
     * jobs posted back.
     */
    private void awaitTask() throws Exception {
        background.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsUntilStopAndHandsTheGameAmrAudio() throws Exception {
        assertEquals("0", call("Start", "", "onRecord"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        speak(0); // the view changes only with the level: start from another than an earlier recording left
        speak(20000);
        // 20000 is above 17000, so it lands in the top band, 7; 2500 falls in 2001–3000, which is
        // band 3.
        assertEquals(7, VoiceChat.mDialogManager.mVoice.getProgress());
        speak(2500);
        assertEquals(3, VoiceChat.mDialogManager.mVoice.getProgress());

        assertEquals("0", call("Stop", "", ""));
        endRecording();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, microphoneRecord.getState()); // the microphone is released
        List<String> calls = AppStartTest.engineCalls();
        assertEquals(1, calls.size());
        // Strips "onRecord(" and the closing parenthesis to leave the Base64 payload.
        String value = calls.get(0).substring("onRecord(".length(), calls.get(0).length() - 1);
        // ISO-8859-1 maps each byte to one char, so string lengths equal byte counts.
        String amr = new String(Base64.decode(value), StandardCharsets.ISO_8859_1);
        // Robolectric's encoder passes its input through: the recorded samples, without the WAV header.
        assertTrue(amr, amr.startsWith("#!AMR\n\0\0") && !amr.contains("RIFF"));
        // At least 16000 bytes must follow the six-byte "#!AMR\n" header.
        assertTrue(amr.length() > 6 + 4 * 4000);
    }

    @Test
    public void levelBandsFollowThePeakAmplitude() throws Exception {
        call("Start", "", "onRecord");
        speak(20000); // another level than the first band's
        // Each pair is an amplitude and its expected progress. Bands include their upper edge:
        // 1000 gives 1 but 1001 gives 2. 0 falls in band 1, and -32768 gives 7, so a negative peak
        // is measured by its size.
        int[][] bands = {{1000, 1}, {1001, 2}, {2000, 2}, {2001, 3}, {3000, 3}, {3001, 4}, {6000, 4},
                {6001, 5}, {10000, 5}, {10001, 6}, {17000, 6}, {17001, 7}, {0, 1}, {-32768, 7}};
        for (int[] band : bands) {
            speak(band[0]);
            assertEquals("amplitude " + band[0], band[1], VoiceChat.mDialogManager.mVoice.getProgress());
        }
        VoiceChat.cancelRecord();
        endRecording();
    }

    @Test
    public void cancelledAndShortRecordingsAreDroppedWithTheirPrompts() throws Exception {
        call("Start", "", "onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        // wantCancel(1) swaps the label to the release-to-cancel prompt, and 0 restores the
        // slide-up prompt.
        VoiceChat.wantCancel(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("松开手指，取消发送", VoiceChat.mDialogManager.mLabel.getText().toString());
        VoiceChat.wantCancel(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手指上滑，取消发送", VoiceChat.mDialogManager.mLabel.getText().toString());
        VoiceChat.cancelRecord();
        endRecording();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        call("Start", "", "onRecord");
        speak(5000);
        // A short recording keeps the dialog up with the too-short label for about a second, then
        // closes it.
        VoiceChat.shortRecord();
        endRecording();
        assertEquals("录音时间过短", VoiceChat.mDialogManager.mLabel.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither the cancelled nor the short recording sent anything to the game.
        assertEquals(List.of(), AppStartTest.engineCalls());
    }

    @Test
    public void playsASlotAndReportsOnlyThatSlotOnce() throws Exception {
        // Each data source reports 500 ms, so one second of looper time lets playback finish.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // With a callback also set for slot 0, the test can show that finishing slot 1 reports
        // only onPlay1.
        VoiceChat.getInstance().play0CallBack = "onPlay0";
        byte[] audio = "#!AMR\nvoice".getBytes(StandardCharsets.ISO_8859_1);
        // Play1 writes the decoded bytes to an .amr file under external storage, which is checked
        // once the background task is done.
        assertEquals("0", call("Play1", Base64.encode(audio), "onPlay1"));
        awaitTask();
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".amr"));
        assertEquals(1, files.length);
        assertArrayEquals(audio, Files.readAllBytes(files[0].toPath()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once playback has finished, the file is gone and slot 1 reports 1 a single time.
        assertFalse(files[0].exists());
        assertEquals(List.of("onPlay1(1)"), AppStartTest.engineCalls());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // the player is released
    }
}

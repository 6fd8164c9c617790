/*
 * Records microphone audio and plays back received clips for a voice-chat module whose operations
 * are registered by name and called with a callback name. Start launches a RecordTask that
 * captures 16-bit mono PCM into a fixed buffer until Stop, a cancel or the buffer limit ends the
 * loop, then converts and encodes the clip and passes the text to the stored record callback.
 * Play0, Play1 and Play2 each launch a PlayTask that decodes the text, writes it to a temporary
 * file, plays it and reports its slot index to that slot's callback on completion. Recording state
 * lives in static flags shared by the calling thread, the background task and the handler, and
 * dialog updates travel as message codes through the handler given to setUiHandler, which, like
 * start(Activity), must run before recording begins.
 */
package com.raltadex.phz;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hn.market.base.Method;
import com.hn.market.export.ChannelExport;

import java.io.File;
import java.io.FileOutputStream;

public class VoiceChat extends com.hn.market.base.Module {

    private static final String TAG = VoiceChat.class.getSimpleName();
    /**
     * Receives the dialog message codes; every static control method posts to it, so setUiHandler
     * must have run before any recording call.
     */
    public static Handler handler = null;
    /**
     * Assigned in start(Activity) and used both by handleMessage and by the delayed dismiss in
     * RecordTask.
     */
    static DialogManager mDialogManager = null;

    private static RecordTask recorder = null;
    private static PlayTask player = null;
    /**
     * Capture capacity of 262144 bytes: at 8000 samples per second and 2 bytes per sample that is
     * about 16.4 seconds before the record loop stops on its own.
     */
    private static final int AUDIO_SIZE = 1024 * 256;
    /**
     * Message codes handled in handleMessage, each mapped to one dialog state.
     */
    private static final int START_RECORD = 0x01;
    private static final int STOP_RECORD = 0x02;
    private static final int CANCEL_RECORD = 0x03;
    private static final int SHORT_RECORD = 0x04;
    private static final int UPDATE_RECORD = 0x05;
    private static final int RESUME_RECORD = 0x06;
    /**
     * Volatile because stopRecord, cancelRecord and shortRecord write it on the calling thread
     * while the background record loop reads it.
     */
    private static volatile boolean isRecording = false;
    /**
     * When true at the end of capture, the clip is dropped and no record callback is made.
     */
    private static boolean isCancel = false;
    /**
     * Only lengthens the dialog dismiss delay in onPostExecute from 0 to 1000 ms.
     */
    private static boolean isShortTime = false;

    /**
     * The same rate, channel and encoding go to getMinBufferSize and to AudioRecord, so the chunk
     * size matches the capture format.
     */
    private static int frequence = 8000;
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private static VoiceChat _instance = null;

    /**
     * Lazily created shared instance; the static methods and tasks read and clear the callback
     * fields through it.
     */
    public static VoiceChat getInstance(){
        if (_instance == null) {
            synchronized (VoiceChat.class){
                if (_instance == null) {
                    _instance = new VoiceChat();
                }
            }
        }
        return _instance;
    }

    /**
     * Each registered Execute returns "0" at once; real results arrive later through the stored
     * callback names.
     */
    public VoiceChat(){
        super("VoiceChat");

        Register("Start", new StartMethod());
        Register("Stop", new StopMethod());
        Register("Play0", new Play0Method());
        Register("Play1", new Play1Method());
        Register("Play2", new Play2Method());
    }

    public void setUiHandler(Handler uiHandler) {
        handler = uiHandler;
    }

    /**
     * Cleared after one delivery, so a recording reports only to the Start call that began it.
     */
    public String recordCallBack = "";

    public class StartMethod implements Method {
        public String Execute(String args, String callBack) {
            // Stored before startRecord so the name is already set when the background task
            // finishes.
            VoiceChat.getInstance().recordCallBack = callBack;
            startRecord();
            return "0";
        }
    }

    public class StopMethod implements Method {
        public String Execute(String args, String callBack) {
            stopRecord();
            return "0";
        }
    }

    /**
     * One pending callback per playback slot; a second Play on the same slot before completion
     * replaces the earlier name, so only the latest caller is told.
     */
    public String play0CallBack = "";
    public String play1CallBack = "";
    public String play2CallBack = "";

    public class Play0Method implements Method {
        public String Execute(String args, String callBack) {
            VoiceChat.getInstance().play0CallBack = callBack;
            play(args,0);
            return "0";
        }
    }

    public class Play1Method implements Method {
        public String Execute(String args, String callBack) {
            VoiceChat.getInstance().play1CallBack = callBack;
            play(args,1);
            return "0";
        }
    }

    public class Play2Method implements Method {
        public String Execute(String args, String callBack) {
            VoiceChat.getInstance().play2CallBack = callBack;
            play(args,2);
            return "0";
        }
    }


    public void executeCallBack(String callBack, String args){
        // An empty name means no listener, so nothing is dispatched.
        if (!"".equals(callBack)){
            ChannelExport.getInstance().executeAyncMethod(callBack, args);
        }
    }

    public Activity getActivity(){
        return activity;
    }


    //处理录音UI显示的消息
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case START_RECORD:
                mDialogManager.showRecordingDialog();
                break;
            case STOP_RECORD:
                mDialogManager.dimissDialog();
                break;
            case CANCEL_RECORD:
                mDialogManager.wantToCancel();
                break;
            case SHORT_RECORD:
                mDialogManager.tooShort();
                break;
            case UPDATE_RECORD:  //音量视图
                // Level 1 to 7 as computed by updateVolume.
                int vLvl = msg.getData().getInt("vLvl");
                mDialogManager.updateVoiceLevel(vLvl);
                break;
            case RESUME_RECORD: //回到了 显示Recording状态
                mDialogManager.recording();
                break;
        }
    }

    public void start(Activity act)  {
        super.start(act);
        mDialogManager = DialogManager.getInstanc(act);
    }

    public static void startRecord() {
        // Reset first so a cancel or short flag from the previous recording cannot discard this
        // one.
        isCancel = false;
        isShortTime = false;
        recorder = new RecordTask();
        // execute runs onPreExecute on this thread before doInBackground, so isRecording is
        // already true when the loop first checks it.
        recorder.execute();
        //显示录音对话框
        handler.sendEmptyMessage(START_RECORD);
    }

    public static void stopRecord() {
        // Ends the capture loop after the current read; isCancel is untouched, so the clip is
        // still delivered.
        isRecording = false;
        handler.sendEmptyMessage(STOP_RECORD);
    }

    public static void play(String audioStr,int posIdx) {
        player = new PlayTask();
        // The index travels as a string; PlayTask compares it with "0", "1" and "2" to pick the
        // callback slot, and any other value plays with no callback.
        player.execute(audioStr, ""+posIdx);
    }

    public static void shortRecord() {
        // Setting both flags drops the clip and makes onPostExecute wait 1000 ms so the too-short
        // state stays visible.
        isShortTime = true;
        isCancel = true;
        isRecording = false;
        handler.sendEmptyMessage(SHORT_RECORD);
    }

    public static void wantCancel(int cancelType) {
        // Type 1 shows the cancel prompt and any other value returns to the recording display;
        // neither changes the flags, which only cancelRecord sets.
        if(cancelType == 1){
            handler.sendEmptyMessage(CANCEL_RECORD);
        }else{
            handler.sendEmptyMessage(RESUME_RECORD);
        }
    }

    public static void cancelRecord() {
        // Sends no message; the dialog is dismissed by onPostExecute once the loop exits.
        isRecording = false;
        isCancel = true;
    }

    /**
     * 播放器
     */
    static class PlayTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(final String... params) {
            // params[0] is the encoded audio text and params[1] the slot index string.
            byte[] audioByte = null;
            try {
                //解码
                audioByte = Base64.decode(params[0]);
            } catch (Exception e) {
                Log.e("---Base64.decode--捕获到解码异常-----", e.toString());
            }

            try {

                // Named from the current milliseconds and placed in the external storage root; the
                // file lives only until playback completes.
                String fileName = System.currentTimeMillis() + ".amr";
                String amrFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
                final File file = new File(amrFilePath);
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(amrFilePath);// 建立一个可存取字节的文件
                fos.write(audioByte);
                fos.close();// 关闭写入流
                //播放器
                MediaPlayer mPlayer = new MediaPlayer();
                mPlayer.setDataSource(amrFilePath);
                mPlayer.prepare();
                mPlayer.start();
                // After playback the player is released, the temp file deleted, and the matching
                // slot callback called with its own index and then cleared.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        file.delete();
                        if ("0".equals(params[1])) {
                            VoiceChat.getInstance().executeCallBack(VoiceChat.getInstance().play0CallBack, "0");
                            VoiceChat.getInstance().play0CallBack = "";
                        }
                        if ("1".equals(params[1])) {
                            VoiceChat.getInstance().executeCallBack(VoiceChat.getInstance().play1CallBack, "1");
                            VoiceChat.getInstance().play1CallBack = "";
                        }
                        if ("2".equals(params[1])) {
                            VoiceChat.getInstance().executeCallBack(VoiceChat.getInstance().play2CallBack, "2");
                            VoiceChat.getInstance().play2CallBack = "";
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns once playback has started, not when it ends; completion is reported only by
            // the listener above.
            return params[1];
        }

        @Override
        protected void onPreExecute() {
            Log.e("--PlayTask---", "---onPreExecute---");
        }

        @Override
        protected void onPostExecute(String posIdx) {
            Log.e("--PlayTask---", "---onPostExecute---" + posIdx);
        }
    }


    /**
     * 录音器
     */
    @SuppressWarnings("deprecation")
    static class RecordTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            // Count of bytes captured so far, which is also the offset for the next read.
            int index = 0;
            byte[] audioByte = new byte[AUDIO_SIZE];
            AudioRecord record = null;
            try {
                // Used both as the AudioRecord buffer size and as the size of each read chunk.
                int bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
                record.startRecording();  //开始录音

                // Each loop pass reads one chunk at offset index and stops when isRecording clears
                // or less than one chunk of room is left, so no read runs past audioByte.
                int bufferReadSize;
                byte[] vBuf;
                //一边录音一边更新音量
                while (isRecording && index < audioByte.length - bufferSize) {
                    //更新音频大小视图
                    bufferReadSize = record.read(audioByte, index, bufferSize);
                    // Copies just this chunk so the volume level reflects only the newest samples.
                    vBuf = new byte[bufferReadSize];
                    System.arraycopy(audioByte, index, vBuf, 0, bufferReadSize);
                    updateVolume(bufferReadSize, vBuf);
                    index += bufferReadSize;
                }
                record.stop();
                if (!isCancel) {
                    // Trims the buffer to the bytes actually captured before conversion.
                    byte[] recordByte = new byte[index];
                    System.arraycopy(audioByte, 0, recordByte, 0, index);
                    String audioStr = Base64.encode(pcm2Amr(recordByte));//返回的音频
                    recordCallack(audioStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released in finally so the microphone is freed even when setup, reading or
                // conversion throws.
                if (record != null) {
                    record.release();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.e("--RecordTask---", "---onPreExecute---");
            // Runs on the thread that calls execute, before the background loop starts.
            isRecording = true;
            isCancel = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("--RecordTask---", "---onPostExecute---");
            isRecording = false;
            // Dismiss at once after a normal stop or cancel, or after 1000 ms when the recording
            // was too short.
            long delay = 0;
            if (isShortTime) {
                delay = 1000;
            }
            //延迟隐藏dialog
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialogManager.dimissDialog();
                }
            }, delay);
        }
    }

    private static int getVolumeMax(int bufferReadSize, byte[] buffer) {
        int max = 0;
        // Two bytes per sample, so 640 bytes give 320 samples; an odd trailing byte is ignored.
        int numberRead = bufferReadSize / 2;
        short[] bufferShort = byteArray2ShortArray(buffer, numberRead);
        if (bufferReadSize > 0) {
            for (int i = 0; i < numberRead; i++) {
                // Math.abs widens the short to int, so a sample of -32768 counts as 32768.
                if (Math.abs(bufferShort[i]) > max) {
                    max = Math.abs(bufferShort[i]);
                }
            }
        }
        return max;
    }

    /**
     * Joins byte pairs little-endian: bytes 0x34 then 0x12 become 0x1234, which is 4660.
     */
    private static short[] byteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        return retVal;
    }

    /**
     * Last level sent and when; static, so both carry over between recordings.
     */
    private static int oldLvl = 0;
    private static long scTime = System.currentTimeMillis();
    //录音时，计算音量（声音） 大小，在其他地方显示出来
    private static void updateVolume(int bufferReadSize, byte[] buffer) {
        int volume = getVolumeMax(bufferReadSize, buffer);
        int vLevel = 0;

        // Peak amplitude to level: for example a peak of 4660 falls in 3000 to 6000 and gives
        // level 4.
        if (volume <= 1000) {
            vLevel = 1;
        } else if (volume > 1000 && volume <= 2000) {
            vLevel = 2;
        } else if (volume > 2000 && volume <= 3000) {
            vLevel = 3;
        } else if (volume > 3000 && volume <= 6000) {
            vLevel = 4;
        } else if (volume > 6000 && volume <= 10000) {
            vLevel = 5;
        } else if (volume > 10000 && volume <= 17000) {
            vLevel = 6;
        } else if (volume > 17000) {
            vLevel = 7;
        }

        long cuTime =  System.currentTimeMillis();
        // Sends only when the level changed and more than 200 ms have passed since the last send;
        // a change inside that window is dropped, not queued.
        if (oldLvl != vLevel && cuTime - scTime > 200){
            oldLvl = vLevel;
            scTime = cuTime;
            // 更新音量视图
            Message msg = new Message();
            msg.what = UPDATE_RECORD;
            Bundle bundle = new Bundle();
            bundle.putInt("vLvl", vLevel);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 把 pcm 转成 wav 格式
     */
    private static byte[] pcm2Amr(byte[] recordByte) {
        byte[] returnBytes = null;
        try {
            // If conversion throws, the error is logged and null is returned.
            returnBytes = new Pcm2Wav().convertAudioFiles(recordByte);
        } catch (Exception e) {
            Log.e("----pcm2wav-----", "pcm failed to convert into wav File:"+e.getMessage());
        }
        return returnBytes;
    }

    public static void recordCallack(String audioStr){
        VoiceChat.getInstance().executeCallBack(VoiceChat.getInstance().recordCallBack, audioStr);
        // Cleared so a later recording without a new Start call reports to no one.
        VoiceChat.getInstance().recordCallBack = "";
    }
}

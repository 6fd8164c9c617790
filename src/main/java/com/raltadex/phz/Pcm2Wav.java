/*
 * Wraps raw PCM bytes, treated as 16-bit mono samples at 8000 Hz, in a 44-byte WAV header, then
 * encodes them to AMR. convertAudioFiles builds the header and joins it to the samples. wav2amr
 * skips those 44 bytes again, feeds the samples through Android's AmrInputStream and returns the
 * encoded frames after a "#!AMR\n" prefix.
 */
package com.raltadex.phz;

import android.media.AmrInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Pcm2Wav {

    public byte[] convertAudioFiles(byte[] recordByte) throws Exception {

        final int longSizeofPCM = recordByte.length;
        //2.得到WaveHeader标准
        WaveHeader header = new WaveHeader();
        // 36 is the header size after its first 8 bytes, so 16000 PCM bytes give 16036.
        header.fileLength = longSizeofPCM + 36;
        //下面的是不变的
        header.FmtHdrLeth = 16;
        header.BitsPerSample = 16;
        header.Channels = 1;
        header.FormatTag = 0x0001;
        header.SamplesPerSec = 8000;
        // 1 channel times 16 bits over 8 gives 2 bytes per frame, so AvgBytesPerSec is 2 × 8000 =
        // 16000.
        header.BlockAlign = (short) (header.Channels * header.BitsPerSample / 8);
        header.AvgBytesPerSec = header.BlockAlign * header.SamplesPerSec;
        header.DataHdrLeth = longSizeofPCM;
        //转换成byte[]
        byte[] h = header.getHeader();
        // Only checked when assertions are enabled; wav2amr depends on this 44-byte length when it
        // skips the header.
        assert h.length == 44; //wav标准头是44个字节的
        //3.将两个byte[]拼接
        byte[] waveByteArr = new byte[h.length + recordByte.length];
        System.arraycopy(h, 0, waveByteArr, 0, h.length);
        System.arraycopy(recordByte, 0, waveByteArr, h.length, recordByte.length);
        //4.转换成AMR字节流
        return wav2amr(waveByteArr);

    }


    public byte[] wav2amr(byte[] waveByteArr) throws IOException {
        // The encoder takes PCM samples only, so the 44-byte WAV header is skipped.
        AmrInputStream aStream = new AmrInputStream(new ByteArrayInputStream(waveByteArr, 44, waveByteArr.length - 44));
        byte[] buf = new byte[1024];
        int offset = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        //输出AMR文件头
        bos.write('#');
        bos.write('!');
        bos.write('A');
        bos.write('M');
        bos.write('R');
        bos.write('\n');


        // Stops at end of stream (-1) only: the encoder may give a zero-byte read before its first frame.
        while ((offset = aStream.read(buf)) != -1) {

            bos.write(buf, 0, offset);

        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all the
        // written bytes.
        bos.close();
        aStream.close();
        return bos.toByteArray();

    }
}

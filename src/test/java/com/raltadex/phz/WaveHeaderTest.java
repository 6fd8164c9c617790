package com.raltadex.phz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WaveHeaderTest {

    @Test
    public void headerIsTheLittleEndianRiffWaveLayout() {
        WaveHeader header = new WaveHeader();
        header.fileLength = 16036;
        header.FmtHdrLeth = 16;
        header.FormatTag = 1;
        header.Channels = 1;
        header.SamplesPerSec = 8000;
        header.AvgBytesPerSec = 16000;
        header.BlockAlign = 2;
        header.BitsPerSample = 16;
        header.DataHdrLeth = 16000;
        StringBuilder hex = new StringBuilder();
        for (byte b : header.getHeader()) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("52494646" + "a43e0000" + "57415645" + "666d7420" + "10000000" + "0100" + "0100"
                + "401f0000" + "803e0000" + "0200" + "1000" + "64617461" + "803e0000", hex.toString());
    }
}

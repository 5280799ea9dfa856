package viet.dev.apps.hotgirl;

/**
 * Follows the start codes and timing of a video stream and reports each finished frame to the output.
 */
public final class Mpeg4FrameReader {

    public final o22 output;

    public boolean inFrame;
    public boolean readingVopHeader;
    public boolean keyFrame;
    public int bytesRead;

    public int startCode;

    public long lastTimeUs;
    public long frameStartTimeUs;

    public Mpeg4FrameReader(o22 output) {
        this.output = output;
    }

    /**
     * Called for successive chunks while a 182 frame waits for its header byte. bytesRead carries
     * the bytes passed in earlier chunks.
     */
    public final void parseHeaderBytes(byte[] data, int from, int limit) {
        if (readingVopHeader) {
            int bytesToSkip = from + 1 - bytesRead;
            if (bytesToSkip < limit) {
                // the top two bits of the header byte hold the coding type; 0 marks a key frame
                int codingType = ((data[bytesToSkip]) & 0xC0) >> 6;
                keyFrame = codingType == 0;
                readingVopHeader = false;
            } else {
                bytesRead += limit - from;
            }
        }
    }

    /**
     * Emits a frame only for 182 with inUdta true, an open frame and a set start time. Duration is
     * the time since the previous non-179 end: 40000 - 0 gives 40000, cast to int.
     */
    public final void endFrame(long currentTimeUs, int remainingBytesInPes, boolean inUdta) {
        if (startCode == 182 && inUdta && inFrame) {
            long startTimeUs = frameStartTimeUs;
            // -9223372036854775807L marks an unset time
            if (startTimeUs != -9223372036854775807L) {
                long duration = currentTimeUs - lastTimeUs;
                output.b(startTimeUs, keyFrame ? 1 : 0, (int) duration,
                        remainingBytesInPes, null);
            }
        }

        if (startCode != 179) {
            lastTimeUs = currentTimeUs;
        }
    }

    public final void startFrame(int startCode, long startTimeUs) {
        this.startCode = startCode;
        keyFrame = false;
        // start codes 182 and 179 open a frame; only 182 is followed by the header byte
        inFrame = startCode == 182 || startCode == 179;
        readingVopHeader = startCode == 182;
        bytesRead = 0;
        frameStartTimeUs = startTimeUs;
    }

    /**
     * Times are kept; the next startFrame overwrites frameStartTimeUs.
     */
    public final void reset() {
        inFrame = false;
        readingVopHeader = false;
        keyFrame = false;
        startCode = -1;
    }

}

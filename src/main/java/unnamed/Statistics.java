/*
 * Mutable record of per-session statistics. The constructor sets all eight public fields, which
 * stay writable afterwards, and toString renders each as name=value inside Statistics{...}.
 */
package unnamed;

public class Statistics {
    public long sessionId;
    public int videoFrameNumber;
    public float videoFps;
    public float videoQuality;
    public long size;
    public int time;
    public double bitrate;
    public double speed;

    public Statistics(long sessionId, int videoFrameNumber, float videoFps, float videoQuality, long size, int time, double bitrate, double speed) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality = videoQuality;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Concatenation uses Java's default number formatting, so a float videoFps of 30 prints as
        // 30.0.
        return "Statistics{sessionId=" + this.sessionId + ", videoFrameNumber=" + this.videoFrameNumber + ", videoFps=" + this.videoFps + ", videoQuality=" + this.videoQuality + ", size=" + this.size + ", time=" + this.time + ", bitrate=" + this.bitrate + ", speed=" + this.speed + "}";
    }
}

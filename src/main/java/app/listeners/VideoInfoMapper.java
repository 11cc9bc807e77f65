/*
 * RxJava mapping step that deletes a video through Xiazai_Frag, pairing the VideoInfo given at
 * construction with the one arriving in the stream.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

import io.reactivex.rxjava3.functions.Function;

public class VideoInfoMapper
implements Function<Object, Object> {
    public final Xiazai_Frag fragment;
    public final VideoInfo videoInfo;

    public VideoInfoMapper(Xiazai_Frag xiazai_Frag, VideoInfo videoInfo) {
        this.fragment = xiazai_Frag;
        this.videoInfo = videoInfo;
    }

    /**
     * Success yields an empty string; any failure, including a failed cast of the input to
     * VideoInfo, prints the trace and passes the input through unchanged, so the stream never
     * errors from here.
     */
    @Override
    public final Object apply(Object value) {
        try {
            // The stored item comes first and the streamed value second, as deleteVideo expects.
            this.fragment.deleteVideo(this.videoInfo, (VideoInfo)value);
            return "";
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            return value;
        }
    }
}

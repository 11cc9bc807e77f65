package app.listeners;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.p013ui.Xiazai_Frag;

public class VideoInfoMapper
implements o.a.a.e.d {
    public final Xiazai_Frag fragment;
    public final VideoInfo videoInfo;

    public VideoInfoMapper(Xiazai_Frag xiazai_Frag, VideoInfo videoInfo) {
        this.fragment = xiazai_Frag;
        this.videoInfo = videoInfo;
    }

    @Override
    public final Object apply(Object value) {
        try {
            this.fragment.deleteVideo(this.videoInfo, (VideoInfo)value);
            return "";
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            return value;
        }
    }
}

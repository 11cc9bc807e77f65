/*
 * Rx mapping step that renames a video through the fragment, passing the new name, the stored info
 * and the incoming item cast to VideoInfo.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

import io.reactivex.rxjava3.functions.Function;

public class RenameFunction implements Function<Object, Object> {

    public final String newName;
    public final Xiazai_Frag fragment;
    public final VideoInfo videoInfo;

    public RenameFunction(Xiazai_Frag fragment, String newName, VideoInfo videoInfo) {
        this.fragment = fragment;
        this.newName = newName;
        this.videoInfo = videoInfo;
    }

    @Override
    public Object apply(Object o) {
        try {
            fragment.renameVideo(newName, videoInfo, (VideoInfo) o);
            // Success maps to an empty string; on failure, including a failed cast, the original
            // input passes through.
            o = "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return o;
    }
}

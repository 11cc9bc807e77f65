package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.p013ui.Act_CollList;

/**
 * Deletes the collection entry at the captured position, then emits "success".
 */
public class DeleteCollItemTask implements o.a.a.b.d {

    public final Act_CollList list;
    public final int position;

    public DeleteCollItemTask(Act_CollList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public final void a(o.a.a.b.c emittedResult) {
        try {
            Base_App.getInstance().getDaoSession().getCollEntityDao().delete(this.list.adapter.c.get(this.position));
            o.a.a.f.e.a.e.a emittedResult2 = (o.a.a.f.e.a.e.a) emittedResult;
            // Reached only after the delete returns; a failure is printed and nothing is emitted
            // from here.
            emittedResult2.e("success");
            emittedResult2.b();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}

package app.base;

import com.drasavik.smartvideodownloader.base.Base_App;

public class AppSubscriber implements o.a.a.b.d {
    public final Base_App app;

    public AppSubscriber(Base_App app) {
        super();
        this.app = app;
    }

    @Override
    public final void a(o.a.a.b.c emitter) {
        // A throwable is only printed; this method sends no error to the emitter.
        try {
            this.app.fetchFirstInfo(emitter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}

package app.download.task;

import com.drasavik.smartvideodownloader.download.Xiazai_Service;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public class ServiceMapper implements Function<Object, Object> {

    public final Xiazai_Service service;

    public ServiceMapper(Xiazai_Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object it) {
        try {

            // If storeInfos throws anything, the error is printed and passed on downstream
            // unchanged.
            return service.storeInfos((List) it);
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }
}

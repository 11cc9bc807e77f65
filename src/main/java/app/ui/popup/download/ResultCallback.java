/*
 * RxJava consumer that hands a captured list and the emitted value, cast to Boolean, to the
 * dialog's onResult. A non-Boolean value throws ClassCastException, which is caught and only
 * printed; null passes through as a null Boolean.
 */
package app.ui.popup.download;

import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public class ResultCallback implements Consumer<Object> {
    public final DownloadList_Dialog2 dialog;
    public final List list;

    public ResultCallback(DownloadList_Dialog2 dialog, List list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public final void accept(Object result) {
        try {
            this.dialog.onResult(this.list, (Boolean) result);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
